/*
 * Shows one content page in a text view, picked by a menu position passed in the launching
 * intent's extras. onCreate maps that position to a toolbar title and a CMS id.
 * invokeApiToGetPageContent then asks travelApi for that page and renders the returned HTML. The
 * progress bar is shown while the request runs and hidden on either outcome.
 */
package com.galrafen.single_page_screen;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galrafen.BaseActivity;
import com.galrafen.R;
import com.galrafen.single_page_screen.bin.BinResSinglePageStatus;
import com.galrafen.utils.Constant;
import com.galrafen.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SinglePageScreen extends BaseActivity {

    TextView mtxtSinglePage;
    int indexPosition;
    /**
     * Stays 0, with title left null, when the intent has no position extra or the position matches
     * none of the three menu cases. The request is still sent with that id.
     */
    int CMS_id;
    String title;

    @Override
    public View getContainerLayout() {
        mViewGroupFrame = getLayoutInflater().inflate(R.layout.single_page_webview, null);
        return mViewGroupFrame;
    }

    @Override
    public int getToolBarLayout() {
        return Constant.TOOL_BAR_FREE_STYLE;
    }

    @Override
    public Activity getCurrentContext() {
        return SinglePageScreen.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mtxtSinglePage = (TextView) findViewById(R.id.txtSinglePage);

        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(Constant.INTENT_KEY_MENU_POSITION)){
            indexPosition = getIntent().getExtras().getInt(Constant.INTENT_KEY_MENU_POSITION);
            switch (indexPosition){
                case Constant.MENU_TERMS_CONDITIONS:
                    title = "Terms and Conditions";
                    CMS_id = Constant.CMS_TermsAndConditions;
                    break;
                case Constant.MENU_PRIVACY_POLICY:
                    title = "Privacy Policy";
                    CMS_id = Constant.CMS_PrivacyPolicy;
                    break;
                case Constant.MENU_ABOUT_US:
                    title = "About Us";
                    CMS_id = Constant.CMS_AboutUs;
                    break;
            }
        }

        // The title is set from the switch result before the request starts, so the toolbar names
        // the page while its content loads.
        mToolBartxtTITLE.setVisibility(View.VISIBLE);
        mToolBartxtTITLE.setText(title);
        invokeApiToGetPageContent();
    }

    void invokeApiToGetPageContent(){
        mProgressBar.setVisibility(View.VISIBLE);

        travelApi.getSinglePageScreenData(CMS_id, new Callback<BinResSinglePageStatus>() {
            @Override
            public void success(BinResSinglePageStatus binResSinglePageStatus, Response response) {
                mProgressBar.setVisibility(View.GONE);
                // Text is replaced only on a success status. Any other status just hides the
                // progress bar and leaves the view as it was. Html.fromHtml turns the page markup
                // into styled text.
                if (binResSinglePageStatus.getStatus()==Constant.API_RESPONSE_SUCCESS){
                    mtxtSinglePage.setText(Html.fromHtml(binResSinglePageStatus.getResult().getHtml()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                // Network and conversion errors show as a snackbar anchored to the page text.
                Utils.showSnackBar(mtxtSinglePage, error.getMessage());
            }
        });
    }
}
