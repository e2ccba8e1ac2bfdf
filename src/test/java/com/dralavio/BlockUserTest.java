/*
 * Exercises the block screen's unblock button against the stub server and variants of it. A mobile
 * that is still blocked gets a dialog, an unblocked one clears the flag and goes home, no network
 * shows a snackbar, and a reply that is not JSON shows a toast.
 */
package com.dralavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dralavio.activity.BlockUserActivity;
import com.dralavio.activity.HomeActivity;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BlockUserTest extends AppTestSupport {

    /**
     * Signs the mobile in with the block flag set, opens the block screen and taps unblock; the
     * outcome depends on how the stub answers for that mobile.
     */
    private BlockUserActivity clickUnblock(String mobile) {
        signIn(mobile);
        prefs().setBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK);
        BlockUserActivity activity = Robolectric.setupActivity(BlockUserActivity.class);
        activity.findViewById(R.id.unblock_btn).performClick();
        return activity;
    }

    @Test
    public void stillBlockedShowsDialog() {
        clickUnblock("9000000002");
        // the progress dialog shows first
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title view belongs to the support library's alert layout, so its R class is used
        // here.
        assertEquals("OOPS!!", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("You are still blocked", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void unblockedClearsFlagAndGoesHome() {
        BlockUserActivity activity = clickUnblock("9000000001");
        // The flag going false marks the reply's arrival; only then is the started activity
        // checked.
        await(() -> !prefs().getBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK));
        assertEquals(HomeActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void noConnectionShowsSnackbar() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Util.isNetworkAvailable report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        BlockUserActivity activity = clickUnblock("9000000002");
        await(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("No internet connection", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void replyThatIsNotJsonShowsParsingError() throws Exception {
        // A separate server on loopback and a free port answers every path with status 200 and the
        // four bytes oops, which no JSON parser accepts.
        HttpServer notJson = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notJson.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("oops".getBytes());
            exchange.close();
        });
        notJson.start();
        // Reassigned for this test only; AppTestSupport resets it before the next test.
        Util.SERVER = "http://127.0.0.1:" + notJson.getAddress().getPort();
        try {
            clickUnblock("9000000002");
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Something went wrong while reading the server's reply", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no delay.
            notJson.stop(0);
        }
    }
}
