// Stand-in for Volley's toolbox.JsonObjectRequest under its obfuscated name com.a.a.a.h: the real
// JsonObjectRequest, with the obfuscated listeners (the error reaches them as com.a.a.s) and the
// obfuscated names of setRetryPolicy and setTag.
package com.a.a.a;

import com.a.a.d;
import com.a.a.n;
import com.a.a.s;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class h extends JsonObjectRequest {

    public h(int method, String url, JSONObject body, final n.b_2<JSONObject> listener, final n.a_2 errorListener) {
        super(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.a(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(s.a(error));
            }
        });
    }

    // setRetryPolicy
    public void a(d retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    // setTag
    public void a(Object tag) {
        setTag(tag);
    }
}
