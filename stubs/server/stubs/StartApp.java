// Stand-in for the app's host: Robolectric runs the app here. It starts the back-end stand-in,
// signs in through the sign-in stand-in, launches MainActivity as a user would, and prints what
// the screen shows. Run by README's start command; it is not part of the test run.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import camera.photo.andvideo.shoot.Offerbox.MainActivity;
import camera.photo.andvideo.shoot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(0);
        try {
            SignIn.signIn(RuntimeEnvironment.getApplication(), server, "101");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView rows = activity.findViewById(R.id.notirec);
            for (int i = 0; i < 500 && rows.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== The screen shows ==");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            String text = ((TextView) view).getText().toString();
            System.out.println(view instanceof Button ? "[" + text + "]" : text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
