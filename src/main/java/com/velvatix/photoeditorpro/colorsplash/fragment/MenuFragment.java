/*
 * Lays out and handles the home menu. onCreateView inflates the layout, then bindViews looks up
 * the logo, eight image buttons and eight text labels and registers this fragment as the buttons'
 * click listener. layoutViews then sizes and places every view as a percentage of the display
 * size; it must run second because it dereferences the fields bindViews fills. Each click opens a
 * store link, starts another activity, delegates to AppHelper, or sets Edmonton's static
 * destination and aspectMode before calling Edmonton.openGallery.
 */
package com.velvatix.photoeditorpro.colorsplash.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Ottawa;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Display size in pixels, filled by layoutViews and used as the base for every size and
     * position.
     */
    int screenWidth;
    int screenHeight;
    ImageView logoView, cameraButton, effectButton, galleryButton, moreAppButton, instaButton,
            pipButton, rateUsButton, shapesButton;
    TextView dslrLabel, blurLabel, instaLabel, editProLabel, creationLabel, rateLabel, moreAppLabel,
            specialLabel;

    private void layoutViews() {
        // Requires the fragment to be attached, since getActivity supplies the window manager.
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // The logo is 70% of the screen width; placed at x = 15%, it leaves 15% on each side. On a
        // 1080-pixel-wide screen that is 756 pixels wide at x = 162.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                screenWidth * 70 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoView.setLayoutParams(layoutParams);
        logoView.setAdjustViewBounds(true);

        // one size for all buttons and labels; each view takes its own copy, as the parent keeps
        // each child's laid-out bounds in its params
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
                screenWidth * 25 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Buttons are 25% wide, which is 270 pixels on a 1080-pixel screen; their height follows
        // the image because adjustViewBounds keeps its aspect ratio.
        cameraButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        cameraButton.setAdjustViewBounds(true);
        rateUsButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        rateUsButton.setAdjustViewBounds(true);
        effectButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        effectButton.setAdjustViewBounds(true);
        instaButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        instaButton.setAdjustViewBounds(true);
        moreAppButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        moreAppButton.setAdjustViewBounds(true);
        pipButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        pipButton.setAdjustViewBounds(true);
        shapesButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        shapesButton.setAdjustViewBounds(true);
        galleryButton.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        galleryButton.setAdjustViewBounds(true);

        // Labels take copies of the button params, so each label is exactly as wide as a button.
        dslrLabel.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        blurLabel.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        instaLabel.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        editProLabel.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        creationLabel.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        rateLabel.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        moreAppLabel.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));
        specialLabel.setLayoutParams(new RelativeLayout.LayoutParams(buttonParam));

        // adjusting positions based on different screen sizes
        logoView.setX(screenWidth * 15 / 100);
        logoView.setY(screenHeight * 15 / 100);

        // Button rows sit at 30%, 50% and 68% of the height, and the outer rows use columns at 5%,
        // 37% and 70%. Integer arithmetic truncates, so at 1080 wide the columns start at 54, 399
        // and 756, and the last button ends at 1026, inside the screen.
        cameraButton.setX(screenWidth * 5 / 100);
        cameraButton.setY(screenHeight * 30 / 100);
        galleryButton.setX(screenWidth * 37 / 100);
        galleryButton.setY(screenHeight * 30 / 100);
        shapesButton.setX(screenWidth * 70 / 100);
        shapesButton.setY(screenHeight * 30 / 100);

        // The middle row has two buttons, at 15% and 60%.
        effectButton.setX(screenWidth * 15 / 100);
        effectButton.setY(screenHeight * 50 / 100);
        instaButton.setX(screenWidth * 60 / 100);
        instaButton.setY(screenHeight * 50 / 100);

        pipButton.setX(screenWidth * 5 / 100);
        pipButton.setY(screenHeight * 68 / 100);
        rateUsButton.setX(screenWidth * 37 / 100);
        rateUsButton.setY(screenHeight * 68 / 100);
        moreAppButton.setX(screenWidth * 70 / 100);
        moreAppButton.setY(screenHeight * 68 / 100);

        // Labels sit in rows at 43%, 63% and 81% of the height, each just below a button row. Each
        // label's x equals, or is up to 5% right of, the button above it; for example,
        // specialLabel is at 8% under cameraButton at 5%.
        specialLabel.setX(screenWidth * 8 / 100);
        specialLabel.setY(screenHeight * 43 / 100);
        dslrLabel.setX(screenWidth * 42 / 100);
        dslrLabel.setY(screenHeight * 43 / 100);
        blurLabel.setX(screenWidth * 73 / 100);
        blurLabel.setY(screenHeight * 43 / 100);
        instaLabel.setX(screenWidth * 15 / 100);
        instaLabel.setY(screenHeight * 63 / 100);
        editProLabel.setX(screenWidth * 63 / 100);
        editProLabel.setY(screenHeight * 63 / 100);
        creationLabel.setX(screenWidth * 7 / 100);
        creationLabel.setY(screenHeight * 81 / 100);
        rateLabel.setX(screenWidth * 40 / 100);
        rateLabel.setY(screenHeight * 81 / 100);
        moreAppLabel.setX(screenWidth * 70 / 100);
        moreAppLabel.setY(screenHeight * 81 / 100);

    }

    /**
     * Must run before layoutViews. A missing id yields null, and the listener calls here then
     * throw, which onCreateView's catch absorbs.
     */
    private void bindViews(View layout) {
        logoView = (ImageView) layout.findViewById(R.id.menu_logo);
        cameraButton = (ImageView) layout.findViewById(R.id.menu_camera);
        effectButton = (ImageView) layout.findViewById(R.id.menu_effect);
        galleryButton = (ImageView) layout.findViewById(R.id.menu_gallery);
        moreAppButton = (ImageView) layout.findViewById(R.id.menu_moreapp);
        instaButton = (ImageView) layout.findViewById(R.id.menu_insta);
        pipButton = (ImageView) layout.findViewById(R.id.menu_pip);
        rateUsButton = (ImageView) layout.findViewById(R.id.menu_rateus);
        shapesButton = (ImageView) layout.findViewById(R.id.menu_shapes);

        cameraButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);
        instaButton.setOnClickListener(this);
        pipButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        shapesButton.setOnClickListener(this);

        // Labels get no click listener, so only the eight buttons reach onClick.
        dslrLabel = (TextView) layout.findViewById(R.id.tv_dslr);
        blurLabel = (TextView) layout.findViewById(R.id.tv_blur);
        instaLabel = (TextView) layout.findViewById(R.id.tv_insta);
        editProLabel = (TextView) layout.findViewById(R.id.tv_editpro);
        creationLabel = (TextView) layout.findViewById(R.id.tv_creation);
        rateLabel = (TextView) layout.findViewById(R.id.tv_rate);
        moreAppLabel = (TextView) layout.findViewById(R.id.tv_moreapp);
        specialLabel = (TextView) layout.findViewById(R.id.tv_special);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_camera:
                // Opens a store listing URI through ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no installed app handles the market scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.cardmaker")));
                break;
            case R.id.menu_gallery:
                // Destination and aspectMode are set on Edmonton before openGallery is called. The
                // gallery, shapes and effect buttons share aspectMode 1 and differ only in
                // destination (1, 2, 3), while insta uses 4 for both.
                Edmonton.destination = 1;
                Edmonton.aspectMode = 1;
                Edmonton.openGallery();
                break;
            case R.id.menu_shapes:
                Edmonton.destination = 2;
                Edmonton.aspectMode = 1;
                Edmonton.openGallery();
                break;
            case R.id.menu_effect:
                Edmonton.destination = 3;
                Edmonton.aspectMode = 1;
                Edmonton.openGallery();
                break;
            case R.id.menu_pip:
                // Starts the Ottawa activity; calling overridePendingTransition right after
                // startActivity applies the right_in/left_out slide animations.
                startActivity(new Intent(getActivity(), Ottawa.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.menu_insta:
                Edmonton.destination = 4;
                Edmonton.aspectMode = 4;
                Edmonton.openGallery();
                break;
            case R.id.menu_rateus:
                // The rate and more-apps buttons delegate to AppHelper, passing the host activity.
                AppHelper.openPlayStoreListing(getActivity());
                break;
            case R.id.menu_moreapp:
                AppHelper.openDeveloperPage(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_main, container, false);

        // Any exception from binding or layout is printed, and the inflated layout is still
        // returned, possibly with views left at their XML positions.
        try {
            bindViews(layout);
            layoutViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return layout;
    }

}
