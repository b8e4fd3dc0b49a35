package com.velvatix.photoeditorpro.colorsplash.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatix.photoeditorpro.R;

/**
 * The app's server settings and saved values, kept in SharedPreferences. Getters return "" for a
 * value not stored yet, never null.
 */
public class ApiConfig {

    private SharedPreferences preferences;

    public ApiConfig(Context context) {
        preferences = context.getSharedPreferences("ApiConfig", Context.MODE_PRIVATE);
        // The first run asks for the app data before the key loaders have stored anything, so
        // this address comes straight from the resources.
        AppHelper.appDataUrl = context.getString(R.string.server_address) + context.getString(R.string.app_data_path);
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getBaseUrl() {
        return get("BaseUrl");
    }

    public void setBaseUrl(String baseUrl) {
        set("BaseUrl", baseUrl);
    }

    public String getDataPath() {
        return get("DataPath");
    }

    public void setDataPath(String dataPath) {
        set("DataPath", dataPath);
    }

    public String getRootFolder() {
        return get("RootFolder");
    }

    public void setRootFolder(String rootFolder) {
        set("RootFolder", rootFolder);
    }

    public String getAmid() {
        return get("Amid");
    }

    public void setAmid(String amid) {
        set("Amid", amid);
    }

    /**
     * "" until the rating dialog is answered, which lets Back on the menu show the dialog.
     */
    public String getRatingPromptFlag() {
        return get("RatingPromptFlag");
    }

    public void setRatingPromptFlag(String flag) {
        set("RatingPromptFlag", flag);
    }

    public void setStatus(String status) {
        set("Status", status);
    }
}
