/*
 * Serves as the application object. On launch it starts crash reporting and the Facebook SDK. It
 * lazily builds four Retrofit REST clients, one per backend (travel, weather, currency, Google
 * maps), all from the same TravelApi interface. Each getter builds its adapter once, stores it in
 * static fields and returns the cached proxy afterward, so all screens share one client per
 * backend for the life of the process.
 */
package com.galrafen;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.galrafen.API.CustomErrorHandler;
import com.galrafen.API.DynamicJsonConverter;
import com.galrafen.API.TravelApi;

import io.fabric.sdk.android.Fabric;

import retrofit.RestAdapter;

public class MyApplicationRestClient extends Application
{
    public static RestAdapter restAdapter;
    public static TravelApi travelApi;
    public static RestAdapter restAdapterWeather;
    public static TravelApi travelApiWeather;
    public static RestAdapter restAdapterCurrencyConverter;
    public static TravelApi travelApiCurrencyConverter;
    public static RestAdapter restAdapterGoogle;
    public static TravelApi travelGoogle;

    /**
     * The context given on the first call goes to the CustomErrorHandler built then; later calls
     * reuse that handler and ignore their own context. The endpoint comes from a system property
     * when one is set, otherwise from the built-in default. FULL logging writes request and
     * response headers and bodies to the log.
     */
    public static TravelApi getAdapterRestClientInstance(Context context)
    {
        // Both are rebuilt when either field is null, since the public static fields can be
        // reassigned from outside.
        if (restAdapter == null || travelApi == null)
        {
            restAdapter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(System.getProperty("galrafen.endpoint.travel", "http://api.travelapp.example:55115"))
                    .setErrorHandler(new CustomErrorHandler(context))
                    .build();
            travelApi = restAdapter.create(TravelApi.class);
        }
        return travelApi;
    }

    public static TravelApi getAdapterRestClientWeatherInstance(Context context)
    {
        if (restAdapterWeather == null || travelApiWeather == null)
        {
            restAdapterWeather = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(System.getProperty("galrafen.endpoint.weather", "https://api.forecast.io"))
                    .setErrorHandler(new CustomErrorHandler(context))
                    .build();
            travelApiWeather = restAdapterWeather.create(TravelApi.class);
        }
        return travelApiWeather;
    }

    public static TravelApi getAdapterRestClientCurrencyConverterInstance(Context context)
    {
        if (restAdapterCurrencyConverter == null || travelApiCurrencyConverter == null)
        {
            // Only the currency client swaps in DynamicJsonConverter for parsing responses; the
            // other three use Retrofit's default converter.
            restAdapterCurrencyConverter = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(System.getProperty("galrafen.endpoint.currency", "http://api.fixer.io"))
                    .setErrorHandler(new CustomErrorHandler(context))
                    .setConverter(new DynamicJsonConverter())
                    .build();
            travelApiCurrencyConverter = restAdapterCurrencyConverter.create(TravelApi.class);
        }
        return travelApiCurrencyConverter;
    }

    public static TravelApi getAdapterRestClientGoogle(Context context)
    {
        if (restAdapterGoogle == null || travelGoogle == null)
        {
            restAdapterGoogle = new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(System.getProperty("galrafen.endpoint.google", "https://maps.googleapis.com"))
                    .setErrorHandler(new CustomErrorHandler(context))
                    .build();
            travelGoogle = restAdapterGoogle.create(TravelApi.class);
        }
        return travelGoogle;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                                                    .disabled(false)
                                                    .build();

        // Crash reporting is registered before the Facebook SDK starts, with the crash core
        // explicitly enabled.
        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
