/*
 * Robolectric test that walks the navigation drawer from Home. It taps each position, opens the
 * screen the tap starts and checks both the screen's class and which drawer row it draws as
 * selected. It then opens Cities through Home's discover image. Screens.tapDrawerItem starts each
 * screen, and TestServer points the app's REST clients at the stub server before any screen is
 * built.
 */
package com.galrafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrafen.cities.Cities;
import com.galrafen.currency_converter.Activity_CurrencyConverter;
import com.galrafen.home.Home;
import com.galrafen.invite_firends.InviteFriends;
import com.galrafen.single_page_screen.SinglePageScreen;
import com.galrafen.timezone.Activity_TimeZone;
import com.galrafen.weatherforecast.Activity_Weatherforecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest
{
    // the drawer rows drawn as selected
    static List<Integer> selectedRows(BaseActivity screen)
    {
        List<Integer> selected = new ArrayList<>();
        // A fresh row is built for every position with no view to reuse, so the check reads the
        // selection state the adapter sets, not a recycled view's state. A row counts only when
        // both its text and its icon are selected.
        for (int i = 0; i < screen.listMenu.getAdapter().getCount(); i++)
        {
            View row = screen.listMenu.getAdapter().getView(i, null, screen.listMenu);
            if (row.findViewById(R.id.txtMenuItem).isSelected() && row.findViewById(R.id.imgMenuIcon).isSelected())
            {
                selected.add(i);
            }
        }
        return selected;
    }

    @Test
    public void everyDrawerItemOpensItsScreenShownSelected()
    {
        // The server has to be started, and the cached adapters dropped, before Home is built,
        // because building Home can already make requests.
        TestServer.ensureStarted();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(Collections.singletonList(0), selectedRows(home));

        // The array is indexed by drawer position. Index 0 is never tapped in the loop because
        // Home starts there. Positions 6, 8 and 9 all open SinglePageScreen.
        Class<?>[] screens = {Home.class, Cities.class, Activity_CurrencyConverter.class, Activity_Weatherforecast.class,
                Activity_TimeZone.class, Home.class, SinglePageScreen.class, InviteFriends.class, SinglePageScreen.class,
                SinglePageScreen.class};
        // Every tap is made from the same Home, not from the screen the previous tap opened.
        for (int position = 1; position < screens.length; position++)
        {
            BaseActivity screen = Screens.tapDrawerItem(home, position);
            assertEquals(screens[position], screen.getClass());
            // "Login" while signed out leads to Home, where the login buttons are
            assertEquals(Collections.singletonList(position == 5 ? 0 : position), selectedRows(screen));
            // Only for the last position, the test also goes back through row 0 from a screen
            // other than Home, to check that Home is shown selected again.
            if (position == 9)
            {
                BaseActivity back = Screens.tapDrawerItem(screen, 0);
                assertEquals(Home.class, back.getClass());
                assertEquals(Collections.singletonList(0), selectedRows(back));
            }
        }

        // Home's discover image turns once, then opens Cities
        home.findViewById(R.id.imgDiscover).performClick();
        // Two seconds of main-looper time let the turn finish, so the start of Cities has been
        // posted before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Cities is built from the very intent Home started, so any extras Home put in are used
        // when the selected row is worked out.
        Cities cities = Robolectric.buildActivity(Cities.class, intent).setup().get();
        assertEquals(Collections.singletonList(1), selectedRows(cities));
    }
}
