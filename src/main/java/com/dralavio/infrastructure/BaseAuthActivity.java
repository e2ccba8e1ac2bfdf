/*
 * Base for screens that need a signed-in, unblocked user: on creation it reads the stored login
 * status and block flag, sending a logged-out user to LoginActivity and a blocked one to the block
 * screen.
 */
package com.dralavio.infrastructure;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dralavio.activity.LoginActivity;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

public abstract class BaseAuthActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MySharedPreferences.getInstance(this).getLoginStatus()){
            Intent intent = new Intent(BaseAuthActivity.this, LoginActivity.class);
            // Clearing the task means back navigation cannot return to the screens that were open.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        if (MySharedPreferences.getInstance(this).getBooleanKey(MySharedPreferences.KEY_BOL_USER_BLOCK)){
            Util.goToBlockActivity(this);
            finish();
        }
    }

}
