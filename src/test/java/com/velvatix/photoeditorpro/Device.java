package com.velvatix.photoeditorpro;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The device as this app (target SDK 23, legacy storage) meets it, where Robolectric's SDK 35
 * shadows differ. Named in robolectric.properties, so the start and every test run with them.
 */
public final class Device {

    private Device() {
    }

    /** MediaStore.Images.Media.getBitmap: the stream decoded (Robolectric's answers a fixed 100x100). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** ImageView.setImageURI: the stream decoded (Robolectric's legacy image decoder gives none). */
    @Implements(ImageView.class)
    public static class UriImage extends ShadowView {
        @RealObject
        ImageView view;

        @Implementation
        protected Drawable getDrawableFromUri(Uri uri) {
            try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
                return new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * DownloadManager.Request: any public folder name, under the storage root, created.
     * Robolectric's takes only the standard names and resolves a name starting with "/" from the
     * file system's root.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    /**
     * The media store: a row may name its file in _data (Robolectric's provider refuses that to
     * every app); a MIME type naming no file type is refused.
     */
    public static class MediaStoreProvider extends ContentProvider {
        public ContentValues row;

        /** Puts this provider in place of Robolectric's for the current test. */
        public static MediaStoreProvider install() {
            return Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
        }

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            String mime = values.getAsString(MediaStore.Images.Media.MIME_TYPE);
            if (MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) == null) {
                throw new IllegalArgumentException("Unsupported MIME type " + mime);
            }
            row = values;
            return ContentUris.withAppendedId(uri, 1);
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
