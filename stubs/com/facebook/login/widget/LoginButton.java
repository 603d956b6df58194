// Stand-in for the Facebook SDK (sign-in service), written for this project: only the members the app calls.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.UUID;

/**
 * Tapping the button signs in as the profile named by the JVM system property facebook.profile.id
 * (name and email: facebook.profile.name, facebook.profile.email, answered by the "me" request).
 * With no id set the sign-in is cancelled. The outcome comes back as an activity result through
 * the registered CallbackManager, which sets the current AccessToken and calls the callback.
 */
public class LoginButton extends Button
{
    public static final int REQUEST_CODE_LOGIN = 0xface;
    static final String EXTRA_USER_ID = "facebook.user_id";

    private CallbackManager callbackManager;

    public LoginButton(Context context)
    {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setText("Log in with Facebook");
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logIn();
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
    {
        this.callbackManager = callbackManager;
        ((CallbackManager.Impl) callbackManager).registerHandler(REQUEST_CODE_LOGIN, new CallbackManager.ResultHandler()
        {
            @Override
            public void onActivityResult(int resultCode, Intent data)
            {
                if (resultCode != Activity.RESULT_OK || data == null)
                {
                    callback.onCancel();
                    return;
                }
                AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), data.getStringExtra(EXTRA_USER_ID));
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    private void logIn()
    {
        if (callbackManager == null)
        {
            return;
        }
        String userId = System.getProperty("facebook.profile.id");
        if (userId == null || userId.trim().isEmpty())
        {
            callbackManager.onActivityResult(REQUEST_CODE_LOGIN, Activity.RESULT_CANCELED, null);
        }
        else
        {
            callbackManager.onActivityResult(REQUEST_CODE_LOGIN, Activity.RESULT_OK, new Intent().putExtra(EXTRA_USER_ID, userId.trim()));
        }
    }
}
