/*
 * Builds the records that the house-area tests store on the test ApiServer: a community with a
 * fixed place, price and extra facts, and a listing with every publish-form field filled in. Both
 * helpers pass their key-value pairs to server.add and return the map it gives back. Tests read
 * the new record's id from that map, under the key passed right after the table name.
 */
package com.solrolin.fybanks.b2b.activity;

import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records of the house area's tests: a community and listings as the publish forms store them. */
class Houses {

    /**
     * Only the name varies. The record's id is kept under communityId, which callers can pass on
     * as house's communityId.
     */
    static Map<String, Object> community(ApiServer server, String name) {
        // A LinkedHashMap keeps its entries in the order they were put, so the extra facts stay in
        // the order 1, 5, 7 wherever the map is walked.
        Map<String, Object> moreInfos = new LinkedHashMap<String, Object>();
        moreInfos.put("1", "安静的老小区");
        moreInfos.put("5", "1路、2路");
        moreInfos.put("7", "东城一小");
        return server.add("community", "communityId", "communityName", name, "pinyin", "donghuayuan", "cityId", 1101,
                "regionId", 110101, "blockId", 11010101, "address", "东直门大街1号", "price", 60000, "completionDate", "2005",
                "developerCorp", "城东开发", "propertyCorp", "城东物业", "propertyType", "住宅", "houseNum", 800,
                "latitude", 39.94, "longitude", 116.43, "moreInfos", moreInfos);
    }

    /** A listing with the form's fields as texts, one picture per type given (/house/p{n}.jpg). */
    static Map<String, Object> house(ApiServer server, Object brokerId, Object communityId, int tradeType, int purpose,
            String title, int... imageTypes) {
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (int type : imageTypes) {
            Map<String, Object> image = new LinkedHashMap<String, Object>();
            // images.size() + 1 is read before the add, so the id and the file name share one
            // number counting from 1. Types (2, 5) give id 1 with p1.jpg and id 2 with p2.jpg.
            image.put("imageId", images.size() + 1);
            image.put("imageType", type);
            image.put("imagePath", "/house/p" + (images.size() + 1) + ".jpg");
            // This is true only for the first picture, because the list is still empty then.
            // Passing no types gives an empty list with no default picture.
            image.put("defaulted", images.isEmpty());
            images.add(image);
        }
        // Numbers are turned into text with "" + value, so a null communityId is stored as the
        // text "null". createTime takes the current clock, so it differs on each call.
        return server.add("house", "houseId", "brokerId", brokerId, "createTime", System.currentTimeMillis(), "status", 1,
                "tradeType", "" + tradeType, "purpose", "" + purpose, "cityId", "1101", "regionId", "110101",
                "blockId", "11010101", "communityId", "" + communityId, "region", "东城区", "block", "东直门",
                "community", "东花园", "title", title, "description", "南北通透", "totalPrice", "300", "monthPrice", "5000",
                "dayM2Price", "4.5", "buildArea", "88.5", "bedRooms", "2", "livingRooms", "1", "washRooms", "1",
                "toward", "5", "decorationState", "3", "houseFloor", "6", "totalFloor", "18", "exclusiveDelegate", "1",
                "ownerName", "张业主", "mobilephone1", "13900000000", "buildingNum", "3", "houseNum", "0601",
                "leftCommission", "1", "rightCommission", "2", "sellerDivided", "50", "buyerDivided", "50",
                "delegateEndDate", "2030-01-31", "floorHeight", "3.5", "officeLevel", "1", "haveCentralAc", "1",
                "paymentType", "3", "shopName", "东门小馆", "address", "东直门大街8号", "shopType", "1", "propertyYear", "70",
                "shopYear", "10", "giveHouseDate", "2025-06-01", "targetFormat", "餐饮美食", "images", images);
    }
}
