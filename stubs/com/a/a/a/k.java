// Stand-in for Volley's toolbox.Volley under its obfuscated name com.a.a.a.k: a started queue of the
// real Volley (disk cache in the app's cache folder, HttpURLConnection network). The real
// Volley.newRequestQueue also names the Apache client of old Android versions, which this host lacks,
// so the queue is built here the way it builds it for current versions.
package com.a.a.a;

import android.content.Context;

import com.a.a.m;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class k {

    // newRequestQueue
    public static m a(Context context) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
        return new m(queue);
    }
}
