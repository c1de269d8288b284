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
import camera.photo.andvideo.shoot.adapter.HistoryAdapter;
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

public class HistoryActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private NetworkHelper connectionDetector;
    private CryptoHelper cryptoHelper;
    private AppPrefs prefs;
    private ApiClient apiClient;
    private String serverUrl;
    private Context context;
    private LinearLayout topAdContainer;
    private LinearLayout bottomAdContainer;
    private AdView topAdView,bottomAdView;
    private RecyclerView recyclerView;
    private ArrayList<HistoryModel> historyItems=new ArrayList<>();
    private TextView messageView;
    private String hashSource,userId,userName;
    ArrayList<String> keys = new ArrayList<String>();
    ArrayList<String> values = new ArrayList<String>();
    protected void showProgress(String text) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(text);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setTitle("History");
        context=this;
        topAdContainer = findViewById(R.id.histop);
        bottomAdContainer = findViewById(R.id.hisbottom);
        recyclerView = findViewById(R.id.historyrec);
        messageView = findViewById(R.id.settxt);
        connectionDetector=new NetworkHelper(this);
        prefs=new AppPrefs(this);
        serverUrl=prefs.getDecrypted();
        apiClient = new ApiClient(context);
        cryptoHelper=new CryptoHelper();
        if (connectionDetector.isConnected()) {

            if(!prefs.getAdsCode().equalsIgnoreCase("")) {
                topAdView = new AdView(this);
                topAdView.setAdSize(AdSize.BANNER);
                topAdView.setAdUnitId(prefs.getAdsCode());
                topAdContainer.addView(topAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                topAdView.loadAd(adRequest);
            }


            if(!prefs.getAdsCode().equalsIgnoreCase("")) {
                bottomAdView = new AdView(this);
                bottomAdView.setAdSize(AdSize.BANNER);
                bottomAdView.setAdUnitId(prefs.getAdsCode());
                bottomAdContainer.addView(bottomAdView);

                AdRequest adRequest = new AdRequest.Builder().build();
                bottomAdView.loadAd(adRequest);
            }
        }
        userId=prefs.getUserId();
        userName=prefs.getName();
        hashSource=userId+userName;

        if (connectionDetector.isConnected()) {
            showProgress("Please Wait...");
            new LoadHistoryTask().execute();
        } else {
            Toast.makeText(HistoryActivity.this, "network is not available", Toast.LENGTH_LONG).show();
        }

    }
    public class LoadHistoryTask extends AsyncTask<Void, Void, Void> {

        String result="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String hash=prefs.hash(hashSource);
            keys.add(Constants.teamUserIdKey);
            values.add(userId);

            keys.add(Constants.hashKey);
            values.add(hash);

            result = apiClient.postRequest(serverUrl+ Constants.rechargeHistoryEndpoint, keys, values,cryptoHelper.generateRandomKey(context),
                    prefs.getSixRandom());
            try {
                hideProgress();
                JSONObject object = new JSONObject(result);
                String SuccessStatus = object.getString("Success");
                if(SuccessStatus.equalsIgnoreCase("true")) {
                    JSONArray historyArray = object.getJSONArray("Data");
                    for (int i = 0; i < historyArray.length(); i++) {
                        JSONObject history_obj = historyArray.getJSONObject(i);
                        HistoryModel hdata = new HistoryModel();
                        hdata.setMethod(history_obj.getString("method"));
                        hdata.setDate(history_obj.getString("date"));
                        hdata.setName(history_obj.getString("name"));
                        hdata.setContact(history_obj.getString("contact"));
                        hdata.setStatus(history_obj.getString("status"));
                        hdata.setAmount(history_obj.getString("amount"));
                        historyItems.add(hdata);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (historyItems.size() > 0) {
                    if(result != null) {
                        LinearLayoutManager mLyManager = new LinearLayoutManager(HistoryActivity.this);
                        recyclerView.setLayoutManager(mLyManager);
                        HistoryAdapter adapter= new HistoryAdapter(HistoryActivity.this, historyItems);
                        recyclerView.setAdapter(adapter);
                    }
                }
                else {
                    messageView.setText("No Record In History");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
