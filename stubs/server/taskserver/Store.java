// Stand-in for the app's backend server, which can't be had here: the in-memory store,
// filled at start from taskserver/data.json (categories, texts, VIP levels, quiz, a publisher and his tasks).
package taskserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

class Store {
    static final ZoneId ZONE = ZoneId.systemDefault();
    final Random random = new SecureRandom();
    final JsonObject data;

    static class User {
        String id, mobile, openid, nickname = "", head_img = "", wx_nickname = "", birthday = "", token, invite, parentId;
        int sex, refresh;
        double balance, commission, tg;
        long created, parentTime, releaseUntil, receiveUntil;
        boolean quiz;
        final TreeSet<String> signDays = new TreeSet<>();
    }

    static class Task {
        String id, uid, device = "all", name = "", title = "", explain = "", video = "";
        int cate, period = 86400, audit = 86400, taskType = 1, taskNum = 1, rewardNum, status = 1, reading;
        double reward, funds, redMoney, redLeft;
        int redNum;
        JsonArray op = new JsonArray();
        long created, refreshed, stickUntil, recommendUntil;
        boolean hourAudit;
    }

    static class Join {
        String id, taskId, uid, content = "", img = "", reason = "", photo = "";
        int status = 1, prevStatus;
        long created, deadline, submitted, reviewed;
    }

    static class Group {
        String id, name, joinId, owner, reason = "";
        int kind; // 1 consult, 2 appeal, 3 complaint
        final List<String> members = new ArrayList<>();
        long created;
        boolean closed;
    }

    static class Entry {
        int id, type; // type 1 income, 2 expense
        String uid, action, described, remark, from = "";
        double amount;
        long time;
    }

    static class Bid { String taskId, uid; double price; long time; }
    static class Plan { String taskId, uid, title; int reuse, ping; long start, end; }
    static class Grab { String uid, taskId; double money; long time; int id; }
    static class Order { String id, uid, method, cardId, status = "unpaid"; int type; double amount; long time; }
    static class Withdrawal { String id, uid, method, action, name, account, qrcode, status = "pending"; double money; long time; }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Task> tasks = new LinkedHashMap<>();
    final Map<String, Join> joins = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<Bid> bids = new ArrayList<>();
    final List<Plan> plans = new ArrayList<>();
    final List<Grab> grabs = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final Set<String> follows = new HashSet<>();   // "from>to"
    final Set<String> collects = new HashSet<>();  // "uid>taskId"
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    int seq = 0, userSeq = 10000;

    Store() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("taskserver/data.json")) {
            if (in == null) throw new IllegalStateException("taskserver/data.json not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        long now = now();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("mobile").getAsString());
            u.nickname = o.get("nickname").getAsString();
            u.balance = o.get("balance").getAsDouble();
            u.quiz = o.get("quiz").getAsInt() == 1;
        }
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject o = e.getAsJsonObject();
            Task t = new Task();
            t.id = next();
            t.uid = userByMobile(o.get("mobile").getAsString()).id;
            t.cate = o.get("cate_id").getAsInt();
            t.name = o.get("task_name").getAsString();
            t.title = o.get("task_title").getAsString();
            t.explain = o.get("explain").getAsString();
            t.device = o.get("device").getAsString();
            t.taskType = o.get("task_type").getAsInt();
            t.taskNum = o.get("task_num").getAsInt();
            t.reward = o.get("reward").getAsDouble();
            t.rewardNum = o.get("reward_num").getAsInt();
            t.period = o.get("period_time").getAsInt();
            t.audit = o.get("audit_time").getAsInt();
            t.op = o.getAsJsonArray("operation");
            t.funds = r2(t.reward * t.rewardNum);
            t.created = t.refreshed = now;
            tasks.put(t.id, t);
        }
    }

    static long now() { return Instant.now().getEpochSecond(); }
    static String today() { return LocalDate.now(ZONE).toString(); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static String m2(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    String next() { return String.valueOf(++seq); }

    User newUser(String mobile) {
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.mobile = mobile;
        u.nickname = mobile == null ? "" : "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.created = now();
        do u.invite = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase(Locale.ROOT);
        while (userByInvite(u.invite) != null);
        users.put(u.id, u);
        return u;
    }

    User userByMobile(String m) {
        for (User u : users.values()) if (m != null && m.equals(u.mobile)) return u;
        return null;
    }

    User userByInvite(String c) {
        for (User u : users.values()) if (c != null && c.equalsIgnoreCase(u.invite)) return u;
        return null;
    }

    User userByToken(String t) {
        for (User u : users.values()) if (t != null && t.equals(u.token)) return u;
        return null;
    }

    String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    /** Records a balance change in the ledger (the income bill of type 63 is read from it). */
    Entry book(User u, int type, String action, String described, double amount, String remark) {
        Entry e = new Entry();
        e.id = ledger.size() + 1;
        e.uid = u.id;
        e.type = type;
        e.action = action;
        e.described = described;
        e.amount = r2(amount);
        e.remark = remark;
        e.time = now();
        ledger.add(e);
        return e;
    }

    /** Pays from the balance; false when it is short (the caller answers 10005). */
    boolean spend(User u, double amount, String action, String described, String remark) {
        amount = r2(amount);
        if (amount > u.balance + 1e-9) return false;
        u.balance = r2(u.balance - amount);
        u.commission = Math.min(u.commission, u.balance);
        u.tg = Math.min(u.tg, r2(u.balance - u.commission));
        book(u, 2, action, described, amount, remark);
        return true;
    }

    /** The balance is the whole account; commission (task rewards) and tg (invitation) are the earned parts of it. */
    Entry earn(User u, double amount, String action, String described, String remark) {
        amount = r2(amount);
        u.balance = r2(u.balance + amount);
        if (action.equals("task") || action.equals("red")) u.commission = r2(u.commission + amount);
        if (action.equals("commission")) u.tg = r2(u.tg + amount);
        return book(u, 1, action, described, amount, remark);
    }

    boolean vip(User u, boolean release) { return (release ? u.releaseUntil : u.receiveUntil) > now(); }

    /** The rate table of type 31: entry type 1 for publishing members, type 2 for the others. */
    JsonObject rates(User u) {
        int want = u != null && vip(u, true) ? 1 : 2;
        for (JsonElement e : data.getAsJsonArray("vip_info"))
            if (e.getAsJsonObject().get("type").getAsInt() == want) return e.getAsJsonObject();
        throw new IllegalStateException("vip_info");
    }

    String cateName(int id) {
        for (JsonElement e : data.getAsJsonArray("categories"))
            if (e.getAsJsonObject().get("cate_id").getAsInt() == id) return e.getAsJsonObject().get("cate_name").getAsString();
        return null;
    }

    String text(String key) {
        JsonElement e = data.getAsJsonObject("texts").get(key);
        return e == null ? "" : e.getAsString();
    }

    List<Join> joinsOf(Task t, int... statuses) {
        List<Join> out = new ArrayList<>();
        for (Join j : joins.values())
            if (j.taskId.equals(t.id) && (statuses.length == 0 || has(statuses, j.status))) out.add(j);
        return out;
    }

    static boolean has(int[] a, int v) {
        for (int x : a) if (x == v) return true;
        return false;
    }

    int finished(Task t) { return joinsOf(t, 4).size(); }

    /** Items still open to a new sign-up: quantity less those done or in hand. */
    int left(Task t) { return t.rewardNum - joinsOf(t, 1, 2, 4, 7, 8).size(); }

    /** Funds a task must keep for the items done or in hand not yet paid. */
    double reserved(Task t) { return r2(t.reward * joinsOf(t, 1, 2, 3, 7, 8).size()); }
}
