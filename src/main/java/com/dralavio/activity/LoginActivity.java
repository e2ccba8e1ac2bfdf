/*
 * Signs a user in on the device alone: the trimmed mobile number is written to preferences, the
 * login flag is set, and the app restarts at HomeActivity in a fresh task. An empty field only
 * puts an error on the input and stays on this screen.
 */
package com.dralavio.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dralavio.R;
import com.dralavio.storage.MySharedPreferences;
import com.dralavio.util.Util;

/**
 * A plain stand-in for signing in with the server, which is not rebuilt here: the mobile number
 * given is taken as signed in.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mobileView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileView = findViewById(R.id.mobile);

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a field of only spaces counts as empty and is refused.
                String mobile = mobileView.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    mobileView.setError("Enter your mobile number");
                    return;
                }
                MySharedPreferences sp = MySharedPreferences.getInstance(LoginActivity.this);
                sp.setUserMobile(mobile);
                sp.setLoginStatus(true);
                // goToHomeActivity clears the task, so Back from the home screen does not return
                // here.
                Util.goToHomeActivity(LoginActivity.this);
            }
        });
    }
}
