package com.ta.buddypass;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.SignUpUserSM;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import replacement.ReplacementServer;
import retrofit2.Retrofit;

/**
 * Runs the app under Robolectric against the replacement server, started once on free ports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ReplacementServer.start(0, 0, 0);
        }
        server.pointApp();
    }

    /**
     * A process has one Application, so the app keeps some state in statics (Picasso's singleton,
     * the GPS tracker with its LocationManager, the picked users, the badges); Robolectric makes a
     * new Application for each test, so they are cleared after each.
     */
    @After
    public void clearProcessState() {
        // Replies to this test's screens land in this test, not in the next one's main looper.
        try {
            waitForReplies();
        } finally {
            ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
            GPSTracker.getInstance().clearInstance();
            UtilsBuddypass.SELECTED_USER_LIST.clear();
            BadgeUtils.setBadgesInstance(null);
            // Screens a test leaves open keep their chat receivers in this process-wide manager.
            ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        }
    }

    /** Lets every call the app has made to the server answer, and the app take the replies. */
    protected static void waitForReplies() {
        Retrofit retrofit = ReflectionHelpers.getField(
                Proxy.getInvocationHandler(RESTClient.getInstance().getUserService()), "this$0");
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        do {
            waitFor(() -> calls.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0);
    }

    /** Runs the main looper, its clock moving on, until the condition holds as replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final AtomicInteger USERS = new AtomicInteger();

    /** A new e-mail address, so each test has accounts of its own on the shared server. */
    protected static String newEmail() {
        return "user" + USERS.incrementAndGet() + "@test.example";
    }

    /**
     * Signs a new account up through the app's own route and stores it as the app does after
     * a successful sign-up; returns its user id. For jobs that start signed in.
     */
    protected static String signedInUser(String firstName) {
        try {
            LoginRegisterBean bean = RESTClient.getInstance().getUserService()
                    .signUp(new SignUpUserSM(firstName, "Tester", "1990-01-15", "male", newEmail(), "secret1", ""))
                    .execute().body().getData();
            UtilsBuddypass.savePreferencesOnLoginSuccess(Robolectric.buildActivity(Activity.class).get(), bean);
            return bean.getId();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
