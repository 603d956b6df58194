package com.galrafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** What a screen shows that several tests read. */
public class Screens
{
    /** Taps the drawer item at this position and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseActivity> T tapDrawerItem(BaseActivity from, int position)
    {
        from.listMenu.performItemClick(null, position, position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<T>) shadowOf(intent).getIntentClass(), intent).setup().get();
    }

    /** Text of the newest Snackbar in the activity's window, or null when none is shown. */
    public static String snackbar(Activity activity)
    {
        TextView found = find(activity.getWindow().getDecorView(), null);
        return found == null ? null : found.getText().toString();
    }

    private static TextView find(View view, TextView found)
    {
        if (view.getId() == android.support.design.R.id.snackbar_text)
        {
            found = (TextView) view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                found = find(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
