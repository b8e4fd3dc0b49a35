package com.velvatix.photoeditorpro;

import android.app.Activity;

import com.velvatix.photoeditorpro.colorsplash.Ontario.Winnipeg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/**
 * The start (`mvn -q test -Dtest=Launch`): the content-server stand-in on loopback, then the
 * launcher under Robolectric, following each activity it starts and printing each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ContentServer server = Host.server();
        try {
            Activity screen = Robolectric.buildActivity(Winnipeg.class).setup().get();
            while (screen != null) {
                System.out.println(Host.describe(screen));
                screen = Host.follow(screen, 20000);
            }
        } finally {
            server.stop();
        }
    }
}
