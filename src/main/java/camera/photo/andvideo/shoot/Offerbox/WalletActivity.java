/*
 * Shows the user's wallet balance and sends a payout request for a typed amount. onCreate adds
 * banner ads, builds the hash sources and starts BalanceTask. BalanceTask posts the user id and a
 * hash to the earning-count endpoint and shows Data.current_balance. The submit button reads the
 * amount and starts PaymentTask, which posts user id, method, mobile, amount and hash to the
 * recharge-request endpoint. On success it reloads the balance. Both tasks share the
 * paramNames/paramValues lists, which each clears before filling, and the single pd dialog field.
 */
package camera.photo.andvideo.shoot.Offerbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class WalletActivity extends AppCompatActivity {

    private LinearLayout topLayout, bottomLayout;
    /**
     * view is the top banner and adView the bottom one.
     */
    private AdView adView, view;
    private String baseUrl;
    private String userId;
    /**
     * amount is set from the text field on each click and read by PaymentTask on its background
     * thread.
     */
    private String amount="",paymentHashSource="";
    private Button bs;
    private TextView totalText;
    private EditText et;

    private String userName;
    /**
     * mobile comes from prefs and is sent as the contact field of the payment request.
     */
    private String mobile,balanceHashSource;
     /**
      * Parallel name/value lists shared by both tasks; index i of one pairs with index i of the
      * other.
      */
     ArrayList<String> paramValues=new ArrayList<>();
     ArrayList<String> paramNames=new ArrayList<>();

    /**
     * Holds only the most recently shown dialog, which is the one hideProgress dismisses.
     */
    private ProgressDialog pd;
    private Context ctx;
    private ApiClient jc;
    private CryptoHelper cy;
    private AppPrefs p1;
    private NetworkHelper nh;

    /**
     * Creates a new non-cancelable spinner dialog on each call; it stays up until hideProgress
     * runs.
     */
    protected void showProgress(String message) {
        pd = new ProgressDialog(this);
        pd.setMessage(message);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.show();
    }

    protected void hideProgress() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        bottomLayout = findViewById(R.id.linbottom);
        topLayout = findViewById(R.id.lintop);
        totalText = findViewById(R.id.txttotalamount);
        et = findViewById(R.id.enteramount);
        bs = findViewById(R.id.submit);


        ctx = this;
        getSupportActionBar().setTitle("Payment");
        nh = new NetworkHelper(this);
        p1 = new AppPrefs(this);
        jc = new ApiClient(ctx);
        // Decrypted URL prefix; each task appends its endpoint constant to it.
        baseUrl = p1.getDecrypted();
        cy = new CryptoHelper();
        if (nh.isNetworkAvailable()) {
            // Banners are added only when online and the stored ad code is not empty.
            if (!p1.getAdsCode().equalsIgnoreCase("")) {
                view = new AdView(this);
                view.setAdSize(AdSize.BANNER);
                view.setAdUnitId(p1.getAdsCode());
                topLayout.addView(view);
                AdRequest adRequest = new AdRequest.Builder().build();
                view.loadAd(adRequest);
            }
            if (!p1.getAdsCode().equalsIgnoreCase("")) {
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(p1.getAdsCode());
                bottomLayout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

        userId = p1.getUserId();
        userName = p1.getName();
        mobile=p1.getMobile();
        // Both sources are user id plus name, for example "12" and "ann" give "12ann", so both
        // requests send the same hash.
        balanceHashSource = userId+userName;
        paymentHashSource= userId+userName;
        // The balance loads once on create; offline, the total text is left as the layout sets it.
        if (nh.isNetworkAvailable()) {
            showProgress("Please Wait...");
            new BalanceTask().execute();
        } else {
            Toast.makeText(WalletActivity.this, "network is not available", Toast.LENGTH_LONG).show();
        }
        bs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                amount = et.getText().toString();
                if (nh.isNetworkAvailable()) {
                    // Only an empty entry is rejected here; any other text is sent unchanged as
                    // the amount.
                    if (!amount.equalsIgnoreCase("")) {
                        // This dialog is dismissed by PaymentTask's onPostExecute.
                        showProgress("Please Wait....");

                        new PaymentTask().execute();
                    } else {

                        Toast.makeText(WalletActivity.this, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(WalletActivity.this, "network is not available", Toast.LENGTH_LONG).show();
                }


            }
        });

    }


    public class BalanceTask extends AsyncTask<Void, Void, Void> {


        String res = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The hash is computed before the shared lists are cleared and refilled.
            String hash = p1.hash(balanceHashSource);
            paramNames.clear();
            paramValues.clear();
            paramNames.add(Constants.userIdKey);
            paramValues.add(userId);
            paramNames.add(Constants.hashKey);
            paramValues.add(hash);
            // The key from CryptoHelper and p1.getSixRandom() are passed alongside the form
            // fields.
            res =jc.postRequest(baseUrl + Constants.earningCountEndpoint, paramNames, paramValues,cy.getKey(ctx), p1.getSixRandom());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Dismissed before parsing, so the dialog closes whatever the reply is.
                hideProgress();
                if (res != null) {

                    if (!res.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(res);
                        // When "Success" is true, the balance is read from the nested "Data"
                        // object; otherwise the server's "Msg" is shown.
                        if (json.getString("Success").equalsIgnoreCase("True")) {
                            JSONObject pc = json.getJSONObject("Data");
                            totalText.setText(pc.getString("current_balance"));

                        } else {
                            Toast.makeText(WalletActivity.this, "" + json.getString("Msg"), Toast.LENGTH_LONG).show();
                        }

                    }
                }

            } catch (JSONException e) {
                // An unreadable reply is reported to the user rather than only logged.
                e.printStackTrace();
                Toast.makeText(WalletActivity.this, "Server reply could not be read", Toast.LENGTH_LONG).show();
            }

        }

    }


    public class PaymentTask extends AsyncTask<Void, Void, Void> {
        String res = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String hash = p1.hash(paymentHashSource);
            paramNames.clear();
            paramValues.clear();
            paramNames.add(Constants.historyUserIdKey);
            paramValues.add(userId);
            paramNames.add(Constants.methodKey);
            // The method field is always sent as "1".
            paramValues.add("1");
            paramNames.add(Constants.contactKey);
            paramValues.add(mobile);

            paramNames.add(Constants.amountKey);
            paramValues.add(amount);
            paramNames.add(Constants.hashKey);
            paramValues.add(hash);

            res = jc.postRequest(baseUrl + Constants.rechargeRequestEndpoint, paramNames, paramValues,cy.getKey(ctx), p1.getSixRandom());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                // The follow-up BalanceTask started on success shows no dialog of its own.
                hideProgress();

                if (res != null) {

                    if (!res.equalsIgnoreCase("")) {
                        JSONObject json = new JSONObject(res);
                        // Both outcomes show the server's "Msg" and clear the field; only success
                        // reloads the balance.
                        if (json.getString("Success").equalsIgnoreCase("True")) {
                            Toast.makeText(WalletActivity.this, "" + json.getString("Msg"), Toast.LENGTH_LONG).show();
                            // Refresh the shown balance after a successful request.
                            new BalanceTask().execute();
                            et.setText("");

                        } else {
                            Toast.makeText(WalletActivity.this, "" + json.getString("Msg"), Toast.LENGTH_LONG).show();
                            et.setText("");
                        }
                    }
                }
            } catch (JSONException e) {
                // Unlike BalanceTask, a parse failure here is only logged, and the user sees no
                // message.
                e.printStackTrace();
            }
        }
    }
}
