/*
 * Lets the user pick a city from a server-provided list and shows that city's current time, date,
 * time zone name, daylight-saving flag and UTC offset. onCreate binds the views and wires the
 * listeners, builds a second REST client for Google, and starts the city download. Tapping the
 * title, or the refresh icon that forwards to it, opens the city chooser once cities exist.
 * Picking a city looks up its coordinates and queries the Google Time Zone API. calcTime turns the
 * returned offsets into display text. listCities, listCitiesArray and mMapListCities are filled
 * together and read together by index and label.
 */
package com.galrafen.timezone;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.galrafen.API.TravelApi;
import com.galrafen.BaseActivity;
import com.galrafen.MyApplicationRestClient;
import com.galrafen.R;
import com.galrafen.timezone.bin.BinTimeZone;
import com.galrafen.utils.Constant;
import com.galrafen.utils.Utils;
import com.galrafen.weatherforecast.bin.BinRespGetCitiesWeatherData;
import com.galrafen.weatherforecast.bin.BinRespGetCitiesWeatherStatus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Activity_TimeZone extends BaseActivity {

    TextView mtxtTitleCitySelect, mtxtTimeBig, mtxtTimeZoneId, mtxtDay, mtxtDateOnly, mtxtValueTimeZone,
    mtxtValueDaylight, mtxtValueDifference;
    String[] listCitiesArray;

    ArrayList<BinRespGetCitiesWeatherData> listCitiesObjects = new ArrayList<>();
    /**
     * Keyed by the "name,country" label built in invokeApiToGetCities. An empty map is how a title
     * tap decides the cities have not loaded yet.
     */
    HashMap<String, LatLng> mMapListCities = new HashMap<>();
    /**
     * Kept in the same order as listCitiesArray, so a dialog index picks the same label in both.
     */
    ArrayList<String> listCities = new ArrayList<>();
    String selectedCity, timeZone, timeZoneId, mToday, mDateTime, mDateOnly, mTimeOnly;
    boolean isDayLightSaving;
    TravelApi travelApiGoogleAPi;

    @Override
    public View getContainerLayout() {
        mViewGroupFrame = getLayoutInflater().inflate(R.layout.activity_timezone, null);
        return mViewGroupFrame;
    }

    @Override
    public int getToolBarLayout() {
        return Constant.TOOL_BAR_SEARCH_MAPS_TITLE;
    }

    @Override
    public Activity getCurrentContext() {
        return Activity_TimeZone.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUiConfig();
        setUiListener();
        travelApiGoogleAPi = MyApplicationRestClient.getAdapterRestClientGoogle(Activity_TimeZone.this);
        invokeApiToGetCities();

    }

    void setUiConfig(){
        mimgMap.setVisibility(View.GONE);
        mimgSearch.setImageResource(R.drawable.refresh_icon);
        mToolBartxtTITLE.setText(getResources().getString(R.string.current_timezone));

        mtxtTitleCitySelect = (TextView)findViewById(R.id.txtTitleCitySelect);
        mtxtTimeBig = (TextView)findViewById(R.id.txtTimeBig);
        mtxtTimeZoneId = (TextView)findViewById(R.id.txtTimeZoneId);

        mtxtDay = (TextView)findViewById(R.id.txtDay);
        mtxtDateOnly = (TextView)findViewById(R.id.txtDateOnly);

        mtxtValueTimeZone = (TextView)findViewById(R.id.txtValueTimeZone);
        mtxtValueDaylight = (TextView)findViewById(R.id.txtValueDaylight);
        mtxtValueDifference = (TextView)findViewById(R.id.txtValueDifference);
    }

    void setUiListener(){
        mtxtTitleCitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCity = mtxtTitleCitySelect.getText().toString().trim();
                // With cities loaded the chooser opens. Otherwise the tap retries the city
                // download, and the user must tap again once it arrives.
                if (mMapListCities != null && mMapListCities.size() > 0)
                    openDialogForCities();
                else invokeApiToGetCities();
            }
        });
        mimgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh icon just replays a title tap, so both paths share one rule.
                mtxtTitleCitySelect.performClick();
            }
        });
    }

    void invokeApiToGetTimeZone(LatLng latlong){
        String latlongStr = latlong.latitude+","+latlong.longitude;
        mProgressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("location", latlongStr);
        // The API takes the instant in whole seconds since the epoch, so milliseconds are divided
        // by 1000. The offsets it returns, including daylight saving, are computed for that
        // instant.
        mMap.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
        mMap.put("key", getResources().getString(R.string.google_timezone_api));

        travelApiGoogleAPi.getCurrentTimeZone(mMap, new Callback<BinTimeZone>() {
            @Override
            public void success(BinTimeZone binTimeZone, Response response) {
                mProgressBar.setVisibility(View.GONE);
                if (binTimeZone.getStatus().equalsIgnoreCase("OK")){
                    // Both offsets arrive in seconds and are added as milliseconds. For example,
                    // rawOffset 3600 plus dstOffset 3600 gives calcTime 7,200,000, which is two
                    // hours ahead of UTC.
                    mDateTime = calcTime(binTimeZone.getDstOffset()*1000+binTimeZone.getRawOffset()*1000);

                    // calcTime joins the day name, the "dd MMM,yyyy" date and the HH:mm:ss time
                    // with "-", then appends the zone offset. Parts 0, 1 and 2 are therefore day,
                    // date and time. Without a "-" the earlier values are kept.
                    if (mDateTime.contains("-")){
                        mToday = mDateTime.split("-")[0];
                        mDateOnly = mDateTime.split("-")[1];
                        mTimeOnly = mDateTime.split("-")[2];
                    }

                    timeZone = binTimeZone.getTimeZoneName();
                    timeZoneId = binTimeZone.getTimeZoneId();

                    // Any nonzero daylight-saving offset counts as daylight saving in effect.
                    if (binTimeZone.getDstOffset() == 0)isDayLightSaving = false;
                    else isDayLightSaving = true;

                    mtxtDay.setText("Today/"+mToday);
                    mtxtDateOnly.setText(mDateOnly);
                    mtxtTimeBig.setText(mTimeOnly);
                    mtxtTimeZoneId.setText(timeZoneId);
                    mtxtValueTimeZone.setText(timeZone);
                    mtxtValueDaylight.setText(isDayLightSaving?"Yes":"No");
                    // Part hours are kept: 19800 s shows "5.5 Hours" for UTC+5:30, 3600 s "1 Hours".
                    mtxtValueDifference.setText(new DecimalFormat("#.##").format(binTimeZone.getRawOffset()/3600.0)+" Hours");

                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                Utils.showSnackBar(mimgMap, error.getMessage());
            }
        });
    }

    /** From UTC to Default TimeZone  */
    private String calcTime(long offset) {
        // Returned empty if the parse below fails.
        String dateTime = "";

        Date dateCurrent = new Date();
        // shifted current time formatted as UTC
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE-dd MMM,yyyy-HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Adding the offset to the current UTC millis and formatting in UTC yields the city's
        // wall-clock text. DateFormat.format accepts the Long as epoch milliseconds.
        String shiftedDateTime = simpleDateFormat.format(dateCurrent.getTime() + offset);
        Log.e("TIMEZONE: UTC ", "Date: " + shiftedDateTime + "\nTIMEZONE = " +
                new SimpleDateFormat("Z").format(new Date()));

        // Parse String to date again
        SimpleDateFormat simpleDateFormatToDefault = new SimpleDateFormat("EEEE-dd MMM,yyyy-HH:mm:ss");
        simpleDateFormatToDefault.setTimeZone(TimeZone.getDefault());
        Date shiftedDate=null;
        try {
            // Parsing the text in the device zone and formatting it in that same zone gives back
            // the same wall-clock text. The appended "Z" is therefore the device's offset for that
            // moment, such as "+0100", not the city's.
            shiftedDate = simpleDateFormatToDefault.parse(shiftedDateTime);
            dateTime = simpleDateFormatToDefault.format(shiftedDate);
            dateTime = dateTime+"-"+new SimpleDateFormat("Z", Locale.getDefault()).format(shiftedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("TIMEZONE: Default ", "Date: " + shiftedDate.toLocaleString() +
                "\nTIMEZONE = " + new SimpleDateFormat("Z").format(shiftedDate)+
                "\nDate: "+dateTime);
        return dateTime;
    }

    void openDialogForCities(){
        Utils.showDialogWithListItem(Activity_TimeZone.this, "Select City:", listCitiesArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes listCities, and that is valid because listCitiesArray was copied
                // from it in the same order.
                selectedCity = listCities.get(which);
                mtxtTitleCitySelect.setText(selectedCity);
                // The time zone request is sent only for a label that has stored coordinates.
                if (mMapListCities.containsKey(selectedCity))invokeApiToGetTimeZone(mMapListCities.get(selectedCity));
            }
        });
    }

    void invokeApiToGetCities(){
        mProgressBar.setVisibility(View.VISIBLE);

        travelApi.getCitiesForWeather(new Callback<BinRespGetCitiesWeatherStatus>() {

            @Override
            public void success(BinRespGetCitiesWeatherStatus binRespGetCitiesWeatherStatus, Response response) {
                mProgressBar.setVisibility(View.GONE);

                if(binRespGetCitiesWeatherStatus.getStatus()==Constant.API_RESPONSE_SUCCESS){
                    // fill the city names and their coordinates

                    listCitiesObjects.clear();
                    listCitiesObjects.addAll(binRespGetCitiesWeatherStatus.getResult());
                    // a second reply (title tapped before the first came) replaces the first
                    listCities.clear();
                    // One label is added per city object, so index i means the same city in
                    // listCities and listCitiesObjects. Two cities with the same name and country
                    // share one map entry, which holds the later coordinates.
                    for (int i=0; i<listCitiesObjects.size(); i++){
                        listCities.add(listCitiesObjects.get(i).getName()+","+listCitiesObjects.get(i).getCountry());
                        mMapListCities.put(listCities.get(i), new LatLng(listCitiesObjects.get(i).getLatitude(), listCitiesObjects.get(i).getLongitude()));
                    }

                    // toArray fills the presized array, and the chooser dialog shows it as its
                    // items.
                    listCitiesArray = new String[listCities.size()];
                    listCitiesArray = listCities.toArray(listCitiesArray);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                Utils.showSnackBar(mtxtDay, error.getMessage());
            }
        });
    }
}
