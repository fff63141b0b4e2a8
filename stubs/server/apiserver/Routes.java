// The endpoints of the API server replacement (stubs/server): each answer is computed from the
// store and the request, in the JSON shape that the app's own classes parse.
package apiserver;

import apiserver.ApiServer.Refusal;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Routes {
    static void register(ApiServer server) {
        server.on("GET", "version/{appName}", r -> server.find("version", "appName", r.var(0), 591));
        server.on("GET", "apparticle", r -> ApiServer.pageOf(server.table("article"), r));
        server.on("GET", "apparticle/{id}", r -> server.find("article", "articleId", r.var(0), 591));
        server.on("GET", "data/region", r -> server.table("region"));
        server.on("GET", "broker/regchain/{id}", r -> withoutPassword(server.find("broker", "brokerId", r.var(0), 531)));
        server.on("POST", "user/login", r -> {
            Map<String, Object> broker = server.find("broker", "username", r.param("username"), 533);
            if (!broker.get("password").equals(r.param("password"))) {
                throw new Refusal(533);
            }
            if (Boolean.TRUE.equals(broker.get("disabled"))) {
                throw new Refusal(534);
            }
            broker.put("sid", ApiServer.newSid());
            return withoutPassword(broker);
        });
        server.on("GET", "community", r -> ApiServer.pageOf(server.select("community", c -> ApiServer.inRegion(c, r.param("regionId"))
                && ApiServer.matches(c, r.param("kw"), "communityName", "pinyin")), r));
        server.on("GET", "cooperation/havecooper", r -> {
            Object brokerId = server.user(r).get("brokerId");
            List<Map<String, Object>> found = server.select("cooperation", c -> String.valueOf(c.get("houseId")).equals(r.param("houseId"))
                    && c.get("applyUserId").equals(brokerId));
            return String.valueOf(found.size());
        });
        HouselistRoutes.register(server);
        DealsRoutes.register(server);
        PeopleRoutes.register(server);
        HousedetailRoutes.register(server);
        ShopRoutes.register(server);
    }

    static Map<String, Object> withoutPassword(Map<String, Object> broker) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>(broker);
        answer.remove("password");
        return answer;
    }
}
