/*
 * Opens the time zone screen from Home's drawer, picks Sydney and checks every shown field against
 * java.time and java.util.TimeZone for the current moment. Because the expected values are
 * computed when the test runs, the checks hold in both summer and winter. Picking Mumbai then
 * checks that a half-hour offset is shown with its fraction.
 */
package com.galrafen.timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.Screens;
import com.galrafen.TestServer;
import com.galrafen.home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneRules;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest
{
    @Test
    public void pickingACityShowsItsTimeAndZone()
    {
        TestServer.ensureStarted();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Activity_TimeZone screen = Screens.tapDrawerItem(home, 4);
        // The city list is loaded when the screen opens; the progress bar going away marks that
        // load as done.
        TestServer.await(() -> screen.findViewById(R.id.progressBarGlobal).getVisibility() == View.GONE);

        screen.findViewById(R.id.txtTitleCitySelect).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The city dialog lists 23 cities.
        assertEquals(23, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("Sydney,Australia"));
        TestServer.await(() -> text(screen, R.id.txtTimeZoneId).length() > 0);

        ZoneId zone = ZoneId.of("Australia/Sydney");
        ZoneRules rules = zone.getRules();
        Instant now = Instant.now();
        // Daylight saving decides both the zone's display name and the Yes/No field, so it is read
        // for the same instant used for the clock.
        boolean summer = rules.isDaylightSavings(now);
        ZonedDateTime there = now.atZone(zone);
        LocalDateTime shown = LocalDateTime.parse(text(screen, R.id.txtDateOnly) + " " + text(screen, R.id.txtTimeBig),
                DateTimeFormatter.ofPattern("dd MMM,yyyy HH:mm:ss", Locale.US));
        assertEquals("Today/" + shown.format(DateTimeFormatter.ofPattern("EEEE", Locale.US)), text(screen, R.id.txtDay));
        // The shown clock may differ from now by the time the request took; anything under 60
        // seconds counts as a match.
        assertTrue(shown + " vs " + there, Math.abs(Duration.between(there.toLocalDateTime(), shown).getSeconds()) < 60);
        assertEquals("Australia/Sydney", text(screen, R.id.txtTimeZoneId));
        assertEquals(TimeZone.getTimeZone(zone).getDisplayName(summer, TimeZone.LONG, Locale.US), text(screen, R.id.txtValueTimeZone));
        assertEquals(summer ? "Yes" : "No", text(screen, R.id.txtValueDaylight));
        // The standard offset is used, so summer time does not change this field: Sydney's
        // standard 36000 seconds / 3600 gives "10 Hours" all year.
        assertEquals(rules.getStandardOffset(now).getTotalSeconds() / 3600 + " Hours", text(screen, R.id.txtValueDifference));

        // part hours are kept: India is 5.5 hours ahead
        screen.findViewById(R.id.txtTitleCitySelect).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("Mumbai,India"));
        // Waits for the zone id to change to Kolkata, since the Sydney value is still showing
        // until the new answer arrives.
        TestServer.await(() -> text(screen, R.id.txtTimeZoneId).equals("Asia/Kolkata"));
        // India's 19800-second offset is 5.5 hours; whole-hour integer division would have shown
        // 5.
        assertEquals("5.5 Hours", text(screen, R.id.txtValueDifference));
    }

    private static String text(Activity_TimeZone screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
