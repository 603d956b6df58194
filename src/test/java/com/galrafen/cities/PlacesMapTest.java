package com.galrafen.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesMapTest.PlainZoomButtonsController.class)
public class PlacesMapTest
{
    /** Robolectric's own shadow skips the constructor, so osmdroid's zoom buttons would be null: run the real class. */
    @Implements(ZoomButtonsController.class)
    public static class PlainZoomButtonsController
    {
    }

    /** a 1x1 PNG, the one map tile */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoOPAfAAQDAkBvhCYaAAAAAElFTkSuQmCC";

    @Before
    public void storageOfThisTest()
    {
        // an sd card, as osmdroid's archive reader asks; Robolectric gives each test new storage, while FileOps
        // and osmdroid keep the folders of their first use
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        FileOps.pathSdCardFolder = new File(storage, "GalrafenTravel").getPath();
        FileOps.pathOsm = new File(storage, "osmdroid").getPath();
        Configuration.getInstance().setOsmdroidBasePath(new File(FileOps.pathOsm));
        Configuration.getInstance().setOsmdroidTileCache(new File(FileOps.pathOsm, "tiles"));
    }

    /** The extras CityDetails' "Things to do in Paris" sends (city 17, places 201-211, paris.zip). */
    private static Intent parisPlaces(String zipName)
    {
        ArrayList<BinRespGetCityPlaceCategoriesData> categories = new ArrayList<>();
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
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View fragmentView(Activity_CityPlaces activity, int index)
    {
        return activity.getFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlineMapHasAPinPerListedPlaceWhoseWindowOpensTheDetailAndSearchReloadsThePins()
    {
        TestServer.ensureStarted();
        final Activity_CityPlaces activity = Robolectric.buildActivity(Activity_CityPlaces.class, parisPlaces("paris.zip")).setup().get();
        final Fragment_city_places list = (Fragment_city_places) activity.getFragmentManager().findFragmentByTag("1");
        TestServer.await(() -> list.getCityPlacesList().size() == 10);

        activity.mimgMap.performClick();
        TestServer.await(() -> tagged(activity, "map_pins") != null && ((ViewGroup) tagged(activity, "map_pins")).getChildCount() == 10);
        final ViewGroup pins = (ViewGroup) tagged(activity, "map_pins");

        // the first listed place (A-Z)
        pins.getChildAt(0).performClick();
        View window = tagged(activity, "map_info_window");
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals("Arc de Triomphe", text(window, R.id.txtPlaceNameInfoWindow));
        assertEquals("Sightseeing", text(window, R.id.txtCityTypeInfoWindow));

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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        search.findViewById(R.id.imgSearchCity).performClick();
        TestServer.await(() -> pins.getChildCount() == 3);

        ((EditText) search.findViewById(R.id.edtSearchOnly)).setText("louvre");
        search.findViewById(R.id.imgSearchCity).performClick();
        TestServer.await(() -> pins.getChildCount() == 1);
        pins.getChildAt(0).performClick();
        assertEquals("Louvre Museum", text(tagged(activity, "map_info_window"), R.id.txtPlaceNameInfoWindow));
    }

    @Test
    public void offlineMapLoadsTheDownloadedZipWithAMarkerPerPlaceAndWithoutAZipGoesBack() throws Exception
    {
        TestServer.ensureStarted();
        // online, Paris' download icon syncs the city into the local database
        final Cities cities = Robolectric.buildActivity(Cities.class).setup().get();
        TestServer.await(() -> cities.mlistview_city.getCount() >= 17);
        View paris = cities.mlistview_city.getAdapter().getView(16, null, cities.mlistview_city);
        assertEquals("Paris", text(paris, R.id.txtCityName));
        paris.findViewById(R.id.imgDownload).performClick();
        TestServer.await(() -> cities.dbSyncData.performQueryForCityPlacesList(17, "", 0, "A-Z").size() == 11);

        // offline, with the map zip in the sd-card folder: one tile source ("paris") holding one tile
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new File(FileOps.pathSdCardFolder).mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(FileOps.pathSdCardFolder, "paris.zip"))))
        {
            zip.putNextEntry(new ZipEntry("paris/16/33196/22546.png"));
            zip.write(Base64.getDecoder().decode(PNG));
        }
        Activity_CityPlaces activity = Robolectric.buildActivity(Activity_CityPlaces.class, parisPlaces("paris.zip")).setup().get();
        activity.mimgMap.performClick();
        idle();

        final MapView map = (MapView) fragmentView(activity, 3).findViewById(R.id.mapviewOffline);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertTrue(new File(FileOps.pathOsm, "paris.zip").exists());
        assertEquals("paris", map.getTileProvider().getTileSource().name());
        TestServer.await(() -> map.getTileProvider().getMapTile(new MapTile(16, 33196, 22546)) != null);
        assertEquals(16, map.getZoomLevel());
        assertEquals(48.8566, map.getMapCenter().getLatitude(), 0.001);
        assertEquals(2.3522, map.getMapCenter().getLongitude(), 0.001);

        // a marker per place from the local database; pan to the Eiffel Tower and tap its pin, then its window
        FolderOverlay markers = (FolderOverlay) map.getOverlays().get(0);
        assertEquals(11, markers.getItems().size());
        Marker eiffel = (Marker) markers.getItems().get(3);
        map.getController().setCenter(eiffel.getPosition());
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Point pin = map.getProjection().toPixels(eiffel.getPosition(), null);
        float y = pin.y - activity.getResources().getDrawable(R.drawable.pin).getIntrinsicHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = map.findViewById(R.id.llParent);
        assertEquals("Eiffel Tower", text(window, R.id.txtPlaceNameInfoWindow));
        assertEquals("Sightseeing", text(window, R.id.txtCityTypeInfoWindow));
        window.performClick();
        idle();
        assertEquals("Eiffel Tower", text(fragmentView(activity, 2), R.id.txtCityPlaceName));

        // offline without a zip name the map goes back to the list
        activity = Robolectric.buildActivity(Activity_CityPlaces.class, parisPlaces(null)).setup().get();
        activity.mimgMap.performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("3"));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frameCityPlaces).isVisible());
        assertEquals(11, ((Fragment_city_places) activity.getFragmentManager().findFragmentByTag("1")).getCityPlacesList().size());
    }
}
