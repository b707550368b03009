package vn.com.mimenix.cliptv.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric host: the device's media store (authority "media"), which the host does not have. Its
 * images are files in a temporary folder; a query by an image's uri, or by its _id, gives its _id
 * and _data (the file's path); insert adds an image file, which its uri's streams read and write.
 */
public class GalleryProvider extends ContentProvider {

    private final Map<Long, File> images = new HashMap<>();
    private File folder;

    @Override
    public boolean onCreate() {
        try {
            folder = Files.createTempDirectory("gallery").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Puts a picture in the gallery, as the camera would; gives its uri. */
    public Uri add(byte[] picture) throws IOException {
        Uri uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Files.write(images.get(ContentUris.parseId(uri)).toPath(), picture);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        long id = selectionArgs != null && selectionArgs.length > 0 ? Long.parseLong(selectionArgs[0]) : ContentUris.parseId(uri);
        if (images.containsKey(id))
            cursor.addRow(new Object[]{id, images.get(id).getPath()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = images.size() + 1;
        File file = new File(folder, "image-" + id + ".jpg");
        images.put(id, file);
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        // the host's resolver opens a content uri's streams through these (its file descriptors
        // can't be closed on this JVM)
        ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
        resolver.registerInputStreamSupplier(image, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        resolver.registerOutputStreamSupplier(image, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        return image;
    }


    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return images.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return images.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }
}
