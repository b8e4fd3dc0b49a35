package com.velvatix.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.velvatix.photoeditorpro.colorsplash.Brantford.CapeBreton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Winnipeg;
import com.velvatix.photoeditorpro.colorsplash.data.CategoryRepository;
import com.velvatix.photoeditorpro.colorsplash.model.CategoryItem;
import com.velvatix.photoeditorpro.colorsplash.model.StickerItem;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;

import server.ContentServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** The splash (Winnipeg): first launch, later launch, offline launch, push registration and messages. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The temporary copy the server reads; a test that edits a file in it restores the file
     * itself.
     */
    private static File data;
    private static ContentServer server;
    /** What the server answers by path in place of its own; an empty answer is a server error. */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();

    /** The server stand-in on a copy of its data folder, so a test can publish a new app. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Copying keeps edits such as the appended app row away from ContentServer.DATA itself.
        data = Files.createTempDirectory("splash").toFile();
        Path from = ContentServer.DATA.toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields each directory before its contents, so a directory is created
            // before any file is copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        // The port comes from the server_address the app is built with, so the app's requests
        // reach this server; without a match, find() returns false and group(1) throws
        // IllegalStateException.
        Matcher address = Pattern.compile("name=\"server_address\">([^<]*)<").matcher(
                new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()), StandardCharsets.UTF_8));
        address.find();
        server = new ContentServer(data) {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Overrides match the request path only, so "/appdata.php" covers every amid query
                // string.
                String answer = answers.get(exchange.getRequestURI().getPath());
                if (answer == null) {
                    super.handle(exchange);
                    return;
                }
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                // An empty override becomes a 500 with no body (length -1); any other becomes a
                // 200 whose length is its UTF-8 byte count.
                exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        };
        // Binding is retried every 200 ms while the port is still held; the BindException
        // propagates once tries passes 3000, after 3002 attempts and about ten minutes of waiting.
        for (int tries = 0; ; tries++) {
            try {
                server.listen(URI.create(address.group(1).trim()).getPort());
                return;
            } catch (BindException e) {
                if (tries > 3000) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void ownAnswers() {
        // Clearing after each test keeps one test's forced answers away from the next.
        answers.clear();
    }

    private static Activity launch() {
        return Robolectric.buildActivity(Winnipeg.class).setup().get();
    }

    /** Launches the splash and returns the screen it opens. */
    private static Activity launchToMenu() {
        // Follows the splash for up to 30000 until it starts its next screen, and returns that
        // screen.
        return Host.follow(launch(), 30000);
    }

    private static int rows(String table) {
        // Opens the repository's own database file by name, so the counts see what the app wrote.
        SQLiteDatabase db = Host.context().openOrCreateDatabase(CategoryRepository.databaseName, Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } catch (RuntimeException e) {
            // A failed query, such as one on a table not created yet, gives -1 instead of an
            // exception, so polling conditions keep waiting.
            return -1;
        } finally {
            db.close();
        }
    }

    /**
     * Counts logged requests beginning with prefix, which the callers give as method, space, then
     * path and query, e.g. "GET /appdata.php?amid=0".
     */
    private static int requests(String prefix) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** The first launch and both of its downloads, done. */
    private static Activity firstLaunch() {
        Activity menu = launchToMenu();
        // Two trending rows and a stored AMID of "3" are taken as the sign that both downloads
        // were stored; up to 20000 is allowed.
        assertTrue(Host.runUntil(() -> rows("TodayTrandingMaster") == 2 && new ApiConfig(Host.context()).getAmid().equals("3"), 20000));
        return menu;
    }

    @Test
    public void firstLaunchFillsSettingsAndTablesThenOpensMenu() {
        int before = requests("GET /appdata.php?amid=0");
        Activity menu = firstLaunch();

        assertTrue(menu instanceof Edmonton);
        assertEquals(before + 1, requests("GET /appdata.php?amid=0"));
        ApiConfig config = new ApiConfig(Host.context());
        // The base URL the app stores must equal the same string resource the server's port was
        // read from.
        assertEquals(Host.context().getString(R.string.server_address), config.getBaseUrl());
        assertEquals("data.json", config.getDataPath());
        assertEquals("/PhotoEditorPro/", config.getRootFolder());
        assertEquals(3, rows("AppMaster"));

        // What the editors read back, through the repository's own queries
        CategoryRepository repository = new CategoryRepository(Host.context());
        List<String> categories = new ArrayList<>();
        for (StickerItem item : repository.getStickerCategories()) {
            categories.add(item.getName());
        }
        assertEquals(List.of("Love Birds", "Smileys"), categories);
        List<String> birds = new ArrayList<>();
        for (StickerItem item : repository.getStickers("Love Birds")) {
            birds.add(item.getFileName());
        }
        assertEquals(List.of("bird_pink.png", "bird_purple.png", "bird_red.png", "favicon.png", "promo.jpg"), birds);
        assertEquals(3, repository.getAbcItems("Alphabet").size());
        assertEquals("Alphabet", repository.getAbcCategories().get(0).getName());
        List<String> textures = new ArrayList<>();
        for (CategoryItem item : repository.getItems("Textures")) {
            textures.add(item.getTitle() + "/" + item.getFileName());
        }
        assertEquals(List.of("Textures/texture_sand.png", "Textures/texture_slate.png"), textures);
        assertEquals(8, rows("Backgrounds"));
    }

    @Test
    public void laterLaunchRefreshesAppDataWithStoredAmid() throws Exception {
        firstLaunch();
        // Appending a row with AMID 4 publishes an app newer than the stored "3", so the later
        // launch has something to fetch.
        Path apps = new File(data, "apps.tsv").toPath();
        byte[] published = Files.readAllBytes(apps);
        try {
            Files.write(apps, "4\t2\tcom.example.frames\tFrames\tframes_icon.png\tframes_full.png\tPhoto\t1\n".getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.APPEND);
            // Counts taken before the second launch: the catalog must not be fetched again, and
            // the app data must be asked for once with the stored AMID.
            int catalogs = requests("GET /data.json");
            int asked = requests("GET /appdata.php?amid=3");

            Activity splash = launch();
            // On a later launch the splash starts the refresh service; Robolectric only records
            // the start, so the service is built and its command run here by hand.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(CapeBreton.class.getName(), service.getComponent().getClassName());
            CapeBreton refresh = Robolectric.buildService(CapeBreton.class, service).create().startCommand(0, 1).get();

            // The service stopping itself marks the end of its refresh.
            assertTrue(Host.runUntil(() -> shadowOf(refresh).isStoppedBySelf(), 20000));
            assertEquals("4", new ApiConfig(Host.context()).getAmid());
            assertEquals(asked + 1, requests("GET /appdata.php?amid=3"));
            // AppMaster grows by the one new app while the trending table still holds 2 rows.
            assertEquals(4, rows("AppMaster"));
            assertEquals(2, rows("TodayTrandingMaster"));
            assertEquals(catalogs, requests("GET /data.json"));
            // The splash still goes on to the menu, checked after the service work with a shorter
            // 5000 wait.
            assertTrue(Host.follow(splash, 5000) instanceof Edmonton);
        } finally {
            // The original file is written back even when an assertion fails, so later tests see
            // the original app list.
            Files.write(apps, published);
        }
    }

    @Test
    public void offlineLaunchOpensMenuWithoutDownload() {
        ConnectivityManager connectivity = (ConnectivityManager) Host.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the launch run as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int before = server.requests().size();

        assertTrue(launchToMenu() instanceof Edmonton);
        // No request reaches the server, no sticker rows are stored and no refresh service starts.
        assertEquals(before, server.requests().size());
        assertEquals(0, rows("Sticker"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void pushRegistersDeviceOnServerAndShowsMessages() {
        firstLaunch();
        // The first launch must leave a non-empty registration id on the device.
        String regId = GCMRegistrar.getRegistrationId(Host.context());
        assertNotEquals("", regId);
        int before = server.registrations().size();

        launch();
        // The second launch sends that id to the server; the wait covers both the server's
        // registration log and the app's registered-on-server mark.
        assertTrue(Host.runUntil(() -> server.registrations().size() == before + 1 && GCMRegistrar.isRegisteredOnServer(Host.context()), 20000));
        Map<String, String> registration = server.registrations().get(before);
        assertEquals(regId, registration.get("regId"));

        // A broadcast with this action and a message extra is delivered as an incoming push;
        // idling the main looper runs the receiver before notifications are counted.
        Host.context().sendBroadcast(new Intent("com.skycolorcard.businesscardcreator").putExtra("message", "New stickers"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /**
     * A first run whose asset download never landed (no sticker rows) while an AMID is stored:
     * the app data is asked for that AMID, nothing newer comes ("AppDataSuccess" "0"), so only
     * the trending table is written and the stored AMID stays.
     */
    @Test
    public void storedAmidIsSentAndNoNewerAppsSkipsAppMaster() {
        // Storing "3" before the first launch makes the app data request carry amid=3.
        new ApiConfig(Host.context()).setAmid("3");
        int before = requests("GET /appdata.php?amid=3");

        assertTrue(launchToMenu() instanceof Edmonton);
        // Trending rows appearing show the app data answer was handled.
        assertTrue(Host.runUntil(() -> rows("TodayTrandingMaster") == 2, 20000));
        assertEquals(before + 1, requests("GET /appdata.php?amid=3"));
        assertEquals(0, rows("AppMaster"));
        assertEquals("3", new ApiConfig(Host.context()).getAmid());
    }

    /** A first run whose asset list fails still goes on to the menu. */
    @Test
    public void firstLaunchWithAssetListFailingOpensMenu() {
        // An empty override answers /data.json with a 500.
        answers.put("/data.json", "");
        assertTrue(launchToMenu() instanceof Edmonton);
    }

    /** A first run with no trending apps opens the menu once, though both downloads end. */
    @Test
    public void firstLaunchWithoutTrendingOpensMenuOnce() {
        // Both success flags are "0", so no trending rows arrive and the trending table cannot
        // serve as the wait condition.
        answers.put("/appdata.php", "{\"AppDataSuccess\":\"0\",\"TodayTrandingSuccess\":\"0\"}");
        Activity splash = launch();
        // Eight background rows mark the asset download as finished; Host.run(1000) then gives any
        // second menu start time to happen.
        assertTrue(Host.runUntil(() -> rows("Backgrounds") == 8, 20000));
        Host.run(1000);
        assertEquals(Edmonton.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start of the menu was recorded.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Empty lists (no new apps, no ABCs) leave the other lists' rows stored. */
    @Test
    public void firstLaunchWithEmptyListsKeepsTheOtherRows() {
        // AppMaster is empty and trending holds one row; the catalog has one sticker, one
        // background, and empty ABC, texture, pattern and gradient lists.
        answers.put("/appdata.php", "{\"AppDataSuccess\":\"1\",\"TodayTrandingSuccess\":\"1\",\"AppMaster\":[],"
                + "\"TodayTrandingMaster\":[{\"TTID\":\"1\",\"AMID\":\"2\"}]}");
        answers.put("/data.json", "{\"Sticker\":[{\"Sticker\":\"Smileys\",\"Images\":[\"promo.jpg\"]}],\"ABC\":[],"
                + "\"Backgrounds\":[{\"Background\":\"bg_blue.png\"}],\"Textures\":[],\"Patterns\":[],\"Gradiants\":[]}");
        assertTrue(launchToMenu() instanceof Edmonton);
        assertTrue(Host.runUntil(() -> rows("TodayTrandingMaster") == 1, 20000));
        // Rows from the non-empty lists are stored beside the empty ones.
        assertEquals(1, rows("Sticker"));
        assertEquals(1, rows("Backgrounds"));
    }
}
