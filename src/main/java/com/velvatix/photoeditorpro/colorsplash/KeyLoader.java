package com.velvatix.photoeditorpro.colorsplash;

import android.content.Context;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;

/**
 * Stores the server's base address in ApiConfig. The key and mode are not used: the value is the
 * app's string resource server_address, nothing is decoded.
 */
public class KeyLoader {

    public static void load(String key, String mode, Context context) {
        new ApiConfig(context).setBaseUrl(context.getString(R.string.server_address));
    }
}
