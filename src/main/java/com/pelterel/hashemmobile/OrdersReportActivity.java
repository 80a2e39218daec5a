/*
 * Shows a list of orders held in the shared AppConfig.rowTableQuad table and can export that table
 * to an .xls file. populateOrders fills the table from comma-separated lines, using growTable to
 * add one row at a time. loadOrders turns the table into OrderRow objects for the RecyclerView and
 * writes the row count and price total into the layout. It reaches those views through the static
 * activity field, so onCreate must set that field after setContentView and before calling it.
 * exportToXls writes the table with Apache POI to external storage and then posts a notification
 * that opens the file.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class OrdersReportActivity extends AppCompatActivity {

    /**
     * Most recently created instance, set in onCreate; the static loadOrders has no instance of
     * its own and uses it to find views and show toasts.
     */
    public static Activity activity;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    Context context;

    /**
     * Holds one order for the list as five strings, set once in the constructor and only read
     * afterwards.
     */
    public static class OrderRow {
        private String orderNumber;
        private String type;
        private String date;
        private String subscriberNumber;
        private String price;

        /**
         * Arguments come as number, type, date, subscriber, price, which is not the table's column
         * order; loadOrders does the mapping.
         */
        public OrderRow(String ordernumber, String ortype, String ordate, String subscribernumber, String orprice)
        {
            orderNumber = ordernumber;
            type = ortype;
            date = ordate;
            subscriberNumber = subscribernumber;
            price = orprice;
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
    }

    /**
     * Builds one OrderRow per table row and keeps a running total of column 3 parsed as a double;
     * for prices "10.5" and "4" the total text becomes 14.5. The count comes from the table length
     * before the loop, and with no rows the total text is never written.
     */
    public static  List<OrderRow> loadOrders(String mycommand){
        List<OrderRow> al=new ArrayList<>();
        double totalSubsPrice=Double.parseDouble("0");
        TextView text = (TextView) activity.findViewById(R.id.textViewOrderCount);
        TextView priceText = (TextView) activity.findViewById(R.id.textViewPriceTotal);
        text.setText(String.valueOf(AppConfig.rowTableQuad.length));

        try
        {
            for(int i=0;i<AppConfig.rowTableQuad.length;i++)
            {
                // Table columns 0, 2, 1, 4 and 3 feed number, type, date, subscriber and price.
                OrderRow ordrow= new OrderRow(AppConfig.rowTableQuad[i][0].toString(), AppConfig.rowTableQuad[i][2].toString(), AppConfig.rowTableQuad[i][1].toString(), AppConfig.rowTableQuad[i][4].toString(),
                        AppConfig.rowTableQuad[i][3].toString());
                al.add(ordrow);
                // set total price after loading subscriber into list.
                totalSubsPrice=totalSubsPrice + Double.parseDouble(AppConfig.rowTableQuad[i][3].toString());
                priceText.setText(String.valueOf(totalSubsPrice));
            }

        }  catch (Exception ex) {
            // A null cell or a price that is not a number ends the loop here; the toast shows the
            // message, and the rows already added are still returned, with the total of those rows
            // left on screen.
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        return al;
    }


    /**
     * Replaces the table with one row per input line and records the count in rowCursorQuad, which
     * exportToXls reads. Field 0 of each line is skipped and fields 1 to 5 go to columns 0 to 4. A
     * line must split into at least six parts or indexing throws; String.split drops trailing
     * empty strings, so empty last fields shorten it.
     */
    public static void populateOrders(String[] result) {
        // Starts from zero rows; its single column is never used, because growTable builds
        // five-column rows.
        AppConfig.rowTableQuad = new String[0][1];
        int newRowIndex = 0;
        for (int j = 0; j < result.length; j++) {
            AppConfig.rowTableQuad = OrdersReportActivity.growTable(AppConfig.rowTableQuad, 1);
            String[] splittedString = result[j].toString().split("\\,");

            AppConfig.rowTableQuad[newRowIndex][0] =  splittedString[1].toString(); //call_order_id
            AppConfig.rowTableQuad[newRowIndex][1] =  splittedString[2].toString(); //create_date
            AppConfig.rowTableQuad[newRowIndex][2] =  splittedString[3].toString(); //order_type
            AppConfig.rowTableQuad[newRowIndex][3] =  splittedString[4].toString(); //total_price
            AppConfig.rowTableQuad[newRowIndex][4] =  splittedString[5].toString(); //subscriber_mobile_no
            newRowIndex++;
        }

        AppConfig.rowCursorQuad = newRowIndex;
    }

    /**
     * Returns a copy of val with one more row, every row five columns wide and the new last row
     * all null. For a 0-row table the result is 1x5, then 2x5 on the next call, so the caller
     * writes at newRowIndex right after growing.
     */
    public static String[][] growTable(String[][] val, int rowsToAdd) {
        int i;
        String[][] newVal = new String[val.length + 1][5]; //ROW,COLUMN
        for (i = 0; i < val.length; i++) {
            newVal[i][0] = val[i][0];
            newVal[i][1] = val[i][1];
            newVal[i][2] = val[i][2];
            newVal[i][3] = val[i][3];
            newVal[i][4] = val[i][4];
        }
        return newVal;
    }


    // will show Notification with the ability to open the file
    public void showExportNotification(Uri filePathUri)
    {
        IdCounter idCounter = new IdCounter();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tapping the notification sends a view intent for the file with the Excel MIME type, so
        // the system offers an app registered for that type.
        intent.setDataAndType(filePathUri, "application/vnd.ms-excel");

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        this.getResources();
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this);
        // The content text is the file path; auto-cancel removes the notification once it is
        // tapped.
        builder.setContentTitle("تم تصدير الملف بنجاح").setSmallIcon(R.mipmap.applogo).setSubText(AppConfig.appNameArabic).setContentText(filePathUri.getPath()).setContentIntent(pendingIntent).setAutoCancel(true);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id comes from IdCounter and intValue narrows it to the int that notify takes.
        notificationManager.notify(idCounter.getUniqueId().intValue(), notification);
    }

    // function to export the orders file
    public void exportToXls() {
        // rowCursorQuad is set only by populateOrders; with zero orders no file is made and the
        // else branch shows a toast instead.
        if (AppConfig.rowCursorQuad > 0) {
            try
            {
                // get unique id
                IdCounter idCounter = new IdCounter();


                // Find the SD Card path
                File sdCard = Environment.getExternalStorageDirectory();
                // Create a new folder in SD Card

                File xlsFile = null;
                // If external storage cannot be written, xlsFile stays null; opening the stream
                // below then throws, and the generic catch there shows the message and returns.
                if (sdCard.canWrite()) {
                    File dir = new File(sdCard.getAbsolutePath() + "/" + AppConfig.appNameArabic);
                    dir.mkdirs();
                    // The name is OrdersData_ followed by the IdCounter value, in a folder named
                    // after AppConfig.appNameArabic.
                    xlsFile = new File(dir, "OrdersData_" + idCounter.getUniqueId().toString() + ".xls");
                }

                // HSSFWorkbook writes the binary .xls format, matching the file extension and the
                // MIME type in the notification.
                Workbook workbook = new HSSFWorkbook();
                // column cell style
                CellStyle style1 = workbook.createCellStyle();
                style1.setFillForegroundColor((short) 50);
                style1.setFillPattern(CellStyle.SOLID_FOREGROUND);
                // data  cell style
                CellStyle style2 = workbook.createCellStyle();
                style2.setFillForegroundColor((short) 9);
                style2.setFillPattern(CellStyle.SOLID_FOREGROUND);


                Sheet ResultsSheet = workbook.createSheet("Orders");


                FileOutputStream outputStream = null;

                int row_index = 0;
                //---row for column name

                Row mysheetrow = ResultsSheet.createRow(row_index);
                Cell mysheetcolumn = mysheetrow.createCell(0);
                mysheetcolumn.setCellValue("رقم الطلب");
                mysheetcolumn.setCellStyle(style1);

                mysheetcolumn = mysheetrow.createCell(1);
                mysheetcolumn.setCellValue("تاريخ الطلب");
                mysheetcolumn.setCellStyle(style1);

                mysheetcolumn = mysheetrow.createCell(2);
                mysheetcolumn.setCellValue("نوع الطلب");
                mysheetcolumn.setCellStyle(style1);

                mysheetcolumn = mysheetrow.createCell(3);
                mysheetcolumn.setCellValue("رقم المشترك");
                mysheetcolumn.setCellStyle(style1);

                mysheetcolumn = mysheetrow.createCell(4);
                mysheetcolumn.setCellValue("إجمالي السعر");
                mysheetcolumn.setCellStyle(style1);


                // Runs to rowCursorQuad, not the table length, so it relies on populateOrders
                // having kept the two equal.
                for(int i=0;i<AppConfig.rowCursorQuad;i++)
                {
                    //---write data in log sheet
                    row_index = i + 1; // this because first row is for column name
                    mysheetrow = ResultsSheet.createRow(row_index);

                    mysheetcolumn = mysheetrow.createCell(0);
                    mysheetcolumn.setCellValue(AppConfig.rowTableQuad[i][0]);
                    mysheetcolumn.setCellStyle(style2);

                    mysheetcolumn = mysheetrow.createCell(1);
                    mysheetcolumn.setCellValue(AppConfig.rowTableQuad[i][1]);
                    mysheetcolumn.setCellStyle(style2);

                    mysheetcolumn = mysheetrow.createCell(2);
                    mysheetcolumn.setCellValue(AppConfig.rowTableQuad[i][2]);
                    mysheetcolumn.setCellStyle(style2);

                    mysheetcolumn = mysheetrow.createCell(3);
                    // Sheet column 3 takes table column 4 and sheet column 4 takes table column 3,
                    // so the data lines up with the header row; every value is written as a text
                    // cell.
                    mysheetcolumn.setCellValue(AppConfig.rowTableQuad[i][4]);
                    mysheetcolumn.setCellStyle(style2);

                    mysheetcolumn = mysheetrow.createCell(4);
                    mysheetcolumn.setCellValue(AppConfig.rowTableQuad[i][3]);
                    mysheetcolumn.setCellStyle(style2);



                } // end for loop inflating data
                
                // Set width for column
                ResultsSheet.setColumnWidth(0, 4500);
                // POI widths are in 1/256 of a character, so 4500 gives each of the five columns
                // about 17.6 characters.
                ResultsSheet.setColumnWidth(1, 4500);
                ResultsSheet.setColumnWidth(2, 4500);
                ResultsSheet.setColumnWidth(3, 4500);
                ResultsSheet.setColumnWidth(4, 4500);

                try {
                    //---create excel file---
                    outputStream = new FileOutputStream(xlsFile);
                    workbook.write(outputStream);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    Toast.makeText(getApplicationContext(), ioe.getMessage(), Toast.LENGTH_LONG).show();
                    return; // no file, so no success message
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    return; // no file, so no success message
                } finally {
                    try {
                        // When the stream constructor failed, outputStream is still null; the
                        // resulting exception is swallowed here like any other close failure.
                        outputStream.close();
                    } catch (Exception ex) {
                        //
                    }
                }

                //---display file saved message
                Uri filePathUri = Uri.fromFile(xlsFile);
                // Reached only after a successful write: the toast shows the folder and file name,
                // then the notification offers to open the file.
                Toast.makeText(getApplicationContext(), "تم تصدير الملف الى : \n " + sdCard.getAbsolutePath() + "/" + AppConfig.appNameArabic + "/OrdersData_" + idCounter.getUniqueId().toString() + ".xls", Toast.LENGTH_LONG).show();
                this.showExportNotification(filePathUri);

            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(this, "يرجى عرض الطلبات اولاُ", Toast.LENGTH_LONG).show();
        }
    } // end method



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_report);
        // Must be set before loadOrders below, which looks up views through it.
        activity = this;
        context = getApplicationContext();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewOrderReports);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderReportAdapter(context,loadOrders("all"));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.orders_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The export menu item runs exportToXls and consumes the event; other items go to the
        // superclass.
        if (id == R.id.action_export_xls) {
            exportToXls();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
} // end class
