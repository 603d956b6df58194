package com.galrafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galrafen.BinMenuItems;
import com.galrafen.MyApplicationRestClient;
import com.galrafen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
    @Test
    public void startOpensHomeWithTheDrawerAndLoginWhileSignedOut()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplicationRestClient);

        Home home = Robolectric.buildActivity(Home.class).setup().get();

        assertEquals(10, home.listMenu.getAdapter().getCount());
        assertEquals("Login", ((BinMenuItems) home.listMenu.getAdapter().getItem(5)).getName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_loginBtns).getVisibility());
    }
}
