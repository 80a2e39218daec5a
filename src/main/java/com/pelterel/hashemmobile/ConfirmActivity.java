/*
 * Shows one chosen product with its price and, for products that need it, an editable quantity,
 * then returns the order details as the activity result on confirm. onCreate copies the launching
 * intent's string extras into fields, fills and locks the form, and computes the displayed total
 * once. A TextWatcher recomputes the total whenever the quantity text changes, using the static
 * unitPrice. confirmOrder checks the quantity against the minimum from the intent, then either
 * sets RESULT_OK with the extras or flags the field. cancelOrder closes without setting a result.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ConfirmActivity extends AppCompatActivity {

    //Defining variables
    String phoneNumber;
    String tellNumber;
    String baqahId;
    String baqahName;
    String baqahUnitPrice;

    String defaultQuantity;

    String needQuantity;
    String minimumQuantity;
    String needSolfah;
    String solfahValue;
    String mobileType;
    String simType;
    String baqat;

    //Form controls
    public EditText productNameEdit;
    public TextView quantityLabel;
    public EditText mobileNumberEdit;
    public EditText orderQuantityEdit;
    public EditText priceEdit;

    /**
     * Static, so it is shared by every instance of this activity; onCreate overwrites it from the
     * vBaqahUnitPrice extra and the watcher reads it.
     */
    public static float unitPrice = Float.parseFloat("0");

    //When user click cancel, then the window must be closed
    public void cancelOrder(View view) {
        finish();
    }

    //When user click confirm, then the window must be closed also
    public void confirmOrder(View view) {

        //Checking for valid inputs
        //Never trust user inputs
        int quantity = -1; // a decimal or too large a number is no quantity
        try {
            // If parsing fails, quantity stays -1, which any minimum of zero or more rejects
            // below.
            quantity = Integer.parseInt(orderQuantityEdit.getText().toString());
        } catch (NumberFormatException e) {
        }
        // minimumQuantity must hold integer text, since it is parsed on every confirm. For
        // example, minimum "1" with quantity "0" gives 0 >= 1, which is false, so the error is
        // shown. The check also runs when the quantity field is hidden, against the default
        // quantity the field was filled with.
        if(orderQuantityEdit.getText() != null && !TextUtils.isEmpty(orderQuantityEdit.getText().toString()) && quantity >= Integer.parseInt(minimumQuantity))
        {
            //Passing away important data
            if(phoneNumber.length() == 8){
                // An eight-character number is moved to tellNumber and phoneNumber becomes "---",
                // so the result carries that number in vTempTellNumber instead of
                // vTempPhoneNumber.
                tellNumber = phoneNumber;
                phoneNumber = "---";
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("vTempPhoneNumber",phoneNumber);
            returnIntent.putExtra("vTempTellNumber",tellNumber);
            returnIntent.putExtra("vBaqahId",baqahId);
            returnIntent.putExtra("vBaqahUnitPrice",baqahUnitPrice);
            // The quantity returned is the field's current text, not defaultQuantity, so an edit
            // made here replaces the default.
            returnIntent.putExtra("vBaqahDefalutQuantity",orderQuantityEdit.getText().toString());
            returnIntent.putExtra("vBaqahNeedSolfah",needSolfah);
            returnIntent.putExtra("vBaqahSolfahValue",solfahValue);
            returnIntent.putExtra("vCurrentMobileType",mobileType);
            returnIntent.putExtra("vCurrentSimType",simType);
            returnIntent.putExtra("vCurrentBaqat",baqat);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
        else{
            orderQuantityEdit.setError(getString(R.string.error_invalid_data));
            orderQuantityEdit.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        //Getting data from previous activity
        phoneNumber = getIntent().getStringExtra("vTempPhoneNumber");
        tellNumber = getIntent().getStringExtra("vTempTellNumber");
        baqahId = getIntent().getStringExtra("vBaqahId");
        baqahName = getIntent().getStringExtra("vBaqahName");
        baqahUnitPrice = getIntent().getStringExtra("vBaqahUnitPrice");
        defaultQuantity = getIntent().getStringExtra("vBaqahDefalutQuantity");
        needQuantity = getIntent().getStringExtra("vBaqahNeedQuantity");
        needSolfah = getIntent().getStringExtra("vBaqahNeedSolfah");
        solfahValue = getIntent().getStringExtra("vBaqahSolfahValue");
        mobileType = getIntent().getStringExtra("vCurrentMobileType");
        simType = getIntent().getStringExtra("vCurrentSimType");
        baqat = getIntent().getStringExtra("vCurrentBaqat");
        // vBaqahNeedQuantity and vBaqahManimumQuantity must be present. needQuantity is compared
        // right below, and minimumQuantity is parsed in confirmOrder.
        minimumQuantity = getIntent().getStringExtra("vBaqahManimumQuantity");

        //Associating controls with variables
        productNameEdit = (EditText) findViewById(R.id.editTextDetailsProductName);
        mobileNumberEdit = (EditText) findViewById(R.id.editTextDetailsMobileTellNumber);
        orderQuantityEdit = (EditText) findViewById(R.id.editTextDetailsOrderQuantity);
        priceEdit = (EditText) findViewById(R.id.editTextDetailsPrice);
        quantityLabel = (TextView) findViewById(R.id.textViewQuantity);

        //Filling controls with data
        productNameEdit.setText(baqahName);
        mobileNumberEdit.setText(phoneNumber);
        // The default quantity is set before the watcher is attached further down, so this setText
        // does not trigger a recompute; the total is computed once explicitly at the end of
        // onCreate.
        orderQuantityEdit.setText(defaultQuantity);
        priceEdit.setText(baqahUnitPrice);

        //Disabling read-only controls
        priceEdit.setEnabled(false);
        productNameEdit.setEnabled(false);
        mobileNumberEdit.setEnabled(false);

        //If current product need to get quantity, then show Quantity input
        if (needQuantity.equals("1")) {
            orderQuantityEdit.setVisibility(View.VISIBLE);
            orderQuantityEdit.setEnabled(true);
            quantityLabel.setVisibility(View.VISIBLE);
        } else {
            //Otherwise hide Quantity input
            orderQuantityEdit.setVisibility(View.GONE);
            orderQuantityEdit.setEnabled(false);
            quantityLabel.setVisibility(View.GONE);
        }

        // Float.parseFloat throws if the price extra is missing or not numeric, so that extra must
        // hold numeric text.
        unitPrice = Float.parseFloat(baqahUnitPrice);

        orderQuantityEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on each edit. An empty field shows 0.0 and returns before rounding.
                float quantityCost = 0;
                //Total for this order is calculated from only quantity
                if (needQuantity.equalsIgnoreCase("1")) {

                    if(orderQuantityEdit.getText() != null && !TextUtils.isEmpty(orderQuantityEdit.getText().toString()))
                    {
                        quantityCost = unitPrice * Float.parseFloat(orderQuantityEdit.getText().toString());
                    }
                    else{
                        //Reject empty field
                        quantityCost = Float.parseFloat("0");
                        priceEdit.setText(String.valueOf(quantityCost));
                        return;
                    }

                } else {
                    quantityCost = unitPrice;

                }

                //Rounding to two decimals
                double price = quantityCost;
                // Rounds to cents. For example, a unit price of 0.333 times 3 gives 0.999; times
                // 100 is 99.9, which rounds to 100, and dividing back gives 1.0.
                double roundedCents = Math.round(price * 100);
                price = roundedCents / 100;
                priceEdit.setText(String.valueOf(price));
            }

        });



        // Repeats the watcher's calculation once so the displayed total matches the default
        // quantity before any edit. With an empty field, the early return leaves 0.0 shown.
        float quantityCost = 0;
        if (needQuantity.equalsIgnoreCase("1")) {

            if(orderQuantityEdit.getText() != null && !TextUtils.isEmpty(orderQuantityEdit.getText().toString()))
            {
                quantityCost = unitPrice * Float.parseFloat(orderQuantityEdit.getText().toString());
            }
            else{
                //Reject empty field
                quantityCost = Float.parseFloat("0");
                priceEdit.setText(String.valueOf(quantityCost));
                return;
            }

        } else {
            //No quantity
            quantityCost = unitPrice;
        }

        //Getting order total
        double price = quantityCost;

        //Rounding to two decimals
        double roundedCents = Math.round(price * 100);
        price = roundedCents / 100;
        priceEdit.setText(String.valueOf(price));


    }

}
