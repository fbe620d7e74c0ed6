/*
 * Part of the server stand-in (see StubServer): the service categories, providers, products and
 * their reviews, and the favourites of each user.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

final class ServiceRoutes {

    static void register(StubServer s) {
        s.route("service/categories", r -> {
            ObjectNode answer = StubServer.ok();
            answer.set("data", categoryTree(s, r.q("parent_id"), r.qi("level", 1)));
            return answer;
        });
        s.route("service/providers", r -> {
            String category = r.q("category_id");
            String keyword = r.q("keyword");
            String area = r.q("area_id");
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode provider : s.arr("providers")) {
                if ((category == null || category.isEmpty() || StubServer.contains((ArrayNode) provider.path("category_ids"), category))
                        && (keyword == null || keyword.isEmpty() || provider.path("name").asText().contains(keyword)
                        || provider.path("description").asText().contains(keyword))
                        && (area == null || area.isEmpty() || provider.path("area_id").asText().equals(area))) {
                    found.add(provider(s, provider));
                }
            }
            return StubServer.page(found, r.qi("page", 0), r.qi("count", 20));
        });
        s.route("service/product", r -> {
            ObjectNode product = StubServer.find(s.arr("products"), "product_id", r.q("product_id"));
            if (product == null) {
                return StubServer.fail(1, "no such product");
            }
            ObjectNode answer = StubServer.ok();
            answer.set("data", product(s, product));
            return answer;
        });
        s.route("service/reviews", r ->
                StubServer.page(StubServer.where(s.arr("reviews"), "product_id", r.q("product_id")), r.qi("page", 0), r.qi("count", 20)));
        s.route("account/products/can_favor", r -> {
            ObjectNode answer = StubServer.ok();
            answer.putObject("data").put("can_favor", !StubServer.contains(s.userSet("favorites", r.userId), r.q("product_id")));
            return answer;
        });
        s.route("account/products/favor", r -> {
            if (StubServer.find(s.arr("products"), "product_id", r.q("product_id")) == null) {
                return StubServer.fail(1, "no such product");
            }
            ArrayNode favorites = s.userSet("favorites", r.userId);
            if (!StubServer.contains(favorites, r.q("product_id"))) {
                favorites.add(r.q("product_id"));
            }
            return StubServer.ok();
        });
        s.route("account/products/unfavor", r -> {
            StubServer.remove(s.userSet("favorites", r.userId), r.q("product_id"));
            return StubServer.ok();
        });
    }

    /** The children of parentId, each with its own children down to level levels. */
    static ArrayNode categoryTree(StubServer s, String parentId, int level) {
        ArrayNode tree = StubServer.JSON.createArrayNode();
        for (JsonNode category : StubServer.where(s.arr("categories"), "parent_id", parentId)) {
            ObjectNode copy = category.deepCopy();
            if (level > 1) {
                copy.set("categories", categoryTree(s, category.path("category_id").asText(), level - 1));
            }
            tree.add(copy);
        }
        return tree;
    }

    /** A provider with its categories and products. */
    static ObjectNode provider(StubServer s, JsonNode provider) {
        ObjectNode copy = provider.deepCopy();
        ArrayNode categories = copy.putArray("provider_categories");
        for (JsonNode id : provider.path("category_ids")) {
            ObjectNode category = StubServer.find(s.arr("categories"), "category_id", id.asText());
            if (category != null) {
                categories.add(category);
            }
        }
        ArrayNode products = copy.putArray("products");
        for (JsonNode product : StubServer.where(s.arr("products"), "provider_id", provider.path("provider_id").asText())) {
            products.add(product(s, product));
        }
        return copy;
    }

    /** A product with its review count. */
    static ObjectNode product(StubServer s, JsonNode product) {
        ObjectNode copy = product.deepCopy();
        copy.put("total_review", StubServer.where(s.arr("reviews"), "product_id", product.path("product_id").asText()).size());
        return copy;
    }
}
