/*
 * Turns a decoded bitmap upright from its file's EXIF orientation tag. readExifOrientation reads
 * the tag reflectively and treats any failure as normal orientation. rotateBitmapByExif maps the
 * tag to a rotation and/or mirror Matrix and redraws the bitmap through it. When a transform
 * applies, the returned bitmap is a new one and the input is recycled, so callers must only use
 * the return value.
 */
package vn.com.mimenix.clipvn.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExifRotator {
    public static Bitmap rotateBitmapByExif(String imagePath, Bitmap decodedBitmap) {
        try {
            // An IOException from here skips all transforms and returns the input bitmap
            // unchanged.
            int exifOrientation = readExifOrientation(imagePath);
            if (exifOrientation == ExifInterface.ORIENTATION_NORMAL) {
                return decodedBitmap;
            }
            Matrix m = new Matrix();

            // Each EXIF orientation maps to one matrix. Codes outside the seven handled cases fall
            // to default and return the bitmap unchanged, like normal orientation.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // A rotation of -90 degrees equals 270 degrees clockwise, so it undoes an
                    // image stored turned 90 degrees the other way.
                    m.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    m.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // Rotating 180 degrees and then mirroring left-right gives a top-bottom flip.
                    // postScale applies the mirror after the rotation.
                    m.setRotate(180);
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Transpose is built as a 90-degree rotation followed by a left-right mirror.
                    // Transverse below uses -90 degrees the same way.
                    m.setRotate(90);
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    m.setRotate(-90);
                    m.postScale(-1, 1);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return decodedBitmap;
            }
            try {
                // createBitmap sizes the result to the transformed bounds, so a 100x200 source
                // rotated 90 degrees becomes 200x100. Filtering is on to smooth the resampling.
                Bitmap newDecodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0,
                        decodedBitmap.getWidth(), decodedBitmap.getHeight(), m, true);
                // The source is recycled only after the copy succeeds, so the caller's bitmap
                // stays valid if allocation fails.
                decodedBitmap.recycle();
                decodedBitmap = newDecodedBitmap;
            } catch (OutOfMemoryError e) {
                // When memory runs out, the original unrotated bitmap is returned rather than
                // failing.
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return decodedBitmap;
    }

    // Reads the EXIF orientation tag through reflection; falls back to normal orientation on any failure
    private static int readExifOrientation(String imagePath) throws IOException {
        int tag = ExifInterface.ORIENTATION_NORMAL;
        try {
            // Any reflection failure below is caught and logged, so tag keeps ORIENTATION_NORMAL.
            if (Build.VERSION.SDK_INT >= 5) {
                Class<?> exifClass = Class.forName("android.media.ExifInterface");
                Object exifInstance = exifClass.getConstructor(String.class).newInstance(imagePath);
                Method getAttributeIntMethod = exifClass.getMethod("getAttributeInt",
                        String.class, int.class);
                Field tagOrientationField = exifClass.getField("TAG_ORIENTATION");
                String tagOrientation = (String) tagOrientationField.get(null);
                // Reads TAG_ORIENTATION with ORIENTATION_NORMAL as the default, so a file without
                // the tag reports normal orientation.
                tag = ((Integer) getAttributeIntMethod.invoke(exifInstance, tagOrientation,
                        ExifInterface.ORIENTATION_NORMAL)).intValue();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return tag;
    }
}
