// Stand-in for Picasso under its obfuscated name com.d.a.t: hands on to the real Picasso
// (com.squareup.picasso.Picasso).
package com.d.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    // with
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    // load
    public RequestCreator a(String path) {
        return new RequestCreator(picasso.load(path));
    }
}
