/*
 * Collects one order for a product chosen in another screen, checks it against the flags that
 * screen returns, and sends it as a command through AppConfig.primaryHelper. The add-product
 * button opens the category picker with request 0. Its extras fill the product fields and a set of
 * "1"/"0" flags, which decide both which inputs are shown and which checks confirmOrder runs.
 * Contact search (request 1), the contact autocomplete built by loadContacts, and three gallery
 * picks (requests 2 to 4) fill the phone field and the Base64 attachment values. Save runs
 * confirmOrder, which validates the form, asks for confirmation and then calls submitOrder; the
 * activity finishes with RESULT_OK only when the helper reports that the command ran.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * All form state is kept in instance fields that the click handlers and onActivityResult share.
 * The request code given to each startActivityForResult call chooses which branch of
 * onActivityResult handles the reply.
 */
public class NewOrderActivity extends Activity {


    // UI references.
    private EditText productNameEdit;
    private EditText progNoEdit;
    private EditText tellNumberEdit;
    /**
     * These three edits only display the path of the picked image; the attachment data itself is
     * held in att0Value, att1Value and att2Value.
     */
    private EditText att0Edit;
    private EditText att1Edit;
    private EditText att2Edit;
    private EditText quantityEdit;
    private EditText notesEdit;

    Spinner giveMeSpinner;

    /**
     * The destination number can be typed, picked from the autocomplete suggestions, or filled
     * from the contact search result.
     */
    private AutoCompleteTextView phoneNumberInput;
    private TextView phoneNoLabel;
    private TextView progNoLabel;
    private TextView tellNoLabel;
    private TextView quantityLabel;
    private TextView giveMeLabel;
    private TextView attLabel, att1Label, att2Label;
    private Button capture0Button, capture1Button,capture2Button;
    private Button addProductButton;
    private Button searchContactButton;

    private Button saveButton;
    private Button cancelButton;

    /**
     * Stays 0 until onActivityResult has read every product extra, because it is assigned last. A
     * value above 0 therefore means a product was fully loaded, and confirmOrder rejects the form
     * when it is 0.
     */
    private int productId;

    private String productName;

    /**
     * Parsed from a string extra. A negative price fails confirmOrder with the no-price error.
     */
    private float productPrice;

    /**
     * This field and the four after it hold a snapshot of the inputs, taken in confirmOrder and
     * read by submitOrder. A field the product does not use holds "---" instead.
     */
    private String toNumber;

    private String progNo;

    private String tellNumber;

    private String quantity;

    /**
     * giveMeValue first holds the value the picker sent, which populateGiveMeSpinner puts in the
     * "yes" entry. confirmOrder then overwrites both fields from the spinner choice, with "0"/"0"
     * meaning no.
     */
    private String giveMe;
    private String giveMeValue;

    private String notes;


    /**
     * This flag and the ones below come from the picker. "1" shows the matching input and makes it
     * required; any other value hides it. They start null, but confirmOrder reads most of them
     * only after productId > 0, which needs a completed product result.
     */
    private String hasPhoneNo;

    private String hasProgNo;

    private String hasTellNo;

    private String hasQuantity;

    /**
     * Parsed with Integer.parseInt, but only when quantity is required.
     */
    private String minimumQuantity;

    private String hasGiveMe;

    private String hasAtt0;

    private String hasAtt1;
    private String hasAtt2;

    /**
     * "0" means nothing picked, a picked image becomes Base64 JPEG text, and "---" means the
     * product needs no attachment. Validation requires at least 10 characters, so both "0" and
     * "---" count as missing.
     */
    private  String att0Value="0";
    private  String att1Value="0";
    private  String att2Value="0";


    /**
     * Parallel lists, grown by one slot per contact row in loadContacts. Entries read
     * "number:name" and feed the autocomplete.
     */
    String[] contactEntries=new String[0];
    String[][] contactData =new String[0][0];

    /**
     * Builds a comma-separated list of KEY:value pairs in a fixed order, then hands it to the
     * helper together with the three attachment strings.
     */
    private void submitOrder(View view) {
        try {

            // Called first; the command code and description are assigned to the helper only after
            // it returns.
            MainActivity.prepareCommand();
            AppConfig.primaryHelper.commandCode = "CMD0000000002";
            // Produces for example "TO_NUMBER:771234567,PRODUCT_ID:5,...,ATT_VALUE2:". The last
            // pair has no trailing comma.
            String argList="";
            argList +="TO_NUMBER:"+toNumber+",";
            argList +="PRODUCT_ID:"+productId+",";
            argList +="PRODUCT_PRICE:"+productPrice+",";
            argList +="PRODUCT_PROG_NO:"+progNo+",";
            argList +="PRODUCT_TELL_NO:"+tellNumber+",";
            argList +="PRODUCT_QUANTITY:"+quantity+",";
            argList +="PRODUCT_GIVE_ME:"+giveMe+",";
            argList +="PRODUCT_GIVE_ME_VALUE:"+giveMeValue+",";
            argList +="NOTES:"+notes+",";
            argList +="HAVE_ATT:"+hasAtt0+",";
            // The ATT_VALUE keys are left empty in the list; the image data travels as the
            // separate att0Value..att2Value arguments of runCommandWithArgs.
            argList +="ATT_VALUE:,";
            argList +="HAVE_ATT1:"+hasAtt1+",";
            argList +="ATT_VALUE1:,";
            argList +="HAVE_ATT2:"+hasAtt2+",";
            argList +="ATT_VALUE2:";

            AppConfig.primaryHelper.commandDescription = argList;
            boolean isRun = AppConfig.primaryHelper.runCommandWithArgs(view,AppConfig.primaryHelper.commandCode,AppConfig.primaryHelper.commandDescription,att0Value,att1Value,att2Value);
            if(!isRun)
            {
                MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                return; // the form stays open with what was entered

            }
            Intent returnIntent = new Intent();
            // Reached only when runCommandWithArgs returned true, so the caller receives RESULT_OK
            // only for a command that the helper reports as run.
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
        catch (Exception ex){ System.err.println(ex); }
    }
    private void openProductCategories(View view)
    {
        try{

            // Request code 0; onActivityResult reads the product extras from this reply.
            Intent intent = new Intent(this,SelectProductCategoriesActivity.class);
            startActivityForResult(intent,0);

        }
        catch (Exception ex){ System.err.println(ex); }
    }

    private void cancelOrder(View view) {
        try {

            Intent returnIntent = new Intent();
            // The caller receives RESULT_CANCELED, and nothing is sent.
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        }
        catch (Exception ex){ System.err.println(ex); }
    }

    private void pickAtt0Image(View view) {
        try {
            // Request code 2 sends the result to the first attachment branch. The resolveActivity
            // check means nothing happens when no app can handle the pick.
            Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (gallery.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(gallery, 2);
            }

        }
        catch (Exception ex){ System.err.println(ex); }
    }

    private void pickAtt1Image(View view) {
        try {
            // Same as pickAtt0Image, but with request code 3, which fills att1Value.
            Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (gallery.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(gallery, 3);
            }

        }
        catch (Exception ex){ System.err.println(ex); }
    }
    private void pickAtt2Image(View view) {
        try {
            // Same as pickAtt0Image, but with request code 4, which fills att2Value.
            Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (gallery.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(gallery, 4);
            }

        }
        catch (Exception ex){ System.err.println(ex); }
    }



    /**
     * Reads the inputs into fields, applies each check the product flags ask for, and on success
     * shows a yes/no dialog whose yes button calls submitOrder. Any exception is printed and no
     * dialog opens.
     */
    private void confirmOrder(View view) {
        try {

            // All inputs are read before any check, so fields a product does not use are read too.
            // Those are replaced with "---" below.
            toNumber = phoneNumberInput.getText().toString();
            progNo = progNoEdit.getText().toString();
            tellNumber = tellNumberEdit.getText().toString();
            quantity = quantityEdit.getText().toString();

            // Calling equalsIgnoreCase on the literal keeps this test from throwing while
            // hasGiveMe is still null.
            if ("1".equalsIgnoreCase(hasGiveMe)) {
                // Takes the text before the first ":" of the chosen entry. Example: the entry
                // "250: ..." gives "250", so giveMe becomes "1". The "0: ..." entry gives giveMe
                // "0".
                String giveMeChoice =""+giveMeSpinner.getSelectedItem().toString().split(":")[0].toString();
                if (!giveMeChoice.equalsIgnoreCase("0") )
                {
                    giveMe = "1";
                    giveMeValue = giveMeChoice;
                }
                else{ giveMe = "0"; giveMeValue="0"; }
            }
            else{ giveMe = "0"; giveMeValue="0"; }

            notes = notesEdit.getText().toString();

            boolean cancel = false;
            View focusView = null;

            // Every other check is nested inside this test, so without a loaded product only the
            // product-name error is shown.
            if (productId > 0) {
                if (TextUtils.isEmpty(productName)) {
                    productNameEdit.setError(getString(R.string.error_field_required));
                    focusView = productNameEdit;
                    cancel = true;
                } else if (productPrice < 0.0f) {
                    productNameEdit.setError(getString(R.string.no_price_data));
                    focusView = productNameEdit;
                    cancel = true;
                } else {
                    // checking for empty fields

                    if (hasPhoneNo.equalsIgnoreCase("1")) {
                        // Checks run in order: empty, then length 9, then prefix "77". Example:
                        // "771234567" passes, and "712345678" fails only the prefix check. Length
                        // counts every character of the text.
                        if (TextUtils.isEmpty(toNumber)) {
                            phoneNumberInput.setError(getString(R.string.error_field_required));
                            focusView = phoneNumberInput;
                            cancel = true;
                        } else if (toNumber.length() != 9) {
                            phoneNumberInput.setError(getString(R.string.MobileNumberHent));
                            focusView = phoneNumberInput;
                            cancel = true;
                        } else if (!toNumber.startsWith("77")) {
                            phoneNumberInput.setError(getString(R.string.error_invalid_data));
                            focusView = phoneNumberInput;
                            cancel = true;
                        }
                    } else {
                        // Products without a phone field send "---" as TO_NUMBER.
                        toNumber = "---";
                    }

                    if (hasProgNo.equalsIgnoreCase("1")) {
                        // Spaces are removed only for the emptiness test; the value is sent as
                        // typed.
                        if (TextUtils.isEmpty(progNo.replace(" ", ""))) {
                            progNoEdit.setError(getString(R.string.error_field_required));
                            focusView = progNoEdit;
                            cancel = true;
                        }
                    } else {
                        progNo = "---";
                    }

                    if (hasTellNo.equalsIgnoreCase("1")) {
                        // The number must be exactly 8 characters and start with "0". Example:
                        // "01234567" passes, and "1234567" fails the length check.
                        if (TextUtils.isEmpty(tellNumber.replace(" ", ""))) {
                            tellNumberEdit.setError(getString(R.string.error_field_required));
                            focusView = tellNumberEdit;
                            cancel = true;
                        } else if (tellNumber.length() != 8) {
                            tellNumberEdit.setError(getString(R.string.TellNumberHent));
                            focusView = tellNumberEdit;
                            cancel = true;
                        } else if (!tellNumber.startsWith("0")) {
                            tellNumberEdit.setError(getString(R.string.error_invalid_data));
                            focusView = tellNumberEdit;
                            cancel = true;
                        }
                    } else {
                        tellNumber = "---";
                    }

                    if (hasAtt0.equalsIgnoreCase("1")) {
                        // The edit text only shows a path, so a toast reports the missing image.
                        // The length check below also catches the "0" that a reset, a cancelled
                        // pick or an undecodable picture leaves.
                        if (TextUtils.isEmpty(att0Value.replace(" ", ""))) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = att0Edit;
                            cancel = true;
                        }
                        else if (att0Value.length() < 10) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = att0Edit;
                            cancel = true;
                        }
                    }
                    else {
                        // The "---" stays in the field until the next product result resets it to
                        // "0".
                        att0Value = "---";
                    }

                    if (hasAtt1.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(att1Value.replace(" ", ""))) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = att1Edit;
                            cancel = true;
                        }
                        else if (att1Value.length() < 10) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = att1Edit;
                            cancel = true;
                        }
                    }
                    else {
                        att1Value = "---";
                    }

                    if (hasAtt2.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(att2Value.replace(" ", ""))) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = att2Edit;
                            cancel = true;
                        }
                        else if (att2Value.length() < 10) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = att2Edit;
                            cancel = true;
                        }
                    }
                    else {
                        att2Value = "---";
                    }

                    if (hasQuantity.equalsIgnoreCase("1")) {

                        // Integer.parseInt throws on non-numeric text in this field or in
                        // minimumQuantity. The outer catch prints the exception, so no field error
                        // and no dialog appear. Example: minimum "2" with quantity "1" sets the
                        // invalid-data error.
                        if (TextUtils.isEmpty(quantity.replace(" ", ""))) {
                            quantityEdit.setError(getString(R.string.error_field_required));
                            focusView = quantityEdit;
                            cancel = true;
                        }

                        else if (Integer.parseInt(quantity) < Integer.parseInt(minimumQuantity)) {
                            quantityEdit.setError(getString(R.string.error_invalid_data));
                            focusView = quantityEdit;
                            cancel = true;
                        }
                    }
                    else {
                        // Products without a quantity field always order 1.
                        quantity = "1";
                    }
                }
            }
            else
            {
                // Without a loaded product the form cannot be sent, whatever the other fields
                // hold.
                productNameEdit.setError(getString(R.string.error_field_required));
                focusView = productNameEdit;
                cancel = true;
            }

            // Each failing check overwrites focusView, so the last failing field in check order
            // gets focus. For example, a bad quantity wins over a bad phone number, although both
            // keep their error marks.
            if (cancel) {
                // There was an error; focus the form field with the error.
                focusView.requestFocus();
            } else {


                // Empty notes are sent as "---", but only once every check has passed.
                if (TextUtils.isEmpty(notes)) { notes="---"; }


                // confirm

                new AlertDialog.Builder(NewOrderActivity.this)
                        .setTitle("تأكيد الطلب")
                        .setMessage("هل انت متأكد انك تريد ارسال الطلب   (" + productName + ")")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Passes on the Save button view that started confirmOrder.
                            public void onClick(DialogInterface dialog, int which) {
                                submitOrder( view);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // Closing the dialog this way leaves the form and its fields as they
                            // are.
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
        catch (Exception ex){ System.err.println(ex); System.out.println(ex.getMessage()); }
    }
    private void openContactSearch(View view)
    {
        try{

            // Request code 1; the chosen number comes back in the "SelectedPhoneNumber" extra.
            Intent intent = new Intent(this,SearchContactActivity.class);
            startActivityForResult(intent,1);

        }
        catch (Exception ex){ System.err.println(ex); }
    }

    /**
     * Compresses the bitmap to JPEG and returns its bytes as Base64 text, which is stored as an
     * attachment value.
     */
    public String toBase64(Bitmap bm) {
        if (bm == null) return "0"; // an unreadable picture is no attachment
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 10 on the 0–100 scale gives a small, strongly compressed payload.
        bm.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Reads every phone row from the contacts provider and fills both lists, then sets the
     * autocomplete on the phone input.
     */
    public void loadContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        int count = 0;

        // Each row creates new arrays one slot larger and copies the old ones into them, so n
        // contacts cause n copies.
        while (cursor.moveToNext()) {

            contactEntries = expandStringArray(contactEntries, 1);
            contactData = expandStringTable(contactData, 1);

            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // Spaces are removed so the number matches the phone checks. Example: "77 123 4567"
            // becomes "771234567".
            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");

            // The number comes first so that the click handler can recover it by splitting at the
            // first ":".
            contactEntries[count] = "" + phoneNumber + ":" + name;

            // The third column made by expandStringTable is not filled here.
            contactData[count][0] = name;
            contactData[count][1] = phoneNumber;

            count++;
        }
        cursor.close();

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, contactEntries);

        // Suggestions appear after one typed character.
        phoneNumberInput.setThreshold(1);
        phoneNumberInput.setAdapter(adapter);

        phoneNumberInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object selection = adapterView.getItemAtPosition(i);
                System.out.println(selection);
                TextView tv = (TextView) view;
                String selectedItem=tv.getText().toString();
                // Keeps only the number part. Example: the entry "771234567:<name>" puts
                // "771234567" in the input.
                String phoneNumber =""+selectedItem.split(":")[0].toString();
                phoneNumberInput.setText(phoneNumber);
            }
        });
        // Sets a numeric keyboard for the input while keeping the suggestion adapter.
        phoneNumberInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }
    // Copies the array into a new one with one more slot; sizeToAdd is not used.
    public String[] expandStringArray(String[] list, int sizeToAdd) {
        // Example: a 2-entry array gives a 3-entry copy whose last slot is null, ready for the
        // caller to fill.
        String[] newList = new String[list.length + 1];

        for (int i = 0; i < list.length; i++) {
            newList[i] = list[i];
        }
        return newList;
    }
    // Copies the table into a new one with one more row of three columns; sizeToAdd is not used.
    public String[][] expandStringTable(String[][] list, int sizeToAdd) {
        // Every row has 3 columns. Copying reads all three from each old row, which works because
        // every row was made here.
        String[][] newList = new String[list.length + 1][3];

        for (int i = 0; i < list.length; i++) {
            newList[i][0] = list[i][0];
            newList[i][1] = list[i][1];
            newList[i][2] = list[i][2];
        }
        return newList;
    }

    /**
     * Rebuilds the spinner with two entries: index 0 means no, and index 1 carries the current
     * giveMeValue before its ":".
     */
    public  void  populateGiveMeSpinner()
    {
        ArrayList<String> subList=new ArrayList<String>();
        subList.add("0: لا");

        // String concatenation turns a null giveMeValue into "null", which is what happens in
        // onCreate before any product is loaded; the spinner is hidden then. Example: "250" gives
        // "250: ...".
        subList.add(""+giveMeValue+": نعم");

        // The closed spinner uses the app's own row layout, and the open list uses the platform
        // dropdown item.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.listview_layout ,subList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        giveMeSpinner.setAdapter(adapter);

    }

    /**
     * Each request code has its own independent if-block: 0 product, 1 contact, 2 to 4
     * attachments. A reply that is not RESULT_OK only matters for the attachment codes, which then
     * reset their value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 0) {
            if(resultCode == Activity.RESULT_OK){
                try {
                    // reset variables
                    productId=Integer.parseInt("0");

                    productName="";

                    productPrice=Float.parseFloat("0");

                    hasPhoneNo="0";

                    hasProgNo="0";

                    hasTellNo="0";

                    hasAtt0="0";

                    hasAtt1="0";

                    hasAtt2="0";

                    att0Value="0";
                    att1Value="0";
                    att2Value="0";

                    hasQuantity="0";

                    minimumQuantity="0";


                    productNameEdit.setText(productName);
                    progNoEdit.setText("");
                    tellNumberEdit.setText("");
                    att0Edit.setVisibility(View.GONE);
                    att1Edit.setVisibility(View.GONE);
                    att2Edit.setVisibility(View.GONE);
                    quantityEdit.setText("");
                    notesEdit.setText("");

                    // getStringExtra returns null for a missing key, and calling toString on it
                    // then throws. That throw, like a non-numeric price, sends control to the
                    // catch below.
                    productName = data.getStringExtra("PRODUCT_NAME").toString();
                    productPrice = Float.parseFloat(data.getStringExtra("PRODUCT_PRICE").toString());

                    hasPhoneNo = data.getStringExtra("PRODUCT_PHONE_NO").toString();
                    hasProgNo =  data.getStringExtra("PRODUCT_PROG_NO").toString();
                    hasTellNo =  data.getStringExtra("PRODUCT_TELL_NO").toString();

                    hasQuantity =  data.getStringExtra("PRODUCT_QUANTITY").toString();
                    minimumQuantity =  data.getStringExtra("MANIMUM_QUANTITY").toString();

                    hasGiveMe =  data.getStringExtra("PRODUCT_GIVE_ME").toString();

                    hasAtt0 =  data.getStringExtra("PRODUCT_HAVE_ATT").toString();
                    hasAtt1 =  data.getStringExtra("PRODUCT_HAVE_ATT1").toString();
                    hasAtt2 =  data.getStringExtra("PRODUCT_HAVE_ATT2").toString();

                    giveMeValue=data.getStringExtra("PRODUCT_GIVE_ME_VALUE").toString();

                    System.out.println("vNeedQuantity:");
                    System.out.println(hasQuantity);

                    productNameEdit.setText(productName);


                    // The phone flag also controls the contact search button. Each flag below
                    // pairs its label with its input in the same way.
                    if (hasPhoneNo.equalsIgnoreCase("1")) {
                        phoneNoLabel.setVisibility(View.VISIBLE);
                        searchContactButton.setVisibility(View.VISIBLE);
                        phoneNumberInput.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        phoneNoLabel.setVisibility(View.GONE);
                        searchContactButton.setVisibility(View.GONE);
                        phoneNumberInput.setVisibility(View.GONE);
                    }
                    if (hasProgNo.equalsIgnoreCase("1")) {
                        progNoLabel.setVisibility(View.VISIBLE);
                        progNoEdit.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        progNoLabel.setVisibility(View.GONE);
                        progNoEdit.setVisibility(View.GONE);
                    }
                    if (hasTellNo.equalsIgnoreCase("1")) {
                        tellNoLabel.setVisibility(View.VISIBLE);
                        tellNumberEdit.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tellNoLabel.setVisibility(View.GONE);
                        tellNumberEdit.setVisibility(View.GONE);
                    }
                    if (hasAtt0.equalsIgnoreCase("1")) {
                        attLabel.setVisibility(View.VISIBLE);
                        capture0Button.setVisibility(View.VISIBLE);
                        att0Edit.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        attLabel.setVisibility(View.GONE);
                        capture0Button.setVisibility(View.GONE);
                        att0Edit.setVisibility(View.GONE);
                    }

                    if (hasAtt1.equalsIgnoreCase("1")) {
                        att1Label.setVisibility(View.VISIBLE);
                        capture1Button.setVisibility(View.VISIBLE);
                        att1Edit.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        att1Label.setVisibility(View.GONE);
                        capture1Button.setVisibility(View.GONE);
                        att1Edit.setVisibility(View.GONE);
                    }

                    if (hasAtt2.equalsIgnoreCase("1")) {
                        att2Label.setVisibility(View.VISIBLE);
                        capture2Button.setVisibility(View.VISIBLE);
                        att2Edit.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        att2Label.setVisibility(View.GONE);
                        capture2Button.setVisibility(View.GONE);
                        att2Edit.setVisibility(View.GONE);
                    }

                    if (hasQuantity.equalsIgnoreCase("1")) {
                        quantityLabel.setVisibility(View.VISIBLE);
                        quantityEdit.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        quantityLabel.setVisibility(View.GONE);
                        quantityEdit.setVisibility(View.GONE);
                    }

                    // The spinner is rebuilt with the new giveMeValue before it is shown, so its
                    // "yes" entry carries this product's value.
                    if (hasGiveMe.equalsIgnoreCase("1")) {

                        populateGiveMeSpinner();

                        giveMeLabel.setVisibility(View.VISIBLE);
                        giveMeSpinner.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        giveMeLabel.setVisibility(View.GONE);
                        giveMeSpinner.setVisibility(View.GONE);
                    }


                    // Assigned last, so productId becomes non-zero only when every read above has
                    // succeeded.
                    productId=Integer.parseInt(data.getStringExtra("PRODUCT_ID").toString());


                } catch (Exception ex) {
                    // Resets the values again and hides the attachment edits, so productId is 0
                    // and confirmOrder reports a missing product. Any label or input already made
                    // visible before the failure stays visible.
                    System.out.println(ex.getMessage());

                    // reset variables
                    productId=Integer.parseInt("0");

                    productName="";

                    productPrice=Float.parseFloat("0");

                    hasPhoneNo="0";

                    hasProgNo="0";

                    hasQuantity="0";

                    minimumQuantity="0";


                    productNameEdit.setText(productName);
                    progNoEdit.setText("");
                    quantityEdit.setText("");
                    notesEdit.setText("");

                    hasTellNo="0";

                    hasAtt0="0";
                    hasAtt1="0";
                    hasAtt2="0";

                    tellNumberEdit.setText("");

                    att0Edit.setVisibility(View.GONE);
                    att1Edit.setVisibility(View.GONE);
                    att2Edit.setVisibility(View.GONE);
                }
            }
        }

        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                // Replaces whatever was in the phone input with the number the contact search
                // returned.
                String toPhoneNumber = data.getStringExtra("SelectedPhoneNumber");
                phoneNumberInput.setText(toPhoneNumber);
            }
        }

        if (requestCode == 2) {
            if(resultCode == Activity.RESULT_OK){
                Uri imageUri = data.getData();
                // The DATA column of the media provider gives the file path of the picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(imageUri,
                        filePathColumn, null, null, null);
                // Move to first row; no cursor or no row: no file
                String imgDecodableString = null;
                // With no cursor or no row, the path stays null.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                }
                if (cursor != null) cursor.close();
                Bitmap bitmap = BitmapFactory
                        .decodeFile(imgDecodableString);

                // toBase64 returns "0" for a null bitmap, and the attachment check treats that
                // value as missing.
                att0Value=""+toBase64(bitmap);

                // Shows the path so the user can see which file was attached.
                att0Edit.setText(imgDecodableString);

            } else {
                // A cancelled pick clears any earlier attachment to "0", so a required image has
                // to be picked again. The edit text may still show the earlier path.
                att0Value="0";
            }
        }

        // Same steps as request 2, but filling att1Value and att1Edit.
        if (requestCode == 3) {
            if(resultCode == Activity.RESULT_OK){
                Uri imageUri = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(imageUri,
                        filePathColumn, null, null, null);
                // Move to first row; no cursor or no row: no file
                String imgDecodableString = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                }
                if (cursor != null) cursor.close();
                Bitmap bitmap = BitmapFactory
                        .decodeFile(imgDecodableString);

                att1Value=""+toBase64(bitmap);

                att1Edit.setText(imgDecodableString);

            } else {
                att1Value="0";
            }
        }

        // Same steps as request 2, but filling att2Value and att2Edit.
        if (requestCode == 4) {
            if(resultCode == Activity.RESULT_OK){
                Uri imageUri = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(imageUri,
                        filePathColumn, null, null, null);
                // Move to first row; no cursor or no row: no file
                String imgDecodableString = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                }
                if (cursor != null) cursor.close();
                Bitmap bitmap = BitmapFactory
                        .decodeFile(imgDecodableString);

                att2Value=""+toBase64(bitmap);

                att2Edit.setText(imgDecodableString);

            } else {
                att2Value="0";
            }
        }

    }

    /**
     * Binds the views, tints the buttons with one multiply color filter, and hides every
     * product-dependent input until a product result shows them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);

        saveButton = (Button)findViewById(R.id.SaveButton);
        saveButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        saveButton.setOnClickListener(saveListener);


        cancelButton = (Button)findViewById(R.id.CancelButton);
        cancelButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        cancelButton.setOnClickListener(cancelListener);


        addProductButton = (Button)findViewById(R.id.AddProductButton);
        addProductButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        addProductButton.setOnClickListener(addProductListener);

        searchContactButton = (Button)findViewById(R.id.buttonSearchContactBtn);
        searchContactButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        searchContactButton.setOnClickListener(searchContactListener);

        productNameEdit = (EditText)findViewById(R.id.editTextProductName);
        progNoEdit = (EditText)findViewById(R.id.editTextProgNo);
        tellNumberEdit = (EditText)findViewById(R.id.editTextTellNumber);
        quantityEdit = (EditText)findViewById(R.id.editTextQuantity);
        notesEdit = (EditText)findViewById(R.id.editTextNotes);
        att0Edit = (EditText)findViewById(R.id.editTextUriAtt0);
        att1Edit = (EditText)findViewById(R.id.editTextUriAtt1);
        att2Edit = (EditText)findViewById(R.id.editTextUriAtt2);

        giveMeSpinner = (Spinner)findViewById(R.id.spinnerGiveMe);

        phoneNoLabel = (TextView)findViewById(R.id.TextViewPhoneNo);
        progNoLabel = (TextView)findViewById(R.id.TextViewProgNo);
        tellNoLabel = (TextView)findViewById(R.id.TextViewTellNo);
        quantityLabel = (TextView)findViewById(R.id.TextViewQuantity);
        giveMeLabel = (TextView)findViewById(R.id.textViewGiveMe);
        attLabel = (TextView)findViewById(R.id.TextViewAtt);
        att1Label = (TextView)findViewById(R.id.TextViewAtt1);
        att2Label = (TextView)findViewById(R.id.TextViewAtt2);


        capture0Button = (Button) findViewById(R.id.buttonCapture);
        capture0Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        capture0Button.setOnClickListener(capture0Listener);

        capture1Button = (Button) findViewById(R.id.buttonCapture1);
        capture1Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        capture1Button.setOnClickListener(capture1Listener);

        capture2Button = (Button) findViewById(R.id.buttonCapture2);
        capture2Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        capture2Button.setOnClickListener(capture2Listener);

        phoneNumberInput = (AutoCompleteTextView) findViewById(R.id.actvToPhoneNumber);

        phoneNoLabel.setVisibility(View.GONE);
        searchContactButton.setVisibility(View.GONE);
        phoneNumberInput.setVisibility(View.GONE);
        progNoLabel.setVisibility(View.GONE);
        progNoEdit.setVisibility(View.GONE);
        tellNoLabel.setVisibility(View.GONE);
        tellNumberEdit.setVisibility(View.GONE);
        attLabel.setVisibility(View.GONE);
        att0Edit.setVisibility(View.GONE);
        capture0Button.setVisibility(View.GONE);

        att1Label.setVisibility(View.GONE);
        att1Edit.setVisibility(View.GONE);
        capture1Button.setVisibility(View.GONE);

        att2Label.setVisibility(View.GONE);
        att2Edit.setVisibility(View.GONE);
        capture2Button.setVisibility(View.GONE);

        quantityLabel.setVisibility(View.GONE);
        quantityEdit.setVisibility(View.GONE);
        giveMeLabel.setVisibility(View.GONE);
        giveMeSpinner.setVisibility(View.GONE);

        // Contacts are loaded once, when the activity is created, before any product is chosen.
        loadContacts();

        // Runs with giveMeValue still null; the spinner is rebuilt once a product sets that value.
        populateGiveMeSpinner();
    }


    /**
     * These listeners are field initializers, so they already exist when onCreate assigns them to
     * the buttons.
     */
    private View.OnClickListener searchContactListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) { openContactSearch(view); }
    };


    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) { confirmOrder(view); }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) { cancelOrder(view); }
    };

    private View.OnClickListener addProductListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) { openProductCategories(view); }
    };


    private View.OnClickListener capture0Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) { pickAtt0Image(view); }
    };
    private View.OnClickListener capture1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) { pickAtt1Image(view); }
    };
    private View.OnClickListener capture2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) { pickAtt2Image(view); }
    };



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_order, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
}
