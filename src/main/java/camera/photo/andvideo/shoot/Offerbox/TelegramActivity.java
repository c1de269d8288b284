package camera.photo.andvideo.shoot.Offerbox;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera.photo.andvideo.shoot.R;
import camera.photo.andvideo.shoot.data.AppPrefs;
import camera.photo.andvideo.shoot.data.NetworkHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Screen with a link. It opens the stored Telegram link when the Telegram app is installed and its
 * store page otherwise.
 */
public class TelegramActivity extends AppCompatActivity {
    private Context context;
    private LinearLayout bottomContainer,topContainer;
    private NetworkHelper networkChecker;
    private AppPrefs settings;
    private AdView topAdView,bottomAdView;
    private TextView joinLinkView;

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed. Flags 0
     * asks for no extra data.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public void addTopAd() {
        topAdView = new AdView(this);
        topAdView.setAdSize(AdSize.BANNER);

        topAdView.setAdUnitId(settings.getAdsCode());

        topContainer.addView(topAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);
    }

    public void addBottomAd() {
        bottomAdView = new AdView(this);
        bottomAdView.setAdSize(AdSize.BANNER);

        bottomAdView.setAdUnitId(settings.getAdsCode());
        bottomContainer.addView(bottomAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        bottomAdView.loadAd(adRequest);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram);
        getSupportActionBar().setTitle("Telegram");
        networkChecker=new NetworkHelper(this);
        context=this;
        settings=new AppPrefs(context);
        bottomContainer=findViewById(R.id.linearlayout);
        topContainer=findViewById(R.id.toplinearlayout);
        joinLinkView=findViewById(R.id.tvJoinLink);

        // Banners are added whenever connected, without checking that an ad code is stored, unlike
        // the other screens.
        if (networkChecker.isConnected()){
            addBottomAd();
            addTopAd();
        }
        joinLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean app_installed = isPackageInstalled(context, "org.telegram.messenger");
                if(app_installed){
                    try {
                        // The link comes from AppPrefs.getLink and is opened with ACTION_VIEW, so
                        // whichever app handles that URI receives it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getLink())));
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();
                    }
                }else {
                    try {
                        // Telegram is not installed, so the Telegram app's store listing is
                        // opened.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger")));
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

    }
}
