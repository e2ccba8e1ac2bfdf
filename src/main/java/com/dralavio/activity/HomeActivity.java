/*
 * Builds the home screen: after the base class's onCreate, it sets the layout, starts a
 * block-status check and an alert fetch without waiting for either, and sends a tap on the history
 * button to RechargeHistoryActivity.
 */
package com.dralavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralavio.R;
import com.dralavio.infrastructure.BaseAuthActivity;
import com.dralavio.network.CheckBlockUser;
import com.dralavio.network.FetchAlertDialog;

public class HomeActivity extends BaseAuthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Neither call blocks here; HomeTest pumps the main looper until the block flag or the
        // alert dialog that these calls bring about appears.
        new CheckBlockUser(this).checkUserBlockStatus();
        new FetchAlertDialog(this).fetchNewAlertDialogDataBackground();

        findViewById(R.id.recharge_history_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, RechargeHistoryActivity.class));
            }
        });
    }
}
