package zhx.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

import backend.StandInBackend;

/**
 * The stand-in backend for the tests, and the steps they share: waiting for its answers, signing
 * in, typing, and picking on a screen that was started for a result.
 */
public final class TestSteps {

    private TestSteps() {
    }

    /**
     * Starts the backend on a free loopback port, once a JVM, and points the app at it.
     */
    public static void start() throws IOException {
        if (System.getProperty("zhx.server") == null) {
            HttpServer server = StandInBackend.start(0);
            System.setProperty("zhx.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in as user through LoginActivity.
     */
    public static void signIn(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_name, user);
        type(login, R.id.et_login_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }

    /**
     * Opens the screen that from started for a result, lets choose act on it, hands its result
     * back to from and returns it.
     */
    @SuppressWarnings("unchecked")
    public static Activity pick(Activity from, Consumer<Activity> choose) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity picker;
        try {
            picker = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        choose.accept(picker);
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
