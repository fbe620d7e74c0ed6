/*
 * Part of the server stand-in (see StubServer): forum articles and their comments, numbered by
 * floor; agrees, stars, blocks, reports, trades and deletes by the calling user; logins against
 * the seeded users and image uploads. An article is found by its id or its itemId; a grab article
 * (cat 7) has status 2 before its startTime, 3 until its endTime, 4 after.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ArticleRoutes {

    static void register(StubServer s) {
        s.route("user/login", r -> {
            ObjectNode user = StubServer.find(s.arr("users"), "name", r.body.path("name").asText());
            if (user == null || !user.path("password").asText().equals(r.body.path("password").asText())) {
                return StubServer.fail(1, "用户名或密码错误");
            }
            return extra(s.user(user.path("id").asText()));
        });
        s.route("user/block", r -> act(s, r, () -> {
            if (r.userId.equals(r.q("user_id"))) {
                return StubServer.fail(1, "不能屏蔽自己");
            }
            s.userSet("blocks", r.userId).add(r.q("user_id"));
            return StubServer.ok();
        }));
        s.route("image/upload", r -> {
            String name = s.nextId("up") + ".jpg";
            s.uploads.put(name, r.bytes);
            return StubServer.ok().put("extra", name);
        });
        s.route("report", r -> {
            must(article(s, r.q("item_id")));
            s.arr("reports").addObject().put("itemId", r.q("item_id")).put("type", r.qi("type", 0)).put("userId", r.userId)
                    .put("reason", r.body.path("reason").asText()).put("text", r.body.path("text").asText());
            return StubServer.ok();
        });

        s.route("article/content", r -> {
            ObjectNode article = must(article(s, r.q("item_id") != null ? r.q("item_id") : r.q("id")));
            return bvo(s, article, r.userId, "1".equals(r.q("with_comments")), r.qi("sort", 1));
        });
        s.route("article/comments", r -> comments(s, must(article(s, r.q("item_id"))), r.q("user_id"), r.qi("sort", 1),
                r.qi("page", 0), r.qi("count", 20)));
        s.route("article/comment/post", r -> act(s, r, () -> {
            ObjectNode article = must(article(s, r.q("item_id")));
            String replyId = r.q("reply_id");
            if (replyId != null && StubServer.find(s.arr("comments"), "id", replyId) == null) {
                return StubServer.fail(1, "回复的评论已删除");
            }
            int floor = article.path("floors").asInt() + 1;
            article.put("floors", floor);
            ObjectNode comment = s.arr("comments").addObject().put("id", s.nextId("c")).put("articleId", article.path("id").asText())
                    .put("floor", floor).put("userId", r.userId).put("text", r.body.path("text").asText())
                    .put("time", System.currentTimeMillis()).put("replyId", replyId);
            comment.set("images", r.body.path("images"));
            return extra(comment(s, comment)).put("message", "评论成功");
        }));
        s.route("article/comment/delete", r -> act(s, r, () -> {
            ObjectNode comment = StubServer.find(s.arr("comments"), "id", r.q("comment_id"));
            if (comment == null) {
                return StubServer.fail(1, "评论已删除");
            }
            ObjectNode article = article(s, comment.path("articleId").asText());
            if (!r.userId.equals(comment.path("userId").asText()) && !isAuthorOrAdmin(s, article, r.userId)) {
                return StubServer.fail(1, "没有删除权限");
            }
            AccountRoutes.drop(s.arr("comments"), comment);
            return StubServer.ok();
        }));
        s.route("article/agree", r -> agree(s, r, true));
        s.route("article/unagree", r -> agree(s, r, false));
        s.route("article/agree_users", r -> agreeUsers(s, must(article(s, r.q("item_id")))));
        s.route("article/star", r -> act(s, r, () -> {
            must(article(s, r.q("item_id")));
            s.userSet("stars", r.userId).add(r.q("item_id"));
            return StubServer.ok();
        }));
        s.route("article/unstar", r -> act(s, r, () -> {
            StubServer.remove(s.userSet("stars", r.userId), r.q("item_id"));
            return StubServer.ok();
        }));
        s.route("article/delete", r -> act(s, r, () -> {
            ObjectNode article = must(article(s, r.q("item_id")));
            if (!isAuthorOrAdmin(s, article, r.userId)) {
                return StubServer.fail(1, "只有作者或管理员可以删除");
            }
            AccountRoutes.drop(s.arr("articles"), article);
            for (JsonNode comment : StubServer.where(s.arr("comments"), "articleId", article.path("id").asText())) {
                AccountRoutes.drop(s.arr("comments"), comment);
            }
            return StubServer.ok();
        }));
        s.route("article/trade", r -> act(s, r, () -> {
            ObjectNode article = must(article(s, r.q("item_id")));
            if (!r.userId.equals(article.path("creatorId").asText()) || !article.has("sellItem")) {
                return StubServer.fail(1, "只有作者可以改交易状态");
            }
            article.put("closed", r.qi("closed", 0));
            return extra(bvo(s, article, r.userId, false, 1));
        }));
        s.route("grab/winners", r -> {
            ObjectNode answer = StubServer.ok();
            answer.set("data", must(article(s, r.q("id"))).path("winners"));
            return answer;
        });
    }

    /** An action of a logged-in user. */
    static ObjectNode act(StubServer s, StubServer.Request r, java.util.function.Supplier<ObjectNode> work) {
        return r.userId.equals("0") ? StubServer.fail(1, "请先登录") : work.get();
    }

    static ObjectNode extra(JsonNode value) {
        return StubServer.ok().put("extra", value.toString());
    }

    static ObjectNode must(ObjectNode item) {
        return AccountRoutes.must(item, "article");
    }

    static ObjectNode article(StubServer s, String key) {
        for (JsonNode article : s.arr("articles")) {
            if (article.path("id").asText().equals(key) || article.path("itemId").asText().equals(key)) {
                return (ObjectNode) article;
            }
        }
        return null;
    }

    static boolean isAuthorOrAdmin(StubServer s, JsonNode article, String userId) {
        return article != null && userId.equals(article.path("creatorId").asText()) || s.user(userId).path("admin").asBoolean();
    }

    /** A user as articles and comments show them. */
    static ObjectNode userInfo(StubServer s, String userId) {
        JsonNode user = s.user(userId);
        ObjectNode info = StubServer.JSON.createObjectNode().put("userId", userId).put("name", user.path("name").asText())
                .put("avatar", user.path("avatar").asText());
        for (String name : new String[]{"region", "addr", "level", "product"}) {
            if (user.has(name)) {
                info.set(name, user.get(name));
            }
        }
        return info;
    }

    static ObjectNode comment(StubServer s, JsonNode comment) {
        ObjectNode copy = comment.deepCopy();
        copy.set("user", userInfo(s, comment.path("userId").asText()));
        ObjectNode reply = StubServer.find(s.arr("comments"), "id", comment.path("replyId").asText());
        if (reply != null) {
            copy.put("replyName", s.user(reply.path("userId").asText()).path("name").asText());
        }
        return copy;
    }

    /** A page of comments by floor (sort 1 ascending, 0 descending), only userId's when given. */
    static ObjectNode comments(StubServer s, JsonNode article, String userId, int sort, int page, int count) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode comment : StubServer.where(s.arr("comments"), "articleId", article.path("id").asText())) {
            if (userId == null || userId.equals(comment.path("userId").asText())) {
                found.add(comment(s, comment));
            }
        }
        Comparator<JsonNode> byFloor = Comparator.comparingInt(c -> c.path("floor").asInt());
        found.sort(sort == 0 ? byFloor.reversed() : byFloor);
        return StubServer.page(found, page, count);
    }

    static ArrayNode agreeIds(ObjectNode article) {
        return article.has("agreeIds") ? (ArrayNode) article.get("agreeIds") : article.putArray("agreeIds");
    }

    static ArrayNode agreeUsers(StubServer s, JsonNode article) {
        ArrayNode users = StubServer.JSON.createArrayNode();
        for (JsonNode id : article.path("agreeIds")) {
            users.add(userInfo(s, id.asText()));
        }
        return users;
    }

    static ObjectNode agree(StubServer s, StubServer.Request r, boolean agree) {
        return act(s, r, () -> {
            ObjectNode article = must(article(s, r.q("item_id")));
            ArrayNode ids = agreeIds(article);
            StubServer.remove(ids, r.userId);
            if (agree) {
                ids.insert(0, r.userId);
            }
            ObjectNode result = StubServer.JSON.createObjectNode().put("agrees", ids.size());
            result.set("agreeUsers", agreeUsers(s, article));
            return extra(result);
        });
    }

    /** The article as the app reads it: creator, counts, the user's state, agree users, first comments. */
    static ObjectNode bvo(StubServer s, ObjectNode article, String userId, boolean withComments, int sort) {
        ObjectNode bvo = article.deepCopy();
        if (article.has("creatorId")) {
            bvo.set("creator", userInfo(s, article.path("creatorId").asText()));
        }
        int agrees = article.path("agreeIds").size();
        boolean agreed = StubServer.contains(agreeIds(article), userId);
        bvo.putObject("stat").put("agrees", agrees).put("likeCount", agrees)
                .put("commentCount", StubServer.where(s.arr("comments"), "articleId", article.path("id").asText()).size());
        bvo.putObject("userStat").put("agreed", agreed).put("liked", agreed ? 1 : 0)
                .put("starred", StubServer.contains(s.userSet("stars", userId), article.path("itemId").asText()));
        bvo.set("agreeUsers", agreeUsers(s, article));
        if (article.path("cat").asInt() == 7) {
            long now = System.currentTimeMillis();
            long start = article.path("startTime").asLong();
            long end = article.path("endTime").asLong();
            bvo.put("status", now < start ? 2 : now < end ? 3 : 4).put("remainSeconds", Math.max(0, (end - now) / 1000));
        }
        if (withComments) {
            bvo.set("cmts", comments(s, article, null, sort, 0, 20));
        }
        return bvo;
    }
}
