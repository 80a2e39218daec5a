/*
 * Screen that asks for a fingerprint. On create it shows its layout and publishes itself in the
 * static instance field. When the fingerprint service is available, it hands itself to a
 * FingerprintCallback, which starts authentication.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FingerprintActivity extends AppCompatActivity {

    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        instance = this;

        //Loading fingerprint manager service, the callback finishes this screen with RESULT_OK
        FingerprintManager fingerprintManager = (FingerprintManager)
                getSystemService(FINGERPRINT_SERVICE);

        // When the service is null, no scan starts and this screen stays open without a result.
        if (fingerprintManager != null) {
            new FingerprintCallback(this).startAuthentication(fingerprintManager, null);
        }
    }
}
