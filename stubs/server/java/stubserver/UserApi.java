// Stand-in for the app's backend: accounts, profile, photos, verification, privacy, feedback, the people search,
// likes, blacklist and visitors, and the common config (chat socket address, OSS credentials).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.Store.*;

/**
 * Registers handlers on the shared Store in the constructor: accounts, profile, verification,
 * privacy, feedback, search, likes and blacklist, and visitors. Each handler reads its parameters
 * from the Req and answers with a map, a list or null plus a message, or refuses by throwing a
 * Refuse. SMS codes are six random digits kept under "phone:type" and printed to standard output;
 * no text is sent. The avatar, photo and diploma checks pass or fail only on whether the path is
 * in the in-memory object store. Search, the friend lists and the visitor list are rebuilt on
 * every call from the Store's users, rels and visits.
 */
final class UserApi {
    private static final String[] BASE = {"height", "weight", "marryStatus", "livingAreaId", "livingCityId", "homeAreaId", "homeCityId"};
    private static final String[] DETAIL = {"grade", "yearIncome", "industry", "position", "school", "major", "companyName", "style",
            "selfDesc", "familyBg", "hobby", "lovePoint", "idealPartner", "future"};
    private final Store s;
    private final Random rnd = new Random();

    UserApi(Store s, int imPort) {
        this.s = s;
        s.guest("c/common/serverConfig", r -> map("imServerConfig", map("imHost", "127.0.0.1", "imPort", String.valueOf(imPort))));
        s.guest("c/common/uploadToken", r -> map("accessKeyId", "STS." + UUID.randomUUID(), "accessKeySecret", UUID.randomUUID().toString(),
                "securityToken", UUID.randomUUID().toString(), "expiration", now() / 1000 + 10L * 365 * 24 * 3600));
        s.guest("c/userNlg/smsCode", this::smsCode);
        s.guest("c/userNlg/register", r -> {
            if (!r.s("phone").matches("1\\d{10}")) throw no("手机号不合法");
            if (byPhone(r.s("phone")) != null) throw no("该手机号已注册");
            User u = new User();
            u.pwd = password(r);
            code(r, 1);
            u.id = s.id(); u.phone = r.s("phone");
            s.users.add(u);
            return login(u, r, "注册成功");
        });
        s.guest("c/userNlg/login", r -> {
            User u = byPhone(r.s("account"));
            if (u == null || !u.pwd.equals(r.s("password"))) throw no("账号或密码错误");
            return login(u, r, "登录成功");
        });
        s.guest("c/userNlg/loginBySms", r -> {
            User u = known(r);
            code(r, 2);
            return login(u, r, "登录成功");
        });
        s.guest("c/userNlg/setPwdBySms", r -> {
            User u = known(r);
            String pwd = password(r);
            code(r, 2, 3);
            u.pwd = pwd;
            r.msg = "密码设置成功";
            return null;
        });

        s.on("c/user/userBaseInfo", r -> s.vo(r.me));
        s.on("c/user/userCenter", r -> map("nickName", r.me.nickname, "picture", r.me.picture, "vip", r.me.vip(),
                "identityAuth", r.me.idStatus == 2, "gradeAuth", r.me.eduStatus == 2, "giftNum", r.me.giftNum,
                "receivingGiftNum", r.me.receivingGiftNum, "photoNum", r.me.photos.size(),
                "authNum", (r.me.idStatus == 2 ? 1 : 0) + (r.me.eduStatus == 2 ? 1 : 0),
                "personalityTest", r.me.tests.containsKey(1), "expectationTest", r.me.tests.containsKey(2)));
        s.on("c/user/userDetailInfo", r -> s.detail(r.me));
        s.on("c/user/setAvatar", r -> {
            if (r.s("avatarUrl").isEmpty()) throw no("请上传头像");
            boolean changing = r.me.avatarStatus == 1 || r.me.avatarStatus == 2;
            r.me.picture = r.s("avatarUrl");
            // An uploaded picture passes, one that changes an approved avatar waits for review (code 2), a missing one fails.
            r.me.avatarStatus = !s.stored(r.me.picture) ? 3 : changing ? 2 : 1;
            if (r.me.avatarStatus == 2) r.code = 2;
            if (r.me.avatarStatus == 3) s.im.warning(r.me.id);
            r.msg = r.me.avatarStatus == 1 ? "头像审核通过" : r.me.avatarStatus == 2 ? "头像审核中" : "头像审核未通过，请重新上传";
            return map("avatarStatus", r.me.avatarStatus);
        });
        s.on("c/user/setBaseInfo", r -> {
            int gender = r.p.containsKey("gender") ? r.i("gender") : r.me.gender;
            if ((r.p.containsKey("nickname") ? r.s("nickname") : r.me.nickname).isEmpty() || gender < 1 || gender > 2)
                throw no("您尚有基本信息未填写，请补充完整");
            r.me.nickname = r.p.getOrDefault("nickname", r.me.nickname).trim();
            r.me.gender = gender;
            if (r.p.containsKey("birthday")) r.me.birthday = r.l("birthday");
            for (String k : BASE) if (r.p.containsKey(k)) r.me.props.put(k, r.s(k));
            r.msg = "保存成功";
            return null;
        });
        s.on("c/user/setUserDetail", r -> {
            for (String k : DETAIL) if (r.p.containsKey(k)) r.me.props.put(k, r.s(k));
            r.msg = "保存成功";
            return s.detail(r.me);
        });
        s.on("c/user/queryUserPhoto", r -> map("list", r.me.photos));
        s.on("c/user/setUserPhotoByList", r -> {
            if (r.json == null || !r.json.has("photoList")) throw no("未选择图片");
            for (JsonElement e : r.json.getAsJsonArray("photoList")) {
                JsonObject o = e.getAsJsonObject();
                String path = o.has("photoPath") ? o.get("photoPath").getAsString() : "";
                int w = o.has("width") ? o.get("width").getAsInt() : 0;
                if (!path.isEmpty()) r.me.photos.add(map("photo", path, "weight", w, "width", w, "height", o.has("height") ? o.get("height").getAsInt() : 0,
                        "photoStatus", s.stored(path) ? 1 : 3, "photoType", 1, "createTime", now()));
            }
            while (r.me.photos.size() > 6) r.me.photos.remove(0);   // the wall keeps the latest six
            return map("list", r.me.photos);
        });
        s.on("c/user/queryAuthInfo", r -> Arrays.asList(
                map("authType", 1, "authStatus", r.me.idStatus, "authInfo", r.me.idCard.isEmpty() ? "" : r.me.realName + "," + r.me.idCard, "authImg1", ""),
                map("authType", 2, "authStatus", r.me.eduStatus, "authInfo", "", "authImg1", r.me.eduImg)));
        s.on("c/user/setIdCard", this::setIdCard);
        s.on("user/setIdCard", this::setIdCard);
        s.on("c/user/gradeAuth", r -> {
            if (r.s("gradeAuthImg").isEmpty()) throw no("请上传学历证明");
            r.me.eduImg = r.s("gradeAuthImg");
            r.me.eduStatus = s.stored(r.me.eduImg) ? 1 : 3;   // 1 submitted (nobody reviews here), 3 picture not found
            return r.me.eduStatus;
        });
        s.on("c/user/feedback", r -> {
            if (r.s("suggestion").isEmpty()) throw no("您还未输入反馈信息");
            s.feedback.add(r.me.id + " (type " + r.s("type") + ", about " + r.s("relationUserId") + "): " + r.s("suggestion"));
            r.msg = "提交成功";
            return null;
        });
        s.on("user/findUserPrivacy", r -> map("hidecompany", r.me.n("hideCompany"), "hideincome", r.me.n("hideIncome"),
                "hidecar", r.me.n("hideCar"), "hidehouse", r.me.n("hideHouse")));
        s.on("user/setPrivacy", r -> {
            for (String k : new String[]{"hideCar", "hideCompany", "hideHouse", "hideIncome"}) if (r.p.containsKey(k)) r.me.props.put(k, r.s(k));
            r.msg = "设置成功";
            return null;
        });

        s.guest("c/gc/search", this::search);
        s.guest("c/gc/searchDetail", r -> {
            User u = s.other(r, "searchUserId"), me = r.me;
            if (me != null && me != u) s.visits.add(new long[]{me.id, u.id, now()});
            return map("friendShip", me == null ? 0 : s.ship(me.id, u.id), "active", u.active() ? 1 : 0,
                    "highCredit", highCredit(u) ? 1 : 0, "highCharm", s.highCharm(u) ? 1 : 0,
                    "searchUserTestResult", map("testResultItemList", u.tests.getOrDefault(1, new ArrayList<>())),
                    "selfUserTestResult", map("testResultItemList", me == null ? new ArrayList<>() : me.tests.getOrDefault(2, new ArrayList<>())),
                    "userHomeBaseVo", s.vo(u), "userHomeDetailVo", s.detail(u), "userHomePhotoVo", map("list", u.photos));
        });
        s.on("c/friend/setShip", r -> {
            User u = s.other(r, "friendUserId");
            int ship = r.i("friendShip");   // 1 like, 2 blacklist, 3 undo either
            if (u == r.me || ship < 1 || ship > 3) throw no("参数错误");
            s.rels.removeIf(x -> x.from == r.me.id && x.to == u.id);
            if (ship != 3) {
                Rel x = new Rel();
                x.from = r.me.id; x.to = u.id; x.ship = ship; x.time = now();
                s.rels.add(x);
            }
            r.msg = ship == 1 ? "已喜欢" : ship == 2 ? "已加入黑名单" : "已取消";
            return null;
        });
        s.on("c/friend/list", this::friends);
        s.on("c/friend/visitorList", this::visitors);
    }

    private User byPhone(String phone) { return s.users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null); }

    private User known(Req r) throws Refuse {
        User u = byPhone(r.s("phone"));
        if (u == null) throw no("该手机号未注册");
        return u;
    }

    private Object smsCode(Req r) throws Refuse {
        String phone = r.s("phone");
        int type = r.i("type");   // 1 register, 2 SMS login / change password, 3 forgotten password
        if (!phone.matches("1\\d{10}") || type < 1 || type > 3) throw new Refuse(2, "手机号不合法");
        if ((type == 1) == (byPhone(phone) != null)) throw new Refuse(2, type == 1 ? "该手机号已注册" : "该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        s.codes.put(phone + ":" + type, code);
        System.out.println("[stubserver] SMS code for " + phone + " (type " + type + "): " + code);
        r.msg = "验证码已发送";
        return null;
    }

    /** Consumes the last code sent to the phone for one of the types, or refuses. */
    private void code(Req r, int... types) throws Refuse {
        for (int t : types)
            if (!r.s("smsCode").isEmpty() && s.codes.remove(r.s("phone") + ":" + t, r.s("smsCode"))) return;
        throw no("验证码错误");
    }

    private static String password(Req r) throws Refuse {
        if (r.s("password").isEmpty() || r.s("password").length() > 20) throw no("密码需为1-20位");
        return r.s("password");
    }

    private Object login(User u, Req r, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.id);
        u.lastSeen = now();
        r.msg = msg;
        return map("ppu", token, "userId", String.valueOf(u.id), "registerStep", u.step());
    }

    /** Verified when the 18-digit number's check digit (GB 11643) is right. */
    private Object setIdCard(Req r) throws Refuse {
        String id = r.s("idCard").toUpperCase();
        if (r.s("realName").isEmpty()) throw no("真实姓名不能为空");
        boolean ok = id.matches("\\d{17}[\\dX]");
        int sum = 0;
        for (int i = 0; ok && i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);   // weights 2^(17-i) mod 11
        r.me.realName = r.s("realName");
        r.me.idCard = id;
        r.me.idStatus = ok && "10X98765432".charAt(sum % 11) == id.charAt(17) ? 2 : 3;
        if (r.me.idStatus == 3) throw no("身份证号校验失败");
        r.msg = "认证成功";
        return null;
    }

    private Object search(Req r) throws Refuse {
        int type = r.i("searchType");   // 0 all, 1 filtered, 2 guest
        User me = type == 2 ? r.me : r.me();
        return map("list", page(s.users.stream()
                .filter(u -> u != me && u.step() == 0 && (me == null || !s.blocked(me.id, u.id)) && (type != 1 || match(u, me, r)))
                .sorted(Comparator.comparingLong((User u) -> -u.id)).map(u -> s.person(u, me)).collect(Collectors.toList()), r));
    }

    private boolean match(User u, User me, Req r) {
        return range(r.s("ageStr"), age(u)) && range(r.s("heightStr"), u.n("height")) && eq(r, "marryStr", u.n("marryStatus"))
                && Stream.of("livingAreaId", "livingCityId", "homeAreaId", "homeCityId", "yearIncome", "grade", "industry").allMatch(k -> eq(r, k, u.n(k)))
                && u.s("school").contains(r.s("school"))
                && (r.i("vip") == 0 || u.vip()) && (r.i("active") == 0 || u.active())
                && (r.i("charm") == 0 || s.highCharm(u)) && (r.i("credit") == 0 || highCredit(u))
                && (r.i("personalityTest") == 0 || alike(me.tests.get(1), u.tests.get(1)))
                && (r.i("expectationTest") == 0 || alike(me.tests.get(2), u.tests.get(1)));
    }

    private static boolean eq(Req r, String key, long value) { return r.s(key).isEmpty() || r.l(key) == value; }

    /** "min,max" with -1 for an open end; anything else is no range. */
    private static boolean range(String spec, int v) {
        String[] a = spec.split(",");
        if (a.length != 2 || !spec.matches("-?\\d+,-?\\d+")) return true;
        int lo = Integer.parseInt(a[0]), hi = Integer.parseInt(a[1]);
        return (lo == -1 || v >= lo) && (hi == -1 || v <= hi);
    }

    /** Test results agree when every dimension leans to the same side. */
    private static boolean alike(List<Map<String, Object>> a, List<Map<String, Object>> b) {
        if (a == null || b == null || a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++)
            if (Integer.signum((int) a.get(i).get("score")) != Integer.signum((int) b.get(i).get("score"))) return false;
        return true;
    }

    /**
     * friendShip 1: whom I like; 4: who likes me; 2: my blacklist. FriendFragment's legacy codes map as 1 "I lit" = 1,
     * 5 "lit me" = 4, 3 (blacklist screen) = 2; its 2 "mutual" can't be told from the blacklist's 2 and gets the blacklist.
     */
    private Object friends(Req r) {
        int t = r.i("friendShip"), ship = t == 1 || t == 4 || t == 5 ? 1 : t == 2 || t == 3 ? 2 : -1;
        boolean toMe = t == 4 || t == 5;
        return map("list", page(s.rels.stream().filter(x -> x.ship == ship && (toMe ? x.to : x.from) == r.me.id)
                .sorted(Comparator.comparingLong((Rel x) -> -x.time)).map(x -> {
                    User o = s.user(toMe ? x.from : x.to);
                    return map("userHomeBaseVo", s.vo(o), "createTime", x.time, "friendShip", t, "friendId", o.id,
                            "nickname", o.nickname, "picture", o.picture, "gender", o.gender, "age", age(o));
                }).collect(Collectors.toList()), r));
    }

    /** Non-VIP users get counts only; VIP users get the visitors, latest visit first. */
    private Object visitors(Req r) {
        Map<Long, Long> last = new LinkedHashMap<>();
        for (int i = s.visits.size() - 1; i >= 0; i--) if (s.visits.get(i)[1] == r.me.id) last.putIfAbsent(s.visits.get(i)[0], s.visits.get(i)[2]);
        if (!r.me.vip()) return map("count", last.size(), "activeCount", last.keySet().stream().filter(id -> s.user(id).active()).count());
        return map("visitorInfoList", page(last.entrySet().stream().map(e -> map("userHomeBaseVo", s.vo(s.user(e.getKey())),
                "visitTime", e.getValue(), "active", s.user(e.getKey()).active() ? 1 : 0)).collect(Collectors.toList()), r));
    }
}
