/*
 * Request body for one page of the city list. Gson writes the user id, the page number and size as
 * strings, and the search text.
 */
package com.galrafen.cities.bin.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of the city list. Page number and size go as strings.
 */
public class BinReqGetCity {

    /**
     * A boxed Integer. Unless the Gson instance serializes nulls, an unset user id is left out of
     * the JSON rather than sent as 0.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * A string here, so the JSON carries "2", not 2.
     */
    @SerializedName("pageNumber")
    @Expose
    private String pageNumber;
    @SerializedName("pageSize")
    @Expose
    private String pageSize;
    @SerializedName("searchText")
    @Expose
    private String searchText;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
