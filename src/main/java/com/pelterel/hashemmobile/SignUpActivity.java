/*
 * Collects a new customer's details, checks them, and sends a sign-up command through
 * AppConfig.primaryHelper. The branch spinner is filled from LoginActivity.branchTable as
 * "id:name" items, and signup recovers the id by splitting the chosen item. Every field check runs
 * before deciding, so all errors are marked at once and focus goes to the last failing field in
 * check order. The activity stores itself in the static instance field when created.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SignUpActivity extends AppCompatActivity {
	Spinner branchSpinner;
	private EditText customerNameInput;
	private EditText tradeNameInput;
	private EditText phoneNumberInput;
	private EditText userIdInput;
	private EditText passwordInput;
	private EditText imeiInput;
	private EditText confirmPasswordInput;
	/**
	 * Set in onCreate to the activity being created, and null until the first one exists.
	 */
	public static Activity instance = null;
	
	String customerName="";
	String tradeName="";
	String phoneNumber="";
	String userId="";
	String password="";
	String confirmPassword="";
 	
	private void populateBranches() {
		ArrayList<String> branches = new ArrayList<>();
		for(int i =0;i<LoginActivity.branchCount;i++) {
			// Items read "id:name", for example "3:Main". signup takes the text before the first
			// colon as the branch id.
			branches.add(LoginActivity.branchTable[i][0]+":"+LoginActivity.branchTable[i][1]);
		}
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.listview_layout, branches);
		  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  branchSpinner.setAdapter(adapter);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		instance = this;
		branchSpinner = (Spinner) findViewById(R.id.spinnerBranch);
		customerNameInput = (EditText) findViewById(R.id.editTextCustomerName);
		tradeNameInput = (EditText) findViewById(R.id.editTextCutomerTrandName);
		phoneNumberInput = (EditText) findViewById(R.id.editTextPhoneNumber);
		userIdInput = (EditText) findViewById(R.id.editTextUserId);
		passwordInput = (EditText) findViewById(R.id.editTextPassword);
    	confirmPasswordInput = (EditText) findViewById(R.id.editTextConfirmPassword);
    	imeiInput = (EditText) findViewById(R.id.editTextIMEI);
		TelephonyManager tm = ( TelephonyManager ) getSystemService ( Context.TELEPHONY_SERVICE );
        try {
            // The device id only fills the IMEI field; signup does not read that field.
            imeiInput.setText(tm.getDeviceId());
        } catch (SecurityException e) {
            // a normal app may not read the device id on current Android versions
        }
        populateBranches();
	}
	public void signup(View view) { 
		int errorFlag=0;
		try {
		    View focusView = null;
		    // With no branches the spinner has no selected item, so toString throws and the catch
		    // shows the message as a toast.
		    String[] branchSplits = branchSpinner.getSelectedItem().toString().split("\\:");
		    String branchId = branchSplits[0];
		    customerName = customerNameInput.getText().toString();
			tradeName = tradeNameInput.getText().toString();
			phoneNumber = phoneNumberInput.getText().toString();
			userId = userIdInput.getText().toString();
			password = passwordInput.getText().toString();
			confirmPassword = confirmPasswordInput.getText().toString();
		    // Each check sets its own error and overwrites focusView, so the last failure in this
		    // order gets the focus.
		    if (TextUtils.isEmpty(customerName)) {
				customerNameInput.setError(getString(R.string.error_field_required));
				focusView = customerNameInput;
				errorFlag=1;
			}
	        if (TextUtils.isEmpty(tradeName)) {
	        	tradeNameInput.setError(getString(R.string.error_field_required));
				focusView = tradeNameInput;
				errorFlag=1;
	        }
			if (TextUtils.isEmpty(phoneNumber)) {
				phoneNumberInput.setError(getString(R.string.error_field_required));
				focusView = phoneNumberInput;
				errorFlag=1;
			}else{ 
				// A number must be 9 characters and start with 7. "712345678" passes, "71234567"
				// fails on length, and "812345678" fails on the prefix.
				if(phoneNumber.length()!=9) {
					phoneNumberInput.setError(getString(R.string.MobileNumberHent));
					focusView = phoneNumberInput;
					errorFlag=1;	
				}else if(phoneNumber.startsWith("7")==false) {
		        	phoneNumberInput.setError(getString(R.string.error_invalid_data));
					focusView = phoneNumberInput;
					errorFlag=1;
		        }
	        }
			if (TextUtils.isEmpty(userId)) {
				userIdInput.setError(getString(R.string.error_field_required));
				focusView = userIdInput;
				errorFlag=1;
			}
			// This also runs for an empty id, so the length message replaces the required-field
			// message set just above. The same holds for both password fields.
			if (userId.length()<5){
	        	userIdInput.setError(getString(R.string.error_invalid_user_id));
	        	focusView = userIdInput;
				errorFlag=1;
			}
			if (TextUtils.isEmpty(password)) {
				passwordInput.setError(getString(R.string.error_field_required));
				focusView = passwordInput;
				errorFlag=1;
			}	
			if (password.length()<5){
	        	passwordInput.setError(getString(R.string.error_invalid_password));
	        	focusView = passwordInput;
				errorFlag=1;
			}
			if (TextUtils.isEmpty(confirmPassword)) {
	        	confirmPasswordInput.setError(getString(R.string.error_field_required));
	        	focusView = confirmPasswordInput;
				errorFlag=1;
			}
			if (confirmPassword.length()<5){
	        	confirmPasswordInput.setError(getString(R.string.error_invalid_password));
	        	focusView = confirmPasswordInput;
				errorFlag=1;
			}					
			// Checked after the length tests, so a mismatch message replaces any earlier error on
			// the confirm field.
			if (password.equals(confirmPassword)==false) {
				confirmPasswordInput.setError(getString(R.string.error_passwordswrong));
	        	focusView = confirmPasswordInput;
				errorFlag=1;
	        }
			if (errorFlag!=0) {
				// There was an error; focus the last form field with an error.
				focusView.requestFocus();
			} else {
				// Before the command runs, the user id is stored in deviceId and the password in
				// sessionKey.
				AppConfig.primaryHelper.deviceId= userIdInput.getText().toString();
				AppConfig.primaryHelper.sessionKey= passwordInput.getText().toString();
				AppConfig.primaryHelper.commandCode = "CMD0000000044";
				// Sent as comma-separated key:value pairs, for example
				// "V_CUSTOMER_NAME:Sam,V_TRADE_CSTMR_NAME:Shop,V_CUSTOMER_PHONE_NUMBER:712345678,V_BRANCH_ID:3".
				AppConfig.primaryHelper.commandDescription = "V_CUSTOMER_NAME:" + customerNameInput.getText().toString() + 
						",V_TRADE_CSTMR_NAME:" + tradeNameInput.getText().toString() + ",V_CUSTOMER_PHONE_NUMBER:" + phoneNumberInput.getText().toString() + 
						",V_BRANCH_ID:" + branchId;
				AppConfig.primaryHelper.runCommand(view,AppConfig.primaryHelper.commandCode,AppConfig.primaryHelper.commandDescription);
			}
		} catch (Exception e) { 
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		} 
	}
}
