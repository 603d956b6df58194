/*
 * Shows the pre-sign-in landing screen inside the base activity's frame. It keeps its login
 * buttons and the login/logout navigation entry in step with whether a user id is stored in
 * Preference. onCreate creates the Preference, then setUiConfig binds the views, then
 * setUiListener attaches clicks to those views, so the order cannot change. onResume reads the
 * stored user id again each time the screen returns, so a sign-in finished on SignIn_Register is
 * reflected here. Tapping the discover image spins it once and opens Cities when the spin ends;
 * either login control opens SignIn_Register.
 */
package com.galrafen.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrafen.BaseActivity;
import com.galrafen.BinMenuItems;
import com.galrafen.R;
import com.galrafen.cities.Cities;
import com.galrafen.sign_in.SignIn_Register;
import com.galrafen.utils.Constant;
import com.galrafen.utils.Preference;

public class Home extends BaseActivity {

    Preference preference;
    ImageView mimgDiscover;
    LinearLayout mll_loginBtns;
    RelativeLayout mrlLoginFb;
    TextView mtxtlogin;

    /**
     * Inflates the screen layout with no parent, stores it in the inherited mViewGroupFrame field,
     * and returns that same view.
     */
    @Override
    public View getContainerLayout() {
        mViewGroupFrame = getLayoutInflater().inflate(R.layout.activity_pre_sign_in, null);
        return mViewGroupFrame;
    }

    @Override
    public int getToolBarLayout() {
        return Constant.TOOL_BAR_FREE_STYLE;
    }

    @Override
    public Activity getCurrentContext() {
        return Home.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before setUiConfig, which reads the user id from it.
        preference = new Preference(this);
        setUiConfig();
        setUiListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, not only in setUiConfig, because the stored user id can
        // change while another activity is on top; NULL_UserId means nobody is signed in.
        mll_loginBtns.setVisibility(preference.getUserId() == Preference.NULL_UserId ? View.VISIBLE : View.GONE);

        // Builds the replacement for the MENU_LOGOUT slot. With no user it reads as login with the
        // login icon; otherwise it reads as logout with the logout icon.
        BinMenuItems binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_LOGOUT);
        binMenuItems.setName(preference.getUserId() == Preference.NULL_UserId ? getResources().getString(R.string.menu_login) : getResources().getString(R.string.menu_logout));
        binMenuItems.setIcon(preference.getUserId() == Preference.NULL_UserId ? R.drawable.selector_menu_login : R.drawable.selector_menu_logout);
        // Replaces only the first item whose position is MENU_LOGOUT. If there is none, the list
        // stays unchanged and the adapter is still notified below.
        for (int i = 0; i < listMenuItem.size(); i++) {
            if (listMenuItem.get(i).getPOSITION() == Constant.MENU_LOGOUT) {
                listMenuItem.set(i, binMenuItems);
                break;
            }
        }
        adapterNavigationMenu.notifyDataSetChanged();
    }

    void setUiConfig() {
        mll_loginBtns = (LinearLayout) findViewById(R.id.ll_loginBtns);
        mrlLoginFb = (RelativeLayout) findViewById(R.id.rlLoginFb);
        // Same visibility rule as onResume, applied once at creation before the first resume.
        mll_loginBtns.setVisibility(preference.getUserId() == Preference.NULL_UserId ? View.VISIBLE : View.GONE);
        mimgDiscover = (ImageView) findViewById(R.id.imgDiscover);
        mtxtlogin = (TextView) findViewById(R.id.txtlogin);
    }

    void setUiListener() {
        mimgDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pivot is at 0.5 of the view's own width and height, so the image turns one
                // full circle about its centre over 1000 ms and does not repeat.
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setRepeatCount(0);
                view.startAnimation(rotate);
                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(Home.this, Cities.class);
                        // Tells Cities which menu position it was opened for, here the
                        // search-destination entry.
                        intent.putExtra(Constant.INTENT_KEY_MENU_POSITION, Constant.MENU_SEARCH_DESTINATION);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // The row forwards its tap to mtxtlogin through performClick, so both controls share one
        // handler that launches SignIn_Register.
        mrlLoginFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtxtlogin.performClick();
            }
        });

        mtxtlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, SignIn_Register.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

}
