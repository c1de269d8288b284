/*
 * Checks TaskActivity: the limits and done counts it shows and stores from the server's reply, and
 * where its Next button leads depending on the work left and the ad mode in prefs. openTask
 * reaches the screen through MainActivity and waits until its loading dialog closes. next taps
 * Next and returns the activity intent that tap started, or null.
 */
package camera.photo.andvideo.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import camera.photo.andvideo.shoot.Offerbox.ClickActivity;
import camera.photo.andvideo.shoot.Offerbox.TaskActivity;
import camera.photo.andvideo.shoot.Offerbox.ViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TaskActivityTest extends SignedInApp {
    /**
     * Kept so next() and the ad-mode tests drive the same screen instance, including its pause and
     * resume.
     */
    private ActivityController<TaskActivity> controller;

    private TaskActivity openTask() throws Exception {
        controller = open(R.id.task, TaskActivity.class);
        await(SignedInApp::progressGone);
        return controller.get();
    }

    private Intent next() {
        controller.get().findViewById(R.id.nextbtn).performClick();
        // Null when the tap started no activity.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void limitsAndDoneCountsFromTheServerAreShownAndStored() throws Exception {
        // After these two server changes, the expected texts are the server's limits of 3 views, 1
        // install and 2 clicks next to the user's counts. The seconds and rejected count are also
        // checked in prefs.
        setUser("success_view", "2");
        setUser("rejected_install", "1");
        TaskActivity task = openTask();
        View screen = task.getWindow().getDecorView();
        assertEquals("3", text(screen, R.id.txttaskview));
        assertEquals("2", text(screen, R.id.txtsuccessview));
        assertEquals("1", text(screen, R.id.txttaskinstall));
        assertEquals("1", text(screen, R.id.txtsucessinstall));
        assertEquals("2", text(screen, R.id.txttaskclick));
        assertEquals("0", text(screen, R.id.txtsucessclick));
        assertEquals("5", prefs.getViewSecond());
        assertEquals("1", prefs.getRejectedInstall());
        assertEquals("5", prefs.getClickSecond());
    }

    @Test
    public void nextOpensTheViewTaskWithItsSeconds() throws Exception {
        openTask();
        // With no views done, Next goes to ViewActivity, and the intent carries viewsecond 5.
        Intent intent = next();
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("viewsecond", 0));
    }

    @Test
    public void viewsDoneWithClicksOpenOpensClickWithItsSeconds() throws Exception {
        // With all 3 views done, Next goes to ClickActivity with clicksecond 5.
        setUser("success_view", "3");
        openTask();
        Intent intent = next();
        assertEquals(ClickActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("clicksecond", 0));
    }

    @Test
    public void everythingDoneOnlyToastsSuccess() throws Exception {
        // All three counts reach their limits of 3, 1 and 2, so Next starts nothing and only
        // toasts.
        setUser("success_view", "3");
        setUser("success_install", "1");
        setUser("success_click", "2");
        openTask();
        assertNull(next());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedStoredCountsRouteNowhere() throws Exception {
        // "five" cannot be read as a number of seconds. Next then starts nothing and shows no
        // toast at all.
        setUser("view_second", "five");
        openTask();
        assertNull(next());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adModeZeroRoutesAfterTheInterstitialCloses() throws Exception {
        // In ad mode "0" with an interstitial code stored, Next starts nothing at first. The pause
        // and resume act as the ad covering the screen and then closing, after which ViewActivity
        // starts.
        prefs.setInterstialTypeId("0");
        openTask();
        assertNull(next());
        controller.pause().resume();
        assertEquals(ViewActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adModeZeroWithoutAnInterstitialCodeRoutesAtOnce() throws Exception {
        prefs.setInterstialTypeId("0");
        // With the code cleared, Next routes at once instead of waiting for an ad to close.
        prefs.setInterstialAdsCode("");
        openTask();
        assertEquals(ViewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aReplyThatIsNotSuccessLeavesTheScreenAndStoredLimits() throws Exception {
        // With user id 999 the server's reply is not a success. Both the view-limit text and the
        // stored limit must stay as empty as before.
        prefs.setUserId("999");
        TaskActivity task = openTask();
        assertEquals("", text(task.getWindow().getDecorView(), R.id.txttaskview));
        assertEquals("", prefs.getViewLimit());
    }
}
