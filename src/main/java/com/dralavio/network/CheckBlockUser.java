/*
 * Asks the server whether the stored mobile number is blocked and mirrors the answer into the
 * KEY_BOL_USER_BLOCK preference that BaseAuthActivity reads on every creation.
 * checkUserBlockStatus is the entry point: it queues a POST on the shared Volley queue, and the
 * reply later reaches the listener, which updates the flag and may open the block screen.
 */
package com.dralavio.network;

import android.app.Activity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dralavio.parser.JsonParsor;
import com.dralavio.pojo.SimplePojo;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CheckBlockUser {

    private static final String TAG = CheckBlockUser.class.getSimpleName();
    RequestQueue mRequestQue;
    MySharedPreferences sp;
    /**
     * Kept as an Activity because the reply handlers use it to open the block screen and to show
     * the parse-error alert.
     */
    Activity mContext;

    public CheckBlockUser(Activity context) {
        mContext = context;
        mRequestQue = MyVolley.getInstance().getRequestQueue();
        sp = MySharedPreferences.getInstance(context);
    }


    /**
     * Offline, nothing is sent and the stored flag keeps its previous value.
     */
    public void checkUserBlockStatus(){
        if (Util.isNetworkAvailable()){
            checkUserBlockStatusInBackground();
        }
    }

    private void checkUserBlockStatusInBackground() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Util.SERVER + "/api/v1.0/checkUserBlock.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, "HUS: checkUserBlockStatusInBackground "+response);

                        try {
                            SimplePojo object = JsonParsor.SimpleParser(response);
                            // A true result stores the flag through the one-argument setter and
                            // opens the block screen right away; a false one clears it, so an
                            // unblocked user passes BaseAuthActivity next time.
                            if (object.isReturned()) {
                                sp.setBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK);
                                Util.goToBlockActivity(mContext);
                            } else {
                                sp.setBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK,false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Util.showParsingErrorAlert(mContext);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, leaving the flag as it was.
                Log.e(TAG,"HUS: checkUserBlockStatusInBackground: "+error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the form body, so the mobile number is read at
                // send time, and the apikey is derived from that same number.
                Map<String,String> params = new HashMap<>();
                params.put("apikey",Util.generateApiKey(sp.getUserMobile()));
                params.put("mobile", sp.getUserMobile());
                return params;
            }
        };

        // Add the request to the RequestQueue.
        mRequestQue.add(stringRequest);
    }
}
