/*
 * Collects one order for a product picked by category, checks it against that product's flags, and
 * sends it as a command through AppConfig.primaryHelper. Categories come from
 * AppConfig.rowTableSingle and products from AppConfig.rowTableLarge. Choosing a category resets
 * all product state and refills the product spinner; choosing a product copies its row into flag
 * fields that decide which inputs are shown and which must be filled. Camera, gallery, contact and
 * barcode results return through onActivityResult by request code and land in edit texts or in
 * Base64 attachment fields. Saving, the Solfah check and the query build the same comma-separated
 * KEY:value description from the shared fields, but only the first two re-read every input first.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All order state lives in instance fields shared by the listeners and methods below. The string
 * flags use "1" for on and "0" for off, and most of them are compared with equalsIgnoreCase.
 */
public class AddOrderByCateActivity extends AppCompatActivity {

    /**
     * Set to the running activity in onCreate so other code can reach it; nothing in this class
     * clears it again.
     */
    public static Activity instance;
    /**
     * Copy of column 16 of the product row; "1" shows the query button. Every category or product
     * change resets it to "0".
     */
    private String queryVisible;
    /**
     * Starts as "YES" so the category spinner's first selection event is ignored. The listener
     * then sets it to "NO", and from then on every selection calls onCategorySelected. onCreate
     * makes the first call for the passed category itself.
     */
    String categoryChangeGuard = "YES";
    /**
     * 0 means no product. onProductSelected sets the real id only as its last step, after every
     * column of the row was read, and save and the Solfah check return at once while it is 0 or
     * below.
     */
    private int selectedProductId;
    /**
     * Values read from the form at validation time and reused when the command string is built. A
     * field the product does not require is replaced by "---" before sending.
     */
    private String phoneNo;
    private String progNo;
    private String tellNo;
    private String quantity;
    private String giveMeValue;
    private String giveMe;
    private String notes;
    /**
     * Per-product flags copied in onProductSelected: column 6 for the mobile number, 5 for the
     * program number, 11 for the tell number, and 12 to 14 for the three attachments. "1" shows
     * the field and makes it mandatory; any other value hides it and sends "---".
     */
    private String phoneNoRequired;
    private String progNoRequired;
    private String tellNoRequired;
    private String att0Required;
    private String att1Required;
    private String att2Required;
    /**
     * Column 8 of the product row. When "1", the quantity must be at least minQuantity (column
     * 15); otherwise the quantity sent is "1".
     */
    private String quantityRequired = "0";
    private String minQuantity;
    /**
     * Column 9. "1" shows the give-me spinner and the Solfah button and adds the chosen give-me
     * value to the total. The resets do not touch it, so it keeps the last product row's value
     * until another row sets it.
     */
    private String giveMeEnabled = "0";
    /**
     * Column 3. When not "0" it prefills the quantity box, and the give-me spinner adds the chosen
     * value to it.
     */
    private String defaultQuantity;
    /**
     * Columns 17, 18 and 19. Each is shown in its own box unless it equals "0". None of the three
     * is part of any command description.
     */
    private String grantAutoBonus = "0";
    private String autoBonusValue = "0";
    private String manualBonusValue = "0";
    /**
     * Column 20; sent as ACTIVE_SIM_TYPE_ID with a saved order only.
     */
    private String activeSimTypeId = "0";
    /**
     * Nothing in this class changes it; it is sent as IDENTIFIED_TYPE with a saved order.
     */
    private String identifiedType = "1";
    /**
     * Columns 21 to 25 and 27 to 29 of the product row. Visibility treats only "0" as hidden, but
     * the save checks treat only "1" as mandatory. Any value other than "1" sends "---".
     */
    private String simIdRequired = "0";
    private String fullNameRequired = "0";
    private String bornDateRequired = "0";
    private String bornCityRequired = "0";
    private String bornAddressRequired = "0";
    private String identifiedIdRequired = "0";
    private String issueDateRequired = "0";
    private String issueCityRequired = "0";
    /**
     * Identity values that validateAndSave reads and strips of separator characters. Only the save
     * command carries them.
     */
    private String simId;
    private String fullName;
    private String bornDate;
    private String bornCity;
    private String bornAddress;
    private String identifiedId;
    private String issueDate;
    private String issueCity;
    /**
     * Unit price from column 4. A negative price blocks both save and the Solfah check with a
     * no-price error on the mobile field.
     */
    private float productPrice = Float.parseFloat("0");
    /**
     * Each field holds one of three things: the Base64 JPEG of an attached picture, "0" when there
     * is none or the picker was cancelled, or "---" once validation finds the attachment not
     * required. Validation accepts only values of 10 characters or more, so "0" and "---" never
     * count as an upload.
     */
    private String attachment0 = "0";
    private String attachment1 = "0";
    private String attachment2 = "0";
    /**
     * Day-month-year with Locale.US, which keeps Western digits whatever the device locale. Month
     * index 2 from a picker prints as 03.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Built once in onCreate, and both open on the day the activity was created.
     */
    private DatePickerDialog bornDatePicker;
    private DatePickerDialog issueDatePicker;

    /**
     * Items in both spinners read "id:name", and the listeners take the text before the first
     * colon as the id.
     */
    Spinner categorySpinner, productSpinner;
    /**
     * Public and static, so it can be reached without this instance. The quantity watcher reads
     * its current item whenever give-me is on.
     */
    public static Spinner giveMeSpinner;
    /**
     * Row containers hidden and shown together with the views they hold.
     */
    LinearLayout productsLayout, mobileNoLayout, tellNoLayout, attLayout,
            att1Layout, att2Layout;
    private LinearLayout bornDateLayout, issueDateLayout;

    private Button saveButton, cancelButton, queryButton;
    /**
     * Public and static like giveMeSpinner. It asks for confirmation in a Snackbar instead of
     * saving at once.
     */
    public static FloatingActionButton saveFab;
    private TextView simIdLabel, fullNameLabel, bornDateLabel, bornCityLabel,
            bornAddressLabel, identifiedIdLabel, issueDateLabel, issueCityLabel,
            quantityLabel, progNoLabel, tellNoLabel, phoneNoLabel,
            totalPriceLabel, attLabel, att1Label, att2Label, giveMeLabel,
            notesLabel, grantAutoBonusLabel, autoBonusValueLabel, manualBonusValueLabel;
    private Button bornDateButton, issueDateButton, captureButton0, captureButton1, captureButton2,
            barButton1, barButton2, checkSolfahButton,
            searchPhoneButton, searchTellButton,
            galleryButton0, galleryButton1, galleryButton2;
    private EditText simIdEdit, fullNameEdit, bornDateEdit, bornCityEdit,
            bornAddressEdit, identifiedIdEdit, issueDateEdit, issueCityEdit,
            quantityEdit, progNoEdit,  totalPriceEdit, uriAtt0Edit, uriAtt1Edit,
            uriAtt2Edit, notesEdit, manualBonusValueEdit, autoBonusValueEdit, grantAutoBonusEdit;
    /**
     * Mobile and tell number inputs. They can be typed or filled from SearchContactActivity
     * through request codes 1 and 8.
     */
    private AutoCompleteTextView phoneNoAutoComplete, tellNoAutoComplete;

    private static AlertDialog showScannerInstallDialog(final Activity activity,
                                                        CharSequence title,
                                                        CharSequence message,
                                                        CharSequence buttonYes,
                                                        CharSequence buttonNo) {
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String packageName = "com.google.zxing.client.android";

                Uri uri = Uri.parse("market://search?q=pname:" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });
        downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return downloadDialog.show();
    }

    /**
     * Each listener below forwards its click to a private method of the same purpose. That method,
     * not the listener, catches and prints its own failures.
     */
    private View.OnClickListener bornDateClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            showBornDatePicker(v);
        }
    };

    /**
     * Draws one line of text into a bitmap sized to fit it. The width is the measured text
     * advance, and the height runs from the ascent to the descent. ascent() is negative, so
     * negating it gives the baseline's distance from the top. The text must be non-empty, because
     * a width of 0 makes Bitmap.createBitmap throw. onCreate uses it for the send button's label
     * at 40 px in opaque white.
     */
    public static Bitmap createTextBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        final float baseline = -paint.ascent();
        // The + 0f adds nothing, and the cast drops the fraction, so a measured 120.7 becomes a
        // width of 120.
        int width =(int) (paint.measureText(text) + 0f);
        int height = (int) (baseline + paint.descent() + 0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    private View.OnClickListener issueDateClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            showIssueDatePicker(v);
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            validateAndSave(v);
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            cancelOrder(v);
        }
    };

    private View.OnClickListener queryClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            sendQueryRequest(v);
        }
    };

    private View.OnClickListener searchPhoneClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            pickPhoneContact(v);
        }
    };

    private View.OnClickListener searchTellClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            pickTellContact(v);
        }
    };

    private View.OnClickListener captureClickListener0 = new View.OnClickListener() {
        public void onClick(View v) {
            onCaptureAtt0(v);
        }
    };

    private View.OnClickListener galleryClickListener0 = new View.OnClickListener() {
        public void onClick(View v) {
            pickImage0(v);
        }
    };

    private View.OnClickListener captureClickListener1 = new View.OnClickListener() {
        public void onClick(View v) {
            onCaptureAtt1(v);
        }
    };

    private View.OnClickListener galleryClickListener1 = new View.OnClickListener() {
        public void onClick(View v) {
            pickImage1(v);
        }
    };

    private View.OnClickListener captureClickListener2 = new View.OnClickListener() {
        public void onClick(View v) {
            onCaptureAtt2(v);
        }
    };

    private View.OnClickListener galleryClickListener2 = new View.OnClickListener() {
        public void onClick(View v) {
            pickImage2(v);
        }
    };

    private View.OnClickListener checkSolfahClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            confirmSolfahInquiry(v);
        }
    };

    /**
     * Runs the same order checks as validateAndSave, without the identity fields, and on success
     * asks for confirmation before sendSolfahRequest. The normalised values go into the shared
     * fields, so a later query reuses them. Each failing check marks its own field and overwrites
     * focusView, so focus lands on the last failing field in check order.
     */
    private void confirmSolfahInquiry(final View view) {

        try {
            // Without a product nothing is checked and no message is shown.
            if (selectedProductId <= 0) {
                return;
            }

            phoneNo = phoneNoAutoComplete.getText().toString();
            // Commas, semicolons, colons, @, # and | become spaces, because the description is
            // built as KEY:value pairs joined by commas. Notes typed as "a,b:c" are sent as "a b
            // c". The mobile and tell numbers are taken as typed.
            progNo = progNoEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            tellNo = tellNoAutoComplete.getText().toString();

            quantity = quantityEdit.getText().toString();

            if (giveMeEnabled.equalsIgnoreCase("1")) {
                // Give-me items read "value: label". The part before the first colon is the value,
                // so the "0" item means none, and any other item sets giveMe to "1" with that
                // value.
                String selectedGiveMe = giveMeSpinner.getSelectedItem().toString().split("\\:")[0].toString();
                if (!selectedGiveMe.equalsIgnoreCase("0")) {
                    giveMe = "1";
                    giveMeValue = selectedGiveMe;
                } else {
                    giveMe = "0";
                    giveMeValue = "0";
                }
            } else {
                giveMe = "0";
                giveMeValue = "0";
            }

            notes = notesEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');

            Boolean Cancel = false;
            View focusView = null;

            if (selectedProductId <= 0) {
                Cancel = true;
                focusView = phoneNoAutoComplete;
                phoneNoAutoComplete.setError(getString(R.string.error_field_required));
            } else {
                if (productPrice < 0) {
                    Cancel = true;
                    focusView = phoneNoAutoComplete;
                    phoneNoAutoComplete.setError(getString(R.string.no_price_data));
                } else {
                    // A required mobile number must be exactly 9 characters and start with 7, for
                    // example "712345678". The checks run in order, so only the first failure sets
                    // the message. A number the product does not require is sent as "---".
                    if (phoneNoRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(phoneNo)) {
                            Cancel = true;
                            focusView = phoneNoAutoComplete;
                            phoneNoAutoComplete.setError(getString(R.string.error_field_required));
                        } else if (phoneNo.length() != 9) {
                            Cancel = true;
                            focusView = phoneNoAutoComplete;
                            phoneNoAutoComplete.setError(getString(R.string.MobileNumberHent));
                        } else if (!phoneNo.startsWith("7")) {
                            Cancel = true;
                            focusView = phoneNoAutoComplete;
                            phoneNoAutoComplete.setError(getString(R.string.error_invalid_data));
                        }
                    } else {
                        phoneNo = "---";
                    }

                    // Only emptiness is checked, after spaces are removed. Separators were already
                    // turned into spaces, so a value of ",,," becomes "   " and then "", and
                    // counts as empty.
                    if (progNoRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(progNo.replace(" ", ""))) {
                            Cancel = true;
                            focusView = progNoEdit;
                            progNoEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        progNo = "---";
                    }

                    // A required tell number must be 8 characters and start with 0, for example
                    // "01234567". Spaces are removed only for the empty test; the length test uses
                    // the text as typed.
                    if (tellNoRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(tellNo.replace(" ", ""))) {
                            Cancel = true;
                            focusView = tellNoAutoComplete;
                            tellNoAutoComplete.setError(getString(R.string.error_field_required));
                        } else if (tellNo.length() != 8) {
                            Cancel = true;
                            focusView = tellNoAutoComplete;
                            tellNoAutoComplete.setError(getString(R.string.TellNumberHent));
                        } else if (!tellNo.startsWith("0")) {
                            Cancel = true;
                            focusView = tellNoAutoComplete;
                            tellNoAutoComplete.setError(getString(R.string.error_invalid_data));
                        }
                    } else {
                        tellNo = "---";
                    }

                    // Attachment boxes get no error marker, so a toast is shown instead. The
                    // length-10 test rejects the "0" left by a missing picture or a cancelled
                    // picker. A not-required attachment is overwritten with "---" in the field
                    // itself and stays so until a new picture replaces it.
                    if (att0Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment0.replace(" ", ""))) {
                            Cancel = true;
                            focusView = uriAtt0Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        } else if (attachment0.length() < 10) {
                            Cancel = true;
                            focusView = uriAtt0Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        attachment0 = "---";
                    }

                    if (att1Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment1.replace(" ", ""))) {
                            Cancel = true;
                            focusView = uriAtt1Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        } else if (attachment1.length() < 10) {
                            Cancel = true;
                            focusView = uriAtt1Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        attachment1 = "---";
                    }

                    if (att2Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment2.replace(" ", ""))) {
                            Cancel = true;
                            focusView = uriAtt2Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        } else if (attachment2.length() < 10) {
                            Cancel = true;
                            focusView = uriAtt2Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        attachment2 = "---";
                    }

                    // Both values are parsed as int, so with minQuantity "5" an entry of "3" fails
                    // and "5" passes. Text that is not a whole number throws
                    // NumberFormatException, which the outer catch prints, so nothing is sent and
                    // no message appears. A product without a quantity sends "1".
                    if (quantityRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(quantity.replace(" ", ""))) {
                            Cancel = true;
                            focusView = quantityEdit;
                            quantityEdit.setError(getString(R.string.error_field_required));
                        } else {
                            if (Integer.parseInt(quantity) < Integer.parseInt(minQuantity)) {
                                Cancel = true;
                                focusView = quantityEdit;
                                quantityEdit.setError(getString(R.string.error_invalid_data));
                            }
                        }
                    } else {
                        quantity = "1";
                    }

                }
            }

            // Every path that sets Cancel also sets focusView, so requestFocus always has a target
            // here.
            if (Cancel) {
                focusView.requestFocus();
            } else {
                // Empty notes are sent as "---", like other absent values.
                if (TextUtils.isEmpty(notes)) {
                    notes = "---";
                }

                // The request is sent only from the Yes button. No closes the dialog and keeps the
                // form as filled.
                new AlertDialog.Builder(this)
                        .setTitle("تأكيد استعلام السلفة")
                        .setMessage("هل انت متأكد انك تريد الاستعلام عن السلفة")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                sendSolfahRequest(view);
                            }

                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        } catch (Exception e) {
            System.err.println(e);
        }

    }

    /**
     * Sends the order fields as the Solfah command, using the values confirmSolfahInquiry just
     * stored. The three attachments are passed as separate arguments, and the ATT_VALUE keys carry
     * empty strings. The Boolean result is unboxed and dropped, and the activity stays open either
     * way.
     */
    private void sendSolfahRequest(View view) {

        try {

            // The code and description are stored on the shared helper before the call and then
            // passed back to it as arguments, so the helper also keeps the last command built
            // here.
            AppConfig.primaryHelper.commandCode = "CMD0000000042";

            AppConfig.primaryHelper.commandDescription = "TO_NUMBER:" + phoneNo + ",PRODUCT_ID:"
                    + selectedProductId + ",PRODUCT_PRICE:" + productPrice + ",PRODUCT_PROG_NO:" + progNo
                    + ",PRODUCT_TELL_NO:" + tellNo + ",PRODUCT_QUANTITY:" + quantity + ",PRODUCT_GIVE_ME:"
                    + giveMe + ",PRODUCT_GIVE_ME_VALUE:" + giveMeValue + ",NOTES:" + notes
                    + ",HAVE_ATT:" + att0Required + ",ATT_VALUE:" + "" + ",HAVE_ATT1:" + att1Required
                    + ",ATT_VALUE1:" + "" + ",HAVE_ATT2:" + att2Required + ",ATT_VALUE2:" + "";

            AppConfig.primaryHelper.runCommandWithArgs(view, AppConfig.primaryHelper.commandCode,
                    AppConfig.primaryHelper.commandDescription, attachment0, attachment1, attachment2).booleanValue();

        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Sends the full order, identity fields included, as the save command. It relies on
     * validateAndSave having filled and normalised every field. Only a true result from
     * runCommandWithArgs closes the activity with RESULT_OK. A false result shows a message
     * through MainActivity.
     */
    private void sendSaveOrderRequest(View view) {

        try {

            MainActivity.showProgress();

            AppConfig.primaryHelper.commandCode = "CMD0000000038";

            AppConfig.primaryHelper.commandDescription = "TO_NUMBER:" + phoneNo + ",PRODUCT_ID:"
                    + selectedProductId + ",PRODUCT_PRICE:" + productPrice + ",PRODUCT_PROG_NO:" + progNo
                    + ",PRODUCT_TELL_NO:" + tellNo + ",PRODUCT_QUANTITY:" + quantity + ",PRODUCT_GIVE_ME:"
                    + giveMe + ",PRODUCT_GIVE_ME_VALUE:" + giveMeValue + ",NOTES:" + notes
                    + ",HAVE_ATT:" + att0Required + ",ATT_VALUE:" + "" + ",HAVE_ATT1:" + att1Required
                    + ",ATT_VALUE1:" + "" + ",HAVE_ATT2:" + att2Required + ",ATT_VALUE2:" + "" +
                    ",ACTIVE_SIM_TYPE_ID:" + activeSimTypeId + ",SIM_ID:" + simId + ",FULL_NAME:" + fullName + ",BORN_DATE:" + bornDate
                    + ",BORN_CITY:" + bornCity + ",BORN_ADDRESS:" + bornAddress + ",IDENTIFIED_TYPE:" + identifiedType
                    + ",IDENTIFIED_ID:" + identifiedId + ",ISSUE_DATE:" + issueDate + ",ISSUE_CITY:" + issueCity;

            if (!AppConfig.primaryHelper.runCommandWithArgs(view, AppConfig.primaryHelper.commandCode,
                    AppConfig.primaryHelper.commandDescription, attachment0, attachment1, attachment2)) {
                MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                return; // the form stays open with what was entered
            }

            // The result intent is empty, so the caller learns only that the order was sent, not
            // its contents.
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Shows the dialog built in onCreate. Its listener writes the chosen date into bornDateEdit.
     */
    private void showBornDatePicker(View v) {

        try {
            bornDatePicker.show();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Closes without sending anything and reports RESULT_CANCELED with an empty intent.
     */
    private void cancelOrder(View view) {

        try {
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * If launching the camera fails, for example because no app takes the capture intent, the
     * error is printed and the click does nothing.
     */
    private void onCaptureAtt0(View view) {
        try {
            capturePhoto0();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    private void onCaptureAtt1(View view) {
        try {
            capturePhoto1();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    private void onCaptureAtt2(View view) {
        try {
            capturePhoto2();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Opens the gallery for attachment 0 with request code 2; the two methods below use codes 3
     * and 4 for attachments 1 and 2. resolveActivity returns null when no app handles ACTION_PICK,
     * and then nothing happens.
     */
    private void pickImage0(View view) {
        try {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            if (i.resolveActivity(this.getPackageManager()) != null) {
                startActivityForResult(i, 2);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    private void pickImage1(View view) {

        try {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            if (i.resolveActivity(this.getPackageManager()) != null) {
                startActivityForResult(i, 3);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    private void pickImage2(View view) {

        try {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            if (i.resolveActivity(this.getPackageManager()) != null) {
                startActivityForResult(i, 4);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Same as showBornDatePicker, for issueDateEdit.
     */
    private void showIssueDatePicker(View v) {

        try {
            issueDatePicker.show();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Checks only the mobile and tell numbers, then sends the query command. progNo, quantity,
     * giveMe, notes and the attachments are not read from the form here; they carry whatever the
     * last save or Solfah check stored, or their start values. Unlike the other two send paths,
     * this one does not require a selected product.
     */
    private void sendQueryRequest(View view) {

        try {

            phoneNo = phoneNoAutoComplete.getText().toString();
            tellNo = tellNoAutoComplete.getText().toString();

            Boolean Cancel = false;
            View focusView = null;

            if (phoneNoRequired.equalsIgnoreCase("1")) {
                if (TextUtils.isEmpty(phoneNo)) {
                    Cancel = true;
                    focusView = phoneNoAutoComplete;
                    phoneNoAutoComplete.setError(getString(R.string.error_field_required));
                } else if (phoneNo.length() != 9) {
                    Cancel = true;
                    focusView = phoneNoAutoComplete;
                    phoneNoAutoComplete.setError(getString(R.string.MobileNumberHent));
                } else if (!phoneNo.startsWith("7")) {
                    Cancel = true;
                    focusView = phoneNoAutoComplete;
                    phoneNoAutoComplete.setError(getString(R.string.error_invalid_data));
                }

            } else {
                phoneNo = "---";
            }

            if (tellNoRequired.equalsIgnoreCase("1")) {
                if (TextUtils.isEmpty(tellNo.replace(" ", ""))) {
                    Cancel = true;
                    focusView = tellNoAutoComplete;
                    tellNoAutoComplete.setError(getString(R.string.error_field_required));
                } else if (tellNo.length() != 8) {
                    Cancel = true;
                    focusView = tellNoAutoComplete;
                    tellNoAutoComplete.setError(getString(R.string.TellNumberHent));
                } else if (!tellNo.startsWith("0")) {
                    Cancel = true;
                    focusView = tellNoAutoComplete;
                    tellNoAutoComplete.setError(getString(R.string.error_invalid_data));
                }

            } else {
                tellNo = "---";
            }

            if (Cancel) {
                focusView.requestFocus();
            } else {

                // Uses the same description layout as the Solfah command; only the command code
                // differs.
                AppConfig.primaryHelper.commandCode = "CMD0000000021";

                AppConfig.primaryHelper.commandDescription = "TO_NUMBER:" + phoneNo + ",PRODUCT_ID:"
                        + selectedProductId + ",PRODUCT_PRICE:" + productPrice + ",PRODUCT_PROG_NO:" + progNo
                        + ",PRODUCT_TELL_NO:" + tellNo + ",PRODUCT_QUANTITY:" + quantity + ",PRODUCT_GIVE_ME:"
                        + giveMe + ",PRODUCT_GIVE_ME_VALUE:" + giveMeValue + ",NOTES:" + notes
                        + ",HAVE_ATT:" + att0Required + ",ATT_VALUE:" + "" + ",HAVE_ATT1:" + att1Required
                        + ",ATT_VALUE1:" + "" + ",HAVE_ATT2:" + att2Required + ",ATT_VALUE2:" + "";

                AppConfig.primaryHelper.runCommandWithArgs(view, AppConfig.primaryHelper.commandCode,
                        AppConfig.primaryHelper.commandDescription, attachment0, attachment1, attachment2).booleanValue();
            }
        } catch (Exception e) {
            System.err.println(e);
        }

    }

    /**
     * File path handed to the camera for attachment 0. onActivityResult reads the picture from
     * here when request 5 returns OK.
     */
    private String photoPath0 = "";

    private void capturePhoto0() {

        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        photoPath0 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + fileName;

        Uri photoUri = Uri.fromFile(new File(photoPath0));

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(cameraIntent, 5);
    }

    /**
     * Reads every input into the shared fields and strips separators from the free-text ones. It
     * then checks them against the current product's flags in a fixed order: product and price,
     * mobile number, program number, tell number, the three attachments, quantity, and the eight
     * identity fields. Each failure marks its field and focus moves to the last one. If nothing
     * failed, sendSaveOrderRequest runs. Both the save button and the Snackbar action behind the
     * floating button call it.
     */
    private void validateAndSave(View view) {

        try {
            if (selectedProductId <= 0) {
                return;
            }

            phoneNo = phoneNoAutoComplete.getText().toString();
            progNo = progNoEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            tellNo = tellNoAutoComplete.getText().toString();

            quantity = quantityEdit.getText().toString();

            // Identity values get the same separator stripping as notes, so a name typed as "A,B"
            // is sent as "A B".
            simId = simIdEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            fullName = fullNameEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            bornDate = bornDateEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            bornCity = bornCityEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            bornAddress = bornAddressEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            identifiedId = identifiedIdEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            issueDate = issueDateEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            issueCity = issueCityEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');

            if (giveMeEnabled.equalsIgnoreCase("1")) {
                String selectedGiveMe = giveMeSpinner.getSelectedItem().toString().split("\\:")[0].toString();
                if (!selectedGiveMe.equalsIgnoreCase("0")) {
                    giveMe = "1";
                    giveMeValue = selectedGiveMe;
                } else {
                    giveMe = "0";
                    giveMeValue = "0";
                }
            } else {
                giveMe = "0";
                giveMeValue = "0";
            }

            notes = notesEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');

            Boolean Cancel = false;
            View focusView = null;

            if (selectedProductId <= 0) {
                Cancel = true;
                focusView = phoneNoAutoComplete;
                phoneNoAutoComplete.setError(getString(R.string.error_field_required));
            } else {
                if (productPrice < 0) {
                    Cancel = true;
                    focusView = phoneNoAutoComplete;
                    phoneNoAutoComplete.setError(getString(R.string.no_price_data));
                } else {
                    if (phoneNoRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(phoneNo)) {
                            Cancel = true;
                            focusView = phoneNoAutoComplete;
                            phoneNoAutoComplete.setError(getString(R.string.error_field_required));
                        } else if (phoneNo.length() != 9) {
                            Cancel = true;
                            focusView = phoneNoAutoComplete;
                            phoneNoAutoComplete.setError(getString(R.string.MobileNumberHent));
                        } else if (!phoneNo.startsWith("7")) {
                            Cancel = true;
                            focusView = phoneNoAutoComplete;
                            phoneNoAutoComplete.setError(getString(R.string.error_invalid_data));
                        }
                    } else {
                        phoneNo = "---";
                    }

                    if (progNoRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(progNo.replace(" ", ""))) {
                            Cancel = true;
                            focusView = progNoEdit;
                            progNoEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        progNo = "---";
                    }

                    if (tellNoRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(tellNo.replace(" ", ""))) {
                            Cancel = true;
                            focusView = tellNoAutoComplete;
                            tellNoAutoComplete.setError(getString(R.string.error_field_required));
                        } else if (tellNo.length() != 8) {
                            Cancel = true;
                            focusView = tellNoAutoComplete;
                            tellNoAutoComplete.setError(getString(R.string.TellNumberHent));
                        } else if (!tellNo.startsWith("0")) {
                            Cancel = true;
                            focusView = tellNoAutoComplete;
                            tellNoAutoComplete.setError(getString(R.string.error_invalid_data));
                        }
                    } else {
                        tellNo = "---";
                    }

                    if (att0Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment0.replace(" ", ""))) {
                            Cancel = true;
                            focusView = uriAtt0Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        } else if (attachment0.length() < 10) {
                            Cancel = true;
                            focusView = uriAtt0Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        attachment0 = "---";
                    }

                    if (att1Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment1.replace(" ", ""))) {
                            Cancel = true;
                            focusView = uriAtt1Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        } else if (attachment1.length() < 10) {
                            Cancel = true;
                            focusView = uriAtt1Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        attachment1 = "---";
                    }

                    if (att2Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment2.replace(" ", ""))) {
                            Cancel = true;
                            focusView = uriAtt2Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        } else if (attachment2.length() < 10) {
                            Cancel = true;
                            focusView = uriAtt2Edit;
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        attachment2 = "---";
                    }

                    if (quantityRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(quantity.replace(" ", ""))) {
                            Cancel = true;
                            focusView = quantityEdit;
                            quantityEdit.setError(getString(R.string.error_field_required));
                        } else {
                            if (Integer.parseInt(quantity) < Integer.parseInt(minQuantity)) {
                                Cancel = true;
                                focusView = quantityEdit;
                                quantityEdit.setError(getString(R.string.error_invalid_data));
                            }
                        }
                    } else {
                        quantity = "1";
                    }

                    // Identity checks call TextUtils.isEmpty on the stripped text without removing
                    // spaces, so a value of only spaces counts as filled.
                    if (simIdRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(simId)) {
                            Cancel = true;
                            focusView = simIdEdit;
                            simIdEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        simId = "---";
                    }

                    if (fullNameRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(fullName)) {
                            Cancel = true;
                            focusView = fullNameEdit;
                            fullNameEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        fullName = "---";
                    }

                    // The dates come from edits the pickers fill as dd-MM-yyyy. The text is not
                    // parsed, and its dashes pass through the stripping unchanged.
                    if (bornDateRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(bornDate)) {
                            Cancel = true;
                            focusView = bornDateEdit;
                            bornDateEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        bornDate = "---";
                    }

                    if (bornCityRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(bornCity)) {
                            Cancel = true;
                            focusView = bornCityEdit;
                            bornCityEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        bornCity = "---";
                    }

                    if (bornAddressRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(bornAddress)) {
                            Cancel = true;
                            focusView = bornAddressEdit;
                            bornAddressEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        bornAddress = "---";
                    }

                    if (identifiedIdRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(identifiedId)) {
                            Cancel = true;
                            focusView = identifiedIdEdit;
                            identifiedIdEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        identifiedId = "---";
                    }

                    if (issueDateRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(issueDate)) {
                            Cancel = true;
                            focusView = issueDateEdit;
                            issueDateEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        issueDate = "---";
                    }

                    if (issueCityRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(issueCity)) {
                            Cancel = true;
                            focusView = issueCityEdit;
                            issueCityEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        issueCity = "---";
                    }
                }
            }

            if (Cancel) {
                focusView.requestFocus();
            } else {
                if (TextUtils.isEmpty(notes)) {
                    notes = "---";
                }
                // Notes get their "---" default only after all checks pass, just before the string
                // is built.
                sendSaveOrderRequest(view);
            }
        } catch (Exception e) {
            // Any exception, including a non-numeric quantity, is printed to both streams, and
            // nothing is sent.
            System.err.println(e);
            System.out.println(e.getMessage());
        }
    }

    /**
     * Camera output path for attachment 1, read back when request 6 returns.
     */
    private String photoPath1 = "";

    /**
     * Same as capturePhoto0 for attachment 1, with request code 6.
     */
    private void capturePhoto1() {

        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        photoPath1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + fileName;

        Uri photoUri = Uri.fromFile(new File(photoPath1));

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(cameraIntent, 6);
    }

    /**
     * Opens SearchContactActivity with request code 1. The chosen number returns in the
     * SelectedPhoneNumber extra and goes into the mobile field without its +967 prefix.
     */
    private void pickPhoneContact(View v) {
        try {
            Intent intent = new Intent(this, SearchContactActivity.class);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Camera output path for attachment 2, read back when request 7 returns.
     */
    private String photoPath2 = "";

    /**
     * Same as capturePhoto0 for attachment 2, with request code 7.
     */
    private void capturePhoto2() {

        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        photoPath2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + fileName;

        Uri photoUri = Uri.fromFile(new File(photoPath2));

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(cameraIntent, 7);
    }

    /**
     * Same contact search as pickPhoneContact, but with request code 8. The returned number goes
     * into the tell field unchanged.
     */
    private void pickTellContact(View v) {
        try {
            Intent intent = new Intent(this, SearchContactActivity.class);
            startActivityForResult(intent, 8);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Public with a single View parameter, the signature Android uses for onClick handlers named
     * in a layout; barButton1 gets no listener in this class. It asks a scanner app for one
     * CODE_128 barcode with request code 10, and the scanned text fills simIdEdit. When no app
     * answers the scan action, the install dialog is offered.
     */
    public void ScanBar1(View view) {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
            intent.putExtra("SCAN_FORMATS", "CODE_128");
            startActivityForResult(intent, 10);
        } catch (ActivityNotFoundException anfe) {
            showScannerInstallDialog(this,
                    AppConfig.appNameArabic,
                    "يتطلب عليك تثبيت برنامج الماسح الضوئي",
                    "نعم", "لا");
        }
    }

    /**
     * Same as ScanBar1 with request code 20; the scanned text fills identifiedIdEdit.
     */
    public void ScanBar2(View view) {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
            intent.putExtra("SCAN_FORMATS", "CODE_128");
            startActivityForResult(intent, 20);
        } catch (ActivityNotFoundException anfe) {
            showScannerInstallDialog(this,
                    AppConfig.appNameArabic,
                    "يتطلب عليك تثبيت برنامج الماسح الضوئي",
                    "نعم", "لا");
        }
    }

    /**
     * Compresses at JPEG quality 10 out of 100, which keeps the Base64 text small at a visible
     * loss of detail. Base64.DEFAULT wraps the output with line breaks every 76 characters. Any
     * real picture gives far more than 10 characters, so it passes the attachment checks.
     */
    public String encodeBitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return "0"; // an unreadable picture is no attachment
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);

        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Shows or hides the eight identity inputs together with the two barcode buttons and the date
     * rows. "0" hides them and clears their text. Any other value shows them and clears only the
     * two date edits, leaving other typed values in place. onProductSelected controls the same
     * views field by field.
     */
    public void setAttachmentsVisible(String permit) {

        if (permit.equals("0")) {
            simIdLabel.setVisibility(View.GONE);
            simIdEdit.setVisibility(View.GONE);
            simIdEdit.setText("");
            barButton1.setVisibility(View.GONE);

            fullNameLabel.setVisibility(View.GONE);
            fullNameEdit.setVisibility(View.GONE);
            fullNameEdit.setText("");

            bornDateLayout.setVisibility(View.GONE);
            bornDateLabel.setVisibility(View.GONE);
            bornDateEdit.setVisibility(View.GONE);
            bornDateEdit.setText("");

            bornCityLabel.setVisibility(View.GONE);
            bornCityEdit.setVisibility(View.GONE);
            bornCityEdit.setText("");

            bornAddressLabel.setVisibility(View.GONE);
            bornAddressEdit.setVisibility(View.GONE);
            bornAddressEdit.setText("");

            identifiedIdLabel.setVisibility(View.GONE);
            identifiedIdEdit.setVisibility(View.GONE);
            identifiedIdEdit.setText("");
            barButton2.setVisibility(View.GONE);

            issueDateLayout.setVisibility(View.GONE);
            issueDateLabel.setVisibility(View.GONE);
            issueDateEdit.setVisibility(View.GONE);
            issueDateEdit.setText("");

            issueCityLabel.setVisibility(View.GONE);
            issueCityEdit.setVisibility(View.GONE);
            issueCityEdit.setText("");
        } else {
            simIdLabel.setVisibility(View.VISIBLE);
            simIdEdit.setVisibility(View.VISIBLE);
            barButton1.setVisibility(View.VISIBLE);

            fullNameLabel.setVisibility(View.VISIBLE);
            fullNameEdit.setVisibility(View.VISIBLE);

            bornDateLayout.setVisibility(View.VISIBLE);
            bornDateLabel.setVisibility(View.VISIBLE);
            bornDateEdit.setVisibility(View.VISIBLE);
            bornDateEdit.setText("");

            bornCityLabel.setVisibility(View.VISIBLE);
            bornCityEdit.setVisibility(View.VISIBLE);

            bornAddressLabel.setVisibility(View.VISIBLE);
            bornAddressEdit.setVisibility(View.VISIBLE);

            identifiedIdLabel.setVisibility(View.VISIBLE);
            identifiedIdEdit.setVisibility(View.VISIBLE);
            barButton2.setVisibility(View.VISIBLE);

            issueDateLayout.setVisibility(View.VISIBLE);
            issueDateLabel.setVisibility(View.VISIBLE);
            issueDateEdit.setVisibility(View.VISIBLE);
            issueDateEdit.setText("");

            issueCityLabel.setVisibility(View.VISIBLE);
            issueCityEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the form to its no-product state: every product flag goes back to "0", price and id
     * to 0, and the per-product inputs are hidden and cleared. For category "0" it also hides the
     * product row. For any other id it fills the product spinner with the rows whose column 7
     * matches. The attachment fields, giveMeEnabled and the typed numbers are not part of this
     * reset. A failure shows the exception message as a toast.
     */
    public void onCategorySelected(String cateId) {

        try {
            if (cateId.equals("0")) {
                productsLayout.setVisibility(View.GONE);
                selectedProductId = Integer.parseInt("0");
                productPrice = Float.parseFloat("0");
                phoneNoRequired = "0";
                progNoRequired = "0";
                tellNoRequired = "0";
                att0Required = "0";
                att1Required = "0";
                att2Required = "0";
                quantityRequired = "0";
                minQuantity = "0";
                progNoEdit.setText("");
                defaultQuantity = "0";
                grantAutoBonus = "0";
                autoBonusValue = "0";
                manualBonusValue = "0";
                activeSimTypeId = "0";
                simIdRequired = "0";
                fullNameRequired = "0";
                bornDateRequired = "0";
                bornCityRequired = "0";
                bornAddressRequired = "0";
                identifiedIdRequired = "0";
                issueDateRequired = "0";
                issueCityRequired = "0";
                uriAtt0Edit.setVisibility(View.GONE);
                uriAtt1Edit.setVisibility(View.GONE);
                uriAtt2Edit.setVisibility(View.GONE);

                quantityEdit.setText("");
                totalPriceEdit.setText("");
                notesEdit.setText("");
                queryVisible = "0";
                phoneNoLabel.setVisibility(View.GONE);
                searchPhoneButton.setVisibility(View.GONE);
                phoneNoAutoComplete.setVisibility(View.GONE);
                mobileNoLayout.setVisibility(View.GONE);
                progNoLabel.setVisibility(View.GONE);
                progNoEdit.setVisibility(View.GONE);

                tellNoLabel.setVisibility(View.GONE);
                searchTellButton.setVisibility(View.GONE);
                tellNoAutoComplete.setVisibility(View.GONE);
                tellNoLayout.setVisibility(View.GONE);

                attLabel.setVisibility(View.GONE);
                uriAtt0Edit.setVisibility(View.GONE);
                captureButton0.setVisibility(View.GONE);
                galleryButton0.setVisibility(View.GONE);
                attLayout.setVisibility(View.GONE);

                att1Label.setVisibility(View.GONE);
                uriAtt1Edit.setVisibility(View.GONE);
                captureButton1.setVisibility(View.GONE);
                galleryButton1.setVisibility(View.GONE);
                att1Layout.setVisibility(View.GONE);

                att2Label.setVisibility(View.GONE);
                uriAtt2Edit.setVisibility(View.GONE);
                captureButton2.setVisibility(View.GONE);
                galleryButton2.setVisibility(View.GONE);
                att2Layout.setVisibility(View.GONE);

                quantityLabel.setVisibility(View.GONE);
                quantityEdit.setVisibility(View.GONE);
                totalPriceLabel.setVisibility(View.GONE);
                totalPriceEdit.setVisibility(View.GONE);
                grantAutoBonusLabel.setVisibility(View.GONE);
                grantAutoBonusEdit.setVisibility(View.GONE);
                autoBonusValueLabel.setVisibility(View.GONE);
                autoBonusValueEdit.setVisibility(View.GONE);
                manualBonusValueLabel.setVisibility(View.GONE);
                manualBonusValueEdit.setVisibility(View.GONE);
                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.GONE);
                notesLabel.setVisibility(View.GONE);
                notesEdit.setVisibility(View.GONE);
                queryButton.setVisibility(View.GONE);

                setAttachmentsVisible("0");
            } else {

                productsLayout.setVisibility(View.VISIBLE);
                selectedProductId = Integer.parseInt("0");
                productPrice = Float.parseFloat("0");
                phoneNoRequired = "0";
                progNoRequired = "0";
                tellNoRequired = "0";
                att0Required = "0";
                att1Required = "0";
                att2Required = "0";
                quantityRequired = "0";
                minQuantity = "0";
                progNoEdit.setText("");
                defaultQuantity = "0";
                grantAutoBonus = "0";
                autoBonusValue = "0";
                manualBonusValue = "0";
                activeSimTypeId = "0";
                simIdRequired = "0";
                fullNameRequired = "0";
                bornDateRequired = "0";
                bornCityRequired = "0";
                bornAddressRequired = "0";
                identifiedIdRequired = "0";
                issueDateRequired = "0";
                issueCityRequired = "0";
                uriAtt0Edit.setVisibility(View.GONE);
                uriAtt1Edit.setVisibility(View.GONE);
                uriAtt2Edit.setVisibility(View.GONE);

                quantityEdit.setText("");
                totalPriceEdit.setText("");
                notesEdit.setText("");
                queryVisible = "0";
                phoneNoLabel.setVisibility(View.GONE);
                searchPhoneButton.setVisibility(View.GONE);
                phoneNoAutoComplete.setVisibility(View.GONE);
                mobileNoLayout.setVisibility(View.GONE);
                progNoLabel.setVisibility(View.GONE);
                progNoEdit.setVisibility(View.GONE);

                tellNoLabel.setVisibility(View.GONE);
                searchTellButton.setVisibility(View.GONE);
                tellNoAutoComplete.setVisibility(View.GONE);
                tellNoLayout.setVisibility(View.GONE);

                attLabel.setVisibility(View.GONE);
                uriAtt0Edit.setVisibility(View.GONE);
                captureButton0.setVisibility(View.GONE);
                galleryButton0.setVisibility(View.GONE);
                attLayout.setVisibility(View.GONE);

                att1Label.setVisibility(View.GONE);
                uriAtt1Edit.setVisibility(View.GONE);
                captureButton1.setVisibility(View.GONE);
                galleryButton1.setVisibility(View.GONE);
                att1Layout.setVisibility(View.GONE);

                att2Label.setVisibility(View.GONE);
                uriAtt2Edit.setVisibility(View.GONE);
                captureButton2.setVisibility(View.GONE);
                galleryButton2.setVisibility(View.GONE);
                att2Layout.setVisibility(View.GONE);

                quantityLabel.setVisibility(View.GONE);
                quantityEdit.setVisibility(View.GONE);
                totalPriceLabel.setVisibility(View.GONE);
                totalPriceEdit.setVisibility(View.GONE);
                grantAutoBonusLabel.setVisibility(View.GONE);
                grantAutoBonusEdit.setVisibility(View.GONE);
                autoBonusValueLabel.setVisibility(View.GONE);
                autoBonusValueEdit.setVisibility(View.GONE);
                manualBonusValueLabel.setVisibility(View.GONE);
                manualBonusValueEdit.setVisibility(View.GONE);
                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.GONE);
                notesLabel.setVisibility(View.GONE);
                notesEdit.setVisibility(View.GONE);
                queryButton.setVisibility(View.GONE);

                setAttachmentsVisible("0");

                // No "0" placeholder is added here, so setting the adapter lets the spinner select
                // the first product, and its listener then calls onProductSelected for it. An
                // empty category gives a spinner with no items and leaves the form reset.
                List<String> list = new ArrayList<String>();

                for (int i = 0; i < (AppConfig.rowCursorLarge); i++) {
                    // Category ids are compared as strings, ignoring case, and each matching row
                    // becomes one "id:name" item in table order.
                    if (cateId.equalsIgnoreCase(AppConfig.rowTableLarge[i][7])) {
                        list.add(AppConfig.rowTableLarge[i][0] + ":"
                                + AppConfig.rowTableLarge[i][1]);
                    }
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        this, R.layout.listview_layout, list);
                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                productSpinner.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Resets the same state as onCategorySelected. For an id other than "0" it then finds the
     * product by column 0 of AppConfig.rowTableLarge and applies the row: first the flags, then
     * visibility, then the quantity and total presets. If no row matches, the form stays reset
     * with id 0, so save and the Solfah check do nothing. If several rows match, each is applied
     * in turn and the last one wins.
     */
    public void onProductSelected(String productId) {

        if (productId.equals("0")) {
            selectedProductId = Integer.parseInt("0");
            productPrice = Float.parseFloat("0");
            phoneNoRequired = "0";
            progNoRequired = "0";
            tellNoRequired = "0";
            att0Required = "0";
            att1Required = "0";
            att2Required = "0";
            quantityRequired = "0";
            minQuantity = "0";
            progNoEdit.setText("");
            defaultQuantity = "0";
            grantAutoBonus = "0";
            autoBonusValue = "0";
            manualBonusValue = "0";
            activeSimTypeId = "0";
            simIdRequired = "0";
            fullNameRequired = "0";
            bornDateRequired = "0";
            bornCityRequired = "0";
            bornAddressRequired = "0";
            identifiedIdRequired = "0";
            issueDateRequired = "0";
            issueCityRequired = "0";
            uriAtt0Edit.setVisibility(View.GONE);
            uriAtt1Edit.setVisibility(View.GONE);
            uriAtt2Edit.setVisibility(View.GONE);

            quantityEdit.setText("");
            totalPriceEdit.setText("");
            notesEdit.setText("");
            queryVisible = "0";
            phoneNoLabel.setVisibility(View.GONE);
            searchPhoneButton.setVisibility(View.GONE);
            phoneNoAutoComplete.setVisibility(View.GONE);
            mobileNoLayout.setVisibility(View.GONE);
            progNoLabel.setVisibility(View.GONE);
            progNoEdit.setVisibility(View.GONE);

            tellNoLabel.setVisibility(View.GONE);
            searchTellButton.setVisibility(View.GONE);
            tellNoAutoComplete.setVisibility(View.GONE);
            tellNoLayout.setVisibility(View.GONE);

            attLabel.setVisibility(View.GONE);
            uriAtt0Edit.setVisibility(View.GONE);
            captureButton0.setVisibility(View.GONE);
            galleryButton0.setVisibility(View.GONE);
            attLayout.setVisibility(View.GONE);

            att1Label.setVisibility(View.GONE);
            uriAtt1Edit.setVisibility(View.GONE);
            captureButton1.setVisibility(View.GONE);
            galleryButton1.setVisibility(View.GONE);
            att1Layout.setVisibility(View.GONE);

            att2Label.setVisibility(View.GONE);
            uriAtt2Edit.setVisibility(View.GONE);
            captureButton2.setVisibility(View.GONE);
            galleryButton2.setVisibility(View.GONE);
            att2Layout.setVisibility(View.GONE);

            quantityLabel.setVisibility(View.GONE);
            quantityEdit.setVisibility(View.GONE);
            totalPriceLabel.setVisibility(View.GONE);
            totalPriceEdit.setVisibility(View.GONE);
            grantAutoBonusLabel.setVisibility(View.GONE);
            grantAutoBonusEdit.setVisibility(View.GONE);
            autoBonusValueLabel.setVisibility(View.GONE);
            autoBonusValueEdit.setVisibility(View.GONE);
            manualBonusValueLabel.setVisibility(View.GONE);
            manualBonusValueEdit.setVisibility(View.GONE);
            giveMeLabel.setVisibility(View.GONE);
            giveMeSpinner.setVisibility(View.GONE);
            checkSolfahButton.setVisibility(View.GONE);
            notesLabel.setVisibility(View.GONE);
            notesEdit.setVisibility(View.GONE);
            queryButton.setVisibility(View.GONE);

            setAttachmentsVisible("0");
        } else {
            selectedProductId = Integer.parseInt("0");
            productPrice = Float.parseFloat("0");
            phoneNoRequired = "0";
            progNoRequired = "0";
            tellNoRequired = "0";
            att0Required = "0";
            att1Required = "0";
            att2Required = "0";
            quantityRequired = "0";
            minQuantity = "0";
            defaultQuantity = "0";
            grantAutoBonus = "0";
            autoBonusValue = "0";
            manualBonusValue = "0";
            progNoEdit.setText("");
            activeSimTypeId = "0";
            simIdRequired = "0";
            fullNameRequired = "0";
            bornDateRequired = "0";
            bornCityRequired = "0";
            bornAddressRequired = "0";
            identifiedIdRequired = "0";
            issueDateRequired = "0";
            issueCityRequired = "0";
            uriAtt0Edit.setVisibility(View.GONE);
            uriAtt1Edit.setVisibility(View.GONE);
            uriAtt2Edit.setVisibility(View.GONE);

            quantityEdit.setText("");
            totalPriceEdit.setText("");
            notesEdit.setText("");
            queryVisible = "0";
            phoneNoLabel.setVisibility(View.GONE);
            searchPhoneButton.setVisibility(View.GONE);
            phoneNoAutoComplete.setVisibility(View.GONE);
            mobileNoLayout.setVisibility(View.GONE);
            progNoLabel.setVisibility(View.GONE);
            progNoEdit.setVisibility(View.GONE);

            tellNoLabel.setVisibility(View.GONE);
            searchTellButton.setVisibility(View.GONE);
            tellNoAutoComplete.setVisibility(View.GONE);
            tellNoLayout.setVisibility(View.GONE);

            attLabel.setVisibility(View.GONE);
            uriAtt0Edit.setVisibility(View.GONE);
            captureButton0.setVisibility(View.GONE);
            galleryButton0.setVisibility(View.GONE);
            attLayout.setVisibility(View.GONE);

            att1Label.setVisibility(View.GONE);
            uriAtt1Edit.setVisibility(View.GONE);
            captureButton1.setVisibility(View.GONE);
            galleryButton1.setVisibility(View.GONE);
            att1Layout.setVisibility(View.GONE);

            att2Label.setVisibility(View.GONE);
            uriAtt2Edit.setVisibility(View.GONE);
            captureButton2.setVisibility(View.GONE);
            galleryButton2.setVisibility(View.GONE);
            att2Layout.setVisibility(View.GONE);

            quantityLabel.setVisibility(View.GONE);
            quantityEdit.setVisibility(View.GONE);
            totalPriceLabel.setVisibility(View.GONE);
            totalPriceEdit.setVisibility(View.GONE);
            grantAutoBonusLabel.setVisibility(View.GONE);
            grantAutoBonusEdit.setVisibility(View.GONE);
            autoBonusValueLabel.setVisibility(View.GONE);
            autoBonusValueEdit.setVisibility(View.GONE);
            manualBonusValueLabel.setVisibility(View.GONE);
            manualBonusValueEdit.setVisibility(View.GONE);
            giveMeLabel.setVisibility(View.GONE);
            giveMeSpinner.setVisibility(View.GONE);
            checkSolfahButton.setVisibility(View.GONE);
            notesLabel.setVisibility(View.GONE);
            notesEdit.setVisibility(View.GONE);
            queryButton.setVisibility(View.GONE);

            setAttachmentsVisible("0");

            for (int i = 0; i < (AppConfig.rowCursorLarge); i++) {

                if (productId.equalsIgnoreCase(AppConfig.rowTableLarge[i][0])) {
                    try {

                        // The price is parsed first. A non-numeric price throws into the catch
                        // below, which resets everything, so a bad row leaves no product selected.
                        productPrice = Float.parseFloat(AppConfig.rowTableLarge[i][4]);

                        phoneNoRequired = AppConfig.rowTableLarge[i][6];
                        progNoRequired = AppConfig.rowTableLarge[i][5];
                        tellNoRequired = AppConfig.rowTableLarge[i][11];

                        quantityRequired = AppConfig.rowTableLarge[i][8];
                        // Kept as text here; it is parsed only when the quantity is checked on
                        // save or in the Solfah check.
                        minQuantity = AppConfig.rowTableLarge[i][15];

                        giveMeEnabled = AppConfig.rowTableLarge[i][9];

                        att0Required = AppConfig.rowTableLarge[i][12];
                        att1Required = AppConfig.rowTableLarge[i][13];
                        att2Required = AppConfig.rowTableLarge[i][14];

                        // Column 10 becomes the number of the give-me spinner's second item; "2"
                        // gives an item starting "2: ".
                        giveMeValue = AppConfig.rowTableLarge[i][10];

                        queryVisible = AppConfig.rowTableLarge[i][16];

                        grantAutoBonus = AppConfig.rowTableLarge[i][17];
                        autoBonusValue = AppConfig.rowTableLarge[i][18];
                        manualBonusValue = AppConfig.rowTableLarge[i][19];

                        activeSimTypeId = AppConfig.rowTableLarge[i][20];
                        simIdRequired = AppConfig.rowTableLarge[i][21];
                        fullNameRequired = AppConfig.rowTableLarge[i][22];
                        bornDateRequired = AppConfig.rowTableLarge[i][23];
                        bornCityRequired = AppConfig.rowTableLarge[i][24];
                        bornAddressRequired = AppConfig.rowTableLarge[i][25];
                        identifiedIdRequired = AppConfig.rowTableLarge[i][27];
                        issueDateRequired = AppConfig.rowTableLarge[i][28];
                        issueCityRequired = AppConfig.rowTableLarge[i][29];
                        defaultQuantity = AppConfig.rowTableLarge[i][3];

                        System.out.println("vNeedQuantity:");
                        System.out.println(quantityRequired);

                        // Notes are offered for every product whose row was found.
                        notesLabel.setVisibility(View.VISIBLE);
                        notesEdit.setVisibility(View.VISIBLE);

                        // Only the exact flag "1", ignoring case, shows the query button; the
                        // mobile, tell and attachment rows below follow the same rule.
                        if (queryVisible.equalsIgnoreCase("1")) {
                            queryButton.setVisibility(View.VISIBLE);
                        } else {
                            queryButton.setVisibility(View.GONE);
                        }

                        if (phoneNoRequired.equalsIgnoreCase("1")) {
                            phoneNoLabel.setVisibility(View.VISIBLE);
                            searchPhoneButton.setVisibility(View.VISIBLE);
                            phoneNoAutoComplete.setVisibility(View.VISIBLE);

                            mobileNoLayout.setVisibility(View.VISIBLE);
                        } else {
                            phoneNoLabel.setVisibility(View.GONE);
                            searchPhoneButton.setVisibility(View.GONE);
                            phoneNoAutoComplete.setVisibility(View.GONE);
                            mobileNoLayout.setVisibility(View.GONE);
                        }

                        if (progNoRequired.equalsIgnoreCase("1")) {
                            progNoLabel.setVisibility(View.VISIBLE);
                            progNoEdit.setVisibility(View.VISIBLE);
                        } else {
                            progNoLabel.setVisibility(View.GONE);
                            progNoEdit.setVisibility(View.GONE);
                        }

                        if (tellNoRequired.equalsIgnoreCase("1")) {
                            tellNoLabel.setVisibility(View.VISIBLE);
                            searchTellButton.setVisibility(View.VISIBLE);
                            tellNoAutoComplete.setVisibility(View.VISIBLE);

                            tellNoLayout.setVisibility(View.VISIBLE);
                        } else {
                            tellNoLabel.setVisibility(View.GONE);
                            searchTellButton.setVisibility(View.GONE);
                            tellNoAutoComplete.setVisibility(View.GONE);
                            tellNoLayout.setVisibility(View.GONE);
                        }

                        if (att0Required.equalsIgnoreCase("1")) {
                            attLabel.setVisibility(View.VISIBLE);
                            captureButton0.setVisibility(View.VISIBLE);
                            galleryButton0.setVisibility(View.VISIBLE);
                            uriAtt0Edit.setVisibility(View.VISIBLE);
                            attLayout.setVisibility(View.VISIBLE);
                        } else {
                            attLabel.setVisibility(View.GONE);
                            captureButton0.setVisibility(View.GONE);
                            galleryButton0.setVisibility(View.GONE);
                            uriAtt0Edit.setVisibility(View.GONE);
                            attLayout.setVisibility(View.GONE);
                        }

                        if (att1Required.equalsIgnoreCase("1")) {
                            att1Label.setVisibility(View.VISIBLE);
                            captureButton1.setVisibility(View.VISIBLE);
                            galleryButton1.setVisibility(View.VISIBLE);
                            uriAtt1Edit.setVisibility(View.VISIBLE);
                            att1Layout.setVisibility(View.VISIBLE);
                        } else {
                            att1Label.setVisibility(View.GONE);
                            captureButton1.setVisibility(View.GONE);
                            galleryButton1.setVisibility(View.GONE);
                            uriAtt1Edit.setVisibility(View.GONE);
                            att1Layout.setVisibility(View.GONE);
                        }

                        if (att2Required.equalsIgnoreCase("1")) {
                            att2Label.setVisibility(View.VISIBLE);
                            captureButton2.setVisibility(View.VISIBLE);
                            galleryButton2.setVisibility(View.VISIBLE);
                            uriAtt2Edit.setVisibility(View.VISIBLE);
                            att2Layout.setVisibility(View.VISIBLE);
                        } else {
                            att2Label.setVisibility(View.GONE);
                            captureButton2.setVisibility(View.GONE);
                            galleryButton2.setVisibility(View.GONE);
                            uriAtt2Edit.setVisibility(View.GONE);
                            att2Layout.setVisibility(View.GONE);
                        }

                        // With a quantity, the total starts at 0.0 until a quantity is typed or
                        // preset. Without one, it is the unit price, so a price of 2.5 shows
                        // "2.5".
                        if (quantityRequired.equalsIgnoreCase("1")) {
                            quantityLabel.setVisibility(View.VISIBLE);
                            quantityEdit.setVisibility(View.VISIBLE);
                            float vTotal = Float.parseFloat("0");
                            totalPriceLabel.setVisibility(View.VISIBLE);
                            totalPriceEdit.setVisibility(View.VISIBLE);
                            totalPriceEdit.setText(String.valueOf(vTotal));
                        } else {
                            quantityLabel.setVisibility(View.GONE);
                            quantityEdit.setVisibility(View.GONE);
                            totalPriceLabel.setVisibility(View.VISIBLE);
                            totalPriceEdit.setVisibility(View.VISIBLE);
                            totalPriceEdit.setText(String.valueOf(productPrice));
                        }

                        // loadGiveMeOptions sets a new adapter, after which the give-me spinner's
                        // listener runs for the first item and recomputes the quantity and total.
                        if (giveMeEnabled.equalsIgnoreCase("1")) {
                            loadGiveMeOptions();
                            giveMeLabel.setVisibility(View.VISIBLE);
                            giveMeSpinner.setVisibility(View.VISIBLE);
                            checkSolfahButton.setVisibility(View.VISIBLE);
                        } else {
                            giveMeLabel.setVisibility(View.GONE);
                            giveMeSpinner.setVisibility(View.GONE);
                            checkSolfahButton.setVisibility(View.GONE);
                        }

                        // Each bonus value is shown, as a text copy of its column, only when it is
                        // not "0".
                        if(grantAutoBonus.equalsIgnoreCase("0")){
                            grantAutoBonusLabel.setVisibility(View.GONE);
                            grantAutoBonusEdit.setVisibility(View.GONE);
                        } else {
                            grantAutoBonusLabel.setVisibility(View.VISIBLE);
                            grantAutoBonusEdit.setVisibility(View.VISIBLE);
                            grantAutoBonusEdit.setText(grantAutoBonus);
                        }

                        if(autoBonusValue.equalsIgnoreCase("0")){
                            autoBonusValueLabel.setVisibility(View.GONE);
                            autoBonusValueEdit.setVisibility(View.GONE);
                        } else {
                            autoBonusValueLabel.setVisibility(View.VISIBLE);
                            autoBonusValueEdit.setVisibility(View.VISIBLE);
                            autoBonusValueEdit.setText(autoBonusValue);
                        }

                        if(manualBonusValue.equalsIgnoreCase("0")){
                            manualBonusValueLabel.setVisibility(View.GONE);
                            manualBonusValueEdit.setVisibility(View.GONE);
                        } else {
                            manualBonusValueLabel.setVisibility(View.VISIBLE);
                            manualBonusValueEdit.setVisibility(View.VISIBLE);
                            manualBonusValueEdit.setText(manualBonusValue);
                        }

                        // Here only "0" hides a field, while the save checks require "1". Any
                        // other value shows the field without making it mandatory.
                        if(simIdRequired.equalsIgnoreCase("0")){
                            simIdLabel.setVisibility(View.GONE);
                            simIdEdit.setVisibility(View.GONE);
                            barButton1.setVisibility(View.GONE);
                        } else {
                            simIdLabel.setVisibility(View.VISIBLE);
                            simIdEdit.setVisibility(View.VISIBLE);
                            barButton1.setVisibility(View.VISIBLE);
                        }

                        if(fullNameRequired.equalsIgnoreCase("0")){
                            fullNameLabel.setVisibility(View.GONE);
                            fullNameEdit.setVisibility(View.GONE);
                        } else {
                            fullNameLabel.setVisibility(View.VISIBLE);
                            fullNameEdit.setVisibility(View.VISIBLE);
                        }

                        if(bornDateRequired.equalsIgnoreCase("0")){
                            bornDateLabel.setVisibility(View.GONE);
                            bornDateLayout.setVisibility(View.GONE);
                            bornDateEdit.setVisibility(View.GONE);
                        } else {
                            bornDateLabel.setVisibility(View.VISIBLE);
                            bornDateLayout.setVisibility(View.VISIBLE);
                            bornDateEdit.setVisibility(View.VISIBLE);
                        }

                        if(bornCityRequired.equalsIgnoreCase("0")){
                            bornCityLabel.setVisibility(View.GONE);
                            bornCityEdit.setVisibility(View.GONE);
                        } else {
                            bornCityLabel.setVisibility(View.VISIBLE);
                            bornCityEdit.setVisibility(View.VISIBLE);
                        }

                        if(bornAddressRequired.equalsIgnoreCase("0")){
                            bornAddressLabel.setVisibility(View.GONE);
                            bornAddressEdit.setVisibility(View.GONE);
                        } else {
                            bornAddressLabel.setVisibility(View.VISIBLE);
                            bornAddressEdit.setVisibility(View.VISIBLE);
                        }

                        if(identifiedIdRequired.equalsIgnoreCase("0")){
                            identifiedIdLabel.setVisibility(View.GONE);
                            identifiedIdEdit.setVisibility(View.GONE);
                            barButton2.setVisibility(View.GONE);
                        } else {
                            identifiedIdLabel.setVisibility(View.VISIBLE);
                            identifiedIdEdit.setVisibility(View.VISIBLE);
                            barButton2.setVisibility(View.VISIBLE);
                        }

                        if(issueDateRequired.equalsIgnoreCase("0")){
                            issueDateLabel.setVisibility(View.GONE);
                            issueDateLayout.setVisibility(View.GONE);
                            issueDateEdit.setVisibility(View.GONE);
                        } else {
                            issueDateLabel.setVisibility(View.VISIBLE);
                            issueDateLayout.setVisibility(View.VISIBLE);
                            issueDateEdit.setVisibility(View.VISIBLE);
                        }

                        if(issueCityRequired.equalsIgnoreCase("0")){
                            issueCityLabel.setVisibility(View.GONE);
                            issueCityEdit.setVisibility(View.GONE);
                        } else {
                            issueCityLabel.setVisibility(View.VISIBLE);
                            issueCityEdit.setVisibility(View.VISIBLE);
                        }

                        // Setting the default quantity fires the quantity watcher added in
                        // onCreate, which recomputes the total. A default of "3" at price 2.5
                        // without give-me gives 7.5.
                        if(!defaultQuantity.equalsIgnoreCase("0")){
                            quantityEdit.setText(defaultQuantity);
                        }

                        totalPriceEdit.setVisibility(View.VISIBLE);
                        totalPriceLabel.setVisibility(View.VISIBLE);

                        // When both give-me and quantity apply, the total row is hidden, although
                        // the listeners still write into it.
                        if (giveMeEnabled.equalsIgnoreCase("1")) {
                            if (quantityRequired.equalsIgnoreCase("1")) {
                                totalPriceEdit.setVisibility(View.GONE);
                                totalPriceLabel.setVisibility(View.GONE);
                            }
                        }

                        // The id is set last, so any exception above leaves selectedProductId at
                        // 0.
                        selectedProductId = Integer.parseInt(AppConfig.rowTableLarge[i][0]);
                    } catch (Exception e) {
                        // Any failure while applying the row returns the form to the reset state,
                        // including every product flag and view.
                        System.out.println(e.getMessage());
                        selectedProductId = Integer.parseInt("0");
                        productPrice = Float.parseFloat("0");
                        phoneNoRequired = "0";
                        progNoRequired = "0";
                        quantityRequired = "0";
                        minQuantity = "0";
                        progNoEdit.setText("");
                        quantityEdit.setText("");
                        totalPriceEdit.setText("");
                        notesEdit.setText("");
                        tellNoRequired = "0";
                        att0Required = "0";
                        att1Required = "0";
                        att2Required = "0";
                        defaultQuantity = "0";
                        queryVisible = "0";
                        grantAutoBonus = "0";
                        autoBonusValue = "0";
                        manualBonusValue = "0";
                        activeSimTypeId = "0";
                        simIdRequired = "0";
                        fullNameRequired = "0";
                        bornDateRequired = "0";
                        bornCityRequired = "0";
                        bornAddressRequired = "0";
                        identifiedIdRequired = "0";
                        issueDateRequired = "0";
                        issueCityRequired = "0";
                        uriAtt0Edit.setVisibility(View.GONE);
                        uriAtt1Edit.setVisibility(View.GONE);
                        uriAtt2Edit.setVisibility(View.GONE);
                        phoneNoLabel.setVisibility(View.GONE);
                        searchPhoneButton.setVisibility(View.GONE);
                        phoneNoAutoComplete.setVisibility(View.GONE);
                        mobileNoLayout.setVisibility(View.GONE);
                        progNoLabel.setVisibility(View.GONE);
                        progNoEdit.setVisibility(View.GONE);

                        tellNoLabel.setVisibility(View.GONE);
                        searchTellButton.setVisibility(View.GONE);
                        tellNoAutoComplete.setVisibility(View.GONE);
                        tellNoLayout.setVisibility(View.GONE);

                        attLabel.setVisibility(View.GONE);
                        uriAtt0Edit.setVisibility(View.GONE);
                        captureButton0.setVisibility(View.GONE);
                        galleryButton0.setVisibility(View.GONE);
                        attLayout.setVisibility(View.GONE);

                        att1Label.setVisibility(View.GONE);
                        uriAtt1Edit.setVisibility(View.GONE);
                        captureButton1.setVisibility(View.GONE);
                        galleryButton1.setVisibility(View.GONE);
                        att1Layout.setVisibility(View.GONE);

                        att2Label.setVisibility(View.GONE);
                        uriAtt2Edit.setVisibility(View.GONE);
                        captureButton2.setVisibility(View.GONE);
                        galleryButton2.setVisibility(View.GONE);
                        att2Layout.setVisibility(View.GONE);

                        quantityLabel.setVisibility(View.GONE);
                        quantityEdit.setVisibility(View.GONE);
                        totalPriceLabel.setVisibility(View.GONE);
                        totalPriceEdit.setVisibility(View.GONE);
                        grantAutoBonusLabel.setVisibility(View.GONE);
                        grantAutoBonusEdit.setVisibility(View.GONE);
                        autoBonusValueLabel.setVisibility(View.GONE);
                        autoBonusValueEdit.setVisibility(View.GONE);
                        manualBonusValueLabel.setVisibility(View.GONE);
                        manualBonusValueEdit.setVisibility(View.GONE);
                        giveMeLabel.setVisibility(View.GONE);
                        giveMeSpinner.setVisibility(View.GONE);
                        checkSolfahButton.setVisibility(View.GONE);
                        notesLabel.setVisibility(View.GONE);
                        notesEdit.setVisibility(View.GONE);
                        queryButton.setVisibility(View.GONE);

                        setAttachmentsVisible("0");
                    }
                }
            }
        }
    }

    /**
     * Offers two choices: none ("0") and the current giveMeValue; listeners and validation take
     * the number before the first colon. validateAndSave and confirmSolfahInquiry overwrite
     * giveMeValue with the chosen value or "0". The second item therefore shows whatever
     * giveMeValue holds when this runs, which onProductSelected sets from column 10 just before
     * calling it.
     */
    public void loadGiveMeOptions() {
        List<String> list = new ArrayList<String>();
        list.add("0: لا");
        list.add(giveMeValue + ": نعم");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.listview_layout,
                list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        giveMeSpinner.setAdapter(dataAdapter);
    }

    /**
     * Puts a "0" placeholder first, then one "id:name" item per row of AppConfig.rowTableSingle,
     * using rowCursorSingle as the row count. Table row i therefore sits at spinner position i +
     * 1.
     */
    public void loadCategories() {
        List<String> list = new ArrayList<String>();
        list.add("0: اختار الفئة");
        for (int i = 0; i < (AppConfig.rowCursorSingle); i++) {
            list.add(AppConfig.rowTableSingle[i][0] + ":"
                    + AppConfig.rowTableSingle[i][1]);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.listview_layout,
                list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        categorySpinner.setAdapter(dataAdapter);
    }

    /**
     * Dispatches on the request codes used in this class. Codes 1 and 8 return contact numbers, 2
     * to 4 return gallery pictures for attachments 0 to 2, 5 to 7 return camera pictures for the
     * same attachments, and 10 and 20 return barcode scans. The checks are separate ifs, but only
     * one code matches per call.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        if (reqCode == 10) {
            if (resultCode == RESULT_OK) {
                // A scan result fills the SIM id box; a cancelled scan leaves the box as it was.
                String contents = data.getStringExtra("SCAN_RESULT");
                simIdEdit.setText(contents);
            }
        }

        if (reqCode == 20) {
            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                identifiedIdEdit.setText(contents);
            }
        }

        if (reqCode == 1) {
            if (resultCode == RESULT_OK) {
                // A contact number "+967712345678" becomes "712345678", the 9-character form the
                // mobile check expects.
                phoneNoAutoComplete.setText(data.getStringExtra("SelectedPhoneNumber").toString().replace("+967", ""));
            }
        }

        if (reqCode == 2) {
            if (resultCode == RESULT_OK) {
                // The picked image's file path is read from the MediaStore DATA column, and the
                // picture is decoded from that file.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = null; // no cursor or no row: no file
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                if (cursor != null) cursor.close();
                Bitmap photo = BitmapFactory.decodeFile(picturePath);
                // encodeBitmapToBase64 returns "0" when decoding gave no bitmap, and that value
                // later fails the attachment length check.
                attachment0 = encodeBitmapToBase64(photo);
                // The path is shown only so the user sees what was attached; the command sends the
                // Base64 text.
                uriAtt0Edit.setText(picturePath);
            } else {
                // A cancelled pick drops any picture chosen earlier for this attachment.
                attachment0 = "0";
            }
        }

        // Same handling as request 2, for attachment 1 and its path box.
        if (reqCode == 3) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = null; // no cursor or no row: no file
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                if (cursor != null) cursor.close();
                Bitmap photo = BitmapFactory.decodeFile(picturePath);
                attachment1 = encodeBitmapToBase64(photo);
                uriAtt1Edit.setText(picturePath);
            } else {
                attachment1 = "0";
            }
        }

        // Same handling as request 2, for attachment 2 and its path box.
        if (reqCode == 4) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = null; // no cursor or no row: no file
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                if (cursor != null) cursor.close();
                Bitmap photo = BitmapFactory.decodeFile(picturePath);
                attachment2 = encodeBitmapToBase64(photo);
                uriAtt2Edit.setText(picturePath);
            } else {
                attachment2 = "0";
            }
        }

        if (reqCode == 5) {
            if (resultCode == RESULT_OK) {
                File imgFile = new File(photoPath0);
                // If the camera reported OK but no file exists at the path, the previous
                // attachment value is kept.
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    attachment0 = encodeBitmapToBase64(myBitmap);
                    uriAtt0Edit.setText(photoPath0);
                }
            } else {
                // A cancelled capture resets attachment 0 to "0", like a cancelled gallery pick.
                attachment0 = "0";
            }
        }

        if (reqCode == 6) {
            if (resultCode == RESULT_OK) {
                File imgFile = new File(photoPath1);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    attachment1 = encodeBitmapToBase64(myBitmap);
                    uriAtt1Edit.setText(photoPath1);
                }
            } else {
                attachment1 = "0";
            }
        }

        if (reqCode == 7) {
            if (resultCode == RESULT_OK) {
                File imgFile = new File(photoPath2);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    attachment2 = encodeBitmapToBase64(myBitmap);
                    uriAtt2Edit.setText(photoPath2);
                }
            } else {
                attachment2 = "0";
            }
        }

        if (reqCode == 8) {
            if (resultCode == RESULT_OK) {
                // Tell numbers keep any prefix the contact has; only the mobile field strips +967.
                tellNoAutoComplete.setText(data.getStringExtra("SelectedPhoneNumber"));
            }
        }
    }

    /**
     * Binds the views and hides every product-dependent input. It then builds the two date pickers
     * and the spinner and text listeners, loads the categories, and applies the category the
     * caller passed. The starting intent must carry SelectedCateIndexId as an integer string, used
     * as the spinner position, and SelectedCateId, the category id. A missing or non-numeric index
     * throws from Integer.parseInt and onCreate fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_by_cate);

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Today's date, used to open both pickers and to prefill both date edits.
        final Calendar c = Calendar.getInstance();

        String vProductCateId = getIntent().getStringExtra("SelectedCateId");
        String vProductCateIndexId = getIntent().getStringExtra("SelectedCateIndexId");

        // Published before any view is bound, so it refers to this activity from the start of
        // onCreate.
        instance = this;

        categorySpinner = (Spinner) findViewById(R.id.spinnerProductCate);
        productSpinner = (Spinner) findViewById(R.id.spinnerProduct);
        productsLayout = (LinearLayout) findViewById(R.id.ProductsLayout);

        saveButton = (Button) findViewById(R.id.SaveButtonBC);
        // MULTIPLY with this light colour tints the button's own background drawable instead of
        // replacing it; the same tint is applied to the other buttons below.
        saveButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        saveButton.setOnClickListener(saveClickListener);

        saveFab = (FloatingActionButton) findViewById(R.id.floatingActionButtonSaveNewOrder);
        // The floating button does not save directly. It shows an indefinite Snackbar whose action
        // runs the same saveClickListener as the save button.
        saveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(view, "هل انت متاكد انك تريد ارسال الطلب الجديد  ؟", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("تأكيد", saveClickListener);
                snackbar.show();
            }
        });

        // The send label is drawn into a bitmap because the floating button shows an image, not
        // text.
        saveFab.setImageBitmap(createTextBitmap("ارسال", 40, 0xffffffff));

        cancelButton = (Button) findViewById(R.id.CancelButtonBC);
        cancelButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        cancelButton.setOnClickListener(cancelClickListener);

        queryButton = (Button) findViewById(R.id.buttonQB);
        queryButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        queryButton.setOnClickListener(queryClickListener);

        mobileNoLayout = (LinearLayout) findViewById(R.id.MobileNoLayout);
        tellNoLayout = (LinearLayout) findViewById(R.id.TellNoLayout);
        attLayout = (LinearLayout) findViewById(R.id.AttLayout);
        att1Layout = (LinearLayout) findViewById(R.id.Att1Layout);
        att2Layout = (LinearLayout) findViewById(R.id.Att2Layout);

        searchPhoneButton = (Button) findViewById(R.id.buttonSearchContactBtnBC);
        searchPhoneButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        searchPhoneButton.setOnClickListener(searchPhoneClickListener);

        searchTellButton = (Button) findViewById(R.id.buttonSearchTellContactBtnBC);
        searchTellButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        searchTellButton.setOnClickListener(searchTellClickListener);

        simIdLabel = (TextView) findViewById(R.id.TextViewSIM_ID);
        simIdEdit = (EditText) findViewById(R.id.editTextSIM_ID);

        fullNameLabel = (TextView) findViewById(R.id.TextViewFULL_NAME);
        fullNameEdit = (EditText) findViewById(R.id.editTextFULL_NAME);

        bornDateLayout = (LinearLayout) findViewById(R.id.LinearLayoutBORN_DATE);
        bornDateLabel = (TextView) findViewById(R.id.textViewBORN_DATE);
        bornDateEdit = (EditText) findViewById(R.id.editTextBORN_DATE);

        bornCityLabel = (TextView) findViewById(R.id.TextViewBORN_CITY);
        bornCityEdit = (EditText) findViewById(R.id.editTextBORN_CITY);

        bornAddressLabel = (TextView) findViewById(R.id.TextViewBORN_ADDRESS);
        bornAddressEdit = (EditText) findViewById(R.id.editTextBORN_ADDRESS);

        identifiedIdLabel = (TextView) findViewById(R.id.TextViewIDENTIFIED_ID);
        identifiedIdEdit = (EditText) findViewById(R.id.editTextIDENTIFIED_ID);

        issueDateLayout = (LinearLayout) findViewById(R.id.LinearLayoutISSUE_DATE);
        issueDateLabel = (TextView) findViewById(R.id.textViewISSUE_DATE);
        issueDateEdit = (EditText) findViewById(R.id.editTextISSUE_DATE);

        issueCityLabel = (TextView) findViewById(R.id.TextViewISSUE_CITY);
        issueCityEdit = (EditText) findViewById(R.id.editTextISSUE_CITY);

        progNoEdit = (EditText) findViewById(R.id.editTextProgNoBC);

        quantityEdit = (EditText) findViewById(R.id.editTextQuantityBC);
        totalPriceEdit = (EditText) findViewById(R.id.editTextTotalPriceBC);
        notesEdit = (EditText) findViewById(R.id.editTextNotesBC);
        uriAtt0Edit = (EditText) findViewById(R.id.editTextUriAtt0BC);
        uriAtt1Edit = (EditText) findViewById(R.id.editTextUriAtt1BC);
        uriAtt2Edit = (EditText) findViewById(R.id.editTextUriAtt2BC);
        giveMeSpinner = (Spinner) findViewById(R.id.spinnerGiveMeBC);

        grantAutoBonusEdit = (EditText) findViewById(R.id.editTextGRANT_AUTO_BONUS);
        autoBonusValueEdit = (EditText) findViewById(R.id.editTextAUTO_BONUS_VALUE);
        manualBonusValueEdit = (EditText) findViewById(R.id.editTextMANAUL_BONUS_VALUE);

        phoneNoLabel = (TextView) findViewById(R.id.TextViewPhoneNoBC);
        progNoLabel = (TextView) findViewById(R.id.TextViewProgNoBC);
        tellNoLabel = (TextView) findViewById(R.id.TextViewTellNoBC);
        quantityLabel = (TextView) findViewById(R.id.TextViewQuantityBC);
        totalPriceLabel = (TextView) findViewById(R.id.textViewTotalPriceBC);
        giveMeLabel = (TextView) findViewById(R.id.textViewGiveMeBC);
        notesLabel = (TextView) findViewById(R.id.TextViewNotesBC);
        grantAutoBonusLabel = (TextView) findViewById(R.id.textViewGRANT_AUTO_BONUS);
        autoBonusValueLabel = (TextView) findViewById(R.id.textViewAUTO_BONUS_VALUE);
        manualBonusValueLabel = (TextView) findViewById(R.id.textViewMANAUL_BONUS_VALUE);

        attLabel = (TextView) findViewById(R.id.TextViewAttBC);
        att1Label = (TextView) findViewById(R.id.TextViewAtt1BC);
        att2Label = (TextView) findViewById(R.id.TextViewAtt2BC);

        captureButton0 = (Button) findViewById(R.id.buttonCaptureBC);
        captureButton0.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        captureButton0.setOnClickListener(captureClickListener0);

        captureButton1 = (Button) findViewById(R.id.buttonCapture1BC);
        captureButton1.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        captureButton1.setOnClickListener(captureClickListener1);

        captureButton2 = (Button) findViewById(R.id.buttonCapture2BC);
        captureButton2.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        captureButton2.setOnClickListener(captureClickListener2);

        barButton1 = (Button) findViewById(R.id.buttonBar1);
        barButton1.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);

        barButton2 = (Button) findViewById(R.id.buttonBar2);
        barButton2.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);

        checkSolfahButton = (Button) findViewById(R.id.buttonCheckSolfah);
        checkSolfahButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        checkSolfahButton.setOnClickListener(checkSolfahClickListener);

        galleryButton0 = (Button) findViewById(R.id.buttonGularyBC);
        galleryButton0.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        galleryButton0.setOnClickListener(galleryClickListener0);

        galleryButton1 = (Button) findViewById(R.id.buttonGulary1BC);
        galleryButton1.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        galleryButton1.setOnClickListener(galleryClickListener1);

        galleryButton2 = (Button) findViewById(R.id.buttonGulary2BC);
        galleryButton2.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        galleryButton2.setOnClickListener(galleryClickListener2);

        phoneNoAutoComplete = (AutoCompleteTextView) findViewById(R.id.actvToPhoneNumberBC);
        tellNoAutoComplete = (AutoCompleteTextView) findViewById(R.id.actvToTellNumberBC);

        phoneNoLabel.setVisibility(View.GONE);
        searchPhoneButton.setVisibility(View.GONE);
        phoneNoAutoComplete.setVisibility(View.GONE);
        mobileNoLayout.setVisibility(View.GONE);
        progNoLabel.setVisibility(View.GONE);
        progNoEdit.setVisibility(View.GONE);

        tellNoLabel.setVisibility(View.GONE);
        searchTellButton.setVisibility(View.GONE);
        tellNoAutoComplete.setVisibility(View.GONE);
        tellNoLayout.setVisibility(View.GONE);

        attLabel.setVisibility(View.GONE);
        uriAtt0Edit.setVisibility(View.GONE);
        captureButton0.setVisibility(View.GONE);
        galleryButton0.setVisibility(View.GONE);
        attLayout.setVisibility(View.GONE);

        att1Label.setVisibility(View.GONE);
        uriAtt1Edit.setVisibility(View.GONE);
        captureButton1.setVisibility(View.GONE);
        galleryButton1.setVisibility(View.GONE);
        att1Layout.setVisibility(View.GONE);

        att2Label.setVisibility(View.GONE);
        uriAtt2Edit.setVisibility(View.GONE);
        captureButton2.setVisibility(View.GONE);
        galleryButton2.setVisibility(View.GONE);
        att2Layout.setVisibility(View.GONE);

        quantityLabel.setVisibility(View.GONE);
        quantityEdit.setVisibility(View.GONE);
        totalPriceLabel.setVisibility(View.GONE);
        totalPriceEdit.setVisibility(View.GONE);
        grantAutoBonusLabel.setVisibility(View.GONE);
        grantAutoBonusEdit.setVisibility(View.GONE);
        autoBonusValueLabel.setVisibility(View.GONE);
        autoBonusValueEdit.setVisibility(View.GONE);
        manualBonusValueLabel.setVisibility(View.GONE);
        manualBonusValueEdit.setVisibility(View.GONE);
        giveMeLabel.setVisibility(View.GONE);
        giveMeSpinner.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);
        notesLabel.setVisibility(View.GONE);
        notesEdit.setVisibility(View.GONE);
        queryButton.setVisibility(View.GONE);

        setAttachmentsVisible("0");

        bornDateButton = (Button) findViewById(R.id.buttonBORN_DATE);
        bornDateButton.setOnClickListener(bornDateClickListener);

        // The listener writes the chosen date into bornDateEdit as dd-MM-yyyy. monthOfYear is
        // zero-based, which is also what Calendar.set expects.
        bornDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Store the date picker date value into the calendar
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                bornDateEdit.setText(dateFormat.format(newDate.getTime()));
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The edit is prefilled with today. The onCategorySelected calls later in onCreate clear
        // it again through setAttachmentsVisible("0").
        Calendar bornDateInitial = Calendar.getInstance();
        bornDateInitial.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        bornDateEdit.setText(dateFormat.format(bornDateInitial.getTime()));

        issueDateButton = (Button) findViewById(R.id.buttonISSUE_DATE);
        issueDateButton.setOnClickListener(issueDateClickListener);

        issueDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Store the date picker date value into the calendar
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                issueDateEdit.setText(dateFormat.format(newDate.getTime()));
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        Calendar issueDateInitial = Calendar.getInstance();
        issueDateInitial.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        issueDateEdit.setText(dateFormat.format(issueDateInitial.getTime()));

        // Category changes made by the user reach onCategorySelected here; the exception toast
        // covers failures while reading the item.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The selected view is the item's TextView, and its text before the first
                    // colon is the category id.
                    String item = ((TextView) v).getText().toString();
                    String categoryId = item.split("\\:")[0].toString();
                    // The first event after the adapter is set is skipped, because onCreate calls
                    // onCategorySelected itself at its end.
                    if(categoryChangeGuard.equals("NO")){
                        onCategorySelected(categoryId);
                    }
                    categoryChangeGuard="NO";
                } catch (Exception e) {
                    Toast.makeText(AddOrderByCateActivity.this.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do nothing!
            }
        });

        // Each selection event runs onProductSelected with the item's id, and that call resets the
        // form before applying the product.
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                String item = ((TextView) v).getText().toString();
                String productId = item.split("\\:")[0].toString();
                onProductSelected(productId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do nothing!
            }
        });

        // Recomputes quantity and total when the give-me choice changes. With give-me and quantity
        // both on, the quantity becomes defaultQuantity plus the chosen value, so 10 + 2 gives
        // "12". That setText runs the quantity watcher first; this listener then sets the total to
        // 12 × price without the give-me value, 18.0 at price 1.5. Without give-me, the quantity
        // goes back to defaultQuantity and the total is recomputed from it.
        giveMeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                String item = ((TextView) v).getText().toString();
                String selectedGiveMe = item.split("\\:")[0].toString();
                if (giveMeEnabled.equalsIgnoreCase("1")) {
                    if (quantityRequired.equalsIgnoreCase("1")) {
                        if (quantityEdit.getText() == null) {
                            float vTotal = (Float.parseFloat("0") + Float.parseFloat(selectedGiveMe));
                            totalPriceEdit.setText(String.valueOf(vTotal));
                            return;
                        } else {
                            quantityEdit.setText(String.valueOf(Integer.parseInt(String.valueOf(Integer.parseInt(defaultQuantity) + Integer.parseInt(selectedGiveMe)))));
                            if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
                                float vTotal = (Float.parseFloat("0") + Float.parseFloat(selectedGiveMe));
                                totalPriceEdit.setText(String.valueOf(vTotal));
                                return;
                            } else {
                                float vTotal = Float.parseFloat(quantityEdit.getText().toString()) * productPrice;
                                double vTotal2 = vTotal;
                                // Rounds the total to two decimals in hundredths: 3 × 0.333 =
                                // 0.999, round(99.9) = 100, shown as 1.0.
                                vTotal2 = Math.round(vTotal2 * 100);
                                vTotal2 = vTotal2 / 100;
                                totalPriceEdit.setText(String.valueOf(vTotal2));
                            }
                        }
                    } else {
                        // Without a quantity, the give-me value is added once to the unit price:
                        // 2.5 + 1 = 3.5.
                        float vTotal = productPrice + Float.parseFloat(selectedGiveMe);
                        double vTotal2 = vTotal;
                        vTotal2 = Math.round(vTotal2 * 100);
                        vTotal2 = vTotal2 / 100;
                        totalPriceEdit.setText(String.valueOf(vTotal2));
                    }

                } else {
                    if (quantityRequired.equalsIgnoreCase("1")) {
                        if (quantityEdit.getText() == null) {
                            float vTotal = Float.parseFloat("0");
                            totalPriceEdit.setText(String.valueOf(vTotal));
                            return;
                        } else {
                            // Each selection here resets the quantity box to defaultQuantity,
                            // replacing a typed quantity.
                            quantityEdit.setText(defaultQuantity);
                            if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
                                float vTotal = Float.parseFloat("0");
                                totalPriceEdit.setText(String.valueOf(vTotal));
                                return;
                            } else {
                                float vTotal = Float.parseFloat(quantityEdit.getText().toString()) * productPrice;
                                double vTotal2 = vTotal;
                                vTotal2 = Math.round(vTotal2 * 100);
                                vTotal2 = vTotal2 / 100;

                                totalPriceEdit.setText(String.valueOf(vTotal2));
                            }
                        }
                    } else {
                        float vTotal = productPrice;
                        double vTotal2 = vTotal;
                        vTotal2 = Math.round(vTotal2 * 100);
                        vTotal2 = vTotal2 / 100;
                        totalPriceEdit.setText(String.valueOf(vTotal2));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do nothing!
            }
        });

        // Categories must be loaded before the setSelection call below, which indexes into this
        // list.
        loadCategories();

        // Runs before the quantity watcher is added, so its setText calls trigger no total update.
        onCategorySelected("0");

        // Recomputes the total on each change in the quantity box: quantity × price, plus the
        // chosen give-me value when give-me is on, rounded to two decimals. Quantity 4 at 2.5 with
        // give-me 1 gives 11.0. An empty box shows the give-me value alone, or 0.0. Without a
        // required quantity, the total is the unit price, plus give-me if on.
        quantityEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (giveMeEnabled.equalsIgnoreCase("1")) {
                    // With give-me on, the spinner must already have an adapter; onProductSelected
                    // provides one through loadGiveMeOptions before give-me is used.
                    String selectedGiveMe = giveMeSpinner.getSelectedItem().toString().split("\\:")[0].toString();
                    if (quantityRequired.equalsIgnoreCase("1")) {
                        if (quantityEdit.getText() == null) {
                            float vTotal = (Float.parseFloat("0") + Float.parseFloat(selectedGiveMe));
                            totalPriceEdit.setText(String.valueOf(vTotal));
                            return;
                        } else if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
                            float vTotal = (Float.parseFloat("0") + Float.parseFloat(selectedGiveMe));
                            totalPriceEdit.setText(String.valueOf(vTotal));
                            return;
                        } else {
                            float vTotal = Float.parseFloat(quantityEdit.getText().toString()) * productPrice;

                            vTotal = vTotal + Float.parseFloat(selectedGiveMe);
                            double vTotal2 = vTotal;
                            // Same two-decimal rounding as the give-me listener: a raw total of
                            // 10.004 becomes round(1000.4) = 1000, shown as 10.0.
                            vTotal2 = Math.round(vTotal2 * 100);
                            vTotal2 = vTotal2 / 100;
                            totalPriceEdit.setText(String.valueOf(vTotal2));
                        }
                    } else {
                        float vTotal = productPrice + Float.parseFloat(selectedGiveMe);
                        double vTotal2 = vTotal;
                        vTotal2 = Math.round(vTotal2 * 100);
                        vTotal2 = vTotal2 / 100;
                        totalPriceEdit.setText(String.valueOf(vTotal2));
                    }
                } else {
                    if (quantityRequired.equalsIgnoreCase("1")) {
                        if (quantityEdit.getText() == null) {
                            float vTotal = Float.parseFloat("0");
                            totalPriceEdit.setText(String.valueOf(vTotal));
                            return;
                        } else if (TextUtils.isEmpty(quantityEdit.getText().toString())) {
                            float vTotal = Float.parseFloat("0");
                            totalPriceEdit.setText(String.valueOf(vTotal));
                            return;
                        } else {
                            float vTotal = Float.parseFloat(quantityEdit.getText().toString()) * productPrice;
                            double vTotal2 = vTotal;
                            vTotal2 = Math.round(vTotal2 * 100);
                            vTotal2 = vTotal2 / 100;
                            totalPriceEdit.setText(String.valueOf(vTotal2));
                        }
                    } else {
                        float vTotal = productPrice;
                        double vTotal2 = vTotal;
                        vTotal2 = Math.round(vTotal2 * 100);
                        vTotal2 = vTotal2 / 100;
                        totalPriceEdit.setText(String.valueOf(vTotal2));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The position counts the "0" placeholder as 0. The guard in the category listener skips
        // the event this may cause.
        categorySpinner.setSelection(Integer.parseInt(vProductCateIndexId));

        // Applies the caller's category directly, which fills the product spinner and lets it
        // select its first product.
        onCategorySelected(vProductCateId);
    }

}
