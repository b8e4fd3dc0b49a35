/*
 * Acts as the splash screen: it reads user extras and sets up GCM push registration, then, when
 * the device is online and categoryRepository.getCount() is 0, downloads app data and asset lists
 * into SQLite before opening Edmonton. Two chains run side by side. In the first, fetchAppData
 * feeds loadMasterData and MasterInsertTask for AppMaster and then TodayTrandingMaster. In the
 * second, SecurityInitTask loads keys and then fetchAppMasterData starts DataInsertTask for
 * Sticker, ABC, Backgrounds, Textures, Patterns and Gradiants, each task starting the next from
 * its post-execute step. If rows already exist, it starts the CapeBreton service and moves on, and
 * offline it moves on at once. Both chains share the database field and the downloaded arrays, and
 * either may call openMainActivity, whose mainOpened flag lets only the first call switch screens.
 */
package com.velvatix.photoeditorpro.colorsplash.Ontario;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.KeyLoader;
import com.velvatix.photoeditorpro.colorsplash.ServerRegistrar;
import com.velvatix.photoeditorpro.colorsplash.Brantford.CapeBreton;
import com.velvatix.photoeditorpro.colorsplash.Brantford.ServiceKeyLoader;
import com.velvatix.photoeditorpro.colorsplash.data.CategoryRepository;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;
import com.velvatix.photoeditorpro.colorsplash.util.ConfigKeyLoader;
import com.velvatix.photoeditorpro.colorsplash.util.ConnectionChecker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash activity whose fields carry state between the Volley callbacks and the insert tasks; the
 * download steps are ordered only through each task's post-execute callback.
 */
public class Winnipeg extends Activity {

    //Request Queue
    private RequestQueue requestQueue;
    /**
     * Reassigned by each fetch method, so it only points at the most recently built request.
     */
    JsonObjectRequest request;

    //ApiConfig object
    ApiConfig apiConfig;

    //Static variable to get user details
    public static String userName = "", userEmail = "";

    //Check internet connection
    ConnectionChecker checker;

    int screenHeight, contentHeight, screenWidth;
    Display display;

    //Store data into database
    SQLiteDatabase database;
    /**
     * Its getCount() decides in initialize whether anything is downloaded at all.
     */
    CategoryRepository categoryRepository;

    /**
     * Whole response of fetchAppData, kept so loadMasterData can pull the AppMaster and
     * TodayTrandingMaster arrays out of it later.
     */
    JSONObject appData;

    /**
     * Flags read from the fetchAppData response; a master section is inserted only when its flag
     * is exactly "1".
     */
    String appDataSuccess, todayTrendingSuccess;

    /**
     * Filled by loadMasterData (app master and trending) and fetchAppMasterData (the rest); each
     * DataInsertTask reads the next array from here when it finishes, so these must stay set until
     * the chain ends.
     */
    JSONArray appMasterArray, todayTrendingArray, backgroundsArray, texturesArray, patternsArray, gradiantsArray, stickerArray, abcArray;

    /**
     * Holds the push registration task while it runs so onDestroy can cancel it; RegistrationTask
     * clears it when done.
     */
    AsyncTask<Void, Void, Void> registrationTask;

    /**
     * Set by the first openMainActivity call; later calls from the other download chain return at
     * once.
     */
    boolean mainOpened;


    /**
     * Chooses between a first-run download and going straight on, based on whether
     * categoryRepository holds any rows.
     */
    private void initialize() {

        // Empty repository: the key loading task and fetchAppData start together, and the task
        // later starts fetchAppMasterData, so two requests and two insert chains can run at the
        // same time.
        if (categoryRepository.getCount() == 0) {
            apiConfig.setStatus("false");
            new SecurityInitTask().execute(new Void[0]);

            fetchAppData();
        } else {
            Log.e("Service", "Started from splash");
            // Rows already exist, so nothing is downloaded; the CapeBreton service is started and
            // the splash moves on.
            startService(new Intent(Winnipeg.this, CapeBreton.class));
            openMainActivity();
        }
    }


    /**
     * Downloads the asset lists from the configured base URL plus data path and starts the
     * DataInsertTask chain with stickers; on any Volley error it goes to openMainActivity.
     */
    private void fetchAppMasterData() {
        request = new JsonObjectRequest(Request.Method.GET, Uri.parse(apiConfig.getBaseUrl() + apiConfig.getDataPath()).buildUpon().toString(), (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // All six arrays are stored in fields before any insert, because each
                    // finishing task takes the next array from them.
                    backgroundsArray = response.getJSONArray("Backgrounds");
                    texturesArray = response.getJSONArray("Textures");
                    patternsArray = response.getJSONArray("Patterns");
                    gradiantsArray = response.getJSONArray("Gradiants");
                    stickerArray = response.getJSONArray("Sticker");
                    abcArray = response.getJSONArray("ABC");

                    // Only the first task is started here; the rest follow one by one through
                    // onInsertDone.
                    new DataInsertTask(stickerArray, "Sticker").execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
                // Reached for every error type, since the branches above are empty; the splash
                // still moves on without the assets.
                openMainActivity();
            }
        });

        // 30 s timeout, one retry, multiplier 1.0: Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 30000 + 30000 × 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The tag lets the queue cancel these requests together with cancelAll("MY_TAG").
        request.setTag("MY_TAG");
        requestQueue.add(request);
    }

    /**
     * Requests app data, sending the last stored AMID as a query parameter, and hands the response
     * to the master chain.
     */
    private void fetchAppData() {
        String url = AppHelper.appDataUrl;
        // An empty or single-space AMID counts as none and sends 0; for example, a stored "57"
        // gives appDataUrl + "amid=57", and an empty one gives appDataUrl + "amid=0". appDataUrl
        // must already end where a parameter can be appended.
        if (!apiConfig.getAmid().equals("") && !apiConfig.getAmid().equals(" ")) {
            url += "amid=" + apiConfig.getAmid();
        } else {
            url += "amid=0";
        }
        request = new JsonObjectRequest(Request.Method.GET, Uri.parse(url).buildUpon().toString(), (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    appData = response;

                    // getString throws if either flag key is missing, and then loadMasterData is
                    // not reached.
                    appDataSuccess = appData.getString("AppDataSuccess");
                    todayTrendingSuccess = appData.getString("TodayTrandingSuccess");

                    // Starts the master chain, which needs appData and both flags set above.
                    loadMasterData("AppMaster");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        request.setTag("MY_TAG");
        requestQueue.add(request);
    }


    /**
     * Runs the three key loaders off the main thread, then starts the asset download; as a raw
     * AsyncTask, its doInBackground and onPostExecute cast and delegate to the typed helpers
     * below.
     */
    public class SecurityInitTask extends AsyncTask {

        /**
         * Each loader sits in its own try, so one failing does not stop the other two; the result
         * is always null.
         */
        protected String initSecurity(Void... param) {
            try {
                KeyLoader.load("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                ConfigKeyLoader.load("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                ServiceKeyLoader.load("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        /**
         * The root folder is read again after the loaders ran, then the asset download begins, so
         * fetchAppMasterData, which is only called here, starts after the keys are loaded.
         */
        protected void onSecurityInitDone(String result) {
            super.onPostExecute(result);

            AppHelper.rootFolder = apiConfig.getRootFolder();
            Log.e("Save ", AppHelper.rootFolder);

            fetchAppMasterData();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return initSecurity((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSecurityInitDone((String) result);
        }

    }


    /**
     * Writes one master list from appData into SQLite in the background, then moves the master
     * chain on from the main thread.
     */
    public class MasterInsertTask extends AsyncTask {

        JSONArray items;
        String masterName;

        public MasterInsertTask(JSONArray _items, String _masterName) {
            items = _items;
            masterName = _masterName;
        }

        protected String insertRows(Object... param) {
            try {
                // Reopens the database into the shared field; every DataInsertTask does the same,
                // and the finally block closes it.
                database = openOrCreateDatabase(CategoryRepository.databaseName, Context.MODE_PRIVATE, null);
                if (masterName.equalsIgnoreCase("AppMaster")) {
                    // The flag is checked again here, even though loadMasterData already checked
                    // it before starting this task.
                    if (appDataSuccess.toString().equals("1")) {
                        SQLiteStatement stmt = database.
                                compileStatement("INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, " +
                                        "Category, Status) VALUES (?,?,?,?,?,?,?,?);");

                        // All rows go in one transaction; a bad item skips only its own row,
                        // because the try is inside the loop.
                        database.beginTransaction();
                        for (int i = 0; i < items.length(); i++) {
                            try {
                                JSONObject jObj = items.getJSONObject(i);
                                stmt.clearBindings();

                                stmt.bindString(1, jObj.getString("AMID").toString());
                                stmt.bindString(2, jObj.getString("DAID").toString());
                                stmt.bindString(3, jObj.getString("PackageName").toString());
                                stmt.bindString(4, jObj.getString("AppName").toString());
                                stmt.bindString(5, jObj.getString("IconPath").toString());
                                stmt.bindString(6, jObj.getString("FullScreenPath").toString());
                                stmt.bindString(7, jObj.getString("Category").toString());
                                stmt.bindString(8, jObj.getString("Status").toString());
                                stmt.execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The AMID of the last item, if there is one, is kept and sent by the next
                        // fetchAppData as amid=.
                        if (items.length() > 0) {
                            // optString falls back to the current AMID when the last item has no
                            // AMID key, so the stored value is kept rather than blanked.
                            apiConfig.setAmid(items.getJSONObject(items.length() - 1).optString("AMID", apiConfig.getAmid()));
                        }
                        Log.e("AMID ", " :: " + apiConfig.getAmid());
                    }
                } else if (masterName.equalsIgnoreCase("TodayTrandingMaster")) {
                    if (todayTrendingSuccess.toString().equals("1")) {
                        // The trending table is replaced, not appended: all rows are deleted and
                        // the new list is inserted inside the same transaction.
                        SQLiteStatement deleteStmt = database.compileStatement("DELETE FROM TodayTrandingMaster WHERE 1");
                        SQLiteStatement insertStmt = database.compileStatement
                                ("INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?);");

                        database.beginTransaction();
                        try {

                            deleteStmt.clearBindings();
                            deleteStmt.execute();

                            for (int i = 0; i < items.length(); i++) {
                                JSONObject jObj = items.getJSONObject(i);

                                insertStmt.clearBindings();
                                insertStmt.bindString(1, jObj.getString("TTID").toString());
                                insertStmt.bindString(2, jObj.getString("AMID").toString());
                                insertStmt.execute();
                            }

                            JSONObject jObj = items.getJSONObject(items.length() - 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Commits whichever transaction its branch began.
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();

                System.gc();
            } finally {
                // Logged whether or not the insert threw; the database is closed here in every
                // case.
                Log.e("Insert ", "Success");
                database.close();
            }

            return null;
        }

        /**
         * AppMaster always goes on to TodayTrandingMaster, and TodayTrandingMaster ends this chain
         * without opening the next screen, leaving openMainActivity to the other chain or to
         * loadMasterData.
         */
        protected void onInsertDone(String result) {
            super.onPostExecute(result);
            if (masterName.equalsIgnoreCase("AppMaster")) {
                loadMasterData("TodayTrandingMaster");
            } else if (masterName.equalsIgnoreCase("TodayTrandingMaster")) {

            } else {

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return insertRows(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onInsertDone((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Inserts one asset list into SQLite. The category string picks the table and the JSON keys,
     * and onInsertDone starts the task for the next category.
     */
    public class DataInsertTask extends AsyncTask {

        /**
         * stickerImages and abcImages hold the current item's Images array while its rows are
         * written.
         */
        JSONArray items, stickerImages, abcImages;
        String category;

        public DataInsertTask(JSONArray _items, String _Category) {
            items = _items;
            category = _Category;
        }

        protected String insertRows(Object... param) {
            try {
                database = openOrCreateDatabase(CategoryRepository.databaseName, Context.MODE_PRIVATE, null);
                // Sticker and ABC items carry an Images array, and one row is written per image
                // with the item's name repeated, so an item with three images gives three rows. A
                // failing item keeps whatever rows it wrote before the error.
                if (category.equalsIgnoreCase("Sticker")) {
                    SQLiteStatement stmt = database.compileStatement("INSERT INTO Sticker(CategoryName,Images) VALUES (?,?);");
                    database.beginTransaction();
                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject jObj = items.getJSONObject(i);
                            stmt.clearBindings();

                            stickerImages = jObj.getJSONArray("Images");

                            for (int j = 0; j < stickerImages.length(); j++) {
                                stmt.bindString(1, jObj.getString("Sticker").toString());
                                stmt.bindString(2, stickerImages.get(j).toString());
                                stmt.execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // optJSONObject returns null instead of throwing for an empty list (index -1),
                    // so this log line cannot fail.
                    Log.e("Sticker ", " :: " + items.optJSONObject(items.length() - 1));
                } else if (category.equalsIgnoreCase("ABC")) {
                    SQLiteStatement stmt = database.compileStatement("INSERT INTO ABCs(ABCCategoryName,ABC) VALUES (?,?);");
                    database.beginTransaction();
                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject jObj = items.getJSONObject(i);
                            stmt.clearBindings();

                            abcImages = jObj.getJSONArray("Images");

                            for (int j = 0; j < abcImages.length(); j++) {
                                stmt.bindString(1, jObj.getString("ABC").toString());
                                stmt.bindString(2, abcImages.get(j).toString());
                                stmt.execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("ABC ", " :: " + items.optJSONObject(items.length() - 1));
                } else if (category.equalsIgnoreCase("Backgrounds")) {
                    SQLiteStatement stmt = database.compileStatement("INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);");
                    database.beginTransaction();
                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject jObj = items.getJSONObject(i);
                            stmt.clearBindings();

                            // A fixed literal, not read from JSON, so rows of this table can be
                            // told apart by category.
                            stmt.bindString(1, "Backgrounds");
                            stmt.bindString(2, jObj.getString("Background").toString());
                            stmt.execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("Background ", " :: " + items.optJSONObject(items.length() - 1));
                } else if (category.equalsIgnoreCase("Textures")) {
                    SQLiteStatement stmt = database.compileStatement("INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);");
                    database.beginTransaction();
                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject jObj = items.getJSONObject(i);
                            stmt.clearBindings();

                            stmt.bindString(1, "Textures");
                            stmt.bindString(2, jObj.getString("Texture").toString());
                            stmt.execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("Textures ", " :: " + items.optJSONObject(items.length() - 1));
                } else if (category.equalsIgnoreCase("Patterns")) {
                    SQLiteStatement stmt = database.compileStatement("INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);");
                    database.beginTransaction();
                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject jObj = items.getJSONObject(i);
                            stmt.clearBindings();

                            stmt.bindString(1, "Patterns");
                            stmt.bindString(2, jObj.getString("Pattern").toString());
                            stmt.execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("Pattern ", " :: " + items.optJSONObject(items.length() - 1));
                } else if (category.equalsIgnoreCase("Gradiants")) {
                    SQLiteStatement stmt = database.compileStatement("INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);");
                    database.beginTransaction();
                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject jObj = items.getJSONObject(i);
                            stmt.clearBindings();

                            stmt.bindString(1, "Gradiants");
                            stmt.bindString(2, jObj.getString("Gradiant").toString());
                            stmt.execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("Gradiant ", " :: " + items.optJSONObject(items.length() - 1));
                }

                // Commits the transaction opened by whichever branch matched.
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();

                System.gc();
            } finally {
                Log.e("Insert ", "Data Success");
                database.close();
            }

            return null;
        }

        /**
         * Each next task is built only after this one has closed the shared database field, so two
         * tasks of this chain never use it at once; an unknown category also ends at
         * openMainActivity.
         */
        protected void onInsertDone(String result) {
            super.onPostExecute(result);
            if (category.equalsIgnoreCase("Sticker")) {
                new DataInsertTask(abcArray, "ABC").execute();
            } else if (category.equalsIgnoreCase("ABC")) {
                new DataInsertTask(backgroundsArray, "Backgrounds").execute();
            } else if (category.equalsIgnoreCase("Backgrounds")) {
                new DataInsertTask(texturesArray, "Textures").execute();
            } else if (category.equalsIgnoreCase("Textures")) {
                new DataInsertTask(patternsArray, "Patterns").execute();
            } else if (category.equalsIgnoreCase("Patterns")) {
                new DataInsertTask(gradiantsArray, "Gradiants").execute();
            } else if (category.equalsIgnoreCase("Gradiants")) {
                openMainActivity();
            } else {
                openMainActivity();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return insertRows(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onInsertDone((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Waits 500 ms before switching screens. finish() removes the splash, so Back does not return
     * to it. Both download chains may end here; only the first call opens it.
     */
    public void openMainActivity() {
        if (mainOpened) {
            return;
        }
        mainOpened = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Winnipeg.this, Edmonton.class);
                startActivity(i);
                // overridePendingTransition sets the right-in/left-out animation for this switch,
                // and takes effect only when called right after startActivity or finish.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500);
    }

    /**
     * Walks the master chain. AppMaster runs when its flag is "1", otherwise it goes straight to
     * TodayTrandingMaster. TodayTrandingMaster runs when its flag is "1", otherwise
     * openMainActivity. Any other name also opens the main screen.
     */
    public void loadMasterData(String masterCategory) {
        try {
            if (masterCategory.equalsIgnoreCase("AppMaster")) {
                if (appDataSuccess.toString().equals("1")) {
                    // appData and the flags must already be set by fetchAppData before this runs.
                    appMasterArray = appData.getJSONArray("AppMaster");
                    new MasterInsertTask(appMasterArray, masterCategory).execute();
                } else {
                    loadMasterData("TodayTrandingMaster");
                }
            } else if (masterCategory.equalsIgnoreCase("TodayTrandingMaster")) {
                if (todayTrendingSuccess.toString().equals("1")) {
                    todayTrendingArray = appData.getJSONArray("TodayTrandingMaster");
                    new MasterInsertTask(todayTrendingArray, masterCategory).execute();
                } else {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the shared objects before any network or push work, since initialize and all
     * callbacks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        apiConfig = new ApiConfig(Winnipeg.this);
        // The root folder is set from config here and again after the key loaders run.
        AppHelper.rootFolder = apiConfig.getRootFolder();



        checker = new ConnectionChecker(Winnipeg.this);
        requestQueue = Volley.newRequestQueue(Winnipeg.this);

        categoryRepository = new CategoryRepository(Winnipeg.this);

        display = getWindowManager().getDefaultDisplay();
        // Pixel sizes of the default display; contentHeight is 70% of the height, so 1920 gives
        // 1920 * 70 / 100 = 1344.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        contentHeight = screenHeight * 70 / 100;

        // Push setup runs whether or not the device is online.
        setupPush();

        try {
            // Offline devices skip all downloads and go straight to openMainActivity.
            if (checker.isConnected()) {
                initialize();

                Log.e("Service", "Started from splash");
            } else {
                openMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the name and email extras into the static fields, registers the message receiver,
     * then registers with GCM or with the app's server depending on what is already stored.
     */
    private void setupPush() {
        Intent intent = getIntent();

        // Static so RegistrationTask can send them; getStringExtra gives null when the launching
        // intent lacks these extras.
        userName =  intent.getStringExtra("name");
        userEmail = intent.getStringExtra("email");
        com.google.android.gcm.GCMRegistrar.checkDevice(this);

        com.google.android.gcm.GCMRegistrar.checkManifest(this);

        // Register broadcast receiver for incoming messages
        registerReceiver(updateReceiver, new IntentFilter("com.skycolorcard.businesscardcreator"));

        // Get GCM registration id
        final String regId = com.google.android.gcm.GCMRegistrar.getRegistrationId(this);

        //Check if regId already presents
        if (regId.equals("")) {
            // Register with GCM
            com.google.android.gcm.GCMRegistrar.register(this, new String[]{"YOUR_GCM_SENDER_ID"});
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 2000);

        } else {
            // Only a device that already has a GCM id the server does not know yet gets a
            // RegistrationTask.
            if (com.google.android.gcm.GCMRegistrar.isRegisteredOnServer(this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 2000);
            } else {
                // Register on the server in the background
                final Context context = this;
                // Kept in the field so onDestroy can cancel it while it runs.
                registrationTask = new RegistrationTask(context, regId);
                registrationTask.execute(null, null, null);
            }
        }
    }

    /**
     * Sends the registration id, with the static user name and email, to the server off the main
     * thread.
     */
    class RegistrationTask extends AsyncTask<Void, Void, Void> {

        final Context context;
        final String registrationId;

        RegistrationTask(Context context, String registrationId) {
            this.context = context;
            this.registrationId = registrationId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServerRegistrar.registerDevice(context, userName, userEmail, registrationId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Cleared so onDestroy does not try to cancel a finished task.
            registrationTask = null;
        }

    }

    /**
     * Shows a notification through MessageNotifier for each broadcast matching the filter
     * registered in setupPush.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getExtras().getString("message");

            com.velvatix.photoeditorpro.colorsplash.MessageNotifier.init(getApplicationContext());
            com.velvatix.photoeditorpro.colorsplash.MessageNotifier.show();
        }
    };

    /**
     * Cancels a pending registration and unregisters the receiver from setupPush.
     * unregisterReceiver throws when the receiver is not registered, so it sits in a try that also
     * covers GCMRegistrar.onDestroy.
     */
    @Override
    protected void onDestroy() {
        // Cancel AsyncTask
        if (registrationTask != null) {
            // cancel(true) may interrupt the background thread in the middle of the server call.
            registrationTask.cancel(true);
        }
        try {
            // Unregister Broadcast Receiver
            unregisterReceiver(updateReceiver);

            com.google.android.gcm.GCMRegistrar.onDestroy(this);

        } catch (Exception e) {
            Log.e("UnRegister Receiver", "> " + e.getMessage());
        }
        super.onDestroy();
    }
}
