/*
 * Base class for the screen tests. Before each test a new BackendServer is started and SignIn
 * signs the app in as user 101; after each test the server is stopped. The helpers reach a screen
 * the way a user would, through a MainActivity button, and wait for background work by running the
 * main looper in 20 ms steps until a condition holds.
 */
package camera.photo.andvideo.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import camera.photo.andvideo.shoot.Offerbox.MainActivity;
import camera.photo.andvideo.shoot.data.AppPrefs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendServer;
import stubs.SignIn;

/** The app signed in as user 101 against the back-end stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInApp {
    /**
     * A new server per test, so user data that one test changes never reaches the next.
     */
    protected BackendServer server;
    protected Application app;
    protected AppPrefs prefs;

    @Before
    public void signIn() throws Exception {
        server = new BackendServer(0);
        app = RuntimeEnvironment.getApplication();
        SignIn.signIn(app, server, "101");
        // Opened on the same application the screens use, so prefs a test sets before opening a
        // screen are the values that screen reads.
        prefs = new AppPrefs(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps a MainActivity button and starts the screen it asks for. */
    protected <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
        // Builds a fresh MainActivity on every call. Under Robolectric the click only records the
        // started intent, so the target screen is then built from that intent by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails at once if the button leads to a different screen than the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Lets time pass while background work finishes, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each of 20 ms looper time and 20 ms real sleep, so about 10 s of real
        // time before "timed out". The sleep gives network threads time to answer, and the next
        // idle runs the results they posted.
        for (int i = 0; i < 500; i++) {
            // Idling comes first, so work already posted to the main thread runs before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * True only once some dialog has been shown and is no longer showing. Before any dialog exists
     * it is false, so await keeps waiting.
     */
    protected static boolean progressGone() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && !dialog.isShowing();
    }

    /** Waits for an AlertDialog that is not a progress spinner and returns its message. */
    protected static String awaitDialogMessage() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so without this check a spinner would be
        // taken for the message dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static String text(View parent, int id) {
        // Throws if no TextView with this id is inside parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected void setUser(String key, String value) throws Exception {
        // Writes straight into user 101's record on the server, so the next request a screen makes
        // sees the new value.
        server.user("101").put(key, value);
    }
}
