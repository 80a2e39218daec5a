/*
 * Shows the logged-in customer's details and account amounts, and lets the user request fresh
 * amounts from the server. onCreate binds the views into static fields and fills them from
 * ApiHelper's cached values. The refresh button shows placeholder text and sends command
 * CMD0000000031 through AppConfig.primaryHelper. setAccountInfo writes new figures into the same
 * static views and passes them on to MainActivity.updateAccountViews.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class YourAccountActivity extends AppCompatActivity {
    /**
     * Static so that the static setAccountInfo can reach them. They hold the views of the most
     * recently created instance.
     */
    private static TextView customerNameView, custCodeView, custMobileView;
    public static FloatingActionButton refreshButton;

    private static EditText lastAmountEditText;
    private static TextView openAmountView;
    private static TextView cashAmountView;
    private static TextView orderAmountView;


    /**
     * Set in onCreate to the screen currently shown.
     */
    public static Activity instance;


    /**
     * Zeroes the amounts and shows a progress text before sending, so stale figures are not
     * visible while waiting. Only a failed send or an exception replaces the progress text;
     * otherwise it stays until setAccountInfo writes a value.
     */
    private void refreshLastAmount(View view){
        try {
            lastAmountEditText.setText("جاري التحديث ,,,");
            openAmountView.setText("0");
            cashAmountView.setText("0");
            orderAmountView.setText("0");

            // Stored in ApiHelper's shared fields and also passed to runCommand as arguments.
            ApiHelper.commandCode = "CMD0000000031"; // get last Amount
            ApiHelper.commandDescription = "get Last Amount ";
            Boolean sent = AppConfig.primaryHelper.runCommand(view, ApiHelper.commandCode, ApiHelper.commandDescription);
            if (!sent) {
                lastAmountEditText.setText("لا يوجد اتصال , حاول مرة أخرى");
            }

        }catch (Exception e){
            // An exception here gets the same on-screen message as a failed send.
            System.err.println(e) ;
            lastAmountEditText.setText("لا يوجد اتصال , حاول مرة أخرى");
        }

    }

    /**
     * Requires onCreate to have run first, since the static views are null until then. closeAmt
     * and custName go only to MainActivity; this screen's customer name view is not updated here.
     */
    public static void setAccountInfo(String lastAmount,
                                             String openAmt,
                                             String cashAmt,
                                             String orderAmt,
                                             String closeAmt,
                                             String custName)
    {
        lastAmountEditText.setText(lastAmount);

        MainActivity.updateAccountViews(
                lastAmount,
                openAmt,
                cashAmt,
                orderAmt,
                closeAmt,
                custName
        );

        openAmountView.setText(openAmt);
        cashAmountView.setText(cashAmt);
        orderAmountView.setText(orderAmt);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_account);
        instance = this;


        // These assignments must happen before setAccountInfo or refreshLastAmount can use the
        // views.
        lastAmountEditText =  findViewById(R.id.editTextLastAmount);
        openAmountView =  findViewById(R.id.textViewOpenAmount);
        cashAmountView =  findViewById(R.id.textViewCashAmount);
        orderAmountView =  findViewById(R.id.textViewOrderAmount);

        customerNameView =  findViewById(R.id.textViewCustomerName);
        // The customer fields are set only here, from ApiHelper's values at creation time.
        customerNameView.setText(ApiHelper.customerName);

        custCodeView =  findViewById(R.id.textViewCustCode);
        custCodeView.setText(ApiHelper.customerCode);

        custMobileView =  findViewById(R.id.textViewCustMobile);
        custMobileView.setText(ApiHelper.customerMobile);

        // Data Binding to controls
        lastAmountEditText.setText(ApiHelper.lastAmount);
        openAmountView.setText(ApiHelper.openAmount);
        cashAmountView.setText(ApiHelper.cashAmount);
        orderAmountView.setText(ApiHelper.orderAmount);


        // Control onClick listener
        refreshButton =  findViewById(R.id.floatingActionButtonRefresh);
        // The anonymous listener calls the instance method, so a refresh always acts on this
        // activity's views.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLastAmount(view);
            }
        });




    }
}
