/*
 * Opens the invite screen from Home's drawer and taps Send in turn with no emails, with no
 * message, with a valid list and with a list holding a bad address. Each tap is checked by the
 * snackbar text it leads to. For the valid list, standard output is captured to show that the
 * server wrote one invitation for each address with the typed message. Snackbars are read through
 * Screens.snackbar.
 */
package com.galrafen.invite_firends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galrafen.R;
import com.galrafen.Screens;
import com.galrafen.TestServer;
import com.galrafen.home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest
{
    @Test
    public void inviteNeedsEmailsAndMessageAndShowsTheServersAnswer()
    {
        TestServer.ensureStarted();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Drawer position 7 is the invite screen.
        InviteFriends screen = Screens.tapDrawerItem(home, 7);
        EditText emails = screen.findViewById(R.id.edtEmailIds);
        EditText message = screen.findViewById(R.id.edtMsg);

        send(screen, "Email is mandatory.");
        emails.setText("ann@galrafen.test, bob@galrafen.test");
        send(screen, "Message is mandatory");

        // the stand-in server writes each invitation it would mail, with the message typed here
        message.setText("Come travel with us");
        // The server runs in the same JVM, so swapping System.out catches what it prints while the
        // send is handled.
        PrintStream console = System.out;
        ByteArrayOutputStream mailed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mailed, true));
        try
        {
            send(screen, "Invitations sent to ann@galrafen.test, bob@galrafen.test.");
        }
        finally
        {
            // Restored in finally so a failing send does not leave the remaining tests writing
            // into the buffer.
            System.setOut(console);
        }
        assertTrue(mailed.toString().contains("Invitation to ann@galrafen.test: Come travel with us"));
        assertTrue(mailed.toString().contains("Invitation to bob@galrafen.test: Come travel with us"));
        // After a successful send the email field is emptied.
        assertEquals("", emails.getText().toString());

        emails.setText("ann@galrafen.test, bob@");
        send(screen, "Invalid email address: bob@");
        // When one address is rejected, both fields keep what was typed so the user can correct
        // it.
        assertEquals("ann@galrafen.test, bob@", emails.getText().toString());
        assertEquals("Come travel with us", message.getText().toString());
    }

    static void send(InviteFriends screen, String expected)
    {
        screen.findViewById(R.id.txtSend).performClick();
        // Passes once the snackbar shows exactly the expected text; a snackbar with any other text
        // does not satisfy the condition.
        TestServer.await(() -> expected.equals(Screens.snackbar(screen)));
    }
}
