// Stand-in for Volley's ParseError under its obfuscated name com.a.a.k (made by s.a from the real error).
package com.a.a;

import com.android.volley.VolleyError;

public class k extends s {

    public k(VolleyError error) {
        super(error);
    }
}
