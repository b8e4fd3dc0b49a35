package com.velvatix.photoeditorpro.colorsplash.Brantford;

import android.content.Context;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;

/**
 * Stores the storage root folder in ApiConfig. The key and mode are not used: the value is the
 * app's string resource root_folder, nothing is decoded.
 */
public class ServiceKeyLoader {

    public static void load(String key, String mode, Context context) {
        new ApiConfig(context).setRootFolder(context.getString(R.string.root_folder));
    }
}
