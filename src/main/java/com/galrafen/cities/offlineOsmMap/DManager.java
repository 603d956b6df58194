/*
 * Queues file downloads with the system DownloadManager, each written to the local path given at
 * construction. startDownloading can be called more than once, and each call returns the queued
 * download's id, which the caller can use with DownloadManager to track or remove it.
 */
package com.galrafen.cities.offlineOsmMap;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class DManager {
    Activity mActivity;
    String destLoc, fileName;
    DownloadManager downloadManager;
    DownloadManager.Request request;
    String url_download;

    public DManager(Activity mActivity, String destLoc) {

        this.mActivity = mActivity;
        this.destLoc = destLoc;
        downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long startDownloading(String url_download, String fileName, String title) {
        this.url_download = url_download;
        this.fileName = fileName;


        request = new DownloadManager.Request(Uri.parse(url_download));
        // destLoc becomes a file URI, so it must name the target file itself, and every download
        // from this instance goes to that same path.
        Uri uri = Uri.fromFile(new File(destLoc));
        request.setDestinationUri(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(title);
        request.setDescription("Downloading offline map");
        return downloadManager.enqueue(request);

    }


}
