// Stand-in for Picasso's RequestCreator as returned by the obfuscated com.d.a.t (the code never names
// this type): hands on to the real com.squareup.picasso.RequestCreator.
package com.d.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

public class RequestCreator {

    private final com.squareup.picasso.RequestCreator creator;

    RequestCreator(com.squareup.picasso.RequestCreator creator) {
        this.creator = creator;
    }

    // resize
    public RequestCreator a(int targetWidth, int targetHeight) {
        creator.resize(targetWidth, targetHeight);
        return this;
    }

    // centerCrop
    public RequestCreator b() {
        creator.centerCrop();
        return this;
    }

    // into
    public void a(ImageView target) {
        creator.into(target);
    }

    // into, with a callback
    public void a(ImageView target, final e callback) {
        creator.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.a();
            }

            @Override
            public void onError() {
                callback.b();
            }
        });
    }
}
