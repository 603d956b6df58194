/*
 * Turns time spans into short text labels. DateDifference says how long ago an epoch-millisecond
 * time was, using the largest unit that fits up to a 360-day year and a formatted date beyond
 * that. getLeftDeliveryTime takes a deadline in hours from getMillisFromHours, subtracts the time
 * elapsed since a request string as measured by getTimePassedAsOfOrderRequest, and renders what
 * remains. The unit suffixes are singular and start with a space, so they are appended directly to
 * a number.
 */
package com.galrafen.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeAgo {

    public static  final String secAgo=" sec";
    public static  final String minAgo=" min";
    public static  final String hoursAgo=" hour";
    public static  final String daysAgo=" day";
    public static  final String weekAgo=" week";
    public static  final String monthAgo=" month";


    // second is in millis; the other units are in seconds
    static int second = 1000;
    /**
     * With minute at 60, hour is 3600, day 86400, week 604800, month 2592000 (30 days) and year
     * 31104000 (360 days) seconds.
     */
    static int minute = 60;
    static int hour = 60 * minute;
    static int day = 24 * hour;
    static int week = 7 * day;
    static int month = 30 * day;
    static int year = month * 12;

    static long secondsInMilli = 1000;
    static long minutesInMilli = secondsInMilli * 60;
    static long hoursInMilli = minutesInMilli * 60;
    static long daysInMilli = hoursInMilli * 24;


    /*** @param fromDate
     * :  date which is calculated
     *  and the return the date as time from date from current date.
     */
    @SuppressLint("SimpleDateFormat")
    public static String DateDifference(long fromDate) {
        //milliseconds
        long diff = System.currentTimeMillis() - fromDate;


        String difference="";
        // The absolute value makes future times read the same as past ones; e.g. a diff of
        // 7,500,000 ms gives 7500 s.
        int diffInSec=Math.abs((int)(diff / second));


        // Each branch divides by the next larger unit to test whether the span fits; 7500 s passes
        // neither the minute nor the hour test, then 7500/86400 is 0, so the result is 7500/3600,
        // "2 hour".
        if (diffInSec < minute)
        {

            difference=diffInSec+secAgo;

        } else if (diffInSec /hour < 1) {

            difference=(diffInSec /minute)+minAgo;
        }
        else if (diffInSec /day < 1)
        {

            difference=(diffInSec /hour) + hoursAgo;
        }
        else if (diffInSec /week < 1)
        {

            difference=(diffInSec /day)+daysAgo;
        }
        else if (diffInSec /month < 1)
        {

            difference=(diffInSec /week)+weekAgo;
        }
        else if (diffInSec /year < 1)
        {

            difference=(diffInSec /month)+monthAgo;
        }
        else {
            // Spans of a 360-day year or more show the original time in the default time zone
            // instead.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(fromDate);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat format_before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            difference = format_before.format(c.getTime());
        }

        Log.d("time difference is: ",""+difference);
        return difference;
    }


    /**
     * Returns milliseconds since requestDT, read as "MM-dd-yyyy HH:mm:ss" in the default time
     * zone. A null, empty or unparsable string leaves mmdate at 0, so the result is the current
     * epoch time.
     */
    public static long getTimePassedAsOfOrderRequest(String requestDT)
    {
        //milliseconds
        long ms2 = System.currentTimeMillis();

        long mmdate=0;

        if(requestDT !=null && !TextUtils.isEmpty(requestDT))
        {
            final SimpleDateFormat format_before = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

            Date time=null;

            try {
                time = format_before.parse(requestDT);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (time != null) mmdate=time.getTime();
        }

        return ms2-mmdate;


    }




    public static String getLeftDeliveryTime(int deadLineTimeHours,String rqstTime)
    {
        //milliseconds

        long different = getMillisFromHours(deadLineTimeHours)-getTimePassedAsOfOrderRequest(rqstTime);


        // Splits the remaining milliseconds by successive division and remainder; e.g. a 48-hour
        // deadline with 30 h 15 min elapsed leaves 17 h 45 min, giving 0 days, 17 hours and 45
        // minutes.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;


        String timeLeft ="";

        // Branches run from the largest unit down: 30 h left shows only "1 day", while 17 h 45 min
        // shows "17 hour 45 min". Past the deadline the remainder is negative, and Java's
        // remainder keeps that sign, so no branch matches and the result is "0 sec".
        if((int)elapsedDays>=1)
        {
            timeLeft =elapsedDays +daysAgo ;

        }
        else if((int)elapsedHours<24 && (int)elapsedHours>=1)
        {

            timeLeft =(int)elapsedHours+ hoursAgo+" "+elapsedMinutes+minAgo;


        }
        else if((int)elapsedMinutes>=1 && (int)elapsedMinutes<60)
        {

            timeLeft =(int) elapsedMinutes+minAgo;

        }
        else if ((int)elapsedSeconds<60 && (int)elapsedSeconds>0 )
        {

            timeLeft =(int) elapsedSeconds + secAgo;
        }
        else
        {

            timeLeft="0"+ secAgo;


        }
        return timeLeft;

    }

    /***@param hours
     * get the time in millis
     * @return millis
     */
    public static long getMillisFromHours(int hours)
    {

        // The product is computed in int before widening, so it fits only up to 596 hours, which
        // is 2,145,600,000 ms.
        return hours * 60 * 60 * 1000;
    }

}
