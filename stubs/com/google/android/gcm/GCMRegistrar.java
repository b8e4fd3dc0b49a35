// Stand-in for Google's GCM client GCMRegistrar (com.google.android.gcm.GCMRegistrar).
// Plain stand-in for Google's push service: there is no push service here. register() keeps a
// registration id (made from the package and the sender ids) in the app's preferences, so a later
// launch finds it and takes the path to the app server's registration; the app's ServerRegistrar
// marks that registration done with setRegisteredOnServer(Context, boolean).
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class GCMRegistrar {

    private static final String PREFERENCES = "gcm_registrar";
    private static final String KEY_REGISTRATION_ID = "regId";
    private static final String KEY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // Nothing to check without Google's services
    public static void checkDevice(Context context) {
    }

    // Nothing to check without Google's services
    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String[] senderIds) {
        String regId = context.getPackageName() + ":" + TextUtils.join(",", senderIds);
        preferences(context).edit().putString(KEY_REGISTRATION_ID, regId).apply();
    }

    // "" until registered
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(KEY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean registered) {
        preferences(context).edit().putBoolean(KEY_ON_SERVER, registered).apply();
    }

    // Nothing to release
    public static void onDestroy(Context context) {
    }
}
