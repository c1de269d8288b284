package camera.photo.andvideo.shoot.Offerbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the view, install and click limits fetched from the server. Sends the user to the next
 * task screen, optionally after an interstitial.
 */
public class TaskActivity extends AppCompatActivity {
    private Context context;
    ArrayList<String> paramNames = new ArrayList<String>();
    ArrayList<String> paramValues = new ArrayList<String>();
    private String taskKey, userCode, accountCode, adsId, typeId, adMode;
    private TextView taskViewText, successViewText, installViewText, successInstallText,
            taskClickText, successClickText;
    private Button nextButton;
    private NetworkHelper networkChecker;
    private AppPrefs settings;
    private ApiClient apiClient;
    private int viewSeconds, installSeconds, clickSeconds,
            viewsDone, installsDone, clicksDone, installsRejected,
            totalCount, installTotal, successInstalls, rejectedInstalls;
    private String viewLimit, viewCntCsv, viewClickCsv, installLimit, clickLimit, baseUrl;
    private String[] installLimits, clickLimits;

    private InterstitialAd interstitialAd;

    /**
     * reloadOnResume makes onResume refetch the limits. showAdOnResume makes onResume route to the
     * next task after an interstitial closes.
     */
    private boolean reloadOnResume = true;
    private boolean showAdOnResume = false;

    private CryptoHelper cryptoHelper;
    private ProgressDialog progressDialog;
    private AdView topAdView, bottomAdView;
    private LinearLayout topContainer, bottomContainer;
    /**
     * Set by the interstitial listener. A failed load makes the next tap build a fresh ad.
     */
    private boolean adFailed = false;

    private void loadTask() {
        try {
            // When offline, nothing is fetched and no message is shown.
            if (networkChecker.isConnected()) {
                showProgress("Wait.....");
                new TaskLoader().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private InterstitialAd createInterstitial() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(settings.getInterstialAdsCode());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad triggers onResume, and these flags make it route to the next task
                // instead of refetching. A new ad is requested for the next tap.
                reloadOnResume = false;
                reloadInterstitial();
                showAdOnResume = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adFailed = true;
            }

            @Override
            public void onAdLoaded() {
                adFailed = false;
            }
        });
        return ad;
    }

    private void loadInterstitial() {
        if (!settings.getInterstialAdsCode().equalsIgnoreCase("")) {
            try {
                // No request is made while one is pending or an ad is already waiting, so taps do
                // not stack loads.
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    AdRequest request = new AdRequest.Builder().build();
                    interstitialAd.loadAd(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showInterstitial() {
        // With no interstitial code stored, a tap in ad mode "0" routes directly.
        if (!settings.getInterstialAdsCode().equalsIgnoreCase("")) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adFailed) {
                        reloadInterstitial();
                    }
                    routeNextTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            routeNextTask();
        }
    }

    private void reloadInterstitial() {
        if (!settings.getInterstialAdsCode().equalsIgnoreCase("")) {
            try {
                // A new instance is built each time rather than reloading the old one.
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Picks the next task from stored counts. getViewLimit, getInstallLimit and getClickLimit hold
     * the server's limits. getSuccess* and getRejectedInstall hold work already done. An empty or
     * non-numeric stored value throws, and the catch below fetches the limits again.
     */
    public void routeNextTask() {
        try {

            viewSeconds = Integer.parseInt(settings.getViewSecond());
            installSeconds = Integer.parseInt(settings.getInstallSecond());
            clickSeconds = Integer.parseInt(settings.getClickSecond());

            viewsDone = Integer.parseInt(settings.getSuccessView());
            installsDone = Integer.parseInt(settings.getSuccessInstall());
            clicksDone = Integer.parseInt(settings.getSuccessClick());
            installsRejected = Integer.parseInt(settings.getRejectedInstall());
            // Running total of finished work, e.g. 3 views + 2 installs + 1 click + 1 rejected
            // install = 7, saved through setCount.
            totalCount = viewsDone + installsDone + clicksDone +
                    installsRejected;
            settings.setCount(String.valueOf(totalCount));
            viewLimit = settings.getViewLimit();
            installLimit = settings.getInstallLimit();
            clickLimit = settings.getClickLimit();

            // When all three limits are reached, only a toast is shown. Installs count successful
            // plus rejected, e.g. a limit of 5 against 2 + 1 = 3 is still open.
            if (Integer.parseInt(viewLimit) <= viewsDone &&
                    Integer.parseInt(installLimit) <= installsDone + installsRejected &&
                    Integer.parseInt(clickLimit) <= clicksDone) {
                Toast.makeText(TaskActivity.this, "Success", Toast.LENGTH_SHORT).show();
            } else {

                // The total is matched as a string against values split from getViewClick
                // (clickLimits) or getViewCnt (installLimits). E.g. a total of 7 with "7,14" picks
                // the click task if clicks are still open. Click is tried before install.
                if (Arrays.asList(clickLimits).contains(String.valueOf(totalCount)) &&
                        Integer.parseInt(clickLimit) > clicksDone) {
                    Intent clickIntent = new Intent(TaskActivity.this, ClickActivity.class);
                    clickIntent.putExtra("clicksecond", clickSeconds);
                    startActivity(clickIntent);
                } else if (Arrays.asList(installLimits).contains(String.valueOf(totalCount)) &&
                        Integer.parseInt(installLimit) > installsDone + installsRejected) {
                    Intent installIntent = new Intent(TaskActivity.this, InstallActivity.class);
                    installIntent.putExtra("installsecond", installSeconds);
                    startActivity(installIntent);
                } else if (Integer.parseInt(viewLimit) == viewsDone ||
                        Integer.parseInt(viewLimit) <= viewsDone) {

                    if (Integer.parseInt(clickLimit) != clicksDone &&
                            Integer.parseInt(clickLimit) > clicksDone) {
                        // ClickActivity reads its seconds from the extra; InstallActivity reads none.
                        Intent clickIntent = new Intent(TaskActivity.this, ClickActivity.class);
                        clickIntent.putExtra("clicksecond", clickSeconds);
                        startActivity(clickIntent);
                    } else if (Integer.parseInt(installLimit) != installsDone &&
                            Integer.parseInt(installLimit) > installsDone + installsRejected) {
                        Intent installIntent = new Intent(TaskActivity.this, InstallActivity.class);
                        startActivity(installIntent);
                    } else if (Integer.parseInt(viewLimit) != viewsDone &&
                            Integer.parseInt(viewLimit) > viewsDone) {
                        Intent viewIntent = new Intent(TaskActivity.this, ViewActivity.class);
                        startActivity(viewIntent);
                    }
                } else {

                    // Views are still open, so the view screen gets the seconds value from
                    // getViewSecond.
                    Intent viewIntent = new Intent(TaskActivity.this, ViewActivity.class);
                    viewIntent.putExtra("viewsecond", viewSeconds);
                    startActivity(viewIntent);
                }
            }
            // Returning from the started screen refetches the limits in onResume.
            reloadOnResume = true;
        } catch (Exception e) {
            // empty or malformed stored limits are fetched again
            loadTask();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        showAdOnResume = false;
        getSupportActionBar().setTitle("Task");
        context = this;
        networkChecker = new NetworkHelper(this);
        settings = new AppPrefs(this);
        apiClient = new ApiClient(context);
        cryptoHelper = new CryptoHelper();
        taskViewText = findViewById(R.id.txttaskview);
        successViewText = findViewById(R.id.txtsuccessview);
        installViewText = findViewById(R.id.txttaskinstall);
        successInstallText = findViewById(R.id.txtsucessinstall);
        taskClickText = findViewById(R.id.txttaskclick);
        successClickText = findViewById(R.id.txtsucessclick);
        nextButton = findViewById(R.id.nextbtn);
        topContainer = findViewById(R.id.tasktop);
        bottomContainer = findViewById(R.id.taskbottom);

        baseUrl = settings.getDecrypted();

        viewCntCsv = settings.getViewCnt();
        viewClickCsv = settings.getViewClick();

        // installLimits takes the parts of getViewCnt and clickLimits the parts of getViewClick.
        // An empty stored string splits into one empty element, so no total matches.
        installLimits = viewCntCsv.split(",");
        clickLimits = viewClickCsv.split(",");

        userCode = settings.getUserId();
        accountCode = settings.getName();
        adsId = settings.getAdsId();
        typeId = settings.getTypeId();
        // Hash input is userCode followed directly by accountCode.
        taskKey = userCode + accountCode;

        if (networkChecker.isConnected()) {
            if (!settings.getAdsCode().equalsIgnoreCase("")) {
                topAdView = new AdView(TaskActivity.this);
                topAdView.setAdSize(AdSize.BANNER);
                topAdView.setAdUnitId(settings.getAdsCode());
                topContainer.addView(topAdView);
                AdRequest adopenRequest = new AdRequest.Builder().build();
                topAdView.loadAd(adopenRequest);
            }
            if (!settings.getAdsCode().equalsIgnoreCase("")) {
                bottomAdView = new AdView(this);
                bottomAdView.setAdSize(AdSize.BANNER);
                bottomAdView.setAdUnitId(settings.getAdsCode());
                bottomContainer.addView(bottomAdView);
                AdRequest adbRequest = new AdRequest.Builder().build();
                bottomAdView.loadAd(adbRequest);
            }
        }

        // Makes the first onResume, which runs right after onCreate, load the limits.
        reloadOnResume = true;
        adMode = settings.getInterstialTypeId();
        // Only mode "0" uses an interstitial. Any other value routes directly on tap.
        if (adMode.equalsIgnoreCase("0")) {
            if (!settings.getInterstialAdsCode().equalsIgnoreCase("")) {
                try {
                    interstitialAd = createInterstitial();
                    loadInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkChecker.isConnected()) {
                    if (adMode.equalsIgnoreCase("0")) {
                        showInterstitial();
                    } else {
                        routeNextTask();
                    }
                } else {
                    Toast.makeText(TaskActivity.this, "Network is not available..!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared after one use, so later resumes do not refetch until routeNextTask sets it
        // again.
        if (reloadOnResume) {
            loadTask();
            reloadOnResume = false;
        }
        if (showAdOnResume) {
            routeNextTask();
            showAdOnResume = false;
        }
    }

    public class TaskLoader extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String hash = settings.hash(taskKey);
            paramNames.clear();
            paramValues.clear();

            paramNames.add(Constants.addsIdKey);
            paramValues.add(adsId);

            paramNames.add(Constants.addsTypeKey);
            paramValues.add(typeId);

            paramNames.add(Constants.addsUserIdKey);
            paramValues.add(userCode);

            paramNames.add(Constants.hashKey);
            paramValues.add(hash);

            response = apiClient.postRequest(baseUrl + Constants.adsLimitEndpoint,
                    paramNames, paramValues,
                                             cryptoHelper.generateRandomKey(context),settings.getSixRandom());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                hideProgress();
                // For a null or empty reply only the dialog closes, and stored limits keep their
                // old values.
                if (response != null && !response.equalsIgnoreCase("")) {

                    JSONObject jsonObject = new JSONObject(response);

                    // If Success is not "True", the screen and stored values stay unchanged.
                    if (jsonObject.getString("Success").equalsIgnoreCase("True")) {
                        taskViewText.setText(jsonObject.getString("view_limit"));
                        successViewText.setText(jsonObject.getString("success_view"));
                        settings.setViewLimit(jsonObject.getString("view_limit"));
                        settings.setViewSecond(jsonObject.getString("view_second"));
                        settings.setSuccessView(jsonObject.getString("success_view"));

                        installViewText.setText(jsonObject.getString("install_limit"));
                        // Values are saved in this order. A missing key throws JSONException
                        // part-way, after the view values are already saved.
                        successInstalls = Integer.parseInt(jsonObject.getString("success_install"));
                        rejectedInstalls = Integer.parseInt(jsonObject.getString("rejected_install"));
                        // Shown as done installs, successful plus rejected, e.g. 2 + 1 shows 3.
                        installTotal = successInstalls + rejectedInstalls;
                        successInstallText.setText(String.valueOf(installTotal));
                        settings.setInstallLimit(jsonObject.getString("install_limit"));
                        settings.setInstallSecond(jsonObject.getString("install_second"));
                        settings.setSuccessInstall(jsonObject.getString("success_install"));
                        settings.setRejectedInstall(jsonObject.getString("rejected_install"));

                        taskClickText.setText(jsonObject.getString("click_limit"));
                        successClickText.setText(jsonObject.getString("success_click"));
                        settings.setClickLimit(jsonObject.getString("click_limit"));
                        settings.setClickSecond(jsonObject.getString("click_second"));
                        settings.setSuccessClick(jsonObject.getString("success_click"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
