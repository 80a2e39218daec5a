package com.pelterel.hashemmobile;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Lets the user turn fingerprint login on or off, and only offers the switch when the device can
 * use it.
 */
public class FingerActivatedActivity extends AppCompatActivity {


    //Switch save remember me in fingerprint login
    public Switch fingerSwitch;

    //Message for currently fingerprint api status
    public TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_activated);

        //Associate xml layout with java switch controller
        fingerSwitch = (Switch) findViewById(R.id.switchfin);
        statusText = (TextView) findViewById(R.id.TextViewActiveNot);

        //Set default which is NO value
        String authStatus = "NO";
        KeyguardManager keyguardManager = (KeyguardManager)
                getSystemService(KEYGUARD_SERVICE);

        //Loading fingerprint manager service
        FingerprintManager fingerprintManager = (FingerprintManager)
                getSystemService(FINGERPRINT_SERVICE);

        //Checking if hardware services for fingerprint is responding
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            statusText.setVisibility(View.VISIBLE);

            //Showing the error message
            statusText.setText("هذا الجهاز لا يدعم تأكيد الدخول بالبصمة");

        } else { //Hardware fingerprint manager is responding fine, let's check another secure things

            //Checking if current app has fingerprint access
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {

                statusText.setVisibility(View.VISIBLE);
                //Showing the error message
                statusText.setText("يجب منح التطبيق صلاحية الوصول للبصمة");

            } else { //App has permission to use fingerprint hardware

                //Checking if device has at least one fingerprint
                if (!fingerprintManager.hasEnrolledFingerprints()) {

                    statusText.setVisibility(View.VISIBLE);
                    //Showing the error message
                    statusText.setText("يجب وضع بصمة واحدة على الاقل في إعدادات الهاتف");

                } else { //Device seems to have at one fingerprint recorded at least

                    //Check if the lock screen of this phone is enabled
                    //If not then no fingerprint can work here
                    if (!keyguardManager.isKeyguardSecure()) {

                        statusText.setVisibility(View.VISIBLE);
                        //Showing the error message
                        statusText.setText("يجب وضع قفل لشاشة الهاتف عبر البصمة اولاً");

                    } else {

                        //Fingerprint requirements are filled, so we can retrive the current status
                        authStatus = "YES";
                        statusText.setVisibility(View.GONE);

                    }
                }
            }
        }

        //If authStatus is "YES" then fingerprint login can be switched on
        if (authStatus.equals("YES")) {

            //Let's show the switch
            fingerSwitch.setVisibility(View.VISIBLE);

            //Get current status

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            // An absent key reads as "0", so the switch starts off.
            String fingerLoginStatus = preferences.getString(getString(R.string.vremember00), "0");
            if (fingerLoginStatus.equals("1")) {
                // The checked state is set before the listener is attached, so restoring it does
                // not rewrite the stored values.
                fingerSwitch.setChecked(true);
            } else {
                fingerSwitch.setChecked(false);
            }


            fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {
                        try {

                            //Modify the storage saves
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor editor = settings.edit();

                            //Setting current access type as fingerprint identification
                            editor.putString(getString(R.string.vremember00), "1");
                            editor.commit();

                            // Stores the current device id alongside the flag.
                            editor.putString(getString(R.string.vrememberuserid11), AppConfig.primaryHelper.deviceId);
                            editor.commit();

                            // The stored token is the session key, encrypted with the key
                            // AppConfig.getAppKey returns for LoginActivity.appKeySource. Any
                            // exception in this block is swallowed.
                            String appKey = AppConfig.getAppKey(LoginActivity.appKeySource);
                            AesCipher aes = new AesCipher();
                            String encryptedPassword = aes.encrypt(AppConfig.primaryHelper.sessionKey, appKey);

                            //Change the overall type of security
                            editor.putString(getString(R.string.vrememberusertoken11), encryptedPassword);
                            editor.commit();

                        } catch (Exception e) {

                        }

                    } else {

                        //Modify the storage saves
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = settings.edit();

                        //Setting current access type as password identification

                        editor.putString(getString(R.string.vremember00), "0");
                        editor.commit();
                        editor.putString(getString(R.string.vrememberuserid11), "");
                        editor.commit();
                        editor.putString(getString(R.string.vrememberusertoken11), "");
                        editor.commit();

                    }
                }
            });

        } else { //Better stay with password


            //There is no need to show the switch, as long as the device does not support it

            fingerSwitch.setChecked(false);
            fingerSwitch.setVisibility(View.GONE);

            //Modify the storage saves
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();

            //Setting current access type as password identification

            editor.putString(getString(R.string.vremember00), "0");
            editor.commit();
            editor.putString(getString(R.string.vrememberuserid11), "");
            editor.commit();
            editor.putString(getString(R.string.vrememberusertoken11), "");
            editor.commit();

        }


    }

}
