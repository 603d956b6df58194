/*
 * Declares each HTTP call as an asynchronous Retrofit 1 method. Each one returns void at once and
 * later hands its Callback either the parsed response or a RetrofitError. @Body objects are
 * written by the adapter's converter, while @Query, @Field, @Path and @QueryMap build the URL or
 * form from plain values. Annotation values must be compile-time constants, and concatenating the
 * constant FORECAST_API_KEY into the weather path keeps that rule.
 */
package com.galrafen.API;

import com.galrafen.cities.bin.city.BinReqGetCity;
import com.galrafen.cities.bin.city.BinRespGetCityByIdStatus;
import com.galrafen.cities.bin.city.BinRespGetCityStatus;
import com.galrafen.cities.bin.city_place_category.BinRespGetCityPlaceCategoriesStatus;
import com.galrafen.cities.bin.city_place_details.BinReqSubmitRating;
import com.galrafen.cities.bin.city_place_details.BinRespGetPlaceDetailsStatus;
import com.galrafen.cities.bin.city_place_details.BinRespSubmitRatingStatus;
import com.galrafen.cities.bin.cityplaces.BinReqGetCityPlacesByCityId;
import com.galrafen.cities.bin.cityplaces.BinRespGetCityPlacesByCityIdStatus;
import com.galrafen.cities.bin.syncing.BinRespSyncCity;
import com.galrafen.cities.bin.weather.BinRespWeatherDeatils;
import com.galrafen.invite_firends.bin.BinResInviteFriendStatus;
import com.galrafen.sign_in.bin.BinReqRegisterAuth;
import com.galrafen.sign_in.bin.BinResRegisterAuthStatus;
import com.galrafen.single_page_screen.bin.BinResSinglePageStatus;
import com.galrafen.timezone.bin.BinTimeZone;
import com.galrafen.weatherforecast.bin.BinRespGetCitiesWeatherStatus;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * One interface for the four rest adapters of MyApplicationRestClient: the app's own backend,
 * the forecast.io weather API, the fixer.io currency API and the Google Time Zone API.
 */
public interface TravelApi
{
    // forecast.io secret key, part of the request path
    String FORECAST_API_KEY = "forecast-api-key";

    // ---- App backend ----

    @POST("/api/users/register")
    void getRegisteredUser(@Body BinReqRegisterAuth binReqRegisterAuth, Callback<BinResRegisterAuthStatus> callback);

    /**
     * Uses the same request and response types as registration; only the path differs.
     */
    @POST("/api/users/login")
    void getLoginUser(@Body BinReqRegisterAuth binReqRegisterAuth, Callback<BinResRegisterAuthStatus> callback);

    /**
     * Same body and reply types again, under a third path.
     */
    @POST("/api/users/social-login")
    void getSocialNetworkLoginUser(@Body BinReqRegisterAuth binReqRegisterAuth, Callback<BinResRegisterAuthStatus> callback);

    /**
     * Search text and paging travel in the JSON body, not in the URL.
     */
    @POST("/api/cities")
    void getCityList(@Body BinReqGetCity binReqGetCity, Callback<BinRespGetCityStatus> callback);

    /**
     * Here cityId is a String, while getSyncCityData takes an int. Both end up as the same query
     * text, for example cityId=12.
     */
    @GET("/api/cities/detail")
    void getCityById(@Query("userId") int userId, @Query("cityId") String cityId, Callback<BinRespGetCityByIdStatus> callback);

    @GET("/api/cities/sync")
    void getSyncCityData(@Query("cityId") int cityId, @Query("userId") int userId, @Query("lastSyncDate") String lastSyncDate, Callback<BinRespSyncCity> callback);

    @GET("/api/placecategories")
    void getCityPlaceCategories(Callback<BinRespGetCityPlaceCategoriesStatus> callback);

    @POST("/api/cityplaces")
    void getCityPlacesByCityId(@Body BinReqGetCityPlacesByCityId binReqGetCityPlacesByCityId, Callback<BinRespGetCityPlacesByCityIdStatus> callback);

    /**
     * With userId 5 and cityPlaceId 42 the URL ends ?userId=5&cityPlaceId=42. The user id lets the
     * reply carry per-user data such as isRatedByCurrentUser.
     */
    @GET("/api/cityplaces/detail")
    void getCityPlaceDetailById(@Query("userId") int userId, @Query("cityPlaceId") int cityPlaceId, Callback<BinRespGetPlaceDetailsStatus> callback);

    @POST("/api/cityplaces/rating")
    void getRatingSubmitted(@Body BinReqSubmitRating binReqSubmitRating, Callback<BinRespSubmitRatingStatus> callback);

    @GET("/api/weather/cities")
    void getCitiesForWeather(Callback<BinRespGetCitiesWeatherStatus> callback);

    /**
     * For cmsId 3 the URL ends ?cmsId=3.
     */
    @GET("/api/cms")
    void getSinglePageScreenData(@Query("cmsId") int cmsId, Callback<BinResSinglePageStatus> callback);

    @FormUrlEncoded
    @POST("/api/invitations")
    void getSendAppInvitations(@Field("emailIds") String emailIds, @Field("message") String message, Callback<BinResInviteFriendStatus> callback);

    // ---- forecast.io: latlong is "latitude,longitude", sent with its comma as is ----

    @GET("/forecast/" + FORECAST_API_KEY + "/{latlong}")
    void getWeatherDetails(@Path(value = "latlong", encode = false) String latlong, Callback<BinRespWeatherDeatils> callback);

    // ---- fixer.io: the body is handed over as a String by DynamicJsonConverter ----

    @GET("/latest")
    void getCurrencyConvert(@Query("base") String base, @Query("symbols") String symbols, Callback<String> callback);

    // ---- Google Time Zone API: location, timestamp and key ----

    @GET("/maps/api/timezone/json")
    void getCurrentTimeZone(@QueryMap Map<String, String> params, Callback<BinTimeZone> callback);
}
