/*
 * Reaches the History, My Team and More App screens through MainActivity's buttons and checks what
 * their lists show for the signed-in user. awaitList opens a screen and waits until either its
 * list has rows or its message view has text, so each test can then assert whichever outcome it
 * expects. The More App tests also tap a grid cell with synthesized touch events, then check the
 * ACTION_VIEW intent it starts or the toast shown when nothing can open the link.
 */
package camera.photo.andvideo.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import camera.photo.andvideo.shoot.Offerbox.HistoryActivity;
import camera.photo.andvideo.shoot.Offerbox.MoreAppActivity;
import camera.photo.andvideo.shoot.Offerbox.MyTeamActivity;
import camera.photo.andvideo.shoot.data.ApiClient;
import camera.photo.andvideo.shoot.data.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.SignIn;

/** History, My Team and More App: rows from the server, or the message when there are none. */
public class ListScreensTest extends SignedInApp {

    /**
     * message 0 means the screen has no message view to watch, so only the appearance of rows ends
     * the wait.
     */
    private View awaitList(int button, Class<? extends android.app.Activity> screen, int list, int message)
            throws Exception {
        View shown = open(button, screen).get().getWindow().getDecorView();
        RecyclerView rows = shown.findViewById(list);
        // Either outcome ends the wait. The message != 0 test comes first, so text() is never
        // asked for id 0, which would find no view and throw.
        await(() -> rows.getChildCount() > 0 || (message != 0 && !text(shown, message).isEmpty()));
        return shown;
    }

    @Test
    public void historyShowsEachPayoutRow() throws Exception {
        // Creates one payout record for user 101 straight through ApiClient, with method "1",
        // contact "9000000101" and amount "5", so the history list has a row. Empty strings are
        // sent for both headers.
        new ApiClient(app).postRequest(server.baseUrl() + Constants.rechargeRequestEndpoint,
                new ArrayList<>(Arrays.asList(Constants.historyUserIdKey, Constants.methodKey, Constants.contactKey, Constants.amountKey)),
                new ArrayList<>(Arrays.asList("101", "1", "9000000101", "5")), "", "");
        View row = ((RecyclerView) awaitList(R.id.history, HistoryActivity.class, R.id.historyrec, R.id.settxt)
                .findViewById(R.id.historyrec)).getChildAt(0);
        assertEquals("1", text(row, R.id.method));
        // The record's date is set when the server stores it, so the expected value is today's
        // date in yyyy-MM-dd, computed rather than written in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.date));
        // "Asha" and "Pending" were not in the posted form, so they come from the server's own
        // record for user 101.
        assertEquals("Asha", text(row, R.id.name));
        assertEquals("9000000101", text(row, R.id.contact));
        assertEquals("Pending", text(row, R.id.status));
        assertEquals("5", text(row, R.id.amount));
    }

    @Test
    public void anEmptyHistorySaysSo() throws Exception {
        // Nothing is posted first, so user 101 has no history and the screen shows its empty
        // message instead of rows.
        View shown = awaitList(R.id.history, HistoryActivity.class, R.id.historyrec, R.id.settxt);
        assertEquals("No Record In History", text(shown, R.id.settxt));
    }

    @Test
    public void myTeamShowsEachReferredUser() throws Exception {
        RecyclerView rows = awaitList(R.id.myteam, MyTeamActivity.class, R.id.teamrec, R.id.msg).findViewById(R.id.teamrec);
        // awaitList returns as soon as one row exists. This second wait makes sure both referred
        // users are laid out before row 1 is read.
        await(() -> rows.getChildCount() == 2);
        assertEquals("Ravi", text(rows.getChildAt(0), R.id.uname));
        assertEquals("9000000103", text(rows.getChildAt(1), R.id.ucontect));
    }

    @Test
    public void anEmptyTeamShowsTheServersMessage() throws Exception {
        // Signs in as user 102, whose team is empty, replacing the user 101 sign-in done before
        // each test.
        SignIn.signIn(RuntimeEnvironment.getApplication(), server, "102");
        View shown = awaitList(R.id.myteam, MyTeamActivity.class, R.id.teamrec, R.id.msg);
        assertEquals("No one has joined your team yet", text(shown, R.id.msg));
    }

    private RecyclerView tapSecondMoreApp() throws Exception {
        // 0 as the message id, because this screen is only ever awaited on its rows.
        RecyclerView rows = awaitList(R.id.moreapp, MoreAppActivity.class, R.id.moreapprec, 0).findViewById(R.id.moreapprec);
        await(() -> rows.getChildCount() == 3);
        View second = rows.getChildAt(1);
        // Waits for Picasso to deliver the logo, so the cell has its final size before its centre
        // is worked out.
        await(() -> ((ImageView) second.findViewById(R.id.logo)).getDrawable() != null);
        // getLeft and getTop are relative to the RecyclerView, so this is the cell's centre in the
        // list's own coordinates, where the events are dispatched.
        float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point reach the list the way a finger tap
        // would, instead of calling performClick on the cell.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return rows;
    }

    @Test
    public void moreAppsShowAGridOfNamesAndLogosAndATapOpensTheLink() throws Exception {
        RecyclerView rows = tapSecondMoreApp();
        // The grid has three columns, and the second cell of the three is "Weather".
        assertEquals(3, ((StaggeredGridLayoutManager) rows.getLayoutManager()).getSpanCount());
        assertEquals("Weather", text(rows.getChildAt(1), R.id.app_name));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/apps/weather", opened.getDataString());
    }

    @Test
    public void aLinkThatNoAppOpensIsToldInsteadOfCrashing() throws Exception {
        // With checkActivities on, startActivity throws when no activity resolves the intent,
        // which drives the screen into its unopenable-link path.
        shadowOf(app).checkActivities(true);
        tapSecondMoreApp();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
