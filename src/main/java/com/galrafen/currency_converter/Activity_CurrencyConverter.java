/*
 * A screen where the user picks two currencies from a dialog list, types an amount and converts it
 * through a REST call. The reply is a JSON object of rates, and the rate times the amount is
 * written into the second field. The click handlers share the fields mFrom, mTo, mFromValue and
 * mToValue, refilling them from the views on each click. onCreate must build the API client and
 * find the views before it attaches the listeners.
 */
package com.galrafen.currency_converter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrafen.API.TravelApi;
import com.galrafen.BaseActivity;
import com.galrafen.R;
import com.galrafen.utils.Constant;
import com.galrafen.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Activity_CurrencyConverter extends BaseActivity {
    EditText medtCurrencyFrom, medtCurrencyTo;
    TextView mtxtCurrencyFrom, mtxtCurrencyTo, mtxtConvert, mtxtSwap;

    public TravelApi travelApiCurrencyConverter;
    /**
     * Snapshots of the two currency labels and two amount fields, rewritten by both the Convert
     * and Swap handlers before they are used.
     */
    String mFrom, mTo, mFromValue, mToValue;
    double convertedValue;

    @Override
    public View getContainerLayout() {
        mViewGroupFrame = getLayoutInflater().inflate(R.layout.activity_currency_converter, null);
        return mViewGroupFrame;
    }

    @Override
    public int getToolBarLayout() {
        return Constant.TOOL_BAR_SEARCH_MAPS_TITLE;
    }

    @Override
    public Activity getCurrentContext() {
        return Activity_CurrencyConverter.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built before the listeners exist, so the Convert handler never sees it
        // unset.
        travelApiCurrencyConverter = myApplicationRestClient.getAdapterRestClientCurrencyConverterInstance(Activity_CurrencyConverter.this);
        setUiConfig();
        // Must follow setUiConfig, because it attaches listeners to the views that setUiConfig
        // looks up.
        setUiListner();
    }

    void setUiConfig() {
        mimgMap.setVisibility(View.GONE);
        mimgSearch.setVisibility(View.GONE);

        mToolBartxtTITLE.setText(getResources().getString(R.string.menu_currency_converter));
        mtxtCurrencyFrom = (TextView) findViewById(R.id.txtCurrencyFrom);
        mtxtCurrencyTo = (TextView) findViewById(R.id.txtCurrencyTo);
        mtxtConvert = (TextView) findViewById(R.id.txtConvert);
        mtxtSwap = (TextView) findViewById(R.id.txtSwap);

        medtCurrencyFrom = (EditText) findViewById(R.id.edtCurrencyFrom);
        medtCurrencyTo = (EditText) findViewById(R.id.edtCurrencyTo);
    }

    void setUiListner() {
        mtxtConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels hold display names, which are turned into API codes through
                // Constant.getArrayCurrencyMap only when the request is made.
                mFrom = mtxtCurrencyFrom.getText().toString().trim();
                mTo = mtxtCurrencyTo.getText().toString().trim();
                mFromValue = medtCurrencyFrom.getText().toString().trim();
                mToValue = medtCurrencyTo.getText().toString().trim();

                // Needs both currencies picked, different from each other ignoring case, and a
                // non-empty amount; otherwise the click does nothing and shows no message, e.g.
                // USD to USD is ignored.
                if (!TextUtils.isEmpty(mFrom) && !TextUtils.isEmpty(mTo) && !mFrom.equalsIgnoreCase(mTo) && !TextUtils.isEmpty(mFromValue)) {
                    invokeApiToConvertCurrency(Constant.getArrayCurrencyMap().get(mFrom), Constant.getArrayCurrencyMap().get(mTo), mFromValue);
                }
            }
        });

        mtxtSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFrom = mtxtCurrencyFrom.getText().toString().trim();
                mTo = mtxtCurrencyTo.getText().toString().trim();
                mFromValue = medtCurrencyFrom.getText().toString().trim();
                mToValue = medtCurrencyTo.getText().toString().trim();
                // Unlike Convert, no amount is required; the old result becomes the new amount and
                // the result field is cleared so no figure for the old direction stays shown.
                if (!TextUtils.isEmpty(mFrom) && !TextUtils.isEmpty(mTo) && !mFrom.equalsIgnoreCase(mTo)) {
                    mtxtCurrencyFrom.setText(mTo);
                    mtxtCurrencyTo.setText(mFrom);
                    medtCurrencyFrom.setText(mToValue);
                    medtCurrencyTo.setText("");
                }
            }
        });

        mtxtCurrencyFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCountryCurrency(v);
            }
        });

        mtxtCurrencyTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCountryCurrency(v);
            }
        });
    }

    /**
     * One dialog serves both labels: the clicked view is passed in, and the chosen index writes
     * that entry of Constant.arrayCurrency onto it.
     */
    void openCountryCurrency(final View view) {
        Utils.showDialogWithListItem(Activity_CurrencyConverter.this, "Select Currency: ", Constant.arrayCurrency, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView) view).setText(Constant.arrayCurrency[which]);
            }
        });
    }


    void invokeApiToConvertCurrency(final String from, final String to, final String mFromValue) {
        // Stays visible until success or failure hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        travelApiCurrencyConverter.getCurrencyConvert(from, to, new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                mProgressBar.setVisibility(View.GONE);
                Log.e("RESP>>", s);
                if (s != null && !TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("rates")) {
                            JSONObject jsonObjectRates = jsonObject.getJSONObject("rates");
                            // The rates are keyed by the mapped code passed as to, not by the
                            // label text.
                            if (jsonObjectRates.has(to)) {
                                convertedValue = jsonObjectRates.getDouble(to);
                                // E.g. rates {"EUR":0.9} and amount "10" give 9.0; the text comes
                                // from Double.toString, so large results such as 1.0E7 appear in
                                // exponent form.
                                convertedValue = convertedValue * Double.parseDouble(mFromValue);
                                medtCurrencyTo.setText(convertedValue + "");
                            } else {
                                // A missing rate, missing rates object or empty reply all leave
                                // the result field empty instead of stale.
                                medtCurrencyTo.setText("");
                            }
                        } else {
                            medtCurrencyTo.setText("");
                        }
                    } catch (JSONException | NumberFormatException e) {
                        // a reply that can't be read, or an amount that is no number
                        e.printStackTrace();
                        medtCurrencyTo.setText("");
                    }
                } else {
                    medtCurrencyTo.setText("");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                // Retrofit's error message is shown in a snackbar anchored on the Convert button.
                Utils.showSnackBar(mtxtConvert, error.getMessage());
            }
        });
    }


}
