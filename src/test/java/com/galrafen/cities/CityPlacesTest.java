/*
 * Robolectric tests that drive the city places screen end to end against the local test server.
 * They reach it the way a user does, from Paris' CityDetails, and cover paging, sort, category and
 * text search, the map toggle and image reuse in the list adapter. They also cover the nearby
 * sort, the detail and phrase screens, the back stack, rating and the offline database. Every test
 * starts with setUp and then openParisPlaces, whose waits need the server already running. The
 * list, row, text, pick and search helpers read or drive views of the fragment in front. Many
 * checks wait on a condition because replies arrive asynchronously, and a stale list must not
 * satisfy them.
 */
package com.galrafen.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrafen.API.TravelApi;
import com.galrafen.R;
import com.galrafen.TestServer;
import com.galrafen.cities.adapter.CustomAdapterCityPlace;
import com.galrafen.cities.bin.city.BinRespGetCityData;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdData;
import com.galrafen.sign_in.bin.BinResRegisterAuthData;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CityPlacesTest
{
    @Before
    public void setUp()
    {
        // Each test, and every await in openParisPlaces, relies on the server answering, so it is
        // started before any activity is built.
        TestServer.ensureStarted();
    }

    @Test
    public void listPagesSortsFiltersSearchesAndRefreshes()
    {
        Activity_CityPlaces places = openParisPlaces();
        assertEquals("Places in Paris", places.mToolBartxtTITLE.getText().toString());
        ListView list = list(places);
        // Paris has 11 places (the offline test syncs 11), so the first page shows 10 and See more
        // stays visible.
        assertEquals(10, list.getAdapter().getCount());
        TextView seeMore = (TextView) places.findViewById(R.id.txtSeeMore);
        assertEquals(View.VISIBLE, seeMore.getVisibility());
        // The second page holds only the 11th place, so the count reaches 11 and See more hides
        // because nothing is left.
        seeMore.performClick();
        TestServer.await(() -> list.getAdapter().getCount() == 11);
        assertEquals(View.GONE, seeMore.getVisibility());

        // swipe refresh starts again from page 1
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(places.findViewById(R.id.swipeRefreshViewCity), "mListener").onRefresh();
        // Dropping back to 10 proves the refresh cleared the list and reloaded page 1, rather than
        // appending to the 11 rows.
        TestServer.await(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, seeMore.getVisibility());

        // the toolbar search icon shows and hides the search bar
        View searchBar = places.findViewById(R.id.reusable_search);
        assertEquals(View.GONE, searchBar.getVisibility());
        places.mimgSearch.performClick();
        assertEquals(View.VISIBLE, searchBar.getVisibility());

        // A-Z at first
        assertEquals("Arc de Triomphe", row(list, 0, R.id.txtCityName));
        // pick only changes the label; the new sort is sent when search taps the search icon, and
        // Z-A puts Sacre-Coeur first.
        pick(places, R.id.txtSortCity, "Z-A");
        search(places, list, "Sacre-Coeur");
        pick(places, R.id.txtSortCity, "A-Z");
        search(places, list, "Arc de Triomphe");

        // The A-Z sort chosen above still holds, so Centre Pompidou leads the three museums.
        pick(places, R.id.txtCategoryCity, "Museums");
        search(places, list, "Centre Pompidou");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Type: Museums", row(list, 0, R.id.txtCityArea));

        ((TextView) places.findViewById(R.id.edtSearchOnly)).setText("louvre");
        search(places, list, "Louvre Museum");
        assertEquals(1, list.getAdapter().getCount());

        places.mimgSearch.performClick();
        assertEquals(View.GONE, searchBar.getVisibility());

        // the map icon switches to the map and back to the list
        places.mimgMap.performClick();
        // Idling runs the fragment transaction the click posted before getCurrentFragment is read.
        shadowOf(places.getMainLooper()).idle();
        assertTrue(places.getCurrentFragment() instanceof Fragment_city_maps);
        places.mimgMap.performClick();
        shadowOf(places.getMainLooper()).idle();
        assertTrue(places.getCurrentFragment() instanceof Fragment_city_places);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void seeMoreAfterALostConnectionAsksForTheSamePageAndASearchTellsTheListAtOnce()
    {
        Activity_CityPlaces places = openParisPlaces();
        ListView list = list(places);
        TravelApi server = places.travelApi;
        // Swapping in an unreachable API makes the next See more request fail.
        places.travelApi = TestServer.unreachable();
        places.findViewById(R.id.txtSeeMore).performClick();
        // A hidden progress bar is the sign that the failed request has finished.
        TestServer.await(() -> places.mprogressBarGlobalCities.getVisibility() == View.GONE);
        places.travelApi = server;
        places.findViewById(R.id.txtSeeMore).performClick();
        // Reaching 11 shows that the retry asked for page 2 again. Had the failure advanced the
        // page counter, it would ask for page 3, which is empty, and the count would stay 10.
        TestServer.await(() -> list.getAdapter().getCount() == 11);

        // a search empties the list before its reply comes: the list view is told at once
        places.mimgSearch.performClick();
        places.findViewById(R.id.imgSearchCity).performClick();
        // ListView's own count is read right after the tap, before any reply. 0 means the adapter
        // notified the list as soon as it was emptied.
        assertEquals(0, list.getCount());
        TestServer.await(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aRowWithoutImageKeepsItsPlaceholderWhenTheImageOfItsViewsEarlierRowComes()
    {
        // The image is served by the test server, so the row's load finishes asynchronously after
        // the view has been reused.
        String url = "http://127.0.0.1:" + TestServer.ensureStarted().getPort() + "/images/late-row.jpg";
        // A plain Activity is enough context for the adapter, so the adapter is tested apart from
        // Activity_CityPlaces.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BinRespGetCityPlacesByCityIdData withImage = new BinRespGetCityPlacesByCityIdData();
        withImage.setImage(url);
        BinRespGetCityPlacesByCityIdData withoutImage = new BinRespGetCityPlacesByCityIdData();
        withoutImage.setImage("");
        CustomAdapterCityPlace adapter = new CustomAdapterCityPlace(activity, new ArrayList<>(Arrays.asList(withImage, withoutImage)));
        ListView parent = new ListView(activity);
        // Building row 0 starts loading its image into the row's imgCity.
        View row = adapter.getView(0, null, parent);
        // the list scrolls on before the image came: the view is used again for the place without image
        adapter.getView(1, row, parent);

        // Loading the same URL into a separate ImageView, and waiting for it, marks the point by
        // which row 0's request would also have finished.
        ImageView sameImage = new ImageView(activity);
        Picasso.with(activity).load(url).into(sameImage);
        TestServer.await(() -> sameImage.getDrawable() != null);
        // Drawables loaded from one resource share their bitmap, so assertSame shows the reused
        // row still holds the placeholder, not the late image.
        assertSame(((BitmapDrawable) activity.getResources().getDrawable(R.drawable.place_holder_new, null)).getBitmap(),
                ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgCity)).getDrawable()).getBitmap());
    }

    @Test
    public void nearbyWaitsForTheDeviceLocationAndSendsIt()
    {
        // Location permission is granted before the activity opens, so the nearby sort can ask for
        // the device location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity_CityPlaces places = openParisPlaces();
        ListView list = list(places);

        pick(places, R.id.txtSortCity, "Nearby");
        // Search is tapped while no location is known yet.
        places.findViewById(R.id.imgSearchCity).performClick();
        shadowOf(places.getMainLooper()).idle();
        // With no location, no request is in flight, so the progress bar stays hidden.
        assertEquals(View.GONE, places.mprogressBarGlobalCities.getVisibility());

        simulateLocationAtTheEiffelTower(places);
        // The A-Z list already has 10 rows with Arc de Triomphe first, so the count alone would
        // pass early. Checking Arc de Triomphe at row 1 proves the nearby reply has replaced that
        // list.
        TestServer.await(() -> list.getAdapter().getCount() == 10 && "Arc de Triomphe".equals(row(list, 1, R.id.txtCityName)));
        assertEquals("Eiffel Tower", row(list, 0, R.id.txtCityName));
    }

    @Test
    public void detailShowsThePlaceAndOpensPhrasesAndBackReturnsStepByStep()
    {
        Activity_CityPlaces places = openParisPlaces();
        ListView list = list(places);
        // Row 3 of the A-Z list is the Eiffel Tower, as the next wait confirms.
        Fragment_city_place_detail detail = openRow(places, list, 3);
        // The detail fields fill only when the place's reply arrives, so the test waits on the
        // name before reading the other fields.
        TestServer.await(() -> "Eiffel Tower".equals(text(places, R.id.txtCityPlaceName)));
        assertEquals("Eiffel Tower", places.mToolBartxtTITLE.getText().toString());
        assertEquals("Champ de Mars, 75007 Paris", text(places, R.id.txtCityPlaceAddress));
        assertEquals("09:30-23:45", text(places, R.id.txtTimeValue));
        assertEquals("7.40 EUR", text(places, R.id.txtChildrenValue));
        assertEquals(2, ((android.support.v4.view.ViewPager) places.findViewById(R.id.viewpager_ad)).getAdapter().getCount());

        // Intro opens, then Contact info opens too
        places.findViewById(R.id.txtIntroTitle).performClick();
        assertEquals(View.VISIBLE, places.findViewById(R.id.txtIntroValue).getVisibility());
        // Opening Contact info leaves Intro open, so both sections can be expanded at once.
        places.findViewById(R.id.txtContactInfoTitle).performClick();
        assertEquals(View.VISIBLE, places.findViewById(R.id.txtContactInfoValue).getVisibility());
        assertEquals("+33 892 70 12 39", text(places, R.id.txtContactInfoValue));

        places.findViewById(R.id.txtShareFb).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent, read from its EXTRA_INTENT.
        Intent chooser = shadowOf(places).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        places.findViewById(R.id.txtViewPhrases).performClick();
        shadowOf(places.getMainLooper()).idle();
        assertTrue(places.getCurrentFragment() instanceof Fragment_city_phrase_list);
        assertEquals("Phrases List", places.mToolBartxtTITLE.getText().toString());
        ListView phrases = (ListView) places.getCurrentFragment().getView().findViewById(R.id.listview_city);
        assertEquals(4, phrases.getAdapter().getCount());

        // the phrase screen's view destroyed and made again still shows the phrases
        Fragment phraseScreen = places.getCurrentFragment();
        // Detaching and attaching destroys the fragment's view and builds it again while the
        // fragment instance stays.
        places.getFragmentManager().beginTransaction().detach(phraseScreen).commitNow();
        places.getFragmentManager().beginTransaction().attach(phraseScreen).commitNow();
        ListView again = (ListView) phraseScreen.getView().findViewById(R.id.listview_city);
        // A new ListView whose adapter still holds 4 rows shows the phrases are set again on the
        // recreated view.
        assertNotSame(phrases, again);
        assertEquals(4, again.getAdapter().getCount());

        // Back goes one step at a time: phrases, then the same detail instance with its title
        // restored, then the list, then the activity finishes.
        places.onBackPressed();
        shadowOf(places.getMainLooper()).idle();
        assertEquals(detail, places.getCurrentFragment());
        assertEquals("Eiffel Tower", places.mToolBartxtTITLE.getText().toString());
        places.onBackPressed();
        shadowOf(places.getMainLooper()).idle();
        assertTrue(places.getCurrentFragment() instanceof Fragment_city_places);
        assertEquals("Places in Paris", places.mToolBartxtTITLE.getText().toString());
        places.onBackPressed();
        assertTrue(places.isFinishing());
    }

    @Test
    public void phrasesOfAPlaceWhoseDetailsDidNotComeShowTheEmptyView()
    {
        Activity_CityPlaces places = openParisPlaces();
        // The API is made unreachable before the row is tapped, so the detail request fails and
        // the place's details never arrive.
        places.travelApi = TestServer.unreachable();
        openRow(places, list(places), 3);
        TestServer.await(() -> places.mprogressBarGlobalCities.getVisibility() == View.GONE);

        places.findViewById(R.id.txtViewPhrases).performClick();
        shadowOf(places.getMainLooper()).idle();
        assertTrue(places.getCurrentFragment() instanceof Fragment_city_phrase_list);
        // The phrase list opens anyway and shows its empty view.
        assertEquals(View.VISIBLE, places.getCurrentFragment().getView().findViewById(R.id.txtEmptyView).getVisibility());
    }

    @Test
    public void ratingSendsTheBarForTheStoredUserAndShowsTheNewVenueRating()
    {
        Activity_CityPlaces places = openParisPlaces();
        ListView list = list(places);
        openRow(places, list, 1);
        TestServer.await(() -> "Cafe de Flore".equals(text(places, R.id.txtCityPlaceName)));
        RatingBar bar = (RatingBar) places.findViewById(R.id.ratingBarPlaceDetails);

        // The rating is sent for whichever user the preference holds at the time Send is tapped.
        storeUser(places, 7001);
        bar.setRating(5);
        places.findViewById(R.id.txtRatingSend).performClick();
        TestServer.await(() -> places.mprogressBarGlobalCities.getVisibility() == View.GONE);
        // With a single rating, the venue's rating equals the one sent: 5.
        assertEquals(5f, bar.getRating(), 0f);

        // a second user's 1 makes the venue's rating (5 + 1) / 2
        storeUser(places, 7002);
        bar.setRating(1);
        places.findViewById(R.id.txtRatingSend).performClick();
        // The bar holds the user's 1 until the reply arrives, then shows the venue's new average:
        // (5 + 1) / 2 = 3.
        TestServer.await(() -> bar.getRating() == 3f);
    }

    @Test
    public void offlineListNearbyAndDetailComeFromTheSyncedDatabase()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Cities cities = Robolectric.buildActivity(Cities.class).setup().get();
        // City 17 is synced into the local database through the Cities screen, and the wait
        // confirms all 11 places are stored.
        cities.invokeApiSyncData(17, 0, null);
        TestServer.await(() -> cities.dbSyncData.performQueryForCityPlacesList(17, "", 0, "").size() == 11);

        // A null active network makes the app take its offline path for everything opened
        // afterwards.
        shadowOf((ConnectivityManager) cities.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity_CityPlaces places = openParisPlaces();
        ListView list = list(places);
        // Offline, all 11 rows come from the database at once, so there is no See more.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(View.GONE, places.findViewById(R.id.txtSeeMore).getVisibility());

        pick(places, R.id.txtSortCity, "Nearby");
        places.findViewById(R.id.imgSearchCity).performClick();
        // The nearby sort offline shows the empty view until a location is known.
        assertEquals(View.VISIBLE, places.findViewById(R.id.txtEmptyView).getVisibility());
        simulateLocationAtTheEiffelTower(places);
        // After the location arrives, the same 11 stored rows are ordered by distance from the
        // Eiffel Tower.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Eiffel Tower", row(list, 0, R.id.txtCityName));
        assertEquals("Arc de Triomphe", row(list, 1, R.id.txtCityName));

        // The detail and its phrases also come from the synced database, with no server call.
        openRow(places, list, 1);
        assertEquals("Arc de Triomphe", text(places, R.id.txtCityPlaceName));
        assertEquals("Place Charles de Gaulle, 75008 Paris", text(places, R.id.txtCityPlaceAddress));
        places.findViewById(R.id.txtViewPhrases).performClick();
        shadowOf(places.getMainLooper()).idle();
        ListView phrases = (ListView) places.getCurrentFragment().getView().findViewById(R.id.listview_city);
        assertEquals(4, phrases.getAdapter().getCount());
    }

    // CityDetails of Paris as Cities opens it, then its "Things to do in Paris"
    private static Activity_CityPlaces openParisPlaces()
    {
        BinRespGetCityData paris = new BinRespGetCityData();
        paris.setCityId(17);
        paris.setName("Paris");
        paris.setRegion("Europe");
        paris.setCountry("France");
        // CityDetails reads the city under this key, as Cities would send it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityDetails.class).putExtra("INTENT_KEY_BUNDLE", paris);
        CityDetails details = Robolectric.buildActivity(CityDetails.class, intent).setup().get();
        // The categories and the city come back asynchronously, so both are awaited before the
        // "Things to do" label is checked.
        TestServer.await(() -> details.listOfCategory.size() == 6 && "Paris".equals(details.binRespGetCityByIdData.getName()));
        assertEquals("Things to do in Paris", details.mtxtGoNext.getText().toString());
        // Under Robolectric the click only records the intent. The places activity is built from
        // that recorded intent, so it gets exactly the extras CityDetails sends.
        details.mtxtGoNext.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(Activity_CityPlaces.class.getName(), next.getComponent().getClassName());
        Activity_CityPlaces places = Robolectric.buildActivity(Activity_CityPlaces.class, next).setup().get();
        // The list adapter is set only once the first page arrives.
        TestServer.await(() -> list(places).getAdapter() != null && list(places).getAdapter().getCount() > 0);
        return places;
    }

    private static ListView list(Activity_CityPlaces places)
    {
        // The list fragment is tagged "1"; the detail and the map use "2" and "3".
        return (ListView) places.getFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.listview_city);
    }

    private static Fragment_city_place_detail openRow(Activity_CityPlaces places, ListView list, int position)
    {
        // A fresh row view is passed to performItemClick, with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(places.getMainLooper()).idle();
        return (Fragment_city_place_detail) places.getCurrentFragment();
    }

    // the list dialog of a sort or category label: choose the item with this text
    private static void pick(Activity_CityPlaces places, int labelId, String item)
    {
        places.findViewById(labelId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Items are matched on their text. The chosen text must then show on the label, and a
        // missing item fails the test.
        for (int i = 0; i < dialog.getListView().getCount(); i++)
        {
            if (item.equals(dialog.getListView().getItemAtPosition(i).toString()))
            {
                shadowOf(dialog).clickOnItem(i);
                assertEquals(item, text(places, labelId));
                return;
            }
        }
        throw new AssertionError("No " + item + " in the dialog");
    }

    // taps the search bar's search icon and waits for this first row
    private static void search(Activity_CityPlaces places, ListView list, String firstRow)
    {
        places.findViewById(R.id.imgSearchCity).performClick();
        // The first row is checked, not only the count, because the list from before the search
        // already has rows.
        TestServer.await(() -> list.getAdapter().getCount() > 0 && firstRow.equals(row(list, 0, R.id.txtCityName)));
    }

    private static void simulateLocationAtTheEiffelTower(Activity_CityPlaces places)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.8584);
        location.setLongitude(2.2945);
        location.setTime(System.currentTimeMillis());
        // The location goes through the location manager's shadow, and idling delivers it to the
        // app's listeners on the main looper.
        shadowOf((LocationManager) places.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(places.getMainLooper()).idle();
    }

    private static void storeUser(Activity_CityPlaces places, int userId)
    {
        BinResRegisterAuthData user = new BinResRegisterAuthData();
        user.setUserId(userId);
        user.setName("Rater " + userId);
        user.setEmail("rater" + userId + "@example.com");
        // Each user stored here is the one the next rating is sent for.
        places.preference.setUserDetails(user);
    }

    private static String row(ListView list, int position, int viewId)
    {
        // A fresh view is asked of the adapter with no convertView, so the text reflects the
        // adapter's data whatever the ListView has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    private static String text(Activity_CityPlaces places, int viewId)
    {
        // Detail texts are read from the fragment in front, so the caller must have waited for it
        // to be shown.
        return ((TextView) places.getCurrentFragment().getView().findViewById(viewId)).getText().toString();
    }
}
