// Stand-in for Volley's TimeoutError under its obfuscated name com.a.a.r (made by s.a from the real error).
package com.a.a;

import com.android.volley.VolleyError;

public class r extends s {

    public r(VolleyError error) {
        super(error);
    }
}
