// Stand-in for Volley's AuthFailureError under its obfuscated name com.a.a.a_2 (made by s.a from the real error).
package com.a.a;

import com.android.volley.VolleyError;

public class a_2 extends s {

    public a_2(VolleyError error) {
        super(error);
    }
}
