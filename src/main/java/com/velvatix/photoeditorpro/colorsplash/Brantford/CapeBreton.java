/*
 * Runs the incremental app-data refresh on its own thread, then stops the service. The refresh
 * reads the stored AMID and requests only the newer data from the server. It appends the returned
 * AppMaster rows through CategoryRepository and saves the last AMID for the next request. It then
 * replaces the TodayTrandingMaster rows. Any exception is printed and ends the refresh, and the
 * service stops either way.
 */
package com.velvatix.photoeditorpro.colorsplash.Brantford;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvatix.photoeditorpro.colorsplash.data.CategoryRepository;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started by the splash on later runs: fetches the app data newer than the stored AMID in the
 * background, stores it as the first run does, then stops.
 */
public class CapeBreton extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so the network call moves to a worker thread.
        // stopSelf runs after refreshAppData returns, including after a caught failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshAppData();
                stopSelf();
            }
        }).start();
        // If the process is killed during a refresh, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void refreshAppData() {
        try {
            ApiConfig apiConfig = new ApiConfig(this);
            String amid = apiConfig.getAmid();
            // An empty or single-space AMID is treated as no stored position, so the request
            // becomes amid=0.
            if (amid.equals("") || amid.equals(" ")) {
                amid = "0";
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(AppHelper.appDataUrl + "amid=" + amid).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads until read returns -1, so the whole response is buffered before it is decoded
            // as UTF-8 and parsed.
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            connection.disconnect();
            JSONObject appData = new JSONObject(body.toString("UTF-8"));

            CategoryRepository repository = new CategoryRepository(this);
            if (appData.getString("AppDataSuccess").equals("1")) {
                JSONArray appMaster = appData.getJSONArray("AppMaster");
                repository.addAppMasters(appMaster);
                // The last AMID is sent as amid= next time, as on the first run.
                apiConfig.setAmid(appMaster.getJSONObject(appMaster.length() - 1).getString("AMID"));
            }
            // The two sections are checked separately, so the trending rows are replaced even when
            // AppDataSuccess is not 1.
            if (appData.getString("TodayTrandingSuccess").equals("1")) {
                repository.replaceTodayTranding(appData.getJSONArray("TodayTrandingMaster"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
