/*
 * Stand-in for the app's own book server, which can't be had: a small working replacement on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1:<port>. Books, chapters, categories, store modules,
 * topics, hot words, recharge plans, ad spaces and the remote config come from the data file
 * /bookserver/books.json, which names the images by path: one plain PNG per kind (book cover, banner page,
 * store icon, category) in /bookserver/images, served under /images/ and named by full URLs in the answers.
 * Users, tokens, shelves, read records, unlocked chapters, coins, orders and SMS codes are kept in memory.
 * Every answer is JSON in the app's envelope {success, errorCode, message, data}.
 */
package bookserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.BitSet;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BookServer {

    /** errorCode of a failed answer. */
    public static final int BAD_REQUEST = 400, TOKEN_INVALID = 401, LOGIN_REQUIRED = 403, NOT_FOUND = 404,
            SERVER_ERROR = 500, CREDIT_SHORT = 4001, CHAPTER_LOCKED = 4002, SMS_CODE_WRONG = 4003;

    private final int port;
    private final JSONObject data;
    private final Map<Long, JSONObject> books = new LinkedHashMap<>();      // BookBean shape
    private final Map<Long, JSONArray> chapters = new HashMap<>();          // {title, content[]} per book
    private final Map<Long, JSONObject> categories = new LinkedHashMap<>(); // CategoryBean shape
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();          // "phone:…" / "wx:…"
    private final Map<String, String> smsOutbox = new HashMap<>();          // phone -> unused code
    private final Map<String, Account> orders = new HashMap<>();            // payId -> owner
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final List<Object> uploadedLogs = new ArrayList<>();
    private final Random random = new Random();
    private long nextUserId = 10001;
    private int nextDealId = 1;
    private HttpServer http;

    public BookServer(int port) throws IOException {
        this.port = port;
        try (InputStream in = BookServer.class.getResourceAsStream("/bookserver/books.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        }
        for (Object o : data.getJSONArray("categories")) {
            JSONObject top = (JSONObject) o;
            categories.put(top.getLong("id"), obj("id", top.get("id"), "name", top.get("name"), "parentId", 0, "imgUrl", url(top.get("imgUrl"))));
            for (Object c : top.getJSONArray("children")) {
                JSONObject child = (JSONObject) c;
                categories.put(child.getLong("id"), obj("id", child.get("id"), "name", child.get("name"), "parentId", top.get("id"),
                        "imgUrl", url(child.get("imgUrl"))));
            }
        }
        for (Object o : data.getJSONArray("books")) {
            JSONObject b = (JSONObject) o;
            JSONArray list = (JSONArray) b.remove("chapters");
            int words = 0;
            for (int i = 0; i < list.size(); i++) words += text(list, i).length();
            b.put("chapterLength", list.size());
            b.put("contentLength", words);
            b.put("lastChapterTitle", list.getJSONObject(list.size() - 1).getString("title"));
            b.put("bookCategory", categories.get(b.getLong("bookCategoryId")));
            b.put("contentProviderCnName", data.get("contentProvider"));
            b.put("createTime", b.get("updateTime"));
            b.put("coverUrl", url(b.get("coverUrl")));
            b.put("contentUpdateTime", b.get("updateTime"));
            books.put(b.getLong("id"), b);
            chapters.put(b.getLong("id"), list);
        }
        for (Object o : data.getJSONArray("store")) {
            JSONObject m = (JSONObject) o;
            if (m.containsKey("topicId")) m.put("bookList", topicBooks(m.getLongValue("topicId")));
            if (m.containsKey("itemList")) {
                for (Object item : m.getJSONArray("itemList")) {
                    ((JSONObject) item).put("moduleId", m.get("moduleId"));
                    ((JSONObject) item).put("imgUrl", url(((JSONObject) item).get("imgUrl")));
                }
            }
        }

        // Store, topics, search, categories, books
        routes.put("GET /api/open/shop", r -> obj("itemList", data.get("store")));
        routes.put("GET /api/open/shop/unlimited-topic", r -> topicPage(data.getLongValue("unlimitedTopicId"), r));
        routes.put("GET /api/open/topic", r -> topicPage(r.l("topicId"), r));
        routes.put("GET /api/open/recommend/recommend", r -> {
            long id = data.getLongValue("recommendTopicId");
            List<JSONObject> list = topicBooks(id);
            return obj("topicName", topic(id).get("name"), "bookList", list.subList(0, Math.min(r.i("size", 8), list.size())));
        });
        routes.put("GET /api/open/recommend/hot-book", r -> {
            List<JSONObject> list = new ArrayList<>(books.values());
            list.sort(Comparator.comparingLong(b -> -b.getLongValue("readCount")));
            return obj("topicName", "人气热书", "bookList", list.subList(0, Math.min(r.i("size", 8), list.size())));
        });
        routes.put("GET /api/open/search", r -> {
            String q = r.p.getOrDefault("query", "").trim().toLowerCase();
            Account a = user(r, false);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject b : books.values()) {
                if (!q.isEmpty() && (b.getString("name").toLowerCase().contains(q) || b.getString("author").toLowerCase().contains(q))) {
                    hits.add(obj("book", b, "customerBook", a == null ? null : a.books.get(b.getLong("id"))));
                }
            }
            return page(hits, r, "itemList");
        });
        routes.put("GET /api/open/search/top-search", r -> {
            List<JSONObject> items = new ArrayList<>();
            for (Object w : data.getJSONArray("hotWords")) {
                items.add(obj("order", items.size() + 1, "name", w,
                        "clickUrl", "reader://router.reader.example/book/search?searchKey=" + URLEncoder.encode((String) w, UTF_8)));
            }
            return obj("itemList", items);
        });
        routes.put("GET /api/open/category/tree", r -> {
            List<JSONObject> tops = new ArrayList<>();
            for (Object o : data.getJSONArray("categories")) {
                List<JSONObject> kids = new ArrayList<>();
                for (Object c : ((JSONObject) o).getJSONArray("children")) kids.add(categoryNode(((JSONObject) c).getLongValue("id"), new ArrayList<>()));
                tops.add(categoryNode(((JSONObject) o).getLongValue("id"), kids));
            }
            return obj("id", 0, "parentId", 0, "name", "全部", "bookCount", books.size(), "childList", tops);
        });
        routes.put("GET /api/open/category/book-list", r -> page(categoryBooks(r.l("categoryId")), r, "bookList"));
        routes.put("GET /api/open/book", r -> {
            JSONObject b = book(r.l("id"));
            Account a = user(r, false);
            List<JSONObject> same = new ArrayList<>(categoryBooks(b.getJSONObject("bookCategory").getLongValue("parentId")));
            same.remove(b);
            return obj("book", b, "categoryBookList", same, "customerBook", a == null ? null : a.books.get(b.getLong("id")));
        });
        routes.put("GET /api/open/chapter/list", r -> {
            long id = r.l("bookId");
            BitSet open = unlockBits(user(r, false), id);
            List<JSONObject> items = new ArrayList<>();
            JSONArray list = chapters.get(id);
            for (int i = 0; i < list.size(); i++) {
                items.add(obj("id", id * 1000 + i + 1, "bookId", id, "title", list.getJSONObject(i).getString("title"),
                        "serial", i + 1, "l", !open.get(i)));
            }
            return obj("itemList", items);
        });
        routes.put("GET /api/open/chapter-content", r -> {
            long id = r.l("bookId");
            BitSet open = unlockBits(user(r, false), id);
            List<JSONObject> items = new ArrayList<>();
            for (String s : r.s("chapterIds").split(",")) {
                int i = chapterIndex(id, num(s));
                // A paid chapter's text goes only to a user who unlocked it; locked ones are left out.
                if (open.get(i)) items.add(obj("chapterId", num(s), "content", text(chapters.get(id), i)));
            }
            if (items.isEmpty()) throw new Fail(CHAPTER_LOCKED, "章节未解锁");
            return obj("itemList", items);
        });

        // Shelf and read records, per user
        routes.put("GET /api/open/customer-book/list-shelf", r -> obj("itemList", shelf(user(r, false), false)));
        routes.put("GET /api/open/customer-book/list", r -> obj("itemList", shelf(user(r, false), true)));
        routes.put("POST /api/open/customer-book/add-shelf", r -> {
            JSONObject cb = customerBook(user(r, true), r.l("bookId"));
            cb.put("onShelf", true);
            cb.put("shelfUpdateTime", System.currentTimeMillis());
            return true;
        });
        routes.put("POST /api/open/customer-book/remove-shelf", r -> {
            Account a = user(r, true);
            for (String s : r.s("bookIds").split(",")) {
                if (!s.isEmpty() && a.books.containsKey(num(s))) {
                    a.books.get(num(s)).put("onShelf", false);
                    a.books.get(num(s)).put("shelfUpdateTime", System.currentTimeMillis());
                }
            }
            return true;
        });
        routes.put("POST /api/open/customer-book/add-record", r -> {
            JSONObject cb = customerBook(user(r, true), r.l("bookId"));
            cb.put("onRecord", true);
            cb.put("curChapterId", r.l("curChapterId"));
            cb.put("curChapterOffset", r.l("curChapterOffset"));
            cb.put("curChapterSerial", r.l("curChapterSerial"));
            cb.put("recordUpdateTime", System.currentTimeMillis());
            return true;
        });
        routes.put("POST /api/open/customer-book/remove-record-history", r -> {
            for (JSONObject cb : user(r, true).books.values()) cb.put("onRecord", false);
            return true;
        });
        routes.put("POST /api/open/customer-book/batch-record", r -> {
            Account a = user(r, true);
            for (Object o : JSON.parseArray(r.s("records"))) {
                JSONObject rec = (JSONObject) o;
                JSONObject cb = customerBook(a, rec.getLongValue("bookId"));
                String type = rec.getString("type");
                if ("ADD_RECORD".equals(type)) {
                    cb.put("onRecord", true);
                    cb.put("curChapterId", rec.getLongValue("curChapterId"));
                    cb.put("curChapterOffset", rec.getLongValue("curChapterOffset"));
                    cb.put("curChapterSerial", rec.getIntValue("curChapterSerial"));
                    cb.put("recordUpdateTime", rec.getLongValue("clientUpdateTime"));
                } else {
                    cb.put("onShelf", "ADD_SHELF".equals(type));
                    cb.put("shelfUpdateTime", rec.getLongValue("clientUpdateTime"));
                }
            }
            return true;
        });

        // Paid chapters
        routes.put("GET /api/open/customer-book-unlock", r -> good(user(r, false), r.l("bookId")));
        routes.put("GET /api/open/customer-book-unlock/unlock", this::unlock);
        routes.put("GET /api/open/customer-book-unlock/unlock-one-chapter-with-credit", this::unlock);
        routes.put("GET /api/open/customer-book-unlock/unlock-chapter-info", r -> {
            Account a = user(r, false);
            long id = r.l("bookId"), chapterId = r.l("chapterId");
            int i = chapterIndex(id, chapterId);
            return obj("bookId", id, "chapterId", chapterId, "credit", a == null ? 0 : a.credit,
                    "unlockCredit", unlockBits(a, id).get(i) ? 0 : books.get(id).getIntValue("price"));
        });

        // Coins and recharge
        routes.put("GET /api/open/credit", r -> {
            Account a = user(r, false);
            if (a == null) return obj("credit", 0);
            return obj("userId", String.valueOf(a.id), "credit", a.credit, "creditProfileId", a.id,
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.created)));
        });
        routes.put("GET /api/open/credit/recharge-plan-list", r -> data.get("rechargePlans"));
        routes.put("GET /api/open/credit/recharge", r -> {
            Account a = user(r, true);
            JSONObject plan = null;
            for (Object o : data.getJSONArray("rechargePlans")) {
                if (((JSONObject) o).getString("planId").equals(r.s("planId"))) plan = (JSONObject) o;
            }
            if (plan == null) throw new Fail(NOT_FOUND, "充值方案不存在");
            int coins = plan.getIntValue("credit") + plan.getIntValue("bonus");
            String payType = r.p.get("pay_type");
            String payId = String.format("PAY%08d", nextDealId);
            deal(a, "RECHARGE", coins, plan.getIntValue("money"), "UNPAID", "充值" + coins + "书币", payType, payId);
            orders.put(payId, a);
            String payInfo = "WEIXIN_MOBILE_PAY".equals(payType)
                    ? JSON.toJSONString(obj("prepayId", payId, "packageValue", "Sign=WXPay", "nonceStr", UUID.randomUUID().toString(),
                            "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)))
                    : "out_trade_no=" + payId + "&total_amount=" + String.format("%.2f", plan.getIntValue("money") / 100.0) + "&subject=" + URLEncoder.encode("充值" + coins + "书币", UTF_8);
            return obj("payId", payId, "paid", false, "payInfo", payInfo);
        });
        routes.put("GET /api/open/credit/list-deal-order", r -> {
            Account a = user(r, false);
            List<JSONObject> out = new ArrayList<>();
            String type = r.p.get("dealType"), status = r.p.get("status");
            int last = r.i("lastDealOrder", 0), size = r.i("size", 50);
            for (int k = a == null ? -1 : a.deals.size() - 1; k >= 0 && out.size() < size; k--) {
                JSONObject d = a.deals.get(k);
                if ((type == null || type.equals(d.getString("dealType"))) && (status == null || status.equals(d.getString("status")))
                        && (last <= 0 || d.getIntValue("id") < last)) out.add(d);
            }
            return out;
        });
        // The payment provider's callback (tests play the provider): marks the order paid and adds its coins.
        routes.put("POST /api/open/pay/notify", r -> {
            String payId = r.s("payId");
            Account a = orders.get(payId);
            if (a == null) throw new Fail(NOT_FOUND, "订单不存在");
            for (JSONObject d : a.deals) {
                if (payId.equals(d.getString("payId")) && !"SUCCESS".equals(d.getString("status"))) {
                    d.put("status", "SUCCESS");
                    a.credit += d.getIntValue("credit");
                }
            }
            return true;
        });

        // Account
        routes.put("POST /api/open/account/send-sms-code", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(BAD_REQUEST, "手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            smsOutbox.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return true;
        });
        routes.put("POST /api/open/account/login-by-phone", r -> {
            String phone = r.s("phone");
            if (!r.s("code").equals(smsOutbox.get(phone))) throw new Fail(SMS_CODE_WRONG, "验证码错误");
            smsOutbox.remove(phone);
            Account a = accounts.computeIfAbsent("phone:" + phone, k -> new Account(nextUserId++, "书友" + phone.substring(7)));
            a.phone = phone;
            return login(a);
        });
        routes.put("POST /api/open/account/login-by-weixin", r -> {
            // WeChat can't be reached: the stand-in plays its OAuth side, one open id per app id and code.
            String appId = r.s("appId");
            String openId = "wx_" + sha1(appId + ":" + r.s("code")).substring(0, 24);
            Account a = accounts.computeIfAbsent("wx:" + openId, k -> new Account(nextUserId++, "微信用户" + openId.substring(3, 9)));
            a.openId = openId;
            a.wxAppId = appId;
            return login(a);
        });
        routes.put("POST /api/open/account/update-user-info", r -> {
            Account a = user(r, true);
            if (r.p.get("avatar") != null) a.avatar = r.p.get("avatar");
            a.nickname = r.s("nickname");
            a.gender = r.s("gender");
            return true;
        });
        routes.put("POST /api/open/account/logout", r -> tokens.remove(r.s("authToken")) != null);

        // Remote config: key/values the app reads through RemoteConfig
        routes.put("GET /api/open/config", r -> data.get("config"));

        // Feedback, stats, ads
        routes.put("POST /api/open/feedback", r -> {
            if (r.s("content").trim().isEmpty()) throw new Fail(BAD_REQUEST, "反馈内容不能为空");
            Account a = user(r, false);
            feedbacks.add(obj("content", r.s("content"), "contact", r.p.get("contact"), "userId", a == null ? null : a.id));
            return true;
        });
        routes.put("POST /api/open/log/upload", r -> {
            if (r.body == null) throw new Fail(BAD_REQUEST, "日志内容为空");
            JSONArray logs = JSON.parseArray(r.body);
            uploadedLogs.addAll(logs);
            return logs.size();
        });
        routes.put("GET /api/open/advert/space", r -> {
            for (Object o : data.getJSONArray("advertSpaces")) {
                if (((JSONObject) o).getLongValue("spaceId") == r.l("spaceId")) return o;
            }
            return obj("spaceId", r.l("spaceId"), "list", new ArrayList<>());
        });
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.createContext("/images/", this::image);
        http.start();
        System.out.println("Book server listening on http://127.0.0.1:" + port);
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The SMS code last sent to this phone and not yet used for a login, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsOutbox.get(phone);
    }

    /** Feedback received so far: content, contact, userId. */
    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Stat log entries received through /api/open/log/upload. */
    public synchronized List<Object> uploadedLogs() {
        return new ArrayList<>(uploadedLogs);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        int status = 200;
        JSONObject answer;
        try {
            Req r = new Req();
            parse(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("gzip")) {
                r.body = new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), UTF_8);
            } else {
                parse(new String(body, UTF_8), r.p);
            }
            Route route = routes.get(method + " " + path);
            if (route == null) {
                status = 404;
                answer = envelope(false, NOT_FOUND, "接口不存在: " + method + " " + path, null);
            } else {
                answer = envelope(true, 0, "ok", route.run(r));
            }
        } catch (Fail f) {
            answer = envelope(false, f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = envelope(false, SERVER_ERROR, String.valueOf(e), null);
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
        System.out.println(method + " " + path + " " + status + (answer.getBooleanValue("success") ? "" : " " + answer.get("errorCode") + " " + answer.get("message")));
    }

    /** An image the data names, or 404. */
    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try (InputStream in = BookServer.class.getResourceAsStream("/bookserver" + path)) {
            byte[] out = in == null ? new byte[0] : in.readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : out.length);
            ex.getResponseBody().write(out);
            System.out.println(ex.getRequestMethod() + " " + path + " " + ex.getResponseCode());
        }
        ex.close();
    }

    /** The full URL on this server of an image path the data names. */
    private String url(Object path) {
        return "http://127.0.0.1:" + port + path;
    }

    /**
     * The caller's account from the authToken parameter. Without a token: null, or LOGIN_REQUIRED when
     * the endpoint changes user state. An unknown or logged-out token: TOKEN_INVALID.
     */
    private Account user(Req r, boolean required) {
        String token = r.p.get("authToken");
        if (token == null || token.isEmpty()) {
            if (required) throw new Fail(LOGIN_REQUIRED, "请先登录");
            return null;
        }
        Account a = tokens.get(token);
        if (a == null) throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
        return a;
    }

    private JSONObject login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return obj("authToken", token, "shiwenUserId", String.valueOf(a.id), "username", "u" + a.id, "nickname", a.nickname,
                "avatar", a.avatar, "gender", a.gender, "mobilePhone", a.phone, "weixinAppId", a.wxAppId, "weixinOpenId", a.openId);
    }

    private JSONObject book(long id) {
        JSONObject b = books.get(id);
        if (b == null) throw new Fail(NOT_FOUND, "书籍不存在");
        return b;
    }

    private int chapterIndex(long bookId, long chapterId) {
        book(bookId);
        long i = chapterId - bookId * 1000 - 1;
        if (i < 0 || i >= chapters.get(bookId).size()) throw new Fail(NOT_FOUND, "章节不存在");
        return (int) i;
    }

    private static String text(JSONArray list, int i) {
        return String.join("\n", list.getJSONObject(i).getJSONArray("content").toJavaList(String.class));
    }

    /** Bit i set = chapter i readable: the book's free chapters plus those this user unlocked. */
    private BitSet unlockBits(Account a, long bookId) {
        BitSet bits = new BitSet();
        bits.set(0, Math.min(book(bookId).getIntValue("freeChapters"), chapters.get(bookId).size()));
        if (a != null && a.unlocked.containsKey(bookId)) bits.or(a.unlocked.get(bookId));
        return bits;
    }

    private JSONObject good(Account a, long bookId) {
        BitSet bits = unlockBits(a, bookId);
        return obj("customerId", a == null ? 0 : a.id, "bookId", bookId, "credit", a == null ? 0 : a.credit,
                "unlock", Base64.getEncoder().encodeToString(bits.toByteArray()), "unlockSize", bits.cardinality());
    }

    private Object unlock(Req r) {
        Account a = user(r, true);
        long id = r.l("bookId"), chapterId = r.l("chapterId");
        int i = chapterIndex(id, chapterId);
        if (!unlockBits(a, id).get(i)) {
            int price = books.get(id).getIntValue("price");
            if (a.credit < price) throw new Fail(CREDIT_SHORT, "书币余额不足，请先充值");
            a.credit -= price;
            a.unlocked.computeIfAbsent(id, k -> new BitSet()).set(i);
            deal(a, "SPEND", price, 0, "SUCCESS", books.get(id).getString("name") + " "
                    + chapters.get(id).getJSONObject(i).getString("title"), null, null);
        }
        return good(a, id);
    }

    private void deal(Account a, String type, int credit, int money, String status, String title, String payType, String payId) {
        a.deals.add(obj("id", nextDealId++, "currency", "CNY", "credit", credit, "dealType", type, "title", title,
                "description", title, "money", money, "payType", payType, "status", status, "payId", payId,
                "createTime", System.currentTimeMillis(), "cost", "SPEND".equals(type)));
    }

    private JSONObject customerBook(Account a, long bookId) {
        book(bookId);
        return a.books.computeIfAbsent(bookId, k -> obj("bookId", k, "customerId", a.id, "onShelf", false, "onRecord", false,
                "addShelfSource", "SELF", "createTime", System.currentTimeMillis(), "shelfUpdateTime", 0L,
                "recordUpdateTime", 0L, "curChapterId", 0L, "curChapterOffset", 0L, "curChapterSerial", 0));
    }

    /** ShelfModel items, newest first: books on the shelf, or with all also those only in the read records. */
    private List<JSONObject> shelf(Account a, boolean all) {
        List<JSONObject> items = new ArrayList<>();
        if (a == null) return items;
        for (JSONObject cb : a.books.values()) {
            if (cb.getBooleanValue("onShelf") || all && cb.getBooleanValue("onRecord")) {
                items.add(obj("book", books.get(cb.getLong("bookId")), "customerBook", cb));
            }
        }
        items.sort(Comparator.comparingLong(m -> -Math.max(m.getJSONObject("customerBook").getLongValue("shelfUpdateTime"),
                m.getJSONObject("customerBook").getLongValue("recordUpdateTime"))));
        return items;
    }

    private JSONObject topic(long id) {
        for (Object o : data.getJSONArray("topics")) {
            if (((JSONObject) o).getLongValue("id") == id) return (JSONObject) o;
        }
        throw new Fail(NOT_FOUND, "专题不存在");
    }

    private List<JSONObject> topicBooks(long id) {
        List<JSONObject> list = new ArrayList<>();
        for (Object bookId : topic(id).getJSONArray("bookIds")) list.add(book(((Number) bookId).longValue()));
        return list;
    }

    private JSONObject topicPage(long id, Req r) {
        JSONObject page = page(topicBooks(id), r, "bookList");
        page.put("topicName", topic(id).get("name"));
        return page;
    }

    /** Books of a category, or of all its child categories when it is a top-level one. */
    private List<JSONObject> categoryBooks(long id) {
        if (!categories.containsKey(id)) throw new Fail(NOT_FOUND, "分类不存在");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : books.values()) {
            JSONObject c = b.getJSONObject("bookCategory");
            if (c.getLongValue("id") == id || c.getLongValue("parentId") == id) list.add(b);
        }
        return list;
    }

    private JSONObject categoryNode(long id, List<JSONObject> children) {
        JSONObject c = categories.get(id);
        return obj("id", id, "parentId", c.get("parentId"), "name", c.get("name"), "imgUrl", c.get("imgUrl"),
                "bookCount", categoryBooks(id).size(), "childList", children);
    }

    private static JSONObject page(List<?> all, Req r, String key) {
        int page = r.i("page", 0), size = r.i("size", 20);
        if (page < 0 || size <= 0) throw new Fail(BAD_REQUEST, "分页参数错误");
        int from = (int) Math.min((long) page * size, all.size()), to = Math.min(from + size, all.size());
        return obj(key, new ArrayList<>(all.subList(from, to)), "hasMore", to < all.size(),
                "pageCount", (all.size() + size - 1) / size, "total", all.size());
    }

    private static JSONObject envelope(boolean success, int errorCode, String message, Object data) {
        return obj("success", success, "errorCode", errorCode, "message", message, "data", data);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD_REQUEST, "参数错误: " + v);
        }
    }

    private static String sha1(String s) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private interface Route {
        Object run(Req r) throws Exception;
    }

    /** Query and form parameters of one request (form wins), and a gzip body's text. */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        String body;

        String s(String key) {
            String v = p.get(key);
            if (v == null) throw new Fail(BAD_REQUEST, "缺少参数: " + key);
            return v;
        }

        long l(String key) {
            return num(s(key));
        }

        int i(String key, int def) {
            return p.containsKey(key) ? (int) l(key) : def;
        }
    }

    private static final class Account {
        final long id;
        final long created = System.currentTimeMillis();
        final Map<Long, JSONObject> books = new LinkedHashMap<>();  // CustomerBookBean per book
        final Map<Long, BitSet> unlocked = new HashMap<>();
        final List<JSONObject> deals = new ArrayList<>();           // RecordModel, oldest first
        String phone, openId, wxAppId, nickname, avatar = "", gender = "UNKNOWN";
        int credit;

        Account(long id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
