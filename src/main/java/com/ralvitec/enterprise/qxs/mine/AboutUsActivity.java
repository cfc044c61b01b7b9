/*
 * Shows an about screen with a fixed title and a version label built from the installed app's
 * version name. For example, version name 1.2.0 shows as "V1.2.0". A back icon closes the screen.
 */
package com.ralvitec.enterprise.qxs.mine;

import android.view.View;
import android.widget.TextView;

import com.ralvitec.enterprise.qxs.R;
import com.ralvitec.enterprise.qxs.base.BaseActivity;

import unnamed.AppUtils;

/**
 * @description 关于我们
 */
public final class AboutUsActivity extends BaseActivity {

    @Override
    public int setContentLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData() {

        setStatusBarPadding(findViewById(R.id.rl_top), true);
        // The icon goes through the static onBackClick, which ignores the clicked view and only
        // finishes the activity.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(AboutUsActivity.this, v));

        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("V" + AppUtils.getAppVersionName(AboutUsActivity.this));
    }

    public static void onBackClick(AboutUsActivity activity, View view) {
        activity.finish();
    }
}
