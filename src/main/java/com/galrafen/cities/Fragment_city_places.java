/*
 * Shows the places of one city as a list, fetched page by page from the travel API when online or
 * all at once from the local database when offline. Both paths read the sort, category and search
 * controls, fill listData, and refresh the adapter through setAdapterCityPlaceList. Sorting by
 * nearby needs a location fix: without one, GoogleClientLocationSettings is asked for a location,
 * and its callback getLatLong stores the coordinates and reruns the load. The fragment's lifecycle
 * callbacks are forwarded to locationSettings, and pageNo together with the See more button
 * controls paging.
 */
package com.galrafen.cities;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.cities.adapter.CustomAdapterCityPlace;
import com.galrafen.cities.bin.cityplaces.BinReqGetCityPlacesByCityId;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdData;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdStatus;
import com.galrafen.cities.event_interface.Get_location;
import com.galrafen.utils.Constant;
import com.galrafen.utils.GoogleClientLocationSettings;
import com.galrafen.utils.InternetConnection;
import com.galrafen.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Fragment_city_places extends Fragment implements Get_location {
    ListView mlistview_city;
    TextView mtxtEmptyView;
    TextView mtxtSeeMore;

    SwipeRefreshLayout mswipeRefreshLayout;
    private TextView mtxtCategoryCity;
    private TextView mtxtSortCity;

    String sortBy;
    String category;
    /**
     * Number of the last page requested; 0 before any request, so the first request asks for page
     * 1.
     */
    int pageNo=0;
    /**
     * Page size sent to the API and also the threshold that decides whether See more is shown.
     */
    final int callOnDemandItems=10;

    /**
     * The list the adapter displays; the same instance is handed to the adapter, so clearing or
     * filling it and then calling notifyDataSetChanged updates the screen.
     */
    ArrayList<BinRespGetCityPlacesByCityIdData> listData = new ArrayList<BinRespGetCityPlacesByCityIdData>();
    /**
     * Holds only the most recent API page or offline query result before it is merged into
     * listData or used for sorting.
     */
    ArrayList<BinRespGetCityPlacesByCityIdData> listDataOnDemand = new ArrayList<BinRespGetCityPlacesByCityIdData>();

    CustomAdapterCityPlace adapterCity;
    private LinearLayout mreusable_search;
    String search = "";

    private EditText medtSearchOnly;
    private ImageView mimgSearchCity;
    private Activity_CityPlaces activity;
    String[] categories;

    /**
     * Set on every call to invokeApiCityPlacesList; onResume uses it to decide whether a location
     * is still needed.
     */
    boolean isNearBySelected;

    GoogleClientLocationSettings locationSettings;

    /**
     * A value of 0 in both coordinates is treated as "no fix yet"; getLatLong fills them once and
     * they are not changed afterwards.
     */
    double latitude; // latitude
    double longitude;
    /**
     * Scratch array that Location.distanceBetween writes into; it is recreated for each place.
     */
    float [] distances;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an Activity_CityPlaces, because its fields (cityId, mMapCategory,
        // dbSyncData, travelApi, toolbar views) are used throughout.
        activity = (Activity_CityPlaces) getActivity();

        //will called in OnStart
        locationSettings =new GoogleClientLocationSettings(activity,this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_city_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before listeners are attached and before a load reads the
        // controls.
        setUiConfig(view);
        setUiListener();
        if (InternetConnection.checkConnection(activity)) {
            invokeApiCityPlacesList(false,false);
        }else {
               setOfflineData();
        }
    }

    /**
     * Offline counterpart of invokeApiCityPlacesList: it reads the same three controls, queries
     * the local database for the whole result and hides See more because no paging takes place.
     */
    void setOfflineData(){

        mswipeRefreshLayout.setRefreshing(false);
        mtxtSeeMore.setVisibility(View.GONE);

        sortBy = mtxtSortCity.getText().toString().trim();
        category = mtxtCategoryCity.getText().toString().trim();
        search = medtSearchOnly.getText().toString().trim();
        // A category label missing from the map, such as the initial text, becomes id 0.
        int placeCategoryId = activity.mMapCategory.get(category)==null ? 0 :activity.mMapCategory.get(category);

        listData.clear();

        if (sortBy.equalsIgnoreCase(Constant.sortNearby)){
            // Without a fix, listData stays empty and a location is requested; getLatLong calls
            // this method again once coordinates arrive.
            if (latitude != 0 && longitude != 0) {

                listDataOnDemand.clear();
                listDataOnDemand.addAll(activity.dbSyncData.performQueryForCityPlacesList(activity.cityId, search, placeCategoryId,sortBy));


                for (BinRespGetCityPlacesByCityIdData bin : listDataOnDemand) {

                    distances=new float[2];
                    // Index 0 receives the straight-line distance in meters from the current
                    // position to the place.
                    Location.distanceBetween(latitude, longitude, bin.getLatitude(), bin.getLongitude(),distances);

                    bin.setDistanceInMeters(distances[0]);

                    Log.e("DIST","DIST "+distances[0]);
                }
                Log.e("LIST",""+listDataOnDemand.size());

                // Ascending by distance, so a place 120 m away is listed before one 850 m away.
                Collections.sort(listDataOnDemand, new Comparator<BinRespGetCityPlacesByCityIdData>() {
                    @Override
                    public int compare(BinRespGetCityPlacesByCityIdData  lhs,BinRespGetCityPlacesByCityIdData  rhs) {
                        return Float.compare(lhs.getDistanceInMeters(),rhs.getDistanceInMeters());
                    }
                });
                Log.e("LIST",""+listDataOnDemand.size());
                listData.addAll(listDataOnDemand);
            }else{
                locationSettings.onResume();

            }
        }else{
            listData.addAll(activity.dbSyncData.performQueryForCityPlacesList(activity.cityId, search, placeCategoryId, sortBy));
        }

        setAdapterCityPlaceList();
    }

    @Override
    public void onResume() {
        super.onResume();
        setCurrentToolBarIcons();
        // A location is requested again on resume only when the last load used nearby sorting and
        // no fix has been stored yet.
        if (isNearBySelected){
            if (latitude == 0 && longitude == 0) {
                locationSettings.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        locationSettings.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationSettings.onStop();
    }
    @Override
    public void onPause() {
        super.onPause();
        locationSettings.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to locationSettings, whatever the request code.
        locationSettings.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Shows the host's search and map icons whenever this fragment resumes.
     */
    void setCurrentToolBarIcons() {
        activity.mimgSearch.setVisibility(View.VISIBLE);
        activity.mimgSearch.setImageResource(R.drawable.search_icon);

        activity.mimgMap.setVisibility(View.VISIBLE);
        activity.mimgMap.setImageResource(R.drawable.map_icon);

    }

    void setUiConfig(View view) {
        activity.mToolBartxtTITLE.setText("Places in "+activity.cityName);

        mreusable_search = (LinearLayout) view.findViewById(R.id.reusable_search);
        setReusableSearchLayout(mreusable_search);

        medtSearchOnly = (EditText) view.findViewById(R.id.edtSearchOnly);
        mimgSearchCity = (ImageView) view.findViewById(R.id.imgSearchCity);
        mtxtCategoryCity = (TextView) view.findViewById(R.id.txtCategoryCity);
        mtxtSortCity = (TextView) view.findViewById(R.id.txtSortCity);
        // The sort label starts at the first sortVia entry, and that label is what every load
        // reads as sortBy.
        mtxtSortCity.setText(Constant.sortVia[0]);
        mswipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshViewCity);
        mlistview_city = (ListView) view.findViewById(R.id.listview_city);
        mtxtEmptyView = (TextView) view.findViewById(R.id.txtEmptyView);
        mtxtSeeMore = (TextView) view.findViewById(R.id.txtSeeMore);

        mswipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.PrimaryColor));
    }

    void setUiListener() {
        // See more appends the next page to the current list instead of starting over.
        mtxtSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeApiCityPlacesList(false,true);
            }
        });

        // Pull to refresh reloads from page 1 and keeps the swipe spinner in place of the global
        // progress bar.
        mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (InternetConnection.checkConnection(activity)) {
                    invokeApiCityPlacesList(true,false);
                }else {
                    setOfflineData();
                }
            }
        });

        // The search button reloads from page 1 with the current text, category and sort.
        mimgSearchCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnection.checkConnection(activity)) {
                    invokeApiCityPlacesList(false,false);
                }else {
                    setOfflineData();
                }
            }
        });

        mlistview_city.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is enabled only when the list is at its very top: the first item is
                // visible and its top is not above the list edge. A top of -12 disables it, so
                // pulling down scrolls the list instead of refreshing.
                int topRowVerticalPosition =
                        (mlistview_city == null || mlistview_city.getChildCount() == 0) ?
                                0 : mlistview_city.getChildAt(0).getTop();
                mswipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        mlistview_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();

                // The tapped item comes from the adapter at that position; its id and name are
                // passed to the detail fragment.
                bundle.putInt(Constant.INTENT_KEY_CITY_PLACE_ID,((BinRespGetCityPlacesByCityIdData) parent.getAdapter().getItem(position)).getPlaceId());
                bundle.putString(Constant.INTENT_KEY_CITY_PLACE,((BinRespGetCityPlacesByCityIdData) parent.getAdapter().getItem(position)).getPlaceName());
                activity.addFragment(Activity_CityPlaces.FRAG_CITY_PLACE_DETAIL, Fragment_city_places.this, bundle, true, false);
            }
        });

        mtxtSortCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDialogWithListItem(activity, "Sort Via",
                        Constant.sortVia, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the label changes; the choice takes effect on the next
                                // load, which reads the label.
                                mtxtSortCity.setText(Constant.sortVia[which]);
                            }
                        });
            }
        });

        mtxtCategoryCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is reused; toArray fills it when it is large enough and returns a new
                // array otherwise, which replaces it.
                if (categories == null) {
                    categories = new String[activity.mMapCategory.size()];
                }
                ArrayList<String> list = new ArrayList<>(activity.mMapCategory.keySet());
                categories = list.toArray(categories);

                Utils.showDialogWithListItem(activity, "Select Category",
                        categories, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Like sorting, this only updates the label that the next load
                                // reads.
                                mtxtCategoryCity.setText(categories[which]);
                            }
                        });
            }
        });
    }

    public ArrayList<BinRespGetCityPlacesByCityIdData> getCityPlacesList() {
        return listData;
    }

    public void setReusableSearchLayout(LinearLayout mreusable_search) {
        this.mreusable_search = mreusable_search;
    }

    public LinearLayout getReusableSearchLayout() {
        return mreusable_search;
    }

    /**
     * Creates the adapter over listData on the first call; later calls only notify it, because it
     * already shares listData.
     */
    void setAdapterCityPlaceList() {
        if (listData.size() > 0)
            setEmptyView(false);
        else
            setEmptyView(true);
        if (adapterCity == null) {
            adapterCity = new CustomAdapterCityPlace(activity, listData);
            mlistview_city.setAdapter(adapterCity);
        } else {
            adapterCity.notifyDataSetChanged();
        }
    }

    void setEmptyView(boolean hasNoData) {
        mtxtEmptyView.setVisibility(hasNoData ? View.VISIBLE : View.GONE);
        mlistview_city.setVisibility(hasNoData ? View.GONE : View.VISIBLE);
    }

    /**
     * isSwipeRefreshProgress chooses between the swipe spinner and the global progress bar. When
     * isLoadingOnDemand is true, listData and pageNo are kept, so the next page is appended.
     */
    void invokeApiCityPlacesList(boolean isSwipeRefreshProgress,boolean isLoadingOnDemand) {
        if (!isLoadingOnDemand){
        pageNo = 0;

        listData.clear();
        listDataOnDemand.clear();
        // the list shows the cleared data until the reply comes
        if (adapterCity != null) {
            adapterCity.notifyDataSetChanged();
        }
        }
        // The controls are read on every call, so a See more after changing the sort fetches the
        // next page under the new sort while earlier pages stay in the list.
        sortBy = mtxtSortCity.getText().toString().trim();
        category = mtxtCategoryCity.getText().toString().trim();
        search = medtSearchOnly.getText().toString().trim();

        // A fresh load requests page 1; a See more after page 2 requests page 3.
        pageNo++;

        BinReqGetCityPlacesByCityId binReqGetCityPlacesByCityId = new BinReqGetCityPlacesByCityId();
        binReqGetCityPlacesByCityId.setCityId(activity.cityId);
        binReqGetCityPlacesByCityId.setSortBy(sortBy);
        // Unknown category labels are sent as id 0, as in the offline path.
        binReqGetCityPlacesByCityId.setPlaceCategoryId(activity.mMapCategory.get(category)==null ? 0 :activity.mMapCategory.get(category));
        binReqGetCityPlacesByCityId.setPageNumber(pageNo);
        binReqGetCityPlacesByCityId.setPageSize(callOnDemandItems);
        binReqGetCityPlacesByCityId.setSearchText(search);

        if (sortBy.equalsIgnoreCase(Constant.sortNearby)){
           isNearBySelected =true;
            if (latitude != 0 && longitude != 0){
            binReqGetCityPlacesByCityId.setLatitude(latitude);
            binReqGetCityPlacesByCityId.setLongitude(longitude);
            }else{
                locationSettings.onResume();
                // no request goes out, so a pull to refresh ends here
                mswipeRefreshLayout.setRefreshing(false);
            }
        }else{
            isNearBySelected =false;
        }


        // The request is sent unless nearby sorting is chosen and no coordinates were copied into
        // it; in that case getLatLong triggers the load later.
        if (!isNearBySelected || binReqGetCityPlacesByCityId.getLatitude() != 0 || binReqGetCityPlacesByCityId.getLongitude() != 0){
        // A pull to refresh already shows its own spinner, so the global bar is hidden in that
        // case.
        activity.mprogressBarGlobalCities.setVisibility(isSwipeRefreshProgress?View.GONE:View.VISIBLE);
        activity.travelApi.getCityPlacesByCityId(binReqGetCityPlacesByCityId, new Callback<BinRespGetCityPlacesByCityIdStatus>() {
            @Override
            public void success(BinRespGetCityPlacesByCityIdStatus binRespGetCityPlacesByCityIdStatus, Response response) {
                // This check uses the list from before this response is merged. When new items
                // arrive, setAdapterCityPlaceList recomputes it, so this call only settles the view for
                // responses that add nothing.
                if (listData.size() > 0)
                    setEmptyView(false);
                else
                    setEmptyView(true);
                mswipeRefreshLayout.setRefreshing(false);
                activity.mprogressBarGlobalCities.setVisibility(View.GONE);
                // Only a success status adds items; any other status leaves listData as it was.
                if (binRespGetCityPlacesByCityIdStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                    listDataOnDemand.clear();

                    if (binRespGetCityPlacesByCityIdStatus.getResult() != null) {
                        listDataOnDemand.addAll(binRespGetCityPlacesByCityIdStatus.getResult());

                        if (listDataOnDemand.size() > 0) {
                            // The new page is appended after the pages already shown, so previous
                            // results stay visible.
                            listData.addAll(listDataOnDemand);


                            setAdapterCityPlaceList();

                            // The size of the page just received decides whether more pages are
                            // offered.
                            checkforMoreLodingData();

                        } else {
                            // An empty page means nothing is left to load.
                            mtxtSeeMore.setVisibility(View.GONE);
                        }
                    } else {
                        mtxtSeeMore.setVisibility(View.GONE);

                    }
                } else {
                     // the page was not loaded: See more asks for it again
                     pageNo--;
                     Utils.showSnackBar(activity.toolbar, binRespGetCityPlacesByCityIdStatus.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (listData.size() > 0)
                    setEmptyView(false);
                else
                    setEmptyView(true);
                mswipeRefreshLayout.setRefreshing(false);
                activity.mprogressBarGlobalCities.setVisibility(View.GONE);
                // The failed page number is given back, so the next See more asks for the same
                // page again.
                pageNo--;
                Utils.showSnackBar(activity.toolbar, error.getMessage());
            }
        });
        }

    }

    /**
     * A full page (10 items) suggests more may follow and shows See more; a shorter page, such as
     * 7 items, hides it. When the last page holds exactly 10 items, the next See more returns an
     * empty page and hides the button.
     */
    private void checkforMoreLodingData() {

        if (listDataOnDemand.size() >= callOnDemandItems) {
            mtxtSeeMore.setVisibility(View.VISIBLE);
        } else {
            mtxtSeeMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void getLatLong(Location location) {
        // Only the first non-null location is used; later fixes are ignored while coordinates are
        // stored.
        if (latitude == 0 && longitude == 0){
            if (location != null){
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                // Reloads from page 1 so that a pending nearby load now runs with the new
                // coordinates.
                if (InternetConnection.checkConnection(activity)) {
                    invokeApiCityPlacesList(false,false);
                }else {
                    setOfflineData();
                }
        }}
    }
}
