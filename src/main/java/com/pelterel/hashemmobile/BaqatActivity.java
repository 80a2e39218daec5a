/*
 * Drives a screen where a phone or line number is typed or picked from contacts, recognised by its
 * length and leading digits, and used to list packages for it. The text watcher and the
 * radio-group listeners set up in onCreate send every change through applyOffer, applyOfferType or
 * onSelectionChanged into one of the filter methods. Each filter scans AppConfig.rowTableLarge,
 * copies matching rows into AppConfig.rowTableEight or rowTableEightB, and then replaces the
 * matching RecyclerView adapter. Views, the current activity and lastPhone are kept in static
 * fields so the static methods can update the screen, and lastPhone records which number's
 * packages are on show so the same text is not loaded twice. Queries and product commands go out
 * through AppConfig.primaryHelper.runCommandWithArgs as comma-separated KEY:VALUE descriptions,
 * and a successful result from a child screen sends a command and closes this activity with
 * RESULT_OK.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearly all state is static and shared by every instance, and onCreate overwrites it. The most
 * recently created instance therefore owns the views that the static methods below read and
 * change.
 */
public class BaqatActivity extends AppCompatActivity {
    /**
     * These three lists show the packages the number already has (from AppConfig.rowTableSixB),
     * the main available list (from rowTableEight) and a second available list (from
     * rowTableEightB). Their adapters are replaced, not updated, each time a table is rebuilt.
     */
    public static RecyclerView existBaqatList;
    public static RecyclerView availableBaqatList;
    public static RecyclerView availableGsmBaqatList;
    public static RecyclerView.Adapter existBaqatAdapter;
    public static RecyclerView.Adapter availableBaqatAdapter;
    public static RecyclerView.Adapter availableGsmBaqatAdapter;
    RecyclerView.LayoutManager existLayoutManager;
    RecyclerView.LayoutManager availableLayoutManager;
    RecyclerView.LayoutManager availableGsmLayoutManager;
    /**
     * This is a copy of the phone field's text, taken before a query or command is built.
     * sendPurchase reads it without refreshing it, so it sends whatever checkSolfahClick stored
     * just before the dialog.
     */
    public static String phoneNumber = "0";
    /**
     * "0" means no number is loaded. The filter methods, showOfferDetails, updatePackages and
     * updateBalance set it to the field text. The text watcher reloads only when a full-length
     * number differs from it, and checkInfoClick, checkSolfahClick and validatePhone accept a
     * number only when it equals it. onCreate, resetForm and resetSelections set it back to "0".
     */
    public static String lastPhone = "0";
    TextView contactNameText;
    public static EditText phoneEditText;
    ImageButton clearPhoneButton;
    ImageButton searchPhoneButton;
    /**
     * This is set to the instance in onCreate. Static methods use it as the Context for adapters,
     * toasts, the spinner adapter, the input-method service and the window's soft-input mode.
     */
    public static Activity activity;
    Context appContext;
    ImageView operatorImage;
    public static TextView currentInvoiceText, currentBalanceText, currentTypeText;
    public static TextView currentInvoice1Text, currentBalance1Text, currentType1Text;
    public static TextView operatorNameText;
    /**
     * Each group's listener set in onCreate runs onSelectionChanged, which reads the radio buttons
     * declared below one by one rather than the group's checked id.
     */
    public static RadioGroup mobileTypeGroup, gsmTypeGroup,gsmPayOfferGroup, yemenNetTypeGroup;
    public static RadioButton radio3G, radio1X, priPaidRadio, postPaidRadio, payRadio, offerRadio, hatfiRadio, adslRadio;
    public static LinearLayout existBaqatLayout, availableBaqatLayout, checkSolfahLayout, serviceTypeLayout, phoneLayout, availableGsmBaqatLayout;
    public static Button checkInfoButton, checkSolfahButton;
    /**
     * fillGiveMeSpinner fills this with three fixed entries and then disables it, so it only
     * displays the first entry.
     */
    public static Spinner giveMeSpinner;

    /**
     * onCreate binds every view into the static fields and builds the three lists from whatever
     * the AppConfig tables hold. It then hides everything except the phone input and registers the
     * listeners, so nothing below the field appears until a number is recognised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baqat);
        // This is stored first so the static helpers, which use activity for context and toasts,
        // have it before any of them run.
        activity = this;
        // The screen starts with the keyboard hidden. setKeyboardVisible(true) at the end of
        // onCreate focuses the phone field and switches the mode to visible once the listeners are
        // in place.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        appContext = getApplicationContext();
        existBaqatList = (RecyclerView) findViewById(R.id.recycler_viewexistbaqat);
        availableBaqatList = (RecyclerView) findViewById(R.id.recycler_viewavailablebaqat);
        availableGsmBaqatList = (RecyclerView) findViewById(R.id.recycler_viewavailablebaqatGSM);
        contactNameText = (TextView) findViewById(R.id.textViewContactName);
        phoneEditText = (EditText)findViewById(R.id.editTextPhone);
        clearPhoneButton = (ImageButton)findViewById(R.id.imageButtonClearPhone);
        searchPhoneButton = (ImageButton)findViewById(R.id.imageButtonSearchPhone);
        operatorImage = (ImageView)findViewById(R.id.imageViewST);
        currentInvoiceText = (TextView)findViewById(R.id.textViewCurrentInvoice);
        currentBalanceText = (TextView)findViewById(R.id.textViewCurrentBalance);
        currentTypeText = (TextView)findViewById(R.id.textViewCurrentType);

        currentInvoice1Text = (TextView)findViewById(R.id.textViewCurrentInvoice1);
        currentBalance1Text = (TextView)findViewById(R.id.textViewCurrentBalance1);
        currentType1Text = (TextView)findViewById(R.id.textViewCurrentType1);

        operatorNameText = (TextView)findViewById(R.id.textViewST);
        mobileTypeGroup = (RadioGroup)findViewById(R.id.mobileTypeGroup);
        radio3G = (RadioButton)findViewById(R.id.radioButton3G);
        radio1X = (RadioButton)findViewById(R.id.radioButton1X);
        yemenNetTypeGroup = (RadioGroup)findViewById(R.id.mobileTypeGroupYemenNet);
        hatfiRadio = (RadioButton)findViewById(R.id.radioButtonHatfi);
        adslRadio = (RadioButton)findViewById(R.id.radioButtonADSL);
        gsmTypeGroup = (RadioGroup)findViewById(R.id.mobileTypeGSMGroup);
        priPaidRadio = (RadioButton)findViewById(R.id.radioButtonPriPaid);
        postPaidRadio = (RadioButton)findViewById(R.id.radioButtonPostPaid);
        gsmPayOfferGroup = (RadioGroup)findViewById(R.id.mobileTypeGSMPayOfferGroup);
        payRadio = (RadioButton)findViewById(R.id.radioButtonPay);
        offerRadio = (RadioButton)findViewById(R.id.radioButtonOffer);
        existBaqatLayout = (LinearLayout)findViewById(R.id.llexistbaqat);
        availableBaqatLayout = (LinearLayout)findViewById(R.id.llavailablebaqat);
        checkSolfahLayout = (LinearLayout)findViewById(R.id.llCheckSolfah);
        serviceTypeLayout = (LinearLayout)findViewById(R.id.servicetypelo);
        phoneLayout = (LinearLayout)findViewById(R.id.phonelo);
        availableGsmBaqatLayout = (LinearLayout)findViewById(R.id.llavailablebaqatGSM);

        // The click listeners are field initialisers. They already exist when onCreate runs, so
        // they can be attached here.
        checkSolfahButton = (Button) findViewById(R.id.buttonCheckSolfah);
        checkSolfahButton.setOnClickListener(checkSolfahListener);

        // The info button stays hidden until applyOffer with caller 1, or applyOfferType for the
        // ADSL operator, shows it.
        checkInfoButton = (Button) findViewById(R.id.buttonCheckInfo);
        checkInfoButton.setOnClickListener(checkInfoListener);

        // The service-type area stays hidden until one of the theme methods makes it visible.
        serviceTypeLayout.setVisibility(View.GONE);
        checkInfoButton.setVisibility(View.GONE);
        giveMeSpinner = (Spinner) findViewById(R.id.spinnerGiveMeBC);

        existBaqatList.setHasFixedSize(false);
        availableBaqatList.setHasFixedSize(false);
        availableGsmBaqatList.setHasFixedSize(false);

        existLayoutManager = new LinearLayoutManager(existBaqatList.getContext());
        availableLayoutManager = new LinearLayoutManager(availableBaqatList.getContext());
        availableGsmLayoutManager = new LinearLayoutManager(availableGsmBaqatList.getContext());

        existBaqatList.setLayoutManager(existLayoutManager);
        availableBaqatList.setLayoutManager(availableLayoutManager);
        availableGsmBaqatList.setLayoutManager(availableGsmLayoutManager);

        // The adapters are built from the current static tables, which can still hold rows from an
        // earlier visit. Each build method shows its list when its table has rows, so the
        // visibility resets further down must come after these calls.
        existBaqatAdapter = new BaqatExistAdapter(appContext, buildExistingItems("all"));
        availableBaqatAdapter = new BaqatListAdapter(appContext, buildAvailableItems("all"));
        // The second available list starts as a BaqatListAdapter over rowTableEight. clearLists
        // and every filter method later replace it with a BaqatAdapter over rowTableEightB.
        availableGsmBaqatAdapter = new BaqatListAdapter(appContext, buildAvailableItems("all"));

        existBaqatList.setAdapter(existBaqatAdapter);
        availableBaqatList.setAdapter(availableBaqatAdapter);
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);

        existBaqatList.setHasFixedSize(true);
        availableBaqatList.setHasFixedSize(true);
        availableGsmBaqatList.setHasFixedSize(true);

        existBaqatList.setNestedScrollingEnabled(false);
        availableBaqatList.setNestedScrollingEnabled(false);
        availableGsmBaqatList.setNestedScrollingEnabled(false);

        clearPhoneButton.setVisibility(View.GONE);
        searchPhoneButton.setVisibility(View.VISIBLE);
        phoneEditText.setEnabled(true);

        currentInvoiceText.setText("");
        currentBalanceText.setText("");
        currentTypeText.setText("");

        // The text views with the 1 suffix stay hidden until showOfferDetails or updatePackages
        // fills the account details and shows them.
        currentInvoice1Text.setVisibility(View.GONE);
        currentBalance1Text.setVisibility(View.GONE);
        currentType1Text.setVisibility(View.GONE);

        // These groups are hidden and unchecked before any listener is registered below, so the
        // resets cannot trigger onSelectionChanged.
        mobileTypeGroup.setVisibility(View.GONE);
        mobileTypeGroup.setEnabled(false);
        yemenNetTypeGroup.setVisibility(View.GONE);
        yemenNetTypeGroup.setEnabled(false);
        radio3G.setChecked(false);
        radio1X.setChecked(false);
        hatfiRadio.setChecked(false);
        adslRadio.setChecked(false);
        gsmTypeGroup.setVisibility(View.GONE);
        gsmPayOfferGroup.setVisibility(View.GONE);
        priPaidRadio.setChecked(false);
        postPaidRadio.setChecked(false);
        payRadio.setChecked(false);
        offerRadio.setChecked(false);
        existBaqatLayout.setVisibility(View.GONE);
        existBaqatList.setVisibility(View.GONE);
        availableBaqatLayout.setVisibility(View.GONE);
        availableGsmBaqatLayout.setVisibility(View.GONE);
        availableBaqatList.setVisibility(View.GONE);
        availableGsmBaqatList.setVisibility(View.GONE);
        checkSolfahLayout.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);

        // All four groups lead to onSelectionChanged, which ignores checkedId and works everything
        // out again from the phone text and every radio button.
        gsmPayOfferGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onSelectionChanged();
            }
        });

        gsmTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onSelectionChanged();
            }
        });

        mobileTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onSelectionChanged();
            }
        });

        yemenNetTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onSelectionChanged();
            }
        });

        // This watcher recognises a number as it is typed. A 9-digit number is routed by its first
        // two digits (77, 73, 71 or 70), and an 8-digit number starting with 0 takes the ADSL
        // path. A contact name is looked up at both lengths and cleared at every other length.
        phoneEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) { }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // The clear button is shown whenever the field has any text and hidden when it is
                // empty.
                if (phoneEditText.getText().length() > 0){
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    hideClearButton();
                }

                // Example: typing 77 followed by seven digits reaches length 9 on the last digit.
                // With lastPhone still "0", the 77 branch applies applyYemenMobileTheme and calls
                // applyOffer(1, ...). The filter that runs stores the number in lastPhone, so
                // setting the same text again leaves the lists as they are.
                if (phoneEditText.getText().length() == 9){
                    if (phoneEditText.getText() != null){
                        contactNameText.setText(lookupContactName(phoneEditText.getText().toString(),activity));
                    } else {
                        contactNameText.setText("");
                    }
                    // Only the 77 branch goes through applyOffer; 73, 71 and 70 use applyOfferType
                    // with their operator constant. A 9-digit number with any other prefix only
                    // has its contact name cleared.
                    if (phoneEditText.getText().toString().startsWith("77")){
                        // Comparing with lastPhone stops a reload when a loaded number comes back.
                        // For example, deleting the last digit and typing it again leaves the
                        // packages unchanged, because lastPhone still holds the full number.
                        if (!phoneEditText.getText().toString().equals(lastPhone)){
                            applyYemenMobileTheme();
                            applyOffer(1,AppConfig.stateChargePayNotOffer);
                        }
                    } else {
                        if (phoneEditText.getText().toString().startsWith("73")){
                            if (!phoneEditText.getText().toString().equals(lastPhone)){
                                applyMtnTheme();
                                applyOfferType(1,AppConfig.operatorMtn,AppConfig.stateChargePayNotOffer);
                            }
                        } else {
                            if (phoneEditText.getText().toString().startsWith("71")){
                                if (!phoneEditText.getText().toString().equals(lastPhone)){
                                    applySabafonTheme();
                                    applyOfferType(1,AppConfig.operatorSabafon,AppConfig.stateChargePayNotOffer);
                                }
                            } else {
                                if (phoneEditText.getText().toString().startsWith("70")) {
                                    if (!phoneEditText.getText().toString().equals(lastPhone)){
                                        applyYTheme();
                                        applyOfferType(1,AppConfig.operatorY,AppConfig.stateChargePayNotOffer);
                                    }
                                } else {
                                    contactNameText.setText("");
                                }
                            }
                        }
                    }
                }

                else if (phoneEditText.getText().length() == 8){
                    if (phoneEditText.getText() != null){
                        contactNameText.setText(lookupContactName(phoneEditText.getText().toString(),activity));
                    } else {
                        contactNameText.setText("");
                    }
                    // An 8-digit number is handled only when it starts with 0, and always as ADSL
                    // with the charge-pay state. The hatfi lists are reached only through
                    // hatfiRadio in onSelectionChanged.
                    if (phoneEditText.getText().toString().startsWith("0")){
                        if (!phoneEditText.getText().toString().equals(lastPhone)){
                            applyAdslTheme();
                            applyOfferType(1,AppConfig.operatorAdsl,AppConfig.stateChargePayNotOffer);
                        }
                    }
                } else {
                    contactNameText.setText("");
                }
            }
        });
        // The reset makes the first full number typed count as new, even if it matches the number
        // loaded on an earlier visit, because lastPhone is static.
        lastPhone = "0";
        setKeyboardVisible(true);
    }

    /**
     * validatePhone returns a code instead of throwing. It gives "ERROR1" for an empty or null
     * string, "ERROR2" for any length other than 8 or 9, "YES" when the number equals lastPhone
     * and "ERROR4" otherwise; "NO" comes back only if the checks throw. Example: after resetForm,
     * lastPhone is "0", so a 9-digit number returns "ERROR4" until its packages have been loaded.
     */
    public static String validatePhone(String number) {
        String result = "NO";
        try {
            boolean cancel = true;
            if (TextUtils.isEmpty(number)) {
                result = "ERROR1";
            } else if (number.length() != 9 && number.length() != 8) {
                result = "ERROR2";
            } else if (number.equals(lastPhone)) {
                cancel = false;
            } else {
                result = "ERROR4";
            }
            if (!cancel) {
                result = "YES";
            }
        } catch (Exception ex) {
            System.err.println(ex);
        }
        return result;
    }

    /**
     * A new adapter with the same three entries is built on every call, and the spinner is then
     * disabled. showOfferDetails calls this when caller is 1, and updatePackages calls it when
     * fromQuery is "1".
     */
    public static void fillGiveMeSpinner() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("لم يتم فحص السلفة");
        list.add("المشترك عليه سلفة");
        list.add("المشترك غير متسلف");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.listview_layout, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        giveMeSpinner.setAdapter(dataAdapter);
        giveMeSpinner.setEnabled(false);
    }

    /**
     * The number is URI-encoded, appended to ContactsContract.PhoneLookup.CONTENT_FILTER_URI, and
     * only DISPLAY_NAME is requested. The method returns the first match's name, or an empty
     * string when there is no row or the query gives no cursor.
     */
    public String lookupContactName(String phoneNumber,Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.Data.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String contactName = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        return contactName;
    }

    /**
     * Request codes 0 to 3 carry a chosen product back from another screen, and each one sends
     * command CMD0000000057 built from the returned extras. Any other code, such as 100 from
     * searchPhone, is treated as a contact pick. Every exception ends in the outer catch, which
     * shows its message in a long toast; this includes a null data intent on the product path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String vTempPhoneNumber = "";
        String vTempTellNumber = "";

        String vBaqahId = "";
        String vBaqahPrice = "";
        String vBaqahQuantity = "";
        String vBaqahNeedSolfah = "";
        String vBaqahSolfahValue = "";
        String vCurrentMobileType = "";
        String vCurrentSimType = "";
        String vCurrentBaqat = "";


        try {
            // Codes 3 and 1 build the same description from every extra; codes 2 and 0 each differ
            // in one place, noted below.
            if (requestCode == 3){
                if (resultCode == RESULT_OK){
                    // Extras are read by name. getStringExtra returns null for a missing key, and
                    // string concatenation then writes the text null into that pair of the
                    // description.
                    vTempPhoneNumber = data.getStringExtra("vTempPhoneNumber");
                    vTempTellNumber = data.getStringExtra("vTempTellNumber");
                    vBaqahId = data.getStringExtra("vBaqahId");
                    vBaqahPrice = data.getStringExtra("vBaqahUnitPrice");
                    vBaqahQuantity = data.getStringExtra("vBaqahDefalutQuantity");
                    vBaqahNeedSolfah = data.getStringExtra("vBaqahNeedSolfah");
                    vBaqahSolfahValue = data.getStringExtra("vBaqahSolfahValue");


                    vCurrentMobileType = data.getStringExtra("vCurrentMobileType");
                    vCurrentSimType = data.getStringExtra("vCurrentSimType");
                    vCurrentBaqat = data.getStringExtra("vCurrentBaqat");

                    // The code and description are written to fields of the shared
                    // AppConfig.primaryHelper, and the call below passes those same fields back
                    // in.
                    AppConfig.primaryHelper.commandCode = "CMD0000000057";
                    // The description is a list of KEY:VALUE pairs joined by commas. Fixed "---"
                    // and "0" values fill the keys that are not taken from the extras, and the
                    // last three pairs carry back the mobile type, SIM type and package list the
                    // child screen returned.
                    AppConfig.primaryHelper.commandDescription =
                            "TO_NUMBER:" + vTempPhoneNumber +
                                    ",PRODUCT_ID:" + vBaqahId +
                                    ",PRODUCT_PRICE:" + vBaqahPrice +
                                    ",PRODUCT_PROG_NO:---"+
                                    ",PRODUCT_TELL_NO:---"+
                                    ",PRODUCT_QUANTITY:" + vBaqahQuantity +
                                    ",PRODUCT_GIVE_ME:" + vBaqahNeedSolfah +
                                    ",PRODUCT_GIVE_ME_VALUE:" + vBaqahSolfahValue +
                                    ",NOTES:---"+
                                    ",HAVE_ATT:" + "0" +
                                    ",ATT_VALUE:" + "" +
                                    ",HAVE_ATT1:" + "0" +
                                    ",ATT_VALUE1:" + "" +
                                    ",HAVE_ATT2:" + "0" +
                                    ",ATT_VALUE2:" + "" +
                                    ",ACTIVE_SIM_TYPE_ID:" + "0" +
                                    ",SIM_ID:---" +
                                    ",FULL_NAME:---" +
                                    ",BORN_DATE:---" +
                                    ",BORN_CITY:---" +
                                    ",BORN_ADDRESS:---" +
                                    ",IDENTIFIED_TYPE:1" +
                                    ",IDENTIFIED_ID:---" +
                                    ",ISSUE_DATE:---" +
                                    ",ISSUE_CITY:---" +
                                    ",vCurrentMobileType:" + vCurrentMobileType +
                                    ",vCurrentSimType:" + vCurrentSimType +
                                    ",vCurrentBaqat:" + vCurrentBaqat;
                    // A false return shows the no-connection message and returns before setResult.
                    // Only a true return finishes this activity with RESULT_OK and an empty
                    // intent.
                    if (!AppConfig.primaryHelper.runCommandWithArgs(availableBaqatLayout, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---")){
                        MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                        return; // the form stays open with what was entered
                    }
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    return;
                }
            } else {
                // Code 2 reads the same extras, but its description sends PRODUCT_GIVE_ME and
                // PRODUCT_GIVE_ME_VALUE as "0", whatever the extras held.
                if (requestCode == 2){
                    if (resultCode == RESULT_OK){
                        vTempPhoneNumber = data.getStringExtra("vTempPhoneNumber");
                        vTempTellNumber = data.getStringExtra("vTempTellNumber");
                        vBaqahId = data.getStringExtra("vBaqahId");
                        vBaqahPrice = data.getStringExtra("vBaqahUnitPrice");
                        vBaqahQuantity = data.getStringExtra("vBaqahDefalutQuantity");
                        vBaqahNeedSolfah = data.getStringExtra("vBaqahNeedSolfah");
                        vBaqahSolfahValue = data.getStringExtra("vBaqahSolfahValue");


                        vCurrentMobileType = data.getStringExtra("vCurrentMobileType");
                        vCurrentSimType = data.getStringExtra("vCurrentSimType");
                        vCurrentBaqat = data.getStringExtra("vCurrentBaqat");

                        AppConfig.primaryHelper.commandCode = "CMD0000000057";
                        AppConfig.primaryHelper.commandDescription =
                                "TO_NUMBER:" + vTempPhoneNumber +
                                        ",PRODUCT_ID:" + vBaqahId +
                                        ",PRODUCT_PRICE:" + vBaqahPrice +
                                        ",PRODUCT_PROG_NO:---"+
                                        ",PRODUCT_TELL_NO:---"+
                                        ",PRODUCT_QUANTITY:" + vBaqahQuantity +
                                        ",PRODUCT_GIVE_ME:" + "0" +
                                        ",PRODUCT_GIVE_ME_VALUE:" + "0" +
                                        ",NOTES:---"+
                                        ",HAVE_ATT:" + "0" +
                                        ",ATT_VALUE:" + "" +
                                        ",HAVE_ATT1:" + "0" +
                                        ",ATT_VALUE1:" + "" +
                                        ",HAVE_ATT2:" + "0" +
                                        ",ATT_VALUE2:" + "" +
                                        ",ACTIVE_SIM_TYPE_ID:" + "0" +
                                        ",SIM_ID:---" +
                                        ",FULL_NAME:---" +
                                        ",BORN_DATE:---" +
                                        ",BORN_CITY:---" +
                                        ",BORN_ADDRESS:---" +
                                        ",IDENTIFIED_TYPE:1" +
                                        ",IDENTIFIED_ID:---" +
                                        ",ISSUE_DATE:---" +
                                        ",ISSUE_CITY:---" +
                                        ",vCurrentMobileType:" + vCurrentMobileType +
                                        ",vCurrentSimType:" + vCurrentSimType +
                                        ",vCurrentBaqat:" + vCurrentBaqat;
                        if (!AppConfig.primaryHelper.runCommandWithArgs(availableBaqatLayout, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---")){
                            MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                            return; // the form stays open with what was entered
                        }
                        Intent intent = new Intent();
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        return;
                    }
                } else {
                    if (requestCode == 1){
                        if (resultCode == RESULT_OK){
                            vTempPhoneNumber = data.getStringExtra("vTempPhoneNumber");
                            vTempTellNumber = data.getStringExtra("vTempTellNumber");
                            vBaqahId = data.getStringExtra("vBaqahId");
                            vBaqahPrice = data.getStringExtra("vBaqahUnitPrice");
                            vBaqahQuantity = data.getStringExtra("vBaqahDefalutQuantity");
                            vBaqahNeedSolfah = data.getStringExtra("vBaqahNeedSolfah");
                            vBaqahSolfahValue = data.getStringExtra("vBaqahSolfahValue");


                            vCurrentMobileType = data.getStringExtra("vCurrentMobileType");
                            vCurrentSimType = data.getStringExtra("vCurrentSimType");
                            vCurrentBaqat = data.getStringExtra("vCurrentBaqat");

                            AppConfig.primaryHelper.commandCode = "CMD0000000057";
                            AppConfig.primaryHelper.commandDescription =
                                    "TO_NUMBER:" + vTempPhoneNumber +
                                            ",PRODUCT_ID:" + vBaqahId +
                                            ",PRODUCT_PRICE:" + vBaqahPrice +
                                            ",PRODUCT_PROG_NO:---"+
                                            ",PRODUCT_TELL_NO:---"+
                                            ",PRODUCT_QUANTITY:" + vBaqahQuantity +
                                            ",PRODUCT_GIVE_ME:" + vBaqahNeedSolfah +
                                            ",PRODUCT_GIVE_ME_VALUE:" + vBaqahSolfahValue +
                                            ",NOTES:---"+
                                            ",HAVE_ATT:" + "0" +
                                            ",ATT_VALUE:" + "" +
                                            ",HAVE_ATT1:" + "0" +
                                            ",ATT_VALUE1:" + "" +
                                            ",HAVE_ATT2:" + "0" +
                                            ",ATT_VALUE2:" + "" +
                                            ",ACTIVE_SIM_TYPE_ID:" + "0" +
                                            ",SIM_ID:---" +
                                            ",FULL_NAME:---" +
                                            ",BORN_DATE:---" +
                                            ",BORN_CITY:---" +
                                            ",BORN_ADDRESS:---" +
                                            ",IDENTIFIED_TYPE:1" +
                                            ",IDENTIFIED_ID:---" +
                                            ",ISSUE_DATE:---" +
                                            ",ISSUE_CITY:---" +
                                            ",vCurrentMobileType:" + vCurrentMobileType +
                                            ",vCurrentSimType:" + vCurrentSimType +
                                            ",vCurrentBaqat:" + vCurrentBaqat;
                            if (!AppConfig.primaryHelper.runCommandWithArgs(availableBaqatLayout, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---")){
                                MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                return; // the form stays open with what was entered
                            }
                            Intent intent = new Intent();
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            return;
                        }
                    } else {
                        if (requestCode == 0){
                            if (resultCode == RESULT_OK){
                                // Code 0 is the only branch whose description fills
                                // PRODUCT_TELL_NO from the vTempTellNumber extra. It also passes
                                // availableGsmBaqatLayout, not availableBaqatLayout, as the view
                                // argument of the helper call.
                                vTempPhoneNumber = data.getStringExtra("vTempPhoneNumber");
                                vTempTellNumber = data.getStringExtra("vTempTellNumber");
                                vBaqahId = data.getStringExtra("vBaqahId");
                                vBaqahPrice = data.getStringExtra("vBaqahUnitPrice");
                                vBaqahQuantity = data.getStringExtra("vBaqahDefalutQuantity");
                                vBaqahNeedSolfah = data.getStringExtra("vBaqahNeedSolfah");
                                vBaqahSolfahValue = data.getStringExtra("vBaqahSolfahValue");
                                vCurrentMobileType = data.getStringExtra("vCurrentMobileType");
                                vCurrentSimType = data.getStringExtra("vCurrentSimType");
                                vCurrentBaqat = data.getStringExtra("vCurrentBaqat");

                                AppConfig.primaryHelper.commandCode = "CMD0000000057";
                                AppConfig.primaryHelper.commandDescription =
                                        "TO_NUMBER:" + vTempPhoneNumber +
                                                ",PRODUCT_ID:" + vBaqahId +
                                                ",PRODUCT_PRICE:" + vBaqahPrice +
                                                ",PRODUCT_PROG_NO:---"+
                                                ",PRODUCT_TELL_NO:" + vTempTellNumber +
                                                ",PRODUCT_QUANTITY:" + vBaqahQuantity +
                                                ",PRODUCT_GIVE_ME:" + vBaqahNeedSolfah +
                                                ",PRODUCT_GIVE_ME_VALUE:" + vBaqahSolfahValue +
                                                ",NOTES:---"+
                                                ",HAVE_ATT:" + "0" +
                                                ",ATT_VALUE:" + "" +
                                                ",HAVE_ATT1:" + "0" +
                                                ",ATT_VALUE1:" + "" +
                                                ",HAVE_ATT2:" + "0" +
                                                ",ATT_VALUE2:" + "" +
                                                ",ACTIVE_SIM_TYPE_ID:" + "0" +
                                                ",SIM_ID:---" +
                                                ",FULL_NAME:---" +
                                                ",BORN_DATE:---" +
                                                ",BORN_CITY:---" +
                                                ",BORN_ADDRESS:---" +
                                                ",IDENTIFIED_TYPE:1" +
                                                ",IDENTIFIED_ID:---" +
                                                ",ISSUE_DATE:---" +
                                                ",ISSUE_CITY:---" +
                                                ",vCurrentMobileType:" + vCurrentMobileType +
                                                ",vCurrentSimType:" + vCurrentSimType +
                                                ",vCurrentBaqat:" + vCurrentBaqat;
                                if (!AppConfig.primaryHelper.runCommandWithArgs(availableGsmBaqatLayout, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---")){
                                    MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                    return; // the form stays open with what was entered
                                }
                                Intent intent = new Intent();
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            } else {
                                return;
                            }
                        } else {
                            // This is the contact-pick path. A cancelled picker can return a null
                            // intent or an intent with no data URI, and both return here without a
                            // message.
                            if (data == null) {
                                return;
                            }
                            Uri uri = data.getData();
                            if (uri == null) {
                                return;
                            }
                            Cursor c = null;
                            try {
                                // The query reads the number, type and display name of the chosen
                                // phone row, and only the first row is used.
                                c = getContentResolver().query(uri, new String[]{
                                                Phone.NUMBER,
                                                Phone.TYPE,
                                                Phone.DISPLAY_NAME },
                                        null, null, null);

                                if (c != null && c.moveToFirst()) {
                                    String number = c.getString(0);
                                    int type = c.getInt(1);
                                    String contactName = c.getString(2);
                                    // setContactPhone may set the field's text. That runs the text
                                    // watcher, which does the operator routing and looks the
                                    // contact name up again.
                                    setContactPhone(type, number, contactName);
                                }
                            } finally {
                                // The cursor is closed in finally, so it is released even if
                                // reading a column throws.
                                if (c != null) {
                                    c.close();
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * applyOffer serves numbers starting with 77. Offer ids 0 and 1 filter rowTableLarge through
     * filterYemenMobileOffers, while ids 2 to 7 pass showOfferDetails a fixed flag string. The
     * text watcher calls it with caller 1, which resets the screen, shows the info button and
     * enables the 3G and 1X radios. onSelectionChanged calls it with caller 0, which keeps the
     * current selections.
     */
    public void applyOffer(int caller, int offerId){
        if (caller == 1){
            resetSelections();
            checkInfoButton.setVisibility(View.VISIBLE);
            radio3G.setEnabled(true);radio1X.setEnabled(true);
        }
        // clearLists runs for both callers, so the main list is emptied before either path fills a
        // table again.
        clearLists();
        phoneNumber = phoneEditText.getText().toString();
        if (offerId == 0){
            filterYemenMobileOffers(caller,offerId);
        }
        if (offerId == 1){
            filterYemenMobileOffers(caller,offerId);
        }
        if (offerId == 2){
            // Split on #, each string gives eleven fields, because split drops the trailing empty
            // one. The fields are balance "0", invoice "0", flags at positions 2 to 9, and
            // "NO_OFFERS" at 10, which has no @, so no existing packages are loaded. Every string
            // sets position 4. Offers 2, 4 and 6 set position 2, and 3, 5 and 7 set position 3.
            // Offers 2–3 set position 9, 4–5 set position 7, and 6–7 set position 8.
            showOfferDetails("0#0#1#0#1#0#0#0#0#1#NO_OFFERS#".split("\\#"),caller);
        }
        if (offerId == 3){
            showOfferDetails("0#0#0#1#1#0#0#0#0#1#NO_OFFERS#".split("\\#"),caller);
        }
        if (offerId == 4){
            showOfferDetails("0#0#1#0#1#0#0#1#0#0#NO_OFFERS#".split("\\#"),caller);
        }
        if (offerId == 5){
            showOfferDetails("0#0#0#1#1#0#0#1#0#0#NO_OFFERS#".split("\\#"),caller);
        }
        if (offerId == 6){
            showOfferDetails("0#0#1#0#1#0#0#0#1#0#NO_OFFERS#".split("\\#"),caller);
        }
        if (offerId == 7){
            showOfferDetails("0#0#0#1#1#0#0#0#1#0#NO_OFFERS#".split("\\#"),caller);
        }
    }

    /**
     * applyOfferType sends the request to the filter for the given operator constant. Only caller
     * 1 resets selections. Every filter rebuilds rowTableEightB, and this method leaves
     * rowTableEight as it is. The ADSL branch shows the info button and the hatfi branch hides it.
     */
    public void applyOfferType(int caller, int operator, int offerId){
        if (caller == 1){
            resetSelections();
        }
        phoneNumber = phoneEditText.getText().toString();
        if (operator == AppConfig.operatorYemenMobile){
            filterYemenMobileOffers(caller,offerId);
        }
        if (operator == AppConfig.operatorMtn){
            filterMtnOffers(caller,offerId);
        }
        if (operator == AppConfig.operatorSabafon){
            filterSabafonOffers(caller,offerId);
        }
        if (operator == AppConfig.operatorY){
            filterYOffers(caller,offerId);
        }
        if (operator == AppConfig.operatorAdsl){
            checkInfoButton.setVisibility(View.VISIBLE);
            filterAdslOffers(caller,offerId);
        }
        if (operator == AppConfig.operatorHatfi){
            checkInfoButton.setVisibility(View.GONE);
            filterHatfiOffers(caller,offerId);
        }
    }

    /**
     * This brings a picked number to the 9-digit or 8-digit form the text watcher recognises.
     * Example: "+967" followed by nine digits is 13 characters, so the first replace cuts it to 9
     * and the field is set; "00967" followed by nine digits is cut by the second replace instead.
     * A longer number without either prefix stays too long, so the field is left unchanged, but
     * the contact name is still shown.
     */
    public void setContactPhone(int phoneType, String phoneNumber, String contactName ){
        contactNameText.setText(contactName);
        String tempPhoneNumber = phoneNumber;
        if (tempPhoneNumber.length() > 9){
            tempPhoneNumber = tempPhoneNumber.replace("+967","");
        }
        if (tempPhoneNumber.length() > 9){
            tempPhoneNumber = tempPhoneNumber.replace("00967","");
        }
        if (tempPhoneNumber.length() == 9){
            // Setting the text runs the text watcher, which routes the number by its prefix and
            // replaces the contact name with the result of its own lookup.
            phoneEditText.setText(tempPhoneNumber);
            clearPhoneButton.setVisibility(View.VISIBLE);
        }
        if (tempPhoneNumber.length() == 8){
            if (tempPhoneNumber.startsWith("0")){
                phoneEditText.setText(tempPhoneNumber);
                clearPhoneButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * It takes a View so its signature fits a click handler. It resets the whole form, including
     * the phone text.
     */
    public void clearPhone(View view){
        resetForm();
    }

    public void hideClearButton(){
        clearPhoneButton.setVisibility(View.GONE);
    }

    /**
     * onSelectionChanged works out what to load from the phone text and every radio each time, so
     * the order in which radios were clicked makes no difference. When neither payRadio nor
     * offerRadio is checked, it does nothing.
     */
    public void onSelectionChanged() {
        // In pay mode, an 8-digit number starting with 0 is loaded only while priPaidRadio is
        // checked, and adslRadio or hatfiRadio picks the theme and the list. Nine-digit numbers go
        // by prefix. For 77, the state comes from AppConfig.currentMobileType, which
        // showOfferDetails and updatePackages set to "0" or "1".
        if (payRadio.isChecked()){
            if (!(phoneEditText.getText().length() == 9)){
                if (phoneEditText.getText().length() == 8){
                    if (phoneEditText.getText().toString().startsWith("0")){
                        if (priPaidRadio.isChecked()){
                            if (adslRadio.isChecked()){
                                applyAdslTheme();
                                applyOfferType(0,AppConfig.operatorAdsl,AppConfig.stateChargePayNotOffer);
                            }
                            if (hatfiRadio.isChecked()){
                                applyHatfiTheme();
                                applyOfferType(0,AppConfig.operatorHatfi,AppConfig.stateChargePayNotOffer);
                            }
                        }
                    }
                }
            }
            // For an 8-digit number this test fails, so the else below clears the contact name
            // after the ADSL or hatfi list has been loaded.
            if (phoneEditText.getText().length() == 9){
                if (phoneEditText.getText().toString().startsWith("77")){
                    if (AppConfig.currentMobileType.equals("0")){
                        applyOffer(0,AppConfig.stateChargePayNotOffer);
                    }
                    if (AppConfig.currentMobileType.equals("1")){
                        applyOffer(0,AppConfig.stateChargePayOffer);
                    }
                } else {
                    if (phoneEditText.getText().toString().startsWith("73")){
                        if (priPaidRadio.isChecked()){
                            applyOfferType(0,AppConfig.operatorMtn,AppConfig.stateChargePayNotOffer);
                        }
                        // For 73, 71 and 70, nothing is loaded when neither priPaidRadio nor
                        // postPaidRadio is checked.
                        if (postPaidRadio.isChecked()){
                            applyOfferType(0,AppConfig.operatorMtn,AppConfig.stateChargePayOffer);
                        }
                    } else {
                        if (phoneEditText.getText().toString().startsWith("71")){
                            if (priPaidRadio.isChecked()){
                                applyOfferType(0,AppConfig.operatorSabafon,AppConfig.stateChargePayNotOffer);
                            }
                            if (postPaidRadio.isChecked()){
                                applyOfferType(0,AppConfig.operatorSabafon,AppConfig.stateChargePayOffer);
                            }
                        } else {
                            if (phoneEditText.getText().toString().startsWith("70")) {
                                if (priPaidRadio.isChecked()){
                                    applyOfferType(0,AppConfig.operatorY,AppConfig.stateChargePayNotOffer);
                                }
                                if (postPaidRadio.isChecked()){
                                    applyOfferType(0,AppConfig.operatorY,AppConfig.stateChargePayOffer);
                                }
                            } else {
                                contactNameText.setText("");
                            }
                        }
                    }
                }
            } else {
                contactNameText.setText("");
            }
        }
        // Offer mode handles only 9-digit numbers. For 77, the state is picked by 3G, then 1X,
        // then neither, and each of those splits by prepaid or postpaid. The other prefixes split
        // only by prepaid or postpaid.
        if (offerRadio.isChecked()){
            if (phoneEditText.getText().length() == 9){
                if (phoneEditText.getText().toString().startsWith("77")){
                    if (radio3G.isChecked()){
                        if (priPaidRadio.isChecked()){
                            applyOffer(0,AppConfig.stateOffer3GPrePaid);
                        }
                        if (postPaidRadio.isChecked()){
                            applyOffer(0,AppConfig.stateOffer3GPostPaid);
                        }
                    } else {
                        if (radio1X.isChecked()){
                            if (priPaidRadio.isChecked()){
                                applyOffer(0,AppConfig.stateOffer1XPrePaid);
                            }
                            if (postPaidRadio.isChecked()){
                                applyOffer(0,AppConfig.stateOffer1XPostPaid);
                            }
                        } else {
                            if (priPaidRadio.isChecked()){
                                applyOffer(0,AppConfig.stateOfferPrePaid);
                            }
                            if (postPaidRadio.isChecked()){
                                applyOffer(0,AppConfig.stateOfferPostPaid);
                            }
                        }
                    }
                } else {
                    if (phoneEditText.getText().toString().startsWith("73")){
                        if (priPaidRadio.isChecked()){
                            applyOfferType(0,AppConfig.operatorMtn,AppConfig.stateOfferPrePaid);
                        }
                        if (postPaidRadio.isChecked()){
                            applyOfferType(0,AppConfig.operatorMtn,AppConfig.stateOfferPostPaid);
                        }
                    } else {
                        if (phoneEditText.getText().toString().startsWith("71")){
                            if (priPaidRadio.isChecked()){
                                applyOfferType(0,AppConfig.operatorSabafon,AppConfig.stateOfferPrePaid);
                            }
                            if (postPaidRadio.isChecked()){
                                applyOfferType(0,AppConfig.operatorSabafon,AppConfig.stateOfferPostPaid);
                            }
                        } else {
                            if (phoneEditText.getText().toString().startsWith("70")) {
                                if (priPaidRadio.isChecked()){
                                    applyOfferType(0,AppConfig.operatorY,AppConfig.stateOfferPrePaid);
                                }
                                if (postPaidRadio.isChecked()){
                                    applyOfferType(0,AppConfig.operatorY,AppConfig.stateOfferPostPaid);
                                }
                            } else {
                                contactNameText.setText("");
                            }
                        }
                    }
                }
            } else {
                contactNameText.setText("");
            }
        }
    }

    /**
     * The theme methods change only the icon, label and backgrounds, and show the service-type
     * area; they load nothing, so each caller follows one with an offer call. This one is applied
     * by the text watcher for 8-digit numbers starting with 0, and by onSelectionChanged when
     * adslRadio is checked.
     */
    public void applyAdslTheme(){
        operatorImage.setImageResource(R.mipmap.yemennet_ico);
        operatorNameText.setText("انترنت ADSL");

        serviceTypeLayout.setVisibility(View.VISIBLE);

        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_adsl);

        checkSolfahButton.setBackgroundResource(R.drawable.button_border_adsl);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_adsl);

        offerRadio.setBackgroundResource(R.drawable.radio_states_green_adsl);
        payRadio.setBackgroundResource(R.drawable.radio_states_green_adsl);
        postPaidRadio.setBackgroundResource(R.drawable.radio_states_green_adsl);
        priPaidRadio.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_adsl);
        hatfiRadio.setBackgroundResource(R.drawable.radio_states_green_adsl);
        adslRadio.setBackgroundResource(R.drawable.radio_states_green_adsl);

        existBaqatLayout.setBackgroundResource(R.drawable.button_border_adsl);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_adsl);
        availableGsmBaqatLayout.setBackgroundResource(R.drawable.button_border_adsl);
    }

    /**
     * This theme is applied only from onSelectionChanged, when hatfiRadio is checked in pay mode
     * with an 8-digit number starting with 0.
     */
    public void applyHatfiTheme(){
        operatorImage.setImageResource(R.mipmap.hatfi_ico);
        operatorNameText.setText("الهاتف الثابت");

        serviceTypeLayout.setVisibility(View.VISIBLE);

        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_hatfi);

        checkSolfahButton.setBackgroundResource(R.drawable.button_border_hatfi);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_hatfi);

        offerRadio.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        payRadio.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        postPaidRadio.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        priPaidRadio.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        hatfiRadio.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        adslRadio.setBackgroundResource(R.drawable.radio_states_green_hatfi);

        existBaqatLayout.setBackgroundResource(R.drawable.button_border_hatfi);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_hatfi);
        availableGsmBaqatLayout.setBackgroundResource(R.drawable.button_border_hatfi);
    }

    /**
     * This theme is applied by the text watcher for 9-digit numbers starting with 73. Like the
     * other mobile themes, it leaves the hatfiRadio and adslRadio backgrounds as they were.
     */
    public void applyMtnTheme(){
        operatorImage.setImageResource(R.mipmap.mtn_ico);
        operatorNameText.setText("ام تي ان");

        serviceTypeLayout.setVisibility(View.VISIBLE);

        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_mtn);

        checkSolfahButton.setBackgroundResource(R.drawable.button_border_mtn);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_mtn);

        offerRadio.setBackgroundResource(R.drawable.radio_states_green_mtn);
        payRadio.setBackgroundResource(R.drawable.radio_states_green_mtn);
        postPaidRadio.setBackgroundResource(R.drawable.radio_states_green_mtn);
        priPaidRadio.setBackgroundResource(R.drawable.radio_states_green_mtn);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_mtn);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_mtn);

        existBaqatLayout.setBackgroundResource(R.drawable.button_border_mtn);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_mtn);
        availableGsmBaqatLayout.setBackgroundResource(R.drawable.button_border_mtn);
    }


    /**
     * This theme is applied by the text watcher for 9-digit numbers starting with 70.
     */
    public void applyYTheme(){
        operatorImage.setImageResource(R.mipmap.ymobile_ico);
        operatorNameText.setText("واي");

        serviceTypeLayout.setVisibility(View.VISIBLE);

        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_y);

        checkSolfahButton.setBackgroundResource(R.drawable.button_border_y);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_y);

        offerRadio.setBackgroundResource(R.drawable.radio_states_green_y);
        payRadio.setBackgroundResource(R.drawable.radio_states_green_y);
        postPaidRadio.setBackgroundResource(R.drawable.radio_states_green_y);
        priPaidRadio.setBackgroundResource(R.drawable.radio_states_green_y);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_y);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_y);

        existBaqatLayout.setBackgroundResource(R.drawable.button_border_y);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_y);
        availableGsmBaqatLayout.setBackgroundResource(R.drawable.button_border_y);
    }

    /**
     * This theme is applied by the text watcher for 9-digit numbers starting with 71.
     */
    public void applySabafonTheme(){
        operatorImage.setImageResource(R.mipmap.sabafon_ico);
        operatorNameText.setText("سبأفون");

        serviceTypeLayout.setVisibility(View.VISIBLE);

        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_saba);

        checkSolfahButton.setBackgroundResource(R.drawable.button_border_saba);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_saba);

        offerRadio.setBackgroundResource(R.drawable.radio_states_green_saba);
        payRadio.setBackgroundResource(R.drawable.radio_states_green_saba);
        postPaidRadio.setBackgroundResource(R.drawable.radio_states_green_saba);
        priPaidRadio.setBackgroundResource(R.drawable.radio_states_green_saba);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_saba);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_saba);

        existBaqatLayout.setBackgroundResource(R.drawable.button_border_saba);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_saba);
        availableGsmBaqatLayout.setBackgroundResource(R.drawable.button_border_saba);
    }

    /**
     * This theme is applied by the text watcher for 9-digit numbers starting with 77.
     */
    public void applyYemenMobileTheme(){
        operatorImage.setImageResource(R.mipmap.yemenmobile_ico);
        operatorNameText.setText("يمن موبايل");

        serviceTypeLayout.setVisibility(View.VISIBLE);

        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_ym);

        checkSolfahButton.setBackgroundResource(R.drawable.button_border_ym);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_ym);

        offerRadio.setBackgroundResource(R.drawable.radio_states_green_ym);
        payRadio.setBackgroundResource(R.drawable.radio_states_green_ym);
        postPaidRadio.setBackgroundResource(R.drawable.radio_states_green_ym);
        priPaidRadio.setBackgroundResource(R.drawable.radio_states_green_ym);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_ym);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_ym);

        existBaqatLayout.setBackgroundResource(R.drawable.button_border_ym);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_ym);
        availableGsmBaqatLayout.setBackgroundResource(R.drawable.button_border_ym);
    }

    /**
     * searchPhone opens the system picker over phone entries. The result arrives in
     * onActivityResult with request code 100, which reaches the contact branch because it is not 0
     * to 3.
     */
    public void searchPhone(View view){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(Phone.CONTENT_TYPE);
        startActivityForResult(intent, 100);
    }

    /**
     * The field is cleared first, which runs the text watcher with an empty string, hides the
     * clear button and clears the contact name. The method then restores the startup state and
     * sets lastPhone to "0", so the next number typed is loaded even if it is the same one.
     */
    public void resetForm(){
        contactNameText.setText("");
        phoneEditText.setText("");
        serviceTypeLayout.setVisibility(View.GONE);
        clearPhoneButton.setVisibility(View.GONE);
        phoneEditText.setEnabled(true);
        searchPhoneButton.setVisibility(View.VISIBLE);

        currentInvoiceText.setText("");
        currentBalanceText.setText("");
        currentTypeText.setText("");

        currentInvoice1Text.setVisibility(View.GONE);
        currentBalance1Text.setVisibility(View.GONE);
        currentType1Text.setVisibility(View.GONE);

        mobileTypeGroup.setVisibility(View.GONE);
        radio3G.setChecked(false);
        radio1X.setChecked(false);
        yemenNetTypeGroup.setVisibility(View.GONE);
        hatfiRadio.setChecked(false);
        adslRadio.setChecked(false);
        gsmTypeGroup.setVisibility(View.GONE);
        priPaidRadio.setChecked(false);
        postPaidRadio.setChecked(false);
        gsmPayOfferGroup.setVisibility(View.GONE);
        payRadio.setChecked(false);
        offerRadio.setChecked(false);
        clearExistingList();
        clearLists();
        checkSolfahLayout.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);
        lastPhone = "0";
        phoneEditText.requestFocus();
        setKeyboardVisible(true);
        checkInfoButton.setVisibility(View.GONE);
    }

    /**
     * This does the same clearing as resetForm but keeps the phone text, the clear button and the
     * service-type area, so it can run before packages are reloaded for the number already in the
     * field. The filter that follows stores the current number in lastPhone again.
     */
    public void resetSelections(){
        checkInfoButton.setVisibility(View.GONE);
        currentInvoiceText.setText("");
        currentBalanceText.setText("");
        currentTypeText.setText("");

        currentInvoice1Text.setVisibility(View.GONE);
        currentBalance1Text.setVisibility(View.GONE);
        currentType1Text.setVisibility(View.GONE);

        mobileTypeGroup.setVisibility(View.GONE);
        radio3G.setChecked(false);
        radio1X.setChecked(false);
        yemenNetTypeGroup.setVisibility(View.GONE);
        hatfiRadio.setChecked(false);
        adslRadio.setChecked(false);
        gsmTypeGroup.setVisibility(View.GONE);
        priPaidRadio.setChecked(false);
        postPaidRadio.setChecked(false);
        gsmPayOfferGroup.setVisibility(View.GONE);
        payRadio.setChecked(false);
        offerRadio.setChecked(false);
        clearExistingList();
        clearLists();
        checkSolfahLayout.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);
        lastPhone = "0";
        setKeyboardVisible(true);
    }


    /**
     * clearLists empties rowTableEight and rebuilds both available-list adapters; rowTableEightB
     * is left as it is, so the second adapter is rebuilt from its current rows. The hide calls
     * come after the builds because each build method shows its list when its table has rows.
     */
    public static void clearLists() {
        AppConfig.rowTableEight = new String[0][8];
        availableBaqatAdapter = new BaqatListAdapter(activity, buildAvailableItems("all"));
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableBaqatList.setAdapter(availableBaqatAdapter);
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        availableBaqatLayout.setVisibility(View.GONE);
        availableGsmBaqatLayout.setVisibility(View.GONE);
        availableBaqatList.setVisibility(View.GONE);
        availableGsmBaqatList.setVisibility(View.GONE);
    }

    /**
     * rowTableSixB is emptied before the build, so buildExistingItems finds no rows and hides the
     * list as well. The explicit hides below repeat that.
     */
    public static void clearExistingList() {
        AppConfig.rowTableSixB = new String[0][6];
        existBaqatAdapter = new BaqatExistAdapter(activity, buildExistingItems("all"));
        existBaqatList.setAdapter(existBaqatAdapter);
        existBaqatLayout.setVisibility(View.GONE);
        existBaqatList.setVisibility(View.GONE);
    }

    /**
     * Each rowTableEight row becomes an AvailableBaqatItem by reading nine columns, so the rows
     * must come from addRow9; the zero-row table from new String[0][8] reads nothing. The list and
     * its frame are shown only when at least one row was added. A null cell throws in toString;
     * the catch shows its message in a toast and returns the rows added so far.
     */
    public static List<AvailableBaqatItem> buildAvailableItems(String listType) {
        List<AvailableBaqatItem> list = null;
        try {
            int itemsCount = 0;
            list = new ArrayList();
            for (int i = 0; i < AppConfig.rowTableEight.length; i++) {
                itemsCount++;
                list.add(new AvailableBaqatItem(
                        AppConfig.rowTableEight[i][0].toString(),
                        AppConfig.rowTableEight[i][1].toString(),
                        AppConfig.rowTableEight[i][2].toString(),
                        AppConfig.rowTableEight[i][3].toString(),
                        AppConfig.rowTableEight[i][4].toString(),
                        AppConfig.rowTableEight[i][5].toString(),
                        AppConfig.rowTableEight[i][6].toString(),
                        AppConfig.rowTableEight[i][7].toString(),
                        AppConfig.rowTableEight[i][8].toString()));
            }
            if (itemsCount > 0) {
                availableBaqatLayout.setVisibility(View.VISIBLE);
                availableBaqatList.setVisibility(View.VISIBLE);
            } else {
                availableBaqatLayout.setVisibility(View.GONE);
                availableBaqatList.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return list;
    }

    /**
     * This holds one package row, with no setters. The constructor's parameter order (code, title,
     * price, quantity, giveMeValue, giveMeFlag, progNo, tellNo, notes) matches columns 0 to 8 of
     * rowTableEight and rowTableEightB, not the field declaration order.
     */
    public static class AvailableBaqatItem {
        private String code, title, quantity ,price, giveMeValue, giveMeFlag, notes, progNo, tellNo;

        public AvailableBaqatItem(String code, String title, String price, String quantity, String giveMeValue, String giveMeFlag, String progNo, String tellNo, String notes) {
            super();
            this.code = code;
            this.title = title;
            this.price = price;
            this.quantity = quantity;
            this.giveMeValue = giveMeValue;
            this.giveMeFlag = giveMeFlag;
            this.progNo = progNo;
            this.tellNo = tellNo;
            this.notes = notes;
        }

        public String getPrice() {
            return price;
        }

        public String getCode(){
            return code;
        }

        public String getTitle(){
            return title;
        }

        public String getQuantity(){
            return quantity;
        }

        public String getNotes(){
            return notes;
        }

        public String getTellNo() {
            return tellNo;
        }

        public String getGiveMeFlag(){
            return giveMeFlag;
        }

        public String getGiveMeValue() {
            return giveMeValue;
        }

        public String getProgNo() {
            return progNo;
        }
    }

    /**
     * This mirrors buildAvailableItems over rowTableSixB, reading seven columns, so the rows must
     * come from addRow7. It shows or hides the existing-packages frame and returns a partial list
     * after a toast if a cell is null.
     */
    public static List<ExistingBaqatItem> buildExistingItems(String listType) {
        List<ExistingBaqatItem> list = null;
        try {
            int itemsCount = 0;
            list = new ArrayList();
            for (int i = 0; i < AppConfig.rowTableSixB.length; i++) {
                itemsCount++;
                list.add(new ExistingBaqatItem(AppConfig.rowTableSixB[i][0].toString(),
                        AppConfig.rowTableSixB[i][1].toString(),
                        AppConfig.rowTableSixB[i][2].toString(),
                        AppConfig.rowTableSixB[i][3].toString(),
                        AppConfig.rowTableSixB[i][4].toString(),
                        AppConfig.rowTableSixB[i][5].toString(),
                        AppConfig.rowTableSixB[i][6].toString()));
            }
            if (itemsCount > 0) {
                existBaqatLayout.setVisibility(View.VISIBLE);
                existBaqatList.setVisibility(View.VISIBLE);
            } else {
                existBaqatLayout.setVisibility(View.GONE);
                existBaqatList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return list;
    }

    /**
     * The constructor order (code, title, price, quantity, giveMeValue, giveMeFlag, notes) matches
     * columns 0 to 6 of rowTableSixB, which fillExistingTable takes from the seven colon-separated
     * fields of each entry.
     */
    public static class ExistingBaqatItem{
        private String code, title, quantity, price, giveMeValue, giveMeFlag, notes;

        public ExistingBaqatItem(String code, String title, String price, String quantity, String giveMeValue, String giveMeFlag, String notes) {
            super();
            this.code = code;
            this.title = title;
            this.price = price;
            this.quantity = quantity;
            this.giveMeValue = giveMeValue;
            this.giveMeFlag = giveMeFlag;
            this.notes = notes;
        }
        public String getCode(){
            return code;
        }
        public String getQuantity(){
            return quantity;
        }
        public String getTitle(){
            return title;
        }
        public String getGiveMeFlag(){
            return giveMeFlag;
        }

        public String getGiveMeValue() {
            return giveMeValue;
        }

        public String getPrice() {
            return price;
        }

        public String getNotes(){
            return notes;
        }
    }

    /**
     * sendNumberQuery resets selections, then sends CMD0000000054 with the field's text as
     * TO_NUMBER and every product key set to "0" or "---". phoneEditText is passed as the view
     * argument of the helper call.
     */
    public void sendNumberQuery(){
        resetSelections();
        phoneNumber = phoneEditText.getText().toString();
        AppConfig.primaryHelper.commandCode = "CMD0000000054";
        AppConfig.primaryHelper.commandDescription =
                "TO_NUMBER:" + phoneNumber +
                        ",PRODUCT_ID:0,PRODUCT_PRICE:0,PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:0,PRODUCT_GIVE_ME:0" +
                        ",PRODUCT_GIVE_ME_VALUE:0,NOTES:---"+
                        ",HAVE_ATT:" + "0" +
                        ",ATT_VALUE:" + "" +
                        ",HAVE_ATT1:" + "0" +
                        ",ATT_VALUE1:" + "" +
                        ",HAVE_ATT2:" + "0" +
                        ",ATT_VALUE2:" + "";
        AppConfig.primaryHelper.runCommandWithArgs(phoneEditText, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---");
    }

    /**
     * This works like sendNumberQuery, but it sends CMD0000000060 with the number in
     * PRODUCT_TELL_NO and TO_NUMBER set to "---". checkInfoClick uses it for 8-digit numbers.
     */
    public void sendTellQuery(){
        resetSelections();
        phoneNumber = phoneEditText.getText().toString();
        AppConfig.primaryHelper.commandCode = "CMD0000000060";
        AppConfig.primaryHelper.commandDescription =
                "TO_NUMBER:---"+
                        ",PRODUCT_ID:0,PRODUCT_PRICE:0,PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:" + phoneNumber + ",PRODUCT_QUANTITY:0,PRODUCT_GIVE_ME:0" +
                        ",PRODUCT_GIVE_ME_VALUE:0,NOTES:---"+
                        ",HAVE_ATT:" + "0" +
                        ",ATT_VALUE:" + "" +
                        ",HAVE_ATT1:" + "0" +
                        ",ATT_VALUE1:" + "" +
                        ",HAVE_ATT2:" + "0" +
                        ",ATT_VALUE2:" + "";
        AppConfig.primaryHelper.runCommandWithArgs(phoneEditText, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---");
    }

    /**
     * This wrapper, like runTellQuery below, prints any exception from the query to standard
     * error, so it never reaches the click handler.
     */
    private void runNumberQuery(View view){
        try {
            sendNumberQuery();
        } catch (Exception ex){
            System.err.println(ex);
        }
    }

    private void runTellQuery(View view){
        try {
            sendTellQuery();
        } catch (Exception ex){
            System.err.println(ex);
        }
    }

    /**
     * sendPurchase sends CMD0000000053 for the static phoneNumber with quantity 1 and every other
     * product key set to "0" or "---". It is reached only from the confirmation dialog in
     * checkSolfahClick. A false return shows the no-connection message as a long toast.
     */
    private void sendPurchase(View view){
        try {
            AppConfig.primaryHelper.commandCode = "CMD0000000053";
            AppConfig.primaryHelper.commandDescription =
                    "TO_NUMBER:" + phoneNumber +
                            ",PRODUCT_ID:0,PRODUCT_PRICE:0,PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:1,PRODUCT_GIVE_ME:0" +
                            ",PRODUCT_GIVE_ME_VALUE:0,NOTES:---"+
                            ",HAVE_ATT:" + "0" +
                            ",ATT_VALUE:" + "" +
                            ",HAVE_ATT1:" + "0" +
                            ",ATT_VALUE1:" + "" +
                            ",HAVE_ATT2:" + "0" +
                            ",ATT_VALUE2:" + "";
            if (!AppConfig.primaryHelper.runCommandWithArgs(view, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---")) {
                Toast.makeText(activity, "لا يوجد اتصال , يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex){
            System.err.println(ex);
        }
    }

    /**
     * The listener is created with the instance and only calls checkInfoClick with the clicked
     * view.
     */
    private View.OnClickListener checkInfoListener = new View.OnClickListener() {
        public void onClick(View v) {
            checkInfoClick(v);
        }
    };

    /**
     * checkInfoClick accepts only a number whose packages are already loaded: 9 digits starting
     * with 77, or 8 digits starting with 0, and in both cases equal to lastPhone. Anything else
     * sets an error on the field and focuses it. Example: if 0 plus seven digits has been typed
     * and loaded, lastPhone matches, so sType becomes "1" and the tell query is sent.
     */
    private void checkInfoClick(View view){
        try {
            phoneNumber = phoneEditText.getText().toString();
            String sType = "0"; //0-number 1-tell
            View focusView = null;
            boolean cancel = false;
            if (TextUtils.isEmpty(phoneNumber)) {
                focusView = phoneEditText;
                phoneEditText.setError(getString(R.string.error_field_required));
                cancel = true;
            } else {
                if (phoneNumber.length() == 9){
                    if (!phoneNumber.startsWith("77")){
                        focusView = phoneEditText;
                        phoneEditText.setError(getString(R.string.error_invalid_data));
                        cancel = true;
                    } else {
                        if (!phoneNumber.equals(lastPhone)){
                            focusView = phoneEditText;
                            phoneEditText.setError(getString(R.string.error_invalid_data));
                            cancel = true;
                        }
                    }
                } else {
                    if (phoneNumber.length() == 8){
                        sType = "1";
                        if (phoneNumber.startsWith("0")){
                            if (!phoneNumber.equals(lastPhone)){
                                focusView = phoneEditText;
                                phoneEditText.setError(getString(R.string.error_invalid_data));
                                cancel = true;
                            }
                        } else {
                            focusView = phoneEditText;
                            phoneEditText.setError(getString(R.string.error_invalid_data));
                            cancel = true;
                        }
                    } else {
                        focusView = phoneEditText;
                        phoneEditText.setError(getString(R.string.error_invalid_data));
                        cancel = true;
                    }
                }
            }
            // Every path that sets cancel also sets focusView, so requestFocus always has a
            // target.
            if (cancel) {
                focusView.requestFocus();
            } else {
                if (sType.equals("0")){
                    runNumberQuery(view);
                }else{
                    runTellQuery(view);
                }
            }
        } catch (Exception ex){
            System.err.println(ex);
        }
    }

    /**
     * The listener is created with the instance and only calls checkSolfahClick with the clicked
     * view.
     */
    private View.OnClickListener checkSolfahListener = new View.OnClickListener() {
        public void onClick(View v) {
            checkSolfahClick(v);
        }
    };

    /**
     * checkSolfahClick accepts only a loaded 9-digit number starting with 77. An empty field gets
     * the required-field error, any other length gets the MobileNumberHent text, and a 9-digit
     * number that is not loaded or has another prefix gets the invalid-data error. On success it
     * asks for confirmation, and the command is sent only from the positive button.
     */
    private void checkSolfahClick(View view){
        try {
            phoneNumber = phoneEditText.getText().toString();

            View focusView = null;
            boolean cancel = false;
            if (TextUtils.isEmpty(phoneNumber)) {
                focusView = phoneEditText;
                phoneEditText.setError(getString(R.string.error_field_required));
                cancel = true;
            } else {
                if (phoneNumber.length() == 9){

                    if (phoneNumber.startsWith("77")){
                        if (!phoneNumber.equals(lastPhone)){
                            focusView = phoneEditText;
                            phoneEditText.setError(getString(R.string.error_invalid_data));
                            cancel = true;
                        }
                    } else {
                        focusView = phoneEditText;
                        phoneEditText.setError(getString(R.string.error_invalid_data));
                        cancel = true;
                    }
                } else {
                    focusView = phoneEditText;
                    phoneEditText.setError(getString(R.string.MobileNumberHent));
                    cancel = true;
                }
            }
            if (cancel) {
                focusView.requestFocus();
            } else {
                // The clicked view is captured by the positive-button handler and passed through
                // sendPurchase to the helper call. The negative button only closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("تأكيد استعلام السلفة")
                        .setMessage("هذه الخدمة غير مجانية و رسومها سوف تخصم من حسابكم ؟")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                sendPurchase(view);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (Exception ex){
            System.err.println(ex);
        }
    }

    /**
     * fillExistingTable rebuilds rowTableSixB from entries of seven colon-separated fields,
     * growing it by one row per entry with addRow7. It also appends each entry's first field plus
     * @ to AppConfig.currentBaqat, which callers set to "" beforehand. Example: two entries whose
     * first fields are P1 and P2 leave currentBaqat as "P1@P2@" and rowCursorSixB as 2.
     */
    public static void fillExistingTable(String[] stringList) {
        AppConfig.rowTableSixB = new String[0][6];
        int rowIndex = 0;
        for (int i = 0; i < stringList.length; i++) {
            AppConfig.rowTableSixB = addRow7(AppConfig.rowTableSixB, 1);
            // split drops trailing empty strings, so an entry with an empty last field, or with
            // fewer than seven fields, gives too few values. The index read then throws, and this
            // method does not catch it.
            String[] values = stringList[i].toString().split("\\:");
            AppConfig.rowTableSixB[rowIndex][0] = values[0].toString();
            AppConfig.rowTableSixB[rowIndex][1] = values[1].toString();
            AppConfig.rowTableSixB[rowIndex][2] = values[2].toString();
            AppConfig.rowTableSixB[rowIndex][3] = values[3].toString();
            AppConfig.rowTableSixB[rowIndex][4] = values[4].toString();
            AppConfig.rowTableSixB[rowIndex][5] = values[5].toString();
            AppConfig.rowTableSixB[rowIndex][6] = values[6].toString();
            AppConfig.currentBaqat = AppConfig.currentBaqat + values[0].toString() + "@";
            rowIndex++;
        }
        AppConfig.rowCursorSixB = rowIndex;
        // buildExistingItems shows the list because the table now has rows.
        existBaqatAdapter = new BaqatExistAdapter(activity, buildExistingItems("all"));
        existBaqatList.setAdapter(existBaqatAdapter);
    }

    /**
     * showOfferDetails fills the account area from an eleven-field array and rebuilds the main
     * available list. Field 0 is the balance, which must parse as a float, and field 1 is the
     * invoice. Fields 2 and 3 pair with package flags 0 and 1, fields 4 to 6 with flags 2 to 4 and
     * set the type label, fields 7 to 9 pair with flags 5 to 7, and field 10 holds the existing
     * packages joined by @.
     */
    public static void showOfferDetails(String[] stringList, int caller) {
        lastPhone = phoneEditText.getText().toString();
        currentInvoiceText.setText(stringList[1]);
        currentBalanceText.setText(stringList[0]);
        currentInvoice1Text.setVisibility(View.VISIBLE);
        currentBalance1Text.setVisibility(View.VISIBLE);
        currentType1Text.setVisibility(View.VISIBLE);
        // The second available list is only hidden here, not emptied; this method fills
        // rowTableEight.
        availableGsmBaqatLayout.setVisibility(View.GONE);

        // A balance that is not a number makes Float.parseFloat throw NumberFormatException, which
        // nothing in this method catches.
        float currentBalance = Float.parseFloat(stringList[0]);
        // When field 2 is "1", currentMobileType is set to "0"; otherwise it is "1", and
        // onSelectionChanged reads it for 77 numbers in pay mode. Among fields 4 to 6, the last
        // one equal to "1" sets the label and currentSimType.
        if (stringList[2].equals("1")) {
            AppConfig.currentMobileType = "0";

            if (stringList[4].equals("1")) {
                currentTypeText.setText("دفع مسبق");
                AppConfig.currentSimType = "0";
            }
            if (stringList[5].equals("1")) {
                currentTypeText.setText("دفع مسبق برمجة");
                AppConfig.currentSimType = "1";
            }
            if (stringList[6].equals("1")) {
                currentTypeText.setText("دفع مسبق نت");
                AppConfig.currentSimType = "2";
            }

            gsmTypeGroup.setVisibility(View.VISIBLE);
            gsmPayOfferGroup.setVisibility(View.VISIBLE);
            if (caller == 1){
                // Example: a balance of 150 hides the check button, while 100, or exactly 109,
                // shows it. Its layout is hidden in both cases.
                if (currentBalance > 109.0F){
                    checkSolfahButton.setVisibility(View.GONE);
                    checkSolfahLayout.setVisibility(View.GONE);
                } else {
                    checkSolfahLayout.setVisibility(View.GONE);
                    checkSolfahButton.setVisibility(View.VISIBLE);
                }
                fillGiveMeSpinner();
            }
        } else {
            AppConfig.currentMobileType = "1";
            if (stringList[4].equals("1")) {
                currentTypeText.setText("فوترة");
                AppConfig.currentSimType = "0";
            }
            if (stringList[5].equals("1")) {
                currentTypeText.setText("فوترة برمجة");
                AppConfig.currentSimType = "1";
            }
            if (stringList[6].equals("1")) {
                currentTypeText.setText("فوترة نت");
                AppConfig.currentSimType = "2";
            }
            gsmTypeGroup.setVisibility(View.VISIBLE);
            gsmPayOfferGroup.setVisibility(View.VISIBLE);
            if (caller == 1){
                checkSolfahLayout.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.VISIBLE);
                fillGiveMeSpinner();
            }
        }

        mobileTypeGroup.setVisibility(View.VISIBLE);

        // currentBaqat stays "NO_OFFERS" when field 10 has no @. Otherwise it is emptied so
        // fillExistingTable can rebuild it from the entries.
        AppConfig.currentBaqat = "NO_OFFERS";
        if (stringList[10].contains("@")) {
            AppConfig.currentBaqat = "";
            fillExistingTable(stringList[10].split("\\@"));
        }
        // A package passes three stages, each an OR of flag-and-field pairs from the
        // dash-separated string in column 2 of rowTableLarge. The stages are flag 0 with field 2
        // or flag 1 with field 3; then flags 2–4 with fields 4–6; then flags 5–7 with fields 7–9.
        // Example: with applyOffer's offer-2 string (fields 2, 4 and 9 set), 1-0-1-0-0-0-0-1-0
        // passes through flags 0, 2 and 7.
        AppConfig.rowTableEight = new String[0][8];
        int rowIndex = 0;
        // Only the first rowCursorLarge rows are scanned, so that count must not exceed the length
        // of rowTableLarge. Every flag string needs at least nine parts, because part 8 is copied.
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && stringList[2].equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && stringList[3].equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals("1") && stringList[4].equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[3].equals("1") && stringList[5].equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && stringList[6].equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("1") && stringList[7].equals("1")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("1") && stringList[8].equals("1")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("1") && stringList[9].equals("1")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        // The table grows by one row per match. The values land in
                        // AvailableBaqatItem constructor order: code and title from columns 0 and
                        // 1, price from 3, quantity from 4, giveMeValue from flag part 8,
                        // giveMeFlag from 9, progNo from 10, tellNo from 8, and notes from 15.
                        AppConfig.rowTableEight = addRow9(AppConfig.rowTableEight, 1);
                        AppConfig.rowTableEight[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEight[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEight[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEight[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEight[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEight[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEight[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEight[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEight[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEight = rowIndex;
        availableBaqatAdapter = new BaqatListAdapter(activity, buildAvailableItems("all"));
        availableBaqatList.setAdapter(availableBaqatAdapter);
        // The keyboard is hidden once the lists are filled, so it no longer covers them.
        setKeyboardVisible(false);
    }

    /**
     * updatePackages does the same account parsing and main-list filtering as showOfferDetails,
     * with fromQuery "1" in place of caller 1. It also sets the 3G and 1X radios from fields 7 and
     * 8 and then disables them, always clears the existing list before refilling it, and rebuilds
     * rowTableEightB with fixed criteria instead of the reply's flags.
     */
    public static void updatePackages(String[] stringList, String fromQuery) {
        lastPhone = phoneEditText.getText().toString();
        currentInvoiceText.setText(stringList[1]);
        currentBalanceText.setText(stringList[0]);
        currentInvoice1Text.setVisibility(View.VISIBLE);
        currentBalance1Text.setVisibility(View.VISIBLE);
        currentType1Text.setVisibility(View.VISIBLE);

        float currentBalance = Float.parseFloat(stringList[0]);
        if (stringList[2].equals("1")) {
            AppConfig.currentMobileType = "0";

            if (stringList[4].equals("1")) {
                currentTypeText.setText("دفع مسبق");
                AppConfig.currentSimType = "0";
            }
            if (stringList[5].equals("1")) {
                currentTypeText.setText("دفع مسبق برمجة");
                AppConfig.currentSimType = "1";
            }
            if (stringList[6].equals("1")) {
                currentTypeText.setText("دفع مسبق نت");
                AppConfig.currentSimType = "2";
            }

            if (fromQuery.equals("1")){
                if (currentBalance > 109.0F){
                    checkSolfahButton.setVisibility(View.GONE);
                    checkSolfahLayout.setVisibility(View.GONE);
                } else {
                    checkSolfahLayout.setVisibility(View.GONE);
                    checkSolfahButton.setVisibility(View.VISIBLE);
                }
                fillGiveMeSpinner();
            }
        } else {
            AppConfig.currentMobileType = "1";
            if (stringList[4].equals("1")) {
                currentTypeText.setText("فوترة");
                AppConfig.currentSimType = "0";
            }
            if (stringList[5].equals("1")) {
                currentTypeText.setText("فوترة برمجة");
                AppConfig.currentSimType = "1";
            }
            if (stringList[6].equals("1")) {
                currentTypeText.setText("فوترة نت");
                AppConfig.currentSimType = "2";
            }

            if (fromQuery.equals("1")){
                checkSolfahLayout.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.VISIBLE);
                fillGiveMeSpinner();
            }
        }

        mobileTypeGroup.setVisibility(View.VISIBLE);
        // The toggles end with 3G checked when field 7 is "1" and 1X checked when field 8 is "1".
        // If both are "1", the second block runs last and 1X stays checked. Checking a button
        // notifies its group's listener, so these calls can run onSelectionChanged.
        radio3G.setChecked(false);radio1X.setChecked(false);
        if (stringList[7].equals("1")) {
            radio3G.setChecked(true);radio1X.setChecked(false);
            radio3G.setChecked(false);radio1X.setChecked(true);
            radio3G.setChecked(true);radio1X.setChecked(false);
        }
        if (stringList[8].equals("1")) {
            radio1X.setChecked(true);radio3G.setChecked(false);
            radio1X.setChecked(false);radio3G.setChecked(true);
            radio1X.setChecked(true);radio3G.setChecked(false);
        }

        // The existing list is cleared every time, unlike in showOfferDetails, so an account with
        // no @ in field 10 shows no existing packages.
        clearExistingList();
        AppConfig.currentBaqat = "NO_OFFERS";
        if (stringList[10].contains("@")) {
            AppConfig.currentBaqat = "";
            fillExistingTable(stringList[10].split("\\@"));
        }
        AppConfig.rowTableEight = new String[0][8];
        int rowIndex = 0;
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && stringList[2].equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && stringList[3].equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals("1") && stringList[4].equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[3].equals("1") && stringList[5].equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && stringList[6].equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("1") && stringList[7].equals("1")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("1") && stringList[8].equals("1")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("1") && stringList[9].equals("1")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEight = addRow9(AppConfig.rowTableEight, 1);
                        AppConfig.rowTableEight[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEight[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEight[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEight[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEight[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEight[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEight[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEight[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEight[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEight = rowIndex;
        availableBaqatAdapter = new BaqatListAdapter(activity, buildAvailableItems("all"));
        availableBaqatList.setAdapter(availableBaqatAdapter);
        setKeyboardVisible(false);

        checkInfoButton.setVisibility(View.GONE);
        // The 3G and 1X choice comes from the reply, so both radios are locked after being set
        // above.
        radio1X.setEnabled(false);radio3G.setEnabled(false);

        // A package enters rowTableEightB when flag 0 is "1", flag 2 is "1" and any of flags 5 to
        // 7 is "10", whatever the reply holds. Example: 1-0-1-0-0-0-10-0-0 passes through flag 6.
        AppConfig.rowTableEightB = new String[0][8];
        int gsmRowIndex = 0;
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1")) {
                canAdd = true;
            }
            // positions 1, 3 and 4 are read but do not change the result
            packageFlags[1].equals("1");
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals("1")) {
                    canAdd = true;
                }
                packageFlags[3].equals("1");
                packageFlags[4].equals("1");
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("10")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("10")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("10")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEightB = addRow9(AppConfig.rowTableEightB, 1);
                        AppConfig.rowTableEightB[gsmRowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEightB[gsmRowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEightB[gsmRowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEightB[gsmRowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEightB[gsmRowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEightB[gsmRowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEightB[gsmRowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEightB[gsmRowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEightB[gsmRowIndex][8] = AppConfig.rowTableLarge[s][15];
                        gsmRowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEightB = gsmRowIndex;
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        setKeyboardVisible(false);
    }

    /**
     * addRow7 returns a new table one row longer with seven columns, copying columns 0 to 6 of
     * each old row. The new last row stays null until the caller fills it. The starting new
     * String[0][6] has no rows, so its column count is never read.
     */
    public static String[][] addRow7(String[][] table, int rowsToAdd) {
        String[][] grownTable = new String[table.length + 1][7];
        for (int i = 0; i < table.length; i++) {
            grownTable[i][0] = table[i][0];
            grownTable[i][1] = table[i][1];
            grownTable[i][2] = table[i][2];
            grownTable[i][3] = table[i][3];
            grownTable[i][4] = table[i][4];
            grownTable[i][5] = table[i][5];
            grownTable[i][6] = table[i][6];
        }
        return grownTable;
    }

    /**
     * This works like addRow7 but with nine columns, matching the nine values buildAvailableItems
     * and buildGsmItems read per row. Each call copies the whole table, so filling n rows copies
     * about n²/2 rows in total.
     */
    public static String[][] addRow9(String[][] table, int rowsToAdd) {
        String[][] grownTable = new String[table.length + 1][9];
        for (int i = 0; i < table.length; i++) {
            grownTable[i][0] = table[i][0];
            grownTable[i][1] = table[i][1];
            grownTable[i][2] = table[i][2];
            grownTable[i][3] = table[i][3];
            grownTable[i][4] = table[i][4];
            grownTable[i][5] = table[i][5];
            grownTable[i][6] = table[i][6];
            grownTable[i][7] = table[i][7];
            grownTable[i][8] = table[i][8];
        }
        return grownTable;
    }

    /**
     * This mirrors buildAvailableItems over rowTableEightB. It shows or hides the second available
     * list and its frame, and returns the rows built so far after a toast if a cell is null.
     */
    public static List<AvailableBaqatItem> buildGsmItems(String listType) {
        List<AvailableBaqatItem> list = null;
        try {
            int itemsCount = 0;
            list = new ArrayList();
            for (int i = 0; i < AppConfig.rowTableEightB.length; i++) {
                itemsCount++;
                list.add(new AvailableBaqatItem(
                        AppConfig.rowTableEightB[i][0].toString(),
                        AppConfig.rowTableEightB[i][1].toString(),
                        AppConfig.rowTableEightB[i][2].toString(),
                        AppConfig.rowTableEightB[i][3].toString(),
                        AppConfig.rowTableEightB[i][4].toString(),
                        AppConfig.rowTableEightB[i][5].toString(),
                        AppConfig.rowTableEightB[i][6].toString(),
                        AppConfig.rowTableEightB[i][7].toString(),
                        AppConfig.rowTableEightB[i][8].toString()));
            }
            if (itemsCount > 0) {
                availableGsmBaqatLayout.setVisibility(View.VISIBLE);
                availableGsmBaqatList.setVisibility(View.VISIBLE);
            } else {
                availableGsmBaqatLayout.setVisibility(View.GONE);
                availableGsmBaqatList.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return list;
    }

    /**
     * updateBalance loads the second available list for a line whose type is given in field 1 of
     * the array; no other field is read. A package is kept when flag 0 is "1", flag 2 equals field
     * 1 and any of flags 5 to 7 is "5". Example: with field 1 "1", 1-0-1-0-0-5-0-0-0 is kept.
     */
    public static void updateBalance(String[] stringList, int caller){
        lastPhone = phoneEditText.getText().toString();
        // This empties rowTableEight and hides the main list before the second table is rebuilt.
        clearLists();
        String phoneType = stringList[1];
        checkInfoButton.setVisibility(View.GONE);
        if (caller == 1){
            gsmPayOfferGroup.setVisibility(View.GONE);
            // These toggles end with pay, prepaid and ADSL checked. Checking a button notifies its
            // group's listener, which runs onSelectionChanged with caller 0; those paths do not
            // touch these radios, and the table built below replaces whatever they loaded.
            payRadio.setChecked(false);offerRadio.setChecked(false);
            payRadio.setChecked(true);offerRadio.setChecked(false);
            payRadio.setChecked(false);offerRadio.setChecked(true);
            payRadio.setChecked(true);offerRadio.setChecked(false);

            gsmTypeGroup.setVisibility(View.GONE);
            priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
            priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
            priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
            priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);

            yemenNetTypeGroup.setVisibility(View.VISIBLE);
            adslRadio.setChecked(false);hatfiRadio.setChecked(false);
            adslRadio.setChecked(true);hatfiRadio.setChecked(false);
            adslRadio.setChecked(false);hatfiRadio.setChecked(true);
            adslRadio.setChecked(true);hatfiRadio.setChecked(false);
        }

        String payAbility = "1";
        String payAbilityCheck = "0";
        String mobileService = "0";
        String serviceType = "0";
        String totalGiveMe = "5";
        String plusModified = "5";
        String phoneTypeValue = "5";

        AppConfig.rowTableEightB = new String[0][8];
        int rowIndex = 0;
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && payAbility.equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && payAbilityCheck.equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals(phoneType)) {
                    canAdd = true;
                }
                if (packageFlags[3].equals("1") && mobileService.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && serviceType.equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("5") && totalGiveMe.equals("5")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("5") && plusModified.equals("5")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("5") && phoneTypeValue.equals("5")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEightB = addRow9(AppConfig.rowTableEightB, 1);
                        AppConfig.rowTableEightB[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEightB[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEightB[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEightB[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEightB[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEightB[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEightB[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEightB[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEightB[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEightB = rowIndex;
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        setKeyboardVisible(false);
    }

    /**
     * filterAdslOffers builds rowTableEightB for ADSL from offerId. Ids 0 and 1 match packages
     * whose flag 2 is "1", and ids 2 and 3 those whose flag 4 is "1". Even ids require flag 0 and
     * odd ids require flag 1, and all require one of flags 5 to 7 to be "5". Any other id leaves
     * every value at "-1", so nothing matches and the list is hidden.
     */
    public static void filterAdslOffers(int caller, int offerId) {
        lastPhone = phoneEditText.getText().toString();
        String payAbility = "-1";
        String payAbilityCheck = "-1";
        String phoneType = "-1";
        String mobileService = "-1";
        String serviceType = "-1";
        String totalGiveMe = "-1";
        String plusModified = "-1";
        String phoneTypeValue = "-1";

        if (offerId == 0){
            // With caller 1, the radios are set to match the offer. Offer 0 ends with pay and
            // prepaid checked, 1 with pay and postpaid, 2 with offer and prepaid, and 3 with offer
            // and postpaid, each with ADSL checked. The checks can run onSelectionChanged through
            // the group listeners, and the table built below replaces what it loads.
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);

                yemenNetTypeGroup.setVisibility(View.VISIBLE);
                adslRadio.setChecked(false);hatfiRadio.setChecked(false);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "5";
            plusModified = "5";
            phoneTypeValue = "5";
        }
        if (offerId == 1){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);

                yemenNetTypeGroup.setVisibility(View.VISIBLE);
                adslRadio.setChecked(false);hatfiRadio.setChecked(false);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "5";
            plusModified = "5";
            phoneTypeValue = "5";
        }
        if (offerId == 2){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);

                yemenNetTypeGroup.setVisibility(View.VISIBLE);
                adslRadio.setChecked(false);hatfiRadio.setChecked(false);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "5";
            plusModified = "5";
            phoneTypeValue = "5";
        }
        if (offerId == 3){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);

                yemenNetTypeGroup.setVisibility(View.VISIBLE);
                adslRadio.setChecked(false);hatfiRadio.setChecked(false);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "5";
            plusModified = "5";
            phoneTypeValue = "5";
        }
        AppConfig.rowTableEightB = new String[0][8];
        int rowIndex = 0;
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && payAbility.equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && payAbilityCheck.equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                // This single assignment has the same effect as the reset-then-test form the other
                // filters use. Example: offerId 1 keeps 0-1-1-0-0-0-5-0-0 through flags 1, 2 and
                // 6.
                canAdd = packageFlags[2].equals("1") && phoneType.equals("1");
                if (packageFlags[3].equals("1") && mobileService.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && serviceType.equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("5") && totalGiveMe.equals("5")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("5") && plusModified.equals("5")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("5") && phoneTypeValue.equals("5")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEightB = addRow9(AppConfig.rowTableEightB, 1);
                        AppConfig.rowTableEightB[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEightB[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEightB[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEightB[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEightB[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEightB[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEightB[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEightB[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEightB[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEightB = rowIndex;
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        setKeyboardVisible(false);
    }

    /**
     * filterMtnOffers uses the same four offer ids and stages as filterAdslOffers, but flags 5 to
     * 7 must equal "2". Ids other than 0 to 3 match nothing.
     */
    public static void filterMtnOffers(int caller, int offerId) {
        lastPhone = phoneEditText.getText().toString();
        String payAbility = "-1";
        String payAbilityCheck = "-1";
        String phoneType = "-1";
        String mobileService = "-1";
        String serviceType = "-1";
        String totalGiveMe = "-1";
        String plusModified = "-1";
        String phoneTypeValue = "-1";

        if (offerId == 0){
            // With caller 1, the pay/offer and prepaid/postpaid groups are shown. Offer 0 ends
            // with pay and prepaid checked, 1 with pay and postpaid, 2 with offer and prepaid, and
            // 3 with offer and postpaid.
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.VISIBLE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "2";
            plusModified = "2";
            phoneTypeValue = "2";
        }
        if (offerId == 1){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.VISIBLE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "2";
            plusModified = "2";
            phoneTypeValue = "2";
        }
        if (offerId == 2){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.VISIBLE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "2";
            plusModified = "2";
            phoneTypeValue = "2";
        }
        if (offerId == 3){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.VISIBLE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "2";
            plusModified = "2";
            phoneTypeValue = "2";
        }
        AppConfig.rowTableEightB = new String[0][8];
        int rowIndex = 0;
        // Example: offerId 2 keeps 1-0-0-0-1-2-0-0-0, which passes through flag 0, then flag 4
        // with serviceType "1", then flag 5 equal to "2".
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && payAbility.equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && payAbilityCheck.equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals("1") && phoneType.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[3].equals("1") && mobileService.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && serviceType.equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("2") && totalGiveMe.equals("2")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("2") && plusModified.equals("2")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("2") && phoneTypeValue.equals("2")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEightB = addRow9(AppConfig.rowTableEightB, 1);
                        AppConfig.rowTableEightB[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEightB[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEightB[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEightB[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEightB[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEightB[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEightB[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEightB[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEightB[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEightB = rowIndex;
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        setKeyboardVisible(false);
    }

    /**
     * filterHatfiOffers uses the same four offer ids and stages as filterAdslOffers, but flags 5
     * to 7 must equal "6". Example: offerId 0 keeps 1-0-1-0-0-0-0-6-0.
     */
    public static void filterHatfiOffers(int caller, int offerId) {
        lastPhone = phoneEditText.getText().toString();
        String payAbility = "-1";
        String payAbilityCheck = "-1";
        String phoneType = "-1";
        String mobileService = "-1";
        String serviceType = "-1";
        String totalGiveMe = "-1";
        String plusModified = "-1";
        String phoneTypeValue = "-1";

        if (offerId == 0){
            // With caller 1, the pay/offer and prepaid/postpaid groups are hidden and the
            // hatfi/ADSL group is shown. Offer 0 ends with pay, prepaid and hatfiRadio checked.
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);

                yemenNetTypeGroup.setVisibility(View.VISIBLE);
                adslRadio.setChecked(false);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "6";
            plusModified = "6";
            phoneTypeValue = "6";
        }
        if (offerId == 1){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);

                yemenNetTypeGroup.setVisibility(View.VISIBLE);
                adslRadio.setChecked(false);hatfiRadio.setChecked(false);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "6";
            plusModified = "6";
            phoneTypeValue = "6";
        }
        if (offerId == 2){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);

                yemenNetTypeGroup.setVisibility(View.VISIBLE);
                adslRadio.setChecked(false);hatfiRadio.setChecked(false);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "6";
            plusModified = "6";
            phoneTypeValue = "6";
        }
        if (offerId == 3){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);

                yemenNetTypeGroup.setVisibility(View.VISIBLE);
                adslRadio.setChecked(false);hatfiRadio.setChecked(false);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
                adslRadio.setChecked(false);hatfiRadio.setChecked(true);
                adslRadio.setChecked(true);hatfiRadio.setChecked(false);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "6";
            plusModified = "6";
            phoneTypeValue = "6";
        }
        AppConfig.rowTableEightB = new String[0][8];
        int rowIndex = 0;
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && payAbility.equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && payAbilityCheck.equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals("1") && phoneType.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[3].equals("1") && mobileService.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && serviceType.equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("6") && totalGiveMe.equals("6")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("6") && plusModified.equals("6")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("6") && phoneTypeValue.equals("6")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEightB = addRow9(AppConfig.rowTableEightB, 1);
                        AppConfig.rowTableEightB[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEightB[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEightB[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEightB[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEightB[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEightB[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEightB[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEightB[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEightB[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEightB = rowIndex;
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        setKeyboardVisible(false);
    }

    /**
     * filterYemenMobileOffers uses flags 5 to 7 equal to "10". With caller 1, only offers 0 and 1
     * set values; the others match nothing. Example: offerId 1 keeps 0-1-1-0-0-10-0-0-0 through
     * flags 1, 2 and 5.
     */
    public static void filterYemenMobileOffers(int caller, int offerId) {
        lastPhone = phoneEditText.getText().toString();
        // This hides the account groups, the check button and the frames that showOfferDetails
        // fills, so only the second available list rebuilt below remains. The existing packages
        // are hidden here, not cleared.
        gsmTypeGroup.setVisibility(View.GONE);
        mobileTypeGroup.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);
        checkSolfahLayout.setVisibility(View.GONE);
        existBaqatLayout.setVisibility(View.GONE);
        existBaqatList.setVisibility(View.GONE);
        availableBaqatLayout.setVisibility(View.GONE);
        availableBaqatList.setVisibility(View.GONE);

        String payAbility = "-1";
        String payAbilityCheck = "-1";
        String phoneType = "-1";
        String mobileService = "-1";
        String serviceType = "-1";
        String totalGiveMe = "-1";
        String plusModified = "-1";
        String phoneTypeValue = "-1";

        if (offerId == 0){
            if (caller == 1){
                // With caller 1, the pay/offer group is shown, while the prepaid/postpaid group
                // hidden above stays hidden even though its buttons are set. Offer 0 ends with pay
                // and prepaid checked, and offer 1 with pay and postpaid.
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "10";
            plusModified = "10";
            phoneTypeValue = "10";
        }
        if (offerId == 1){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "10";
            plusModified = "10";
            phoneTypeValue = "10";
        }
        // offers 2 and 3 are only applied when not called from the phone input
        if (offerId == 2 && caller != 1){
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "10";
            plusModified = "10";
            phoneTypeValue = "10";
        }
        if (offerId == 3 && caller != 1){
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "10";
            plusModified = "10";
            phoneTypeValue = "10";
        }
        AppConfig.rowTableEightB = new String[0][8];
        int rowIndex = 0;
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && payAbility.equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && payAbilityCheck.equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals("1") && phoneType.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[3].equals("1") && mobileService.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && serviceType.equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("10") && totalGiveMe.equals("10")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("10") && plusModified.equals("10")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("10") && phoneTypeValue.equals("10")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEightB = addRow9(AppConfig.rowTableEightB, 1);
                        AppConfig.rowTableEightB[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEightB[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEightB[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEightB[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEightB[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEightB[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEightB[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEightB[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEightB[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEightB = rowIndex;
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        setKeyboardVisible(false);
    }

    /**
     * filterSabafonOffers uses the same four offer ids and stages as filterAdslOffers, but flags 5
     * to 7 must equal "3". Example: offerId 3 keeps 0-1-0-0-1-0-3-0-0 through flags 1, 4 and 6.
     */
    public static void filterSabafonOffers(int caller, int offerId) {
        lastPhone = phoneEditText.getText().toString();
        String payAbility = "-1";
        String payAbilityCheck = "-1";
        String phoneType = "-1";
        String mobileService = "-1";
        String serviceType = "-1";
        String totalGiveMe = "-1";
        String plusModified = "-1";
        String phoneTypeValue = "-1";

        if (offerId == 0){
            // With caller 1, both mobile groups are shown, and the buttons end as in
            // filterMtnOffers: pay or offer by even or odd pairs, and prepaid for even ids,
            // postpaid for odd ones.
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.VISIBLE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "3";
            plusModified = "3";
            phoneTypeValue = "3";
        }
        if (offerId == 1){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.VISIBLE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "3";
            plusModified = "3";
            phoneTypeValue = "3";
        }
        if (offerId == 2){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.VISIBLE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "3";
            plusModified = "3";
            phoneTypeValue = "3";
        }
        if (offerId == 3){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.VISIBLE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.VISIBLE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "3";
            plusModified = "3";
            phoneTypeValue = "3";
        }
        AppConfig.rowTableEightB = new String[0][8];
        int rowIndex = 0;
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && payAbility.equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && payAbilityCheck.equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals("1") && phoneType.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[3].equals("1") && mobileService.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && serviceType.equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("3") && totalGiveMe.equals("3")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("3") && plusModified.equals("3")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("3") && phoneTypeValue.equals("3")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEightB = addRow9(AppConfig.rowTableEightB, 1);
                        AppConfig.rowTableEightB[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEightB[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEightB[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEightB[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEightB[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEightB[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEightB[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEightB[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEightB[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEightB = rowIndex;
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        setKeyboardVisible(false);
    }

    /**
     * filterYOffers uses the same four offer ids and stages as filterAdslOffers, but flags 5 to 7
     * must equal "4". Example: offerId 0 keeps 1-0-1-0-0-0-0-4-0 through flags 0, 2 and 7.
     */
    public static void filterYOffers(int caller, int offerId) {
        lastPhone = phoneEditText.getText().toString();
        String payAbility = "-1";
        String payAbilityCheck = "-1";
        String phoneType = "-1";
        String mobileService = "-1";
        String serviceType = "-1";
        String totalGiveMe = "-1";
        String plusModified = "-1";
        String phoneTypeValue = "-1";

        if (offerId == 0){
            // With caller 1, both mobile groups are hidden, yet their buttons are still set so
            // onSelectionChanged can read them. Offer 0 ends with pay and prepaid checked, and the
            // other ids follow the same pattern as filterMtnOffers.
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "4";
            plusModified = "4";
            phoneTypeValue = "4";
        }
        if (offerId == 1){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "1";
            mobileService = "0";
            serviceType = "0";
            totalGiveMe = "4";
            plusModified = "4";
            phoneTypeValue = "4";
        }
        if (offerId == 2){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
            }
            payAbility = "1";
            payAbilityCheck = "0";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "4";
            plusModified = "4";
            phoneTypeValue = "4";
        }
        if (offerId == 3){
            if (caller == 1){
                gsmPayOfferGroup.setVisibility(View.GONE);
                payRadio.setChecked(false);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);
                payRadio.setChecked(true);offerRadio.setChecked(false);
                payRadio.setChecked(false);offerRadio.setChecked(true);

                gsmTypeGroup.setVisibility(View.GONE);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
                priPaidRadio.setChecked(true);postPaidRadio.setChecked(false);
                priPaidRadio.setChecked(false);postPaidRadio.setChecked(true);
            }
            payAbility = "0";
            payAbilityCheck = "1";
            phoneType = "0";
            mobileService = "0";
            serviceType = "1";
            totalGiveMe = "4";
            plusModified = "4";
            phoneTypeValue = "4";
        }
        AppConfig.rowTableEightB = new String[0][8];
        int rowIndex = 0;
        for (int s = 0; s < AppConfig.rowCursorLarge; s++) {
            Boolean canAdd = false;
            String[] packageFlags = AppConfig.rowTableLarge[s][2].toString().split("\\-");
            if (packageFlags[0].equals("1") && payAbility.equals("1")) {
                canAdd = true;
            }
            if (packageFlags[1].equals("1") && payAbilityCheck.equals("1")) {
                canAdd = true;
            }
            if (canAdd) {
                canAdd = false;
                if (packageFlags[2].equals("1") && phoneType.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[3].equals("1") && mobileService.equals("1")) {
                    canAdd = true;
                }
                if (packageFlags[4].equals("1") && serviceType.equals("1")) {
                    canAdd = true;
                }
                if (canAdd) {
                    canAdd = false;
                    if (packageFlags[5].equals("4") && totalGiveMe.equals("4")) {
                        canAdd = true;
                    }
                    if (packageFlags[6].equals("4") && plusModified.equals("4")) {
                        canAdd = true;
                    }
                    if (packageFlags[7].equals("4") && phoneTypeValue.equals("4")) {
                        canAdd = true;
                    }
                    if (canAdd) {
                        AppConfig.rowTableEightB = addRow9(AppConfig.rowTableEightB, 1);
                        AppConfig.rowTableEightB[rowIndex][0] = AppConfig.rowTableLarge[s][0].toString();
                        AppConfig.rowTableEightB[rowIndex][1] = AppConfig.rowTableLarge[s][1].toString();
                        AppConfig.rowTableEightB[rowIndex][2] = AppConfig.rowTableLarge[s][3];
                        AppConfig.rowTableEightB[rowIndex][3] = AppConfig.rowTableLarge[s][4];
                        AppConfig.rowTableEightB[rowIndex][4] = packageFlags[8];
                        AppConfig.rowTableEightB[rowIndex][5] = AppConfig.rowTableLarge[s][9];
                        AppConfig.rowTableEightB[rowIndex][6] = AppConfig.rowTableLarge[s][10];
                        AppConfig.rowTableEightB[rowIndex][7] = AppConfig.rowTableLarge[s][8];
                        AppConfig.rowTableEightB[rowIndex][8] = AppConfig.rowTableLarge[s][15];
                        rowIndex++;
                    }
                }
            }
        }
        AppConfig.rowCursorEightB = rowIndex;
        availableGsmBaqatAdapter = new BaqatAdapter(activity, buildGsmItems("all"));
        availableGsmBaqatList.setAdapter(availableGsmBaqatAdapter);
        setKeyboardVisible(false);
    }

    /**
     * Showing the keyboard focuses the phone field and sets the window's soft-input mode to
     * visible. Hiding it asks the input method manager to close the keyboard for the phone field's
     * window. Both paths use the static activity and phoneEditText, so they act on the most
     * recently created screen.
     */
    public static void setKeyboardVisible(boolean showKeyboard) {
        if (showKeyboard) {
            phoneEditText.requestFocus();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        }
    }
}
