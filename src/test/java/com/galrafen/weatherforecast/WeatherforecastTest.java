/*
 * Opens the weather forecast screen from Home's drawer, picks Sydney and checks the seven day rows
 * against the forecast fetched straight from the test server for Sydney's coordinates. Each row's
 * day name, Fahrenheit and Celsius values, and (for days after today) its icon are worked out from
 * that JSON in the same way the screen is expected to show them. The search icon is checked to
 * open a new city dialog.
 */
package com.galrafen.weatherforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.Screens;
import com.galrafen.TestServer;
import com.galrafen.home.Home;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherforecastTest
{
    /**
     * View ids of the seven included day rows, in order from today; index i matches day i in the
     * forecast's daily data.
     */
    private static final int[] ROWS = {R.id.reusable_weather_day1, R.id.reusable_weather_day2, R.id.reusable_weather_day3,
            R.id.reusable_weather_day4, R.id.reusable_weather_day5, R.id.reusable_weather_day6, R.id.reusable_weather_day7};

    @Test
    public void pickingACityShowsTodayAndSixMoreDays() throws Exception
    {
        int port = TestServer.ensureStarted().getPort();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Activity_Weatherforecast screen = Screens.tapDrawerItem(home, 3);
        // The city list loads when the screen opens; the dialog is opened only after the progress
        // bar has gone.
        TestServer.await(() -> screen.findViewById(R.id.progressBarGlobal).getVisibility() == View.GONE);

        TextView title = screen.findViewById(R.id.txtTitleCitySelect);
        title.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(23, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("Sydney,Australia"));
        assertEquals("Sydney,Australia", title.getText().toString());
        // The big temperature is filled in only when the forecast has arrived.
        TestServer.await(() -> ((TextView) screen.findViewById(R.id.txtDegreeBig)).getText().length() > 0);

        // the forecast as the weather API answers it for Sydney; weekdays from the calendar there
        JsonObject forecast = JsonParser.parseReader(new InputStreamReader(new URL("http://127.0.0.1:" + port
                + "/forecast/key/-33.8688,151.2093").openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray days = forecast.getAsJsonObject("daily").getAsJsonArray("data");
        // Day names follow Sydney's calendar, which can be a day ahead of or behind the machine's
        // date.
        LocalDate today = LocalDate.now(ZoneId.of("Australia/Sydney"));
        assertEquals(forecast.getAsJsonObject("daily").get("icon").getAsString(),
                ((TextView) screen.findViewById(R.id.txtWeatherSummary)).getText().toString());
        for (int i = 0; i < ROWS.length; i++)
        {
            JsonObject day = days.get(i).getAsJsonObject();
            // The shown temperature is the mean of the apparent max and min; for example max 80
            // and min 70 give 75 °F, which is (75 − 32) × 5 / 9 ≈ 23.89 °C.
            double fahrenheit = (day.get("apparentTemperatureMax").getAsDouble() + day.get("apparentTemperatureMin").getAsDouble()) / 2;
            View row = screen.findViewById(ROWS[i]);
            assertEquals(i == 0 ? "Today" : today.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                    ((TextView) row.findViewById(R.id.txtDay)).getText().toString());
            // A tolerance of 0.005 leaves room for the displayed value being rounded.
            assertEquals(fahrenheit, number(row, R.id.txtDegFer, "°F"), 0.005);
            assertEquals((fahrenheit - 32) * 5 / 9, number(row, R.id.txtDegCent, "°C"), 0.005);
            if (i == 0)
            {
                // Today's row and the big figure at the top show the same Celsius text.
                assertEquals(((TextView) row.findViewById(R.id.txtDegCent)).getText().toString(),
                        ((TextView) screen.findViewById(R.id.txtDegreeBig)).getText().toString());
            }
            else
            {
                String icon = day.get("icon").getAsString();
                // Only clear-day, wind, rain and fog have their own drawable; any other icon name
                // expects weather_sel.
                int drawable = icon.equals("clear-day") ? R.drawable.weather_1 : icon.equals("wind") ? R.drawable.weather_3
                        : icon.equals("rain") ? R.drawable.weather_4 : icon.equals("fog") ? R.drawable.weather_2 : R.drawable.weather_sel;
                // The icon name is the failure message, so a mismatch shows which forecast icon
                // went wrong.
                assertEquals(icon, drawable, shadowOf(((ImageView) row.findViewById(R.id.imgWeather)).getDrawable()).getCreatedFromResId());
            }
        }

        // The search icon opens the city list again as a new dialog with the same 23 cities.
        screen.findViewById(R.id.imgSearch).performClick();
        assertEquals(23, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static double number(View row, int id, String unit)
    {
        String text = ((TextView) row.findViewById(id)).getText().toString();
        // The unit symbol plus the degree sign are the last two characters, so they are checked
        // and then cut off before parsing the number.
        assertEquals(text, unit, text.substring(text.length() - 2));
        return Double.parseDouble(text.substring(0, text.length() - 2));
    }
}
