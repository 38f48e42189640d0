// Stand-in for the platform server (stubs/, not the real server): home, alarm, message, mine,
// electricity price and simple-mode paths. Everything is read from the logged-in user's rows:
// "stations" and "alarms" (each with the owner's customerId), "notifications", "prices" and the
// user row itself; the currencies a price is given in are the rows of "currencies" {val, name}, filled
// at start as the platform is configured.
package standin.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(PlatformServer server) {
        PlatformServer.Store store = server.store;
        for (String currency : new String[]{"CNY", "USD", "EUR"}) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("val", currency);
            row.put("name", currency);
            store.insert("currencies", row);
        }
        server.on("/app/station/listCurrencyType", request -> store.select("currencies", row -> true));
        server.on("/app/homepage/getHomePageInfo", request -> homeInfo(stations(server, request)));
        server.on("/app/Plant/listPlant", request -> {
            List<Map<String, Object>> rows = stations(server, request);
            rows.removeIf(row -> !matches(row, "stationStatus", request.get("plantStatus"))
                    || !matches(row, "stationType", request.get("plantType"))
                    || (request.get("keyWord") != null
                    && !String.valueOf(row.get("stationName")).contains(request.get("keyWord"))));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("total", rows.size());
            info.put("result", page(rows, request.get("pageNumber"), request.get("pageSize")));
            return info;
        });
        server.on("/app/station/listPowerStation", request -> stations(server, request));
        server.on("/app/eventlog/listEventLog", request -> alarms(server, request, false));
        server.on("/app/eventlog/listHistoryEventLog", request -> alarms(server, request, true));
        server.on("/app/eventlog/getEventLogDetail", request -> {
            String id = request.require("eventId");
            Map<String, Object> alarm = store.find("alarms", row -> owned(server, request, row)
                    && id.equals(String.valueOf(row.get("eventId"))));
            if (alarm == null) {
                throw new PlatformServer.Reply("no such alarm");
            }
            return alarm;
        });
        // the installer company the user belongs to (none for a user no company added)
        server.on("/app/company/getCompany", request -> {
            Object company = server.user(request).get("companyId");
            return company == null ? null : store.find("companies", row -> company.toString().equals(String.valueOf(row.get("id"))));
        });
        // the time zones the platform offers: the zone database's, with their current offsets
        server.on("/tz/listTimeZones", request -> {
            List<Map<String, Object>> zones = new ArrayList<>();
            for (String id : new java.util.TreeSet<>(java.time.ZoneId.getAvailableZoneIds())) {
                Map<String, Object> zone = new LinkedHashMap<>();
                zone.put("timezone", id);
                zone.put("offset", "GMT" + java.time.ZonedDateTime.now(java.time.ZoneId.of(id)).getOffset().getId().replace("Z", "+00:00"));
                zone.put("desc", id);
                zones.add(zone);
            }
            return zones;
        });
        server.on("/app/Plant/existPartialOffline", request -> false);
        server.on("/app/customer/getCustomer", request -> {
            Map<String, Object> customer = new LinkedHashMap<>(server.user(request));
            customer.putIfAbsent("userName", customer.get("username"));
            customer.remove("password");
            return customer;
        });
        for (String field : new String[]{"UserName", "Email", "Mobile", "Sex", "Birthday", "HeaderImgUrl"}) {
            String name = Character.toLowerCase(field.charAt(0)) + field.substring(1);
            server.on("/app/customer/updateCustomer" + field, request -> {
                if (name.equals("email") || name.equals("mobile")) {
                    AccountRoutes.checkCode(store, request.require(name), request.require("valuidCode"));
                }
                server.user(request).put(name, request.require(name));
                return null;
            });
        }
        server.on("/app/customer/updateTimeZone", request -> {
            server.user(request).put("timeZone", request.require("timeZone"));
            return null;
        });
        server.on("/app/account/getUserConfig", request -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("businessScope", server.user(request).get("businessScope"));
            return config;
        });
        server.on("/userAgreement/app/check", request -> Boolean.TRUE.equals(server.user(request).get("agreed")));
        server.on("/userAgreement/app/agree", request -> server.user(request).put("agreed", true));
        server.on("/listNotification", request -> {
            List<Map<String, Object>> rows = store.select("notifications", row -> owned(server, request, row)
                    && matches(row, "readingStatus", request.get("readingStatus")));
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("total", rows.size());
            list.put("result", page(rows, request.get("pageNumber"), request.get("pageSize")));
            return list;
        });
        server.on("/existUnreadNotification", request -> store.find("notifications",
                row -> owned(server, request, row) && !"1".equals(String.valueOf(row.get("readingStatus")))) != null);
        server.on("/app/customer/statistics", request -> {
            Map<String, Object> stat = new LinkedHashMap<>();
            for (String key : new String[]{"dayElec", "monthElec", "totalElec", "dayIncome", "monthIncome", "totalIncome"}) {
                stat.put(key, sum(stations(server, request), key));
                stat.put(key + "Unit", key.endsWith("Elec") ? "kWh" : "¥");
            }
            return stat;
        });
        server.on("/app/Plant/getPlantDetailConciseInfo", request -> {
            Map<String, Object> station = station(server, request);
            Map<String, Object> type = store.find("stationTypes", t -> Objects.equals(t.get("val"), station.get("stationType")));
            station.put("stationTypeDesc", type == null ? null : type.get("name"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("stationInfo", station);
            info.put("keyData", station);
            // the forecast the platform holds for the station, today first (none: an empty list)
            info.put("weathers", store.select("weathers", w -> Objects.equals(w.get("stationId"), station.get("id"))));
            return info;
        });
        server.on("/workorder/stationRepair", request -> {
            station(server, request);
            Map<String, Object> repair = new LinkedHashMap<>();
            repair.put("stationId", request.get("stationId"));
            repair.put("describe", request.require("describe"));
            return store.insert("repairs", repair).get("id");
        });
        // Prices: the saved configuration is kept as JSON text and handed back as such (before a save, the
        // owner's configuration without prices).
        String[][] prices = {{"Company", "companyId"}, {"User", "userId"}, {"Station", "stationId"}};
        for (String[] price : prices) {
            String key = price[1];
            server.on("/elecPrice/get" + price[0] + "ElecPrice", request -> {
                server.user(request);
                String owner = request.require(key);
                Map<String, Object> row = store.find("prices", match(price[0], owner));
                if (row == null) {
                    // nothing saved yet: the owner's configuration without prices
                    JsonObject empty = new JsonObject();
                    empty.addProperty(key, owner);
                    return empty.toString();
                }
                return row.get("config");
            });
            server.on("/elecPrice/save" + price[0] + "ElecPrice", request -> {
                server.user(request);
                String owner = request.require(key);
                JsonObject config = new JsonObject();
                // Nested values and nulls come as JSON text, the rest as plain text.
                request.params.forEach((name, value) -> config.add(name,
                        value.startsWith("[") || value.startsWith("{") || value.equals("null")
                                ? JsonParser.parseString(value) : new com.google.gson.JsonPrimitive(value)));
                // which level's prices a station follows is the station's choice: a user's or company's own prices don't carry it
                if (!price[0].equals("Station")) { config.remove("useUserConf"); config.remove("useCompanyConf"); }
                store.delete("prices", match(price[0], owner));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("level", price[0]);
                row.put("owner", owner);
                row.put("config", config.toString());
                store.insert("prices", row);
                return null;
            });
        }
    }

    private static Predicate<Map<String, Object>> match(String level, String owner) {
        return row -> level.equals(row.get("level")) && owner.equals(row.get("owner"));
    }

    /** A row belongs to the logged-in user when its customerId is the user's. */
    private static boolean owned(PlatformServer server, PlatformServer.Request request, Map<String, Object> row) {
        try {
            return Objects.equals(String.valueOf(server.user(request).get("customerId")), String.valueOf(row.get("customerId")));
        } catch (PlatformServer.Reply notLoggedIn) {
            return false;
        }
    }

    /** An unset or "-1" filter matches every row. */
    private static boolean matches(Map<String, Object> row, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || "-1".equals(wanted) || wanted.equals(String.valueOf(row.get(field)));
    }

    /** The user's stations, each with its id as stationId. */
    private static List<Map<String, Object>> stations(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        server.user(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : server.store.select("stations", row -> owned(server, request, row))) {
            Map<String, Object> station = new LinkedHashMap<>(row);
            station.put("stationId", row.get("id"));
            rows.add(station);
        }
        return rows;
    }

    private static Map<String, Object> station(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        String id = request.require("stationId");
        for (Map<String, Object> station : stations(server, request)) {
            if (id.equals(String.valueOf(station.get("stationId")))) {
                return station;
            }
        }
        throw new PlatformServer.Reply("no such station");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String number, String size) {
        int n = number == null || number.isEmpty() ? 1 : Math.max(1, Integer.parseInt(number));
        int s = size == null || size.isEmpty() || Integer.parseInt(size) <= 0 ? rows.size() : Integer.parseInt(size);
        int from = Math.min(rows.size(), (n - 1) * s);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + s)));
    }

    private static String sum(List<Map<String, Object>> rows, String field) {
        double total = 0;
        for (Map<String, Object> row : rows) {
            Object value = row.get(field);
            total += value == null ? 0 : Double.parseDouble(String.valueOf(value));
        }
        return String.format(java.util.Locale.ROOT, "%.2f", total);
    }

    private static Map<String, Object> homeInfo(List<Map<String, Object>> stations) {
        Map<String, Object> status = new LinkedHashMap<>();
        String[] names = {"noDevice", "normal", "abnormal", "offline"};
        for (int i = 0; i < names.length; i++) {
            String code = String.valueOf(i + 1);
            status.put(names[i], stations.stream().filter(s -> code.equals(String.valueOf(s.get("stationStatus")))).count());
        }
        Map<String, Object> stationInfo = new LinkedHashMap<>();
        stationInfo.put("stationList", stations);
        stationInfo.put("stationStatus", status);
        List<Map<String, Object>> overview = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-M-d").format(new Date());
        String[][] periods = {{"Today", "dayElec", today}, {"Month", "monthElec", today.substring(0, today.lastIndexOf('-'))}, {"Total", "totalElec", ""}};
        for (String[] period : periods) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", period[0]);
            item.put("date", period[2]);
            item.put("elec", sum(stations, period[1]));
            item.put("elecUnit", "kWh");
            item.put("activePower", sum(stations, "generatedPower"));
            item.put("activePowerUnit", "kW");
            item.put("capacity", sum(stations, "capacity"));
            item.put("capacityUnit", "kWp");
            item.put("revenue", sum(stations, period[1].replace("Elec", "Income")));
            item.put("revenueUnit", "¥");
            overview.add(item);
        }
        // Equivalents of the energy generated in all: kg of CO2 and of standard coal, and trees.
        double total = Double.parseDouble(sum(stations, "totalElec"));
        Map<String, Object> energy = new LinkedHashMap<>();
        energy.put("co2", String.format(java.util.Locale.ROOT, "%.2f", total * 0.997));
        energy.put("co2Unit", "kg");
        energy.put("coal", String.format(java.util.Locale.ROOT, "%.2f", total * 0.4));
        energy.put("coalUnit", "kg");
        energy.put("tree", String.valueOf(Math.round(total * 0.997 / 18.3)));
        energy.put("treeUnit", "");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("energy", energy);
        info.put("overview", overview);
        info.put("stationInfo", stationInfo);
        return info;
    }

    /** Unsolved (or, for history, solved) alarms of the user, filtered and paged, with counts by level. */
    private static Map<String, Object> alarms(PlatformServer server, PlatformServer.Request request, boolean history) {
        List<Map<String, Object>> rows = server.store.select("alarms", row -> owned(server, request, row)
                && Boolean.TRUE.equals(row.get("solvedEvent")) == history
                && matches(row, "stationId", request.get("stationId"))
                && matches(row, "deviceId", request.get("deviceId"))
                && matches(row, "sn", request.get("sn"))
                && (!history || inRange(row, request.get("startTime"), request.get("endTime"))));
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int level = 1; level <= 3; level++) {
            String code = String.valueOf(level);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("eventLevelCode", level);
            item.put("count", rows.stream().filter(r -> code.equals(String.valueOf(r.get("eventLevel")))).count());
            levels.add(item);
        }
        rows.removeIf(row -> !matches(row, "eventLevel", request.get("eventLevel")));
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("total", rows.size());
        list.put("offlineDevice", rows.stream().filter(r -> "3".equals(String.valueOf(r.get("eventLevel")))).count());
        list.put("eventLevelList", levels);
        list.put("eventList", page(rows, request.get("pageIndex"), request.get("pageSize")));
        return list;
    }

    /** Times are "yyyy-MM-dd HH:mm:ss", so they compare as text. */
    private static boolean inRange(Map<String, Object> row, String start, String end) {
        String time = String.valueOf(row.get("creatTime"));
        return (start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0);
    }
}
