/*
 * Downloads a server-defined alert (image, description, button text and link), saves it to
 * preferences and shows it as a dialog on the given activity. fetchNewAlertDialogDataBackground
 * starts a GET on the shared Volley queue. The reply goes to parseResponse, which stores all four
 * fields and then calls showAlertDialog, which reads them back from preferences rather than from
 * the parsed JSON.
 */
package com.dralavio.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dralavio.R;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchAlertDialog {

    private static final String TAG = FetchWalletAmount.class.getSimpleName();
    private RequestQueue mRequestQue;
    private Activity context;
    private MySharedPreferences sp;
    private LayoutInflater inflater;

    public FetchAlertDialog(Activity activity) {
        sp = MySharedPreferences.getInstance(activity);
        mRequestQue = MyVolley.getInstance().getRequestQueue();
        context = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Offline, no request is made and no dialog appears.
     */
    public void fetchNewAlertDialogDataBackground() {
        if (Util.isNetworkAvailable()) {
            fetchDataInBackground();
        }
    }

    private void fetchDataInBackground() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Util.SERVER + "/api/v1.0/getAlert2.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "HUS: fetchDataInBackground: " + response);
                        parseResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(TAG, "HUS: " + error.getMessage());
            }
        });

        mRequestQue.add(stringRequest);
    }

    private void parseResponse(String response) {
        try {
            // All four keys are required: getString throws on a missing one, so nothing is stored
            // and the parse-error alert shows instead.
            JSONObject jsonObject = new JSONObject(response);
            String image = jsonObject.getString("image");
            String description = jsonObject.getString("description");
            String buttonText = jsonObject.getString("button_text");
            String buttonLink = jsonObject.getString("button_link");
            sp.setAlertImage(image);
            sp.setAlertButtonText(buttonText);
            sp.setAlertButtonLink(buttonLink);
            sp.setAlertDescription(description);
            // The reply arrives asynchronously, possibly after the activity began finishing, and
            // showing a dialog then could fail; the data is still saved.
            if (!context.isFinishing()){
                showAlertDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Util.showParsingErrorAlert(context);
        }
    }

    private void showAlertDialog() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View view = inflater.inflate(R.layout.alert_layout, null);

        ImageView imageView = view.findViewById(R.id.image);
        TextView textView = view.findViewById(R.id.text);
        Button button = view.findViewById(R.id.button);

        // With an empty image name the image view is left as inflated. For image "a.png" the URL
        // is SERVER + "/api//a.png"; thumbnail(0.05f) shows a 5%-size preview while the full image
        // loads.
        if (!sp.getAlertImage().isEmpty()) {
            String image_url = Util.SERVER + "/api//"+sp.getAlertImage();
            Glide.with(context).load(image_url).thumbnail(0.05f).into(imageView);
        }
        textView.setText(sp.getAlertDescription());
        button.setText(sp.getAlertButtonText());
        alertDialog.setView(view);
        // The dialog is built before the click listener so the listener can dismiss it.
        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty link just closes the dialog; otherwise ACTION_VIEW hands the URI to
                // whatever app handles it, and then the dialog closes.
                if (!sp.getAlertButtonLink().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(sp.getAlertButtonLink()));
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
    }
}
