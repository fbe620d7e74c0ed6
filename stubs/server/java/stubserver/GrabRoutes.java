/*
 * Part of the server stand-in (see StubServer): the grab (抢楼) articles, cat 7. Their lists by
 * fetch type ("0" in progress, "1" waiting to start), subscriptions to a grab that waits,
 * applications for new grabs, the views of articles, and the grab itself: a comment whose text
 * is the passphrase of a running grab wins when the rule lists the floor it gets. A seed may give
 * a grab "start_in" and "end_in", seconds from the seeding, for its startTime and endTime.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

final class GrabRoutes {

    static final int PAGE = 5;

    static void register(StubServer s) {
        s.route("grab/list", r -> list(s, r));
        s.route("grab/subscribe", r -> {
            if (r.userId.equals("0")) {
                return vo("1", "请先登录");
            }
            ArrayNode ids = array(ArticleRoutes.must(ArticleRoutes.article(s, r.q("id"))), "subscriberIds");
            if (!StubServer.contains(ids, r.userId)) {
                ids.add(r.userId);
            }
            return vo("0", "设置成功");
        });
        s.route("grab/apply", r -> ArticleRoutes.act(s, r, () -> {
            if (r.body.path("title").asText().isEmpty() || r.body.path("cmtWords").asText().isEmpty()) {
                return StubServer.fail(1, "请填写标题和口令");
            }
            ObjectNode apply = r.body.deepCopy();
            apply.put("id", s.nextId("g")).put("userId", r.userId);
            ArrayNode images = apply.putArray("images");
            for (String name : r.body.path("images").asText().split(";")) {
                if (!name.isEmpty()) {
                    images.add(name);
                }
            }
            s.arr("grabApplies").add(apply);
            return StubServer.ok().put("message", "申请已提交，请等待审核");
        }));
        s.route("article/view", r -> {
            ObjectNode article = ArticleRoutes.must(ArticleRoutes.article(s, r.q("id")));
            article.put("views", article.path("views").asInt() + 1);
            return StubServer.ok();
        });
        Function<StubServer.Request, JsonNode> post = s.routes.get("article/comment/post");
        s.route("article/comment/post", r -> grab(s, r, (ObjectNode) post.apply(r)));
    }

    /** Gives the grabs of a new seed their times from now. */
    static void seeded(ObjectNode state) {
        long now = System.currentTimeMillis();
        for (JsonNode article : state.path("articles")) {
            if (article.has("start_in")) {
                ((ObjectNode) article).put("startTime", now + article.path("start_in").asLong() * 1000)
                        .put("endTime", now + article.path("end_in").asLong() * 1000);
            }
        }
    }

    /**
     * A page of grabs, without their content, from next on: the waiting by their start, those in
     * progress by their end.
     */
    static ObjectNode list(StubServer s, StubServer.Request r) {
        int status = "1".equals(r.q("type")) ? 2 : 3;
        String by = status == 2 ? "startTime" : "endTime";
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode article : s.arr("articles")) {
            if (article.path("cat").asInt() == 7) {
                ObjectNode row = ArticleRoutes.bvo(s, (ObjectNode) article, r.userId, false, 1);
                row.remove("content");
                ArrayNode ids = array((ObjectNode) article, "subscriberIds");
                ((ObjectNode) row.get("stat")).put("subscribe", ids.size());
                row.put("subscribed", StubServer.contains(ids, r.userId) ? 1 : 0);
                if (row.path("status").asInt() == status) {
                    found.add(row);
                }
            }
        }
        found.sort(Comparator.comparingLong(a -> a.path(by).asLong()));
        int from = r.qi("next", 0);
        ObjectNode answer = StubServer.JSON.createObjectNode();
        answer.putArray("items").addAll(found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size())));
        return answer.put("next", from + PAGE < found.size() ? "" + (from + PAGE) : "-1");
    }

    /** The win, if any, of a comment that the article route has just posted. */
    static JsonNode grab(StubServer s, StubServer.Request r, ObjectNode answer) {
        ObjectNode article = ArticleRoutes.article(s, r.q("item_id"));
        if (answer.path("code").asInt() != 0 || article.path("cat").asInt() != 7
                || ArticleRoutes.bvo(s, article, r.userId, false, 1).path("status").asInt() != 3
                || !r.body.path("text").asText().equals(article.path("cmtWords").asText())) {
            return answer;
        }
        int floor = article.path("floors").asInt();
        JsonNode prize = null;
        for (JsonNode item : article.path("rule").path("detail")) {
            if (item.path("floor").asInt() == floor) {
                prize = item;
            }
        }
        if (prize == null) {
            return answer.put("message", floor + "楼没有抢中，再接再厉");
        }
        int amount = prize.path("amount").asInt();
        String yuan = BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString();
        JsonNode user = s.user(r.userId);
        // the newest winner first
        array(article, "winners").insert(0, StubServer.JSON.createObjectNode().put("userId", r.userId)
                .put("name", user.path("name").asText()).put("avatar", user.path("avatar").asText()).put("amount", amount));
        ObjectNode win = answer.put("message", "恭喜抢中" + floor + "楼").putObject("win").put("result", 1)
                .put("message", floor + "楼").put("desc", yuan + "元现金红包");
        win.putObject("shareInfo").put("title", article.path("title").asText()).put("desc", yuan)
                .put("url", article.path("shareUrl").asText()).put("image", article.path("imageId").asText());
        answer.set("winners", article.get("winners").deepCopy());
        return answer;
    }

    static ArrayNode array(ObjectNode item, String name) {
        return item.has(name) ? (ArrayNode) item.get(name) : item.putArray(name);
    }

    static ObjectNode vo(String code, String message) {
        return StubServer.JSON.createObjectNode().put("code", code).put("message", message);
    }
}
