/*
 * Launcher screen: the button ids and activity classes are paired by position, and each button
 * gets a listener that starts its activity. A NotificationFragment goes into the container only on
 * first creation.
 */
package camera.photo.andvideo.shoot.Offerbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import camera.photo.andvideo.shoot.R;

/**
 * The start: one button for each screen, and the notifications below them.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both arrays are matched by index, so a new screen needs its button id and its class at
        // the same position in each. A shorter screens array makes the loop throw.
        int[] buttons = {R.id.task, R.id.wallet, R.id.payment, R.id.history, R.id.myteam, R.id.moreapp, R.id.telegram};
        Class<?>[] screens = {TaskActivity.class, WalletActivity.class, PaymentActivity.class, HistoryActivity.class,
                MyTeamActivity.class, MoreAppActivity.class, TelegramActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each anonymous listener captures its own class rather
            // than the changing loop index.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the earlier fragment itself. Adding again would stack a second
        // NotificationFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NotificationFragment()).commit();
        }
    }
}
