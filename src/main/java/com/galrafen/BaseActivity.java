/*
 * Provides a shared shell for the app's screens: a drawer layout whose content area hosts the
 * subclass's own view, one of four toolbar variants, and a navigation menu list. onCreate asks the
 * subclass for its content view, toolbar style and concrete activity. It then wires the chosen
 * toolbar as the action bar, sets up preferences and REST clients from the application object, and
 * builds the drawer menu. Menu clicks and logout restart the target screen in a fresh task through
 * startNewActivity, which passes the chosen menu position so the new screen's onCreate can
 * highlight that row. Offline map downloads run in an AsyncTask, and each download's reference is
 * saved in preferences.
 */
package com.galrafen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.galrafen.API.TravelApi;
import com.galrafen.cities.Cities;
import com.galrafen.cities.CityDetails;
import com.galrafen.cities.offlineOsmMap.DManager;
import com.galrafen.currency_converter.Activity_CurrencyConverter;
import com.galrafen.home.Home;
import com.galrafen.invite_firends.InviteFriends;
import com.galrafen.single_page_screen.SinglePageScreen;
import com.galrafen.timezone.Activity_TimeZone;
import com.galrafen.utils.Constant;
import com.galrafen.utils.Preference;
import com.galrafen.utils.Utils;
import com.galrafen.weatherforecast.Activity_Weatherforecast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Subclasses supply three hooks: getContainerLayout for the content view, getToolBarLayout to pick
 * a toolbar variant, and getCurrentContext. The runtime type of getCurrentContext decides toolbar
 * styling, whether the weather client is created, and whether Home or search clicks are skipped.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    public View mViewGroupFrame;
    public View mtoolbarWidShaddowLayout;
    public RelativeLayout mrlBaseLayout;
    public RelativeLayout mrlAppLayout;

    private DrawerLayout drawerLayout;
    public ActionBarDrawerToggle navigationToggle;
    public ListView listMenu;
    public AdapterNavigationMenu adapterNavigationMenu;
    /**
     * Rebuilt by each setMenuItems call and cleared first, so repeated calls don't duplicate rows.
     * It is the same list instance the adapter renders, so selection changes only need
     * notifyDataSetChanged.
     */
    public ArrayList<BinMenuItems> listMenuItem = new ArrayList<>();
    Bundle bundle;

    public Toolbar toolbar;
    public ProgressBar mProgressBar;

    public TextView mToolBartxtTITLE;
    public EditText medtSearchOnly_TITLE_TOOLBAR;

    public LinearLayout mllSearchLocation;
    public ImageView mimgMap;
    public ImageView mimgSearch;

    public LinearLayout mllDownloadLocation;
    public ImageView mimgLocationChange;
    public ImageView mimgDownload;

    public Preference preference;

    public MyApplicationRestClient myApplicationRestClient;
    public TravelApi travelApi;
    /**
     * Stays null unless the current screen is CityDetails or Activity_Weatherforecast.
     */
    public TravelApi travelApiWeather;

    DManager dManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBarGlobal);
        // Starts hidden; subclasses reach it through this public field to show loading.
        mProgressBar.setVisibility(View.GONE);

        mrlBaseLayout = (RelativeLayout) findViewById(R.id.container_layout);
        mrlAppLayout = (RelativeLayout) findViewById(R.id.rlAppLayout);
        mrlAppLayout.setBackgroundColor(getResources().getColor(R.color.transparant));

        RelativeLayout.LayoutParams paramsBase = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mViewGroupFrame = getContainerLayout();
        // A null content view leaves the content area empty instead of adding anything.
        if(mViewGroupFrame != null) mrlBaseLayout.addView(mViewGroupFrame, paramsBase);

        mtoolbarWidShaddowLayout = findViewById(R.id.toolbarWidShaddowId);

        // The subclass is expected to return one of the four Constant toolbar values. Only the
        // views of the matched case are looked up, so the title, search and download fields of the
        // other cases stay null for that screen.
        switch (getToolBarLayout())
        {
            case Constant.TOOL_BAR_FREE_STYLE:

                mrlAppLayout.setBackgroundResource(R.drawable.background);
                toolbar = (Toolbar) mtoolbarWidShaddowLayout.findViewById(R.id.toolbarFreeStyle);
                toolbar.setVisibility(View.VISIBLE);

                // Only these two screens get a solid primary-colored toolbar and a title view.
                // Other free-style screens show the drawable background through a transparent
                // toolbar, and mToolBartxtTITLE stays null for them.
                if (getCurrentContext() instanceof SinglePageScreen || getCurrentContext() instanceof InviteFriends)
                {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.PrimaryColor));
                    mToolBartxtTITLE = (TextView) toolbar.findViewById(R.id.txt_TITLE_TOOLBAR);
                }
                else
                {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparant));
                }
                break;

            case Constant.TOOL_BAR_SEARCH_ONLY:

                toolbar = (Toolbar) mtoolbarWidShaddowLayout.findViewById(R.id.toolbarStyleSearchOnly);
                toolbar.setVisibility(View.VISIBLE);

                medtSearchOnly_TITLE_TOOLBAR = (EditText) toolbar.findViewById(R.id.edtSearchOnly_TITLE_TOOLBAR);
                break;

            case Constant.TOOL_BAR_SEARCH_MAPS_TITLE:

                toolbar = (Toolbar) mtoolbarWidShaddowLayout.findViewById(R.id.toolbarStyleSearchMapsTitle);
                toolbar.setVisibility(View.VISIBLE);

                mToolBartxtTITLE = (TextView) toolbar.findViewById(R.id.txt_TITLE_TOOLBAR);
                mllSearchLocation = (LinearLayout) toolbar.findViewById(R.id.llSearchLocation);
                mimgMap = (ImageView) toolbar.findViewById(R.id.imgMap);
                mimgSearch = (ImageView) toolbar.findViewById(R.id.imgSearch);
                break;

            case Constant.TOOL_BAR_LOCATION_DOWNLOAD_TITLE:

                toolbar = (Toolbar) mtoolbarWidShaddowLayout.findViewById(R.id.toolbarStyleLocationDownloadTitle);
                toolbar.setVisibility(View.VISIBLE);

                mllDownloadLocation = (LinearLayout) toolbar.findViewById(R.id.llDownloadLocation);
                mimgLocationChange = (ImageView) toolbar.findViewById(R.id.imgLocationChange);
                mimgDownload = (ImageView) toolbar.findViewById(R.id.imgDownload);
                break;
        }

        // The flags below turn on the home/up affordance that the drawer toggle drives. They also
        // hide the default title, since the custom toolbars carry their own title views.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The preference has to exist before setMenuItems runs, because the login/logout row reads
        // the stored user id.
        preference = new Preference(this);

        myApplicationRestClient = (MyApplicationRestClient) getApplication();
        // The client getters are static and cached in the application class, so every screen
        // shares the same instance after the first call.
        travelApi = myApplicationRestClient.getAdapterRestClientInstance(this);

        if (getCurrentContext() instanceof CityDetails || getCurrentContext() instanceof Activity_Weatherforecast)
        {
            travelApiWeather = myApplicationRestClient.getAdapterRestClientWeatherInstance(this);
        }

        // Runs last because the drawer toggle needs the toolbar chosen above, and the menu needs
        // the preference.
        setMenuItems();
    }

    /**
     * Builds the drawer toggle and fills the menu with ten rows, sorted by POSITION. It then
     * attaches the adapter, highlights the row named by the launching intent and installs the
     * click handler.
     */
    void setMenuItems()
    {
        drawerLayout = (DrawerLayout) findViewById(R.id.navigationDrawer);
        listMenu = (ListView) findViewById(R.id.list_drawer);

        navigationToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
                super.onDrawerSlide(drawerView, slideOffset);
                // Slides the main content along with the drawer: an offset of 0.5 on a 600 px wide
                // drawer moves it 300 px right. Bringing the drawer to the front and requesting
                // layout keeps the drawer drawn above the shifted content.
                mrlAppLayout.setTranslationX(slideOffset * drawerView.getWidth());
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }
        };

        drawerLayout.setDrawerListener(navigationToggle);

        listMenuItem.clear();

        BinMenuItems binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_HOME);
        binMenuItems.setName(getResources().getString(R.string.menu_home));
        binMenuItems.setIcon(R.drawable.selector_menu_home);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_SEARCH_DESTINATION);
        binMenuItems.setName(getResources().getString(R.string.menu_search_destination));
        binMenuItems.setIcon(R.drawable.selector_menu_search_destination);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_CURRENCY_CONVERTER);
        binMenuItems.setName(getResources().getString(R.string.menu_currency_converter));
        binMenuItems.setIcon(R.drawable.selector_menu_currency);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_WEATHER_FORCAST);
        binMenuItems.setName(getResources().getString(R.string.menu_weather_forecast));
        binMenuItems.setIcon(R.drawable.selector_menu_weather);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_CURRENT_TIME_ZONE);
        binMenuItems.setName(getResources().getString(R.string.menu_current_time_zone));
        binMenuItems.setIcon(R.drawable.selector_menu_current_timezone);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_LOGOUT);
        // The same row reads login or logout, with the matching icon, depending on whether a user
        // id is stored. The check runs only when the menu is built.
        binMenuItems.setName(preference.getUserId() == Preference.NULL_UserId ? getResources().getString(R.string.menu_login) : getResources().getString(R.string.menu_logout));
        binMenuItems.setIcon(preference.getUserId() == Preference.NULL_UserId ? R.drawable.selector_menu_login : R.drawable.selector_menu_logout);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_ABOUT_US);
        binMenuItems.setName(getResources().getString(R.string.menu_about_us));
        binMenuItems.setIcon(R.drawable.selector_menu_aboutus);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_INVITE_FRIENDS);
        binMenuItems.setName(getResources().getString(R.string.menu_invite_friends));
        binMenuItems.setIcon(R.drawable.selector_menu_invite);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_TERMS_CONDITIONS);
        binMenuItems.setName(getResources().getString(R.string.menu_terms_condition));
        binMenuItems.setIcon(R.drawable.selector_menu_terms_condition);
        listMenuItem.add(binMenuItems);

        binMenuItems = new BinMenuItems();
        binMenuItems.setPOSITION(Constant.MENU_PRIVACY_POLICY);
        binMenuItems.setName(getResources().getString(R.string.menu_privacy_policy));
        binMenuItems.setIcon(R.drawable.selector_menu_privacy_policy);
        listMenuItem.add(binMenuItems);

        // Rows are sorted by their POSITION constant, so list order follows the constants rather
        // than insertion order. setItemSelection and the click switch both treat a list index as a
        // POSITION value, which lines up only while those constants run consecutively from zero.
        Collections.sort(listMenuItem, new Comparator<BinMenuItems>()
        {
            @Override
            public int compare(BinMenuItems lhs, BinMenuItems rhs)
            {
                return Integer.valueOf(lhs.getPOSITION()).compareTo(rhs.getPOSITION());
            }
        });

        adapterNavigationMenu = new AdapterNavigationMenu(this, listMenuItem);
        listMenu.setAdapter(adapterNavigationMenu);

        bundle = getIntent().getExtras();

        // With no extras the Home row is highlighted; extras without the menu-position key leave
        // every row unselected.
        if (bundle == null)
        {
            setItemSelection(Constant.MENU_HOME);
        }
        else
        {
            if (bundle.containsKey(Constant.INTENT_KEY_MENU_POSITION))
            {
                setItemSelection(bundle.getInt(Constant.INTENT_KEY_MENU_POSITION));
            }
        }

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                drawerLayout.closeDrawers();
                // position is the clicked row index, compared directly against the MENU constants.
                switch (position)
                {
                    case Constant.MENU_HOME:

                        // Home and search are skipped when that screen is already showing; the
                        // other entries always restart their screen, even the current one.
                        if (!(getCurrentContext() instanceof Home))
                        {
                            startNewActivity(Home.class, position, null);
                        }
                        break;

                    case Constant.MENU_SEARCH_DESTINATION:

                        if (!(getCurrentContext() instanceof Cities))
                        {
                            startNewActivity(Cities.class, position, null);
                        }
                        break;

                    case Constant.MENU_CURRENCY_CONVERTER:

                        startNewActivity(Activity_CurrencyConverter.class, position, null);
                        break;

                    case Constant.MENU_WEATHER_FORCAST:

                        startNewActivity(Activity_Weatherforecast.class, position, null);
                        break;

                    case Constant.MENU_CURRENT_TIME_ZONE:

                        startNewActivity(Activity_TimeZone.class, position, null);
                        break;

                    case Constant.MENU_LOGOUT:

                        // A logged-in user confirms through a dialog, and Yes clears the Facebook
                        // access token and stored user details, then returns to Home. With no
                        // stored user the row reads login, and clicking it clears stored details
                        // and opens Home.
                        if (preference.getUserId() != Preference.NULL_UserId)
                        {
                            Utils.showTwoOptionFinishDialog(BaseActivity.this, "Logout?", "Yes", "No", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    switch (which)
                                    {
                                        case DialogInterface.BUTTON_POSITIVE:

                                            AccessToken.setCurrentAccessToken(null);
                                            preference.setClearUserDetails();
                                            startNewActivity(Home.class, Constant.MENU_HOME, null);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:

                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                        }
                        else
                        {
                            preference.setClearUserDetails();
                            startNewActivity(Home.class, Constant.MENU_HOME, null);
                        }

                        break;

                    case Constant.MENU_ABOUT_US:

                        // About Us, Terms and Privacy all open SinglePageScreen and differ only by
                        // the position extra passed along.
                        startNewActivity(SinglePageScreen.class, position, null);
                        break;

                    case Constant.MENU_INVITE_FRIENDS:

                        startNewActivity(InviteFriends.class, position, null);
                        break;

                    case Constant.MENU_TERMS_CONDITIONS:

                        startNewActivity(SinglePageScreen.class, position, null);
                        break;

                    case Constant.MENU_PRIVACY_POLICY:

                        startNewActivity(SinglePageScreen.class, position, null);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's open or closed state once the activity's
        // state has been restored; the toggle was created in onCreate, so it exists here.
        navigationToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the toggle can refresh its indicator.
        navigationToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Lets the toggle consume the home button press to open or close the drawer before normal
        // menu handling.
        if (navigationToggle.onOptionsItemSelected(item))
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the selected flag on every row, then sets it on the row at the given list index and
     * redraws the list. An index outside the list throws IndexOutOfBoundsException.
     */
    void setItemSelection(int position)
    {
        for (int i = 0; i < listMenuItem.size(); i++)
        {
            listMenuItem.get(i).setIsSelected(false);
        }

        listMenuItem.get(position).setIsSelected(true);

        adapterNavigationMenu.notifyDataSetChanged();
    }

    public abstract View getContainerLayout();

    public abstract int getToolBarLayout();

    public abstract Activity getCurrentContext();

    public void startNewActivity(Class destClass, int POSITION, Bundle bundle)
    {
        // NEW_TASK with CLEAR_TASK finishes every activity in the current task before the target
        // starts, so the back stack holds only the new screen.
        Intent intent = new Intent(this, destClass).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Constant.INTENT_KEY_MENU_POSITION, POSITION);
        // The optional bundle's extras are added after the position, so a bundle carrying the same
        // key replaces it.
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        // There is no enter animation; the leaving screen plays the bounce animation.
        overridePendingTransition(0, R.anim.bounce_intropoletator);
    }

    /**
     * Downloads an offline map archive without blocking the UI thread and records the download
     * reference under the archive name.
     */
    public void invokeDownloadingOfflineMap(final String zipFileUrl, final String zipFileName, final String title, final String destLoc)
    {
        new AsyncTask<String, Void, Long>()
        {
            // each download keeps its own manager and destination, so two quick downloads don't share one
            DManager dManager;

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // Created on the UI thread before the background work starts, with the current
                // screen as its context.
                dManager = new DManager(getCurrentContext(), destLoc);
            }

            @Override
            protected Long doInBackground(String... params)
            {
                // params arrive in execute order: url, file name, title.
                return dManager.startDownloading(params[0], params[1], params[2]);
            }

            @Override
            protected void onPostExecute(Long refIdDownload)
            {
                super.onPostExecute(refIdDownload);
                // Runs on the UI thread; the saved reference lets later code find this download by
                // zipFileName.
                preference.setDownloadReference(zipFileName, refIdDownload);
            }

        }.execute(zipFileUrl, zipFileName, title);
    }
}
