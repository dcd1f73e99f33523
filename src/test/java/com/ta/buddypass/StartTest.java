/*
 * Robolectric tests of the splash screen's start-up version check against the server that AppTest
 * provides. One test checks that an accepted version leads to LoginActivity. One checks that
 * pressing back during the check opens no screen. The last points the app at a closed port and
 * checks that it shows the error dialog and stays open, then restores the usual server address.
 */
package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ta.buddypass.rest.RESTClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

public class StartTest extends AppTest {

    @Test
    public void launchWithAcceptedVersionMovesOnToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backDuringTheVersionCheckOpensNothing() {
        SplashActivity splash;
        // Building the screen and pressing back both happen while the store's lock is held.
        synchronized (server.store()) { // the version reply waits until back is pressed
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.onBackPressed();
        }
        waitForReplies();
        // Idling the main looper for 5 s lets any delayed navigation run before the check below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchWithNoServerShowsTheServiceErrorAndStays() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so connections are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("buddypass.base_url", "http://127.0.0.1:" + closedPort + "/");
        // The REST client instance is cleared here and in finally, so no client built with another
        // address is reused.
        ReflectionHelpers.setStaticField(RESTClient.class, "instance", null);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The expected text is two strings joined by a space.
            String error = splash.getString(R.string.err_something_wrong) + " " + splash.getString(R.string.try_again);
            waitFor(() -> error.equals(AuthJobsTest.dialogText()));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            // Even 5 s after the error, the splash has not finished.
            assertFalse(splash.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(RESTClient.class, "instance", null);
            server.pointApp();
        }
    }
}
