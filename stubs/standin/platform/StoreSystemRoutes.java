// Stand-in for the storage system's own server (stubs/, not the real device): the paths the
// storage-system screens call on the local root, answered without the platform's code/message
// wrapper. Tables of the Store: "storeInfo" (name, val: the system's overview values),
// "storeDevices" (group, name, dev_type, dev_index, protocol, device_sn, alarm: the sub-devices)
// and "storePoints" (dev_type, dev_index, point_name, point_val: a sub-device's run data).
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
        server.onRaw("/app/getDeviceRunData", request -> {
            String type = request.get("dev_type");
            String index = request.get("dev_index");
            Map<String, Object> device = store.find("storeDevices", row ->
                    Objects.equals(String.valueOf(row.get("dev_type")), type)
                            && Objects.equals(String.valueOf(row.get("dev_index")), index));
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
}
