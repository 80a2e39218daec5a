// Stand-in for the company's SOAP backend, written for this project's tests (the real service cannot be had).
// A SOAP 1.1 server in ASMX (.NET) style on 127.0.0.1, default port 18085, path /Service.asmx, namespace
// http://tempuri.org/, with two operations:
//   RunCommand(value [, pic1, pic2, pic3]) -> RunCommandResult: the encrypted reply;
//   GetVersion()                           -> GetVersionResult: the app version from the data file, in clear.
// `value` is AES/CBC/PKCS5Padding in Base64 with key = IV = the first 16 UTF-8 bytes of the app key, as AesCipher
// does. Its plaintext is `loginUser;loginPassword;appVersion;deviceId(=user id);sessionKey(=password);CMD..;parameter;`
// and the reply plaintext is `RunCommand;<user>;<ver>;<dev>;;<ip>;<CODE>;<TEXT>`, encrypted the same way.
// Every answer is computed from the data file (see Store and data.txt), which is read for each request and written
// back when a command changed it. Handlers: Accounts (login, users, balances), Orders, Baqat (subscribers, packages).
// From tests: HttpServer s = Backend.start(port, dataFile); ... Backend.stop(s);
// From a shell:  java -cp <classes> backend.Backend [stubs/backend/data.txt] [port]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

public final class Backend {
    public static final int PORT = 18085;
    static final String NS = "http://tempuri.org/";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String APP_KEY = "WdJKWUXl99vjaldCyo+pB0Tx/eLXm6VDgEb/jsR2U+E=";

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/Service.asmx", exchange -> serve(exchange, dataFile));
        server.start();
        return server;
    }

    public static void stop(HttpServer server) {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/backend/data.txt");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        start(port, data);
        System.out.println("backend: http://127.0.0.1:" + port + "/Service.asmx, data " + data.toAbsolutePath());
    }

    private static void serve(HttpExchange exchange, Path dataFile) throws IOException {
        int status = 200;
        String body;
        try {
            Element op = operation(exchange.getRequestBody());
            String name = op.getLocalName();
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            if (!NS.equals(op.getNamespaceURI()) || !action.equals(NS + name))
                throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + action);
            String result;
            if (name.equals("GetVersion")) result = new Store(dataFile).config("version");
            else if (name.equals("RunCommand")) result = runCommand(child(op, "value"), pictures(op), dataFile);
            else throw new IllegalArgumentException("Unknown operation " + name);
            body = "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + escape(result) + "</" + name
                    + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // the operation element: the first child element of soap:Body
    private static Element operation(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Node body = f.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        for (Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
        throw new IllegalArgumentException("No operation in soap:Body");
    }

    private static String child(Element op, String name) {
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling())
            if (name.equals(n.getLocalName())) return n.getTextContent();
        throw new IllegalArgumentException("Missing parameter " + name);
    }

    // pic1..pic3 (sent with the order commands; "" when absent)
    private static String[] pictures(Element op) {
        String[] pics = {"", "", ""};
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getLocalName() != null && n.getLocalName().matches("pic[123]"))
                pics[n.getLocalName().charAt(3) - '1'] = n.getTextContent();
        return pics;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static synchronized String runCommand(String value, String[] pics, Path dataFile) throws Exception {
        String[] f = decrypt(value).split(";", 7);
        if (f.length < 7) throw new IllegalArgumentException("Request has fewer than 7 fields");
        f[6] = f[6].endsWith(";") ? f[6].substring(0, f[6].length() - 1) : f[6];
        Store store = new Store(dataFile);
        String before = store.text();
        Req r = new Req(store, f);
        r.pics = pics;
        String[] reply = dispatch(r);
        if (!store.text().equals(before)) store.save();
        String text = reply[1].replace(';', ' ');
        return encrypt(String.join(";", "RunCommand", f[0], f[2], f[3], "", "127.0.0.1", reply[0],
                text.isEmpty() ? "ERROR" : text));
    }

    // {reply code, reply text}; codes the client has no handler for are answered under the code that has one
    static String[] dispatch(Req r) {
        switch (r.cmd) {
            case "CMD0000000000": case "CMD0000000052": return Accounts.login(r);
            case "CMD0000000043": return r.answer(Accounts.branches(r));
            case "CMD0000000044": return r.answer(Accounts.signUp(r));
        }
        String refused = Accounts.authenticate(r);
        if (refused != null) return new String[]{"CMD0000000005", refused};
        switch (r.cmd) {
            case "CMD0000000006": return r.answer(Accounts.changePassword(r));
            case "CMD0000000007": return r.answer(Orders.hide(r));
            case "CMD0000000011": case "CMD0000000025": return r.answer(Orders.report(r, false));
            case "CMD0000000058": case "CMD0000000059": return r.answer(Orders.report(r, true));
            case "CMD0000000017": return r.answer(Accounts.account(r) + "|" + Orders.visible(r, "DONE"));
            case "CMD0000000019": return r.answer(Accounts.notifications(r));
            case "CMD0000000022": return r.answer(Accounts.account(r) + "|" + Accounts.notifications(r));
            case "CMD0000000021": return r.answer(Baqat.query(r));
            case "CMD0000000023": case "CMD0000000046": return new String[]{"CMD0000000023", Accounts.statement(r, false)};
            case "CMD0000000024": case "CMD0000000047": return new String[]{"CMD0000000024", Accounts.statement(r, true)};
            case "CMD0000000027": return r.answer(Orders.rerun(r));
            case "CMD0000000031": return r.answer(Accounts.account(r));
            case "CMD0000000035": return r.answer(Orders.main(r));
            case "CMD0000000038":
                String duplicate = Orders.duplicate(r); // not a duplicate: created and answered as 36
                if (duplicate != null) return r.answer(duplicate);
                return new String[]{"CMD0000000036", Orders.create(r, false) + "|" + Accounts.account(r)};
            case "CMD0000000002": case "CMD0000000036":
                return new String[]{"CMD0000000036", Orders.create(r, false) + "|" + Accounts.account(r)};
            case "CMD0000000057": return r.answer(Orders.create(r, true) + "|" + Accounts.account(r));
            case "CMD0000000037": return r.answer(Orders.cancel(r) + "|" + Accounts.account(r));
            case "CMD0000000042": case "CMD0000000053": return r.answer(Baqat.loan(r));
            case "CMD0000000050": return r.answer(Accounts.findCustomer(r));
            case "CMD0000000051":
                String result = Accounts.transfer(r);
                return r.answer(Accounts.account(r) + "|" + result);
            case "CMD0000000054": return r.answer(Baqat.status(r));
            case "CMD0000000055": return r.answer(Baqat.cancel(r));
            case "CMD0000000056": return r.answer(Baqat.renew(r));
            case "CMD0000000060": return r.answer(Baqat.landline(r));
            default: return new String[]{"CMD0000000010", "NO_CONNECTION"};
        }
    }

    public static String encrypt(String plain) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String base64) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(APP_KEY.getBytes(StandardCharsets.UTF_8), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return c;
    }
}
