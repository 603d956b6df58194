/*
 * Robolectric tests for the Cities list against the stub server. They cover the first page, See
 * more, search, swipe refresh, the empty view, a failed page load, downloading a city for offline
 * use and queuing its map zip. The static helpers openCitiesFromDrawer, row and goOffline are
 * shared with CityDetailsTest. Every test calls TestServer.ensureStarted first, because the
 * helpers build Home, which talks to the server.
 */
package com.galrafen.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galrafen.API.TravelApi;
import com.galrafen.R;
import com.galrafen.Screens;
import com.galrafen.TestServer;
import com.galrafen.cities.bin.city.BinRespGetCityData;
import com.galrafen.cities.offlineOsmMap.FileOps;
import com.galrafen.db_utils.DbSyncData;
import com.galrafen.home.Home;
import com.galrafen.utils.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CitiesTest
{
    /** Home, then the drawer's "Search destination"; the Cities screen once its list is in. */
    static Cities openCitiesFromDrawer()
    {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Cities cities = Screens.tapDrawerItem(home, 1);
        assertEquals(Cities.class, cities.getClass());
        // The progress bar going GONE marks the end of the first load, whether it worked or
        // failed. The assertions that follow check which one happened.
        TestServer.await(() -> cities.mProgressBar.getVisibility() == View.GONE);
        return cities;
    }

    /** The list row the adapter shows for the named city. */
    static View row(Cities cities, String name)
    {
        // Each row is found by the name of its BinRespGetCityData item, not by its position, so
        // the tests do not depend on list order. A new view is built for it with no view to reuse.
        ListAdapter adapter = cities.mlistview_city.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            if (name.equals(((BinRespGetCityData) adapter.getItem(i)).getName()))
            {
                return adapter.getView(i, null, cities.mlistview_city);
            }
        }
        // An AssertionError fails the test with the missing name rather than returning a null row.
        throw new AssertionError(name + " is not in the list");
    }

    static void goOffline(Context context)
    {
        // With no active network, InternetConnection.checkConnection returns false, which is the
        // offline case the app checks for.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static int rows(Cities cities)
    {
        // A hidden list counts as zero rows, whatever its adapter still holds, so the empty-view
        // case reads as empty.
        return cities.mlistview_city.getVisibility() == View.VISIBLE ? cities.mlistview_city.getAdapter().getCount() : 0;
    }

    @Test
    public void listSearchSeeMoreRefreshAndEmptyView()
    {
        TestServer.ensureStarted();
        Cities cities = openCitiesFromDrawer();
        // The stub server has 23 cities and the first page shows 20, so See more is offered for
        // the remaining 3.
        assertEquals(20, rows(cities));
        assertEquals(View.VISIBLE, cities.mtxtSeeMore.getVisibility());

        // See more: the last 3 of the 23 cities, then no more
        cities.mtxtSeeMore.performClick();
        TestServer.await(() -> rows(cities) == 23);
        assertEquals(View.GONE, cities.mtxtSeeMore.getVisibility());

        // The search field sits in the toolbar. The query is sent on the IME search action, not as
        // the text changes.
        EditText search = (EditText) cities.toolbar.findViewById(R.id.edtSearchOnly_TITLE_TOOLBAR);
        search.setText("par");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // In the stub data, "par" matches Paris alone.
        TestServer.await(() -> rows(cities) == 1);
        assertEquals("Paris", ((TextView) row(cities, "Paris").findViewById(R.id.txtCityName)).getText().toString());

        // swipe refresh: page 1 again
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(cities.mswipeRefreshLayout, "mListener")).onRefresh();
        // The refresh listener sits in SwipeRefreshLayout's private mListener field. Calling it
        // directly stands in for a swipe gesture. Getting back to 20 rows shows that the refresh
        // loads the first page again instead of the search result.
        TestServer.await(() -> rows(cities) == 20);
        assertEquals(View.VISIBLE, cities.mtxtSeeMore.getVisibility());

        // a refresh empties the list before its reply comes: the list view is told at once
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(cities.mswipeRefreshLayout, "mListener")).onRefresh();
        // This is read before any looper run, so it shows that the list view already counts 0 rows
        // while the reply is still pending.
        assertEquals(0, cities.mlistview_city.getCount());
        TestServer.await(() -> rows(cities) == 20);

        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "zzz" matches no city. Its reply shows the empty view and hides both the list and See
        // more.
        TestServer.await(() -> cities.mtxtEmptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cities.mlistview_city.getVisibility());
        assertEquals(View.GONE, cities.mtxtSeeMore.getVisibility());
    }

    @Test
    public void seeMoreAfterALostConnectionAsksForTheSamePageAgain()
    {
        TestServer.ensureStarted();
        Cities cities = openCitiesFromDrawer();
        // The working API is kept so it can be put back after the failed attempt. The screen's
        // travelApi field is swapped directly.
        TravelApi server = cities.travelApi;
        // unreachable() picks a port from a ServerSocket that is closed at once, so the request is
        // refused as on a lost connection.
        cities.travelApi = TestServer.unreachable();
        cities.mtxtSeeMore.performClick();
        TestServer.await(() -> cities.mProgressBar.getVisibility() == View.GONE);
        // After the failure, the progress bar hides again and the 20 rows already shown stay.
        assertEquals(20, rows(cities));

        cities.travelApi = server;
        cities.mtxtSeeMore.performClick();
        // 20 + 3 = 23 rows means the second page was asked for again, so the failed request did
        // not move the page on.
        TestServer.await(() -> rows(cities) == 23);
    }

    @Test
    public void downloadSyncsTheCityForTheOfflineList()
    {
        TestServer.ensureStarted();
        // from Home's discover image this time
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.imgDiscover).performClick();
        // Two seconds of main-looper time let the discover image finish turning before Home starts
        // Cities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Cities.class.getName(), intent.getComponent().getClassName());
        Cities cities = Robolectric.buildActivity(Cities.class, intent).setup().get();
        TestServer.await(() -> cities.mProgressBar.getVisibility() == View.GONE);

        DbSyncData db = new DbSyncData(cities);
        // Paris is city id 17, the id the details screen later passes on. Before any download it
        // has no sync date.
        assertNull(db.getLastSyncDateFromCityTable(17));
        row(cities, "Paris").findViewById(R.id.imgDownload).performClick();
        TestServer.await(() -> cities.mProgressBar.getVisibility() == View.GONE);
        // The regex checks only the "yyyy-MM-dd HH:mm:ss" shape, because the stored time depends
        // on when the test runs.
        assertTrue(db.getLastSyncDateFromCityTable(17).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Offline, a new Cities screen lists just the synced Paris, with its area and country, and
        // without See more.
        goOffline(cities);
        Cities offline = openCitiesFromDrawer();
        assertEquals(1, rows(offline));
        View paris = row(offline, "Paris");
        assertEquals("Europe", ((TextView) paris.findViewById(R.id.txtCityArea)).getText().toString());
        assertEquals("France", ((TextView) paris.findViewById(R.id.txtCityCountry)).getText().toString());
        assertEquals(View.GONE, offline.mtxtSeeMore.getVisibility());
    }

    @Test
    public void downloadQueuesTheMapZipOnceAndThenSaysItIsThere() throws Exception
    {
        TestServer.ensureStarted();
        Cities cities = openCitiesFromDrawer();
        // The zips are deleted first, so a file left by an earlier run cannot make the tap answer
        // "already downloaded".
        File zip = new File(FileOps.pathSdCardFolder, "paris.zip");
        zip.delete();
        new File(FileOps.pathSdCardFolder, "ahmedabad.zip").delete();

        row(cities, "Paris").findViewById(R.id.imgDownload).performClick();
        Preference preference = new Preference(cities);
        // getDownloadReferences is null until a first id is stored. It maps zip name to download
        // id, which the test then looks up in DownloadManager.
        TestServer.await(() -> preference.getDownloadReferences() != null && cities.mProgressBar.getVisibility() == View.GONE);
        Long id = preference.getDownloadReferences().get("paris.zip");
        assertNotNull(id);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) cities.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is queued. Its URI, local path and title come from the city's map
        // zip name and city name.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(id);
        assertTrue(shadowOf(request).getUri().toString().endsWith("/maps/paris.zip"));
        assertEquals(zip.getAbsolutePath(), shadowOf(request).getDestination().getPath());
        assertEquals("Paris", shadowOf(request).getTitle().toString());

        // the zip is there now: nothing more is queued
        zip.getParentFile().mkdirs();
        try
        {
            assertTrue(zip.createNewFile());
            row(cities, "Paris").findViewById(R.id.imgDownload).performClick();
            TestServer.await(() -> cities.mProgressBar.getVisibility() == View.GONE);
            assertEquals("Paris offline map already downloaded.", ShadowToast.getTextOfLatestToast());
            // The count stays 1, so a zip already on disk means no second request is queued.
            assertEquals(1, downloads.getRequestCount());

            // a download from another Cities screen keeps the id stored before
            Cities other = openCitiesFromDrawer();
            row(other, "Ahmedabad").findViewById(R.id.imgDownload).performClick();
            TestServer.await(() -> preference.getDownloadReferences().containsKey("ahmedabad.zip")
                    && other.mProgressBar.getVisibility() == View.GONE);
            // The Paris id is unchanged after the Ahmedabad download, so storing a new reference
            // adds to the saved map instead of replacing it.
            assertEquals(id, preference.getDownloadReferences().get("paris.zip"));
        }
        finally
        {
            // The zip is deleted even when an assertion fails, so the next run starts without it.
            zip.delete();
        }
    }
}
