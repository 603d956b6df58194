/*
 * Lists a place's phrases from a list passed in the fragment arguments, with a swipe-to-refresh
 * gesture that, after a two-second delay, only redraws that same list. onViewCreated sets the
 * toolbar, binds the views, adds listeners, reads the list and builds the adapter, in that order
 * so the views exist before the listeners and adapter use them. An empty or missing list shows the
 * empty-state text in place of the list.
 */
package com.galrafen.cities;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.cities.adapter.CustomAdapterCityPhraseList;
import com.galrafen.cities.bin.city_place_details.PhraseList;
import com.galrafen.utils.Constant;

import java.util.ArrayList;

public class Fragment_city_phrase_list extends Fragment {
    SwipeRefreshLayout mswipeRefreshLayout;
    ListView mlistview_city;
    TextView mtxtSeeMore;
    TextView mtxtEmptyView;
    private Activity_CityPlaces activity;
    CustomAdapterCityPhraseList adapterPhrase;
    ArrayList<PhraseList> listData = new ArrayList<>();
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (Activity_CityPlaces) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_city_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCurrentToolBarIcons();
        setUiConfig(view);
        setUiListener();
        // The list may be null here; setAdapterPhraseList turns null into an empty list and shows
        // the empty view.
        listData = this.getArguments().getParcelableArrayList(Constant.INTENT_KEY_CITY_PLACES_PHRASE_LIST);
        // A view made again (the fragment detached and attached) is a new ListView, which needs its own adapter.
        adapterPhrase = null;
        setAdapterPhraseList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar icons are hidden again on every resume, not only when the view is built.
        setCurrentToolBarIcons();
    }

    void setCurrentToolBarIcons() {
        activity.mimgSearch.setVisibility(View.GONE);
        activity.mimgMap.setVisibility(View.GONE);
    }

    void setUiConfig(View view) {
        activity.mToolBartxtTITLE.setText("Phrases List");
        mswipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshViewCity);
        mlistview_city = (ListView) view.findViewById(R.id.listview_city);
        mtxtEmptyView = (TextView) view.findViewById(R.id.txtEmptyView);
        mtxtSeeMore = (TextView) view.findViewById(R.id.txtSeeMore);
        // This screen shows the whole passed list at once, so the see-more control stays hidden.
        mtxtSeeMore.setVisibility(View.GONE);
        mswipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.PrimaryColor));
    }

    void setUiListener() {
        mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms the spinner stops and the list is rebound; because the adapter
                // already exists, this only notifies it and fetches nothing new.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mswipeRefreshLayout.setRefreshing(false);
                        setAdapterPhraseList();
                    }
                }, 2000);
            }
        });
        mlistview_city.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The gesture is allowed only at the very top, for example first item 0 with top
                // 0; if it is scrolled up by 5 pixels, top is -5 and refresh is disabled.
                int topRowVerticalPosition = (mlistview_city == null || mlistview_city.getChildCount() == 0) ? 0 : mlistview_city.getChildAt(0).getTop();
                mswipeRefreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
    }

    void setAdapterPhraseList() {
        // A missing list becomes an empty one, so the adapter never gets null and the empty view
        // is shown.
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (listData.size() > 0) {
            setEmptyView(false);
        } else {
            setEmptyView(true);
        }
        // The adapter is created once for each view. Later calls only notify it, so it keeps showing
        // the list it was built with.
        if (adapterPhrase == null) {
            adapterPhrase = new CustomAdapterCityPhraseList(activity, listData);
            mlistview_city.setAdapter(adapterPhrase);
        } else {
            adapterPhrase.notifyDataSetChanged();
        }
    }

    void setEmptyView(boolean hasNoData) {
        mtxtEmptyView.setVisibility(hasNoData ? View.VISIBLE : View.GONE);
        mlistview_city.setVisibility(hasNoData ? View.GONE : View.VISIBLE);
    }
}
