// Stand-in for the company's SOAP backend (test code, not the real service): its data file.
// One row per line, `table|field1|field2|...`; blank lines and lines starting with `#` are kept as they are.
// The tables and their fields are described at the top of stubs/backend/data.txt.
// The file is read afresh for each request and written back when a command changed a row.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class Store {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Path file;
    private final List<Object> lines = new ArrayList<>(); // a String (comment) or a String[] row, row[0] = table

    Store(Path file) throws IOException {
        this.file = file;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
            lines.add(line.trim().isEmpty() || line.startsWith("#") ? line : line.split("\\|", -1));
    }

    List<String[]> rows(String table) {
        List<String[]> out = new ArrayList<>();
        for (Object o : lines)
            if (o instanceof String[] && ((String[]) o)[0].equals(table)) out.add((String[]) o);
        return out;
    }

    String[] find(String table, int col, String value) {
        for (String[] r : rows(table))
            if (r[col].equals(value)) return r;
        return null;
    }

    String config(String key) {
        String[] r = find("config", 1, key);
        return r == null ? null : r[2];
    }

    // a new row goes after the last row of its table
    void add(String... row) {
        int at = lines.size();
        for (int i = 0; i < lines.size(); i++)
            if (lines.get(i) instanceof String[] && ((String[]) lines.get(i))[0].equals(row[0])) at = i + 1;
        lines.add(at, row);
    }

    void remove(String[] row) {
        lines.remove(row);
    }

    int nextId(String table, int col) {
        int max = 0;
        for (String[] r : rows(table))
            if (r[col].matches("\\d+")) max = Math.max(max, Integer.parseInt(r[col]));
        return max + 1;
    }

    // an uploaded picture (Base64) kept beside the data file as pictures/<name>
    void picture(String name, String base64) {
        try {
            Path dir = file.resolveSibling("pictures");
            Files.createDirectories(dir);
            Files.write(dir.resolve(name), java.util.Base64.getMimeDecoder().decode(base64));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    String text() {
        StringBuilder sb = new StringBuilder();
        for (Object o : lines)
            sb.append(o instanceof String ? (String) o : String.join("|", (String[]) o)).append('\n');
        return sb.toString();
    }

    void save() throws IOException {
        Files.write(file, text().getBytes(StandardCharsets.UTF_8));
    }

    // user text made safe for the data file and for the reply separators; empty becomes ---
    static String clean(String s) {
        s = s == null ? "" : s.replaceAll("[|;,:@#\\r\\n]", " ").trim();
        return s.isEmpty() || s.equals("null") ? "---" : s;
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static LocalDate day(String ddMMyyyy) {
        return LocalDate.parse(ddMMyyyy.replace('/', '-'), DAY);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
