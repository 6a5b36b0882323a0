/*
 * Three buttons share the same email and password fields; each checks its fields with filledIn,
 * then sends one REST call. Login and account creation both end in authenticate, which on a status
 * of 1 stores the access token, session id, user id and plus flag and replaces this screen with
 * MainActivity; a password reset only shows a confirmation. Any other answer goes through
 * showError, and a failed call through Utils.handleOnFailure.
 */
package com.dradenia.neybers;

import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.dradenia.neybers.Controllers.NeybersConstants;
import com.dradenia.neybers.Responses.Authenticate;
import com.dradenia.neybers.Responses.AuthenticateData;
import com.dradenia.neybers.Responses.Response;
import com.dradenia.neybers.Utils.ServiceGenerator;
import com.dradenia.neybers.Utils.UsefullData;
import com.dradenia.neybers.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Log in with email and password, create an account (with a name) or have a new password sent.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mName;
    private EditText mEmail;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mName = (EditText) findViewById(R.id.login_name);
        mEmail = (EditText) findViewById(R.id.login_email);
        mPassword = (EditText) findViewById(R.id.login_password);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filledIn(mEmail, mPassword)) {
                    // Hiding the name field means a later tap on create account starts again by
                    // showing it.
                    mName.setVisibility(View.GONE);
                    // The stored session id goes along with the login; a successful answer
                    // replaces it with the one the server returns.
                    authenticate(ServiceGenerator.neybersRestApiInterface(LoginActivity.this).authenticate("14", "YOUR_API_KEY",
                            text(mEmail), text(mPassword), NeybersConstants.NeybersThirdParty.NeybersThirdPartyEmail, "en",
                            UsefullData.getSessionID(LoginActivity.this)));
                }
            }
        });
        findViewById(R.id.login_create_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap shows the name field; the next one sends the new account.
                if (mName.getVisibility() != View.VISIBLE) {
                    mName.setVisibility(View.VISIBLE);
                    mName.requestFocus();
                } else if (filledIn(mName, mEmail, mPassword)) {
                    authenticate(ServiceGenerator.neybersRestApiInterface(LoginActivity.this).createUser("14", "YOUR_API_KEY",
                            text(mEmail), text(mPassword), NeybersConstants.NeybersThirdParty.NeybersThirdPartyEmail, "en",
                            text(mName), UsefullData.getSessionID(LoginActivity.this)));
                }
            }
        });
        findViewById(R.id.login_reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filledIn(mEmail)) {
                    resetPassword();
                }
            }
        });
    }

    private static String text(EditText editText) {
        // Trimmed, so a field of spaces counts as empty and surrounding spaces are never sent.
        return editText.getText().toString().trim();
    }

    /**
     * Refuses, with a message and before any request, when one of the fields is empty.
     */
    private boolean filledIn(EditText... fields) {
        // Stops at the first empty field in the order passed, so only one error mark and one
        // dialog show at a time.
        for (EditText field : fields) {
            if (text(field).isEmpty()) {
                field.setError(getString(R.string.field_required));
                new AlertDialog.Builder(this).setTitle(R.string.field_required_title)
                        .setMessage(getString(R.string.field_required_message, field.getHint()))
                        .setNeutralButton(R.string.OK, null).show();
                return false;
            }
        }
        return true;
    }

    private void authenticate(Call<Authenticate> call) {
        call.enqueue(new Callback<Authenticate>() {
            @Override
            public void onResponse(Call<Authenticate> call, retrofit2.Response<Authenticate> response) {
                // Success needs a 2xx answer, a body and a status of 1; a 2xx answer with any
                // other status is shown as an error too.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    AuthenticateData data = response.body().getData();
                    // Stored before MainActivity starts; finish then removes this screen, so back
                    // from the main screen's root leaves the app instead of coming here.
                    UsefullData.setUserAccessToken(LoginActivity.this, data.getUserAccessToken());
                    UsefullData.setSessionID(LoginActivity.this, data.getSessionId());
                    UsefullData.setUserID(LoginActivity.this, data.getUserId());
                    UsefullData.setNeybersPlus(LoginActivity.this, data.isNeybersPlus());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<Authenticate> call, Throwable t) {
                Utils.handleOnFailure(LoginActivity.this, t);
            }
        });
    }

    private void resetPassword() {
        // Only the email is needed to ask for a new password.
        ServiceGenerator.neybersRestApiInterface(this).resetPassword("14", "YOUR_API_KEY", "en", text(mEmail))
                .enqueue(new Callback<Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                            new AlertDialog.Builder(LoginActivity.this).setTitle(R.string.reset_password)
                                    .setMessage(R.string.reset_password_sent).setNeutralButton(R.string.OK, null).show();
                        } else {
                            showError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {
                        Utils.handleOnFailure(LoginActivity.this, t);
                    }
                });
    }

    /**
     * Takes any Response subtype so the login answers and the reset answer share it; Retrofit sets
     * errorBody for a non-2xx answer and body for a 2xx one, and handleError is given both.
     */
    private void showError(retrofit2.Response<? extends Response> response) {
        Utils.handleError(new AlertDialog.Builder(this), response.errorBody(), response.body(),
                getString(R.string.generic_title), getString(R.string.generic_message), getString(R.string.OK));
    }
}
