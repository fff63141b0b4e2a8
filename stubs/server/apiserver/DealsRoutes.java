// The endpoints of the API server replacement for client requirements with their follow-ups and
// clients, and for cooperation between brokers with its ratings and complaints.
package apiserver;

import apiserver.ApiServer.Refusal;
import apiserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers on an ApiServer the routes for client requirements and their follow-ups and contacts,
 * and for cooperation between brokers with its ratings, complaints and credit scores. Each handler
 * reads the server's in-memory tables through select and find, most first resolve the caller with
 * user(sid), and a write answers the text "0" while a read answers maps that the server serializes
 * to JSON. Stored records are shared mutable maps, so updates change them in place, while answers
 * are built on copies. Lists are sorted newest first and then cut to one page by pageOf.
 */
class DealsRoutes {
    /** The labels of follow_types by code (its position from 1); 255 is the last, "其他". */
    private static final String[] FOLLOW_TYPES = {"电话", "带看", "面谈", "短信", "其他"};
    /**
     * Form fields that fill stores as ints through number: a missing or empty one becomes 0 and a
     * fraction is cut off, so "12.7" is stored as 12.
     */
    private static final String[] REQUIREMENT_NUMBERS = {"tradeType", "purpose", "cityId", "blockId1", "blockId2", "blockId3",
            "blockId4", "communityid1", "communityid2", "communityid3", "communityid4", "priceFrom", "priceTo", "areaFrom", "areaTo",
            "houseFloorFrom", "houseFloorTo", "decorationState", "houseType", "toward", "facilities", "targetFormat", "paymentType"};

    /**
     * GET requirement/{id} and PUT requirement/update differ in method, so they never compete in
     * the server's route matching.
     */
    static void register(ApiServer server) {
        // Every matching requirement is filtered and enriched before pageOf slices it, so
        // totalSize counts all matches, not only the page.
        server.on("GET", "requirement", r -> ApiServer.pageOf(requirements(server,
                server.select("requirement", q -> wanted(server, q, r))), r));
        // Only the caller's own requirements of the given tradeType, compared as text; without a
        // tradeType parameter the text "null" matches no number, so the list is empty.
        server.on("GET", "requirementmy", r -> {
            Object brokerId = server.user(r).get("brokerId");
            return ApiServer.pageOf(requirements(server, server.select("requirement", q -> q.get("createUserId").equals(brokerId)
                    && String.valueOf(q.get("tradeType")).equals(r.param("tradeType")))), r);
        });
        server.on("GET", "requirement/{id}", r -> requirement(server, server.find("requirement", "reqId", r.var(0), 591)));
        // user(r) runs first, so a request without a valid sid is refused with 592 before any
        // contact or requirement is stored.
        server.on("POST", "requirement", r -> {
            Map<String, Object> broker = server.user(r);
            // The contact is stored first so that its new contactId can be put on the requirement;
            // insert gives each the largest existing id plus one.
            Map<String, Object> contact = server.add("contact", "contactId", "brokerId", broker.get("brokerId"));
            Map<String, Object> requirement = new LinkedHashMap<String, Object>();
            requirement.put("createUserId", broker.get("brokerId"));
            requirement.put("createTime", System.currentTimeMillis());
            requirement.put("contactId", contact.get("contactId"));
            fill(requirement, contact, r);
            server.insert("requirement", "reqId", requirement);
            return "0";
        });
        server.on("PUT", "requirement/update", r -> {
            Object brokerId = server.user(r).get("brokerId");
            Map<String, Object> requirement = server.find("requirement", "reqId", r.param("reqId"), 591);
            // Only the broker who created the requirement may change it; an unknown reqId is
            // refused with 591 before this check.
            if (!requirement.get("createUserId").equals(brokerId)) {
                throw new Refusal(592);
            }
            // fill changes the stored requirement and contact maps in place, so nothing has to be
            // inserted again.
            fill(requirement, server.find("contact", "contactId", requirement.get("contactId"), 591), r);
            return "0";
        });
        server.on("GET", "contact/{id}", r -> server.find("contact", "contactId", r.var(0), 591));
        server.on("GET", "follow", r -> {
            // Called only to refuse a request without a logged-in sid; the broker it returns is
            // not used.
            server.user(r);
            List<Map<String, Object>> follows = server.select("follow", f -> String.valueOf(f.get("followCategory")).equals(r.param("category"))
                    && String.valueOf(f.get("relationId")).equals(r.param("relationId")));
            follows.sort(newestFirst("followTime"));
            List<Object> page = new ArrayList<Object>();
            for (Map<String, Object> follow : follows) {
                int type = number(follow.get("followType"));
                // A copy, so the stored follow-up keeps its numeric code while the answer carries
                // the label.
                Map<String, Object> info = new LinkedHashMap<String, Object>(follow);
                info.put("followType", type == 255 ? FOLLOW_TYPES[FOLLOW_TYPES.length - 1] : FOLLOW_TYPES[type - 1]);
                // A follow-up whose creator is not a broker refuses the whole list with 531.
                info.put("createUser", server.find("broker", "brokerId", follow.get("createUserId"), 531).get("name"));
                page.add(info);
            }
            return ApiServer.pageOf(page, r);
        });
        server.on("POST", "follow/add", r -> {
            // The arguments are evaluated left to right, so user(r) runs before add and an invalid
            // sid stores nothing.
            server.add("follow", "id", "followCategory", number(r.param("followCategory")), "followType", number(r.param("followType")),
                    "relationId", number(r.param("relationId")), "followContent", r.param("followContent"),
                    "followTime", System.currentTimeMillis(), "createUserId", server.user(r).get("brokerId"));
            return "0";
        });

        server.on("GET", "cooperation", r -> {
            Object brokerId = server.user(r).get("brokerId");
            // object "2" lists the cooperations the caller was asked for (as accepter); any other
            // value, or none, lists those the caller applied for.
            String side = "2".equals(r.param("object")) ? "acceptUserId" : "applyUserId";
            List<Map<String, Object>> found = server.select("cooperation", c -> c.get(side).equals(brokerId));
            found.sort(newestFirst("applyTime"));
            List<Object> page = new ArrayList<Object>();
            for (Map<String, Object> cooperation : found) {
                page.add(cooperation(server, cooperation, brokerId));
            }
            return ApiServer.pageOf(page, r);
        });
        // Builds an unstored cooperation with the caller as applicant and the house's broker as
        // accepter, to show its terms before applying; it has no cooperationId, so commentCounts
        // counts only comments that lack one too.
        server.on("GET", "cooperation/detail", r -> {
            Object brokerId = server.user(r).get("brokerId");
            Map<String, Object> house = server.find("house", "houseId", r.param("houseId"), 511);
            Map<String, Object> cooperation = new LinkedHashMap<String, Object>();
            cooperation.put("houseId", house.get("houseId"));
            cooperation.put("applyUserId", brokerId);
            cooperation.put("acceptUserId", house.get("brokerId"));
            return cooperation(server, cooperation, brokerId);
        });
        server.on("POST", "cooperation", r -> {
            Object brokerId = server.user(r).get("brokerId");
            Map<String, Object> house = server.find("house", "houseId", r.param("houseId"), 511);
            // A new cooperation starts with status 1; a missing superId is stored as 0.
            server.add("cooperation", "cooperationId", "houseId", house.get("houseId"), "applyUserId", brokerId,
                    "acceptUserId", house.get("brokerId"), "superId", number(r.param("superId")), "status", 1,
                    "applyTime", System.currentTimeMillis());
            return "0";
        });
        server.on("PUT", "cooperation", r -> {
            Object brokerId = server.user(r).get("brokerId");
            Map<String, Object> cooperation = server.find("cooperation", "cooperationId", r.param("cooperationId"), 591);
            // Either party may set the status, and any number is taken as it comes.
            if (!brokerId.equals(cooperation.get("applyUserId")) && !brokerId.equals(cooperation.get("acceptUserId"))) {
                throw new Refusal(592);
            }
            cooperation.put("status", number(r.param("status")));
            return "0";
        });
        server.on("GET", "cooperation/comment", r -> {
            // Answers as text how many ratings the caller has given this cooperation, such as "1"
            // once it is rated.
            Object brokerId = server.user(r).get("brokerId");
            return String.valueOf(server.select("comment", c -> String.valueOf(c.get("cooperationId")).equals(r.param("cooperationId"))
                    && c.get("brokerId").equals(brokerId)).size());
        });
        server.on("POST", "cooperation/comment", r -> {
            Object brokerId = server.user(r).get("brokerId");
            // Only checks that the cooperation exists, refusing with 591 otherwise; the record
            // itself is not used.
            server.find("cooperation", "cooperationId", r.param("cooperationId"), 591);
            server.add("comment", "id", "cooperationId", number(r.param("cooperationId")), "brokerId", brokerId,
                    "targetBrokerId", number(r.param("targetBrokerId")), "scoreHouseTruth", number(r.param("scoreHouseTruth")),
                    "scoreService", number(r.param("scoreService")), "content", r.param("content"),
                    "createTime", System.currentTimeMillis(), "usefulCount", 0);
            return "0";
        });
        server.on("PUT", "cooperation/comment", r -> {
            // Needs no sid: each call adds one to the comment's usefulCount, 3 becoming 4.
            Map<String, Object> comment = server.find("comment", "id", r.param("commentId"), 591);
            comment.put("usefulCount", number(comment.get("usefulCount")) + 1);
            return "0";
        });
        server.on("POST", "cooperation/complaint", r -> {
            Object brokerId = server.user(r).get("brokerId");
            // As with ratings, refuses with 591 when the cooperation is unknown, before the
            // complaint is stored.
            server.find("cooperation", "cooperationId", r.param("cooperationId"), 591);
            server.add("complaint", "id", "cooperationId", number(r.param("cooperationId")), "brokerId", brokerId,
                    "targetBrokerId", number(r.param("targetBrokerId")), "content", r.param("content"),
                    "createTime", System.currentTimeMillis());
            return "0";
        });
        // "truthScore,serviceScore": the averages of the broker's ratings, 5 for one not yet rated.
        server.on("GET", "broker/credit/{id}", r -> {
            double truth = 0;
            double service = 0;
            List<Map<String, Object>> comments = server.select("comment", c -> String.valueOf(c.get("targetBrokerId")).equals(r.var(0)));
            for (Map<String, Object> comment : comments) {
                truth += number(comment.get("scoreHouseTruth"));
                service += number(comment.get("scoreService"));
            }
            int n = comments.size();
            // Ratings (4, 3) and (5, 4) give 9/2 and 7/2, answered as "4.5,3.5"; with no ratings
            // the answer is "5.0,5.0".
            return String.format("%.1f,%.1f", n == 0 ? 5 : truth / n, n == 0 ? 5 : service / n);
        });
    }

    /**
     * Whether a requirement meets the list's filters: ranges overlap, the region is its city or holds
     * a wanted block, the community is a wanted one, the keyword is in a wanted name or the note.
     */
    private static boolean wanted(ApiServer server, Map<String, Object> q, Request r) {
        for (String key : new String[] {"tradeType", "purpose"}) {
            // tradeType and purpose must equal the requirement's value as text when given.
            if (!empty(r.param(key)) && !r.param(key).equals(String.valueOf(q.get(key)))) {
                return false;
            }
        }
        for (String range : new String[] {"price", "area"}) {
            // && binds tighter than ||, so a range is dropped when its top is below the filter's
            // from or its bottom above the filter's to: price 100-200 fails priceFrom 250 but
            // passes 150-300; a missing bound reads as 0.
            if (!empty(r.param(range + "From")) && number(q.get(range + "To")) < number(r.param(range + "From"))
                    || !empty(r.param(range + "To")) && number(q.get(range + "From")) > number(r.param(range + "To"))) {
                return false;
            }
        }
        String regionId = r.param("regionId");
        boolean inRegion = empty(regionId) || String.valueOf(q.get("cityId")).equals(regionId);
        boolean inCommunity = empty(r.param("communityId"));
        for (int i = 1; i <= 4; i++) {
            // A block matches when its id is nonzero and its text starts with regionId, so
            // regionId "12" matches block 1205 and also block 120.
            inRegion |= !empty(regionId) && number(q.get("blockId" + i)) > 0 && String.valueOf(q.get("blockId" + i)).startsWith(regionId);
            // With a communityId filter, any of the four wanted communities equal to it as text
            // lets the requirement through.
            inCommunity |= String.valueOf(q.get("communityid" + i)).equals(r.param("communityId"));
        }
        // The keyword is only tested once region and community pass, as building the name maps
        // takes a lookup for each of the eight ids.
        if (!inRegion || !inCommunity || empty(r.param("kw"))) {
            return inRegion && inCommunity;
        }
        Map<String, Object> info = requirement(server, q);
        // The keyword is searched in the text of both name maps plus the memo (a missing memo
        // reads "null"), and the search is case-sensitive.
        return (info.get("blockNameMap") + "" + info.get("communityNameMap") + q.get("memo")).contains(r.param("kw"));
    }

    /** Newest first, each as the RequirementInfo the app parses. */
    private static List<Object> requirements(ApiServer server, List<Map<String, Object>> found) {
        // Sorts in place the list that select returned, which is a new list, so the order of the
        // stored table stays the same.
        found.sort(newestFirst("createTime"));
        List<Object> answer = new ArrayList<Object>();
        for (Map<String, Object> requirement : found) {
            answer.add(requirement(server, requirement));
        }
        return answer;
    }

    /** The record with the names of its wanted blocks and communities, in RequirementInfo's maps. */
    private static Map<String, Object> requirement(ApiServer server, Map<String, Object> q) {
        Map<String, Object> blockIds = new LinkedHashMap<String, Object>();
        Map<String, Object> blockNames = new LinkedHashMap<String, Object>();
        Map<String, Object> communityIds = new LinkedHashMap<String, Object>();
        Map<String, Object> communityNames = new LinkedHashMap<String, Object>();
        for (int i = 1; i <= 4; i++) {
            blockIds.put("blockId" + i, q.get("blockId" + i));
            blockNames.put("blockId" + i + "Name", name(server, "region", "id", q.get("blockId" + i), "name"));
            // The answer's community keys start with a capital C ("Communityid1"), while the
            // record's own keys are lower-case.
            communityIds.put("Communityid" + i, q.get("communityid" + i));
            communityNames.put("Communityid" + i + "Name", name(server, "community", "communityId", q.get("communityid" + i), "communityName"));
        }
        // A copy, so the maps built here are never written into the stored record.
        Map<String, Object> info = new LinkedHashMap<String, Object>(q);
        info.put("blockIdMap", blockIds);
        info.put("blockNameMap", blockNames);
        info.put("communityidMap", communityIds);
        info.put("communityNameMap", communityNames);
        return info;
    }

    /** Takes the form's values into the requirement and its client (the contact). */
    private static void fill(Map<String, Object> requirement, Map<String, Object> contact, Request r) {
        // Every numeric key is overwritten, so an update that leaves out a field sets it to 0.
        for (String key : REQUIREMENT_NUMBERS) {
            requirement.put(key, number(r.param(key)));
        }
        // The form's "bedRooms" is stored under "bedRoom".
        requirement.put("bedRoom", number(r.param("bedRooms")));
        requirement.put("memo", r.param("memo"));
        requirement.put("customerName", r.param("customerName"));
        requirement.put("customerMobilephone", r.param("customerMobilephone"));
        // The contact's name and first mobile number are kept equal to the requirement's customer
        // fields.
        contact.put("name", r.param("customerName"));
        contact.put("mobilePhone1", r.param("customerMobilephone"));
    }

    /**
     * The cooperation as CooperationInfo: party A (brokerInfo, storeNameOne) is the house's broker who
     * accepts, party B (brokerInfoTow, storeNameTow) the applicant; name, mobilephone, storeName and
     * brokerHeaderImg are the other party's; the shares and commissions are the house's.
     */
    private static Map<String, Object> cooperation(ApiServer server, Map<String, Object> cooperation, Object viewerId) {
        // A missing house refuses with 511 and a missing broker of either side with 531, refusing
        // the whole list that holds this cooperation.
        Map<String, Object> house = server.find("house", "houseId", cooperation.get("houseId"), 511);
        Map<String, Object> accepter = server.find("broker", "brokerId", cooperation.get("acceptUserId"), 531);
        Map<String, Object> applicant = server.find("broker", "brokerId", cooperation.get("applyUserId"), 531);
        // A viewer who applied sees the accepter as the other party; any other viewer sees the
        // applicant.
        Map<String, Object> other = viewerId.equals(cooperation.get("applyUserId")) ? accepter : applicant;
        Map<String, Object> info = new LinkedHashMap<String, Object>(cooperation);
        info.put("houseInfo", house.get("title"));
        // Shares are cut to whole numbers while the two commissions keep their fractions.
        info.put("sellerPayment", number(house.get("sellerDivided")));
        info.put("buyerPayment", number(house.get("buyerDivided")));
        info.put("applyCommission", decimal(house.get("leftCommission")));
        info.put("acceptComission", decimal(house.get("rightCommission")));
        info.put("brokerInfo", accepter.get("name"));
        info.put("storeNameOne", accepter.get("store"));
        info.put("brokerInfoTow", applicant.get("name"));
        info.put("storeNameTow", applicant.get("store"));
        info.put("name", other.get("name"));
        info.put("mobilephone", other.get("mobilephone"));
        info.put("storeName", other.get("store"));
        info.put("brokerHeaderImg", other.get("brokerHeadImg"));
        // cooperationId is compared as text, since ratings store it as a number taken from the
        // request.
        info.put("commentCounts", server.select("comment", c -> String.valueOf(c.get("cooperationId")).equals(String.valueOf(cooperation.get("cooperationId")))).size());
        return info;
    }

    /** The brokers linked to this broker (linkmem: linkUserId, memberUserId). */
    private static List<Object> members(ApiServer server, String brokerId) {
        List<Object> members = new ArrayList<Object>();
        // Collects memberUserId from every linkmem row whose linkUserId equals brokerId as text; a
        // broker with no links gives an empty list.
        for (Map<String, Object> link : server.select("linkmem", l -> String.valueOf(l.get("linkUserId")).equals(brokerId))) {
            members.add(link.get("memberUserId"));
        }
        return members;
    }

    private static String name(ApiServer server, String table, String key, Object id, String nameKey) {
        // The first row whose key equals the id as text gives the name; no such row gives "", and
        // a row without nameKey gives "null".
        for (Map<String, Object> row : server.select(table, t -> String.valueOf(t.get(key)).equals(String.valueOf(id)))) {
            return String.valueOf(row.get(nameKey));
        }
        return "";
    }

    private static Comparator<Map<String, Object>> newestFirst(String timeKey) {
        // Larger times sort first; a row without the time key, or with a non-number there, throws
        // and the server answers 500.
        return Comparator.comparingLong((Map<String, Object> row) -> ((Number) row.get(timeKey)).longValue()).reversed();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static double decimal(Object value) {
        // null or empty gives 0; text that is not a number throws NumberFormatException, which the
        // server answers with 500.
        return value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
    }

    private static int number(Object value) {
        // The cast cuts toward zero, so "3.9" gives 3 and "-2.5" gives -2.
        return (int) decimal(value);
    }
}
