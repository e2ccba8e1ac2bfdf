/*
 * Opens the recharge history screen against the stub server and checks both outcomes. Either a
 * list of date sections and entries appears, with the wallet amount stored and an up arrow to
 * HomeActivity, or a placeholder names why there is no list: no recharges, an unknown mobile, a
 * server error or no network.
 */
package com.dralavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ServerError;
import com.dralavio.activity.HomeActivity;
import com.dralavio.activity.RechargeHistoryActivity;
import com.dralavio.network.MyVolley;
import com.dralavio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RechargeHistoryTest extends AppTestSupport {

    /**
     * Signs in, opens the screen and pumps the looper until the list has an adapter or the
     * placeholder is visible, since every load ends in one of the two.
     */
    private RechargeHistoryActivity open(String mobile) {
        signIn(mobile);
        final RechargeHistoryActivity activity = Robolectric.setupActivity(RechargeHistoryActivity.class);
        await(() -> ((ListView) activity.findViewById(R.id.recharge_history_listview)).getAdapter() != null
                || placeholder(activity).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static TextView placeholder(RechargeHistoryActivity activity) {
        return activity.findViewById(R.id.recharge_history_placeholder);
    }

    @Test
    public void showsSectionsAndEntriesAndStoresWallet() {
        RechargeHistoryActivity activity = open("9000000001");
        assertEquals("Recharge History", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.recharge_history_listview);
        ListAdapter adapter = list.getAdapter();
        // Five rows are two sections and three entries: the sections sit at indices 0 and 3, so
        // rows 1, 2 and 4 are entries.
        assertEquals(5, adapter.getCount());
        assertEquals("2026-11-20", ((TextView) adapter.getView(0, null, list).findViewById(R.id.date)).getText().toString());
        View entry = adapter.getView(1, null, list);
        // The amount shows with a rupee sign and a space before the server's text.
        assertEquals("₹ 199", ((TextView) entry.findViewById(R.id.amount)).getText().toString());
        assertEquals("9812345670", ((TextView) entry.findViewById(R.id.mobile)).getText().toString());
        assertNotNull(((ImageView) entry.findViewById(R.id.rechargeType)).getDrawable());
        assertEquals("2026-11-02", ((TextView) adapter.getView(3, null, list).findViewById(R.id.date)).getText().toString());

        // The wallet amount has its own wait on the raw preferences file, which reads null while
        // the key is unset.
        await(() -> "150".equals(RuntimeEnvironment.getApplication().getSharedPreferences("dralavio", 0).getString("wallet_amount", null)));

        // the up arrow leads to the parent that the manifest names
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(HomeActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void placeholderTellsWhyThereIsNoList() {
        assertEquals("You have no recharges yet", placeholder(open("9000000003")).getText().toString());
        assertEquals("No user with this mobile number", placeholder(open("9000000009")).getText().toString());

        // A path under the stub that it does not serve makes the request fail with a server error,
        // and the placeholder must show that error's message.
        Util.SERVER = stub.url() + "/missing";
        assertEquals(MyVolley.handleVolleyError(new ServerError()), placeholder(open("9000000001")).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline comes last because the network info stays null for the rest of this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("OOPS! No internet connection", placeholder(open("9000000001")).getText().toString());
    }
}
