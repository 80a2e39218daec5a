/*
 * Lets the user filter past orders by date range, product category, status and phone number, send
 * the filter to a server command, view the returned rows in a table and export them to an .xls
 * file. Each report button reads the checked radio index and picks one of four search methods.
 * Each search method builds an SQL filter fragment, calls showLoading and passes the fragment to
 * AppConfig.primaryHelper.runCommand. Rows reach populateOrders as comma-separated strings, which
 * it parses into the static orderRows matrix, draws as table rows and closes with a total row.
 * exportToExcel reads orderRows and orderCount, so it has data only after populateOrders has run,
 * while showLoading and showMessage reset both.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Most state is static so the static display methods can reach it without an instance. Each
 * onCreate replaces activity and resultTable and clears the order matrix, so values left by an
 * earlier instance do not carry over.
 */
public class OldOrdersParametersActivity extends AppCompatActivity
{
	/**
	 * Both spinners hold entries of the form id:label. The search methods keep only the text
	 * before the first colon, and id 0 means no filter on that column.
	 */
	Spinner productCategorySpinner, statusSpinner;
	private TextView contactNameView;
	private AutoCompleteTextView phoneInput;
	private EditText fromDateInput;
	private EditText toDateInput;
	private DatePickerDialog fromDatePicker;
	private DatePickerDialog toDatePicker;
	private SimpleDateFormat dateFormat;
	private Button contactSearchButton, fromDateButton, toDateButton, reportButton, reportSimsButton;
	/**
	 * Set to the current instance in onCreate. It is the Context for every view the static methods
	 * build and for the contact lookup in the phone watcher.
	 */
	public static Activity activity;
	/**
	 * Every static redraw targets this table. showLoading, showMessage and populateOrders each
	 * clear it first, so only one state (loading, message or results) is on screen at a time.
	 */
	static TableLayout resultTable;
	private RadioGroup typeGroup;
	private RadioButton netRadio, detailsRadio;
	/**
	 * One row per parsed order, with 15 string fields each, kept in the order the server row lists
	 * them. populateOrders fills it and exportToExcel reads it; field 4 is summed as the price and
	 * field 7 selects the status icon.
	 */
	public static String[][] orderRows = new String[0][15];
	/**
	 * Number of filled rows in orderRows. populateOrders keeps it equal to orderRows.length, every
	 * reset sets both back to empty, and exportToExcel refuses to run while it is 0.
	 */
	public static int orderCount = 0;
	public static FloatingActionButton exportFab;
	
	/**
	 * Opens the system contact picker. The result comes back through onActivityResult under
	 * request code 7.
	 */
	private View.OnClickListener contactListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			pickContact(view);	
		}
	};
	
	/**
	 * Used as the action of the indefinite snackbar shown by exportFab, so a FAB export starts
	 * only after the user taps that action.
	 */
	private View.OnClickListener exportListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			confirmExport(view);	
		}
	};
	
	/**
	 * Adds no check of its own. exportToExcel applies its own orderCount guard.
	 */
	private void confirmExport(View view)
	{
		exportToExcel();
	}
	
	/**
	 * Replaces the whole table with one centred message row and empties orderRows. A later export
	 * therefore asks the user to show orders first. It needs activity and resultTable from
	 * onCreate; called before them, it throws NullPointerException.
	 */
	public static void showMessage(String message)
	{
		resultTable.removeAllViews();
		
		TableRow empty = new TableRow(activity);
		empty.setMinimumHeight(30);
		empty.setBackgroundColor(Color.parseColor("#66000000"));
		
		TextView view = new TextView(activity);
		view.setText(message);
		view.setPadding(40, 0, 10, 40);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.parseColor("#66000000"));
		view.setGravity(Gravity.CENTER);
		empty.addView(view);
		
		resultTable.addView(empty);
		
		// reset var
		orderRows = new String[0][15];
		orderCount = 0;
	}
	
	/**
	 * Rebuilds the table from server rows: a header row, one row per entry and, if any entry was
	 * parsed, a total row. Each entry needs at least 15 comma-separated fields; fewer throws
	 * ArrayIndexOutOfBoundsException. A non-numeric field 4 throws NumberFormatException. Either
	 * exception leaves this method with the table only partly drawn. After the status icon, the
	 * cells show fields 1, 2, 3, 14, 4, 5, 9, 10, 6, 8, 11, 12, 13 in that order.
	 */
	public static void populateOrders(String[] currentRows)
	{
		resultTable.removeAllViews();
		// The header has 15 cells: a blank over the icon column, 13 titles and a trailing blank.
		// This lines up with the 15 views in each data row and in the total row.
		TableRow headerTableRow = new TableRow(activity);
		headerTableRow.setMinimumHeight(50);
		headerTableRow.setBackgroundColor(Color.parseColor("#66000000"));
		
		// ID
		TextView ID_TXT = new TextView(activity);
		ID_TXT.setText("     ");
		ID_TXT.setPadding(10, 0, 10, 0);
		ID_TXT.setTextColor(Color.WHITE);
		ID_TXT.setBackgroundColor(Color.parseColor("#66000000"));
		ID_TXT.setGravity(Gravity.CENTER);
		headerTableRow.addView(ID_TXT);
		
		// column1
		TextView col1View = new TextView(activity);
		col1View.setText("رقم الطلب");
		col1View.setPadding(10, 0, 10, 0);
		col1View.setTextColor(Color.WHITE);
		col1View.setBackgroundColor(Color.parseColor("#66000000"));
		col1View.setGravity(Gravity.CENTER);
		headerTableRow.addView(col1View);
		
		// column2
		TextView col2View = new TextView(activity);
		col2View.setText("تاريخ الطلب");
		col2View.setPadding(20, 0, 20, 0);
		col2View.setTextColor(Color.WHITE);
		col2View.setGravity(Gravity.CENTER);
		col2View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col2View);
		
		// column3
		TextView col3View = new TextView(activity);
		col3View.setText("نوع الطلب");
		col3View.setPadding(20, 0, 20, 0);
		col3View.setTextColor(Color.WHITE);
		col3View.setGravity(Gravity.CENTER);
		col3View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col3View);
		
		// column4
		TextView col4View = new TextView(activity);
		// This fourth title sits over field 14, which data rows show right after field 3. The
		// export puts the same field in its last column.
		col4View.setText("خدمة سلفني");
		col4View.setPadding(20, 0, 20, 0);
		col4View.setTextColor(Color.WHITE);
		col4View.setGravity(Gravity.CENTER);
		col4View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col4View);
		
		// column5
		TextView col5View = new TextView(activity);
		col5View.setText("سعر الطلب");
		col5View.setPadding(20, 0, 20, 0);
		col5View.setTextColor(Color.WHITE);
		col5View.setGravity(Gravity.CENTER);
		col5View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col5View);
		
		// column6
		TextView col6View = new TextView(activity);
		col6View.setText("رقم الهاتف");
		col6View.setPadding(20, 0, 20, 0);
		col6View.setTextColor(Color.WHITE);
		col6View.setGravity(Gravity.CENTER);
		col6View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col6View);
		
		// column7
		TextView col7View = new TextView(activity);
		col7View.setText("الرقم البرمجي");
		col7View.setPadding(20, 0, 20, 0);
		col7View.setTextColor(Color.WHITE);
		col7View.setGravity(Gravity.CENTER);
		col7View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col7View);
		
		// column8
		TextView col8View = new TextView(activity);
		col8View.setText("تفاصيل اخرى");
		col8View.setPadding(20, 0, 20, 0);
		col8View.setTextColor(Color.WHITE);
		col8View.setGravity(Gravity.CENTER);
		col8View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col8View);
		
		// column9
		TextView col9View = new TextView(activity);
		col9View.setText("حالة الطلب");
		col9View.setPadding(20, 0, 20, 0);
		col9View.setTextColor(Color.WHITE);
		col9View.setGravity(Gravity.CENTER);
		col9View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col9View);
		
		// column10
		TextView col10View = new TextView(activity);
		col10View.setText("ملاحظة");
		col10View.setPadding(20, 0, 20, 0);
		col10View.setTextColor(Color.WHITE);
		col10View.setGravity(Gravity.CENTER);
		col10View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col10View);
		
		// column11
		TextView col11View = new TextView(activity);
		col11View.setText("تاريخ التعليق");
		col11View.setPadding(20, 0, 20, 0);
		col11View.setTextColor(Color.WHITE);
		col11View.setGravity(Gravity.CENTER);
		col11View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col11View);
		
		// column12
		TextView col12View = new TextView(activity);
		col12View.setText("تاريخ الانهاء");
		col12View.setPadding(20, 0, 20, 0);
		col12View.setTextColor(Color.WHITE);
		col12View.setGravity(Gravity.CENTER);
		col12View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col12View);
		
		// column13
		TextView col13View = new TextView(activity);
		col13View.setText("ارسل  الطلب من الجهاز");
		col13View.setPadding(20, 0, 20, 0);
		col13View.setTextColor(Color.WHITE);
		col13View.setGravity(Gravity.CENTER);
		col13View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col13View);
		
		// column14
		TextView col14View = new TextView(activity);
		col14View.setText(" ");
		col14View.setPadding(20, 0, 20, 0);
		col14View.setTextColor(Color.WHITE);
		col14View.setGravity(Gravity.CENTER);
		col14View.setBackgroundColor(Color.parseColor("#66000000"));
		headerTableRow.addView(col14View);
		
		resultTable.addView(headerTableRow);
		
		// this required to build arrays containing loaded task rows from split method
		orderRows = new String[0][15];
		// Starting from an empty matrix keeps rows from a previous search out of this one. The
		// loop then grows the matrix one row per entry, so row i stays aligned with
		// currentRows[i].
		orderCount = 0;
		
		// Running sum of field 4 across all entries, shown in the total row. It is a boxed Double,
		// so each addition unboxes the value and boxes it again.
		Double amountTotal = Double.parseDouble("0");
		for (int i = 0; i < currentRows.length; i++)
		{
			// The matrix grows before the writes so that orderRows[i] exists. growOrderRows copies
			// the old rows and leaves the new last row filled with nulls.
			orderRows = growOrderRows(orderRows, 1);
			orderCount++;
			
			// The pattern becomes the regex \, (backslash, comma), which matches a literal comma.
			// String.split drops trailing empty strings, so an entry whose last fields are empty
			// yields fewer than 15 pieces and the indexing below throws.
			String[] tempEntry = currentRows[i].toString().split("\\" + ",");
			orderRows[i][0] = tempEntry[0].toString();
			orderRows[i][1] = tempEntry[1].toString();
			orderRows[i][2] = tempEntry[2].toString();
			orderRows[i][3] = tempEntry[3].toString();
			orderRows[i][4] = tempEntry[4].toString();
			orderRows[i][5] = tempEntry[5].toString();
			orderRows[i][6] = tempEntry[6].toString();
			orderRows[i][7] = tempEntry[7].toString();
			orderRows[i][8] = tempEntry[8].toString();
			orderRows[i][9] = tempEntry[9].toString();
			orderRows[i][10] = tempEntry[10].toString();
			orderRows[i][11] = tempEntry[11].toString();
			orderRows[i][12] = tempEntry[12].toString();
			orderRows[i][13] = tempEntry[13].toString();
			orderRows[i][14] = tempEntry[14].toString();
			
			// Field 7 picks the icon. Values 1, 2 and 3 get their own images, and every other
			// value, including 4 to 6 from the status list, gets the refused image. The comparison
			// is exact, so a value with surrounding spaces also falls to the last branch.
			String orderStatus = orderRows[i][7];
			TableRow br = new TableRow(activity);
			br.setMinimumHeight(50);
			br.setBackgroundColor(Color.parseColor("#66000000"));
			
			ImageView orderImage = new ImageView(activity);
			if (orderStatus.equals("1"))
			{
				orderImage.setImageResource(R.mipmap.ic_order_wait);
				
			}
			else if (orderStatus.equals("2"))
			{
				
				orderImage.setImageResource(R.mipmap.ic_order_under_process);
				
			}
			
			else if (orderStatus.equals("3"))
			{
				orderImage.setImageResource(R.mipmap.ic_order_done);
				
			}
			else
			{
				orderImage.setImageResource(R.mipmap.ic_order_refused);
				
			}
			
			orderImage.setMaxHeight(25);
			orderImage.setMaxWidth(20);
			
			br.addView(orderImage);
			
			// Col1
			TextView tv = new TextView(activity);
			tv.setText(tempEntry[1].toString());
			tv.setPadding(10, 20, 10, 20);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv);
			
			// Col2
			final TextView tv2 = new TextView(activity);
			tv2.setText(tempEntry[2].toString());
			tv2.setPadding(20, 20, 20, 20);
			tv2.setTextColor(Color.WHITE);
			tv2.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv2);
			
			// Col3
			final TextView tv3 = new TextView(activity);
			tv3.setText(tempEntry[3].toString());
			tv3.setPadding(20, 20, 20, 20);
			tv3.setTextColor(Color.WHITE);
			tv3.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv3);
			
			// Col13
			final TextView tv13 = new TextView(activity);
			// Field 14 is created before Col4 so that it lands in the fourth data column, under
			// the fourth header title.
			tv13.setText(tempEntry[14].toString());
			tv13.setPadding(20, 20, 20, 20);
			tv13.setTextColor(Color.WHITE);
			tv13.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv13);
			
			// Col4
			final TextView tv4 = new TextView(activity);
			tv4.setText(tempEntry[4].toString());
			tv4.setPadding(20, 20, 20, 20);
			tv4.setTextColor(Color.WHITE);
			tv4.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv4);
			// The parse runs after the price view is added, so a bad value leaves this row on
			// screen with no total row. Example: field 4 values of 1500 and 250.5 give amountTotal
			// 1750.5.
			amountTotal = amountTotal + Double.parseDouble(tempEntry[4].toString());
			// Col5
			final TextView tv5 = new TextView(activity);
			tv5.setText(tempEntry[5].toString());
			tv5.setPadding(20, 20, 20, 20);
			tv5.setTextColor(Color.WHITE);
			tv5.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv5);
			
			// Col6
			final TextView tv6 = new TextView(activity);
			tv6.setText(tempEntry[9].toString());
			tv6.setPadding(20, 20, 20, 20);
			tv6.setTextColor(Color.WHITE);
			tv6.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv6);
			
			// Col7
			final TextView tv7 = new TextView(activity);
			tv7.setText(tempEntry[10].toString());
			tv7.setPadding(20, 20, 20, 20);
			tv7.setTextColor(Color.WHITE);
			tv7.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv7);
			
			// Col8
			final TextView tv8 = new TextView(activity);
			tv8.setText(tempEntry[6].toString());
			tv8.setPadding(20, 20, 20, 20);
			tv8.setTextColor(Color.WHITE);
			tv8.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv8);
			
			// Col9
			final TextView tv9 = new TextView(activity);
			tv9.setText(tempEntry[8].toString());
			tv9.setPadding(20, 20, 20, 20);
			tv9.setTextColor(Color.WHITE);
			tv9.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv9);
			
			// Col10
			final TextView tv10 = new TextView(activity);
			tv10.setText(tempEntry[11].toString());
			tv10.setPadding(20, 20, 20, 20);
			tv10.setTextColor(Color.WHITE);
			tv10.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv10);
			
			// Col11
			final TextView tv11 = new TextView(activity);
			tv11.setText(tempEntry[12].toString());
			tv11.setPadding(20, 20, 20, 20);
			tv11.setTextColor(Color.WHITE);
			tv11.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv11);
			
			// Col12
			final TextView tv12 = new TextView(activity);
			tv12.setText(tempEntry[13].toString());
			tv12.setPadding(20, 20, 20, 20);
			tv12.setTextColor(Color.WHITE);
			tv12.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv12);
			
			// Col14
			final TextView tv14 = new TextView(activity);
			// Placeholder under the trailing blank header cell.
			tv14.setText("---");
			tv14.setPadding(20, 20, 20, 20);
			tv14.setTextColor(Color.WHITE);
			tv14.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv14);
			
			resultTable.addView(br);
		}
		// The total row is drawn only when at least one entry was parsed. For an empty result the
		// table keeps just the header.
		if (orderCount > 0)
		{
			// Mirrors the data-row layout cell for cell so the sum lands in the price column. The
			// order is a blank icon, the label, two blanks, the field-14 slot, then the total.
			TableRow br = new TableRow(activity);
			br.setMinimumHeight(50);
			br.setBackgroundColor(Color.parseColor("#66000000"));
			
			ImageView orderImage = new ImageView(activity);
			orderImage.setMaxHeight(25);
			orderImage.setMaxWidth(20);
			br.addView(orderImage);
			
			// Col1
			TextView tv = new TextView(activity);
			tv.setText("الاجمالي");
			tv.setPadding(10, 20, 10, 20);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv);
			
			// Col2
			final TextView tv2 = new TextView(activity);
			tv2.setText("");
			tv2.setPadding(20, 20, 20, 20);
			tv2.setTextColor(Color.WHITE);
			tv2.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv2);
			
			// Col3
			final TextView tv3 = new TextView(activity);
			tv3.setText("");
			tv3.setPadding(20, 20, 20, 20);
			tv3.setTextColor(Color.WHITE);
			tv3.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv3);
			
			// Col14
			final TextView tv14 = new TextView(activity);
			tv14.setText("");
			tv14.setPadding(20, 20, 20, 20);
			tv14.setTextColor(Color.WHITE);
			tv14.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv14);
			
			// Col4
			final TextView tv4 = new TextView(activity);
			// String.valueOf on a Double prints Java's default form, for example 1750.5, or 1750.0
			// for a whole sum. From ten million upward it switches to scientific notation such as
			// 1.0E7.
			tv4.setText(String.valueOf(amountTotal));
			tv4.setPadding(20, 20, 20, 20);
			tv4.setTextColor(Color.WHITE);
			tv4.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv4);
			
			// Col5
			final TextView tv5 = new TextView(activity);
			tv5.setText("");
			tv5.setPadding(20, 20, 20, 20);
			tv5.setTextColor(Color.WHITE);
			tv5.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv5);
			
			// Col6
			final TextView tv6 = new TextView(activity);
			tv6.setText("");
			tv6.setPadding(20, 20, 20, 20);
			tv6.setTextColor(Color.WHITE);
			tv6.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv6);
			
			// Col7
			final TextView tv7 = new TextView(activity);
			tv7.setText("");
			tv7.setPadding(20, 20, 20, 20);
			tv7.setTextColor(Color.WHITE);
			tv7.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv7);
			
			// Col9
			final TextView tv9 = new TextView(activity);
			tv9.setText("");
			tv9.setPadding(20, 20, 20, 20);
			tv9.setTextColor(Color.WHITE);
			tv9.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv9);
			// Col10
			
			final TextView tv10 = new TextView(activity);
			tv10.setText("");
			tv10.setPadding(20, 20, 20, 20);
			tv10.setTextColor(Color.WHITE);
			tv10.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv10);
			// Col11
			
			final TextView tv11 = new TextView(activity);
			tv11.setText("");
			tv11.setPadding(20, 20, 20, 20);
			tv11.setTextColor(Color.WHITE);
			tv11.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv11);
			// Col12
			
			final TextView tv12 = new TextView(activity);
			tv12.setText("");
			tv12.setPadding(20, 20, 20, 20);
			tv12.setTextColor(Color.WHITE);
			tv12.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv12);
			// Col13
			
			final TextView tv13 = new TextView(activity);
			tv13.setText("");
			tv13.setPadding(20, 20, 20, 20);
			tv13.setTextColor(Color.WHITE);
			tv13.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv13);
			// Col15
			
			final TextView tv15 = new TextView(activity);
			tv15.setText(" ");
			tv15.setPadding(20, 20, 20, 20);
			tv15.setTextColor(Color.WHITE);
			tv15.setBackgroundColor(Color.parseColor("#66000000"));
			br.addView(tv15);
			
			resultTable.addView(br);
			
		}
		
	}
	
	/**
	 * Returns a new matrix one row longer than the input, copying all 15 fields of every existing
	 * row. The new last row holds nulls. Example: a 3-row input gives 4 rows, with rows 0 to 2
	 * copied.
	 */
	public static String[][] growOrderRows(String[][] array, int size)
	{
		String[][] newArray = new String[array.length + 1][15];
		for (int i = 0; i < array.length; i++)
		{
			
			newArray[i][0] = array[i][0];
			newArray[i][1] = array[i][1];
			newArray[i][2] = array[i][2];
			newArray[i][3] = array[i][3];
			newArray[i][4] = array[i][4];
			newArray[i][5] = array[i][5];
			newArray[i][6] = array[i][6];
			newArray[i][7] = array[i][7];
			newArray[i][8] = array[i][8];
			newArray[i][9] = array[i][9];
			newArray[i][10] = array[i][10];
			newArray[i][11] = array[i][11];
			newArray[i][12] = array[i][12];
			newArray[i][13] = array[i][13];
			newArray[i][14] = array[i][14];
		}
		return newArray;
	}
	
	/**
	 * Shows the dialog built in onCreate, whose listener writes the chosen date back into
	 * fromDateInput as dd-MM-yyyy. Any exception is only printed.
	 */
	private void showFromDatePicker(View v)
	{
		try
		{
			fromDatePicker.show();
			
		}
		catch (Exception e)
		{
			System.err.println(e);
		}
	}
	
	/**
	 * Request code 7 is the one case handled in onActivityResult. If no activity handles
	 * ACTION_PICK, the thrown exception is only printed.
	 */
	private void pickContact(View v)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 7);
		}
		catch (Exception e)
		{
			System.err.println(e);
		}
	}
	
	/**
	 * Builds the filter for the first report button's plain option. The date range is always
	 * included, and category, status and phone are added when set. The filter is sent as command
	 * CMD0000000011. Every clause starts with AND, so the fragment can only follow an existing
	 * condition. Any exception, such as a date field shorter than ten characters, lands in the
	 * catch and shows error_invalid_data.
	 */
	private void searchOrders(View v)
	{
		try
		{
			
			// Keeps the text before the first colon. The category list always holds at least its
			// id-0 entry. The status spinner is read even while hidden, so a status chosen under
			// the details option still filters after switching back.
			String itemNumber = productCategorySpinner.getSelectedItem().toString().split("\\:")[0].toString();
			String statusNumber = statusSpinner.getSelectedItem().toString().split("\\:")[0].toString();
			
			// The fields hold dd-MM-yyyy text from dateFormat. Characters 0-1, 3-4 and 6-9 are
			// day, month and year, rejoined with slashes to match the dd/MM/RRRR mask. Text typed
			// by hand in another layout is cut at the same positions.
			String fromDateDD = fromDateInput.getText().toString().substring(0, 2);
			String fromDateMM = fromDateInput.getText().toString().substring(3, 5);
			String fromDateYY = fromDateInput.getText().toString().substring(6, 10);
			String fullFromDate = fromDateDD + "/" + fromDateMM;
			fullFromDate = fullFromDate + "/" + fromDateYY;
			
			String toDateDD = toDateInput.getText().toString().substring(0, 2);
			String toDateMM = toDateInput.getText().toString().substring(3, 5);
			String toDateYY = toDateInput.getText().toString().substring(6, 10);
			String fullToDate = toDateDD + "/" + toDateMM;
			fullToDate = fullToDate + "/" + toDateYY;
			// Runs before any SQL text is built. If it throws, the catch below shows the
			// invalid-data message and nothing is sent.
			ApiHelper.checkQueryDates(fullFromDate, fullToDate);
			
			// The stored ORDER_DATE and both bounds are parsed with the same mask. BETWEEN
			// includes both ends, so equal from and to dates select a single day.
			String filterClause = " AND TO_DATE(O.ORDER_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('" + fullFromDate + "','dd/MM/RRRR') and TO_DATE('" + fullToDate + "','dd/MM/RRRR') ";
			
			// Id 0 is the first entry that loadProductCategories and loadStatusFilters add, so it
			// adds no column condition.
			if (!itemNumber.equals("0"))
			{
				filterClause = filterClause + " AND P.PRODUCT_CATG_ID=" + itemNumber + " ";
			}
			
			if (!statusNumber.equals("0"))
			{
				filterClause = filterClause + " AND OD.ORDER_STATE_ID=" + statusNumber + " ";
			}
			
			// Both column conditions get the same text with doubled quotes. NVL returns the
			// non-empty literal itself, so a row matches when either the PHONE_NUMBER or the
			// TELL_NUMBER column equals the input.
			if (phoneInput.getText().length() > 0 && phoneInput.getText() != null)
			{
				// quotes are doubled so the number stays inside the SQL literal
				filterClause = filterClause + " AND (OD.PHONE_NUMBER=NVL('" + phoneInput.getText().toString().replace("'", "''") + "',OD.PHONE_NUMBER) OR OD.TELL_NUMBER=NVL('" + phoneInput.getText().toString().replace("'", "''") + "',OD.TELL_NUMBER))";
			}
			
			// Clears the AppConfig result tables and shows the loading row before sending. A false
			// return from runCommand can then replace that row with the no-connection message.
			showLoading();
			// The code and filter are stored on the shared helper's fields before the call. Those
			// fields therefore always hold the most recent search.
			AppConfig.primaryHelper.commandCode = "CMD0000000011";
			AppConfig.primaryHelper.commandDescription = filterClause;
			// When runCommand returns false, the no-connection message replaces the loading row.
			// When it returns true, the loading row stays until something else redraws the table.
			if (!AppConfig.primaryHelper.runCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription))
			{
				showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
		}
		catch (Exception e)
		{
			System.err.println(e);
			showMessage(getString(R.string.error_invalid_data));
		}
		
	}
	
	/**
	 * Same filter as searchOrders, sent as CMD0000000058. It serves the second report button's
	 * plain option.
	 */
	private void searchOrdersDetailed(View v)
	{
		try
		{
			
			String itemNumber = productCategorySpinner.getSelectedItem().toString().split("\\:")[0].toString();
			String statusNumber = statusSpinner.getSelectedItem().toString().split("\\:")[0].toString();
			
			String fromDateDD = fromDateInput.getText().toString().substring(0, 2);
			String fromDateMM = fromDateInput.getText().toString().substring(3, 5);
			String fromDateYY = fromDateInput.getText().toString().substring(6, 10);
			String fullFromDate = fromDateDD + "/" + fromDateMM;
			fullFromDate = fullFromDate + "/" + fromDateYY;
			
			String toDateDD = toDateInput.getText().toString().substring(0, 2);
			String toDateMM = toDateInput.getText().toString().substring(3, 5);
			String toDateYY = toDateInput.getText().toString().substring(6, 10);
			String fullToDate = toDateDD + "/" + toDateMM;
			fullToDate = fullToDate + "/" + toDateYY;
			ApiHelper.checkQueryDates(fullFromDate, fullToDate);
			
			String filterClause = " AND TO_DATE(O.ORDER_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('" + fullFromDate + "','dd/MM/RRRR') and TO_DATE('" + fullToDate + "','dd/MM/RRRR') ";
			
			if (!itemNumber.equals("0"))
			{
				filterClause = filterClause + " AND P.PRODUCT_CATG_ID=" + itemNumber + " ";
			}
			
			if (!statusNumber.equals("0"))
			{
				filterClause = filterClause + " AND OD.ORDER_STATE_ID=" + statusNumber + " ";
			}
			
			if (phoneInput.getText().length() > 0 && phoneInput.getText() != null)
			{
				// quotes are doubled so the number stays inside the SQL literal
				filterClause = filterClause + " AND (OD.PHONE_NUMBER=NVL('" + phoneInput.getText().toString().replace("'", "''") + "',OD.PHONE_NUMBER) OR OD.TELL_NUMBER=NVL('" + phoneInput.getText().toString().replace("'", "''") + "',OD.TELL_NUMBER))";
			}
			
			showLoading();
			AppConfig.primaryHelper.commandCode = "CMD0000000058";
			AppConfig.primaryHelper.commandDescription = filterClause;
			if (!AppConfig.primaryHelper.runCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription))
			{
				showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
		}
		catch (Exception e)
		{
			System.err.println(e);
			showMessage(getString(R.string.error_invalid_data));
		}
		
	}
	
	/**
	 * Category variant for the first report button. It reads no status, so the status spinner has
	 * no effect here even when visible, and it sends CMD0000000025.
	 */
	private void searchOrdersByCategory(View v)
	{
		try
		{
			
			String itemNumber = productCategorySpinner.getSelectedItem().toString().split("\\:")[0].toString();
			
			String fromDateDD = fromDateInput.getText().toString().substring(0, 2);
			String fromDateMM = fromDateInput.getText().toString().substring(3, 5);
			String fromDateYY = fromDateInput.getText().toString().substring(6, 10);
			String fullFromDate = fromDateDD + "/" + fromDateMM;
			fullFromDate = fullFromDate + "/" + fromDateYY;
			
			String toDateDD = toDateInput.getText().toString().substring(0, 2);
			String toDateMM = toDateInput.getText().toString().substring(3, 5);
			String toDateYY = toDateInput.getText().toString().substring(6, 10);
			String fullToDate = toDateDD + "/" + toDateMM;
			fullToDate = fullToDate + "/" + toDateYY;
			ApiHelper.checkQueryDates(fullFromDate, fullToDate);
			
			String filterClause = " AND TO_DATE(O.ORDER_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('" + fullFromDate + "','dd/MM/RRRR') and TO_DATE('" + fullToDate + "','dd/MM/RRRR') ";
			
			if (!itemNumber.equals("0"))
			{
				filterClause = filterClause + " AND P.PRODUCT_CATG_ID=" + itemNumber + " ";
			}
			
			if (phoneInput.getText().length() > 0 && phoneInput.getText() != null)
			{
				// quotes are doubled so the number stays inside the SQL literal
				filterClause = filterClause + " AND (OD.PHONE_NUMBER=NVL('" + phoneInput.getText().toString().replace("'", "''") + "',OD.PHONE_NUMBER) OR OD.TELL_NUMBER=NVL('" + phoneInput.getText().toString().replace("'", "''") + "',OD.TELL_NUMBER))";
			}
			
			showLoading();
			AppConfig.primaryHelper.commandCode = "CMD0000000025";
			AppConfig.primaryHelper.commandDescription = filterClause;
			if (!AppConfig.primaryHelper.runCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription))
			{
				showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
		}
		catch (Exception e)
		{
			System.err.println(e);
			showMessage(getString(R.string.error_invalid_data));
		}
		
	}
	
	/**
	 * Category variant for the second report button. Like searchOrdersByCategory it ignores the
	 * status spinner, and it sends CMD0000000059.
	 */
	private void searchOrdersByCategoryDetailed(View v)
	{
		try
		{
			
			String itemNumber = productCategorySpinner.getSelectedItem().toString().split("\\:")[0].toString();
			
			String fromDateDD = fromDateInput.getText().toString().substring(0, 2);
			String fromDateMM = fromDateInput.getText().toString().substring(3, 5);
			String fromDateYY = fromDateInput.getText().toString().substring(6, 10);
			String fullFromDate = fromDateDD + "/" + fromDateMM;
			fullFromDate = fullFromDate + "/" + fromDateYY;
			
			String toDateDD = toDateInput.getText().toString().substring(0, 2);
			String toDateMM = toDateInput.getText().toString().substring(3, 5);
			String toDateYY = toDateInput.getText().toString().substring(6, 10);
			String fullToDate = toDateDD + "/" + toDateMM;
			fullToDate = fullToDate + "/" + toDateYY;
			ApiHelper.checkQueryDates(fullFromDate, fullToDate);
			
			String filterClause = " AND TO_DATE(O.ORDER_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('" + fullFromDate + "','dd/MM/RRRR') and TO_DATE('" + fullToDate + "','dd/MM/RRRR') ";
			
			if (!itemNumber.equals("0"))
			{
				filterClause = filterClause + " AND P.PRODUCT_CATG_ID=" + itemNumber + " ";
			}
			
			if (phoneInput.getText().length() > 0 && phoneInput.getText() != null)
			{
				// quotes are doubled so the number stays inside the SQL literal
				filterClause = filterClause + " AND (OD.PHONE_NUMBER=NVL('" + phoneInput.getText().toString().replace("'", "''") + "',OD.PHONE_NUMBER) OR OD.TELL_NUMBER=NVL('" + phoneInput.getText().toString().replace("'", "''") + "',OD.TELL_NUMBER))";
			}
			
			showLoading();
			AppConfig.primaryHelper.commandCode = "CMD0000000059";
			AppConfig.primaryHelper.commandDescription = filterClause;
			if (!AppConfig.primaryHelper.runCommand(v, AppConfig.primaryHelper.commandCode, AppConfig.primaryHelper.commandDescription))
			{
				showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
		}
		catch (Exception e)
		{
			System.err.println(e);
			showMessage(getString(R.string.error_invalid_data));
		}
		
	}
	
	/**
	 * Chooses the search by the position of the checked button among typeGroup's children. Index 1
	 * runs the category search, and any other index runs searchOrders. With nothing checked,
	 * findViewById(-1) returns null and indexOfChild returns -1, which also goes to searchOrders.
	 */
	private void reportByType(View v)
	{
		try
		{
			int selectedId = typeGroup.getCheckedRadioButtonId();
			
			View radioButton = typeGroup.findViewById(selectedId);
			
			// indexOfChild counts every child of the group. Adding any view before the buttons in
			// the layout would shift the index compared here.
			String radioIndx = Integer.toString(typeGroup.indexOfChild(radioButton));
			if (radioIndx.equals("1"))
			{
				searchOrdersByCategory(v);
			}
			else
			{
				searchOrders(v);
			}
		}
		catch (Exception e)
		{
			System.err.println(e);
		}
		
	}
	
	/**
	 * Same selection rule as reportByType, routed to the two detailed searches with command codes
	 * 58 and 59.
	 */
	private void reportByTypeSims(View v)
	{
		try
		{
			int selectedId = typeGroup.getCheckedRadioButtonId();
			
			View radioButton = typeGroup.findViewById(selectedId);
			
			String radioIndx = Integer.toString(typeGroup.indexOfChild(radioButton));
			if (radioIndx.equals("1"))
			{
				searchOrdersByCategoryDetailed(v);
			}
			else
			{
				searchOrdersDetailed(v);
			}
		}
		catch (Exception e)
		{
			System.err.println(e);
		}
		
	}
	
	private View.OnClickListener fromDateListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			showFromDatePicker(view);
		}
	};
	
	/**
	 * Same pattern as showFromDatePicker, for the upper bound of the range.
	 */
	private void showToDatePicker(View v)
	{
		try
		{
			toDatePicker.show();
			
		}
		catch (Exception e)
		{
			System.err.println(e);
		}
	}
	
	private View.OnClickListener toDateListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) 
		{
			showToDatePicker(view);
		}
	};
	
	private View.OnClickListener reportListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) 
		{
			reportByType(view);
		}
	};
	
	/**
	 * The second report button reuses the radio choice but sends the detailed command codes.
	 */
	private View.OnClickListener reportSimsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) 
		{
			reportByTypeSims(view);
		}
	};
	
	/**
	 * Empties the AppConfig result tables and the local order matrix, then shows a single loading
	 * row. Because orderCount drops to 0, an export tried while a search is pending gets the
	 * show-orders-first toast.
	 */
	public static void showLoading()
	{
		AppConfig.rowTableQuad = new String[0][1];
		AppConfig.rowCursorQuad = 0;
		AppConfig.rowTableSix = new String[0][6];
		
		resultTable.removeAllViews();
		
		TableRow empty = new TableRow(activity);
		empty.setMinimumHeight(30);
		empty.setBackgroundColor(Color.parseColor("#66000000"));
		
		TextView view = new TextView(activity);
		view.setText("جاري تحميل البيانات ,,,");
		view.setPadding(40, 0, 10, 40);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.parseColor("#66000000"));
		view.setGravity(Gravity.CENTER);
		empty.addView(view);
		
		resultTable.addView(empty);
		
		// reset var
		orderRows = new String[0][15];
		orderCount = 0;
		
	}
	
	/**
	 * Delegates to showLoading, so clearing shows the loading row rather than an empty table.
	 */
	public static void clearOrders()
	{
		showLoading();
	}
	
	public static void onOrdersLoaded()
	{
	}
	
	/**
	 * Wires every view and listener, sets both dates to today and hides the status spinner until
	 * the details option is checked. It then fills both spinners. The static activity and
	 * resultTable are assigned here, so the static display methods must not run before this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_orders_parameters);
		
		contactNameView = (TextView) findViewById(R.id.textViewContactName);
		
		productCategorySpinner = (Spinner) findViewById(R.id.spinnerProductCate);
		statusSpinner = (Spinner) findViewById(R.id.spinnerStatus);
		
		phoneInput = (AutoCompleteTextView) findViewById(R.id.actvToPhoneNumberBC);
		// Looks up a contact name as the number is typed. Five characters or fewer clear the name.
		phoneInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable editable) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
				// The lookup uses the static activity as its Context. Nothing sets text on
				// phoneInput before activity is assigned below, so the watcher only fires once
				// activity is set.
				int len = phoneInput.getText().length();
				if (len > 5 && phoneInput.getText() != null)
				{
					// Runs a contacts query on every change once the text is longer than five
					// characters. An unmatched number sets the name to an empty string.
					String contactName=lookupContactName(phoneInput.getText().toString(), activity);
					contactNameView.setText(contactName);
				}
				else
				{
					contactNameView.setText("");
				}
				
			}
		});
		activity = this;
		contactSearchButton = (Button) findViewById(R.id.buttonSearchContactBtnBC);
		// MULTIPLY tints the existing background drawable with the colour instead of replacing it.
		contactSearchButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
		contactSearchButton.setOnClickListener(contactListener);
		resultTable = (TableLayout) findViewById(R.id.OldOrdersDisplayLinear);
		
		// This pattern defines the dd-MM-yyyy layout that the search methods cut at fixed
		// positions. Locale.US keeps ASCII digits whatever the device locale, so those positions
		// hold.
		dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		Calendar newCalendar = Calendar.getInstance();
		
		fromDateButton = (Button) findViewById(R.id.buttonFromDate);
		fromDateButton.setOnClickListener(fromDateListener);
		fromDateInput = (EditText) findViewById(R.id.editTextFromDate);
		fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() 
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
			{
				// Calendar.set replaces the date but keeps the current time of day. monthOfYear is
				// zero-based like Calendar.MONTH, so it passes straight through.
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				fromDateInput.setText(dateFormat.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		
		// Both default dates are today, so a first search covers only the current day unless a
		// range is picked.
		Calendar defaultFromDate = Calendar.getInstance();
		defaultFromDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		
		fromDateInput.setText(dateFormat.format(defaultFromDate.getTime()));
		
		toDateButton = (Button) findViewById(R.id.buttonToDate);
		toDateButton.setOnClickListener(toDateListener);
		
		toDateInput = (EditText) findViewById(R.id.editTextToDate);
		toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() 
		{
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
			{
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				toDateInput.setText(dateFormat.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		
		Calendar defaultToDate = Calendar.getInstance();
		defaultToDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		
		toDateInput.setText(dateFormat.format(defaultToDate.getTime()));
		
		// Hidden at start to match the plain option. The radio listener below shows it for the
		// details option.
		statusSpinner.setVisibility(View.GONE);
		typeGroup = (RadioGroup) findViewById(R.id.radioGroupAccountDetailsTypeOO);
		netRadio = (RadioButton) findViewById(R.id.radioNetOO);
		detailsRadio = (RadioButton) findViewById(R.id.radioDetailsOO);
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// Both checks run on each change. The two buttons share one group, so at most one
				// of them is checked at a time.
				if (netRadio.isChecked()) 
				{
			        statusSpinner.setVisibility(View.GONE);
			    }
				if (detailsRadio.isChecked()) 
				{
			        statusSpinner.setVisibility(View.VISIBLE);
			    }
				
			}
		});
		
		// Clears rows a previous instance left in the static matrix. Export then stays refused
		// until this screen shows a new result.
		orderRows = new String[0][15];
		orderCount = 0;
		
		reportButton = (Button) findViewById(R.id.buttonShowReport);
		reportButton.setOnClickListener(reportListener);
		
		reportSimsButton = (Button) findViewById(R.id.buttonShowReportSims);
		reportSimsButton.setOnClickListener(reportSimsListener);
		
		exportFab = (FloatingActionButton) findViewById(R.id.floatingActionButtonExport);
        // The FAB only asks for confirmation. The indefinite snackbar stays until it is dismissed
        // or its action runs exportListener.
        exportFab.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) {
               Snackbar snackbar=  Snackbar.make(view, "هل انت متاكد انك تريد التصدير الى اكسل  ؟", Snackbar.LENGTH_INDEFINITE);
               snackbar.setAction("تصدير", exportListener);
               snackbar.show();
            }
        });
		
		// Categories come from AppConfig.rowTableSingle as it stands at this point.
		loadProductCategories();
		loadStatusFilters();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.old_orders_parameters, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		
		// This menu item exports at once, without the snackbar confirmation the FAB uses. The
		// output is the same .xls workbook.
		if (id == R.id.action_export_csv)
		{
			exportToExcel();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Queries the PhoneLookup filter URI for the number and returns the first match's display
	 * name. It returns an empty string when the cursor is null or has no rows. The number is
	 * URI-encoded so characters such as + or spaces stay within one path segment.
	 */
	public  String lookupContactName(String phone, Context context) {
	    String ret = "";
	    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)); 
	    String[] projection = new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME};
	    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

	    if (cursor != null) {
	        if (cursor.moveToFirst()) {
	            ret = cursor.getString(0);
	        }
	        cursor.close();
	    }

	    return ret;
	}

	/**
	 * Posts a notification whose tap opens the exported file with a viewer for
	 * application/vnd.ms-excel. Auto-cancel removes the notification once it is tapped.
	 */
	public void notifyExported(Uri fileUri)
	{
		int notificationID = 0;
		
		
		IdCounter idGen=new IdCounter();
		
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setDataAndType(fileUri, "application/vnd.ms-excel");
		// PendingIntent matching compares the intent's data URI, so exports to different files
		// keep distinct content intents even with request code 0.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		
    	getResources();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		
		builder.setContentTitle("تم تصدير الملف بنجاح");
		builder.setSmallIcon(R.mipmap.applogo);
		    builder.setSubText(AppConfig.appNameArabic);
			builder.setContentText(fileUri.getPath());
        builder.setContentIntent(contentIntent);

		builder.setAutoCancel(true);
		Notification n = builder.build();
		
		// The notification id comes from IdCounter. Posting with an id that is already shown
		// replaces that notification.
		notificationID=(int) idGen.generateId();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notificationID, n);
		
	}
	/**
	 * Writes orderRows to a new .xls workbook with one header row and one row per order, then
	 * shows the path in a toast and posts a notification. It runs only when orderCount is above 0;
	 * otherwise it shows a toast asking for orders to be shown first. Any failure inside the outer
	 * try surfaces as a toast of the exception message.
	 */
	public void exportToExcel()
	{
		
		if (orderCount > 0)
		{
			try 
	        {
				
				
				IdCounter idGen=new IdCounter();
	            //Saving file in external storage
	            File sdCard = Environment.getExternalStorageDirectory();
	            File directory = null;
	            File file = null;
	            // If the storage root is not writable, file stays null. The FileOutputStream
	            // constructor below then throws, and the inner catch turns that into a toast and
	            // an early return.
	            if (sdCard.canWrite()) 
	            {
	            	directory = new File (sdCard.getAbsolutePath() + "/"+AppConfig.appNameArabic);
					// mkdirs returns false when the folder already exists. The result is not
					// checked because a missing folder shows up as a write failure later.
					directory.mkdirs();
					
				    file = new File(directory,"OrdersData_"+idGen.generateId().toString()+".xls");
	            }
	          
	             //Create Workbook instance for xls file i.e HSSFWorkbook
	            Workbook wb = new HSSFWorkbook();
	            //Cell style for header row
	            CellStyle cs = wb.createCellStyle();
	            // Header cells use a solid fill at palette index 50 and data cells one at index 9.
	            // SOLID_FOREGROUND is needed for the foreground colour to show at all.
	            cs.setFillForegroundColor((short) 50);
	            cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
	           
	            //New Sheet
	            Sheet sheet = wb.createSheet("Orders");
	            
	            
	            
	            CellStyle rowStyle = wb.createCellStyle();
	            rowStyle.setFillForegroundColor((short) 9);
	            rowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
	            // Generate column headings
	            Row rowhead = sheet.createRow((short) 0);
	            
	            // Thirteen header cells, in the same order as the data cells below. Columns 0 to
	            // 12 take fields 1, 2, 3, 4, 5, 9, 10, 6, 8, 11, 12, 13 and 14. Field 0 and field
	            // 7, which drives the on-screen icon, are not exported.
	            Cell c0 = rowhead.createCell(0);
	            c0.setCellValue("رقم الطلب");
	            c0.setCellStyle(cs);
	            Cell c1 = rowhead.createCell(1);
	            c1.setCellValue("تاريخ الطلب");
	            c1.setCellStyle(cs);
	            Cell c2 = rowhead.createCell(2);
	            c2.setCellValue("نوع الطلب");
	            c2.setCellStyle(cs);
	            Cell c3 = rowhead.createCell(3);
	            c3.setCellValue("سعر الطلب");
	            c3.setCellStyle(cs);
	            Cell c4 = rowhead.createCell(4);
	            c4.setCellValue("رقم الهاتف");
	            c4.setCellStyle(cs);
	            Cell c5 = rowhead.createCell(5);
	            c5.setCellValue("الرقم البرمجي");
	            c5.setCellStyle(cs);
	            Cell c6 = rowhead.createCell(6);
	            c6.setCellValue("تفاصيل اخرى");
	            c6.setCellStyle(cs);
	            Cell c7 = rowhead.createCell(7);
	            c7.setCellValue("حالة الطلب");
	            c7.setCellStyle(cs);
	            Cell c8 = rowhead.createCell(8);
	            c8.setCellValue("ملاحظة");
	            c8.setCellStyle(cs);
	            Cell c9 = rowhead.createCell(9);
	            c9.setCellValue("تاريخ التعليق");
	            c9.setCellStyle(cs);
	            Cell c10 = rowhead.createCell(10);
	            c10.setCellValue("تاريخ الانهاء");
	            c10.setCellStyle(cs);
	            Cell c11 = rowhead.createCell(11);
	            c11.setCellValue("ارسل الطلب من الجهاز");
	            c11.setCellStyle(cs);
	            Cell c12 = rowhead.createCell(12);
	            c12.setCellValue("خدمة سلفني");
	            c12.setCellStyle(cs);
	            
	            
	            // The counter advances at the end of the body instead of in the loop header. Row
	            // i+1 is used because row 0 holds the headings. After populateOrders, orderCount
	            // equals orderRows.length, so every index read here exists.
	            for (int i = 0; i < orderCount; ) 
	            {
	                Row datarow = sheet.createRow((short) i+1);
	                
	                Cell d0 = datarow.createCell(0);
	                // setCellValue(String) stores every field as text, so the price column holds
	                // strings rather than numbers.
	                d0.setCellValue(orderRows[i][1]);
	                d0.setCellStyle(rowStyle);
	                Cell d1 = datarow.createCell(1);
	                d1.setCellValue(orderRows[i][2]);
	                d1.setCellStyle(rowStyle);
	                Cell d2 = datarow.createCell(2);
	                d2.setCellValue(orderRows[i][3]);
	                d2.setCellStyle(rowStyle);
	                Cell d3 = datarow.createCell(3);
	                d3.setCellValue(orderRows[i][4]);
	                d3.setCellStyle(rowStyle);
	                Cell d4 = datarow.createCell(4);
	                d4.setCellValue(orderRows[i][5]);
	                d4.setCellStyle(rowStyle);
	                Cell d5 = datarow.createCell(5);
	                d5.setCellValue(orderRows[i][9]);
	                d5.setCellStyle(rowStyle);
	                Cell d6 = datarow.createCell(6);
	                d6.setCellValue(orderRows[i][10]);
	                d6.setCellStyle(rowStyle);
	                Cell d7 = datarow.createCell(7);
	                d7.setCellValue(orderRows[i][6]);
	                d7.setCellStyle(rowStyle);
	                Cell d8 = datarow.createCell(8);
	                d8.setCellValue(orderRows[i][8]);
	                d8.setCellStyle(rowStyle);
	                Cell d9 = datarow.createCell(9);
	                d9.setCellValue(orderRows[i][11]);
	                d9.setCellStyle(rowStyle);
	                Cell d10 = datarow.createCell(10);
	                d10.setCellValue(orderRows[i][12]);
	                d10.setCellStyle(rowStyle);
	                Cell d11 = datarow.createCell(11);
	                d11.setCellValue(orderRows[i][13]);
	                d11.setCellStyle(rowStyle);
	                Cell d12 = datarow.createCell(12);
	                d12.setCellValue(orderRows[i][14]);
	                d12.setCellStyle(rowStyle);
	                i++;
	    		 }
	            
	            	            
	           
	            // Widths are in units of 1/256 of a character, so 4500 gives each of the 13
	            // columns about 17.6 characters.
	            sheet.setColumnWidth(0, 4500);
	            sheet.setColumnWidth(1, 4500);
	            sheet.setColumnWidth(2, 4500);
	            sheet.setColumnWidth(3, 4500);
	            sheet.setColumnWidth(4, 4500);
	            sheet.setColumnWidth(5, 4500);
	            sheet.setColumnWidth(6, 4500);
	            sheet.setColumnWidth(7, 4500);
	            sheet.setColumnWidth(8, 4500);
	            sheet.setColumnWidth(9, 4500);
	            sheet.setColumnWidth(10, 4500);
	            sheet.setColumnWidth(11, 4500);
	            sheet.setColumnWidth(12, 4500);
	            
	            
	            
	            
	            
	            // The inner try handles the write on its own. Either catch shows a toast with the
	            // message and returns before the success toast and notification. finally closes
	            // the stream whenever it was opened.
	            FileOutputStream os = null;
	 
	        
	            try {
	                os = new FileOutputStream(file);
	                wb.write(os);
	            } catch (IOException e) {
	                e.printStackTrace();
	                Toast.makeText(this.getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
	                return; // no file, so no success message
	            } catch (Exception e) {
	                e.printStackTrace();
	                Toast.makeText(this.getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
	                return; // no file, so no success message
	            } finally {
	    			try 
	    			{
	    				if (os != null){
	    					os.close();
	    				}
	    			}
	    			catch (Exception ignore) {}
	            }
	 
	            
	            // Uri.fromFile gives a file-scheme URI of the written file, which the
	            // notification's view intent uses.
	            Uri fileUri=Uri.fromFile(file);
	            Toast.makeText(getApplicationContext(),
				             "تم تصدير الملف الى : \n " + sdCard.getAbsolutePath() + "/"+AppConfig.appNameArabic+"/OrdersData_"+idGen.generateId().toString()+".xls" ,
				              Toast.LENGTH_LONG).show();
	        
	            notifyExported(fileUri);
	            
	           
	                
	        } 
	        catch ( Exception e) 
	        {
	           
	            // Catches anything thrown outside the inner write block, such as during workbook
	            // creation, and only shows its message.
	            Toast.makeText(this, e.getMessage(),Toast.LENGTH_LONG).show();
	        } 
		}
		else
		{
			// Reached whenever orderCount is 0: before any search, while a search is loading,
			// after showMessage, or when a search returned no rows.
			Toast.makeText( this,"يرجى عرض الطلبات اولا\u064f" ,Toast.LENGTH_LONG).show();
		}
	}
		
	/**
	 * Rebuilds the category list. A fixed id-0 entry comes first, then id:name pairs from the
	 * first rowCursorSingle rows of AppConfig.rowTableSingle. With rowCursorSingle at 0, only the
	 * id-0 entry exists.
	 */
	public void loadProductCategories()
	{
		List<String> categories = new ArrayList<String>();
		categories.add("0: كل الخدمات");
		for (int i = 0; i < AppConfig.rowCursorSingle; i++)
		{
			categories.add(AppConfig.rowTableSingle[i][0] + ":" + AppConfig.rowTableSingle[i][1]);
		}
		
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.listview_layout, categories);
		
		// Drop down layout style - list
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		productCategorySpinner.setAdapter(dataAdapter);
	}
	
	/**
	 * Fixed list of status ids 0 to 6, where id 0 adds no status filter. The id before the colon
	 * goes into the ORDER_STATE_ID condition.
	 */
	public void loadStatusFilters()
	{
		List<String> statuses = new ArrayList<String>();
		statuses.add("0: كل الحالات");
		statuses.add("1: انتظار");
		statuses.add("2: تحت التنفيذ");
		statuses.add("3: تم تنفيذ الطلب");
		statuses.add("4: تم رفض الطلب من المزود");
		statuses.add("5: تم الغاء الطلب من العميل");
		statuses.add("6: تم التراجع عن تنفيذ الطلب");
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.listview_layout, statuses);
		
		// Drop down layout style - list
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		statusSpinner.setAdapter(dataAdapter);
	}
	
	/**
	 * Handles the contact picker result for request code 7. If the chosen contact has a phone
	 * number, its name and number are written into the form. Other request codes only reach super.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		
		switch (reqCode)
		{
			case (7):
				if (resultCode == Activity.RESULT_OK)
				{
					String phoneName = "";
					Uri contactData = data.getData();
					// Queries the picked contact's URI. When moveToFirst returns false, nothing is
					// filled and the cursor is just closed.
					Cursor c = getContentResolver().query(contactData, null, null, null, null);
					if (c.moveToFirst())
					{
						String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
						String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						
						// HAS_PHONE_NUMBER comes back as text. Integer.valueOf turns it into a
						// boxed value, which the comparison with 1 unboxes.
						if (Integer.valueOf(hasPhone) == 1)
						{
							
							// get display name
							phoneName = name;
							
							// get phone number
							Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
							// Every number of the contact is visited and each one overwrites
							// phoneInput. The last row the cursor returns is the value left in the
							// field.
							while (phones.moveToNext())
							{
								String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								// compose output
								contactNameView.setText(phoneName);
								
								String cleanPhone=phoneNumber;
								
								// A prefix is removed only while the number is longer than nine
								// characters, and replace removes every occurrence, not just a
								// leading one. Example: a 13-character number starting with +967
								// drops to 9 characters after the first replace, so the second
								// check fails and 00967 is not searched for.
								if(cleanPhone.length()>9)
								{
									cleanPhone=cleanPhone.replace("+967","");
								}

								if(cleanPhone.length()>9)
								{
									cleanPhone=cleanPhone.replace("00967","");
								}
								
								// setText fires the phone watcher. For more than five characters
								// it looks the number up again and overwrites the name set above
								// with the lookup result, or with an empty string if no contact
								// matches.
								phoneInput.setText(cleanPhone);
								
							}
							phones.close();
						}
					}
					c.close();
				}
		}
	}
}
