/*
 * Fetches the user's team members from the server and lists their names and contacts, or shows a
 * message when none are loaded. onCreate reads settings and adds two banners when online with an
 * ad unit code. If online it then shows a progress dialog and starts LoadTeamTask; offline it only
 * shows a toast. The task posts the user id with a hash of two string resources, fills teamMembers
 * from the "Data" array or stores the server's "Message", and onPostExecute picks between the list
 * and the message view.
 */
package camera.photo.andvideo.shoot.Offerbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import camera.photo.andvideo.shoot.Model.HistoryModel;
import camera.photo.andvideo.shoot.R;
import camera.photo.andvideo.shoot.adapter.MyTeamAdapter;
import camera.photo.andvideo.shoot.data.ApiClient;
import camera.photo.andvideo.shoot.data.AppPrefs;
import camera.photo.andvideo.shoot.data.Constants;
import camera.photo.andvideo.shoot.data.CryptoHelper;
import camera.photo.andvideo.shoot.data.NetworkHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTeamActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    private LinearLayout topLayout;

    private LinearLayout bottomLayout;

    private AppPrefs prefs;

    /**
     * Ad unit code read once from prefs and used for both banners.
     */
    private String adsCode;

    private AdView topAdView;

    private AdView bottomAdView;

    private String baseUrl;

    private String userId;

    private ApiClient apiClient;

    private CryptoHelper cryptoHelper;

    private Context context;

    private NetworkHelper networkHelper;
    private RecyclerView recyclerView;
    /**
     * Shows message when no team members were loaded.
     */
    private TextView messageView;
    private String hashInput;
    /**
     * Server or error text; stays null when the reply is empty.
     */
    private String message;
    /**
     * Paired with keys by index: the uid first, then the hash.
     */
    ArrayList<String> values;
    ArrayList<String> keys;

    /**
     * Filled by LoadTeamTask; its size decides between the list and the message.
     */
    private ArrayList<HistoryModel> teamMembers;

    public MyTeamActivity() {
        this.keys = new ArrayList<>();
        this.values = new ArrayList<>();
        this.teamMembers = new ArrayList<>();
    }

    /**
     * Cannot be cancelled, so the screen stays blocked until hideProgress runs.
     */
    protected void showProgress(String message) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(message);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
        setContentView(R.layout.activity_my_team);
        getSupportActionBar().setTitle("My Team");

        this.context = this;
        this.networkHelper = new NetworkHelper(this);
        this.prefs = new AppPrefs(this);
        this.apiClient = new ApiClient(this.context);
        this.cryptoHelper = new CryptoHelper();
        this.topLayout = findViewById(R.id.teamtop);
        this.bottomLayout = findViewById(R.id.teambottom);
        this.recyclerView = findViewById(R.id.teamrec);
        this.adsCode = this.prefs.getAdsCode();
        this.baseUrl = this.prefs.getDecrypted();
        this.userId = this.prefs.getUserId();
        this.messageView = findViewById(R.id.msg);
        // Two string resources joined; the user id is not part of this hash input.
        this.hashInput = (getResources().getString(R.string.abc) + getResources().getString(R.string.deg));
        AdRequest adRequest;
        if (this.networkHelper.isConnected()) {
            if (!this.prefs.getAdsCode().equalsIgnoreCase("")) {
                this.topAdView = new AdView(this);
                this.topAdView.setAdSize(AdSize.BANNER);
                this.topAdView.setAdUnitId(this.adsCode);
                this.topLayout.addView(this.topAdView);
                adRequest = new AdRequest.Builder().build();
                this.topAdView.loadAd(adRequest);
            }
            if (!this.prefs.getAdsCode().equalsIgnoreCase("")) {
                this.bottomAdView = new AdView(this);
                this.bottomAdView.setAdSize(AdSize.BANNER);
                this.bottomAdView.setAdUnitId(this.adsCode);
                this.bottomLayout.addView(this.bottomAdView);
                adRequest = new AdRequest.Builder().build();
                this.bottomAdView.loadAd(adRequest);
            }
        }
        // Checked again because the request needs the network even when no ad code is stored.
        if (this.networkHelper.isConnected()) {
            showProgress("Please Wait...");
            new LoadTeamTask().execute();
            return;
        }
        // Offline, no request is made, and both the list and the message view stay as the layout
        // defines them.
        Toast.makeText(this, "No network available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches team members in the background and stores either the members or a message for
     * onPostExecute.
     */
    public class LoadTeamTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String checksumval = MyTeamActivity.this.prefs.hash(MyTeamActivity.this.hashInput);
            MyTeamActivity.this.keys.add(Constants.uidKey);
            MyTeamActivity.this.values.add(MyTeamActivity.this.userId);
            MyTeamActivity.this.keys.add(Constants.hashKey);
            MyTeamActivity.this.values.add(checksumval);
            // Blocking post; a null or empty reply skips parsing, leaving teamMembers empty and
            // message null.
            this.response = MyTeamActivity.this.apiClient.postRequest(MyTeamActivity.this.baseUrl + Constants.myTeamEndpoint, MyTeamActivity.this.keys, MyTeamActivity.this.values,
                    MyTeamActivity.this.cryptoHelper.generateRandomKey(MyTeamActivity.this.context), MyTeamActivity.this.prefs.getSixRandom());
            JSONObject responseJson;
            HistoryModel historyModel;
            try {
                MyTeamActivity.this.hideProgress();
                if ((this.response != null) && (!this.response.equalsIgnoreCase(""))) {
                    responseJson = new JSONObject(this.response);
                    if (responseJson.getString("Success").equalsIgnoreCase("True")) {
                        // This endpoint's array key is "Data" with a capital D.
                        JSONArray data = responseJson.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            historyModel = new HistoryModel();
                            historyModel.setUname(item.getString("name"));
                            historyModel.setUcontect(item.getString("contact"));
                            MyTeamActivity.this.teamMembers.add(historyModel);
                        }
                    } else {
                        // Failure replies give no members, only the server's "Message" text.
                        MyTeamActivity.this.message = ("" + responseJson.getString("Message"));
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing key, sets this text, but members parsed before
                // it stay in the list and are still shown.
                MyTeamActivity.this.message = "Server reply could not be read";
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A non-empty list wins over any message; with no members the message view shows
            // message, which is blank when message is null.
            if (MyTeamActivity.this.teamMembers.size() > 0) {
                if (this.response != null) {
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MyTeamActivity.this);
                    MyTeamActivity.this.recyclerView.setLayoutManager(layoutManager);
                    MyTeamAdapter myTeamAdapter = new MyTeamAdapter(MyTeamActivity.this, MyTeamActivity.this.teamMembers);
                    MyTeamActivity.this.recyclerView.setAdapter(myTeamAdapter);
                }
            } else {
                MyTeamActivity.this.messageView.setText(MyTeamActivity.this.message);
            }
        }
    }
}
