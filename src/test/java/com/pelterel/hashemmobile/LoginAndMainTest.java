/*
 * Drives LoginActivity and MainActivity through AppTestBase's login helpers and checks what they
 * show against the shared data file. Several tests change that file with edit between actions,
 * then press refresh, pull the list or log in again to show that the screens read it again.
 * Progress dialogs mark requests still in flight, so settle runs after each load before asserting.
 * assertCard reads order cards by position, which the tall screen configuration makes possible.
 */
package com.pelterel.hashemmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Login, the main screen's load, refresh button, pull to refresh and the update check, against the stand-in.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // tall enough for every order card to be laid out
public class LoginAndMainTest extends AppTestBase {

    /**
     * Shared by the wrong-password and unknown-user cases and by the failed user check after a
     * refresh.
     */
    private static final String WRONG_USER = "اسم المستخدم او كلمة المرور غير صحيحة";
    /**
     * The trailing space is part of the text, and the comparison is exact.
     */
    private static final String NO_ORDERS = "لا يوجد طلبات ";

    private static void enter(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.editTextLoginUserId)).setText(user);
        ((EditText) login.findViewById(R.id.editTextLoginPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    // until every progress dialog (version check, commands) is dismissed, i.e. every reply is handled
    private static void settle() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * Asserting that the old text is present first makes a test fail, with that text as the
     * message, instead of a replace that silently does nothing.
     */
    private void edit(String from, String to) throws Exception {
        String s = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        assertTrue(from, s.contains(from));
        Files.write(data, s.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    // order cards as the list shows them: order no, status icon, visible buttons (delete, re-run, hide)
    private static void assertCard(MainActivity main, int i, String orderNo, int icon, boolean delete, boolean reRun, boolean hide) {
        // Cards are taken by position; the array assert uses the order number as its message so a
        // failing card is named, with the flags in the order delete, re-run, hide.
        View card = ((RecyclerView) main.findViewById(R.id.recyclerViewOrders)).getChildAt(i);
        assertEquals(orderNo, text(card, R.id.tvOrderNo));
        assertEquals(icon, shadowOf(((ImageView) card.findViewById(R.id.ivProfilePic)).getDrawable()).getCreatedFromResId());
        assertArrayEquals(orderNo, new boolean[]{delete, reRun, hide}, new boolean[]{
                card.findViewById(R.id.buttonDelete).getVisibility() == View.VISIBLE,
                card.findViewById(R.id.buttonReRun).getVisibility() == View.VISIBLE,
                card.findViewById(R.id.buttonHide).getVisibility() == View.VISIBLE});
    }

    @Test
    public void rightUserOpensMainWithGreeting() {
        LoginActivity login = startLogin();
        enter(login, "10001", "12345");
        // peek leaves the intent in place so getNextStartedActivity can still read it, and the
        // greeting toast and customerMobile come from the signed-in customer's record.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("أهلابك : محمد أحمد الهاشمي", ShadowToast.getTextOfLatestToast());
        assertEquals("771234567", ApiHelper.customerMobile);
    }

    // a reply whose last field, its text, is empty keeps its code
    @Test
    public void replyWithAnEmptyTextIsRead() {
        ApiHelper.ResponseData reply = new ApiHelper.ResponseData();
        // Here the code is the seventh semicolon field, and nothing follows the final semicolon.
        reply.parse("RunCommand;10001;1.0;dev-10001;;127.0.0.1;CMD0000000031;");
        assertEquals("CMD0000000031", reply.code);
        assertEquals("", reply.text);
    }

    @Test
    public void refusedLoginsStayOnTheLoginScreen() {
        LoginActivity login = startLogin();
        // an empty field is refused before anything is sent (a send shows the progress dialog)
        enter(login, "", "12345");
        assertEquals(login.getString(R.string.error_field_required), text(login, R.id.textViewLoginMessage));
        enter(login, "10001", "");
        assertEquals(login.getString(R.string.error_field_required), text(login, R.id.textViewLoginMessage));
        // No dialog was shown, so neither empty case sent a request.
        assertNull(ShadowDialog.getLatestDialog());

        // Wrong password, unknown user and locked user, each with the message it must leave.
        String[][] cases = {{"10001", "99999", WRONG_USER}, {"77777", "12345", WRONG_USER}, {"10003", "11111", "هذا المستخدم مقفل"}};
        for (String[] c : cases) {
            // A new toast marks the handled reply, so the count is taken before each attempt and
            // the message is read only after the count grows.
            int toasts = ShadowToast.shownToastCount();
            enter(login, c[0], c[1]);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(c[0], c[2], text(login, R.id.textViewLoginMessage));
        }
        // None of the attempts opened MainActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mainScreenLoadsOrdersBalanceAndCatalog() {
        MainActivity main = login("10001", "12345");
        settle();
        // orders not hidden, newest first (proId 5 is hidden)
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recyclerViewOrders)).getChildCount());
        // Icon and buttons follow the status: waiting orders can be deleted, the order under
        // process re-run, and refused or done orders hidden.
        assertCard(main, 0, "9006", R.mipmap.ic_order_wait, true, false, false);
        assertCard(main, 1, "9004", R.mipmap.ic_order_refused, false, false, true);
        assertCard(main, 2, "9003", R.mipmap.ic_order_under_process, false, true, false);
        assertCard(main, 3, "9002", R.mipmap.ic_order_wait, true, false, false);
        assertCard(main, 4, "9001", R.mipmap.ic_order_done, false, false, true);
        assertEquals("", text(main, R.id.textViewMainMessage));
        assertEquals("50000", text(main, R.id.textViewMainLastAmount));
        assertEquals("20000", text(main, R.id.textViewMainOpenAmount));
        assertEquals("35300", text(main, R.id.textViewMainCashAmount));
        assertEquals("5300", text(main, R.id.textViewMainOrderAmount));
        // catalog for the other screens
        assertEquals(12, AppConfig.rowCursorLarge);
        assertEquals(30, AppConfig.rowTableLarge[0].length);
        assertEquals("101", AppConfig.rowTableLarge[0][0]);
        assertEquals(8, AppConfig.rowCursorSingle);
        assertArrayEquals(new String[]{"14", "الشرائح"}, AppConfig.rowTableSingle[7]);
        assertEquals(13, AppConfig.rowTableTwelve[0].length);
        assertEquals("شركة هاشم موبايل للاتصالات", AppConfig.rowTableTwelve[0][9]);
    }

    @Test
    public void refreshButtonShowsTheDataFileAsItIsNow() throws Exception {
        MainActivity main = login("20001", "22222");
        settle();
        RecyclerView list = main.findViewById(R.id.recyclerViewOrders);
        // This user has no orders and a balance of 300, so the list starts empty with the
        // no-orders message.
        assertEquals(NO_ORDERS, text(main, R.id.textViewMainMessage));
        assertEquals(0, list.getChildCount());
        assertEquals("300", text(main, R.id.textViewMainLastAmount));

        // Raising the balance and inserting a done order ahead of order 7 changes only the file,
        // so the refresh button must read it again to show 1300 and the new card.
        edit("customer|40001|سالم عبدالله|كشك سالم|700111222|2|300|", "customer|40001|سالم عبدالله|كشك سالم|700111222|2|1300|");
        edit("order|7|", "order|8|9008|20001|04-02-2025|105|رصيد ام تي ان|6|100|733000111|3|تم|---|---|---|---|---|0|---|0\norder|7|");
        main.findViewById(R.id.buttonRefreshOrders).performClick();
        settle();
        assertEquals("", text(main, R.id.textViewMainMessage));
        assertEquals(1, list.getChildCount());
        assertCard(main, 0, "9008", R.mipmap.ic_order_done, false, false, true);
        assertEquals("1300", text(main, R.id.textViewMainLastAmount));

        // the user check fails on a later command (password changed on the stand-in): CMD5's message
        edit("user|20001|22222|", "user|20001|33333|");
        main.findViewById(R.id.buttonRefreshOrders).performClick();
        settle();
        assertEquals(WRONG_USER, text(main, R.id.textViewMainMessage));
    }

    @Test
    public void pullToRefreshReloadsBalanceAndOrders() throws Exception {
        MainActivity main = login("10001", "12345");
        settle();
        // The balance drops to 45000 and the order for 733555666 moves to status 3, so after the
        // refresh card 3, order 9002, turns from waiting with delete to done with only hide.
        edit("customer|50001|محمد أحمد الهاشمي|مؤسسة الهاشمي للاتصالات|771234567|1|50000|", "customer|50001|محمد أحمد الهاشمي|مؤسسة الهاشمي للاتصالات|771234567|1|45000|");
        edit("|733555666|1|", "|733555666|3|");

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshOrders);
        // A drag from y 100 to 1500 in steps of 20, all stamped with one time, pulls far enough
        // for the layout to start refreshing on release.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 1500; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(swipe.isRefreshing());
        // the spinner calls onRefresh from View.onAnimationEnd, which Robolectric's view animations never call
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The spinner is whichever child is not the RecyclerView, chosen by checking child 0.
        animationEnd.invoke(swipe.getChildAt(swipe.getChildAt(0) instanceof RecyclerView ? 1 : 0));
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("45000", text(main, R.id.textViewMainLastAmount));
        assertCard(main, 3, "9002", R.mipmap.ic_order_done, false, false, true);
    }

    @Test
    public void updateCheckOpensTheNoticeOnlyForANewerVersion() throws Exception {
        MainActivity main = login("10001", "12345");
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the stored version at 1.0 the check started nothing; raising it to 1.1 and logging
        // in again starts ShowNotificationActivity with the update flag.
        edit("config|version|1.0", "config|version|1.1");
        main = login("10001", "12345");
        settle();
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowNotificationActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("YES", notice.getStringExtra("V_UPDATE"));
    }

    @Test
    public void loginFromAnOldVersionGetsTheOldVersionNotice() throws Exception {
        // Raising min_version above 1.0 makes the login start the old-version notice and also show
        // its message on the login screen.
        edit("config|min_version|1.0", "config|min_version|1.1");
        LoginActivity login = startLogin();
        enter(login, "10001", "12345");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent notice = shadowOf(login).getNextStartedActivity();
        assertEquals(ShowNotificationActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("نسخة قديمة", notice.getStringExtra("V_TITLE"));
        assertEquals("YES", notice.getStringExtra("V_UPDATE"));
        assertEquals("هذه النسخة قديمة , يرجى التحديث", text(login, R.id.textViewLoginMessage));
    }
}
