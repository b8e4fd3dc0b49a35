// Stand-in for the support library's Palette (android.support.v7.graphics.Palette), with its
// Builder and Swatch. Only the dominant swatch is made.
// The swatch is computed from the bitmap's pixels: the most frequent colour after quantising each
// channel to 5 bits, as the average of the opaque pixels that fall into it. Text colours are white
// or black, whichever contrasts more with the swatch.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class Palette {

    private final Swatch swatch;

    private Palette(Swatch swatch) {
        this.swatch = swatch;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    // The dominant swatch, or null when the bitmap has no opaque pixel.
    public Swatch getDominantSwatch() {
        return swatch;
    }

    public static class Builder {

        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Per quantised colour: count, then the channel sums.
            Map<Integer, long[]> buckets = new HashMap<>();
            long[] best = null;
            for (int p : pixels) {
                if (Color.alpha(p) < 128) {
                    continue;
                }
                int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
                int key = ((r >> 3) << 10) | ((g >> 3) << 5) | (b >> 3);
                long[] bucket = buckets.get(key);
                if (bucket == null) {
                    bucket = new long[4];
                    buckets.put(key, bucket);
                }
                bucket[0]++;
                bucket[1] += r;
                bucket[2] += g;
                bucket[3] += b;
                if (best == null || bucket[0] > best[0]) {
                    best = bucket;
                }
            }
            if (best == null) {
                return new Palette(null);
            }
            int rgb = Color.rgb((int) (best[1] / best[0]), (int) (best[2] / best[0]), (int) (best[3] / best[0]));
            return new Palette(new Swatch(rgb));
        }
    }

    public static class Swatch {

        private final int rgb;
        private final int textColor;

        Swatch(int rgb) {
            this.rgb = rgb;
            this.textColor = contrast(Color.WHITE, rgb) >= contrast(Color.BLACK, rgb) ? Color.WHITE : Color.BLACK;
        }

        public int getRgb() {
            return rgb;
        }

        public int getTitleTextColor() {
            return textColor;
        }

        public int getBodyTextColor() {
            return textColor;
        }

        private static double contrast(int foreground, int background) {
            double l1 = luminance(foreground) + 0.05;
            double l2 = luminance(background) + 0.05;
            return Math.max(l1, l2) / Math.min(l1, l2);
        }

        private static double luminance(int color) {
            return 0.2126 * linear(Color.red(color)) + 0.7152 * linear(Color.green(color)) + 0.0722 * linear(Color.blue(color));
        }

        private static double linear(int channel) {
            double c = channel / 255.0;
            return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
        }
    }
}
