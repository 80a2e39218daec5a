/*
 * Asks a SOAP service for the newest app version and offers an update when it is higher than the
 * installed one. checkForUpdate starts one VersionCheckTask on MainActivity.mainActivity. The task
 * shows a blocking progress dialog and fetches the version text off the UI thread. Back on the UI
 * thread, it dismisses the dialog, clears vCheckTask, and either toasts an error or opens
 * ShowNotificationActivity. The SOAP action, method, namespace and endpoint are stored encrypted
 * in AppConfig. They are decrypted on each run with the key AppConfig.getAppKey returns for the
 * task's activity.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdateChecker {

    /**
     * Non-null while a check is in flight. Both completion paths reset it, so calling
     * checkForUpdate during a check does nothing.
     */
    private VersionCheckTask vCheckTask = null;

    public void checkForUpdate() {
        if (vCheckTask == null) {
            vCheckTask = new UpdateChecker.VersionCheckTask(MainActivity.mainActivity);
            vCheckTask.execute();
        }
    }

    /**
     * An inner class, so its callbacks can clear the enclosing vCheckTask.
     */
    public class VersionCheckTask extends AsyncTask<String, Boolean, String> {

        private ProgressDialog progressDialog;
        Activity activity;

        public VersionCheckTask(Activity activity) {
            super();
            progressDialog = new ProgressDialog(activity);
            this.activity = activity;

        }

        /**
         * Returns the server's reply text, or the sentinel "ERROR" if key lookup, decryption or
         * the SOAP call throws.
         */
        @Override
        protected String doInBackground(String... params) {

            String mLatestVersionName = "ERROR";
            String stXXX, calcAppKey;
            String theCommand;

            try {
                // Decrypt Parameter --------------------------------------------
                calcAppKey = AppConfig.getAppKey(this.activity);
                AesCipher enc = new AesCipher();
                stXXX = enc.decrypt(AppConfig.encryptedSoapAction, calcAppKey);
                theCommand = enc.decrypt(AppConfig.encryptedMethodName, calcAppKey);
                String theNamespace = enc.decrypt(AppConfig.encryptedNamespace, calcAppKey);
                String theEndPoint = enc.decrypt(AppConfig.encryptedEndpoint, calcAppKey);

                // Timeout in milliseconds, handed to HttpTransportSE.
                final int SOCKET_TIMEOUT = 20000;
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // The request carries no properties; the decrypted method name alone selects the
                // operation.
                SoapObject request = new SoapObject(theNamespace, theCommand);
                HttpTransportSE httpTransport = new HttpTransportSE(theEndPoint, SOCKET_TIMEOUT);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                httpTransport.call(stXXX, envelope);

                // The version is read as the text of the envelope's response value, for example
                // "2.1".
                mLatestVersionName = envelope.getResponse().toString();


            } catch (Exception e) {
            }//try
            return mLatestVersionName;
        } // doInBackground

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            vCheckTask = null;

            // Relies on doInBackground returning "ERROR" for every failure. A server reply of
            // exactly "ERROR" takes this branch too.
            if (result.equals("ERROR")) {
                Toast.makeText(LoginActivity.loginActivity, "لا يمكن الاتصال بالمزود", Toast.LENGTH_LONG).show();
            } else {
                // Versions compare as floats. A reply of "2.1" against an installed "2.0" opens
                // the prompt, while "2.10" parses to 2.1 and so counts as lower than "2.9".
                float mLatestVersion = Float.parseFloat(result);
                if (mLatestVersion > Float.parseFloat(AppConfig.primaryHelper.appVersion)) {

                    // The prompt opens from MainActivity.mainActivity, not from the task's own
                    // activity field.
                    Intent serviceIntent = new Intent(MainActivity.mainActivity, ShowNotificationActivity.class);
                    serviceIntent.putExtra("V_TITLE", "تحديث جديد");
                    serviceIntent.putExtra("V_DETAILS", "هناك تحديث جديد للتطبيق  , هل تريد تثبيت التحديث الجديد؟ ");
                    serviceIntent.putExtra("V_DATE", "");
                    serviceIntent.putExtra("V_UPDATE", "YES");
                    MainActivity.mainActivity.startActivity(serviceIntent);

                }//if
            }//if

        }//onPostExecute

        /**
         * Cancellation does the same cleanup as completion but shows nothing.
         */
        @Override
        protected void onCancelled() {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            vCheckTask = null;

        }

        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("جاري المعالجة");
            progressDialog.setTitle("يرجى الانتظار");
            // Not cancelable, so the dialog closes only through onPostExecute or onCancelled.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
