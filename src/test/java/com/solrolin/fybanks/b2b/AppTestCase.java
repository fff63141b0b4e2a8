/*
 * Base for tests that run the app under Robolectric against the API server replacement. Before
 * each test it resets the server, points the app's singleton and HTTP proxy at it, and lets
 * startup calls finish. Tests then drive the main looper with settle, waitFor and waitForServed,
 * and login seeds a broker on both sides.
 */
package com.solrolin.fybanks.b2b;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs a test on the app under Robolectric against the API server replacement, its store empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ApiServer server;
    protected B2BApp app;

    @Before
    public void startApp() throws Exception {
        server = ApiServer.get();
        // The store is cleared before the app is touched, so anything the app requests on startup
        // sees an empty store.
        server.reset(false);
        app = (B2BApp) RuntimeEnvironment.getApplication();
        // B2BApp keeps the first instance ever made; each test has its own application.
        Field instance = B2BApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, app);
        // Outside hosts that the code names (a map site) are reached through the server
        // replacement as their proxy, so that no load leaves this machine.
        URI api = URI.create(app.getContextConfig().getProperty("api_server_url"));
        System.setProperty("http.proxyHost", api.getHost());
        System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
        // Lets answers to requests started during setup arrive before the test begins.
        settle();
    }

    /** Empties the store, so that the next test's application starts against an empty server. */
    @After
    public void emptyServer() throws Exception {
        server.reset(false);
    }

    /** Runs the main looper for a while, so that answers already on their way arrive. */
    public static void settle() {
        // Runs a fixed 300 ms of looper turns; it cannot tell whether anything was pending.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds, while the app's HTTP calls complete. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Gives up after 10 seconds, so a condition that never holds fails the test
                // instead of hanging it.
                throw new AssertionError("timed out");
            }
            // Answers reach the app as messages on the main looper, which Robolectric runs only
            // when told. idle runs them, and the sleep lets the HTTP calls progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has answered a request for the resource and the app has had its answer. */
    protected void waitForServed(String request) {
        waitFor(() -> server.log.contains(request));
        // The log shows that the request was served; settle then lets the app handle the answer.
        settle();
    }

    /** Stores a broker who is logged in, on the server and in the app. */
    protected Map<String, Object> login() {
        // No brokerId is passed, so it is read back from the stored row. The sid matches the one
        // given to the app, so the two sides agree.
        Map<String, Object> broker = server.add("broker", "brokerId", "username", "broker", "password", "123456",
                "name", "王经纪", "cityId", 1101, "cityName", "北京市", "sid", "sid-1");
        LoginBrokerUser user = new LoginBrokerUser();
        user.setBrokerId((Integer) broker.get("brokerId"));
        user.setName("王经纪");
        user.setCityId(1101);
        user.setSid("sid-1");
        app.setLoginUser(user);
        app.setSid("sid-1");
        return broker;
    }
}
