// Stand-in for Volley's Response under its obfuscated name com.a.a.n: only its two listener
// interfaces are used.
package com.a.a;

public class n {

    // Response.Listener
    public interface b_2<T> {
        void a(T response);
    }

    // Response.ErrorListener
    public interface a_2 {
        void a(s error);
    }
}
