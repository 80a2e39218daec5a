/*
 * Sends command requests to a SOAP service on background threads and routes each decoded reply to
 * the screen that needs it. sendRequest and sendRequestWithPictures pick a host activity from the
 * request's command code and start one of three AsyncTask kinds: a silent RequestTask, a
 * ProgressRequestTask that blocks the screen with a dialog, or a PictureUploadTask that also
 * carries three picture strings. Each task decrypts its connection settings with the app key,
 * encrypts the serialized payload, calls the service and decrypts the reply, returning the
 * sentinel "ERROR" if anything throws. Back on the UI thread the task empties its own slot field,
 * which lets the next request of that kind start, then parses the reply and hands it to
 * dispatchReply. dispatchReply switches on the reply's command code, splits the text on ':', '|',
 * '@' or '#', and pushes the pieces into static members of the app's activities.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Keeps one in-flight slot per task kind. The task classes are inner, non-static classes so that
 * their UI-thread callbacks can reset those slots on this dispatcher instance.
 */
public class CommandDispatcher {

    /**
     * Runs a request with no visible progress indicator and a 20-second transport timeout.
     * sendRequest uses it only for CMD0000000022 and CMD0000000017; every other command gets the
     * dialog-backed task.
     */
    public class RequestTask extends AsyncTask<String, Boolean, String> {
        /**
         * Payload whose serialize() output becomes the encrypted "value" property of the SOAP
         * call.
         */
        ApiHelper.RequestPayload request;
        /**
         * Host activity, passed to AppConfig.getAppKey to fetch the key for this request.
         */
        Activity activity;

        public RequestTask(ApiHelper.RequestPayload request,Activity activity) {
            this.request = request;
            this.activity=activity;
        }

        protected void onPreExecute() {
        }

        /**
         * Builds the SOAP call, sends it and returns the decrypted reply text. Any exception from
         * key lookup, decryption, transport or response handling is swallowed and the initial
         * "ERROR" value is returned instead.
         */
        protected String doInBackground(String... param) {
           // Failure sentinel. onPostExecute compares against it exactly, so a server reply that
           // itself decrypts to "ERROR" takes the same failure path as a broken connection.
           String  response = "ERROR";
            try {
                // Replaces the StrictMode thread policy of the current worker thread with one that
                // permits everything, so the network and disk work below is not flagged on this
                // thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // The same key decrypts the four stored connection settings and also encrypts the
                // outgoing payload and decrypts the reply, so client and server must share it.
                String appKey=AppConfig.getAppKey(activity);
                AesCipher aesCipher=new AesCipher();
                // Action, operation name, namespace and endpoint address are stored encrypted and
                // decrypted on every call. A wrong key throws here, and the task returns "ERROR"
                // without touching the network.
                String SOAP_ACTION=aesCipher.decrypt(AppConfig.encryptedCommandSoapAction,appKey);
                String OPERATION_NAME=aesCipher.decrypt(AppConfig.encryptedCommandMethodName,appKey);
                String WSDL_TARGET_NAMESPACE=aesCipher.decrypt(AppConfig.encryptedCommandNamespace,appKey);
                String SOAP_ADDRESS=aesCipher.decrypt(AppConfig.encryptedCommandEndpoint,appKey);

                // This local 'request' shadows the payload field, which is why the payload is read
                // through this.request on the next line.
                SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

                // The whole serialized payload travels as one encrypted string property named
                // "value". The server must decrypt it with the same key.
                request.addProperty("value", aesCipher.encrypt(this.request.serialize(), appKey));

                // The second argument is the ksoap2 timeout in milliseconds: 20000 ms is 20
                // seconds, the shortest of the three tasks.
                HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS,20000);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // With dotNet set, ksoap2 encodes parameters the way .NET web services expect,
                // qualified with the target namespace.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Blocking network call. Transport errors and SOAP faults throw and end in the
                // empty catch below.
                transport.call(SOAP_ACTION, envelope);

                // The response's string form is ciphertext, decrypted with the same key. A null
                // response makes toString throw, so the task again returns "ERROR".
                response = aesCipher.decrypt(envelope.getResponse().toString(), appKey);


            } catch (Exception e) {

            }
            return response;
        }

        /**
         * Runs on the UI thread with the value returned by doInBackground. The slot is cleared
         * before dispatching, so even if dispatchReply throws, sendRequest can start a new silent
         * task afterwards.
         */
        protected void onPostExecute(final String resp) {

            requestTask = null;

            // Only the exact sentinel counts as failure. The toast uses the static
            // LoginActivity.appContext rather than the stored activity.
            if (resp.equals("ERROR")) {

                Toast.makeText(LoginActivity.appContext,
                        "لا يمكن الاتصال بالمزود",
                        Toast.LENGTH_LONG).show();

            } else {

                // parse fills the code and text fields of the reply, which dispatchReply then
                // switches on and splits.
                ApiHelper.ResponseData reply = new ApiHelper.ResponseData();

                reply.parse(resp);

                dispatchReply(reply);

            }

        }

        /**
         * Cancellation must free the slot too. sendRequest only starts a silent task while
         * requestTask is null, so a cancelled task that kept its slot would block every later
         * silent request.
         */
        @Override
        protected void onCancelled() {
            requestTask = null;

        }
    }

    /**
     * Same exchange as RequestTask, but with a non-cancelable progress dialog for the whole call
     * and a ten-minute timeout. sendRequest uses it for every command except CMD0000000022 and
     * CMD0000000017.
     */
    public class ProgressRequestTask extends AsyncTask<String, Boolean, String> {
        ApiHelper.RequestPayload request;
        Activity activity;

        /**
         * Bound to the host activity given to the constructor. It is shown in onPreExecute and
         * dismissed in onPostExecute or onCancelled.
         */
        private ProgressDialog progressDialog;


        public ProgressRequestTask(ApiHelper.RequestPayload request,Activity activity) {
            this.request = request;
            this.progressDialog = new ProgressDialog(activity);
            this.activity=activity;
        }

        /**
         * Runs on the UI thread before doInBackground. Because setCancelable(false) is used, the
         * back key cannot close the dialog; only the completion or cancel callbacks remove it.
         */
        protected void onPreExecute() {

            progressDialog.setMessage("جاري المعالجة");
            progressDialog.setTitle("يرجى الانتظار");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        /**
         * Same pipeline as RequestTask.doInBackground: decrypt settings, encrypt the payload,
         * call, decrypt the reply, and return "ERROR" on any exception. Only the timeout differs.
         */
        protected String doInBackground(String... param) {
            String  response = "ERROR";
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                String appKey=AppConfig.getAppKey(activity);
                AesCipher aesCipher=new AesCipher();
                String SOAP_ACTION=aesCipher.decrypt(AppConfig.encryptedCommandSoapAction,appKey);
                String OPERATION_NAME=aesCipher.decrypt(AppConfig.encryptedCommandMethodName,appKey);
                String WSDL_TARGET_NAMESPACE=aesCipher.decrypt(AppConfig.encryptedCommandNamespace,appKey);
                String SOAP_ADDRESS=aesCipher.decrypt(AppConfig.encryptedCommandEndpoint,appKey);

                SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

                request.addProperty("value", aesCipher.encrypt(this.request.serialize(), appKey));

                // 600000 ms is ten minutes, so the blocking dialog can stay up that long before
                // the transport gives up.
                HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS,600000);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                transport.call(SOAP_ACTION, envelope);

                response = aesCipher.decrypt(envelope.getResponse().toString(), appKey);


            } catch (Exception e) {

            }
            return response;
        }

        /**
         * The dialog is closed before the reply is handled, so any toast or alert raised by
         * dispatchReply appears without the progress dialog over it.
         */
        protected void onPostExecute(final String resp) {
            // The isShowing check skips dismiss when the dialog is already gone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Freeing the slot lets the next dialog-backed request start. Until this runs,
            // sendRequest drops any further request routed to this task kind.
            longRequestTask = null;

            if (resp.equals("ERROR")) {

                // Unlike the other two tasks, this failure toast uses the host activity as its
                // context.
                Toast.makeText(activity,
                        "لا يمكن الاتصال بالمزود",
                        Toast.LENGTH_LONG).show();

            } else {

                ApiHelper.ResponseData reply = new ApiHelper.ResponseData();

                reply.parse(resp);

                dispatchReply(reply);

            }

        }

        /**
         * Cancellation closes the dialog and frees the slot, mirroring onPostExecute, so a
         * cancelled call neither leaves the screen blocked nor blocks later requests.
         */
        @Override
        protected void onCancelled() {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            longRequestTask = null;

        }
    }

    /**
     * Sends the same encrypted payload plus three picture strings as extra SOAP properties, with a
     * three-minute timeout and a blocking progress dialog. Only sendRequestWithPictures starts it.
     */
    public class PictureUploadTask extends AsyncTask<String, Boolean, String> {
        ApiHelper.RequestPayload request;
        private ProgressDialog progressDialog;
        String picture1;
        String picture2;
        String picture3;
        Activity activity;


        /**
         * Stores the payload, the three picture strings and the host activity, and builds the
         * progress dialog against that activity.
         */
        public PictureUploadTask(ApiHelper.RequestPayload request,String picture1,String picture2,String picture3,Activity activity) {
            this.request = request;
            this.picture1=picture1;
            this.picture2=picture2;
            this.picture3=picture3;
            this.progressDialog = new ProgressDialog(activity);
            this.activity=activity;
        }

        /**
         * Same non-cancelable dialog as ProgressRequestTask, shown on the UI thread before the
         * upload starts.
         */
        protected void onPreExecute() {

            progressDialog.setMessage("جاري المعالجة");
            progressDialog.setTitle("يرجى الانتظار");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        /**
         * Same pipeline as the other tasks, with the picture properties added after the encrypted
         * payload.
         */
        protected String doInBackground(String... param) {
            String  response = "ERROR";
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                String appKey=AppConfig.getAppKey(activity);
                AesCipher aesCipher=new AesCipher();
                String SOAP_ACTION=aesCipher.decrypt(AppConfig.encryptedCommandSoapAction,appKey);
                String OPERATION_NAME=aesCipher.decrypt(AppConfig.encryptedCommandMethodName,appKey);
                String WSDL_TARGET_NAMESPACE=aesCipher.decrypt(AppConfig.encryptedCommandNamespace,appKey);
                String SOAP_ADDRESS=aesCipher.decrypt(AppConfig.encryptedCommandEndpoint,appKey);

                SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

                // Only the serialized payload is encrypted. The three picture strings are added as
                // given under pic1, pic2 and pic3, so the request carries four properties in that
                // order.
                request.addProperty("value", aesCipher.encrypt(this.request.serialize(), appKey));

                request.addProperty("pic1", picture1);
                request.addProperty("pic2", picture2);
                request.addProperty("pic3", picture3);


                // 180000 ms is three minutes, between the silent task's 20 seconds and the
                // progress task's ten minutes.
                HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS,180000);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                transport.call(SOAP_ACTION, envelope);

                response = aesCipher.decrypt(envelope.getResponse().toString(), appKey);


            } catch (Exception e) {

            }
            return response;
        }

        /**
         * Dismisses the dialog, frees the upload slot, then reports failure or dispatches the
         * parsed reply, the same order as ProgressRequestTask.
         */
        protected void onPostExecute(final String resp) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // While this slot is non-null, sendRequestWithPictures returns false and starts
            // nothing.
            uploadTask = null;

            if (resp.equals("ERROR")) {

                // Failure toast uses LoginActivity.appContext, as RequestTask does.
                Toast.makeText(LoginActivity.appContext,
                        "لا يمكن الاتصال بالمزود",
                        Toast.LENGTH_LONG).show();

            } else {


                ApiHelper.ResponseData reply = new ApiHelper.ResponseData();

                reply.parse(resp);

                dispatchReply(reply);

            }

        }

        /**
         * Cancellation closes the dialog and frees the upload slot, so later uploads are not
         * refused.
         */
        @Override
        protected void onCancelled() {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            uploadTask = null;

        }
    }


    /**
     * Each slot is non-null while a task of that kind is in flight. The three kinds are tracked
     * separately, so one silent request, one progress request and one upload can run at once, but
     * never two of the same kind.
     */
    private ProgressRequestTask longRequestTask=null;
    private PictureUploadTask uploadTask=null;
    private RequestTask requestTask = null;

    /**
     * Picks the host activity and task kind for the command and starts the task if its slot is
     * free. Always returns true, even when the request is dropped because a task of the same kind
     * is already running.
     */
    public Boolean sendRequest(ApiHelper.RequestPayload request) {
        Boolean validateOK = true;

        // The chosen activity supplies the context for the progress dialog and the argument to
        // AppConfig.getAppKey.
        Activity activity=null;

        // Routing compares request.command against literal codes with equals, so command must not
        // be null. Any code not listed here falls through to MainActivity.instance.
        if(request.command.equals("CMD0000000000")||
                request.command.equals("CMD0000000052")||
                request.command.equals("CMD0000000043"))
        {
            // Login, CMD0000000052 and CMD0000000043 run against the static reference
            // LoginActivity keeps to itself.
            activity=LoginActivity.instance;
        }
        else
        if(request.command.equals("CMD0000000021")||
                request.command.equals("CMD0000000042"))
        {
            activity=AddOrderByCateActivity.instance;
        }
        else
        if(request.command.equals("CMD0000000044"))
        {
            activity=SignUpActivity.instance;
        }
        else
        if(request.command.equals("CMD0000000050"))
        {
            activity=TransferAmountActivity.instance;
        }
        else
        if(request.command.equals("CMD0000000053")||
                request.command.equals("CMD0000000054")||
                request.command.equals("CMD0000000060")||
                request.command.equals("CMD0000000055")||
                request.command.equals("CMD0000000056"))
        {
            // BaqatActivity exposes its static reference as 'activity' rather than 'instance'. All
            // five package-related codes run against it.
            activity=BaqatActivity.activity;
        }

        else
            activity=MainActivity.instance;

        // Example: CMD0000000017 goes to the silent RequestTask hosted by MainActivity, while
        // CMD0000000035 falls to the else branch and shows a progress dialog over MainActivity.
        if(request.command.equals("CMD0000000022")||
                request.command.equals("CMD0000000017"))
        {
            // A second silent request while one is in flight is dropped, not queued, and the
            // caller is not told.
            if (requestTask == null) {
                requestTask = new RequestTask(request,activity);
                requestTask.execute();
            }
        }
        else {
            // The same one-at-a-time rule applies to dialog-backed requests: a new one is ignored
            // until longRequestTask is cleared.
            if (longRequestTask == null) {
                longRequestTask = new ProgressRequestTask(request, activity);
                longRequestTask.execute();
            }
        }

        // validateOK is set once and never changed, so the return value cannot show whether a task
        // was started.
        return validateOK;

    }

    /**
     * Uses the same routing idea but always starts a PictureUploadTask. Returns true only when a
     * new upload actually starts, and false when one is already in flight.
     */
    public Boolean sendRequestWithPictures(ApiHelper.RequestPayload request,String picture1,String picture2,String picture3) {
        Boolean validateOK = false;

        Activity activity=null;

        // Same command-to-activity table as sendRequest, except that CMD0000000050 has no branch
        // here and therefore resolves to MainActivity.instance.
        if(request.command.equals("CMD0000000000")||
                request.command.equals("CMD0000000052")||
                request.command.equals("CMD0000000043"))
        {
            activity=LoginActivity.instance;
        }
        else
        if(request.command.equals("CMD0000000021")||
                request.command.equals("CMD0000000042"))
        {
            activity=AddOrderByCateActivity.instance;
        }
        else
        if (request.command.equals("CMD0000000044")) {
            activity = SignUpActivity.instance;
        }
        else
        if(request.command.equals("CMD0000000053")||
                request.command.equals("CMD0000000054")||
                request.command.equals("CMD0000000060")||
                request.command.equals("CMD0000000055")||
                request.command.equals("CMD0000000056"))
        {
            activity=BaqatActivity.activity;
        }

        else
            activity=MainActivity.instance;

            // The result flag starts false and is set only after execute, so a caller can tell
            // when its upload was refused.
            if (uploadTask == null) {
                uploadTask = new PictureUploadTask(request,picture1,picture2,picture3, activity);
                uploadTask.execute();
                validateOK = true;
            }


        return validateOK;

    }


    // Handles a decoded server reply according to its command code and updates the matching screen.
    private static void dispatchReply(ApiHelper.ResponseData response) {
        // valueOf throws IllegalArgumentException for a code with no matching enum constant, and
        // NullPointerException for a null code. Nothing here catches either, so it propagates out
        // of onPostExecute. Codes that parse but have no case reach default and are ignored.
        ApiHelper.CommandCode command = ApiHelper.CommandCode.valueOf(response.code);
        switch (command) {
            // Login reply. Four status words, compared ignoring case, each produce both a toast
            // and the login screen's message line. Anything else is treated as a colon-separated
            // user record.
            case CMD0000000000:

                if (response.text.equalsIgnoreCase("DEVICE_LOCKED")) {
                    Toast.makeText(LoginActivity.instance,
                            "هذا الجهاز غير مصرح", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("هذا الجهاز غير مصرح");
                } else if (response.text.equalsIgnoreCase("USER_LOCKED")) {
                    Toast.makeText(LoginActivity.instance,
                            "هذا المستخدم مقفل", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("هذا المستخدم مقفل");
                } else if (response.text.equalsIgnoreCase("DEVICE_NOT_FOUND")) {
                    Toast.makeText(LoginActivity.instance,
                            "هذا الجهاز غير مصرح", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("هذا الجهاز غير مصرح");
                } else if (response.text.equalsIgnoreCase("USER_NOT_FOUND")) {
                    Toast.makeText(LoginActivity.instance,
                            "اسم المستخدم او كلمة المرور غير صحيحة", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("اسم المستخدم او كلمة المرور غير صحيحة");
                } else {


                    // Example: "CORRECT_USER:n:x:c:x:x:x:m" splits into eight fields; index 1
                    // becomes customerName, 3 customerCode and 7 customerMobile. A first field
                    // other than CORRECT_USER does nothing at all.
                    String[] parts = response.text.split("\\:");

                    if (parts[0].toString().equalsIgnoreCase("CORRECT_USER"))
                    {
                        // The message line is cleared before the record is read, so it is cleared
                        // even when the record turns out too short.
                        LoginActivity.showMessage("");


                        // With fewer than eight fields, parts[3] or parts[7] throws
                        // ArrayIndexOutOfBoundsException. It is caught and printed, the main
                        // screen is not opened, and customerName may already hold the new value.
                        // String.split drops trailing empty fields, so a record ending in ':' also
                        // comes up short.
                        try {

                            ApiHelper.customerName = parts[1].toString();
                            ApiHelper.customerCode = parts[3].toString();
                            ApiHelper.customerMobile = parts[7].toString();

                            Toast.makeText(LoginActivity.instance,
                                    "أهلابك : " + ApiHelper.customerName, Toast.LENGTH_LONG).show();

                            // Opens the main screen on top of the login screen; LoginActivity
                            // itself is not finished here.
                            Intent Page = new Intent(LoginActivity.instance, MainActivity.class);
                            LoginActivity.instance.startActivity(Page);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }


                }

                break;

            // Mirrors the login status words but only writes MainActivity's message line. Any
            // other text, success included, shows the no-connection message.
            case CMD0000000005:

                if (response.text.equalsIgnoreCase("DEVICE_LOCKED")) {
                    MainActivity.showMessage("هذا الجهاز غير مصرح");
                } else if (response.text.equalsIgnoreCase("USER_LOCKED")) {
                    MainActivity.showMessage("هذا المستخدم مقفل");
                } else if (response.text.equalsIgnoreCase("DEVICE_NOT_FOUND")) {
                    MainActivity.showMessage("هذا الجهاز غير مصرح");

                } else if (response.text.equalsIgnoreCase("USER_NOT_FOUND")) {
                    MainActivity.showMessage("اسم المستخدم او كلمة المرور غير صحيحة");

                } else {
                    MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

                }


                break;

            // A reply of "ERROR", ignoring case, means the reset failed. Anything else must be
            // three comma-separated name:value pairs.
            case CMD0000000006:

                if (response.text.equalsIgnoreCase("ERROR"))
                {
                    Toast.makeText(MainActivity.instance,
                            "لم يتم إعادة تعيين كلمة المرور , يرجى المحاولة مرة أخرى", Toast.LENGTH_LONG).show();

                } else {


                    // Example: "id:7,key:k1,time:t" gives sessionId "7", sessionKey "k1" and
                    // lastPacketTime "t", and only the key is stored in ApiHelper.sessionKey.
                    // There is no try here, so fewer than three pairs or a pair without ':' throws
                    // out of dispatchReply.
                    String[] parts = response.text.split("\\,");

                    String[] sessionIdParts = parts[0].split("\\:");

                    String[] sessionKeyParts = parts[1].split("\\:");

                    String[] lastPacketTimeParts = parts[2].split("\\:");

                    String sessionId = sessionIdParts[1];

                    String sessionKey = sessionKeyParts[1];

                    String lastPacketTime = lastPacketTimeParts[1];

                    ApiHelper.sessionKey = sessionKey;


                    Toast.makeText(MainActivity.instance,
                            "تمت إعادة تعيين كلمة المرور بنجاح", Toast.LENGTH_LONG).show();


                }


                break;


            // Order-list reply shaped "STATUS:rows", where rows are separated by '@'. Example:
            // "DONE:r1@r2" gives populateOrders(["r1","r2"]).
            case CMD0000000007:



                    String[] parts07 = response.text.split("\\:");

                    // Only the DONE branch is guarded. ORDER_NOT_FOUND and CANNOT_HIDE_ORDER read
                    // parts07[1] unguarded, so a bare status without ':' throws. Statuses not
                    // listed are ignored.
                    if (parts07[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            MainActivity.populateOrders(parts07[1].toString().split("\\@"));

                            MainActivity.refreshOrdersView();

                            Toast.makeText(MainActivity.instance,
                                    "تم تحديث الطلبات", Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    } else if (parts07[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
                    {

                        // The list is cleared before the view is refreshed, so the refreshed view
                        // shows no rows rather than stale ones.
                        MainActivity.clearOrders();

                        MainActivity.showMessage("لا يوجد طلبات ");


                        Toast.makeText(MainActivity.instance,
                                "لايوجد طلبات", Toast.LENGTH_LONG).show();

                        MainActivity.refreshOrdersView();

                    } else if (parts07[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
                    {

                        MainActivity.populateOrders(parts07[1].toString().split("\\@"));

                        MainActivity.refreshOrdersView();

                        Toast.makeText(MainActivity.instance,
                                "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();

                    }
                    else if (parts07[0].toString().equalsIgnoreCase("CANNOT_HIDE_ORDER"))
                    {

                        MainActivity.populateOrders(parts07[1].toString().split("\\@"));

                        MainActivity.refreshOrdersView();

                        Toast.makeText(MainActivity.instance,
                                "لا يمكن اخفاء الطلب المحدد", Toast.LENGTH_LONG).show();

                    }


                break;


            // Advance-query reply for the package screen. Unlike most cases, statuses are compared
            // with case-sensitive equals. Every branch shows an alert whose OK button only closes
            // it.
            case CMD0000000053:

                if (response.text.equals("LAST_AMOUNT_NOT_ENOUGH")) {


                    AlertDialog.Builder  dlg = new AlertDialog.Builder(BaqatActivity.activity).setTitle("السلفة").setMessage(" لا يمكن الاستعلام عن السلفة, الرصيد لا يسمح بذلك   ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                } else if (response.text.equals("CANNOT_QUERY_SOLFAH")) {


                    AlertDialog.Builder  dlg = new AlertDialog.Builder(BaqatActivity.activity).setTitle("السلفة").setMessage(" لا يمكن الاستعلام عن السلفة ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                } else if (response.text.equals("NO_SOLFAH")) {


                    AlertDialog.Builder  dlg = new AlertDialog.Builder(BaqatActivity.activity).setTitle("السلفة").setMessage(" المشترك غير متسلف  ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();
                    // NO_SOLFAH selects spinner position 2 and YES_SOLFAH position 1; both then
                    // hide the check button and show the layout. The other outcomes leave spinner
                    // and visibility unchanged.
                    BaqatActivity.giveMeSpinner.setSelection(2);

                    BaqatActivity.checkSolfahButton.setVisibility(View.GONE);
                    BaqatActivity.checkSolfahLayout.setVisibility(View.VISIBLE);

                } else if (response.text.equals("YES_SOLFAH")) {


                    AlertDialog.Builder  dlg = new AlertDialog.Builder(BaqatActivity.activity).setTitle("السلفة").setMessage(" هذا المشترك عليه سلفة  ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                    BaqatActivity.giveMeSpinner.setSelection(1);

                    BaqatActivity.checkSolfahButton.setVisibility(View.GONE);
                    BaqatActivity.checkSolfahLayout.setVisibility(View.VISIBLE);

                }
                else {

                    AlertDialog.Builder  dlg = new AlertDialog.Builder(BaqatActivity.activity).setTitle("السلفة").setMessage(" لا يمكن الاستعلام عن السلفة ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }

                break;

            // Apart from the refusal word, the reply is a '#'-separated field list handed to
            // updatePackages with "1". Cases 55 and 56 pass "0" instead; BaqatActivity decides
            // what the flag changes.
            case CMD0000000054:

                if(response.text.equalsIgnoreCase("CANNOT_QUERY_BALANCE"))
                {
                    Toast.makeText(BaqatActivity.activity,
                            "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();

                }
                else {

                    // Example: "a#b#c" splits into ["a","b","c"]. Trailing empty fields are
                    // dropped by split, so "a#b#" gives only two.
                    String[] parts = response.text.toString().split("\\#");



                    BaqatActivity.updatePackages(parts,"1");

                }



                break;
            case CMD0000000055:

                // Both refusal words must match the whole text, ignoring case, and "CANNOT" is
                // checked first. On success the toast is shown before the remaining text is parsed
                // into packages.
                if(response.text.equalsIgnoreCase("CANNOT"))
                {
                    Toast.makeText(BaqatActivity.activity,
                            "لا يمكن  الغاء هذا الاشتراك", Toast.LENGTH_LONG).show();

                }
                else if(response.text.equalsIgnoreCase("CANNOT_QUERY_BALANCE"))
                {
                    Toast.makeText(BaqatActivity.activity,
                            "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();

                }

                else {

                    Toast.makeText(BaqatActivity.activity,
                            "تم الغاء الاشتراك بنجاح", Toast.LENGTH_LONG).show();

                    String[] parts = response.text.toString().split("\\#");



                    BaqatActivity.updatePackages(parts,"0");

                }



                break;
            case CMD0000000056:

                // Same shape as case 55: the same refusal words, then a success toast and
                // updatePackages with "0".
                if(response.text.equalsIgnoreCase("CANNOT"))
                {
                    Toast.makeText(BaqatActivity.activity,
                            "لا يمكن  تجديد هذا الاشتراك", Toast.LENGTH_LONG).show();

                }
                else if(response.text.equalsIgnoreCase("CANNOT_QUERY_BALANCE"))
                {
                    Toast.makeText(BaqatActivity.activity,
                            "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();

                }

                else {

                    Toast.makeText(BaqatActivity.activity,
                            "تم تجديد الاشتراك بنجاح", Toast.LENGTH_LONG).show();

                    String[] parts = response.text.toString().split("\\#");



                    BaqatActivity.updatePackages(parts,"0");

                }



                break;

            // Account reply for YourAccountActivity. "DONE:f1:f2:f3:f4:f5:f6" passes f1..f6 to
            // setAccountInfo; fewer fields throw inside the try, so nothing is updated. ERROR
            // fills the screen with placeholder text and five "0" values.
            case CMD0000000031:

                String[] parts31 = response.text.split("\\:");

                if (parts31[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        YourAccountActivity.setAccountInfo(parts31[1].toString(),
                                parts31[2].toString(),
                                parts31[3].toString(),
                                parts31[4].toString(),
                                parts31[5].toString(),
                                parts31[6].toString());


                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }

                } else if (parts31[0].toString().equalsIgnoreCase("ERROR"))
                {
                    YourAccountActivity.setAccountInfo("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");

                    Toast.makeText(YourAccountActivity.instance,
                            "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(YourAccountActivity.instance,
                            "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();

                }
                break;

            // Only NO_CONNECTION is acted on; any other text is ignored.
            case CMD0000000009:

                if (response.text.equalsIgnoreCase("NO_CONNECTION")) {
                    Toast.makeText(LoginActivity.instance,
                            "لا يوجد اتصال , يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                }

                break;

            // Same as case 9 but reported on MainActivity's message line, without a toast.
            case CMD0000000010:

                if (response.text.equalsIgnoreCase("NO_CONNECTION")) {

                    MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");

                }

                break;

            // Old-orders report. Even when no orders are found, the local list is cleared and
            // OrdersReportActivity is still opened with request code 0.
            case CMD0000000011:

                if (response.text.equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {
                    OldOrdersParametersActivity.clearOrders();
                    OldOrdersParametersActivity.showMessage("لا يوجد طلبات ");
                    Intent orders_Page = new Intent(OldOrdersParametersActivity.activity, OrdersReportActivity.class);
                    OldOrdersParametersActivity.activity.startActivityForResult(orders_Page, 0);


                } else {

                    String[] parts11 = response.text.split("\\:");

                    if (parts11[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            // The row array is computed once and passed to both activities.
                            // OrdersReportActivity receives it before its intent is started, and
                            // onOrdersLoaded runs in between. A status other than DONE or
                            // ORDERS_NOT_FOUND opens nothing.
                            String[] orderRows = parts11[1].toString().split("\\@");

                            OldOrdersParametersActivity.populateOrders(orderRows);

                            OldOrdersParametersActivity.onOrdersLoaded();

                            OrdersReportActivity.populateOrders(orderRows);

                            Intent orders_Page = new Intent(OldOrdersParametersActivity.activity, OrdersReportActivity.class);
                            OldOrdersParametersActivity.activity.startActivityForResult(orders_Page, 0);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;


            // Same flow as case 11 but for OrdersReportSimsActivity. On ORDERS_NOT_FOUND it only
            // shows a message and opens the report; no list is cleared.
            case CMD0000000058:

                if (response.text.equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {

                    OldOrdersParametersActivity.showMessage("لا يوجد طلبات ");
                    Intent orders_Page = new Intent(OldOrdersParametersActivity.activity, OrdersReportSimsActivity.class);
                    OldOrdersParametersActivity.activity.startActivityForResult(orders_Page, 0);


                } else {

                    String[] parts58 = response.text.split("\\:");

                    if (parts58[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            String[] orderRows = parts58[1].toString().split("\\@");

                            OrdersReportSimsActivity.populateOrders(orderRows);


                            Intent orders_Page = new Intent(OldOrdersParametersActivity.activity, OrdersReportSimsActivity.class);
                            OldOrdersParametersActivity.activity.startActivityForResult(orders_Page, 0);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            // Besides printing, the exception message is shown as a toast on the
                            // parameters screen.
                            Toast.makeText(OldOrdersParametersActivity.activity, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }

                }
                break;


            // Handled exactly like case 58, against the same report screen.
            case CMD0000000059:

                if (response.text.equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {

                    OldOrdersParametersActivity.showMessage("لا يوجد طلبات ");
                    Intent orders_Page = new Intent(OldOrdersParametersActivity.activity, OrdersReportSimsActivity.class);
                    OldOrdersParametersActivity.activity.startActivityForResult(orders_Page, 0);


                } else {

                    String[] parts59 = response.text.split("\\:");

                    if (parts59[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            String[] orderRows = parts59[1].toString().split("\\@");

                            OrdersReportSimsActivity.populateOrders(orderRows);


                            Intent orders_Page = new Intent(OldOrdersParametersActivity.activity, OrdersReportSimsActivity.class);
                            OldOrdersParametersActivity.activity.startActivityForResult(orders_Page, 0);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            Toast.makeText(OldOrdersParametersActivity.activity, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }

                }
                break;

            // Account-details reply. The not-found word clears the details and shows a message;
            // "DONE:rows" passes the '@'-separated rows to populateDetails. Other statuses do
            // nothing.
            case CMD0000000012:

                if (response.text.equalsIgnoreCase("ACCOUNT_DETAILS_NOT_FOUND"))
                {
                    AccountDetailsActivity.clearDetails();
                    AccountDetailsActivity.showMessage("لا يوجد بيانات ");

                } else {

                    String[] parts12 = response.text.split("\\:");

                    if (parts12[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            AccountDetailsActivity.populateDetails(parts12[1].toString().split("\\@"));


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;

            // PRODUCTS_NOT_FOUND leaves the current product list as it is; "DONE:rows" replaces it
            // through populateProducts.
            case CMD0000000013:

                if (response.text.equalsIgnoreCase("PRODUCTS_NOT_FOUND"))
                {

                } else {

                    String[] parts13 = response.text.split("\\:");

                    if (parts13[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            MainActivity.populateProducts(parts13[1].toString().split("\\@"));


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;



            // Same shape as case 13, for the company list. COMPANY_NOT_FOUND leaves the current
            // list unchanged.
            case CMD0000000014:

                if (response.text.equalsIgnoreCase("COMPANY_NOT_FOUND"))
                {

                } else {

                    String[] parts14 = response.text.split("\\:");

                    if (parts14[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            MainActivity.populateCompanies(parts14[1].toString().split("\\@"));


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;

            // Same shape and status words as case 7. The CANNOT_HIDE_ORDER toast differs slightly
            // and has no "selected" wording.
            case CMD0000000015:

                String[] parts15 = response.text.split("\\:");

                if (parts15[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.populateOrders(parts15[1].toString().split("\\@"));

                        MainActivity.refreshOrdersView();

                        Toast.makeText(MainActivity.instance,
                                "تم تحديث الطلبات", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        System.out.println(e.getMessage());

                    }

                } else if (parts15[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {

                    MainActivity.clearOrders();

                    MainActivity.showMessage("لا يوجد طلبات ");

                    Toast.makeText(MainActivity.instance,
                            "لايوجد طلبات", Toast.LENGTH_LONG).show();

                    MainActivity.refreshOrdersView();

                } else if (parts15[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
                {

                    MainActivity.populateOrders(parts15[1].toString().split("\\@"));

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();

                }
                else if (parts15[0].toString().equalsIgnoreCase("CANNOT_HIDE_ORDER"))
                {

                    MainActivity.populateOrders(parts15[1].toString().split("\\@"));

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن اخفاء الطلب ", Toast.LENGTH_LONG).show();

                }


                break;


            // Reply shaped "account|orders". Example: "DONE:a:b:c:d:e:f|DONE:r1@r2" updates the
            // six account fields and then the order rows. parts17[1] is read outside any try, so a
            // reply without '|' throws and the refresh indicator below is never reset.
            case CMD0000000017:

                String[] parts17 = response.text.split("\\|");

                String[] accountParts17 = parts17[0].toString().split("\\:");

                if (accountParts17[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.setAccountInfo(accountParts17[1].toString(),
                                accountParts17[2].toString(),
                                accountParts17[3].toString(),
                                accountParts17[4].toString(),
                                accountParts17[5].toString(),
                                accountParts17[6].toString());


                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }

                } else if (accountParts17[0].toString().equalsIgnoreCase("ERROR"))
                {
                    MainActivity.setAccountInfo("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");

                    Toast.makeText(MainActivity.instance,
                            "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();

                }

                // Orders half: ORDERS_NOT_FOUND empties the list, "DONE:rows" repopulates it, and
                // any other status leaves it unchanged.
                if (parts17[1].equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {

                    MainActivity.clearOrders();

                    MainActivity.showMessage("لا يوجد طلبات ");

                    MainActivity.refreshOrdersView();

                } else {

                    String[] orderParts17 = parts17[1].split("\\:");

                    if (orderParts17[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            MainActivity.populateOrders(orderParts17[1].toString().split("\\@"));

                            MainActivity.refreshOrdersView();


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }


                }
                // Stops the swipe-to-refresh animation. This command goes through the silent
                // RequestTask, so that animation is its only progress feedback.
                MainActivity.swipeRefreshLayout.setRefreshing(false);

                break;

            // Notification list for NotificationsActivity. The not-found word leaves it unchanged;
            // "DONE:rows" fills it from the '@'-separated rows.
            case CMD0000000019:

                if (response.text.equalsIgnoreCase("NOTIFICATIONS_DETAILS_NOT_FOUND"))
                {

                } else {

                    String[] parts19 = response.text.split("\\:");

                    if (parts19[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            NotificationsActivity.populateNotifications(parts19[1].toString().split("\\@"));


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;

            // Both codes share one handler. Their reply is "orders|account", the reverse of the
            // account-first layout used by cases 17, 22 and 51.
            case CMD0000000057:
            case CMD0000000036:

                String[] parts36 = response.text.split("\\|");

                // Eight order statuses are recognised. Only DONE is guarded by a try, and
                // ORDER_NOT_FOUND reads orderParts36[1] unguarded. Whatever the status, the
                // account half below is processed afterwards.
                String[] orderParts36 = parts36[0].split("\\:");

                if (orderParts36[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.populateOrders(orderParts36[1].toString().split("\\@"));

                        MainActivity.refreshOrdersView();

                        Toast.makeText(MainActivity.instance,
                                "تم انشاء الطلب بنجاح", Toast.LENGTH_LONG).show();


                    } catch (Exception e) {
                        System.out.println(e.getMessage());

                    }

                } else if (orderParts36[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {

                    MainActivity.clearOrders();

                    MainActivity.showMessage("لا يوجد طلبات ");

                    Toast.makeText(MainActivity.instance,
                            "لايوجد طلبات", Toast.LENGTH_LONG).show();

                    MainActivity.refreshOrdersView();

                } else if (orderParts36[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
                {

                    MainActivity.populateOrders(orderParts36[1].toString().split("\\@"));

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();

                } else if (orderParts36[0].toString().equalsIgnoreCase("CANNOT_CREATE_ORDER"))
                {
                    MainActivity.showMessage("لا يمكن انشاء الطلب , يرجى المحاولة مرة اخرى");

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن انشاء الطلب , يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show();

                } else if (orderParts36[0].toString().equalsIgnoreCase("CANNOT_CREATE_ORDER_PHONE_WRONG"))
                {
                    MainActivity.showMessage("لا يمكن انشاء الطلب , رقم الموبايل غير صحيح");

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن انشاء الطلب , رقم الموبايل غير صحيح", Toast.LENGTH_LONG).show();

                } else if (orderParts36[0].toString().equalsIgnoreCase("LAST_AMOUNT_NOT_ENOUGH"))
                {
                    // Balance and advance refusals raise a modal alert besides the message line,
                    // while the other refusals use toasts.
                    MainActivity.showMessage("لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك");

                    AlertDialog.Builder  dlg = new AlertDialog.Builder(MainActivity.instance).setTitle ("المعذرة").setMessage ("لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();



                }else if (orderParts36[0].toString().equalsIgnoreCase("YES_SOLFAH"))
                {
                    MainActivity.showMessage("لا يمكن انشاء الطلب , هناك سلفة على المشترك");

                    AlertDialog.Builder  dlg = new AlertDialog.Builder(MainActivity.instance).setTitle ("وجود سلفة").setMessage ("لا يمكن انشاء الطلب , هناك سلفة على المشترك").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }else if (orderParts36[0].toString().equalsIgnoreCase("CANNOT_QUERY_SOLFAH"))
                {
                    MainActivity.showMessage("لا يمكن انشاء الطلب , لا يمكن الاستعلام عن السلفة");

                    Toast.makeText(MainActivity.instance,
                            "ا يمكن انشاء الطلب ,  لا يمكن الاستعلام عن السلفة", Toast.LENGTH_LONG).show();

                }



                // A reply without '|' throws ArrayIndexOutOfBoundsException here, after the order
                // status has already been applied.
                String[] accountParts36 = parts36[1].toString().split("\\:");

                if (accountParts36[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.setAccountInfo(accountParts36[1].toString(),
                                accountParts36[2].toString(),
                                accountParts36[3].toString(),
                                accountParts36[4].toString(),
                                accountParts36[5].toString(),
                                accountParts36[6].toString());


                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }

                } else if (accountParts36[0].toString().equalsIgnoreCase("ERROR"))
                {
                    MainActivity.setAccountInfo("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");

                    Toast.makeText(MainActivity.instance,
                            "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();

                }

                break;

            // Order-deletion reply, with the same "orders|account" layout as case 36.
            // CANNOT_DELETE_ORDER still repopulates the list from the rows that follow the status.
            case CMD0000000037:

                String[] parts37 = response.text.split("\\|");

                String[] orderParts37 = parts37[0].split("\\:");

                if (orderParts37[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.populateOrders(orderParts37[1].toString().split("\\@"));

                        MainActivity.refreshOrdersView();

                        Toast.makeText(MainActivity.instance,
                                "تم تحديث الطلبات", Toast.LENGTH_LONG).show();


                    } catch (Exception e) {
                        System.out.println(e.getMessage());

                    }

                } else if (orderParts37[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {

                    MainActivity.clearOrders();

                    MainActivity.showMessage("لا يوجد طلبات ");

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لايوجد طلبات", Toast.LENGTH_LONG).show();

                } else if (orderParts37[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
                {

                    MainActivity.populateOrders(orderParts37[1].toString().split("\\@"));

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();

                } else if (orderParts37[0].toString().equalsIgnoreCase("CANNOT_DELETE_ORDER"))
                {

                    MainActivity.populateOrders(orderParts37[1].toString().split("\\@"));

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن حذف الطلب المحدد", Toast.LENGTH_LONG).show();

                }



                String[] accountParts37 = parts37[1].toString().split("\\:");

                if (accountParts37[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.setAccountInfo(accountParts37[1].toString(),
                                accountParts37[2].toString(),
                                accountParts37[3].toString(),
                                accountParts37[4].toString(),
                                accountParts37[5].toString(),
                                accountParts37[6].toString());


                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }

                } else if (accountParts37[0].toString().equalsIgnoreCase("ERROR"))
                {
                    MainActivity.setAccountInfo("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");

                    Toast.makeText(MainActivity.instance,
                            "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();

                }

                break;

            // Extra-products list. It reuses PRODUCTS_NOT_FOUND as its empty word and fills the
            // list through populateExtraProducts.
            case CMD0000000032:

                if (response.text.equalsIgnoreCase("PRODUCTS_NOT_FOUND"))
                {

                } else {

                    String[] parts32 = response.text.split("\\:");

                    if (parts32[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            MainActivity.populateExtraProducts(parts32[1].toString().split("\\@"));


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;


            // Version check. Only OLD_VERSION acts: besides the toast and message, it opens
            // ShowNotificationActivity with title, details, an empty date and V_UPDATE "YES". Any
            // other text does nothing.
            case CMD0000000020:

                if (response.text.equalsIgnoreCase("OLD_VERSION")) {
                    Toast.makeText(LoginActivity.instance,
                            "هذه النسخة قديمة , يرجى التحديث", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("هذه النسخة قديمة , يرجى التحديث");

                    Intent Page = null;
                    Page = new Intent(LoginActivity.instance, ShowNotificationActivity.class);
                    Page.putExtra("V_TITLE", "نسخة قديمة");
                    Page.putExtra("V_DETAILS", "المعذرة هذه النسخة قديمة , يجب تثبيت التحديث الجديد  ");
                    Page.putExtra("V_DATE", "");
                    Page.putExtra("V_UPDATE", "YES");

                    LoginActivity.instance.startActivity(Page);

                }

                break;


            // Three reply shapes: the word "CANNOT", a colon-separated offer list, or any other
            // text, which is shown whole as a balance, e.g. "150" appears as "(150)".
            case CMD0000000021:

                if(response.text.equalsIgnoreCase("CANNOT"))
                {
                    Toast.makeText(AddOrderByCateActivity.instance,
                            "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();

                }
                else if(response.text.contains(":"))
                {
                      String[] parts = response.text.split("\\:");

                    // NO_OFFERS is recognised only as the first field of a text that contains ':',
                    // e.g. "NO_OFFERS:".
                    if(parts[0].toString().equalsIgnoreCase("NO_OFFERS")) {
                        AlertDialog.Builder  dlg = null;

                        dlg = new AlertDialog.Builder(AddOrderByCateActivity.instance).setTitle ("الباقات").setMessage (" لا يوجد باقات   ").
                                setPositiveButton(android.R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }

                                        }
                                );
                        dlg.show();

                    }
                    else {

                        // Every field, the first one included, becomes one line. Example: "o1:o2"
                        // builds "o1\no2\n". Repeated string concatenation is enough for short
                        // lists.
                        String offers = "";
                        for (int i = 0; i < parts.length; i++) {
                            offers=offers+parts[i].toString()+"\n";
                        }

                        AlertDialog.Builder  dlg = null;

                        dlg = new AlertDialog.Builder(AddOrderByCateActivity.instance).setTitle ("الباقات").setMessage ("الباقات الموجودة هي :    \n"+offers).
                                setPositiveButton(android.R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }

                                        }
                                );
                        dlg.show();
                    }

                }
                else {

                    AlertDialog.Builder  dlg = null;

                    dlg = new AlertDialog.Builder(AddOrderByCateActivity.instance).setTitle ("الرصيد").setMessage ("الرصيد الحالي هو :    ("+response.text+")").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }

                break;






            // Reply "account|notifications", sent through the silent task. parts22[1] is read
            // outside any try, so a reply without '|' throws after the account fields are applied.
            case CMD0000000022:

                String[] parts22 = response.text.split("\\|");

                String[] accountParts22 = parts22[0].toString().split("\\:");

                if (accountParts22[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.setAccountInfo(accountParts22[1].toString(),
                                accountParts22[2].toString(),
                                accountParts22[3].toString(),
                                accountParts22[4].toString(),
                                accountParts22[5].toString(),
                                accountParts22[6].toString());


                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }

                } else if (accountParts22[0].toString().equalsIgnoreCase("ERROR"))
                {
                    MainActivity.setAccountInfo("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");

                    Toast.makeText(MainActivity.instance,
                            "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();

                }

                // The not-found word leaves notifications unchanged. Otherwise the rows go to
                // MainActivity.populateNotifications, not to NotificationsActivity as in case 19.
                if (parts22[1].equalsIgnoreCase("NOTIFICATIONS_DETAILS_NOT_FOUND"))
                {



                } else {

                    String[] notificationParts22 = parts22[1].split("\\:");

                    if (notificationParts22[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            MainActivity.populateNotifications( notificationParts22[1].toString().split("\\@"));


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }


                }

                break;

            // Handled exactly like case 12.
            case CMD0000000023:

                if (response.text.equalsIgnoreCase("ACCOUNT_DETAILS_NOT_FOUND"))
                {
                    AccountDetailsActivity.clearDetails();
                    AccountDetailsActivity.showMessage("لا يوجد بيانات ");

                } else {

                    String[] parts23 = response.text.split("\\:");

                    if (parts23[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            AccountDetailsActivity.populateDetails(parts23[1].toString().split("\\@"));


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;

            // Handled exactly like case 12.
            case CMD0000000024:

                if (response.text.equalsIgnoreCase("ACCOUNT_DETAILS_NOT_FOUND"))
                {
                    AccountDetailsActivity.clearDetails();
                    AccountDetailsActivity.showMessage("لا يوجد بيانات ");

                } else {

                    String[] parts24 = response.text.split("\\:");

                    if (parts24[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            AccountDetailsActivity.populateDetails(parts24[1].toString().split("\\@"));


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;

            // Handled exactly like case 11: the rows are passed to both activities and the report
            // screen is opened.
            case CMD0000000025:

                if (response.text.equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {
                    OldOrdersParametersActivity.clearOrders();
                    OldOrdersParametersActivity.showMessage("لا يوجد طلبات ");
                    Intent orders_Page = new Intent(OldOrdersParametersActivity.activity, OrdersReportActivity.class);
                    OldOrdersParametersActivity.activity.startActivityForResult(orders_Page, 0);


                } else {

                    String[] parts25 = response.text.split("\\:");

                    if (parts25[0].toString().equalsIgnoreCase("DONE"))
                    {

                        try {

                            String[] orderRows = parts25[1].toString().split("\\@");

                            OldOrdersParametersActivity.populateOrders(orderRows);

                            OldOrdersParametersActivity.onOrdersLoaded();

                            OrdersReportActivity.populateOrders(orderRows);

                            Intent orders_Page = new Intent(OldOrdersParametersActivity.activity, OrdersReportActivity.class);
                            OldOrdersParametersActivity.activity.startActivityForResult(orders_Page, 0);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }

                }
                break;

            // Order-rerun reply, with the same statuses as case 7 plus CANNOT_RERUN_ORDER. Any
            // status not listed reaches the final else and shows the duplicate-order toast.
            case CMD0000000027:

                String[] parts27 = response.text.split("\\:");

                if (parts27[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.populateOrders(parts27[1].toString().split("\\@"));

                        MainActivity.refreshOrdersView();

                        Toast.makeText(MainActivity.instance,
                                "تم تحديث الطلبات", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        System.out.println(e.getMessage());

                    }

                } else if (parts27[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
                {

                    MainActivity.clearOrders();

                    MainActivity.showMessage("لا يوجد طلبات ");

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لايوجد طلبات", Toast.LENGTH_LONG).show();

                } else if (parts27[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
                {

                    MainActivity.populateOrders(parts27[1].toString().split("\\@"));

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();

                } else if (parts27[0].toString().equalsIgnoreCase("CANNOT_RERUN_ORDER"))
                {

                    MainActivity.populateOrders(parts27[1].toString().split("\\@"));

                    MainActivity.refreshOrdersView();

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن اعادة الطلب المحدد", Toast.LENGTH_LONG).show();

                }else {

                    Toast.makeText(MainActivity.instance,
                            "الطلب مكرر", Toast.LENGTH_LONG).show();
                }


                break;

            // Split on '@', not ':'. "DUPLICATE@desc" asks the user whether to send again; any
            // other first field does nothing. The array is final so the anonymous click listeners
            // can read it.
            case CMD0000000038:

                final String[] parts38 = response.text.split("\\@");

                if (parts38[0].toString().equalsIgnoreCase("DUPLICATE"))
                {
                    AlertDialog.Builder  dialog = new AlertDialog.Builder(MainActivity.instance).setTitle ("طلب مكرر").setMessage ("هذا الطلب مكرر  هل انت متأكد انك تريد ارساله ؟").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Yes re-sends the description as CMD0000000036 from
                                            // the submit button, and that reply returns to the
                                            // case 36 handler. parts38[1] is read only on click,
                                            // so a bare "DUPLICATE" throws inside the click
                                            // handler.
                                            ApiHelper.commandCode = "CMD0000000036";
                                            ApiHelper.commandDescription = parts38[1].toString();
                                            if (!ApiHelper.runCommandWithArgs(MainActivity.submitOrderButton, ApiHelper.commandCode, ApiHelper.commandDescription, "", "","")) {
                                                MainActivity.showMessage("لا يوجد اتصال  يرجى المحاولة مرة اخرى");
                                            }


                                        }
                                    }).setNegativeButton(android.R.string.no,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // No asks for a reload with CMD0000000035, handled by
                                            // the case below. Both buttons overwrite the shared
                                            // ApiHelper.commandCode and commandDescription before
                                            // calling.
                                            ApiHelper.commandCode = "CMD0000000035";
                                            ApiHelper.commandDescription = "get Orders ";
                                            if (!ApiHelper.runCommand(MainActivity.refreshOrdersButton, ApiHelper.commandCode, ApiHelper.commandDescription)) {
                                                MainActivity.showMessage("لا يوجد اتصال  يرجى المحاولة مرة اخرى");
                                            }

                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert);

                    dialog.show();



                }


                break;

            // Five '|' sections: orders, account, products, extra products, companies. Example:
            // "DONE:r1|DONE:a:b:c:d:e:f|DONE:p1@p2|PRODUCTS_NOT_FOUND|COMPANY_NOT_FOUND" fills
            // orders, account and products and skips the last two. With fewer sections, the outer
            // catch shows the exception as a toast, and earlier sections stay applied.
            case CMD0000000035:
                try {

                    String[] parts35 = response.text.split("\\|");

                    // An ORDERS_NOT_FOUND section empties the list. Otherwise only a DONE section
                    // repopulates it, and other statuses leave it unchanged.
                    if (parts35[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
                    {

                        MainActivity.clearOrders();

                        MainActivity.showMessage("لا يوجد طلبات ");

                        MainActivity.refreshOrdersView();

                    } else {

                        String[] orderParts35 = parts35[0].toString().split("\\:");

                        if (orderParts35[0].toString().equalsIgnoreCase("DONE"))
                        {

                            try {

                                MainActivity.populateOrders(orderParts35[1].toString().split("\\@"));

                                MainActivity.refreshOrdersView();

                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }

                        }

                    }

                    String[] accountParts35 = parts35[1].toString().split("\\:");

                    if (accountParts35[0].toString().equalsIgnoreCase("DONE")) {
                        try {

                            MainActivity.setAccountInfo(accountParts35[1].toString(),
                                    accountParts35[2].toString(),
                                    accountParts35[3].toString(),
                                    accountParts35[4].toString(),
                                    accountParts35[5].toString(),
                                    accountParts35[6].toString());


                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    } else if (accountParts35[0].toString().equalsIgnoreCase("ERROR"))
                    {
                        MainActivity.setAccountInfo("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");

                        Toast.makeText(MainActivity.instance,
                                "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(MainActivity.instance,
                                "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();

                    }

                    // A section equal to PRODUCTS_NOT_FOUND is skipped, and so is any section
                    // whose status is not DONE.
                    if (!parts35[2].toString().equalsIgnoreCase("PRODUCTS_NOT_FOUND")) {
                        String[] productParts35 = parts35[2].toString().split("\\:");

                        if (productParts35[0].toString().equalsIgnoreCase("DONE")) {
                            try {

                                MainActivity.populateProducts(productParts35[1].toString().split("\\@"));


                            } catch (Exception e) {

                                System.out.println(e.getMessage());
                            }

                        }
                    }
                    // The extra-products section uses the same empty word as the products section.
                    if (!parts35[3].toString().equalsIgnoreCase("PRODUCTS_NOT_FOUND")) {

                        String[] extraProductParts35 = parts35[3].toString().split("\\:");

                        if (extraProductParts35[0].toString().equalsIgnoreCase("DONE")) {
                            try {

                                MainActivity.populateExtraProducts(extraProductParts35[1].toString().split("\\@"));

                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }

                        }
                    }
                    // The companies section is applied only when its status is DONE.
                    if(parts35[4].toString().equalsIgnoreCase("COMPANY_NOT_FOUND")) {

                    }
                    else {

                        String[] companyParts35= parts35[4].toString().split("\\:");

                        if(companyParts35[0].toString().equalsIgnoreCase("DONE"))
                        {

                            try{

                                MainActivity.populateCompanies(companyParts35[1].toString().split("\\@"));

                            }
                            catch(Exception e) {
                                System.out.println(e.getMessage());
                            }

                        }

                    }

                }catch (Exception e) {
                    Toast.makeText(MainActivity.instance,
                            e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println(e.getMessage());
                }



                break;

            // Advance query from AddOrderByCateActivity, with the same exact-match statuses as
            // case 53. Here NO_SOLFAH selects spinner position 0 and YES_SOLFAH position 1, and no
            // visibility changes.
            case CMD0000000042:

                if(response.text.equals("LAST_AMOUNT_NOT_ENOUGH")){


                    AlertDialog.Builder  dlg = null;

                    dlg = new AlertDialog.Builder(AddOrderByCateActivity.instance).setTitle ("السلفة").setMessage (" لا يمكن الاستعلام عن السلفة, الرصيد لا يسمح بذلك   ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }
                else if (response.text.equals("CANNOT_QUERY_SOLFAH")){


                    AlertDialog.Builder  dlg = null;

                    dlg = new AlertDialog.Builder(AddOrderByCateActivity.instance).setTitle ("السلفة").setMessage (" لا يمكن الاستعلام عن السلفة ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }
                else if (response.text.equals("NO_SOLFAH")){


                    AlertDialog.Builder  dlg = null;

                    dlg = new AlertDialog.Builder(AddOrderByCateActivity.instance).setTitle ("السلفة").setMessage (" المشترك ليس لديه سلفة  ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                    AddOrderByCateActivity.giveMeSpinner.setSelection(0);

                }
                else if (response.text.equals("YES_SOLFAH")){


                    AlertDialog.Builder  dlg = null;

                    dlg = new AlertDialog.Builder(AddOrderByCateActivity.instance).setTitle ("السلفة").setMessage (" المشترك لديه سلفة  ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                    AddOrderByCateActivity.giveMeSpinner.setSelection(1);

                }
                else{


                    AlertDialog.Builder  dlg = null;

                    dlg = new AlertDialog.Builder(AddOrderByCateActivity.instance).setTitle ("السلفة").setMessage (" لا يمكن الاستعلام عن السلفة ").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }
                break;

            // Only the first '|' section is read. BRANCHES_NOT_FOUND refuses sign-up; "DONE:b1@b2"
            // hands the branches to LoginActivity before SignUpActivity is opened, so they are
            // already stored when it starts.
            case CMD0000000043:

                String[] parts43 = response.text.split("\\|");

                if (parts43[0].equalsIgnoreCase("BRANCHES_NOT_FOUND")) {
                    Toast.makeText(LoginActivity.instance,
                            "لا يمكن التسجيل الان حاول لاحقاً", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("لا يمكن التسجيل الان حاول لاحقاً");
                } else {


                    String[] parts = parts43[0].split("\\:");

                    if (parts[0].toString().equalsIgnoreCase("DONE")) {
                        LoginActivity.showMessage("");
                        LoginActivity.populateBranches(parts[1].split("\\@"));
                        Intent Page = null;


                        try {
                            Page = new Intent(LoginActivity.instance, SignUpActivity.class);
                            LoginActivity.instance.startActivity(Page);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }
                }


                break;

            // Sign-up result, compared case-sensitively. Only the DONE dialog's button finishes
            // SignUpActivity; the refusal dialogs leave the form open for the user to correct.
            case CMD0000000044:

                if(response.text.equals  ("DONE")){


                    AlertDialog.Builder  dlg = new AlertDialog.Builder(SignUpActivity.instance).setTitle ("تم بنجاح").setMessage ("لقد تم التسجيل بنجاح يرجى التواصل مع الادارة لاكمال اجراءات الدخول").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            SignUpActivity.instance.finish();
                                        }

                                    }
                            );
                    dlg.show();

                }
                else if (response.text.equals  ("CANNOT_SAME_MOBILE")){

                    AlertDialog.Builder dlg = new AlertDialog.Builder(SignUpActivity.instance).setTitle("المعذرة").setMessage("رقم الموبايل الذي ادخلته موجود بالفعل يرجى ادخال رقم آخر").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }
                else if (response.text.equals  ("CANNOT_SAME_DEVICE")){

                    AlertDialog.Builder dlg = new AlertDialog.Builder(SignUpActivity.instance).setTitle("المعذرة").setMessage("لا يمكن التسجيل لأكثر من عميل بنفس جهاز الموبايل").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }
                else if (response.text.equals  ("CANNOT_SAME_USER")){

                    AlertDialog.Builder dlg = new AlertDialog.Builder(SignUpActivity.instance).setTitle("المعذرة").setMessage("اسم المستخدم الذي ادخلته موجود بالفعل يرجى المحاولة باسم آخر").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }
                else{

                    AlertDialog.Builder dlg = new AlertDialog.Builder(SignUpActivity.instance).setTitle("المعذرة").setMessage("لا يمكن التسجيل يرجى اعادة المحاولة او التواصل مع الادارة").
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }
                break;

            // Customer lookup reply. "DONE:a:b" passes "a" and "b" to setCustomer. There is no
            // try, so fewer than three fields throws out of dispatchReply.
            case CMD0000000050:

                String[] parts50 = response.text.split("\\|");

                if (parts50[0].equalsIgnoreCase("CUSTOMERS_NOT_FOUND")) {
                    Toast.makeText(TransferAmountActivity.instance,
                            "لم يتم العثور على العميل الطلوب", Toast.LENGTH_LONG).show();
                }
                else {


                    String[] parts = parts50[0].split("\\:");

                    if (parts[0].toString().equalsIgnoreCase("DONE")) {

                        TransferAmountActivity.setCustomer(parts[1].toString(), parts[2].toString());

                    }
                }

                break;

            // Reply "account|result". The account half is handled as in case 17. On the result
            // half, LAST_AMOUNT_NOT_ENOUGH shows nothing, DONE shows a success toast, and other
            // results are silent. parts51[1] is read unguarded.
            case CMD0000000051:

                String[] parts51 = response.text.split("\\|");

                String[] accountParts51 = parts51[0].toString().split("\\:");

                if (accountParts51[0].toString().equalsIgnoreCase("DONE"))
                {

                    try {

                        MainActivity.setAccountInfo(accountParts51[1].toString(),
                                accountParts51[2].toString(),
                                accountParts51[3].toString(),
                                accountParts51[4].toString(),
                                accountParts51[5].toString(),
                                accountParts51[6].toString());


                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }

                } else if (accountParts51[0].toString().equalsIgnoreCase("ERROR"))
                {
                    MainActivity.setAccountInfo("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");

                    Toast.makeText(MainActivity.instance,
                            "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(MainActivity.instance,
                            "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();

                }

                if(parts51[1].equalsIgnoreCase("LAST_AMOUNT_NOT_ENOUGH")){

                }
                else{

                    if(parts51[1].equalsIgnoreCase("DONE")){

                        Toast.makeText(MainActivity.instance,
                                "تمت العملية بنجاح", Toast.LENGTH_LONG).show();

                    }


                }

                break;

            // Handled exactly like case CMD0000000000: same status words, same record fields at
            // indexes 1, 3 and 7.
            case CMD0000000052:


                if (response.text.equalsIgnoreCase("DEVICE_LOCKED")) {
                    Toast.makeText(LoginActivity.instance,
                            "هذا الجهاز غير مصرح", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("هذا الجهاز غير مصرح");
                } else if (response.text.equalsIgnoreCase("USER_LOCKED")) {
                    Toast.makeText(LoginActivity.instance,
                            "هذا المستخدم مقفل", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("هذا المستخدم مقفل");
                } else if (response.text.equalsIgnoreCase("DEVICE_NOT_FOUND")) {
                    Toast.makeText(LoginActivity.instance,
                            "هذا الجهاز غير مصرح", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("هذا الجهاز غير مصرح");
                } else if (response.text.equalsIgnoreCase("USER_NOT_FOUND")) {
                    Toast.makeText(LoginActivity.instance,
                            "اسم المستخدم او كلمة المرور غير صحيحة", Toast.LENGTH_LONG).show();
                    LoginActivity.showMessage("اسم المستخدم او كلمة المرور غير صحيحة");
                } else {


                    String[] parts = response.text.split("\\:");

                    if (parts[0].toString().equalsIgnoreCase("CORRECT_USER"))
                    {
                        LoginActivity.showMessage("");


                        try {

                            ApiHelper.customerName=parts[1].toString();
                            ApiHelper.customerCode=parts[3].toString();
                            ApiHelper.customerMobile=parts[7].toString();

                            Toast.makeText(LoginActivity.instance,
                                    "أهلابك : "+ApiHelper.customerName, Toast.LENGTH_LONG).show();

                            Intent Page = new Intent(LoginActivity.instance, MainActivity.class);
                            LoginActivity.instance.startActivity(Page);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                    }


                }

                break;



            // Balance reply split on '#'. updateBalance runs first; the dialog then reads parts[0]
            // to parts[2], so fewer than three fields throws after the screen is already updated.
            // Example: "b#t#d" shows b, t and d on three lines.
            case CMD0000000060:

                if(response.text.equalsIgnoreCase("CANNOT_QUERY_BALANCE"))
                {
                    Toast.makeText(BaqatActivity.activity,
                            "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();

                }
                else {

                    String[] parts = response.text.toString().split("\\#");



                    BaqatActivity.updateBalance(parts,1);


                    AlertDialog.Builder  dlg = new AlertDialog.Builder(BaqatActivity.activity).setTitle ("الرصيد").setMessage ("الرصيد الحالي "+parts[0]+
                            "\n"+"نوع الباقة "+parts[1]+ "\n"+"تاريخ الانتهاء "+parts[2]).
                            setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }

                                    }
                            );
                    dlg.show();

                }



                break;



            // Enum constants that have no case above land here and produce no feedback.
            default:
                break;
        }
    }

}
