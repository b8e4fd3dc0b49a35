// Stand-in for Google's GCM client GCMRegistrar under its obfuscated name com.google.android.gcm.b_2.
// Plain stand-in for Google's push service: there is no push service here. register() keeps a
// registration id (made from the package and the sender ids) in the app's preferences, so a later
// launch finds it and takes the path to the app server's registration; the app's ServerRegistrar
// marks that registration done with a(Context, boolean).
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class b_2 {

    private static final String PREFERENCES = "gcm_registrar";
    private static final String KEY_REGISTRATION_ID = "regId";
    private static final String KEY_ON_SERVER = "onServer";

    private b_2() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // checkDevice: nothing to check without Google's services
    public static void a(Context context) {
    }

    // checkManifest: nothing to check without Google's services
    public static void b(Context context) {
    }

    // register
    public static void a(Context context, String[] senderIds) {
        String regId = context.getPackageName() + ":" + TextUtils.join(",", senderIds);
        preferences(context).edit().putString(KEY_REGISTRATION_ID, regId).apply();
    }

    // getRegistrationId: "" until registered
    public static String f(Context context) {
        return preferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    // isRegisteredOnServer
    public static boolean i(Context context) {
        return preferences(context).getBoolean(KEY_ON_SERVER, false);
    }

    // setRegisteredOnServer
    public static void a(Context context, boolean registered) {
        preferences(context).edit().putBoolean(KEY_ON_SERVER, registered).apply();
    }

    // onDestroy: nothing to release
    public static void d(Context context) {
    }
}
