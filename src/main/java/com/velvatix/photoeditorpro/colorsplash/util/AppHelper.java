package com.velvatix.photoeditorpro.colorsplash.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.velvatix.photoeditorpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Values and helpers shared by the screens: the bitmaps handed from one screen to the next, the
 * storage and server folders, the ad ids and a few bitmap, file and store helpers.
 */
public class AppHelper {

    // Bitmaps handed between screens
    public static Bitmap previewBitmap;
    public static Bitmap cachedBitmap1;
    public static Bitmap cachedBitmap2;
    public static Bitmap thumbnailBitmap;
    public static Bitmap overlayBitmap;

    /**
     * Storage folder under external storage, from ApiConfig; starts and ends with "/".
     */
    public static String rootFolder;

    /**
     * App data address, ending where "amid=" can follow. Set by ApiConfig's constructor.
     */
    public static String appDataUrl;

    // Server folders after the base address
    public static String stickersFolder = "Stickers/";
    public static String abcFolder = "ABCs/";

    /**
     * Last blur slider value, also used as the blur radius.
     */
    public static int blurProgress = 10;

    // Ad units and test devices (the ads never load here); each value names the ad kind its
    // field is used for
    public static String adUnitIdInterstitial = "admob-banner";
    public static String adUnitIdNative = "admob-interstitial";
    public static String adUnitIdBanner = "admob-native";
    public static String serviceKeyHex1 = "admob-test-device";
    public static String serviceKeyHex2 = "audience-network-test-device";
    public static String facebookInterstitialPlacementId = "audience-network-interstitial";
    public static String facebookBannerPlacementId = "audience-network-native";

    public static int defaultBackground = R.drawable.bg_default;

    /**
     * Returns a new bitmap: src scaled by scale, then box blurred with the given radius (0 or less
     * leaves it sharp). src itself is left as it is.
     */
    public static Bitmap blurBitmap(Bitmap src, float scale, int radius) {
        int width = Math.round(src.getWidth() * scale);
        int height = Math.round(src.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] rotated = new int[pixels.length];
            // The first pass blurs the rows, the second pass the columns.
            blurRows(pixels, rotated, width, height, radius);
            blurRows(rotated, pixels, height, width, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages every pixel of each row with the radius pixels on either side (the edge pixel
     * repeats past the ends) and writes the rows of in as the columns of out.
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int added = in[row + Math.min(x + radius + 1, width - 1)];
                int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }

    public static int pxToDp(int px, Context context) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * True when external storage + rootFolder + "Stickers/" + folder + "/" + file exists.
     */
    public static boolean hasStickerFile(String folder, String file) {
        return hasFileInFolder("Stickers/" + folder, file);
    }

    /**
     * True when external storage + rootFolder + "ABCs/" + category + "/" + file exists.
     */
    public static boolean hasAbcsFile(String category, String file) {
        return hasFileInFolder("ABCs/" + category, file);
    }

    /**
     * True when external storage + rootFolder + folder + "/" + file exists.
     */
    public static boolean hasFileInFolder(String folder, String file) {
        return new File(Environment.getExternalStorageDirectory().toString() + rootFolder + folder + "/" + file).exists();
    }

    /**
     * Extracts every entry of the archive into destDir, which is created when missing.
     */
    public static void unzipFile(File zip, String destDir) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
            }
        } finally {
            zipFile.close();
        }
    }

    public static void openPlayStoreListing(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void openDeveloperPage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Velvatix")));
    }
}
