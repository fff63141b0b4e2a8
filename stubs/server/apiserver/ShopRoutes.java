// The API server replacement's endpoints for new houses, entrusting, ads, income, the mall,
// payment results, tasks: each answer is computed from the store and the request.
package apiserver;

import apiserver.ApiServer.Request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class ShopRoutes {
    static void register(ApiServer server) {
        // New houses
        server.on("GET", "newhouse", r -> ApiServer.pageOf(server.select("newhouse", p -> ApiServer.inRegion(p, r.param("regionId"))), r));
        server.on("GET", "new/house/{projectId}", r -> server.find("newhouse", "projectId", r.var(0), 591));
        server.on("GET", "new/house/info/{projectId}", r -> server.find("newhouse", "projectId", r.var(0), 591));
        server.on("GET", "houseunit/{communityId}", r -> Collections.singletonMap("data",
                server.select("houseunit", u -> String.valueOf(u.get("communityId")).equals(r.var(0)))));
        server.on("GET", "community/{id}", r -> {
            Map<String, Object> community = new LinkedHashMap<String, Object>(server.find("community", "communityId", r.var(0), 521));
            community.put("community", community.get("communityName"));
            return community;
        });
        server.on("POST", "page/view", r -> {
            stored(server, "pageview", "pageviewId", r);
            return String.valueOf(server.select("pageview", v -> String.valueOf(v.get("pid")).equals(String.valueOf(r.param("pid")))
                    && String.valueOf(v.get("rid")).equals(String.valueOf(r.param("rid")))).size());
        });
        server.on("POST", "new/house/reservation", r -> {
            Object brokerId = server.user(r).get("brokerId");
            for (Map<String, Object> booked : server.select("reservation", b -> String.valueOf(b.get("projectId")).equals(r.param("projectId"))
                    && String.valueOf(b.get("phone")).equals(r.param("phone")))) {
                return booked.get("brokerId").equals(brokerId) ? "-2" : "-1";
            }
            stored(server, "reservation", "reservationId", r).put("brokerId", brokerId);
            return "1";
        });
        // Entrusting by developers and owners
        server.on("POST", "commissioned/newHouse/add", r -> {
            stored(server, "commissionedNewHouse", "commissionedId", r);
            return "0";
        });
        server.on("POST", "commissioned/house/add", r -> {
            stored(server, "commissionedHouse", "commissionedId", r);
            return "0";
        });
        server.on("GET", "app/ad/{id}", r -> server.find("appAd", "appAdId", r.var(0), 591));
    }

    /** Stores the request's parameters (the sid left out) as a new record of the table. */
    static Map<String, Object> stored(ApiServer server, String table, String idKey, Request r) {
        Map<String, Object> record = new LinkedHashMap<String, Object>(r.params);
        record.remove("sid");
        return server.insert(table, idKey, record);
    }
}
