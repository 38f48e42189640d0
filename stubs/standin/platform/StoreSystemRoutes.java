// Stand-in for the storage system's own server (stubs/, not the real device): the paths the
// storage-system screens call on the local root, answered without the platform's code/message
// wrapper. Tables of the Store: "storeInfo" (name, val: the system's overview values),
// "storeDevices" (group, name, dev_type, dev_index, protocol, device_sn, alarm: the sub-devices)
// "storePoints" (dev_type, dev_index, point_name, point_val: a sub-device's run data) and
// "storeBms" (dev_type, dev_index, table_name, title_name, data_title [..], data [{title: val}]:
// a battery rack's BMS tables, one row a pack), "storeSystem" (sys_soc, sys_active_power,
// sys_run_status, main_control_cabinet_is_exist: the system's state), "storeRunInfo" (cabinet or
// none for the whole system, title, data [{name, value}]: run information by cabinet),
// "storeShortSettings" (settings_obj 1 on/off 2 active power, settings_obj_name, settings_val,
// data_source), "storeCurve" (time_f, values {"1": [..], "2": [..], "3": [..]}: the day's power
// curves), "storeAlarms" (level, dev_type, description, device, occurred, is_cancel),
// "storeAlarmLevels" (level, color, name_f, is_en), "storeEnergy" (date, charge, discharge: kWh a
// day) and "storeCommands" (dev_type, dev_index,
// cmd_id, cmd_name, point_list [..]). A sub-device's pages are the kinds of data it has.
package standin.platform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class StoreSystemRoutes {
    private StoreSystemRoutes() {
    }

    static void register(PlatformServer server) {
        PlatformServer.Store store = server.store;
        registerSystem(server);
        server.onRaw("/app/getHomePageInfo", request -> Map.of("list", store.select("storeInfo", row -> true)));
        server.onRaw("/app/getBaseMenuList", request -> {
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> device : store.select("storeDevices", row -> true)) {
                Map<String, Object> group = groups.computeIfAbsent(device.get("group"), name -> {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("name", name);
                    g.put("children", new ArrayList<>());
                    return g;
                });
                Map<String, Object> child = new LinkedHashMap<>(device);
                child.put("dev_id", device.get("id"));
                child.remove("group");
                ((List<Object>) group.get("children")).add(child);
            }
            return Map.of("list", new ArrayList<>(groups.values()));
        });
        server.onRaw("/app/getDeviceModuleInfo", request -> {
            List<Map<String, Object>> modules = new ArrayList<>();
            // module 1: run data, 3: BMS data
            if (!rows(store, "storePoints", request).isEmpty()) {
                modules.add(Map.of("module_id", 1, "module_name", "Run data", "module_type", 0));
            }
            if (!rows(store, "storeBms", request).isEmpty()) {
                modules.add(Map.of("module_id", 3, "module_name", "BMS data", "module_type", 0));
            }
            return Map.of("module_list", modules);
        });
        server.onRaw("/app/getDeviceRunData", request -> {
            String type = request.get("dev_type");
            String index = request.get("dev_index");
            Map<String, Object> device = store.find("storeDevices", row ->
                    Objects.equals(String.valueOf(row.get("dev_type")), type)
                            && Objects.equals(String.valueOf(row.get("dev_index")), index));
            if ("3".equals(request.get("module_id"))) {
                // the BMS tables, each with its packs
                Map<Object, Map<String, Object>> tables = new LinkedHashMap<>();
                for (Map<String, Object> pack : rows(store, "storeBms", request)) {
                    Map<String, Object> table = tables.computeIfAbsent(pack.get("table_name"), name -> new LinkedHashMap<>(
                            Map.of("table_name", name, "pack_num", 0, "pack_data", new ArrayList<>())));
                    table.put("pack_num", (Integer) table.get("pack_num") + 1);
                    ((List<Object>) table.get("pack_data")).add(Map.of("title_name", pack.get("title_name"),
                            "data_title", pack.get("data_title"), "data", pack.get("data"), "data_num", ((List<?>) pack.get("data")).size()));
                }
                return Map.of("dev_type", Integer.valueOf(type), "dev_index", Integer.valueOf(index),
                        "data_list", new ArrayList<>(tables.values()));
            }
            List<Map<String, Object>> points = new ArrayList<>();
            if (device != null) {
                for (Map<String, Object> p : store.select("storePoints", row ->
                        Objects.equals(row.get("dev_type"), device.get("dev_type"))
                                && Objects.equals(row.get("dev_index"), device.get("dev_index")))) {
                    Map<String, Object> point = new LinkedHashMap<>();
                    point.put("point_id", p.get("id"));
                    point.put("point_name", p.get("point_name"));
                    point.put("point_val", p.get("point_val"));
                    points.add(point);
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("dev_name", device == null ? null : device.get("name"));
            reply.put("dev_type", type == null ? null : Integer.valueOf(type));
            reply.put("dev_index", index == null ? null : Integer.valueOf(index));
            reply.put("point_list", points);
            return reply;
        });
    }

    /** The storage system's overview, run information, settings and alarms, as the local system answers them. */
    static void registerSystem(PlatformServer server) {
        PlatformServer.Store store = server.store;
        server.onRaw("/app/getCabinetInfo", request -> {
            Map<String, Object> info = new LinkedHashMap<>();
            Map<String, Object> system = store.find("storeSystem", row -> true);
            if (system != null) {
                info.putAll(system);
                info.remove("id");
            }
            info.put("cabinet_num", cabinets(store).size());
            return info;
        });
        server.onRaw("/app/getSystemRunInfo", request -> {
            List<Map<String, Object>> general = new ArrayList<>();
            for (Map<String, Object> row : store.select("storeRunInfo", row -> row.get("cabinet") == null)) {
                general.add(Map.of("title", row.get("title"), "data", row.get("data")));
            }
            List<Object> names = cabinets(store);
            if (names.isEmpty()) {
                // a single system answers its groups alone
                return general;
            }
            List<Object> cabinets = new ArrayList<>();
            for (Object name : names) {
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> row : store.select("storeRunInfo", row -> name.equals(row.get("cabinet")))) {
                    groups.add(Map.of("title", row.get("title"), "data", row.get("data")));
                }
                cabinets.add(Map.of("cabinetName", name, "cabinetInfo", groups));
            }
            return Map.of("generalInfo", general, "deviceInfo", cabinets);
        });
        server.onRaw("/app/getShortSettingList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : store.select("storeShortSettings", row -> true)) {
                Map<String, Object> setting = new LinkedHashMap<>(row);
                setting.remove("id");
                list.add(setting);
            }
            return Map.of("settings_list", list);
        });
        server.onRaw("/app/shortSetting", request -> {
            List<Map<String, Object>> sent = new Gson().fromJson(request.require("settings_list"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> setting : sent) {
                Map<String, Object> row = store.find("storeShortSettings", r ->
                        String.valueOf(r.get("settings_obj")).equals(String.valueOf(((Number) setting.get("settings_obj")).intValue())));
                if (row != null) {
                    row.put("settings_val", setting.get("settings_val"));
                }
            }
            return Map.of("code", 0);
        });
        server.onRaw("/app/getAlarmCount", request ->
                Map.of("alarm", store.select("storeAlarms", row -> !Objects.equals(row.get("is_cancel"), 1)).size()));
        server.onRaw("/app/getEventRealtime", request -> {
            List<Map<String, Object>> alarms = store.select("storeAlarms", row -> !Objects.equals(row.get("is_cancel"), 1)
                    && (request.get("level") == null || request.get("level").matches(".*\\b" + row.get("level") + "\\b.*"))
                    && ("0".equals(String.valueOf(request.get("dev_type"))) || request.get("dev_type") == null
                        || request.get("dev_type").equals(String.valueOf(row.get("dev_type")))));
            int from = request.get("from") == null ? 0 : Integer.parseInt(request.get("from"));
            int to = request.get("to") == null ? alarms.size() : Integer.parseInt(request.get("to"));
            return Map.of("count", alarms.size(),
                    "data", alarms.subList(Math.min(from, alarms.size()), Math.min(to, alarms.size())));
        });
        server.onRaw("/app/getAlarmLevelConfList", request -> {
            Map<String, Object> levels = new LinkedHashMap<>();
            for (Map<String, Object> row : store.select("storeAlarmLevels", row -> true)) {
                levels.put(String.valueOf(row.get("level")), row);
            }
            return levels;
        });
        server.onRaw("/app/getDevTypeList", request -> {
            Map<Object, Object> types = new LinkedHashMap<>();
            for (Map<String, Object> device : store.select("storeDevices", row -> true)) {
                types.putIfAbsent(device.get("dev_type"), Map.of("dev_type", device.get("dev_type"), "name", device.get("group")));
            }
            return new ArrayList<>(types.values());
        });
        server.onRaw("/app/getDailyPowerCurveData", request -> {
            List<Object> result = new ArrayList<>();
            double max = 0;
            for (Map<String, Object> row : store.select("storeCurve", row -> true)) {
                // each curve's values go out as a JSON string, as the app parses them
                result.add(Map.of("id", row.get("id"), "time_f", row.get("time_f"), "values", new Gson().toJson(row.get("values"))));
                for (Object curve : ((Map<?, ?>) row.get("values")).values()) {
                    for (Object v : (List<?>) curve) {
                        max = Math.max(max, Double.parseDouble(String.valueOf(v)));
                    }
                }
            }
            return Map.of("max", (int) Math.ceil(max), "result", result);
        });
        server.onRaw("/app/getChargeAndDischargeData", request -> {
            // type 1: this month by day, 2: this year by month, 3: all years
            String type = request.get("type");
            String now = java.time.LocalDate.now().toString();
            Map<String, double[]> sums = new java.util.TreeMap<>();
            for (Map<String, Object> row : store.select("storeEnergy", row -> true)) {
                String date = String.valueOf(row.get("date"));
                String label = "1".equals(type) ? (date.startsWith(now.substring(0, 8)) ? date.substring(8, 10) : null)
                        : "2".equals(type) ? (date.startsWith(now.substring(0, 5)) ? date.substring(5, 7) : null) : date.substring(0, 4);
                if (label != null) {
                    double[] sum = sums.computeIfAbsent(label, k -> new double[2]);
                    sum[0] += ((Number) row.get("charge")).doubleValue();
                    sum[1] += ((Number) row.get("discharge")).doubleValue();
                }
            }
            List<Object> bars = new ArrayList<>();
            sums.forEach((label, sum) -> bars.add(Map.of("time", label, "charge", String.valueOf(sum[0]), "discharge", String.valueOf(sum[1]))));
            return bars;
        });
        server.onRaw("/app/getMoreSystemConfSetList", request -> {
            List<Map<String, Object>> commands = new ArrayList<>();
            for (Map<String, Object> row : store.select("storeCommands", row -> true)) {
                Map<String, Object> command = new LinkedHashMap<>(row);
                command.remove("id");
                commands.add(command);
            }
            return Map.of("cmd_list", commands);
        });
    }

    /** The cabinets the run information names, in order. */
    private static List<Object> cabinets(PlatformServer.Store store) {
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> row : store.select("storeRunInfo", row -> row.get("cabinet") != null)) {
            if (!names.contains(row.get("cabinet"))) {
                names.add(row.get("cabinet"));
            }
        }
        return names;
    }

    /** The rows of a table that belong to the requested sub-device (dev_type, dev_index). */
    private static List<Map<String, Object>> rows(PlatformServer.Store store, String table, PlatformServer.Request request) {
        return store.select(table, row -> String.valueOf(row.get("dev_type")).equals(request.get("dev_type"))
                && String.valueOf(row.get("dev_index")).equals(request.get("dev_index")));
    }
}
