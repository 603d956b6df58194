/*
 * Gson-mapped holder for one city's full details: purchase flag, id, coordinates, names, several
 * text sections, a map zip file name and five lists of photo names. Each field is filled from the
 * JSON key in its @SerializedName, which must match the server's key exactly, so the spellings
 * "foodandddrink", "MustseePhotos", "OverviewPhotos" and "FoodAndDrinkPhotos" are part of the
 * contract and cannot be tidied. The getters and setters only read and write the fields, with no
 * checks or copies.
 */
package com.galrafen.cities.bin.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class BinRespGetCityByIdData {

    /**
     * Being primitive, this reads false when the key is absent from the JSON.
     */
    @SerializedName("isPurchased")
    @Expose
    private boolean isPurchased;

    /**
     * Unlike the primitive fields, this stays null when the key is absent, so unboxing it into an
     * int would throw.
     */
    @SerializedName("cityId")
    @Expose
    private Integer cityId;
    /**
     * Latitude and longitude default to 0.0 when absent, which cannot be told apart from a real
     * coordinate of 0.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("overview")
    @Expose
    private String overview;
    @SerializedName("mustsee")
    @Expose
    private String mustsee;
    /**
     * The triple "d" in this key must match the JSON as sent, or the field stays null.
     */
    @SerializedName("foodandddrink")
    @Expose
    private String foodandddrink;
    @SerializedName("festivalText")
    @Expose
    private String festivalText;
    /**
     * Only the file name is held here; the code that fetches or unpacks the file lies elsewhere.
     */
    @SerializedName("mapZipFilename")
    @Expose
    private String mapZipFilename;
    /**
     * Each photo list starts empty, so a response that omits the key still gives an empty list
     * instead of null.
     */
    @SerializedName("cityPhotos")
    @Expose
    private ArrayList<String> cityPhotos = new ArrayList<String>();
    /**
     * Keys are case-sensitive, so this capitalized key does not match "mustseePhotos".
     */
    @SerializedName("MustseePhotos")
    @Expose
    private ArrayList<String> MustseePhotos = new ArrayList<String>();
    @SerializedName("cityFestivalPhotos")
    @Expose
    private ArrayList<String> cityFestivalPhotos = new ArrayList<String>();
    @SerializedName("OverviewPhotos")
    @Expose
    private ArrayList<String> OverviewPhotos = new ArrayList<String>();
    @SerializedName("FoodAndDrinkPhotos")
    @Expose
    private ArrayList<String> FoodAndDrinkPhotos = new ArrayList<String>();


    /**
     * @return The isPurchased
     */
    public boolean isPurchased() {
        return isPurchased;
    }

    /**
     * @param isPurchased The isPurchased
     */
    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }


    /**
     * @return The latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude The latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return The longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude The longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    /**
     * @return The cityId
     */
    public Integer getCityId() {
        return cityId;
    }

    /**
     * @param cityId The cityId
     */
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @param country The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return The region
     */
    public String getRegion() {
        return region;
    }

    /**
     * @param region The region
     */
    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * @return The overview
     */
    public String getOverview() {
        return overview;
    }

    /**
     * @param overview The overview
     */
    public void setOverview(String overview) {
        this.overview = overview;
    }

    /**
     * @return The mustsee
     */
    public String getMustsee() {
        return mustsee;
    }

    /**
     * @param mustsee The mustsee
     */
    public void setMustsee(String mustsee) {
        this.mustsee = mustsee;
    }

    /**
     * @return The foodandddrink
     */
    public String getFoodandddrink() {
        return foodandddrink;
    }

    /**
     * @param foodandddrink The foodandddrink
     */
    public void setFoodandddrink(String foodandddrink) {
        this.foodandddrink = foodandddrink;
    }

    /**
     * @return The festivalText
     */
    public String getFestivalText() {
        return festivalText;
    }

    /**
     * @param festivalText The festivalText
     */
    public void setFestivalText(String festivalText) {
        this.festivalText = festivalText;
    }

    /**
     * @return The mapZipFilename
     */
    public String getMapZipFilename() {
        return mapZipFilename;
    }

    /**
     * @param mapZipFilename The mapZipFilename
     */
    public void setMapZipFilename(String mapZipFilename) {
        this.mapZipFilename = mapZipFilename;
    }

    /**
     * Returns the list itself, so a caller that adds or removes names changes this object.
     */
    public ArrayList<String> getCityPhotos() {
        return cityPhotos;
    }

    /**
     * Stores the given list by reference, and null is accepted, which replaces the empty default.
     */
    public void setCityPhotos(ArrayList<String> cityPhotos) {
        this.cityPhotos = cityPhotos;
    }

    public ArrayList<String> getMustseePhotos() {
        return MustseePhotos;
    }

    public void setMustseePhotos(ArrayList<String> MustseePhotos) {
        this.MustseePhotos = MustseePhotos;
    }

    public ArrayList<String> getCityFestivalPhotos() {
        return cityFestivalPhotos;
    }

    public void setCityFestivalPhotos(ArrayList<String> cityFestivalPhotos) {
        this.cityFestivalPhotos = cityFestivalPhotos;
    }

    public ArrayList<String> getOverviewPhotos() {
        return OverviewPhotos;
    }

    public void setOverviewPhotos(ArrayList<String> OverviewPhotos) {
        this.OverviewPhotos = OverviewPhotos;
    }

    public ArrayList<String> getFoodAndDrinkPhotos() {
        return FoodAndDrinkPhotos;
    }

    public void setFoodAndDrinkPhotos(ArrayList<String> FoodAndDrinkPhotos) {
        this.FoodAndDrinkPhotos = FoodAndDrinkPhotos;
    }
}
