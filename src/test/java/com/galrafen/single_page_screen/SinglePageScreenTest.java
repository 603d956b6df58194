/*
 * Opens About Us, Terms and Conditions and Privacy Policy one after another from the same Home's
 * drawer. For each page it waits for the page text the server sends, then checks the toolbar title
 * and the start of the text. It also checks that the HTML was turned into plain text rather than
 * shown with its tags.
 */
package com.galrafen.single_page_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.Screens;
import com.galrafen.TestServer;
import com.galrafen.home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePageScreenTest
{
    @Test
    public void aboutTermsAndPrivacyShowTheirTitleAndTheServersPage()
    {
        TestServer.ensureStarted();
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        // drawer position, title, a line of the page's HTML as text
        String[][] pages = {
                {"6", "About Us", "About Us\n\nA pocket travel guide: city overviews"},
                {"8", "Terms and Conditions", "Terms and Conditions\n\nThe guide's city and place texts are for information only"},
                {"9", "Privacy Policy", "Privacy Policy\n\nWe keep your name, email address and ratings"}};
        // Each row opens a new screen from the drawer, so one page's text cannot carry over to the
        // next.
        for (String[] page : pages)
        {
            SinglePageScreen screen = Screens.tapDrawerItem(home, Integer.parseInt(page[0]));
            TextView text = screen.findViewById(R.id.txtSinglePage);
            TestServer.await(() -> text.getText().length() > 0);

            assertEquals(page[1], screen.mToolBartxtTITLE.getText().toString());
            // The full page text is the failure message, so a mismatch shows what was actually
            // displayed.
            assertTrue(text.getText().toString(), text.getText().toString().startsWith(page[2]));
            // No "<p>" left in the text shows that the page's HTML was rendered, not displayed as
            // markup.
            assertFalse(text.getText().toString().contains("<p>"));
        }
    }
}
