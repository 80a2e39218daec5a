/*
 * Lists a phone number's existing package subscriptions in a RecyclerView and lets the user cancel
 * or renew one. Binding fills each row from an ExistingBaqatItem and shows its renew and delete
 * buttons according to two flags on the item. Delete checks the phone field in BaqatActivity, asks
 * for confirmation, and then sends command CMD0000000055. Renew stores the row's code, name and
 * cost in static fields and opens a bottom sheet. Its callback reads those fields back and sends
 * CMD0000000056. Every path reads static views from BaqatActivity and writes to
 * AppConfig.primaryHelper, so both must be set up before any row is tapped.
 */
package com.pelterel.hashemmobile;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import lib.bottom.sheet.BottomSheet;

/**
 * Serves as both the list adapter and the listener for the renew bottom sheet it opens, so the
 * sheet's button presses come back to onSheetSelected on this same instance.
 */
public class BaqatExistAdapter extends
			    RecyclerView.Adapter<BaqatExistAdapter.BaqatRowHolder> implements BottomSheet.SheetListener {

		Context context;
		/**
		 * Kept by reference rather than copied, so changes the caller makes to this list appear
		 * after the next notify; it must not be null because getItemCount reads its size.
		 */
		private List<BaqatActivity.ExistingBaqatItem> items;
	    /**
	     * These three statics carry the tapped row's data from the renew click to the bottom sheet
	     * callback; being static, they are shared by every adapter instance, and the last renew
	     * tap overwrites them.
	     */
	    public static String offerId;
	    public static String productName;
	    public static String packageCost;

			    public BaqatExistAdapter(Context context, List<BaqatActivity.ExistingBaqatItem> items) {
			        this.items = items;
			        this.context = context;
			    }

			    @Override
			    public int getItemCount() {
			        return (this.items.size());
			    }

			    /**
			     * The activity theme is set before the builder is created so the sheet picks up
			     * that style; the sheet has a single extra button, at index 0, titled with the
			     * product name taken from the static productName.
			     */
			    public void showRenewSheet(View v){
			        BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);
			        BottomSheet.Builder actionSheet = BottomSheet.createBuilder(BaqatActivity.activity, ((androidx.appcompat.app.AppCompatActivity) BaqatActivity.activity).getSupportFragmentManager());
			        actionSheet.setCancelButtonTitle("Cancel");
			        actionSheet.setOtherButtonTitles(new String[] {"تجديد : " + productName});
			        actionSheet.setCancelableOnTouchOutside(true);
			        actionSheet.setListener(this);
			        actionSheet.show();
			    }

			    @Override
			    public void onSheetButtonSelected(BottomSheet actionSheet, int whichButton) {

			        // The phone number is read and validated when the sheet button is pressed, not
			        // when the sheet opens, so edits made while the sheet is showing are used;
			        // anything other than "YES" falls through to the error branch.
			        final String phone = BaqatActivity.phoneEditText.getText().toString();
			        String phoneresult = BaqatActivity.validatePhone(phone);
			        if (phoneresult.equals("YES") == true)
			        {
			            switch (whichButton)
			            {
			                case 0:
			                    // Both the balance label text and packageCost must parse as
			                    // floats; for example, a balance of 10 with a cost of 12.5 fails
			                    // the check and opens the warning dialog instead of sending at
			                    // once.
			                    if (Float.parseFloat(BaqatActivity.currentBalanceText.getText().toString()) >= Float.parseFloat(packageCost))
			                    {
			                        // The code and description are written to fields on the shared
			                        // helper first, and runCommandWithArgs is then given those
			                        // same fields.
			                        AppConfig.primaryHelper.commandCode = "CMD0000000056";
			                        // The payload is a comma-separated list of KEY:VALUE pairs;
			                        // only TO_NUMBER and OFFER_ID change between calls, and the
			                        // remaining keys are fixed zeros, dashes or empty values.
			                        AppConfig.primaryHelper.commandDescription =
			                        "TO_NUMBER:"+ phone + ","+
			                                "OFFER_ID:" + offerId + ","+
			                                "PRODUCT_PRICE:0" + ","+
			                                "PRODUCT_PROG_NO:---" + ","+
			                                "PRODUCT_TELL_NO:---" + ","+
			                                "PRODUCT_QUANTITY:0" + ","+
			                                "PRODUCT_GIVE_ME:0" + ","+
			                                "PRODUCT_GIVE_ME_VALUE:0" + ","+
			                                "NOTES:---" + ","+
			                                "HAVE_ATT:0" + ","+
			                                "ATT_VALUE:" + ","+
			                                "HAVE_ATT1:0" + ","+
			                                "ATT_VALUE1:" + ","+
			                                "HAVE_ATT2:0" + ","+
			                                "ATT_VALUE2:";
			                        AppConfig.primaryHelper.runCommandWithArgs(BaqatActivity.existBaqatLayout, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---");
			                    }
			                    else
			                    {
			                        // When the balance is below the cost, the user can still
			                        // confirm; Yes sends exactly the same renew command as the
			                        // direct path, and No does nothing.
			                        new android.app.AlertDialog.Builder(BaqatActivity.activity)
			                                .setTitle("تجديد باقة - " + productName + " ؟")
			                                .setMessage("لن يتم تجديد الاشتراك في الباقة لأن رصيد العميل اقل من تكلفة الباقة ("+packageCost+") , هل يتم المتابعة ؟ ")
			                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			                                    public void onClick(DialogInterface dialog, int which) {
			                                        AppConfig.primaryHelper.commandCode = "CMD0000000056";
			                                        AppConfig.primaryHelper.commandDescription =
			                                        "TO_NUMBER:"+ phone + ","+
			                                                "OFFER_ID:" + offerId + ","+
			                                                "PRODUCT_PRICE:0" + ","+
			                                                "PRODUCT_PROG_NO:---" + ","+
			                                                "PRODUCT_TELL_NO:---" + ","+
			                                                "PRODUCT_QUANTITY:0" + ","+
			                                                "PRODUCT_GIVE_ME:0" + ","+
			                                                "PRODUCT_GIVE_ME_VALUE:0" + ","+
			                                                "NOTES:---" + ","+
			                                                "HAVE_ATT:0" + ","+
			                                                "ATT_VALUE:" + ","+
			                                                "HAVE_ATT1:0" + ","+
			                                                "ATT_VALUE1:" + ","+
			                                                "HAVE_ATT2:0" + ","+
			                                                "ATT_VALUE2:";
			                                        AppConfig.primaryHelper.runCommandWithArgs(BaqatActivity.existBaqatLayout, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---");
			                                    }
			                                })
			                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			                                    public void onClick(DialogInterface dialog, int which) {
			                                        // do nothing
			                                    }
			                                })
			                                .setIcon(android.R.drawable.ic_dialog_alert)
			                                .show();

			                    }

			                    break;
			                // The sheet offers only index 0 besides Cancel, so any other index is
			                // ignored.
			                default:
			                    // do nothing
			                    break;
			            }

			        }
			        else
			        {
			            // These are separate checks rather than an else-if chain, but since the
			            // result is a single string, at most one of them matches; ERROR3 and
			            // ERROR4 show the same message, and an unrecognised code shows nothing.
			            if (phoneresult.equals("ERROR1") == true)
			            {
			                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
			                BaqatActivity.phoneEditText.requestFocus();
			            }
			            if (phoneresult.equals("ERROR2") == true)
			            {
			                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
			                BaqatActivity.phoneEditText.requestFocus();
			            }
			            if (phoneresult.equals("ERROR3") == true)
			            {
			                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
			                BaqatActivity.phoneEditText.requestFocus();
			            }
			            if (phoneresult.equals("ERROR4") == true)
			            {
			                BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
			                BaqatActivity.phoneEditText.requestFocus();
			            }
			        }
			    }

			    @Override
			    public void onSheetDismissed(BottomSheet actionSheet,
			                                 boolean isCancle) {
			        // do nothing
			    }

			    @Override
			    public void onBindViewHolder(BaqatRowHolder baqahRowHolder, int i) {
			        // Bound fields do not match the view names: price goes to the start-date view,
			        // quantity to the end-date view, and notes are kept in rowCost as the renew
			        // cost.
			        BaqatActivity.ExistingBaqatItem item = items.get(i);
			        baqahRowHolder.codeView.setText(item.getCode());
			        baqahRowHolder.nameView.setText(item.getTitle());
			        baqahRowHolder.startDateView.setText(item.getPrice());
			        baqahRowHolder.endDateView.setText(item.getQuantity());
			        baqahRowHolder.rowCost = item.getNotes();

			        // Only the exact string "1" makes a button visible, and any other value hides
			        // it with GONE; both flags must be non-null, because equals is called on them.
			        String isExtend = item.getGiveMeValue();
			        String canDelete = item.getGiveMeFlag();
			        if (isExtend.equals("1") == true)
			        {
			            baqahRowHolder.renewButton.setVisibility(View.VISIBLE);
			        }
			        else
			        {
			            baqahRowHolder.renewButton.setVisibility(View.GONE);
			        }

			        if (canDelete.equals("1") == true)
			        {
			            baqahRowHolder.deleteButton.setVisibility(View.VISIBLE);
			        }
			        else
			        {
			            baqahRowHolder.deleteButton.setVisibility(View.GONE);
			        }

			    }

			    @Override
			    public BaqatRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			            // Rows are inflated from baqat_exist_row without being attached, and the
			            // holder looks up its views only once.
			            View v = LayoutInflater.from(context).inflate(R.layout.baqat_exist_row, null);
			            return new BaqatRowHolder(v);
			    }

		    /**
		     * Click listeners are attached once for each holder and read codeView, nameView and
		     * rowCost when the click happens, so they act on whatever row was bound last rather
		     * than the row at creation time.
		     */
		    public class BaqatRowHolder extends RecyclerView.ViewHolder {

			        public BaqatRowHolder(View view) {
			            super(view);
			            this.codeView = (TextView) view.findViewById(R.id.textViewBaqahCode);
			            this.nameView = (TextView) view.findViewById(R.id.textViewBaqahName);
			            this.startDateView = (TextView) view.findViewById(R.id.textViewBaqahStartDate);
			            this.endDateView = (TextView) view.findViewById(R.id.textViewBaqahEndDate);
			            this.deleteButton = (ImageButton) view.findViewById(R.id.imageButtondeleteExistBaqah);
			            this.renewButton = (ImageButton) view.findViewById(R.id.imageButtonrenewExistBaqah);

			            this.deleteButton.setOnClickListener(new View.OnClickListener() {
			                @Override
			                public void onClick(View view) {

			                    // Delete validates the same phone field as renew, before the
			                    // confirmation dialog is shown, and the dialog message shows the
			                    // row name and the number.
			                    final String phone = BaqatActivity.phoneEditText.getText().toString();
			                    String phoneresult = BaqatActivity.validatePhone(phone);
			                    if (phoneresult.equals("YES") == true)
			                    {
			                        new android.app.AlertDialog.Builder(BaqatActivity.activity)
			                                .setTitle("تأكيد حذف الاشتراك")
			                                .setMessage("هل انت متاكد انك تريد الغاء الاشتراك \n" + nameView.getText().toString() + "\n من الرقم \n" + phone)
			                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			                                    public void onClick(DialogInterface dialog, int which) {
			                                        // Cancelling uses command CMD0000000055, and the
			                                        // OFFER_ID is the row's displayed code text.
			                                        AppConfig.primaryHelper.commandCode = "CMD0000000055";
			                                        AppConfig.primaryHelper.commandDescription =
			                                        "TO_NUMBER:"+ phone + ","+
				                                        "OFFER_ID:" + codeView.getText().toString() + ","+
				                                        "PRODUCT_PRICE:0" + ","+
				                                        "PRODUCT_PROG_NO:---" + ","+
				                                        "PRODUCT_TELL_NO:---" + ","+
				                                        "PRODUCT_QUANTITY:0" + ","+
				                                        "PRODUCT_GIVE_ME:0" + ","+
				                                        "PRODUCT_GIVE_ME_VALUE:0" + ","+
				                                        "NOTES:---" + ","+
				                                        "HAVE_ATT:0" + ","+
				                                        "ATT_VALUE:" + ","+
				                                        "HAVE_ATT1:0" + ","+
				                                        "ATT_VALUE1:" + ","+
				                                        "HAVE_ATT2:0" + ","+
				                                        "ATT_VALUE2:";
			                                        // Unlike renew, which passes existBaqatLayout, this
			                                        // call passes the row's delete button as the view
			                                        // argument.
			                                        AppConfig.primaryHelper.runCommandWithArgs(deleteButton, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription, "---", "---", "---");
			                                    }
			                                })
			                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			                                    public void onClick(DialogInterface dialog, int which) {
			                                        // do nothing
			                                    }
			                                })
			                                .setIcon(android.R.drawable.ic_dialog_alert)
			                                .show();
			                    }
			                    else
			                    {
			                        if (phoneresult.equals("ERROR1") == true)
			                        {
			                            BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_field_required));
			                            BaqatActivity.phoneEditText.requestFocus();
			                        }
			                        if (phoneresult.equals("ERROR2") == true)
			                        {
			                            BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
			                            BaqatActivity.phoneEditText.requestFocus();
			                        }
			                        if (phoneresult.equals("ERROR3") == true)
			                        {
			                            BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
			                            BaqatActivity.phoneEditText.requestFocus();
			                        }
			                        if (phoneresult.equals("ERROR4") == true)
			                        {
			                            BaqatActivity.phoneEditText.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
			                            BaqatActivity.phoneEditText.requestFocus();
			                        }

			                    }


			                }
			            });

			            this.renewButton.setOnClickListener(new View.OnClickListener() {
			                @Override
			                public void onClick(View view) {
			                    // The row's current texts and cost are copied into the adapter
			                    // statics before the sheet opens, because the sheet callback has
			                    // no other link back to the tapped row.
			                    offerId = codeView.getText().toString();
			                    productName = nameView.getText().toString();
			                    packageCost = rowCost;
			                    showRenewSheet(view);
			                }

			            });

			        }

			        public TextView codeView;
			        public TextView nameView;
			        public TextView startDateView;
			        public TextView endDateView;
			        public ImageButton deleteButton;
			        public ImageButton renewButton;
			        /**
			         * Holds the item's notes value as the package cost; it is set on each bind and
			         * read only by the renew click.
			         */
			        String rowCost;
		    }
}
