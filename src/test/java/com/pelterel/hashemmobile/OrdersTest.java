/*
 * Drives the app's order screens through Robolectric the way a user would: it logs in, finds order
 * rows in the main list, opens order details, fills in the SIM order form and the older order
 * form, then checks the shown texts and the order lines in the records file `data`. The action
 * helpers click a button, answer the dialog and run the main looper through waitFor until a toast
 * or a reply dialog appears, so every assertion sees the reply. change edits `data` between steps
 * so that an order differs from what the list showed. Provider serves fixed cursors for contacts
 * and media picks from its shared TABLES map, which each test fills before the screens query it.
 */
package com.pelterel.hashemmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Orders: the main list's actions, the details screen, the SIM order screen and the older order form.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest extends AppTestBase {

    /**
     * send asserts that this text never appears on the main screen's message line while a request
     * is being sent.
     */
    static final String NO_CONNECTION = "لا يوجد اتصال";

    /**
     * This runs before each test, so every screen built in the test sees the property.
     */
    @Before
    public void realSpinners() {
        // the screens cast the selected view to TextView, as a device hands it (Robolectric would pass null)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void plainSpinners() {
        // The property is JVM-wide, so it is cleared after each test and later tests get the
        // default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void listButtonsCancelHideAndRerunOrders() throws Exception {
        MainActivity main = main();

        // The row is fetched again after the reply because the list is rebuilt. In the order line,
        // the field after the phone number becomes 5.
        assertEquals("تم تحديث الطلبات", confirmed(row(main, "9002").findViewById(R.id.buttonDelete)));
        View cancelled = row(main, "9002");
        assertEquals("تم الغاء الطلب من العميل", text(cancelled, R.id.tvOrderStatus));
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.buttonHide).getVisibility());
        assertEquals("51000", text(main, R.id.textViewMainLastAmount)); // the price came back
        assertTrue(order("2").startsWith("order|2|9002|10001|10-01-2025|105|رصيد ام تي ان|6|1000|733555666|5|"));

        // Hiding removes the row from the list entirely, and the order line's last field becomes
        // 1.
        assertEquals("تم تحديث الطلبات", confirmed(row(main, "9001").findViewById(R.id.buttonHide)));
        assertNull(row(main, "9001"));
        assertTrue(order("1").endsWith("|1"));

        // Rerunning the failed order puts 1 after its phone number and resets the next field to
        // ---.
        assertEquals("تم تحديث الطلبات", confirmed(row(main, "9003").findViewById(R.id.buttonReRun)));
        assertEquals("انتظار", text(row(main, "9003"), R.id.tvOrderStatus));
        assertTrue(order("3").contains("|777333444|1|---|"));
    }

    @Test
    public void tappingAnOrderShowsItsDetailsWhoseButtonsAct() throws Exception {
        MainActivity main = main();
        // On the details screen for order 9004, the delete and rerun buttons are hidden and only
        // hide is left.
        OrderDetailsActivity details = details(main, "9004");
        assertEquals("9004", text(details, R.id.editTextDetailsOrderNo));
        assertEquals("15-01-2025", text(details, R.id.editTextDetailsOrderDate));
        assertEquals("شريحة يمن موبايل جديدة", text(details, R.id.editTextDetailsProductName));
        assertEquals("1000", text(details, R.id.editTextDetailsPrice));
        assertEquals("سعيد علي 01010101", text(details, R.id.editTextDetailsOtherDetails));
        assertEquals("تم رفض الطلب من المزود", text(details, R.id.editTextDetailsOrderStatus));
        assertEquals("صورة الهوية غير واضحة", text(details, R.id.editTextDetailsOrderResult));
        assertEquals(View.GONE, details.findViewById(R.id.buttonDetailsDelete).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.buttonDetailsReRun).getVisibility());

        // Hiding from the details screen finishes that screen, and the main list stops showing the
        // row as well.
        assertEquals("تم تحديث الطلبات", confirmed(details.findViewById(R.id.buttonDetailsHide)));
        assertTrue(details.isFinishing());
        assertNull(row(main, "9004"));
        assertTrue(order("4").endsWith("|1"));

        // Each details call taps the row again and builds a fresh details screen from the intent
        // main started.
        confirmed(details(main, "9002").findViewById(R.id.buttonDetailsDelete));
        assertEquals("تم الغاء الطلب من العميل", text(row(main, "9002"), R.id.tvOrderStatus));
        confirmed(details(main, "9003").findViewById(R.id.buttonDetailsReRun));
        assertEquals("انتظار", text(row(main, "9003"), R.id.tvOrderStatus));
        assertTrue(order("2").contains("|733555666|5|") && order("3").contains("|777333444|1|"));
    }

    @Test
    public void actionOnAnOrderChangedMeanwhileIsRefusedWithItsMessage() throws Exception {
        MainActivity main = main();
        // Each change rewrites one field of an order line before the click, so the app's request
        // meets a different state than the list showed. The refusal toast is returned and the row
        // is redrawn with the current status.
        change("order|2|", "|733555666|1|", "|733555666|2|"); // meanwhile the office takes the waiting order up
        assertEquals("لا يمكن حذف الطلب المحدد", confirmed(row(main, "9002").findViewById(R.id.buttonDelete)));
        assertEquals("تحت التنفيذ", text(row(main, "9002"), R.id.tvOrderStatus));
        assertEquals(View.GONE, row(main, "9002").findViewById(R.id.buttonDelete).getVisibility());
        // The balance stays at 50000 because the refused cancel returned no price.
        assertEquals("50000", text(main, R.id.textViewMainLastAmount));
        change("order|1|", "|777111222|3|", "|777111222|6|"); // rolls the done one back
        assertEquals("لا يمكن اخفاء الطلب المحدد", confirmed(row(main, "9001").findViewById(R.id.buttonHide)));
        assertEquals("تم التراجع عن تنفيذ الطلب", text(row(main, "9001"), R.id.tvOrderStatus));
        change("order|3|", "|777333444|2|", "|777333444|3|"); // finishes the failed one
        assertEquals("لا يمكن اعادة الطلب المحدد", confirmed(row(main, "9003").findViewById(R.id.buttonReRun)));
        assertEquals("تم تنفيذ الطلب", text(row(main, "9003"), R.id.tvOrderStatus));
        // The lines still hold the values change wrote, so none of the three refused actions wrote
        // to them.
        assertTrue(order("2").contains("|2|---|") && order("1").endsWith("|0") && order("3").contains("|3|TRY_AGAIN"));
    }

    @Test
    public void simOrderFromTheCategoryGridIsCheckedSentWithItsPicturesAndListed() throws Exception {
        MainActivity main = main();
        AddOrderByCateActivity form = simForm(main);
        // Position 1 of the product spinner is the product whose id and name the next assertion
        // checks.
        select(form, R.id.spinnerProduct, 1);
        assertEquals("111:استبدال شريحة يمن موبايل", selected(form, R.id.spinnerProduct));
        type(form, R.id.actvToPhoneNumberBC, "777111222");
        type(form, R.id.editTextSIM_ID, "89967010005");
        type(form, R.id.editTextFULL_NAME, "سالم أحمد");

        form.findViewById(R.id.SaveButtonBC).performClick(); // no identity number, no pictures
        // One click checks both rules: the identity field gets its error, the attachment rule
        // gives a toast, and the form stays open.
        assertEquals(form.getString(R.string.error_field_required),
                ((EditText) form.findViewById(R.id.editTextIDENTIFIED_ID)).getError().toString());
        assertEquals("يجب عليك تحميل المرفق اولاً", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.editTextIDENTIFIED_ID, "01020304");
        // camera returns the path the form asked the camera to write to, and the form shows that
        // path in its first attachment field.
        String photo = camera(form, R.id.buttonCaptureBC);
        assertEquals(photo, text(form, R.id.editTextUriAtt0BC));
        gallery(form, R.id.buttonGulary1BC, false); // a picked file that is no picture is no attachment
        // The toast record is cleared so the next assertion sees the toast from this click and not
        // an earlier one.
        ShadowToast.reset();
        form.findViewById(R.id.SaveButtonBC).performClick();
        assertEquals("يجب عليك تحميل المرفق اولاً", ShadowToast.getTextOfLatestToast());
        String picked = gallery(form, R.id.buttonGulary1BC, true);
        assertEquals(picked, text(form, R.id.editTextUriAtt1BC));

        // send waits for the reply's toast and also checks that no connection message appeared in
        // the meantime.
        String created = send(main, form.findViewById(R.id.SaveButtonBC));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("تم انشاء الطلب بنجاح", created);
        View row = row(main, "9008");
        assertEquals("استبدال شريحة يمن موبايل", text(row, R.id.tvProductName));
        assertEquals("777111222", text(row, R.id.tvPhoneNumber));
        // The balance drops from 50000 by the product's price of 500.
        assertEquals("49500", text(main, R.id.textViewMainLastAmount));
        // The regex accepts any date, because the order is dated on the day the test runs. It also
        // accepts any text between the customer's name and the SIM number.
        assertTrue(order("8").matches("order\\|8\\|9008\\|10001\\|[-0-9]+\\|111\\|استبدال شريحة يمن موبايل\\|14\\|500"
                + "\\|777111222\\|1\\|---\\|---\\|سالم أحمد 01020304\\|.*\\|89967010005\\|0"));
        // Both attachments are stored under pictures next to the records file, named by order
        // number and index. Each decodes as the 8-pixel-wide image that image() wrote.
        for (int i = 1; i <= 2; i++)
            assertEquals(8, BitmapFactory.decodeFile(data.resolveSibling("pictures/9008-" + i + ".jpg").toString()).getWidth());
    }

    @Test
    public void duplicateSimOrderAsksFirstYesSendsItNoReloads() throws Exception {
        // An order for product 111, dated today, with the same phone number and SIM number that
        // simOrder fills in, is appended before login, so the new order repeats it.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        Files.write(data, ("order|8|9008|10001|" + today + "|111|استبدال شريحة يمن موبايل|14|500|777111222|1|---|---|---|---"
                + "|---|dev-10001|0|89967010005|0\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        MainActivity main = main();

        // The reply here is the duplicate question, which is a dialog rather than a toast, so send
        // returns null.
        send(main, simOrder(main).findViewById(R.id.SaveButtonBC));
        AlertDialog duplicate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("طلب مكرر", shadowOf(duplicate).getTitle().toString());
        // Answering yes sends the order anyway, and it gets the next number, 9009.
        assertEquals("تم انشاء الطلب بنجاح", send(main, duplicate.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(order("9").contains("|777111222|1|") && order("9").endsWith("|89967010005|0"));
        assertEquals("9009", text(row(main, "9009"), R.id.tvOrderNo));

        // A second identical order asks the question again. This time the answer is no.
        send(main, simOrder(main).findViewById(R.id.SaveButtonBC));
        change("order|1|", "|777111222|3|", "|777111222|6|"); // meanwhile: shown after the reload
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // waitFor keeps running the looper until the reloaded row shows the status that change
        // wrote.
        waitFor(() -> "تم التراجع عن تنفيذ الطلب".equals(text(row(main, "9001"), R.id.tvOrderStatus)));
        assertNull(order("10"));
    }

    @Test
    public void simScreenQueriesShowTheSubscribersPackagesAndLoan() throws Exception {
        // The contact rows must be registered before the search screen queries them.
        contacts();
        MainActivity main = main();
        AddOrderByCateActivity form = simForm(main);
        select(form, R.id.spinnerProduct, 1);
        assertEquals("777111222", contact(form, R.id.buttonSearchContactBtnBC, 1)); // +967 dropped
        assertEquals("777111222", text(form, R.id.actvToPhoneNumberBC));

        // The packages query answers asynchronously, so waitFor polls until the dialog with its
        // title is the latest one.
        form.findViewById(R.id.buttonQB).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "الباقات".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("باقة مزايا الشهرية"));

        // Choosing category position 2 refills the product spinner, and its selection becomes
        // product 102.
        select(form, R.id.spinnerProductCate, 2);
        assertEquals("102:باقة مزايا الشهرية", selected(form, R.id.spinnerProduct));
        // The loan check first asks for confirmation, and its reply dialog then becomes the latest
        // one.
        form.findViewById(R.id.buttonCheckSolfah).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "السلفة".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("المشترك لديه سلفة"));
        // The loan reply also moves spinnerGiveMeBC to the entry named in the assertion.
        assertEquals("500: نعم", selected(form, R.id.spinnerGiveMeBC));
        // After both queries, the customer's record line still holds the listed values.
        assertTrue(Files.readString(data).contains("customer|50001|محمد أحمد الهاشمي|مؤسسة الهاشمي للاتصالات|771234567|1|49990|"));
    }

    @Test
    public void olderFormSendsAProductChosenThroughItsCategories() throws Exception {
        contacts();
        MainActivity main = main();
        NewOrderActivity form = olderForm(main);
        // The product at category 0, row 1 is chosen, and the form copies its name into its
        // product field.
        assertEquals("رصيد يمن موبايل", choose(form, 0, 1));
        assertEquals("رصيد يمن موبايل", text(form, R.id.editTextProductName));

        // With no search text, contact taps row 0 of the full contact list.
        assertEquals("777333444", contact(form, R.id.buttonSearchContactBtn, 0));
        // a search typed and then cleared lists all the contacts again, and a tap picks the one it shows
        assertEquals("777333444", contact(form, R.id.buttonSearchContactBtn, 0, "سالم", ""));
        assertEquals("777333444", text(form, R.id.actvToPhoneNumber));
        // The quantity of 200 becomes the order's price, as the row and the order line show.
        type(form, R.id.editTextQuantity, "200");
        // Saving first asks for confirmation. send then presses yes and waits for the reply's
        // toast.
        form.findViewById(R.id.SaveButton).performClick();
        assertEquals("تم انشاء الطلب بنجاح",
                send(main, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(form.isFinishing());
        View row = row(main, "9008");
        assertEquals("رصيد يمن موبايل", text(row, R.id.tvProductName));
        assertEquals("200", text(row, R.id.tvProductPrice));
        assertTrue(order("8").contains("|101|رصيد يمن موبايل|2|200|777333444|1|"));
        // The balance is 50000 less 200, which gives 49800.
        assertEquals("49800", text(main, R.id.textViewMainLastAmount));
    }

    @Test
    public void olderFormStaysOpenWhenItsOrderCannotBeSent() {
        contacts();
        MainActivity main = main();
        // Both forms are filled and both confirmation dialogs are collected before either is
        // answered. The second yes therefore goes out while the first request is still pending.
        NewOrderActivity[] forms = {olderForm(main), olderForm(main)};
        AlertDialog[] asked = new AlertDialog[forms.length];
        for (int i = 0; i < forms.length; i++) {
            choose(forms[i], 0, 1);
            type(forms[i], R.id.actvToPhoneNumber, "777333444");
            type(forms[i], R.id.editTextQuantity, "200");
            forms[i].findViewById(R.id.SaveButton).performClick();
            asked[i] = ShadowAlertDialog.getLatestAlertDialog();
        }
        for (AlertDialog yes : asked) yes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // the second is sent while the first is still on its way: refused
        // The first form finishes. The refused second form stays open with its entries kept.
        assertTrue(forms[0].isFinishing());
        assertFalse(forms[1].isFinishing());
        assertEquals("777333444", text(forms[1], R.id.actvToPhoneNumber));
        // The first request's success toast still arrives later, which waitFor waits for.
        waitFor(() -> "تم انشاء الطلب بنجاح".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void olderFormAttachmentsBelongToTheProductTheyWereTakenFor() throws Exception {
        contacts();
        NewOrderActivity form = olderForm(main());
        assertEquals("استبدال شريحة يمن موبايل", choose(form, 7, 2)); // two pictures
        // Each gallery call registers a fresh media row and an ACTION_PICK handler, then answers
        // the form's pick with that row.
        gallery(form, R.id.buttonCapture, true);
        gallery(form, R.id.buttonCapture1, true);
        assertEquals("شريحة يمن موبايل جديدة", choose(form, 7, 1)); // a picture of its own
        ShadowToast.reset();
        form.findViewById(R.id.SaveButton).performClick(); // the first product's pictures do not count
        assertEquals("يجب عليك تحميل المرفق اولاً", ShadowToast.getTextOfLatestToast());
        gallery(form, R.id.buttonCapture, false); // a picked file that is no picture is no attachment
        ShadowToast.reset();
        form.findViewById(R.id.SaveButton).performClick();
        assertEquals("يجب عليك تحميل المرفق اولاً", ShadowToast.getTextOfLatestToast());
    }

    // ---- the user's steps

    private static MainActivity main() {
        // Logs in as user 10001 and returns once the order list has an adapter, so row can count
        // its items.
        MainActivity main = login("10001", "12345");
        RecyclerView list = main.findViewById(R.id.recyclerViewOrders);
        waitFor(() -> list.getAdapter() != null);
        return main;
    }

    // the list row of an order (scrolled to), or null
    private static View row(MainActivity main, String orderNo) {
        RecyclerView list = main.findViewById(R.id.recyclerViewOrders);
        // Each position is scrolled to and the looper is run so its view holder gets bound. A
        // position that was never laid out has no holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i); // null while a new list waits
            // Rows are matched on the shown order number rather than the position, so the lookup
            // still works after the list is reordered or refreshed.
            if (row != null && text(row.itemView, R.id.tvOrderNo).equals(orderNo)) return row.itemView;
        }
        // null means no bound row shows that number, which the tests use to check that an order is
        // hidden.
        return null;
    }

    private static OrderDetailsActivity details(MainActivity main, String orderNo) {
        // The click starts OrderDetailsActivity from main. Robolectric does not launch started
        // activities, so the screen is built from the recorded intent.
        row(main, orderNo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    // clicks an action button, says yes, and returns the toast of the reply
    private static String confirmed(View button) {
        // The toast count is taken before the click, so waitFor can tell the reply's toast from
        // earlier ones.
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        // The latest alert dialog is the confirmation the click just showed, and yes is pressed on
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    // clicks a button that sends an order and returns the reply's toast (null when the reply is a dialog);
    // the main screen's message line never says "no connection" meanwhile
    private static String send(MainActivity main, View button) {
        // The toast count and the latest dialog are both recorded first, so either a new toast or
        // a new dialog that is not a progress dialog ends the wait.
        int toasts = ShadowToast.shownToastCount();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder messages = new StringBuilder();
        // The watcher logs every text the message line takes, including interim texts that a final
        // read would miss.
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                messages.append(s).append('\n');
            }

            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) main.findViewById(R.id.textViewMainMessage)).addTextChangedListener(watcher);
        button.performClick();
        // Progress dialogs are skipped because one is shown while the request runs, before any
        // reply.
        waitFor(() -> ShadowToast.shownToastCount() > toasts || (ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        ((TextView) main.findViewById(R.id.textViewMainMessage)).removeTextChangedListener(watcher);
        // All the collected messages form the failure text, so a failure shows everything the line
        // displayed.
        assertFalse(messages.toString(), messages.toString().contains(NO_CONNECTION));
        // A toast is returned only when one was added during the wait. Otherwise the reply was a
        // dialog and the result is null.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    // the older order form, opened from the main menu
    private static NewOrderActivity olderForm(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_new_order);
        // The menu item starts the form for result, and the form is built from the recorded
        // intent.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(NewOrderActivity.class, opened.intent).setup().get();
    }

    // chooses the product at `row` of the category at `position` through the form's category and product screens;
    // returns the product's name in its list
    private static String choose(NewOrderActivity form, int position, int row) {
        form.findViewById(R.id.AddProductButton).performClick();
        // Each level is started for result. The helper builds the next screen from its intent and
        // later feeds the results back in reverse order.
        Intent toCategories = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectProductCategoriesActivity categories =
                Robolectric.buildActivity(SelectProductCategoriesActivity.class, toCategories).setup().get();
        ListView list = categories.findViewById(R.id.listViewProductCategories);
        shadowOf(list).performItemClick(position);
        Intent toProducts = shadowOf(categories).getNextStartedActivityForResult().intent;
        AddProductToOrderActivity products = Robolectric.buildActivity(AddProductToOrderActivity.class, toProducts).setup().get();
        ViewGroup table = products.findViewById(R.id.productsTableLinear);
        ((ViewGroup) table.getChildAt(row)).getChildAt(2).performClick();
        // Results are delivered innermost first: the category screen receives the product screen's
        // result, then the form receives the category screen's result.
        shadowOf(categories).receiveResult(toProducts, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        shadowOf(form).receiveResult(toCategories, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(0)).getText().toString();
    }

    private static AddOrderByCateActivity simForm(MainActivity main) {
        main.findViewById(R.id.buttonSubmitOrder).performClick();
        AddOrderByCardView grid = Robolectric.buildActivity(AddOrderByCardView.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView cards = grid.findViewById(R.id.recycler_viewProductCates);
        // The looper runs so the card grid lays out its children before they are scanned.
        idle();
        for (int i = 0; i < cards.getChildCount(); i++)
            if (text(cards.getChildAt(i), R.id.textview1).equals("الشرائح")) cards.getChildAt(i).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivityForResult().intent;
        // The card must pass category id 14, which the SIM order line later carries as well.
        assertEquals("14", intent.getStringExtra("SelectedCateId"));
        return Robolectric.buildActivity(AddOrderByCateActivity.class, intent).setup().get();
    }

    // the SIM replacement filled in, with two photos
    private AddOrderByCateActivity simOrder(MainActivity main) throws Exception {
        AddOrderByCateActivity form = simForm(main);
        select(form, R.id.spinnerProduct, 1);
        type(form, R.id.actvToPhoneNumberBC, "777111222");
        type(form, R.id.editTextSIM_ID, "89967010005");
        type(form, R.id.editTextFULL_NAME, "سالم أحمد");
        type(form, R.id.editTextIDENTIFIED_ID, "01020304");
        camera(form, R.id.buttonCaptureBC);
        camera(form, R.id.buttonCapture1BC);
        return form;
    }

    // the camera app writes its photo where the screen asked
    private static String camera(Activity form, int button) throws Exception {
        form.findViewById(button).performClick();
        Intent shot = shadowOf(form).getNextStartedActivityForResult().intent;
        // The photo path comes from the EXTRA_OUTPUT uri the form passed. The JPEG is written
        // there, and the result is RESULT_OK with no data, since the photo is already at that
        // path.
        File file = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        image(file);
        shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        return file.getPath();
    }

    // a gallery app answers the pick with a media item whose DATA is a file: a picture, or one that is none
    private String gallery(Activity form, int button, boolean picture) throws Exception {
        // A new file is created in folder and filled either with a JPEG or with plain text.
        File file = folder.newFile();
        if (picture) image(file);
        else Files.write(file.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // The media table has a single row whose DATA column is the file's path, so any media
        // query resolves to this file.
        Provider.TABLES.put("media", new String[][]{{MediaStore.Images.Media.DATA}, {file.getPath()}});
        // Provider is registered under the media authority, which MediaStore content uris use.
        Robolectric.setupContentProvider(Provider.class, "media");
        ComponentName app = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(form.getPackageManager()).addActivityIfNotPresent(app);
        // A gallery activity that handles ACTION_PICK on content uris is registered, so the
        // package manager finds an app for the form's pick intent.
        shadowOf(form.getPackageManager()).addIntentFilterForActivity(app, filter);
        form.findViewById(button).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        return file.getPath();
    }

    private static void image(File file) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 6 bitmap compressed at quality 90 gives a small valid JPEG. The width of 8 is
        // what the SIM test reads back.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The parent directory is created first because the camera's output path may point into a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), jpeg.toByteArray());
    }

    // the phone's contacts
    private static void contacts() {
        // One number contains spaces and the other carries the +967 prefix. The forms show both as
        // nine digits.
        Provider.TABLES.put("com.android.contacts", new String[][]{{Phone.DISPLAY_NAME, Phone.NUMBER},
                {"أحمد", "777 333 444"}, {"سالم", "+967777111222"}});
        Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
    }

    // opens the contact search from a form, types each of `searches` in turn, taps the contact at `position` and
    // hands the pick back
    private static String contact(Activity form, int button, int position, String... searches) {
        form.findViewById(button).performClick();
        Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
        SearchContactActivity contacts = Robolectric.buildActivity(SearchContactActivity.class, search).setup().get();
        // Each search text replaces the previous one, so the last entry decides which list is
        // shown when the item is tapped.
        for (String typed : searches) ((EditText) contacts.findViewById(R.id.editTextSearchContact)).setText(typed);
        shadowOf((ListView) contacts.findViewById(R.id.listViewFoundContacts)).performItemClick(position);
        shadowOf(form).receiveResult(search, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // Which phone field is read back depends on the form whose search button was used.
        return ((EditText) form.findViewById(button == R.id.buttonSearchContactBtn
                ? R.id.actvToPhoneNumber : R.id.actvToPhoneNumberBC)).getText().toString();
    }

    private static void select(Activity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // The looper runs so the spinner's selection listener fires before the caller reads the
        // views that depend on it.
        idle();
    }

    private static String selected(Activity form, int spinner) {
        // String.valueOf turns a null selection into the text null instead of throwing.
        return String.valueOf(((Spinner) form.findViewById(spinner)).getSelectedItem());
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks that are due on the main looper. Replies that arrive later need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the stand-in's data

    private String order(String proId) throws Exception {
        // Returns the first line for that order id, or null if there is none. The id is the field
        // right after order, not the order number.
        for (String line : Files.readAllLines(data))
            if (line.startsWith("order|" + proId + "|")) return line;
        return null;
    }

    // an edit made behind the app's back, on the row starting with `row`
    private void change(String row, String from, String to) throws Exception {
        // Every line is rewritten with a trailing newline, and the replacement applies only to
        // lines starting with row. A from that the line lacks leaves the line unchanged.
        StringBuilder out = new StringBuilder();
        for (String line : Files.readAllLines(data))
            out.append(line.startsWith(row) ? line.replace(from, to) : line).append('\n');
        Files.write(data, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    // a content provider answering queries with fixed rows per authority (contacts, media), test stand-in
    public static class Provider extends ContentProvider {
        /**
         * Keyed by uri authority. In each value, the first row holds the column names and the
         * remaining rows the data. The map is static, so tests fill it before registering the
         * provider.
         */
        static final Map<String, String[][]> TABLES = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the authority selects the table. Projection, selection, arguments and sort
            // order are ignored, and each query gets a new cursor holding all the rows.
            String[][] table = TABLES.get(uri.getAuthority());
            MatrixCursor cursor = new MatrixCursor(table[0]);
            for (int i = 1; i < table.length; i++) cursor.addRow(table[i]);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
