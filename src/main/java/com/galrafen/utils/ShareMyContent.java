/*
 * Builds an ACTION_SEND intent of type text/plain that carries the given text and starts it as a
 * chooser titled "Share via" from the activity passed to the constructor.
 */
package com.galrafen.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares plain text through the system chooser.
 */
public class ShareMyContent
{
    Activity activity;

    public ShareMyContent(Activity activity)
    {
        this.activity = activity;
    }

    public void sharePostCreateChooser(String text)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
