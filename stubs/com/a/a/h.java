// Stand-in for Volley's NetworkError under its obfuscated name com.a.a.h (made by s.a from the real error).
package com.a.a;

import com.android.volley.VolleyError;

public class h extends s {

    public h(VolleyError error) {
        super(error);
    }
}
