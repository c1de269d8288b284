/*
 * Follows each task screen from the intent TaskActivity's Next produces. ViewActivity reports a
 * view after its seconds, ClickActivity reports a click after a banner tap and its seconds, and
 * InstallActivity reports a package install after a banner tap. Some tests hold the background
 * request with ShadowPausedAsyncTask.overrideExecutor and run it after the screen has stopped or
 * been left, checking that the server still counts it while the screen changes no state and shows
 * no dialog.
 */
package camera.photo.andvideo.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import camera.photo.andvideo.shoot.Offerbox.ClickActivity;
import camera.photo.andvideo.shoot.Offerbox.InstallActivity;
import camera.photo.andvideo.shoot.Offerbox.TaskActivity;
import camera.photo.andvideo.shoot.Offerbox.ViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The view, click and install screens, each reached from Task's Next. */
public class TaskScreensTest extends SignedInApp {

    /**
     * The done-view count alone picks the route in these tests: "0" leads to View, "1" to Click
     * and "2" to Install.
     */
    private Intent routeAfterViews(String doneViews, Class<?> expected) throws Exception {
        setUser("success_view", doneViews);
        ActivityController<TaskActivity> task = open(R.id.task, TaskActivity.class);
        await(SignedInApp::progressGone);
        task.get().findViewById(R.id.nextbtn).performClick();
        Intent intent = shadowOf(task.get()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aViewIsReportedAfterItsSecondsAndTheScreenCloses() throws Exception {
        Intent intent = routeAfterViews("0", ViewActivity.class);
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        // Advances 5 s of looper time, the viewsecond the intent carried, so the view timer fires
        // and the report is sent.
        idleFor(5);
        await(view::isFinishing);
        // The view is counted both in prefs and in the server's record, each going from nothing to
        // "1".
        assertEquals("1", prefs.getSuccessView());
        assertEquals("1", server.user("101").getString("success_view"));
    }

    @Test
    public void aViewReplyArrivingWhileStoppedIsIgnored() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // The executor only collects tasks, so the view report waits until the test runs it by
        // hand.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<ViewActivity> view = Robolectric.buildActivity(ViewActivity.class,
                new Intent(app, ViewActivity.class).putExtra("viewsecond", 5)).setup();
        idleFor(5);
        view.pause().stop();
        // The held report runs only after the screen has stopped. The server counts the view, but
        // the stopped screen neither finishes nor stores the count.
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", server.user("101").getString("success_view"));
        assertFalse(view.get().isFinishing());
        assertEquals("", prefs.getSuccessView());
    }

    @Test
    public void aBannerTapStartsTheClickTimerAndTheClickIsReported() throws Exception {
        Intent intent = routeAfterViews("1", ClickActivity.class);
        ClickActivity click = Robolectric.buildActivity(ClickActivity.class, intent).setup().get();
        ((LinearLayout) click.findViewById(R.id.adstop)).getChildAt(0).performClick();
        // Waits exactly the clicksecond from the intent, reading 0 if it is missing.
        idleFor(intent.getIntExtra("clicksecond", 0));
        assertEquals("You earned 0.20", awaitDialogMessage());
        assertEquals("1", server.user("101").getString("success_click"));
    }

    /**
     * Builds InstallActivity and taps its bottom banner. Any extra broadcasts are sent next, then
     * the package-added broadcast for com.example.notes, and one idle lets the receivers handle
     * them in that order.
     */
    private InstallActivity installThroughBanner(Intent intent, Intent... before) {
        InstallActivity install = Robolectric.buildActivity(InstallActivity.class, intent).setup().get();
        ((LinearLayout) install.findViewById(R.id.insbottom)).getChildAt(0).performClick();
        for (Intent broadcast : before) {
            app.sendBroadcast(broadcast);
        }
        // PackageReceiver reads the package name from this "package:" data URI.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        return install;
    }

    @Test
    public void anInstallAfterABannerTapIsHandedOnAndReportedWithItsSize() throws Exception {
        installThroughBanner(routeAfterViews("2", InstallActivity.class));
        assertEquals("You earned 1.00", awaitDialogMessage());
        assertEquals("Your install is counted", ShadowToast.getTextOfLatestToast());
        // The server keeps each reported package with its size, here 10.0, under the user's
        // installed map.
        assertEquals("10.0", server.user("101").getJSONObject("installed").getString("com.example.notes"));
        assertEquals("1", server.user("101").getString("success_install"));
    }

    @Test
    public void anotherAppsBroadcastIsNotReportedAsAnInstall() throws Exception {
        // A "Package_added" broadcast naming com.example.fake is sent globally before the real
        // install. That name must never reach the server.
        installThroughBanner(new Intent(app, InstallActivity.class),
                new Intent("Package_added").putExtra("pName", "com.example.fake"));
        assertEquals("You earned 1.00", awaitDialogMessage());
        assertFalse(server.user("101").getJSONObject("installed").has("com.example.fake"));
    }

    @Test
    public void anInstallReplyAfterLeavingShowsNoDialog() throws Exception {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        InstallActivity install = installThroughBanner(new Intent(app, InstallActivity.class));
        // Leaves the screen before the held report runs. The toast still appears once the report
        // runs, but no dialog is shown.
        install.onBackPressed();
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your install is counted", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPackageReportedBeforeIsRejected() throws Exception {
        // Marks com.example.notes as reported earlier with size 4.0, so this install is a repeat.
        // The server rejects it and raises rejected_install to 1.
        server.user("101").getJSONObject("installed").put("com.example.notes", "4.0");
        installThroughBanner(new Intent(app, InstallActivity.class));
        assertEquals("This app was already installed", awaitDialogMessage());
        assertEquals("Install rejected: com.example.notes was reported before", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.user("101").getString("rejected_install"));
    }
}
