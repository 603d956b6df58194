/*
 * Gson writes this request for one page of a city's places: category filter, sort key, search
 * text, paging and a point. Boxed fields left null are omitted unless the Gson instance serializes
 * nulls. The two doubles are always written, as 0.0 when unset.
 */
package com.galrafen.cities.bin.cityplaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of a city's places. placeCategoryId 0 means every category.
 */
public class BinReqGetCityPlacesByCityId {

    /**
     * Boxed; left out of the JSON if never set.
     */
    @SerializedName("cityId")
    @Expose
    private Integer cityId;
    @SerializedName("placeCategoryId")
    @Expose
    private Integer placeCategoryId;
    @SerializedName("sortBy")
    @Expose
    private String sortBy;
    @SerializedName("searchText")
    @Expose
    private String searchText;
    /**
     * Sent as a JSON number, such as 2, whereas BinReqGetCity sends its paging as the string "2".
     */
    @SerializedName("pageNumber")
    @Expose
    private Integer pageNumber;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    // Primitives: 0 means no device location (sent only for the Nearby sort).
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getPlaceCategoryId() {
        return placeCategoryId;
    }

    public void setPlaceCategoryId(Integer placeCategoryId) {
        this.placeCategoryId = placeCategoryId;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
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
}
