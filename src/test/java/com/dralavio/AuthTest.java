/*
 * Checks the sign-in gates: HomeActivity sends a user who is not signed in to LoginActivity, a
 * stored block flag sends the user to BlockUserActivity and finishes home, and login refuses an
 * empty field before it stores the mobile and goes home.
 */
package com.dralavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dralavio.activity.BlockUserActivity;
import com.dralavio.activity.HomeActivity;
import com.dralavio.activity.LoginActivity;
import com.dralavio.storage.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AuthTest extends AppTestSupport {

    @Test
    public void notSignedInGetsLogin() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // No user is signed in, because each test's fresh application starts with empty
        // preferences.
        assertEquals(LoginActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void blockFlagOpensBlockScreenAndFinishes() {
        // The block flag is set on the device, so this case needs no server reply.
        signIn("9000000001");
        prefs().setBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(BlockUserActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void loginNeedsAMobileThenGoesHome() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText mobile = login.findViewById(R.id.mobile);
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull(mobile.getError());
        // The refused click must start no activity.
        assertNull(nextStarted(login));

        mobile.setText("9000000003");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("9000000003", prefs().getUserMobile());
        assertTrue(prefs().getLoginStatus());
        assertEquals(HomeActivity.class.getName(), nextStarted(login));
    }
}
