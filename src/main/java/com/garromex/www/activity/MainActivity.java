/*
 * Keeps one fragment per tab under the content view and switches between them. onCreate wires the
 * four tab views, initFragments finds or adds the fragments, and selectTab then shows one, hides
 * the rest and recolours the tab views. The selected index lives in mCurrentTab, is saved in
 * onSaveInstanceState and read back on recreation, while a login request in the starting intent or
 * a new intent forces the mine tab.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.fragment.FollowFragment;
import com.garromex.www.fragment.MessageFragment;
import com.garromex.www.fragment.ServicesFragment;
import com.garromex.www.fragment.UserMainFragment;

/**
 * The main screen: four tabs (circles, recommended, messages, mine) over one content area. Each
 * tab's fragment is added once and shown or hidden, so it keeps its state. The extra
 * "usernologin" = "2" opens the "mine" tab, where the login form is.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These numbers index mTabs and mFragments and form the suffix of each fragment tag, so their
     * order must match the view array built in onCreate.
     */
    public static final int TAB_SERVICES = 0;
    public static final int TAB_FOLLOW = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;

    private static final String EXTRA_USER_NO_LOGIN = "usernologin";
    private static final String STATE_TAB = "main_tab";
    /**
     * Tags are this prefix plus the tab index, e.g. "main_tab_2" for messages.
     */
    private static final String TAG_PREFIX = "main_tab_";

    private TextView[] mTabs;
    private Fragment[] mFragments;
    /**
     * -1 means no tab is chosen yet; onCreate always selects one before state can be saved.
     */
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = new TextView[]{(TextView) findViewById(R.id.main_tab_services),
                (TextView) findViewById(R.id.main_tab_follow),
                (TextView) findViewById(R.id.main_tab_message),
                (TextView) findViewById(R.id.main_tab_mine)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // Must run after mTabs is set, since its length sizes mFragments, and before selectTab,
        // which reads mFragments.
        initFragments();

        int tab = savedInstanceState == null ? TAB_SERVICES : savedInstanceState.getInt(STATE_TAB, TAB_SERVICES);
        // The login extra wins over a restored tab.
        if (wantsLogin(getIntent())) {
            tab = TAB_MINE;
        }
        selectTab(tab);
    }

    /**
     * Finds the fragments the manager restored, or creates and adds the missing ones.
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mFragments = new Fragment[mTabs.length];
        for (int i = 0; i < mFragments.length; i++) {
            // After recreation the fragment manager has already restored the fragments under their
            // tags, so adding new ones would stack duplicates over them.
            mFragments[i] = fm.findFragmentByTag(TAG_PREFIX + i);
            if (mFragments[i] == null) {
                mFragments[i] = createFragment(i);
                transaction.add(R.id.main_content, mFragments[i], TAG_PREFIX + i);
            }
        }
        // This add transaction is committed before selectTab starts its own, so the show and hide
        // calls apply to fragments already added.
        transaction.commit();
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_FOLLOW:
                return new FollowFragment();
            case TAB_MESSAGE:
                return new MessageFragment();
            case TAB_MINE:
                return new UserMainFragment();
            // Any index other than the three named tabs gets the services fragment.
            default:
                return new ServicesFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent instead of the starting one.
        setIntent(intent);
        if (wantsLogin(intent)) {
            selectTab(TAB_MINE);
        }
    }

    private static boolean wantsLogin(Intent intent) {
        // Comparing from the constant handles a missing extra, which reads as null.
        return intent != null && "2".equals(intent.getStringExtra(EXTRA_USER_NO_LOGIN));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, mCurrentTab);
    }

    /** The selected tab, one of the TAB_ constants. */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Shows the tab's fragment, hides the others and marks the tab selected.
     */
    public void selectTab(int tab) {
        // Any index out of range falls back to services; e.g. selectTab(7) shows the services tab.
        if (tab < 0 || tab >= mFragments.length) {
            tab = TAB_SERVICES;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int selectedColor = ContextCompat.getColor(this, R.color.title_green);
        int normalColor = ContextCompat.getColor(this, R.color.gray);
        for (int i = 0; i < mFragments.length; i++) {
            if (i == tab) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            mTabs[i].setSelected(i == tab);
            mTabs[i].setTextColor(i == tab ? selectedColor : normalColor);
        }
        // It may run from onNewIntent after the state was saved; losing a show/hide is harmless.
        transaction.commitAllowingStateLoss();
        mCurrentTab = tab;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_services:
                selectTab(TAB_SERVICES);
                break;
            case R.id.main_tab_follow:
                selectTab(TAB_FOLLOW);
                break;
            case R.id.main_tab_message:
                selectTab(TAB_MESSAGE);
                break;
            case R.id.main_tab_mine:
                selectTab(TAB_MINE);
                break;
        }
    }
}
