package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import static standin.Wire.obj;

/**
 * Stands in for the app's backend (203.0.113.10 on ports 10210, 9090, 9100, 10100, 203.0.113.5/.1:10210, the download
 * host 203.0.113.20/download/ and the LAN server 192.168.10.21:9090): plain JDK HttpServer on 127.0.0.1, same ports,
 * same format (CryptoUtil-encoded JSON body in, encoded {"ret":int,"msg":string} out, see Wire). Each endpoint answers
 * from its request and what it stores in memory: registered users, devices (uid) seen, feedback, orders, Baidu Pan trees;
 * every request is recorded in {@link #received}. Billing stays unpaid; expire times are in the past; exchange codes and
 * VIP grants are refused. Files (online files, update.apk, version.txt, Baidu Pan) come from the folder given at start.
 * The app is pointed here with -Dffmpeg_test.server=127.0.0.1 (RemoteRequest.toServer); the stand-in listens on that address
 * (any 127.x.y.z: each test fork has its own).
 * Tests call start()/stop() (it is test code: stubs/server is a test source root) and read {@link #received}; by hand:
 * javac -d /tmp/standin stubs/server/standin/*.java && java -cp /tmp/standin standin.StandInServer [files-folder]
 */
public final class StandInServer {

    /** One request as the stand-in received it. json is the decoded body parsed (null when it is not JSON, e.g. /reportBug). */
    public static final class Received {
        public final int port;
        public final String method, path, query, body;
        public final Object json;
        public final long time;

        Received(int port, String method, String path, String query, String body, Object json, long time) {
            this.port = port; this.method = method; this.path = path; this.query = query; this.body = body; this.json = json; this.time = time;
        }

        public String toString() {
            return method + " :" + port + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    public static final List<Received> received = new CopyOnWriteArrayList<>();

    static final Map<Integer, Set<String>> ROUTES = new HashMap<>();
    static {
        ROUTES.put(10210, new HashSet<>(Arrays.asList("/getConfig", "/parseWithAI", "/baiduPanAPI", "/getTips", "/getQuestionTip",
                "/getPanUrl", "/checkBeforeExchange", "/exchangeReq", "/getPayOrder", "/getFeedback", "/getStatistic",
                "/getDayStatistic", "/getMonthStatistic", "/getAllUserList", "/findUidUser", "/chargeVip", "/chargeIOSVip",
                "/getUpdateProChoice", "/getOnlineFile", "/getDownScore", "/getOnlineFileDetail", "/downloadFile",
                "/updateDownScore", "/getDownUrl", "/activity")));
        ROUTES.put(9090, new HashSet<>(Arrays.asList("/report", "/eventTrack", "/reportPlay", "/logTrack", "/login", "/register",
                "/cancelUser", "/getVersion", "/getExpireTime", "/feedback", "/reportBug", "/getUserList", "/markUser", "/delUid",
                "/delJunkUser", "/staJunkUser")));
        ROUTES.put(9100, new HashSet<>(Arrays.asList("/getUserList", "/markUser")));
        ROUTES.put(10100, new HashSet<>(Arrays.asList("/payReq", "/payQuery")));
    }

    static final List<String> TIPS = Arrays.asList("长按复读按钮可以设置复读次数", "左右滑动波形可以微调AB点",
            "音频同名的 .lrc/.srt 字幕会自动加载", "双击句子可以单句循环", "录音后可以和原音对比");
    static final List<String> QUESTION_TIPS = Arrays.asList("找不到文件? 在「文件」页添加扫描目录后重新扫描",
            "没有声音? 检查媒体音量和耳机连接", "字幕乱码? 在字幕设置里换一个编码");
    static final List<Map<String, Object>> CHOICES = Arrays.asList(
            obj("id", "vip_month", "title", "月度会员", "desc", "30天VIP", "fee", 1800L, "feeShow", "¥18", "feeDesc", "每月"),
            obj("id", "vip_year", "title", "年度会员", "desc", "365天VIP", "fee", 9800L, "feeShow", "¥98", "feeDesc", "每年"),
            obj("id", "vip_life", "title", "终身会员", "desc", "永久VIP", "fee", 19800L, "feeShow", "¥198", "feeDesc", "一次"));
    static final int START_SCORE = 100, DOWNLOAD_COST = 10, AI_PARSE_LIMIT = 20;

    static File files;
    static final List<HttpServer> servers = new ArrayList<>();
    static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();    // email -> password, uid, regTime, score
    static final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();  // uid -> the record the admin list shows
    static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();   // trade_no -> order
    static final Map<String, Map<String, List<Map<String, Object>>>> panTrees = new HashMap<>(); // token -> dir -> entries
    static int counter;
    static final Object LOCK = new Object();  // guards the stored state (not the class: HttpServer.stop joins the handler thread)

    /** Starts on the app's ports serving files from stubs/server/files (or -Dffmpeg_test.server.files). No-op when running. */
    public static synchronized void start() throws IOException {
        start(new File(System.getProperty("ffmpeg_test.server.files", "stubs/server/files")));
    }

    public static synchronized void start(File filesDir) throws IOException {
        if (!servers.isEmpty()) return;
        files = filesDir;
        try {
            for (int port : new int[] {10210, 9090, 9100, 10100}) {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("ffmpeg_test.server", "127.0.0.1")), port), 0);
                s.createContext("/", ex -> handle(port, ex));
                s.start();
                servers.add(s);
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    /** Stops and forgets everything stored. */
    public static synchronized void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        synchronized (LOCK) {
            received.clear();
            users.clear();
            devices.clear();
            orders.clear();
            panTrees.clear();
            counter = 0;
        }
    }

    /** The decoded JSON bodies received on a path, oldest first. */
    public static List<Map<String, Object>> received(String path) {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (received) {
            for (Received r : received)
                if (r.path.equals(path) && r.json instanceof Map) l.add(map(r.json));
        }
        return l;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/server/files"));
        System.out.println("stand-in server on 127.0.0.1:10210,9090,9100,10100 serving " + files.getAbsolutePath());
    }

    // ---- transport ----

    static void handle(int port, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            if (ex.getRequestMethod().equals("GET")) {
                received.add(new Received(port, "GET", path, query, "", null, now()));
                get(ex, path, query);
                return;
            }
            String body = raw.isEmpty() ? "" : Wire.decode(raw);
            Object json = null;
            try {
                json = body.trim().startsWith("{") ? Wire.parse(body) : null;
            } catch (RuntimeException notJson) {
                // kept as text
            }
            received.add(new Received(port, "POST", path, query, body, json, now()));
            if (!ROUTES.getOrDefault(port, Collections.emptySet()).contains(path)) {
                send(ex, 404, "text/plain", ("no " + path + " on port " + port).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object[] reply;
            synchronized (LOCK) {
                reply = answer(port, path, params(query), json instanceof Map ? map(json) : new HashMap<>(), host(ex));
            }
            String msg = reply[1] instanceof String ? (String) reply[1] : Wire.write(reply[1]);
            send(ex, 200, "text/plain", Wire.encodeReply(Wire.write(obj("ret", reply[0], "msg", msg))).getBytes(StandardCharsets.ISO_8859_1));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void get(HttpExchange ex, String path, String query) throws IOException {
        Map<String, String> q = params(query);
        if (path.startsWith("/download/")) {
            File f = file(URLDecoder.decode(path.substring("/download/".length()), StandardCharsets.UTF_8));
            if (f != null && f.isFile()) send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/baiduPanAuth")) {  // the OAuth page of /getPanUrl: hands the token back the way Baidu does
            ex.getResponseHeaders().add("Location", "/baiduPanNotify?access_token=" + q.get("state") + "&expires_in=2592000");
            send(ex, 302, "text/plain", new byte[0]);
        } else if (path.equals("/baiduPanNotify") || path.equals("/payPage")) {
            String text = path.equals("/payPage") ? "订单 " + q.get("trade_no") + " 未支付 (测试服务器不收款)" : "授权成功";
            send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    // ---- endpoints: each returns {ret, msg}; msg is a String or a JSON value written as the msg string ----

    static Object[] answer(int port, String path, Map<String, String> q, Map<String, Object> in, String host) {
        long now = now();
        String uid = str(in, "uid"), userName = str(in, "userName");
        Map<String, Object> dev = uid.isEmpty() || path.matches("/delUid|/markUser|/chargeVip|/chargeIOSVip") ? new HashMap<>() : device(uid, now);
        if (!userName.isEmpty()) dev.put("userName", userName);
        if (!str(in, "version").isEmpty()) dev.put("versionName", str(in, "version"));
        Map<String, Object> user = users.get(userName);
        switch (path) {
            case "/register": {
                String email = str(in, "email"), pw = str(in, "password");
                if (email.isEmpty() || pw.isEmpty()) return r(1, "邮箱或密码为空");
                if (users.containsKey(email)) return r(2, "该邮箱已注册");
                users.put(email, obj("password", pw, "uid", uid, "regTime", now, "score", (long) START_SCORE));
                dev.put("userName", email);
                return r(0, obj("userName", email, "expireTime", now - 1));
            }
            case "/login": {
                Map<String, Object> u = users.get(str(in, "email"));
                if (u == null) return r(1, "用户不存在");
                if (!u.get("password").equals(str(in, "password"))) return r(2, "密码错误");
                dev.put("userName", str(in, "email"));
                dev.put("lastLoginTime", now);
                return r(0, obj("userName", str(in, "email"), "expireTime", expire(uid, str(in, "email")), "vip", 0L));
            }
            case "/cancelUser":
                if (users.remove(str(in, "email")) == null) return r(1, "用户不存在");
                dev.remove("userName");
                return r(0, "账号已注销");
            case "/getExpireTime": {
                Map<String, Object> m = obj("expireTime", expire(uid, userName), "vip", 0L);
                return !userName.isEmpty() && user == null ? r(1, m) : r(0, m);
            }
            case "/report": {
                String type = str(in, "reportType");
                dev.put("lastTickTime", String.valueOf(now));
                if (in.get("apiVersion") != null) dev.put("apiVersion", String.valueOf(in.get("apiVersion")));
                if (type.equals("online")) {
                    dev.put("lastLoginTime", now);
                    Object info = in.get("runningInfo");
                    Map<String, Object> running = map(info);
                    try {
                        if (info instanceof String) running = map(Wire.parse((String) info));
                    } catch (RuntimeException notJson) {
                        // no BRAND then
                    }
                    if (running.get("BRAND") != null) dev.put("BRAND", String.valueOf(running.get("BRAND")));
                } else if (type.equals("tick")) {
                    long last = (Long) dev.getOrDefault("tickTime", 0L);
                    if (last > 0) dev.put("accTime", (Long) dev.get("accTime") + Math.min(now - last, 120));
                    dev.put("tickTime", now);
                    if (str(in, "subType").equals("resume")) {
                        dev.put("resumeTotalCnt", String.valueOf(num(dev.get("resumeTotalCnt")) + 1));
                        dev.put("resumeDayCnt", String.valueOf(count(rq -> rq.path.equals("/report") && uid.equals(str(map(rq.json), "uid"))
                                && "resume".equals(str(map(rq.json), "subType")) && day(rq.time).equals(day(now)))));
                    }
                } else {
                    dev.put("lastOffTime", now);
                    dev.put("frontState", in.get("state") == null ? 0L : in.get("state"));
                }
                Map<String, Object> m = obj("expireTime", expire(uid, userName), "needLog", dev.containsKey("hasLog") ? 0L : 1L);
                if (user != null) m.put("userName", userName);
                return r(0, m);
            }
            case "/logTrack":
                dev.put("hasLog", true);
                return r(0, "ok");
            case "/eventTrack": case "/reportPlay": case "/reportBug":
                return r(0, "ok");
            case "/feedback":
                return str(in, "content").trim().isEmpty() ? r(1, "反馈内容为空") : r(0, "ok");
            case "/getVersion": {
                File v = new File(files, "version.txt");
                try {
                    return r(0, obj("version", v.isFile() ? new String(Files.readAllBytes(v.toPath()), StandardCharsets.UTF_8).trim() : "1.0"));
                } catch (IOException e) {
                    return r(1, e.toString());
                }
            }
            case "/getConfig":
                return r(0, obj("baiduPan", obj("disable", 0L), "onlineFile", obj("disable", 0L, "tip", "登录后可以下载在线资源"),
                        "AIParse", "0", "payType", "12", "payDlgTip", "1", "playFile", "0"));
            case "/activity":
                return r(0, obj("share", 0L, "discount", 0L, "common", 0L, "shareTitle", "", "discountTitle", "", "commonTitle", "",
                        "shareUrlTitle", "", "discountUrlTitle", "", "commonUrlTitle", "", "shareUrlPath", "", "discountUrlPath", "", "commonUrlPath", ""));
            case "/getTips": {
                int k = counter++ % TIPS.size();
                List<Object> l = new ArrayList<>(TIPS.subList(k, TIPS.size()));
                l.addAll(TIPS.subList(0, k));
                return r(0, l);
            }
            case "/getQuestionTip":
                return r(0, obj("code", "0", "text", QUESTION_TIPS.get(counter++ % QUESTION_TIPS.size())));
            case "/parseWithAI": {
                String s = str(in, "str").trim();
                if (s.isEmpty()) return r(1, "句子为空");
                if (count(rq -> rq.path.equals("/parseWithAI") && uid.equals(str(map(rq.json), "uid"))) > AI_PARSE_LIMIT) return r(3, "次数不足");
                String[] words = s.split("[^\\p{L}\\p{N}'-]+");
                StringBuilder b = new StringBuilder("原句: " + s + "\n单词数: " + words.length);
                for (int i = 0; i < words.length; i++) b.append('\n').append(i + 1).append(". ").append(words[i]);
                return r(0, b.toString());
            }
            case "/getUpdateProChoice":
                return r(0, obj("choice", obj("disable", 0L, "detail", CHOICES)));
            case "/payReq": {
                String payId = str(in, "payId");
                if (CHOICES.stream().noneMatch(c -> c.get("id").equals(payId))) return r(1, "套餐不存在");
                String tradeNo = "T" + now + "-" + (++counter);
                orders.put(tradeNo, obj("trade_no", tradeNo, "user_name", userName, "uid", uid, "pay_id", payId, "time", now, "state", "unpaid"));
                return r(0, obj("jump_url", "http://" + host + "/payPage?trade_no=" + tradeNo, "trade_no", tradeNo));
            }
            case "/payQuery":
                return orders.containsKey(str(in, "tradeNo")) ? r(1, "未支付") : r(2, "订单不存在");
            case "/checkBeforeExchange": case "/exchangeReq":
                return r(1, "兑换码无效");
            case "/chargeVip": case "/chargeIOSVip":
                return r(1, "测试服务器不授予VIP");
            case "/getDownUrl":
                return r(0, obj("downloadUrl", "http://" + host + "/download/"));
            case "/getOnlineFile": {
                List<Object> detail = new ArrayList<>();
                for (File d : list(files)) {
                    if (!d.isDirectory()) continue;
                    List<Object> names = new ArrayList<>();
                    String pic = "";
                    for (File f : list(d)) {
                        if (media(f.getName()) > 0) names.add(f.getName());
                        if (f.getName().matches("(?i).*\\.(png|jpg|jpeg)")) pic = d.getName() + "/" + f.getName();
                    }
                    detail.add(obj("id", d.getName(), "name", d.getName(), "desc", names.size() + "个文件", "pic", pic, "content", names));
                }
                return r(0, obj("online", obj("title", "在线资源", "pic", "", "order", 1L, "detail", detail)));
            }
            case "/getOnlineFileDetail": {
                String id = str(in, "file").replaceAll("\\.json$", "");
                File d = file(id);
                if (id.isEmpty() || d == null || !d.isDirectory()) return r(1, "资源不存在");
                List<Object> l = new ArrayList<>();
                for (File f : list(d)) {
                    if (media(f.getName()) == 0) continue;
                    String lrc = f.getName().replaceAll("\\.[^.]*$", ".lrc");
                    l.add(obj("name", f.getName(), "url", id + "/" + f.getName(), "lyricUrl", new File(d, lrc).isFile() ? id + "/" + lrc : "", "duration", 0L));
                }
                return r(0, l);
            }
            case "/getDownScore":
                return user == null ? r(1, "用户不存在") : r(0, String.valueOf(user.get("score")));
            case "/downloadFile": {
                File f = file(str(in, "file"));
                if (user == null) return r(1, "请先登录");
                if (f == null || !f.isFile()) return r(2, "文件不存在");
                if ((Long) user.get("score") < DOWNLOAD_COST) return r(3, "积分不足");
                return r(0, "ok");
            }
            case "/updateDownScore": {
                if (user == null) return r(1, "用户不存在");
                user.put("score", (Long) user.get("score") + ((Number) in.getOrDefault("score", 0L)).longValue());
                return r(0, String.valueOf(user.get("score")));
            }
            case "/getPanUrl": {
                String token = "sa" + Long.toHexString(now) + (++counter);
                panTree(token);
                return r(0, obj("url", "http://" + host + "/baiduPanAuth?state=" + token));
            }
            case "/baiduPanAPI": {
                String token = q.getOrDefault("access_token", "");
                if (token.isEmpty()) return r(1, "access_token无效");
                Map<String, List<Map<String, Object>>> tree = panTree(token);
                String method = str(in, "method");
                if (method.equals("userInfo")) return r(0, obj("baidu_name", "网盘用户" + token.substring(0, Math.min(6, token.length())), "des", tree.get("/").size() + "项"));
                if (method.equals("fileList")) {
                    List<Map<String, Object>> l = tree.get(q.getOrDefault("dir", "/"));
                    return l == null ? r(1, "目录不存在") : r(0, l);
                }
                String fsids = q.getOrDefault("fsids", q.getOrDefault("fs_id", ""));  // download links
                List<Object> links = new ArrayList<>();
                for (List<Map<String, Object>> l : tree.values())
                    for (Map<String, Object> e : l)
                        if ((Long) e.get("isdir") == 0 && (fsids.isEmpty() || Arrays.asList(fsids.replaceAll("[\\[\\]\\s]", "").split(",")).contains(String.valueOf(e.get("fs_id")))))
                            links.add(obj("fs_id", e.get("fs_id"), "filename", e.get("server_filename"), "dlink", "http://" + host + "/download/" + e.get("rel")));
                return r(0, links);
            }
            case "/getUserList": case "/getAllUserList": case "/findUidUser": {
                if (port == 9100 || str(in, "platform").equals("ios")) return r(0, new ArrayList<>());  // no iOS users here
                String s = path.equals("/findUidUser") ? str(in, "str") : "";
                List<Object> l = new ArrayList<>();
                int online = 0;
                for (Map<String, Object> d : devices.values()) {
                    if (!s.isEmpty() && !(d.get("uid") + " " + d.getOrDefault("userName", "")).contains(s)) continue;
                    Map<String, Object> rec = new LinkedHashMap<>(d);
                    rec.remove("tickTime");
                    rec.remove("hasLog");
                    rec.put("expireTime", expire((String) d.get("uid"), (String) d.getOrDefault("userName", "")));
                    rec.put("vip", "0");
                    l.add(rec);
                    if (now - num(d.get("lastTickTime")) < 86400) online++;
                }
                return r(path.equals("/findUidUser") ? 0 : online, l);
            }
            case "/markUser": {
                Map<String, Object> d = devices.get(uid);
                if (port == 9100 || d == null) return r(1, "用户不存在");
                d.put("mark", str(in, "msg"));
                return r(0, "ok");
            }
            case "/delUid":
                return devices.remove(uid) == null ? r(1, "用户不存在") : r(0, "已删除 " + uid);
            case "/staJunkUser": case "/delJunkUser": {
                List<String> junk = new ArrayList<>();  // devices that never signed in and never ticked
                for (Map<String, Object> d : devices.values())
                    if (!d.containsKey("userName") && !d.containsKey("tickTime")) junk.add((String) d.get("uid"));
                if (path.equals("/delJunkUser")) devices.keySet().removeAll(junk);
                return r(0, (path.equals("/delJunkUser") ? "已删除: " : "垃圾用户: ") + junk.size());
            }
            case "/getStatistic": {
                LocalDate today = day(now);
                return r(0, Arrays.asList("设备总数: " + devices.size(), "注册用户: " + users.size(),
                        "今日在线: " + devices.values().stream().filter(d -> day(num(d.get("lastTickTime"))).equals(today)).count(),
                        "反馈: " + count(rq -> rq.path.equals("/feedback")), "播放上报: " + count(rq -> rq.path.equals("/reportPlay")),
                        "事件: " + count(rq -> rq.path.equals("/eventTrack")), "日志: " + count(rq -> rq.path.equals("/logTrack")),
                        "崩溃: " + count(rq -> rq.path.equals("/reportBug")), "订单: " + orders.size() + " (已支付 0)"));
            }
            case "/getDayStatistic": {
                List<Object> days = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    LocalDate d = day(now).minusDays(i);
                    days.add(obj("data_time", d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(),
                            "uid_cnt", (long) distinct(rq -> day(rq.time).equals(d), "uid"), "user_cnt", (long) distinct(rq -> day(rq.time).equals(d), "userName"),
                            "cur_cnt", i > 0 ? 0L : devices.values().stream().filter(x -> now - num(x.get("lastTickTime")) < 300).count(),
                            "order_cnt", orders.values().stream().filter(o -> day((Long) o.get("time")).equals(d)).count(), "fee_cnt", 0L));
                }
                return r(0, obj("all_and", days, "all_ios", new ArrayList<>()));
            }
            case "/getMonthStatistic": {
                List<Object> uids = new ArrayList<>(), names = new ArrayList<>(), cnt = new ArrayList<>(), fee = new ArrayList<>();
                for (int i = 2; i >= 0; i--) {
                    LocalDate m = day(now).withDayOfMonth(1).minusMonths(i);
                    Predicate<Received> in_m = rq -> day(rq.time).withDayOfMonth(1).equals(m);
                    String label = m.toString().substring(0, 7);
                    uids.add(obj("month", label, "count", (long) distinct(in_m, "uid")));
                    names.add(obj("month", label, "count", (long) distinct(in_m, "userName")));
                    cnt.add(obj("month", label, "count", orders.values().stream().filter(o -> day((Long) o.get("time")).withDayOfMonth(1).equals(m)).count()));
                    fee.add(obj("month", label, "count", 0L));
                }
                Map<String, Object> none = obj("uid", new ArrayList<>(), "user", new ArrayList<>(), "order_cnt", new ArrayList<>(), "order_fee", new ArrayList<>());
                return r(0, obj("all_and", obj("uid", uids, "user", names, "order_cnt", cnt, "order_fee", fee), "all_ios", none));
            }
            case "/getFeedback": {
                List<Object> l = new ArrayList<>();
                synchronized (received) {
                    for (Received rq : received)
                        if (rq.path.equals("/feedback") && rq.json instanceof Map)
                            l.add(Instant.ofEpochSecond(rq.time) + " " + str(map(rq.json), "uid") + " " + str(map(rq.json), "userName")
                                    + ": " + str(map(rq.json), "content") + " (" + str(map(rq.json), "contact") + ")");
                }
                return r(0, l);
            }
            case "/getPayOrder": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> o : orders.values())
                    if (day((Long) o.get("time")).equals(day(now))) l.add(Wire.write(o));
                return r(0, l);
            }
            default:
                return r(1, "unknown " + path);
        }
    }

    // ---- helpers ----

    static Object[] r(int ret, Object msg) {
        return new Object[] {ret, msg};
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate day(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
    }

    static long num(Object o) {
        return Long.parseLong(String.valueOf(o));
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        if (query != null)
            for (String p : query.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    static Map<String, Object> device(String uid, long now) {
        return devices.computeIfAbsent(uid, k -> obj("uid", k, "firstTime", String.valueOf(now), "lastTickTime", String.valueOf(now),
                "accTime", 0L, "resumeDayCnt", "0", "resumeTotalCnt", "0"));
    }

    // always in the past: the trial ended the second before the account (or device) first reached the server
    static long expire(String uid, String userName) {
        Map<String, Object> u = users.get(userName);
        if (u != null) return (Long) u.get("regTime") - 1;
        Map<String, Object> d = devices.get(uid);
        return d != null ? num(d.get("firstTime")) - 1 : now() - 1;
    }

    static long count(Predicate<Received> p) {
        synchronized (received) {
            return received.stream().filter(p).count();
        }
    }

    static int distinct(Predicate<Received> p, String key) {
        Set<String> s = new HashSet<>();
        synchronized (received) {
            for (Received rq : received)
                if (p.test(rq) && !str(map(rq.json), key).isEmpty()) s.add(str(map(rq.json), key));
        }
        return s.size();
    }

    // a file under the served folder (null if the path leaves it)
    static File file(String rel) {
        try {
            File f = new File(files, rel).getCanonicalFile();
            return f.getPath().startsWith(files.getCanonicalPath() + File.separator) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    static List<File> list(File dir) {
        File[] l = dir == null ? null : dir.listFiles();
        List<File> r = l == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(l));
        r.sort(null);
        return r;
    }

    // Baidu Pan category: 1 video, 2 audio, 0 neither
    static int media(String name) {
        String n = name.toLowerCase();
        if (n.matches(".*\\.(mp4|mkv|avi|mov|3gp|flv|wmv|webm)")) return 1;
        return n.matches(".*\\.(mp3|m4a|aac|wav|flac|ogg|amr|wma|opus)") ? 2 : 0;
    }

    // the token's tree: a copy of the served folder as Baidu Pan list entries, keyed by directory path
    static Map<String, List<Map<String, Object>>> panTree(String token) {
        return panTrees.computeIfAbsent(token, k -> {
            Map<String, List<Map<String, Object>>> tree = new LinkedHashMap<>();
            long[] id = {1000};
            addDir(tree, "/", "", files, id);
            return tree;
        });
    }

    static void addDir(Map<String, List<Map<String, Object>>> tree, String dir, String rel, File folder, long[] id) {
        List<Map<String, Object>> l = new ArrayList<>();
        tree.put(dir, l);
        for (File f : list(folder)) {
            String path = (dir.equals("/") ? "" : dir) + "/" + f.getName();
            int cat = media(f.getName());
            l.add(obj("server_filename", f.getName(), "path", path, "isdir", f.isDirectory() ? 1L : 0L,
                    "dir_empty", f.isDirectory() && list(f).isEmpty() ? 1L : 0L, "category", (long) (f.isDirectory() ? 6 : cat == 0 ? 4 : cat),
                    "size", f.isDirectory() ? 0L : f.length(), "server_mtime", f.lastModified() / 1000, "fs_id", id[0]++, "from", 0L,
                    "rel", rel + f.getName()));
            if (f.isDirectory()) addDir(tree, path, rel + f.getName() + "/", f, id);
        }
    }
}
