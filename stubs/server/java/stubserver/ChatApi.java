// Stand-in for the app's backend: chat (talk lists, messages), gifts and sign-in, moments, and the two tests.
package stubserver;

import com.google.gson.*;

import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.*;

final class ChatApi {
    private final Store s;

    ChatApi(Store s) {
        this.s = s;
        s.on("c/im/talkList", this::talkList);
        s.on("c/im/msgList", this::msgList);
        s.on("c/im/ackMsg", r -> {
            Talk t = talk(r);
            s.msgs.stream().filter(m -> m.from == t.partner && m.to == t.owner).forEach(m -> m.acked = true);
            return null;
        });
        s.on("c/im/sendMsg", this::sendMsg);
        s.on("c/im/setMsgStatus", r -> {   // 2 withdraws my message for both sides (pushed to the partner), 3 deletes it for me
            Msg m = s.msgs.stream().filter(x -> String.valueOf(x.id).equals(r.s("msgId")) && (x.from == r.me.id || x.to == r.me.id))
                    .findFirst().orElseThrow(() -> no("消息不存在"));
            if (r.i("msgStatus") == 3) m.hiddenFor.add(r.me.id);
            else if (r.i("msgStatus") != 2 || m.from != r.me.id) throw no("只能撤回自己的消息");
            else {
                m.status = 2;
                s.im.chat(m, r.me.nickname);
            }
            return null;
        });
        s.on("c/im/top", r -> { talk(r).top = r.l("topValue"); return null; });
        s.on("c/im/msgNotify", r -> { talk(r).notify = r.i("msgNotify") == 1 ? 1 : 0; return null; });
        s.on("c/im/delTalk", r -> {   // hides the talk's messages for me; a new message opens it again
            Talk t = talk(r);
            pair(t.owner, t.partner).forEach(m -> m.hiddenFor.add(t.owner));
            return null;
        });

        s.on("c/gift/giftList", r -> map("userGiftList", Collections.singletonList(map("giftType", r.me.ownGift(),
                "giftName", gift(r.me.ownGift(), "giftName"), "giftPic", gift(r.me.ownGift(), "giftPic"), "giftAmount", r.me.giftNum))));
        s.on("c/gift/giving", this::give);
        s.guest("c/gift/searchUserGiftRecord", r -> {
            User u = s.other(r, "searchUserId");
            return map("myselfGiftNum", r.me == null ? 0 : r.me.giftNum, "list", records(x -> x.to == u.id && x.channel == 2, u.id, r));
        });
        // giftType as IncomeActivity titles its tabs by gender: 1 the kind the user receives, 2 the kind the user gives.
        s.on("c/gift/recordList", r -> map("list", records(x -> x.type == (r.i("giftType") == 2 ? r.me.ownGift() : 3 - r.me.ownGift())
                && (x.from == r.me.id || x.to == r.me.id), r.me.id, r)));
        s.on("c/gift/signList", r -> {
            List<Object> config = new ArrayList<>();
            for (JsonElement e : rewards()) config.add(map("signDays", config.size() + 1, "giftAmount", e.getAsInt()));
            return map("signedDays", signIndex(r.me), "signConfigList", config);
        });
        s.on("c/gift/sign", r -> {
            if (r.me.signs.contains(today())) throw no("今天已经签到过了");
            int idx = signIndex(r.me), amount = rewards().get(idx).getAsInt();
            r.me.signs.add(today());
            r.me.giftNum += amount;
            record(0, r.me.id, r.me.ownGift(), 1, amount, 0, r.me.giftNum);
            r.msg = "签到成功";
            return map("signedDays", idx + 1, "giftAmount", amount);
        });

        s.on("c/moment/publishV2", this::publish);
        s.on("c/moment/listV2", r -> moments(m -> !s.blocked(m.userId, r.me.id), r));
        s.on("c/moment/likeListV2", r -> moments(m -> m.likes.contains(r.me.id), r));
        s.on("c/moment/selfListV2", r -> moments(m -> m.userId == r.me.id, r));
        s.on("c/moment/like", r -> {   // toggles my like
            Moment m = moment(r);
            boolean like = m.likes.add(r.me.id) || !m.likes.remove(r.me.id);
            return map("like", like, "likeNum", m.likes.size());
        });
        s.on("c/moment/delete", r -> {
            Moment m = moment(r);
            if (m.userId != r.me.id) throw no("只能删除自己的动态");
            s.moments.remove(m);
            return null;
        });
        s.on("c/moment/reply", r -> {
            Moment m = moment(r);
            if (r.s("replyContent").isEmpty()) throw no("输入内容不能为空");
            Reply x = new Reply();
            x.type = r.i("replyType") == 2 ? 2 : 1;
            if (x.type == 2) x.parentUserId = m.replies.stream().filter(p -> p.id == r.l("replyId")).findFirst().orElseThrow(() -> no("评论不存在")).userId;
            x.id = s.id(); x.userId = r.me.id; x.time = now(); x.content = r.s("replyContent");
            m.replies.add(x);
            r.msg = "评论成功";
            return map("replyList", replies(m));
        });
        s.on("c/moment/replyDelete", r -> {
            for (Moment m : s.moments)
                for (Reply x : m.replies)
                    if (x.id == r.l("replyId") && (x.userId == r.me.id || m.userId == r.me.id)) {
                        m.replies.remove(x);
                        return map("replyList", replies(m));
                    }
            throw no("评论不存在");
        });

        s.on("c/test/stemList", r -> stems(r.i("testType")).stream().map(st -> {
            JsonArray options = st.getValue().getAsJsonArray("options");
            List<Object> opts = new ArrayList<>();
            for (int k = 1; k <= options.size(); k++)
                opts.add(map("optionId", st.getKey() * 10 + k, "optionNo", String.valueOf((char) ('A' + k - 1)),
                        "optionName", options.get(k - 1).getAsJsonArray().get(0).getAsString()));
            return map("stemId", st.getKey(), "stemName", st.getValue().get("name").getAsString(), "optionList", opts);
        }).collect(Collectors.toList()));
        s.on("c/test/submitList", this::submitTest);
        s.on("c/test/getTestResult", r -> map("testResultItemList", r.me.tests.getOrDefault(r.i("testType"), new ArrayList<>())));
    }

    private List<Msg> pair(long a, long b) {
        return s.msgs.stream().filter(m -> m.from == a && m.to == b || m.from == b && m.to == a).collect(Collectors.toList());
    }

    private Talk talk(Req r) throws Refuse {
        return s.talks.stream().filter(t -> t.id == r.l("talkListId") && t.owner == r.me.id).findFirst().orElseThrow(() -> no("会话不存在"));
    }

    /** My talks with a message I can see; pinned first (latest pin on top), then by the latest message. */
    private Object talkList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Talk t : s.talks) {
            List<Msg> seen = t.owner != r.me.id ? Collections.emptyList()
                    : pair(t.owner, t.partner).stream().filter(m -> !m.hiddenFor.contains(t.owner)).collect(Collectors.toList());
            if (seen.isEmpty()) continue;
            Msg last = seen.get(seen.size() - 1);
            list.add(map("talkListId", t.id, "talkId", t.partner, "talkType", 1, "userId", t.partner, "userHomeBaseVo", s.vo(s.user(t.partner)),
                    "maxMsgShowType", last.showType, "maxMsgContent", last.content, "maxMsgStatus", last.status, "maxMsgId", last.id,
                    "maxMsgSenderId", last.from, "maxMsgSendTime", (int) (last.time / 1000), "lastMsgId", last.id,
                    "unread", seen.stream().filter(m -> m.to == t.owner && !m.acked && m.status == 1).count(),
                    "topTime", t.top, "showTime", last.time, "msgNotify", t.notify));
        }
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> -(long) m.get("topTime")).thenComparingLong(m -> -(long) m.get("showTime")));
        return map("talkList", page(list, r));
    }

    /** queryMsgId "0" asks for the newest page, another id for the page before it; newest first. */
    private Object msgList(Req r) throws Refuse {
        User partner = s.other(r, "talkId");
        long before = r.l("queryMsgId");
        List<Map<String, Object>> list = pair(r.me.id, partner.id).stream().filter(m -> !m.hiddenFor.contains(r.me.id) && (before == 0 || m.id < before))
                .sorted(Comparator.comparingLong(m -> -m.id)).limit(r.i("pageSize") > 0 ? r.i("pageSize") : 10).map(s::msg).collect(Collectors.toList());
        long talkListId = s.talks.stream().filter(t -> t.owner == r.me.id && t.partner == partner.id).mapToLong(t -> t.id).findFirst().orElse(0);
        return map("talkListId", talkListId, "talkerPicture", partner.picture, "msgList", list);
    }

    /** msgContent per msgShowType: 1 text, 2 picture, 3 voice, 4 video, 5 location (8 gift and 9 appointment come from the server). */
    private Object sendMsg(Req r) throws Refuse {
        User to = s.other(r, "toId");
        if (to == r.me || s.blocked(r.me.id, to.id)) throw no("无法给对方发送消息");
        int type = r.i("msgShowType");
        if (type >= 2 && type <= 4 && r.s("url").isEmpty() || type == 1 && r.s("value").isEmpty()) throw no("消息内容不能为空");
        Map<String, Object> c = type == 1 ? map("value", r.p.get("value"))
                : type == 2 ? map("url", r.s("url"), "imageWidth", r.i("imageWidth"), "imageHeight", r.i("imageHeight"))
                : type == 3 ? map("url", r.s("url"), "duration", r.l("duration"))
                : type == 4 ? map("url", r.s("url"), "thumbnailUrl", r.s("thumbnailUrl"), "duration", r.l("duration"), "thumbnailWidth",
                r.i("thumbnailWidth"), "thumbnailHeight", r.i("thumbnailHeight"), "format", r.s("format"), "size", r.l("size"))
                : type == 5 ? map("address", r.s("address"), "addressUrl", r.s("addressUrl"), "latitude", r.s("latitude"), "longitude", r.s("longitude"))
                : null;
        if (c == null) throw no("不支持的消息类型");
        return s.msg(s.send(r.me.id, to.id, type, c));
    }

    private String gift(int type, String key) { return s.data.getAsJsonObject("gifts").getAsJsonObject(String.valueOf(type)).get(key).getAsString(); }

    /** Moves the giver's own kind (pearls or shells) to the receiver, and sends the receiver a gift message (showType 8). */
    private Object give(Req r) throws Refuse {
        User to = s.other(r, "transUserId");
        int n = r.i("giftAmount");
        if (to == r.me || n <= 0) throw no("送出礼物数量不能为空");
        if (n > r.me.giftNum) throw no("余额不足");
        r.me.giftNum -= n;
        to.receivingGiftNum += n;
        record(r.me.id, to.id, r.me.ownGift(), 2, n, r.me.giftNum, to.receivingGiftNum);
        s.send(r.me.id, to.id, 8, map("giftName", gift(r.me.ownGift(), "giftName"), "giftPic", gift(r.me.ownGift(), "giftPic"), "giftAmount", n));
        r.msg = "赠送礼物成功";
        return map("giftNum", r.me.giftNum);
    }

    private void record(long from, long to, int type, int channel, int amount, int fromBal, int toBal) {
        GiftRec g = new GiftRec();
        g.id = s.id(); g.from = from; g.to = to; g.type = type; g.channel = channel; g.amount = amount; g.fromBal = fromBal; g.toBal = toBal; g.time = now();
        s.giftRecs.add(g);
    }

    /** GiftPayBean rows as `viewer` sees them, latest first: giftPayType 1 income, 2 expense; the other party (none for sign-in). */
    private List<Map<String, Object>> records(Predicate<GiftRec> which, long viewer, Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = s.giftRecs.size() - 1; i >= 0; i--) {
            GiftRec g = s.giftRecs.get(i);
            boolean in = g.to == viewer;
            User other = s.user(in ? g.from : g.to);
            if (which.test(g)) list.add(map("id", g.id, "userId", viewer, "giftType", g.type, "giftPayType", in ? 1 : 2, "giftChannel", g.channel,
                    "giftAmount", g.amount, "giftCurSelfBalance", in ? g.toBal : g.fromBal, "giftCurOtherBalance", in ? g.fromBal : g.toBal,
                    "createTime", g.time, "updateTime", g.time, "userHomeBaseVo", other == null ? null : s.vo(other)));
        }
        return page(list, r);
    }

    private JsonArray rewards() { return s.data.getAsJsonArray("signRewards"); }

    /** Index of today's reward: the days signed in a row before today, in the reward cycle. */
    private int signIndex(User u) {
        int n = 0;
        for (LocalDate d = today().minusDays(1); u.signs.contains(d); d = d.minusDays(1)) n++;
        return n % rewards().size();
    }

    private Moment moment(Req r) throws Refuse {
        return s.moments.stream().filter(m -> m.id == r.l("momentId")).findFirst().orElseThrow(() -> no("动态不存在"));
    }

    /** type 0 text, 1 pictures, 2 video; the new moment is pushed to the other online users. */
    private Object publish(Req r) throws Refuse {
        Moment m = new Moment();
        if (r.json != null && r.json.has("momentUrlList"))
            for (JsonElement e : r.json.getAsJsonArray("momentUrlList")) {
                JsonObject o = e.getAsJsonObject();
                m.urls.add(map("momentUrl", o.get("momentUrl").getAsString(), "width", o.has("width") ? o.get("width").getAsInt() : 0,
                        "height", o.has("height") ? o.get("height").getAsInt() : 0));
            }
        m.type = r.i("type");
        m.content = r.s("content");
        if (m.content.isEmpty()) throw no("输入内容不能为空");
        if (m.type != 0 && m.urls.isEmpty() || m.urls.size() > 9) throw no("请上传1-9个图片或视频");
        m.id = s.id(); m.userId = r.me.id; m.time = now();
        s.moments.add(m);
        s.im.moment(r.me.id);
        r.msg = "发布成功";
        return map("momentId", m.id);
    }

    private Object moments(Predicate<Moment> which, Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = s.moments.size() - 1; i >= 0; i--) {
            Moment m = s.moments.get(i);
            if (!which.test(m)) continue;
            Map<String, Object> v = map("momentId", m.id, "userId", m.userId, "momentType", m.type, "momentContent", m.content, "createTime", m.time,
                    "like", m.likes.contains(r.me.id), "likeNum", m.likes.size(), "likerName", m.likes.stream().map(id -> s.user(id).nickname).collect(Collectors.toList()),
                    "momentUrlList", m.urls, "userHomeBaseVo", s.vo(s.user(m.userId)), "replyList", replies(m));
            for (int k = 0; k < m.urls.size(); k++) v.put("momentUrl" + (k + 1), m.urls.get(k).get("momentUrl"));
            list.add(v);
        }
        return map("list", page(list, r));
    }

    private List<Object> replies(Moment m) {
        return m.replies.stream().map(x -> map("replyId", x.id, "momentId", m.id, "replyType", x.type, "replyContent", x.content, "replyTime", x.time,
                "replyUser", replyUser(x.userId), "parentReplyUser", x.type == 2 ? replyUser(x.parentUserId) : null)).collect(Collectors.toList());
    }

    private Map<String, Object> replyUser(long id) {
        return map("userId", id, "nickname", s.user(id).nickname, "avatarUrl", s.user(id).picture);
    }

    // Tests: stemId = testType*100 + n, optionId = stemId*10 + k; the data's options are [name, score].
    private JsonArray dims(int type) throws Refuse {
        JsonElement d = s.data.getAsJsonObject("tests").get(String.valueOf(type));
        if (d == null) throw no("测试类型不存在");
        return d.getAsJsonArray();
    }

    private List<Map.Entry<Long, JsonObject>> stems(int type) throws Refuse {
        List<Map.Entry<Long, JsonObject>> out = new ArrayList<>();
        for (JsonElement dim : dims(type))
            for (JsonElement st : dim.getAsJsonObject().getAsJsonArray("stems")) out.add(Map.entry(type * 100L + out.size() + 1, st.getAsJsonObject()));
        return out;
    }

    /** One TestResultBean per dimension: its two labels, the interval [-max, max] and the sum of the chosen options' scores. */
    private Object submitTest(Req r) throws Refuse {
        int type = r.i("testType"), n = 0;
        Map<Long, Long> answers = new HashMap<>();
        if (r.json != null && r.json.has("testResultList"))
            for (JsonElement e : r.json.getAsJsonArray("testResultList"))
                answers.put(e.getAsJsonObject().get("stemId").getAsLong(), e.getAsJsonObject().get("optionId").getAsLong());
        if (answers.size() != stems(type).size()) throw no("未做完全部测试题");
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement dim : dims(type)) {
            int score = 0, max = 0;
            for (JsonElement st : dim.getAsJsonObject().getAsJsonArray("stems")) {
                long stemId = type * 100L + ++n, k = answers.getOrDefault(stemId, 0L) - stemId * 10;
                JsonArray options = st.getAsJsonObject().getAsJsonArray("options");
                if (k < 1 || k > options.size()) throw no("未做完全部测试题");
                score += options.get((int) k - 1).getAsJsonArray().get(1).getAsInt();
                int best = 0;
                for (JsonElement o : options) best = Math.max(best, Math.abs(o.getAsJsonArray().get(1).getAsInt()));
                max += best;
            }
            items.add(map("subLabelName", GSON.fromJson(dim.getAsJsonObject().get("labels"), List.class), "scoreInterval", Arrays.asList(-max, max), "score", score));
        }
        r.me.tests.put(type, items);
        r.msg = "提交成功";
        return map("testResultItemList", items);
    }
}
