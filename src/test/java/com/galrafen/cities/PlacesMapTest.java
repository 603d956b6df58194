/*
 * Robolectric tests of the places map: online pins and their info windows, and the offline
 * osmdroid map over a downloaded city zip with one marker per stored place. The nested shadow
 * replaces Robolectric's own for ZoomButtonsController through @Config. The @Before method points
 * FileOps and osmdroid at this test's fresh storage, so the zips and tiles go where the map reads
 * them. parisPlaces builds the places intent. offlineMap walks from Cities to the map and checks
 * the zoom, the centre and that every marker lies on a tile in the zip.
 */
package com.galrafen.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.galrafen.R;
import com.galrafen.TestServer;
import com.galrafen.cities.bin.city_place_category.BinRespGetCityPlaceCategoriesData;
import com.galrafen.cities.offlineOsmMap.FileOps;
import com.galrafen.utils.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesMapTest.PlainZoomButtonsController.class)
public class PlacesMapTest
{
    /** Robolectric's own shadow skips the constructor, so osmdroid's zoom buttons would be null: run the real class. */
    @Implements(ZoomButtonsController.class)
    public static class PlainZoomButtonsController
    {
    }

    @Before
    public void storageOfThisTest()
    {
        // an sd card, as osmdroid's archive reader asks; Robolectric gives each test new storage, while FileOps
        // and osmdroid keep the folders of their first use
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        FileOps.pathSdCardFolder = new File(storage, "GalrafenTravel").getPath();
        FileOps.pathOsm = new File(storage, "osmdroid").getPath();
        // osmdroid reads its base folder and tile cache from its Configuration singleton, so both
        // must follow the new pathOsm. The offline test later expects paris.zip there.
        Configuration.getInstance().setOsmdroidBasePath(new File(FileOps.pathOsm));
        Configuration.getInstance().setOsmdroidTileCache(new File(FileOps.pathOsm, "tiles"));
    }

    /** The extras CityDetails' "Things to do in Paris" sends (city 17, places 201-211, paris.zip). */
    private static Intent parisPlaces(String zipName)
    {
        ArrayList<BinRespGetCityPlaceCategoriesData> categories = new ArrayList<>();
        // Category ids are the array indices, so "Museums" is id and dialog item 2.
        String[] names = {"All", "Sightseeing", "Museums", "Food & Drink", "Shopping", "Nightlife"};
        for (int i = 0; i < names.length; i++)
        {
            BinRespGetCityPlaceCategoriesData category = new BinRespGetCityPlaceCategoriesData();
            category.setPlaceCategoryId(i);
            category.setPlaceCategoryName(names[i]);
            categories.add(category);
        }
        return new Intent(RuntimeEnvironment.getApplication(), Activity_CityPlaces.class)
                .putParcelableArrayListExtra("INTENT_KEY_CITY_CATEGORIES", categories)
                .putExtra("INTENT_KEY_CITY_ID", 17)
                .putExtra("INTENT_KEY_CITY_NAME", "Paris")
                .putExtra("INTENT_KEY_CITY_MAP_ZIP_NAME", zipName)
                .putExtra("INTENT_KEY_CITY_MAP_LATLONG", "48.8566,2.3522");
    }

    private static View tagged(Activity_CityPlaces activity, String tag)
    {
        // Searching the decor view finds a tagged view inside whichever fragment holds it.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View fragmentView(Activity_CityPlaces activity, int index)
    {
        // Fragments are tagged by index: "1" the list, "2" the detail, "3" the map.
        return activity.getFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
    }

    private static void idle()
    {
        // Idling runs the fragment transactions that taps post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlineMapHasAPinPerListedPlaceWhoseWindowOpensTheDetailAndSearchReloadsThePins()
    {
        TestServer.ensureStarted();
        final Activity_CityPlaces activity = Robolectric.buildActivity(Activity_CityPlaces.class, parisPlaces("paris.zip")).setup().get();
        final Fragment_city_places list = (Fragment_city_places) activity.getFragmentManager().findFragmentByTag("1");
        // The map builds its pins from the list fragment's places, so the first page of 10 is
        // awaited before the map opens.
        TestServer.await(() -> list.getCityPlacesList().size() == 10);

        activity.mimgMap.performClick();
        // The pins sit in a view tagged "map_pins", one child per listed place, so 10 children are
        // expected.
        TestServer.await(() -> tagged(activity, "map_pins") != null && ((ViewGroup) tagged(activity, "map_pins")).getChildCount() == 10);
        final ViewGroup pins = (ViewGroup) tagged(activity, "map_pins");

        // the first listed place (A-Z)
        pins.getChildAt(0).performClick();
        View window = tagged(activity, "map_info_window");
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals("Arc de Triomphe", text(window, R.id.txtPlaceNameInfoWindow));
        assertEquals("Sightseeing", text(window, R.id.txtCityTypeInfoWindow));

        // Tapping the info window opens that place's detail in fragment "2".
        window.performClick();
        idle();
        final View detail = fragmentView(activity, 2);
        TestServer.await(() -> text(detail, R.id.txtCityPlaceName).equals("Arc de Triomphe"));
        assertEquals("Arc de Triomphe", activity.mToolBartxtTITLE.getText().toString());

        // back on the map: category Museums, then a search text, each reloads the pins
        activity.onBackPressed();
        idle();
        activity.mimgSearch.performClick();
        View search = fragmentView(activity, 3).findViewById(R.id.reusable_searchMap);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.findViewById(R.id.txtCategoryCity).performClick();
        // Item 2 is Museums, so the pins drop to the 3 museums.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        search.findViewById(R.id.imgSearchCity).performClick();
        TestServer.await(() -> pins.getChildCount() == 3);

        ((EditText) search.findViewById(R.id.edtSearchOnly)).setText("louvre");
        search.findViewById(R.id.imgSearchCity).performClick();
        TestServer.await(() -> pins.getChildCount() == 1);
        pins.getChildAt(0).performClick();
        assertEquals("Louvre Museum", text(tagged(activity, "map_info_window"), R.id.txtPlaceNameInfoWindow));
    }

    /**
     * Offline, the city's row in Cities, its details, "Things to do in ..." and the map icon; the map once its centre
     * tile is loaded. The map shows the zip's tiles at zoom 16 around the city's centre, a marker per place on a tile
     * of the zip.
     */
    private static Activity_CityPlaces offlineMap(Cities offline, String city, double latitude, double longitude, int places)
            throws Exception
    {
        CityDetails details = CityDetailsTest.openDetails(offline, city);
        details.mtxtGoNext.performClick();
        Activity_CityPlaces activity = Robolectric.buildActivity(Activity_CityPlaces.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        activity.mimgMap.performClick();
        idle();

        MapView map = (MapView) fragmentView(activity, 3).findViewById(R.id.mapviewOffline);
        // The tile source and the zip are both named after the lowercased city, for example
        // "paris" and paris.zip.
        String source = city.toLowerCase(Locale.ROOT);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(source, map.getTileProvider().getTileSource().name());
        assertEquals(16, map.getZoomLevel());
        assertEquals(latitude, map.getMapCenter().getLatitude(), 0.001);
        assertEquals(longitude, map.getMapCenter().getLongitude(), 0.001);
        // The centre's tile at zoom 16 is awaited, so the map is known to be drawing tiles from
        // the zip before the markers are checked.
        Point centre = tile(map.getMapCenter());
        TestServer.await(() -> map.getTileProvider().getMapTile(new MapTile(16, centre.x, centre.y)) != null);

        Set<String> tiles = new HashSet<>();
        try (ZipFile zip = new ZipFile(new File(FileOps.pathSdCardFolder, source + ".zip")))
        {
            zip.stream().forEach(entry -> tiles.add(entry.getName()));
        }
        // The markers are the first overlay, grouped in a FolderOverlay.
        FolderOverlay markers = (FolderOverlay) map.getOverlays().get(0);
        assertEquals(places, markers.getItems().size());
        for (Object marker : markers.getItems())
        {
            Point at = tile(((Marker) marker).getPosition());
            // Each marker must fall on a tile the zip holds, stored as source/16/x/y.png.
            assertTrue(tiles.contains(source + "/16/" + at.x + "/" + at.y + ".png"));
        }
        return activity;
    }

    private static Point tile(IGeoPoint point)
    {
        // The point is projected to world pixels at zoom 16, and then those pixels are mapped to
        // the tile that contains them.
        Point pixel = TileSystem.LatLongToPixelXY(point.getLatitude(), point.getLongitude(), 16, null);
        return TileSystem.PixelXYToTileXY(pixel.x, pixel.y, null);
    }

    @Test
    public void offlineMapOfADownloadedCityOpensOnItsTilesWithAMarkerPerPlaceAndWithoutAZipGoesBack() throws Exception
    {
        TestServer.ensureStarted();
        // online, each download icon syncs the city into the local database and queues its map zip; the test does
        // the download manager's part: it fetches the queued URL to the request's destination
        Cities cities = CitiesTest.openCitiesFromDrawer();
        Preference preference = new Preference(cities);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) cities.getSystemService(Context.DOWNLOAD_SERVICE));
        for (String city : new String[]{"Ahmedabad", "Paris"})
        {
            String zip = city.toLowerCase(Locale.ROOT) + ".zip";
            CitiesTest.row(cities, city).findViewById(R.id.imgDownload).performClick();
            // The wait covers both the download reference stored under the zip's name and the end
            // of the city sync that the same tap starts.
            TestServer.await(() -> preference.getDownloadReferences() != null && preference.getDownloadReferences().containsKey(zip)
                    && cities.mProgressBar.getVisibility() == View.GONE);
            DownloadManager.Request request = downloads.getRequest(preference.getDownloadReferences().get(zip));
            File destination = new File(shadowOf(request).getDestination().getPath());
            // Fresh storage may lack the destination's folders, and Files.copy needs them to
            // exist.
            destination.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream())
            {
                Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }

        ConnectivityManager connectivity = (ConnectivityManager) cities.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept, so the connection can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        CitiesTest.goOffline(cities);
        Cities offline = CitiesTest.openCitiesFromDrawer();
        // Ahmedabad, with 4 places, is opened first; Paris then shows all 11.
        offlineMap(offline, "Ahmedabad", 23.0225, 72.5714, 4);
        Activity_CityPlaces activity = offlineMap(offline, "Paris", 48.8566, 2.3522, 11);
        // The opened city's zip is also found in osmdroid's base folder.
        assertTrue(new File(FileOps.pathOsm, "paris.zip").exists());
        final MapView map = (MapView) fragmentView(activity, 3).findViewById(R.id.mapviewOffline);
        FolderOverlay markers = (FolderOverlay) map.getOverlays().get(0);

        // a marker per place from the local database; pan to the Eiffel Tower and tap its pin, then its window
        Marker eiffel = (Marker) markers.getItems().get(3);
        map.getController().setCenter(eiffel.getPosition());
        // Drawing once after centring updates the projection that toPixels uses.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Point pin = map.getProjection().toPixels(eiffel.getPosition(), null);
        // The pin image sits above its geographic point, so the tap is placed half the drawable's
        // height higher to land on the icon.
        float y = pin.y - activity.getResources().getDrawable(R.drawable.pin).getIntrinsicHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, y, 0));
        // A second of idling lets any delayed tap handling run before the info window is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = map.findViewById(R.id.llParent);
        assertEquals("Eiffel Tower", text(window, R.id.txtPlaceNameInfoWindow));
        assertEquals("Sightseeing", text(window, R.id.txtCityTypeInfoWindow));
        window.performClick();
        idle();
        assertEquals("Eiffel Tower", text(fragmentView(activity, 2), R.id.txtCityPlaceName));

        // back on the offline map with the connection back: a search there leaves its markers as they are
        activity.onBackPressed();
        idle();
        // With the connection back, the search on the offline map must leave its 11 stored markers
        // untouched.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.mimgSearch.performClick();
        fragmentView(activity, 3).findViewById(R.id.imgSearchCity).performClick();
        final Activity_CityPlaces searched = activity;
        TestServer.await(() -> searched.mprogressBarGlobalCities.getVisibility() == View.GONE);
        assertEquals(11, markers.getItems().size());
        // The connection is cut again, so the last activity also opens offline.
        CitiesTest.goOffline(cities);

        // offline without a zip name the map goes back to the list
        activity = Robolectric.buildActivity(Activity_CityPlaces.class, parisPlaces(null)).setup().get();
        activity.mimgMap.performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("3"));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frameCityPlaces).isVisible());
        assertEquals(11, ((Fragment_city_places) activity.getFragmentManager().findFragmentByTag("1")).getCityPlacesList().size());
    }
}
