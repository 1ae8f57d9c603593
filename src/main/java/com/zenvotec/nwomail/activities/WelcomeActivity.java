/*
 * Shows an AppIntro pager with three text slides plus its own login and sign-up buttons. Login
 * opens LoginActivity under request 10 and sign-up opens TokenValidationActivity under request 11;
 * RESULT_OK from either replaces the whole task with HomeActivity. The intro's skip button, status
 * bar, separator and progress buttons are hidden, and on creation it broadcasts an action asking
 * other open activities to finish.
 */
package com.zenvotec.nwomail.activities;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.AppIntro;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.fragments.WelcomeIntroFragment;

public class WelcomeActivity extends AppIntro {
    private TextView[] dots;

    private int[] layouts;

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;

    private AccountManager mAccountManager;

    private String TAG = this.getClass().getSimpleName();

    @Override
    protected int getLayoutId() {
        // Postpones the enter transition whenever AppIntro asks for the layout, then returns the
        // layout that holds the login and sign-up buttons.
        ActivityCompat.postponeEnterTransition(this);
        return R.layout.activity_welcome;
    }

    void onLoginClicked(View v) {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // Passes the account type and marks the login as adding a new account.
        loginIntent.putExtra("ACCOUNT_TYPE", "com.zenvotec.nwomail");
        loginIntent.putExtra("IS_ADDING_ACCOUNT", true);
        startActivityForResult(loginIntent, 10);
    }

    void onTokenValidationClicked(View v) {
        startActivityForResult(new Intent(this, TokenValidationActivity.class), 11);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK counts; request 11 gets the outcome of SignUpActivity, since
        // TokenValidationActivity forwards its result. Anything else goes to AppIntro's own
        // handling.
        if ((requestCode == 10 || requestCode == 11) && resultCode == RESULT_OK) {
            Intent homeInfo = new Intent(this, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK removes this screen and everything else in the task, so
            // back from home does not return here.
            homeInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeInfo);
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // AppIntro 4.1.0 has no separator switch; the separator is a view of activity_welcome.
    void showSeparator(boolean show) {
        findViewById(R.id.bottom_separator).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the intro, whatever slide is shown.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(WelcomeIntroFragment.newInstance(getString(R.string.first_intro_fragment_header), getString(R.string.first_intro_fragment_description)));
        addSlide(WelcomeIntroFragment.newInstance(getString(R.string.second_intro_fragment_header), getString(R.string.second_intro_fragment_description)));
        addSlide(WelcomeIntroFragment.newInstance(getString(R.string.third_intro_fragment_header), getString(R.string.third_intro_fragment_description)));
        // With the skip and progress buttons off, slides change by swiping and the screen is left
        // through login, sign-up or back.
        showSkipButton(false);
        showStatusBar(false);
        showSeparator(false);
        setProgressButtonEnabled(false);
        findViewById(R.id.login).setOnClickListener(new WelcomeActivityClickListener(this));
        findViewById(R.id.signup).setOnClickListener(new WelcomeActivitySignUpClickListener(this));
        // tell the other open activities to close
        sendBroadcast(new Intent("com.zenvotec.nwomail.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION"));
    }

    private class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }
}
