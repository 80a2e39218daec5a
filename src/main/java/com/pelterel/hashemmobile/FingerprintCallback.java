/*
 * Starts a fingerprint check and shows its outcome in the errorText view of the host activity.
 * startAuthentication needs the USE_FINGERPRINT permission. The system then calls back one of the
 * four overrides. On success, the callback closes FingerprintActivity.instance with RESULT_OK.
 */
package com.pelterel.hashemmobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {
    private Context context;

    public FingerprintCallback(Context context) {
        this.context=context;
    }

    public void startAuthentication(FingerprintManager fingerprintManager,
                                    FingerprintManager.CryptoObject cryptoObject) {
        CancellationSignal cancellationSignal = new CancellationSignal();

        // Without the permission it returns without authenticating and without any message, so no
        // callback arrives for this call.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Flags 0 and a null handler make the callbacks arrive on the main looper, which
        // showMessage needs because it touches views.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * The context must be an Activity whose layout has errorText. Only success sets the colour, so
     * error and help messages keep whatever colour the view already has.
     */
    public void showMessage(String message,Boolean success){
        TextView textView = (TextView) ((Activity) context).findViewById(R.id.errorText);

        textView.setText(message);

        if (success)
        {
            textView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId,
                                      CharSequence errString) {
        showMessage(" خطأ في تأكيد البصمة \n" + errString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        showMessage("البصمة غير صحيحة!!! يرجى المحاولة مرة أخرى", false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(" البصمة غير صحيحة !!! \n" + helpString, false);
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        showMessage("تمت المصادقة على تأكيد البصمة بنجاح", true);

        Intent intent = new Intent();

        // Acts on the activity held in the static FingerprintActivity.instance, not on
        // this.context, so that field must hold the running screen when success arrives.
        FingerprintActivity.instance.setResult(Activity.RESULT_OK, intent);

        FingerprintActivity.instance.finish();
    }
}
