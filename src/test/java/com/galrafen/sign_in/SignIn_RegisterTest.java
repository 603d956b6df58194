/*
 * Drives the sign-in and register screen opened from Home's login button, against the test server.
 * The tests cover email sign-in, register and Facebook sign-in, and each success ends in
 * assertSignedInAs. That helper waits for the screen to finish, reads the stored user from
 * Preference, then brings Home back through restart and resume to check that it now shows a
 * signed-in drawer. The logout test stores a user directly and uses the drawer's Logout dialog.
 * The helpers share the fields set up in openHome and openSignIn, so openSignIn has to run before
 * any helper that touches screen.
 */
package com.galrafen.sign_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrafen.BinMenuItems;
import com.galrafen.R;
import com.galrafen.Screens;
import com.galrafen.TestServer;
import com.galrafen.home.Home;
import com.galrafen.sign_in.bin.BinResRegisterAuthData;
import com.galrafen.utils.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SignIn_RegisterTest
{
    /**
     * Port of the running test server; accountOnServer posts to it directly.
     */
    int port;
    /**
     * Kept so Home can be paused and stopped when sign-in opens, then restarted and resumed once
     * sign-in finishes, as it would be in the app.
     */
    ActivityController<Home> homeController;
    Home home;
    SignIn_Register screen;

    @Before
    public void openHome()
    {
        port = TestServer.ensureStarted().getPort();
        // an installed app is signed (SignIn_Register reads its key hash); Robolectric's package is not
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0102")};
        // The signature is set before any activity is built, so the sign-in screen opened later
        // already sees it.
        homeController = Robolectric.buildActivity(Home.class).setup();
        home = homeController.get();
    }

    @After
    public void noFacebookProfile()
    {
        // These properties supply the Facebook profile the login returns; clearing them after each
        // test keeps one test's profile out of the next.
        System.clearProperty("facebook.profile.id");
        System.clearProperty("facebook.profile.name");
        System.clearProperty("facebook.profile.email");
    }

    // Home's login button -> SignIn_Register
    void openSignIn()
    {
        home.findViewById(R.id.txtlogin).performClick();
        // The login button starts SignIn_Register; its intent is taken from Home and used to build
        // the screen, so it gets the same extras Home put in.
        Intent intent = shadowOf(home).getNextStartedActivity();
        homeController.pause().stop();
        screen = Robolectric.buildActivity(SignIn_Register.class, intent).setup().get();
    }

    // taps the button, then returns the error shown on the field
    String tapShowsError(int button, int field)
    {
        screen.findViewById(button).performClick();
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        // Null when the field shows no error, so a caller can check that validation passed that
        // field.
        return error == null ? null : error.toString();
    }

    void type(int field, String text)
    {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    String tapShowsSnackbar(int button)
    {
        screen.findViewById(button).performClick();
        // Waits for any snackbar; the first one to appear is the one returned.
        TestServer.await(() -> Screens.snackbar(screen) != null);
        return Screens.snackbar(screen);
    }

    // the flip is an animation of the card holder; returns the title and which card shows
    String flipTo(Runnable tap)
    {
        tap.run();
        // Idling the main looper for a second lets the flip animation and its visibility changes
        // run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean register = screen.findViewById(R.id.llRegister).getVisibility() == View.VISIBLE;
        // Exactly one card shows at a time: register visible goes together with login gone.
        assertEquals(register, screen.findViewById(R.id.llLogin).getVisibility() == View.GONE);
        // The result has the form "REGISTER card register" or "LOGIN card login".
        return ((TextView) screen.findViewById(R.id.txtTitleloginRegister)).getText() + (register ? " card register" : " card login");
    }

    static String uniqueEmail()
    {
        // Eight characters of a random UUID make a fresh address on each run, so accounts
        // registered in earlier tests on the same server do not clash.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@galrafen.test";
    }

    // an account made beforehand, straight on the server
    void accountOnServer(String email) throws Exception
    {
        // Registers through the server's HTTP API instead of the UI, so the tests can start with
        // an account that already exists.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/users/register").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"name\":\"Ann\",\"email\":\"" + email + "\",\"password\":\"secret\"}").getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
    }

    // the user is stored, the screen closes, Home hides its login buttons and the drawer offers Logout
    void assertSignedInAs(String name, String email)
    {
        // The sign-in screen closes itself after a success; waiting for that makes sure the user
        // has been stored before Preference is read.
        TestServer.await(screen::isFinishing);
        assertEquals(email, new Preference(screen).getUserEmailId());
        assertEquals(name, new Preference(screen).getUserName());
        // Home is brought back in front the way it would be after the sign-in screen closes, so
        // its views show the new sign-in state.
        homeController.restart().resume();
        assertEquals(View.GONE, home.findViewById(R.id.ll_loginBtns).getVisibility());
        assertEquals("Logout", ((BinMenuItems) home.listMenu.getAdapter().getItem(5)).getName());
    }

    @Test
    public void emailSignInChecksFieldsShowsRefusalAndStoresTheUser() throws Exception
    {
        String email = uniqueEmail();
        accountOnServer(email);
        openSignIn();

        // Each tap reports only the first problem it meets: an empty email, then an invalid email,
        // then an empty password.
        assertEquals("Email is mandatory.", tapShowsError(R.id.txt_login, R.id.edtEmail));
        type(R.id.edtEmail, "not-an-email");
        assertEquals("Enter valid email id", tapShowsError(R.id.txt_login, R.id.edtEmail));
        type(R.id.edtEmail, email);
        assertEquals("Password is mandatory.", tapShowsError(R.id.txt_login, R.id.edtPassword));

        type(R.id.edtPassword, "wrong");
        assertEquals("Invalid email or password.", tapShowsSnackbar(R.id.txt_login));
        // A refused login stores nothing, so the stored user id is still 0.
        assertEquals(0, new Preference(screen).getUserId());

        type(R.id.edtPassword, "secret");
        screen.findViewById(R.id.txt_login).performClick();
        assertSignedInAs("Ann", email);
    }

    @Test
    public void registerFlipsTheCardChecksFieldsAndStoresTheNewUser() throws Exception
    {
        String taken = uniqueEmail();
        accountOnServer(taken);
        openSignIn();

        Runnable registerHere = () -> screen.findViewById(R.id.txtRegisterHere).performClick();
        // Register here flips to the register card; Back then flips back to login instead of
        // closing the screen, which the isFinishing check confirms.
        assertEquals("REGISTER card register", flipTo(registerHere));
        assertEquals("LOGIN card login", flipTo(() -> {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }));
        assertFalse(screen.isFinishing());
        assertEquals("REGISTER card register", flipTo(registerHere));

        int register = R.id.txtRegisterbtn;
        // Validation runs down the form from name to confirm password, showing one error at a time
        // on the first field that fails.
        assertEquals("Name is mandatory.", tapShowsError(register, R.id.edtNameRegister));
        type(R.id.edtNameRegister, "Bob");
        assertEquals("Email is mandatory.", tapShowsError(register, R.id.edtEmailRegister));
        type(R.id.edtEmailRegister, "bob@");
        assertEquals("Enter valid email id", tapShowsError(register, R.id.edtEmailRegister));
        type(R.id.edtEmailRegister, taken);
        assertEquals("Password is mandatory.", tapShowsError(register, R.id.edtPasswordRegister));
        type(R.id.edtPasswordRegister, "pass1");
        assertEquals("Confirm Password is mandatory.", tapShowsError(register, R.id.edtPasswordRegisterConfirm));
        type(R.id.edtPasswordRegisterConfirm, "pass2");
        assertEquals("Password & Confirm Password should be same.", tapShowsError(register, R.id.edtPasswordRegisterConfirm));

        type(R.id.edtPasswordRegisterConfirm, "pass1");
        // All fields pass here, so the request reaches the server, which refuses the email made
        // earlier by accountOnServer.
        assertEquals("The email " + taken + " is already registered.", tapShowsSnackbar(register));
        assertEquals(0, new Preference(screen).getUserId());

        String email = uniqueEmail();
        // Only the email changes; name and both passwords are kept from the refused attempt.
        type(R.id.edtEmailRegister, email);
        screen.findViewById(register).performClick();
        assertSignedInAs("Bob", email);
    }

    @Test
    public void facebookSignInStoresTheProfileAndCancelShowsAMessage()
    {
        openSignIn();
        // With no profile properties set, the Facebook login returns nothing and the screen shows
        // a generic error without storing a user.
        assertEquals("Something went wrong.", tapShowsSnackbar(R.id.login_button));
        assertEquals(0, new Preference(screen).getUserId());

        String email = uniqueEmail();
        System.setProperty("facebook.profile.id", "fb-" + email);
        System.setProperty("facebook.profile.name", "Cleo Fb");
        System.setProperty("facebook.profile.email", email);
        screen.findViewById(R.id.login_button).performClick();
        // The stored name and email come from the Facebook profile set through the system
        // properties above.
        assertSignedInAs("Cleo Fb", email);
    }

    @Test
    public void logoutAsksThenClearsTheUserAndOpensHome()
    {
        BinResRegisterAuthData user = new BinResRegisterAuthData();
        user.setUserId(7);
        user.setEmail("dee@galrafen.test");
        // Storing a user directly makes Home treat the session as signed in, so drawer position 5
        // is Logout.
        new Preference(home).setUserDetails(user);

        home.listMenu.performItemClick(null, 5, 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logout?", shadowOf(dialog).getMessage().toString());
        // Cancelling the Logout? dialog keeps the user and starts no activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's click handling run before Preference is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, new Preference(home).getUserId());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.listMenu.performItemClick(null, 5, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming clears the stored id to 0 and starts a new Home, which is built from that
        // intent to check that it shows Login again.
        assertEquals(0, new Preference(home).getUserId());
        Home next = Robolectric.buildActivity(Home.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Login", ((BinMenuItems) next.listMenu.getAdapter().getItem(5)).getName());
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_loginBtns).getVisibility());
    }
}
