/*
 * Shows the details of one city place inside the host Activity_CityPlaces. The place id and name
 * come from the fragment arguments. Details are then fetched through activity.travelApi when a
 * connection exists, or read from activity.dbSyncData otherwise, and both paths end in
 * setUserData, which fills the text views and builds the image slider. Swipe-to-refresh repeats
 * that choice, and the send text posts the rating bar value and shows the venue rating the server
 * returns. The slider adapter starts a Timer whose MyTask steps the ViewPager forward; onPause
 * cancels it and onResume restarts it when the last loaded details had images.
 */
package com.galrafen.cities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrafen.R;
import com.galrafen.cities.bin.city_place_details.BinReqSubmitRating;
import com.galrafen.cities.bin.city_place_details.BinRespGetPlaceDetailsData;
import com.galrafen.cities.bin.city_place_details.BinRespGetPlaceDetailsStatus;
import com.galrafen.cities.bin.city_place_details.BinRespSubmitRatingStatus;
import com.galrafen.db_utils.DbSyncData;
import com.galrafen.library_circle_indicator.CircleIndicator;
import com.galrafen.utils.Animations;
import com.galrafen.utils.Constant;
import com.galrafen.utils.InternetConnection;
import com.galrafen.utils.ShareMyContent;
import com.galrafen.utils.UninterceptableViewPager;
import com.galrafen.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Fragment_city_place_detail extends Fragment {

    /**
     * Host activity, set in onCreate; its toolbar, global progress bar, API client, preferences
     * and local database are all reached through this field.
     */
    Activity_CityPlaces activity;
    Bundle bundle;
    // UI
    TextView mtxtCityPlaceName;
    SwipeRefreshLayout mswipeRefreshLayout;
    TextView mtxtCityPlaceAddress;
    TextView mtxtTimeValue;
    TextView mtxtAdultValue;
    TextView mtxtChildrenValue;
    TextView mtxtSeniorValue;
    TextView mtxtIntroTitle;
    TextView mtxtIntroValue;
    // Slider
    View msliderImages;
    RelativeLayout mrl_slider;
    /**
     * Read from the fragment arguments in setUiConfig and sent with both the details request and
     * the rating request.
     */
    int cityPlaceId;
    String cityPlace;
    /**
     * Last details passed to setUserData, from the server or the database, or null when none have
     * loaded. The phrase button and onResume read it.
     */
    BinRespGetPlaceDetailsData binRespGetPlaceDetailsData;
    /**
     * Rating captured from the bar on the send tap, then copied into the submit request.
     */
    float mRating;
    TextView mtxtRatingSend;
    RatingBar mratingBarPlaceDetails;
    ShareMyContent shareMyContent;
    TextView mtxtShareFb;
    TextView mtxtViewPhrases;
    /**
     * Image paths of the current details; MyPagerAdapterAd reads its page count and each page's
     * path from this array.
     */
    String[] imageArray;
    // Auto scroll image
    final int TIME_SCROLLING_IMAGES = 4000, TIME_SCROLLING_DELAY_INTIAL = 4000;
    /**
     * The timer and its task are replaced together in setTimer, so at most one auto-scroll task is
     * scheduled by this fragment at a time.
     */
    Timer timer;
    MyTask myTask;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;
    /**
     * True while the introduction text is expanded; it starts false, so the first tap on the title
     * expands it.
     */
    boolean isIntro;
    /**
     * Same toggle as isIntro, for the contact info text.
     */
    boolean isContactInfo;
    TextView mtxtContactInfoTitle;
    TextView mtxtContactInfoValue;
    TextView mtxtDirectionTitle;
    ImageView mimgMapDirection;
    TextView mtxtWebsiteValue;
    TextView mtxtDaysValue;

    public Fragment_city_place_detail() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to Activity_CityPlaces; any other host activity throws
        // ClassCastException here.
        activity = (Activity_CityPlaces) getActivity();
        shareMyContent = new ShareMyContent(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_place_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before any data load starts, because the offline path calls
        // setUserData at once and writes to these views.
        setUiConfig(view);
        setUiListener();
    }

    void setUiConfig(View view) {
        mswipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshViewCityPlace);
        mswipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.PrimaryColor));
        mtxtCityPlaceName = (TextView) view.findViewById(R.id.txtCityPlaceName);
        mtxtCityPlaceAddress = (TextView) view.findViewById(R.id.txtCityPlaceAddress);
        mtxtDaysValue = (TextView) view.findViewById(R.id.txtDaysValue);
        mtxtTimeValue = (TextView) view.findViewById(R.id.txtTimeValue);
        mtxtAdultValue = (TextView) view.findViewById(R.id.txtAdultValue);
        mtxtChildrenValue = (TextView) view.findViewById(R.id.txtChildrenValue);
        mtxtSeniorValue = (TextView) view.findViewById(R.id.txtSeniorValue);
        mtxtIntroTitle = (TextView) view.findViewById(R.id.txtIntroTitle);
        mtxtIntroValue = (TextView) view.findViewById(R.id.txtIntroValue);
        mtxtContactInfoTitle = (TextView) view.findViewById(R.id.txtContactInfoTitle);
        mtxtContactInfoValue = (TextView) view.findViewById(R.id.txtContactInfoValue);
        mtxtDirectionTitle = (TextView) view.findViewById(R.id.txtDirectionTitle);
        mimgMapDirection = (ImageView) view.findViewById(R.id.imgMapDirection);
        mtxtWebsiteValue = (TextView) view.findViewById(R.id.txtWebsiteValue);
        mtxtRatingSend = (TextView) view.findViewById(R.id.txtRatingSend);
        mtxtShareFb = (TextView) view.findViewById(R.id.txtShareFb);
        mtxtViewPhrases = (TextView) view.findViewById(R.id.txtViewPhrases);
        mratingBarPlaceDetails = (RatingBar) view.findViewById(R.id.ratingBarPlaceDetails);
        // Slider Images
        msliderImages = view.findViewById(R.id.sliderImages);
        mrl_slider = (RelativeLayout) msliderImages.findViewById(R.id.rl_sliderImage);
        circleIndicator = (CircleIndicator) msliderImages.findViewById(R.id.indicator);
        viewPager = (UninterceptableViewPager) msliderImages.findViewById(R.id.viewpager_ad);
        // The arguments must carry the place id and name; the name also becomes the toolbar title.
        bundle = getArguments();
        cityPlaceId = bundle.getInt(Constant.INTENT_KEY_CITY_PLACE_ID);
        cityPlace = bundle.getString(Constant.INTENT_KEY_CITY_PLACE);
        activity.mToolBartxtTITLE.setText(cityPlace);
        activity.mimgSearch.setImageResource(R.drawable.change_location);
        activity.mimgMap.setVisibility(View.GONE);
        // Online data.
        if (InternetConnection.checkConnection(activity)) {
            invokeApiToGetCityPlaceDetails(false);
        }
        else {
            // Offline data
            setOfflineData();
        }
    }

    /**
     * Reads the stored details synchronously and shows them, then hides both progress indicators.
     * Nothing is shown if the query returns null, because setUserData skips null data.
     */
    void setOfflineData() {
        setUserData(activity.dbSyncData.performQueryForCityPlaceDetailData(cityPlaceId));
        activity.mprogressBarGlobalCities.setVisibility(View.GONE);
        mswipeRefreshLayout.setRefreshing(false);
    }

    void setUiListener() {
        mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh passes true so the global bar stays hidden while the swipe spinner is
                // showing.
                if (InternetConnection.checkConnection(activity)) {
                    invokeApiToGetCityPlaceDetails(true);
                }
                else {
                    // Offline data
                    setOfflineData();
                }
            }
        });
        mtxtShareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMyContent.sharePostCreateChooser("");
            }
        });
        mtxtViewPhrases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The phrase list comes from the last loaded details, so it reflects whatever data
                // was set most recently. With no details yet the phrase screen shows its empty view.
                bundle.putParcelableArrayList(Constant.INTENT_KEY_CITY_PLACES_PHRASE_LIST, binRespGetPlaceDetailsData == null ? null : binRespGetPlaceDetailsData.getPhraseList());
                activity.addFragment(Activity_CityPlaces.FRAG_CITY_PHRASE_LIST, null, bundle, true, false);
            }
        });
        // Each tap flips isIntro, swaps the arrow on the right of the title and animates the text
        // open or closed. For example, false goes to true, arrow_up and expand.
        mtxtIntroTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIntro) {
                    isIntro = false;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    Animations.collapse(mtxtIntroValue);
                }
                else {
                    isIntro = true;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    Animations.expand(mtxtIntroValue);
                }
            }
        });
        // Same toggle as the introduction title, driven by isContactInfo.
        mtxtContactInfoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isContactInfo) {
                    isContactInfo = false;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    Animations.collapse(mtxtContactInfoValue);
                }
                else {
                    isContactInfo = true;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    Animations.expand(mtxtContactInfoValue);
                }
            }
        });
        mtxtRatingSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRating = mratingBarPlaceDetails.getRating();
                invokeApiToSubmitRating();
            }
        });
    }

    /**
     * Builds the request from the stored user id, the place id and mRating, then shows the global
     * progress bar until the callback runs.
     */
    void invokeApiToSubmitRating() {
        BinReqSubmitRating binReqSubmitRating = new BinReqSubmitRating();
        binReqSubmitRating.setUserId(activity.preference.getUserId());
        binReqSubmitRating.setCityPlaceId(cityPlaceId);
        // mRating is the rating bar's value, taken when the send text is tapped.
        binReqSubmitRating.setRatingValue(mRating);
        activity.mprogressBarGlobalCities.setVisibility(View.VISIBLE);
        activity.travelApi.getRatingSubmitted(binReqSubmitRating, new Callback<BinRespSubmitRatingStatus>() {
            @Override
            public void success(BinRespSubmitRatingStatus binRespSubmitRatingStatus, Response response) {
                activity.mprogressBarGlobalCities.setVisibility(View.GONE);
                // Only a success status replaces the bar with the server's new venue rating. Any
                // other status leaves the user's own rating in the bar with no message.
                if (binRespSubmitRatingStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                    mratingBarPlaceDetails.setRating(binRespSubmitRatingStatus.getResult().getNewVenueRating());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                activity.mprogressBarGlobalCities.setVisibility(View.GONE);
                Utils.showSnackBar(mswipeRefreshLayout, error.getMessage());
            }
        });
    }

    /**
     * isRefreshing picks the indicator: true keeps the global bar hidden because the swipe spinner
     * already shows, false shows the global bar. Both indicators are cleared in either callback.
     */
    void invokeApiToGetCityPlaceDetails(boolean isRefreshing) {
        activity.mprogressBarGlobalCities.setVisibility(isRefreshing ? View.GONE : View.VISIBLE);
        activity.travelApi.getCityPlaceDetailById(activity.preference.getUserId(), cityPlaceId, new Callback<BinRespGetPlaceDetailsStatus>() {
            @Override
            public void success(BinRespGetPlaceDetailsStatus binRespGetPlaceDetailsStatus, Response response) {
                activity.mprogressBarGlobalCities.setVisibility(View.GONE);
                mswipeRefreshLayout.setRefreshing(false);
                // A non-success status leaves the views as they were; only a success result
                // reaches setUserData.
                if (binRespGetPlaceDetailsStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                    setUserData(binRespGetPlaceDetailsStatus.getResult());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mswipeRefreshLayout.setRefreshing(false);
                activity.mprogressBarGlobalCities.setVisibility(View.GONE);
                Utils.showSnackBar(mswipeRefreshLayout, error.getMessage());
            }
        });
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new Timer and task are made on each call
     * after the old ones are cancelled. Without the cancels, each call would add another
     * auto-scroll.
     */
    void setTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (myTask != null) {
            myTask.cancel();
        }
        myTask = new MyTask();
        timer = new Timer();
        timer.scheduleAtFixedRate(myTask, TIME_SCROLLING_IMAGES, TIME_SCROLLING_IMAGES);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scrolling while the fragment is not visible; onResume makes a fresh timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts only when the stored details have at least one image, which is the
        // same condition under which setUserData set up the adapter.
        if (binRespGetPlaceDetailsData != null && binRespGetPlaceDetailsData.getImages() != null && binRespGetPlaceDetailsData.getImages().size() > 0) {
            setTimer();
        }
    }

    /**
     * Runs on the Timer's background thread, so the page change is posted to the UI thread, where
     * the ViewPager must be changed.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a single page nothing moves. Otherwise it advances one page and wraps
                    // at the end. With 3 images, page 0 goes to 1, 1 goes to 2, and 2 goes back to
                    // 0.
                    if (viewPager.getAdapter().getCount() > 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 ? 0 : viewPager.getCurrentItem() + 1);
                    }
                }
            });
        }
    }

    /**
     * Stores the data first, so the field tracks the most recent call even when it is null. With
     * null data the views keep their old text.
     */
    void setUserData(BinRespGetPlaceDetailsData placeDetailsData) {
        binRespGetPlaceDetailsData = placeDetailsData;
        if (binRespGetPlaceDetailsData != null) {
            mtxtCityPlaceName.setText(binRespGetPlaceDetailsData.getPlaceName());
            mtxtCityPlaceAddress.setText(binRespGetPlaceDetailsData.getAddress());
            mtxtDaysValue.setText(binRespGetPlaceDetailsData.getDays());
            mtxtTimeValue.setText(binRespGetPlaceDetailsData.getTime());
            mtxtAdultValue.setText(binRespGetPlaceDetailsData.getAdultTicketPrice());
            mtxtChildrenValue.setText(binRespGetPlaceDetailsData.getChildrenTicketprice());
            mtxtSeniorValue.setText(binRespGetPlaceDetailsData.getSeniorTicketPrice());
            mtxtIntroValue.setText(binRespGetPlaceDetailsData.getIntroduction());
            mtxtContactInfoValue.setText(binRespGetPlaceDetailsData.getContactInfo());
            mtxtWebsiteValue.setText(binRespGetPlaceDetailsData.getWebsite());
            // With no images the slider's visibility and the current adapter are left unchanged.
            // Otherwise the list is copied to imageArray before the new adapter is created,
            // because the adapter constructor starts the timer and getCount reads that array.
            if (binRespGetPlaceDetailsData.getImages() != null && binRespGetPlaceDetailsData.getImages().size() > 0) {
                imageArray = new String[binRespGetPlaceDetailsData.getImages().size()];
                imageArray = binRespGetPlaceDetailsData.getImages().toArray(imageArray);
                msliderImages.setVisibility(View.VISIBLE);
                viewPager.setAdapter(new MyPagerAdapterAd());
                // The indicator is bound after the adapter is set, so it takes its page count from
                // the new adapter.
                circleIndicator.setViewPager(viewPager);
            }
        }
    }

    public class MyPagerAdapterAd extends PagerAdapter {
        public MyPagerAdapterAd() {
            //Call When Ads are not empty
            setTimer();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key only by identity.
            return view == object;
        }

        @Override
        public int getCount() {
            // One page per entry of imageArray as it is at the time of the call.
            return imageArray.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "title";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Paths that contain "http" are used as they are; any other path is appended to the
            // database image base URL. For example "a.jpg" becomes that base URL followed by
            // "a.jpg".
            String imageUrl = imageArray[position].contains("http") ? imageArray[position] : DbSyncData.base_url_db_images_city_place_list + imageArray[position];
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Clears any pending Picasso request on this view before the new load; the background
            // drawable is shown if the load fails.
            Picasso.with(activity).cancelRequest(imageView);
            Picasso.with(activity).load(imageUrl).error(R.drawable.background).into(imageView);
            // The page view is inserted at index 0 of the container, and the same view is returned
            // as this page's key.
            container.addView(imageView, 0);
            return imageView;
        }
    }
}
