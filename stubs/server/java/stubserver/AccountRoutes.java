/*
 * Part of the server stand-in (see StubServer): the account of the calling user. Its out-orders are
 * those it placed, its in-orders those placed on the products of the provider it owns (a provider's
 * "user_id"); then that provider's profile, categories and products, the user's likes, reviews and
 * addresses, and the zones and areas of a country.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

final class AccountRoutes {

    /** Names the server keeps: a body cannot set them. */
    static final Set<String> KEPT = Set.of("user_id", "provider_id", "product_id", "address_id", "is_default",
            "category_ids", "provider_categories", "products", "total_review", "total_sold");

    static void register(StubServer s) {
        s.route("account", r -> {
            ObjectNode provider = provider(s, r.userId);
            return StubServer.JSON.createObjectNode()
                    .put("provider_id", provider == null ? null : provider.path("provider_id").asText())
                    .put("total_order", StubServer.where(s.arr("orders"), "user_id", r.userId).size())
                    .put("total_in_order", inOrders(s, r.userId).size());
        });

        s.route("account/orders", r -> {
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode order : StubServer.where(s.arr("orders"), "user_id", r.userId)) {
                if (order.path("product_type").asText().equals(r.q("product_type"))) {
                    found.add(order);
                }
            }
            return StubServer.page(found, r.qi("page", 0), r.qi("count", 20));
        });
        s.route("account/orders/get", r -> must(order(s, r.q("order_id"), r.userId, false), "order"));
        s.route("account/orders/modify", r -> act(order(s, r.q("order_id"), r.userId, false), "order",
                o -> o.put("status", r.body.path("status").asInt())));
        s.route("account/orders/create", r -> act(product(s, r.body.path("product_id").asText(), null), "product", p -> {
            int count = r.body.path("count").asInt();
            s.arr("orders").addObject().put("order_id", s.nextId("o")).put("user_id", r.userId)
                    .put("product_id", p.path("product_id").asText()).put("product_type", "service")
                    .put("count", count).put("price", p.path("price").asDouble() * count).put("status", 0);
        }));
        s.route("account/in_orders", r -> StubServer.page(inOrders(s, r.userId), r.qi("page", 0), r.qi("count", 20)));
        s.route("account/in_orders/get", r -> StubServer.page(List.of(must(order(s, r.q("order_id"), r.userId, true), "order")), 0, 1));
        s.route("account/in_orders/modify", r -> act(order(s, r.q("order_id"), r.userId, true), "order",
                o -> o.put("status", r.body.path("status").asInt())));

        s.route("account/provider", r -> {
            ObjectNode provider = provider(s, r.userId);
            if (provider == null) {
                return StubServer.fail(1, "no provider");
            }
            ObjectNode answer = StubServer.ok();
            answer.set("data", ServiceRoutes.provider(s, provider));
            return answer;
        });
        // modify sets the body's non-null fields, update all of them
        s.route("account/provider/modify", r -> act(provider(s, r.userId), "provider", p -> merge(p, r.body, false)));
        s.route("account/provider/update", r -> act(provider(s, r.userId), "provider", p -> merge(p, r.body, true)));
        s.route("account/provider/categories/create", r -> {
            ObjectNode provider = provider(s, r.userId);
            String id = r.body.path("category_id").asText();
            return act(provider == null ? null : StubServer.find(s.arr("categories"), "category_id", id), "category", c -> {
                if (!StubServer.contains(provider.withArrayProperty("category_ids"), id)) {
                    provider.withArrayProperty("category_ids").add(id);
                }
            });
        });
        s.route("account/provider/categories/delete", r -> {
            ObjectNode provider = provider(s, r.userId);
            String id = r.q("category_id");
            return act(provider == null || !StubServer.contains(provider.withArrayProperty("category_ids"), id) ? null : provider,
                    "category", p -> StubServer.remove(p.withArrayProperty("category_ids"), id));
        });

        s.route("account/products", r -> {
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode product : s.arr("products")) {
                if (product(s, product.path("product_id").asText(), r.userId) != null) {
                    found.add(ServiceRoutes.product(s, product));
                }
            }
            return StubServer.page(found, r.qi("page", 0), r.qi("count", 20));
        });
        s.route("account/products/get", r -> {
            ObjectNode product = product(s, r.q("product_id"), r.userId);
            if (product == null) {
                return StubServer.fail(1, "no such product");
            }
            ObjectNode answer = StubServer.ok();
            answer.set("data", ServiceRoutes.product(s, product));
            return answer;
        });
        s.route("account/products/create", r -> act(provider(s, r.userId), "provider", p ->
                merge(s.arr("products").addObject().put("product_id", s.nextId("pr")).put("provider_id", p.path("provider_id").asText()),
                        r.body, false)));
        s.route("account/products/modify", r -> act(product(s, r.q("product_id"), r.userId), "product", p -> merge(p, r.body, false)));
        s.route("account/products/update", r -> act(product(s, r.q("product_id"), r.userId), "product", p -> merge(p, r.body, true)));
        s.route("account/products/delete", r -> act(product(s, r.q("product_id"), r.userId), "product", p -> drop(s.arr("products"), p)));
        s.route("account/products/can_like", r -> {
            ObjectNode answer = StubServer.ok();
            answer.putObject("data").put("can_like", !StubServer.contains(s.userSet("likes", r.userId), r.q("product_id")));
            return answer;
        });
        s.route("account/products/like", r -> act(product(s, r.q("product_id"), null), "product", p -> {
            ArrayNode likes = s.userSet("likes", r.userId);
            if (!StubServer.contains(likes, r.q("product_id"))) {
                likes.add(r.q("product_id"));
            }
        }));

        s.route("account/reviews", r ->
                StubServer.page(StubServer.where(s.arr("reviews"), "user_id", r.userId), r.qi("page", 0), r.qi("count", 20)));
        s.route("account/reviews/create", r -> act(product(s, r.body.path("product_id").asText(), null), "product", p ->
                s.arr("reviews").addObject().put("review_id", s.nextId("r")).put("product_id", p.path("product_id").asText())
                        .put("user_id", r.userId).put("nickname", s.user(r.userId).path("name").asText())
                        .put("text", r.body.path("text").asText())));
        s.route("account/reviews/delete", r ->
                act(mine(s.arr("reviews"), "review_id", r.q("review_id"), r.userId), "review", v -> drop(s.arr("reviews"), v)));

        s.route("account/addresses", r -> {
            ObjectNode answer = StubServer.ok();
            answer.putArray("data").addAll(StubServer.where(s.arr("addresses"), "user_id", r.userId));
            return answer;
        });
        s.route("account/addresses/create", r -> {
            boolean first = StubServer.where(s.arr("addresses"), "user_id", r.userId).isEmpty();
            merge(s.arr("addresses").addObject().put("address_id", s.nextId("a")).put("user_id", r.userId).put("is_default", first),
                    r.body, false);
            return StubServer.ok();
        });
        s.route("account/addresses/modify", r -> act(mine(s.arr("addresses"), "address_id", r.body.path("address_id").asText(), r.userId),
                "address", a -> merge(a, r.body, false)));
        s.route("account/addresses/delete", r -> act(mine(s.arr("addresses"), "address_id", r.q("address_id"), r.userId), "address", a -> {
            drop(s.arr("addresses"), a);
            List<JsonNode> rest = StubServer.where(s.arr("addresses"), "user_id", r.userId);
            if (a.path("is_default").asBoolean() && !rest.isEmpty()) {
                ((ObjectNode) rest.get(0)).put("is_default", true);
            }
        }));
        s.route("account/addresses/default", r -> act(mine(s.arr("addresses"), "address_id", r.q("address_id"), r.userId), "address", a -> {
            for (JsonNode address : StubServer.where(s.arr("addresses"), "user_id", r.userId)) {
                ((ObjectNode) address).put("is_default", address == a);
            }
        }));

        s.route("areas", r -> {
            List<JsonNode> zones = StubServer.where(s.arr("zones"), "country_id", r.q("country_id"));
            if (zones.isEmpty()) {
                return StubServer.fail(1, "no such country");
            }
            ObjectNode answer = StubServer.ok();
            ObjectNode data = answer.putObject("data");
            data.putArray("zones").addAll(zones);
            data.putArray("areas").addAll(StubServer.where(s.arr("areas"), "country_id", r.q("country_id")));
            return answer;
        });
    }

    /** Does the work on the target and answers ok, or fails when there is no target. */
    static <T> ObjectNode act(T target, String what, Consumer<T> work) {
        if (target == null) {
            return StubServer.fail(1, "no such " + what);
        }
        work.accept(target);
        return StubServer.ok();
    }

    /** The item itself; a failed request when there is none. */
    static ObjectNode must(ObjectNode item, String what) {
        if (item == null) {
            throw new IllegalArgumentException("no such " + what);
        }
        return item;
    }

    /** Sets the body's fields on the item, nulls too when nulls, but not the names the server keeps. */
    static void merge(ObjectNode item, JsonNode body, boolean nulls) {
        for (Map.Entry<String, JsonNode> field : body.properties()) {
            if (!KEPT.contains(field.getKey()) && (nulls || !field.getValue().isNull())) {
                item.set(field.getKey(), field.getValue());
            }
        }
    }

    static void drop(ArrayNode items, JsonNode item) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) == item) {
                items.remove(i);
            }
        }
    }

    /** The item with the id when it is the user's. */
    static ObjectNode mine(ArrayNode items, String field, String id, String userId) {
        ObjectNode item = StubServer.find(items, field, id);
        return item != null && item.path("user_id").asText().equals(userId) ? item : null;
    }

    /** The provider the user owns. */
    static ObjectNode provider(StubServer s, String userId) {
        return StubServer.find(s.arr("providers"), "user_id", userId);
    }

    /** The product with the id, when userId is null or owns its provider. */
    static ObjectNode product(StubServer s, String id, String userId) {
        ObjectNode product = StubServer.find(s.arr("products"), "product_id", id);
        if (product == null || userId == null) {
            return product;
        }
        ObjectNode provider = StubServer.find(s.arr("providers"), "provider_id", product.path("provider_id").asText());
        return provider != null && provider.path("user_id").asText().equals(userId) ? product : null;
    }

    /** The order with the id when the user placed it (in false) or it was placed on the user's product (in true). */
    static ObjectNode order(StubServer s, String id, String userId, boolean in) {
        ObjectNode order = StubServer.find(s.arr("orders"), "order_id", id);
        boolean theirs = order != null && (in ? product(s, order.path("product_id").asText(), userId) != null
                : order.path("user_id").asText().equals(userId));
        return theirs ? order : null;
    }

    static List<JsonNode> inOrders(StubServer s, String userId) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode order : s.arr("orders")) {
            if (product(s, order.path("product_id").asText(), userId) != null) {
                found.add(order);
            }
        }
        return found;
    }
}
