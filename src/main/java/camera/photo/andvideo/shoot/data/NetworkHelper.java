/*
 * Tells whether the device has a connected network right now by asking ConnectivityManager for its
 * active network. isNetworkAvailable is the same check under another name.
 */
package camera.photo.andvideo.shoot.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {
    private Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both give false
        // rather than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }
}
