/*
 * Gson maps a page reply into this object, with the status and the page's data block.
 */
package com.galrafen.single_page_screen.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a CMS page: a status (1 is success) and the page.
 */
public class BinResSinglePageStatus {

    /**
     * Boxed, so a missing status is null; comparing it with == 1 would then throw on unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private BinResSinglePageData result;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BinResSinglePageData getResult() {
        return result;
    }

    public void setResult(BinResSinglePageData result) {
        this.result = result;
    }
}
