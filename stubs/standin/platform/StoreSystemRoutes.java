// Stand-in for the storage system's own server (stubs/, not the real device): the paths the
// storage-system screens call on the local root, answered without the platform's code/message
// wrapper. Tables of the Store: "storeInfo" (name, val: the system's overview values),
// "storeDevices" (group, name, dev_type, dev_index, protocol, device_sn, alarm: the sub-devices)
// "storePoints" (dev_type, dev_index, point_name, point_val: a sub-device's run data) and
// "storeBms" (dev_type, dev_index, table_name, title_name, data_title [..], data [{title: val}]:
// a battery rack's BMS tables, one row a pack). A sub-device's pages are the kinds of data it has.
package standin.platform;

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

    /** The rows of a table that belong to the requested sub-device (dev_type, dev_index). */
    private static List<Map<String, Object>> rows(PlatformServer.Store store, String table, PlatformServer.Request request) {
        return store.select(table, row -> String.valueOf(row.get("dev_type")).equals(request.get("dev_type"))
                && String.valueOf(row.get("dev_index")).equals(request.get("dev_index")));
    }
}
