// Stand-in for Picasso's Callback under its obfuscated name com.d.a.e.
package com.d.a;

public interface e {

    // onSuccess
    void a();

    // onError
    void b();
}
