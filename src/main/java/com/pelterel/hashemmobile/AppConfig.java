/*
 * Holds process-wide static state that other classes read and write directly: helper instances,
 * string tables with their row cursors, operator and state codes, the current mobile, SIM and
 * bundle selection, encoded service-call settings, and the derived app key. Every field is static,
 * so a value set by one screen stays visible to every other until the process ends.
 */
package com.pelterel.hashemmobile;

import android.app.Activity;

public class AppConfig {

    public static int timeoutSeconds;
    public static int retryCount;

    public static ApiHelper primaryHelper;
    public static CommandDispatcher secondaryHelper;
    public static UpdateChecker tertiaryHelper;

    /**
     * Each table starts with zero rows, so callers must assign a new array before indexing into
     * it. The second size only shapes this empty initial array.
     */
    public static String[][] rowTableLarge = new String[0][29];
    public static String[][] rowTableSingle = new String[0][1];
    public static String[][] rowTableQuad = new String[0][4];
    public static String[][] rowTableSix = new String[0][6];
    public static String[][] rowTableFive = new String[0][5];
    public static String[][] rowTableTwelve = new String[0][12];
    public static int rowCursorLarge = 0;
    public static int rowCursorSingle = 0;
    public static int rowCursorQuad = 0;
    public static int rowCursorFive = 0;
    /**
     * These three cursors have no initializer, so like the cursors above they start at 0.
     */
    public static int rowCursorEightB;
    public static int rowCursorSixB;
    public static int rowCursorEight;

    public static String appName = "Example Store";
    public static String appNameArabic = "متجر المثال";
    public static int versionCode;

    public static String[][] rowTableSixB = new String[0][6];
    public static String[][] rowTableEight = new String[0][8];
    public static String[][] rowTableEightB = new String[0][8];
    /**
     * Operator codes are the distinct values 1 through 6.
     */
    public static int operatorYemenMobile = 1;
    public static int operatorMtn = 2;
    public static int operatorSabafon = 3;
    public static int operatorY = 4;
    public static int operatorHatfi = 5;
    public static int operatorAdsl = 6;

    /**
     * State codes are the distinct values 0 through 7.
     */
    public static int stateChargePayNotOffer = 0;
    public static int stateChargePayOffer = 1;
    public static int stateOfferPrePaid = 2;
    public static int stateOfferPostPaid = 3;
    public static int stateOffer3GPrePaid = 4;
    public static int stateOffer3GPostPaid = 5;
    public static int stateOffer1XPrePaid = 6;
    public static int stateOffer1XPostPaid = 7;

    public static int limitValue;

    /**
     * Each selection starts as "0". BaqatListAdapter sends these three values as extras to
     * ConfirmActivity.
     */
    public static String currentMobileType = "0";
    public static String currentSimType = "0";
    public static String currentBaqat = "0";

    /**
     * The command set and the plain set hold the same namespace string and the same endpoint
     * string. They differ only in action and method name.
     */
    public static String encryptedCommandSoapAction = "A0Gn2qkS9C6sVX9sRZWn8UCJ5SPvlqO+OHQZyL9z6UU=";
    public static String encryptedCommandMethodName = "SoNyDTslk1KA9LTMHwaJAg==";
    public static String encryptedCommandNamespace = "A0Gn2qkS9C6sVX9sRZWn8T2OQDNgRwgSd1PX7ASA7QA=";
    public static String encryptedCommandEndpoint = "4ftMIWPRGuNY13TdzY7VNPh1hIHztF6ZBBBpSFgp4OngMt0a/SzNY7fnSuJNOBpG";
    public static String encryptedSoapAction = "A0Gn2qkS9C6sVX9sRZWn8cnIJM51ZwbbhUmhTrEjQGw=";
    public static String encryptedMethodName = "+3Y2fAzA5Uvj8C9Xm6VRpQ==";
    public static String encryptedNamespace = "A0Gn2qkS9C6sVX9sRZWn8T2OQDNgRwgSd1PX7ASA7QA=";
    public static String encryptedEndpoint = "4ftMIWPRGuNY13TdzY7VNPh1hIHztF6ZBBBpSFgp4OngMt0a/SzNY7fnSuJNOBpG";

    // Decrypts the app key with the package name; falls back to the encoded value on failure
    public static String getAppKey(Activity act) {
        String key = "WdJKWUXl99vjaldCyo+pB0Tx/eLXm6VDgEb/jsR2U+E=";
        try {
            AesCipher crypto = new AesCipher();
            // The package name is the second argument to decrypt, so the key obtained depends on
            // the package the app is installed under.
            key = crypto.decrypt(key, packageNameOf(act));
        } catch (Exception ex) {
        }

        return key;
    }

    public static String packageNameOf(Activity act) {
        return act.getPackageName();
    }


}
