// Stand-in for the company's SOAP backend (test code): one decoded RunCommand request, the user it
// authenticated, and readers for the parameter forms the app sends.
package backend;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    final Store s;
    final String loginUser, appVersion, userId, password, cmd, param;
    String[] user, cust; // set by Accounts.authenticate
    String[] pics = {"", "", ""}; // pic1..pic3: Base64 JPEG, or "0" none picked, "---" not needed, "" not sent
    private Map<String, String> args;

    Req(Store s, String[] f) {
        this.s = s;
        loginUser = f[0];
        appVersion = f[2];
        userId = f[3];
        password = f[4];
        cmd = f[5];
        param = f[6];
    }

    String[] answer(String text) {
        return new String[]{cmd, text};
    }

    // `KEY:value,KEY:value,...` (ORDER_ARGS and the other forms); a piece without a KEY: belongs to the value before it
    String arg(String key) {
        if (args == null) {
            args = new HashMap<>();
            String last = null;
            for (String piece : param.split(",", -1)) {
                int colon = piece.indexOf(':');
                if (colon > 0 && piece.substring(0, colon).matches("[A-Za-z_0-9]+")) {
                    last = piece.substring(0, colon);
                    args.put(last, piece.substring(colon + 1));
                } else if (last != null) {
                    args.put(last, args.get(last) + "," + piece);
                }
            }
        }
        String v = args.get(key);
        return v == null ? "" : v.trim();
    }

    // the phone of an order-like request: TO_NUMBER, or the landline number when there is no mobile one
    String phone() {
        if (arg("TO_NUMBER").matches("\\d+")) return arg("TO_NUMBER");
        return arg("PRODUCT_TELL_NO").matches("\\d+") ? arg("PRODUCT_TELL_NO") : "---";
    }

    // the first group of a regex in the SQL-ish WHERE fragment of the report commands, or null
    String where(String regex) {
        Matcher m = Pattern.compile(regex).matcher(param);
        return m.find() ? m.group(1) : null;
    }

    // the BETWEEN TO_DATE('dd/MM/yyyy') .. TO_DATE('dd/MM/yyyy') range of a report; null when absent
    LocalDate[] dates() {
        Matcher m = Pattern.compile("'(\\d{2}/\\d{2}/\\d{4})'").matcher(param);
        LocalDate[] d = new LocalDate[2];
        for (int i = 0; i < 2; i++) {
            if (!m.find()) return null;
            d[i] = Store.day(m.group(1));
        }
        return d;
    }

    static boolean within(LocalDate[] range, String ddMMyyyy) {
        if (range == null) return true;
        LocalDate d = Store.day(ddMMyyyy);
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }
}
