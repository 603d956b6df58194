/*
 * Opens the currency converter from Home's drawer, picks two currencies from their dialogs, types
 * an amount and taps Convert, then reads the result the server sends back. One test checks the
 * result against a cross rate worked out from the server's data file, then checks that swap
 * exchanges the currencies and moves the result into the amount. The other tests cover a whole
 * rate, an amount that is not a number, and the cases where no request goes out.
 */
package com.galrafen.currency_converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.Screens;
import com.galrafen.TestServer;
import com.galrafen.home.Home;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterTest
{
    private Activity_CurrencyConverter screen;
    /**
     * Looked up again for each test in openFromDrawer, so every test starts on a fresh converter
     * screen.
     */
    private TextView from, to, amount, result;

    @Before
    public void openFromDrawer()
    {
        // The server has to be running before Home is built, because the screens opened from Home
        // ask it for data.
        TestServer.ensureStarted();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Drawer position 2 is the converter; tapDrawerItem returns the screen it opened.
        screen = Screens.tapDrawerItem(home, 2);
        from = screen.findViewById(R.id.txtCurrencyFrom);
        to = screen.findViewById(R.id.txtCurrencyTo);
        amount = screen.findViewById(R.id.edtCurrencyFrom);
        result = screen.findViewById(R.id.edtCurrencyTo);
    }

    @Test
    public void convertShowsAmountTimesRateAndSwapMovesResultUp() throws Exception
    {
        pick(from, "INR Indian rupee");
        pick(to, "JPY Japanese yen");
        amount.setText("250");
        screen.findViewById(R.id.txtConvert).performClick();
        // The answer comes from the server, so the result is read only once await has seen it
        // become non-empty.
        TestServer.await(() -> result.getText().length() > 0);

        // cross rate from the data file's table (EUR based); the server rounds to 6 digits
        JsonObject rates = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(
                "/com/galrafen/stubserver/stub-server-data.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("currency").getAsJsonObject("rates");
        // Both rates are per euro, so one INR is worth JPY/INR yen; with made-up rates INR 90 and
        // JPY 160, 250 INR gives 250 × 160 / 90 ≈ 444.44.
        double expected = 250 * rates.get("JPY").getAsDouble() / rates.get("INR").getAsDouble();
        String converted = result.getText().toString();
        // The tolerance is relative (one part in 100,000 of the expected value), which leaves room
        // for the server rounding to 6 digits.
        assertEquals(expected, Double.parseDouble(converted), expected * 1e-5);

        // After a swap the old result becomes the new amount and the result field is emptied,
        // ready for another conversion.
        screen.findViewById(R.id.txtSwap).performClick();
        assertEquals("JPY Japanese yen", from.getText().toString());
        assertEquals("INR Indian rupee", to.getText().toString());
        assertEquals(converted, amount.getText().toString());
        assertEquals("", result.getText().toString());
    }

    @Test
    public void aWholeRateConvertsAndAnAmountThatIsNoNumberGivesNoResult()
    {
        View progress = screen.findViewById(R.id.progressBarGlobal);
        pick(from, "USD US dollar");
        pick(to, "JPY Japanese yen");
        amount.setText("2");
        screen.findViewById(R.id.txtConvert).performClick();
        TestServer.await(() -> result.getText().length() > 0);
        assertEquals(300, Double.parseDouble(result.getText().toString()), 1e-9); // the rate is 150

        // "." contains no digit, so it cannot be parsed as a number.
        amount.setText(".");
        screen.findViewById(R.id.txtConvert).performClick();
        // The progress bar going away marks the end of the attempt; only then does an empty result
        // show that nothing was filled in.
        TestServer.await(() -> progress.getVisibility() == View.GONE);
        assertEquals("", result.getText().toString());
    }

    @Test
    public void sameCurrencyOrEmptyAmountSendsNothing()
    {
        View progress = screen.findViewById(R.id.progressBarGlobal);
        pick(from, "USD US dollar");
        pick(to, "USD US dollar");
        amount.setText("10");
        screen.findViewById(R.id.txtConvert).performClick();
        // The progress bar is checked straight after the click, so GONE here means the click
        // started no request.
        assertEquals(View.GONE, progress.getVisibility());

        pick(to, "GBP Pound sterling");
        amount.setText("");
        screen.findViewById(R.id.txtConvert).performClick();
        assertEquals(View.GONE, progress.getVisibility());

        // A condition that is already true lets await run once before the check that the result
        // stayed empty.
        TestServer.await(() -> true);
        assertEquals("", result.getText().toString());
    }

    // taps the currency field and picks the label in the dialog it opens
    private static void pick(TextView field, String label)
    {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The label must match a dialog item exactly; the assertion below confirms the field now
        // shows it.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(label));
        assertEquals(label, field.getText().toString());
    }
}
