/*
 * Lets the user look up a customer by code and send them an amount, both through commands run by
 * AppConfig.primaryHelper. searchCust checks the code and runs the lookup. The static setCustomer
 * stores the account and name and reveals the result area, which is why the views are static
 * fields filled in onCreate. sendTransferAmount checks the amount and asks for confirmation. Only
 * a yes calls sendTransfer, which builds the transfer command from the stored account and amount,
 * returns RESULT_OK and closes.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TransferAmountActivity extends AppCompatActivity {
	public static EditText customerCodeInput;
	public static TextView customerNameView;
	public static LinearLayout searchResultLayout;
	
	public static Activity instance;
	public static EditText amountInput;
	/**
	 * Holds the text checked by sendTransferAmount. sendTransfer reads it later, so edits made
	 * while the dialog is open are not sent.
	 */
	public String amount;
	
	private void sendTransfer(View view) {
		try {
            AppConfig.primaryHelper.commandCode="CMD0000000051";
            // Account and name are whatever setCustomer last stored in primaryHelper. The currency
            // is always 1.
            AppConfig.primaryHelper.commandDescription="Acc:"+AppConfig.primaryHelper.transferAccount+",AccountEmpName:"+AppConfig.primaryHelper.transferAccountName+
            		",Currency:1,Amount:"+amount+",Note:حواله";
            AppConfig.primaryHelper.runCommand(view,AppConfig.primaryHelper.commandCode,AppConfig.primaryHelper.commandDescription);
            // The activity returns RESULT_OK and closes as soon as runCommand returns; no reply is
            // read here.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
		} catch (Exception e) { 
		      System.err.println(e);
		}
	}
	
	/**
	 * Static, so it can be called without a reference to the activity. It writes to the views of
	 * the most recently created instance, so onCreate must have run first.
	 */
	public static void setCustomer(String customerCode,String customerName) {
		AppConfig.primaryHelper.transferAccount = customerCode;
		AppConfig.primaryHelper.transferAccountName = customerName;
		customerNameView.setText(customerName);
		searchResultLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_amount);
		instance = this;

		customerCodeInput = (EditText) findViewById(R.id.editTextTransCustomerCodePhone);
    	customerNameView = (TextView) findViewById(R.id.textViewCustomerNameResult);
    	amountInput = (EditText) findViewById(R.id.editTextTransAmount);
    	searchResultLayout = (LinearLayout) findViewById(R.id.searchResultLayout);
    	customerNameView.setText("");
    	searchResultLayout.setVisibility(View.GONE);
	}
	
	public void searchCust(View view) {
		// The previous result is hidden before checking, so a failed or new search does not leave
		// an old name on screen.
		customerNameView.setText("");
		searchResultLayout.setVisibility(View.GONE);
		try {
			int errorFlag=0;
			String customerCode = customerCodeInput.getText().toString();
			View focusView=null;
			if (TextUtils.isEmpty(customerCode)) {
				customerCodeInput.setError(getString(R.string.error_field_required));
				focusView = customerCodeInput;
				errorFlag=1;
			}else if(customerCode.length()<5) {
				customerCodeInput.setError(getString(R.string.error_invalid_code));
				focusView = customerCodeInput;
				errorFlag=1;
			}	
			if (errorFlag!=0) {
				// There was an error; focus the field with the error.
				focusView.requestFocus();
			} else {
				AppConfig.primaryHelper.commandCode="CMD0000000050";
				AppConfig.primaryHelper.commandDescription=customerCode;
				AppConfig.primaryHelper.runCommand(view,AppConfig.primaryHelper.commandCode,AppConfig.primaryHelper.commandDescription);
			}
		} catch (Exception e) {     
		      System.err.println(e);
		} 
	}
	
	public void sendTransferAmount(View view) {
		try {
			int errorFlag=0;
			amount = amountInput.getText().toString();
			View focusView=null;
			if (TextUtils.isEmpty(amount)) {
				amountInput.setError(getString(R.string.error_field_required));
				focusView = amountInput;
				errorFlag=1;
			}else {
				int enteredAmount = 0; // a decimal or too large a number is no amount
				try {
					enteredAmount = Integer.parseInt(amount);
				} catch (NumberFormatException e) {
				}
				int minAmount = 0;
				// Anything not above zero is rejected. "0" and "-5" parse to 0 or less, while
				// "12.5" and "3000000000" fail to parse and stay at 0.
				if(enteredAmount<=minAmount) {
					amountInput.setError(getString(R.string.error_invalid_data));
					focusView = amountInput;
					errorFlag=1;
				}
			}
			if (errorFlag!=0) {
				// There was an error; focus the field with the error.
				focusView.requestFocus();
			} else {
				// The command is built only if the user confirms. No just closes the dialog and
				// leaves the form unchanged.
				new AlertDialog.Builder(this)
	            .setTitle("تأكيد الارسال")
	            .setMessage("هل انت متأكد انك تريد ارسال الحوالة")
	            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    sendTransfer(view);
	                }
	            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) { 
	                }
	            }).setIcon(android.R.drawable.ic_dialog_alert).show();
				
			}
		}catch (Exception e) {     
		      System.err.println(e);
		} 
	}
	
}
