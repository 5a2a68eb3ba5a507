// Stand-in for the app's backend: VIP plans and orders, recommendation slots, meeting rooms and appointments.
// Orders answer WeChat pay request fields, but no payment is ever confirmed here: VIP and bought slots stay unpaid,
// so no slot is "bought" (hasBuy 0, openStatus 0), no user is on a paid recommendation slot, and an appointment carries
// no payment (appointPayVo) and can't be refunded. A test may confirm an order (src/test/java/stubserver/TestBilling).
package stubserver;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Store.*;

final class ShopApi {
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";   // the id PayUtil registers with WeChat
    private static final long HOUR = 3600_000L;
    private final Store s;

    ShopApi(Store s) {
        this.s = s;
        s.on("c/vip/queryInfo", r -> map("userVipVo", map("vip", r.me.vip(), "endTime", r.me.vipEnd),
                "openInfoList", s.data.get("vipPlans"), "vipRights", s.data.get("vipRights")));
        s.on("c/vip/open", r -> {
            JsonObject plan = find("vipPlans", "vipOpenType", r.i("vipOpenType"), "套餐不存在");
            return payReq(r, order(r.me, "vip", plan.get("vipOpenName").getAsString(), plan.get("vipOpenPrice").getAsString()));
        });

        s.on("c/recommend/recommendList", this::recommendList);
        s.on("c/recommend/open", r -> {   // holds the chosen free slots for a new order
            List<Slot> chosen = new ArrayList<>();
            for (String id : r.s("arrangeIds").split(",")) {
                Slot x = s.slots.get(id.trim().matches("\\d+") ? Long.parseLong(id.trim()) : 0);
                if (x == null || x.roomId != 0 || status(x) != 0) throw no("该时段不可购买");
                chosen.add(x);
            }
            String amount = String.valueOf(chosen.stream().mapToDouble(x -> Double.parseDouble(x.price)).sum());
            Order o = order(r.me, "recommend", "推荐位 " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(chosen.get(0).begin))
                    + (chosen.size() > 1 ? " 等" + chosen.size() + "个时段" : ""), amount);
            chosen.forEach(x -> { x.holder = o.id; o.slots.add(x.id); });
            return map("recommendTransId", o.id, "recommendPrice", amount, "orderName", o.name);
        });
        s.on("c/recommend/pay", r -> payReq(r, s.orders.stream().filter(o -> o.id == r.l("recommendTransId") && o.userId == r.me.id)
                .findFirst().orElseThrow(() -> no("订单不存在"))));
        s.on("c/recommend/recordList", r -> map("transitionVoList", page(s.orders.stream()
                .filter(o -> o.userId == r.me.id && o.kind.equals("recommend")).sorted(Comparator.comparingLong(o -> -o.id)).map(o -> map(
                        "recommendTransId", o.id, "orderName", o.name, "payAmount", o.amount, "transCode", "T" + o.id, "openStatus", 0,
                        "createTime", o.time, "arrangeItemList", o.slots.stream().map(id -> map("appointBeginTime", s.slots.get(id).begin,
                                "appointEndTime", s.slots.get(id).end)).collect(Collectors.toList()))).collect(Collectors.toList()), r)));
        s.guest("c/recommend/recommendUserList", r -> map("recommendUserVoList", new ArrayList<>()));   // the home tab asks for guests too

        s.on("c/appoint/access", r -> {
            if (s.data.getAsJsonArray("rooms").size() == 0) throw no("功能尚未开放,敬请期待");
            return null;
        });
        s.on("c/appoint/roomList", r -> s.data.get("rooms"));
        s.on("c/appoint/queryArrange", r -> {   // the room's slots of the day starting at roomOpenDate
            int roomId = find("rooms", "roomId", r.i("roomId"), "房间不存在").get("roomId").getAsInt();
            List<Object> list = new ArrayList<>();
            for (JsonElement h : s.data.getAsJsonArray("roomHours")) {
                Slot x = slot(roomId, r.l("roomOpenDate") + h.getAsInt() * HOUR, s.data.get("roomPrice").getAsString());
                list.add(map("arrangeId", x.id, "openDate", r.l("roomOpenDate"), "openBeginTime", x.begin, "openEndTime", x.end, "arrangeStatus", status(x)));
            }
            return list;
        });
        s.on("c/appoint/reserve", this::reserve);
        s.on("c/appoint/pay", r -> {
            Proc p = proc(r);
            if (p.initiator != r.me.id) throw no("只有发起人可以支付");
            if (p.pay == null) {
                p.pay = order(r.me, "appoint", "会议室预定-" + room(p).get("roomName").getAsString(), s.slots.get(p.slot).price);
                record(p, p.node, "创建支付订单");
            }
            return payReq(r, p.pay);
        });
        s.on("c/appoint/process", this::process);
        s.on("c/appoint/processList", r -> map("processList", page(s.procs.stream().filter(p -> p.initiator == r.me.id || p.invitee == r.me.id)
                .sorted(Comparator.comparingLong(p -> -p.id)).map(p -> meet(p, r.me)).collect(Collectors.toList()), r)));
        s.on("c/appoint/queryProcessById", r -> meet(proc(r), r.me));
        s.on("c/appoint/processDetail", r -> map("appointProcessInfo", meet(proc(r), r.me), "appointRecordList", proc(r).records));
    }

    private JsonObject find(String list, String key, int value, String missing) throws Refuse {
        for (JsonElement e : s.data.getAsJsonArray(list)) if (e.getAsJsonObject().get(key).getAsInt() == value) return e.getAsJsonObject();
        throw no(missing);
    }

    private Order order(User u, String kind, String name, String amount) {
        Order o = new Order();
        o.id = s.id(); o.userId = u.id; o.time = now(); o.kind = kind; o.name = name; o.amount = amount;
        s.orders.add(o);
        return o;
    }

    /** WxPayReq of an order; paySign is an MD5 over the signed fields. */
    private static Map<String, Object> payReq(Req r, Order o) throws Refuse {
        if (r.i("payChannel") != 1) throw no("暂只支持微信支付");
        String nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(now() / 1000), prepay = "wx" + o.id;
        String sign = md5(("appid=" + APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay + "&timestamp=" + ts).getBytes(UTF_8));
        return map("appId", APP_ID, "nonceStr", nonce, "packageValue", "Sign=WXPay", "prepayId", prepay, "signType", "MD5", "timeStamp", ts, "paySign", sign);
    }

    private Slot slot(int roomId, long begin, String price) {
        for (Slot x : s.slots.values()) if (x.roomId == roomId && x.begin == begin) return x;
        Slot x = new Slot();
        x.id = s.id(); x.roomId = roomId; x.begin = begin; x.end = begin + 2 * HOUR; x.price = price;
        s.slots.put(x.id, x);
        return x;
    }

    /** 0 free, 1 taken, 2 over. */
    private static int status(Slot x) { return x.end <= now() ? 2 : x.holder != 0 ? 1 : 0; }

    /** The next days' slots keyed by the day's start (ms). */
    private Object recommendList(Req r) {
        JsonObject cfg = s.data.getAsJsonObject("recommend");
        Map<String, Object> days = new LinkedHashMap<>();
        for (int d = 0; d < cfg.get("days").getAsInt(); d++) {
            long day = today().plusDays(d).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            List<Object> list = new ArrayList<>();
            for (JsonElement h : cfg.getAsJsonArray("hours")) {
                Slot x = slot(0, day + h.getAsInt() * HOUR, cfg.get("price").getAsString());
                list.add(map("arrangeId", x.id, "recommendPrice", Float.parseFloat(x.price), "openDate", day, "openBeginTime", x.begin,
                        "openEndTime", x.end, "hasBuy", 0, "arrangeStatus", status(x)));
            }
            days.put(String.valueOf(day), list);
        }
        return days;
    }

    private JsonObject room(Proc p) {
        int id = s.slots.get(p.slot).roomId;
        for (JsonElement e : s.data.getAsJsonArray("rooms")) if (e.getAsJsonObject().get("roomId").getAsInt() == id) return e.getAsJsonObject();
        return new JsonObject();
    }

    private Proc proc(Req r) throws Refuse {
        return s.procs.stream().filter(p -> p.id == r.l("processId") && (p.initiator == r.me.id || p.invitee == r.me.id))
                .findFirst().orElseThrow(() -> no("约会不存在"));
    }

    private static void record(Proc p, int node, String event) { p.records.add(map("eventTime", now(), "type", node, "eventName", event)); }

    /** Holds the slot and sends the invitee an appointment card (showType 9) from the initiator. */
    private Object reserve(Req r) throws Refuse {
        Slot x = s.slots.get(r.l("arrangeId"));
        User to = s.other(r, "appointUserId");
        if (x == null || x.roomId == 0 || status(x) != 0) throw no("该时段不可预定");
        if (to == r.me || s.blocked(r.me.id, to.id)) throw no("无法邀请对方");
        Proc p = new Proc();
        p.id = s.id(); p.initiator = r.me.id; p.invitee = to.id; p.slot = x.id; p.type = r.i("appointType");
        x.holder = p.id;
        s.procs.add(p);
        record(p, 1, "发起约会");
        String roomName = room(p).get("roomName").getAsString();
        s.send(r.me.id, to.id, 9, map("processId", p.id, "appointCardType", 1, "appointCardAddress", roomName + " " + room(p).get("roomAddress").getAsString(),
                "appointCardTitle", "约会邀请", "appointCardContent", r.me.nickname + "邀请您于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(x.begin))
                        + "在" + roomName + "约会", "initiatorUserAvatar", r.me.picture, "initiatorUserId", r.me.id));
        r.msg = "预定成功";
        return map("processId", p.id);
    }

    /** appointNode 2: the invitee answers the card (status 1 accepts, else declines and frees the slot); 3: the initiator asks a refund of a paid one. */
    private Object process(Req r) throws Refuse {
        Proc p = proc(r);
        int node = r.i("appointNode"), status = r.i("appointStatus");
        if (node == 3 && (p.pay == null || !p.pay.paid)) throw no("订单未支付，无法退款");
        if (node == 2 ? p.invitee != r.me.id : node != 3 || p.initiator != r.me.id) throw no("参数错误");
        if (node == 2 && status != 1) s.slots.get(p.slot).holder = 0;
        record(p, node, node == 3 ? "申请退款" : status == 1 ? "接受约会" : "拒绝约会");
        p.node = node;
        p.status = status;
        return null;
    }

    private Map<String, Object> meet(Proc p, User me) {
        Slot x = s.slots.get(p.slot);
        return map("processId", p.id, "userId", me.id, "appointUserId", p.invitee, "initiatorId", p.initiator, "arrangeId", x.id,
                "appointNode", p.node, "appointStatus", p.status, "appointType", p.type, "appointBeginTime", x.begin, "appointEndTime", x.end,
                "appointUserInfo", s.vo(s.user(p.initiator == me.id ? p.invitee : p.initiator)), "roomInfo", room(p),
                "appointPayVo", p.pay == null || !p.pay.paid ? null : map("payPrice", x.price, "orderName", p.pay.name));
    }
}
