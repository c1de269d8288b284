package camera.photo.andvideo.shoot.Offerbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.Toast;

import camera.photo.andvideo.shoot.R;
import camera.photo.andvideo.shoot.data.ApiClient;
import camera.photo.andvideo.shoot.data.AppPrefs;
import camera.photo.andvideo.shoot.data.Constants;
import camera.photo.andvideo.shoot.data.CryptoHelper;
import camera.photo.andvideo.shoot.data.NetworkHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickActivity extends AppCompatActivity {

    private String dialogMessage;

    private boolean adOpened=false;
    private boolean adShown=false;
    private CountDownTimer countDownTimer;
    private Context context;
    private int seconds;
    private LinearLayout topAdContainer;
    private LinearLayout bottomAdContainer;
    private NetworkHelper connectionDetector;
    private AppPrefs prefs;
    private ApiClient apiClient;
    private CryptoHelper cryptoHelper;
    private String userName;
    private String userId;
    private String serverUrl,count,hashSource,adsId,adUnitId;
    private AdView topAdView,bottomAdView;
    ArrayList<String> keys = new ArrayList<String>();
    ArrayList<String> values = new ArrayList<String>();

    public void startAdTimer(){
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

            @Override
            public void onFinish() {

                try {
                    if (connectionDetector.isConnected()) {
                        new ClickSubmitTask().execute();
                        Toast.makeText(ClickActivity.this, "Done...", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(ClickActivity.this, "network is not available", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(!adShown && countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_activity);
        getSupportActionBar().setTitle("Click");
        context=this;
        connectionDetector=new NetworkHelper(this);
        prefs=new AppPrefs(this);
        apiClient = new ApiClient(context);
        cryptoHelper=new CryptoHelper();
        topAdContainer = findViewById(R.id.adstop);
        bottomAdContainer = findViewById(R.id.adsbottom);
        adUnitId=prefs.getAdsCode();
        serverUrl=prefs.getDecrypted();
        count=prefs.getCount();
        Bundle bundle = getIntent().getExtras();

        seconds= bundle.getInt("clicksecond");

        if (connectionDetector.isConnected()) {

            if(!prefs.getAdsCode().equalsIgnoreCase("")) {
                topAdView = new AdView(this);
                topAdView.setAdSize(AdSize.BANNER);
                topAdView.setAdUnitId(adUnitId);
                topAdContainer.addView(topAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                topAdView.loadAd(adRequest);
            }


            if(!prefs.getAdsCode().equalsIgnoreCase("")) {
                bottomAdView = new AdView(this);
                bottomAdView.setAdSize(AdSize.BANNER);
                bottomAdView.setAdUnitId(adUnitId);
                bottomAdContainer.addView(bottomAdView);

                AdRequest adRequest = new AdRequest.Builder().build();
                bottomAdView.loadAd(adRequest);
            }
        }

        userId = prefs.getUserId();
        userName = prefs.getName();
        adsId=prefs.getAdsId();
        // hashed and sent along with the click request
        hashSource=getResources().getString(R.string.cam)+userId+getResources().getString(R.string.pht)+userName;
        if (topAdView != null) {
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adOpened=true;
                if(!adShown) {
                    adShown =true;
                    startAdTimer();
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }
        });
        }
        if (bottomAdView != null) {
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adOpened=true;
                if(!adShown) {
                    adShown =true;
                    startAdTimer();
                }
            }

            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
            }
        });
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed=false;
    }
    private boolean resumed=false;
    @Override
    protected void onResume() {
        super.onResume();
        resumed=true;
    }
    @Override
    public void onStop() {
        super.onStop();
        if(!adShown && countDownTimer!=null) {
            countDownTimer.cancel();

            countDownTimer=null;
        }
    }
    public class ClickSubmitTask extends AsyncTask<Void, Void, Void> {

        String result="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String hash=prefs.hash(hashSource);
            keys.add(Constants.adsUserIdKey);
            values.add(userId);
            keys.add(Constants.settingIdKey);
            values.add("2");
            keys.add(Constants.adsIdKey);
            values.add(adsId);
            keys.add(Constants.statusKey);
            values.add("1");
            keys.add(Constants.packageKey);
            values.add("");
            keys.add(Constants.installSizeKey);
            values.add("");
            keys.add(Constants.countKey);
            values.add(count);
            keys.add(Constants.checkKey);
            values.add(hash);
            result=  apiClient.postRequest(serverUrl+Constants.moreDataEndpoint,keys,values,cryptoHelper.generateRandomKey(context),
                    prefs.getSixRandom());


            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if(result != null && resumed) {
                    if(!result.equalsIgnoreCase("")) {
                        JSONObject object = new JSONObject(result);
                        String SuccessStatus = object.getString("Success");
                        if (SuccessStatus.equalsIgnoreCase("True")) {
                            dialogMessage= object.getString("dialog_msg");
                        } else {
                            dialogMessage= object.getString("dialog_msg");
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(
                                ClickActivity.this);
                        builder.setMessage(dialogMessage);
                        builder.setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        try {
                            if (resumed && alert != null) {

                                alert.show();

                            }
                        } catch (Exception e) {
                        }
                    }
                }

            } catch (JSONException e) {
                Toast.makeText(ClickActivity.this, "Server reply could not be read", Toast.LENGTH_LONG).show();
            }
        }

    }
}
