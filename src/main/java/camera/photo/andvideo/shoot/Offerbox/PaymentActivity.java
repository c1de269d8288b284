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

/**
 * Screen where the user enters an amount and sends a recharge request. The server's Msg reply is
 * shown as a toast.
 */
public class PaymentActivity extends AppCompatActivity {

    private Context context;
    private ProgressDialog progressDialog;
    private EditText amountInput;
    private Button submitButton;
    private NetworkHelper networkChecker;
    private AppPrefs settings;
    private ApiClient apiClient;
    private CryptoHelper cryptoHelper;
    private String apiBaseUrl;
    private String amount = "";
    private String userCode;
    private String accountCode;
    private String mobile;
    private String hashSource;
    /**
     * Request parameter names and values kept in matching order. PaymentTask appends to both lists
     * in pairs.
     */
    ArrayList<String> paramNames = new ArrayList<String>();
    ArrayList<String> paramValues = new ArrayList<String>();
    private AdView topAdView,bottomAdView;
    private LinearLayout topContainer,bottomContainer;


    protected void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled, so submit cannot be tapped again until onPostExecute
        // dismisses it.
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
        setContentView(R.layout.activity_payment);
        getSupportActionBar().setTitle("Payment");

        amountInput = findViewById(R.id.enteramount);
        submitButton = findViewById(R.id.submit);
        topContainer= findViewById(R.id.paytop);
        bottomContainer=findViewById(R.id.paybottom);
        context=this;
        networkChecker=new NetworkHelper(context);
        settings=new AppPrefs(this);
        apiClient=new ApiClient(context);

        // Base URL for requests from this screen. The endpoint constant is appended to it.
        apiBaseUrl =settings.getDecrypted();
        cryptoHelper = new CryptoHelper();


        // Banners are set up only if the device is connected at creation and an ad code is stored.
        // Both banners use the same ad unit.
        if (networkChecker.isConnected()){
            if(!settings.getAdsCode().equalsIgnoreCase("")) {
                topAdView =new AdView(PaymentActivity.this);
                topAdView.setAdSize(AdSize.BANNER);
                topAdView.setAdUnitId(settings.getAdsCode());
                topContainer.addView(topAdView);
                AdRequest adopenRequest = new AdRequest.Builder().build();
                topAdView.loadAd(adopenRequest);
            }
            if(!settings.getAdsCode().equalsIgnoreCase("")){
                bottomAdView =new AdView(this);
                bottomAdView.setAdSize(AdSize.BANNER);
                bottomAdView.setAdUnitId(settings.getAdsCode());
                bottomContainer.addView(bottomAdView);
                AdRequest adbRequest = new AdRequest.Builder().build();
                bottomAdView.loadAd(adbRequest);
            }
        }


        userCode =settings.getUserId();
        accountCode =settings.getName();
        mobile =settings.getMobile();
        // Hash input is userCode followed directly by accountCode, with no separator.
        hashSource = userCode + accountCode;



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                amount = amountInput.getText().toString();
                if (networkChecker.isConnected()) {
                    // Only emptiness is checked, so any other text, including non-numeric text, is
                    // sent as typed.
                    if (!amount.equalsIgnoreCase("")) {
                        showProgress("Please Wait....");
                        new PaymentTask().execute();
                    } else {
                        Toast.makeText(PaymentActivity.this, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PaymentActivity.this, "network is not available", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public class PaymentTask extends AsyncTask<Void, Void, Void> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String hash = settings.hash(hashSource);
            paramNames.clear();
            paramValues.clear();

            paramNames.add(Constants.historyUserIdKey);
            paramValues.add(userCode);

            paramNames.add(Constants.methodKey);
            paramValues.add("1");

            paramNames.add(Constants.contactKey);
            paramValues.add(mobile);

            paramNames.add(Constants.amountKey);
            paramValues.add(amount);

            // The hash goes in last, paired with Constants.hashKey.
            paramNames.add(Constants.hashKey);
            paramValues.add(hash);

            response = apiClient.postRequest(apiBaseUrl + Constants.rechargeRequestEndpoint,
                    paramNames, paramValues,
                                             cryptoHelper.generateRandomKey(context),settings.getSixRandom());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                    // Dismissed before parsing so the spinner closes even when the reply is empty
                    // or malformed.
                    hideProgress();

                // A null or empty reply closes the dialog and shows no message.
                if (response != null && !response.equalsIgnoreCase("")) {

                    JSONObject jsonObject = new JSONObject(response);

                    // Both outcomes show the server's Msg. A missing Success or Msg key throws
                    // JSONException, and no toast appears.
                    if (jsonObject.getString("Success").equalsIgnoreCase("True")) {
                        Toast.makeText(PaymentActivity.this, "" + jsonObject.getString("Msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PaymentActivity.this, "" + jsonObject.getString("Msg"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
