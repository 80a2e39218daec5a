// Stand-in for the company's SOAP backend (test code): users and customer accounts. Login (00, 52), the
// per-request check of user id + password, branches (43), sign-up (44), password change (6), the balance block
// (31 and inside 17, 22, 35, 36, 37, 51, 57), notifications (19, 22), statements (23/46 detailed, 24/47 net),
// transfers (50 find, 51 send) and the balance moves with their statement rows.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
    // user|id|password|locked|customerCode|device
    static final int U_ID = 1, U_PASS = 2, U_LOCKED = 3, U_CUST = 4, U_DEVICE = 5;
    // customer|code|name|tradeName|mobile|branchId|last|open|cash|order|close
    static final int C_CODE = 1, C_NAME = 2, C_TRADE = 3, C_MOBILE = 4, C_BRANCH = 5,
            C_LAST = 6, C_OPEN = 7, C_CASH = 8, C_ORDER = 9, C_CLOSE = 10;

    // null when user id (deviceId field) and password (sessionKey field) match an unlocked user
    static String authenticate(Req r) {
        String[] u = r.s.find("user", U_ID, r.userId);
        if (u == null || !u[U_PASS].equals(r.password)) return "USER_NOT_FOUND";
        if (u[U_LOCKED].equals("1")) return "USER_LOCKED";
        r.user = u;
        r.cust = r.s.find("customer", C_CODE, u[U_CUST]);
        return r.cust == null && !r.cmd.equals("CMD0000000031") ? "USER_NOT_FOUND" : null; // 31 answers ERROR
    }

    static String[] login(Req r) {
        if (Store.num(r.appVersion) < Store.num(r.s.config("min_version")))
            return new String[]{"CMD0000000020", "OLD_VERSION"};
        String refused = authenticate(r);
        if (refused != null) return r.answer(refused);
        String[] c = r.cust;
        return r.answer("CORRECT_USER:" + String.join(":", c[C_NAME], r.user[U_ID], c[C_CODE], c[C_BRANCH],
                c[C_LAST], c[C_TRADE], c[C_MOBILE]));
    }

    static String account(Req r) {
        String[] c = r.cust;
        if (c == null) return "ERROR";
        return "DONE:" + String.join(":", c[C_LAST], c[C_OPEN], c[C_CASH], c[C_ORDER], c[C_CLOSE], c[C_NAME]);
    }

    // adds amount to the balance (negative = debit), keeps `column` (C_ORDER or C_CASH) in step, writes a statement row;
    // info = entry name, reference, note, item, phone, program number
    static void move(Store s, String[] c, double amount, int column, String... info) {
        double before = Store.num(c[C_LAST]);
        c[C_LAST] = Store.fmt(before + amount);
        c[C_CLOSE] = c[C_LAST];
        c[column] = Store.fmt(Store.num(c[column]) + (column == C_ORDER ? -amount : amount));
        s.add("entry", c[C_CODE], Store.today(), info[0], info[1], info[2], Store.fmt(Math.max(-amount, 0)),
                Store.fmt(Math.max(amount, 0)), c[C_LAST], info[3], info[4], info[5], Store.fmt(before));
    }

    static String branches(Req r) {
        List<String> out = new ArrayList<>();
        for (String[] b : r.s.rows("branch")) out.add(b[1] + "," + b[2]);
        return out.isEmpty() ? "BRANCHES_NOT_FOUND" : "DONE:" + String.join("@", out);
    }

    // the new user id and password travel in the deviceId and sessionKey fields, this device's id in loginUser;
    // a new user can log in straight away
    static String signUp(Req r) {
        String name = Store.clean(r.arg("V_CUSTOMER_NAME")), trade = Store.clean(r.arg("V_TRADE_CSTMR_NAME"));
        String mobile = r.arg("V_CUSTOMER_PHONE_NUMBER"), branch = r.arg("V_BRANCH_ID");
        if (r.userId.length() < 5 || r.password.length() < 5 || !r.userId.equals(Store.clean(r.userId))
                || !r.password.equals(Store.clean(r.password)) || name.equals("---") || !mobile.matches("7\\d{8}")
                || r.s.find("branch", 1, branch) == null) return "ERROR";
        if (r.s.find("user", U_ID, r.userId) != null) return "CANNOT_SAME_USER";
        if (r.s.find("customer", C_MOBILE, mobile) != null) return "CANNOT_SAME_MOBILE";
        String device = Store.clean(r.loginUser);
        if (!device.equals("---") && r.s.find("user", U_DEVICE, device) != null) return "CANNOT_SAME_DEVICE";
        String code = String.valueOf(r.s.nextId("customer", C_CODE));
        r.s.add("customer", code, name, trade, mobile, branch, "0", "0", "0", "0", "0");
        r.s.add("user", r.userId, r.password, "0", code, device);
        return "DONE";
    }

    static String changePassword(Req r) {
        String old = r.arg("OLD_PASSWORD"), next = r.arg("NEW_PASSWORD");
        if (!old.equals(r.user[U_PASS]) || !next.equals(r.arg("CONFIRM_PASSWORD")) || next.length() < 5
                || !next.equals(Store.clean(next))) return "ERROR";
        r.user[U_PASS] = next;
        return "SESSION_ID:" + r.user[U_ID] + ",SESSION_KEY:" + next + ",LAST_PACKET_TIME:"
                + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    // notice|id|userId|type|title|details|date|seen; once sent they count as seen
    static String notifications(Req r) {
        List<String> out = new ArrayList<>();
        for (String[] n : r.s.rows("notice")) {
            if (!n[2].equals(r.user[U_ID])) continue;
            out.add(String.join(",", n[1], n[3], n[4], n[5], n[6], n[7]));
            n[7] = "1";
        }
        return out.isEmpty() ? "NOTIFICATIONS_DETAILS_NOT_FOUND" : "DONE:" + String.join("@", out);
    }

    // entry|customerCode|date|name|ref|note|debit|credit|balance|item|phone|prog|before -> 11-field records;
    // net: one record per day with the day's debit and credit totals
    static String statement(Req r, boolean net) {
        List<String[]> rows = new ArrayList<>();
        LocalDate[] range = r.dates();
        for (String[] e : r.s.rows("entry"))
            if (e[1].equals(r.cust[C_CODE]) && Req.within(range, e[2])) rows.add(e);
        rows.sort(Comparator.comparing(e -> Store.day(e[2])));
        if (rows.isEmpty()) return "ACCOUNT_DETAILS_NOT_FOUND";
        List<String> out = new ArrayList<>();
        if (!net) {
            for (String[] e : rows) out.add(String.join(",", Arrays.copyOfRange(e, 2, 13)));
        } else {
            Map<String, List<String[]>> days = new LinkedHashMap<>();
            for (String[] e : rows) days.computeIfAbsent(e[2], k -> new ArrayList<>()).add(e);
            for (List<String[]> day : days.values()) {
                double debit = 0, credit = 0;
                for (String[] e : day) {
                    debit += Store.num(e[6]);
                    credit += Store.num(e[7]);
                }
                String[] first = day.get(0), last = day.get(day.size() - 1);
                out.add(String.join(",", first[2], "صافي حركة اليوم", String.valueOf(day.size()), "---",
                        Store.fmt(debit), Store.fmt(credit), last[8], "---", "---", "---", first[12]));
            }
        }
        return "DONE:" + String.join("@", out);
    }

    // the recipient by customer code or mobile, not oneself
    static String findCustomer(Req r) {
        String q = r.param.trim();
        for (String[] c : r.s.rows("customer"))
            if (c != r.cust && (c[C_CODE].equals(q) || c[C_MOBILE].equals(q))) return "DONE:" + c[C_CODE] + ":" + c[C_NAME];
        return "CUSTOMERS_NOT_FOUND";
    }

    // Acc:<code>,AccountEmpName:<name>,Currency:1,Amount:<int>,Note:<text>
    static String transfer(Req r) {
        String[] to = r.s.find("customer", C_CODE, r.arg("Acc"));
        if (to == null || to == r.cust) return "CUSTOMERS_NOT_FOUND";
        if (!r.arg("Amount").matches("0*[1-9]\\d{0,8}")) return "ERROR";
        double amount = Double.parseDouble(r.arg("Amount"));
        if (amount > Store.num(r.cust[C_LAST])) return "LAST_AMOUNT_NOT_ENOUGH";
        String note = Store.clean(r.arg("Note"));
        move(r.s, r.cust, -amount, C_CASH, "حوالة صادرة", to[C_CODE], note, to[C_NAME], "---", "---");
        move(r.s, to, amount, C_CASH, "حوالة واردة", r.cust[C_CODE], note, r.cust[C_NAME], "---", "---");
        return "DONE";
    }
}
