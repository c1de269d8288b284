/*
 * Checks the join link in TelegramActivity: a click starts an activity whose data is the Telegram
 * store page while no package named org.telegram.messenger is installed, and the t.me link once it
 * is.
 */
package camera.photo.andvideo.shoot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import camera.photo.andvideo.shoot.Offerbox.TelegramActivity;

import org.junit.Test;

public class TelegramActivityTest extends SignedInApp {

    @Test
    public void theLinkOpensTheStoredLinkWithTelegramInstalledElseItsStorePage() {
        TelegramActivity telegram = open(R.id.telegram, TelegramActivity.class).get();
        telegram.findViewById(R.id.tvJoinLink).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.telegram.messenger",
                shadowOf(app).getNextStartedActivity().getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.telegram.messenger";
        // The package is installed after the screen has opened, on the same activity, so the
        // second result shows the check runs at each click.
        shadowOf(app.getPackageManager()).installPackage(installed);
        telegram.findViewById(R.id.tvJoinLink).performClick();
        assertEquals("https://t.me/example_channel", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
