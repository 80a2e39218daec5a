/*
 * Lists the available bundles in a RecyclerView and runs the flow for the one the user picks.
 * Binding stores each item's values on its holder. A tap on the row or its more button copies them
 * into the adapter's static fields, sets mode to "1" and opens ConfirmActivity for the phone
 * number typed into BaqatActivity's shared field. confirmPurchase, confirmAndRecharge and the
 * bottom-sheet callback read those same static fields, so they act on the row clicked last. The
 * two direct paths ask in a yes/no dialog, send command CMD0000000057 with a KEY:VALUE description
 * through AppConfig.primaryHelper, and close BaqatActivity with RESULT_OK only if that call
 * returns true.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.bottom.sheet.BottomSheet;

/**
 * Also acts as a BottomSheet listener; onSheetButtonSelected turns the pressed button index into
 * one of the flows below, depending on mode.
 */
public class BaqatAdapter extends RecyclerView.Adapter<BaqatAdapter.BaqatViewHolder>  implements BottomSheet.SheetListener{


    /**
     * Kept as passed, not copied; getItemCount reads its size on every call, so it must not be
     * null.
     */
    private List<BaqatActivity.AvailableBaqatItem> items;
    Context context;
    /**
     * The fields from here to minimumQuantity are static, so every adapter instance shares them
     * and they outlive the adapter. Each holder click overwrites all of them before a flow reads
     * them.
     */
    public static String baqahId;
    public static String baqahName;
    public static String defaultQuantity;
    public static String productId;
    public static String unitPrice;
    public static String solfahValue;
    public static String needQuantity;
    public static String minimumQuantity;
    public static String giveMeFlag;
    /**
     * Decides which sheet buttons do anything: "1" honours only index 0, "2" indices 0 and 1, "3"
     * indices 0 to 2, and any other value, such as the initial "0", ignores every button.
     */
    public static String  mode="0";

    public BaqatAdapter(Context context, List<BaqatActivity.AvailableBaqatItem> items) {
        this.items = items;
        this.context=context;
    }

    @Override
    public BaqatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder wires its click listeners once, here, not on each bind.
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.baqat_available_row, null);
        BaqatViewHolder baqatViewHolder = new BaqatViewHolder(itemLayoutView);
        return baqatViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both holder listeners call this only after copying the row into the static fields. Setting
     * mode "1" first means a later sheet button 0 goes to the confirm screen.
     */
    public void onItemClick(View v) {
        mode="1";
        startConfirmActivity();
    }



    @Override
    public void onSheetDismissed(BottomSheet sheet, boolean state) {
        // ignore
    }

    @Override
    public void onSheetButtonSelected(BottomSheet sheet, int i) {
        // Index 0 means confirm in every mode; in mode "1" any other index is ignored.
        if(mode.equals("1") && i == 0)
        {
            //confirm
            startConfirmActivityAfterPurchase();
        }
        // In mode "2", index 1 buys only, without opening ConfirmActivity.
        if(mode.equals("2")){
            if(i == 0){
                //confirm
                startConfirmActivityAfterPurchase();
            }
            else  if(i == 1){
                //Purchase only
                confirmPurchase();
            }
        }
        // Mode "3" puts recharge-and-activate at index 1 and moves buy-only to index 2, so index 1
        // does something different here than in mode "2".
        if(mode.equals("3")){
            if(i == 0){
                //confirm
                startConfirmActivityAfterPurchase();
            }
            else  if(i == 1){
                //PurchaseAndRecharge
                confirmAndRecharge();
            }
            else  if(i == 2){
                //Purchase only
                confirmPurchase();
            }
        }
    }



    @Override
    public void onBindViewHolder(BaqatViewHolder cvh, int position) {
        BaqatActivity.AvailableBaqatItem item = items.get(position);
        cvh.baqahIdView.setText(item.getCode());
        cvh.baqahNameView.setText(item.getTitle());
        cvh.defaultQuantityText=item.getPrice();
        cvh.unitPriceText=item.getQuantity();
        // The total is quantity times price, both parsed as floats; e.g. "2" and "150" give 300.0,
        // shown as "300.0". A value that is not a number throws NumberFormatException and the bind
        // fails.
        float total=Float.parseFloat(item.getQuantity())*Float.parseFloat(item.getPrice());
        cvh.baqahPriceView.setText(String.valueOf(total));
        cvh.totalValueText=String.valueOf(total);
        // These values are kept on the holder but not shown; the click listeners copy them into
        // the static fields.
        cvh.productIdText=item.getGiveMeValue();
        cvh.giveMeText=item.getGiveMeFlag();
        cvh.solfahValueText=item.getProgNo();
        cvh.needQuantityText=item.getTellNo();
        cvh.minimumQuantityText=item.getNotes();
    }
    /**
     * Declared as an inner, non-static class so its listeners can call the adapter's onItemClick
     * and write the adapter's static fields.
     */
    public class BaqatViewHolder extends RecyclerView.ViewHolder {

        public TextView baqahIdView;
        public TextView baqahNameView;
        public TextView baqahPriceView;
        public ImageButton moreButton;
        /**
         * Each field reads "0" until the first bind replaces it.
         */
        public String productIdText="0";
        public String unitPriceText="0";
        public String defaultQuantityText="0";
        public String totalValueText="0";
        public String giveMeText="0";
        public String solfahValueText="0";
        public String needQuantityText="0";
        public String minimumQuantityText="0";


        public BaqatViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            baqahIdView = (TextView) itemLayoutView.findViewById(R.id.textViewBaqahId);
            baqahNameView = (TextView) itemLayoutView.findViewById(R.id.textViewBaqahName);
            baqahPriceView = (TextView) itemLayoutView.findViewById(R.id.textViewBaqahPrice);
            moreButton = (ImageButton) itemLayoutView.findViewById(R.id.imageButtonMore);
            // The listener reads the holder's fields when tapped, so after a holder is rebound to
            // another position, a tap sends that row's values.
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every static field must be set before onItemClick, because
                    // startConfirmActivity reads them straight away.
                    baqahId=baqahIdView.getText().toString();
                    baqahName=baqahNameView.getText().toString();
                    unitPrice=unitPriceText;
                    defaultQuantity=defaultQuantityText;
                    productId=productIdText;
                    giveMeFlag=giveMeText;
                    solfahValue=solfahValueText;
                    needQuantity=needQuantityText;
                    minimumQuantity=minimumQuantityText;
                    onItemClick(view);

                }
            });
            // The more button does exactly what a tap on the row does.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baqahId=baqahIdView.getText().toString();
                    baqahName=baqahNameView.getText().toString();
                    unitPrice=unitPriceText;
                    defaultQuantity=defaultQuantityText;
                    productId=productIdText;
                    giveMeFlag=giveMeText;
                    solfahValue=solfahValueText;
                    needQuantity=needQuantityText;
                    minimumQuantity=minimumQuantityText;
                    onItemClick(view);
                }
            });
        }
    }
    /**
     * Validates the phone number, then asks in a dialog before sending a purchase command for the
     * last selected bundle. If validation fails, it sets an error on the phone field instead.
     */
    public void confirmPurchase(){
        String phoneNumber=BaqatActivity.phoneEditText.getText().toString();
        String result=BaqatActivity.validatePhone(phoneNumber);
        if(result.equals("YES")){
            // These assignments overwrite the static selection. The command therefore always
            // carries quantity 1, price 0, give-me flag 0 and give-me value 0, and any later flow
            // sees these values until another row is clicked.
            defaultQuantity="1";
            unitPrice="0";
            giveMeFlag="0";
            solfahValue="0";
            new AlertDialog.Builder(BaqatActivity.activity)
                    .setTitle(" تفعيل  - "+baqahName+" ؟ ")
                    .setMessage("سيتم تفعيل    ("+baqahName+")  , هل يتم المتابعة ؟ ")

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Toast.makeText(BaqatActivity.activity,"تفعيل فقط : "+baqahName, Toast.LENGTH_LONG).show();
                            AppConfig.primaryHelper.commandCode="CMD0000000057";
                            // The description is one string of comma-separated KEY:VALUE pairs.
                            // PRODUCT_ID comes from productId, empty fields are sent as "---", and
                            // the last three pairs come from AppConfig's current values.
                            AppConfig.primaryHelper.commandDescription="TO_NUMBER:"+phoneNumber+",PRODUCT_ID:"+productId+",PRODUCT_PRICE:"+unitPrice+",PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:"+defaultQuantity+",PRODUCT_GIVE_ME:"+giveMeFlag+",PRODUCT_GIVE_ME_VALUE:"+solfahValue+",NOTES:---,HAVE_ATT:0,ATT_VALUE:,HAVE_ATT1:0,ATT_VALUE1:,HAVE_ATT2:0,ATT_VALUE2:,ACTIVE_SIM_TYPE_ID:0,SIM_ID:---,FULL_NAME:---,BORN_DATE:---,BORN_CITY:---,BORN_ADDRESS:---,IDENTIFIED_TYPE:1,IDENTIFIED_ID:---,ISSUE_DATE:---,ISSUE_CITY:---,vCurrentMobileType:"+AppConfig.currentMobileType+","+"vCurrentSimType:"+AppConfig.currentSimType+","+"vCurrentBaqat:"+AppConfig.currentBaqat;


                            // A true return sends the activity back with RESULT_OK; a false return
                            // shows the no-connection message.
                            if (!AppConfig.primaryHelper.runCommandWithArgs(BaqatActivity.availableBaqatLayout,AppConfig.primaryHelper.commandCode,AppConfig.primaryHelper.commandDescription,"---","---","---")) {
                                MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                                return; // the form stays open with what was entered
                            }
                            // The result intent has no extras; the caller only gets RESULT_OK.
                            Intent returnIntent = new Intent();
                            BaqatActivity.activity.setResult(Activity.RESULT_OK,returnIntent);
                            BaqatActivity.activity.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }
        else {

            // Each validatePhone error code sets a message on the phone field and focuses it.
            // ERROR3 and ERROR4 share the same text, and any other result that is not YES changes
            // nothing.
            if(result.equals("ERROR1")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR2")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR3")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR4")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
        }
    }
    /**
     * Passes the selected bundle to ConfirmActivity as string extras, with the vCurrent* extras
     * fixed at "0", while the direct command paths use AppConfig's values. The result comes back
     * to BaqatActivity under request code 0.
     */
    public void startConfirmActivity(){
        String phoneNumber=BaqatActivity.phoneEditText.getText().toString();
        String result=BaqatActivity.validatePhone(phoneNumber);
        if(result.equals("YES")){
            Intent confirmActivity = new Intent(BaqatActivity.activity, ConfirmActivity.class);
            confirmActivity.putExtra("vTempPhoneNumber", phoneNumber);
            confirmActivity.putExtra("vTempTellNumber", "---");
            confirmActivity.putExtra("vBaqahId", baqahId);
            confirmActivity.putExtra("vBaqahName", baqahName);
            confirmActivity.putExtra("vBaqahUnitPrice", unitPrice);
            confirmActivity.putExtra("vBaqahDefalutQuantity", defaultQuantity);
            confirmActivity.putExtra("vBaqahNeedQuantity", needQuantity);
            confirmActivity.putExtra("vBaqahManimumQuantity", minimumQuantity);
            confirmActivity.putExtra("vBaqahNeedSolfah", giveMeFlag);
            confirmActivity.putExtra("vBaqahSolfahValue",solfahValue);
            confirmActivity.putExtra("vCurrentMobileType", "0");
            confirmActivity.putExtra("vCurrentSimType", "0");
            confirmActivity.putExtra("vCurrentBaqat", "0");
            BaqatActivity.activity.startActivityForResult(confirmActivity,0);

        }
        else {
            if(result.equals("ERROR1")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR2")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR3")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR4")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
        }
    }
    /**
     * Builds the same extras as startConfirmActivity. If confirmPurchase or confirmAndRecharge ran
     * earlier, it sends the values they overwrote.
     */
    public void startConfirmActivityAfterPurchase(){
        String phoneNumber=BaqatActivity.phoneEditText.getText().toString();
        String result=BaqatActivity.validatePhone(phoneNumber);
        if(result.equals("YES")){
            Intent confirmActivity = new Intent(BaqatActivity.activity, ConfirmActivity.class);
            confirmActivity.putExtra("vTempPhoneNumber", phoneNumber);
            confirmActivity.putExtra("vTempTellNumber", "---");
            confirmActivity.putExtra("vBaqahId", baqahId);
            confirmActivity.putExtra("vBaqahName", baqahName);
            confirmActivity.putExtra("vBaqahUnitPrice", unitPrice);
            confirmActivity.putExtra("vBaqahDefalutQuantity", defaultQuantity);
            confirmActivity.putExtra("vBaqahNeedQuantity", needQuantity);
            confirmActivity.putExtra("vBaqahManimumQuantity", minimumQuantity);
            confirmActivity.putExtra("vBaqahNeedSolfah", giveMeFlag);
            confirmActivity.putExtra("vBaqahSolfahValue",solfahValue);
            confirmActivity.putExtra("vCurrentMobileType", "0");
            confirmActivity.putExtra("vCurrentSimType", "0");
            confirmActivity.putExtra("vCurrentBaqat", "0");
            BaqatActivity.activity.startActivityForResult(confirmActivity,0);

        }
        else {
            if(result.equals("ERROR1")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR2")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR3")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR4")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
        }
    }


    /**
     * Validates the phone number, then shows the amount to be paid in a dialog before sending a
     * purchase command whose quantity includes the give-me value.
     */
    public void confirmAndRecharge(){
        String phoneNumber=BaqatActivity.phoneEditText.getText().toString();
        String result=BaqatActivity.validatePhone(phoneNumber);
        if(result.equals("YES")){
            // giveMeFlag stays "1" in the static field even if the dialog is declined.
            giveMeFlag="1";
            // Quantity is the default quantity plus the give-me value, and the amount shown is
            // unit price times that. E.g. default "1", give-me "2" and unit "100" give 3 and 300.
            // Both lines use Integer.parseInt, so a decimal string such as "100.0" throws before
            // the dialog opens.
            int quantity=Integer.parseInt(defaultQuantity)+Integer.parseInt(solfahValue);
            int totalPrice=Integer.parseInt(unitPrice)*quantity;
                new AlertDialog.Builder(BaqatActivity.activity)
                .setTitle("تسديد و تفعيل  - "+baqahName+" ؟ ")
                .setMessage("سيتم تسديد "+String.valueOf(totalPrice)+" وتفعيل  ("+baqahName+") , هل يتم المتابعة ؟ ")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Toast.makeText(BaqatActivity.activity,"تسديد وتفعيل : "+baqahName, Toast.LENGTH_LONG).show();
                        AppConfig.primaryHelper.commandCode="CMD0000000057";
                        // Here PRODUCT_ID comes from baqahId and PRODUCT_QUANTITY is the summed
                        // quantity, unlike the buy-only command in confirmPurchase.
                        AppConfig.primaryHelper.commandDescription="TO_NUMBER:"+phoneNumber+",PRODUCT_ID:"+baqahId+",PRODUCT_PRICE:"+unitPrice+",PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:"+String.valueOf(quantity)+",PRODUCT_GIVE_ME:"+giveMeFlag+",PRODUCT_GIVE_ME_VALUE:"+solfahValue+",NOTES:---,HAVE_ATT:0,ATT_VALUE:,HAVE_ATT1:0,ATT_VALUE1:,HAVE_ATT2:0,ATT_VALUE2:,ACTIVE_SIM_TYPE_ID:0,SIM_ID:---,FULL_NAME:---,BORN_DATE:---,BORN_CITY:---,BORN_ADDRESS:---,IDENTIFIED_TYPE:1,IDENTIFIED_ID:---,ISSUE_DATE:---,ISSUE_CITY:---,vCurrentMobileType:"+AppConfig.currentMobileType+","+"vCurrentSimType:"+AppConfig.currentSimType+","+"vCurrentBaqat:"+AppConfig.currentBaqat;


                        if (!AppConfig.primaryHelper.runCommandWithArgs(BaqatActivity.availableBaqatLayout,AppConfig.primaryHelper.commandCode,AppConfig.primaryHelper.commandDescription,"---","---","---")) {
                            MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                            return; // the form stays open with what was entered
                        }
                        Intent returnIntent = new Intent();
                        BaqatActivity.activity.setResult(Activity.RESULT_OK,returnIntent);
                        BaqatActivity.activity.finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

        }
        else {

            // Same mapping of validation codes to messages on the phone field as in the other
            // flows.
            if(result.equals("ERROR1")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR2")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR3")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
            if(result.equals("ERROR4")){
                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneEditText.requestFocus();
            }
        }
    }

}
