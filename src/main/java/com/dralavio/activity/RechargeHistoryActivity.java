/*
 * Lists the stored user's recharge history. On creation it sets up the toolbar, starts a
 * background wallet refresh, then, if online, posts the stored mobile number and its API key to
 * the history endpoint. The JSON reply decides between filling the list through
 * RechargeHistoryAdapter and hiding it behind a placeholder showing the server message, the
 * network error or an offline notice. Every outcome except a parse failure toggles the list and
 * placeholder as a pair, so exactly one of them is visible.
 */
package com.dralavio.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dralavio.R;
import com.dralavio.adapter.RechargeHistoryAdapter;
import com.dralavio.infrastructure.BaseAuthActivity;
import com.dralavio.network.FetchWalletAmount;
import com.dralavio.network.MyVolley;
import com.dralavio.parser.JsonParsor;
import com.dralavio.pojo.RechargeHistory;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryActivity extends BaseAuthActivity {

    private RequestQueue mRequestQueue;
    private ProgressDialog pd;
    /**
     * Read once in onCreate; getParams uses it for both the API key and the mobile field.
     */
    private String mMobile;

    @Bind(R.id.recharge_history_listview)
    ListView mListView;
    @Bind(R.id.recharge_history_placeholder)
    TextView mPlaceholder;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    private static final String TAG = RechargeHistoryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The action bar was just set from mToolbar, so the calls below treat it as non-null.
        assert getSupportActionBar() != null;

        getSupportActionBar().setTitle(R.string.recharge_history);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FetchWalletAmount fetchWalletAmount = new FetchWalletAmount(this);
        fetchWalletAmount.fetchNewWalletAmountInBackground();

        mMobile = MySharedPreferences.getInstance(this).getUserMobile();
        mRequestQueue = MyVolley.getInstance().getRequestQueue();

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.getting_recharge_history_please_wait));
        // Cancelable, so the user may close it early; the request stays queued and its callbacks
        // still update the views.
        pd.setCancelable(true);

        checkInternetAndFetchRechargeHistory();
    }

    private void checkInternetAndFetchRechargeHistory() {
        if (Util.isNetworkAvailable()) {
            fetchRechargeHistoryInBackground();
        }
        else {
            mListView.setVisibility(View.GONE);
            mPlaceholder.setVisibility(View.VISIBLE);
            // Offline, no request is queued and the placeholder carries this notice instead of its
            // layout text.
            mPlaceholder.setText("OOPS! No internet connection");
        }
    }

    private void fetchRechargeHistoryInBackground() {
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, Util.SERVER + "/api/v1.0/getRechargeHistory.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                parseRechargeHistoryResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                error.printStackTrace();
                Log.d(TAG, "HUS: fetchRechargeHistoryInBackground: " + error.getMessage());
                // The mapped error text replaces the list, so the user sees why nothing loaded.
                String errorString = MyVolley.handleVolleyError(error);
                mListView.setVisibility(View.GONE);
                mPlaceholder.setVisibility(View.VISIBLE);
                mPlaceholder.setText(errorString);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("apikey", Util.generateApiKey(mMobile));
                param.put("mobile", mMobile);
                return param;
            }
        };
        mRequestQueue.add(request);
    }

    private void parseRechargeHistoryResponse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean returned = jo.getBoolean("return");
            // All three keys are read before branching, so a reply missing count or message fails
            // as a parse error even when return is false.
            int count = jo.getInt("count");
            String message = jo.getString("message");

            if (returned) {
                // An empty history shows the placeholder with whatever text it already holds; no
                // message is set here.
                if (count == 0) {
                    mListView.setVisibility(View.GONE);
                    mPlaceholder.setVisibility(View.VISIBLE);
                }
                else {
                    mListView.setVisibility(View.VISIBLE);
                    mPlaceholder.setVisibility(View.GONE);

                    // The parser receives the whole JSON object, and the adapter expects its
                    // result to mix date sections and entries that it renders with different
                    // layouts.
                    List<RechargeHistory> list = JsonParsor.RechargeHistoryParser(jo);
                    setupListViewFromList(list);
                }

            }
            else {
                mListView.setVisibility(View.GONE);
                mPlaceholder.setVisibility(View.VISIBLE);
                mPlaceholder.setText(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "HUS: parseRechargeHistoryResponse: " + e.getMessage());
            // A parse failure leaves the visibility of list and placeholder as laid out and only
            // shows an alert.
            Util.showParsingErrorAlert(getApplicationContext());
        }
    }

    private void setupListViewFromList(List<RechargeHistory> list) {
        // A new adapter is created per response rather than updating an existing one.
        RechargeHistoryAdapter adapter = new RechargeHistoryAdapter(this, list);
        mListView.setAdapter(adapter);
    }
}
