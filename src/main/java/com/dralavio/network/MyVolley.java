/*
 * Holds one Volley request queue bound to the application context and maps Volley error types to
 * messages for the user. getInstance builds the queue lazily and builds a new one whenever the
 * application object has changed, as it does between Robolectric tests.
 */
package com.dralavio.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dralavio.infrastructure.MyApplication;

/**
 * One request queue for the application.
 */
public class MyVolley {

    private static MyVolley instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private MyVolley() {
        context = MyApplication.getContext();
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized MyVolley getInstance() {
        // The queue belongs to the running application.
        if (instance == null || instance.context != MyApplication.getContext()) {
            instance = new MyVolley();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static String handleVolleyError(VolleyError error) {
        // The checks run in order and the first match wins; any other VolleyError, such as a parse
        // error, gets the generic message. MyVolleyTest requires all five messages to differ.
        if (error instanceof NoConnectionError) {
            return "No internet connection";
        } else if (error instanceof TimeoutError) {
            return "The server took too long to answer, please try again";
        } else if (error instanceof AuthFailureError) {
            return "Authentication failed";
        } else if (error instanceof ServerError) {
            return "The server could not answer, please try again later";
        }
        return "Something went wrong, please try again";
    }
}
