/*
 * Robolectric tests that sign in as user 10001 against the backend started by AppTestBase on a
 * fresh copy of its data file. They then open account, statement, order report, transfer,
 * notification and company screens from the main menu, and check what each screen shows. Replies
 * come from a background task, so each step that waits on one goes through waitFor, which idles
 * the main looper until a condition holds. Some tests edit the data file during the run to change
 * the backend's next reply. Export tests read back the .xls file that the export's notification
 * points to and compare it with the screen.
 */
package com.pelterel.hashemmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Account, statement, order reports with Excel export, transfer, notifications, company card.
@RunWith(RobolectricTestRunner.class)
public class AccountAndReportsTest extends AppTestBase {

    /**
     * Set by mainLoaded. open and transfer start their screens from it, and the transfer and
     * notification tests read it again after the other screens have run.
     */
    private MainActivity main;

    // logs in as 10001 and waits for the startup load (35) to be shown
    private void mainLoaded() {
        // AppTestBase.login fills in the login form, clicks the button, and builds MainActivity
        // from the intent the login reply starts.
        main = login("10001", "12345");
        TextView message = main.findViewById(R.id.textViewMainMessage);
        // The main message view is empty only once the startup load has been handled, so screens
        // opened after this see the loaded data.
        waitFor(() -> message.getText().length() == 0);
    }

    // opens a screen from the main options menu as the user does
    private <T extends Activity> T open(int menuId, Class<T> screen) {
        // getNextStartedActivity consumes the started intent, so each open call sees only the
        // screen its own menu click started.
        shadowOf(main).clickMenuItem(menuId);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras to the new screen; setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // Also works for EditText fields, since EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // picks a date in the screen's date dialog as the user does
    private static void pickDate(Activity a, int buttonId, int year, int month, int day) {
        a.findViewById(buttonId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 1 becomes 0. For example, (2025, 1, 3)
        // becomes updateDate(2025, 0, 3), which the screen shows as "03-01-2025".
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the callbacks posted when the dialog closes, so the screen's date field is
        // updated before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the texts of a table on screen, row by row
    private static List<List<String>> rows(ViewGroup table) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Every child of the table must be a ViewGroup (a row), or the cast throws.
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++)
                cells.add(row.getChildAt(j) instanceof TextView ? ((TextView) row.getChildAt(j)).getText().toString() : "");
            out.add(cells);
        }
        return out;
    }

    // the export's notification (then cleared) opens an .xls file; POI reads back the rows it holds
    private static List<List<String>> exported(Activity a) throws Exception {
        NotificationManager manager = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted per export.
        assertEquals(1, posted.size());
        // Clearing them after each check lets a later export in the same test again find exactly
        // one notification.
        manager.cancelAll();
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-excel", open.getType());
        File file = new File(open.getData().getPath());
        // The file must sit directly under external storage, in a folder named
        // AppConfig.appNameArabic.
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.appNameArabic), file.getParentFile());
        assertTrue(file.getName().endsWith(".xls"));
        List<List<String>> out = new ArrayList<>();
        // Only the first sheet is read. getStringCellValue throws on numeric cells, so this passes
        // only when the export writes every cell as text.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
            for (org.apache.poi.ss.usermodel.Row row : book.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) cells.add(cell.getStringCellValue());
                out.add(cells);
            }
        }
        return out;
    }

    @Test
    public void yourAccountShowsAndRefreshesTheAccount() throws Exception {
        mainLoaded();
        YourAccountActivity account = open(R.id.action_your_account, YourAccountActivity.class);
        assertEquals("محمد أحمد الهاشمي", text(account, R.id.textViewCustomerName));
        assertEquals("50001", text(account, R.id.textViewCustCode));
        assertEquals("771234567", text(account, R.id.textViewCustMobile));
        assertEquals("50000", text(account, R.id.editTextLastAmount));

        account.findViewById(R.id.floatingActionButtonRefresh).performClick();
        // This is checked right after the click, before the looper is idled, so the reply has not
        // yet replaced the placeholder.
        assertEquals("جاري التحديث ,,,", text(account, R.id.editTextLastAmount));
        waitFor(() -> text(account, R.id.editTextLastAmount).equals("50000"));
        assertEquals("20000", text(account, R.id.textViewOpenAmount));
        assertEquals("35300", text(account, R.id.textViewCashAmount));
        assertEquals("5300", text(account, R.id.textViewOrderAmount));

        // the account is gone from the backend: the refresh says so
        Files.write(data, Files.readAllLines(data, StandardCharsets.UTF_8).stream()
                .filter(l -> !l.startsWith("customer|50001|")).collect(Collectors.toList()), StandardCharsets.UTF_8);
        // After the rewrite the data file holds no 50001 customer row, so this second refresh gets
        // a not-found reply.
        account.findViewById(R.id.floatingActionButtonRefresh).performClick();
        waitFor(() -> text(account, R.id.editTextLastAmount).equals("يبدوا انه لا يوجد حساب لهذا المستخدم"));
        assertEquals("يبدوا انه لا يوجد حساب لهذا المستخدم", ShadowToast.getTextOfLatestToast());
        // The not-found reply also resets the open amount to "0", which was "20000" after the
        // first refresh.
        assertEquals("0", text(account, R.id.textViewOpenAmount));
    }

    @Test
    public void statementShowsTheRangeNetOrDetailedAndExports() throws Exception {
        mainLoaded();
        AccountDetailsActivity details = open(R.id.action_account_details, AccountDetailsActivity.class);
        TableLayout table = details.findViewById(R.id.AccountDetailsDisplayLinear);
        pickDate(details, R.id.buttonFromDateAD, 2025, 1, 3);
        pickDate(details, R.id.buttonToDateAD, 2025, 1, 10);
        assertEquals("03-01-2025", text(details, R.id.editTextFromDateAD));

        ((RadioButton) details.findViewById(R.id.radioDetails)).setChecked(true);
        // The table ends up with four rows: a header and three entries between 3 and 10 January
        // 2025. Each entry row has eleven columns, and "---" fills the columns an entry does not
        // use.
        details.findViewById(R.id.buttonShowAccountDetails).performClick(); // 23
        waitFor(() -> table.getChildCount() == 4);
        List<List<String>> shown = rows(table);
        assertEquals("تاريخ القيد", shown.get(0).get(0));
        assertEquals(Arrays.asList("03-01-2025", "ايداع نقدي", "---", "---", "0", "35300", "55300", "20000", "---", "---",
                "---"), shown.get(1));
        assertEquals(Arrays.asList("10-01-2025", "طلب", "9002", "---", "1000", "0", "53800", "54800", "رصيد ام تي ان",
                "733555666", "---"), shown.get(3));

        shadowOf(details).clickMenuItem(R.id.action_export_csv);
        // The exported sheet must match the table cell for cell, header included, in the same
        // order.
        assertEquals(shown, exported(details));

        // net through the other button (47): one row per day with the day's totals
        ((RadioButton) details.findViewById(R.id.radioNet)).setChecked(true);
        // Net mode sent through the second button also gives four rows, with the day's totals in
        // place of single entries.
        details.findViewById(R.id.buttonShowAccountDetailsArr).performClick();
        waitFor(() -> table.getChildCount() == 4);
        assertEquals("صافي حركة اليوم", rows(table).get(1).get(1));
        assertEquals("500", rows(table).get(2).get(4));

        // a range with no entries (46)
        ((RadioButton) details.findViewById(R.id.radioDetails)).setChecked(true);
        pickDate(details, R.id.buttonFromDateAD, 2024, 6, 1);
        pickDate(details, R.id.buttonToDateAD, 2024, 6, 30);
        details.findViewById(R.id.buttonShowAccountDetailsArr).performClick();
        // Only the first cell of the first row is checked; it holds the no-data text in place of a
        // header.
        waitFor(() -> rows(table).get(0).get(0).equals("لا يوجد بيانات "));
        shadowOf(details).clickMenuItem(R.id.action_export_csv);
        // With no rows shown, the export is refused with a toast and no file is written.
        assertEquals("يرجى عرض الحساب اولا\u064f", ShadowToast.getTextOfLatestToast());

        // a date typed by hand: too short, or with more than digits, is said to be wrong and asks nothing
        for (String typed : new String[]{"1-1-2025", "0'-01-2025"}) {
            ((EditText) details.findViewById(R.id.editTextFromDateAD)).setText(typed);
            details.findViewById(R.id.buttonShowAccountDetails).performClick();
            // Read right after the click, with no waitFor, so the validation message is written to
            // the table before any request could be sent.
            assertEquals("البيانات غير صحيحة", rows(table).get(0).get(0));
        }
    }

    // the rows of a report list on screen, each as the given text views show them
    private static List<List<String>> listed(Activity a, int... ids) {
        // Reads the row views the layout manager has placed, one per adapter item.
        RecyclerView list = a.findViewById(R.id.recycler_viewOrderReports);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            List<String> cells = new ArrayList<>();
            // Values are collected in the order the ids are given, so each caller chooses its
            // column order.
            for (int id : ids) cells.add(((TextView) row.findViewById(id)).getText().toString());
            out.add(cells);
        }
        return out;
    }

    private static void select(Spinner spinner, String prefix) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().startsWith(prefix)) spinner.setSelection(i);
    }

    private OldOrdersParametersActivity reportScreen() {
        mainLoaded();
        OldOrdersParametersActivity params = open(R.id.action_old_orders, OldOrdersParametersActivity.class);
        pickDate(params, R.id.buttonFromDate, 2025, 1, 1);
        // Every order-report test starts from the range 1 to 31 January 2025.
        pickDate(params, R.id.buttonToDate, 2025, 1, 31);
        return params;
    }

    // the report a reply opens from the parameters screen
    private static <T extends Activity> T opened(Activity params, Class<T> screen) {
        // peekNextStartedActivity does not consume the intent, so the wait can poll it;
        // getNextStartedActivity then takes it, and a later call waits for a new one.
        waitFor(() -> shadowOf(params).peekNextStartedActivity() != null);
        Intent intent = shadowOf(params).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void ordersReportFiltersOpenTheMatchingOrdersAndExport() throws Exception {
        OldOrdersParametersActivity params = reportScreen();
        TableLayout table = params.findViewById(R.id.OldOrdersDisplayLinear);
        Spinner status = params.findViewById(R.id.spinnerStatus);
        ((RadioButton) params.findViewById(R.id.radioDetailsOO)).setChecked(true);
        // The status spinner is visible in details mode, where its choice filters the report.
        assertEquals(View.VISIBLE, status.getVisibility());
        select(status, "3:");
        params.findViewById(R.id.buttonShowReport).performClick(); // 11: done orders of January, hidden ones too
        OrdersReportActivity report = opened(params, OrdersReportActivity.class);
        List<List<String>> shown = rows(table);
        // Only orders 9001 and 9005 pass the "3:" status filter, so the table holds a header, two
        // orders and a total row.
        assertEquals(4, shown.size()); // header, 2 orders, total
        assertEquals("9001", shown.get(1).get(1));
        assertEquals("9005", shown.get(2).get(1));
        // Column 5 of the total row carries the sum of the two orders' prices, which the report
        // screen shows again as its price total.
        assertEquals("800.0", shown.get(3).get(5));
        assertEquals("2", text(report, R.id.textViewOrderCount));
        assertEquals("800.0", text(report, R.id.textViewPriceTotal));
        List<List<String>> listed = listed(report, R.id.textViewOrderCode, R.id.textViewDate, R.id.textViewPN,
                R.id.textViewNum, R.id.textViewPrice);
        // The second listed order, 9005, shows a price of "300", while the total row reads
        // "800.0".
        assertEquals(Arrays.asList("9005", "28-01-2025", "رصيد سبأفون", "711999888", "300"), listed.get(1));

        shadowOf(report).clickMenuItem(R.id.action_export_xls);
        List<List<String>> sheet = exported(report);
        // The sheet's first row is a header, so it is dropped before comparing with the list rows.
        assertEquals(listed, sheet.subList(1, sheet.size()));

        // the parameters screen's own export holds the table's rows
        shadowOf(params).clickMenuItem(R.id.action_export_csv);
        sheet = exported(params);
        // The parameters screen's sheet has a header and the two orders, without the table's total
        // row.
        assertEquals(3, sheet.size());
        // Sheet column c holds table column column[c]. For example, sheet column 0 is table column
        // 1 (the order code), and the last sheet column is table column 4. Table column 0 is not
        // exported.
        int[] column = {1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 4};
        for (int i = 1; i < 3; i++)
            for (int c = 0; c < column.length; c++) assertEquals(shown.get(i).get(column[c]), sheet.get(i).get(c));

        // net (25): category and phone
        ((RadioButton) params.findViewById(R.id.radioNetOO)).setChecked(true);
        // The category filter "6:" together with the phone number narrows the net report to the
        // single order 9002.
        select(params.findViewById(R.id.spinnerProductCate), "6:");
        ((EditText) params.findViewById(R.id.actvToPhoneNumberBC)).setText("733555666");
        params.findViewById(R.id.buttonShowReport).performClick();
        report = opened(params, OrdersReportActivity.class);
        // The columns are read here in a different order from the earlier list, with the product
        // name before the date.
        assertEquals(Arrays.asList(Arrays.asList("9002", "رصيد ام تي ان", "10-01-2025", "733555666", "1000")),
                listed(report, R.id.textViewOrderCode, R.id.textViewPN, R.id.textViewDate, R.id.textViewNum,
                        R.id.textViewPrice));

        // nothing found
        ((EditText) params.findViewById(R.id.actvToPhoneNumberBC)).setText("700000000");
        params.findViewById(R.id.buttonShowReport).performClick();
        // Even with no match a report screen opens, showing a count of "0", while the parameters
        // table shows the no-orders text.
        report = opened(params, OrdersReportActivity.class);
        assertEquals("لا يوجد طلبات ", rows(table).get(0).get(0));
        assertEquals("0", text(report, R.id.textViewOrderCount));

        // a date typed too short is said to be wrong
        ((EditText) params.findViewById(R.id.editTextFromDate)).setText("1-1-2025");
        params.findViewById(R.id.buttonShowReport).performClick();
        // As in the statement test, the validation message appears in the table at once, without
        // waiting for a reply.
        assertEquals("البيانات غير صحيحة", rows(table).get(0).get(0));
    }

    @Test
    public void simReportListsSimOrdersAndSaysWhenNoneFound() {
        OldOrdersParametersActivity params = reportScreen();
        // The end date moves to 28 February so the range covers orders 9004 and 9006, the two
        // listed below.
        pickDate(params, R.id.buttonToDate, 2025, 2, 28);
        params.findViewById(R.id.buttonShowReportSims).performClick(); // 59 (net)
        OrdersReportSimsActivity sims = opened(params, OrdersReportSimsActivity.class);
        assertEquals("2", text(sims, R.id.textViewOrderCount));
        // Each row pairs an order code with its SIM number and its result text, in list order.
        assertEquals(Arrays.asList(Arrays.asList("9004", "89967010001", "تم رفض الطلب من المزود"),
                Arrays.asList("9006", "89967010002", "انتظار")),
                listed(sims, R.id.textViewOrderCode, R.id.textViewSim, R.id.textViewOrderResult));

        // 58 (details) with a status no SIM order has
        ((RadioButton) params.findViewById(R.id.radioDetailsOO)).setChecked(true);
        // No SIM order in the range has status "3:", so the details query finds nothing.
        select(params.findViewById(R.id.spinnerStatus), "3:");
        params.findViewById(R.id.buttonShowReportSims).performClick();
        sims = opened(params, OrdersReportSimsActivity.class);
        assertEquals("0", text(sims, R.id.textViewOrderCount));
        assertEquals("لا يوجد طلبات ", rows(params.findViewById(R.id.OldOrdersDisplayLinear)).get(0).get(0));
    }

    // the current balance of a customer in the stand-in's data file
    private String balance(String code) throws Exception {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8))
            if (line.startsWith("customer|" + code + "|")) return line.split("\\|")[6];
        return null;
    }

    // finds the recipient on a newly opened transfer screen, then sends the amount and waits for the reply
    private void transfer(String recipient, String amount) {
        TransferAmountActivity screen = open(R.id.action_transfer_amount, TransferAmountActivity.class);
        ((EditText) screen.findViewById(R.id.editTextTransCustomerCodePhone)).setText(recipient);
        screen.findViewById(R.id.buttonTransSearch).performClick();
        waitFor(() -> screen.findViewById(R.id.searchResultLayout).getVisibility() == View.VISIBLE);
        assertEquals("مؤسسة الأمل للتجارة", text(screen, R.id.textViewCustomerNameResult));
        ((EditText) screen.findViewById(R.id.editTextTransAmount)).setText(amount);
        screen.findViewById(R.id.buttonTransSend).performClick();
        // Sending asks for confirmation first; clicking the positive button is what starts the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The transfer screen closes as soon as the request is sent, before the reply arrives.
        assertTrue(screen.isFinishing());
        // The latest dialog, now the progress dialog of the running request, is watched until it
        // hides, which means the reply has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void transferFindsTheRecipientAndMovesTheAmount() throws Exception {
        mainLoaded();
        TransferAmountActivity screen = open(R.id.action_transfer_amount, TransferAmountActivity.class);
        EditText code = screen.findViewById(R.id.editTextTransCustomerCodePhone);
        screen.findViewById(R.id.buttonTransSearch).performClick();
        // An empty code fails the check before any search is made.
        assertEquals("هذا الحقل مطلوب", code.getError().toString());
        code.setText("5000");
        screen.findViewById(R.id.buttonTransSearch).performClick();
        // "5000" has four digits and is refused locally, without a search.
        assertEquals("الرقم غير صحيح", code.getError().toString());
        code.setText("59999");
        screen.findViewById(R.id.buttonTransSearch).performClick();
        // "59999" passes the local check, but the backend has no such customer, so a toast appears
        // and the result area stays hidden.
        waitFor(() -> "لم يتم العثور على العميل الطلوب".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.searchResultLayout).getVisibility());
        // amounts refused before sending
        code.setText("50004");
        screen.findViewById(R.id.buttonTransSearch).performClick();
        waitFor(() -> screen.findViewById(R.id.searchResultLayout).getVisibility() == View.VISIBLE);
        EditText amount = screen.findViewById(R.id.editTextTransAmount);
        screen.findViewById(R.id.buttonTransSend).performClick();
        assertEquals("هذا الحقل مطلوب", amount.getError().toString());
        amount.setText("0");
        screen.findViewById(R.id.buttonTransSend).performClick();
        assertEquals("البيانات غير صحيحة", amount.getError().toString());
        // An amount of "0" is refused before the confirmation dialog, so the latest dialog is not
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no confirmation asked

        // more than the balance: the backend refuses, nothing moves
        transfer("711222333", "60000");
        assertEquals("50000", balance("50001"));
        assertEquals("2500", balance("50004"));

        transfer("50004", "1500");
        assertEquals("تمت العملية بنجاح", ShadowToast.getTextOfLatestToast());
        // 1500 moves from 50001 to 50004: 50000 - 1500 = 48500 and 2500 + 1500 = 4000.
        assertEquals("48500", balance("50001"));
        assertEquals("4000", balance("50004"));
        // The main screen's balance is updated too, without reopening it.
        assertEquals("48500", text(main, R.id.textViewMainLastAmount));
    }

    private void addNotice(String row) throws Exception {
        // Appends one row in the pipe-separated form the data file uses, so the backend sees the
        // new notice in later replies.
        Files.write(data, ("notice|" + row + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    // the system notifications posted, by title
    private static Map<String, Notification> posted(Activity a) {
        // A TreeMap keeps the titles sorted; two notifications with the same title collapse into
        // one entry.
        Map<String, Notification> out = new TreeMap<>();
        for (Notification n : shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) out.put(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), n);
        return out;
    }

    @Test
    public void notificationsListOpensOneAndNewOnesBecomeSystemNotifications() throws Exception {
        mainLoaded();
        NotificationsActivity inbox = open(R.id.action_notifications, NotificationsActivity.class); // 19
        ListView list = inbox.findViewById(R.id.listViewNotifications);
        // The adapter is set only when the reply arrives, so its presence shows the list has
        // loaded.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Creates the list's child views so rows can be read by position.
        shadowOf(list).populateItems();
        // Each label reads "date : title".
        assertEquals("01-02-2025 : عرض جديد", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText());
        assertEquals("تم تحديث أسعار باقات ام تي ان", ((TextView) list.getChildAt(1).findViewById(R.id.value)).getText());
        // The startup load turned only the unseen notice into a system notification.
        assertEquals(Collections.singleton("عرض جديد"), posted(inbox).keySet()); // the unseen one

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(inbox).getNextStartedActivity();
        // The clicked row's intent carries the notice; the opened screen shows its title line and
        // details.
        ShowNotificationActivity one = Robolectric.buildActivity(ShowNotificationActivity.class, intent).setup().get();
        assertEquals("01-02-2025 : عرض جديد", text(one, R.id.textViewTitle));
        assertEquals("خصم 10 بالمئة على باقات يمن موبايل", text(one, R.id.textViewDetails));

        addNotice("4|10001|1|عرض الجمعة|باقات مضاعفة يوم الجمعة|07-02-2025|0");
        shadowOf(inbox).clickMenuItem(R.id.action_refresh);
        // The inbox refresh picks up the appended notice, which makes three entries.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // back on the main screen, its refresh (22) turns a new notice into a system notification
        addNotice("5|10001|2|تنبيه الصيانة|توقف الخدمة ليلا|08-02-2025|0");
        // Pausing and then resuming main runs its resume path, as coming back to the screen would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Both activities share the one notification service, so the count covers all three
        // titles: the first unseen notice and the two appended ones.
        waitFor(() -> posted(main).size() == 3);
        assertEquals(new TreeSet<>(Arrays.asList("عرض جديد", "عرض الجمعة", "تنبيه الصيانة")), posted(main).keySet());
        intent = shadowOf(posted(main).get("تنبيه الصيانة").contentIntent).getSavedIntent();
        assertEquals(ShowNotificationActivity.class.getName(), intent.getComponent().getClassName());
        // The notification opens ShowNotificationActivity, passing the notice's details as the
        // V_DETAILS extra.
        assertEquals("توقف الخدمة ليلا", intent.getStringExtra("V_DETAILS"));
    }

    @Test
    public void companyCardShowsTheCompanyRowLoadedAtStart() throws Exception {
        mainLoaded();
        AboutCompanyActivity card = open(R.id.action_about_company, AboutCompanyActivity.class);
        // Takes the first company line of the data file, which is the row the startup load read.
        String row = Files.readAllLines(data, StandardCharsets.UTF_8).stream().filter(l -> l.startsWith("company|"))
                .findFirst().get();
        int[] views = {R.id.textView1, R.id.textviewCompanyMobile, R.id.textView3, R.id.textView4, R.id.textViewGiveMe,
                R.id.HeadLinesTextView, R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView11, R.id.textView12,
                R.id.textView13, R.id.textView14};
        List<String> shown = new ArrayList<>();
        for (int id : views) shown.add(text(card, id));
        // subList(1, 14) gives fields 1 to 13, one for each of the thirteen views in order; field
        // 0, the line's tag, is skipped.
        assertEquals(Arrays.asList(row.split("\\|")).subList(1, 14), shown); // [9] the name, shown in textView11
    }
}
