package com.pelterel.hashemmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public static Activity instance;
    public static Activity mainActivity;

    public static SwipeRefreshLayout swipeRefreshLayout;
    public static Button submitOrderButton;
    public static Button refreshOrdersButton;

    private static RecyclerView ordersView;
    private static TextView messageView;
    private static TextView lastAmountView, openAmountView, cashAmountView, orderAmountView;

    private static List<Order> orders = new ArrayList<Order>();

    // The startup load already brings the balance, so the first onResume sends nothing
    private boolean firstResume = true;

    //Order class
    public static class Order {
        private String proId, orderNo, orderDate, productName, price, phone, status, statusId, result, otherDetails, solfah;
        private String isOld = "0";
        private String imagePath = "";
        private int imageResId = R.mipmap.ic_order_wait;

        public Order(String proId, String orderNo, String orderDate, String productName, String price, String phone,
                     String status, String statusId, String result, String otherDetails, String solfah) {
            this.proId = proId;
            this.orderNo = orderNo;
            this.orderDate = orderDate;
            this.productName = productName;
            this.price = price;
            this.phone = phone;
            this.status = status;
            this.statusId = statusId;
            this.result = result;
            this.otherDetails = otherDetails;
            this.solfah = solfah;
        }

        public String getProId() {
            return proId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusId() {
            return statusId;
        }

        public String getResult() {
            return result;
        }

        public String getOtherDetails() {
            return otherDetails;
        }

        public String getSolfah() {
            return solfah;
        }

        public String getIsOld() {
            return isOld;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getImageResId() {
            return imageResId;
        }
    }

    public static void showMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public static void showProgress() {
        showMessage("جاري تحميل البيانات ,,,");
    }

    public static void prepareCommand() {
        showProgress();
    }

    public static void clearOrders() {
        orders = new ArrayList<Order>();
    }

    // Order record: proId,orderNo,orderDate,productName,price,phone,status,statusId,result,progNo,otherDetails,suspendDate,endDate,sentFrom,solfah
    public static void populateOrders(String[] orderRows) {
        orders = new ArrayList<Order>();
        for (int i = 0; i < orderRows.length; i++) {
            String[] fields = orderRows[i].split("\\,", -1);
            orders.add(new Order(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5],
                    fields[6], fields[7], fields[8], fields[10], fields[14]));
        }
        showMessage("");
    }

    public static void refreshOrdersView() {
        ordersView.setAdapter(new OrderListAdapter(orders, instance));
    }

    public static void setAccountInfo(String lastAmount,
                                      String openAmt,
                                      String cashAmt,
                                      String orderAmt,
                                      String closeAmt,
                                      String custName) {
        ApiHelper.lastAmount = lastAmount;
        ApiHelper.openAmount = openAmt;
        ApiHelper.cashAmount = cashAmt;
        ApiHelper.orderAmount = orderAmt;

        lastAmountView.setText(lastAmount);
        openAmountView.setText(openAmt);
        cashAmountView.setText(cashAmt);
        orderAmountView.setText(orderAmt);
    }

    public static void updateAccountViews(String lastAmount,
                                          String openAmt,
                                          String cashAmt,
                                          String orderAmt,
                                          String closeAmt,
                                          String custName) {
        setAccountInfo(lastAmount, openAmt, cashAmt, orderAmt, closeAmt, custName);
    }

    // Product record: 30 ','-fields (AppConfig.rowTableLarge)
    public static void populateProducts(String[] productRows) {
        AppConfig.rowTableLarge = new String[productRows.length][];
        for (int i = 0; i < productRows.length; i++) {
            AppConfig.rowTableLarge[i] = productRows[i].split("\\,", -1);
        }
        AppConfig.rowCursorLarge = productRows.length;
    }

    // Category record: id,name (AppConfig.rowTableSingle)
    public static void populateExtraProducts(String[] categoryRows) {
        AppConfig.rowTableSingle = new String[categoryRows.length][];
        for (int i = 0; i < categoryRows.length; i++) {
            AppConfig.rowTableSingle[i] = categoryRows[i].split("\\,", -1);
        }
        AppConfig.rowCursorSingle = categoryRows.length;
    }

    // Company record: 13 ','-fields (AppConfig.rowTableTwelve, row 0 is shown)
    public static void populateCompanies(String[] companyRows) {
        AppConfig.rowTableTwelve = new String[companyRows.length][];
        for (int i = 0; i < companyRows.length; i++) {
            AppConfig.rowTableTwelve[i] = companyRows[i].split("\\,", -1);
        }
    }

    // Notification record: id,type,title,details,date,seen; unseen ones become system notifications
    public static void populateNotifications(String[] notificationRows) {
        IdCounter counter = new IdCounter();
        for (int i = 0; i < notificationRows.length; i++) {
            String[] fields = notificationRows[i].split("\\,");
            if (Integer.parseInt(fields[5]) < 1) {
                NotificationsActivity.showNotification(instance, fields[2], fields[3], fields[4], counter.getBaseId() + i);
            }
        }
    }

    private void loadOrders() {
        showProgress();
        ApiHelper.commandCode = "CMD0000000035";
        ApiHelper.commandDescription = "get Orders ";
        if (!ApiHelper.runCommand(MainActivity.refreshOrdersButton, ApiHelper.commandCode, ApiHelper.commandDescription)) {
            MainActivity.showMessage("لا يوجد اتصال  يرجى المحاولة مرة اخرى");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        mainActivity = this;

        lastAmountView = (TextView) findViewById(R.id.textViewMainLastAmount);
        openAmountView = (TextView) findViewById(R.id.textViewMainOpenAmount);
        cashAmountView = (TextView) findViewById(R.id.textViewMainCashAmount);
        orderAmountView = (TextView) findViewById(R.id.textViewMainOrderAmount);
        messageView = (TextView) findViewById(R.id.textViewMainMessage);

        ordersView = (RecyclerView) findViewById(R.id.recyclerViewOrders);
        ordersView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshOrders);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApiHelper.commandCode = "CMD0000000017";
                ApiHelper.commandDescription = "refresh orders";
                if (!ApiHelper.runCommand(swipeRefreshLayout, ApiHelper.commandCode, ApiHelper.commandDescription)) {
                    swipeRefreshLayout.setRefreshing(false);
                    showMessage("لا يوجد اتصال  يرجى المحاولة مرة اخرى");
                }
            }
        });

        refreshOrdersButton = (Button) findViewById(R.id.buttonRefreshOrders);
        refreshOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOrders();
            }
        });

        submitOrderButton = (Button) findViewById(R.id.buttonSubmitOrder);
        submitOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AddOrderByCardView.class));
            }
        });

        AppConfig.tertiaryHelper.checkForUpdate();

        loadOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
            return;
        }

        // Back in front: refresh the balance and the notifications silently
        ApiHelper.commandCode = "CMD0000000022";
        ApiHelper.commandDescription = "get notifications";
        ApiHelper.runCommand(swipeRefreshLayout, ApiHelper.commandCode, ApiHelper.commandDescription);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_your_account:
                startActivity(new Intent(this, YourAccountActivity.class));
                return true;
            case R.id.action_account_details:
                startActivity(new Intent(this, AccountDetailsActivity.class));
                return true;
            case R.id.action_old_orders:
                startActivity(new Intent(this, OldOrdersParametersActivity.class));
                return true;
            case R.id.action_notifications:
                startActivity(new Intent(this, NotificationsActivity.class));
                return true;
            case R.id.action_transfer_amount:
                startActivity(new Intent(this, TransferAmountActivity.class));
                return true;
            case R.id.action_reset_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                return true;
            case R.id.action_finger_activated:
                startActivity(new Intent(this, FingerActivatedActivity.class));
                return true;
            case R.id.action_new_order:
                startActivityForResult(new Intent(this, NewOrderActivity.class), 0);
                return true;
            case R.id.action_about_company:
                startActivity(new Intent(this, AboutCompanyActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
