/*
 * Shows a city picker and a seven-day forecast for the chosen city, filled from two server calls.
 * onCreate binds the views, wires the title and refresh taps, then requests the city list. The
 * city reply fills listCitiesObjects, listCities, listCitiesArray and mMapListCities, which the
 * selection dialog later reads. Picking a city looks up its coordinates and requests the weather
 * as a "lat,long" string, and that reply is drawn into seven day rows by setWeatherDetails. The
 * dialog only opens once the map holds cities; otherwise a title tap asks for the city list again.
 */
package com.galrafen.weatherforecast;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.galrafen.BaseActivity;
import com.galrafen.R;
import com.galrafen.cities.bin.weather.BinRespWeatherDeatils;
import com.galrafen.cities.bin.weather.Datum_;
import com.galrafen.utils.Constant;
import com.galrafen.utils.Utils;
import com.galrafen.weatherforecast.bin.BinRespGetCitiesWeatherData;
import com.galrafen.weatherforecast.bin.BinRespGetCitiesWeatherStatus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity class is to show Activity_Weatherforecast Details by city name.
 */
public class Activity_Weatherforecast extends BaseActivity {

    /**
     * Rows one to seven each get a day-name, Fahrenheit and Celsius text view, bound in
     * setUiConfig from the matching reusable row; mtxtDegreeBig and mtxtWeatherSummary show
     * today's values.
     */
    TextView mtxtTitleCitySelect, mtxtDegreeBig, mtxtWeatherSummary, mtxtDay1,
            mtxtDegFer1, mtxtDegCent1, mtxtDay2, mtxtDegFer2, mtxtDegCent2,
            mtxtDay3, mtxtDegFer3, mtxtDegCent3, mtxtDay4, mtxtDegFer4,
            mtxtDegCent4, mtxtDay5, mtxtDegFer5, mtxtDegCent5, mtxtDay6,
            mtxtDegFer6, mtxtDegCent6, mtxtDay7, mtxtDegFer7, mtxtDegCent7, mtxtDay8;

    /**
     * One weather icon per day row; setWeatherDetails picks its drawable from that day's icon
     * string.
     */
    ImageView mimgIconBig, mimgWeather1, mimgWeather2, mimgWeather3,
            mimgWeather4, mimgWeather5, mimgWeather6, mimgWeather7;

    /**
     * Every day row uses the same reusable layout, so its children share ids such as txtDay and
     * must be looked up inside the row, not the activity.
     */
    LinearLayout mllWeatherDetails, mreusable_weather_day1, mreusable_weather_day2,
            mreusable_weather_day3, mreusable_weather_day4,
            mreusable_weather_day5, mreusable_weather_day6,
            mreusable_weather_day7;


    /**
     * ArrayList of BinRespGetCitiesWeatherData class Data model array.
     **/
    ArrayList<BinRespGetCitiesWeatherData> listCitiesObjects = new ArrayList<>();

    /**
     * HashMap<String, LatLng> Hashmap to get latitude and longitude details for
     * particular selected city.
     **/
    HashMap<String, LatLng> mMapListCities = new HashMap<String, LatLng>();

    /**
     * Array list to set each city name to show in dialog of available cities.
     **/
    ArrayList<String> listCities = new ArrayList<String>();

    /**
     * String array listCitiesArray to set each city name to show in dialog of
     * available cities.
     **/
    String[] listCitiesArray;

    /**
     * Selected city name from the list of cities and its weather details will
     * be displayed from it respectively.
     **/
    String selectedCity;

    /**
     * Data model of BinRespWeatherDeatils class, holding the last received
     * weather details.
     **/
    BinRespWeatherDeatils binRespWeatherDeatilss;

    /**
     * Inflates activity_weather with no parent, stores it in the inherited mViewGroupFrame and
     * returns that same view.
     */
    @Override
    public View getContainerLayout() {

        mViewGroupFrame = getLayoutInflater().inflate(
                R.layout.activity_weather, null);
        return mViewGroupFrame;
    }

    /**
     * Selects the toolbar variant whose inherited views (mimgMap, mimgSearch, mToolBartxtTITLE)
     * setUiConfig then adjusts.
     */
    @Override
    public int getToolBarLayout() {
        return Constant.TOOL_BAR_SEARCH_MAPS_TITLE;
    }

    @Override
    public Activity getCurrentContext() {
        return Activity_Weatherforecast.this;
    }

    /**
     * setUiListener attaches listeners to views that setUiConfig binds, so setUiConfig has to run
     * first; the city request comes last, so its reply finds the listeners already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUiConfig();
        setUiListener();
        // fetch data from server.
        invokeApiToGetCities();
    }

    /**
     * Method to initialize and set base properties values.
     **/
    void setUiConfig() {
        // The map icon is hidden and the search icon is reused as a refresh button, which
        // setUiListener wires to the title tap.
        mimgMap.setVisibility(View.GONE);
        mimgSearch.setImageResource(R.drawable.refresh_icon);
        mToolBartxtTITLE.setText(getResources().getString(
                R.string.weatherforcast));

        mtxtTitleCitySelect = (TextView) findViewById(R.id.txtTitleCitySelect);
        mtxtDegreeBig = (TextView) findViewById(R.id.txtDegreeBig);
        mtxtWeatherSummary = (TextView) findViewById(R.id.txtWeatherSummary);
        mimgIconBig = (ImageView) findViewById(R.id.imgIconBig);

        // The details container is both the parent searched for the seven rows and the darker
        // backdrop behind them.
        mllWeatherDetails = (LinearLayout) findViewById(R.id.llWeatherDetails_activity);
        mllWeatherDetails.setBackgroundColor(getResources().getColor(
                R.color.blue_transp_Color_darker));

        // Row one is looked up inside mllWeatherDetails; its children are then found inside the
        // row, since every row repeats the same child ids.
        mreusable_weather_day1 = (LinearLayout) mllWeatherDetails
                .findViewById(R.id.reusable_weather_day1);
        mtxtDay1 = (TextView) mreusable_weather_day1.findViewById(R.id.txtDay);
        mtxtDegCent1 = (TextView) mreusable_weather_day1
                .findViewById(R.id.txtDegCent);
        mtxtDegFer1 = (TextView) mreusable_weather_day1
                .findViewById(R.id.txtDegFer);
        mimgWeather1 = (ImageView) mreusable_weather_day1
                .findViewById(R.id.imgWeather);
        // Row one gets a lighter background than rows two to seven, setting today apart from the
        // following days.
        mreusable_weather_day1.setBackgroundColor(getResources().getColor(
                R.color.white_transp_Color_more));
        mtxtDay1.setTextColor(getResources().getColor(R.color.white));
        mtxtDegCent1.setTextColor(getResources().getColor(R.color.white));
        mtxtDegFer1.setTextColor(getResources().getColor(R.color.white));

        // Only row one's icon is made invisible here; the icons of rows two to seven keep their
        // layout visibility.
        mimgWeather1.setVisibility(View.INVISIBLE);
        // Rows two to seven repeat row one's binding with the darker background and white text.
        mreusable_weather_day2 = (LinearLayout) mllWeatherDetails
                .findViewById(R.id.reusable_weather_day2);
        mtxtDay2 = (TextView) mreusable_weather_day2.findViewById(R.id.txtDay);
        mtxtDegCent2 = (TextView) mreusable_weather_day2
                .findViewById(R.id.txtDegCent);
        mtxtDegFer2 = (TextView) mreusable_weather_day2
                .findViewById(R.id.txtDegFer);
        mimgWeather2 = (ImageView) mreusable_weather_day2
                .findViewById(R.id.imgWeather);
        mreusable_weather_day2.setBackgroundColor(getResources().getColor(
                R.color.blue_transp_Color_darker));
        mtxtDay2.setTextColor(getResources().getColor(R.color.white));
        mtxtDegCent2.setTextColor(getResources().getColor(R.color.white));
        mtxtDegFer2.setTextColor(getResources().getColor(R.color.white));

        mreusable_weather_day3 = (LinearLayout) mllWeatherDetails
                .findViewById(R.id.reusable_weather_day3);
        mtxtDay3 = (TextView) mreusable_weather_day3.findViewById(R.id.txtDay);
        mtxtDegCent3 = (TextView) mreusable_weather_day3
                .findViewById(R.id.txtDegCent);
        mtxtDegFer3 = (TextView) mreusable_weather_day3
                .findViewById(R.id.txtDegFer);
        mimgWeather3 = (ImageView) mreusable_weather_day3
                .findViewById(R.id.imgWeather);
        mreusable_weather_day3.setBackgroundColor(getResources().getColor(
                R.color.blue_transp_Color_darker));
        mtxtDay3.setTextColor(getResources().getColor(R.color.white));
        mtxtDegCent3.setTextColor(getResources().getColor(R.color.white));
        mtxtDegFer3.setTextColor(getResources().getColor(R.color.white));

        mreusable_weather_day4 = (LinearLayout) mllWeatherDetails
                .findViewById(R.id.reusable_weather_day4);
        mtxtDay4 = (TextView) mreusable_weather_day4.findViewById(R.id.txtDay);
        mtxtDegCent4 = (TextView) mreusable_weather_day4
                .findViewById(R.id.txtDegCent);
        mtxtDegFer4 = (TextView) mreusable_weather_day4
                .findViewById(R.id.txtDegFer);
        mimgWeather4 = (ImageView) mreusable_weather_day4
                .findViewById(R.id.imgWeather);
        mreusable_weather_day4.setBackgroundColor(getResources().getColor(
                R.color.blue_transp_Color_darker));
        mtxtDay4.setTextColor(getResources().getColor(R.color.white));
        mtxtDegCent4.setTextColor(getResources().getColor(R.color.white));
        mtxtDegFer4.setTextColor(getResources().getColor(R.color.white));

        mreusable_weather_day5 = (LinearLayout) mllWeatherDetails
                .findViewById(R.id.reusable_weather_day5);
        mtxtDay5 = (TextView) mreusable_weather_day5.findViewById(R.id.txtDay);
        mtxtDegCent5 = (TextView) mreusable_weather_day5
                .findViewById(R.id.txtDegCent);
        mtxtDegFer5 = (TextView) mreusable_weather_day5
                .findViewById(R.id.txtDegFer);
        mimgWeather5 = (ImageView) mreusable_weather_day5
                .findViewById(R.id.imgWeather);
        mreusable_weather_day5.setBackgroundColor(getResources().getColor(
                R.color.blue_transp_Color_darker));
        mtxtDay5.setTextColor(getResources().getColor(R.color.white));
        mtxtDegCent5.setTextColor(getResources().getColor(R.color.white));
        mtxtDegFer5.setTextColor(getResources().getColor(R.color.white));

        mreusable_weather_day6 = (LinearLayout) mllWeatherDetails
                .findViewById(R.id.reusable_weather_day6);
        mtxtDay6 = (TextView) mreusable_weather_day6.findViewById(R.id.txtDay);
        mtxtDegCent6 = (TextView) mreusable_weather_day6
                .findViewById(R.id.txtDegCent);
        mtxtDegFer6 = (TextView) mreusable_weather_day6
                .findViewById(R.id.txtDegFer);
        mimgWeather6 = (ImageView) mreusable_weather_day6
                .findViewById(R.id.imgWeather);
        mreusable_weather_day6.setBackgroundColor(getResources().getColor(
                R.color.blue_transp_Color_darker));
        mtxtDay6.setTextColor(getResources().getColor(R.color.white));
        mtxtDegCent6.setTextColor(getResources().getColor(R.color.white));
        mtxtDegFer6.setTextColor(getResources().getColor(R.color.white));

        mreusable_weather_day7 = (LinearLayout) mllWeatherDetails
                .findViewById(R.id.reusable_weather_day7);
        mtxtDay7 = (TextView) mreusable_weather_day7.findViewById(R.id.txtDay);
        mtxtDegCent7 = (TextView) mreusable_weather_day7
                .findViewById(R.id.txtDegCent);
        mtxtDegFer7 = (TextView) mreusable_weather_day7
                .findViewById(R.id.txtDegFer);
        mimgWeather7 = (ImageView) mreusable_weather_day7
                .findViewById(R.id.imgWeather);
        mreusable_weather_day7.setBackgroundColor(getResources().getColor(
                R.color.blue_transp_Color_darker));
        mtxtDay7.setTextColor(getResources().getColor(R.color.white));
        mtxtDegCent7.setTextColor(getResources().getColor(R.color.white));
        mtxtDegFer7.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Method to set onclick and other callbacks to UI widgets or elements.
     **/
    void setUiListener() {

        // A title tap either opens the city dialog or, when no cities are loaded yet, requests
        // them again.
        mtxtTitleCitySelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // city name
                selectedCity = mtxtTitleCitySelect.getText().toString().trim();
                // The map is filled only by a successful city reply, so it is empty after a failed
                // or non-success reply. For example, if the first request fails, tapping the title
                // retries it instead of opening an empty dialog.
                if (mMapListCities != null && mMapListCities.size() > 0)
                    openDialogForCities();
                else
                    invokeApiToGetCities();
            }
        });

        // The refresh icon reuses the title's click handling through performClick, so both follow
        // the same dialog-or-reload branch.
        mimgSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // reopens the city selection, or reloads the cities if none are loaded
                mtxtTitleCitySelect.performClick();

            }
        });

    }

    /**
     * Method to invoke Dialog to show city list after successful parsing.
     **/
    void openDialogForCities() {
        // The dialog shows listCitiesArray, while the chosen index is read back from listCities;
        // the two agree because the array is built from the list at the end of the same reply
        // handler.
        Utils.showDialogWithListItem(Activity_Weatherforecast.this,
                "Select City:", listCitiesArray,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setting data to the view
                        selectedCity = listCities.get(which);
                        // The title is updated before the lookup, so it shows the chosen city even
                        // when no coordinates are found.
                        mtxtTitleCitySelect.setText(selectedCity);

                        // The weather request is only sent for a name that has coordinates in the
                        // map; otherwise nothing is fetched.
                        if (mMapListCities.containsKey(selectedCity))
                            invokeApiGetWeatherDetails(mMapListCities
                                    .get(selectedCity));
                    }
                });

    }

    /**
     * Fetches the list of cities from server and fills the city list and the
     * map of city coordinates.
     **/
    void invokeApiToGetCities() {
        // The spinner shown here is hidden again in both the success and the failure callback.
        mProgressBar.setVisibility(View.VISIBLE);
        travelApi
                .getCitiesForWeather(new Callback<BinRespGetCitiesWeatherStatus>() {

                    @Override
                    public void success(BinRespGetCitiesWeatherStatus binRespGetCitiesWeatherStatus, Response response) {
                        mProgressBar.setVisibility(View.GONE);
                        // With any other status the spinner is hidden but the lists and the map
                        // stay as they were, and nothing is shown to the user.
                        if (binRespGetCitiesWeatherStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                            // Previous results are dropped so repeated replies replace the city
                            // objects instead of appending to them.
                            listCitiesObjects.clear();
                            listCitiesObjects.addAll(binRespGetCitiesWeatherStatus.getResult());
                            // Rows are added with add() and read back with listCities.get(i), so
                            // each key matches its coordinates only while listCities starts empty.
                            // It is cleared first, since a second reply comes when the title is
                            // tapped again before the first one arrives.
                            listCities.clear();
                            // Two cities with the same "name,country" both appear in the dialog
                            // but share one map entry holding the last coordinates.
                            for (int i = 0; i < listCitiesObjects.size(); i++) {
                                // dataset for storing cities.
                                listCities.add(listCitiesObjects.get(i).getName()
                                        + "," + listCitiesObjects.get(i).getCountry());
                                // map to store latitude and longitude of each city
                                mMapListCities.put(listCities.get(i), new LatLng(listCitiesObjects.get(i).getLatitude(), listCitiesObjects.get(i).getLongitude()));
                            }

                            // initialize array for cities.
                            listCitiesArray = listCities.toArray(new String[listCities
                                    .size()]);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The spinner is hidden before the message, so a failed request does not
                        // leave it spinning.
                        mProgressBar.setVisibility(View.GONE);
                        // The snackbar needs a view to anchor to; mtxtDay1 is used here and in the
                        // weather failure callback.
                        Utils.showSnackBar(mtxtDay1, error.getMessage());
                    }
                });
    }

    /**
     * Fetches weather details from server for the given latitude and
     * longitude and updates the UI with them.
     **/
    void invokeApiGetWeatherDetails(LatLng latLng) {
        // The coordinates are joined as Java double strings, for example latitude 48.85 and
        // longitude 2.35 give "48.85,2.35".
        String latlongStr = latLng.latitude + "," + latLng.longitude;
        mProgressBar.setVisibility(View.VISIBLE);
        // The weather call uses travelApiWeather, a different client from the travelApi used for
        // the city list.
        travelApiWeather.getWeatherDetails(latlongStr,
                new Callback<BinRespWeatherDeatils>() {

                    @Override
                    public void success(BinRespWeatherDeatils binRespWeatherDeatils, Response response) {
                        // The reply is kept in binRespWeatherDeatilss before drawing, so the last
                        // received details stay on the activity.
                        binRespWeatherDeatilss = binRespWeatherDeatils;
                        mProgressBar.setVisibility(View.GONE);
                        // Drawing happens after the spinner is hidden, inside the same success
                        // callback.
                        setWeatherDetails(binRespWeatherDeatilss);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the rows keep whatever the previous weather reply set.
                        mProgressBar.setVisibility(View.GONE);
                        Utils.showSnackBar(mtxtDay1, error.getMessage());
                    }
                });
    }

    /**
     * Updates the UI with the weather details received from the server.
     **/
    void setWeatherDetails(BinRespWeatherDeatils binRespWeatherDeatils) {


        // All daily entries are visited, but only indices 0 to 6 have rows. With fewer than seven
        // entries the remaining rows keep their earlier text and icons.
        for (int i = 0; i < binRespWeatherDeatils.getDaily().getData().size(); i++) {

            // get data from daily date
            Datum_ binRespWeatherDeatils_Datum_ = binRespWeatherDeatils
                    .getDaily().getData().get(i);

            // Calculate average values of degress
            Double degreeFharnhit = (binRespWeatherDeatils_Datum_.getApparentTemperatureMax() + binRespWeatherDeatils_Datum_
                    .getApparentTemperatureMin()) / 2;

            // "#.##" keeps at most two decimals and drops trailing zeros, so 70.0 prints as "70"
            // and 70.456 as "70.46"; the unit text from resources is appended.
            String fharnhit = new DecimalFormat("#.##").format(degreeFharnhit)
                    + getResources().getString(R.string.degreeFharnhit);
            // Celsius is derived from the same averaged Fahrenheit value and formatted with the
            // same pattern, so both columns describe the same temperature.
            String celsius = new DecimalFormat("#.##").format(Utils
                    .convertFahrenheit_to_Celsius(degreeFharnhit))
                    + getResources().getString(R.string.degreeCelsius);

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // The time is multiplied by 1000 to get milliseconds; the long literal makes the
            // product a long, so large values are not multiplied in int.
            calendar.setTimeInMillis(binRespWeatherDeatils_Datum_.getTime() * 1000L);
            // "EEEE" gives the full weekday name, such as "Monday", in the default locale. The
            // day is read in the forecast's own time zone, whose midnight the time is.
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
            // The weekday is read in the zone named by the reply's timezone; TimeZone.getTimeZone
            // falls back to GMT for an id it does not recognise.
            formatter.setTimeZone(TimeZone.getTimeZone(binRespWeatherDeatils.getTimezone()));
            // The weekday comes from this day's own time, so each row is labelled by its data and
            // not by its position.
            String day = formatter.format(calendar.getTime());


            // The index picks the row: 0 fills today's row and the large summary, 1 to 6 fill rows
            // two to seven.
            switch (i) {
                case 0:
                    // setting today's data
                    mtxtDegreeBig.setText(celsius);
                    // The summary uses the icon string of the whole daily block, not the one for
                    // today's entry.
                    mtxtWeatherSummary.setText(binRespWeatherDeatils
                            .getDaily().getIcon());
                    mtxtDegFer1.setText(fharnhit);
                    mtxtDegCent1.setText(celsius);

                    // Row one always reads "Today", so the computed weekday name is not used for
                    // index 0.
                    mtxtDay1.setText("Today");
                    // Icon strings are compared ignoring case: "fog", "clear-day", "rain" and
                    // "wind" each have their own drawable, and any other value shows weather_sel.
                    if (binRespWeatherDeatils_Datum_.getIcon().equalsIgnoreCase("fog"))
                        mimgWeather1.setImageResource(R.drawable.weather_2);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("clear-day"))
                        mimgWeather1.setImageResource(R.drawable.weather_1);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("rain"))
                        mimgWeather1.setImageResource(R.drawable.weather_4);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("wind"))
                        mimgWeather1.setImageResource(R.drawable.weather_3);
                    else
                        mimgWeather1.setImageResource(R.drawable.weather_sel);
                    break;
                case 1:
                    // setting tomorrow's data.
                    mtxtDegFer2.setText(fharnhit);
                    mtxtDegCent2.setText(celsius);
                    // Rows two to seven show the weekday name formatted above, for example
                    // "Tuesday" in an English default locale.
                    mtxtDay2.setText(day);
                    // Same icon mapping as row one, applied to row two's image.
                    if (binRespWeatherDeatils_Datum_.getIcon().equalsIgnoreCase(
                            "fog"))
                        mimgWeather2.setImageResource(R.drawable.weather_2);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("clear-day"))
                        mimgWeather2.setImageResource(R.drawable.weather_1);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("rain"))
                        mimgWeather2.setImageResource(R.drawable.weather_4);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("wind"))
                        mimgWeather2.setImageResource(R.drawable.weather_3);
                    else
                        mimgWeather2.setImageResource(R.drawable.weather_sel);
                    break;
                case 2:
                    // setting the following day's data.
                    mtxtDegFer3.setText(fharnhit);
                    mtxtDegCent3.setText(celsius);
                    // Row three takes the weekday name and the same icon mapping.
                    mtxtDay3.setText(day);
                    if (binRespWeatherDeatils_Datum_.getIcon().equalsIgnoreCase(
                            "fog"))
                        mimgWeather3.setImageResource(R.drawable.weather_2);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("clear-day"))
                        mimgWeather3.setImageResource(R.drawable.weather_1);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("rain"))
                        mimgWeather3.setImageResource(R.drawable.weather_4);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("wind"))
                        mimgWeather3.setImageResource(R.drawable.weather_3);
                    else
                        mimgWeather3.setImageResource(R.drawable.weather_sel);
                    break;
                case 3:
                    // setting the following day's data.
                    mtxtDegFer4.setText(fharnhit);
                    mtxtDegCent4.setText(celsius);
                    // Row four follows the same pattern as rows two and three.
                    mtxtDay4.setText(day);
                    if (binRespWeatherDeatils_Datum_.getIcon().equalsIgnoreCase(
                            "fog"))
                        mimgWeather4.setImageResource(R.drawable.weather_2);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("clear-day"))
                        mimgWeather4.setImageResource(R.drawable.weather_1);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("rain"))
                        mimgWeather4.setImageResource(R.drawable.weather_4);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("wind"))
                        mimgWeather4.setImageResource(R.drawable.weather_3);
                    else
                        mimgWeather4.setImageResource(R.drawable.weather_sel);
                    break;
                case 4:
                    // setting the following day's data.
                    mtxtDegFer5.setText(fharnhit);
                    mtxtDegCent5.setText(celsius);
                    // Row five follows the same pattern.
                    mtxtDay5.setText(day);
                    if (binRespWeatherDeatils_Datum_.getIcon().equalsIgnoreCase(
                            "fog"))
                        mimgWeather5.setImageResource(R.drawable.weather_2);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("clear-day"))
                        mimgWeather5.setImageResource(R.drawable.weather_1);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("rain"))
                        mimgWeather5.setImageResource(R.drawable.weather_4);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("wind"))
                        mimgWeather5.setImageResource(R.drawable.weather_3);
                    else
                        mimgWeather5.setImageResource(R.drawable.weather_sel);
                    break;
                case 5:
                    // setting the following day's data.
                    mtxtDegFer6.setText(fharnhit);
                    mtxtDegCent6.setText(celsius);
                    // Row six follows the same pattern.
                    mtxtDay6.setText(day);
                    if (binRespWeatherDeatils_Datum_.getIcon().equalsIgnoreCase(
                            "fog"))
                        mimgWeather6.setImageResource(R.drawable.weather_2);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("clear-day"))
                        mimgWeather6.setImageResource(R.drawable.weather_1);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("rain"))
                        mimgWeather6.setImageResource(R.drawable.weather_4);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("wind"))
                        mimgWeather6.setImageResource(R.drawable.weather_3);
                    else
                        mimgWeather6.setImageResource(R.drawable.weather_sel);
                    break;
                case 6:
                    // setting the following day's data.
                    mtxtDegFer7.setText(fharnhit);
                    mtxtDegCent7.setText(celsius);
                    // Row seven is the last row that is filled.
                    mtxtDay7.setText(day);
                    if (binRespWeatherDeatils_Datum_.getIcon().equalsIgnoreCase(
                            "fog"))
                        mimgWeather7.setImageResource(R.drawable.weather_2);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("clear-day"))
                        mimgWeather7.setImageResource(R.drawable.weather_1);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("rain"))
                        mimgWeather7.setImageResource(R.drawable.weather_4);
                    else if (binRespWeatherDeatils_Datum_.getIcon()
                            .equalsIgnoreCase("wind"))
                        mimgWeather7.setImageResource(R.drawable.weather_3);
                    else
                        mimgWeather7.setImageResource(R.drawable.weather_sel);
                    break;

                // Entries at index 7 and beyond have no row and are skipped, though the loop still
                // computes their temperature strings and day names.
                default:
                    break;
            }
        }

    }
}
