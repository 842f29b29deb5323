package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wire format of the app's backend (seen from the server side): the body of a request is
 * app.player.CryptoUtil.encode(JSON) = Base64 (MIME, CRLF every 76 chars) whose bytes are reversed in segments of
 * (length % 3 + 2); the app reads the reply line by line, joins the lines and decodes it the same way, so the reply is
 * the same transform over Base64 without line breaks. Plus a small JSON reader/writer (Map, List, String, Long, Double,
 * Boolean, null), as the stand-in uses the plain JDK only.
 */
public final class Wire {

    // reverses each whole segment of (length % 3 + 2) bytes; its own inverse (CryptoUtil.scramble/unscramble)
    static byte[] swap(byte[] b) {
        int seg = b.length % 3 + 2;
        for (int start = 0; start + seg <= b.length; start += seg)
            for (int i = 0; i < seg / 2; i++) {
                byte t = b[start + i];
                b[start + i] = b[start + seg - 1 - i];
                b[start + seg - 1 - i] = t;
            }
        return b;
    }

    /** Request body as the app sends it (CryptoUtil.encode). */
    public static String encodeRequest(String text) {
        return new String(swap(Base64.getMimeEncoder().encode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.ISO_8859_1);
    }

    /** Reply body the app decodes after joining its lines. */
    public static String encodeReply(String text) {
        return new String(swap(Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.ISO_8859_1);
    }

    /** Both directions decode alike (CryptoUtil.decode). */
    public static String decode(String body) {
        return new String(Base64.getMimeDecoder().decode(swap(body.getBytes(StandardCharsets.ISO_8859_1))), StandardCharsets.UTF_8);
    }

    // ---- JSON ----

    public static Object parse(String s) {
        int[] pos = {0};
        Object v = value(s, pos);
        ws(s, pos);
        if (pos[0] != s.length()) throw new IllegalArgumentException("JSON: trailing text at " + pos[0]);
        return v;
    }

    static void ws(String s, int[] p) {
        while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
    }

    static Object value(String s, int[] p) {
        ws(s, p);
        if (p[0] >= s.length()) throw new IllegalArgumentException("JSON: unexpected end");
        char c = s.charAt(p[0]);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            p[0]++;
            ws(s, p);
            if (s.charAt(p[0]) == '}') { p[0]++; return m; }
            while (true) {
                ws(s, p);
                String k = (String) value(s, p);
                ws(s, p);
                expect(s, p, ':');
                m.put(k, value(s, p));
                ws(s, p);
                if (s.charAt(p[0]++) == '}') return m;
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            p[0]++;
            ws(s, p);
            if (s.charAt(p[0]) == ']') { p[0]++; return l; }
            while (true) {
                l.add(value(s, p));
                ws(s, p);
                if (s.charAt(p[0]++) == ']') return l;
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            p[0]++;
            while (true) {
                char ch = s.charAt(p[0]++);
                if (ch == '"') return b.toString();
                if (ch != '\\') { b.append(ch); continue; }
                char e = s.charAt(p[0]++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
                    default: b.append(e);
                }
            }
        }
        for (String w : new String[] {"true", "false", "null"})
            if (s.startsWith(w, p[0])) {
                p[0] += w.length();
                return w.equals("null") ? null : Boolean.valueOf(w.equals("true"));
            }
        int start = p[0];
        while (p[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(p[0])) >= 0) p[0]++;
        String num = s.substring(start, p[0]);
        if (num.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
        return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
    }

    static void expect(String s, int[] p, char c) {
        if (s.charAt(p[0]++) != c) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + (p[0] - 1));
    }

    public static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    static void write(Object v, StringBuilder b) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(String.valueOf(e.getKey()), b);
                b.append(':');
                write(e.getValue(), b);
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                b.append(sep);
                write(o, b);
                sep = ",";
            }
            b.append(']');
        } else {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c == '\t') b.append("\\t");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Builds a JSON object from key, value pairs. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
