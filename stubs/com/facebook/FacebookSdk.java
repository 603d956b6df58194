// Stand-in for the Facebook SDK (sign-in service), written for this project: only the members the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk
{
    private static Context applicationContext;

    private FacebookSdk()
    {
    }

    public static synchronized void sdkInitialize(Context context)
    {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized()
    {
        return applicationContext != null;
    }
}
