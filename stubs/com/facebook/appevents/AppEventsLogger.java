// Stand-in for the Facebook SDK (sign-in service), written for this project: only the members the app calls.
package com.facebook.appevents;

import android.content.Context;

/**
 * Keeps which screen is currently active for app events (none after deactivateApp).
 */
public class AppEventsLogger
{
    private static Context activeContext;

    public static synchronized void activateApp(Context context)
    {
        activeContext = context;
    }

    public static synchronized void deactivateApp(Context context)
    {
        if (activeContext == context)
        {
            activeContext = null;
        }
    }
}
