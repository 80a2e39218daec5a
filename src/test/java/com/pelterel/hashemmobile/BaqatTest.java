/*
 * Drives BaqatActivity end to end under Robolectric: each test signs in through AppTestBase's
 * login, opens the category grid from MainActivity and taps a category tile. It then builds each
 * next screen from the intent the previous screen started, because Robolectric only records
 * started activities and does not launch them. Assertions read the screens back through the rows,
 * names and text helpers. They also read the shared data file with line() to check the package,
 * subscriber and customer rows each action wrote. Results appear only after waiting, so steps go
 * through waitFor, waitDialog and waitToast before asserting, and the fields are filled in the
 * order signIn, openGrid, openBaqat.
 */
package com.pelterel.hashemmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaqatTest extends AppTestBase {

    /**
     * Set by signIn and later read by newestOrder and the balance checks, so signIn has to run
     * before openGrid.
     */
    private MainActivity main;
    /**
     * Set by openGrid and searched by tap; every openBaqat rebuilds it, so tap always works on the
     * latest grid.
     */
    private AddOrderByCardView grid;
    /**
     * The screen under test; names, row, phone and query all read from it, so openBaqat must run
     * before any of them.
     */
    private BaqatActivity baqat;

    // the user's MainActivity once its startup load (orders, balance, catalog, categories) has arrived
    private void signIn(String user, String password) {
        main = login(user, password);
        TextView last = main.findViewById(R.id.textViewMainLastAmount);
        // The last-amount field stays empty until the startup load has been handled, so an empty
        // text means that load is still pending.
        waitFor(() -> last.getText().length() > 0);
    }

    // MainActivity's new-order button -> the category grid
    private void openGrid() {
        main.findViewById(R.id.buttonSubmitOrder).performClick();
        // The click only records the intent; building the grid from it and calling setup runs its
        // create, start and resume so its tiles can be read.
        grid = Robolectric.buildActivity(AddOrderByCardView.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // taps the category's tile in the grid
    private Intent tap(String category) {
        // Every tile whose label matches is clicked; when none matches, nothing is started and the
        // returned intent is null.
        for (View tile : rows(grid.findViewById(R.id.recycler_viewProductCates)))
            if (text(tile, R.id.textview1).equals(category)) tile.performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    // a non-SIM category opens the packages screen
    private void openBaqat() {
        openGrid();
        // Built from the intent the tile click started, so BaqatActivity gets whatever extras the
        // grid put on it.
        baqat = Robolectric.buildActivity(BaqatActivity.class, tap("باقات يمن موبايل")).setup().get();
    }

    private static View[] rows(RecyclerView list) {
        // A RecyclerView has row views only after a layout pass, so the list is measured at a
        // fixed width of 1080 and up to 20000 high, then laid out; the tall limit lets every row
        // be bound, so the child count is the full row count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View[] out = new View[list.getChildCount()];
        for (int i = 0; i < out.length; i++) out[i] = list.getChildAt(i);
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    // the names a list shows, or none when the list is hidden
    private List<String> names(int listId) {
        RecyclerView list = baqat.findViewById(listId);
        List<String> out = new ArrayList<>();
        // A hidden list yields an empty result instead of stale rows, which lets tests assert that
        // a section shows nothing.
        if (list.getVisibility() == View.VISIBLE)
            for (View row : rows(list)) out.add(text(row, R.id.textViewBaqahName));
        return out;
    }

    private View row(int listId, String name) {
        for (View row : rows(baqat.findViewById(listId)))
            if (text(row, R.id.textViewBaqahName).equals(name)) return row;
        // Fails with the missing package name instead of a NullPointerException at the click.
        throw new AssertionError("no row " + name);
    }

    private EditText phone() {
        return baqat.findViewById(R.id.editTextPhone);
    }

    // types the number and asks for its status (54 or 60)
    private void query(String number) {
        phone().setText(number);
        TextView balance = baqat.findViewById(R.id.textViewCurrentBalance);
        baqat.findViewById(R.id.buttonCheckInfo).performClick();
        // Only a 9-digit number fills the balance field; an 8-digit landline query answers with a
        // dialog that the caller waits for itself, and any other input gets no wait.
        if (number.length() == 9) waitFor(() -> balance.getText().length() > 0);
    }

    private static AlertDialog waitDialog(String title) {
        // Matches on the title as well as on showing, because an older dialog can still be the
        // latest while the expected one is pending; String.valueOf turns a missing title into
        // "null" so equals never throws.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void waitToast(String text) {
        // Compares only with the latest toast, so a test that expects a text already shown earlier
        // must call ShadowToast.reset first, as the activate-only purchase does.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void yes(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String line(String prefix) throws Exception {
        // Reads the data file again on each call and returns the first line that starts with the
        // prefix, or null when none does; callers end prefixes with a separator so one number
        // cannot match a longer one.
        for (String l : Files.readAllLines(data))
            if (l.startsWith(prefix)) return l;
        return null;
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        // Robolectric records the resource a drawable was created from, so icons and backgrounds
        // are compared by resource id rather than by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void enteringANumberPicksTheOperatorAndFiltersThePackages() throws Exception {
        // Appended before signIn so the startup catalog load already contains this extra product;
        // the landline check at the end shows it is filtered out.
        Files.write(data, "product|113|باقة يمن نت منزلي|1-0-0-0-0-5-5-5-6002|1|1800|0|1|12|0|0|0|1|0|0|0|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0\n"
                .getBytes("UTF-8"), StandardOpenOption.APPEND); // an ADSL package of the other line type
        signIn("10001", "12345");
        openBaqat();
        // The contact name comes through the content resolver, so a one-row cursor is registered
        // for the phone-lookup URI of 777111222 only; 733555666 has none, which is why its contact
        // name comes back empty.
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Arrays.asList(ContactsContract.Data.DISPLAY_NAME));
        contact.setResults(new Object[][]{{"سالم علي"}});
        shadowOf(baqat.getContentResolver()).setCursor(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode("777111222")), contact);

        // Typing alone, before any query, already sets the operator label, icon, field background,
        // contact name and the GSM list.
        phone().setText("777111222");
        assertEquals("يمن موبايل", text(baqat, R.id.textViewST));
        assertEquals(R.mipmap.yemenmobile_ico, resId(((ImageView) baqat.findViewById(R.id.imageViewST)).getDrawable()));
        assertEquals(R.drawable.iphone_edittext_into_android_ym, resId(baqat.findViewById(R.id.phonelo).getBackground()));
        assertEquals("سالم علي", text(baqat, R.id.textViewContactName));
        assertEquals(Arrays.asList("رصيد يمن موبايل"), names(R.id.recycler_viewavailablebaqatGSM));
        assertEquals(View.VISIBLE, baqat.findViewById(R.id.buttonCheckInfo).getVisibility());

        // service type: packages, then 3G or 1X
        baqat.findViewById(R.id.radioButtonOffer).performClick();
        baqat.findViewById(R.id.radioButton3G).performClick();
        // With 3G both packages are offered, and switching to 1X keeps only the second, so the
        // radio choice filters the available list.
        assertEquals(Arrays.asList("باقة مزايا الشهرية", "باقة فورجي الاسبوعية"), names(R.id.recycler_viewavailablebaqat));
        baqat.findViewById(R.id.radioButton1X).performClick();
        assertEquals(Arrays.asList("باقة فورجي الاسبوعية"), names(R.id.recycler_viewavailablebaqat));

        phone().setText("733555666");
        assertEquals("ام تي ان", text(baqat, R.id.textViewST));
        assertEquals(R.mipmap.mtn_ico, resId(((ImageView) baqat.findViewById(R.id.imageViewST)).getDrawable()));
        // The border of the GSM section follows the operator as well as the icon.
        assertEquals(R.drawable.button_border_mtn, resId(baqat.findViewById(R.id.llavailablebaqatGSM).getBackground()));
        assertEquals(Arrays.asList("رصيد ام تي ان"), names(R.id.recycler_viewavailablebaqatGSM));
        assertEquals("", text(baqat, R.id.textViewContactName));

        // a wrong or empty number is refused by the query button
        phone().setText("777111222");
        phone().setText("");
        baqat.findViewById(R.id.buttonCheckInfo).performClick();
        // An empty field gets the required-field error, and an 8-digit number not starting with 0
        // gets the invalid-data error.
        assertEquals("هذا الحقل مطلوب", String.valueOf(phone().getError()));
        phone().setText("12345678");
        baqat.findViewById(R.id.buttonCheckInfo).performClick();
        assertEquals("البيانات غير صحيحة", String.valueOf(phone().getError()));

        // a landline number lists the ADSL packages of its line type only
        phone().setText("01234567");
        // An 8-digit number starting with 0 is treated as a landline, and only the package of its
        // own line type is listed, not the product appended at the start.
        assertEquals(Arrays.asList("باقة يمن نت 1 ميجا"), names(R.id.recycler_viewavailablebaqatGSM));
    }

    // a quantity that is no whole number is refused on the confirm screen, which stays open
    @Test
    public void confirmRefusesAQuantityThatIsNoWholeNumber() {
        signIn("10001", "12345");
        openBaqat();
        phone().setText("777111222");
        row(R.id.recycler_viewavailablebaqatGSM, "رصيد يمن موبايل").performClick();
        // The row click starts ConfirmActivity for a result, and the recorded intent is used to
        // build it.
        ConfirmActivity c = Robolectric.buildActivity(ConfirmActivity.class,
                shadowOf(baqat).getNextStartedActivityForResult().intent).setup().get();
        EditText quantity = c.findViewById(R.id.editTextDetailsOrderQuantity);
        quantity.setText("2.5");
        // confirmOrder is called directly with a null View; the field error and the screen not
        // finishing show that 2.5 was refused.
        c.confirmOrder(null);
        assertEquals("البيانات غير صحيحة", String.valueOf(quantity.getError()));
        assertFalse(c.isFinishing());
    }

    @Test
    public void queryShowsCurrentPackagesAndBalance() throws Exception {
        signIn("10001", "12345");
        openBaqat();
        // Prepaid subscriber: balance 80, one current package with its code and end date, two
        // offered packages, and the loan-check button becomes visible.
        query("777111222");
        assertEquals("80", text(baqat, R.id.textViewCurrentBalance));
        assertEquals("دفع مسبق", text(baqat, R.id.textViewCurrentType));
        View current = rows(baqat.findViewById(R.id.recycler_viewexistbaqat))[0];
        assertEquals("5001", text(current, R.id.textViewBaqahCode));
        assertEquals("03-03-2025", text(current, R.id.textViewBaqahEndDate));
        assertEquals(Arrays.asList("باقة مزايا الشهرية"), names(R.id.recycler_viewexistbaqat));
        assertEquals(Arrays.asList("باقة مزايا الشهرية", "باقة فورجي الاسبوعية"), names(R.id.recycler_viewavailablebaqat));
        assertEquals(View.VISIBLE, baqat.findViewById(R.id.buttonCheckSolfah).getVisibility());

        // A billed subscriber also shows an invoice amount, 4200 against a balance of 5000.
        query("778555666");
        assertEquals("5000", text(baqat, R.id.textViewCurrentBalance));
        assertEquals("4200", text(baqat, R.id.textViewCurrentInvoice));
        assertEquals("فوترة", text(baqat, R.id.textViewCurrentType));
        assertEquals(Arrays.asList("باقة فوترة الشهرية"), names(R.id.recycler_viewexistbaqat));

        // landline / ADSL (60)
        phone().setText("01234567");
        // Typing the landline number switches the operator label before any query.
        assertEquals("انترنت ADSL", text(baqat, R.id.textViewST));
        // The 8-digit query reports through a dialog instead of the balance fields, so query does
        // not wait and waitDialog does.
        query("01234567");
        AlertDialog balance = waitDialog("الرصيد");
        assertEquals("الرصيد الحالي 1200\nنوع الباقة 1\nتاريخ الانتهاء 30-03-2025", String.valueOf(shadowOf(balance).getMessage()));
        assertEquals(Arrays.asList("باقة يمن نت 1 ميجا"), names(R.id.recycler_viewavailablebaqatGSM));

        // an unknown number
        phone().setText("777999888");
        // Clicking directly skips query's wait on the balance field, since this number has no
        // record and its reply is only a toast.
        baqat.findViewById(R.id.buttonCheckInfo).performClick();
        waitToast("لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى");
    }

    // the package count does not overwrite the categories count: back in the grid, the SIM screen lists them all
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void packageQueryKeepsTheCategoriesOfTheSimScreen() {
        signIn("10001", "12345");
        openBaqat();
        query("777111222");
        baqat.finish();
        // tap reuses the grid built by openBaqat; finishing the packages screen does not touch it.
        AddOrderByCateActivity sims = Robolectric.buildActivity(AddOrderByCateActivity.class, tap("الشرائح")).setup().get();
        assertEquals(9, ((Spinner) sims.findViewById(R.id.spinnerProductCate)).getCount());
    }

    @Test
    public void loanCheckSetsTheLoanSpinner() throws Exception {
        signIn("10001", "12345");
        openBaqat();
        query("777111222");
        baqat.findViewById(R.id.buttonCheckSolfah).performClick();
        // The check asks for confirmation first; after yes, the reply dialog and the spinner both
        // report the loan state, and the button gives way to the llCheckSolfah row.
        yes(waitDialog("تأكيد استعلام السلفة"));
        assertEquals(" هذا المشترك عليه سلفة  ", String.valueOf(shadowOf(waitDialog("السلفة")).getMessage()));
        Spinner loan = baqat.findViewById(R.id.spinnerGiveMeBC);
        assertEquals("المشترك عليه سلفة", loan.getSelectedItem());
        assertEquals(View.GONE, baqat.findViewById(R.id.buttonCheckSolfah).getVisibility());
        assertEquals(View.VISIBLE, baqat.findViewById(R.id.llCheckSolfah).getVisibility());
        // Each inquiry takes a fee of 10 from the customer: 50000 becomes 49990 here and 49980
        // after the second inquiry, which is the exact text the later edit looks for.
        assertTrue(line("customer|50001|").contains("|49990|")); // the inquiry fee

        query("778555666");
        baqat.findViewById(R.id.buttonCheckSolfah).performClick();
        yes(waitDialog("تأكيد استعلام السلفة"));
        assertEquals(" المشترك غير متسلف  ", String.valueOf(shadowOf(waitDialog("السلفة")).getMessage()));
        assertEquals("المشترك غير متسلف", loan.getSelectedItem());

        // the customer's balance no longer covers the fee
        Files.write(data, new String(Files.readAllBytes(data), "UTF-8").replace("|771234567|1|49980|", "|771234567|1|5|").getBytes("UTF-8"));
        query("777111222");
        baqat.findViewById(R.id.buttonCheckSolfah).performClick();
        yes(waitDialog("تأكيد استعلام السلفة"));
        assertEquals(" لا يمكن الاستعلام عن السلفة, الرصيد لا يسمح بذلك   ", String.valueOf(shadowOf(waitDialog("السلفة")).getMessage()));
        assertEquals("لم يتم فحص السلفة", loan.getSelectedItem());
        assertTrue(line("customer|50001|").contains("|5|"));
    }

    // picks an offered package of the number from the action sheet and confirms it in ConfirmActivity
    private ConfirmActivity pick(String number, String name, String[] sheet, int option) {
        openBaqat();
        query(number);
        row(R.id.recycler_viewavailablebaqat, name).performClick();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        // The sheet items must match exactly, including the spaces at their ends.
        assertArrayEquals(sheet, shadowOf(actions).getItems());
        shadowOf(actions).clickOnItem(option);
        ShadowActivity.IntentForResult confirm = shadowOf(baqat).getNextStartedActivityForResult();
        ConfirmActivity c = Robolectric.buildActivity(ConfirmActivity.class, confirm.intent).setup().get();
        assertEquals(name, text(c, R.id.editTextDetailsProductName));
        c.confirmOrder(null);
        // confirmOrder sets ConfirmActivity's result, and receiveResult hands that code and intent
        // back to the packages screen; it must follow confirmOrder, and the packages screen then
        // finishes.
        shadowOf(baqat).receiveResult(confirm.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertTrue(baqat.isFinishing());
        return c;
    }

    /**
     * pick selects by index, so index 1 is the loan option in this sheet but activate only in
     * PAY_ACTIVATE.
     */
    private static final String[] PAY_LOAN_ACTIVATE = {"تسديد و تفعيل  ", "تسديد و تفعيل مع السلفة ", " تفعيل فقط  "};
    private static final String[] PAY_ACTIVATE = {"تسديد و تفعيل  ", " تفعيل فقط  "};

    private View newestOrder() {
        // The orders list is newest first, so row 0 is the order the last purchase added.
        return rows(main.findViewById(R.id.recyclerViewOrders))[0];
    }

    @Test
    public void buyingAPackageAddsTheOrderAndTakesTheBalance() throws Exception {
        signIn("10001", "12345");
        TextView last = main.findViewById(R.id.textViewMainLastAmount);

        // with loan: the package and the subscriber's loan paid together
        ConfirmActivity c = pick("777444555", "باقة مزايا الشهرية", PAY_LOAN_ACTIVATE, 1);
        // Paying with the loan takes 2000 from the seller's 50000, leaving 48000, and the
        // subscriber row then ends in |0|---|---.
        assertEquals("501", text(c, R.id.editTextDetailsOrderQuantity));
        // Waits for the amount to move off its old value, because the main screen updates only
        // after the confirm result is handled.
        waitFor(() -> !last.getText().toString().equals("50000"));
        assertEquals("48000", last.getText().toString());
        assertEquals("باقة مزايا الشهرية", text(newestOrder(), R.id.tvProductName));
        assertEquals("777444555", text(newestOrder(), R.id.tvPhoneNumber));
        assertEquals("تم تنفيذ الطلب", text(newestOrder(), R.id.tvOrderStatus));
        assertTrue(line("package|777444555|5001|") != null);
        assertTrue(line("subscriber|777444555|").endsWith("|0|---|---"));

        // pay and activate
        pick("777111222", "باقة فورجي الاسبوعية", PAY_ACTIVATE, 0);
        // Pay and activate costs 800 here: 48000 drops to 47200.
        waitFor(() -> !last.getText().toString().equals("48000"));
        assertEquals("47200", last.getText().toString());
        assertEquals("777111222", text(newestOrder(), R.id.tvPhoneNumber));
        assertTrue(line("package|777111222|5002|") != null);

        // activate only: paid from the subscriber's own balance
        ShadowToast.reset();
        pick("777333444", "باقة فورجي الاسبوعية", PAY_ACTIVATE, 1);
        waitToast("تم انشاء الطلب بنجاح");
        // Activate only leaves the seller's 47200 untouched and records a price of 0, while the
        // subscriber row starts with 1700.
        assertEquals("47200", last.getText().toString());
        assertEquals("777333444", text(newestOrder(), R.id.tvPhoneNumber));
        assertEquals("0", text(newestOrder(), R.id.tvProductPrice));
        assertTrue(line("package|777333444|5002|") != null);
        assertTrue(line("subscriber|777333444|").startsWith("subscriber|777333444|1700|"));
    }

    @Test
    public void buyingRefusedWhenTheBalanceIsTooLow() throws Exception {
        signIn("10002", "54321");
        // The file is snapshotted before the attempt, so the final equality proves that nothing
        // was written.
        String before = new String(Files.readAllBytes(data), "UTF-8");
        pick("777111222", "باقة مزايا الشهرية", PAY_LOAN_ACTIVATE, 0);
        AlertDialog sorry = waitDialog("المعذرة");
        assertEquals("لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك", String.valueOf(shadowOf(sorry).getMessage()));
        assertEquals("1000", text(main, R.id.textViewMainLastAmount));
        assertEquals(before, new String(Files.readAllBytes(data), "UTF-8"));
    }

    @Test
    public void renewAndCancelACurrentPackage() throws Exception {
        signIn("10001", "12345");
        openBaqat();
        // The expected end date is today plus 30 days in the data file's format, so the check does
        // not depend on the day the test runs.
        String end = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

        // renew, paid from the subscriber's balance
        query("778555666");
        View current = rows(baqat.findViewById(R.id.recycler_viewexistbaqat))[0];
        // For this billed subscriber the delete button is hidden, and renewal is the only sheet
        // entry.
        assertEquals(View.GONE, current.findViewById(R.id.imageButtondeleteExistBaqah).getVisibility());
        current.findViewById(R.id.imageButtonrenewExistBaqah).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new String[]{"تجديد : باقة فوترة الشهرية"}, shadowOf(sheet).getItems());
        shadowOf(sheet).clickOnItem(0);
        waitToast("تم تجديد الاشتراك بنجاح");
        // Renewal takes the 3000 package price from the subscriber's 5000, leaving 2000, and in
        // the package row only the end date changes.
        assertEquals("2000", text(baqat, R.id.textViewCurrentBalance));
        assertEquals(end, text(rows(baqat.findViewById(R.id.recycler_viewexistbaqat))[0], R.id.textViewBaqahEndDate));
        assertEquals("package|778555666|5003|باقة فوترة الشهرية|01-01-2025|" + end + "|1|0|3000", line("package|778555666|"));
        assertTrue(line("subscriber|778555666|").startsWith("subscriber|778555666|2000|"));

        // a renewal the balance does not cover: warned, then refused
        query("777111222");
        current = rows(baqat.findViewById(R.id.recycler_viewexistbaqat))[0];
        current.findViewById(R.id.imageButtonrenewExistBaqah).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The prepaid subscriber has 80 against a 1500 price, so after the extra confirmation the
        // renewal is refused and the package row stays as it was.
        yes(waitDialog("تجديد باقة - باقة مزايا الشهرية ؟"));
        waitToast("لا يمكن  تجديد هذا الاشتراك");
        assertEquals("package|777111222|5001|باقة مزايا الشهرية|01-02-2025|03-03-2025|1|1|1500", line("package|777111222|"));

        // cancel
        current.findViewById(R.id.imageButtondeleteExistBaqah).performClick();
        yes(waitDialog("تأكيد حذف الاشتراك"));
        waitToast("تم الغاء الاشتراك بنجاح");
        assertEquals(new ArrayList<String>(), names(R.id.recycler_viewexistbaqat));
        assertNull(line("package|777111222|"));
    }
}
