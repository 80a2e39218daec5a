/*
 * Shows the SIM order report as a list, one row for each OrdersReportSimsActivity.SimOrderRow. It
 * follows the same pattern as the plain order report and adds the SIM number and the order
 * details, seven text views in all. The holder looks up the views once, when it is created, and
 * onBindViewHolder only copies getter results into them, so the adapter keeps no state beyond the
 * list it was given.
 */
package com.pelterel.hashemmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class OrderReportSimsAdapter extends RecyclerView.Adapter<OrderReportSimsAdapter.OrderReportSimsViewHolder> {

    /**
     * Kept as passed, not copied; getItemCount reads its size on every call, so it must not be
     * null.
     */
    private List<OrdersReportSimsActivity.SimOrderRow> orders;
    Context context;

    public OrderReportSimsAdapter(Context context, List<OrdersReportSimsActivity.SimOrderRow> items){
        orders = items;
        this.context = context;
    }

    public static class OrderReportSimsViewHolder extends RecyclerView.ViewHolder {

        public TextView orderCodeView;
        public TextView typeView;
        public TextView dateView;
        public TextView numberView;
        public TextView priceView;
        public TextView simView;
        public TextView resultView;

        /**
         * The first five view ids match those used by the plain order report row. textViewSim and
         * textViewOrderResult must also exist in order_report_one_row_sim, or binding fails on a
         * null view.
         */
        public OrderReportSimsViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            orderCodeView = (TextView) itemLayoutView.findViewById(R.id.textViewOrderCode);
            typeView = (TextView) itemLayoutView.findViewById(R.id.textViewPN);
            dateView = (TextView) itemLayoutView.findViewById(R.id.textViewDate);
            numberView = (TextView) itemLayoutView.findViewById(R.id.textViewNum);
            priceView = (TextView) itemLayoutView.findViewById(R.id.textViewPrice);
            simView = (TextView) itemLayoutView.findViewById(R.id.textViewSim);
            resultView = (TextView) itemLayoutView.findViewById(R.id.textViewOrderResult);
        }


    }
    @Override
    public OrderReportSimsAdapter.OrderReportSimsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the SIM layout without a parent.
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.order_report_one_row_sim, null);
        OrderReportSimsAdapter.OrderReportSimsViewHolder orderViewHolder = new OrderReportSimsAdapter.OrderReportSimsViewHolder(itemLayoutView);
        return orderViewHolder;
    }
    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(OrderReportSimsAdapter.OrderReportSimsViewHolder holder, int position) {
        // All seven views are set on every bind, so a recycled row never shows an earlier order's
        // SIM number or details.
        OrdersReportSimsActivity.SimOrderRow order = orders.get(position);
        holder.orderCodeView.setText(order.getOrderNumber());
        holder.typeView.setText(order.getType());
        holder.dateView.setText(order.getDate());
        holder.numberView.setText(order.getSubscriberNumber());
        holder.priceView.setText(order.getPrice());
        holder.simView.setText(order.getSimNumber());
        // The details value goes into the view with id textViewOrderResult.
        holder.resultView.setText(order.getDetails());
    }
}
