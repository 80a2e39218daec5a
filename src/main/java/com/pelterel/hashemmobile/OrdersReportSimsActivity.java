/*
 * Shows SIM orders from the shared AppConfig.rowTableSix table in a RecyclerView and writes the
 * order count and price total into the layout. populateOrders fills that table from
 * comma-separated lines using growTable. loadSims turns the table into SimOrderRow objects and
 * reaches the views through the static activity field, which onCreate sets after setContentView
 * and before loading.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrdersReportSimsActivity extends AppCompatActivity
{
    /**
     * Latest created instance, used by the static loadSims to find views and show toasts.
     */
    public static Activity activity;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    Context context;

    /**
     * Same fields as an order row plus a SIM number and a details string, which loadSims fills
     * from column 6.
     */
    public static class SimOrderRow
    {
        private String orderNumber;
        private String type;
        private String date;
        private String subscriberNumber;
        private String price;
        private String simNumber;
        private String details;

        public SimOrderRow(String ordernumber, String ortype, String ordate, String subscribernumber, String orprice, String sim, String dets)
        {
            orderNumber = ordernumber;
            type = ortype;
            date = ordate;
            subscriberNumber = subscribernumber;
            price = orprice;
            simNumber = sim;
            details = dets;
        }

        public String getOrderNumber() {
            return orderNumber;
        }
        public String getSubscriberNumber() {
            return subscriberNumber;
        }
        public String getType() {
            return type;
        }
        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }
        public String getSimNumber() {
            return simNumber;
        }
        public String getDetails() {
            return details;
        }
    }


    /**
     * Sets the count from the table length and adds column 3 of each row to a running total shown
     * after every row. On any failure it shows a toast and returns the rows built so far. Columns
     * 5 and 6 become the SIM number and the details.
     */
    public static  List<SimOrderRow> loadSims(String mycommand){
        List<SimOrderRow> al=new ArrayList<>();
        double totalSubsPrice=Double.parseDouble("0");
        TextView text = (TextView) activity.findViewById(R.id.textViewOrderCount);
        TextView priceText = (TextView) activity.findViewById(R.id.textViewPriceTotal);
        text.setText(String.valueOf(AppConfig.rowTableSix.length));

        try
        {
            for(int i=0;i<AppConfig.rowTableSix.length;i++)
            {
                // Table columns 0, 2, 1, 4, 3, 5 and 6 map to the constructor's parameters in
                // order.
                SimOrderRow ordrow= new SimOrderRow(AppConfig.rowTableSix[i][0].toString(), AppConfig.rowTableSix[i][2].toString(), AppConfig.rowTableSix[i][1].toString(), AppConfig.rowTableSix[i][4].toString(),
                        AppConfig.rowTableSix[i][3].toString(), AppConfig.rowTableSix[i][5].toString(), AppConfig.rowTableSix[i][6].toString());
                al.add(ordrow);
                totalSubsPrice=totalSubsPrice + Double.parseDouble(AppConfig.rowTableSix[i][3].toString());
                priceText.setText(String.valueOf(totalSubsPrice));
            }
        }  catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        return al;
    }


    /**
     * Each line needs at least sixteen comma-separated parts, since field 15 holds the SIM number.
     * Fields 1 to 5 fill columns 0 to 4 and field 6 fills column 6. The row count goes to
     * AppConfig.limitValue.
     */
    public static void populateOrders(String[] result) {
        // Starts with zero rows; growTable makes each new row seven columns wide.
        AppConfig.rowTableSix = new String[0][6];
        int newRowIndex = 0;
        for (int j = 0; j < result.length; j++) {
            AppConfig.rowTableSix = growTable(AppConfig.rowTableSix, 1);
            String[] splittedString = result[j].toString().split("\\,");

            AppConfig.rowTableSix[newRowIndex][0] =  splittedString[1].toString(); //call_order_id
            AppConfig.rowTableSix[newRowIndex][1] =  splittedString[2].toString(); //create_date
            AppConfig.rowTableSix[newRowIndex][2] =  splittedString[3].toString(); //order_type
            AppConfig.rowTableSix[newRowIndex][3] =  splittedString[4].toString(); //total_price
            AppConfig.rowTableSix[newRowIndex][4] =  splittedString[5].toString(); //subscriber_mobile_no
            AppConfig.rowTableSix[newRowIndex][5] =  splittedString[15].toString(); //sim_no
            AppConfig.rowTableSix[newRowIndex][6] =  splittedString[6].toString(); //order_status_desc
            newRowIndex++;
        }

        AppConfig.limitValue = newRowIndex;
    }

    public static String[][] growTable(String[][] val, int rowsToAdd) {
        int i;
        // Adds one null row of seven columns and copies all seven cells of every existing row.
        String[][] newVal = new String[val.length + 1][7]; //ROW,COLUMN
        for (i = 0; i < val.length; i++) {
            newVal[i][0] = val[i][0];
            newVal[i][1] = val[i][1];
            newVal[i][2] = val[i][2];
            newVal[i][3] = val[i][3];
            newVal[i][4] = val[i][4];
            newVal[i][5] = val[i][5];
            newVal[i][6] = val[i][6];
        }
        return newVal;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_report_sims);

        // Set before loadSims, which finds the count and total views through it.
        activity = this;
        context = getApplicationContext();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewOrderReports);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderReportSimsAdapter(context,loadSims("all"));
        recyclerView.setAdapter(adapter);
    }
}
