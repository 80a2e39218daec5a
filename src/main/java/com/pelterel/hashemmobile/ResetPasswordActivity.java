/*
 * Collects the old, new and confirmation passwords, checks them on save, and passes the change to
 * AppConfig.primaryHelper as a command before closing with RESULT_OK. onCreate wires both buttons
 * to listeners that call onSave or onCancel and fills a user id field from primaryHelper.deviceId.
 * onSave reads the text fields found in onCreate, so it relies on onCreate having run.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Activity which lets the user change the password.
 */
public class ResetPasswordActivity extends Activity {

    // UI references.
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private EditText userIdField;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private Button saveButton;
    private Button cancelButton;

    /**
     * These listener objects are built with the instance; onCreate attaches them to the buttons.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSave(v);
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCancel(v);
        }
    };

    /**
     * Returns RESULT_CANCELED with an empty intent to the caller; no command is sent.
     */
    private void onCancel(View v) {
        try
        {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
        catch (Exception ex)
        {
            System.err.println(ex);
        }
    }

    /**
     * The checks run as one else-if chain, so only the first failing field gets an error and the
     * focus. For example, new password abcde with confirmation abc fails the length check, not the
     * match check. Any exception is printed to System.err and the screen stays open.
     */
    private void onSave(View v) {
        boolean cancel = false;
        View focusView = null;
        try
        {
            //get values from fields ...
            oldPassword = oldPasswordField.getText().toString();
            newPassword = newPasswordField.getText().toString();
            confirmPassword = confirmPasswordField.getText().toString();

            //check old password
            if (TextUtils.isEmpty(oldPassword)) {
                oldPasswordField.setError(getString(R.string.error_field_required));
                focusView = oldPasswordField;
                cancel = true;
            }
            else if (!oldPassword.equals(AppConfig.primaryHelper.sessionKey)) {
                oldPasswordField.setError(getString(R.string.error_incorrect_password));
                focusView = oldPasswordField;
                cancel = true;
            }
            //check new password
            else if (TextUtils.isEmpty(newPassword)) {
                newPasswordField.setError(getString(R.string.error_field_required));
                focusView = newPasswordField;
                cancel = true;
            } else if (newPassword.length() < 5) {
                newPasswordField.setError(getString(R.string.error_invalid_password));
                focusView = newPasswordField;
                cancel = true;
            }
            //check confirm password
            else if (TextUtils.isEmpty(confirmPassword)) {
                confirmPasswordField.setError(getString(R.string.error_field_required));
                focusView = confirmPasswordField;
                cancel = true;
            } else if (confirmPassword.length() < 5) {
                confirmPasswordField.setError(getString(R.string.error_invalid_password));
                focusView = confirmPasswordField;
                cancel = true;
            } else if (!confirmPassword.equals(newPassword)) {
                confirmPasswordField.setError(getString(R.string.error_password_not_identical));
                focusView = confirmPasswordField;
                cancel = true;
            }

            // focusView is set in every branch that sets cancel, so it is not null here.
            if (cancel) {
                // There was an error; focus the first form field with an error.
                focusView.requestFocus();
            } else {
                AppConfig.primaryHelper.commandCode = "CMD0000000006";
                // The description carries all three values as KEY:value pairs joined by commas.
                AppConfig.primaryHelper.commandDescription = "OLD_PASSWORD:" + oldPassword + ",NEW_PASSWORD:" + newPassword + ",CONFIRM_PASSWORD:" + confirmPassword;
                AppConfig.primaryHelper.runCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription);
                // RESULT_OK is set as soon as runCommand returns; this method reads nothing back
                // from it.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }

        }
        catch (Exception ex )
        {
            System.err.println(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Set up the password form.
        userIdField  = (EditText) findViewById(R.id.editTextUser_id);
        oldPasswordField  = (EditText) findViewById(R.id.editTextOldPassword);
        newPasswordField = (EditText) findViewById(R.id.editTextNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.editTextConfirmPassword);

        saveButton = (Button) findViewById(R.id.SavePasswordButton);
        // Both buttons get their backgrounds tinted by multiplying with the same color.
        saveButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        saveButton.setOnClickListener(saveClickListener);

        cancelButton = (Button) findViewById(R.id.CancelPasswordButton);
        cancelButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        cancelButton.setOnClickListener(cancelClickListener);

        // onSave never reads this field back.
        userIdField.setText(AppConfig.primaryHelper.deviceId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reset_password, menu);
        return true;
    }
} // end Activity
