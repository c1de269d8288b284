/*
 * Shows two banner ads and, once the user opens either one, starts listening for app installs and
 * reports an installed package to the server. The first ad open calls registerReceivers, which
 * registers installReceiver for the app-local "Package_added" action and a PackageReceiver for
 * system package broadcasts. installReceiver takes the package name from the "pName" extra,
 * measures its APK in megabytes and, when online, starts InstallReportTask after clearing
 * canHandleInstall so only one report runs at a time. The task posts user, ad and package fields
 * with a checksum, then shows the server's message in a toast and in a dialog whose button closes
 * the activity. Both receivers are unregistered at most once, on back press or on destroy.
 */
package camera.photo.andvideo.shoot.Offerbox;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera.photo.andvideo.shoot.R;
import camera.photo.andvideo.shoot.data.ApiClient;
import camera.photo.andvideo.shoot.data.AppPrefs;
import camera.photo.andvideo.shoot.data.Constants;
import camera.photo.andvideo.shoot.data.CryptoHelper;
import camera.photo.andvideo.shoot.data.NetworkHelper;
import camera.photo.andvideo.shoot.data.PackageReceiver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallActivity extends AppCompatActivity {

    /**
     * Supplies the random key passed to each post request.
     */
    private CryptoHelper cryptoHelper;

    /**
     * Set to 1 whenever installReceiver accepts a broadcast.
     */
    private int installState;

    /**
     * Holds the server's "dialog_msg" text for the result dialog.
     */
    private String dialogMessage;

    private LinearLayout topLayout;

    private LinearLayout bottomLayout;

    private AppPrefs prefs;

    private ApiClient apiClient;

    /**
     * Read from prefs in onCreate; sent in the report and placed inside hashInput.
     */
    private String userId;

    private String userName;

    private String adsId;

    /**
     * Server address decrypted by prefs; endpoint paths are appended to it.
     */
    private String baseUrl;

    private NetworkHelper networkHelper;

    /**
     * Value read from prefs in onCreate and sent unchanged as the count field.
     */
    private String count;

    private TextView installTextView;

    /**
     * Built in onCreate from two string resources with userId and userName between them; prefs
     * hashes it into the check field.
     */
    private String hashInput;

    private Context context;
    /**
     * Gate for installReceiver: true until a report starts, and set back to true only when the
     * reply cannot be parsed.
     */
    private boolean canHandleInstall;
    /**
     * Shared by both banner listeners so registerReceivers runs once, whichever banner is opened
     * first.
     */
    private boolean adOpenedHandled;

    private PackageReceiver packageReceiver;

    /**
     * keys and values are parallel lists: entry i of keys names the form field whose value is
     * entry i of values, so they are always cleared and filled together.
     */
    ArrayList<String> keys;

    ArrayList<String> values;
    private String packageName;

    private AdView topAdView;
    private AdView bottomAdView;

    BroadcastReceiver installReceiver;

    /**
     * Guards against unregistering packageReceiver twice when both onBackPressed and onDestroy
     * run.
     */
    boolean packageReceiverUnregistered;

    /**
     * Same guard as packageReceiverUnregistered, for installReceiver.
     */
    boolean installReceiverUnregistered;

    public InstallActivity() {
        this.keys = new ArrayList<>();
        this.values = new ArrayList<>();
        this.canHandleInstall = true;
        this.adOpenedHandled = false;
        this.packageReceiverUnregistered = false;
        this.installReceiverUnregistered = false;
        // Created in the constructor so it exists before any ad listener can register it.
        this.installReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                try {
                    if (InstallActivity.this.canHandleInstall) {
                        InstallActivity.this.installState = 1;
                        InstallActivity.this.packageName = intent.getStringExtra("pName");
                        // Stays 0 when the APK lookup throws before the size is computed, which
                        // lets the catch block apply its fallback.
                        double sizeInMb = 0.0D;
                        try {
                            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(InstallActivity.this.packageName, 0);
                            double sizeInBytes = new File(applicationInfo.publicSourceDir).length();
                            // Bytes to megabytes by two divisions: a 15,728,640-byte APK gives
                            // 15728640 / 1024 / 1024 = 15.0.
                            sizeInMb = sizeInBytes / 1024.0D / 1024.0D;
                            Log.e("size", " - " + sizeInBytes + " in Mb " + sizeInMb);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Fall back to a default size when the APK cannot be read
                            if (sizeInMb == 0.0D) {
                                sizeInMb = 10.0D;
                            }
                        }
                        // Offline, the flag stays true, so a later broadcast can still be
                        // reported.
                        if (InstallActivity.this.networkHelper.isConnected()) {
                            try {
                                // Cleared before execute so any broadcast arriving while this
                                // report is in flight is ignored.
                                InstallActivity.this.canHandleInstall = false;
                                new InstallActivity.InstallReportTask("" + InstallActivity.this.packageName, sizeInMb).execute();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Each call creates a new PackageReceiver and replaces the reference to the previous one, so
     * only one call is expected; the adOpenedHandled check in the ad listeners provides that.
     */
    public void registerReceivers() {
        try {
            // installReceiver is registered with LocalBroadcastManager, so it must also be
            // unregistered there, as onBackPressed and onDestroy do.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.installReceiver, new IntentFilter("Package_added"));
            this.packageReceiver = new PackageReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");
            registerReceiver(this.packageReceiver, intentFilter);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters each receiver only if it exists and its flag is still false, then nulls it, so
     * the later onDestroy skips both.
     */
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if ((this.packageReceiver != null) && (!this.packageReceiverUnregistered)) {
                this.packageReceiverUnregistered = true;
                unregisterReceiver(this.packageReceiver);
                this.packageReceiver = null;
            }
            try {
                if ((this.installReceiver != null) && (!this.installReceiverUnregistered)) {
                    this.installReceiverUnregistered = true;
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.installReceiver);
                    this.installReceiver = null;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads settings from prefs, adds a top and bottom banner when online with a stored ad unit
     * code, and attaches listeners that register the install receivers on the first ad open.
     * Nothing is registered here, so installs before an ad is opened are not reported.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_activity);
        getSupportActionBar().setTitle("Install");

        this.context = this;
        this.topLayout = findViewById(R.id.instop);
        this.bottomLayout = findViewById(R.id.insbottom);
        this.installTextView = findViewById(R.id.install_fragment);
        this.canHandleInstall = true;
        this.networkHelper = new NetworkHelper(this);
        this.prefs = new AppPrefs(this);
        this.apiClient = new ApiClient(this.context);
        this.baseUrl = this.prefs.getDecrypted();
        this.cryptoHelper = new CryptoHelper();
        this.count = this.prefs.getCount();
        if (this.networkHelper.isConnected()) {
            // An empty ad unit code skips the banner, leaving topAdView null so its listener is
            // not attached below.
            if (!this.prefs.getAdsCode().equalsIgnoreCase("")) {
                this.topAdView = new AdView(this);
                this.topAdView.setAdSize(AdSize.BANNER);
                this.topAdView.setAdUnitId(this.prefs.getAdsCode());
                this.topLayout.addView(this.topAdView);
                AdRequest topAdRequest = new AdRequest.Builder().build();
                this.topAdView.loadAd(topAdRequest);
            }
            if (!this.prefs.getAdsCode().equalsIgnoreCase("")) {
                this.bottomAdView = new AdView(this);
                this.bottomAdView.setAdSize(AdSize.BANNER);
                this.bottomAdView.setAdUnitId(this.prefs.getAdsCode());
                this.bottomLayout.addView(this.bottomAdView);
                AdRequest bottomAdRequest = new AdRequest.Builder().build();
                this.bottomAdView.loadAd(bottomAdRequest);
            }
        }
        this.userId = this.prefs.getUserId();
        this.userName = this.prefs.getName();
        this.adsId = this.prefs.getAdsId();
        // Fixed per user, so every report from this screen carries the same checksum.
        this.hashInput = (getResources().getString(R.string.cam) + this.userId + getResources().getString(R.string.pht) + this.userName);
        if (this.topAdView != null) {
            this.topAdView.setAdListener(new AdListener() {
                public void onAdClosed() {
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdLeftApplication() {
                }

                public void onAdLoaded() {
                }

                public void onAdOpened() {
                    super.onAdOpened();
                    // Start listening for installs once the user opens an ad
                    if (!InstallActivity.this.adOpenedHandled) {
                        InstallActivity.this.adOpenedHandled = true;
                        InstallActivity.this.registerReceivers();
                    }
                }
            });
        }
        if (this.bottomAdView != null) {
            this.bottomAdView.setAdListener(new AdListener() {
                public void onAdClosed() {
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdLeftApplication() {
                }

                public void onAdLoaded() {
                }

                public void onAdOpened() {
                    super.onAdOpened();
                    // Shares adOpenedHandled with the top banner, so opening both still registers
                    // the receivers once.
                    if (!InstallActivity.this.adOpenedHandled) {
                        InstallActivity.this.adOpenedHandled = true;
                        InstallActivity.this.registerReceivers();
                    }
                }
            });
        }
    }

    /**
     * Same cleanup as onBackPressed; the flags stop a second unregister after the back press has
     * already done it.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            if ((this.packageReceiver != null) && (!this.packageReceiverUnregistered)) {
                this.packageReceiverUnregistered = true;
                unregisterReceiver(this.packageReceiver);
                this.packageReceiver = null;
            }
            try {
                if ((this.installReceiver != null) && (!this.installReceiverUnregistered)) {
                    this.installReceiverUnregistered = true;
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.installReceiver);
                    this.installReceiver = null;
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }


    /**
     * Posts one install report off the main thread, then shows the reply on the main thread.
     */
    public class InstallReportTask extends AsyncTask<Void, Void, Void> {
        double sizeInMb = 0.0D;
        String installedPackage = "";
        String response = "";

        /**
         * installedPackage receives the name prefixed with an empty string, and sizeInMb the
         * measured or fallback size.
         */
        InstallReportTask(String installedPackage, double sizeInMb) {
            this.installedPackage = installedPackage;
            this.sizeInMb = sizeInMb;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Hashes the same hashInput each time, so the checksum does not depend on the package.
            String checksumval = InstallActivity.this.prefs.hash(InstallActivity.this.hashInput);
            // The lists are activity fields reused for each report; clearing them first keeps
            // pairs from an earlier report from being sent again.
            InstallActivity.this.keys.clear();
            InstallActivity.this.values.clear();
            InstallActivity.this.keys.add(Constants.adsUserIdKey);
            InstallActivity.this.values.add(InstallActivity.this.userId);
            InstallActivity.this.keys.add(Constants.settingIdKey);
            InstallActivity.this.values.add("1");
            InstallActivity.this.keys.add(Constants.adsIdKey);
            InstallActivity.this.values.add(InstallActivity.this.adsId);
            InstallActivity.this.keys.add(Constants.statusKey);
            InstallActivity.this.values.add("1");
            InstallActivity.this.keys.add(Constants.packageKey);
            // Takes the package name from the activity field that installReceiver set.
            InstallActivity.this.values.add(InstallActivity.this.packageName);
            InstallActivity.this.keys.add(Constants.installSizeKey);
            // Sent as the double's text, for example "10.0" when the fallback size was used.
            InstallActivity.this.values.add(this.sizeInMb + "");
            InstallActivity.this.keys.add(Constants.countKey);
            InstallActivity.this.values.add(InstallActivity.this.count);
            InstallActivity.this.keys.add(Constants.checkKey);
            InstallActivity.this.values.add(checksumval);
            // Blocking network call; the reply string is kept for onPostExecute.
            this.response = InstallActivity.this.apiClient.postRequest(InstallActivity.this.baseUrl + Constants.moreDataEndpoint, InstallActivity.this.keys, InstallActivity.this.values,
                    InstallActivity.this.cryptoHelper.generateRandomKey(InstallActivity.this.context), InstallActivity.this.prefs.getSixRandom());

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A null or empty reply shows nothing and leaves canHandleInstall false, so no
                // further install is reported while this activity lives.
                if ((this.response != null) && (!this.response.equalsIgnoreCase(""))) {
                    JSONObject responseJson = new JSONObject(this.response);
                    Toast toast;
                    // "True" in any case gets a long toast, anything else a short one; both show
                    // "Msg" and keep "dialog_msg" for the dialog.
                    if (responseJson.getString("Success").equalsIgnoreCase("True")) {
                        InstallActivity.this.dialogMessage = responseJson.getString("dialog_msg");
                        toast = Toast.makeText(InstallActivity.this, "" + responseJson.getString("Msg"), Toast.LENGTH_LONG);
                    } else {
                        InstallActivity.this.dialogMessage = responseJson.getString("dialog_msg");
                        toast = Toast.makeText(InstallActivity.this, "" + responseJson.getString("Msg"), Toast.LENGTH_SHORT);
                    }
                    toast.show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(InstallActivity.this);
                    builder.setMessage(InstallActivity.this.dialogMessage);
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            InstallActivity.this.finish();
                        }
                    });
                    // Skips the dialog when the activity is already closing, since a window cannot
                    // be shown for a finishing activity.
                    if (!InstallActivity.this.isFinishing()) {
                        builder.create().show();
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON or lacks a key re-enables installReceiver so the next
                // install can be reported.
                InstallActivity.this.canHandleInstall = true;
                Toast.makeText(InstallActivity.this, "Server reply could not be read", Toast.LENGTH_LONG).show();
            }
        }
    }
}
