// The house list endpoints of the API server replacement (stubs/server): houses for sale and rent
// filtered, sorted and paged as the list screens ask, search suggestions, the hot list, and the
// broker's house subscriptions with the houses that match them.
package apiserver;

import apiserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class HouselistRoutes {
    static void register(ApiServer server) {
        server.on("GET", "house", r -> ApiServer.pageOf(listed(server.select("house", h -> fits(h, r.params)), r), r));
        server.on("GET", "house/community", r -> {
            Set<String> withHouses = new TreeSet<String>();
            for (Map<String, Object> house : server.select("house", h -> same(h, "tradeType", r.param("tradeType")) && same(h, "purpose", r.param("purpose")))) {
                withHouses.add(String.valueOf(house.get("communityId")));
            }
            return ApiServer.pageOf(server.select("community", c -> withHouses.contains(String.valueOf(c.get("communityId")))
                    && ApiServer.matches(c, r.param("kw"), "communityName", "pinyin")), r);
        });
        server.on("GET", "house/hot", r -> {
            // The city's hot project (at most one: the screen shows it above the list), then its hot houses.
            List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : server.select("newhouse", p -> Boolean.TRUE.equals(p.get("hot")) && ApiServer.inRegion(p, r.param("cityId")))) {
                hot.add(record("id", p.get("projectId"), "type", 1, "advTitle", p.get("title"), "imagePath", p.get("imagePath"),
                        "region", p.get("region"), "address", p.get("address"), "avgPrice1", p.get("lowestPrice"),
                        "avgPrice2", p.get("highestPrice"), "totalCount", p.get("totleHouse")));
                break;
            }
            for (Map<String, Object> h : server.select("house", h -> Boolean.TRUE.equals(h.get("hot")) && ApiServer.inRegion(h, r.param("cityId")))) {
                hot.add(record("id", h.get("houseId"), "type", 0, "tradeType", number(h, "tradeType"), "advTitle", h.get("title"),
                        "imagePath", imagePath(h), "region", h.get("region"), "community", h.get("community"),
                        "bedRooms", (int) number(h, "bedRooms"), "livingRooms", (int) number(h, "livingRooms"),
                        "buildArea", number(h, "buildArea"), "price", price(h)));
            }
            return hot;
        });
        // One subscription a broker for each trade type: GET answers it (null without one), POST replaces it.
        server.on("GET", "subscription", r -> {
            Map<String, Object> subscription = subscription(server, r);
            return subscription == null ? "null" : subscription;
        });
        server.on("POST", "subscription", r -> {
            Map<String, Object> old = subscription(server, r);
            server.table("subscription").remove(old);
            Map<String, Object> subscription = server.add("subscription", "subscriptionId", "brokerId", server.user(r).get("brokerId"),
                    "contentType", r.param("contentType"), "tradeType", r.param("tradeType"), "purpose", r.param("purpose"),
                    "regionId", r.intParam("regionId", 0), "region", regionName(server, r.intParam("regionId", 0)),
                    "target", r.intParam("target", 0));
            for (String key : new String[] {"priceFrom", "priceTo", "areaFrom", "areaTo"}) {
                subscription.put(key, r.intParam(key, 0));
            }
            return "0";
        });
        // The houses that meet the subscription's conditions (target 1: published by the broker's
        // link members, the linkmem rows), narrowed by the request's; none without a subscription.
        server.on("GET", "house/subscription", r -> {
            Map<String, Object> subscription = subscription(server, r);
            Map<String, String> conditions = new HashMap<String, String>();
            Set<String> friends = new TreeSet<String>();
            if (subscription != null) {
                for (String key : new String[] {"regionId", "priceFrom", "priceTo", "areaFrom", "areaTo"}) {
                    if (!subscription.get(key).equals(0)) {
                        conditions.put(key, String.valueOf(subscription.get(key)));
                    }
                }
                for (Map<String, Object> link : server.select("linkmem", l -> String.valueOf(l.get("linkUserId")).equals(String.valueOf(subscription.get("brokerId"))))) {
                    friends.add(String.valueOf(link.get("memberUserId")));
                }
            }
            return ApiServer.pageOf(listed(server.select("house", h -> subscription != null && fits(h, conditions) && fits(h, r.params)
                    && (!subscription.get("target").equals(1) || friends.contains(String.valueOf(h.get("brokerId"))))), r), r);
        });
    }

    /** The logged-in broker's subscription for the request's trade type and content type, or null. */
    static Map<String, Object> subscription(ApiServer server, Request r) {
        Object brokerId = server.user(r).get("brokerId");
        for (Map<String, Object> s : server.select("subscription", s -> s.get("brokerId").equals(brokerId)
                && same(s, "tradeType", r.param("tradeType")) && same(s, "contentType", r.param("contentType")))) {
            return s;
        }
        return null;
    }

    /** The names of the region and its parents below the city, e.g. "东城区 东直门" for a block. */
    static String regionName(ApiServer server, long regionId) {
        String name = "";
        for (long id = regionId; id >= 10000; id /= 100) {
            String key = String.valueOf(id);
            for (Map<String, Object> region : server.select("region", g -> String.valueOf(g.get("id")).equals(key))) {
                name = region.get("name") + (name.isEmpty() ? "" : " " + name);
            }
        }
        return name;
    }

    /**
     * Whether the house meets the conditions: trade type, purpose, broker, community and
     * decoration as given; the region (city, district or block); the keyword; price, area and
     * bedroom ranges (a "to" of 0 is no upper bound); and within d km of pt ("lat,lng").
     */
    static boolean fits(Map<String, Object> h, Map<String, String> q) {
        for (String key : new String[] {"tradeType", "purpose", "brokerId", "communityId", "decorationState"}) {
            if (!same(h, key, q.get(key))) {
                return false;
            }
        }
        return ApiServer.inRegion(h, q.get("regionId")) && ApiServer.matches(h, q.get("kw"), "title", "community", "region", "address")
                && within(price(h), q.get("priceFrom"), q.get("priceTo")) && within(number(h, "buildArea"), q.get("areaFrom"), q.get("areaTo"))
                && within(number(h, "bedRooms"), q.get("roomFrom"), q.get("roomTo"))
                && (empty(q.get("pt")) || h.get("latitude") != null && distance(h, q.get("pt")) <= Double.parseDouble(q.get("d")));
    }

    /** The houses as list rows, in the order asked (sort 1/2 price up/down, 3/4 area up/down; else nearest, else newest). */
    static List<Map<String, Object>> listed(List<Map<String, Object>> houses, Request r) {
        String pt = r.param("pt");
        Comparator<Map<String, Object>> order;
        switch (String.valueOf(r.param("sort"))) {
        case "1":
            order = Comparator.comparingDouble(HouselistRoutes::price);
            break;
        case "2":
            order = Comparator.comparingDouble(HouselistRoutes::price).reversed();
            break;
        case "3":
            order = Comparator.comparingDouble(h -> number(h, "buildArea"));
            break;
        case "4":
            order = Comparator.comparingDouble((Map<String, Object> h) -> number(h, "buildArea")).reversed();
            break;
        default:
            order = empty(pt) ? Comparator.comparingDouble((Map<String, Object> h) -> number(h, "createTime")).reversed()
                    : Comparator.comparingDouble(h -> distance(h, pt));
        }
        houses.sort(order);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : houses) {
            rows.add(record("houseId", h.get("houseId"), "advTitle", h.get("title"), "imagePath", imagePath(h),
                    "region", h.get("region"), "community", h.get("community"),
                    "featureIcon", "1".equals(String.valueOf(h.get("exclusiveDelegate"))) ? 1 : 0,
                    "bedRooms", (int) number(h, "bedRooms"), "livingRooms", (int) number(h, "livingRooms"),
                    "buildArea", number(h, "buildArea"), "price", price(h), "distance", empty(pt) ? 0 : distance(h, pt)));
        }
        return rows;
    }

    /** The price the forms store: total price (万元) for sale, 元/平米.天 for an office to let, else the month's rent. */
    static double price(Map<String, Object> h) {
        if ("1".equals(String.valueOf(h.get("tradeType")))) {
            return number(h, "totalPrice");
        }
        return number(h, "2".equals(String.valueOf(h.get("purpose"))) ? "dayM2Price" : "monthPrice");
    }

    /** The path of the house's default image, else of its first, else null. */
    @SuppressWarnings("unchecked")
    static Object imagePath(Map<String, Object> h) {
        List<Map<String, Object>> images = (List<Map<String, Object>>) h.get("images");
        if (images == null || images.isEmpty()) {
            return null;
        }
        for (Map<String, Object> image : images) {
            if (Boolean.TRUE.equals(image.get("defaulted"))) {
                return image.get("imagePath");
            }
        }
        return images.get(0).get("imagePath");
    }

    /** Kilometres between the house and the point "lat,lng" (haversine). */
    static double distance(Map<String, Object> h, String pt) {
        String[] point = pt.split(",");
        double lat1 = Math.toRadians(number(h, "latitude"));
        double lat2 = Math.toRadians(Double.parseDouble(point[0]));
        double dLng = Math.toRadians(Double.parseDouble(point[1]) - number(h, "longitude"));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    static boolean within(double value, String from, String to) {
        return (empty(from) || value >= Double.parseDouble(from)) && (empty(to) || Double.parseDouble(to) == 0 || value <= Double.parseDouble(to));
    }

    /** Whether the record's key has the value (compared as text); no value: true. */
    static boolean same(Map<String, Object> record, String key, String value) {
        return empty(value) || value.equals(String.valueOf(record.get(key)));
    }

    /** The record's value as a number (the forms send text); missing or blank: 0. */
    static double number(Map<String, Object> record, String key) {
        Object value = record.get(key);
        return value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    static Map<String, Object> record(Object... keyValues) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            record.put((String) keyValues[i], keyValues[i + 1]);
        }
        return record;
    }
}
