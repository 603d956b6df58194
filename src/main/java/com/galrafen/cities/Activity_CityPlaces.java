/*
 * Reads the city's id, name, map zip name, lat/long and category list from the launching Intent.
 * It then keeps a stack of fragments in frameCityPlaces: the list is added on a fresh start with
 * no back-stack entry, and later screens are added on top of it. The map always gets a back-stack
 * entry named "3". The toolbar's map and search icons act on whichever fragment is on top. A
 * back-stack listener and onPostResume keep isFragMapAdded and the toolbar in step with that top
 * fragment. The DbSyncData opened in onCreate is kept in a public field and closed in onDestroy.
 */
package com.galrafen.cities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galrafen.BaseActivity;
import com.galrafen.R;
import com.galrafen.cities.bin.city_place_category.BinRespGetCityPlaceCategoriesData;
import com.galrafen.db_utils.DbSyncData;
import com.galrafen.utils.Constant;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Hosts the places of one city: 1 = list, 2 = place detail, 3 = map, 4 = phrase list.
 * A new fragment is added over the current one, which is hidden, so the ones below keep their state.
 */
public class Activity_CityPlaces extends BaseActivity
{
    /**
     * These values double as fragment tags and back-stack entry names through String.valueOf; the
     * map, for example, is tagged and named "3". Changing a value changes both lookups.
     */
    public static final int FRAG_CITY_PLACES = 1;
    public static final int FRAG_CITY_PLACE_DETAIL = 2;
    public static final int FRAG_CITY_MAPS = 3;
    public static final int FRAG_CITY_PHRASE_LIST = 4;

    /**
     * Stays 0 when the intent lacks the extra.
     */
    public int cityId;
    public String cityName;
    public String zipFileName;
    public String cityLatLng;
    // category name -> placeCategoryId
    public LinkedHashMap<String, Integer> mMapCategory = new LinkedHashMap<>();
    public DbSyncData dbSyncData;
    public ProgressBar mprogressBarGlobalCities;
    /**
     * True while a back-stack entry named "3" exists. It decides whether the map icon opens or
     * closes the map.
     */
    public boolean isFragMapAdded;

    @Override
    public View getContainerLayout()
    {
        mViewGroupFrame = getLayoutInflater().inflate(R.layout.activity_city_places, null);
        return mViewGroupFrame;
    }

    @Override
    public int getToolBarLayout()
    {
        return Constant.TOOL_BAR_SEARCH_MAPS_TITLE;
    }

    @Override
    public Activity getCurrentContext()
    {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        cityId = intent.getIntExtra(Constant.INTENT_KEY_CITY_ID, 0);
        cityName = intent.getStringExtra(Constant.INTENT_KEY_CITY_NAME);
        zipFileName = intent.getStringExtra(Constant.INTENT_KEY_CITY_MAP_ZIP_NAME);
        cityLatLng = intent.getStringExtra(Constant.INTENT_KEY_CITY_MAP_LATLONG);

        ArrayList<BinRespGetCityPlaceCategoriesData> listOfCategory = intent.getParcelableArrayListExtra(Constant.INTENT_KEY_CITY_CATEGORIES);
        // A missing list leaves the category map empty. Names keep their intent order, and a
        // repeated name keeps its first position but takes the later id.
        if (listOfCategory != null)
        {
            for (BinRespGetCityPlaceCategoriesData bin : listOfCategory)
            {
                mMapCategory.put(bin.getPlaceCategoryName(), bin.getPlaceCategoryId());
            }
        }

        // Opened here and closed in onDestroy, so nothing that uses it may outlive the activity.
        dbSyncData = new DbSyncData(this);

        mprogressBarGlobalCities = (ProgressBar) findViewById(R.id.progressBarGlobalCities);
        mprogressBarGlobalCities.setVisibility(View.GONE);

        setUiListener();

        // Fires after every push and every pop, including pops from the map icon and from back, so
        // the flag and the toolbar follow the real stack.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                isFragMapAdded = isInBackStack(FRAG_CITY_MAPS);
                setCurrentToolBar();
            }
        });

        // Only a fresh start adds the list. After recreation the FragmentManager restores the
        // fragments itself, and adding the list again would stack a second one. The list has no
        // back-stack entry, so back pressed at the bottom finishes the activity.
        if (savedInstanceState == null)
        {
            addFragment(FRAG_CITY_PLACES, null, null, false, false);
        }
        else
        {
            // The flag is not saved in the bundle, so it is rebuilt from the restored back stack.
            isFragMapAdded = isInBackStack(FRAG_CITY_MAPS);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        dbSyncData.closeDb();
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Hidden fragments are resumed too and may have set their own toolbar icons.
        setCurrentToolBar();
    }

    void setUiListener()
    {
        // Works as a toggle. With the map open, it pops down to and including entry "3", which
        // also removes anything pushed above the map. Otherwise it opens the map, passing it the
        // list's current places.
        mimgMap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isFragMapAdded)
                {
                    isFragMapAdded = false;
                    mimgMap.setImageResource(R.drawable.map_icon);
                    getFragmentManager().popBackStack(String.valueOf(FRAG_CITY_MAPS), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                else
                {
                    // The list is found by tag "1" and passed as from, so the list is the fragment
                    // that gets hidden.
                    Fragment_city_places fragmentList = (Fragment_city_places) getFragmentManager().findFragmentByTag(String.valueOf(FRAG_CITY_PLACES));
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(Constant.INTENT_KEY_CITY_PLACES_LIST, fragmentList.getCityPlacesList());
                    isFragMapAdded = true;
                    mimgMap.setImageResource(R.drawable.menu_icon);
                    addFragment(FRAG_CITY_MAPS, fragmentList, bundle, true, false);
                }
            }
        });

        mimgSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Acts on the top fragment. It toggles the search bar of the list or the map, or
                // opens Cities from the detail; for the phrase list it does nothing.
                Fragment fragment = getCurrentFragment();
                LinearLayout searchLayout = null;

                if (fragment instanceof Fragment_city_places)
                {
                    searchLayout = ((Fragment_city_places) fragment).getReusableSearchLayout();
                }
                else if (fragment instanceof Fragment_city_maps)
                {
                    searchLayout = ((Fragment_city_maps) fragment).getReusableSearchLayout();
                }
                else if (fragment instanceof Fragment_city_place_detail)
                {
                    // The detail shows this icon as "change location".
                    startNewActivity(Cities.class, Constant.MENU_SEARCH_DESTINATION, null);
                }

                if (searchLayout != null)
                {
                    // Flips between VISIBLE and GONE; an INVISIBLE bar becomes VISIBLE.
                    searchLayout.setVisibility(searchLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * index: 1 list, 2 place detail, 3 map, 4 phrase list. from (or the current fragment when null) is hidden
     * under the new one; addToBackStack lets back return to it; animate fades the change.
     */
    public void addFragment(int index, Fragment from, Bundle bundle, boolean addToBackStack, boolean animate)
    {
        // Any index outside 2 to 4, including 1, builds a new list fragment.
        Fragment fragment;
        switch (index)
        {
            case FRAG_CITY_PLACE_DETAIL:
                fragment = new Fragment_city_place_detail();
                break;

            case FRAG_CITY_MAPS:
                fragment = new Fragment_city_maps();
                break;

            case FRAG_CITY_PHRASE_LIST:
                fragment = new Fragment_city_phrase_list();
                break;

            default:
                fragment = new Fragment_city_places();
                break;
        }

        // A null bundle leaves the fragment with no arguments.
        if (bundle != null) fragment.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (animate)
        {
            // The same fade is used for enter and exit and for their reverses on pop.
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out);
        }

        // When from is null, the current top is hidden, so each add hides exactly one fragment
        // below it. A hidden fragment keeps its views and state, and popping the entry undoes both
        // the add and the hide.
        if (from == null) from = getCurrentFragment();
        if (from != null) transaction.hide(from);

        // add rather than replace keeps the fragments underneath alive. The tag is the index as
        // text.
        transaction.add(R.id.frameCityPlaces, fragment, String.valueOf(index));
        // The entry name equals the tag, which isInBackStack and popBackStack(name,
        // POP_BACK_STACK_INCLUSIVE) rely on.
        if (addToBackStack) transaction.addToBackStack(String.valueOf(index));
        // commit only schedules the transaction, so getCurrentFragment called right after still
        // returns the old top.
        transaction.commit();
    }

    @Override
    public void onBackPressed()
    {
        // Pops the last entry, which shows the fragment hidden under it. With no entries left only
        // the list remains, and the activity finishes.
        if (getFragmentManager().getBackStackEntryCount() > 0)
        {
            getFragmentManager().popBackStack();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The list's location settings wait for this result.
        Fragment fragmentList = getFragmentManager().findFragmentByTag(String.valueOf(FRAG_CITY_PLACES));
        // Forwards the result even while the list is hidden under other fragments.
        if (fragmentList != null) fragmentList.onActivityResult(requestCode, resultCode, data);
    }

    Fragment getCurrentFragment()
    {
        // The platform FragmentManager searches the added fragments from the newest. Because each
        // add hides the one below, the newest is the visible top.
        return getFragmentManager().findFragmentById(R.id.frameCityPlaces);
    }

    boolean isInBackStack(int index)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // Linear scan over entry names. For a stack ["3","2"], index 3 gives true and index 4
        // gives false.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
        {
            if (String.valueOf(index).equals(fragmentManager.getBackStackEntryAt(i).getName())) return true;
        }
        return false;
    }

    /** Title and icons of the fragment on top, which get no lifecycle call when shown again by back. */
    void setCurrentToolBar()
    {
        // When no fragment is in the container yet, such as before the first commit runs, no
        // branch matches and the toolbar is left as it is.
        Fragment fragment = getCurrentFragment();

        if (fragment instanceof Fragment_city_places)
        {
            mToolBartxtTITLE.setText("Places in " + cityName);
            ((Fragment_city_places) fragment).setCurrentToolBarIcons();
        }
        else if (fragment instanceof Fragment_city_maps)
        {
            mToolBartxtTITLE.setText("Places in " + cityName);
            // Both icons are shown; the map icon shows the menu image, and pressing it closes the
            // map.
            mimgSearch.setVisibility(View.VISIBLE);
            mimgSearch.setImageResource(R.drawable.search_icon);
            mimgMap.setVisibility(View.VISIBLE);
            mimgMap.setImageResource(R.drawable.menu_icon);
        }
        else if (fragment instanceof Fragment_city_place_detail)
        {
            // The title is read straight from the detail fragment's cityPlace field.
            mToolBartxtTITLE.setText(((Fragment_city_place_detail) fragment).cityPlace);
            mimgSearch.setVisibility(View.VISIBLE);
            mimgSearch.setImageResource(R.drawable.change_location);
            // The map toggle is hidden while the detail is on top.
            mimgMap.setVisibility(View.GONE);
        }
        else if (fragment instanceof Fragment_city_phrase_list)
        {
            mToolBartxtTITLE.setText("Phrases List");
            ((Fragment_city_phrase_list) fragment).setCurrentToolBarIcons();
        }
    }
}
