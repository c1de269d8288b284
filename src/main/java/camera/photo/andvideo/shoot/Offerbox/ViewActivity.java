/*
 * Makes the user stay on a screen for the number of seconds given in the "viewsecond" extra, then
 * reports the view. onCreate reads prefs, adds banner ads, builds hashSource and calls start().
 * start() runs a CountDownTimer whose onFinish launches SubmitTask when online and not finishing.
 * SubmitTask posts the view data to the more-data endpoint. On a "Success" reply while the screen
 * is still resumed, it stores total_cnt and closes the activity. onStop and onBackPressed cancel
 * the timer, so leaving early sends nothing.
 */
package camera.photo.andvideo.shoot.Offerbox;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera.photo.andvideo.shoot.R;
import camera.photo.andvideo.shoot.data.ApiClient;
import camera.photo.andvideo.shoot.data.AppPrefs;
import camera.photo.andvideo.shoot.data.Constants;
import camera.photo.andvideo.shoot.data.CryptoHelper;
import camera.photo.andvideo.shoot.data.NetworkHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewActivity extends AppCompatActivity {

    private String hashSource;
    ArrayList<String> paramNames = new ArrayList<>();
    ArrayList<String> paramValues = new ArrayList<>();
    private LinearLayout topLayout, bottomLayout;
    private String baseUrl;
    private String adsId;
    private String userId;
    private String userName;
    /**
     * Read from prefs once in onCreate and sent unchanged as the count field.
     */
    private String count;
    private TextView viewText;
    private String ad;
    /**
     * timerStarted becomes true once start() runs; resumed is true only while the screen is in the
     * foreground.
     */
    private boolean timerStarted = false,resumed=false;
    private Context ctx;
    private CountDownTimer countDownTimer;
    private AdView adView, adViewtop;
    private CryptoHelper cy;
    private ApiClient jc;
    private AppPrefs p1;
    private NetworkHelper nh;
    /**
     * Whole seconds the timer waits before reporting.
     */
    private int second;

    // Reports the view to the server once the required viewing time has passed.
    public void start() {
        timerStarted = true;
        // For example, second = 30 gives 30000 ms with a tick every 1000 ms; the ticks do nothing,
        // and only onFinish acts.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long milisec) {


            }

            @Override
            public void onFinish() {


                try {
                    // Offline at the end, the view is not reported and the timer is not started
                    // again.
                    if (nh.isNetworkAvailable() == false) {

                        Toast.makeText(ViewActivity.this, "network is not available", Toast.LENGTH_LONG).show();

                    }
                    else
                    {
                        // Skips the request if the activity is already closing, for example after
                        // a back press near the end of the countdown.
                        if (!ViewActivity.this.isFinishing()) {
                            new SubmitTask().execute();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting the field to null makes the later check in onStop skip a second cancel.
        if (timerStarted && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_activity);
        getSupportActionBar().setTitle("View");
        ctx = this;
        nh = new NetworkHelper(this);
        p1 = new AppPrefs(this);
        jc = new ApiClient(ctx);
        cy = new CryptoHelper();
        bottomLayout = findViewById(R.id.linads);
        topLayout = findViewById(R.id.linadstop);
        viewText = findViewById(R.id.view_fragment);
        ad = p1.getAdsCode();
        baseUrl = p1.getDecrypted();
        count = p1.getCount();
        // If the extra is absent, getInt returns 0 and the timer finishes almost at once.
        second = getIntent().getExtras().getInt("viewsecond");
        if (nh.isNetworkAvailable()) {
            // Both banners are built only when the ad code is not empty and use the same unit id.
            if (!p1.getAdsCode().equalsIgnoreCase("")) {
                adViewtop = new AdView(this);
                adViewtop.setAdSize(AdSize.BANNER);
                adViewtop.setAdUnitId(ad);
                topLayout.addView(adViewtop);
                AdRequest adRequest = new AdRequest.Builder().build();
                adViewtop.loadAd(adRequest);
            }
            if (!p1.getAdsCode().equalsIgnoreCase("")) {
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(ad);
                bottomLayout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }


        userId = p1.getUserId();
        userName = p1.getName();
        adsId = p1.getAdsId();
        // Two string resources are placed around the user id and name; the result is passed to
        // p1.hash in SubmitTask.
        hashSource = getResources().getString(R.string.cam) + userId + getResources().getString(R.string.pht) + userName;

        // The timer starts here and not in onResume, so after onStop cancels it, returning to the
        // screen does not start it again.
        start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       resumed=false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed=true;

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here means a view counts only if the screen stays visible for the whole
        // countdown.
        resumed = false;

        if (timerStarted && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public class SubmitTask extends AsyncTask<Void, Void, Void> {
        String res = "";

        @Override


        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // When the activity is finishing, no post is made; res stays "", and onPostExecute
            // does nothing.
            if (!ViewActivity.this.isFinishing()) {
                String hash = p1.hash(hashSource);
                // Fields are added in pairs: setting id "0", status "1", empty package and install
                // size, then the count from prefs and the hash under the check key.
                paramNames.add(Constants.adsUserIdKey);
                paramValues.add(userId);
                paramNames.add(Constants.settingIdKey);
                paramValues.add("0");
                paramNames.add(Constants.adsIdKey);
                paramValues.add(adsId);
                paramNames.add(Constants.statusKey);
                paramValues.add("1");
                paramNames.add(Constants.packageKey);
                paramValues.add("");
                paramNames.add(Constants.installSizeKey);
                paramValues.add("");
                paramNames.add(Constants.countKey);
                paramValues.add(count);
                paramNames.add(Constants.checkKey);
                paramValues.add(hash);
                res = jc.postRequest(baseUrl + Constants.moreDataEndpoint, paramNames, paramValues,cy.getKey(ctx), p1.getSixRandom());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // resumed is true only between onResume and onStop or onDestroy. A reply that
                // arrives while the screen is hidden is ignored, and the activity stays open.
                if (res != null && resumed ) {

                    // An empty reply is ignored and the screen stays open.
                    if (!res.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(res);
                        if (json.getString("Success").equalsIgnoreCase("True")) {
                            // total_cnt is optional, and the stored value changes only when the
                            // reply carries it.
                            if(json.has("total_cnt")){
                                p1.setSuccessView(json.getString("total_cnt"));
                            }

                            // Closes only on success; on any other reply the screen stays with its
                            // timer already spent.
                            finish();


                        }


                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
