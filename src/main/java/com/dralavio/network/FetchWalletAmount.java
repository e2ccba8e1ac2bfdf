/*
 * Asks the server for the signed-in user's wallet amount and stores it in preferences. The
 * constructor takes the preferences and the shared Volley queue. fetchNewWalletAmountInBackground
 * does nothing offline; otherwise it posts the mobile with its derived key and, when the reply's
 * return is true, saves amount as a string. Failed requests and malformed replies are only logged.
 */
package com.dralavio.network;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchWalletAmount {

    private static final String TAG = FetchWalletAmount.class.getSimpleName();
    private RequestQueue mRequestQue;
    private MySharedPreferences sp;

    public FetchWalletAmount(Activity activity) {
        sp = MySharedPreferences.getInstance(activity);
        mRequestQue = MyVolley.getInstance().getRequestQueue();
    }

    public void fetchNewWalletAmountInBackground() {
        // Offline, no request is queued at all, so the stored amount keeps its last value.
        if (Util.isNetworkAvailable()) {
            fetchAmountInBackground();
        }
    }

    private void fetchAmountInBackground() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Util.SERVER + "/api/v1.0/getWalletAmount.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "HUS: fetchAmountInBackground: " + response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // A return of false leaves the stored amount unchanged; a missing
                            // return or amount key throws JSONException, which is only printed.
                            if (jo.getBoolean("return")) {
                                sp.setWalletAmount(jo.getString("amount"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "HUS: fetchAmountInBackground: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("apikey", Util.generateApiKey(sp.getUserMobile()));
                params.put("mobile", sp.getUserMobile());
                return params;
            }
        };
        mRequestQue.add(stringRequest);
    }
}
