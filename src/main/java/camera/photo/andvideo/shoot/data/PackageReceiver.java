/*
 * Turns each broadcast it receives into a local "Package_added" broadcast whose "pName" extra
 * holds the package name taken from the intent's data URI.
 */
package camera.photo.andvideo.shoot.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

// Hands the installed package's name on to InstallActivity's receiver, inside the app only.
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // For data "package:com.example.notes" the scheme-specific part is "com.example.notes". An
        // intent with no data makes getData() null, and this line throws.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Package_added").putExtra("pName", intent.getData().getSchemeSpecificPart()));
    }
}
