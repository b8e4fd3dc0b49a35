package com.velvatix.photoeditorpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import server.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's parts that Robolectric leaves out, played for the start and the tests: time passing
 * on the main looper while background threads work, the activities an activity starts, the system
 * image picker's result, the crop activity's result, and DownloadManager's transfer with its
 * completion broadcast.
 */
public final class Host {

    private Host() {
    }

    /** The content-server stand-in on the port the app's server address names (waits while it is taken). */
    public static ContentServer server() throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                return ContentServer.start();
            } catch (java.net.BindException e) {
                if (tries > 3000) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper's clock and the background threads run until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Lets the given time pass. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another of the app's activities and brings that one up. */
    public static Activity follow(Activity from, long timeoutMillis) {
        Intent[] next = new Intent[1];
        runUntil(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(from).getNextStartedActivity();
            }
            return next[0] != null;
        }, timeoutMillis);
        return next[0] == null ? null : start(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A picture file on the device, for the image picker to hand over. */
    public static Uri picture(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * After a menu button opened the picker: the picker hands back the picture, the crop activity
     * that the app starts crops it, and its result goes back to the menu. Returns the editor that
     * the menu opens.
     */
    public static Activity pickAndCrop(Edmonton menu, Uri picture) {
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        Intent cropIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        shadowOf(menu).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Intent editor = shadowOf(menu).getNextStartedActivity();
        shadowOf(menu).clearNextStartedActivities();
        return editor == null ? null : start(editor);
    }

    /** The picture the menu starts with, through the gallery button's pick and crop. */
    public static Bitmap solid(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        return bitmap;
    }

    /**
     * DownloadManager's part: every request not yet done is fetched from its URI into its
     * destination, marked successful, and its completion is broadcast.
     */
    public static int transferDownloads() throws Exception {
        DownloadManager manager = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        int done = 0;
        for (long id = 0; id < shadow.getRequestCount(); id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null || shadowOf(request).getStatus() != 0) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
            File target = new File(shadowRequest.getDestination().getPath());
            target.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream();
                 OutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
            }
            shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            done++;
        }
        run(500);
        return done;
    }

    /** DownloadManager's part when a transfer fails: the request is marked failed and its completion broadcast. */
    public static void failDownload(long id) {
        DownloadManager manager = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        run(500);
    }

    /** Storage where nothing can be saved: a file stands where the gallery folder goes. */
    public static void blockGallery() throws Exception {
        gallery().getParentFile().mkdirs();
        gallery().createNewFile();
    }

    public static File gallery() {
        return new File(Environment.getExternalStorageDirectory(), "CColorSplash/Gallery");
    }

    /** A screen as text: the activity, then its view tree (class, id name, visibility, text). */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), 1, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
