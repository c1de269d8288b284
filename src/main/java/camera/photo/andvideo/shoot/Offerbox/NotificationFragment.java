/*
 * Shows the signed-in user's notifications as a list. onCreateView adds two banner ads when the
 * network is up and an ad unit id is stored. It then builds hashSource from the user id and name
 * and starts LoadNotificationsTask behind a spinner dialog. The task posts the user id and a hash
 * to the notification endpoint and parses the reply into the shared notifications list.
 * onPostExecute then hands that list to a NotificationAdapter on the RecyclerView. The context,
 * prefs and client fields set in onCreateView must exist before the task runs.
 */
package camera.photo.andvideo.shoot.Offerbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import camera.photo.andvideo.shoot.Model.HistoryModel;
import camera.photo.andvideo.shoot.R;
import camera.photo.andvideo.shoot.adapter.NotificationAdapter;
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

public class NotificationFragment extends Fragment {

    private Context ctx;
    private ProgressDialog pd;
    /**
     * Filled by the task on its background thread and cleared at the start of each run; the
     * adapter receives this same list object.
     */
    private ArrayList<HistoryModel> notifications = new ArrayList<>();
    private AdView adView, adViewtop;
    private ApiClient jc;
    private AppPrefs p1;
    private RecyclerView recyclerView;

    /**
     * baseUrl is the decrypted prefix from prefs, to which the endpoint constant is appended;
     * hashSource is the input to p1.hash.
     */
    private String baseUrl, hashSource;
    private String userId;
    private String userName;
    private LinearLayout bottomLayout, topLayout;
    private NetworkHelper nh;

    private CryptoHelper cy;

    /**
     * Does nothing when showProgress has not yet created a dialog.
     */
    protected void hideProgress() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Parallel lists: the name at index i in paramNames pairs with the value at index i in
     * paramValues, so both must be cleared and filled together.
     */
    ArrayList<String> paramValues=new ArrayList<>();
    ArrayList<String> paramNames=new ArrayList<>();

    /**
     * Makes a new dialog on each call, and pd keeps only the latest one; it cannot be cancelled,
     * so it stays until hideProgress runs.
     */
    protected void showProgress(String s) {
        pd = new ProgressDialog(getActivity());
        pd.setMessage(s);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_notification, container, false);

        topLayout = view.findViewById(R.id.nottop);
        bottomLayout = view.findViewById(R.id.notbottom);
        recyclerView = view.findViewById(R.id.notirec);


        ctx = getActivity();
        nh = new NetworkHelper(getActivity());
        p1 = new AppPrefs(getActivity());
        jc = new ApiClient(ctx);
        baseUrl = p1.getDecrypted();
        cy = new CryptoHelper();
        // Empty ad code means no banners; when set, the top and bottom banners use the same ad
        // unit id.
        if (nh.isNetworkAvailable()) {
            if (!p1.getAdsCode().equalsIgnoreCase("")) {
                adViewtop = new AdView(getActivity());
                adViewtop.setAdSize(AdSize.BANNER);
                adViewtop.setAdUnitId(p1.getAdsCode());
                topLayout.addView(adViewtop);
                AdRequest adRequest = new AdRequest.Builder().build();
                adViewtop.loadAd(adRequest);
            }
            if (!p1.getAdsCode().equalsIgnoreCase("")) {
                adView = new AdView(getActivity());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(p1.getAdsCode());
                bottomLayout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

        userId = p1.getUserId();
        userName = p1.getName();
        // Plain concatenation, for example user id "12" and name "ann" give "12ann".
        hashSource = userId + userName;
        // Offline, only a toast is shown, and no adapter is ever attached to the RecyclerView.
        if (nh.isNetworkAvailable()) {
            showProgress("Please Wait...");
            new LoadNotificationsTask().execute();


        } else {
            Toast.makeText(getActivity(), "network is not available", Toast.LENGTH_LONG).show();
        }


        return view;

    }

    public class LoadNotificationsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays "" until the post returns the server reply.
         */
        String res = "";

        @Override
        protected Void doInBackground(Void... params) {

            String hash = p1.hash(hashSource);
            paramNames.clear();
            paramValues.clear();
            // Cleared before reloading so a repeat run does not show entries twice.
            notifications.clear();
            paramNames.add(Constants.userIdFormKey);

            paramValues.add(userId);
            paramNames.add(Constants.hashKey);

            paramValues.add(hash);

            // Besides the form fields, the call is given the key from CryptoHelper and
            // p1.getSixRandom().
            res = jc.postRequest(baseUrl + Constants.notificationEndpoint, paramNames, paramValues,cy.getKey(ctx), p1.getSixRandom());


            try {
                hideProgress();
                JSONObject js = new JSONObject(res);
                // Entries are read only when "Success" equals "true" ignoring case; any other
                // value leaves the list empty.
                if (js.getString("Success").equalsIgnoreCase("true")) {
                    JSONArray array = js.getJSONArray("notification");
                    // Each array element becomes one HistoryModel. If an element lacks "datetime"
                    // or "notification", the catch below ends the loop, and entries added before
                    // it stay.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jp = array.getJSONObject(i);
                        HistoryModel hm = new HistoryModel();
                        hm.setDatetime(jp.getString("datetime"));
                        hm.setNotification(jp.getString("notification"));
                        notifications.add(hm);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // res is never null after a normal run, so the adapter is attached even when the
                // list is empty.
                if (res != null) {
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(manager);
                    NotificationAdapter not = new NotificationAdapter(getActivity(), notifications);
                    recyclerView.setAdapter(not);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
