// Stand-in for Volley's ServerError under its obfuscated name com.a.a.q (made by s.a from the real error).
package com.a.a;

import com.android.volley.VolleyError;

public class q extends s {

    public q(VolleyError error) {
        super(error);
    }
}
