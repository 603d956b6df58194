/*
 * Holds the app's shared constants: response and device codes, toolbar styles, intent extra keys,
 * menu and content ids, user-facing validation text, sort labels, weather condition tokens and
 * currency tables. Everything is static, so callers read the values directly. The only code is
 * getArrayCurrencyMap, which pairs the two currency arrays by index into a shared map, created on
 * first use, from each descriptive label to its three-letter code.
 */
package com.galrafen.utils;

import java.util.HashMap;

public class Constant {

    public static final String Test_Image1="http://s2.postimg.org/fu8xmqe1l/image_1.png";
    public static final String Test_Image2="http://i63.tinypic.com/fdrd5d.jpg";

    public static final int API_RESPONSE_SUCCESS=1;

    public static final int DEVICE_TYPE_ID_ANDROID=2;



    /* Toolbar Styles. */
    public static final int TOOL_BAR_FREE_STYLE = 0;
    /**
     * The toolbar style ids are consecutive from 0 to 3, so each value names exactly one style.
     */
    public static final int TOOL_BAR_SEARCH_ONLY = 1;
    public static final int TOOL_BAR_SEARCH_MAPS_TITLE = 2;
    public static final int TOOL_BAR_LOCATION_DOWNLOAD_TITLE = 3;

    /* Intent Keys*/
    public static final String INTENT_KEY_CITY_ID = "INTENT_KEY_CITY_ID";
    public static final String INTENT_KEY_CITY_NAME = "INTENT_KEY_CITY_NAME";
    public static final String INTENT_KEY_CITY_MAP_ZIP_NAME = "INTENT_KEY_CITY_MAP_ZIP_NAME";
    public static final String INTENT_KEY_CITY_MAP_LATLONG = "INTENT_KEY_CITY_MAP_LATLONG";
    public static final String INTENT_KEY_CITY_PLACES_LIST = "INTENT_KEY_CITY_PLACES_LIST";
    public static final String INTENT_KEY_CITY_CATEGORIES = "INTENT_KEY_CITY_CATEGORIES";
    public static final String INTENT_KEY_CITY_PLACE_ID = "INTENT_KEY_CITY_PLACE_ID";
    public static final String INTENT_KEY_CITY_PLACES_PHRASE_LIST = "INTENT_KEY_CITY_PLACES_PHRASE_LIST";
    public static final String INTENT_KEY_CITY_PLACE = "INTENT_KEY_CITY_PLACE";
    public static final String INTENT_KEY_BUNDLE = "INTENT_KEY_BUNDLE";
    /**
     * The key string behind this constant is "INTENT_MENU_POSITION", not the constant's own name
     * as with the keys above, so senders and receivers must both use the constant rather than a
     * literal.
     */
    public static final String INTENT_KEY_MENU_POSITION = "INTENT_MENU_POSITION";



    /* Menu ids*/
    public static final int MENU_HOME = 0;
    /**
     * Menu ids run consecutively from MENU_HOME at 0 to MENU_PRIVACY_POLICY at 9 with no gaps, one
     * id per entry.
     */
    public static final int MENU_SEARCH_DESTINATION = 1;
    public static final int MENU_CURRENCY_CONVERTER = 2;
    public static final int MENU_WEATHER_FORCAST = 3;
    public static final int MENU_CURRENT_TIME_ZONE = 4;
    public static final int MENU_LOGOUT = 5;
    public static final int MENU_ABOUT_US = 6;
    public static final int MENU_INVITE_FRIENDS = 7;
    public static final int MENU_TERMS_CONDITIONS = 8;
    public static final int MENU_PRIVACY_POLICY = 9;


    /* Fields Validation Strings */
    public static final String mandatory_field_name="Name is mandatory.";
    /**
     * Validation messages are plain English literals held in code, shown as they are written.
     */
    public static final String mandatory_field_email="Email is mandatory.";
    public static final String mandatory_field_pwd="Password is mandatory.";
    public static final String mandatory_field_confirm_pwd="Confirm Password is mandatory.";
    public static final String match_failed="Password & Confirm Password should be same.";
    public static final String match_failed_email="Enter valid email id";
    public static final String mandatory_field_msg="Message is mandatory";

    /* ------------Api calling messages...----------- */

    public static final String something_went_wrong="Something went wrong.";


    /* CMS type ids*/
    public static final int CMS_TermsAndConditions= 1;
    /**
     * The three content type ids are distinct values 1, 2 and 3 for terms, privacy policy and
     * about-us.
     */
    public static final int CMS_PrivacyPolicy= 2;
    public static final int CMS_AboutUs= 3;

    public static final String FACEBOOK_app = "com.facebook.katana";


    /**
     * Unlike the labels below it, this array is not final; its entries equal sort_A_Z, sort_Z_A
     * and sortNearby in that order, so indexes 0, 1 and 2 correspond to those constants.
     */
    public static String[] sortVia ={"A-Z","Z-A","Nearby"};
    public static final String sort_A_Z ="A-Z";
    public static final String sort_Z_A="Z-A";
    public static final String sortNearby="Nearby";



    /**
     * Matching these tokens needs the exact lowercase, hyphen-joined spelling, e.g.
     * "partly-cloudy-day" rather than "Partly Cloudy Day".
     */
    public static final String weather_cloudy="cloudy";
    public static final String weather_clearday="clear-day";
    public static final String weather_clearnight="clear-night";
    public static final String weather_fog="fog";
    public static final String weather_hail="hail";
    public static final String weather_partlycloudyday="partly-cloudy-day";
    public static final String weather_partlycloudynight="partly-cloudy-night";
    public static final String weather_rain="rain";
    public static final String weather_sleet="sleet";
    public static final String weather_snow="snow";
    public static final String weather_thunderstorm="thunderstorm";
    public static final String weather_tornado="tornado";
    public static final String weather_wind="wind";


    /**
     * The 31 codes sit in the same order as the 31 labels in arrayCurrency, so index x of one
     * array pairs with index x of the other.
     */
    public static final String[]  arrCurrencyCode={"AUD","BGN","BRL"
            ,"CAD","CHF","CNY","CZK","DKK",
            "GBP" , "HKD" , "HRK" , "HUF","IDR","ILS","INR","JPY","KRW","MXN",
            "MYR" , "NOK" ,"NZD","PHP","PLN","RON","RUB","SEK","SGD","THB",
            "TRY" ,"USD","ZAR"};

    /**
     * Each label starts with its code, a space and then a name, e.g. "AUD Australia Dollar" at
     * index 0 pairs with "AUD".
     */
    public static final String[]  arrayCurrency= {"AUD Australia Dollar","BGN Bulgarian lev","BRL Brazilian real"
            ,"CAD Canadian dollar","CHF Swiss franc","CNY Chinese yuan renminbi","CZK Czech koruna","DKK Danish krone",
            "GBP Pound sterling", "HKD Hong Kong dollar", "HRK Croatian kuna", "HUF Hungarian forint","IDR Indonesian rupiah",
            "ILS Israeli shekel","INR Indian rupee","JPY Japanese yen","KRW South Korean won","MXN Mexican peso",
            "MYR Malaysian ringgit","NOK Norwegian krone","NZD New Zealand dollar","PHP Philippine peso","PLN Polish zloty",
            "RON Romanian leu","RUB Russian rouble","SEK Swedish krona","SGD Singapore dollar","THB Thai baht",
            "TRY Turkish lira","USD US dollar","ZAR South African rand"};

    /**
     * Public static cache behind getArrayCurrencyMap; callers may also read or change it directly.
     */
    public static HashMap<String,String> mMap;
    public static HashMap<String,String> getArrayCurrencyMap(){

        // Created only once; later calls reuse the same instance, so every caller holding a
        // returned reference sees the same object.
        if(mMap==null)
        {
            mMap=new HashMap<>();
        }
        // The loop runs on every call and re-puts all 31 pairs; since the keys repeat, put
        // overwrites and the size stays 31. It relies on arrCurrencyCode being at least as long as
        // arrayCurrency.
        for (int x =0;x<arrayCurrency.length;x++)
        {

            mMap.put(arrayCurrency[x],arrCurrencyCode[x]);
        }

        return  mMap;
    }

}
