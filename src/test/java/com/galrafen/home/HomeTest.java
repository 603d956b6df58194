/*
 * Checks what starting the app sets up: Robolectric creates the app's own Application class, which
 * has started an enabled Crashlytics kit and the Facebook SDK. Home is then built while no user is
 * signed in, and the test checks the drawer and the login buttons.
 */
package com.galrafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.galrafen.BinMenuItems;
import com.galrafen.MyApplicationRestClient;
import com.galrafen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.fabric.sdk.android.Fabric;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
    @Test
    public void startOpensHomeWithTheDrawerAndLoginWhileSignedOut()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplicationRestClient);
        // the Application started the crash-report kit (enabled) and the Facebook SDK
        assertTrue(Fabric.getKits().stream().anyMatch(kit -> kit instanceof Crashlytics && !((Crashlytics) kit).getCore().isDisabled()));
        assertTrue(FacebookSdk.isInitialized());

        Home home = Robolectric.buildActivity(Home.class).setup().get();

        // The drawer has 10 entries; position 5 reads Login while signed out and changes to Logout
        // once a user is stored.
        assertEquals(10, home.listMenu.getAdapter().getCount());
        assertEquals("Login", ((BinMenuItems) home.listMenu.getAdapter().getItem(5)).getName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_loginBtns).getVisibility());
    }
}
