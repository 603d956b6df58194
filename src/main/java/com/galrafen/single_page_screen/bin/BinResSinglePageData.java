/*
 * Maps a CMS page's "result" block, which carries one HTML string.
 */
package com.galrafen.single_page_screen.bin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A CMS page's content as HTML.
 */
public class BinResSinglePageData {

    @SerializedName("html")
    @Expose
    private String html;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
