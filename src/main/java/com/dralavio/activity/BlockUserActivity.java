/*
 * Shows a blocked user an unblock button that asks the server whether the block still holds.
 * Pressing it checks connectivity, then posts the stored mobile number and an API key derived from
 * it. The parsed reply either keeps the block flag in shared preferences and shows a dialog, or
 * clears the flag and sends the user home. A non-cancelable progress dialog covers the request and
 * is dismissed in both the success and the error callback.
 */
package com.dralavio.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dralavio.R;
import com.dralavio.network.MyVolley;
import com.dralavio.parser.JsonParsor;
import com.dralavio.pojo.SimplePojo;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BlockUserActivity extends AppCompatActivity {

    @Bind(R.id.unblock_btn)
    Button unblockBtn;
    @Bind(R.id.linear_block)
    LinearLayout layoutForSnackBar;


    private ProgressDialog pd;
    private static final String TAG = BlockUserActivity.class.getSimpleName();
    private RequestQueue mRequestQue;
    private MySharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        ButterKnife.bind(this);

        // Preferences and the shared request queue are fetched before the click listener exists,
        // so every later request can rely on them.
        sp = MySharedPreferences.getInstance(this);
        mRequestQue = MyVolley.getInstance().getRequestQueue();

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.processing));
        // Not cancelable, so the user cannot press unblock again while a check is pending; only
        // the Volley callbacks close it.
        pd.setCancelable(false);

        unblockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInternetAndUserState();
            }
        });


    }

    private void checkInternetAndUserState() {
        if (Util.isNetworkAvailable()) {
            checkUserBlockStatus();
        } else {
            // Offline, no request is made and the progress dialog is never shown.
            Util.noInternetSnackBar(getApplicationContext(), layoutForSnackBar);
        }
    }

    private void checkUserBlockStatus() {
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, Util.SERVER + "/api/v1.0/checkUserBlock.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Log.d(TAG, "HUS: checkUserBlockStatus: " + response);
                try {
                    SimplePojo pojo = JsonParsor.SimpleParser(response);
                    // A true 'returned' flag is treated as the user still being blocked.
                    if (pojo.isReturned()) {
                        sp.setBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK);
                        Util.showSimpleDialog(BlockUserActivity.this, "OOPS!!", "You are still blocked");
                    } else {
                        // The flag is written before navigating home, so it is already false when
                        // the next screen starts.
                        sp.setBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK, false);
                        Toast.makeText(getApplicationContext(), "You have be unblocked", Toast.LENGTH_LONG).show();
                        Util.goToHomeActivity(BlockUserActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON only shows an alert; the block flag is left unchanged.
                    Util.showParsingErrorAlert(getApplicationContext());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.d(TAG, "HUS: " + error.getMessage());
                Toast.makeText(getApplicationContext(), MyVolley.handleVolleyError(error), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both parameters are built from the same stored mobile number, which is read
                // again each time Volley asks for the request body.
                params.put("apikey", Util.generateApiKey(sp.getUserMobile()));
                params.put("mobile", sp.getUserMobile());
                return params;
            }
        };
        mRequestQue.add(request);
    }
}
