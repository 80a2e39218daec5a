/*
 * Shows the order report as a list, one row for each OrdersReportActivity.OrderRow, copying its
 * order number, type, date, subscriber number and price into five text views. The holder looks up
 * the views once, when it is created, and onBindViewHolder only sets their text, so a row keeps no
 * state of its own between binds.
 */
package com.pelterel.hashemmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class OrderReportAdapter extends RecyclerView.Adapter<OrderReportAdapter.OrderReportViewHolder> {

    /**
     * Kept as passed, not copied; getItemCount reads its size on every call, so it must not be
     * null and changes show only after a notify call.
     */
    private List<OrdersReportActivity.OrderRow> orders;
    Context context;

    public OrderReportAdapter(Context context, List<OrdersReportActivity.OrderRow> items){
        orders = items;
        this.context = context;
    }

    public static class OrderReportViewHolder extends RecyclerView.ViewHolder {

        public TextView orderCodeView;
        public TextView typeView;
        public TextView dateView;
        public TextView numberView;
        public TextView priceView;

        /**
         * The view lookups run once per holder, not once per bind, which is what makes recycling
         * cheap.
         */
        public OrderReportViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            orderCodeView = (TextView) itemLayoutView.findViewById(R.id.textViewOrderCode);
            typeView = (TextView) itemLayoutView.findViewById(R.id.textViewPN);
            dateView = (TextView) itemLayoutView.findViewById(R.id.textViewDate);
            numberView = (TextView) itemLayoutView.findViewById(R.id.textViewNum);
            priceView = (TextView) itemLayoutView.findViewById(R.id.textViewPrice);

        }


    }
    @Override
    public OrderReportAdapter.OrderReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row comes from order_report_one_row, inflated without a parent.
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.order_report_one_row, null);
        OrderReportAdapter.OrderReportViewHolder orderViewHolder = new OrderReportAdapter.OrderReportViewHolder(itemLayoutView);
        return orderViewHolder;
    }
    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(OrderReportAdapter.OrderReportViewHolder holder, int position) {
        // Every bind replaces the text of all five views, so a recycled row never keeps values
        // from a previous order.
        OrdersReportActivity.OrderRow order = orders.get(position);
        holder.orderCodeView.setText(order.getOrderNumber());
        holder.typeView.setText(order.getType());
        holder.dateView.setText(order.getDate());
        holder.numberView.setText(order.getSubscriberNumber());
        holder.priceView.setText(order.getPrice());
    }
}
