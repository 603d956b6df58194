/*
 * Robolectric tests for CityDetails, opened by tapping a city image in the Cities list from
 * CitiesTest. They check Paris's sections, slider, photos, eight-day forecast and time line, the
 * collapsible titles, the see-all image dialog and the intents to the next screens. They also
 * check a city with no section photos and the details shown offline after a sync. assertParis
 * holds the checks shared by the online and offline tests. The default time zone is changed by one
 * test and put back after every test.
 */
package com.galrafen.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.TestServer;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class CityDetailsTest
{
    /**
     * JUnit makes a new instance for each test, so this holds the zone as it was before that test
     * started.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreDeviceZone()
    {
        TimeZone.setDefault(deviceZone);
    }

    /** Taps the named city's image in the Cities list and opens the details screen it starts. */
    static CityDetails openDetails(Cities cities, String name)
    {
        // Only the city's image opens the details, so the test clicks imgCity rather than the row
        // itself.
        CitiesTest.row(cities, name).findViewById(R.id.imgCity).performClick();
        Intent intent = shadowOf(cities).getNextStartedActivity();
        assertEquals(CityDetails.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CityDetails.class, intent).setup().get();
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The photos the image views in this group hold, the placeholder left out. */
    private static List<Bitmap> shown(ViewGroup images)
    {
        // The placeholder is compared by identity. An image view counts as showing a photo only
        // when its bitmap is not the very object the resources give for the placeholder.
        Bitmap placeholder = ((BitmapDrawable) images.getResources().getDrawable(R.drawable.place_holder_new, null)).getBitmap();
        List<Bitmap> photos = new ArrayList<>();
        for (int i = 0; i < images.getChildCount(); i++)
        {
            Drawable drawable = ((ImageView) images.getChildAt(i)).getDrawable();
            // A view with no drawable, or with a drawable that is not a bitmap, counts as showing
            // no photo.
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != placeholder)
            {
                photos.add(((BitmapDrawable) drawable).getBitmap());
            }
        }
        return photos;
    }

    /** Name, "region, country", slider and the four sections of Paris, each with its text and two photos. */
    private static void assertParis(CityDetails details)
    {
        assertEquals("Paris", details.mtxtCityName.getText().toString());
        assertEquals("Europe, France", details.mtxtCityCountry.getText().toString());
        assertEquals("Things to do in Paris", details.mtxtGoNext.getText().toString());
        assertEquals(3, ((ViewPager) details.findViewById(R.id.viewpager_ad)).getAdapter().getCount());
        String[] texts = {"The city of light", "The Eiffel Tower at night", "Croissants at dawn", "Fete de la Musique"};
        View[] sections = {details.mreusable_Overview, details.mreusable_MustSee, details.mreusable_Food_Drinks, details.mreusable_Festival};
        for (int i = 0; i < sections.length; i++)
        {
            // startsWith is used because each section's text goes on past its opening words.
            assertTrue(((TextView) sections[i].findViewById(R.id.txtCategoryDetail)).getText().toString().startsWith(texts[i]));
            ViewGroup photos = (ViewGroup) sections[i].findViewById(R.id.llImagesBunchOf2);
            assertEquals(View.VISIBLE, photos.getVisibility());
            assertEquals(View.VISIBLE, sections[i].findViewById(R.id.txtSeeAllIMages).getVisibility());
            // The photos load asynchronously, so the test waits until both image views hold
            // something other than the placeholder.
            TestServer.await(() -> shown(photos).size() == 2);
        }
    }

    @Test
    public void detailsSectionsGalleryWeatherAndNextScreens()
    {
        TestServer.ensureStarted();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // a device west of Paris
        CityDetails details = openDetails(CitiesTest.openCitiesFromDrawer(), "Paris");
        // The eighth day's text is the last one filled in, so it marks the forecast as complete.
        TestServer.await(() -> details.mtxtDay8.getText().length() > 0);

        assertEquals("Paris", ((TextView) details.toolbar.findViewById(R.id.txtTITLE_TOOLBAR)).getText().toString());
        assertParis(details);

        // the eight forecast rows hold Paris's figures (about 60 °F), not those of another place,
        // from Paris's own today on; the time line shows Paris's offset and date
        LocalDate today = LocalDate.now(ZoneId.of("Europe/Paris"));
        // Day names come from Paris's date, not the device's UTC date. At 23:30 UTC, for example,
        // Paris is already past midnight, so row 0 must show Paris's next weekday.
        for (int i = 0; i < 8; i++)
        {
            assertEquals(today.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()),
                    text(details.mllWeatherDetails.getChildAt(i), R.id.txtDay));
            String fahrenheit = text(details.mllWeatherDetails.getChildAt(i), R.id.txtDegFer);
            // The "°F" suffix is removed before parsing. The 55 to 65 band around 60 catches
            // figures taken from another place.
            double degrees = Double.parseDouble(fahrenheit.replace("\u00B0F", ""));
            assertTrue(fahrenheit + " is not Paris's weather", degrees > 55 && degrees < 65);
        }
        // This gives the offset, such as +0100 or +0200, followed by the weekday and the date in
        // Paris. endsWith leaves the text before it free.
        SimpleDateFormat parisDate = new SimpleDateFormat("Z, EEEE, dd MMM yyyy");
        parisDate.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        assertTrue(details.mtxtTimeZone.getText().toString().endsWith(parisDate.format(new Date())));

        // each title opens its section and closes it again
        TextView[] titles = {details.mtxtCategoryTitleOverview, details.mtxtCategoryTitleMustSee, details.mtxtCategoryTitleFood_Drinks,
                details.mtxtCategoryTitleFestival, details.mtxtCategoryTitleWeather, details.mtxtCategoryTitleTimeZone};
        View[] bodies = {details.mreusable_Overview, details.mreusable_MustSee, details.mreusable_Food_Drinks, details.mreusable_Festival,
                details.mllWeatherDetails, details.mtxtTimeZone};
        // Each title is tapped twice. One second of looper time after each tap lets the change
        // settle before the body's visibility and the title's selected state are read.
        for (int i = 0; i < titles.length; i++)
        {
            titles[i].performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, bodies[i].getVisibility());
            assertTrue(titles[i].isSelected());
            titles[i].performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, bodies[i].getVisibility());
            assertFalse(titles[i].isSelected());
        }

        // see all images: two overview photos, prev and next stop at both ends; the first photo comes
        // even when it is no longer in memory and a garbage collection runs while it loads
        for (String photo : details.binRespGetCityByIdData.getOverviewPhotos())
        {
            // Removing each overview photo from Picasso's memory cache forces the dialog to load
            // the first photo again rather than take it from memory.
            Picasso.with(details).invalidate(photo);
        }
        details.mtxtSeeAllIMagesOverview.performClick();
        System.gc();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageSwitcher switcher = (ImageSwitcher) dialog.findViewById(R.id.imageSwitcherSource);
        View prev = dialog.findViewById(R.id.imgPrev), next = dialog.findViewById(R.id.imgNext);
        assertEquals(View.VISIBLE, next.getVisibility());
        // An ImageSwitcher holds two ImageViews, so shown counts the one that already has a photo.
        TestServer.await(() -> shown(switcher).size() == 1);
        Bitmap first = shown(switcher).get(0);
        // With two photos, prev on the first one must do nothing, so the following next lands on
        // the second. A wrapping prev would go to the second photo, and next would bring back the
        // first, so the wait would never end.
        prev.performClick();
        next.performClick();
        TestServer.await(() -> shown(switcher).stream().anyMatch(photo -> photo != first));
        // The same holds at the other end: next on the last photo does nothing, and prev then
        // returns to the first.
        next.performClick();
        prev.performClick();
        TestServer.await(() -> shown(switcher).contains(first));
        dialog.findViewById(R.id.imgClosure).performClick();
        assertFalse(dialog.isShowing());

        details.mtxtGoNext.performClick();
        Intent places = shadowOf(details).getNextStartedActivity();
        assertEquals(Activity_CityPlaces.class.getName(), places.getComponent().getClassName());
        // The places screen gets 6 categories, Paris's id 17, its map zip name and its coordinates
        // as "latitude,longitude".
        assertEquals(6, places.getParcelableArrayListExtra("INTENT_KEY_CITY_CATEGORIES").size());
        assertEquals(17, places.getIntExtra("INTENT_KEY_CITY_ID", 0));
        assertEquals("Paris", places.getStringExtra("INTENT_KEY_CITY_NAME"));
        assertEquals("paris.zip", places.getStringExtra("INTENT_KEY_CITY_MAP_ZIP_NAME"));
        assertEquals("48.8566,2.3522", places.getStringExtra("INTENT_KEY_CITY_MAP_LATLONG"));

        details.mimgLocationChange.performClick();
        assertEquals(Cities.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCityWithoutSectionPhotosShowsItsTextAloneAndItsSliderStopsWithTheScreen()
    {
        TestServer.ensureStarted();
        Cities cities = CitiesTest.openCitiesFromDrawer();
        CitiesTest.row(cities, "Dubai").findViewById(R.id.imgCity).performClick();
        // The controller is kept so that the test can drive the screen through pause, stop and
        // destroy later.
        ActivityController<CityDetails> controller = Robolectric.buildActivity(CityDetails.class,
                shadowOf(cities).getNextStartedActivity()).setup();
        CityDetails details = controller.get();
        TestServer.await(() -> details.mtxtDay8.getText().length() > 0);

        // Dubai has an overview text and city photos, no section photos (null lists from the server)
        assertEquals("Desert, towers and souks by the Gulf.", details.mtxtCategoryDetailOverview.getText().toString());
        assertEquals(View.VISIBLE, details.mllOverview.getVisibility());
        // With no section photos, the photo row and its "see all" link are hidden while the
        // overview text stays visible. Must see and Festival are hidden as whole sections.
        assertEquals(View.GONE, details.mllImagesBunchOf2Overview.getVisibility());
        assertEquals(View.GONE, details.mtxtSeeAllIMagesOverview.getVisibility());
        assertEquals(View.GONE, details.mllMustSee.getVisibility());
        assertEquals(View.GONE, details.mllFestival.getVisibility());

        // leaving the screen stops the slider's timer
        controller.pause().stop().destroy();
        try
        {
            // java.util.Timer.schedule throws IllegalStateException once the timer has been
            // cancelled. Getting that exception shows that destroying the screen cancelled the
            // timer. The empty task is never meant to run.
            details.timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                }
            }, 1000);
            fail("the slider's timer runs on after the screen is gone");
        }
        catch (IllegalStateException expected)
        {
        }
    }

    @Test
    public void offlineDetailsComeFromTheSyncedCity()
    {
        TestServer.ensureStarted();
        Cities cities = CitiesTest.openCitiesFromDrawer();
        // The download syncs Paris, which the offline details need.
        CitiesTest.row(cities, "Paris").findViewById(R.id.imgDownload).performClick();
        TestServer.await(() -> cities.mProgressBar.getVisibility() == View.GONE);

        // The same Cities screen is reused after going offline. The details must then come from
        // the synced data, which makes them match the online assertParis checks.
        CitiesTest.goOffline(cities);
        CityDetails details = openDetails(cities, "Paris");
        assertParis(details);

        details.mtxtGoNext.performClick();
        Intent places = shadowOf(details).getNextStartedActivity();
        // Offline, the places intent still carries the 6 categories and the map zip name from the
        // synced city.
        assertEquals(6, places.getParcelableArrayListExtra("INTENT_KEY_CITY_CATEGORIES").size());
        assertEquals("paris.zip", places.getStringExtra("INTENT_KEY_CITY_MAP_ZIP_NAME"));
    }
}
