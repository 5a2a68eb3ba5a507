// Stand-in for the app's backend (its state): what users did, kept in memory, the request dispatch and the JSON
// views the app's beans parse. Static data: stubserver/data.json; names of ids: the app's own assets.
package stubserver;

import com.google.gson.*;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject data = JsonParser.parseReader(new InputStreamReader(
            Store.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();    // OSS objects by key
    final Map<String, String> names = new HashMap<>();       // "file/list:id" -> name, from the app's assets
    final Map<String, JsonObject> styles = new HashMap<>();  // styleId -> entry of style.json
    final Map<String, H> routes = new HashMap<>();
    final Set<String> guestOk = new HashSet<>();
    ImSocket im;

    final List<User> users = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();       // "phone:type" -> last SMS code
    final List<Rel> rels = new ArrayList<>();
    final List<long[]> visits = new ArrayList<>();           // {visitor, visited, time}
    final List<Msg> msgs = new ArrayList<>();
    final List<Talk> talks = new ArrayList<>();
    final List<Moment> moments = new ArrayList<>();
    final List<GiftRec> giftRecs = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Proc> procs = new ArrayList<>();
    final Map<Long, Slot> slots = new LinkedHashMap<>();
    final List<String> feedback = new ArrayList<>();
    private long seq = 10000;

    Store() {
        File dir = new File(System.getProperty("byelone.assets", "src/main/assets"));
        for (String f : new String[]{"config.json", "city.json", "position.json", "style.json"}) {
            try {
                File file = new File(dir, f);
                if (file.isFile()) walk(f, "", JsonParser.parseString(Files.readString(file.toPath())));
            } catch (Exception e) {
                System.out.println("[stubserver] unreadable asset " + f + ": " + e);
            }
        }
    }

    /** Registers every {id, name} under the file and the key of its list, and every style entry by styleId. */
    private void walk(String file, String list, JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> walk(file, list, x));
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("styleId")) styles.put(o.get("styleId").getAsString(), o);
        if (o.has("id") && o.has("name")) names.put(file + "/" + list + ":" + o.get("id").getAsString(), o.get("name").getAsString());
        o.entrySet().forEach(x -> walk(file, x.getKey(), x.getValue()));
    }

    String name(String fileList, Object id) { return names.getOrDefault(fileList + ":" + id, ""); }

    long id() { return ++seq; }

    static long now() { return System.currentTimeMillis(); }

    static LocalDate today() { return LocalDate.now(); }

    static final class User {
        long id, birthday, vipEnd, lastSeen;
        String phone, pwd, nickname = "", picture = "", realName = "", idCard = "", eduImg = "";
        int avatarStatus, gender, giftNum, receivingGiftNum, idStatus, eduStatus;
        final Map<String, String> props = new HashMap<>();   // the other base info, details and privacy flags, as sent
        final List<LocalDate> signs = new ArrayList<>();
        final List<Map<String, Object>> photos = new ArrayList<>();
        final Map<Integer, List<Map<String, Object>>> tests = new HashMap<>();   // testType -> result items

        String s(String key) { return props.getOrDefault(key, ""); }
        int n(String key) { try { return (int) Double.parseDouble(s(key)); } catch (NumberFormatException e) { return 0; } }
        boolean vip() { return vipEnd > now(); }
        boolean active() { return now() - lastSeen < 24 * 3600_000L; }   // seen in the last 24 hours
        int step() { return picture.isEmpty() || avatarStatus == 3 ? 1 : nickname.isEmpty() || gender == 0 ? 2 : 0; }
        int ownGift() { return gender == 1 ? 1 : 2; }                    // 1 pearls (men give them), 2 shells
    }

    static final class Rel { long from, to, time; int ship; }             // ship 1 like, 2 blacklist

    static final class Msg { long id, from, to, time; int showType, status = 1; String content; boolean acked;
        final Set<Long> hiddenFor = new HashSet<>(); }

    static final class Talk { long id, owner, partner, top; int notify = 1; }

    static final class Moment { long id, userId, time; int type; String content;
        final List<Map<String, Object>> urls = new ArrayList<>(); final Set<Long> likes = new LinkedHashSet<>();
        final List<Reply> replies = new ArrayList<>(); }

    static final class Reply { long id, userId, parentUserId, time; int type; String content; }

    static final class GiftRec { long id, from, to, time; int type, channel, amount, fromBal, toBal; }  // channel 1 sign-in, 2 gift

    static final class Order { long id, userId, time; String kind, name, amount; boolean paid; final List<Long> slots = new ArrayList<>(); }

    static final class Proc { long id, initiator, invitee, slot; int node = 1, status, type;
        final List<Map<String, Object>> records = new ArrayList<>(); Order pay; }

    static final class Slot { long id, begin, end, holder; int roomId; String price; }   // roomId 0: recommendation slot

    interface H { Object run(Req r) throws Refuse; }

    static final class Refuse extends Exception { final int code; Refuse(int code, String msg) { super(msg); this.code = code; } }

    static Refuse no(String msg) { return new Refuse(0, msg); }

    static final class Req {
        final Map<String, String> p; final JsonObject json; User me; String msg = "操作成功"; int code = 1;
        Req(Map<String, String> p, JsonObject json) { this.p = p; this.json = json; }
        String s(String k) { return p.getOrDefault(k, "").trim(); }
        long l(String k) { try { return (long) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        int i(String k) { return (int) l(k); }
        User me() throws Refuse { if (me == null) throw new Refuse(-1, "请先登录"); return me; }
    }

    /** A path that needs a known token; paths in guestOk also answer without one. */
    void on(String path, H h) { routes.put(path, h); }

    void guest(String path, H h) { routes.put(path, h); guestOk.add(path); }

    /** Answers {code, msg, content} as JSON text, or null for an unknown path. */
    synchronized String call(String path, Map<String, String> p, JsonObject json, String token) {
        H h = routes.get(path);
        if (h == null) return null;
        Req r = new Req(p, json);
        r.me = user(tokens.getOrDefault(token, 0L));
        if (r.me != null) r.me.lastSeen = now();
        try {
            if (!guestOk.contains(path)) r.me();
            Object content = h.run(r);
            return GSON.toJson(map("code", r.code, "msg", r.msg, "content", content == null ? map() : content));
        } catch (Refuse e) {
            return GSON.toJson(map("code", e.code, "msg", e.getMessage(), "content", map()));
        }
    }

    User user(long id) { return users.stream().filter(u -> u.id == id).findFirst().orElse(null); }

    User other(Req r, String key) throws Refuse {
        User u = user(r.l(key));
        if (u == null) throw no("用户不存在");
        return u;
    }

    int ship(long from, long to) { return rels.stream().filter(x -> x.from == from && x.to == to).mapToInt(x -> x.ship).findFirst().orElse(0); }

    boolean blocked(long a, long b) { return ship(a, b) == 2 || ship(b, a) == 2; }

    boolean highCharm(User u) { return rels.stream().filter(x -> x.to == u.id && x.ship == 1).count() >= 3; }   // liked by 3+

    static boolean highCredit(User u) { return u.idStatus == 2; }   // identity verified

    /** Whether an uploaded object backs this URL: its path is the object key, whatever the host. */
    boolean stored(String url) { return objects.containsKey(url.replaceFirst("^[a-z]+://[^/]*/+", "")); }

    static <T> List<T> page(List<T> all, Req r) {
        int size = r.i("pageSize") > 0 ? r.i("pageSize") : 10, no = Math.max(1, r.p.containsKey("pageNum") ? r.i("pageNum") : r.i("pageNo"));
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int age(User u) {
        return u.nickname.isEmpty() ? 0 : Period.between(Instant.ofEpochMilli(u.birthday).atZone(ZoneId.systemDefault()).toLocalDate(), today()).getYears();
    }

    /** A user as UserInfo, UserBean and PersonBean.baseVo read it (one superset). */
    Map<String, Object> vo(User u) {
        Map<String, Object> m = map("userId", u.id, "nickname", u.nickname, "picture", u.picture, "gender", u.gender,
                "genderName", u.gender == 1 ? "男" : u.gender == 2 ? "女" : "", "age", age(u), "birthday", u.birthday,
                "marryStatusName", name("config.json/marryMap", u.n("marryStatus")), "livingAreaName", name("city.json/areaList", u.n("livingAreaId")),
                "livingCityName", name("city.json/cityList", u.n("livingCityId")), "homeAreaName", name("city.json/areaList", u.n("homeAreaId")),
                "homeCityName", name("city.json/cityList", u.n("homeCityId")), "vip", u.vip(), "vipExpireTime", u.vipEnd, "avatarStats", u.avatarStatus);
        for (String k : new String[]{"height", "weight", "marryStatus", "livingAreaId", "livingCityId", "homeAreaId", "homeCityId"}) m.put(k, u.n(k));
        return m;
    }

    /** UserDetail and UserMoreInfo. */
    Map<String, Object> detail(User u) {
        List<Object> styleList = Arrays.stream(u.s("style").split(",")).map(String::trim).filter(id -> !id.isEmpty())
                .map(id -> styles.containsKey(id) ? styles.get(id) : map("styleId", id, "styleName", "", "styleType", 0)).collect(Collectors.toList());
        Map<String, Object> m = map("gradeName", name("config.json/gradeMap", u.n("grade")), "yearIncomeName", name("config.json/incomeMap", u.n("yearIncome")),
                "industryName", name("position.json/pos", u.n("industry")), "positionName", name("position.json/cityList", u.n("position")), "styleList", styleList);
        for (String k : new String[]{"grade", "yearIncome", "industry", "position"}) m.put(k, u.n(k));
        for (String k : new String[]{"school", "major", "companyName", "selfDesc", "familyBg", "hobby", "lovePoint", "idealPartner", "future"}) m.put(k, u.s(k));
        return m;
    }

    Map<String, Object> person(User u, User me) {
        return map("userId", u.id, "baseVo", vo(u), "photoPath", u.photos.isEmpty() ? u.picture : u.photos.get(0).get("photo"),
                "active", u.active() ? 1 : 0, "highCharm", highCharm(u) ? 1 : 0, "highCredit", highCredit(u) ? 1 : 0,
                "friendship", me == null ? 0 : ship(me.id, u.id));
    }

    Map<String, Object> msg(Msg m) {
        return map("msgId", String.valueOf(m.id), "linkMsgId", "", "msgSendId", m.from, "msgToId", m.to, "senderName", user(m.from).nickname,
                "showType", m.showType, "msgType", 1, "msgStatus", m.status, "sendTime", m.time, "msgContent", m.content);
    }

    Talk talk(long owner, long partner) {
        for (Talk t : talks) if (t.owner == owner && t.partner == partner) return t;
        Talk t = new Talk();
        t.id = id(); t.owner = owner; t.partner = partner;
        talks.add(t);
        return t;
    }

    /** Stores a message (its content gets "type" = showType and "extra"), opens both talks, pushes it to an online receiver. */
    Msg send(long from, long to, int showType, Map<String, Object> content) {
        Msg m = new Msg();
        m.id = id(); m.from = from; m.to = to; m.time = now(); m.showType = showType;
        Map<String, Object> c = map("type", String.valueOf(showType));
        c.putAll(content);
        c.putIfAbsent("extra", "");
        m.content = GSON.toJson(c);
        msgs.add(m);
        talk(from, to);
        talk(to, from);
        im.chat(m, user(from).nickname);
        return m;
    }
}
