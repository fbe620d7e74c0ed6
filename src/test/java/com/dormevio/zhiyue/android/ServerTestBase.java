package com.dormevio.zhiyue.android;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the server stand-in, started in-process at the app's
 * R.string.server_root and seeded from the test resource that seed() names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StubServer server;

    protected String seed() {
        return "seed.json";
    }

    @Before
    public void startServer() throws Exception {
        // Only the port of server_root is used. The server listens there with the seed's data and
        // serves images from the given folder.
        server = StubServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.server_root)).getPort(),
                read(seed()), new File("stubs/server/images"));
    }

    protected static String read(String resource) throws Exception {
        try (InputStream in = ServerTestBase.class.getClassLoader().getResourceAsStream(resource)) {
            // getResourceAsStream gives null for a missing resource, so a wrong seed name stops
            // here with a NullPointerException.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the main looper until the condition holds, while the app's background work goes on.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of at least 20 ms each, so about ten seconds or more before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling first runs posted callbacks, so the condition sees what they did.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
