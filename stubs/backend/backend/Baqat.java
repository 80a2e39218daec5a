// Stand-in for the company's SOAP backend (test code): operator subscribers and their packages ("baqat").
// Status of a mobile number (54), cancel (55) and renew (56) of a package, landline/ADSL status (60), the paid loan
// inquiry (42, 53), the query of the SIM order screen (21), and what a purchase (57) does to a known subscriber.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class Baqat {
    // subscriber|number|balance|invoice|flags|loan|lineType|expiry
    //   flags: prepaid-postpaid-plainSim-programmedSim-netSim-3G-1X-otherNetwork (0/1), as fields 2..9 of the 54 reply
    static final int S_NUMBER = 1, S_BALANCE = 2, S_INVOICE = 3, S_FLAGS = 4, S_LOAN = 5, S_TYPE = 6, S_EXPIRY = 7;
    // package|number|offerId|name|start|end|renewable|cancellable|cost
    static final int P_NUMBER = 1, P_OFFER = 2, P_NAME = 3, P_START = 4, P_END = 5, P_RENEW = 6, P_CANCEL = 7, P_COST = 8;
    static final int DAYS = 30;

    static String[] subscriber(Store s, String number) {
        return s.find("subscriber", S_NUMBER, number);
    }

    // the operator package code: flag 8 of product column 2 ("0" for plain recharges)
    static String code(String[] product) {
        String[] flags = Orders.col(product, 2).split("-");
        return flags.length > 8 ? flags[8] : "0";
    }

    static String[] byCode(Store s, String code) {
        for (String[] p : s.rows("product"))
            if (code(p).equals(code)) return p;
        return null;
    }

    static List<String[]> packages(Store s, String[] sub) {
        List<String[]> out = new ArrayList<>();
        for (String[] p : s.rows("package"))
            if (p[P_NUMBER].equals(sub[S_NUMBER])) out.add(p);
        return out;
    }

    static String[] pack(Store s, String[] sub, String offerId) {
        for (String[] p : packages(s, sub))
            if (p[P_OFFER].equals(offerId)) return p;
        return null;
    }

    // balance#invoice#8 flags#id:name:start:end:renewable:cancellable:cost@... (or NO_OFFERS)
    static String status(Store s, String[] sub) {
        StringBuilder list = new StringBuilder();
        for (String[] p : packages(s, sub))
            list.append(String.join(":", p[P_OFFER], p[P_NAME], p[P_START], p[P_END], p[P_RENEW], p[P_CANCEL], p[P_COST]))
                    .append('@');
        return String.join("#", sub[S_BALANCE], sub[S_INVOICE], sub[S_FLAGS].replace('-', '#'),
                list.length() == 0 ? "NO_OFFERS" : list.toString());
    }

    static String status(Req r) {
        String[] sub = subscriber(r.s, r.arg("TO_NUMBER"));
        return sub == null ? "CANNOT_QUERY_BALANCE" : status(r.s, sub);
    }

    static String cancel(Req r) {
        String[] sub = subscriber(r.s, r.arg("TO_NUMBER"));
        if (sub == null) return "CANNOT_QUERY_BALANCE";
        String[] p = pack(r.s, sub, r.arg("OFFER_ID"));
        if (p == null || !p[P_CANCEL].equals("1")) return "CANNOT";
        r.s.remove(p);
        return status(r.s, sub);
    }

    // paid from the subscriber's balance; the period runs on from the end date (or from today when past)
    static String renew(Req r) {
        String[] sub = subscriber(r.s, r.arg("TO_NUMBER"));
        if (sub == null) return "CANNOT_QUERY_BALANCE";
        String[] p = pack(r.s, sub, r.arg("OFFER_ID"));
        double cost = p == null ? 0 : Store.num(p[P_COST]), balance = Store.num(sub[S_BALANCE]);
        if (p == null || !p[P_RENEW].equals("1") || cost > balance) return "CANNOT";
        sub[S_BALANCE] = Store.fmt(balance - cost);
        LocalDate end = Store.day(p[P_END]);
        p[P_END] = (end.isBefore(LocalDate.now()) ? LocalDate.now() : end).plusDays(DAYS).format(Store.DAY);
        return status(r.s, sub);
    }

    // balance#line type code#expiry
    static String landline(Req r) {
        String[] sub = subscriber(r.s, r.arg("PRODUCT_TELL_NO"));
        if (sub == null || sub[S_TYPE].equals("---")) return "CANNOT_QUERY_BALANCE";
        return String.join("#", sub[S_BALANCE], sub[S_TYPE], sub[S_EXPIRY]);
    }

    // the inquiry fee (config solfah_fee) is taken from the customer's balance
    static String loan(Req r) {
        String[] sub = subscriber(r.s, r.arg("TO_NUMBER"));
        if (sub == null) return "CANNOT_QUERY_SOLFAH";
        double fee = Store.num(r.s.config("solfah_fee"));
        if (fee > Store.num(r.cust[Accounts.C_LAST])) return "LAST_AMOUNT_NOT_ENOUGH";
        if (fee > 0)
            Accounts.move(r.s, r.cust, -fee, Accounts.C_ORDER, "رسوم استعلام سلفة", "---", "---", "---", sub[S_NUMBER], "---");
        return sub[S_LOAN].equals("1") ? "YES_SOLFAH" : "NO_SOLFAH";
    }

    // for a package product: the subscriber's package names (name:name:...: or NO_OFFERS:); else the balance
    static String query(Req r) {
        String[] sub = subscriber(r.s, r.phone());
        if (sub == null) return "CANNOT";
        String[] product = r.s.find("product", 1, r.arg("PRODUCT_ID"));
        if (product == null || code(product).equals("0")) return sub[S_BALANCE];
        StringBuilder names = new StringBuilder();
        for (String[] p : packages(r.s, sub)) names.append(p[P_NAME]).append(':');
        return names.length() == 0 ? "NO_OFFERS:" : names.toString();
    }

    // a purchase for a known subscriber: a recharge adds the quantity (less a loan paid back, which clears the
    // loan); a package is added for DAYS days (a loan paid with it is cleared too), and "activate only" pays it
    // from the subscriber's own balance
    static String apply(Store s, String[] sub, String[] product, boolean activateOnly, int quantity, double loan) {
        String code = code(product);
        if (code.equals("0")) {
            sub[S_BALANCE] = Store.fmt(Store.num(sub[S_BALANCE]) + quantity - loan);
            if (loan > 0) sub[S_LOAN] = "0";
            return null;
        }
        double price = Store.num(Orders.col(product, 4)), balance = Store.num(sub[S_BALANCE]);
        if (pack(s, sub, code) != null || (activateOnly && price > balance)) return "CANNOT_CREATE_ORDER";
        if (activateOnly) sub[S_BALANCE] = Store.fmt(balance - price);
        if (loan > 0) sub[S_LOAN] = "0";
        s.add("package", sub[S_NUMBER], code, Orders.col(product, 1), Store.today(),
                LocalDate.now().plusDays(DAYS).format(Store.DAY), "1", "1", Store.fmt(price));
        return null;
    }
}
