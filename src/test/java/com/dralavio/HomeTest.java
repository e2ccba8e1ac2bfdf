/*
 * Runs HomeActivity against the stub server. A mobile that the stub reports as blocked gets the
 * local flag set and the block screen started, and an unblocked user can open the history. The
 * fetched alert shows a dialog whose image, text and button come from the stub, and the button
 * opens its link and closes the dialog.
 */
package com.dralavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavio.activity.BlockUserActivity;
import com.dralavio.activity.HomeActivity;
import com.dralavio.activity.RechargeHistoryActivity;
import com.dralavio.storage.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestSupport {

    @Test
    public void blockedUserIsSentToBlockScreenOthersReachHistory() {
        signIn("9000000002");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The flag is set only when the stub's reply arrives, so the looper is pumped until it
        // appears.
        await(() -> prefs().getBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK));
        assertEquals(BlockUserActivity.class.getName(), nextStarted(home));

        // Clears the flag left by the first half, or the second home screen would go straight to
        // the block screen.
        prefs().setBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK, false);
        signIn("9000000001");
        home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.recharge_history_btn).performClick();
        assertEquals(RechargeHistoryActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void alertDialogShowsAndItsButtonOpensTheLink() {
        signIn("9000000001");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Recharge today and get 5% back in your wallet", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        ImageView image = dialog.findViewById(R.id.image);
        // The image loads after the dialog opens, so it needs its own wait.
        await(() -> image.getDrawable() != null);
        Button button = dialog.findViewById(R.id.button);
        assertEquals("Recharge now", button.getText().toString());

        button.performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/offers", link.getDataString());
        assertFalse(dialog.isShowing());
    }
}
