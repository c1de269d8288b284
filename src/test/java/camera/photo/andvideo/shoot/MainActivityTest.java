/*
 * Checks MainActivity as the launcher: every screen button exists and is shown, the Task button
 * starts TaskActivity, and the notification list fills from the server. The last test detaches and
 * reattaches the notification fragment to rebuild its view, then checks that the reloaded list
 * still holds two items.
 */
package camera.photo.andvideo.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import camera.photo.andvideo.shoot.Offerbox.MainActivity;
import camera.photo.andvideo.shoot.Offerbox.TaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends SignedInApp {

    @Test
    public void launcherShowsEveryScreensButtonAndTaskOpensTask() {
        // Uses the package manager's launch intent, so the test also proves the manifest makes
        // MainActivity the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // These are the same seven ids MainActivity wires. Each must be a Button and actually
        // shown, not just present in the layout.
        for (int id : new int[] {R.id.task, R.id.wallet, R.id.payment, R.id.history, R.id.myteam, R.id.moreapp, R.id.telegram}) {
            assertTrue(main.findViewById(id) instanceof Button && main.findViewById(id).isShown());
        }
        main.findViewById(R.id.task).performClick();
        // performClick runs the listener at once, so the started intent is already recorded when
        // it is read.
        assertEquals(TaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsFromTheServerShowAsRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.notirec);
        // The notifications arrive after background work, so the test waits for exactly two rows
        // instead of reading right after setup.
        await(() -> rows.getChildCount() == 2);
        assertEquals("2026-12-01 09:30", text(rows.getChildAt(0), R.id.datetime));
        assertEquals("Payouts are sent within two days.", text(rows.getChildAt(1), R.id.notification));
    }

    @Test
    public void notificationsReloadedWithANewViewShowOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ((RecyclerView) main.findViewById(R.id.notirec)).getChildCount() == 2);
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment notifications = fragments.findFragmentById(R.id.container);
        // Detaching and then attaching destroys and recreates the fragment's view but keeps the
        // fragment. commitNow applies each step immediately, so the load runs again before the
        // next line.
        fragments.beginTransaction().detach(notifications).commitNow();
        fragments.beginTransaction().attach(notifications).commitNow();
        RecyclerView rows = main.findViewById(R.id.notirec);
        await(() -> rows.getAdapter() != null);
        // A count of 2 rather than 4 shows that the second reply replaced the list instead of
        // being appended to the first.
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
