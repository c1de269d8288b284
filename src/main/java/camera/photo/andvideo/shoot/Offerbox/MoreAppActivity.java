/*
 * Loads a list of promoted apps from the server and shows them in a three-column staggered grid,
 * where tapping an item opens its link with an ACTION_VIEW intent. onCreate shows a progress
 * dialog that cannot be cancelled and starts LoadMoreAppsTask. The task posts a hash of two string
 * resources, parses the "data" array into moreApps and copies each entry's fields into prefs, then
 * onPostExecute attaches the adapter. Two banner ads are added when online and an ad unit code is
 * stored.
 */
package camera.photo.andvideo.shoot.Offerbox;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import camera.photo.andvideo.shoot.Model.MoreAppModel;
import camera.photo.andvideo.shoot.R;
import camera.photo.andvideo.shoot.adapter.MoreAppAdapter;
import camera.photo.andvideo.shoot.data.ApiClient;
import camera.photo.andvideo.shoot.data.AppPrefs;
import camera.photo.andvideo.shoot.data.Constants;
import camera.photo.andvideo.shoot.data.CryptoHelper;
import camera.photo.andvideo.shoot.data.NetworkHelper;
import camera.photo.andvideo.shoot.data.RecyclerTapListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    private CryptoHelper cryptoHelper;

    private LinearLayout bottomLayout;

    private AppPrefs prefs;

    private String baseUrl;

    /**
     * Two string resources joined in onCreate; prefs hashes it into the request's hash field.
     */
    private String hashInput;

    private ApiClient apiClient;

    private Context context;

    /**
     * Filled by LoadMoreAppsTask and read by position by both the adapter and the tap listener.
     */
    private ArrayList<MoreAppModel> moreApps;

    /**
     * Paired with keys by index to form the request body.
     */
    ArrayList<String> values;
    private RecyclerView recyclerView;

    ArrayList<String> keys;

    private LinearLayout topLayout;
    private NetworkHelper networkHelper;

    public MoreAppActivity() {
        this.moreApps = new ArrayList<>();
        this.values = new ArrayList<>();
        this.keys = new ArrayList<>();
    }

    /**
     * Builds a fresh adapter over moreApps each call; it runs after loading, so the grid shows
     * whatever the task added.
     */
    private void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        MoreAppAdapter moreAppAdapter = new MoreAppAdapter(this, this.moreApps);
        this.recyclerView.setAdapter(moreAppAdapter);
    }

    protected void showProgress(String message) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(message);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cannot be cancelled, so the screen stays blocked until hideProgress runs.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * The null check covers a call made before showProgress has run.
     */
    protected void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        getSupportActionBar().setTitle("More App");
        this.recyclerView = findViewById(R.id.moreapprec);
        this.context = this;
        this.prefs = new AppPrefs(this);
        this.networkHelper = new NetworkHelper(this);
        this.apiClient = new ApiClient(this.context);
        this.cryptoHelper = new CryptoHelper();
        this.hashInput = ((getResources().getString(R.string.abc) + getResources().getString(R.string.deg)));
        this.topLayout = findViewById(R.id.moretop);
        this.bottomLayout = findViewById(R.id.morebottom);
        this.baseUrl = this.prefs.getDecrypted();
        // moreApps is always empty on a fresh instance, so this branch loads; the else branch
        // applies only if the list were already filled.
        if (this.moreApps.size() == 0) {
            showProgress("Please Wait...");
            new LoadMoreAppsTask().execute();
        } else {
            setupRecyclerView();
        }
        this.recyclerView.addOnItemTouchListener(new RecyclerTapListener(getApplicationContext(), new RecyclerTapListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // position indexes moreApps, which is the same list and order the adapter
                    // shows.
                    MoreAppActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MoreAppActivity.this.moreApps.get(position).getAppLink())));
                    return;
                } catch (ActivityNotFoundException e) {
                    // A link that no installed app can handle shows this toast instead of ending
                    // the activity.
                    Toast.makeText(MoreAppActivity.this, "No app can open this link", Toast.LENGTH_LONG).show();
                }
            }
        }));
        AdView adView;
        AdRequest adRequest;
        // Banners are added only when online and an ad unit code is stored; both use the same
        // code.
        if (this.networkHelper.isConnected()) {
            if (!this.prefs.getAdsCode().equalsIgnoreCase("")) {
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(this.prefs.getAdsCode());
                this.topLayout.addView(adView);
                adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
            if (!this.prefs.getAdsCode().equalsIgnoreCase("")) {
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(this.prefs.getAdsCode());
                this.bottomLayout.addView(adView);
                adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
    }

    /**
     * Fetches the app list in the background and fills moreApps; onPostExecute then shows it.
     */
    public class LoadMoreAppsTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String checksum = MoreAppActivity.this.prefs.hash(MoreAppActivity.this.hashInput);
            // Adds one key and value pair each run; the lists are not cleared here.
            MoreAppActivity.this.keys.add(Constants.hashKey);
            MoreAppActivity.this.values.add(checksum);
            // Blocking post; a null or empty reply skips parsing and leaves moreApps empty.
            this.response = MoreAppActivity.this.apiClient.postRequest(MoreAppActivity.this.baseUrl + Constants.applicationListEndpoint, MoreAppActivity.this.keys, MoreAppActivity.this.values,
                    MoreAppActivity.this.cryptoHelper.generateRandomKey(MoreAppActivity.this.context), MoreAppActivity.this.prefs.getSixRandom());
            JSONObject responseJson;
            MoreAppModel moreApp;
            try {
                MoreAppActivity.this.hideProgress();
                if ((this.response != null) && (!this.response.equalsIgnoreCase(""))) {
                    responseJson = new JSONObject(this.response);
                    // Any value other than "True" (in any case) adds no apps, and the grid stays
                    // empty.
                    if (responseJson.getString("Success").equalsIgnoreCase("True")) {
                        JSONArray data = responseJson.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            moreApp = new MoreAppModel();
                            // getString throws when a key is missing, which ends the loop; items
                            // added before it stay in moreApps.
                            moreApp.setAppName(item.getString("name"));
                            moreApp.setAppLink(item.getString("link"));
                            moreApp.setPackageName(item.getString("package_name"));
                            moreApp.setLogo(item.getString("logo"));
                            // Each item overwrites these prefs, so after the loop they hold the
                            // array's last entry.
                            MoreAppActivity.this.prefs.setAppName(item.getString("name"));
                            MoreAppActivity.this.prefs.setPackageName(item.getString("package_name"));
                            MoreAppActivity.this.prefs.setAppLink(item.getString("link"));
                            MoreAppActivity.this.prefs.setAppLogo(item.getString("logo"));
                            MoreAppActivity.this.moreApps.add(moreApp);
                        }

                    }
                }
            } catch (Exception e) {
                // Errors are only logged; onPostExecute still runs and shows the apps added so
                // far.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread once loading ends, whether or not any apps were added.
            MoreAppActivity.this.setupRecyclerView();
        }
    }
}
