/*
 * Signs a user in one of three ways: email and password login, registration, or Facebook login. On
 * success it stores the returned result in Preference and finishes, so control goes back to the
 * screen that opened it. The login and register forms are two panels of one card: setUiConfig
 * starts with the login panel, and flipCard swaps the panels with FlipAnimation, which the back
 * key also triggers while the register panel is showing. Each path builds a BinReqRegisterAuth,
 * shows the progress bar and calls one TravelApi method, and all three share the same success and
 * failure handling.
 */
package com.galrafen.sign_in;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.galrafen.API.TravelApi;
import com.galrafen.MyApplicationRestClient;
import com.galrafen.R;
import com.galrafen.sign_in.bin.BinFbRes;
import com.galrafen.sign_in.bin.BinReqRegisterAuth;
import com.galrafen.sign_in.bin.BinResRegisterAuthStatus;
import com.galrafen.utils.Constant;
import com.galrafen.utils.FlipAnimation;
import com.galrafen.utils.Preference;
import com.galrafen.utils.Utils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignIn_Register extends AppCompatActivity {

    /**
     * cardFace is the login panel and cardBack the register panel; flipCard reads cardFace's
     * visibility to pick the direction of the flip.
     */
    View cardFace;
    View cardBack;
    View mRootLayout;
    /**
     * Created lazily on the first flip and reused for every later flip.
     */
    FlipAnimation flipAnimation;
    Preference preference;

    // Log in Views Declaration
    LoginButton fbLoginButton;

    LinearLayout mllLogin;
    LinearLayout mllRegister;
    TextView mtxt_login;
    TextView mtxtRegisterHere;
    TextView mtxtRegisterbtn;
    TextView mtxtTitleloginRegister;
    /**
     * Created in registerFbLoginCallBack and used by onActivityResult, so it must exist before any
     * activity result arrives.
     */
    CallbackManager callbackManager;
    // Register Views Declaration
    EditText medtNameRegister;
    EditText medtEmailRegister;
    EditText medtPasswordRegister;
    EditText medtPasswordRegisterConfirm;
    // Log In Views Declaration
    EditText medtEmail;
    EditText medtPassword;
    // Params
    String fbId;
    /**
     * Form values live in fields and are overwritten by each login or register attempt.
     */
    String email;
    String name;
    String password;
    String confirmpassword;
    public ProgressBar mProgressBar;

    // apis calling part
    public TravelApi travelApi;
    public MyApplicationRestClient myApplicationRestClient;
    /**
     * Created in onCreate on the main thread; each success callback posts startNextActivity
     * through it.
     */
    Handler handler;

    LinearLayout.LayoutParams layoutParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        handler = new Handler();

        // making instance of different classes
        myApplicationRestClient = (MyApplicationRestClient) getApplication();
        // The application object is cast to MyApplicationRestClient, so the app's application
        // class must be that type. The API client comes from its static factory.
        travelApi = MyApplicationRestClient.getAdapterRestClientInstance(this);
        preference = new Preference(SignIn_Register.this);
        // travelApi, preference and handler are set before the views and listeners, because the
        // callbacks wired there use them.
        setUiConfig();
        setUiListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Facebook app-event logging is turned on in onResume and off in onPause, so the two calls
        // stay paired across the time the activity is in the foreground.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the Facebook CallbackManager, which passes the login button's
        // result on to the callback registered in registerFbLoginCallBack.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    void registerFbLoginCallBack() {
        // This manager must be the same instance used in onActivityResult, or the login result
        // never reaches the callback below.
        callbackManager = CallbackManager.Factory.create();
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After a login succeeds, a Graph "me" request with the current access token asks
                // for id, name and email. Its callback passes the response to
                // invokeApiSocialNetworkUser.
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                invokeApiSocialNetworkUser(response);
                                Log.e("FB user Details: ", response.getRawResponse());
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                // Returns immediately; onCompleted runs later, when the Graph response arrives.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and error only show a snackbar, and the user stays on the form.
                Utils.showSnackBar(mRootLayout, "Something went wrong.");
            }

            @Override
            public void onError(FacebookException error) {
                Utils.showSnackBar(mRootLayout, error.getMessage());
            }
        });
    }

    void setUiConfig() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
        mRootLayout = findViewById(R.id.rootlayout);
        mllLogin = (LinearLayout) findViewById(R.id.llLogin);
        mllRegister = (LinearLayout) findViewById(R.id.llRegister);

        cardFace = mllLogin;
        cardBack = mllRegister;

        fbLoginButton = (LoginButton) findViewById(R.id.login_button);

        // Sizes the login button to the pixel size of login_btn_bg as decoded for this screen's
        // density, so the button matches that image.
        Bitmap backg = BitmapFactory.decodeResource(getResources(), R.drawable.login_btn_bg);
        fbLoginButton.getLayoutParams().height = backg.getHeight();
        fbLoginButton.getLayoutParams().width = backg.getWidth();

        mtxt_login = (TextView) findViewById(R.id.txt_login);
        mtxtRegisterHere = (TextView) findViewById(R.id.txtRegisterHere);
        mtxtRegisterbtn = (TextView) findViewById(R.id.txtRegisterbtn);
        mtxtTitleloginRegister = (TextView) findViewById(R.id.txtTitleloginRegister);

        medtNameRegister = (EditText) findViewById(R.id.edtNameRegister);
        medtEmailRegister = (EditText) findViewById(R.id.edtEmailRegister);
        medtPasswordRegister = (EditText) findViewById(R.id.edtPasswordRegister);
        medtPasswordRegisterConfirm = (EditText) findViewById(R.id.edtPasswordRegisterConfirm);

        medtEmail = (EditText) findViewById(R.id.edtEmail);
        medtPassword = (EditText) findViewById(R.id.edtPassword);

        // ORs the underline flag into the existing paint flags, so flags already set are kept.
        mtxtRegisterHere.setPaintFlags(mtxtRegisterHere.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Start state is the login panel shown and the register panel hidden. flipCard and
        // onBackPressed rely on this to tell which side is showing.
        mllRegister.setVisibility(View.GONE);
        mllLogin.setVisibility(View.VISIBLE);

        mtxtTitleloginRegister.setText(getResources().getString(R.string.login_caps));

        preference.getHashKey();

        // Uses fbLoginButton, so it must come after that view is found above.
        registerFbLoginCallBack();

    }

    void setUiListener() {

        mtxt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokeApiAuthenticateUser();
            }
        });

        mtxtRegisterHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipCard(mRootLayout, cardFace, cardBack);
            }
        });

        mtxtRegisterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokeApiRegisterUser();
            }
        });

    }

    // function call to register new User.
    void invokeApiRegisterUser() {
        // Values are trimmed, the passwords too, then checked in this order: name, email present,
        // email format, password, confirm, match. The first failing check sets an error on its
        // field, and no request is sent.
        email = medtEmailRegister.getText().toString().trim();
        name = medtNameRegister.getText().toString().trim();
        password = medtPasswordRegister.getText().toString().trim();
        confirmpassword = medtPasswordRegisterConfirm.getText().toString().trim();

        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(email)) {
                if (Utils.isEmailValid(email)) {
                    if (!TextUtils.isEmpty(password)) {
                        if (!TextUtils.isEmpty(confirmpassword)) {
                            // An exact, case-sensitive comparison of the trimmed strings. For
                            // example, "abc1" and "abc1 " match after trimming, while "Abc1" and
                            // "abc1" do not.
                            if (password.equals(confirmpassword)) {
                                // One request type serves all three flows; registration fills in
                                // name, email and password but no Facebook id.
                                BinReqRegisterAuth binReqRegisterAuth = new BinReqRegisterAuth();
                                binReqRegisterAuth.setDeviceToken("");
                                binReqRegisterAuth.setName(name);
                                binReqRegisterAuth.setDeviceTypeId(Constant.DEVICE_TYPE_ID_ANDROID);
                                binReqRegisterAuth.setEmail(email);
                                binReqRegisterAuth.setPassword(password);
                                // Api Call

                                mProgressBar.setVisibility(View.VISIBLE);
                                travelApi.getRegisteredUser(binReqRegisterAuth, new Callback<BinResRegisterAuthStatus>() {
                                    @Override
                                    public void success(BinResRegisterAuthStatus binResRegisterAuthStatus, Response response) {
                                        mProgressBar.setVisibility(View.GONE);
                                        // A successful HTTP call can still carry a rejected
                                        // request. Only a status equal to API_RESPONSE_SUCCESS
                                        // saves the result; any other status shows the server
                                        // message and leaves the form as it is.
                                        if (binResRegisterAuthStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                                            preference.setUserDetails(binResRegisterAuthStatus.getResult());
                                            // startNextActivity is posted to the main-thread
                                            // handler instead of being called directly, so it runs
                                            // after this callback returns.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startNextActivity();
                                                }
                                            });
                                        } else {
                                            Utils.showSnackBar(mRootLayout, binResRegisterAuthStatus.getMesssage());
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // A transport failure hides the progress bar and shows
                                        // Retrofit's error message. The typed values stay in place
                                        // so the user can try again.
                                        mProgressBar.setVisibility(View.GONE);
                                        Utils.showSnackBar(mRootLayout, error.getMessage());
                                    }
                                });


                            } else {
                                medtPasswordRegisterConfirm.setError("Password & Confirm Password should be same.");
                            }
                        } else {
                            medtPasswordRegisterConfirm.setError("Confirm Password is mandatory.");
                        }
                    } else {
                        medtPasswordRegister.setError("Password is mandatory.");
                    }
                } else {
                    medtEmailRegister.setError("Enter valid email id");
                }
            } else {
                medtEmailRegister.setError("Email is mandatory.");
            }
        } else {
            medtNameRegister.setError("Name is mandatory.");
        }
    }

    // function call to Log in Registered User.
    void invokeApiAuthenticateUser() {
        // Login checks that the email is present, then its format, then that the password is
        // present. Name is sent as an empty string.
        email = medtEmail.getText().toString().trim();
        password = medtPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            if (Utils.isEmailValid(email)) {
                if (!TextUtils.isEmpty(password)) {
                    BinReqRegisterAuth binReqRegisterAuth = new BinReqRegisterAuth();
                    binReqRegisterAuth.setDeviceToken("");
                    binReqRegisterAuth.setName("");
                    binReqRegisterAuth.setDeviceTypeId(Constant.DEVICE_TYPE_ID_ANDROID);
                    binReqRegisterAuth.setEmail(email);
                    binReqRegisterAuth.setPassword(password);

                    mProgressBar.setVisibility(View.VISIBLE);
                    travelApi.getLoginUser(binReqRegisterAuth, new Callback<BinResRegisterAuthStatus>() {
                        @Override
                        public void success(BinResRegisterAuthStatus binResRegisterAuthStatus, Response response) {
                            mProgressBar.setVisibility(View.GONE);
                            // Same status rule as registration: the result is saved and the
                            // activity finishes only on API_RESPONSE_SUCCESS.
                            if (binResRegisterAuthStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                                preference.setUserDetails(binResRegisterAuthStatus.getResult());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        startNextActivity();
                                    }
                                });
                            } else {
                                Utils.showSnackBar(mRootLayout, binResRegisterAuthStatus.getMesssage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mProgressBar.setVisibility(View.GONE);
                            Utils.showSnackBar(mRootLayout, error.getMessage());
                        }
                    });

                } else {
                    medtPassword.setError("Password is mandatory.");
                }
            } else {
                medtEmail.setError("Enter valid email id");
            }
        } else {
            medtEmail.setError("Email is mandatory.");
        }
    }

    // Function call to Facebook Login with email & name
    void invokeApiSocialNetworkUser(GraphResponse info) {
        Gson gson = new Gson();
        // Gson parses the raw JSON of the Graph response into BinFbRes, whose getters supply the
        // id, name and email requested in registerFbLoginCallBack.
        BinFbRes binFbRes = gson.fromJson(info.getRawResponse(), BinFbRes.class);
        BinReqRegisterAuth binReqRegisterAuth = new BinReqRegisterAuth();
        binReqRegisterAuth.setDeviceToken("");
        binReqRegisterAuth.setName(binFbRes.getName());
        // This request carries the Facebook id and an empty password, unlike the login and
        // registration requests.
        binReqRegisterAuth.setFacebookId(binFbRes.getId());
        binReqRegisterAuth.setDeviceTypeId(Constant.DEVICE_TYPE_ID_ANDROID);
        binReqRegisterAuth.setEmail(binFbRes.getEmail());
        binReqRegisterAuth.setPassword("");


        // The progress bar appears only once the Graph response has arrived, not while the
        // Facebook login itself is running.
        mProgressBar.setVisibility(View.VISIBLE);
        travelApi.getSocialNetworkLoginUser(binReqRegisterAuth, new Callback<BinResRegisterAuthStatus>() {
            @Override
            public void success(BinResRegisterAuthStatus binResRegisterAuthStatus, Response response) {
                mProgressBar.setVisibility(View.GONE);
                if (binResRegisterAuthStatus.getStatus() == Constant.API_RESPONSE_SUCCESS) {
                    preference.setUserDetails(binResRegisterAuthStatus.getResult());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startNextActivity();
                        }
                    });
                } else {
                    Utils.showSnackBar(mRootLayout, binResRegisterAuthStatus.getMesssage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                Utils.showSnackBar(mRootLayout, error.getMessage());
            }
        });
    }

    void startNextActivity() {
        // Finishes instead of starting another activity, so the user goes back to whichever screen
        // launched sign-in, with a slide transition.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The direction depends on cardFace's visibility at the time of the call. Visible runs forward
     * from the login face to the register back and sets the REGISTER title; GONE runs reverse and
     * sets the LOGIN title. Either way the animation is started on the whole root layout.
     */
    private void flipCard(View rootLayout, View cardFace, View cardBack) {

        if (flipAnimation == null) {
            flipAnimation = new FlipAnimation();
        }

        if (cardFace.getVisibility() == View.GONE) {
            flipAnimation.reverse();
            mtxtTitleloginRegister.setText(getResources().getString(R.string.login_caps));
        } else {
            flipAnimation.forward(cardFace, cardBack);
            mtxtTitleloginRegister.setText(getResources().getString(R.string.register_caps));
        }
        rootLayout.startAnimation(flipAnimation);
    }

    @Override
    public void onBackPressed() {
        // Back while the register panel is visible flips to login instead of leaving. Otherwise
        // the activity closes with slide animations in the opposite direction to the ones used to
        // open it.
        if (mllRegister.getVisibility() == View.VISIBLE) {
            flipCard(mRootLayout, cardFace, cardBack);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
