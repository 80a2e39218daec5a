/*
 * Lets the user pick a date range, request an account statement in one of four command variants,
 * show the returned comma-separated records in a table, and export them to an .xls workbook. Each
 * fetch method slices the two date fields into dd/MM/yyyy text, builds a date-range filter, and
 * hands it with a command code to AppConfig.primaryHelper. The static methods populateDetails,
 * showMessage and showLoadingMessage rebuild detailsTable and refill or reset the shared static
 * rows and rowCount. exportToExcel later reads those two fields. onCreate must run before any
 * static drawing method, because it sets currentActivity and detailsTable, which they all use.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * The table, the row store and the activity reference are all static, so the drawing target is
 * whichever instance ran onCreate last.
 */
public class AccountDetailsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and used as the Context for every TableRow and TextView built by the
     * static methods.
     */
    public static Activity currentActivity;
    /**
     * Assigned in onCreate; its click only opens a confirmation Snackbar, and the export runs from
     * that Snackbar's action.
     */
    public static FloatingActionButton exportFab;

    /**
     * Both fields hold text in dd-MM-yyyy form, written by onCreate and the date picker callbacks.
     * The fetch methods read fixed character positions from them, so a hand-typed value in another
     * shape ends in their catch blocks.
     */
    private EditText fromDateField,toDateField;
    private Button fromDateButton,toDateButton;
    private DatePickerDialog fromDatePicker,toDatePicker;
    /**
     * Pattern dd-MM-yyyy with Locale.US. This keeps digits and separators in the fixed
     * ten-character shape that the fetch methods slice by position.
     */
    private SimpleDateFormat dateFormat;
    /**
     * The position of the checked child, not its id, picks the report variant in showListener and
     * showArrListener.
     */
    private RadioGroup typeRadioGroup;
    /**
     * showButton's listener calls the fetch methods that use runCommand; showArrButton's listener
     * calls the ones that use runRawCommand.
     */
    private Button showButton;
    private Button showArrButton;
    /**
     * Null until onCreate runs. Every static drawing method starts with
     * detailsTable.removeAllViews(), so calling one earlier throws NullPointerException.
     */
    static TableLayout detailsTable;


    /**
     * One entry per displayed record, with 11 strings kept in the record's own field order, not
     * the on-screen column order. An empty array means nothing can be exported.
     */
    public static String[][] rows = new String[0][11];
    /**
     * After populateDetails this equals rows.length, and every reset sets both fields back to zero
     * together; exportToExcel loops up to this count.
     */
    public static int rowCount=0;


    /**
     * Attached as the Snackbar action, so the export only starts after the user taps that action.
     */
    private View.OnClickListener exportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onExportClick(v);
        }
    };
    /**
     * The clicked view is not used; the export works from the static rows alone.
     */
    private void onExportClick(View v) {
        exportToExcel();

    }
/**
 * Replaces the whole table with a single centred text row. It also empties rows and rowCount, so a
 * report shown earlier can no longer be exported after an error or a no-connection message.
 */
public static void showMessage(String message){
    detailsTable.removeAllViews();
    TableRow tableRow = new TableRow(currentActivity);
    tableRow.setMinimumHeight(30);
    tableRow.setBackgroundColor(Color.parseColor("#66000000"));
    TextView textView = new TextView(currentActivity);
    textView.setText(message);
    textView.setPadding(40, 0, 10, 40);
    textView.setTextColor(Color.WHITE);
    textView.setBackgroundColor(Color.parseColor("#66000000"));
    textView.setGravity(Gravity.CENTER);
    tableRow.addView(textView);
    detailsTable.addView(tableRow);
    rows = new String[0][11];
    rowCount=0;
}
    /**
     * Draws a header row of 11 labels, then one row per record, and rebuilds rows to match. There
     * is no try block here, so a record with too few fields throws out of this method after the
     * header and any earlier rows have already been added.
     */
    public static void populateDetails(String[] records){
        detailsTable.removeAllViews();
        TableRow tableRow = new TableRow(currentActivity);
        tableRow.setMinimumHeight(50);
        tableRow.setBackgroundColor(Color.parseColor("#66000000"));
        TextView textView = new TextView(currentActivity);
        // The first seven header labels follow record fields 0 to 6. The eighth, the balance
        // before the operation, shows field 10, and the last three show fields 7, 8 and 9;
        // exportToExcel uses the same order.
        textView.setText("تاريخ القيد");
        textView.setPadding(10, 0, 10, 0);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#66000000"));
        textView.setGravity(Gravity.CENTER);
        tableRow.addView(textView);
        TextView textView6 = new TextView(currentActivity);
        textView6.setText("اسم القيد");
        textView6.setPadding(20, 0, 20, 0);
        textView6.setTextColor(Color.WHITE);
        textView6.setGravity(Gravity.CENTER);
        textView6.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textView6);
        TextView textView12 = new TextView(currentActivity);
        textView12.setText("رقم المرجع");
        textView12.setPadding(20, 0, 20, 0);
        textView12.setTextColor(Color.WHITE);
        textView12.setGravity(Gravity.CENTER);
        textView12.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textView12);
        TextView textView5 = new TextView(currentActivity);
        textView5.setText("ملاحظة");
        textView5.setPadding(20, 0, 20, 0);
        textView5.setTextColor(Color.WHITE);
        textView5.setGravity(Gravity.CENTER);
        textView5.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textView5);
        TextView textView7 = new TextView(currentActivity);
        textView7.setText("مدين");
        textView7.setPadding(20, 0, 20, 0);
        textView7.setTextColor(Color.WHITE);
        textView7.setGravity(Gravity.CENTER);
        textView7.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textView7);
        TextView textView8 = new TextView(currentActivity);
        textView8.setText("دائن");
        textView8.setPadding(20, 0, 20, 0);
        textView8.setTextColor(Color.WHITE);
        textView8.setGravity(Gravity.CENTER);
        textView8.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textView8);
        TextView textView9 = new TextView(currentActivity);
        textView9.setText("الرصيد الحالي");
        textView9.setPadding(20, 0, 20, 0);
        textView9.setTextColor(Color.WHITE);
        textView9.setGravity(Gravity.CENTER);
        textView9.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textView9);
        TextView textView92 = new TextView(currentActivity);
        textView92.setText("الرصيد قبل العملية");
        textView92.setPadding(20, 0, 20, 0);
        textView92.setTextColor(Color.WHITE);
        textView92.setGravity(Gravity.CENTER);
        textView92.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textView92);
        TextView textView11 = new TextView(currentActivity);
        textView11.setText("اسم الصنف");
        textView11.setPadding(20, 0, 20, 0);
        textView11.setTextColor(Color.WHITE);
        textView11.setGravity(Gravity.CENTER);
        textView11.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textView11);
        TextView textViewMobile = new TextView(currentActivity);
        textViewMobile.setText("رقم الهاتف");
        textViewMobile.setPadding(20, 0, 20, 0);
        textViewMobile.setTextColor(Color.WHITE);
        textViewMobile.setGravity(Gravity.CENTER);
        textViewMobile.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textViewMobile);
        TextView textViewProdCode = new TextView(currentActivity);
        textViewProdCode.setText("الرقم البرمجي");
        textViewProdCode.setPadding(20, 0, 20, 0);
        textViewProdCode.setTextColor(Color.WHITE);
        textViewProdCode.setGravity(Gravity.CENTER);
        textViewProdCode.setBackgroundColor(Color.parseColor("#66000000"));
        tableRow.addView(textViewProdCode);
        detailsTable.addView(tableRow);
        // The reset comes before the loop so that rows[i] lines up with records[i]. An empty
        // records array leaves only the header and a rowCount of 0, so export is refused.
        rows = new String[0][11];
        rowCount=0;
        for(int i=0;i<records.length;i++) {
            // Each pass returns a new array one row longer, so row i exists before it is filled;
            // after the loop rows.length, rowCount and records.length are equal.
            rows=expandRows(rows,1);
            rowCount++;
         // The escaped comma is a literal comma. String.split drops trailing empty strings, so a
         // record whose last fields are empty yields fewer than 11 parts and the index reads below
         // throw. A comma inside a field shifts every later field one place to the right.
         String [] splitRecord = records[i].toString().split("\\,");
            // All 11 fields are stored in input order, and the column reordering happens only when
            // building cells.
            rows[i][0]=splitRecord[0].toString();
            rows[i][1]=splitRecord[1].toString();
            rows[i][2]=splitRecord[2].toString();
            rows[i][3]=splitRecord[3].toString();
            rows[i][4]=splitRecord[4].toString();
            rows[i][5]=splitRecord[5].toString();
            rows[i][6]=splitRecord[6].toString();
            rows[i][7]=splitRecord[7].toString();
            rows[i][8]=splitRecord[8].toString();
            rows[i][9]=splitRecord[9].toString();
            rows[i][10]=splitRecord[10].toString();
            // Data cells get no gravity setting, unlike the header cells, which are centred.
            TableRow tableRowRecord = new TableRow(currentActivity);
            tableRowRecord.setMinimumHeight(50);
            tableRowRecord.setBackgroundColor(Color.parseColor("#66000000"));
            TextView textViewDate = new TextView(currentActivity);
            textViewDate.setText(splitRecord[0].toString());
            textViewDate.setPadding(10, 0, 10, 0);
            textViewDate.setTextColor(Color.WHITE);
            textViewDate.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewDate);
            TextView textViewAccount = new TextView(currentActivity);
            textViewAccount.setText(splitRecord[1].toString());
            textViewAccount.setPadding(20, 0, 20, 0);
            textViewAccount.setTextColor(Color.WHITE);
            textViewAccount.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewAccount);
            TextView textViewRefferenceNo = new TextView(currentActivity);
            textViewRefferenceNo.setText(splitRecord[2].toString());
            textViewRefferenceNo.setPadding(20, 0, 20, 0);
            textViewRefferenceNo.setTextColor(Color.WHITE);
            textViewRefferenceNo.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewRefferenceNo);
            TextView textViewNotes = new TextView(currentActivity);
            textViewNotes.setText(splitRecord[3].toString());
            textViewNotes.setPadding(20, 0, 20, 0);
            textViewNotes.setTextColor(Color.WHITE);
            textViewNotes.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewNotes);
            TextView textViewDebit = new TextView(currentActivity);
            textViewDebit.setText(splitRecord[4].toString());
            textViewDebit.setPadding(20, 0, 20, 0);
            textViewDebit.setTextColor(Color.WHITE);
            textViewDebit.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewDebit);
            TextView textViewCredit = new TextView(currentActivity);
            textViewCredit.setText(splitRecord[5].toString());
            textViewCredit.setPadding(20, 0, 20, 0);
            textViewCredit.setTextColor(Color.WHITE);
            textViewCredit.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewCredit);
            TextView textViewBalance = new TextView(currentActivity);
            textViewBalance.setText(splitRecord[6].toString());
            textViewBalance.setPadding(20, 0, 20, 0);
            textViewBalance.setTextColor(Color.WHITE);
            textViewBalance.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewBalance);
            TextView textViewBalanceBefore = new TextView(currentActivity);
            // Field 10 goes into the eighth column, under the balance-before header, ahead of
            // fields 7 to 9.
            textViewBalanceBefore.setText(splitRecord[10].toString());
            textViewBalanceBefore.setPadding(20, 0, 20, 0);
            textViewBalanceBefore.setTextColor(Color.WHITE);
            textViewBalanceBefore.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewBalanceBefore);
            TextView textViewClassName = new TextView(currentActivity);
            // Fields 7, 8 and 9 fill the last three columns in that order.
            textViewClassName.setText(splitRecord[7].toString());
            textViewClassName.setPadding(20, 0, 20, 0);
            textViewClassName.setTextColor(Color.WHITE);
            textViewClassName.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewClassName);
            TextView textViewMobileType = new TextView(currentActivity);
            textViewMobileType.setText(splitRecord[8].toString());
            textViewMobileType.setPadding(20, 0, 20, 0);
            textViewMobileType.setTextColor(Color.WHITE);
            textViewMobileType.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewMobileType);
            TextView textViewProductCode = new TextView(currentActivity);
            textViewProductCode.setText(splitRecord[9].toString());
            textViewProductCode.setPadding(20, 0, 20, 0);
            textViewProductCode.setTextColor(Color.WHITE);
            textViewProductCode.setBackgroundColor(Color.parseColor("#66000000"));
            tableRowRecord.addView(textViewProductCode);
            detailsTable.addView(tableRowRecord);
        }

    }
    // Always grows the table by a single row, whatever num is
    public static String[][] expandRows(String[][]rows,int num){
        // The width is fixed at 11 columns and each old row is copied cell by cell, so the new
        // array holds the same String objects in fresh row arrays. Example: a 2-row input returns
        // 3 rows, and the last row is all null until the caller fills it.
        String[][] tmpRows = new String[rows.length+1][11];
        for(int i=0;i<rows.length;i++){
            tmpRows[i][0]=rows[i][0];
            tmpRows[i][1]=rows[i][1];
            tmpRows[i][2]=rows[i][2];
            tmpRows[i][3]=rows[i][3];
            tmpRows[i][4]=rows[i][4];
            tmpRows[i][5]=rows[i][5];
            tmpRows[i][6]=rows[i][6];
            tmpRows[i][7]=rows[i][7];
            tmpRows[i][8]=rows[i][8];
            tmpRows[i][9]=rows[i][9];
            tmpRows[i][10]=rows[i][10];

        }
        // The input array is left as it was, so callers must store the returned array, as
        // populateDetails does.
        return tmpRows;
    }
    /**
     * Opens the from date picker.
     * */
    private void showFromDatePicker(View v) {

        // Any exception from showing the dialog is printed and swallowed, and the screen stays as
        // it was.
        try {

            fromDatePicker.show();
        } catch (Exception e) {
            System.err.println(e);
        }

    }
    /**
     * If the checked button is the child at index 1, the detailed variant runs; any other index
     * runs the net variant. Both go through runRawCommand.
     */
    private View.OnClickListener showArrListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectedId = typeRadioGroup.getCheckedRadioButtonId();
            View radioButton = typeRadioGroup.findViewById(selectedId);
            // The child index is turned into a string and compared with "1"; the numeric index
            // itself is not used.
            String type=Integer.toString(typeRadioGroup.indexOfChild(radioButton));
            if (type.equals("1"))
                fetchDetailsArrReport(v);
            else
                fetchNetArrReport(v);


        }
    };
    /**
     * Net report through runCommand with its own command code; otherwise the same steps as the
     * other three fetch methods.
     */
    private void fetchNetReport(View v){
        try {
            // Characters 0–1, 3–4 and 6–9 of a dd-MM-yyyy field are joined with slashes, so the
            // dashes become slashes and the result reads dd/MM/yyyy. A field shorter than ten
            // characters throws StringIndexOutOfBoundsException, which the catch turns into the
            // invalid-data message.
            String fromDateTmp=fromDateField.getText().toString().substring(0,2)+"/"+fromDateField.getText().toString().substring(3,5);
            fromDateTmp=fromDateTmp+"/"+fromDateField.getText().toString().substring(6,10);
            String toDateTmp=toDateField.getText().toString().substring(0,2)+"/"+toDateField.getText().toString().substring(3,5);
            toDateTmp=toDateTmp+"/"+toDateField.getText().toString().substring(6,10);
            // Runs before the filter is built and before the loading text appears. Anything thrown
            // here skips the request and lands in the catch.
            ApiHelper.checkQueryDates(fromDateTmp, toDateTmp);
            // A SQL fragment starting with AND that keeps rows whose AD.RESTRICTION_DATE,
            // converted with TO_DATE, falls BETWEEN the two dates, both ends included.
            String whereClause = " AND TO_DATE(AD.RESTRICTION_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('"+fromDateTmp+"','dd/MM/RRRR') and " +
                    "TO_DATE('"+toDateTmp+"','dd/MM/RRRR') ";
            // Clears the table and the shared rows before the request, so the previous report
            // cannot be exported while the request is pending.
            showLoadingMessage();
            // The code and filter are stored in the helper's shared fields and then passed back to
            // it as arguments.
            AppConfig.primaryHelper.commandCode="CMD0000000024";

            AppConfig.primaryHelper.commandDescription=whereClause;
            // A false return replaces the loading text with a no-connection message.
            if (!AppConfig.primaryHelper.runCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription))
               showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

        } catch(Exception e) {
            // Every failure in this method, including the date slicing, ends in the same
            // invalid-data message.
            System.err.println(e);
            showMessage(getString(R.string.error_invalid_data));

        }
    }
    /**
     * Net report through runRawCommand with its own command code. The four fetch methods differ
     * only in the command code and in which helper method they call.
     */
    private void fetchNetArrReport(View v){
        try {
            String fromDateTmp=fromDateField.getText().toString().substring(0,2)+"/"+fromDateField.getText().toString().substring(3,5);
            fromDateTmp=fromDateTmp+"/"+fromDateField.getText().toString().substring(6,10);
            String toDateTmp=toDateField.getText().toString().substring(0,2)+"/"+toDateField.getText().toString().substring(3,5);
            toDateTmp=toDateTmp+"/"+toDateField.getText().toString().substring(6,10);
            ApiHelper.checkQueryDates(fromDateTmp, toDateTmp);
            String whereClause = " AND TO_DATE(AD.RESTRICTION_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('"+fromDateTmp+"','dd/MM/RRRR') and " +
                    "TO_DATE('"+toDateTmp+"','dd/MM/RRRR') ";
            showLoadingMessage();
            AppConfig.primaryHelper.commandCode="CMD0000000047";
            AppConfig.primaryHelper.commandDescription=whereClause;
            if (!AppConfig.primaryHelper.runRawCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription))
                showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

        } catch(Exception e) {
            System.err.println(e);
            showMessage(getString(R.string.error_invalid_data));

        }
    }
    /**
     * Detailed report through runCommand with its own command code.
     */
    private void fetchDetailsReport(View v){
        try {
            String fromDateTmp=fromDateField.getText().toString().substring(0,2)+"/"+fromDateField.getText().toString().substring(3,5);
            fromDateTmp=fromDateTmp+"/"+fromDateField.getText().toString().substring(6,10);
            String toDateTmp=toDateField.getText().toString().substring(0,2)+"/"+toDateField.getText().toString().substring(3,5);
            toDateTmp=toDateTmp+"/"+toDateField.getText().toString().substring(6,10);
            ApiHelper.checkQueryDates(fromDateTmp, toDateTmp);
            String whereClause = " AND TO_DATE(AD.RESTRICTION_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('"+fromDateTmp+"','dd/MM/RRRR') and " +
                    "TO_DATE('"+toDateTmp+"','dd/MM/RRRR') ";
            showLoadingMessage();
            AppConfig.primaryHelper.commandCode="CMD0000000023";
            AppConfig.primaryHelper.commandDescription=whereClause;
            if (!AppConfig.primaryHelper.runCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription))
                showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

        } catch(Exception e) {
            System.err.println(e);
            showMessage(getString(R.string.error_invalid_data));

        }
    }
    /**
     * Detailed report through runRawCommand with its own command code.
     */
    private void fetchDetailsArrReport(View v){
        try {
            String fromDateTmp=fromDateField.getText().toString().substring(0,2)+"/"+fromDateField.getText().toString().substring(3,5);
            fromDateTmp=fromDateTmp+"/"+fromDateField.getText().toString().substring(6,10);
            String toDateTmp=toDateField.getText().toString().substring(0,2)+"/"+toDateField.getText().toString().substring(3,5);
            toDateTmp=toDateTmp+"/"+toDateField.getText().toString().substring(6,10);
            ApiHelper.checkQueryDates(fromDateTmp, toDateTmp);
            String whereClause = " AND TO_DATE(AD.RESTRICTION_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('"+fromDateTmp+"','dd/MM/RRRR') and " +
                    "TO_DATE('"+toDateTmp+"','dd/MM/RRRR') ";
            showLoadingMessage();
            AppConfig.primaryHelper.commandCode="CMD0000000046";
            AppConfig.primaryHelper.commandDescription=whereClause;
            if (!AppConfig.primaryHelper.runRawCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription))
                showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

        } catch(Exception e) {
            System.err.println(e);
            showMessage(getString(R.string.error_invalid_data));

        }
    }
    /**
     * Opens the to date picker.
     * */
    private void showToDatePicker(View v) {


        // As with the from picker, a failure to show is printed and otherwise ignored.
        try {

            toDatePicker.show();
         } catch (Exception e) {
            System.err.println(e);
        }

    }

    /**
     * Draws a single loading row and resets rows and rowCount exactly as showMessage does, so any
     * earlier report is dropped.
     */
    public static void showLoadingMessage(){
        detailsTable.removeAllViews();
        TableRow tableRow = new TableRow(currentActivity);
        tableRow.setMinimumHeight(30);
        tableRow.setBackgroundColor(Color.parseColor("#66000000"));
        TextView textView = new TextView(currentActivity);
        textView.setText("جاري تحميل البيانات ,,,");
        textView.setPadding(40, 0, 10, 40);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#66000000"));
        textView.setGravity(Gravity.CENTER);
        tableRow.addView(textView);
        detailsTable.addView(tableRow);
        rows = new String[0][11];
        rowCount = 0;
    }

    /**
     * Clearing shows the loading placeholder rather than an empty table.
     */
    public static void clearDetails(){
        showLoadingMessage();
    }

    /**
     * Builds an ACTION_VIEW intent for the file with the Excel MIME type, so tapping the
     * notification offers an app that opens the sheet. setAutoCancel removes the notification
     * after that tap.
     */
    public void showExportNotification(Uri fileUri){
        IdCounter idCounter = new IdCounter();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/vnd.ms-excel");
        // Request code 0 with no flags.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("تم تصدير الملف بنجاح");
        builder.setSmallIcon(R.mipmap.applogo);
        builder.setSubText(AppConfig.appNameArabic);
        // The body text is the file path taken from the file Uri.
        builder.setContentText(fileUri.getPath());
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id comes from a new IdCounter. NotificationManager replaces an existing notification
        // that has the same id.
        notificationManager.notify(idCounter.nextId(), notification);
    }

    /**
     * Writes a header row plus one row per stored record into an HSSF (.xls) workbook on external
     * storage, then shows a toast and a notification. With no stored rows, it only shows a toast
     * asking the user to display the account first.
     */
    public void exportToExcel() {

        // rowCount is only above zero after populateDetails has run with at least one record.
        if(AccountDetailsActivity.rowCount>0) {
            final String fileName = "AccountDetails";
            Uri pathToWriteFile = null;
            try{
                IdCounter idCounter = new IdCounter();
                //Saving file in external storage
                File sdCard = Environment.getExternalStorageDirectory();
                //Create directory to keep your file
                File directory = null;
                File file = null;
                // When the storage root cannot be written, file stays null and the
                // FileOutputStream constructor below throws NullPointerException. The generic
                // catch there shows it as a toast and returns.
                if( sdCard.canWrite() ){
                    // The folder is named after AppConfig.appNameArabic. mkdirs creates any
                    // missing parents and changes nothing when the folder already exists.
                    directory = new File (sdCard.getAbsolutePath() + "/" + AppConfig.appNameArabic);
                    directory.mkdirs();
                    // The file name is AccountDetails, then an underscore, then the counter's next
                    // id, then .xls.
                    file = new File(directory,fileName+"_"+idCounter.nextId().toString()+".xls");
                }
                //Create a Workbook
                Workbook workbook = new HSSFWorkbook();
                //Create cell style for the headers
                CellStyle headerStyle = workbook.createCellStyle();
                // A palette colour index plus a solid fill pattern; POI only paints the fill
                // colour when a fill pattern is set.
                headerStyle.setFillForegroundColor((short) 50);
                headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
                //Cell style for the rows
                CellStyle style = workbook.createCellStyle();
                style.setFillForegroundColor((short) 9);
                style.setFillPattern(CellStyle.SOLID_FOREGROUND);
                //Creating a blank Excel sheet
                Sheet sheet = workbook.createSheet(fileName);
                //create the header row
                Row header = sheet.createRow(0);
                Cell headerCell0 = header.createCell(0);
                headerCell0.setCellValue("تاريخ القيد");
                headerCell0.setCellStyle(headerStyle);

                Cell headerCell1 = header.createCell(1);
                headerCell1.setCellValue("اسم القيد");
                headerCell1.setCellStyle(headerStyle);
                Cell headerCell2 = header.createCell(2);
                headerCell2.setCellValue("رقم المرجع");
                headerCell2.setCellStyle(headerStyle);
                Cell headerCell3 = header.createCell(3);
                headerCell3.setCellValue("ملاحظة");
                headerCell3.setCellStyle(headerStyle);

                Cell headerCell4 = header.createCell(4);
                headerCell4.setCellValue("مدين");
                headerCell4.setCellStyle(headerStyle);

                Cell headerCell5 = header.createCell(5);
                headerCell5.setCellValue("دائن");
                headerCell5.setCellStyle(headerStyle);

                Cell headerCell6 = header.createCell(6);
                headerCell6.setCellValue("الرصيد الحالي");
                headerCell6.setCellStyle(headerStyle);

                Cell headerCell7 = header.createCell(7);
                // The header order matches the on-screen table, with the balance-before column in
                // eighth place.
                headerCell7.setCellValue("الرصيد قبل العملية");
                headerCell7.setCellStyle(headerStyle);
                Cell headerCell8 = header.createCell(8);
                headerCell8.setCellValue("اسم الصنف");
                headerCell8.setCellStyle(headerStyle);
                Cell headerCell9 = header.createCell(9);
                headerCell9.setCellValue("رقم الهاتف");
                headerCell9.setCellStyle(headerStyle);
                Cell headerCell10 = header.createCell(10);
                headerCell10.setCellValue("الرقم البرمجي");
                headerCell10.setCellStyle(headerStyle);

                // The loop is bounded by rowCount, which equals rows.length whenever
                // populateDetails has filled the array.
                for(int i = 0; i< AccountDetailsActivity.rowCount; i++){
                    Row dataRow = sheet.createRow(i + 1);
                    Cell dataCell0 = dataRow.createCell(0);
                    dataCell0.setCellValue(AccountDetailsActivity.rows[i][0]);
                    dataCell0.setCellStyle(style);

                    Cell dataCell1 = dataRow.createCell(1);
                    dataCell1.setCellValue(AccountDetailsActivity.rows[i][1]);
                    dataCell1.setCellStyle(style);
                    Cell dataCell2 = dataRow.createCell(2);
                    dataCell2.setCellValue(AccountDetailsActivity.rows[i][2]);
                    dataCell2.setCellStyle(style);
                    Cell dataCell3 = dataRow.createCell(3);
                    dataCell3.setCellValue(AccountDetailsActivity.rows[i][3]);
                    dataCell3.setCellStyle(style);
                    Cell dataCell4 = dataRow.createCell(4);
                    dataCell4.setCellValue(AccountDetailsActivity.rows[i][4]);
                    dataCell4.setCellStyle(style);
                    Cell dataCell5 = dataRow.createCell(5);
                    dataCell5.setCellValue(AccountDetailsActivity.rows[i][5]);
                    dataCell5.setCellStyle(style);
                    Cell dataCell6 = dataRow.createCell(6);
                    dataCell6.setCellValue(AccountDetailsActivity.rows[i][6]);
                    dataCell6.setCellStyle(style);
                    Cell dataCell7 = dataRow.createCell(7);
                    // Sheet column 7 reads stored field 10, and columns 8 to 10 read fields 7 to
                    // 9: the same reordering populateDetails uses for the screen.
                    dataCell7.setCellValue(AccountDetailsActivity.rows[i][10]);
                    dataCell7.setCellStyle(style);
                    Cell dataCell8 = dataRow.createCell(8);
                    dataCell8.setCellValue(AccountDetailsActivity.rows[i][7]);
                    dataCell8.setCellStyle(style);
                    Cell dataCell9 = dataRow.createCell(9);
                    dataCell9.setCellValue(AccountDetailsActivity.rows[i][8]);
                    dataCell9.setCellStyle(style);
                    Cell dataCell10 = dataRow.createCell(10);
                    dataCell10.setCellValue(AccountDetailsActivity.rows[i][9]);
                    dataCell10.setCellStyle(style);

                }
                // POI widths are in 1/256 of a character, so 4500 gives each of the 11 columns
                // about 17 characters.
                sheet.setColumnWidth(0,4500);
                sheet.setColumnWidth(1,4500);
                sheet.setColumnWidth(2,4500);
                sheet.setColumnWidth(3,4500);
                sheet.setColumnWidth(4,4500);
                sheet.setColumnWidth(5,4500);
                sheet.setColumnWidth(6,4500);
                sheet.setColumnWidth(7,4500);
                sheet.setColumnWidth(8,4500);
                sheet.setColumnWidth(9,4500);
                sheet.setColumnWidth(10,4500);
                // Stays null if the stream cannot be opened, which the finally block relies on.
                FileOutputStream out = null;
                try {
                    // The whole workbook is built in memory first, and only here is it written to
                    // the file.
                    out = new FileOutputStream(file);
                    workbook.write(out);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    return; // no file, so no success message
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    return; // no file, so no success message
                }
                finally {
                    // The finally block also runs after the returns in the catches. If out was
                    // never opened, close throws NullPointerException, which is swallowed along
                    // with any real close error.
                    try {
                        out.close();
                    }catch (Exception e){}

                }
                // Uri.fromFile gives a file URI, which the notification uses for the view intent
                // and its body text.
                pathToWriteFile = Uri.fromFile(file);
                Toast.makeText(getApplicationContext(),
                        "تم تصدير الملف الى : \n "+ sdCard.getAbsolutePath() + "/" + AppConfig.appNameArabic+ "/"+fileName+"_"+idCounter.nextId().toString()+".xls", Toast.LENGTH_LONG)
                        .show();
                showExportNotification(pathToWriteFile);


            }catch(Exception e){
                // Catches failures outside the file write, such as while building the directory or
                // workbook, and shows the exception message.
                Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this,"يرجى عرض الحساب اولا\u064f",Toast.LENGTH_LONG).show();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below can find its views.
        setContentView(R.layout.activity_account_details);
        // These two static fields are set first, because every static drawing method depends on
        // them.
        currentActivity=this;
        detailsTable=(TableLayout)findViewById(R.id.AccountDetailsDisplayLinear);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();


        fromDateButton = (Button) findViewById(R.id.buttonFromDateAD);
        fromDateButton.setOnClickListener(fromDateListener);

        fromDateField = (EditText) findViewById(R.id.editTextFromDateAD);

        // Both DatePickerDialog and Calendar.set use zero-based months, so the picked values pass
        // straight through; the field is then formatted as dd-MM-yyyy.
        fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateField.setText(dateFormat.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Builds today's date again for the initial text; the time of day is kept in the Calendar
        // but dropped by the date-only pattern.
        Calendar newDate = Calendar.getInstance();
        newDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDateField.setText(dateFormat.format(newDate.getTime()));
        // Drops rows left by an earlier instance, since the fields are static and outlive it.
        AccountDetailsActivity.rows = new String[0][11];
        AccountDetailsActivity.rowCount=0;
        toDateButton = (Button) findViewById(R.id.buttonToDateAD);
        toDateButton.setOnClickListener(toDateListener);

        toDateField = (EditText) findViewById(R.id.editTextToDateAD);
        // The to picker mirrors the from picker and opens on today's date.
        toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateField.setText(dateFormat.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The to field also starts at today, so the default range covers a single day.
        newDate = Calendar.getInstance();
        newDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDateField.setText(dateFormat.format(newDate.getTime()));
        typeRadioGroup=(RadioGroup)findViewById(R.id.radioGroupAccountDetailsType);

        showButton=(Button)findViewById(R.id.buttonShowAccountDetails);
        showButton.setOnClickListener(showListener);
        showArrButton=(Button)findViewById(R.id.buttonShowAccountDetailsArr);
        showArrButton.setOnClickListener(showArrListener);
        exportFab=(FloatingActionButton)findViewById(R.id.floatingActionButtonExp);
        // The Snackbar is LENGTH_INDEFINITE, so it stays until its export action is tapped or it
        // is dismissed.
        exportFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar= Snackbar.make(view, "هل انت متاكد انك تريد التصدير الى اكسل  ؟", Snackbar.LENGTH_INDEFINITE).setAction("تصدير", exportListener);
                snackbar.show();

            }
        });
    }
    /**
     * Index 1 runs the detailed report and any other index runs the net report, both through
     * runCommand.
     */
    private View.OnClickListener showListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectedId = typeRadioGroup.getCheckedRadioButtonId();
            View radioButton = typeRadioGroup.findViewById(selectedId);
            String type=Integer.toString(typeRadioGroup.indexOfChild(radioButton));
            if (type.equals("1"))
            fetchDetailsReport(v);
            else
            fetchNetReport(v);

        }
    };
    /**
     * Opens the from-date dialog; the chosen date reaches the field only through the
     * OnDateSetListener set in onCreate.
     */
    private View.OnClickListener fromDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFromDatePicker(v);
        }
    };
    private View.OnClickListener toDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showToDatePicker(v);
        }
    };

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.account_details, menu);
        return true;
    }

    /**
     * The action_export_csv item calls exportToExcel directly, with no Snackbar confirmation, and
     * writes the same .xls file.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_export_csv) {
            exportToExcel();
            return true;
        }

        // Items other than the export entry go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
