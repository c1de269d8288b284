package camera.photo.andvideo.shoot.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Hands the installed package's name on to InstallActivity's receiver.
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("Package_added").putExtra("pName", intent.getData().getSchemeSpecificPart()));
    }
}
