/*
 * Collects the app's shared helpers: the server base addresses, a network check, short user
 * messages, navigation that restarts the task at the home or block screen, and the key sent with
 * API requests. SERVER and IMAGE_SERVER are mutable statics read when a request is made, which is
 * how the tests redirect every request to a local stub.
 */
package com.dralavio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.dralavio.activity.BlockUserActivity;
import com.dralavio.activity.HomeActivity;
import com.dralavio.infrastructure.MyApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    // The server that every request goes to, and the host of the pushed notifications' images.
    public static String SERVER = "http://203.0.113.10";
    public static String IMAGE_SERVER = "http://203.0.113.24";

    // The server computes the same key from the mobile and this secret.
    private static final String API_SECRET = "dralavio-recharge";

    public static boolean isNetworkAvailable() {
        // The application context is used, so callers pass none, but MyApplication.onCreate must
        // already have run.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network, as BlockUserTest sets up, counts as offline.
        return info != null && info.isConnected();
    }

    public static void noInternetSnackBar(Context context, View view) {
        Snackbar.make(view, "No internet connection", Snackbar.LENGTH_LONG).show();
    }

    public static void showSimpleDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    // Parsing errors may come with the application context, where no dialog can show.
    public static void showParsingErrorAlert(Context context) {
        Toast.makeText(context, "Something went wrong while reading the server's reply", Toast.LENGTH_LONG).show();
    }

    public static void goToHomeActivity(Activity activity) {
        goTo(activity, HomeActivity.class);
    }

    public static void goToBlockActivity(Activity activity) {
        goTo(activity, BlockUserActivity.class);
    }

    private static void goTo(Activity activity, Class<? extends Activity> target) {
        Intent intent = new Intent(activity, target);
        // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so Back from
        // the target leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static String generateApiKey(String mobile) {
        try {
            // The key is the SHA-256 of the mobile, a colon and the secret, taken as UTF-8 bytes.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((mobile + ":" + API_SECRET).getBytes(StandardCharsets.UTF_8));
            // Sign 1 makes BigInteger read the digest as positive; %064x pads to 64 lowercase hex
            // digits, so a digest that starts with a zero byte still gives a full-length key.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
