/*
 * Plain holder that Gson fills from the place-detail response. Each field maps to the JSON key
 * given in its @SerializedName, so a Java field can be renamed as long as the annotation string
 * still matches the server key. Prices, days, time and contact data stay as text, so no numeric
 * parsing happens here. The two lists start empty and are handed out as live references.
 */
package com.galrafen.cities.bin.city_place_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Details of one city place, from the server or from the local database.
 */
public class BinRespGetPlaceDetailsData {

    /**
     * Boxed, so a missing placeId is null.
     */
    @SerializedName("placeId")
    @Expose
    private Integer placeId;
    @SerializedName("placeName")
    @Expose
    private String placeName;
    @SerializedName("placeType")
    @Expose
    private String placeType;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * A primitive double, so an absent coordinate reads as 0.0, the same as a real zero.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("days")
    @Expose
    private String days;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("priceRange")
    @Expose
    private String priceRange;
    @SerializedName("adultTicketPrice")
    @Expose
    private String adultTicketPrice;
    /**
     * The JSON key has a lower-case p, unlike adultTicketPrice and seniorTicketPrice, and the
     * annotation must match it exactly.
     */
    @SerializedName("childrenTicketprice")
    @Expose
    private String childrenTicketprice;
    @SerializedName("seniorTicketPrice")
    @Expose
    private String seniorTicketPrice;
    @SerializedName("introduction")
    @Expose
    private String introduction;
    @SerializedName("contactInfo")
    @Expose
    private String contactInfo;
    @SerializedName("website")
    @Expose
    private String website;
    /**
     * False when the key is missing. Its setter is setIsRatedByCurrentUser.
     */
    @SerializedName("isRatedByCurrentUser")
    @Expose
    private boolean isRatedByCurrentUser;
    /**
     * A missing key keeps the list empty; a JSON null sets it to null.
     */
    @SerializedName("images")
    @Expose
    private ArrayList<String> images = new ArrayList<>();
    /**
     * PhraseList is Parcelable, so this list can be put into a Bundle with putParcelableArrayList.
     */
    @SerializedName("phraseList")
    @Expose
    private ArrayList<PhraseList> phraseList = new ArrayList<>();

    public Integer getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getAdultTicketPrice() {
        return adultTicketPrice;
    }

    public void setAdultTicketPrice(String adultTicketPrice) {
        this.adultTicketPrice = adultTicketPrice;
    }

    public String getChildrenTicketprice() {
        return childrenTicketprice;
    }

    public void setChildrenTicketprice(String childrenTicketprice) {
        this.childrenTicketprice = childrenTicketprice;
    }

    public String getSeniorTicketPrice() {
        return seniorTicketPrice;
    }

    public void setSeniorTicketPrice(String seniorTicketPrice) {
        this.seniorTicketPrice = seniorTicketPrice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean isRatedByCurrentUser() {
        return isRatedByCurrentUser;
    }

    public void setIsRatedByCurrentUser(boolean isRatedByCurrentUser) {
        this.isRatedByCurrentUser = isRatedByCurrentUser;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Returns the held list itself, so a caller's changes show up in this object.
     */
    public ArrayList<PhraseList> getPhraseList() {
        return phraseList;
    }

    public void setPhraseList(ArrayList<PhraseList> phraseList) {
        this.phraseList = phraseList;
    }
}
