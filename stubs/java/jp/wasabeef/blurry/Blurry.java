/*
 * Stand-in for the Blurry library (jp.wasabeef:blurry); only its AndroidX releases (4.x) are served,
 * and they do not load beside the support library 28. Only the members the project calls: it draws
 * the captured view into a bitmap, blurs it with a box blur of the given radius on a down-sampled
 * copy, and sets it into the image view.
 */
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

public class Blurry {

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private boolean async;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public Composer async() {
            async = true;
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(view, radius, sampling, async);
        }
    }

    public static class ImageComposer {
        private final View capture;
        private final int radius, sampling;
        private final boolean async;

        ImageComposer(View capture, int radius, int sampling, boolean async) {
            this.capture = capture;
            this.radius = radius;
            this.sampling = sampling;
            this.async = async;
        }

        public void into(final ImageView target) {
            int w = capture.getWidth() / sampling, h = capture.getHeight() / sampling;
            if (w <= 0 || h <= 0) {
                return;
            }
            final Bitmap source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            canvas.scale(1f / sampling, 1f / sampling);
            capture.draw(canvas);
            if (!async) {
                target.setImageBitmap(blur(source, radius / sampling));
                return;
            }
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    return blur(source, radius / sampling);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    target.setImageBitmap(bitmap);
                }
            }.execute();
        }
    }

    /** Box blur, one horizontal and one vertical pass. */
    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            pixels = pass(pass(pixels, w, h, radius, 1, w), h, w, radius, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each line of `length` pixels (`step` apart) over a window of 2*radius+1; `lines`
    // lines start `stride` apart.
    private static int[] pass(int[] in, int length, int lines, int radius, int step, int stride) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * (step == 1 ? stride : 1);
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
