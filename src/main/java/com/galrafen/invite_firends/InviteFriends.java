/*
 * Lets the user send app invitations from a form of email ids and a message, shown under a visible
 * toolbar title. Both fields are trimmed and must be non-empty before the request goes out through
 * the inherited travelApi. The inherited progress bar stays visible while the request is pending,
 * and either callback hides it again. The snackbar then shows the server's message or the Retrofit
 * error text.
 */
package com.galrafen.invite_firends;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrafen.BaseActivity;
import com.galrafen.R;
import com.galrafen.invite_firends.bin.BinResInviteFriendStatus;
import com.galrafen.utils.Constant;
import com.galrafen.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteFriends extends BaseActivity {

    EditText medtmailIds, medtMsg;
    TextView mtxtSend;

    @Override
    public View getContainerLayout() {
        mViewGroupFrame = getLayoutInflater().inflate(R.layout.invite_friends, null);
        return mViewGroupFrame;
    }

    @Override
    public int getToolBarLayout() {
        return Constant.TOOL_BAR_FREE_STYLE;
    }

    @Override
    public Activity getCurrentContext() {
        return InviteFriends.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The free-style toolbar title is hidden unless made visible here, and then it is given
        // the invite screen's title.
        mToolBartxtTITLE.setVisibility(View.VISIBLE);
        mToolBartxtTITLE.setText(getResources().getString(R.string.title_invite_friends));

        medtmailIds = (EditText) findViewById(R.id.edtEmailIds);
        medtMsg = (EditText) findViewById(R.id.edtMsg);
        mtxtSend = (TextView) findViewById(R.id.txtSend);

        mtxtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty. The email
                // is checked before the message, so only the first missing field is reported.
                String emailIds = medtmailIds.getText().toString().trim();
                String msg = medtMsg.getText().toString().trim();
                if (TextUtils.isEmpty(emailIds)) {
                    Utils.showSnackBar(mtxtSend, "Email is mandatory.");
                } else if (TextUtils.isEmpty(msg)) {
                    Utils.showSnackBar(mtxtSend, "Message is mandatory");
                } else {
                    invokeApiToSendInvite(emailIds, msg);
                }
            }
        });

    }

    /**
     * Sends the email ids as one string exactly as typed, with no splitting or address check here.
     * The call is asynchronous: it returns at once, and exactly one of the two callbacks later
     * hides the progress bar.
     */
    void invokeApiToSendInvite(String emailIds, String msg) {
        mProgressBar.setVisibility(View.VISIBLE);
        travelApi.getSendAppInvitations(emailIds, msg, new Callback<BinResInviteFriendStatus>() {
            @Override
            public void success(BinResInviteFriendStatus binResInviteFriendStatus, Response response) {
                mProgressBar.setVisibility(View.GONE);
                // The server's message is shown whatever the status.
                Utils.showSnackBar(mtxtSend, binResInviteFriendStatus.getMesssage());
                // Only a status equal to API_RESPONSE_SUCCESS clears the email field. The message
                // is kept, and a failed send keeps all input so the user can try again.
                if (binResInviteFriendStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                    medtmailIds.setText("");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                Utils.showSnackBar(mtxtSend, error.getMessage());

            }
        });
    }


}
