/*
 * Shows one order's fields, read from string extras of the starting Intent, in edit fields. It
 * also shows at most one action button, chosen from the old-order flag and the status id. Each
 * button first asks for confirmation in a dialog. On confirmation it sends a command through
 * AppConfig.primaryHelper with the order's ProId as the description and closes the screen.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class OrderDetailsActivity extends androidx.appcompat.app.AppCompatActivity {
	
    /**
     * Serves as the dialog context inside the listeners, where this refers to the listener rather
     * than the activity.
     */
    public Activity currentActivity;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null for a
     * missing extra, so vIsOld and tvOrderStatusId must always be supplied because equals is
     * called on them.
     */
    String proId="",orderNo="",orderDate="",phoneNumber="",productName="",orderStatus="",orderStatusId="",productPrice="",solfah="",orderResult="",otherDetails="",isOld="";
    /**
     * Receives the same extra as orderResult and is used only for the TRY_AGAIN check.
     */
    String resultStatus="0";

	EditText orderNoField;
	EditText orderDateField;
	EditText productNameField;
	EditText phoneField;
	EditText priceField;
	EditText solfahField;
    EditText otherDetailsField;
	EditText statusField;
	EditText resultField;
	
	Button deleteButton;
	Button reRunButton;
	Button hideButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		currentActivity=this;
		proId = getIntent().getStringExtra("ProId");
		orderNo = getIntent().getStringExtra("tvOrderNo");
		orderDate = getIntent().getStringExtra("tvOrderDate");
		phoneNumber = getIntent().getStringExtra("tvPhoneNumber");
		productName = getIntent().getStringExtra("tvProductName");
		orderStatus = getIntent().getStringExtra("tvOrderStatus");
		orderStatusId = getIntent().getStringExtra("tvOrderStatusId");
		productPrice = getIntent().getStringExtra("tvProductPrice");
		solfah = getIntent().getStringExtra("tvSolfah");
		orderResult = getIntent().getStringExtra("tvOrderResult");
		resultStatus = getIntent().getStringExtra("tvOrderResult");
		otherDetails = getIntent().getStringExtra("vOtherDetails");
		isOld = getIntent().getStringExtra("vIsOld");

		orderNoField=(EditText)findViewById(R.id.editTextDetailsOrderNo);
		orderDateField=(EditText)findViewById(R.id.editTextDetailsOrderDate);
		productNameField=(EditText)findViewById(R.id.editTextDetailsProductName);
		phoneField=(EditText)findViewById(R.id.editTextDetailsMobileTellNumber);
		priceField=(EditText)findViewById(R.id.editTextDetailsPrice);
		solfahField=(EditText)findViewById(R.id.editTextDetailsSolfah);
		otherDetailsField=(EditText)findViewById(R.id.editTextDetailsOtherDetails);
		statusField=(EditText)findViewById(R.id.editTextDetailsOrderStatus);
		resultField=(EditText)findViewById(R.id.editTextDetailsOrderResult);

		deleteButton=(Button)findViewById(R.id.buttonDetailsDelete);
		reRunButton=(Button)findViewById(R.id.buttonDetailsReRun);
		hideButton=(Button)findViewById(R.id.buttonDetailsHide);

		orderNoField.setText(orderNo);
		orderDateField.setText(orderDate);
		productNameField.setText(productName);
		phoneField.setText(phoneNumber);
		priceField.setText(productPrice);
		
		solfahField.setText(solfah);
		otherDetailsField.setText(otherDetails);
		
		statusField.setText(orderStatus);
			
		resultField.setText(orderResult);

		// Status ids are compared as strings, so "01" matches no branch and falls into the final
		// else.
		if(isOld.equals("1")){
			// Old orders never show any action button
			if(orderStatusId.equals("1")){
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.GONE);
			}else if(orderStatusId.equals("2")){
				deleteButton.setVisibility(View.GONE);
				if(resultStatus.contains("TRY_AGAIN")){
					reRunButton.setVisibility(View.GONE);
				}else{
					reRunButton.setVisibility(View.GONE);
				}	
				hideButton.setVisibility(View.GONE);
			}else if(orderStatusId.equals("3")){
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.GONE);
			}else if(orderStatusId.equals("4")){
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.GONE);
			}else if(orderStatusId.equals("5")){
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.GONE);
			}else{
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.GONE);
			}
		}else{
			// For orders that are not old, status "1" shows delete, and status "2" shows re-run
			// only if the result contains TRY_AGAIN; for example, a result of "ERR TRY_AGAIN"
			// shows it. Statuses "3" to "5" show hide, and any other status shows no button.
			if(orderStatusId.equals("1")){
				deleteButton.setVisibility(View.VISIBLE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.GONE);
			}else if(orderStatusId.equals("2")){
				deleteButton.setVisibility(View.GONE);
				if(resultStatus.contains("TRY_AGAIN")){
					reRunButton.setVisibility(View.VISIBLE);
				}else{
					reRunButton.setVisibility(View.GONE);
				}	
				hideButton.setVisibility(View.GONE);
			}else if(orderStatusId.equals("3")){
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.VISIBLE);
			}else if(orderStatusId.equals("4")){
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.VISIBLE);
			}else if(orderStatusId.equals("5")){
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.VISIBLE);
			}else{
				deleteButton.setVisibility(View.GONE);
				reRunButton.setVisibility(View.GONE);
				hideButton.setVisibility(View.GONE);
			}
		}
		// Delete is confirmed first, then sends its command with proId.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(currentActivity)
				.setTitle("تأكيد حذف الطلب")
				.setMessage("هل انت متاكد انك تريد الغاء هذا الطلب ؟")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						// Sets the helper's shared fields before calling runCommand, which also
						// receives them as arguments.
						AppConfig.primaryHelper.commandCode = "CMD0000000037";
						AppConfig.primaryHelper.commandDescription = proId;
						AppConfig.primaryHelper.runCommand(deleteButton,AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription);
						// Closes the screen as soon as runCommand returns.
						finish();
					}
				}
				).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					// Declining does nothing apart from closing the dialog.
					public void onClick(DialogInterface dialog, int which) 
					{
						//cancel
					}
				}
				).setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		});
		
		// Hide follows the same confirm, send, and finish sequence with its own command code.
		hideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(currentActivity)
				.setTitle("تأكيد اخفاء الطلب")
				.setMessage("هل انت متاكد انك تريد اخفاء هذا الطلب من القائمة الرئيسية ؟")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						AppConfig.primaryHelper.commandCode = "CMD0000000007";
						AppConfig.primaryHelper.commandDescription = proId;
						AppConfig.primaryHelper.runCommand(hideButton,AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription);
						finish();
					}
				}
				).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						//cancel
					}
				}
				).setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		});

		// Re-run follows the same sequence and is reachable only when the TRY_AGAIN check above
		// made it visible.
		reRunButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(currentActivity)
				.setTitle("تأكيد اعادة الطلب")
				.setMessage("هل انت متاكد انك تريد اعادة تنفيذ هذا الطلب ؟")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						AppConfig.primaryHelper.commandCode = "CMD0000000027";
						AppConfig.primaryHelper.commandDescription = proId;
						// The clicked button is passed as the view argument, as in the other two
						// handlers.
						AppConfig.primaryHelper.runCommand(reRunButton,AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription);
						finish();
					}
				}
				).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						//cancel
					}
				}
				).setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		});
	}
		
}
