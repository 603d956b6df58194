/*
 * Lists cities page by page from a remote API, with search, pull-to-refresh and a "see more"
 * footer, and falls back to a local database when there is no connection. The search box, swipe
 * and footer listeners and onCreate all call invokeApiCityList, whose callbacks append each page
 * to listData and rebind the adapter through setAdapterCityList. The adapter calls back into the
 * two click handlers. An image click opens a details screen. A download click runs a sync call
 * that replays server SQL into the local database and prefetches images, then starts an offline
 * map zip download unless the file is already on storage. pageNo, search and listData are shared
 * across these calls, so a fresh query resets them before its request is sent.
 */
package com.galrafen.cities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrafen.BaseActivity;
import com.galrafen.R;
import com.galrafen.cities.adapter.CustomAdapterCity;
import com.galrafen.cities.bin.city.BinReqGetCity;
import com.galrafen.cities.bin.city.BinRespGetCityData;
import com.galrafen.cities.bin.city.BinRespGetCityStatus;
import com.galrafen.cities.bin.syncing.BinRespSyncCity;
import com.galrafen.cities.event_interface.clicks_events_city;
import com.galrafen.cities.offlineOsmMap.FileOps;
import com.galrafen.db_utils.DbSyncData;
import com.galrafen.utils.Constant;
import com.galrafen.utils.InternetConnection;
import com.galrafen.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passed to the adapter as its click listener, so each row calls back into onClickOfDownloadView
 * and onClickOfImageView.
 */
public class Cities extends BaseActivity implements clicks_events_city {
    SwipeRefreshLayout mswipeRefreshLayout;
    ListView mlistview_city;
    TextView mtxtEmptyView;
    TextView mtxtSeeMore;
    EditText medtSearchOnly_TITLE_TOOLBAR;
    /**
     * Number of the last page requested, 1-based; 0 means nothing is requested yet. It is raised
     * before each request and lowered again when that request fails.
     */
    int pageNo = 0;
    /**
     * Page size sent to the server, and also the threshold: a page with this many rows shows the
     * See more footer.
     */
    final int callOnDemandItems = 20;
    CustomAdapterCity adapterCity;
    /**
     * Every row shown so far. The adapter is built over this same list object, so it is only
     * cleared and refilled, never reassigned.
     */
    ArrayList<BinRespGetCityData> listData = new ArrayList<BinRespGetCityData>();
    /**
     * Holds only the most recent page, so checkforMoreLodingData can judge whether another page
     * may exist.
     */
    ArrayList<BinRespGetCityData> listDataOnDemand = new ArrayList<BinRespGetCityData>();
    /**
     * Current query text, reused by See more so later pages keep the same filter.
     */
    String search = "";
    DbSyncData dbSyncData;
    String dateOfLastSync;
    String zipFileUrl=null,zipFileName=null;

    @Override
    public View getContainerLayout() {
        // Also stores the inflated view in the inherited mViewGroupFrame field.
        mViewGroupFrame = getLayoutInflater().inflate(R.layout.activity_city_listview, null);
        return mViewGroupFrame;
    }

    @Override
    public int getToolBarLayout() {
        return Constant.TOOL_BAR_SEARCH_ONLY;
    }

    @Override
    public Activity getCurrentContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before the first list call because the offline branch reads from it; closed in
        // onDestroy.
        dbSyncData = new DbSyncData(this);
        setUiConfigToolBarNavigation();
        setUiConfig();
        setUiListener();
        // First load: page 1, no filter, with the progress bar rather than the swipe indicator.
        invokeApiCityList(false, "", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbSyncData.closeDb();
    }

    void setUiConfigToolBarNavigation() {
        medtSearchOnly_TITLE_TOOLBAR = (EditText) toolbar.findViewById(R.id.edtSearchOnly_TITLE_TOOLBAR);
        medtSearchOnly_TITLE_TOOLBAR.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard is hidden for any editor action, but only the search action is
                // consumed; others return false.
                Utils.hideSoftKeyboard(Cities.this);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search restarts paging, so page 1 of the new query replaces the old
                    // rows.
                    invokeApiCityList(false, v.getText().toString().trim(), false);
                    handled = true;
                }
                return handled;
            }
        });
    }

    void setUiConfig() {
        mswipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshViewCity);
        mlistview_city = (ListView) findViewById(R.id.listview_city);
        mtxtEmptyView = (TextView) findViewById(R.id.txtEmptyView);
        mtxtSeeMore = (TextView) findViewById(R.id.txtSeeMore);
        mswipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.PrimaryColor));
    }

    void setUiListener() {
        mtxtSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the current search and pageNo, so after page 2 has loaded this asks for
                // page 3.
                invokeApiCityList(false, search, true);
            }
        });
        mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops any search filter and restarts at page 1, relying on the swipe
                // spinner instead of the progress bar.
                invokeApiCityList(true, "", false);
            }
        });
        mlistview_city.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top of the first visible child; it goes negative once that row is partly
                // scrolled off screen.
                int topRowVerticalPosition =
                        (mlistview_city == null || mlistview_city.getChildCount() == 0) ?
                                0 : mlistview_city.getChildAt(0).getTop();
                // Refresh is allowed only at the very top. For example, firstVisibleItem 0 with a
                // top of -15 disables it, so a downward drag scrolls the list instead.
                mswipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
    }

    void setAdapterCityList() {
        if (listData.size() > 0) {
            setEmptyView(false);
        } else {
            setEmptyView(true);
        }
        // The adapter is created once; later calls only notify it, because listData is changed in
        // place.
        if (adapterCity == null) {
            adapterCity = new CustomAdapterCity(Cities.this, listData, Cities.this);
            mlistview_city.setAdapter(adapterCity);
        } else {
            adapterCity.notifyDataSetChanged();
        }
    }

    void setEmptyView(boolean hasNoData) {
        // The empty message and the list are never visible together.
        mtxtEmptyView.setVisibility(hasNoData ? View.VISIBLE : View.GONE);
        mlistview_city.setVisibility(hasNoData ? View.GONE : View.VISIBLE);
    }

    void invokeApiCityList(final boolean isSwipeRefreshProgress, String searchText, final boolean isLoadingOnDemand) {
        if (InternetConnection.checkConnection(this)) {
            if (!isLoadingOnDemand) {
                // Combined with the increment below, a fresh query always requests page 1.
                pageNo = 0;
                listData.clear();
                listDataOnDemand.clear();
                // the list shows the cleared data until the reply comes
                if (adapterCity != null) {
                    adapterCity.notifyDataSetChanged();
                }
            }
            pageNo++;
            search = searchText;
            BinReqGetCity binReqGetCity = new BinReqGetCity();
            binReqGetCity.setUserId(preference.getUserId());
            binReqGetCity.setPageNumber(String.valueOf(pageNo));
            binReqGetCity.setPageSize(String.valueOf(callOnDemandItems));
            binReqGetCity.setSearchText(search);
            // The progress bar is hidden when the swipe spinner already shows progress.
            mProgressBar.setVisibility(!isSwipeRefreshProgress ? View.VISIBLE : View.GONE);
            travelApi.getCityList(binReqGetCity, new Callback<BinRespGetCityStatus>() {
                @Override
                public void success(BinRespGetCityStatus binRespGetCityStatus, Response response) {
                    // This checks listData before the new page is added; setAdapterCityList checks
                    // again after the rows are appended.
                    if (listData.size() > 0) {
                        setEmptyView(false);
                    } else {
                        setEmptyView(true);
                    }
                    mswipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    if (binRespGetCityStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                        // Cleared first so it reflects only this response.
                        listDataOnDemand.clear();
                        if (binRespGetCityStatus.getResult() != null) {
                            listDataOnDemand.addAll(binRespGetCityStatus.getResult());
                            if (listDataOnDemand.size() > 0) {
                                listData.addAll(listDataOnDemand);
                                setAdapterCityList();
                                checkforMoreLodingData();
                            } else {
                                // An empty page leaves listData as it was and hides the footer.
                                mtxtSeeMore.setVisibility(View.GONE);
                            }
                        } else {
                            mtxtSeeMore.setVisibility(View.GONE);
                        }
                    } else {
                        // the page was not loaded: See more asks for it again
                        pageNo--;
                        Utils.showSnackBar(mswipeRefreshLayout, binRespGetCityStatus.getMesssage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (listData.size() > 0) {
                        setEmptyView(false);
                    } else {
                        setEmptyView(true);
                    }
                    mswipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    // Rolls back the increment so the next See more asks for the same page again.
                    pageNo--;
                    Utils.showSnackBar(mswipeRefreshLayout, error.getMessage());
                }
            });
        } else {
            // Offline: there is no paging and no search. The whole cached city list from the
            // database replaces listData.
            mtxtSeeMore.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mswipeRefreshLayout.setRefreshing(false);
            listData.clear();
            listData.addAll(dbSyncData.performQueryForCityList());
            setAdapterCityList();
        }
    }

    private void checkforMoreLodingData() {
        // A full page may have a successor: 20 rows show the footer, 7 hide it. If the total is an
        // exact multiple of 20, one more request returns an empty page and hides the footer.
        if (listDataOnDemand.size() >= callOnDemandItems) {
            mtxtSeeMore.setVisibility(View.VISIBLE);
        } else {
            mtxtSeeMore.setVisibility(View.GONE);
        }
    }

    void invokeApiSyncData(int cityId, int userId, String dateOfLastSync) {
        // There is no connection check here; onClickOfDownloadView checks before calling.
        mProgressBar.setVisibility(View.VISIBLE);
        travelApi.getSyncCityData(cityId, userId, dateOfLastSync, new Callback<BinRespSyncCity>() {
            @Override
            public void success(BinRespSyncCity binRespSyncCity, Response response) {
                mProgressBar.setVisibility(View.GONE);
                // A non-success status or a null result leaves the database untouched and shows no
                // message.
                if(binRespSyncCity.getStatus()==Constant.API_RESPONSE_SUCCESS){
                    if(binRespSyncCity.getResult()!=null){
                        String queryToBeSpilt=binRespSyncCity.getResult().getQuery();
                        ArrayList<String> images= binRespSyncCity.getResult().getImagesToDownload();
                        // The server joins several SQL statements with a custom separator
                        String[] queriesSplitted=queryToBeSpilt.split(";\\#\\$\\$\\%\\^");
                        // Statements run in the order received, so a later statement can rely on
                        // an earlier one.
                        for(int i=0;i<queriesSplitted.length;i++){
                            dbSyncData.performQueryFromApi(queriesSplitted[i]);
                        }
                        for(int i=0;i<images.size();i++){
                            // fetch() loads each image into Picasso's cache without displaying it,
                            // so later screens can show it from the cache.
                            Picasso.with(Cities.this).load(images.get(i)).fetch();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                // The error snackbar is anchored on the list view here, not on the refresh layout.
                Utils.showSnackBar(mlistview_city, error.getMessage());
            }
        });
    }

    @Override
    public void onClickOfDownloadView(View v, int position, BinRespGetCityData binRespGetCityData) {
        if (InternetConnection.checkConnection(this)) {
            // Reads the last-sync date stored locally for this city and passes it to the sync
            // call.
            dateOfLastSync=dbSyncData.getLastSyncDateFromCityTable(binRespGetCityData.getCityId());
            // The sync runs asynchronously; the map download check below proceeds without waiting
            // for it.
            invokeApiSyncData(binRespGetCityData.getCityId(), preference.getUserId(), dateOfLastSync);
            zipFileUrl = binRespGetCityData.getMapZipFilename();
            if (zipFileUrl != null && !TextUtils.isEmpty(zipFileUrl)) {
                // The file name is the last path segment, e.g. ".../maps/city.zip" gives
                // "city.zip".
                String[] arrayZipUrl = zipFileUrl.split("/");
                zipFileName = arrayZipUrl[arrayZipUrl.length - 1];
                // Purchased and unpurchased cities go through identical steps: ensure the folder,
                // then download only if the zip is missing.
                if (binRespGetCityData.isPurchased()) {
                    File fileRootDirSdCard = new File(FileOps.pathSdCardFolder);
                    if (!fileRootDirSdCard.exists()) {
                        fileRootDirSdCard.mkdir();
                    }
                    File filePathToZip= new File(fileRootDirSdCard.getAbsolutePath() + File.separator + zipFileName);
                    // An existing zip is never downloaded again; the user only gets a toast.
                    if (FileOps.isExistsFile(filePathToZip.getAbsolutePath())) {
                        Utils.showToast(this, binRespGetCityData.getName() + " offline map already downloaded.");
                    } else {
                        // Passes the source URL, the file name, the city name for messages, and
                        // the full destination path under the map folder.
                        invokeDownloadingOfflineMap(zipFileUrl, zipFileName, binRespGetCityData.getName(), FileOps.pathSdCardFolder + File.separator + zipFileName);
                    }
                } else {
                    File fileRootDirSdCard = new File(FileOps.pathSdCardFolder);
                    if (!fileRootDirSdCard.exists()) {
                        fileRootDirSdCard.mkdir();
                    }
                    File filePathToZip= new File(fileRootDirSdCard.getAbsolutePath() + File.separator + zipFileName);
                    if (FileOps.isExistsFile(filePathToZip.getAbsolutePath())) {
                        Utils.showToast(this, binRespGetCityData.getName() + " offline map already downloaded.");
                    } else {
                        invokeDownloadingOfflineMap(zipFileUrl, zipFileName, binRespGetCityData.getName(), FileOps.pathSdCardFolder + File.separator + zipFileName);
                    }
                }
            }
        }
    }

    @Override
    public void onClickOfImageView(View v, int position, BinRespGetCityData binRespGetCityData) {
        Bundle bundle = new Bundle();
        // The whole city row travels to the details screen as a Serializable extra under the
        // shared bundle key.
        bundle.putSerializable(Constant.INTENT_KEY_BUNDLE, binRespGetCityData);
        startNewActivity(CityDetails.class, Constant.MENU_SEARCH_DESTINATION, bundle);
    }
}
