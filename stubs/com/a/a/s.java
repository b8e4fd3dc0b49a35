// Stand-in for Volley's VolleyError under its obfuscated name com.a.a.s. The real Volley
// (com.android.volley) does the networking; a(VolleyError) turns the error it delivers into this type
// or into the matching obfuscated subclass.
package com.a.a;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class s extends VolleyError {

    public s(VolleyError error) {
        super(error.networkResponse);
        initCause(error);
    }

    // The obfuscated error for a real Volley error (NoConnectionError is a NetworkError, so it
    // is asked first).
    public static s a(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return new j(error);
        } else if (error instanceof NetworkError) {
            return new h(error);
        } else if (error instanceof ServerError) {
            return new q(error);
        } else if (error instanceof AuthFailureError) {
            return new a_2(error);
        } else if (error instanceof ParseError) {
            return new k(error);
        } else if (error instanceof TimeoutError) {
            return new r(error);
        }
        return new s(error);
    }
}
