package pts.PhoneGap.namespace_2952;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.WebApiStandIn;

/** Starts the web API stand-in where app_domain points, and the app as the launcher would. */
public final class AppTestSupport {
    /**
     * Shared by every test in this JVM, so the server is started at most once.
     */
    private static WebApiStandIn api;

    public static synchronized String apiAddress() throws Exception {
        // app_domain has the form host:port, and the port is whatever follows the first colon;
        // "host:8080" gives 8080.
        String domain = RuntimeEnvironment.getApplication().getString(R.string.app_domain);
        if (api == null) {
            try {
                api = WebApiStandIn.start(Integer.parseInt(domain.substring(domain.indexOf(':') + 1)));
            } catch (BindException e) {
                // already started by another sandbox of this JVM
            }
        }
        return "http://" + domain;
    }

    /** A GET to the stand-in's own inputs (/push, /release). */
    public static String callApi(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(apiAddress() + pathAndQuery).openStream()) {
            // The \A delimiter returns the whole body as one string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static MainActivity startMain() throws Exception {
        // The server must be listening before the activity starts, because its first requests go
        // out during setup.
        apiAddress();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** How many live threads run code of a class whose name ends so. */
    public static long threadsIn(String className) {
        // Counts a thread if any frame in its stack belongs to a class whose name ends with the
        // given name.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().endsWith(className))).count();
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Idling before each check runs the handler messages that worker threads have posted. The
        // 50 ms sleep lets those threads make progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("condition not met in 20 s");
            Thread.sleep(50);
        }
    }
}
