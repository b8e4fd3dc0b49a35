/*
 * Drives the gallery screen through the menu. gallery() clicks the menu button and follows to the
 * Ottawa screen that starts. save() writes pictures straight into the gallery folder, and
 * thumbnails() walks the view tree to collect the cells by id. Pictures are saved before gallery()
 * is called, so the screen finds them when it opens. A cell is clicked and followed to Calgary,
 * whose picture, header toggling and share intent are then checked.
 */
package com.velvatix.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Calgary;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Ottawa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** My Creation (the gallery of saved pictures) and the full view of one. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The menu's My Creation button, as a user reaches the gallery. */
    private static Ottawa gallery() {
        // setup() takes the menu through create, start and resume, so its buttons are in place and
        // clickable before the click.
        Edmonton menu = Robolectric.buildActivity(Edmonton.class).setup().get();
        menu.findViewById(R.id.menu_pip).performClick();
        // The followed activity is cast to Ottawa, so a click that opened any other screen fails
        // here with a ClassCastException.
        return (Ottawa) Host.follow(menu, 2000);
    }

    private static void save(String name, int color) throws Exception {
        // mkdirs comes first so the FileOutputStream below can create the file even when the
        // folder does not exist yet; if the folder already exists it just returns false.
        Host.gallery().mkdirs();
        // The picture's bytes are copied unchanged into a file with the given name, so the name
        // passed in is the name the gallery lists.
        try (InputStream in = Host.context().getContentResolver().openInputStream(Host.picture(name, 40, 30, color));
             OutputStream out = new FileOutputStream(new File(Host.gallery(), name))) {
            in.transferTo(out);
        }
    }

    /**
     * Depth-first walk that collects every view with the cell id, in child order, which gives the
     * cells in the same order as the layout. A matching view is not searched any further. The same
     * list is passed down and returned, so callers start with a new one.
     */
    private static List<ImageView> thumbnails(View view, List<ImageView> found) {
        if (view.getId() == R.id.ThemePreviewImage) {
            found.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                thumbnails(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void galleryListsSavedPicturesInTwoColumnsAndOpensOne() throws Exception {
        save("photox_1.jpg", Color.RED);
        save("photox_2.jpg", Color.GREEN);
        save("photox_3.jpg", Color.BLUE);
        Ottawa gallery = gallery();
        assertEquals(View.GONE, gallery.findViewById(R.id.LL_NoDataFound).getVisibility());
        List<ImageView> cells = thumbnails(gallery.findViewById(R.id.recycler_view), new ArrayList<>());
        assertEquals(3, cells.size());
        // at[i] receives the {x, y} window position of cell i, for the two-column check below.
        int[][] at = new int[3][2];
        for (int i = 0; i < 3; i++) {
            cells.get(i).getLocationInWindow(at[i]);
        }
        // two columns: the third picture starts the second row
        assertTrue(at[0][1] == at[1][1] && at[0][0] < at[1][0] && at[2][1] > at[0][1] && at[2][0] == at[0][0]);
        // The third cell, on the second row, must also hold a loaded thumbnail.
        assertNotNull(cells.get(2).getDrawable());

        // A TreeSet sorts the names, so the check below holds whatever order the cells list the
        // files in.
        Set<String> opened = new TreeSet<>();
        for (ImageView cell : cells) {
            cell.performClick();
            // Each click starts a full view, followed from the gallery. Its "FileName" extra names
            // the file for that cell.
            Activity full = Host.follow(gallery, 2000);
            assertEquals(Calgary.class, full.getClass());
            opened.add(full.getIntent().getStringExtra("FileName"));
        }
        assertEquals("[photox_1.jpg, photox_2.jpg, photox_3.jpg]", opened.toString());
    }

    @Test
    public void missingOrEmptyFolderShowsNoData() {
        // Nothing was saved first, so the folder is missing here. The second opening, after
        // mkdirs, covers a folder that exists but is empty.
        Ottawa gallery = gallery();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.LL_NoDataFound).getVisibility());
        Host.gallery().mkdirs();
        gallery = gallery();
        View noData = gallery.findViewById(R.id.LL_NoDataFound);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // Tapping the no-data area starts the menu again, checked through the class name of the
        // next started intent.
        noData.performClick();
        assertEquals(Edmonton.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullViewShowsThePictureTogglesTheHeaderAndShares() throws Exception {
        save("photox_7.jpg", Color.RED);
        Ottawa gallery = gallery();
        thumbnails(gallery.findViewById(R.id.recycler_view), new ArrayList<>()).get(0).performClick();
        Calgary full = (Calgary) Host.follow(gallery, 2000);
        ImageView picture = full.findViewById(R.id.imgGallerImageView);
        assertNotNull(picture.getDrawable());
        // The full view also hosts a banner, and the first child of its container must be an
        // AdView.
        assertTrue(((ViewGroup) full.findViewById(R.id.BannerContainer)).getChildAt(0) instanceof AdView);

        View header = full.findViewById(R.id.mainlayout);
        // The first tap hides the header and the second shows it again. Host.run(1000) runs after
        // each tap so the toggle has happened before the check.
        tap(picture);
        Host.run(1000);
        assertEquals(View.GONE, header.getVisibility());
        tap(picture);
        Host.run(1000);
        assertEquals(View.VISIBLE, header.getVisibility());

        // Done shares the picture: a chooser that wraps an ACTION_SEND whose stream is the file
        // Uri of the saved picture.
        full.findViewById(R.id.LL_Done).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(Host.gallery(), "photox_7.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Sends a down and then an up 50 ms later at (5, 5), so the view gets a real touch sequence
     * rather than performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
