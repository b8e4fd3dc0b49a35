package com.velvatix.photoeditorpro.colorsplash.TroisRivieres.StCatharines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.FilterFragment;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.PhotoEditorFragment;

/**
 * These static fields are overwritten by every onCreate and read by other classes.
 */
public class Guelph extends FragmentActivity {
    public static Activity activity;
    public static Bitmap bitmap = null;
    public static Context context;
    public static int screenWidth;

    public static void start(Context context2, Uri uri) {
        Intent intent = new Intent(context2, Guelph.class);
        intent.setData(uri);
        context2.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // PhotoEditorFragment handles its own Back. Fragments other than FilterFragment get the default
        // behaviour. With FilterFragment, an open sub menu closes first, and only at the top level
        // does Back ask to discard everything.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof PhotoEditorFragment) {
            PhotoEditorFragment.handleBack();
        } else if (!(fragment instanceof FilterFragment)) {
            super.onBackPressed();
        } else if (FilterFragment.menu != 0) {
            // close the open sub menu and return to the previous one
            FilterFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
            FilterFragment.llFragmentPadding.setVisibility(View.GONE);
            // Only states 1 and 3 reset menu to 0. Any other nonzero state returns without
            // resetting, after the icon and padding have already changed.
            switch (FilterFragment.menu) {
                case 1:
                    FilterFragment.slideOutThenIn(FilterFragment.lstFilters, FilterFragment.secondaryMenuView);
                    FilterFragment.menu = 0;
                    return;
                default:
                    return;
                case 3:
                    FilterFragment.slideOutThenIn(FilterFragment.llFragmentBlur, FilterFragment.llMainMenu);
                    FilterFragment.menu = 0;
                    return;
            }
        } else {
            // Cancel only dismisses the dialog. Confirm
            // finishes this activity and opens Edmonton, dropping all edits.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.cancel();
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    Guelph.this.finish();
                    Guelph.this.startActivity(new Intent(Guelph.this, Edmonton.class));
                    Guelph.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.square_activity_crop);
        context = this;
        activity = this;
        // Width in pixels, read once at creation.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        getSupportFragmentManager().beginTransaction().add(R.id.container, new PhotoEditorFragment()).commit();
    }
}
