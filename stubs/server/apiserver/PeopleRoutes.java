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

class PeopleRoutes {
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
        server.on("GET", "contact/{id}", r -> server.find("contact", "contactId", r.var(0), 591));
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
            Request owner = new Request("GET");
            owner.params.put("sid", r.var(0));
            server.table("contact").remove(ownContact(server, server.user(owner), r.var(1)));
            return "0";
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
}
