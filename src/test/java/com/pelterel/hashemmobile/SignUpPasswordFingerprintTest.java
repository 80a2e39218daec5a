/*
 * Tests sign-up, password change and fingerprint login through Robolectric, driving each screen as
 * a user would. It checks the replies through dialogs, toasts, field errors and the records file
 * `data`. Screens that one activity starts are built from its recorded intent. settle and
 * replyDialog run the main looper until a request's progress dialog is gone or its reply dialog is
 * showing. The fingerprint tests turn the switch on from the main screen and read the stored
 * preferences. They then open a fresh login screen and hand the fingerprint screen's result back
 * to it.
 */
package com.pelterel.hashemmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

// Sign-up (43, 44), change password (06), fingerprint login (52).
@RunWith(RobolectricTestRunner.class)
public class SignUpPasswordFingerprintTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private String dataText() throws Exception {
        return new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        // Returns null when the field has no error set.
        return ((EditText) a.findViewById(id)).getError();
    }

    // the sign-up link of the login screen: branches (43), then the sign-up screen the reply starts,
    // as a normal app on a current Android, which may not read the device id
    private SignUpActivity openSignUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        LoginActivity login = startLogin();
        login.findViewById(R.id.textViewSignUp).performClick();
        // The branches reply starts the sign-up screen, so the test waits for a queued started
        // activity, peeking without consuming it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    // fills the form and presses its button (android:onClick="signup", the last row of the form)
    private static void signUp(SignUpActivity s, String phone, String user, String password, String confirm) {
        fill(s, R.id.editTextCustomerName, "سالم علي");
        fill(s, R.id.editTextCutomerTrandName, "بقالة سالم");
        fill(s, R.id.editTextPhoneNumber, phone);
        fill(s, R.id.editTextUserId, user);
        fill(s, R.id.editTextPassword, password);
        fill(s, R.id.editTextConfirmPassword, confirm);
        ViewGroup form = (ViewGroup) s.findViewById(R.id.spinnerBranch).getParent();
        // The submit control is reached by layout position, as the last child of the spinner's
        // parent.
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    // waits for the sign-up reply's dialog (not the progress dialog, not an earlier one) and returns its message
    private static String replyDialog(Dialog previous) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog counts only if it differs from previous, is not a ProgressDialog and is
            // showing, so an earlier reply is never read twice.
            return d != null && d != previous && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // runs the main looper until no progress dialog is up: every request sent so far is answered
    private static void settle() {
        // getShownDialogs lists the dialogs shown so far, so any progress dialog that is still
        // showing keeps the wait going.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    // logs in on a fresh login screen; returns the screen the reply started, or the login screen's message
    private static String tryLogin(String user, String password) {
        LoginActivity login = startLogin();
        fill(login, R.id.editTextLoginUserId, user);
        fill(login, R.id.editTextLoginPassword, password);
        login.findViewById(R.id.buttonLogin).performClick();
        settle();
        // The started activity is consumed only when one exists. Otherwise the login screen's
        // message line holds the reason for the refusal.
        return shadowOf(login).peekNextStartedActivity() != null
                ? shadowOf(login).getNextStartedActivity().getComponent().getClassName()
                : ((TextView) login.findViewById(R.id.textViewLoginMessage)).getText().toString();
    }

    @Test
    public void signUpCreatesAUserWhoCanLogIn() throws Exception {
        SignUpActivity s = openSignUp();
        Spinner branches = s.findViewById(R.id.spinnerBranch);
        // The branch spinner has three entries. Position 1 is chosen, and the customer line later
        // carries it as 2.
        assertEquals(3, branches.getCount());
        assertEquals("2:عدن", branches.getItemAtPosition(1));
        branches.setSelection(1);

        signUp(s, "779999888", "salem7", "pass1", "pass1");
        assertEquals("لقد تم التسجيل بنجاح يرجى التواصل مع الادارة لاكمال اجراءات الدخول", replyDialog(null));
        // Pressing the positive button on the success dialog finishes the sign-up screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(s::isFinishing);
        // If the user line is missing, this yields empty text, so the startsWith check fails
        // instead of throwing.
        String user = dataText().lines().filter(l -> l.startsWith("user|salem7|")).findFirst().orElse("");
        assertTrue(user.startsWith("user|salem7|pass1|0|"));
        // Index 4 of the user line, split on the pipe, is the customer id that the new customer
        // line starts with.
        assertTrue(dataText().contains("customer|" + user.split("\\|")[4] + "|سالم علي|بقالة سالم|779999888|2|0|"));

        assertEquals(MainActivity.class.getName(), tryLogin("salem7", "pass1"));
        assertEquals("أهلابك : سالم علي", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenUserMobileOrDeviceGetsItsMessage() throws Exception {
        // this device is the one user 10001 signed up from
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-10001");
        SignUpActivity s = openSignUp();
        // The whole file is saved to prove that none of the three refused sign-ups wrote anything.
        String before = dataText();

        signUp(s, "779999888", "10001", "pass1", "pass1");
        assertEquals("اسم المستخدم الذي ادخلته موجود بالفعل يرجى المحاولة باسم آخر", replyDialog(null));
        // Each reply dialog is kept so the next replyDialog call waits for a newer one.
        Dialog shown = ShadowAlertDialog.getLatestAlertDialog();
        signUp(s, "771234567", "salem7", "pass1", "pass1");
        assertEquals("رقم الموبايل الذي ادخلته موجود بالفعل يرجى ادخال رقم آخر", replyDialog(shown));
        shown = ShadowAlertDialog.getLatestAlertDialog();
        signUp(s, "779999888", "salem7", "pass1", "pass1");
        assertEquals("لا يمكن التسجيل لأكثر من عميل بنفس جهاز الموبايل", replyDialog(shown));

        assertFalse(s.isFinishing());
        assertEquals(before, dataText());
    }

    @Test
    public void signUpFormRefusesBadInputBeforeSending() throws Exception {
        SignUpActivity s = openSignUp();
        // Right after opening, the latest dialog is the progress dialog of the branch request.
        Dialog progress = ShadowDialog.getLatestDialog();

        signUp(s, "", "", "", "");
        assertEquals(s.getString(R.string.error_field_required), error(s, R.id.editTextPhoneNumber));
        assertEquals(s.getString(R.string.error_invalid_user_id), error(s, R.id.editTextUserId));
        // An eight-digit number fails the length check, a nine-digit number starting with 5 gets
        // the invalid-data message, and mismatched passwords flag the confirm field.
        signUp(s, "77999988", "salem7", "pass1", "pass1");
        assertEquals(s.getString(R.string.MobileNumberHent), error(s, R.id.editTextPhoneNumber));
        signUp(s, "579999888", "salem7", "pass1", "pass1");
        assertEquals(s.getString(R.string.error_invalid_data), error(s, R.id.editTextPhoneNumber));
        signUp(s, "779999888", "salem7", "pass1", "pass2");
        assertEquals(s.getString(R.string.error_passwordswrong), error(s, R.id.editTextConfirmPassword));

        // nothing was sent: no progress dialog after the branch list's, no user added
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertFalse(dataText().contains("salem7"));
    }

    // 10001 logged in, the main screen's startup requests (35, version check) answered
    private static MainActivity loaded() {
        MainActivity main = login("10001", "12345");
        settle();
        return main;
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNextLoginNeedsTheNewOne() throws Exception {
        MainActivity main = loaded();
        shadowOf(main).clickMenuItem(R.id.action_reset_password);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The reset screen is prefilled with the id of the logged-in user.
        assertEquals("10001", ((EditText) reset.findViewById(R.id.editTextUser_id)).getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();

        fill(reset, R.id.editTextOldPassword, "11111");
        fill(reset, R.id.editTextNewPassword, "67890");
        fill(reset, R.id.editTextConfirmPassword, "67890");
        reset.findViewById(R.id.SavePasswordButton).performClick();
        // A wrong old password is rejected without any request: no new dialog appears and the
        // screen stays open.
        assertEquals(reset.getString(R.string.error_incorrect_password), error(reset, R.id.editTextOldPassword));
        assertFalse(reset.isFinishing());
        assertSame(before, ShadowDialog.getLatestDialog());

        fill(reset, R.id.editTextOldPassword, "12345");
        reset.findViewById(R.id.SavePasswordButton).performClick();
        // With the right old password, the screen finishes at once, before the reply. settle then
        // waits for the request so its toast can be read.
        assertTrue(reset.isFinishing());
        settle();
        assertEquals("تمت إعادة تعيين كلمة المرور بنجاح", ShadowToast.getTextOfLatestToast());
        // The session key held by ApiHelper becomes the new password.
        assertEquals("67890", ApiHelper.sessionKey);
        assertTrue(dataText().contains("user|10001|67890|0|"));

        // The old password no longer logs in, and the new one does.
        assertEquals("اسم المستخدم او كلمة المرور غير صحيحة", tryLogin("10001", "12345"));
        assertEquals(MainActivity.class.getName(), tryLogin("10001", "67890"));
    }

    private ShadowFingerprintManager sensor() {
        // Shadow.extract gives the fingerprint service's shadow, through which tests set the
        // hardware state and the authentication outcome.
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    // a device with an enrolled finger and a secure lock screen
    private void fingerprintDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    // MainActivity's menu -> FingerActivatedActivity; clicks its switch and returns its new state
    private static boolean toggleFingerprint(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_finger_activated);
        FingerActivatedActivity f = Robolectric.buildActivity(FingerActivatedActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Switch fingerSwitch = f.findViewById(R.id.switchfin);
        // The switch must be visible. The next test shows it is hidden when the device has no
        // fingerprint service.
        assertEquals(View.VISIBLE, fingerSwitch.getVisibility());
        fingerSwitch.performClick();
        return fingerSwitch.isChecked();
    }

    // the login screen's fingerprint button -> FingerprintActivity (for result)
    private static FingerprintActivity openFingerprint(LoginActivity login) {
        login.findViewById(R.id.buttonFingerprintLogin).performClick();
        return Robolectric.buildActivity(FingerprintActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void fingerprintSwitchedOnLogsInWithTheStoredUser() throws Exception {
        fingerprintDevice();
        assertTrue(toggleFingerprint(loaded()));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Turning the switch on stores a flag, the user id and a token. The password must not
        // appear in the token as plain text.
        assertEquals("1", prefs.getString(app.getString(R.string.vremember00), ""));
        assertEquals("10001", prefs.getString(app.getString(R.string.vrememberuserid11), ""));
        String token = prefs.getString(app.getString(R.string.vrememberusertoken11), "");
        assertFalse(token.contains("12345"));

        // a fresh start of the app: nobody is logged in
        ApiHelper.deviceId = null;
        ApiHelper.sessionKey = null;
        LoginActivity login = startLogin();
        // The token decrypts to the password with the app key, so the login screen can use it
        // after a fingerprint match.
        assertEquals("12345", new AesCipher().decrypt(token, AppConfig.getAppKey(login)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.buttonFingerprintLogin).getVisibility());
        FingerprintActivity finger = openFingerprint(login);
        // authenticationSucceeds runs the success callback, and the fingerprint screen finishes
        // with RESULT_OK.
        sensor().authenticationSucceeds();
        assertTrue(finger.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finger).getResultCode());

        // The result is handed to the login screen by hand, using the fingerprint screen's own
        // intent as the request.
        shadowOf(login).receiveResult(finger.getIntent(), Activity.RESULT_OK, shadowOf(finger).getResultIntent());
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The reply logs in the stored user, filling ApiHelper's device id and session key.
        assertEquals("10001", ApiHelper.deviceId);
        assertEquals("12345", ApiHelper.sessionKey);
    }

    @Test
    public void deviceWithoutAFingerprintServiceSaysItHasNone() throws Exception {
        // With the service marked unavailable, the switch screen reports that fingerprints are not
        // supported and hides its switch.
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        MainActivity main = loaded();
        shadowOf(main).clickMenuItem(R.id.action_finger_activated);
        FingerActivatedActivity f = Robolectric.buildActivity(FingerActivatedActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("هذا الجهاز لا يدعم تأكيد الدخول بالبصمة",
                ((TextView) f.findViewById(R.id.TextViewActiveNot)).getText().toString());
        assertEquals(View.GONE, f.findViewById(R.id.switchfin).getVisibility());
    }

    @Test
    public void failedFingerprintLogsNobodyInAndTheSwitchTurnsItOff() throws Exception {
        fingerprintDevice();
        MainActivity main = loaded();
        assertTrue(toggleFingerprint(main));

        LoginActivity login = startLogin();
        // The latest dialog is recorded so that a progress dialog shown after the failed scan
        // would count as a change.
        Dialog before = ShadowDialog.getLatestDialog();
        FingerprintActivity finger = openFingerprint(login);
        sensor().authenticationFails();
        assertEquals("البصمة غير صحيحة!!! يرجى المحاولة مرة أخرى",
                ((TextView) finger.findViewById(R.id.errorText)).getText().toString());
        assertFalse(finger.isFinishing());
        // No screen is started, so nobody is logged in.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertSame(before, ShadowDialog.getLatestDialog());

        assertFalse(toggleFingerprint(main));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("0", prefs.getString(app.getString(R.string.vremember00), ""));
        // Turning the switch off leaves empty strings under the user id and token keys. The x
        // default would only be returned if a key were missing.
        assertEquals("", prefs.getString(app.getString(R.string.vrememberuserid11), "x"));
        assertEquals("", prefs.getString(app.getString(R.string.vrememberusertoken11), "x"));
        // With fingerprint login off, a new login screen hides its fingerprint button.
        assertEquals(View.GONE, startLogin().findViewById(R.id.buttonFingerprintLogin).getVisibility());
    }
}
