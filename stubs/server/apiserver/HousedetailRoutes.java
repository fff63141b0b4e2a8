// The API server replacement's endpoints for a house's detail, publishing and editing: the house
// record holds the parameters the publish forms send; details, list rows and edit forms are
// projections of it. Also a community's detail, page views and the call records' listings.
package apiserver;

import apiserver.ApiServer.Refusal;
import apiserver.ApiServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class HousedetailRoutes {
    /** The parts of vo.HouseVO and the house record's keys each holds. */
    private static final String[][] PARTS = {
            {"houseBasicPO", "regionId blockId communityId buildingNum houseNum buildArea houseFloor totalFloor floorHeight toward decorationState"},
            {"houseResidenceInfoPO", "bedRooms livingRooms washRooms houseType newOldState liftState houseProperty facilities"},
            {"houseSellPricePO", "totalPrice unitPrice propertyPrice"},
            {"houseRentPricePO", "paymentType monthPrice dayM2Price propertyPrice"},
            {"houseBrokerPO", "lookHouse exclusiveDelegate delegateEndDate leftCommission rightCommission sellerDivided buyerDivided"},
            {"houseOwnerPO", "ownerName mobilephone1"},
            {"houseAdvPO", "title description memo"},
            {"houseOfficeInfoPO", "officeLevel haveCentralAc"},
            {"houseShopInfoPO", "shopName transfer shopYear cityId regionId blockId address seperate targetFormat currentStatus giveHouseDate propertyYear developers shopType"}};
    /** Keys whose values are texts; the others are numbers, or dates (yyyy-MM-dd) sent as milliseconds. */
    private static final List<String> TEXTS = Arrays.asList("buildingNum", "houseNum", "ownerName", "mobilephone1", "title",
            "description", "memo", "shopName", "address", "targetFormat", "developers", "region", "block", "community");
    private static final List<String> DATES = Arrays.asList("delegateEndDate", "giveHouseDate");

    static void register(ApiServer server) {
        server.on("GET", "house/{id}", r -> houseInfo(server.find("house", "houseId", r.var(0), 511)));
        server.on("GET", "house/my/{id}/{sid}", r -> {
            r.params.put("sid", r.var(1));
            return houseInfo(own(server, r, r.var(0)));
        });
        server.on("GET", "house/my", r -> {
            Object brokerId = server.user(r).get("brokerId");
            String tradeType = r.param("tradeType");
            String purposes = r.param("purpose");
            List<Map<String, Object>> houses = server.select("house", h -> h.get("brokerId").equals(brokerId)
                    && (tradeType == null || tradeType.equals(String.valueOf(h.get("tradeType"))))
                    && (purposes == null || purposes.contains(String.valueOf(h.get("purpose")))));
            return ApiServer.pageOf(HouselistRoutes.listed(houses, r), r);
        });
        server.on("GET", "house/all", r -> houseVO(server, own(server, r, r.param("houseId"))));
        server.on("POST", "house/add", r -> {
            Map<String, Object> house = new LinkedHashMap<String, Object>();
            house.put("houseId", null);
            house.put("brokerId", server.user(r).get("brokerId"));
            house.put("createTime", System.currentTimeMillis());
            house.put("status", 1);
            server.insert("house", "houseId", house);
            write(server, house, r);
            return "0";
        });
        server.on("POST", "house/update", r -> {
            write(server, own(server, r, r.param("houseId")), r);
            return "0";
        });
        server.on("POST", "page/view", r -> {
            server.add("pageview", "viewId", "pid", r.param("pid"), "rid", r.param("rid"), "uid", r.param("uid"));
            return String.valueOf(server.select("pageview", v -> Objects.equals(v.get("pid"), r.param("pid")) && Objects.equals(v.get("rid"), r.param("rid"))).size());
        });
        // Id 0 (a shop has no community) is an empty community.
        server.on("GET", "community/{id}", r -> {
            Map<String, Object> community = "0".equals(r.var(0)) ? new LinkedHashMap<String, Object>()
                    : new LinkedHashMap<String, Object>(server.find("community", "communityId", r.var(0), 521));
            community.put("community", community.get("communityName"));
            if (community.get("regionId") != null) {
                community.put("region", HouselistRoutes.regionName(server, Long.parseLong(String.valueOf(community.get("regionId")))));
            }
            return community;
        });
        server.on("GET", "house/callRecord", r -> ApiServer.pageOf(HouselistRoutes.listed(byIds(server, "house", "houseId", r.param("houseIds")), r), r));
        // The app builds this one's URL with a double slash: .../v1//new/house/callRecord
        server.on("GET", "/new/house/callRecord", r -> ApiServer.pageOf(byIds(server, "newhouse", "projectId", r.param("houseIds")), r));
    }

    /** The house with this id, when the request's sid names its broker; 592 otherwise. */
    private static Map<String, Object> own(ApiServer server, Request r, String houseId) {
        Map<String, Object> house = server.find("house", "houseId", houseId, 511);
        if (!house.get("brokerId").equals(server.user(r).get("brokerId"))) {
            throw new Refusal(592);
        }
        return house;
    }

    /** The records whose idKey is in the list sent as "[12, 34]", in the list's order. */
    private static List<Map<String, Object>> byIds(ApiServer server, String table, String idKey, String ids) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (String id : ids.replaceAll("[\\[\\] ]", "").split(",")) {
            found.addAll(server.select(table, h -> String.valueOf(h.get(idKey)).equals(id)));
        }
        return found;
    }

    /**
     * Stores the form's fields on the house, with the names of its region, block and community and
     * the community's position, and replaces its pictures by the ones sent: picture n (from 1) is
     * imageData{n} (Base64, kept in the image table) or imagePath{n} (one the house already has),
     * of type imageType{n}.
     */
    private static void write(ApiServer server, Map<String, Object> house, Request r) {
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            if (!param.getKey().matches("sid|houseId|imageCount|image(Type|Data|Path)\\d+")) {
                house.put(param.getKey(), param.getValue());
            }
        }
        for (String key : new String[] {"regionId", "blockId"}) {
            List<Map<String, Object>> region = server.select("region", g -> String.valueOf(g.get("id")).equals(String.valueOf(house.get(key))));
            house.put(key.equals("regionId") ? "region" : "block", region.isEmpty() ? null : region.get(0).get("name"));
        }
        List<Map<String, Object>> community = server.select("community", c -> String.valueOf(c.get("communityId")).equals(String.valueOf(house.get("communityId"))));
        if (!community.isEmpty()) {
            house.put("community", community.get(0).get("communityName"));
            house.put("latitude", community.get(0).get("latitude"));
            house.put("longitude", community.get(0).get("longitude"));
        }
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> had = house.get("images") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) house.get("images");
        for (int n = 1; n <= r.intParam("imageCount", 0); n++) {
            Map<String, Object> image = new LinkedHashMap<String, Object>();
            String path = r.param("imagePath" + n);
            for (Map<String, Object> old : had) {
                if (old.get("imagePath").equals(path)) {
                    image.putAll(old);
                }
            }
            if (r.param("imageData" + n) != null) {
                Map<String, Object> data = server.add("image", "imageId", "data", r.param("imageData" + n));
                data.put("imagePath", "/house/" + house.get("houseId") + "/" + data.get("imageId") + ".jpg");
                image.put("imageId", data.get("imageId"));
                image.put("imagePath", data.get("imagePath"));
            } else if (image.isEmpty()) {
                continue;
            }
            image.put("imageType", Integer.parseInt(r.param("imageType" + n)));
            image.put("defaulted", images.isEmpty());
            images.add(image);
        }
        house.put("images", images);
    }

    /** A number, text or date value of the record as vo classes read it; null when empty. */
    static Object value(Map<String, Object> house, String key) {
        Object value = house.get(key);
        if (!(value instanceof String) || TEXTS.contains(key)) {
            return value;
        }
        String text = ((String) value).trim();
        try {
            if (DATES.contains(key)) {
                return text.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
            }
            return text.isEmpty() ? null : Double.valueOf(text);
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }

    private static double number(Map<String, Object> house, String key) {
        Object value = value(house, key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** The price as the lists and the detail show it: sale 万元, rent 元/月, an office's rent 元/平米. */
    /** vo.HouseInfo. */
    static Map<String, Object> houseInfo(Map<String, Object> house) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        for (String key : "houseId tradeType purpose communityId brokerId createTime bedRooms livingRooms toward buildArea decorationState houseFloor totalFloor buyerDivided sellerDivided leftCommission rightCommission ownerName mobilephone1 images".split(" ")) {
            info.put(key, value(house, key));
        }
        info.put("advTitle", house.get("title"));
        info.put("advDesc", house.get("description") == null ? "" : house.get("description"));
        info.put("totalPrice", HouselistRoutes.price(house));
        info.put("exclusiveDelegate", number(house, "exclusiveDelegate") != 0);
        return info;
    }

    /** vo.HouseVO: each part holds the record's values under its keys. */
    private static Map<String, Object> houseVO(ApiServer server, Map<String, Object> house) {
        Map<String, Object> vo = new LinkedHashMap<String, Object>();
        vo.put("communityName", house.get("community"));
        vo.put("cityName", server.select("region", g -> String.valueOf(g.get("id")).equals(String.valueOf(house.get("cityId"))))
                .stream().map(g -> g.get("name")).findFirst().orElse(null));
        vo.put("regionName", house.get("region"));
        vo.put("blockName", house.get("block"));
        vo.put("delegateBeginDate", house.get("createTime"));
        vo.put("delegateEndDate", value(house, "delegateEndDate"));
        vo.put("giveHouseDate", value(house, "giveHouseDate"));
        for (String[] part : PARTS) {
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            values.put("houseId", house.get("houseId"));
            for (String key : part[1].split(" ")) {
                if (value(house, key) != null) {
                    values.put(key, value(house, key));
                }
            }
            vo.put(part[0], values);
        }
        vo.put("images", house.get("images"));
        return vo;
    }
}
