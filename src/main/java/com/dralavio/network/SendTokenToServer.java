/*
 * Posts a token to the server together with the stored mobile number and an apikey derived from
 * it; the reply is only logged.
 */
package com.dralavio.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

import java.util.HashMap;
import java.util.Map;

public class SendTokenToServer {

    private static final String TAG = SendTokenToServer.class.getSimpleName();
    RequestQueue mRequestQue;
    MySharedPreferences sp;

    public SendTokenToServer(Context context) {
        this.sp = MySharedPreferences.getInstance(context);
        mRequestQue = MyVolley.getInstance().getRequestQueue();
    }

    /**
     * Offline, the token is dropped; nothing here stores or retries it.
     */
    public void checkInternetAndUpdateToken(String token) {
        if (Util.isNetworkAvailable()) {
            sendToken(token);
        }
    }

    /**
     * token is final so the anonymous request subclass can read it in getParams.
     */
    private void sendToken(final String token) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Util.SERVER + "/api/v1.0/updateToken.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "HUS: sendToken: " + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged at debug level only, so the caller never learns the token
                // was not delivered.
                Log.d(TAG, "HUS: sendToken: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("apikey", Util.generateApiKey(sp.getUserMobile()));
                params.put("mobile", sp.getUserMobile());
                params.put("token", token);
                return params;
            }
        };

        mRequestQue.add(stringRequest);
    }
}
