// Stand-in for the company's SOAP backend (test code): orders and the catalog. The main screen load (35),
// the visible order list (17 and the lists after 7, 27, 36, 37, 57), hide (7), re-run (27), cancel (37),
// create (36, 02, 38 with its duplicate check, 57; its pictures kept as pictures/<orderNo>-<1..3>.jpg beside the
// data file) and the order reports (11, 25; SIM reports 58, 59).
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class Orders {
    // order|proId|orderNo|userId|date|productId|productName|categoryId|price|phone|statusId|note|progNo|details|
    //      suspendDate|endDate|device|solfah|simNo|hidden
    static final int O_ID = 1, O_NO = 2, O_USER = 3, O_DATE = 4, O_PRODUCT = 5, O_CATEGORY = 7, O_PRICE = 8,
            O_PHONE = 9, O_STATUS = 10, O_NOTE = 11, O_SIM = 18, O_HIDDEN = 19;
    static final String SIM_CATEGORY = "14";
    static final String[] STATUS = {"---", "انتظار", "تحت التنفيذ", "تم تنفيذ الطلب", "تم رفض الطلب من المزود",
            "تم الغاء الطلب من العميل", "تم التراجع عن تنفيذ الطلب"};

    // product row = `product` + the 30 catalog columns
    static String col(String[] product, int column) {
        return product[column + 1];
    }

    // the 15-field order record (16 with the SIM number)
    static String record(String[] o, boolean sim) {
        int status = o[O_STATUS].matches("[1-6]") ? Integer.parseInt(o[O_STATUS]) : 0;
        String rec = String.join(",", o[1], o[2], o[4], o[6], o[8], o[9], STATUS[status], o[10], o[11], o[12],
                o[13], o[14], o[15], o[16], o[17]);
        return sim ? rec + "," + o[O_SIM] : rec;
    }

    static List<String[]> mine(Req r) {
        List<String[]> out = new ArrayList<>();
        for (String[] o : r.s.rows("order"))
            if (o[O_USER].equals(r.user[Accounts.U_ID])) out.add(o);
        return out;
    }

    // the user's orders not hidden, newest first, as `keyword:<records>`, or ORDERS_NOT_FOUND
    static String visible(Req r, String keyword) {
        List<String> out = new ArrayList<>();
        for (String[] o : mine(r))
            if (!o[O_HIDDEN].equals("1")) out.add(record(o, false));
        Collections.reverse(out);
        return out.isEmpty() ? "ORDERS_NOT_FOUND" : keyword + ":" + String.join("@", out);
    }

    static String table(Store s, String table, String none) {
        List<String> out = new ArrayList<>();
        for (String[] row : s.rows(table)) out.add(String.join(",", Arrays.copyOfRange(row, 1, row.length)));
        return out.isEmpty() ? none : "DONE:" + String.join("@", out);
    }

    // orders | account | products | categories | company card
    static String main(Req r) {
        return String.join("|", visible(r, "DONE"), Accounts.account(r), table(r.s, "product", "PRODUCTS_NOT_FOUND"),
                table(r.s, "category", "PRODUCTS_NOT_FOUND"), table(r.s, "company", "COMPANY_NOT_FOUND"));
    }

    private static String[] own(Req r) {
        for (String[] o : mine(r))
            if (o[O_ID].equals(r.param.trim())) return o;
        return null;
    }

    // only finished, refused or cancelled orders can be hidden
    static String hide(Req r) {
        String[] o = own(r);
        if (o == null) return visible(r, "ORDER_NOT_FOUND");
        if (!o[O_STATUS].matches("[345]")) return visible(r, "CANNOT_HIDE_ORDER");
        o[O_HIDDEN] = "1";
        return visible(r, "DONE");
    }

    // only orders under processing that came back with TRY_AGAIN are sent again (they wait again)
    static String rerun(Req r) {
        String[] o = own(r);
        if (o == null) return visible(r, "ORDER_NOT_FOUND");
        if (!o[O_STATUS].equals("2") || !o[O_NOTE].contains("TRY_AGAIN")) return visible(r, "CANNOT_RERUN_ORDER");
        o[O_STATUS] = "1";
        o[O_NOTE] = "---";
        return visible(r, "DONE");
    }

    // only waiting orders can be cancelled; the price goes back to the balance
    static String cancel(Req r) {
        String[] o = own(r);
        if (o == null) return visible(r, "ORDER_NOT_FOUND");
        if (!o[O_STATUS].equals("1")) return visible(r, "CANNOT_DELETE_ORDER");
        o[O_STATUS] = "5";
        double price = Store.num(o[O_PRICE]);
        if (price > 0)
            Accounts.move(r.s, r.cust, price, Accounts.C_ORDER, "الغاء طلب", o[O_NO], "---", o[6], o[O_PHONE], o[12]);
        return visible(r, "DONE");
    }

    // 38: the same product for the same phone and SIM, ordered today and not refused or cancelled
    static String duplicate(Req r) {
        for (String[] o : mine(r))
            if (o[O_PRODUCT].equals(r.arg("PRODUCT_ID")) && o[O_PHONE].equals(r.phone())
                    && o[O_SIM].equals(Store.clean(r.arg("SIM_ID"))) && o[O_DATE].equals(Store.today())
                    && o[O_STATUS].matches("[123]")) return "DUPLICATE@" + r.param;
        return null;
    }

    // ORDER_ARGS [+ SIM_ARGS [+ BAQAT_ARGS]]; a purchase (57) may name a package by its operator code
    // (activate only, no charge) and is carried out at once when the number is a known subscriber
    static String create(Req r, boolean purchase) {
        Store s = r.s;
        String id = r.arg("PRODUCT_ID");
        String[] p = s.find("product", 1, id);
        boolean activateOnly = false;
        if (p == null && purchase && !id.equals("0")) {
            p = Baqat.byCode(s, id);
            activateOnly = p != null;
        }
        if (p == null) return "CANNOT_CREATE_ORDER";
        String phone = r.phone();
        if (col(p, 6).equals("1") && !phone.matches("\\d{8,9}")) return "CANNOT_CREATE_ORDER_PHONE_WRONG";
        int quantity = r.arg("PRODUCT_QUANTITY").matches("\\d{1,7}") ? Integer.parseInt(r.arg("PRODUCT_QUANTITY")) : 0;
        if (quantity < 1 || (!activateOnly && quantity < Store.num(col(p, 15)))) return "CANNOT_CREATE_ORDER";
        boolean giveMe = r.arg("PRODUCT_GIVE_ME").equals("1");
        double loan = giveMe ? Store.num(r.arg("PRODUCT_GIVE_ME_VALUE")) : 0;
        // a purchase with loan carries the loan value in its quantity: that part is paid at face value
        double paid = purchase ? loan : 0;
        double cost = activateOnly ? 0 : Store.num(col(p, 4)) * (quantity - paid) + paid;
        if (cost > Store.num(r.cust[Accounts.C_LAST])) return "LAST_AMOUNT_NOT_ENOUGH";
        String[] sub = Baqat.subscriber(s, phone);
        if (sub != null && sub[Baqat.S_LOAN].equals("1") && col(p, 9).equals("1") && !giveMe) return "YES_SOLFAH";
        String status = "1", note = "---";
        if (purchase && sub != null) {
            String refused = Baqat.apply(s, sub, p, activateOnly, quantity, loan);
            if (refused != null) return refused;
            status = "3";
            note = "تم التنفيذ";
        }
        List<String> details = new ArrayList<>();
        for (String key : new String[]{"FULL_NAME", "IDENTIFIED_ID", "NOTES"})
            if (!Store.clean(r.arg(key)).equals("---")) details.add(Store.clean(r.arg(key)));
        String no = String.valueOf(s.nextId("order", O_NO)), prog = Store.clean(r.arg("PRODUCT_PROG_NO"));
        s.add("order", String.valueOf(s.nextId("order", O_ID)), no, r.user[Accounts.U_ID], Store.today(), col(p, 0),
                col(p, 1), col(p, 7), Store.fmt(cost), phone, status, note, prog,
                details.isEmpty() ? "---" : String.join(" ", details), "---", status.equals("3") ? Store.today() : "---",
                Store.clean(r.loginUser), Store.fmt(loan), Store.clean(r.arg("SIM_ID")), "0");
        if (cost > 0) Accounts.move(s, r.cust, -cost, Accounts.C_ORDER, "طلب", no, "---", col(p, 1), phone, prog);
        for (int i = 0; i < 3; i++)
            if (r.pics[i].length() > 3) s.picture(no + "-" + (i + 1) + ".jpg", r.pics[i]);
        return visible(r, "DONE");
    }

    // all the user's orders (hidden ones too) matching the WHERE fragment's dates, category, status and phone
    static String report(Req r, boolean sims) {
        LocalDate[] range = r.dates();
        String category = r.where("PRODUCT_CATG_ID=(\\d+)"), state = r.where("ORDER_STATE_ID=(\\d+)");
        String phone = r.where("PHONE_NUMBER=NVL\\('((?:[^']|'')*)'");
        List<String> out = new ArrayList<>();
        for (String[] o : mine(r)) {
            if ((sims && !o[O_CATEGORY].equals(SIM_CATEGORY)) || !Req.within(range, o[O_DATE])
                    || (category != null && !o[O_CATEGORY].equals(category))
                    || (state != null && !o[O_STATUS].equals(state))
                    || (phone != null && !o[O_PHONE].equals(phone.replace("''", "'")))) continue;
            out.add(record(o, sims));
        }
        return out.isEmpty() ? "ORDERS_NOT_FOUND" : "DONE:" + String.join("@", out);
    }
}
