// The API server replacement's endpoints for new houses, entrusting, ads, income, the mall,
// payment results, tasks: each answer is computed from the store and the request.
package apiserver;

import apiserver.ApiServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Each handler first finds the calling broker, through server.user for a sid parameter or bySid
 * for a sid in the path, and then filters store tables with select and the same, num and zeroOr
 * helpers. Money figures are never stored but summed on every request: the balance is
 * chainMoneyLog less pending chainDrawApply, the integral is brokerScoreLog, and income comes from
 * chainGain rows of the broker's positions. Chain levels are walked by upId through below. Writes
 * copy the request parameters into a new record through stored, or append log rows; mall/deal
 * checks stock, balance and integral before it debits them.
 */
class ShopRoutes {
    static void register(ApiServer server) {
        // New houses
        server.on("GET", "newhouse", r -> ApiServer.pageOf(server.select("newhouse", p -> ApiServer.inRegion(p, r.param("regionId"))), r));
        server.on("GET", "new/house/{projectId}", r -> server.find("newhouse", "projectId", r.var(0), 591));
        server.on("GET", "new/house/info/{projectId}", r -> server.find("newhouse", "projectId", r.var(0), 591));
        server.on("GET", "houseunit/{communityId}", r -> Collections.singletonMap("data",
                server.select("houseunit", u -> String.valueOf(u.get("communityId")).equals(r.var(0)))));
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
        registerMall(server);

        // A broker's tasks (brokertask: taskId, brokerId, title, relationType, relationId,
        // executeTime ms, remindTime, description, status 1 going or 2 done, finishTime,
        // executeResult): today's (isOldType 2) or the others (3), by time.
        server.on("GET", "brokertask", r -> {
            Object brokerId = server.user(r).get("brokerId");
            long today = (long) day(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
            List<Map<String, Object>> tasks = server.select("brokertask", t -> same(t.get("brokerId"), brokerId)
                    && (num(t.get("executeTime")) >= today && num(t.get("executeTime")) < today + 86400000L) == "2".equals(r.param("isOldType")));
            tasks.sort(Comparator.comparingDouble(t -> num(t.get("executeTime"))));
            return ApiServer.pageOf(tasks, r);
        });
        server.on("GET", "brokertask/{taskId}/{sid}", r -> {
            Map<String, Object> task = new LinkedHashMap<String, Object>(task(server, r.var(0), bySid(server, r.var(1))));
            for (Map<String, Object> contact : server.select("contact", c -> same(c.get("contactId"), task.get("relationId")))) {
                task.put("brokerName", contact.get("name"));
            }
            return task;
        });
        server.on("POST", "brokertask/add", r -> {
            Object brokerId = server.user(r).get("brokerId");
            Map<String, Object> task = stored(server, "brokertask", "taskId", r);
            task.put("brokerId", brokerId);
            task.put("executeTime", time(r.param("executeTime")));
            return "0";
        });
        server.on("PUT", "brokertask/update", r -> {
            Map<String, Object> task = task(server, r.param("taskId"), server.user(r));
            task.putAll(r.params);
            task.remove("sid");
            task.put("executeTime", time(r.param("executeTime")));
            if ("2".equals(r.param("status")) && task.get("finishTime") == null) {
                task.put("finishTime", System.currentTimeMillis());
            }
            return "0";
        });

        // Income and the distribution chain. A chainUser record is a position in the chain (id,
        // chainUid: the broker holding it, none for an empty one; chainRole, tuiId, upId: the position
        // above, qiang: a position the broker took besides his own). Money moves in chainMoneyLog
        // (chainUid, moneyType, moneyInOut), withdrawals in chainDrawApply (chainUid, drawMoney,
        // status 0 pending, 1 failed, 2 paid), gains in chainGain (gainerUid: the earning position,
        // gainerLevel: how many levels below it the contributor stands); every figure is summed from these.
        server.on("GET", "chain/getchainuser/{sid}", r -> {
            // Read as a ChainUserPO by the registration screens and as a ChainUserBO by the income.
            Map<String, Object> broker = bySid(server, r.var(0));
            Map<String, Object> answer = chainUser(server, broker);
            answer.put("userPO", chainUser(server, broker));
            answer.put("scorePO", Collections.singletonMap("restScore", (long) score(server, broker.get("brokerId"))));
            return answer;
        });
        server.on("GET", "gain/baseinfo/{sid}", r -> {
            Map<String, Object> broker = bySid(server, r.var(0));
            Map<String, Object> answer = chainUser(server, broker);
            for (int level = 1; level <= 3; level++) {
                final int l = level;
                List<Map<String, Object>> gains = gains(server, broker, g -> num(g.get("gainerLevel")) == l);
                answer.put("income" + level, sum(gains, "gainMoney"));
                answer.put("people" + level, gains.size());
            }
            return answer;
        });
        server.on("GET", "gain/gaininfo", r -> {
            Map<String, Object> broker = server.user(r);
            Predicate<Map<String, Object>> inTime = inTime(r.param("startTime"), r.param("endTime"));
            List<Map<String, Object>> logs = server.select("chainMoneyLog", l -> same(l.get("chainUid"), broker.get("brokerId")));
            List<Map<String, Object>> draws = server.select("chainDrawApply", d -> same(d.get("chainUid"), broker.get("brokerId")) && inTime.test(d));
            List<Map<String, Object>> inOuts = new ArrayList<Map<String, Object>>();
            double rest = 0;
            double in = 0;
            double out = 0;
            logs.sort(Comparator.comparingDouble(l -> num(l.get("createDatetime"))));
            for (Map<String, Object> log : logs) {
                double money = num(log.get("moneyInOut"));
                rest += money;
                if (inTime.test(log)) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>(log);
                    row.put("restMoney", rest);
                    inOuts.add(0, row);
                    in += Math.max(money, 0);
                    out -= Math.min(money, 0);
                }
            }
            List<Map<String, Object>> ins = gains(server, broker, g -> zeroOr(r.param("chainRole"), g.get("contrRole"))
                    && zeroOr(r.param("level"), g.get("gainerLevel")));
            List<Map<String, Object>> rows = "2".equals(r.param("tab")) ? ins : "3".equals(r.param("tab")) ? draws : inOuts;
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("moneyIn", in);
            answer.put("moneyOut", out);
            answer.put("drawMoney", draws.stream().filter(d -> num(d.get("status")) != 1).mapToDouble(d -> num(d.get("drawMoney"))).sum());
            answer.put("totalSize", rows.size());
            answer.put("2".equals(r.param("tab")) ? "ins" : "3".equals(r.param("tab")) ? "outs" : "inOuts", ApiServer.page(rows, r));
            return answer;
        });
        server.on("GET", "gain/userinfo", r -> {
            List<Map<String, Object>> gains = gains(server, server.user(r), g -> String.valueOf(g.get("gainerLevel")).equals(r.param("level")));
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("totalSize", gains.size());
            answer.put("myGains", ApiServer.page(gains, r));
            return answer;
        });
        server.on("GET", "gain/checkapply/{sid}", r -> {
            Map<String, Object> broker = bySid(server, r.var(0));
            return isEmpty(broker.get("identity")) ? "501" : isEmpty(broker.get("cardNo")) ? "502" : "0";
        });
        server.on("POST", "gain/addapply/{sid}/{money}", r -> {
            Map<String, Object> broker = bySid(server, r.var(0));
            if (positions(server, broker).isEmpty()) {
                return "503";
            }
            double money = Double.parseDouble(r.var(1));
            if (money > num(chainUser(server, broker).get("restMoney"))) {
                return "504";
            }
            server.add("chainDrawApply", "id", "chainUid", broker.get("brokerId"), "drawMoney", money, "status", 0,
                    "createDatetime", System.currentTimeMillis());
            return "0";
        });
        server.on("GET", "chain/getmydeps/{sid}", r -> {
            List<Object> ids = new ArrayList<Object>();
            for (Map<String, Object> position : positions(server, bySid(server, r.var(0)))) {
                ids.add(Boolean.TRUE.equals(position.get("qiang")) ? ids.size() : 0, position.get("id"));
            }
            return ids;
        });
        server.on("GET", "chain/getuserin/{sid}/{depId}/{type}", r -> {
            bySid(server, r.var(0));
            List<Map<String, Object>> levels = new ArrayList<Map<String, Object>>();
            for (int level = Integer.parseInt(r.var(2)) + 1; level <= Integer.parseInt(r.var(2)) + 3; level++) {
                final int l = level;
                List<Map<String, Object>> members = below(server, r.var(1), level);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("level", String.valueOf(level));
                row.put("sums", members.size());
                row.put("qiangs", team(members, "qiangs").size());
                row.put("kongs", team(members, "kongs").size());
                row.put("total", sum(server.select("chainGain", g -> same(g.get("gainerUid"), r.var(1)) && num(g.get("gainerLevel")) == l), "gainMoney"));
                levels.add(row);
            }
            return levels;
        });
        server.on("GET", "chain/getuserdetail", r -> {
            server.user(r);
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> member : team(below(server, r.param("downUid"), Integer.parseInt(r.param("level"))), r.param("dataTpye"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", member.get("id"));
                row.put("role", member.get("chainRole"));
                row.put("tuiId", member.get("tuiId"));
                row.put("upId", member.get("upId"));
                row.put("chainNullDownSum", team(below(server, String.valueOf(member.get("id")), 1), "kongs").size());
                members.add(row);
            }
            return ApiServer.pageOf(members, r);
        });
    }

    static void registerMall(ApiServer server) {
        // The integral mall. category (id, parentId, level, name, imagePath); product (id,
        // categoryId, productNum, name, imagePath1, imagePath2, details, params, logistics,
        // express); productSpec (id, productId, name, salePrice, stockSum); productEvaluate
        // (productId, brokerAccount, evaluateDetail, evaluateTime); receive (a broker's addresses);
        // mallOrder (the order form's parameters, brokerId, status 1 to pay, 2 to send, 3 to
        // receive, 4 done, 6 refunding, expTextName); orderStatus (an order's history); mallExpress
        // (orderId, time, context). Payment takes buyMoney from the broker's balance and buyScore
        // from his integral.
        server.on("GET", "mall/category", r -> Collections.singletonMap("data", server.select("category",
                c -> r.param("parentId") != null ? same(c.get("parentId"), r.param("parentId")) : zeroOr(r.param("level"), c.get("level")))));
        server.on("GET", "mall/plist", r -> {
            List<Map<String, Object>> products = server.select("product", p -> ApiServer.matches(p, r.param("productNameLike"), "name")
                    && (r.param("category") == null || same(p.get("categoryId"), r.param("category"))
                            || server.select("category", c -> same(c.get("id"), p.get("categoryId")) && same(c.get("parentId"), r.param("category"))).size() > 0));
            String sort = r.param("sortColumn");
            if ("2".equals(sort) || "3".equals(sort)) {
                Comparator<Map<String, Object>> order = Comparator.comparingDouble(p -> "2".equals(sort)
                        ? sum(server.select("mallOrder", o -> same(o.get("productId"), p.get("id")) && num(o.get("status")) != 1), "saleSum")
                        : server.select("productSpec", sp -> same(sp.get("productId"), p.get("id"))).stream().mapToDouble(sp -> num(sp.get("salePrice"))).min().orElse(0));
                products.sort("1".equals(r.param("isAsc")) ? order : order.reversed());
            }
            return Collections.singletonMap("data", ApiServer.page(products, r));
        });
        server.on("GET", "mall/productdetail/{id}", r -> {
            Map<String, Object> product = server.find("product", "id", r.var(0), 591);
            List<Map<String, Object>> evaluates = evaluates(server, r.var(0));
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("productBO", Collections.singletonMap("productPO", product));
            answer.put("specs", server.select("productSpec", sp -> same(sp.get("productId"), r.var(0))));
            answer.put("evaluates", evaluates.subList(0, Math.min(2, evaluates.size())));
            return answer;
        });
        server.on("GET", "mall/productevaluate", r -> ApiServer.pageOf(evaluates(server, r.param("productId")), r));
        server.on("GET", "mall/receive/mylist/{sid}/{defaulted}", r -> {
            Object brokerId = bySid(server, r.var(0)).get("brokerId");
            return server.select("receive", a -> same(a.get("brokerId"), brokerId) && ("0".equals(r.var(1)) || same(a.get("defaulted"), r.var(1))));
        });
        server.on("POST", "mall/order/add", r -> {
            Object brokerId = server.user(r).get("brokerId");
            Map<String, Object> order = stored(server, "mallOrder", "id", r);
            long now = System.currentTimeMillis();
            order.put("brokerId", brokerId);
            order.put("status", 1);
            order.put("createDatetime", now);
            order.put("orderNum", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%06d", order.get("id")));
            return "0";
        });
        server.on("GET", "mall/order/list", r -> {
            Object brokerId = server.user(r).get("brokerId");
            List<Map<String, Object>> mine = server.select("mallOrder", o -> same(o.get("brokerId"), brokerId));
            Map<Object, Integer> totals = new TreeMap<Object, Integer>();
            for (Map<String, Object> order : mine) {
                totals.merge(order.get("status"), 1, Integer::sum);
            }
            List<Map<String, Object>> stats = new ArrayList<Map<String, Object>>();
            totals.forEach((status, total) -> {
                Map<String, Object> stat = new LinkedHashMap<String, Object>();
                stat.put("status", status);
                stat.put("total", total);
                stats.add(stat);
            });
            Map<String, Object> answer = ApiServer.pageOf(server.select("mallOrder", o -> mine.contains(o) && zeroOr(r.param("status"), o.get("status"))), r);
            answer.put("stats", stats);
            return answer;
        });
        server.on("GET", "mall/orderStatus/{orderId}", r -> server.select("orderStatus", st -> same(st.get("orderId"), r.var(0))));
        server.on("GET", "mall/express/{orderId}", r -> {
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("expTextName", server.find("mallOrder", "id", r.var(0), 591).get("expTextName"));
            answer.put("data", server.select("mallExpress", e -> same(e.get("orderId"), r.var(0))));
            return answer;
        });
        server.on("POST", "mall/deal", r -> {
            List<Map<String, Object>> brokers = server.select("broker", b -> same(b.get("sid"), r.param("sid")));
            if (brokers.isEmpty()) {
                return "531";
            }
            Object brokerId = brokers.get(0).get("brokerId");
            Map<String, Object> order = server.find("mallOrder", "id", r.param("orderId"), 591);
            Map<String, Object> history = new LinkedHashMap<String, Object>();
            history.put("orderId", order.get("id"));
            history.put("statusUserid", brokerId);
            history.put("createDatetime", System.currentTimeMillis());
            if ("3".equals(r.param("dealValue")) && same(order.get("status"), 1) && same(order.get("brokerId"), brokerId)) {
                Map<String, Object> spec = server.find("productSpec", "id", order.get("specId"), 591);
                if (num(spec.get("stockSum")) < num(order.get("saleSum"))) {
                    return "401";
                }
                if (balance(server, brokerId) < num(order.get("buyMoney")) || score(server, brokerId) < num(order.get("buyScore"))) {
                    return "1";
                }
                spec.put("stockSum", (int) (num(spec.get("stockSum")) - num(order.get("saleSum"))));
                server.add("chainMoneyLog", "id", "chainUid", brokerId, "moneyType", 4, "moneyInOut", -num(order.get("buyMoney")), "createDatetime", history.get("createDatetime"));
                server.add("brokerScoreLog", "id", "brokerId", brokerId, "tradeScore", -(long) num(order.get("buyScore")), "remark", "购买商品", "createDatetime", history.get("createDatetime"));
                history.put("status", 2);
            } else if ("4".equals(r.param("dealValue")) && (same(order.get("status"), 2) || same(order.get("status"), 3) || same(order.get("status"), 6)) && same(order.get("brokerId"), brokerId)) {
                history.put("status", 6);
                history.put("backReason", Integer.parseInt(r.param("backReason")));
                history.put("backDetail", r.param("backDetail"));
                history.put("backMoney", num(order.get("buyMoney")));
                history.put("backScore", num(order.get("buyScore")));
            } else {
                return "402";
            }
            order.put("status", history.get("status"));
            server.insert("orderStatus", "id", history);
            return "0";
        });
        // A payment's result: 101 when the bill that BeeCloud reported paid (beecloudBill: billNo,
        // bizId, bizType, paid) is the one asked about.
        server.on("GET", "beecloud/result", r -> server.select("beecloudBill", b -> same(b.get("billNo"), r.param("ownNoOut"))
                && same(b.get("bizId"), r.param("bizId")) && same(b.get("bizType"), r.param("bizType")) && Boolean.TRUE.equals(b.get("paid"))).isEmpty() ? "0" : "101");
    }

    /** The broker's task with that id; 592 for another's. */
    static Map<String, Object> task(ApiServer server, String taskId, Map<String, Object> broker) {
        Map<String, Object> task = server.find("brokertask", "taskId", taskId, 592);
        if (!same(task.get("brokerId"), broker.get("brokerId"))) {
            throw new ApiServer.Refusal(592);
        }
        return task;
    }

    /** A time sent as milliseconds or as yyyy-MM-dd HH:mm, in milliseconds. */
    static long time(String text) {
        try {
            return text.matches("\\d+") ? Long.parseLong(text) : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new ApiServer.Refusal(592);
        }
    }

    /** A product's evaluations, newest first. */
    static List<Map<String, Object>> evaluates(ApiServer server, String productId) {
        List<Map<String, Object>> found = server.select("productEvaluate", e -> same(e.get("productId"), productId));
        found.sort(Comparator.comparingDouble(e -> -num(e.get("evaluateTime"))));
        return found;
    }

    /** The broker's balance: his money records less his pending withdrawals. */
    static double balance(ApiServer server, Object brokerId) {
        return sum(server.select("chainMoneyLog", l -> same(l.get("chainUid"), brokerId)), "moneyInOut")
                - sum(server.select("chainDrawApply", d -> same(d.get("chainUid"), brokerId) && num(d.get("status")) == 0), "drawMoney");
    }

    static double score(ApiServer server, Object brokerId) {
        return sum(server.select("brokerScoreLog", l -> same(l.get("brokerId"), brokerId)), "tradeScore");
    }

    static Map<String, Object> bySid(ApiServer server, String sid) {
        Request request = new Request("GET");
        request.params.put("sid", sid);
        return server.user(request);
    }

    /** The broker's positions in the chain: his own first. */
    static List<Map<String, Object>> positions(ApiServer server, Map<String, Object> broker) {
        return server.select("chainUser", p -> same(p.get("chainUid"), broker.get("brokerId")));
    }

    /** The broker's own position with its sums: balance (records less pending withdrawals), pending, income, housing fund. */
    static Map<String, Object> chainUser(ApiServer server, Map<String, Object> broker) {
        Map<String, Object> own = null;
        for (Map<String, Object> position : positions(server, broker)) {
            if (own == null && !Boolean.TRUE.equals(position.get("qiang"))) {
                own = new LinkedHashMap<String, Object>(position);
            }
        }
        if (own == null) {
            own = new LinkedHashMap<String, Object>();
        }
        Object brokerId = broker.get("brokerId");
        List<Map<String, Object>> logs = server.select("chainMoneyLog", l -> same(l.get("chainUid"), brokerId));
        double stoped = sum(server.select("chainDrawApply", d -> same(d.get("chainUid"), brokerId) && num(d.get("status")) == 0), "drawMoney");
        own.put("restMoney", balance(server, brokerId));
        own.put("stopedMoney", stoped);
        own.put("totalMoney", logs.stream().mapToDouble(l -> Math.max(num(l.get("moneyInOut")), 0)).sum());
        own.put("totalGjj", sum(gains(server, broker, g -> true), "gainGjj"));
        return own;
    }

    /** The gains of the broker's positions that pass the filter, newest first. */
    static List<Map<String, Object>> gains(ApiServer server, Map<String, Object> broker, Predicate<Map<String, Object>> filter) {
        List<Object> ids = new ArrayList<Object>();
        for (Map<String, Object> position : positions(server, broker)) {
            ids.add(String.valueOf(position.get("id")));
        }
        List<Map<String, Object>> found = server.select("chainGain", g -> ids.contains(String.valueOf(g.get("gainerUid"))) && filter.test(g));
        found.sort(Comparator.comparingDouble(g -> -num(g.get("createDatetime"))));
        return found;
    }

    /** The positions that stand the given number of levels below the position. */
    static List<Map<String, Object>> below(ApiServer server, String positionId, int levels) {
        List<Object> ids = new ArrayList<Object>(Collections.singletonList(positionId));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < levels; i++) {
            List<Object> up = ids;
            found = server.select("chainUser", p -> up.contains(String.valueOf(p.get("upId"))));
            ids = new ArrayList<Object>();
            for (Map<String, Object> position : found) {
                ids.add(String.valueOf(position.get("id")));
            }
        }
        return found;
    }

    /** Of these positions: all ("sums"), those taken besides an own one ("qiangs"), the empty ones ("kongs"). */
    static List<Map<String, Object>> team(List<Map<String, Object>> members, String dataType) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> member : members) {
            if ("sums".equals(dataType) || "qiangs".equals(dataType) && Boolean.TRUE.equals(member.get("qiang"))
                    || "kongs".equals(dataType) && isEmpty(member.get("chainUid"))) {
                found.add(member);
            }
        }
        return found;
    }

    /** Whether the record's createDatetime (ms) lies from the start day up to the end day (yyyy-MM-dd; either may be missing). */
    static Predicate<Map<String, Object>> inTime(String start, String end) {
        return record -> {
            double time = num(record.get("createDatetime"));
            return (isEmpty(start) || time >= day(start)) && (isEmpty(end) || time < day(end));
        };
    }

    static double day(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            throw new ApiServer.Refusal(592);
        }
    }

    /** Whether the filter value is empty or 0 (all), or the record's value equals it. */
    static boolean zeroOr(String filter, Object value) {
        return isEmpty(filter) || "0".equals(filter) || filter.equals(String.valueOf(value));
    }

    static boolean same(Object a, Object b) {
        return a != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).isEmpty() || "0".equals(String.valueOf(value));
    }

    static double num(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? 0 : Double.parseDouble(String.valueOf(value));
    }

    static double sum(List<Map<String, Object>> rows, String key) {
        double total = 0;
        for (Map<String, Object> row : rows) {
            total += num(row.get(key));
        }
        return total;
    }

    /** Stores the request's parameters (the sid left out) as a new record of the table. */
    static Map<String, Object> stored(ApiServer server, String table, String idKey, Request r) {
        Map<String, Object> record = new LinkedHashMap<String, Object>(r.params);
        record.remove("sid");
        return server.insert(table, idKey, record);
    }
}
