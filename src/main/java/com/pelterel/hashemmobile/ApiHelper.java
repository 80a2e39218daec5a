/*
 * Holds the session's login and account values in static fields and sends server commands built
 * from them. Each run method copies loginUser, loginPassword, deviceId, appVersion and sessionKey
 * into a fresh RequestPayload, along with a command string and one parameter. It then hands the
 * payload to AppConfig.secondaryHelper and returns that helper's boolean result unchanged.
 * ResponseData reads the code and text fields out of a semicolon-delimited reply. checkQueryDates
 * rejects date text of the wrong shape before it reaches a query. The session fields are read at
 * call time, so they must be set before any command runs.
 */
package com.pelterel.hashemmobile;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class ApiHelper {
    /**
     * One request's values. The send methods fill the public fields, and serialize reads them.
     */
    public static class RequestPayload {
        public String userId;
        public String password;
        public String deviceIdValue;
        public String appVersionValue;
        public String sessionKeyValue;
        public String command;
        public String parameter;

        public RequestPayload() {
        }

        /**
         * Emits the seven values in wire order userId, password, appVersion, deviceId, sessionKey,
         * command, parameter, each followed by ';'. This puts appVersion before deviceId, unlike
         * the field order. With userId "u1", password "p", appVersion "2.1", deviceId "d9",
         * sessionKey "k", command "CMD0000000031" and parameter "x", the result is
         * "u1;p;2.1;d9;k;CMD0000000031;x;". A null field becomes the text "null", and a ';' inside
         * any value adds an extra field.
         */
        public String serialize() {
            return userId + ";"
                    + password + ";"
                    + appVersionValue + ";"
                    + deviceIdValue + ";"
                    + sessionKeyValue + ";"
                    + command + ";"
                    + parameter + ";";
        }
    }

    /**
     * Created when the class loads, so it binds to the Looper of the thread that first touches
     * ApiHelper.
     */
    private static Handler handler = new Handler();

    /**
     * Constant names match the command strings placed in RequestPayload.command; for example, the
     * account screen sends "CMD0000000031".
     */
    public enum CommandCode{
        CMD0000000000,
        CMD0000000001,
        CMD0000000002,
        CMD0000000003,
        CMD0000000004,
        CMD0000000005,
        CMD0000000006,
        CMD0000000007,
        CMD0000000008,
        CMD0000000009,
        CMD0000000010,
        CMD0000000011,
        CMD0000000012,
        CMD0000000013,
        CMD0000000014,
        CMD0000000015,
        CMD0000000016,
        CMD0000000017,
        CMD0000000018,
        CMD0000000019,
        CMD0000000020,
        CMD0000000021,
        CMD0000000022,
        CMD0000000023,
        CMD0000000024,
        CMD0000000025,
        CMD0000000026,
        CMD0000000027,
        CMD0000000030,
        CMD0000000031,     // get last amount for own account
        CMD0000000032,
        CMD0000000033,
        CMD0000000034,
        CMD0000000035,
        CMD0000000036,
        CMD0000000037,
        CMD0000000038,
        CMD0000000042,
        CMD0000000043,
        CMD0000000044,
        CMD0000000050,
        CMD0000000051,
        CMD0000000052,
        CMD0000000053,
        CMD0000000054,
        CMD0000000055,
        CMD0000000056,
        CMD0000000057,
        CMD0000000058,
        CMD0000000059,
        CMD0000000060,
    }

    public static String appVersion;

    // local TagName ------------------------------------------------
    public static String lastAmount = "0";
    /**
     * Amounts are kept as text and start as "0", so screens that bind them before any reply show
     * zero.
     */
    public static String openAmount = "0";
    public static String cashAmount = "0";
    public static String orderAmount = "0";
    public static String balance = "0";
    public static String credit = "0";
    public static String transferAccount = "0";
    public static String transferAccountName = "0";

    // local variables -----------------------------------------------
    public static String loginUser;
    /**
     * Every send method reads these when it builds a payload, so a change takes effect on the next
     * command.
     */
    public static String loginPassword;
    public static String deviceId;
    public static String sessionKey;
    /**
     * A screen sets these just before running a command, but the run methods take the code and
     * description as arguments rather than reading these fields.
     */
    public static String commandCode;
    public static String commandDescription;

    public static String customerName;
    public static String customerCode;
    public static String customerMobile;

    /**
     * The context argument is not stored; all state lives in static fields.
     */
    public ApiHelper(Context context) {

    }

    /**
     * Builds a payload from the session fields plus the given command and parameter, and returns
     * whatever AppConfig.secondaryHelper.sendRequest reports.
     */
    private static Boolean sendCommand(View view, String theCommand, String commandDescription) {

        Boolean resultTxt = false;

        ApiHelper.RequestPayload payload = new ApiHelper.RequestPayload();

        payload.userId = loginUser;
        payload.password = loginPassword;
        payload.deviceIdValue = deviceId;
        payload.appVersionValue = appVersion;
        payload.sessionKeyValue = sessionKey;
        payload.command = theCommand;
        payload.parameter = commandDescription;

        if (AppConfig.secondaryHelper.sendRequest(payload)) {
            resultTxt = true;
        } else {
            resultTxt = false;
        }

        return resultTxt;
    }

    /**
     * Builds the same payload as sendCommand. The three picture arguments travel alongside it to
     * sendRequestWithPictures rather than inside the serialized fields.
     */
    private static Boolean sendCommandWithArgs(View view, String theCommand, String commandDescription, String picture1, String picture2, String picture3) {

        Boolean resultTxt = false;

        ApiHelper.RequestPayload payload = new ApiHelper.RequestPayload();

        payload.userId = loginUser;
        payload.password = loginPassword;
        payload.deviceIdValue = deviceId;
        payload.appVersionValue = appVersion;
        payload.sessionKeyValue = sessionKey;
        payload.command = theCommand;
        payload.parameter = commandDescription;

        // Add Picture Parameters
        if (AppConfig.secondaryHelper.sendRequestWithPictures(payload, picture1, picture2, picture3)) {
            resultTxt = true;
        } else {
            resultTxt = false;
        }

        return resultTxt;
    }

    /**
     * Builds the same payload as sendCommand and sends it through the same sendRequest call.
     */
    private static Boolean sendCommandRaw(View view, String theCommand, String commandDescription) {
        Boolean resultTxt = false;

        ApiHelper.RequestPayload payload = new ApiHelper.RequestPayload();

        payload.userId = loginUser;
        payload.password = loginPassword;
        payload.deviceIdValue = deviceId;
        payload.appVersionValue = appVersion;
        payload.sessionKeyValue = sessionKey;
        payload.command = theCommand;
        payload.parameter = commandDescription;

        if (AppConfig.secondaryHelper.sendRequest(payload)) {
            resultTxt = true;
        } else {
            resultTxt = false;
        }

        return resultTxt;
    }

    public static class ResponseData {
        public String code, text;

        public ResponseData() {
        }

        // The response is ';'-separated; only the code and text fields are kept
        public void parse(String rawResponse) {
            // Example: "F;u;1.0;d;k;ip;00;OK;" splits into nine parts with an empty ninth, giving
            // code "00" and text "OK". A reply with fewer than eight fields throws
            // ArrayIndexOutOfBoundsException at the first missing index, and a null reply throws
            // NullPointerException.
            String[] parts = rawResponse.split("\\;", -1); // an empty last field is kept
            // The first six fields are read into locals and dropped; only positions 6 and 7 reach
            // the object.
            String FunName = parts[0];
            String userId = parts[1];
            String appVer = parts[2];
            String deviceId = parts[3];
            String sesKey = parts[4];
            String IP = parts[5];
            code = parts[6];
            text = parts[7];
        }
    }

    /**
     * Returns true only when the picture send reported success; the helper's result is the only
     * input.
     */
    public static Boolean runCommandWithArgs(View view, String theCommand, String commandDescription, String picture1, String picture2, String picture3) {
        Boolean sent = sendCommandWithArgs(view, theCommand, commandDescription, picture1, picture2, picture3);
        if (sent)
            return true;
        else
            return false;
    }



    /**
     * True only when sendCommand's send reported success.
     */
    public static Boolean runCommand(View view, String theCommand, String commandDescription) {
        Boolean sent = sendCommand(view, theCommand, commandDescription);
        if (sent)
            return true;
        else
            return false;
    }

    /**
     * Gives the same true/false outcome as runCommand, routed through sendCommandRaw.
     */
    public static Boolean runRawCommand(View view, String theCommand, String commandDescription) {
        Boolean resultTxt = false;
        Boolean sent = sendCommandRaw(view, theCommand, commandDescription);
        if (sent)
            resultTxt = true;
        else
            resultTxt = false;
        return resultTxt;
    }

    // only digits may stand in the dates that go into a query's clause
    public static void checkQueryDates(String fromDate, String toDate) {
        // String.matches needs the whole joined text to match: two dd/dd/dddd digit groups with
        // nothing between them, 20 characters in all. A one-digit day, or a null argument (joined
        // as the text "null"), fails and throws IllegalArgumentException with both inputs in the
        // message.
        if (!(fromDate + toDate).matches("(\\d\\d/\\d\\d/\\d{4}){2}"))
            throw new IllegalArgumentException(fromDate + " - " + toDate);
    }
}
