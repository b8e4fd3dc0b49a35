package com.velvatix.photoeditorpro.colorsplash.util;

import android.content.Context;

import com.velvatix.photoeditorpro.R;

/**
 * Stores the path of the category data (after the base address) in ApiConfig. The key and mode
 * are not used: the value is the app's string resource data_path, nothing is decoded.
 */
public class ConfigKeyLoader {

    public static void load(String key, String mode, Context context) {
        new ApiConfig(context).setDataPath(context.getString(R.string.data_path));
    }
}
