/*
 * Shows one city's detail screen: the name and region of the city passed in the launching intent,
 * an auto-advancing photo pager, collapsible text-and-photo sections, a multi-day forecast and the
 * city's local time. When online, onCreate requests the place categories, their success requests
 * the city record, and that callback then requests the weather, so each call starts only from the
 * previous one's callback. Offline, the categories and the city record come from the local
 * database and no weather is requested. binRespGetCityByIdData and listOfCategory are shared by
 * the renderers, the photo dialog and the button that opens the places screen. imageArray feeds
 * every MyPagerAdapter, whose creation restarts the Timer that drives the pager, and setUiConfig
 * must run before setUiListener and before any renderer, since both use the views it looks up.
 */
package com.galrafen.cities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galrafen.BaseActivity;
import com.galrafen.R;
import com.galrafen.cities.bin.city.BinRespGetCityByIdData;
import com.galrafen.cities.bin.city.BinRespGetCityByIdStatus;
import com.galrafen.cities.bin.city.BinRespGetCityData;
import com.galrafen.cities.bin.city_place_category.BinRespGetCityPlaceCategoriesData;
import com.galrafen.cities.bin.city_place_category.BinRespGetCityPlaceCategoriesStatus;
import com.galrafen.cities.bin.weather.BinRespWeatherDeatils;
import com.galrafen.cities.bin.weather.Datum_;
import com.galrafen.db_utils.DbSyncData;
import com.galrafen.library_circle_indicator.CircleIndicator;
import com.galrafen.utils.Animations;
import com.galrafen.utils.Constant;
import com.galrafen.utils.InternetConnection;
import com.galrafen.utils.UninterceptableViewPager;
import com.galrafen.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen for a single city, built on BaseActivity. The three overrides below hand the base its
 * content view, its toolbar variant and the activity itself. The fields hold every view looked up
 * in setUiConfig, plus the loaded data that the listeners read later.
 */
public class CityDetails extends BaseActivity {

    /**
     * Pull-to-refresh container. On the online path its spinner is stopped by whichever callback
     * ends the request chain, which is the weather callback when every call succeeds.
     */
    SwipeRefreshLayout mswipeRefreshLayout;
    private CircleIndicator circleIndicator;
    private ViewPager viewPager;
    TextView mtxtCityName, mtxtCityCountry, mtxtCategoryTitleOverview, mtxtCategoryDetailOverview, mtxtSeeAllIMagesOverview;
    TextView mtxtCategoryTitleMustSee, mtxtCategoryDetailMustSee, mtxtSeeAllIMagesMustSee;
    TextView mtxtCategoryTitleFood_Drinks, mtxtCategoryDetailFood_Drinks, mtxtSeeAllIMagesFood_Drinks;
    TextView mtxtCategoryTitleTimeZone, mtxtTimeZone, mtxtGoNext, mtxtTITLE_TOOLBAR;
    RelativeLayout mrl_slider;
    ImageView mImg1Overview1, mImg1Overview2, mImg1MustSee1, mImg1MustSee2, mImg1Festival1, mImg1Festival2, mImg1Food_Drinks1, mImg1Food_Drinks2;
    LinearLayout mllOverview, mllMustSee, mllImagesBunchOf2Overview, mllImagesBunchOf2MustSee, mllImagesBunchOf2Festival, mllImagesBunchOf2Food_Drinks;
    View mreusable_Overview, mreusable_MustSee, mreusable_Food_Drinks, mreusable_Festival;
    TextView mtxtCategoryTitleFestival, mtxtCategoryDetailFestival, mtxtSeeAllIMagesFestival;
    /**
     * Expanded state of each collapsible section, toggled by its title's click listener. As fields
     * they start false, so the first tap on a title takes the expand branch.
     */
    boolean isMustSee, isOverview, isTimeZone, isFood_Drinks, isFestival, isWeather;
    TextView mtxtCatSeeDo, mtxtCatEatDrink, mtxtCatEvent, mtxtCatServicePro, mtxtCategoryTitleWeather,
            mtxtCatMap, mtxtCatSleep;
    LinearLayout mllFestival, mllFood_Drinks, mllWeatherDetails, mreusable_weather_day2, mreusable_weather_day3;
    LinearLayout mreusable_weather_day1, mreusable_weather_day4, mreusable_weather_day5, mreusable_weather_day6, mreusable_weather_day7, mreusable_weather_day8;
    TextView mtxtDay1, mtxtDegCent1, mtxtDegFer1, mtxtDay2, mtxtDegCent2, mtxtDegFer2, mtxtDay3, mtxtDegCent3, mtxtDegFer3, mtxtDay4, mtxtDegCent4, mtxtDegFer4;
    TextView mtxtDay5, mtxtDegCent5, mtxtDegFer5, mtxtDay6, mtxtDegCent6, mtxtDegFer6, mtxtDay7, mtxtDegCent7, mtxtDegFer7, mtxtDay8, mtxtDegCent8, mtxtDegFer8;
    ImageView mimgWeather1, mimgWeather2, mimgWeather3, mimgWeather4, mimgWeather5, mimgWeather6, mimgWeather7, mimgWeather8;
    /**
     * Photos shown by the slider dialog that is currently open, indexed by Counter.
     * showDialogSlider replaces it with a fresh list each time it runs.
     */
    ArrayList<String> listPhotos;
    View mViewSliderImage;
    ImageSwitcher mimageSwitcherSource;
    /**
     * Picasso target for the dialog's ImageSwitcher, kept in a field so it stays strongly
     * referenced while a load is in flight.
     */
    ImageSwitcherPicasso imageSwitcherPicasso;
    /**
     * Auto-scroll timer. setTimer replaces it together with its task, and onDestroy cancels it.
     */
    Timer timer;
    MyTask myTask;

    final int TIME_SCROLLING_IMAGES = 1000 * 4; // Scrolling time
    final int TIME_SCROLLING_DELAY_INTIAL = 1000 * 4; // Scrolling time start delay

    /**
     * City summary from the launching intent. Its id and name feed the header, the city request
     * and the places screen, so those paths expect the extra to be present.
     */
    BinRespGetCityData binRespGetCityDataArg;
    /**
     * Detail record read by the renderers and the click listeners. It starts as an empty object
     * and is replaced by the city response or by the database row for cityId.
     */
    BinRespGetCityByIdData binRespGetCityByIdData = new BinRespGetCityByIdData();
    Bundle bundle;
    DbSyncData dbSyncData;
    /**
     * cityId is copied from the intent for the offline query. Counter is the slider dialog's
     * current photo index and is reset to 0 for each dialog.
     */
    int cityId, Counter = 0;
    /**
     * Place categories forwarded to the places screen. Both the network loader and the offline
     * loader clear and refill this same list rather than replacing it, and its size decides what a
     * swipe refresh requests.
     */
    ArrayList<BinRespGetCityPlaceCategoriesData> listOfCategory = new ArrayList<>();

    /**
     * Content view for the base activity, inflated without a parent view and kept in the base's
     * mViewGroupFrame field.
     */
    @Override
    public View getContainerLayout() {

        mViewGroupFrame = getLayoutInflater().inflate(R.layout.activity_city_details_category, null);
        return mViewGroupFrame;
    }

    /**
     * Tells the base activity which toolbar layout to build for this screen.
     */
    @Override
    public int getToolBarLayout() {
        return Constant.TOOL_BAR_LOCATION_DOWNLOAD_TITLE;
    }

    @Override
    public Activity getCurrentContext() {
        return this;
    }

    /**
     * Order matters here. The database helper exists before any offline load, and setUiConfig
     * finds the views that setUiListener and the header lines need; only then is data loaded.
     * setUiConfig also builds the first pager adapter, so the auto-scroll timer starts over the
     * default imageArray before any city data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbSyncData = new DbSyncData(this);
        setUiConfig();
        setUiListener();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(Constant.INTENT_KEY_BUNDLE)) {
                binRespGetCityDataArg = (BinRespGetCityData) bundle.getSerializable(Constant.INTENT_KEY_BUNDLE);
                // The title view belongs to the toolbar supplied by the base activity, so it is
                // looked up there and not in the content layout.
                mtxtTITLE_TOOLBAR = (TextView) toolbar.findViewById(R.id.txtTITLE_TOOLBAR);
                // Header and button text come straight from the intent, so they show before any
                // request returns. For example, a city in region R of country C shows "R, C" under
                // its name.
                this.cityId = binRespGetCityDataArg.getCityId();
                mtxtTITLE_TOOLBAR.setText(binRespGetCityDataArg.getName());
                mtxtCityName.setText(binRespGetCityDataArg.getName());
                mtxtCityCountry.setText(binRespGetCityDataArg.getRegion() + ", " + binRespGetCityDataArg.getCountry());
                mtxtGoNext.setText(getResources().getString(R.string.things_to_do_in) + " " + binRespGetCityDataArg.getName());
            }
        }

        // Connectivity picks the loading path once at start: either the network chain with the
        // full-screen progress bar (false means this is not a swipe refresh) or the database.
        if (InternetConnection.checkConnection(this)) {
            invokeApiGetCityPlacesCategories(false);
        } else {
            setOfflineData();
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate, which the offline loader and the refresh
        // listener rely on.
        super.onDestroy();
        dbSyncData.closeDb();
        // Stops the slider's auto-scroll, whose timer thread would otherwise outlive the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Restarts auto-scroll. The old timer and task are cancelled first so that only one schedule
     * moves the pager. A new task is needed because a TimerTask that was scheduled or cancelled
     * cannot be scheduled again.
     */
    void setTimer() {

        if (timer != null) {
            timer.cancel();
        }

        if (myTask != null) {
            myTask.cancel();
        }

        myTask = new CityDetails.MyTask();
        timer = new Timer();
        // The first advance comes 4000 ms after this call, then one every 4000 ms. At a fixed
        // rate, ticks missed while the process was delayed run in quick succession to catch up.
        timer.scheduleAtFixedRate(myTask, TIME_SCROLLING_DELAY_INTIAL, TIME_SCROLLING_IMAGES);
    }

    /**
     * Looks up every view once. The annotation covers the deprecated Resources.getColor(int) call.
     */
    @SuppressWarnings("deprecation")
    void setUiConfig() {
        mswipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshViewCityDetails);
        mrl_slider = (RelativeLayout) findViewById(R.id.rl_slider);
        mswipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.PrimaryColor));

        // Found as the project's UninterceptableViewPager but held as a plain ViewPager, since
        // only ViewPager methods are used on it here.
        viewPager = (UninterceptableViewPager) findViewById(R.id.viewpager_ad);
        // Creating this adapter also starts the auto-scroll timer, through MyPagerAdapter's
        // constructor.
        viewPager.setAdapter(new MyPagerAdapter());

        circleIndicator = (CircleIndicator) findViewById(R.id.indicator);
        // The indicator is bound to the pager here and rebound each time a new adapter is set.
        circleIndicator.setViewPager(viewPager);

        mrl_slider.setVisibility(View.VISIBLE);
        mtxtCityName = (TextView) findViewById(R.id.txtCityName);
        mtxtCityCountry = (TextView) findViewById(R.id.txtCityCountry);

        mllOverview = (LinearLayout) findViewById(R.id.llOverview);
        mtxtCategoryTitleOverview = (TextView) findViewById(R.id.txtCategoryTitleOverview);

        mllMustSee = (LinearLayout) findViewById(R.id.llMustSee);
        mtxtCategoryTitleMustSee = (TextView) findViewById(R.id.txtCategoryTitleMustSee);

        mllFood_Drinks = (LinearLayout) findViewById(R.id.llFood_Drinks);
        mtxtCategoryTitleFood_Drinks = (TextView) findViewById(R.id.txtCategoryTitleFood_Drinks);

        mllFestival = (LinearLayout) findViewById(R.id.llFestival);
        mtxtCategoryTitleFestival = (TextView) findViewById(R.id.txtCategoryTitleFestival);
        mtxtCategoryTitleWeather = (TextView) findViewById(R.id.txtCategoryTitleWeather);
        mtxtCategoryTitleTimeZone = (TextView) findViewById(R.id.txtCategoryTitleTimeZone);
        mtxtGoNext = (TextView) findViewById(R.id.txtGoNext);

        // The four sections include the same layout, so their children share ids. Each child is
        // therefore looked up inside its own include root; an activity-wide lookup would return
        // the first match for every section.
        mreusable_Overview = findViewById(R.id.reusable_Overview);
        mllImagesBunchOf2Overview = (LinearLayout) mreusable_Overview.findViewById(R.id.llImagesBunchOf2);
        mtxtCategoryDetailOverview = (TextView) mreusable_Overview.findViewById(R.id.txtCategoryDetail);
        mImg1Overview1 = (ImageView) mreusable_Overview.findViewById(R.id.img1);
        mImg1Overview2 = (ImageView) mreusable_Overview.findViewById(R.id.img2);
        mtxtSeeAllIMagesOverview = (TextView) mreusable_Overview.findViewById(R.id.txtSeeAllIMages);


        mreusable_MustSee = findViewById(R.id.reusable_MustSee);
        mllImagesBunchOf2MustSee = (LinearLayout) mreusable_MustSee.findViewById(R.id.llImagesBunchOf2);
        mtxtCategoryDetailMustSee = (TextView) mreusable_MustSee.findViewById(R.id.txtCategoryDetail);
        mImg1MustSee1 = (ImageView) mreusable_MustSee.findViewById(R.id.img1);
        mImg1MustSee2 = (ImageView) mreusable_MustSee.findViewById(R.id.img2);
        mtxtSeeAllIMagesMustSee = (TextView) mreusable_MustSee.findViewById(R.id.txtSeeAllIMages);

        mreusable_Food_Drinks = findViewById(R.id.reusable_Food_Drinks);
        mllImagesBunchOf2Food_Drinks = (LinearLayout) mreusable_Food_Drinks.findViewById(R.id.llImagesBunchOf2);
        mtxtCategoryDetailFood_Drinks = (TextView) mreusable_Food_Drinks.findViewById(R.id.txtCategoryDetail);
        mImg1Food_Drinks1 = (ImageView) mreusable_Food_Drinks.findViewById(R.id.img1);
        mImg1Food_Drinks2 = (ImageView) mreusable_Food_Drinks.findViewById(R.id.img2);
        mtxtSeeAllIMagesFood_Drinks = (TextView) mreusable_Food_Drinks.findViewById(R.id.txtSeeAllIMages);


        mreusable_Festival = findViewById(R.id.reusable_Festival);
        mllImagesBunchOf2Festival = (LinearLayout) mreusable_Festival.findViewById(R.id.llImagesBunchOf2);
        mtxtCategoryDetailFestival = (TextView) mreusable_Festival.findViewById(R.id.txtCategoryDetail);
        mImg1Festival1 = (ImageView) mreusable_Festival.findViewById(R.id.img1);
        mImg1Festival2 = (ImageView) mreusable_Festival.findViewById(R.id.img2);
        mtxtSeeAllIMagesFestival = (TextView) mreusable_Festival.findViewById(R.id.txtSeeAllIMages);

        // The eight forecast rows also share one layout. Row N's views are taken from
        // reusable_weather_dayN, and setWeatherDetails writes forecast entry N-1 into row N.
        mllWeatherDetails = (LinearLayout) findViewById(R.id.llWeatherDetails);
        mreusable_weather_day1 = (LinearLayout) mllWeatherDetails.findViewById(R.id.reusable_weather_day1);
        mtxtDay1 = (TextView) mreusable_weather_day1.findViewById(R.id.txtDay);
        mtxtDegCent1 = (TextView) mreusable_weather_day1.findViewById(R.id.txtDegCent);
        mtxtDegFer1 = (TextView) mreusable_weather_day1.findViewById(R.id.txtDegFer);
        mimgWeather1 = (ImageView) mreusable_weather_day1.findViewById(R.id.imgWeather);

        mreusable_weather_day2 = (LinearLayout) mllWeatherDetails.findViewById(R.id.reusable_weather_day2);
        mtxtDay2 = (TextView) mreusable_weather_day2.findViewById(R.id.txtDay);
        mtxtDegCent2 = (TextView) mreusable_weather_day2.findViewById(R.id.txtDegCent);
        mtxtDegFer2 = (TextView) mreusable_weather_day2.findViewById(R.id.txtDegFer);
        mimgWeather2 = (ImageView) mreusable_weather_day2.findViewById(R.id.imgWeather);

        mreusable_weather_day3 = (LinearLayout) mllWeatherDetails.findViewById(R.id.reusable_weather_day3);
        mtxtDay3 = (TextView) mreusable_weather_day3.findViewById(R.id.txtDay);
        mtxtDegCent3 = (TextView) mreusable_weather_day3.findViewById(R.id.txtDegCent);
        mtxtDegFer3 = (TextView) mreusable_weather_day3.findViewById(R.id.txtDegFer);
        mimgWeather3 = (ImageView) mreusable_weather_day3.findViewById(R.id.imgWeather);

        mreusable_weather_day4 = (LinearLayout) mllWeatherDetails.findViewById(R.id.reusable_weather_day4);
        mtxtDay4 = (TextView) mreusable_weather_day4.findViewById(R.id.txtDay);
        mtxtDegCent4 = (TextView) mreusable_weather_day4.findViewById(R.id.txtDegCent);
        mtxtDegFer4 = (TextView) mreusable_weather_day4.findViewById(R.id.txtDegFer);
        mimgWeather4 = (ImageView) mreusable_weather_day4.findViewById(R.id.imgWeather);

        mreusable_weather_day5 = (LinearLayout) mllWeatherDetails.findViewById(R.id.reusable_weather_day5);
        mtxtDay5 = (TextView) mreusable_weather_day5.findViewById(R.id.txtDay);
        mtxtDegCent5 = (TextView) mreusable_weather_day5.findViewById(R.id.txtDegCent);
        mtxtDegFer5 = (TextView) mreusable_weather_day5.findViewById(R.id.txtDegFer);
        mimgWeather5 = (ImageView) mreusable_weather_day5.findViewById(R.id.imgWeather);

        mreusable_weather_day6 = (LinearLayout) mllWeatherDetails.findViewById(R.id.reusable_weather_day6);
        mtxtDay6 = (TextView) mreusable_weather_day6.findViewById(R.id.txtDay);
        mtxtDegCent6 = (TextView) mreusable_weather_day6.findViewById(R.id.txtDegCent);
        mtxtDegFer6 = (TextView) mreusable_weather_day6.findViewById(R.id.txtDegFer);
        mimgWeather6 = (ImageView) mreusable_weather_day6.findViewById(R.id.imgWeather);

        mreusable_weather_day7 = (LinearLayout) mllWeatherDetails.findViewById(R.id.reusable_weather_day7);
        mtxtDay7 = (TextView) mreusable_weather_day7.findViewById(R.id.txtDay);
        mtxtDegCent7 = (TextView) mreusable_weather_day7.findViewById(R.id.txtDegCent);
        mtxtDegFer7 = (TextView) mreusable_weather_day7.findViewById(R.id.txtDegFer);
        mimgWeather7 = (ImageView) mreusable_weather_day7.findViewById(R.id.imgWeather);

        mreusable_weather_day8 = (LinearLayout) mllWeatherDetails.findViewById(R.id.reusable_weather_day8);
        mtxtDay8 = (TextView) mreusable_weather_day8.findViewById(R.id.txtDay);
        mtxtDegCent8 = (TextView) mreusable_weather_day8.findViewById(R.id.txtDegCent);
        mtxtDegFer8 = (TextView) mreusable_weather_day8.findViewById(R.id.txtDegFer);
        mimgWeather8 = (ImageView) mreusable_weather_day8.findViewById(R.id.imgWeather);
        mtxtTimeZone = (TextView) findViewById(R.id.txtTimeZone);

    }

    /**
     * Opens a full-screen dialog that pages through the given URLs one at a time. The input is
     * copied into a new listPhotos, so null or empty input just yields an empty list. The arrows
     * are hidden when there are fewer than two photos, and Counter always starts at 0.
     */
    void showDialogSlider(final ArrayList<String> cityOverviewPhotos) {
        Counter = 0;
        listPhotos = new ArrayList<>();
        if (cityOverviewPhotos != null) {
            if (cityOverviewPhotos.size() > 0) {
                listPhotos.addAll(cityOverviewPhotos);
            }
        }
        // These are the dialog's own views, so each lookup goes through the dialog and not through
        // the activity.
        final Dialog dialog = new Dialog(this, R.style.dialog_theme);
        dialog.setContentView(R.layout.custom_image_slider);
        ImageView mimgClosure = (ImageView) dialog.findViewById(R.id.imgClosure);
        mimageSwitcherSource = (ImageSwitcher) dialog.findViewById(R.id.imageSwitcherSource);
        final ImageView mimgPrev = (ImageView) dialog.findViewById(R.id.imgPrev);
        final ImageView mimgNext = (ImageView) dialog.findViewById(R.id.imgNext);

        // Previous slides the new image in from the left and the old one out to the right; Next
        // uses the mirrored pair. Both pairs are loaded once per dialog and set on the switcher
        // before each change.
        final Animation left_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        final Animation right_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        final Animation right_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        final Animation left_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        imageSwitcherPicasso = new ImageSwitcherPicasso(mimageSwitcherSource);

        // ImageSwitcher alternates between two child views it gets from this factory. Each one
        // fills the switcher and is stretched to it with FIT_XY, ignoring aspect ratio.
        mimageSwitcherSource.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_XY);

                myView.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                return myView;
            }
        });

        // With nothing to page through, both arrows are removed and a placeholder image is shown
        // instead.
        if (listPhotos.size() == 0) {
            mimgNext.setVisibility(View.GONE);
            mimgPrev.setVisibility(View.GONE);
            mimageSwitcherSource.setImageResource(R.drawable.place_holder_new);
        } else {

            if (listPhotos.size() == 1) {
                mimgNext.setVisibility(View.GONE);
                mimgPrev.setVisibility(View.GONE);
            }

            // Loads the first photo. A synchronous exception from Picasso, such as the one for an
            // empty URL, falls back to the placeholder here; a failed download instead ends in the
            // target's onBitmapFailed.
            try {
                Picasso.with(this).load(listPhotos.get(Counter)).into(imageSwitcherPicasso);
            } catch (Exception e) {
                e.printStackTrace();
                mimageSwitcherSource.setImageResource(R.drawable.place_holder_new);
            }
        }

        dialog.show();

        // Closing only dismisses the dialog; listPhotos and Counter keep their values until the
        // next dialog resets them.
        mimgClosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mimgPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at the first photo: with Counter at 0 a tap does nothing. Otherwise the
                // index moves back by one and that photo is loaded with the leftward animations.
                if (Counter > 0) {
                    mimageSwitcherSource.setInAnimation(left_in);
                    mimageSwitcherSource.setOutAnimation(right_out);
                    Counter--;

                    try {
                        Picasso.with(CityDetails.this).load(listPhotos.get(Counter)).into(imageSwitcherPicasso);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mimageSwitcherSource.setImageResource(R.drawable.place_holder_new);
                    }
                }
            }
        });

        mimgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last photo. With three photos, Counter goes 0, 1, 2, and further
                // taps do nothing because 2 is not below 3 - 1.
                if(Counter<listPhotos.size()-1){
                    mimageSwitcherSource.setInAnimation(right_in);
                    mimageSwitcherSource.setOutAnimation(left_out);
                    Counter++;

                    try {
                        Picasso.with(CityDetails.this).load(listPhotos.get(Counter)).into(imageSwitcherPicasso);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mimageSwitcherSource.setImageResource(R.drawable.place_holder_new);
                    }
                }

            }
        });

    }

    /**
     * Offline loader. It refills the shared category list in place from the database, replaces the
     * detail record with the stored row for cityId, and renders it; no weather request is made on
     * this path.
     */
    void setOfflineData() {
        listOfCategory.clear();
        listOfCategory.addAll(dbSyncData.performQueryForCityPlacesCategories());
        binRespGetCityByIdData = dbSyncData.performQueryForCityDetailData(cityId);
        // Renders the record just read; setDetailScreenData also hides the progress bar and the
        // refresh spinner.
        setDetailScreenData(binRespGetCityByIdData);
    }

    /**
     * Attaches every click and refresh handler. They read the fields when tapped, not when
     * attached, so they always see whichever record was loaded last.
     */
    void setUiListener() {

        mtxtGoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the places screen with the categories, the intent city's id and name, and
                // the loaded record's map archive name.
                Intent i = new Intent(CityDetails.this, Activity_CityPlaces.class);
                i.putParcelableArrayListExtra(Constant.INTENT_KEY_CITY_CATEGORIES, listOfCategory);
                i.putExtra(Constant.INTENT_KEY_CITY_ID, binRespGetCityDataArg.getCityId());
                i.putExtra(Constant.INTENT_KEY_CITY_NAME, binRespGetCityDataArg.getName());
                i.putExtra(Constant.INTENT_KEY_CITY_MAP_ZIP_NAME, binRespGetCityByIdData.getMapZipFilename());

                // The coordinate pair is sent only when neither value is zero. For example,
                // latitude 48.5 and longitude 2.25 give "48.5,2.25", while a record with 0 in
                // either field is sent without this extra.
                if(binRespGetCityByIdData.getLatitude()!=0 && binRespGetCityByIdData.getLongitude()!=0){
                    String LatLong = binRespGetCityByIdData.getLatitude()+","+binRespGetCityByIdData.getLongitude();
                    i.putExtra(Constant.INTENT_KEY_CITY_MAP_LATLONG, LatLong);
                }
                startActivity(i);

            }
        });

        // The toolbar's location button, which comes from the base activity, returns to city
        // search.
        mimgLocationChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(Cities.class, Constant.MENU_SEARCH_DESTINATION, null);
            }
        });
        // When categories are already held, a refresh skips the categories call and goes straight
        // to the city request, with the progress bar hidden because the swipe spinner is showing.
        // With no categories it runs the full chain, and offline it reloads from the database.
        mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (InternetConnection.checkConnection(CityDetails.this)) {

                    if (listOfCategory != null) {
                        if (listOfCategory.size() > 0) {
                            invokeApiGetCityById(true, true);
                        } else {
                            invokeApiGetCityPlacesCategories(true);
                        }
                    } else {
                        invokeApiGetCityPlacesCategories(true);
                    }


                } else {
                    setOfflineData();
                }
            }
        });

        // Each title toggles its own section. The flag flips, the right-hand arrow swaps between
        // down and up, the title's selected state follows the flag, and the section animates
        // closed or open. The listeners below repeat this pattern.
        mtxtCategoryTitleOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isOverview) {
                    isOverview = false;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    mtxtCategoryTitleOverview.setSelected(false);
                    Animations.collapse(mreusable_Overview);
                } else {
                    isOverview = true;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    mtxtCategoryTitleOverview.setSelected(true);
                    Animations.expand(mreusable_Overview);
                }
            }
        });

        mtxtCategoryTitleMustSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isMustSee) {
                    isMustSee = false;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    mtxtCategoryTitleMustSee.setSelected(false);
                    Animations.collapse(mreusable_MustSee);
                } else {
                    isMustSee = true;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    mtxtCategoryTitleMustSee.setSelected(true);
                    Animations.expand(mreusable_MustSee);
                }
            }
        });

        mtxtCategoryTitleFood_Drinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFood_Drinks) {
                    isFood_Drinks = false;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    mtxtCategoryTitleFood_Drinks.setSelected(false);
                    Animations.collapse(mreusable_Food_Drinks);
                } else {
                    isFood_Drinks = true;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    mtxtCategoryTitleFood_Drinks.setSelected(true);
                    Animations.expand(mreusable_Food_Drinks);
                }
            }
        });

        // Unlike the other sections, the time zone toggle animates the time text itself rather
        // than a container.
        mtxtCategoryTitleTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isTimeZone) {
                    isTimeZone = false;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    mtxtCategoryTitleTimeZone.setSelected(false);
                    Animations.collapse(mtxtTimeZone);
                } else {
                    isTimeZone = true;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    mtxtCategoryTitleTimeZone.setSelected(true);
                    Animations.expand(mtxtTimeZone);
                }
            }
        });

        mtxtCategoryTitleFestival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFestival) {
                    isFestival = false;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    mtxtCategoryTitleFestival.setSelected(false);
                    Animations.collapse(mreusable_Festival);
                } else {
                    isFestival = true;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    mtxtCategoryTitleFestival.setSelected(true);
                    Animations.expand(mreusable_Festival);
                }
            }
        });

        // The weather toggle animates the whole container of forecast rows at once.
        mtxtCategoryTitleWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isWeather) {
                    isWeather = false;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    mtxtCategoryTitleWeather.setSelected(false);
                    Animations.collapse(mllWeatherDetails);
                } else {
                    isWeather = true;
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    mtxtCategoryTitleWeather.setSelected(true);
                    Animations.expand(mllWeatherDetails);
                }
            }
        });

        // Each See-all link opens the slider with that section's full list from the current
        // record. Before any load the record is the empty object, and a null list gives the
        // placeholder dialog.
        mtxtSeeAllIMagesOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSlider(binRespGetCityByIdData.getOverviewPhotos());
            }
        });


        mtxtSeeAllIMagesMustSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSlider(binRespGetCityByIdData.getMustseePhotos());
            }
        });

        mtxtSeeAllIMagesFood_Drinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSlider(binRespGetCityByIdData.getFoodAndDrinkPhotos());
            }
        });

        mtxtSeeAllIMagesFestival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSlider(binRespGetCityByIdData.getCityFestivalPhotos());
            }
        });
    }

    /**
     * Last weather response, stored just before it is rendered.
     */
    BinRespWeatherDeatils binRespWeatherDeatilss;

    /**
     * Renders the local time line and up to eight forecast rows. Daily entry i fills row i+1;
     * entries past index 7 fall through the switch. Rows with no matching entry keep whatever they
     * showed before.
     */
    void setWeatherDetails(BinRespWeatherDeatils binRespWeatherDeatils) {


        // No Locale is passed, so the text uses the device's default locale; the time zone is
        // the forecast's own, so the line shows the city's time and offset.
        SimpleDateFormat formater = new SimpleDateFormat("hh:mm a Z, EEEE, dd MMM yyyy");
        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown zone
        // shows GMT time rather than failing.
        formater.setTimeZone(TimeZone.getTimeZone(binRespWeatherDeatils.getTimezone()));

        // Forecast times are in seconds, so they are multiplied by 1000 as a long. For example,
        // 1,700,000,000 s becomes 1,700,000,000,000 ms, which would overflow an int.
        String timZoneDtTime = formater.format(new Date(binRespWeatherDeatils.getCurrently().getTime() * 1000L));

        mtxtTimeZone.setText(timZoneDtTime);

        for (int i=0; i<binRespWeatherDeatils.getDaily().getData().size(); i++) {
            Datum_ bin = binRespWeatherDeatils.getDaily().getData().get(i);
            String fharnhit, celsius;
            Double degreeFharnhit;
            // The temperature shown is the mean of the day's apparent maximum and minimum, taken
            // as Fahrenheit. For example, 80 and 61 give 70.5.
            degreeFharnhit = (bin.getApparentTemperatureMax() + bin.getApparentTemperatureMin())/2;

            // The pattern #.## keeps at most two decimals and drops trailing zeros, so 70.5 prints
            // as 70.5 and 70.0 prints as 70. The Celsius text formats the Utils conversion of the
            // same mean in the same way.
            fharnhit = new DecimalFormat("#.##").format(degreeFharnhit) + getResources().getString(R.string.degreeFharnhit);
            celsius = new DecimalFormat("#.##").format(Utils.convertFahrenheit_to_Celsius(degreeFharnhit)) + getResources().getString(R.string.degreeCelsius);
            String day;

            // The Calendar only wraps the timestamp; its locale has no effect on the output, which
            // comes from the formatter below.
            java.util.Calendar calendar = java.util.Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(bin.getTime() * 1000L);

            // Full weekday name in the default locale, taken from the day's own timestamp, not
            // from its position in the list, and read in the forecast's time zone, whose midnight
            // the time is.
            SimpleDateFormat formatter1 = new SimpleDateFormat("EEEE");
            formatter1.setTimeZone(TimeZone.getTimeZone(binRespWeatherDeatils.getTimezone()));
            day = formatter1.format(calendar.getTime());

            // Maps the list position to one of the eight fixed rows. Each case sets the same three
            // texts and then picks an icon.
            switch (i){
                case 0:
                    mtxtDegFer1.setText(fharnhit);
                    mtxtDegCent1.setText(celsius);
                    mtxtDay1.setText(day);

                    // The icon is chosen by a case-insensitive comparison against four names, so
                    // "Fog" matches "fog". Any other value gets the weather_sel drawable.
                    if(bin.getIcon().equalsIgnoreCase("fog")) mimgWeather1.setImageResource(R.drawable.weather_2);
                    else if (bin.getIcon().equalsIgnoreCase("clear-day")) mimgWeather1.setImageResource(R.drawable.weather_1);
                    else if (bin.getIcon().equalsIgnoreCase("rain")) mimgWeather1.setImageResource(R.drawable.weather_4);
                    else if (bin.getIcon().equalsIgnoreCase("wind")) mimgWeather1.setImageResource(R.drawable.weather_3);
                    else mimgWeather1.setImageResource(R.drawable.weather_sel);

                    break;
                case 1:
                    mtxtDegFer2.setText(fharnhit);
                    mtxtDegCent2.setText(celsius);
                    mtxtDay2.setText(day);

                    if(bin.getIcon().equalsIgnoreCase("fog")) mimgWeather2.setImageResource(R.drawable.weather_2);
                    else if (bin.getIcon().equalsIgnoreCase("clear-day")) mimgWeather2.setImageResource(R.drawable.weather_1);
                    else if (bin.getIcon().equalsIgnoreCase("rain")) mimgWeather2.setImageResource(R.drawable.weather_4);
                    else if (bin.getIcon().equalsIgnoreCase("wind")) mimgWeather2.setImageResource(R.drawable.weather_3);
                    else mimgWeather2.setImageResource(R.drawable.weather_sel);
                    break;
                case 2:
                    mtxtDegFer3.setText(fharnhit);
                    mtxtDegCent3.setText(celsius);
                    mtxtDay3.setText(day);

                    if(bin.getIcon().equalsIgnoreCase("fog")) mimgWeather3.setImageResource(R.drawable.weather_2);
                    else if (bin.getIcon().equalsIgnoreCase("clear-day")) mimgWeather3.setImageResource(R.drawable.weather_1);
                    else if (bin.getIcon().equalsIgnoreCase("rain")) mimgWeather3.setImageResource(R.drawable.weather_4);
                    else if (bin.getIcon().equalsIgnoreCase("wind")) mimgWeather3.setImageResource(R.drawable.weather_3);
                    else mimgWeather3.setImageResource(R.drawable.weather_sel);
                    break;
                case 3:
                    mtxtDegFer4.setText(fharnhit);
                    mtxtDegCent4.setText(celsius);
                    mtxtDay4.setText(day);

                    if(bin.getIcon().equalsIgnoreCase("fog")) mimgWeather4.setImageResource(R.drawable.weather_2);
                    else if (bin.getIcon().equalsIgnoreCase("clear-day")) mimgWeather4.setImageResource(R.drawable.weather_1);
                    else if (bin.getIcon().equalsIgnoreCase("rain")) mimgWeather4.setImageResource(R.drawable.weather_4);
                    else if (bin.getIcon().equalsIgnoreCase("wind")) mimgWeather4.setImageResource(R.drawable.weather_3);
                    else mimgWeather4.setImageResource(R.drawable.weather_sel);
                    break;
                case 4:
                    mtxtDegFer5.setText(fharnhit);
                    mtxtDegCent5.setText(celsius);
                    mtxtDay5.setText(day);

                    if(bin.getIcon().equalsIgnoreCase("fog")) mimgWeather5.setImageResource(R.drawable.weather_2);
                    else if (bin.getIcon().equalsIgnoreCase("clear-day")) mimgWeather5.setImageResource(R.drawable.weather_1);
                    else if (bin.getIcon().equalsIgnoreCase("rain")) mimgWeather5.setImageResource(R.drawable.weather_4);
                    else if (bin.getIcon().equalsIgnoreCase("wind")) mimgWeather5.setImageResource(R.drawable.weather_3);
                    else mimgWeather5.setImageResource(R.drawable.weather_sel);
                    break;
                case 5:
                    mtxtDegFer6.setText(fharnhit);
                    mtxtDegCent6.setText(celsius);
                    mtxtDay6.setText(day);

                    if(bin.getIcon().equalsIgnoreCase("fog")) mimgWeather6.setImageResource(R.drawable.weather_2);
                    else if (bin.getIcon().equalsIgnoreCase("clear-day")) mimgWeather6.setImageResource(R.drawable.weather_1);
                    else if (bin.getIcon().equalsIgnoreCase("rain")) mimgWeather6.setImageResource(R.drawable.weather_4);
                    else if (bin.getIcon().equalsIgnoreCase("wind")) mimgWeather6.setImageResource(R.drawable.weather_3);
                    else mimgWeather6.setImageResource(R.drawable.weather_sel);
                    break;
                case 6:
                    mtxtDegFer7.setText(fharnhit);
                    mtxtDegCent7.setText(celsius);
                    mtxtDay7.setText(day);

                    if(bin.getIcon().equalsIgnoreCase("fog")) mimgWeather7.setImageResource(R.drawable.weather_2);
                    else if (bin.getIcon().equalsIgnoreCase("clear-day")) mimgWeather7.setImageResource(R.drawable.weather_1);
                    else if (bin.getIcon().equalsIgnoreCase("rain")) mimgWeather7.setImageResource(R.drawable.weather_4);
                    else if (bin.getIcon().equalsIgnoreCase("wind")) mimgWeather7.setImageResource(R.drawable.weather_3);
                    else mimgWeather7.setImageResource(R.drawable.weather_sel);
                    break;
                case 7:
                    mtxtDegFer8.setText(fharnhit);
                    mtxtDegCent8.setText(celsius);
                    mtxtDay8.setText(day);

                    if(bin.getIcon().equalsIgnoreCase("fog")) mimgWeather8.setImageResource(R.drawable.weather_2);
                    else if (bin.getIcon().equalsIgnoreCase("clear-day")) mimgWeather8.setImageResource(R.drawable.weather_1);
                    else if (bin.getIcon().equalsIgnoreCase("rain")) mimgWeather8.setImageResource(R.drawable.weather_4);
                    else if (bin.getIcon().equalsIgnoreCase("wind")) mimgWeather8.setImageResource(R.drawable.weather_3);
                    else mimgWeather8.setImageResource(R.drawable.weather_sel);
                    break;
            }
        }
    }

    /**
     * Third step of the online chain. It sends the record's coordinates as "latitude,longitude".
     * On success it keeps the response, stops both indicators and renders it; on failure it stops
     * them and shows the error in a snackbar. With no record there is nothing to locate, so it
     * returns at once.
     */
    void invokeApiGetWeatherDetails(){
        if (binRespGetCityByIdData == null) return;
        travelApiWeather.getWeatherDetails(binRespGetCityByIdData.getLatitude() + "," + binRespGetCityByIdData.getLongitude(), new Callback<BinRespWeatherDeatils>() {
            @Override
            public void success(BinRespWeatherDeatils binRespWeatherDeatils, Response response) {
                binRespWeatherDeatilss = binRespWeatherDeatils;

                mswipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                setWeatherDetails(binRespWeatherDeatilss);
            }

            @Override
            public void failure(RetrofitError error) {
                mswipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                Utils.showSnackBar(mtxtCityName, error.getMessage());
            }
        });

    }

    /**
     * First step of the online chain. A swipe refresh already shows its own spinner, so the
     * progress bar appears only for a load that is not a swipe. A network failure stops both
     * indicators and shows the error.
     */
    void invokeApiGetCityPlacesCategories(final boolean isSwipeRefresh) {
        mProgressBar.setVisibility(isSwipeRefresh ? View.GONE : View.VISIBLE);
        travelApi.getCityPlaceCategories(new Callback<BinRespGetCityPlaceCategoriesStatus>() {
            @Override
            public void success(BinRespGetCityPlaceCategoriesStatus binRespGetCityPlaceCategoriesStatus, Response response) {
                // Only status 1 replaces the cached categories and goes on to load the city. Any
                // other status stops the chain here, and the spinners with it.
                if (binRespGetCityPlaceCategoriesStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                    listOfCategory.clear();
                    listOfCategory.addAll(binRespGetCityPlaceCategoriesStatus.getResult());
                    // The categories are in place before the city request starts. Passing false
                    // for neededProgress hides the progress bar as that request begins.
                    invokeApiGetCityById(isSwipeRefresh, false);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mswipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                mswipeRefreshLayout.setRefreshing(false);
                Utils.showSnackBar(mswipeRefreshLayout, error.getMessage());
            }
        });
    }


    /**
     * Second step of the online chain: loads the city record, renders every section, then requests
     * the weather. The bar shows only when neededProgress is true and this is not a swipe, so
     * (false, true) shows it while (true, true) and (false, false) hide it.
     */
    void invokeApiGetCityById(final boolean isSwipeRefresh, boolean neededProgress) {
        mProgressBar.setVisibility((neededProgress && !isSwipeRefresh) ? View.VISIBLE : View.GONE);

        // The city id comes from the intent's city, and the user id comes from the base activity's
        // preference object.
        travelApi.getCityById(preference.getUserId(), String.valueOf(binRespGetCityDataArg.getCityId()), new Callback<BinRespGetCityByIdStatus>() {
            @Override
            public void success(BinRespGetCityByIdStatus binRespGetCityByIdStatus, Response response) {
                if (binRespGetCityByIdStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                    // The shared record is replaced first, so from here on the See-all links and
                    // the places button use the new data.
                    binRespGetCityByIdData = binRespGetCityByIdStatus.getResult();
                    // The pager is rebuilt only when the record has at least one photo. The fresh
                    // adapter reads imageArray and, through its constructor, restarts the
                    // auto-scroll timer.
                    if (binRespGetCityByIdData.getCityPhotos() != null) {
                        if (binRespGetCityByIdData.getCityPhotos().size() > 0) {
                            imageArray = new String[binRespGetCityByIdData.getCityPhotos().size()];
                            // toArray fills the presized array and returns it, giving the adapter
                            // one URL per page.
                            imageArray = binRespGetCityByIdData.getCityPhotos().toArray(imageArray);
                            viewPager.setAdapter(new MyPagerAdapter());
                            circleIndicator.setViewPager(viewPager);
                        }
                    }

                    // Text part of the section: shown with the record's text when it is non-empty,
                    // hidden otherwise.
                    if (binRespGetCityByIdData.getOverview() != null && !TextUtils.isEmpty(binRespGetCityByIdData.getOverview())) {
                        mtxtCategoryDetailOverview.setVisibility(View.VISIBLE);
                        mtxtCategoryDetailOverview.setText(binRespGetCityByIdData.getOverview());
                    } else {
                        mtxtCategoryDetailOverview.setVisibility(View.GONE);
                    }

                    // The two thumbnails are loaded when either of the first two photo URLs is
                    // non-empty. Each load has its own catch, so a bad slot hides only its own
                    // image. For example, with a one-photo list get(1) throws an index error, and
                    // only the second image is hidden.
                    if ((binRespGetCityByIdData.getOverviewPhotos() != null && binRespGetCityByIdData.getOverviewPhotos().size() > 0 && binRespGetCityByIdData.getOverviewPhotos().get(0) != null
                            && !TextUtils.isEmpty(binRespGetCityByIdData.getOverviewPhotos().get(0).toString())) || (binRespGetCityByIdData.getOverviewPhotos() != null && binRespGetCityByIdData.getOverviewPhotos().size() > 1
                            && binRespGetCityByIdData.getOverviewPhotos().get(1) != null && !TextUtils.isEmpty(binRespGetCityByIdData.getOverviewPhotos().get(1).toString()))) {

                        try {
                            Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getOverviewPhotos().get(0).toString()).into(mImg1Overview1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImg1Overview1.setVisibility(View.GONE);
                        }

                        try {
                            Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getOverviewPhotos().get(1).toString()).into(mImg1Overview2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImg1Overview2.setVisibility(View.GONE);
                        }

                    } else {
                        // With neither thumbnail available, the image row and the See-all link are
                        // both hidden.
                        mtxtSeeAllIMagesOverview.setVisibility(View.GONE);
                        mllImagesBunchOf2Overview.setVisibility(View.GONE);
                    }

                    // The whole section is hidden only when the text and both of the first two
                    // photo slots are empty, using the same tests as above, negated.
                    if (((binRespGetCityByIdData.getOverview() == null || TextUtils.isEmpty(binRespGetCityByIdData.getOverview()))) &&

                            (binRespGetCityByIdData.getOverviewPhotos() == null || (binRespGetCityByIdData.getOverviewPhotos() != null &&
                                    (binRespGetCityByIdData.getOverviewPhotos().size() <= 0 || binRespGetCityByIdData.getOverviewPhotos().get(0) == null
                                            || TextUtils.isEmpty(binRespGetCityByIdData.getOverviewPhotos().get(0).toString())))) &&

                            (binRespGetCityByIdData.getOverviewPhotos() == null || binRespGetCityByIdData.getOverviewPhotos().size() <= 1 || binRespGetCityByIdData.getOverviewPhotos().get(1) == null
                            || TextUtils.isEmpty(binRespGetCityByIdData.getOverviewPhotos().get(1).toString()))) {
                        mllOverview.setVisibility(View.GONE);
                    }

                    // Must-see follows the same three steps as the overview: its text, its two
                    // thumbnails or the hidden image row, and finally hiding the section when all
                    // three are empty.
                    if (binRespGetCityByIdData.getMustsee() != null && !TextUtils.isEmpty(binRespGetCityByIdData.getMustsee())) {
                        mtxtCategoryDetailMustSee.setVisibility(View.VISIBLE);
                        mtxtCategoryDetailMustSee.setText(binRespGetCityByIdData.getMustsee());
                    } else {
                        mtxtCategoryDetailMustSee.setVisibility(View.GONE);
                    }

                    if ((binRespGetCityByIdData.getMustseePhotos() != null && binRespGetCityByIdData.getMustseePhotos().size() > 0 && binRespGetCityByIdData.getMustseePhotos().get(0) != null
                            && !TextUtils.isEmpty(binRespGetCityByIdData.getMustseePhotos().get(0).toString())) || (binRespGetCityByIdData.getMustseePhotos() != null && binRespGetCityByIdData.getMustseePhotos().size() > 1
                            && binRespGetCityByIdData.getMustseePhotos().get(1) != null && !TextUtils.isEmpty(binRespGetCityByIdData.getMustseePhotos().get(1).toString()))) {

                        try {
                            Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getMustseePhotos().get(0).toString()).into(mImg1MustSee1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImg1MustSee1.setVisibility(View.GONE);
                        }

                        try {
                            Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getMustseePhotos().get(1).toString()).into(mImg1MustSee2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImg1MustSee2.setVisibility(View.GONE);
                        }

                    } else {
                        mtxtSeeAllIMagesMustSee.setVisibility(View.GONE);
                        mllImagesBunchOf2MustSee.setVisibility(View.GONE);
                    }

                    if (((binRespGetCityByIdData.getMustsee() == null || TextUtils.isEmpty(binRespGetCityByIdData.getMustsee()))) &&

                            (binRespGetCityByIdData.getMustseePhotos() == null || (binRespGetCityByIdData.getMustseePhotos() != null &&
                                    (binRespGetCityByIdData.getMustseePhotos().size() <= 0 || binRespGetCityByIdData.getMustseePhotos().get(0) == null
                                            || TextUtils.isEmpty(binRespGetCityByIdData.getMustseePhotos().get(0).toString())))) &&

                            (binRespGetCityByIdData.getMustseePhotos() == null || binRespGetCityByIdData.getMustseePhotos().size() <= 1 || binRespGetCityByIdData.getMustseePhotos().get(1) == null
                            || TextUtils.isEmpty(binRespGetCityByIdData.getMustseePhotos().get(1).toString()))) {
                        mllMustSee.setVisibility(View.GONE);
                    }

                    // Food and drinks follows the same three steps, using its own text, photo list
                    // and views.
                    if (binRespGetCityByIdData.getFoodandddrink() != null && !TextUtils.isEmpty(binRespGetCityByIdData.getFoodandddrink())) {
                        mtxtCategoryDetailFood_Drinks.setVisibility(View.VISIBLE);
                        mtxtCategoryDetailFood_Drinks.setText(binRespGetCityByIdData.getFoodandddrink());
                    } else {
                        mtxtCategoryDetailFood_Drinks.setVisibility(View.GONE);
                    }

                    if ((binRespGetCityByIdData.getFoodAndDrinkPhotos() != null && binRespGetCityByIdData.getFoodAndDrinkPhotos().size() > 0 && binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0) != null
                            && !TextUtils.isEmpty(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0).toString())) || (binRespGetCityByIdData.getFoodAndDrinkPhotos() != null && binRespGetCityByIdData.getFoodAndDrinkPhotos().size() > 1
                            && binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1) != null && !TextUtils.isEmpty(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1).toString()))) {

                        try {
                            Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0).toString()).into(mImg1Food_Drinks1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImg1Food_Drinks1.setVisibility(View.GONE);
                        }

                        try {
                            Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1).toString()).into(mImg1Food_Drinks2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImg1Food_Drinks2.setVisibility(View.GONE);
                        }

                    } else {
                        mtxtSeeAllIMagesFood_Drinks.setVisibility(View.GONE);
                        mllImagesBunchOf2Food_Drinks.setVisibility(View.GONE);
                    }

                    if (((binRespGetCityByIdData.getFoodandddrink() == null || TextUtils.isEmpty(binRespGetCityByIdData.getFoodandddrink()))) &&

                            (binRespGetCityByIdData.getFoodAndDrinkPhotos() == null || (binRespGetCityByIdData.getFoodAndDrinkPhotos() != null &&
                                    (binRespGetCityByIdData.getFoodAndDrinkPhotos().size() <= 0 || binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0) == null
                                            || TextUtils.isEmpty(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0).toString())))) &&

                            (binRespGetCityByIdData.getFoodAndDrinkPhotos() == null || binRespGetCityByIdData.getFoodAndDrinkPhotos().size() <= 1 || binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1) == null
                            || TextUtils.isEmpty(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1).toString()))) {
                        mllFood_Drinks.setVisibility(View.GONE);
                    }

                    // Festival follows the same three steps with its own text, photo list and
                    // views.
                    if (binRespGetCityByIdData.getFestivalText() != null && !TextUtils.isEmpty(binRespGetCityByIdData.getFestivalText())) {
                        mtxtCategoryDetailFestival.setVisibility(View.VISIBLE);
                        mtxtCategoryDetailFestival.setText(binRespGetCityByIdData.getFestivalText());
                    } else {
                        mtxtCategoryDetailFestival.setVisibility(View.GONE);
                    }

                    if ((binRespGetCityByIdData.getCityFestivalPhotos() != null && binRespGetCityByIdData.getCityFestivalPhotos().size() > 0 && binRespGetCityByIdData.getCityFestivalPhotos().get(0) != null
                            && !TextUtils.isEmpty(binRespGetCityByIdData.getCityFestivalPhotos().get(0).toString())) || (binRespGetCityByIdData.getCityFestivalPhotos() != null && binRespGetCityByIdData.getCityFestivalPhotos().size() > 1
                            && binRespGetCityByIdData.getCityFestivalPhotos().get(1) != null && !TextUtils.isEmpty(binRespGetCityByIdData.getCityFestivalPhotos().get(1).toString()))) {

                        try {
                            Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getCityFestivalPhotos().get(0).toString()).into(mImg1Festival1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImg1Festival1.setVisibility(View.GONE);
                        }

                        try {
                            Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getCityFestivalPhotos().get(1).toString()).into(mImg1Festival2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImg1Festival2.setVisibility(View.GONE);
                        }

                    } else {
                        mtxtSeeAllIMagesFestival.setVisibility(View.GONE);
                        mllImagesBunchOf2Festival.setVisibility(View.GONE);
                    }

                    if (((binRespGetCityByIdData.getFestivalText() == null || TextUtils.isEmpty(binRespGetCityByIdData.getFestivalText()))) &&

                            (binRespGetCityByIdData.getCityFestivalPhotos() == null || (binRespGetCityByIdData.getCityFestivalPhotos() != null &&
                                    (binRespGetCityByIdData.getCityFestivalPhotos().size() <= 0 || binRespGetCityByIdData.getCityFestivalPhotos().get(0) == null
                                            || TextUtils.isEmpty(binRespGetCityByIdData.getCityFestivalPhotos().get(0).toString())))) &&

                            (binRespGetCityByIdData.getCityFestivalPhotos() == null || binRespGetCityByIdData.getCityFestivalPhotos().size() <= 1 || binRespGetCityByIdData.getCityFestivalPhotos().get(1) == null
                            || TextUtils.isEmpty(binRespGetCityByIdData.getCityFestivalPhotos().get(1).toString()))) {
                        mllFestival.setVisibility(View.GONE);
                    }


                } else {
                    // A non-success status stops both indicators and shows the server's message.
                    mswipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    Utils.showSnackBar(mswipeRefreshLayout, binRespGetCityByIdStatus.getMesssage());
                }

                // This runs after either branch, so the weather is requested even when the status
                // was not success. In that case the record is whichever one was held before, which
                // is the empty object if nothing was loaded earlier.
                invokeApiGetWeatherDetails();
            }

            // A network failure ends the chain here, and no weather request follows.
            @Override
            public void failure(RetrofitError error) {
                mswipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                Utils.showSnackBar(mswipeRefreshLayout, error.getMessage());
            }
        });
    }


    /**
     * Offline renderer. It applies the same section rules as the online success path to the given
     * record, stops both indicators first, and never requests weather. The parameter shares the
     * field's name, so inside this method every reference means the argument.
     */
    void setDetailScreenData(BinRespGetCityByIdData binRespGetCityByIdData) {

        mProgressBar.setVisibility(View.GONE);
        mswipeRefreshLayout.setRefreshing(false);

        // The photo pager is rebuilt as in the online path; a record without photos leaves the
        // current pages unchanged.
        if (binRespGetCityByIdData.getCityPhotos() != null) {
            if (binRespGetCityByIdData.getCityPhotos().size() > 0) {
                imageArray = new String[binRespGetCityByIdData.getCityPhotos().size()];
                imageArray = binRespGetCityByIdData.getCityPhotos().toArray(imageArray);
                viewPager.setAdapter(new MyPagerAdapter());
                circleIndicator.setViewPager(viewPager);
            }
        }

        // Overview text, then thumbnails, then hiding the section when both are empty, using the
        // same tests as invokeApiGetCityById.
        if (binRespGetCityByIdData.getOverview() != null && !TextUtils.isEmpty(binRespGetCityByIdData.getOverview())) {
            mtxtCategoryDetailOverview.setVisibility(View.VISIBLE);
            mtxtCategoryDetailOverview.setText(binRespGetCityByIdData.getOverview());
        } else {
            mtxtCategoryDetailOverview.setVisibility(View.GONE);
        }

        if ((binRespGetCityByIdData.getOverviewPhotos() != null && binRespGetCityByIdData.getOverviewPhotos().size() > 0 && binRespGetCityByIdData.getOverviewPhotos().get(0) != null
                && !TextUtils.isEmpty(binRespGetCityByIdData.getOverviewPhotos().get(0).toString())) || (binRespGetCityByIdData.getOverviewPhotos() != null && binRespGetCityByIdData.getOverviewPhotos().size() > 1
                && binRespGetCityByIdData.getOverviewPhotos().get(1) != null && !TextUtils.isEmpty(binRespGetCityByIdData.getOverviewPhotos().get(1).toString()))) {

            // The loads sit in separate try blocks, so an empty or missing second URL hides only
            // the second image.
            try {
                Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getOverviewPhotos().get(0).toString()).into(mImg1Overview1);
            } catch (Exception e) {
                e.printStackTrace();
                mImg1Overview1.setVisibility(View.GONE);
            }

            try {
                Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getOverviewPhotos().get(1).toString()).into(mImg1Overview2);
            } catch (Exception e) {
                e.printStackTrace();
                mImg1Overview2.setVisibility(View.GONE);
            }

        } else {
            mtxtSeeAllIMagesOverview.setVisibility(View.GONE);
            mllImagesBunchOf2Overview.setVisibility(View.GONE);
        }

        if (((binRespGetCityByIdData.getOverview() == null || TextUtils.isEmpty(binRespGetCityByIdData.getOverview()))) &&

                (binRespGetCityByIdData.getOverviewPhotos() == null || (binRespGetCityByIdData.getOverviewPhotos() != null &&
                        (binRespGetCityByIdData.getOverviewPhotos().size() <= 0 || binRespGetCityByIdData.getOverviewPhotos().get(0) == null
                                || TextUtils.isEmpty(binRespGetCityByIdData.getOverviewPhotos().get(0).toString())))) &&

                (binRespGetCityByIdData.getOverviewPhotos() == null || binRespGetCityByIdData.getOverviewPhotos().size() <= 1 || binRespGetCityByIdData.getOverviewPhotos().get(1) == null
                || TextUtils.isEmpty(binRespGetCityByIdData.getOverviewPhotos().get(1).toString()))) {
            mllOverview.setVisibility(View.GONE);
        }

        // Must-see section, following the same steps and tests as the overview above.
        if (binRespGetCityByIdData.getMustsee() != null && !TextUtils.isEmpty(binRespGetCityByIdData.getMustsee())) {
            mtxtCategoryDetailMustSee.setVisibility(View.VISIBLE);
            mtxtCategoryDetailMustSee.setText(binRespGetCityByIdData.getMustsee());
        } else {
            mtxtCategoryDetailMustSee.setVisibility(View.GONE);
        }

        if ((binRespGetCityByIdData.getMustseePhotos() != null && binRespGetCityByIdData.getMustseePhotos().size() > 0 && binRespGetCityByIdData.getMustseePhotos().get(0) != null
                && !TextUtils.isEmpty(binRespGetCityByIdData.getMustseePhotos().get(0).toString())) || (binRespGetCityByIdData.getMustseePhotos() != null && binRespGetCityByIdData.getMustseePhotos().size() > 1
                && binRespGetCityByIdData.getMustseePhotos().get(1) != null && !TextUtils.isEmpty(binRespGetCityByIdData.getMustseePhotos().get(1).toString()))) {

            try {
                Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getMustseePhotos().get(0).toString()).into(mImg1MustSee1);
            } catch (Exception e) {
                e.printStackTrace();
                mImg1MustSee1.setVisibility(View.GONE);
            }

            try {
                Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getMustseePhotos().get(1).toString()).into(mImg1MustSee2);
            } catch (Exception e) {
                e.printStackTrace();
                mImg1MustSee2.setVisibility(View.GONE);
            }

        } else {
            mtxtSeeAllIMagesMustSee.setVisibility(View.GONE);
            mllImagesBunchOf2MustSee.setVisibility(View.GONE);
        }

        if (((binRespGetCityByIdData.getMustsee() == null || TextUtils.isEmpty(binRespGetCityByIdData.getMustsee()))) &&

                (binRespGetCityByIdData.getMustseePhotos() == null || (binRespGetCityByIdData.getMustseePhotos() != null &&
                        (binRespGetCityByIdData.getMustseePhotos().size() <= 0 || binRespGetCityByIdData.getMustseePhotos().get(0) == null
                                || TextUtils.isEmpty(binRespGetCityByIdData.getMustseePhotos().get(0).toString())))) &&

                (binRespGetCityByIdData.getMustseePhotos() == null || binRespGetCityByIdData.getMustseePhotos().size() <= 1 || binRespGetCityByIdData.getMustseePhotos().get(1) == null
                || TextUtils.isEmpty(binRespGetCityByIdData.getMustseePhotos().get(1).toString()))) {
            mllMustSee.setVisibility(View.GONE);
        }

        // Food and drinks section, following the same steps and tests.
        if (binRespGetCityByIdData.getFoodandddrink() != null && !TextUtils.isEmpty(binRespGetCityByIdData.getFoodandddrink())) {
            mtxtCategoryDetailFood_Drinks.setVisibility(View.VISIBLE);
            mtxtCategoryDetailFood_Drinks.setText(binRespGetCityByIdData.getFoodandddrink());
        } else {
            mtxtCategoryDetailFood_Drinks.setVisibility(View.GONE);
        }

        if ((binRespGetCityByIdData.getFoodAndDrinkPhotos() != null && binRespGetCityByIdData.getFoodAndDrinkPhotos().size() > 0 && binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0) != null
                && !TextUtils.isEmpty(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0).toString())) || (binRespGetCityByIdData.getFoodAndDrinkPhotos() != null && binRespGetCityByIdData.getFoodAndDrinkPhotos().size() > 1
                && binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1) != null && !TextUtils.isEmpty(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1).toString()))) {

            try {
                Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0).toString()).into(mImg1Food_Drinks1);
            } catch (Exception e) {
                e.printStackTrace();
                mImg1Food_Drinks1.setVisibility(View.GONE);
            }

            try {
                Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1).toString()).into(mImg1Food_Drinks2);
            } catch (Exception e) {
                e.printStackTrace();
                mImg1Food_Drinks2.setVisibility(View.GONE);
            }

        } else {
            mtxtSeeAllIMagesFood_Drinks.setVisibility(View.GONE);
            mllImagesBunchOf2Food_Drinks.setVisibility(View.GONE);
        }

        if (((binRespGetCityByIdData.getFoodandddrink() == null || TextUtils.isEmpty(binRespGetCityByIdData.getFoodandddrink()))) &&

                (binRespGetCityByIdData.getFoodAndDrinkPhotos() == null || (binRespGetCityByIdData.getFoodAndDrinkPhotos() != null &&
                        (binRespGetCityByIdData.getFoodAndDrinkPhotos().size() <= 0 || binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0) == null
                                || TextUtils.isEmpty(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(0).toString())))) &&

                (binRespGetCityByIdData.getFoodAndDrinkPhotos() == null || binRespGetCityByIdData.getFoodAndDrinkPhotos().size() <= 1 || binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1) == null
                || TextUtils.isEmpty(binRespGetCityByIdData.getFoodAndDrinkPhotos().get(1).toString()))) {
            mllFood_Drinks.setVisibility(View.GONE);
        }

        // Festival section, following the same steps and tests.
        if (binRespGetCityByIdData.getFestivalText() != null && !TextUtils.isEmpty(binRespGetCityByIdData.getFestivalText())) {
            mtxtCategoryDetailFestival.setVisibility(View.VISIBLE);
            mtxtCategoryDetailFestival.setText(binRespGetCityByIdData.getFestivalText());
        } else {
            mtxtCategoryDetailFestival.setVisibility(View.GONE);
        }

        if ((binRespGetCityByIdData.getCityFestivalPhotos() != null && binRespGetCityByIdData.getCityFestivalPhotos().size() > 0 && binRespGetCityByIdData.getCityFestivalPhotos().get(0) != null
                && !TextUtils.isEmpty(binRespGetCityByIdData.getCityFestivalPhotos().get(0).toString())) || (binRespGetCityByIdData.getCityFestivalPhotos() != null && binRespGetCityByIdData.getCityFestivalPhotos().size() > 1
                && binRespGetCityByIdData.getCityFestivalPhotos().get(1) != null && !TextUtils.isEmpty(binRespGetCityByIdData.getCityFestivalPhotos().get(1).toString()))) {

            try {
                Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getCityFestivalPhotos().get(0).toString()).into(mImg1Festival1);
            } catch (Exception e) {
                e.printStackTrace();
                mImg1Festival1.setVisibility(View.GONE);
            }

            try {
                Picasso.with(CityDetails.this).load(binRespGetCityByIdData.getCityFestivalPhotos().get(1).toString()).into(mImg1Festival2);
            } catch (Exception e) {
                e.printStackTrace();
                mImg1Festival2.setVisibility(View.GONE);
            }

        } else {
            mtxtSeeAllIMagesFestival.setVisibility(View.GONE);
            mllImagesBunchOf2Festival.setVisibility(View.GONE);
        }

        if (((binRespGetCityByIdData.getFestivalText() == null || TextUtils.isEmpty(binRespGetCityByIdData.getFestivalText()))) &&

                (binRespGetCityByIdData.getCityFestivalPhotos() == null || (binRespGetCityByIdData.getCityFestivalPhotos() != null &&
                        (binRespGetCityByIdData.getCityFestivalPhotos().size() <= 0 || binRespGetCityByIdData.getCityFestivalPhotos().get(0) == null
                                || TextUtils.isEmpty(binRespGetCityByIdData.getCityFestivalPhotos().get(0).toString())))) &&

                (binRespGetCityByIdData.getCityFestivalPhotos() == null || binRespGetCityByIdData.getCityFestivalPhotos().size() <= 1 || binRespGetCityByIdData.getCityFestivalPhotos().get(1) == null
                || TextUtils.isEmpty(binRespGetCityByIdData.getCityFestivalPhotos().get(1).toString()))) {
            mllFestival.setVisibility(View.GONE);
        }

    }

    //image slider view

    private String[] imageArray = new String[]{Constant.Test_Image1, Constant.Test_Image2, Constant.Test_Image1, Constant.Test_Image2};

    /**
     * Pager adapter over imageArray. Its constructor restarts the auto-scroll timer, so each
     * adapter swap also resets the scroll timing. Until a record with photos arrives, imageArray
     * holds four constant entries.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public MyPagerAdapter() {
            setTimer();
        }

        /**
         * Each page is keyed by its own view, so instantiateItem returns the view it added.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageArray.length;
        }

        /**
         * The view handed back as the key is the one removed from the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The default answer is POSITION_UNCHANGED, so notifyDataSetChanged would not rebuild the
         * pages; new photos are shown by setting a new adapter instead.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "title";
        }

        /**
         * Each page is a new full-size ImageView stretched with FIT_XY, and a failed load shows
         * the background drawable. The cancelRequest call acts on a fresh view that has no pending
         * request.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(CityDetails.this);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(CityDetails.this).cancelRequest(view);
            Picasso.with(CityDetails.this).load(imageArray[position]).error(R.drawable.background).into(view);
            container.addView(view, 0);
            return view;
        }
    }

    /**
     * Runs on the Timer's background thread, so the page change is posted to the UI thread, where
     * views must be touched.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one page and wraps from the last page to the first; with four pages
                    // the sequence is 0, 1, 2, 3, 0. With one page or none, the pager is left
                    // alone.
                    if (viewPager.getAdapter().getCount() > 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() == ((viewPager.getAdapter().getCount()) - 1) ? 0 : viewPager.getCurrentItem() + 1);
                    }
                }
            });
        }
    }

    /**
     * Picasso target that puts a loaded bitmap into the slider's ImageSwitcher, which plays the in
     * and out animations last set on it. A failed load shows the placeholder instead.
     */
    public class ImageSwitcherPicasso implements Target {
        private ImageSwitcher mImageSwitcher;

        public ImageSwitcherPicasso(ImageSwitcher imageSwitcher){
            mImageSwitcher = imageSwitcher;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

            // The bitmap is wrapped with the activity's resources, so the drawable gets the screen
            // density.
            mImageSwitcher.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {

            mImageSwitcher.setImageResource(R.drawable.place_holder_new);
        }

        /**
         * Nothing is shown while a load is pending, so the previous photo stays until the new one
         * arrives.
         */
        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    }
}
