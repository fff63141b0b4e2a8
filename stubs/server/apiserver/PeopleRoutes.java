// The API server replacement's endpoints for people: link members and friend requests, contacts,
// the broker's own pages and profile, passwords, messages, registration and certification.
package apiserver;

import apiserver.ApiServer.Refusal;
import apiserver.ApiServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class PeopleRoutes {
    private static final Random RANDOM = new Random();

    static void register(ApiServer server) {
        // Link members: linkmem rows (linkUserId, memberUserId) hold who has whom; targetBrokerId
        // above 0 narrows them to the members both brokers share.
        server.on("GET", "linkmem", r -> {
            Object me = server.user(r).get("brokerId");
            String target = r.param("targetBrokerId");
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> link : server.select("linkmem", l -> same(l.get("linkUserId"), me))) {
                Map<String, Object> broker = server.find("broker", "brokerId", link.get("memberUserId"), 531);
                if ((target == null || Integer.parseInt(target) <= 0 || linked(server, target, broker.get("brokerId")))
                        && ApiServer.matches(broker, r.param("kw"), "name", "mobilephone", "store", "company")) {
                    members.add(member(link.get("id"), me, broker));
                }
            }
            return ApiServer.pageOf(members, r);
        });
        // Brokers near the one asking: the others of its city, nearest first by their stored place.
        server.on("GET", "broker/near", r -> {
            Map<String, Object> me = server.user(r);
            List<Map<String, Object>> near = server.select("broker", b -> b != me && same(b.get("cityId"), me.get("cityId")));
            near.sort(Comparator.comparingDouble(b -> distance(me, b)));
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> broker : near) {
                members.add(member(null, me.get("brokerId"), broker));
            }
            return ApiServer.pageOf(members, r);
        });
        // Invitations: a request row to a phone number; 541 when that phone's broker is linked already.
        for (String kind : new String[] {"sms", "email"}) {
            server.on("POST", "linkinvite/" + kind, r -> {
                Object me = server.user(r).get("brokerId");
                for (Map<String, Object> broker : server.select("broker", b -> same(b.get("mobilephone"), r.param("receiverMobilephone")))) {
                    if (linked(server, me, broker.get("brokerId"))) {
                        throw new Refusal(541);
                    }
                }
                server.add("request", "requestId", "sendUserId", me, "receiverName", r.param("receiverName"),
                        "receiverMobilephone", r.param("receiverMobilephone"), "receiverEmail", r.param("receiverEmail"),
                        "content", r.param("content"), "sendDate", System.currentTimeMillis(), "status", 0);
                return "0";
            });
        }
        // Requests sent: each shows the invited person, with the store of the broker that phone belongs to.
        server.on("GET", "linkinvite/send", r -> {
            Object me = server.user(r).get("brokerId");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> request : newestFirst(server.select("request", q -> same(q.get("sendUserId"), me)))) {
                Map<String, Object> receiver = new LinkedHashMap<String, Object>();
                for (Map<String, Object> broker : server.select("broker", b -> same(b.get("mobilephone"), request.get("receiverMobilephone")))) {
                    receiver = broker;
                }
                rows.add(request(request, receiver, request.get("receiverName"), request.get("receiverMobilephone")));
            }
            return ApiServer.pageOf(rows, r);
        });
        // Requests received: those sent to the asking broker's phone, each showing its sender.
        server.on("GET", "request/receive", r -> {
            Object phone = server.user(r).get("mobilephone");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> request : newestFirst(server.select("request", q -> same(q.get("receiverMobilephone"), phone)))) {
                Map<String, Object> sender = server.find("broker", "brokerId", request.get("sendUserId"), 531);
                rows.add(request(request, sender, sender.get("name"), sender.get("mobilephone")));
            }
            return ApiServer.pageOf(rows, r);
        });
        // Only the receiver answers a request; accepting it links the two brokers both ways.
        server.on("POST", "request/updatestatus", r -> {
            Map<String, Object> me = server.user(r);
            Map<String, Object> request = server.find("request", "requestId", r.param("requestId"), 592);
            if (!same(request.get("receiverMobilephone"), me.get("mobilephone"))) {
                throw new Refusal(592);
            }
            request.put("status", Integer.parseInt(r.param("status")));
            if ("1".equals(r.param("status"))) {
                link(server, me.get("brokerId"), request.get("sendUserId"));
                link(server, request.get("sendUserId"), me.get("brokerId"));
            }
            return "0";
        });

        // Contacts: the broker's own clients, a record of the form's fields; the form sends the
        // customer type as linkType, which the detail reads as customerType.
        server.on("GET", "contact/search", r -> {
            Object me = server.user(r).get("brokerId");
            return ApiServer.pageOf(server.select("contact", c -> same(c.get("brokerId"), me)), r);
        });
        server.on("GET", "contact/source/{sid}", r -> server.table("contact_source"));
        server.on("GET", "contact/customer/{sid}", r -> server.table("contact_customer"));
        server.on("POST", "contact/add", r -> {
            Map<String, Object> contact = contactFields(r);
            contact.put("brokerId", server.user(r).get("brokerId"));
            server.insert("contact", "contactId", contact);
            return "0";
        });
        server.on("PUT", "contact/update", r -> {
            ownContact(server, server.user(r), r.param("contactId")).putAll(contactFields(r));
            return "0";
        });
        server.on("GET", "contact/delete/{sid}/{id}", r -> {
            server.table("contact").remove(ownContact(server, bySid(server, r.var(0)), r.var(1)));
            return "0";
        });

        // The broker's pages: scores and comments (the "comment" rows of cooperation/comment, whose
        // targetBrokerId is the broker rated), friends and the first of its houses.
        server.on("GET", "broker/related", r -> {
            Object me = r.param("brokerId");
            Object subject = subject(r);
            Map<String, Object> answer = scores(server, subject, r);
            List<Map<String, Object>> friends = server.select("linkmem", l -> same(l.get("linkUserId"), subject));
            answer.put("friendsNum", friends.size());
            for (int i = 0; i < Math.min(2, friends.size()); i++) {
                answer.put(i == 0 ? "friendOne" : "friendTwo", pick(server.find("broker", "brokerId", friends.get(i).get("memberUserId"), 531),
                        "brokerId", "brokerId", "name", "name", "mobilephone", "mobilephone", "brokerHeadImg", "brokerHeadImg"));
            }
            List<Map<String, Object>> houses = server.select("house", h -> same(h.get("brokerId"), subject));
            answer.put("houseSize", houses.size());
            if (!houses.isEmpty()) {
                answer.put("info", houseItem(houses.get(0)));
            }
            // Shows the add-friend button (anything but 0) only for another broker not yet linked.
            answer.put("isMyFriend", same(me, subject) || linked(server, me, subject) ? 0 : 1);
            return answer;
        });
        server.on("GET", "broker/score", r -> scores(server, subject(r), r));
        // For the cooperation screens: how many link members two brokers share.
        server.on("GET", "broker/common/friendnum", r -> String.valueOf(server.select("linkmem", l -> same(l.get("linkUserId"), r.param("brokerId"))
                && linked(server, r.param("targetBrokerId"), l.get("memberUserId"))).size()));
        server.on("GET", "broker/detail/{id}", r -> pick(server.find("broker", "brokerId", r.var(0), 531), "brokerId", "brokerId",
                "familiarBlock1", "familiarBlock1", "familiarBlock2", "familiarBlock2", "familiarBlock3", "familiarBlock3",
                "familiarBlock4", "familiarBlock4", "familiarCommunity1", "familiarCommunity1", "familiarCommunity2", "familiarCommunity2",
                "familiarCommunity3", "familiarCommunity3", "familiarCommunity4", "familiarCommunity4",
                "familiarCommunityName1", "familiarCommunityName1", "familiarCommunityName2", "familiarCommunityName2",
                "familiarCommunityName3", "familiarCommunityName3", "familiarCommunityName4", "familiarCommunityName4"));
        // The profile's parts (updateCode 1 blocks, 2 communities, 3 resume, 4 work years); the
        // familiar blocks and communities are also kept as names, as BrokerInfo shows them.
        server.on("PUT", "broker/update", r -> {
            Map<String, Object> broker = server.user(r);
            Map<String, Object> fields = new LinkedHashMap<String, Object>(r.params);
            fields.remove("sid");
            fields.remove("updateCode");
            broker.putAll(fields);
            List<String> blocks = new ArrayList<String>();
            List<String> communities = new ArrayList<String>();
            for (int i = 1; i <= 4; i++) {
                Object block = broker.get("familiarBlock" + i);
                for (Map<String, Object> region : server.select("region", g -> same(g.get("id"), block))) {
                    blocks.add((String) region.get("name"));
                }
                Object community = broker.get("familiarCommunity" + i);
                broker.remove("familiarCommunityName" + i);
                for (Map<String, Object> c : server.select("community", c -> same(c.get("communityId"), community))) {
                    broker.put("familiarCommunityName" + i, c.get("communityName"));
                    communities.add((String) c.get("communityName"));
                }
            }
            broker.put("familiarBlock", String.join(" ", blocks));
            broker.put("familiarCommunity", String.join(" ", communities));
            return "0";
        });
        server.on("POST", "broker/updateimg", r -> {
            server.user(r).put("brokerHeadImg", upload(server, r).get("imagePath"));
            return "0";
        });
        // The integral log: restScore is what the log adds up to, totalScore what it ever earned.
        server.on("GET", "userinfo/score", r -> {
            Object me = server.user(r).get("brokerId");
            List<Map<String, Object>> logs = server.select("score_log", l -> same(l.get("brokerId"), me));
            long total = 0;
            long rest = 0;
            for (Map<String, Object> log : logs) {
                long score = ((Number) log.get("tradeScore")).longValue();
                rest += score;
                total += Math.max(score, 0);
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("totalScore", total);
            answer.put("restScore", rest);
            answer.put("totalSize", logs.size());
            answer.put("logs", ApiServer.page(logs, r));
            return answer;
        });

        server.on("GET", "userinfo/{sid}", r -> {
            Map<String, Object> broker = bySid(server, r.var(0));
            Map<String, Object> answer = pick(broker, "nickname", "name", "mobilephone", "mobilephone", "telphone", "telphone",
                    "email", "email", "selfAdress", "selfAdress", "identity", "identity", "identity_url", "identity_url",
                    "cardName", "cardName", "cardNo", "cardNo", "cardBank", "cardBank", "recommender", "recommender",
                    "recommenderPhone", "recommenderPhone");
            answer.putAll(pick(broker, "nickname", "nickname"));
            return answer;
        });
        server.on("POST", "userinfo/update", r -> {
            Map<String, Object> broker = server.user(r);
            broker.putAll(upload(server, r));
            broker.put("identity_url", r.param("imagePath"));
            return "0";
        });
        // Passwords: the login one (password) and the second one (twoPassword); a wrong old one is 101.
        for (String[] kind : new String[][] {{"broker/password", "password"}, {"broker/editbacktwo", "twoPassword"}}) {
            server.on("PUT", kind[0], r -> {
                Map<String, Object> broker = server.user(r);
                if (!same(broker.get(kind[1]), r.param("oldpwd"))) {
                    return "101";
                }
                broker.put(kind[1], r.param("newpwd"));
                return "0";
            });
        }
        // A password set anew by phone, once sms/sc has issued that phone a code.
        for (String[] kind : new String[][] {{"broker/back", "password"}, {"broker/backtwo", "twoPassword"}}) {
            server.on("PUT", kind[0], r -> {
                server.find("sms", "phone", r.param("phone"), 592);
                server.find("broker", "mobilephone", r.param("phone"), 531).put(kind[1], r.param("newpwd"));
                return "0";
            });
        }
        server.on("GET", "broker/validpwd/{sid}", r -> bySid(server, r.var(0)).get("twoPassword") == null ? "1" : "0");
        server.on("GET", "broker/comparison/{sid}/{pwd}", r -> same(bySid(server, r.var(0)).get("twoPassword"), r.var(1)) ? "0" : "1");
        // An SMS code: -1 for a number that is no phone, -2 when registering (type 1) a taken phone.
        server.on("GET", "sms/sc", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return "-1";
            }
            if ("1".equals(r.param("type")) && !server.select("broker", b -> same(b.get("mobilephone"), phone)).isEmpty()) {
                return "-2";
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            server.add("sms", "smsId", "phone", phone, "type", r.param("type"), "code", code);
            return code;
        });
        server.on("GET", "broker/logout", r -> {
            server.user(r).remove("sid");
            return "0";
        });
        // Messages for the broker, each handed out once; notification/time keeps when a kind was last seen.
        server.on("GET", "notification", r -> {
            Object me = server.user(r).get("brokerId");
            List<Map<String, Object>> messages = server.select("notification", n -> same(n.get("brokerId"), me) && n.get("sent") == null);
            List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> message : messages) {
                message.put("sent", System.currentTimeMillis());
                answer.add(pick(message, "type", "type", "title", "title", "content", "content"));
            }
            return answer;
        });
        server.on("POST", "notification/time", r -> {
            server.add("notification_time", "id", "brokerId", server.user(r).get("brokerId"), "type", r.param("type"),
                    "time", System.currentTimeMillis());
            return "0";
        });

        // Registration: a broker with the form's fields (its payPassword is the second password), a
        // member (chainId 1) until a paid grade is granted; a taken phone is 532, a recommend code
        // never issued is status 502. A form with a picture (UploadImageManTask) is answered with
        // the bare status, as every upload is.
        server.on("POST", "broker/regchain", r -> {
            if (!server.select("broker", b -> same(b.get("mobilephone"), r.param("mobilephone"))).isEmpty()) {
                throw new Refusal(532);
            }
            Map<String, Object> status = new LinkedHashMap<String, Object>();
            String code = r.param("recommendCode");
            if (code != null && server.select("recommendcode", c -> code.equals(c.get("code"))).isEmpty()) {
                status.put("status", 502);
            } else {
                Map<String, Object> broker = upload(server, r);
                broker.remove("sid");
                broker.put("username", r.param("mobilephone"));
                broker.put("chainId", 1);
                broker.put("authStatus", 1);
                broker.put("identity_url", r.param("imagePath"));
                broker.put("twoPassword", broker.remove("payPassword"));
                for (String[] name : new String[][] {{"cityId", "cityName"}, {"regionId", "region"}}) {
                    for (Map<String, Object> region : server.select("region", g -> same(g.get("id"), r.param(name[0])))) {
                        broker.put(name[1], region.get("name"));
                    }
                }
                status.put("status", 0);
                status.put("id", server.insert("broker", "brokerId", broker).get("brokerId"));
            }
            return r.param("imagePath") == null ? status : String.valueOf(status.get("status"));
        });
        server.on("GET", "broker/recommondcode", r -> {
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            server.add("recommendcode", "id", "code", code);
            return code;
        });
        // The chain members a new broker can be put under.
        server.on("GET", "broker/getcontact/{sid}", r -> {
            bySid(server, r.var(0));
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> broker : server.select("broker", b -> b.get("chainId") != null && ((Number) b.get("chainId")).intValue() > 1)) {
                members.add(chainUser(broker));
            }
            return members;
        });
        // Certification: an application (applychain) for a higher grade, pending until granted.
        server.on("PUT", "broker/applychain", r -> {
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("status", 0);
            answer.put("applyId", apply(server, r).get("applyId"));
            return answer;
        });
        server.on("POST", "broker/applychain", r -> {
            apply(server, r);
            return "0";
        });
        server.on("GET", "broker/applychaininfo/{sid}", r -> pick(bySid(server, r.var(0)), "nickname", "nickname",
                "identity", "identity", "cardName", "cardName", "bank", "cardBank", "cardno", "cardNo", "payPassword", "twoPassword",
                "chainId", "chainId", "recommender", "recommender", "recommenderPhone", "recommenderPhone",
                "recommendCode", "recommendCode", "imagePath", "identity_url"));
        // "1" while an application waits, else the grades above the broker's own (a member's
        // without one) that it may apply for.
        server.on("GET", "broker/applyitem/{sid}", r -> {
            Map<String, Object> broker = bySid(server, r.var(0));
            if (!server.select("applychain", a -> same(a.get("brokerId"), broker.get("brokerId")) && same(a.get("status"), 0)).isEmpty()) {
                return "1";
            }
            Object chainId = broker.get("chainId");
            return "234".substring(chainId == null ? 0 : Math.min(3, ((Number) chainId).intValue() - 1));
        });
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** Copies the values that are set: pairs of the answer's name and the record's name. */
    static Map<String, Object> pick(Map<String, Object> from, String... names) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        for (int i = 0; i < names.length; i += 2) {
            Object value = from.get(names[i + 1]);
            if (value != null) {
                answer.put(names[i], value);
            }
        }
        return answer;
    }

    static boolean linked(ApiServer server, Object brokerId, Object memberId) {
        return !server.select("linkmem", l -> same(l.get("linkUserId"), brokerId) && same(l.get("memberUserId"), memberId)).isEmpty();
    }

    static void link(ApiServer server, Object brokerId, Object memberId) {
        if (!linked(server, brokerId, memberId)) {
            server.add("linkmem", "id", "linkUserId", brokerId, "memberUserId", memberId);
        }
    }

    /** A broker as a LinkMemberInfo row of the broker linkUserId. */
    static Map<String, Object> member(Object id, Object linkUserId, Map<String, Object> broker) {
        Map<String, Object> answer = pick(broker, "memberUserId", "brokerId", "memberName", "name", "memberStore", "store",
                "memberMobilephone", "mobilephone", "memberHeadImage", "brokerHeadImg",
                "scoreHouseTruth", "scoreHouseTruth", "scoreService", "scoreService");
        answer.put("id", id == null ? broker.get("brokerId") : id);
        answer.put("linkUserId", linkUserId);
        return answer;
    }

    static double distance(Map<String, Object> a, Map<String, Object> b) {
        if (a.get("latitude") == null || b.get("latitude") == null) {
            return Double.MAX_VALUE;
        }
        double dLat = ((Number) a.get("latitude")).doubleValue() - ((Number) b.get("latitude")).doubleValue();
        double dLng = ((Number) a.get("longitude")).doubleValue() - ((Number) b.get("longitude")).doubleValue();
        return dLat * dLat + dLng * dLng;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparing(q -> -((Number) q.get("requestId")).intValue()));
        return rows;
    }

    /** A request row as a RequestInfo: the other party's name and phone, its broker's store. */
    static Map<String, Object> request(Map<String, Object> request, Map<String, Object> other, Object name, Object phone) {
        Map<String, Object> answer = pick(request, "requestId", "requestId", "sendDate", "sendDate", "status", "status");
        answer.putAll(pick(other, "headImagePath", "brokerHeadImg", "companyName", "company", "storeName", "store"));
        answer.put("sendUserName", name);
        answer.put("mobilephone", phone);
        return answer;
    }

    static Map<String, Object> contactFields(Request r) {
        Map<String, Object> contact = new LinkedHashMap<String, Object>(r.params);
        contact.remove("sid");
        contact.remove("contactId");
        contact.put("customerType", r.param("linkType"));
        return contact;
    }

    static Map<String, Object> ownContact(ApiServer server, Map<String, Object> broker, String contactId) {
        Map<String, Object> contact = server.find("contact", "contactId", contactId, 591);
        if (!same(contact.get("brokerId"), broker.get("brokerId"))) {
            throw new Refusal(592);
        }
        return contact;
    }

    /** The broker a page is about: targetBrokerId above 0, else the asking brokerId. */
    static Object subject(Request r) {
        return r.intParam("targetBrokerId", 0) > 0 ? r.param("targetBrokerId") : r.param("brokerId");
    }

    /** The average scores of the comments on a broker (5 without any) and a page of them, each showing its writer. */
    static Map<String, Object> scores(ApiServer server, Object brokerId, Request r) {
        List<Map<String, Object>> comments = server.select("comment", c -> same(c.get("targetBrokerId"), brokerId));
        double truth = 0;
        double service = 0;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : comments) {
            truth += Double.parseDouble(String.valueOf(comment.get("scoreHouseTruth")));
            service += Double.parseDouble(String.valueOf(comment.get("scoreService")));
            Map<String, Object> row = new LinkedHashMap<String, Object>(comment);
            Map<String, Object> writer = server.find("broker", "brokerId", comment.get("brokerId"), 531);
            row.putAll(pick(writer, "targetBrokerName", "name", "targetBrokerHeadImg", "brokerHeadImg"));
            rows.add(row);
        }
        Map<String, Object> answer = ApiServer.pageOf(rows, r);
        answer.put("scoreNum", comments.isEmpty() ? 5 : truth / comments.size());
        answer.put("serviceNum", comments.isEmpty() ? 5 : service / comments.size());
        return answer;
    }

    /** A house as a HouseListInfo row: its first picture, its sale or rent price. */
    static Map<String, Object> houseItem(Map<String, Object> house) {
        Map<String, Object> answer = pick(house, "houseId", "houseId", "advTitle", "title", "region", "region",
                "community", "community", "bedRooms", "bedRooms", "livingRooms", "livingRooms", "buildArea", "buildArea",
                "price", "totalPrice");
        answer.putAll(pick(house, "price", "monthPrice"));
        List<?> images = (List<?>) house.get("images");
        if (images != null && !images.isEmpty()) {
            answer.put("imagePath", ((Map<?, ?>) images.get(0)).get("imagePath"));
        }
        return answer;
    }

    /** The logged-in broker whose sid a path carries; 592 without one. */
    static Map<String, Object> bySid(ApiServer server, String sid) {
        Request owner = new Request("GET");
        owner.params.put("sid", sid);
        return server.user(owner);
    }

    /** A form's fields as stored: all but the sid and the picture's bytes, which the image table keeps under imagePath. */
    static Map<String, Object> upload(ApiServer server, Request r) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>(r.params);
        fields.remove("sid");
        Object data = fields.remove("imageData");
        if (data != null) {
            server.add("image", "imageId", "imagePath", r.param("imagePath"), "data", data);
        }
        return fields;
    }

    /** A broker as a ChainUserPO: its place in the sales chain and its account. */
    static Map<String, Object> chainUser(Map<String, Object> broker) {
        Map<String, Object> answer = pick(broker, "chainUid", "brokerId", "chainName", "name", "chainPhone", "mobilephone",
                "chainRole", "chainId", "restMoney", "restMoney", "totalMoney", "totalMoney");
        answer.put("id", broker.get("brokerId"));
        return answer;
    }

    /** Stores the logged-in broker's application for a grade, pending (status 0). */
    static Map<String, Object> apply(ApiServer server, Request r) {
        Map<String, Object> application = upload(server, r);
        application.put("brokerId", server.user(r).get("brokerId"));
        application.put("status", 0);
        return server.insert("applychain", "applyId", application);
    }
}
