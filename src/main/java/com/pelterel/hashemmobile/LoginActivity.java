/*
 * Sign-in screen. It checks the typed user id and password, puts them and a command code into the
 * shared AppConfig.primaryHelper, and asks it to run the command; a fixed message is shown when
 * runCommand returns false. The sign-up link runs another command the same way. The fingerprint
 * button opens FingerprintActivity for a result; a RESULT_OK reply logs in with a user id and an
 * AES-decrypted token read from default shared preferences. onCreate must run before any of these,
 * because it creates the three AppConfig helpers and sets ApiHelper's static version and login
 * fields.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {

    /**
     * These static fields all point at the latest created LoginActivity, since onCreate sets them
     * on each creation.
     */
    public static Activity instance;
    public static Activity loginActivity;
    /**
     * onActivityResult reads this field to get the key for decrypting the saved token.
     */
    public static Activity appKeySource;
    public static Context appContext;

    // Branches for the sign-up screen: [i][0] id, [i][1] name
    public static String[][] branchTable = new String[0][2];
    /**
     * Kept equal to branchTable's length by populateBranches; zero until the first call.
     */
    public static int branchCount = 0;

    /**
     * Static so that showMessage can be called without an instance; it holds the view of the last
     * created screen.
     */
    private static TextView messageView;

    private EditText userIdInput;
    private EditText passwordInput;
    private Button loginButton;
    private Button fingerprintButton;
    private TextView signUpLink;

    public static void showMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Each row is split on commas, so "3,Main" becomes {"3", "Main"}. A row with extra commas
     * gives more than two cells, and a row with none gives one cell. The previous table is
     * replaced, not extended.
     */
    public static void populateBranches(String[] branchRows) {
        branchTable = new String[branchRows.length][];
        for (int i = 0; i < branchRows.length; i++) {
            branchTable[i] = branchRows[i].split("\\,");
        }
        branchCount = branchRows.length;
    }

    /**
     * The checks run in order and stop at the first empty field, so only that field gets the error
     * and the focus.
     */
    private void login(View view) {
        String userId = userIdInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (TextUtils.isEmpty(userId)) {
            userIdInput.setError(getString(R.string.error_field_required));
            userIdInput.requestFocus();
            showMessage(getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_field_required));
            passwordInput.requestFocus();
            showMessage(getString(R.string.error_field_required));
            return;
        }

        // The helper's fields are filled before runCommand is called, so the command works on
        // these credentials.
        AppConfig.primaryHelper.deviceId = userId;
        AppConfig.primaryHelper.sessionKey = password;
        AppConfig.primaryHelper.commandCode = "CMD0000000000";
        AppConfig.primaryHelper.commandDescription = "login";
        if (!AppConfig.primaryHelper.runCommand(view, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription)) {
            showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
        }
    }

    /**
     * Only the command code and description are set here; the helper's user id and key keep
     * whatever earlier calls left in them.
     */
    private void signUp(View view) {
        AppConfig.primaryHelper.commandCode = "CMD0000000043";
        AppConfig.primaryHelper.commandDescription = "get branches";
        if (!AppConfig.primaryHelper.runCommand(view, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription)) {
            showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one the fingerprint button passes to startActivityForResult. A
        // cancelled or failed scan returns another result and is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                // Fingerprint confirmed: log in with the remembered user id and token
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // A missing saved user id gives an empty string here, not null.
                AppConfig.primaryHelper.deviceId = settings.getString(getString(R.string.vrememberuserid11), "");

                // The token is stored encrypted. It is decrypted with the key from the activity
                // saved in appKeySource, which onCreate has set.
                AesCipher aes = new AesCipher();
                AppConfig.primaryHelper.sessionKey = aes.decrypt(settings.getString(getString(R.string.vrememberusertoken11), ""),
                        AppConfig.getAppKey(LoginActivity.appKeySource));

                AppConfig.primaryHelper.commandCode = "CMD0000000052";
                AppConfig.primaryHelper.commandDescription = "finger login";
                if (!AppConfig.primaryHelper.runCommand(fingerprintButton, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription)) {
                    showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                }
            } catch (Exception e) {
                // Any exception in reading, decrypting or running the command lands here and tells
                // the user to sign in with the password instead.
                showMessage("لا يمكن الدخول بالبصمة , يرجى الدخول بكلمة المرور");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        instance = this;
        loginActivity = this;
        appKeySource = this;
        appContext = getApplicationContext();

        // The helpers are rebuilt on each creation, so commands always go through helpers bound to
        // the current screen.
        AppConfig.primaryHelper = new ApiHelper(this);
        AppConfig.secondaryHelper = new CommandDispatcher();
        AppConfig.tertiaryHelper = new UpdateChecker();

        try {
            // If the package lookup fails, the message is only printed and appVersion keeps its
            // previous value.
            ApiHelper.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e.getMessage());
        }

        // This device's id travels in the first field of every request
        ApiHelper.loginUser = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The login password field is cleared on each creation; the typed password goes into the
        // helper's sessionKey instead.
        ApiHelper.loginPassword = "";

        userIdInput = (EditText) findViewById(R.id.editTextLoginUserId);
        passwordInput = (EditText) findViewById(R.id.editTextLoginPassword);
        messageView = (TextView) findViewById(R.id.textViewLoginMessage);
        loginButton = (Button) findViewById(R.id.buttonLogin);
        fingerprintButton = (Button) findViewById(R.id.buttonFingerprintLogin);
        signUpLink = (TextView) findViewById(R.id.textViewSignUp);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login(view);
            }
        });

        signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp(view);
            }
        });

        fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses request code 0 so that onActivityResult can match the reply.
                startActivityForResult(new Intent(LoginActivity.this, FingerprintActivity.class), 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fingerprint login is offered only when it was switched on (FingerActivatedActivity)
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing preference counts as "0", so the button stays hidden until it is set to
        // exactly "1".
        if (settings.getString(getString(R.string.vremember00), "0").equals("1")) {
            fingerprintButton.setVisibility(View.VISIBLE);
        } else {
            fingerprintButton.setVisibility(View.GONE);
        }
    }
}
