package com.velvatix.photoeditorpro.colorsplash;

import android.content.Context;
import android.util.Log;

import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers this device's push id with the app's server.
 */
public class ServerRegistrar {

    /**
     * Posts name, email and regId as a form to the server's register.php. A 200 answer is recorded
     * as registered on the server, so later launches skip this step. Runs on a background thread.
     */
    public static void registerDevice(Context context, String name, String email, String regId) {
        String serverUrl = new ApiConfig(context).getBaseUrl() + "register.php";
        try {
            String body = "name=" + encode(name) + "&email=" + encode(email) + "&regId=" + encode(regId);
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status == 200) {
                com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, true);
            } else {
                Log.e("ServerRegistrar", "Registration failed with HTTP " + status);
            }
        } catch (IOException e) {
            Log.e("ServerRegistrar", "Registration failed: " + e);
        }
    }

    // The launching intent carries no name or email, so they are sent empty.
    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
