// Stand-in for Volley's NoConnectionError under its obfuscated name com.a.a.j (made by s.a from the real error).
package com.a.a;

import com.android.volley.VolleyError;

public class j extends h {

    public j(VolleyError error) {
        super(error);
    }
}
