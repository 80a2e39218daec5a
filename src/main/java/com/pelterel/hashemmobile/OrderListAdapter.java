/*
 * Binds order records to card rows in a RecyclerView and turns taps on a card or its buttons into
 * actions. onBindViewHolder picks the picture, which of the delete, re-run and hide buttons show,
 * and the texts, from the order's status id, isOld flag and result. It then stores the order's ids
 * in the holder. Listeners set once in the holder's constructor read those stored fields when
 * tapped. They either open OrderDetailsActivity through MainActivity.instance or, after a
 * confirmation dialog, send a command through the shared AppConfig.primaryHelper.
 */
package com.pelterel.hashemmobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    private Context context;
    /**
     * This is the caller's own list object, so changes made to it show after a notify call on this
     * adapter.
     */
    private List<MainActivity.Order> orders;

    public OrderListAdapter(List<MainActivity.Order> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    @Override
    public void onBindViewHolder(OrderListAdapter.OrderViewHolder orderViewHolder, int position) {
        MainActivity.Order order = this.orders.get(position);

        // Get the path of the image from the order
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + order.getImagePath();

        // Check if the image exists
        File imageFile = new File(imagePath);
        // The order's image path is taken relative to the external storage root, joined with one
        // separator; for example, "orders/a.png" becomes the root path followed by
        // "/orders/a.png".
        if (imageFile.exists()) {
            // Set the image from the stored file
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // If the file exists but cannot be decoded, decodeFile returns null and the view is
            // cleared.
            orderViewHolder.productImage.setImageBitmap(bitmap);
        } else {
            // Set the order's default image if the stored file does not exist
            orderViewHolder.productImage.setImageResource(order.getImageResId());
        }

        // These values must not be null, because isOld.equals, the string switch and contains each
        // throw NullPointerException on null.
        String orderStatusId = order.getStatusId();
        String orderResult = order.getResult();

        String isOld = order.getIsOld();

        // Only the exact string "1" marks an old order. Old orders get no action buttons and only
        // a status picture.
        if (isOld.equals("1")) {
            orderViewHolder.deleteButton.setVisibility(View.GONE);
            orderViewHolder.reRunButton.setVisibility(View.GONE);
            orderViewHolder.hideButton.setVisibility(View.GONE);

            // Every case below, including default, replaces the picture set above, so the status
            // icon is what the row finally shows. Statuses 4, 5 and 6 and any unknown id share the
            // same icon.
            switch (orderStatusId) {
                case "1":
                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_wait);

                    break;

                case "2":
                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_under_process);

                    break;

                case "3":
                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_done);

                    break;

                case "4":
                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_refused);

                    break;

                case "5":
                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_refused);

                    break;

                case "6":
                default:
                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_refused);

                    break;

            }
        } else {
            // Each case sets all three buttons because a recycled holder still carries the
            // visibilities of the order it showed before. Leaving one out would let an earlier
            // order's button appear on this row.
            switch (orderStatusId) {
                // Status "1" is the only state that offers delete.
                case "1":
                    orderViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    orderViewHolder.reRunButton.setVisibility(View.GONE);
                    orderViewHolder.hideButton.setVisibility(View.GONE);

                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_wait);

                    break;

                case "2":
                    // Re-run shows only when the result text contains TRY_AGAIN: "ERR TRY_AGAIN"
                    // shows it and "DONE" hides it. Both branches set the button, so a recycled
                    // holder cannot carry over the earlier state.
                    if (orderResult.contains("TRY_AGAIN")) {
                        orderViewHolder.reRunButton.setVisibility(View.VISIBLE);
                    } else {
                        orderViewHolder.reRunButton.setVisibility(View.GONE);
                    }

                    orderViewHolder.deleteButton.setVisibility(View.GONE);
                    orderViewHolder.hideButton.setVisibility(View.GONE);

                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_under_process);

                    break;

                // Statuses 3, 4 and 5 offer only hide, and differ just in the icon.
                case "3":
                    orderViewHolder.deleteButton.setVisibility(View.GONE);
                    orderViewHolder.reRunButton.setVisibility(View.GONE);
                    orderViewHolder.hideButton.setVisibility(View.VISIBLE);

                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_done);

                    break;

                case "4":
                    orderViewHolder.deleteButton.setVisibility(View.GONE);
                    orderViewHolder.reRunButton.setVisibility(View.GONE);
                    orderViewHolder.hideButton.setVisibility(View.VISIBLE);

                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_refused);

                    break;

                case "5":
                    orderViewHolder.deleteButton.setVisibility(View.GONE);
                    orderViewHolder.reRunButton.setVisibility(View.GONE);
                    orderViewHolder.hideButton.setVisibility(View.VISIBLE);

                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_refused);

                    break;

                // Status 6 and any unrecognised id show no buttons.
                case "6":
                default:
                    orderViewHolder.deleteButton.setVisibility(View.GONE);
                    orderViewHolder.reRunButton.setVisibility(View.GONE);
                    orderViewHolder.hideButton.setVisibility(View.GONE);

                    orderViewHolder.productImage.setImageResource(R.mipmap.ic_order_refused);

                    break;

            }
        }

        // The texts are set on every bind, overwriting what a recycled card showed, and the card's
        // click listener reads them back from these views.
        orderViewHolder.orderNoView.setText(order.getOrderNo());
        orderViewHolder.orderDateView.setText(order.getOrderDate());
        orderViewHolder.phoneView.setText(order.getPhone());
        orderViewHolder.productNameView.setText(order.getProductName());
        orderViewHolder.orderStatusView.setText(order.getStatus());
        orderViewHolder.productPriceView.setText(order.getPrice());
        orderViewHolder.solfahView.setText(order.getSolfah());
        orderViewHolder.orderResultView.setText(order.getResult());

        // The listeners were made once, in the holder's constructor, and read these fields when
        // tapped. They must therefore be refreshed on every bind so that they point at the order
        // now shown.
        orderViewHolder.proId = order.getProId();
        orderViewHolder.imageResId = order.getImageResId();
        orderViewHolder.imagePath = order.getImagePath();
        orderViewHolder.otherDetails = order.getOtherDetails();
        orderViewHolder.statusId = orderStatusId;
        orderViewHolder.isOld = isOld;
    }


    @Override
    public OrderListAdapter.OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the XML layout_ attributes on the card's root are not
        // applied and the layout manager supplies default layout params.
        return new OrderListAdapter.OrderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.single_cardview_layout,null));
    }

    /**
     * Holds a card's views plus the current order's ids. RecyclerView reuses one holder for many
     * orders in turn, so every field reflects only the most recent bind.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        int imageResId;
        ImageView productImage;
        String imagePath;
        TextView orderNoView;
        TextView orderDateView;
        TextView orderResultView;
        TextView orderStatusView;
        TextView phoneView;
        TextView productNameView;
        TextView productPriceView;
        TextView solfahView;
        Button deleteButton;
        Button reRunButton;
        Button hideButton;

        String proId;
        String statusId;
        String otherDetails;
        String isOld;

        public OrderViewHolder(View itemView) {
            super(itemView);

            this.productImage = itemView.findViewById(R.id.ivProfilePic);
            this.orderNoView = itemView.findViewById(R.id.tvOrderNo);
            this.orderDateView = itemView.findViewById(R.id.tvOrderDate);
            this.phoneView = itemView.findViewById(R.id.tvPhoneNumber);
            this.productNameView = itemView.findViewById(R.id.tvProductName);
            this.orderStatusView = itemView.findViewById(R.id.tvOrderStatus);
            this.productPriceView = itemView.findViewById(R.id.tvProductPrice);
            this.solfahView = itemView.findViewById(R.id.tvSolfah);
            this.orderResultView = itemView.findViewById(R.id.tvOrderResult);

            this.deleteButton = itemView.findViewById(R.id.buttonDelete);
            this.reRunButton = itemView.findViewById(R.id.buttonReRun);

            this.hideButton = itemView.findViewById(R.id.buttonHide);

            // Opens the details screen for the card's current order and passes the texts shown on
            // the card and the stored ids as extras. It starts through MainActivity.instance, so
            // that field must hold a live activity when the card is tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.instance, OrderDetailsActivity.class);

                    intent.putExtra("ProId", proId);

                    intent.putExtra("tvOrderNo", orderNoView.getText().toString());
                    intent.putExtra("tvOrderDate", orderDateView.getText().toString());
                    intent.putExtra("tvPhoneNumber", phoneView.getText().toString());
                    intent.putExtra("tvProductName", productNameView.getText().toString());
                    intent.putExtra("tvOrderStatus", orderStatusView.getText().toString());
                    intent.putExtra("tvOrderStatusId", statusId);
                    intent.putExtra("tvProductPrice", productPriceView.getText().toString());
                    intent.putExtra("tvSolfah", solfahView.getText().toString());
                    intent.putExtra("tvOrderResult", orderResultView.getText().toString());

                    intent.putExtra("vOtherDetails", otherDetails);

                    intent.putExtra("vIsOld", isOld);

                    MainActivity.instance.startActivity(intent);
                }
            });

            // Asks for confirmation first, with MainActivity.instance as the dialog's context.
            // Nothing is sent unless the positive button is pressed; the negative button only
            // closes the dialog.
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(MainActivity.instance)
                            .setTitle("تأكيد حذف الطلب")
                            .setMessage("هل انت متاكد انك تريد الغاء هذا الطلب ؟")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // prepareCommand runs first; after it, the command code and
                                    // the order's proId are written on the shared helper and then
                                    // handed to runCommand as well.
                                    MainActivity.prepareCommand();

                                    // The command code this button sends, with the order's proId
                                    // as the description.
                                    AppConfig.primaryHelper.commandCode = "CMD0000000037";
                                    AppConfig.primaryHelper.commandDescription = proId;

                                    // A false result from runCommand shows a message through
                                    // MainActivity.showMessage; a true result ends the handler
                                    // with no further step here.
                                    if (!AppConfig.primaryHelper.runCommand(deleteButton, AppConfig.primaryHelper.commandCode , AppConfig.primaryHelper.commandDescription))
                                    {
                                        MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

                                        return;
                                    }
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            });

            // Same confirm-then-send flow as delete, with its own command code. Bind shows this
            // button only for new orders in statuses 3, 4 and 5.
            this.hideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(MainActivity.instance)
                            .setTitle("تأكيد اخفاء الطلب")
                            .setMessage("هل انت متاكد انك تريد اخفاء هذا الطلب من القائمة الرئيسية ؟")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MainActivity.prepareCommand();

                                    AppConfig.primaryHelper.commandCode = "CMD0000000007";
                                    AppConfig.primaryHelper.commandDescription = proId;

                                    if (!AppConfig.primaryHelper.runCommand(hideButton, AppConfig.primaryHelper.commandCode , AppConfig.primaryHelper.commandDescription))
                                    {
                                        MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

                                        return;
                                    }
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            });

            // Same flow again for re-running the order. Bind shows this button only for a new
            // order in status 2 whose result contains TRY_AGAIN.
            this.reRunButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(MainActivity.instance)
                            .setTitle("تأكيد اعادة الطلب")
                            .setMessage("هل انت متاكد انك تريد اعادة تنفيذ هذا الطلب ؟")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    MainActivity.prepareCommand();

                                    AppConfig.primaryHelper.commandCode = "CMD0000000027";
                                    AppConfig.primaryHelper.commandDescription = proId;

                                    if (!AppConfig.primaryHelper.runCommand(reRunButton, AppConfig.primaryHelper.commandCode , AppConfig.primaryHelper.commandDescription))
                                    {
                                        MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

                                        return;
                                    }
                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            });
        }
    }
}
