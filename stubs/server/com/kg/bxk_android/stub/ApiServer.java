/*
 * Serves the app from a MockWebServer on loopback: /taoke/ calls pass a sign check, parsing of the
 * JSON data parameter and a token-to-session lookup, then a handler answers with {code,msg,data}
 * JSON, while other paths give generated PNGs, a zip package or HTML pages. State is data.json
 * with relative times made absolute, plus sessions, certification tickets, a request log,
 * submitted words and an image cache, shared under the instance lock. get creates the only
 * instance and sets bxk.api.url; reset reloads the file and clears all but the image cache.
 * Handlers change users directly, so login precedes calls needing a user, certification precedes
 * setAccount, and an account precedes fundWithdraw.
 */
package com.kg.bxk_android.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.kg.common.util.SignUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's API server, which can't be had here. It listens on loopback (a free port)
 * and answers every call of ApiService as the app sends it (GET, parameters as the JSON query value
 * "data") with {"code","msg","data"}, doing the work from what it is sent, what it stored and its
 * data file data.json beside this class. Calls for a user need the X-BXK-TOKEN that login gave an
 * activated user, else code 206; every call's X-BXK-Sign is checked as HeaderInterceptor makes it.
 * It also serves the images, pages and update package its data points at.
 * <p>
 * WeChat codes in data.json: "code-activated" (activated, certified, Alipay account set, balance
 * 66.80 yuan, orders and withdrawals), "code-uncertified" (activated, not certified, no account,
 * balance 30 yuan), "code-pending" (still needs activation), "code-fresh" (activated, no
 * orders). Any other code makes a new user who needs activation. Activation by invite code is refused for every code: no valid code exists.
 */
public class ApiServer {

    private static final String SALT = "YOUR_SIGN_SALT";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern KOULING = Pattern.compile("￥[^￥\\s]{1,18}￥");
    private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.jpg$");
    private static final Pattern IMAGE_WIDTH = Pattern.compile("/w/(\\d+)");

    private static ApiServer instance;

    private final MockWebServer web = new MockWebServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String base;

    private Data data;
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, User> certTickets = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> submittedWords = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    /**
     * The one server of this JVM, started on first use. It points the app at itself through the
     * system property bxk.api.url.
     */
    public static synchronized ApiServer get() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub API server did not start", e);
            }
            System.setProperty("bxk.api.url", instance.url("taoke/"));
        }
        return instance;
    }

    private ApiServer() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        reset();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + web.getPort() + "/";
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    web.shutdown();
                } catch (IOException ignored) {
                    // the JVM is going anyway
                }
            }
        });
    }

    /**
     * Back to the data file's state: its users, items, orders and withdrawals; no sessions, no
     * requests, no submitted words.
     */
    public synchronized void reset() {
        Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"), UTF8);
        data = gson.fromJson(reader, Data.class);
        try {
            reader.close();
        } catch (IOException ignored) {
            // read already
        }
        long now = System.currentTimeMillis();
        for (Item item : data.items) {
            item.publishTime = now - item.minutesAgo * 60000L;
        }
        for (User user : data.users) {
            user.validTime = now + user.validDays * 86400000L;
            user.lastRefresh = now - user.lastRefreshMinutesAgo * 60000L;
            for (Order order : user.orders) {
                order.createTime = now - order.daysAgo * 86400000L;
            }
            for (Withdrawal withdrawal : user.withdrawals) {
                withdrawal.date = now - withdrawal.daysAgo * 86400000L;
            }
        }
        sessions.clear();
        certTickets.clear();
        requests.clear();
        submittedWords.clear();
    }

    /**
     * The absolute url of something this server serves, e.g. url("img/item-1.png").
     */
    public String url(String path) {
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * The requests received since the last reset, as path and decoded query, e.g.
     * "/taoke/1.0/home?data={"offset":0,"pageSize":5}".
     */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The words sent to word/submit since the last reset.
     */
    public synchronized List<String> submittedWords() {
        return new ArrayList<>(submittedWords);
    }

    private synchronized MockResponse handle(RecordedRequest request) {
        String host = request.getHeader("Host");
        // the url as the app built it: what HeaderInterceptor signed
        String sent = "http://" + (host != null ? host : "127.0.0.1") + request.getPath();
        HttpUrl url = HttpUrl.parse(sent);
        if (url == null) {
            return new MockResponse().setResponseCode(400);
        }
        requests.add(url.encodedPath() + (url.query() != null ? "?" + url.query() : ""));
        String path = url.encodedPath();
        if (path.startsWith("/taoke/")) {
            return json(api(request, sent, url, path.substring("/taoke/".length())));
        }
        if (path.startsWith("/img/")) {
            return image(url);
        }
        if (path.startsWith("/download/")) {
            return download(path.substring("/download/".length()));
        }
        return page(url, path);
    }

    // ---------------------------------------------------------------- the API

    private Map<String, Object> api(RecordedRequest request, String sent, HttpUrl url, String call) {
        String timestamp = request.getHeader("X-BXK-Timestamp");
        String sign = request.getHeader("X-BXK-Sign");
        if (timestamp == null || sign == null || !sign.equals(SignUtil.sign(sent + timestamp + SALT))) {
            return fail(401, "签名校验失败");
        }
        JsonObject params = new JsonObject();
        String raw = url.queryParameter("data");
        if (raw != null && !raw.isEmpty()) {
            try {
                JsonElement parsed = new JsonParser().parse(raw);
                if (parsed.isJsonObject()) {
                    params = parsed.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                return fail(400, "参数格式错误");
            }
        }
        String token = request.getHeader("X-BXK-TOKEN");
        User session = token == null ? null : sessions.get(token);
        if (token != null && session == null && !call.equals("1.0/login") && !call.equals("1.0/home/ad")) {
            return fail(206, "登录已失效，请重新登录");
        }
        // a user who still needs activation is a guest everywhere but at bindInviteCode
        User user = session != null && session.activated ? session : null;
        switch (call) {
            case "1.0/login":
                return login(params);
            case "1.0/user/bindInviteCode":
                return session == null ? fail(206, "请先登录") : bindInviteCode(params);
            case "1.0/home":
                return home(params, user);
            case "1.0/search":
                return search(params, user);
            case "1.0/word/submit":
                return submitWord(params, user);
            case "1.0/home/ad":
                return homeAd(params);
        }
        if (user == null) {
            return fail(206, "请先登录");
        }
        switch (call) {
            case "item/1.0/code":
                return itemCode(params, user);
            case "1.1/user/getMyPage":
                return myPage(user);
            case "1.0/order/list":
                return orderList(params, user);
            case "1.0/fund/getCertAndWithdraw":
                return certAndWithdraw(user);
            case "1.0/user/bindZmxy":
                return bindZmxy(params, user);
            case "1.0/user/setAccount":
                return setAccount(params, user);
            case "1.0/fund/fundWithdraw":
                return fundWithdraw(user);
            case "1.0/fund/getWithdrawList":
                return withdrawList(params, user);
            default:
                return fail(404, "接口不存在");
        }
    }

    private Map<String, Object> login(JsonObject params) {
        String code = string(params, "code");
        if (code.isEmpty()) {
            return fail(400, "缺少微信授权码");
        }
        User user = null;
        long lastId = 0;
        for (User u : data.users) {
            if (code.equals(u.wxCode)) {
                user = u;
            }
            lastId = Math.max(lastId, u.userId);
        }
        if (user == null) {
            user = new User();
            user.userId = lastId + 1;
            user.bxkId = "BXK" + user.userId;
            user.wxCode = code;
            user.nick = "微信用户" + user.userId;
            user.avatar = "img/avatar-" + user.userId + ".png";
            user.validTime = System.currentTimeMillis();
            data.users.add(user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("userToken", token);
        reply.put("user", user(user));
        reply.put("needInviteCode", !user.activated);
        if (!user.activated) {
            reply.put("title", data.activation.title);
            reply.put("subTitle", data.activation.subTitle);
            reply.put("remark", data.activation.remark);
            reply.put("customerWXId", data.activation.customerWXId);
        }
        return ok(reply);
    }

    /**
     * The licence-like check stays in force: every invite code is refused.
     */
    private Map<String, Object> bindInviteCode(JsonObject params) {
        if (string(params, "inviteCode").isEmpty()) {
            return fail(400, "请输入激活码");
        }
        return fail(403, data.activation.refusal);
    }

    private Map<String, Object> home(JsonObject params, User user) {
        List<Item> feed = new ArrayList<>(data.items);
        sort(feed, "default");
        int unread = 0;
        if (user != null && integer(params, "offset", 0) == 0) {
            for (Item item : data.items) {
                if (item.publishTime > user.lastRefresh) {
                    unread++;
                }
            }
            user.lastRefresh = System.currentTimeMillis();
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (user != null) {
            reply.put("user", user(user));
        } else {
            Map<String, Object> guest = new LinkedHashMap<>();
            guest.put("nick", data.guest.nick);
            guest.put("avatar", url(data.guest.avatar));
            reply.put("user", guest);
        }
        reply.put("guideWord", data.guideWord);
        reply.put("unreadNum", unread);
        reply.put("itemList", items(page(feed, params), user));
        return ok(reply);
    }

    private Map<String, Object> search(JsonObject params, User user) {
        String word = string(params, "word").trim().toLowerCase(Locale.ROOT);
        int order = integer(params, "order", 0);
        List<Item> found = new ArrayList<>();
        for (Item item : data.items) {
            if (!word.isEmpty() && (item.title.toLowerCase(Locale.ROOT).contains(word)
                    || item.description.toLowerCase(Locale.ROOT).contains(word))) {
                found.add(item);
            }
        }
        String sortKey = "default";
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Tab tab : data.tabs) {
            Map<String, Object> t = tab(tab, order);
            if (tab.subTabs != null) {
                List<Map<String, Object>> subs = new ArrayList<>();
                for (Tab sub : tab.subTabs) {
                    subs.add(tab(sub, order));
                    if (sub.type != null && sub.type == order) {
                        sortKey = sub.sort;
                    }
                }
                t.put("subTabs", subs);
            } else if (tab.type != null && tab.type == order) {
                sortKey = tab.sort;
            }
            tabs.add(t);
        }
        sort(found, sortKey);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("itemList", items(page(found, params), user));
        reply.put("tabList", tabs);
        return ok(reply);
    }

    private Map<String, Object> submitWord(JsonObject params, User user) {
        String word = string(params, "word").trim();
        if (word.isEmpty()) {
            return fail(400, "请输入要提交的搜索词");
        }
        submittedWords.add(word);
        return ok(new LinkedHashMap<String, Object>());
    }

    private Map<String, Object> itemCode(JsonObject params, User user) {
        Item item = item(number(params, "itemId", -1));
        if (item == null) {
            return fail(404, "商品不存在");
        }
        int type = integer(params, "type", -1);
        if (type != 0 && type != 1) {
            return fail(400, "文案类型错误");
        }
        String text = type == 0 ? item.description : item.comment;
        String kouling = "￥" + kouling(user.userId + ":" + item.itemId + ":" + type) + "￥";
        Matcher matcher = KOULING.matcher(text);
        String content = matcher.find() ? matcher.replaceAll(Matcher.quoteReplacement(kouling))
                : (text.isEmpty() ? "" : text + "\n") + "复制这条信息" + kouling + "，打开手机淘宝即可领券";
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("content", content);
        return ok(reply);
    }

    private Map<String, Object> homeAd(JsonObject params) {
        int clientType = integer(params, "clientType", 0);
        int versionNum = integer(params, "versionNum", Integer.MAX_VALUE);
        Map<String, Object> reply = new LinkedHashMap<>();
        boolean update = clientType == 1 && versionNum < data.update.versionNum;
        reply.put("update", update);
        if (update) {
            reply.put("message", data.update.message);
            reply.put("url", url("download/" + data.update.packageName));
        }
        return ok(reply);
    }

    private Map<String, Object> myPage(User user) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        long yesterdaySum = 0, forSettle = 0, settled = 0, own = 0, friends = 0;
        int yesterdayCount = 0, forSettleCount = 0;
        for (Order order : user.orders) {
            if (order.status == 1) {
                continue;
            }
            Calendar created = Calendar.getInstance();
            created.setTimeInMillis(order.createTime);
            if (created.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && created.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                yesterdaySum += order.commissionAmount;
                yesterdayCount++;
            }
            if (order.status == 2 || order.status == 3) {
                forSettle += order.commissionAmount;
                forSettleCount++;
            } else if (order.status == 4) {
                settled += order.commissionAmount;
            }
            if (order.own) {
                own += order.commissionAmount;
            } else {
                friends += order.commissionAmount;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("user", user(user));
        reply.put("customerUrl", url("page/customer"));
        reply.put("schoolUrl", url("page/school"));
        reply.put("yesterday", income(data.incomeTexts.yesterday, yesterdaySum, yesterdayCount + "笔订单"));
        reply.put("forSettle", income(data.incomeTexts.forSettle, forSettle, forSettleCount + "笔订单"));
        reply.put("fundSum", income(data.incomeTexts.fundSum, settled, null));
        reply.put("earnForMySelf", income(data.incomeTexts.earnForMySelf, own, null));
        reply.put("earnForFriend", income(data.incomeTexts.earnForFriend, friends, null));
        return ok(reply);
    }

    private Map<String, Object> orderList(JsonObject params, User user) {
        List<Order> orders = new ArrayList<>(user.orders);
        Collections.sort(orders, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : page(orders, params)) {
            Item item = item(order.itemId);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("image", item != null ? url(item.pict) : null);
            o.put("createTime", format.format(new Date(order.createTime)));
            o.put("itemTitle", item != null ? item.title : "");
            o.put("payAmount", order.payAmount);
            o.put("commissionAmount", order.commissionAmount);
            o.put("status", order.status);
            list.add(o);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderList", list);
        return ok(reply);
    }

    private Map<String, Object> certAndWithdraw(User user) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("certPass", user.certified);
        reply.put("name", user.name);
        reply.put("idCard", user.idCard);
        reply.put("alipayAccount", user.alipayAccount);
        reply.put("balance", balance(user) / 100f);
        return ok(reply);
    }

    private Map<String, Object> bindZmxy(JsonObject params, User user) {
        String name = string(params, "name").trim();
        String idCard = string(params, "idCard").trim().toUpperCase(Locale.ROOT);
        if (name.isEmpty() || idCard.isEmpty()) {
            return fail(400, "请填写姓名和身份证号码");
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return fail(400, "身份证号码格式不正确");
        }
        user.name = name;
        user.idCard = idCard;
        user.certified = true;
        String ticket = UUID.randomUUID().toString().replace("-", "");
        certTickets.put(ticket, user);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("url", url("zmxy/cert?ticket=" + ticket));
        return ok(reply);
    }

    private Map<String, Object> setAccount(JsonObject params, User user) {
        if (!user.certified) {
            return fail(400, "请先完成芝麻信用认证");
        }
        if (!string(params, "name").equals(user.name) || !string(params, "idCard").equalsIgnoreCase(user.idCard)) {
            return fail(400, "姓名或身份证号码与认证信息不符");
        }
        String account = string(params, "alipayAccount").trim();
        if (account.isEmpty()) {
            return fail(400, "请填写支付宝账号");
        }
        user.alipayAccount = account;
        return ok(new LinkedHashMap<String, Object>());
    }

    private Map<String, Object> fundWithdraw(User user) {
        if (user.alipayAccount == null || user.alipayAccount.isEmpty()) {
            return fail(400, "请先填写支付宝账号");
        }
        long balance = balance(user);
        if (balance <= 100) {
            return fail(400, "余额大于1元，才能提现");
        }
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.date = System.currentTimeMillis();
        withdrawal.amount = balance;
        withdrawal.fee = balance < 5000 ? 100 : 0;
        withdrawal.status = 0;
        withdrawal.reason = "";
        user.withdrawals.add(withdrawal);
        return ok(new LinkedHashMap<String, Object>());
    }

    private Map<String, Object> withdrawList(JsonObject params, User user) {
        List<Withdrawal> all = new ArrayList<>(user.withdrawals);
        Collections.sort(all, new Comparator<Withdrawal>() {
            @Override
            public int compare(Withdrawal a, Withdrawal b) {
                return Long.compare(b.date, a.date);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (Withdrawal w : page(all, params)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("withdrawDate", w.date);
            r.put("fundNum", w.amount - w.fee);
            r.put("status", w.status);
            r.put("text", data.withdrawTexts.get(String.valueOf(w.status)));
            r.put("reason", w.reason);
            list.add(r);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- what the API is made of

    /**
     * The balance in fen: settled commission less what was withdrawn and not sent back.
     */
    private long balance(User user) {
        long balance = 0;
        for (Order order : user.orders) {
            if (order.status == 4) {
                balance += order.commissionAmount;
            }
        }
        for (Withdrawal w : user.withdrawals) {
            if (w.status == 0 || w.status == 1) {
                balance -= w.amount;
            }
        }
        return balance;
    }

    private Map<String, Object> user(User user) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", user.userId);
        u.put("bxkId", user.bxkId);
        u.put("nick", user.nick);
        u.put("avatar", url(user.avatar));
        u.put("validTime", user.validTime);
        return u;
    }

    private Map<String, Object> income(IncomeText text, long fen, String value) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("title", text.title);
        i.put("subTitle", text.subTitle);
        i.put("money", yuan(fen) + "元");
        i.put("value", value);
        return i;
    }

    private Map<String, Object> tab(Tab tab, int order) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("title", tab.title);
        if (tab.type != null) {
            t.put("type", tab.type);
            t.put("selected", tab.type == order);
        }
        return t;
    }

    private List<Map<String, Object>> items(List<Item> page, User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Item item : page) {
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("itemId", item.itemId);
            i.put("title", item.title);
            i.put("description", item.description);
            i.put("comment", item.comment);
            i.put("source", item.source);
            i.put("publishTime", item.publishTime);
            i.put("pictUrl", url(item.pict));
            List<String> imageList = new ArrayList<>();
            for (String image : item.images) {
                imageList.add(url(image));
            }
            i.put("imageList", imageList);
            i.put("sticky", item.sticky);
            i.put("shareCount", item.shareCount);
            i.put("couponAmount", item.couponAmount > 0 ? String.valueOf(item.couponAmount) : "");
            i.put("couponPrice", String.valueOf(item.price()));
            i.put("zkFinalPrice", String.valueOf(item.zkFinalPrice));
            i.put("reservePrice", String.valueOf(item.reservePrice));
            i.put("userIncome", String.valueOf(item.price() * item.commissionRate / 100));
            i.put("clickUrl", url("page/item/" + item.itemId));
            list.add(i);
        }
        return list;
    }

    private void sort(List<Item> items, final String key) {
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                if ("shareCount".equals(key)) {
                    return Integer.compare(b.shareCount, a.shareCount);
                } else if ("price".equals(key)) {
                    return Long.compare(a.price(), b.price());
                } else if ("-price".equals(key)) {
                    return Long.compare(b.price(), a.price());
                }
                // default: sticky items first, then the newest
                if (a.sticky != b.sticky) {
                    return a.sticky ? -1 : 1;
                }
                return Long.compare(b.publishTime, a.publishTime);
            }
        });
    }

    private static <T> List<T> page(List<T> all, JsonObject params) {
        int offset = Math.max(0, integer(params, "offset", 0));
        int pageSize = integer(params, "pageSize", 10);
        if (pageSize <= 0) {
            pageSize = 10;
        }
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + pageSize)));
    }

    private Item item(long itemId) {
        for (Item item : data.items) {
            if (item.itemId == itemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * A code for this user, item and text type, always the same for the same three.
     */
    private static String kouling(String seed) {
        String digest = SignUtil.sign(seed);
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 11; i++) {
            code.append(alphabet.charAt(Integer.parseInt(digest.substring(i * 2, i * 2 + 2), 16) % alphabet.length()));
        }
        return code.toString();
    }

    private static String yuan(long fen) {
        return String.format(Locale.ROOT, "%s%d.%02d", fen < 0 ? "-" : "", Math.abs(fen) / 100, Math.abs(fen) % 100);
    }

    private static String string(JsonObject params, String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int integer(JsonObject params, String key, int otherwise) {
        return (int) number(params, key, otherwise);
    }

    private static long number(JsonObject params, String key, long otherwise) {
        JsonElement e = params.get(key);
        try {
            return e == null || e.isJsonNull() ? otherwise : e.getAsLong();
        } catch (RuntimeException notANumber) {
            return otherwise;
        }
    }

    private static Map<String, Object> ok(Object payload) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "success");
        reply.put("data", payload);
        return reply;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", null);
        return reply;
    }

    private MockResponse json(Map<String, Object> reply) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(reply));
    }

    // ---------------------------------------------------------------- images, pages, package

    /**
     * A PNG for any /img/ path: its colour from the name, its size from a "_WxH.jpg" suffix or a
     * "/w/N" query, else 120 by 120.
     */
    private MockResponse image(HttpUrl url) {
        String path = url.encodedPath();
        int width = 120;
        int height = 120;
        Matcher size = IMAGE_SIZE.matcher(path);
        if (size.find()) {
            width = Integer.parseInt(size.group(1));
            height = Integer.parseInt(size.group(2));
            path = path.substring(0, size.start());
        } else if (url.query() != null) {
            Matcher w = IMAGE_WIDTH.matcher(url.query());
            if (w.find()) {
                width = Integer.parseInt(w.group(1));
                height = width;
            }
        }
        width = Math.max(1, Math.min(width, 800));
        height = Math.max(1, Math.min(height, 800));
        String key = path + "@" + width + "x" + height;
        byte[] png = images.get(key);
        if (png == null) {
            png = Bytes.png(width, height, path.hashCode() & 0xffffff);
            images.put(key, png);
        }
        return new MockResponse()
                .setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png));
    }

    private MockResponse download(String name) {
        if (!name.equals(data.update.packageName)) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(Bytes.zip("version.txt",
                        ("versionNum=" + data.update.versionNum + "\nversionName=" + data.update.versionName + "\n")
                                .getBytes(UTF8))));
    }

    private MockResponse page(HttpUrl url, String path) {
        String title;
        String body;
        if (path.equals("/page/customer")) {
            title = "联系客服";
            body = "<p>" + html(data.pages.customer) + "</p>";
        } else if (path.equals("/page/school")) {
            title = "学院";
            body = "<p>" + html(data.pages.school) + "</p>";
        } else if (path.startsWith("/page/item/")) {
            Item item = null;
            try {
                item = item(Long.parseLong(path.substring("/page/item/".length())));
            } catch (NumberFormatException ignored) {
                // no such item
            }
            if (item == null) {
                return new MockResponse().setResponseCode(404);
            }
            title = item.title;
            body = "<img src=\"" + url(item.pict) + "\" width=\"240\"><h3>" + html(item.title) + "</h3><p>"
                    + html(item.description) + "</p><p>￥" + yuan(item.price()) + "</p>";
        } else if (path.equals("/zmxy/cert") || path.equals("/zmxy/app_zmxy_callback")) {
            String ticket = url.queryParameter("ticket");
            User user = ticket == null ? null : certTickets.get(ticket);
            if (user == null) {
                return new MockResponse().setResponseCode(404);
            }
            if (path.equals("/zmxy/cert")) {
                title = "芝麻信用认证";
                String callback = url("zmxy/app_zmxy_callback?ticket=" + ticket);
                body = "<p>" + html(user.name) + "，" + html(mask(user.idCard)) + "</p><p>认证已通过。</p>"
                        + "<p><a id=\"done\" href=\"" + callback + "\">完成</a></p>";
            } else {
                title = "认证完成";
                body = "<p>认证完成，请返回应用。</p>";
            }
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse()
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
                        + "</title></head><body>" + body + "</body></html>");
    }

    private static String mask(String idCard) {
        return idCard == null || idCard.length() < 8 ? "" : idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\n", "<br>");
    }

    // ---------------------------------------------------------------- the data file's shapes

    static class Data {
        String guideWord;
        Guest guest;
        Activation activation;
        Update update;
        Pages pages;
        IncomeTexts incomeTexts;
        Map<String, String> withdrawTexts;
        List<Tab> tabs;
        List<Item> items;
        List<User> users;
    }

    static class Guest {
        String nick;
        String avatar;
    }

    static class Activation {
        String title;
        String subTitle;
        String remark;
        String customerWXId;
        String refusal;
    }

    static class Update {
        int versionNum;
        String versionName;
        String message;
        @SerializedName("package")
        String packageName;
    }

    static class Pages {
        String customer;
        String school;
    }

    static class IncomeTexts {
        IncomeText yesterday;
        IncomeText forSettle;
        IncomeText fundSum;
        IncomeText earnForMySelf;
        IncomeText earnForFriend;
    }

    static class IncomeText {
        String title;
        String subTitle;
    }

    static class Tab {
        String title;
        Integer type;
        String sort;
        List<Tab> subTabs;
    }

    static class Item {
        long itemId;
        String title;
        String description;
        String comment;
        String source;
        long minutesAgo;
        boolean sticky;
        int shareCount;
        long reservePrice;
        long zkFinalPrice;
        long couponAmount;
        long commissionRate;
        String pict;
        List<String> images = new ArrayList<>();
        transient long publishTime;

        /**
         * What the buyer pays: the final price less the coupon, if any.
         */
        long price() {
            return zkFinalPrice - couponAmount;
        }
    }

    static class User {
        long userId;
        String bxkId;
        String wxCode;
        String nick;
        String avatar;
        boolean activated;
        long validDays;
        long lastRefreshMinutesAgo;
        boolean certified;
        String name;
        String idCard;
        String alipayAccount;
        List<Order> orders = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
        transient long validTime;
        transient long lastRefresh;
    }

    static class Order {
        long itemId;
        long payAmount;
        long commissionAmount;
        int status;
        boolean own;
        long daysAgo;
        transient long createTime;
    }

    static class Withdrawal {
        long amount;
        long fee;
        int status;
        String reason;
        long daysAgo;
        transient long date;
    }
}
