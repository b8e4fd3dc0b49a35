// Stand-in for Volley's RequestQueue under its obfuscated name com.a.a.m: hands requests on to the
// real RequestQueue.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class m {

    private final RequestQueue queue;

    public m(RequestQueue queue) {
        this.queue = queue;
    }

    // add
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
