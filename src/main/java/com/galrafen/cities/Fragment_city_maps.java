/*
 * Shows a city's places as pins on a map, choosing once at creation between an online map, when
 * the device has a connection, and an offline osmdroid map built from an archive named by the host
 * activity. The place list arrives in the fragment arguments and is copied into listData, which
 * both drawing paths read. The online map is added as a child fragment in onCreateView and can
 * only draw pins after getMapAsync delivers it, while the offline map is drawn straight away in
 * onViewCreated. A search bar sends a category and text to the places API, and its results replace
 * listData and redraw the online pins. Tapping a pin's info window on either map opens the place
 * detail fragment with that place's id and name.
 */
package com.galrafen.cities;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galrafen.R;
import com.galrafen.cities.bin.cityplaces.BinReqGetCityPlacesByCityId;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdData;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdStatus;
import com.galrafen.cities.offlineOsmMap.BasicInfoWindow;
import com.galrafen.cities.offlineOsmMap.MapViewConfig;
import com.galrafen.cities.offlineOsmMap.OnOfflineInfoWindowClicked;
import com.galrafen.utils.Constant;
import com.galrafen.utils.InternetConnection;
import com.galrafen.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.osmdroid.bonuspack.overlays.FolderOverlay;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnOfflineInfoWindowClicked so the offline info window, which is given this fragment,
 * can hand a tapped place back through getAssociatedData.
 */
public class Fragment_city_maps extends Fragment implements OnOfflineInfoWindowClicked {
    View view;
    MapFragment mapFragment;
    Activity_CityPlaces activity;
    FolderOverlay mItineraryMarkers;
    GoogleMap map;
    LinearLayout mllSortingContainerLayout;
    /**
     * Set only in onCreate, so the map mode stays fixed for the fragment's life even if
     * connectivity changes later.
     */
    boolean isOfflineMap;
    Marker markerOffline;
    FrameLayout frameLayoutGoogleMap;
    MapView mapViewOffline;
    GeoPoint startPoint = new GeoPoint(23.0060, 72.6011);
    GeoPoint destinationPoint = new GeoPoint(23.0714, 72.5869);
    /**
     * Maps each offline osmdroid marker to the place it was created for, filled in
     * setUserDataOnMapOffline.
     */
    HashMap<Marker, BinRespGetCityPlacesByCityIdData> mHashMapOffline = new HashMap<>();
    ArrayList<BinRespGetCityPlacesByCityIdData> listData = new ArrayList<>();
    ArrayList<BinRespGetCityPlacesByCityIdData> templistData = new ArrayList<>();
    ArrayList<BinRespGetCityPlacesByCityIdData> listDataSearch = new ArrayList<>();
    /**
     * Maps each online map marker to its place; the info window adapter and click listener look
     * places up here by the tapped marker.
     */
    HashMap<com.google.android.gms.maps.model.Marker, BinRespGetCityPlacesByCityIdData> mMapMarkerAssociatedDetails = new HashMap<>();
    protected BasicInfoWindow basicInfoWindow;
    String zipFileUrl, zipFileName;
    protected MapViewConfig mapViewConfig;
    Bundle bundle;
    String[] categories;
    /**
     * Last page requested from the API; 0 means no request yet, and each call increments it before
     * sending.
     */
    int pageNo = 0;
    /**
     * Page size sent with every places request.
     */
    final int callOnDemandItems = 10;
    String search = "";
    View mViewInfoWindow = null;
    //////////////////////////////////////// Reusable Search Layout //////////////////////////////////////////
    private LinearLayout mreusable_search;
    private EditText medtSearchOnly;
    private ImageView mimgSearchCity;
    private TextView mtxtCategoryCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (Activity_CityPlaces) this.getActivity();
        // The connection check happens once here and picks which map is built later in
        // onCreateView and onViewCreated.
        if (InternetConnection.checkConnection(activity)) {
            isOfflineMap = false;
        } else {
            isOfflineMap = true;
            if (activity.zipFileName != null && !TextUtils.isEmpty(activity.zipFileName)) {
                zipFileName = activity.zipFileName;
            } else {
                // With no connection and no archive name the activity is asked to go back; the
                // rest of creation still runs, with zipFileName left null.
                activity.onBackPressed();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map, container, false);
        // Only online mode gets a child MapFragment; in offline mode mapFragment stays null, which
        // onViewCreated checks before asking for the map.
        if (!isOfflineMap) {
            mapFragment = MapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.mimgSearch.setImageResource(R.drawable.search_icon);
        activity.mimgMap.setVisibility(View.VISIBLE);
        activity.mimgMap.setImageResource(R.drawable.menu_icon);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.mToolBartxtTITLE.setText("Places in " + activity.cityName);
        frameLayoutGoogleMap = (FrameLayout) view.findViewById(R.id.map_container);
        mapViewOffline = (MapView) view.findViewById(R.id.mapviewOffline);
        // Exactly one of the two map views is visible, matching the mode chosen in onCreate.
        mapViewOffline.setVisibility(isOfflineMap ? View.VISIBLE : View.GONE);
        frameLayoutGoogleMap.setVisibility(isOfflineMap ? View.GONE : View.VISIBLE);
        mreusable_search = (LinearLayout) view.findViewById(R.id.reusable_searchMap);
        setReusableSearchLayout(mreusable_search);
        medtSearchOnly = (EditText) mreusable_search.findViewById(R.id.edtSearchOnly);
        mimgSearchCity = (ImageView) mreusable_search.findViewById(R.id.imgSearchCity);
        mtxtCategoryCity = (TextView) mreusable_search.findViewById(R.id.txtCategoryCity);
        mllSortingContainerLayout = (LinearLayout) mreusable_search.findViewById(R.id.llSortingContainerLayout);
        // The sorting controls of the shared search layout are hidden on this screen.
        mllSortingContainerLayout.setVisibility(View.GONE);
        bundle = getArguments();
        // Both the arguments bundle and this list must be present, since the next lines
        // dereference them without a null check.
        templistData = bundle.getParcelableArrayList(Constant.INTENT_KEY_CITY_PLACES_LIST);
        listData.clear();
        listData.addAll(templistData);
        if (isOfflineMap) {
            setUserDataOnMapOffline();
        } else {
            if (mapFragment != null) {
                // The map arrives asynchronously; pins are drawn in the callback because
                // setUserDataOnMap does nothing while map is still null.
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        setGmapGestures();
                        setUserDataOnMap();
                    }
                });
            }
        }
        mtxtCategoryCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is sized to the category count on the first tap; toArray reuses it
                // when it is large enough and returns a new, larger array when the category map
                // has grown, which then replaces it.
                if (categories == null) {
                    categories = new String[activity.mMapCategory.size()];
                }
                ArrayList<String> list = new ArrayList<String>(activity.mMapCategory.keySet());
                categories = list.toArray(categories);
                // The chosen index selects from the same categories array shown in the dialog, and
                // only the label changes; no request is sent until the search icon is tapped.
                Utils.showDialogWithListItem(activity, "Category", categories, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mtxtCategoryCity.setText(categories[which]);
                    }
                });
            }
        });
        mimgSearchCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts a fresh search from page 1 with the global progress bar shown.
                invokeApiCityPlacesList(false, false);
            }
        });
    }

    void setGmapGestures() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setMyLocationEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
    }

    void invokeApiCityPlacesList(boolean isSwipeRefreshProgress, boolean isLoadingOnDemand) {
        // A new search restarts paging; only a load on demand keeps counting pages from the last
        // request.
        if (!isLoadingOnDemand) {
            pageNo = 0;
            listDataSearch.clear();
        }
        String category = mtxtCategoryCity.getText().toString().trim();
        search = medtSearchOnly.getText().toString().trim();
        // For a new search pageNo goes from 0 to 1, so the request asks for page 1 with 10 items.
        pageNo++;
        BinReqGetCityPlacesByCityId binReqGetCityPlacesByCityId = new BinReqGetCityPlacesByCityId();
        binReqGetCityPlacesByCityId.setCityId(activity.cityId);
        binReqGetCityPlacesByCityId.setSortBy("");
        // A label with no entry in the category map, such as an empty one, is sent as category id
        // 0.
        binReqGetCityPlacesByCityId.setPlaceCategoryId(activity.mMapCategory.get(category) == null ? 0 : activity.mMapCategory.get(category));
        binReqGetCityPlacesByCityId.setPageNumber(pageNo);
        binReqGetCityPlacesByCityId.setPageSize(callOnDemandItems);
        binReqGetCityPlacesByCityId.setSearchText(search);
        // A swipe-triggered load hides the global progress bar instead of showing it.
        activity.mprogressBarGlobalCities.setVisibility(isSwipeRefreshProgress ? View.GONE : View.VISIBLE);
        activity.travelApi.getCityPlacesByCityId(binReqGetCityPlacesByCityId, new Callback<BinRespGetCityPlacesByCityIdStatus>() {
            @Override
            public void success(BinRespGetCityPlacesByCityIdStatus binRespGetCityPlacesByCityIdStatus, Response response) {
                activity.mprogressBarGlobalCities.setVisibility(View.GONE);
                // Only the success status redraws; a null result on success leaves listData and
                // the pins as they were, and any other status shows the server message.
                if (binRespGetCityPlacesByCityIdStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                    if (binRespGetCityPlacesByCityIdStatus.getResult() != null) {
                        listData.clear();
                        // Results replace listData rather than append, even for a load on demand,
                        // so the map shows only the latest page.
                        listData.addAll(binRespGetCityPlacesByCityIdStatus.getResult());
                        setUserDataOnMap();
                    }
                } else {
                    Utils.showSnackBar(activity.toolbar, binRespGetCityPlacesByCityIdStatus.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                activity.mprogressBarGlobalCities.setVisibility(View.GONE);
                Utils.showSnackBar(activity.toolbar, error.getMessage());
            }
        });
    }

    //////////////////////////////////////// Reusable Search Layout //////////////////////////////////////////
    public void setReusableSearchLayout(LinearLayout mreusable_search) {
        this.mreusable_search = mreusable_search;
    }

    public LinearLayout getReusableSearchLayout() {
        return mreusable_search;
    }

    /**
     * Removes every pin from the previous call before adding new ones, so repeated searches do not
     * stack markers. Afterwards the association map holds exactly the pins currently on the map.
     * Without the Google map (offline mode, or before onMapReady) nothing is drawn here; onMapReady
     * draws listData once the map is there.
     */
    void setUserDataOnMap() {
        if (listData != null && map != null) {
            // The keys are copied first so removing markers does not walk the live key set while
            // it is being cleared.
            ArrayList<com.google.android.gms.maps.model.Marker> listMarkers = new ArrayList<>(mMapMarkerAssociatedDetails.keySet());
            for (com.google.android.gms.maps.model.Marker marker : listMarkers) {
                marker.remove();
            }
            mMapMarkerAssociatedDetails.clear();
            for (BinRespGetCityPlacesByCityIdData bin : listData) {
                // Logs each place's coordinates at error level as its pin is added.
                Log.e("LATLONG", bin.getLatitude() + " : " + bin.getLongitude());
                com.google.android.gms.maps.model.Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(bin.getLatitude(),
                        bin.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
                mMapMarkerAssociatedDetails.put(marker, bin);
                // The adapter and click listener are set again on each pass, each replacing the
                // previous one; this works because both only look the tapped marker up in the
                // shared association map.
                map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                        // Returning null here keeps the default window frame, so only the inner
                        // content comes from getInfoContents.
                        return null;
                    }

                    @Override
                    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                        // A marker without an associated place falls back to the default content.
                        if (mMapMarkerAssociatedDetails.get(marker) != null) {
                            mViewInfoWindow = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
                            TextView mtxtPlaceNameInfoWindow = (TextView) mViewInfoWindow.findViewById(R.id.txtPlaceNameInfoWindow);
                            TextView mtxtCityTypeInfoWindow = (TextView) mViewInfoWindow.findViewById(R.id.txtCityTypeInfoWindow);
                            BinRespGetCityPlacesByCityIdData binMarker = mMapMarkerAssociatedDetails.get(marker);
                            mtxtPlaceNameInfoWindow.setText(binMarker.getPlaceName());
                            mtxtCityTypeInfoWindow.setText(binMarker.getPlaceType());
                            return mViewInfoWindow;
                        } else {
                            return null;
                        }
                    }
                });
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
                        Bundle bundle = new Bundle();
                        // The lookups assume the tapped marker is in the association map, which
                        // holds for the pins this method adds.
                        bundle.putInt(Constant.INTENT_KEY_CITY_PLACE_ID, mMapMarkerAssociatedDetails.get(marker).getPlaceId());
                        bundle.putString(Constant.INTENT_KEY_CITY_PLACE, mMapMarkerAssociatedDetails.get(marker).getPlaceName());
                        // Same flag and arguments as the offline path in getAssociatedData, so
                        // both maps open the detail screen the same way.
                        activity.isFragMapAdded = true;
                        activity.addFragment(Activity_CityPlaces.FRAG_CITY_PLACE_DETAIL, Fragment_city_maps.this, bundle, true, false);
                    }
                });
            }
        }
    }

    void setUserDataOnMapOffline() {
        // Called once from onViewCreated; MapViewConfig is given the offline map view and the
        // archive name stored in onCreate.
        mapViewConfig = new MapViewConfig(activity, mapViewOffline, zipFileName);
        mapViewOffline.setBuiltInZoomControls(true);
        mapViewOffline.setMultiTouchControls(true);
        mItineraryMarkers = new FolderOverlay(activity);
        // The folder overlay is added to the map before any marker, and updateItineraryMarker puts
        // each new marker into it.
        mapViewOffline.getOverlays().add(mItineraryMarkers);
        basicInfoWindow = new BasicInfoWindow(activity, R.layout.custom_info_window, mapViewOffline, Fragment_city_maps.this);// Fragment_city_maps.this- custom interface OnOfflineInfoWindowClicked
        for (int i = 0; i < listData.size(); i++) {
            // Passing null makes updateItineraryMarker create a new marker for every place, so
            // each place gets its own pin.
            markerOffline = updateItineraryMarker(null, new GeoPoint(listData.get(i).getLatitude(), listData.get(i).getLongitude()), listData.get(i), R.drawable.pin);
            mHashMapOffline.put(markerOffline, listData.get(i));
        }
    }

    public Marker updateItineraryMarker(Marker marker, GeoPoint p, BinRespGetCityPlacesByCityIdData bin, int markerResId) {
        // getResources needs the fragment to be attached to its activity when this runs.
        Drawable icon = getResources().getDrawable(markerResId);
        // A null marker is created, anchored at its bottom centre and added to the folder overlay;
        // a given marker is only moved, re-iconed and re-linked to its place.
        if (marker == null) {
            marker = new Marker(mapViewOffline);
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marker.setInfoWindow(basicInfoWindow);
            marker.setDraggable(false);
            mItineraryMarkers.add(marker);
        }
        marker.setPosition(p);
        marker.setIcon(icon);
        marker.setRelatedObject(bin);
        mapViewOffline.invalidate();
        // The info window opens as each pin is placed, not only when it is tapped.
        marker.showInfoWindow();
        return marker;
    }

    @Override
    public void getAssociatedData(Object bin) {
        // Anything other than a place is ignored, so a click carrying another object does nothing.
        if (bin instanceof BinRespGetCityPlacesByCityIdData) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.INTENT_KEY_CITY_PLACE_ID, ((BinRespGetCityPlacesByCityIdData) bin).getPlaceId());
            bundle.putString(Constant.INTENT_KEY_CITY_PLACE, ((BinRespGetCityPlacesByCityIdData) bin).getPlaceName());
            activity.isFragMapAdded = true;
            activity.addFragment(Activity_CityPlaces.FRAG_CITY_PLACE_DETAIL, Fragment_city_maps.this, bundle, true, false);
        }
    }

    /**
     * Resets the private child fragment manager field through reflection.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // A failed lookup or access is rethrown unchecked, so detaching crashes instead of
            // going on with the old child manager still set.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
