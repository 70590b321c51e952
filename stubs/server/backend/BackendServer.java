// Stands in for the app's backend (the Newtool / Publicapi / Exampleco JSON API and the object storage for feedback images).
// In-memory state on the JDK HTTP server; fixed data (switches, ads, goods, service settings, version, demo track) from backend-data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] GROUP_NAMES = {"", "好友", "家人", "另一半", "孩子"};

    private interface Handler {
        Map<String, Object> handle(Map<String, String> p, Account me) throws Exception;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private static final class Place {
        String lat, lon, placeName, addTime, positionway, ip;
        long t;
    }

    private static final class Friend {
        int group;
        String name;
    }

    private static final class Account {
        String id, phone, token, regTime;
        boolean wxBound, trialUsed;
        long dueMs;
        int vtype;
        final List<Place> places = new ArrayList<>();
        final Map<String, Friend> friends = new LinkedHashMap<>();
        final Map<String, int[]> adViews = new HashMap<>();   // day -> {views, rewards}
    }

    private static final class Message {
        String id, fromId, toId, content, addTime, state;
        int group;
    }

    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-server");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();

    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by phone
    private final Map<String, String> codes = new HashMap<>();             // phone -> last SMS code
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<Map<String, String>> openEvents = new ArrayList<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private int nextAccount = 10001, nextMessage = 1, nextOrder = 1;

    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/backend-data.json")) {
            if (in == null) throw new IOException("backend/backend-data.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        routes();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:&lt;port&gt;", no trailing slash. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- hooks for tests

    /** Creates the account on first use (as a login would) and returns its userToken. */
    public synchronized String register(String phone) {
        return account(phone).token;
    }

    /** The account's userToken, or null when no such account exists. */
    public synchronized String tokenOf(String phone) {
        Account a = accounts.get(phone);
        return a == null ? null : a.token;
    }

    /** The SMS code last sent to the number and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Grants the account (created if needed) `days` of membership. */
    public synchronized void makeMember(String phone, int days) {
        extend(account(phone), days * DAY, 1);
    }

    /** Makes two accounts (created if needed) friends of each other in the group (1-4). */
    public synchronized void befriend(String phoneA, String phoneB, int group) {
        link(account(phoneA), account(phoneB), group);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Map<String, String>> openEvents() {
        return new ArrayList<>(openEvents);
    }

    public synchronized List<Map<String, String>> orders() {
        return new ArrayList<>(orders);
    }

    /** The account's recorded places in upload order: latitude, longitude, placeName, addTime, positionway. */
    public synchronized List<Map<String, String>> places(String phone) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Place p : account(phone).places) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("latitude", p.lat);
            m.put("longitude", p.lon);
            m.put("placeName", p.placeName);
            m.put("addTime", p.addTime);
            m.put("positionway", p.positionway);
            out.add(m);
        }
        return out;
    }

    /** Uploaded objects by path ("/bucket/key"). */
    public synchronized Map<String, byte[]> objects() {
        return new LinkedHashMap<>(objects);
    }

    // ---------------------------------------------------------------- routes

    private void route(String path, boolean login, Handler handler) {
        routes.put(path, new Route(login, handler));
    }

    private void routes() {
        // accounts
        route("/Newtool/Loginchange/sendCode", false, (p, me) -> {
            String phone = p.get("phone");
            if (!isPhone(phone)) return reply(0, "手机号格式不正确");
            int len = data.get("smsCodeLength").getAsInt();
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < len; i++) code.append(random.nextInt(10));
            codes.put(phone, code.toString());
            // The code is only printed to standard output in this stub, where a real backend sends
            // it to the phone by SMS.
            System.out.println("[BackendServer] SMS code for " + phone + ": " + code);
            return reply(1, "验证码已发送");
        });
        route("/Newtool/Loginchange/quickLogin", false, (p, me) -> {
            String type = p.get("type");
            String phone;
            if ("sms".equals(type)) {
                phone = p.get("phone");
                String code = codes.get(phone);
                if (code == null || !code.equals(p.get("code"))) return reply(0, "验证码错误");
                codes.remove(phone);
            } else if ("jiguang".equals(type)) {
                // This stub takes the one-tap login token as the phone number itself, so only a
                // token that is an eleven-digit number starting with 1 logs in. A real one-tap
                // login token is opaque and has to be verified with its provider to learn the
                // number.
                phone = p.get("access_token");
            } else {
                return reply(0, "不支持的登录方式");
            }
            if (!isPhone(phone)) return reply(0, "登录失败，请换个方式登录");
            return with(reply(1, "登录成功"), "info", map("userToken", account(phone).token));
        });
        route("/Newtool/Wtypro/obtainUserInfo235", true, (p, me) -> with(reply(1, "ok"), "info", map(
                "id", me.id,
                "phone", Base64.getEncoder().encodeToString(me.phone.getBytes(StandardCharsets.UTF_8)),
                "nickname", nickname(me),
                "headTmg", str("defaultHead"),
                "vtype", me.vtype,
                "dueTime", me.dueMs == 0 ? me.regTime : format(me.dueMs),   // never a member: due when registered
                "regTime", me.regTime,
                "testing", contains(data.getAsJsonArray("testPhones"), me.phone) ? "1" : "0",
                "invitationUrl", String.format(str("invitationUrl"), me.id))));
        route("/Newtool/Loginchange/bindWx", true, (p, me) -> {
            // Any non-empty code binds in this stub. A real backend has to exchange a WeChat OAuth
            // code with WeChat for an access token before the account can be tied to a WeChat
            // user.
            if (empty(p.get("code"))) return reply(0, "微信授权失败");
            me.wxBound = true;
            return reply(1, "绑定成功");
        });
        route("/Newtool/Positioning/dingweiCancellation", true, (p, me) -> {
            accounts.remove(me.phone);
            codes.remove(me.phone);
            for (Account a : accounts.values()) a.friends.remove(me.id);
            messages.removeIf(m -> m.fromId.equals(me.id) || m.toId.equals(me.id));
            return reply(1, "注销成功");
        });

        // friends and messages
        route("/Newtool/Positioning/requestTwoFriend", true, (p, me) -> {
            String phone = p.get("beinvitedPhone");
            int group = group(p.get("friendGroup"));
            if (empty(phone)) return reply(0, "请输入对方手机号");
            if (phone.equals(me.phone)) return reply(0, "不能添加自己为好友");
            Account other = accounts.get(phone);
            if (other == null) return reply(0, "该手机号尚未注册");
            if (me.friends.containsKey(other.id)) return reply(0, "你们已是好友关系");
            Message m = null;
            for (Message x : messages) {
                if (x.fromId.equals(me.id) && x.toId.equals(other.id) && "0".equals(x.state)) m = x;
            }
            if (m == null) {
                m = new Message();
                m.id = String.valueOf(nextMessage++);
                m.fromId = me.id;
                m.toId = other.id;
                m.state = "0";
                messages.add(m);
            }
            m.group = group;
            m.addTime = format(System.currentTimeMillis());
            m.content = "用户" + me.phone + "请求添加您为" + GROUP_NAMES[group] + "，同意后双方可互相查看位置";
            return reply(1, "好友申请已发送，请等待对方同意");
        });
        route("/Newtool/Positioning/myMessage", true, (p, me) -> {
            List<Object> list = new ArrayList<>();
            for (Message m : inbox(me)) {
                list.add(map("messageid", m.id, "content", m.content, "addTime", m.addTime, "state", m.state));
            }
            return with(reply(1, "ok"), "data", list);
        });
        route("/Newtool/Positioning/getMessageNumContent235", true, (p, me) -> {
            int num = 0;
            Message newest = null;
            for (Message m : inbox(me)) {
                if ("0".equals(m.state)) {
                    num++;
                    if (newest == null) newest = m;
                }
            }
            return with(reply(1, "ok"), "data", map("num", num,
                    "messageInfo", newest == null ? null : map("messageid", newest.id, "content", newest.content)));
        });
        route("/Newtool/Positioning/agreeApply", true, (p, me) -> {
            Message m = message(me, p.get("messageid"));
            if (m == null) return reply(0, "消息不存在");
            if (!"0".equals(m.state)) return reply(0, "该申请已处理");
            String state = p.get("state");
            if ("1".equals(state)) {
                Account from = byId(m.fromId);
                if (from == null) return reply(0, "对方账号已注销");
                // Already friends (a second request was accepted): keep both entries as they are.
                if (!me.friends.containsKey(from.id)) link(from, me, m.group);
                m.state = "1";
                return reply(1, "已同意好友申请");
            }
            if ("2".equals(state)) {
                m.state = "2";
                return reply(1, "已拒绝好友申请");
            }
            return reply(0, "参数错误");
        });
        route("/Newtool/Positioning/deleteNews", true, (p, me) -> {
            Message m = message(me, p.get("messageid"));
            if (m == null) return reply(0, "消息不存在");
            messages.remove(m);
            return reply(1, "删除成功");
        });
        route("/Newtool/Positioning/friendTwoList", true, (p, me) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Friend> e : me.friends.entrySet()) {
                Account f = byId(e.getKey());
                Place last = last(f.places);
                list.add(map("beinvitedUid", f.id, "nickname", e.getValue().name, "headUrl", str("defaultHead"),
                        "time", last == null ? "" : last.addTime, "beinvitedPhone", f.phone,
                        "friendGroup", String.valueOf(e.getValue().group)));
            }
            return with(reply(1, "ok"), "data", list);
        });
        route("/Newtool/Positioning/friendListPlace", true, (p, me) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Friend> e : me.friends.entrySet()) {
                Account f = byId(e.getKey());
                Place last = last(f.places);
                list.add(map("friendGroup", e.getValue().group, "beinvitedUid", f.id, "nickname", e.getValue().name,
                        "beinvitedPhone", f.phone, "placeInfo", last == null ? null : map("latitude", last.lat,
                                "longitude", last.lon, "placeName", last.placeName, "addTime", last.addTime)));
            }
            return with(reply(1, "ok"), "data", list);
        });
        route("/Newtool/Positioning/editFriendInfo", true, (p, me) -> {
            Friend f = me.friends.get(p.get("beinvitedUid"));
            if (f == null) return reply(0, "对方不是您的好友");
            if (empty(p.get("nickname"))) return reply(0, "备注名不能为空");
            f.name = p.get("nickname").trim();
            return reply(1, "修改成功");
        });
        route("/Newtool/Positioning/deleteFriend", true, (p, me) -> {
            String id = p.get("beinvitedUid");
            if (me.friends.remove(id) == null) return reply(0, "对方不是您的好友");
            Account f = byId(id);
            f.friends.remove(me.id);
            return reply(1, "删除成功");
        });

        // positions
        route("/Newtool/Positioning/addPositionInfo235", true, (p, me) -> {
            String addTime = empty(p.get("addTime")) ? format(System.currentTimeMillis()) : p.get("addTime");
            Place pl = place(p.get("latitude"), p.get("longitude"), p.get("placeName"), addTime, p.get("positionway"), p.get("ip"));
            if (pl == null) return reply(0, "位置数据有误");
            me.places.add(pl);
            return reply(1, "上传成功");
        });
        route("/Newtool/Positioning/moreNewPositionInfo235", true, (p, me) -> {
            List<Place> add = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(p.get("locationlist")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Place pl = place(text(o, "locationx"), text(o, "locationy"), text(o, "address"), text(o, "time"),
                            text(o, "positionway"), text(o, "ip"));
                    if (pl == null) return reply(0, "位置数据有误");
                    add.add(pl);
                }
            } catch (RuntimeException e) {
                return reply(0, "位置数据有误");
            }
            me.places.addAll(add);
            return reply(1, "上传成功" + add.size() + "条");
        });
        route("/Newtool/Positioning/queryPositionRecord", true, (p, me) -> {
            long from = 0L, to = Long.MAX_VALUE;
            try {
                if (!empty(p.get("startTime"))) from = parse(p.get("startTime"));
                if (!empty(p.get("endTime"))) to = parse(p.get("endTime"));
            } catch (ParseException e) {
                return reply(0, "时间格式有误");
            }
            List<Place> src = track(me, p.get("beinvitedUid"), from == 0 ? System.currentTimeMillis() : from);
            if (src == null) return reply(0, "对方不是您的好友");
            List<Place> sorted = new ArrayList<>(src);
            sorted.sort((a, b) -> Long.compare(a.t, b.t));
            List<Object> list = new ArrayList<>();
            for (Place pl : sorted) {
                if (pl.t >= from && pl.t <= to) list.add(record(pl));
            }
            return with(reply(1, "ok"), "data", list);
        });
        route("/Newtool/Positioning/searchAddress", true, (p, me) -> {
            String content = p.get("content") == null ? "" : p.get("content").trim();
            int index = Math.max(1, number(p.get("pageIndex"), 1));
            int size = Math.max(1, number(p.get("pageSize"), 10));
            List<Place> src = track(me, p.get("beinvitedUid"), System.currentTimeMillis());
            if (src == null) return reply(0, "对方不是您的好友");
            if (!content.isEmpty() && index == 1) {
                Integer n = searchCounts.get(content);
                searchCounts.put(content, n == null ? 1 : n + 1);
            }
            List<Place> hits = new ArrayList<>();
            for (Place pl : src) {
                if (!content.isEmpty() && pl.placeName.contains(content)) hits.add(pl);
            }
            hits.sort((a, b) -> Long.compare(b.t, a.t));
            List<Object> list = new ArrayList<>();
            for (int i = (index - 1) * size; i < Math.min(hits.size(), index * size); i++) list.add(record(hits.get(i)));
            return with(reply(1, "ok"), "data", list);
        });
        route("/Newtool/Positioning/hotWordsList", false, (p, me) -> {
            List<Map.Entry<String, Integer>> all = new ArrayList<>(searchCounts.entrySet());
            all.sort((a, b) -> b.getValue() - a.getValue());   // stable: ties keep first-searched order
            List<String> words = new ArrayList<>();
            for (int i = 0; i < Math.min(all.size(), Math.max(0, number(p.get("num"), 9))); i++) words.add(all.get(i).getKey());
            return with(reply(1, "ok"), "info", words);
        });

        // membership
        route("/Publicapi/Goods/getGoosInfo", false, (p, me) -> with(reply(1, "ok"), "info", data.getAsJsonArray("goods")));
        route("/Publicapi/Payzfb/createOrder", true, (p, me) -> order(p, me, "zfb"));
        route("/Publicapi/Payada/createOrder", true, (p, me) -> order(p, me, "hfzfb"));
        route("/Publicapi/Paywx/createOrder", true, (p, me) -> order(p, me, "wx"));
        route("/Publicapi/User/addUserShiyong", true, (p, me) -> trial(me));
        route("/Newtool/Positioning/maketryOut", true, (p, me) -> trial(me));
        route("/Publicapi/User/addAdViewLog70", true, (p, me) -> {
            JsonObject lim = data.getAsJsonObject("adViewLimits");
            int[] day = me.adViews.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), k -> new int[2]);
            if (day[1] >= lim.get("dailyRewards").getAsInt()) return reply(-1, data.getAsJsonObject("adSet").get("adDayLimit").getAsString());
            day[0]++;
            int per = lim.get("viewsPerReward").getAsInt();
            if (day[0] % per != 0) return reply(1, "观看成功（" + day[0] % per + "/" + per + "）");
            day[1]++;
            int hours = lim.get("rewardHours").getAsInt();
            extend(me, hours * 3600_000L, 2);
            return reply(2, "恭喜获得" + hours + "小时会员，有效期至" + format(me.dueMs));
        });

        // settings, feedback, events
        route("/Newtool/User/addSuggestions", true, (p, me) -> {
            if (empty(p.get("content"))) return reply(0, "请填写反馈内容");
            feedback.add(strings("phone", me.phone, "content", p.get("content"), "resourceUrl1", p.get("resourceUrl1"),
                    "addTime", format(System.currentTimeMillis())));
            return reply(1, "提交成功，感谢您的反馈");
        });
        route("/Publicapi/User/addOpenApp", false, (p, me) -> {
            if (empty(p.get("event"))) return reply(0, "缺少事件");
            openEvents.add(strings("event", p.get("event"), "equipNum", p.get("equipNum"), "appStore", p.get("appStore"),
                    "joinType", p.get("joinType"), "time", format(System.currentTimeMillis())));
            return reply(1, "ok");
        });
        route("/Publicapi/User/getBeiyongHost", false, (p, me) ->
                with(reply(1, "ok"), "info", Collections.singletonList(map("host", address()))));
        route("/Publicapi/User/getZixunSettingsData", false, (p, me) -> with(reply(1, "ok"), "info", data.get("zixun")));
        route("/Exampleco/Salewxcode/getkefuWx", false, (p, me) -> with(reply(1, "ok"), "info", map("wxcodeUrl", str("kefuWx"))));
        route("/Newtool/Onoff/getOnAbStatus", false, (p, me) -> with(reply(1, "ok"), "info", data.get("abStatus")));
        route("/Publicapi/User/getAdidData", false, (p, me) -> with(reply(1, "ok"), "info", data.get("adIds")));
        route("/Publicapi/User/getVersion", false, (p, me) -> with(reply(1, "ok"), "info", data.get("version")));
        route("/Publicapi/User/getAdsetData70", false, (p, me) -> {
            JsonObject info = data.getAsJsonObject("adSet").deepCopy();
            JsonObject lim = data.getAsJsonObject("adViewLimits");
            info.addProperty("sumLimitNum", lim.get("viewsPerReward").getAsString());
            info.addProperty("dayLimit", lim.get("dailyRewards").getAsString());
            return with(reply(1, "ok"), "info", info);
        });
    }

    // ---------------------------------------------------------------- rules

    private Map<String, Object> trial(Account me) {
        if (me.trialUsed) return reply(0, "您已领取过试用，请开通会员继续使用");
        if (me.dueMs > System.currentTimeMillis()) return reply(0, "您已是会员，无需试用");
        me.trialUsed = true;
        extend(me, data.get("trialMinutes").getAsLong() * 60_000L, 2);
        return reply(1, "试用开通成功，有效期至" + format(me.dueMs));
    }

    private Map<String, Object> order(Map<String, String> p, Account me, String payType) {
        JsonObject goods = null, entry = null;
        for (JsonElement e : data.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("goodsId"))) goods = e.getAsJsonObject();
        }
        String fail = null;
        if (goods == null) {
            fail = "商品不存在";
        } else {
            for (JsonElement e : data.getAsJsonArray("goods")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("goodsName").equals(goods.get("goodsName")) && o.get("payType").getAsString().equals(payType)) entry = o;
            }
            String bp = p.get("beinvitedPhone");
            if (entry == null) fail = "该商品不支持此支付方式";
            else if (!sameAmount(entry.get("price").getAsString(), p.get("total_amount"))) fail = "订单金额有误";
            else if (!empty(bp) && !accounts.containsKey(bp)) fail = "对方尚未注册";
        }
        if (fail != null) return "wx".equals(payType) ? with(reply(0, fail), "info", map("errorMsg", fail)) : reply(0, fail);

        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        String amount = entry.get("price").getAsString();
        orders.add(strings("orderNo", no, "payType", payType, "phone", me.phone, "goodsId", entry.get("id").getAsString(),
                "goodsName", entry.get("goodsName").getAsString(), "amount", amount,
                "days", entry.get("huiyuanDays").getAsString(), "beinvitedPhone", p.get("beinvitedPhone"),
                "createTime", format(System.currentTimeMillis()), "paid", "false"));
        JsonObject pay = data.getAsJsonObject("pay");
        if ("zfb".equals(payType)) {
            String biz = GSON.toJson(map("out_trade_no", no, "total_amount", amount, "subject", entry.get("goodsName").getAsString()));
            // This order string has no sign or sign_type parameter, while Alipay's app payment API
            // requires both in the order string it is given.
            String orderString = "app_id=" + pay.get("alipayAppId").getAsString() + "&method=alipay.trade.app.pay&charset=utf-8"
                    + "&timestamp=" + enc(format(System.currentTimeMillis())) + "&biz_content=" + enc(biz);
            return with(reply(1, "下单成功"), "orderString", orderString);
        }
        if ("hfzfb".equals(payType)) {
            return with(reply(1, "下单成功"), "info", GSON.toJson(map("expend", map("qrcode_url", pay.get("qrcodeBase").getAsString() + no))));
        }
        Map<String, Object> app = new java.util.TreeMap<>();
        app.put("appid", pay.get("wxAppId").getAsString());
        app.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        app.put("package", "Sign=WXPay");
        app.put("partnerid", pay.get("wxPartnerId").getAsString());
        // The prepay id is made up from the order number in this stub, whereas WeChat Pay issues
        // prepay ids only through its own order call.
        app.put("prepayid", "wx" + no);
        app.put("timestamp", System.currentTimeMillis() / 1000);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : app.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        app.put("sign", md5(sb.append("key=").append(pay.get("wxApiKey").getAsString()).toString()));
        app.remove("package");
        return with(reply(1, "下单成功"), "info", map("errorMsg", "success", "responseData", map("app_response", app)));
    }

    /** The records a caller may read: own, a friend's (null when not a friend), or the demo track placed on the given day. */
    private List<Place> track(Account me, String uid, long day) {
        if (empty(uid) || uid.equals(me.id)) return me.places;
        if (uid.contains("yanshi")) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(day));
            List<Place> demo = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("demoTrack")) {
                JsonObject o = e.getAsJsonObject();
                demo.add(place(text(o, "latitude"), text(o, "longitude"), text(o, "placeName"), date + " " + text(o, "time"), "1", ""));
            }
            return demo;
        }
        return me.friends.containsKey(uid) ? byId(uid).places : null;
    }

    private void link(Account a, Account b, int group) {
        Friend fa = new Friend(), fb = new Friend();
        fa.group = fb.group = group;
        fa.name = nickname(b);
        fb.name = nickname(a);
        a.friends.put(b.id, fa);
        b.friends.put(a.id, fb);
    }

    /** vtype: 0 never a member, 1 member, 2 trial or ad reward only. */
    private void extend(Account a, long ms, int vtype) {
        a.dueMs = Math.max(a.dueMs, System.currentTimeMillis()) + ms;
        if (a.vtype != 1) a.vtype = vtype;
    }

    private Account account(String phone) {
        Account a = accounts.get(phone);
        if (a == null) {
            a = new Account();
            a.id = String.valueOf(nextAccount++);
            a.phone = phone;
            a.token = UUID.randomUUID().toString().replace("-", "");
            a.regTime = format(System.currentTimeMillis());
            accounts.put(phone, a);
        }
        return a;
    }

    private Account byId(String id) {
        for (Account a : accounts.values()) if (a.id.equals(id)) return a;
        return null;
    }

    private Account byToken(String token) {
        if (token != null) for (Account a : accounts.values()) if (a.token.equals(token)) return a;
        return null;
    }

    private List<Message> inbox(Account me) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) if (m.toId.equals(me.id)) list.add(0, m);
        return list;
    }

    private Message message(Account me, String id) {
        for (Message m : messages) if (m.id.equals(id) && m.toId.equals(me.id)) return m;
        return null;
    }

    private static String nickname(Account a) {
        String tail = a.phone.substring(Math.max(0, a.phone.length() - 4));
        return (a.wxBound ? "微信用户" : "普通用户") + tail;
    }

    private static Place last(List<Place> places) {
        Place last = null;
        for (Place p : places) if (last == null || p.t >= last.t) last = p;
        return last;
    }

    private static Place place(String lat, String lon, String name, String addTime, String way, String ip) {
        try {
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
            if (Math.abs(la) > 90 || Math.abs(lo) > 180) return null;
            Place p = new Place();
            p.t = parse(addTime);
            p.lat = lat;
            p.lon = lon;
            p.addTime = addTime;
            p.placeName = name == null ? "" : name;
            p.positionway = way;
            p.ip = ip;
            return p;
        } catch (NumberFormatException | ParseException | NullPointerException e) {
            return null;
        }
    }

    private static Map<String, Object> record(Place p) {
        return map("addTime", p.addTime, "placeName", p.placeName, "latitude", p.lat, "longitude", p.lon);
    }

    private static int group(String s) {
        int g = number(s, 1);
        return g >= 1 && g <= 4 ? g : 1;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            if ("PUT".equals(method) && path.length() > 1) {
                synchronized (this) {
                    objects.put(path, body);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply(1, "ok")).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                byte[] obj;
                synchronized (this) {
                    obj = objects.get(path);
                }
                if ("/".equals(path)) send(ex, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
                else if (obj != null) send(ex, 200, contentType(path), obj);
                else send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && routes.containsKey(path)) {
                Route r = routes.get(path);
                Map<String, String> p = params(body, ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, Object> out;
                synchronized (this) {
                    Account me = byToken(p.get("userToken"));
                    out = r.login && me == null ? reply(-2, "请先登录") : r.handler.handle(p, me);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(reply(0, "no such path")).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(reply(0, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** JSON object or form fields, chosen by Content-Type; every value as text. */
    private static Map<String, String> params(byte[] body, String type) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return p;
        if (type != null ? type.contains("json") : text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> reply(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return Collections.unmodifiableMap(m);
    }

    private String str(String key) {
        return data.get(key).getAsString();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) if (it.next().getAsString().equals(value)) return true;
        return false;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static int number(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean sameAmount(String price, String amount) {
        try {
            return new BigDecimal(price).compareTo(new BigDecimal(amount.trim())) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String format(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static long parse(String s) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        return f.parse(s.trim()).getTime();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
