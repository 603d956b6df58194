/*
 * Stateless static helpers for screens: a snackbar, a toast, two AlertDialog shapes, an e-mail
 * check, hiding the soft keyboard and a temperature conversion. Each UI helper builds its widget
 * and shows it in the same call, so nothing is kept for the caller to dismiss or reuse.
 */
package com.galrafen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class Utils
{
    public static void showSnackBar(View view, String message)
    {
        // A null message is shown as empty text, so callers can pass a possibly missing server
        // message without checking it first.
        Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Message with a positive and a negative button; both taps go to the listener
     * (which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public static void showTwoOptionFinishDialog(Context context, String message, String positive, String negative, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .show();
    }

    /**
     * List dialog with a title; the picked item's index comes back as "which" to the listener,
     * and the dialog closes.
     */
    public static void showDialogWithListItem(Context context, String title, String[] items, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }

    public static boolean isEmailValid(String email)
    {
        // The null check comes first because Pattern.matcher would throw on null; null and any
        // text the platform's e-mail pattern rejects both give false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideSoftKeyboard(Activity activity)
    {
        // The window token comes from the focused view, so with no focus there is nothing to hide
        // and the call does nothing.
        View view = activity.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static double convertFahrenheit_to_Celsius(double fahrenheit)
    {
        // The arithmetic is done in double, so no precision is lost to integer division: 212 gives
        // 180 * 5 / 9 = 100, and 32 gives 0.
        return (fahrenheit - 32) * 5 / 9;
    }
}
