/*
 * Hosts a two-tab main screen that swaps a company fragment and a mine fragment inside one
 * container. initData opens tab 1 and wires both tab views to selectTab. In one transaction,
 * selectTab hides any existing fragments, resets both tabs to the unselected look, then adds or
 * shows the chosen fragment, highlights its tab and sets the status bar font. Views come through
 * findView, which caches each hit in viewCache. The back button exits only when pressed twice
 * within two seconds.
 */
package com.ralvitec.enterprise.qxs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ralvitec.enterprise.qxs.R;
import com.ralvitec.enterprise.qxs.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.CompanyFragment;
import androidx.core.content.ContextCompat;
import unnamed.MineFragment;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.gyf.immersionbar.ImmersionBar;
import org.jetbrains.anko.ViewUtils;

/**
 * @描述:主页面
 */
public final class MainActivity extends BaseActivity {

    /**
     * Both fragment fields stay null until their tab is first selected, so each fragment is
     * created and added at most once and afterwards only shown or hidden.
     */
    @Nullable
    public CompanyFragment homeFragment;
    @Nullable
    public MineFragment mineFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    public long firstTime;
    // Cache of views looked up by id
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public int setContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        selectTab(1);
        findView(R.id.tab_1).setOnClickListener(view -> {
            // Tapping the tab that is already selected does nothing, which avoids a redundant
            // transaction and status bar update.
            if (findView(R.id.tab_1).isSelected()) {
                return;
            }
            selectTab(1);
        });
        findView(R.id.tab_3).setOnClickListener(view -> {
            if (findView(R.id.tab_3).isSelected()) {
                return;
            }
            selectTab(3);
        });
    }

    /**
     * Only indices 1 and 3 are handled; any other value returns before commit, so the fragment
     * changes in that transaction are never applied.
     */
    private void selectTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything and resetting both tabs first means each case only has to show and
        // highlight its own tab, leaving exactly one fragment visible and one tab selected.
        hideAllFragments(transaction);
        resetTab();
        switch (index) {
            case 1:
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .init();
                // The first visit adds the fragment to the container; later visits just show the
                // instance hidden earlier, so its state survives tab switches.
                if (homeFragment == null) {
                    homeFragment = new CompanyFragment();
                    transaction.add(R.id.fl_container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                ViewUtils.setTextColor((TextView) findView(R.id.tv_1), ContextCompat.getColor(this, R.color.colorAccent));
                ((ImageView) findView(R.id.iv_1)).setImageResource(R.mipmap.tab_home_selected);
                findView(R.id.tab_1).setSelected(true);
                break;
            // Dark status bar font is used here, while tab 1 uses light font.
            case 3:
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_container, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                ViewUtils.setTextColor((TextView) findView(R.id.tv_3), ContextCompat.getColor(this, R.color.colorAccent));
                ((ImageView) findView(R.id.iv_3)).setImageResource(R.mipmap.tab_mine_selected);
                findView(R.id.tab_3).setSelected(true);
                break;
            default:
                return;
        }
        // Commits the hides, the add or show, together as one change.
        transaction.commit();
    }

    private void resetTab() {
        findView(R.id.tab_1).setSelected(false);
        findView(R.id.tab_3).setSelected(false);
        ((ImageView) findView(R.id.iv_1)).setImageResource(R.mipmap.tab_home);
        ((ImageView) findView(R.id.iv_3)).setImageResource(R.mipmap.tab_mine);
        ViewUtils.setTextColor((TextView) findView(R.id.tv_1), ContextCompat.getColor(this, R.color.color_d6d6d6));
        ViewUtils.setTextColor((TextView) findView(R.id.tv_3), ContextCompat.getColor(this, R.color.color_d6d6d6));
    }

    private void hideAllFragments(androidx.fragment.app.FragmentTransaction transaction) {
        if (homeFragment != null) if (transaction != null) transaction.hide(homeFragment);
        if (mineFragment != null) if (transaction != null) transaction.hide(mineFragment);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // For example, a press at 10000 ms with firstTime 0 shows the hint and stores 10000; a
        // second press at 11500 ms gives 1500, which is not over 2000, so the activity finishes.
        if (currentTime - firstTime > 2000) {
            // 显示提示信息
            AppUtils.showShortToast(this, "再按一次退出程序");
            firstTime = currentTime;
        } else {
            // 退出应用程序
            finish();
        }
    }

    @Override
    @Nullable
    public View findView(int id) {
        // Misses are not cached, so an id not found now is looked up again on the next call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Drops every cached view, so the next findView for each id goes back to findViewById.
        viewCache.clear();
    }
}
