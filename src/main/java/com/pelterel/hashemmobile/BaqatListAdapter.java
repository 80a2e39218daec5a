/*
 * Lists the available bundles from BaqatActivity in a RecyclerView and turns a tap on a row into a
 * ConfirmActivity launch. Binding copies each item into string fields on its holder. A tap on the
 * row or its more button copies those into the static selected fields and calls showActionSheet.
 * showActionSheet picks one of three button layouts and records it in dialogChoice, which
 * onSheetButtonSelected later reads to map a button index to openConfirmPlain,
 * openConfirmWithSolfah or openConfirmDefault. Each of these validates the phone field through
 * BaqatActivity.validatePhone and either starts ConfirmActivity for a result or marks the field
 * with an error.
 */
package com.pelterel.hashemmobile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import lib.bottom.sheet.BottomSheet;

public class BaqatListAdapter
        extends RecyclerView.Adapter<BaqatListAdapter.BaqatViewHolder> implements BottomSheet.SheetListener {

    /**
     * The selection is static and shared by all rows, so it holds only the most recently tapped
     * row. It must stay set between the tap and the sheet callback, because the open methods read
     * it then.
     */
    public static String selectedBaqahId;
    public static String selectedBaqahName;
    public static String selectedDefaultQuantity;
    public static String selectedUnitPrice;
    public static String selectedTotal;
    public static String selectedBaqahCode;

    /**
     * openConfirmDefault and openConfirmWithSolfah overwrite some of these fields. A later choice
     * made without tapping a row again sees the overwritten values.
     */
    public static String selectedNeedQuantity;
    public static String selectedMinimumQuantity;
    public static String selectedNeedSolfah;
    public static String selectedSolfahValue;

    /**
     * getItemCount reads this list's size on every call, so the list must not be null.
     */
    private List<BaqatActivity.AvailableBaqatItem> baqatList;
    /**
     * Records which layout the last sheet used: "1" has one button, "2" has two and "3" has three.
     * onSheetButtonSelected needs it because the same index means different actions in each
     * layout.
     */
    public static String dialogChoice = "0";

    Context context;

    public BaqatListAdapter(Context context, List<BaqatActivity.AvailableBaqatItem> baqatList) {
        this.baqatList = baqatList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return baqatList.size();
    }

    /**
     * Branches are tested in order, and the first match wins. For example, with a total of "500",
     * spinner position 0, balance 50 and need-solfah "1", layout "3" is chosen. With a balance of
     * 150 instead, layout "2" is chosen and the solfah option is not offered.
     */
    public void showActionSheet(View view) {

        BottomSheet.Builder actionSheet;
        // The balance text is parsed before any branch, even when the total is "0". Text that is
        // not a number throws NumberFormatException and no sheet is shown.
        float currBalance =  Float.parseFloat(BaqatActivity.currentBalanceText.getText().toString());
        int giveMePosition = BaqatActivity.giveMeSpinner.getSelectedItemPosition();


        // selectedTotal must already be set by a row click, because calling equals on null throws.
        if (selectedTotal.equals("0")) {
            dialogChoice = "1";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);

            actionSheet =
                    BottomSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity) BaqatActivity.activity).getSupportFragmentManager());
            actionSheet.setCancelButtonTitle("الغاء الأمر");
            // The only extra button sits at index 0, which onSheetButtonSelected maps to
            // openConfirmDefault.
            actionSheet.setOtherButtonTitles(new String[]{" تفعيل "});
        } else if (giveMePosition==2)
        {
            dialogChoice = "2";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);

            actionSheet =
                    BottomSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity) BaqatActivity.activity).getSupportFragmentManager());
            actionSheet.setCancelButtonTitle("الغاء الأمر");
            actionSheet.setOtherButtonTitles("تسديد و تفعيل  ", " تفعيل فقط  ");

        }
        else if (currBalance >= 109) {
            dialogChoice = "2";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);

            actionSheet =
                    BottomSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity) BaqatActivity.activity).getSupportFragmentManager());
            actionSheet.setCancelButtonTitle("الغاء الأمر");
            actionSheet.setOtherButtonTitles("تسديد و تفعيل  ", " تفعيل فقط  ");
        } else if (selectedNeedSolfah.equals("1")) {
            dialogChoice = "3";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);

            actionSheet =
                    BottomSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity) BaqatActivity.activity).getSupportFragmentManager());
            actionSheet.setCancelButtonTitle("الغاء الأمر");
            actionSheet.setOtherButtonTitles("تسديد و تفعيل  ", "تسديد و تفعيل مع السلفة ", " تفعيل فقط  ");
        } else {
            dialogChoice = "2";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);

            actionSheet =
                    BottomSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity) BaqatActivity.activity).getSupportFragmentManager());
            actionSheet.setCancelButtonTitle("الغاء الأمر");
            actionSheet.setOtherButtonTitles("تسديد و تفعيل  ", " تفعيل فقط  ");
        }

        actionSheet.setCancelableOnTouchOutside(true);
        // Registering this adapter routes the pressed button index back to onSheetButtonSelected.
        actionSheet.setListener(this);
        actionSheet.show();
    }

    @Override
    public void onSheetButtonSelected(BottomSheet actionSheet, int whichButton) {

        if (dialogChoice.equals("1") && whichButton == 0) {
            openConfirmDefault();
        }
        if (dialogChoice.equals("2")) {
            if (whichButton == 0) {
                openConfirmPlain();
            } else if (whichButton == 1) {
                openConfirmDefault();
            }
        }
        if (dialogChoice.equals("3")) {
            if (whichButton == 0) {
                openConfirmPlain();
            } else if (whichButton == 1) {
                openConfirmWithSolfah();
            } else if (whichButton == 2) {
                openConfirmDefault();
            }
        }
    }

    @Override
    public void onSheetDismissed(BottomSheet actionSheet, boolean b) {

    }

    @Override
    public void onBindViewHolder(BaqatViewHolder baqatViewHolder, int i) {
        BaqatActivity.AvailableBaqatItem item = baqatList.get(i);
        baqatViewHolder.baqahIdView.setText(item.getCode());
        baqatViewHolder.baqahNameView.setText(item.getTitle());
        baqatViewHolder.rowDefaultQuantity = item.getPrice();
        baqatViewHolder.rowUnitPrice = item.getQuantity();
        // Both values are parsed as int, and text that is not a number throws
        // NumberFormatException. For example, quantity "2" and price "150" give 300. A product
        // beyond the int range wraps without an error.
        int total = Integer.parseInt(item.getQuantity()) * Integer.parseInt(item.getPrice());
        baqatViewHolder.baqahPriceView.setText(String.valueOf((total)));
        baqatViewHolder.rowTotal = String.valueOf(total);
        baqatViewHolder.rowBaqahCode = item.getGiveMeValue();
        baqatViewHolder.rowNeedSolfah = item.getGiveMeFlag();
        baqatViewHolder.rowSolfahValue = item.getProgNo();
        baqatViewHolder.rowNeedQuantity = item.getTellNo();
        baqatViewHolder.rowMinimumQuantity = item.getNotes();
    }

    @Override
    public BaqatViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the inflater does not apply the layout attributes of the row
        // layout's root element.
        View itemView = LayoutInflater.from(context).inflate(R.layout.baqat_available_row, null);


        return new BaqatViewHolder(itemView);
    }

    /**
     * Sends selectedBaqahCode, not the displayed id, as vBaqahId. It first sets the quantity,
     * price, solfah and minimum fields to fixed values, so ConfirmActivity gets quantity "1" and
     * zeros whatever row was tapped. Request code 3 marks this path in the result.
     */
    public void openConfirmDefault() {
        String phoneNumber = BaqatActivity.phoneEditText.getText().toString();
        String msgC = BaqatActivity.validatePhone(phoneNumber);
        if (msgC.equals("YES")) {
            // A fixed value sent as vTempTellNumber. All three open methods use it.
            String tellNumber = "---";
            //loading value
            selectedDefaultQuantity = "1";
            selectedUnitPrice = "0";
            selectedNeedSolfah = "0";
            selectedSolfahValue = "0";
            selectedNeedQuantity = "0";
            selectedMinimumQuantity = "0";

            // open confirm page
            Intent intent = new Intent(BaqatActivity.activity, ConfirmActivity.class);
            intent.putExtra("vTempPhoneNumber", phoneNumber);
            intent.putExtra("vTempTellNumber", tellNumber);
            intent.putExtra("vBaqahId", selectedBaqahCode);
            intent.putExtra("vBaqahName", selectedBaqahName);
            intent.putExtra("vBaqahUnitPrice", selectedUnitPrice);
            intent.putExtra("vBaqahDefalutQuantity", selectedDefaultQuantity);
            intent.putExtra("vBaqahNeedQuantity", selectedNeedQuantity);
            intent.putExtra("vBaqahManimumQuantity", selectedMinimumQuantity);
            intent.putExtra("vBaqahNeedSolfah", selectedNeedSolfah);
            intent.putExtra("vBaqahSolfahValue", selectedSolfahValue);
            intent.putExtra("vCurrentMobileType", AppConfig.currentMobileType);
            intent.putExtra("vCurrentSimType", AppConfig.currentSimType);
            intent.putExtra("vCurrentBaqat", AppConfig.currentBaqat);
            BaqatActivity.activity.startActivityForResult(intent, 3);
        } else {
            // validatePhone returns a single string, so at most one of these checks matches. Any
            // other result that is not "YES" leaves the field without an error.
            if (msgC.equals("ERROR1")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR2")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR3")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR4")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
        }
    }

    /**
     * Sends the row's displayed id and the current selection unchanged, except that both solfah
     * extras are forced to "0" whatever the row holds. Request code 2 marks this path. It changes
     * none of the static fields.
     */
    public void openConfirmPlain() {
        String phoneNumber = BaqatActivity.phoneEditText.getText().toString();
        String msgC = BaqatActivity.validatePhone(phoneNumber);
        if (msgC.equals("YES")) {
            String tellNumber = "---";
            // open confirm page
            Intent intent = new Intent(BaqatActivity.activity, ConfirmActivity.class);
            intent.putExtra("vTempPhoneNumber", phoneNumber);
            intent.putExtra("vTempTellNumber", tellNumber);
            intent.putExtra("vBaqahId", selectedBaqahId);
            intent.putExtra("vBaqahName", selectedBaqahName);
            intent.putExtra("vBaqahUnitPrice", selectedUnitPrice);
            intent.putExtra("vBaqahDefalutQuantity", selectedDefaultQuantity);
            intent.putExtra("vBaqahNeedQuantity", selectedNeedQuantity);
            intent.putExtra("vBaqahManimumQuantity", selectedMinimumQuantity);
            intent.putExtra("vBaqahNeedSolfah", "0");
            intent.putExtra("vBaqahSolfahValue", "0");
            intent.putExtra("vCurrentMobileType", AppConfig.currentMobileType);
            intent.putExtra("vCurrentSimType", AppConfig.currentSimType);
            intent.putExtra("vCurrentBaqat", AppConfig.currentBaqat);
            BaqatActivity.activity.startActivityForResult(intent, 2);
        } else {
            // The same error mapping as openConfirmDefault: ERROR1 is a required field, ERROR2 is
            // the mobile number hint, and ERROR3 and ERROR4 share the invalid-data message.
            if (msgC.equals("ERROR1")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR2")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR3")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR4")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
        }
    }

    /**
     * Sets need-solfah to "1" on the static selection and sends the default quantity plus the
     * solfah value as the quantity. For example, "3" and "2" send "5". Request code 1 marks this
     * path.
     */
    public void openConfirmWithSolfah() {
        String phoneNumber = BaqatActivity.phoneEditText.getText().toString();
        String msgC = BaqatActivity.validatePhone(phoneNumber);
        if (msgC.equals("YES")) {
            String tellNumber = "---";
            //loading value
            selectedNeedSolfah = "1";
            // A value that is not a number throws NumberFormatException here. Nothing catches it,
            // so ConfirmActivity is not started.
            int quantity = Integer.parseInt(selectedDefaultQuantity) + Integer.parseInt(selectedSolfahValue);
            // throws if the unit price is not a number
            Integer.parseInt(selectedUnitPrice);

            // open confirm page
            Intent intent = new Intent(BaqatActivity.activity, ConfirmActivity.class);
            intent.putExtra("vTempPhoneNumber", phoneNumber);
            intent.putExtra("vTempTellNumber", tellNumber);
            intent.putExtra("vBaqahId", selectedBaqahId);
            intent.putExtra("vBaqahName", selectedBaqahName);
            intent.putExtra("vBaqahUnitPrice", selectedUnitPrice);
            intent.putExtra("vBaqahDefalutQuantity", String.valueOf(quantity));
            intent.putExtra("vBaqahNeedQuantity", selectedNeedQuantity);
            intent.putExtra("vBaqahManimumQuantity", selectedMinimumQuantity);
            intent.putExtra("vBaqahNeedSolfah", selectedNeedSolfah);
            intent.putExtra("vBaqahSolfahValue", selectedSolfahValue);
            intent.putExtra("vCurrentMobileType", AppConfig.currentMobileType);
            intent.putExtra("vCurrentSimType", AppConfig.currentSimType);
            intent.putExtra("vCurrentBaqat", AppConfig.currentBaqat);
            BaqatActivity.activity.startActivityForResult(intent, 1);
        } else {
            // The same error mapping as the other two open methods, so a failed check shows the
            // same message whichever button was pressed.
            if (msgC.equals("ERROR1")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR2")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR3")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if (msgC.equals("ERROR4")) {
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
        }
    }

    /**
     * The row fields start at "0" until onBindViewHolder runs, and rebinding replaces all eight of
     * them.
     */
    public class BaqatViewHolder extends RecyclerView.ViewHolder {
        public TextView baqahIdView;
        public TextView baqahNameView;
        public TextView baqahPriceView;

        public ImageButton moreButton;


        public String rowBaqahCode = "0";
        public String rowUnitPrice = "0";
        public String rowDefaultQuantity = "0";
        public String rowTotal = "0";
        public String rowNeedSolfah = "0";
        public String rowSolfahValue = "0";
        public String rowNeedQuantity = "0";
        public String rowMinimumQuantity = "0";


        public BaqatViewHolder(View v) {
            super(v);

            baqahIdView = (TextView) v.findViewById(R.id.textViewBaqahId);
            baqahNameView = (TextView) v.findViewById(R.id.textViewBaqahName);
            baqahPriceView = (TextView) v.findViewById(R.id.textViewBaqahPrice);
            moreButton = (ImageButton) v.findViewById(R.id.imageButtonMore);

            // The listener is created once per holder but reads the holder's fields when clicked.
            // A reused holder therefore passes the item it is currently bound to.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The id and name come from the visible text views, and the rest come from the
                    // strings stored at bind time.
                    selectedBaqahId = baqahIdView.getText().toString();
                    selectedBaqahName = baqahNameView.getText().toString();
                    selectedUnitPrice = rowUnitPrice;
                    selectedDefaultQuantity = rowDefaultQuantity;
                    selectedBaqahCode = rowBaqahCode;
                    selectedTotal = rowTotal;
                    selectedNeedSolfah = rowNeedSolfah;
                    selectedSolfahValue = rowSolfahValue;
                    selectedNeedQuantity = rowNeedQuantity;
                    selectedMinimumQuantity = rowMinimumQuantity;
                    showActionSheet(view);
                }
            });

            // Copies the same ten values as the row click, so tapping the more button and tapping
            // the row lead to the same sheet.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    selectedBaqahId = baqahIdView.getText().toString();
                    selectedBaqahName = baqahNameView.getText().toString();
                    selectedUnitPrice = rowUnitPrice;
                    selectedDefaultQuantity = rowDefaultQuantity;
                    selectedBaqahCode = rowBaqahCode;
                    selectedTotal = rowTotal;
                    selectedNeedSolfah = rowNeedSolfah;
                    selectedSolfahValue = rowSolfahValue;
                    selectedNeedQuantity = rowNeedQuantity;
                    selectedMinimumQuantity = rowMinimumQuantity;
                    showActionSheet(view);
                }
            });

        }
    }
}
