// Stand-in for the platform server (stubs/, not the real server): device paths (a station's
// device and collector lists, device detail and run data, rename, rated power, on/off, batteries,
// remote-control settings with the remote password and the device lock, work-mode points and
// schedules, upgrade records, energy statistics, a collector's devices). Everything is read from
// and written to tables of the Store:
// "devices" (stationId, sn, deviceName, deviceType, deviceTypeName, deviceModel, category
// "inverter" or "other", statusCode 1 offline / 2 normal / 3 abnormal, collectorSn, ratedPower),
// "collectors" (stationId, sn, collectorTypeCode, collectorTypeName, statusCode 0 offline /
// 1 online), "points" (deviceId, group, property, name, val, unit: the run data a device reports),
// "settings" (deviceId, group, property, itemName, value, range "min-max", unit, choices [{name,
// val, key}], block and blockName for points written together, shutdown), "batteries" (deviceId,
// name, sn, values {soc, soh, ...}, socHistory [[time, soc]], selfDischarge {year: [12 monthly
// rates]}), "schedules" (deviceId, kind, type, bean), "upgrades" (deviceType 1 inverter /
// 2 collector, deviceSn, collectorSn, logId, newVersion, content, upgradeStatus, process) and "deviceEnergy"
// (deviceId, time "yyyy-MM-dd HH:mm:ss", generation, consumption: kWh since the reading before).
package standin.platform;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

final class DeviceRoutes {
    private static final Gson GSON = new Gson();
    private static final String[] STATUS = {"", "Offline", "Normal", "Abnormal"};
    /** Upgrade status codes and names (getUpgradeDetailStatus). */
    private static final Object[][] UPGRADE_STATUS = {{-1, "To be confirmed"}, {0, "Waiting"}, {1, "Transferring"},
            {2, "Upgrading"}, {3, "Upgrade succeeded"}, {4, "Upgrade failed"}, {7, "Task expired"}, {8, "Task revoked"}};

    private DeviceRoutes() {
    }

    static void register(PlatformServer server) {
        PlatformServer.Store store = server.store;
        server.translate("zh-CN", "no such device", "设备不存在");
        server.translate("zh-CN", "value out of range", "超出设置范围");

        // lists of a station
        server.on("/app/device/listDeviceWithSearchCriteria", request -> {
            server.user(request);
            List<Map<String, Object>> rows = stationDevices(store, request, "inverter", request.get("keyword"),
                    request.get("status"), "deviceModel", request.get("deviceModel"));
            return page(request, rows, DeviceRoutes::listDevice);
        });
        server.on("/app/device/getOtherDevice", request -> {
            server.user(request);
            List<Map<String, Object>> rows = stationDevices(store, request, "other", request.get("keyword"),
                    request.get("status"), "deviceType", request.get("deviceType"));
            return page(request, rows, DeviceRoutes::listDevice);
        });
        server.on("/app/device/getAllCollector", request -> {
            server.user(request);
            long plantId = number(request.get("plantId"));
            String sn = request.get("sn");
            String status = request.get("collectorStatus");
            String type = request.get("collectorType");
            List<Map<String, Object>> rows = store.select("collectors", row -> number(row.get("stationId")) == plantId
                    && (empty(sn) || String.valueOf(row.get("sn")).contains(sn))
                    && (empty(status) || status.equals(String.valueOf(row.get("statusCode"))))
                    && (empty(type) || type.equals(String.valueOf(row.get("collectorTypeCode")))));
            return page(request, rows, row -> {
                Map<String, Object> logger = new LinkedHashMap<>();
                logger.put("collectorId", row.get("id"));
                logger.put("sn", row.get("sn"));
                int code = (int) number(row.get("statusCode"));
                logger.put("collectorStatusCode", code);
                logger.put("collectorStatusDescription", code == 1 ? "Online" : "Offline");
                logger.put("collectorTypeName", row.get("collectorTypeName"));
                logger.put("signalIntensity", row.getOrDefault("signalIntensity", "#"));
                logger.put("wpermission", true);
                List<Object> devices = new ArrayList<>();
                for (Map<String, Object> device : store.select("devices", d -> Objects.equals(d.get("collectorSn"), row.get("sn")))) {
                    devices.add(listDevice(device));
                }
                logger.put("stationListDevice", devices);
                return logger;
            });
        });
        server.on("/app/device/listDeviceModelWithKeyWord", request -> {
            server.user(request);
            long stationId = number(request.get("stationId"));
            String keyword = request.get("keyword");
            List<String> models = new ArrayList<>();
            for (Map<String, Object> row : store.select("devices", row -> number(row.get("stationId")) == stationId)) {
                String model = String.valueOf(row.get("deviceModel"));
                if (!models.contains(model) && (empty(keyword) || model.contains(keyword))) {
                    models.add(model);
                }
            }
            return models;
        });
        server.on("/app/device/listStationCollectorType", request -> {
            server.user(request);
            long plantId = number(request.get("plantId"));
            return distinct(store.select("collectors", row -> number(row.get("stationId")) == plantId),
                    "collectorTypeCode", "collectorTypeName");
        });
        server.on("/app/device/listStationOtherDeviceType", request -> {
            server.user(request);
            long plantId = number(request.get("plantId"));
            return distinct(store.select("devices", row -> number(row.get("stationId")) == plantId
                    && "other".equals(row.get("category"))), "deviceType", "deviceTypeName");
        });

        // one device
        server.on("/app/device/getDeviceDetailData", request -> {
            server.user(request);
            Map<String, Object> device = device(store, request);
            long deviceId = number(device.get("id"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("deviceState", device.get("statusCode"));
            for (String key : Arrays.asList("deviceType", "deviceName", "deviceTypeName", "ratedPower", "collectorSn",
                    "sn", "deviceModel", "createTime")) {
                detail.put(key, device.get(key));
            }
            detail.put("wpermission", true);
            Map<String, Object> running = new LinkedHashMap<>();
            running.put("maxPower", device.get("ratedPower"));
            running.put("maxPowerUnit", "kW");
            putPoint(store, deviceId, "activePower", running, "currentPower");
            putPoint(store, deviceId, "dailyEnergy", running, "generated");
            putPoint(store, deviceId, "selfUse", running, "selfUse");
            Map<String, Object> battery = store.find("batteries", row -> number(row.get("deviceId")) == deviceId);
            if (battery != null) {
                Map<?, ?> values = (Map<?, ?>) battery.get("values");
                running.put("soc", values.get("soc"));
                running.put("socUnit", "%");
                double power = Double.parseDouble(String.valueOf(values.get("batteryPower")));
                running.put("chargeDischarge", power < 0 ? 0 : power > 0 ? 1 : 2);
            }
            running.put("followed", device.getOrDefault("followed", 0));
            running.put("onOffStatus", device.getOrDefault("onOff", "1"));
            // a new version waits for the user's confirmation
            running.put("isDeviceUpgrade", store.find("upgrades", row -> Objects.equals(row.get("deviceSn"), device.get("sn"))
                    && number(row.get("upgradeStatus")) == -1) != null);
            List<Map<String, Object>> entries = new ArrayList<>();
            Map<String, Object> workMode = setting(store, deviceId, "WorkMode");
            if (workMode != null) {
                String name = choiceName(workMode, String.valueOf(workMode.get("value")));
                running.put("workModeVal", workMode.get("value"));
                running.put("workModeValDesc", name);
                entries.add(entry(0, String.valueOf(workMode.get("itemName")), name, null));
            }
            if (Boolean.TRUE.equals(device.get("selfCheck"))) {
                entries.add(entry(1, "Self-check", null, null));
            }
            if (setting(store, deviceId, "antiReverse") != null) {
                entries.add(entry(2, "Anti-reverse flow", null, null));
            }
            if (setting(store, deviceId, "dischargingCutOffSOC") != null) {
                entries.add(entry(3, "Battery protection", null, null));
            }
            if (setting(store, deviceId, "genFun") != null) {
                entries.add(entry(4, "Generator", null, null));
            }
            if (battery != null) {
                entries.add(entry(5, "Battery information", String.valueOf(running.get("soc")), "%"));
            }
            if (running.get("selfUse") != null) {
                entries.add(entry(6, "Self-consumption", String.valueOf(running.get("selfUse")), String.valueOf(running.get("selfUseUnit"))));
            }
            detail.put("deviceSettingInfos", entries);
            detail.put("deviceRunningData", running);
            return detail;
        });
        server.on("/app/device/getDeviceRunData2", request -> {
            server.user(request);
            long deviceId = number(device(store, request).get("id"));
            Map<String, List<Map<String, Object>>> yc = new LinkedHashMap<>();
            Map<String, List<Map<String, Object>>> status = new LinkedHashMap<>();
            for (Map<String, Object> point : store.select("points", row -> number(row.get("deviceId")) == deviceId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", point.get("name"));
                item.put("property", point.get("property"));
                Object unit = point.get("unit");
                item.put("val", point.get("val") + (unit == null ? "" : String.valueOf(unit)));
                item.put("desp", point.get("desp"));
                (point.get("desp") != null ? status : yc)
                        .computeIfAbsent(String.valueOf(point.get("group")), k -> new ArrayList<>()).add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tableYcInfos", blocks(yc));
            data.put("statusInfos", blocks(status));
            data.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return data;
        });
        server.on("/app/device/updateDeviceName", request -> {
            server.user(request);
            String name = request.require("deviceName").trim();
            if (name.isEmpty() || name.length() > 50) {
                throw new PlatformServer.Reply("the name must have 1 to 50 characters");
            }
            device(store, request).put("deviceName", name);
            return null;
        });
        server.on("/app/device/modifyRatedPower", request -> {
            server.user(request);
            String power = request.require("ratedPower");
            if (!power.matches("\\d+(\\.\\d+)?")) {
                throw new PlatformServer.Reply("value out of range");
            }
            device(store, request).put("ratedPower", power);
            return null;
        });
        server.on("/app/device/saveOnOffPoint", request -> {
            server.user(request);
            String value = request.require("value");
            if (!value.equals("0") && !value.equals("1")) {
                throw new PlatformServer.Reply("value out of range");
            }
            device(store, request).put("onOff", value);
            return null;
        });

        // batteries
        server.on("/app/device/getBatteryInfoList", request -> {
            server.user(request);
            long deviceId = number(device(store, request).get("id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : batteries(store, deviceId)) {
                list.add(Collections.singletonMap("name", row.get("name")));
            }
            return list;
        });
        server.on("/app/device/getBatteryInfo", request -> {
            server.user(request);
            Map<String, Object> battery = battery(store, request);
            Map<?, ?> values = (Map<?, ?>) battery.get("values");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("batterySN", battery.get("sn"));
            info.put("fabricationDate", battery.get("fabricationDate"));
            info.put("regulatoryInfo", battery.get("regulatoryInfo"));
            Map<String, Object> keyData = new LinkedHashMap<>();
            List<Object> runData = new ArrayList<>();
            String[][] known = {{"soc", "SOC", "%"}, {"soh", "SOH", "%"}, {"batteryPower", "Battery power", "W"},
                    {"todayCharge", "Charged today", "kWh"}, {"todayDischarge", "Discharged today", "kWh"},
                    {"totalCharge", "Total charged", "kWh"}, {"totalDischarge", "Total discharged", "kWh"},
                    {"cycleNum", "Cycles", ""}, {"depthDischargeNum", "Deep discharges", ""},
                    {"capacityTotal", "Capacity", "kWh"}, {"selfDischargeRate", "Self-discharge rate", "%"}};
            for (String[] k : known) {
                if (values.containsKey(k[0])) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("name", k[1]);
                    item.put("value", String.valueOf(values.get(k[0])));
                    item.put("unit", k[2]);
                    keyData.put(k[0], item);
                    runData.add(item);
                }
            }
            info.put("keyData", keyData);
            info.put("runData", runData);
            List<String> x = new ArrayList<>();
            List<String> y = new ArrayList<>();
            Object history = battery.get("socHistory");
            if (history instanceof List) {
                for (Object point : (List<?>) history) {
                    x.add(String.valueOf(((List<?>) point).get(0)));
                    y.add(String.valueOf(((List<?>) point).get(1)));
                }
            }
            Map<String, Object> soc = new LinkedHashMap<>();
            soc.put("xAxisData", x);
            soc.put("yAxisData", y);
            info.put("socPoint", soc);
            return info;
        });
        server.on("/app/device/getSelfDischargeRate", request -> {
            server.user(request);
            Map<String, Object> battery = battery(store, request);
            Object byYear = battery.get("selfDischarge");
            Object months = byYear instanceof Map ? ((Map<?, ?>) byYear).get(request.get("year")) : null;
            Map<String, Object> year = new LinkedHashMap<>();
            List<String> x = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                x.add(String.format("%02d", m));
            }
            year.put("xAxisData", months == null ? Collections.emptyList() : x);
            year.put("yAxisData", months == null ? Collections.emptyList() : months);
            Map<String, Object> rate = new LinkedHashMap<>();
            rate.put("unit", "%");
            rate.put("data", year);
            return rate;
        });
        server.on("/app/device/electricityStatistics", request -> {
            server.user(request);
            long deviceId = number(device(store, request).get("id"));
            String target = request.get("targetTime");
            LocalDate day = empty(target) ? LocalDate.now() : LocalDate.parse(target.substring(0, 10));
            // dimension 0 day by hours, 1 the week ending on the target by days, 2 month by days,
            // 3 year by months, else all years; a reading's label, null outside the period
            List<String> x = new ArrayList<>();
            Function<String, String> label;
            switch ((int) number(request.get("dimension"))) {
                case 0:
                    for (int h = 0; h < 24; h++) x.add(String.format("%02d", h));
                    label = t -> t.startsWith(day.toString()) ? t.substring(11, 13) : null;
                    break;
                case 1:
                    for (int d = 6; d >= 0; d--) x.add(day.minusDays(d).toString());
                    label = t -> x.contains(t.substring(0, 10)) ? t.substring(0, 10) : null;
                    break;
                case 2:
                    for (int d = 1; d <= day.lengthOfMonth(); d++) x.add(String.format("%02d", d));
                    label = t -> t.startsWith(day.toString().substring(0, 8)) ? t.substring(8, 10) : null;
                    break;
                case 3:
                    for (int m = 1; m <= 12; m++) x.add(String.format("%02d", m));
                    label = t -> t.startsWith(day.toString().substring(0, 5)) ? t.substring(5, 7) : null;
                    break;
                default:
                    label = t -> t.substring(0, 4);
            }
            Map<String, double[]> sums = new TreeMap<>();
            for (Map<String, Object> row : store.select("deviceEnergy", row -> number(row.get("deviceId")) == deviceId)) {
                String at = label.apply(String.valueOf(row.get("time")));
                if (at != null) {
                    double[] sum = sums.computeIfAbsent(at, k -> new double[2]);
                    sum[0] += ((Number) row.get("generation")).doubleValue();
                    sum[1] += ((Number) row.get("consumption")).doubleValue();
                }
            }
            if (x.isEmpty()) {
                x.addAll(sums.keySet());
            }
            double[] total = new double[2];
            List<Object> series = new ArrayList<>();
            String[] names = {"Generation", "Consumption"};
            for (int i = 0; i < 2; i++) {
                List<String> y = new ArrayList<>();
                for (String at : x) {
                    double v = sums.getOrDefault(at, new double[2])[i];
                    total[i] += v;
                    y.add(String.format(Locale.ROOT, "%.2f", v));
                }
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("name", names[i]);
                one.put("ydata", y);
                series.add(one);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("x_data", x);
            list.put("y_data", series);
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("elecStatic", String.format(Locale.ROOT, "%.2f", total[0]));
            stat.put("elecStaticUnit", "kWh");
            stat.put("consume", String.format(Locale.ROOT, "%.2f", total[1]));
            stat.put("consumeUnit", "kWh");
            stat.put("listUnit", "kWh");
            stat.put("elecList", list);
            return stat;
        });
        // a collector's devices, as the collector list opens them
        server.on("/agentapp/device/appListDeviceOfOm", request -> {
            server.user(request);
            String collector = request.get("collectorSn");
            List<Map<String, Object>> devices = new ArrayList<>();
            for (Map<String, Object> row : store.select("devices", row -> empty(collector) || collector.equals(row.get("collectorSn")))) {
                Map<String, Object> device = listDevice(row);
                device.put("deviceState", String.valueOf(device.get("statusCode")));
                device.put("deviceStateDesc", device.get("statusDescription"));
                device.put("deviceTypeDesc", row.get("deviceTypeName"));
                device.put("collectorSn", row.get("collectorSn"));
                device.put("attention", number(device.get("followed")) == 1);
                devices.add(device);
            }
            return devices;
        });

        // remote control
        PlatformServer.Route settingInfo = request -> {
            server.user(request);
            long deviceId = number(device(store, request).get("id"));
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> row : store.select("settings", row -> number(row.get("deviceId")) == deviceId)) {
                String title = String.valueOf(row.get("group"));
                Map<String, Object> group = groups.computeIfAbsent(title, t -> {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("deviceId", deviceId);
                    g.put("listId", (long) groups.size());
                    g.put("title", t);
                    g.put("setData", new ArrayList<>());
                    g.put("mutiYKData", new ArrayList<>());
                    return g;
                });
                Object block = row.get("block");
                if (block == null) {
                    list(group, "setData").add(settingItem(row));
                    continue;
                }
                Map<String, Object> multi = null;
                for (Object m : list(group, "mutiYKData")) {
                    if (block.equals(((Map<?, ?>) m).get("property"))) {
                        multi = cast(m);
                    }
                }
                if (multi == null) {
                    multi = new LinkedHashMap<>();
                    multi.put("property", block);
                    multi.put("remark", row.get("blockName"));
                    multi.put("isShutdown", Boolean.TRUE.equals(row.get("shutdown")));
                    multi.put("pointList", new ArrayList<>());
                    list(group, "mutiYKData").add(multi);
                }
                list(multi, "pointList").add(settingItem(row));
            }
            return new ArrayList<>(groups.values());
        };
        server.on("/app/device/getDeviceSettingInfo", settingInfo);
        server.on("/app/device/getDeviceSettingInfoForEmployee", settingInfo);
        server.on("/app/device/saveSingleYKConfig", request -> {
            server.user(request);
            write(store, device(store, request), request.require("property"), request.require("setValue"));
            // an empty object: the value was written
            return new LinkedHashMap<>();
        });
        server.on("/app/device/saveBlockYKConfig", request -> {
            server.user(request);
            Map<String, Object> device = device(store, request);
            JsonObject values = JsonParser.parseString(request.require("data")).getAsJsonObject();
            for (String property : values.keySet()) {
                check(store, device, property, values.get(property).getAsString());
            }
            for (String property : values.keySet()) {
                write(store, device, property, values.get(property).getAsString());
            }
            return new LinkedHashMap<>();
        });
        server.on("/app/device/checkRemotePassword", request -> {
            Map<String, Object> user = server.user(request);
            String name = request.get("userName");
            if (!empty(name) && !name.equals(user.get("username"))) {
                throw new PlatformServer.Reply("wrong password");
            }
            if (!Objects.equals(user.get("password"), request.password("userPassword"))) {
                throw new PlatformServer.Reply("wrong password");
            }
            // the app takes a message on a checked password for a refusal, so this answer has none
            throw new PlatformServer.Reply(0, null, null);
        });
        server.on("/logManage/checkDeviceControlling", request -> {
            Map<String, Object> user = server.user(request);
            List<String> locked = new ArrayList<>();
            for (String id : request.require("deviceIds").split(",")) {
                Map<String, Object> lock = store.find("locks", row -> String.valueOf(row.get("deviceId")).equals(id.trim()));
                Map<String, Object> device = store.find("devices", row -> String.valueOf(row.get("id")).equals(id.trim()));
                if (lock != null && device != null && !Objects.equals(lock.get("userId"), user.get("id"))) {
                    locked.add(String.valueOf(device.get("sn")));
                }
            }
            return locked;
        });
        server.on("/logManage/lockDeviceControlling", request -> {
            Map<String, Object> user = server.user(request);
            for (String id : request.require("deviceIds").split(",")) {
                if (store.find("locks", row -> String.valueOf(row.get("deviceId")).equals(id.trim())) != null) {
                    continue;
                }
                Map<String, Object> lock = new LinkedHashMap<>();
                lock.put("deviceId", id.trim());
                lock.put("userId", user.get("id"));
                store.insert("locks", lock);
            }
            return null;
        });
        server.on("/logManage/unlockDeviceControlling", request -> {
            Map<String, Object> user = server.user(request);
            List<String> ids = Arrays.asList(request.require("deviceIds").split(","));
            store.delete("locks", row -> ids.contains(String.valueOf(row.get("deviceId")))
                    && Objects.equals(row.get("userId"), user.get("id")));
            return null;
        });

        // work mode: single points and schedules
        server.on("/app/device/getDeviceYkStatusItem", request -> {
            server.user(request);
            Map<String, Object> row = requireSetting(store, device(store, request), request.require("property"));
            List<Map<String, Object>> options = new ArrayList<>();
            for (Object choice : choices(row)) {
                Map<?, ?> c = (Map<?, ?>) choice;
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("code", Integer.parseInt(String.valueOf(c.get("val"))));
                option.put("name", c.get("name"));
                option.put("key", c.get("key"));
                options.add(option);
            }
            return options;
        });
        PlatformServer.Route ykValue = request -> {
            server.user(request);
            // a batch shows the first device's value
            String first = request.require("deviceId").split(",")[0];
            Map<String, Object> row = requireSetting(store, device(store, first), request.require("property"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("value", row.get("value"));
            info.put("unit", row.get("unit"));
            info.put("range", row.get("range"));
            info.put("remark", row.get("itemName"));
            return info;
        };
        server.on("/app/device/getDeviceYkSettingInfo", ykValue);
        server.on("/app/device/getDeviceYkSettingInfoBatch", ykValue);
        PlatformServer.Route ykSave = request -> {
            server.user(request);
            List<Map<String, Object>> devices = new ArrayList<>();
            for (String id : request.require("deviceId").split(",")) {
                devices.add(device(store, id));
            }
            String property = request.require("property");
            String value = request.require("setValue");
            for (Map<String, Object> device : devices) {
                check(store, device, property, value);
            }
            for (Map<String, Object> device : devices) {
                write(store, device, property, value);
            }
            return null;
        };
        server.on("/app/device/saveDeviceYkSettingInfo", ykSave);
        server.on("/app/device/saveDeviceYkBatchSettingInfo", ykSave);
        String[][] schedules = {{"getPeakValley", "savePeakValley", "peakValley"},
                {"getEnergySchedule", "saveEnergySchedule", "energy"},
                {"getExternalControlTimeRange", "saveExternalControlTimeRange", "externalControl"}};
        for (String[] s : schedules) {
            PlatformServer.Route get = request -> {
                server.user(request);
                Map<String, Object> device = device(store, request.require("deviceId").split(",")[0]);
                List<Object> beans = new ArrayList<>();
                List<Map<String, Object>> rows = store.select("schedules", row -> Objects.equals(row.get("deviceId"), device.get("id"))
                        && s[2].equals(row.get("kind")));
                rows.sort(java.util.Comparator.comparing(row -> String.valueOf(row.get("type")))); // workday (0) first: the app reads them by place
                for (Map<String, Object> row : rows) {
                    beans.add(JsonParser.parseString(String.valueOf(row.get("bean"))));
                }
                return beans;
            };
            PlatformServer.Route save = request -> {
                server.user(request);
                JsonObject bean = GSON.toJsonTree(request.params).getAsJsonObject();
                String type = request.get("type") == null ? "0" : request.get("type");
                for (String id : request.require("deviceId").split(",")) {
                    Map<String, Object> device = device(store, id);
                    bean.addProperty("deviceId", String.valueOf(device.get("id")));
                    Predicate<Map<String, Object>> same = row -> Objects.equals(row.get("deviceId"), device.get("id"))
                            && s[2].equals(row.get("kind")) && type.equals(row.get("type"));
                    store.delete("schedules", same);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("deviceId", device.get("id"));
                    row.put("kind", s[2]);
                    row.put("type", type);
                    row.put("bean", beanJson(bean));
                    store.insert("schedules", row);
                }
                return null;
            };
            server.on("/app/device/" + s[0], get);
            server.on("/app/device/" + s[0] + "Batch", get);
            server.on("/app/device/" + s[1], save);
            server.on("/app/device/" + s[1] + "Batch", save);
        }

        // upgrades
        server.on("/device/common/upgrade/getUpgradeDetailStatus", request -> {
            server.user(request);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] s : UPGRADE_STATUS) {
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("code", s[0]);
                status.put("name", s[1]);
                list.add(status);
            }
            return list;
        });
        server.on("/device/inverter/upgrade/app/getDeviceUpgradeDetailList", request -> upgradeList(server, store, request, 1));
        server.on("/device/collector/upgrade/app/getCollectorUpgradeDetailList", request -> upgradeList(server, store, request, 2));
        server.on("/device/inverter/upgrade/app/getDeviceUpgradeDetail", request -> upgradeDetail(server, store, request));
        server.on("/device/collector/upgrade/app/getCollectorUpgradeDetail", request -> upgradeDetail(server, store, request));
        server.on("/device/common/upgrade/app/getUnconfirmedUpgradeTaskList", request -> {
            server.user(request);
            // one entry a task (logId and device type) with devices still waiting for confirmation
            List<Object> list = new ArrayList<>();
            List<String> tasks = new ArrayList<>();
            for (Map<String, Object> row : store.select("upgrades", row -> number(row.get("upgradeStatus")) == -1)) {
                if (!tasks.contains(row.get("logId") + "/" + row.get("deviceType"))) {
                    tasks.add(row.get("logId") + "/" + row.get("deviceType"));
                    Map<String, Object> task = upgradeRecord(row);
                    task.put("upgradeDeviceType", row.get("deviceType"));
                    list.add(task);
                }
            }
            return list;
        });
        PlatformServer.Route confirm = request -> {
            server.user(request);
            // the selected devices' detail ids, comma-joined
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : request.require("detailId").split(",")) {
                Map<String, Object> row = store.find("upgrades", r -> String.valueOf(r.get("id")).equals(id.trim()));
                if (row == null) {
                    throw new PlatformServer.Reply("no such upgrade task");
                }
                if (number(row.get("upgradeStatus")) != -1) {
                    throw new PlatformServer.Reply("the upgrade task is not waiting for confirmation");
                }
                rows.add(row);
            }
            // confirmed: the task waits for the device to take the new firmware
            for (Map<String, Object> row : rows) {
                row.put("upgradeStatus", 0);
                row.put("process", 0);
                row.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            return null;
        };
        server.on("/transmission/up/userConfirmsUpgradeDevice", confirm);
        server.on("/transmission/up/userConfirmsUpgradeCollector", confirm);
    }

    /** The energy series a device's readings hold (its full-screen statistics' bar types). */
    static List<Map<String, Object>> electricityTypes(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        server.user(request);
        long deviceId = number(device(server.store, request).get("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        String[] fields = {"generation", "consumption"};
        String[] names = {"Generation", "Consumption"};
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            if (server.store.find("deviceEnergy", row -> number(row.get("deviceId")) == deviceId && row.get(field) != null) != null) {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("type", String.valueOf(i + 1));
                type.put("name", names[i]);
                list.add(type);
            }
        }
        return list;
    }

    /** Devices of one station in one category, filtered by keyword (sn or name), status and a field. */
    private static List<Map<String, Object>> stationDevices(PlatformServer.Store store, PlatformServer.Request request,
                                                            String category, String keyword, String status, String field, String value) {
        long plantId = number(request.get("plantId"));
        return store.select("devices", row -> number(row.get("stationId")) == plantId
                && category.equals(row.getOrDefault("category", "inverter"))
                && (empty(keyword) || String.valueOf(row.get("sn")).contains(keyword) || String.valueOf(row.get("deviceName")).contains(keyword))
                // "4" is online: normal or abnormal
                && (empty(status) || status.equals(String.valueOf(row.get("statusCode")))
                    || "4".equals(status) && number(row.get("statusCode")) != 1)
                && (empty(value) || value.equals(String.valueOf(row.get(field)))));
    }

    private static Map<String, Object> listDevice(Map<String, Object> row) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("deviceId", row.get("id"));
        for (String key : Arrays.asList("sn", "deviceName", "deviceType", "deviceTypeName", "deviceModel", "stationId")) {
            device.put(key, row.get(key));
        }
        int code = (int) number(row.get("statusCode"));
        device.put("statusCode", code);
        device.put("statusDescription", code > 0 && code < STATUS.length ? STATUS[code] : "");
        device.put("followed", row.getOrDefault("followed", 0));
        device.put("wpermission", true);
        return device;
    }

    /** One page (1-based pageNumber, pageSize; -1 or absent: all) as {result, total}. */
    private static Map<String, Object> page(PlatformServer.Request request, List<Map<String, Object>> rows,
                                            java.util.function.Function<Map<String, Object>, Object> map) {
        long number = request.get("pageNumber") == null ? -1 : number(request.get("pageNumber"));
        long size = request.get("pageSize") == null ? -1 : number(request.get("pageSize"));
        int from = number > 0 && size > 0 ? (int) Math.min(rows.size(), (number - 1) * size) : 0;
        int to = number > 0 && size > 0 ? (int) Math.min(rows.size(), from + size) : rows.size();
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> row : rows.subList(from, to)) {
            result.add(map.apply(row));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("result", result);
        page.put("total", rows.size());
        page.put("pageNumber", number);
        page.put("pageSize", size);
        return page;
    }

    private static List<Map<String, Object>> distinct(List<Map<String, Object>> rows, String code, String name) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (!seen.contains(row.get(code))) {
                seen.add(row.get(code));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put(code.equals("deviceType") ? "deviceTypeCode" : code, String.valueOf(row.get(code)));
                item.put(name, row.get(name));
                list.add(item);
            }
        }
        return list;
    }

    private static Map<String, Object> device(PlatformServer.Store store, PlatformServer.Request request) throws PlatformServer.Reply {
        return device(store, request.require("deviceId"));
    }

    private static Map<String, Object> device(PlatformServer.Store store, String id) throws PlatformServer.Reply {
        Map<String, Object> device = store.find("devices", row -> String.valueOf(row.get("id")).equals(id.trim()));
        if (device == null) {
            throw new PlatformServer.Reply("no such device");
        }
        return device;
    }

    private static void putPoint(PlatformServer.Store store, long deviceId, String property, Map<String, Object> into, String key) {
        Map<String, Object> point = store.find("points", row -> number(row.get("deviceId")) == deviceId && property.equals(row.get("property")));
        if (point != null) {
            into.put(key, point.get("val"));
            into.put(key + "Unit", point.get("unit"));
        }
    }

    private static Map<String, Object> entry(int typeCode, String typeName, String value, String unit) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("typeCode", typeCode);
        entry.put("typeName", typeName);
        entry.put("value", value);
        entry.put("unit", unit);
        return entry;
    }

    private static List<Map<String, Object>> blocks(Map<String, List<Map<String, Object>>> groups) {
        List<Map<String, Object>> blocks = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("groupName", group.getKey());
            block.put("showType", 1);
            block.put("dataPoint", group.getValue());
            blocks.add(block);
        }
        return blocks;
    }

    private static List<Map<String, Object>> batteries(PlatformServer.Store store, long deviceId) {
        return store.select("batteries", row -> number(row.get("deviceId")) == deviceId);
    }

    /** batteryPackNum is the position in the device's battery list (0: the whole battery). */
    private static Map<String, Object> battery(PlatformServer.Store store, PlatformServer.Request request) throws PlatformServer.Reply {
        List<Map<String, Object>> list = batteries(store, number(device(store, request).get("id")));
        int pack = request.get("batteryPackNum") == null ? 0 : (int) number(request.get("batteryPackNum"));
        if (pack < 0 || pack >= list.size()) {
            throw new PlatformServer.Reply("no such battery");
        }
        return list.get(pack);
    }

    private static Map<String, Object> setting(PlatformServer.Store store, long deviceId, String property) {
        return store.find("settings", row -> number(row.get("deviceId")) == deviceId && property.equals(row.get("property")));
    }

    private static Map<String, Object> requireSetting(PlatformServer.Store store, Map<String, Object> device, String property)
            throws PlatformServer.Reply {
        Map<String, Object> row = setting(store, number(device.get("id")), property);
        if (row == null) {
            throw new PlatformServer.Reply("the device has no point " + property);
        }
        return row;
    }

    private static List<?> choices(Map<String, Object> row) {
        Object choices = row.get("choices");
        return choices instanceof List ? (List<?>) choices : Collections.emptyList();
    }

    private static String choiceName(Map<String, Object> row, String value) {
        for (Object choice : choices(row)) {
            if (value.equals(String.valueOf(((Map<?, ?>) choice).get("val")))) {
                return String.valueOf(((Map<?, ?>) choice).get("name"));
            }
        }
        return value;
    }

    private static Map<String, Object> settingItem(Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemName", row.get("itemName"));
        item.put("property", row.get("property"));
        item.put("propertyValue", row.get("value"));
        item.put("rangeData", row.getOrDefault("range", ""));
        item.put("statusDescriptions", choices(row));
        item.put("isShutdown", Boolean.TRUE.equals(row.get("shutdown")));
        item.put("permission", 1);
        return item;
    }

    /** A value must be one of the point's choices, or a number inside its range. */
    private static void check(PlatformServer.Store store, Map<String, Object> device, String property, String value)
            throws PlatformServer.Reply {
        Map<String, Object> row = requireSetting(store, device, property);
        List<?> choices = choices(row);
        if (!choices.isEmpty()) {
            for (Object choice : choices) {
                if (value.equals(String.valueOf(((Map<?, ?>) choice).get("val")))) {
                    return;
                }
            }
            throw new PlatformServer.Reply("value out of range");
        }
        String range = (String) row.get("range");
        java.util.regex.Matcher m = range == null ? null
                : java.util.regex.Pattern.compile("^(-?[\\d.]+)-(-?[\\d.]+)$").matcher(range);
        if (m != null && m.matches()) {
            double v;
            try {
                v = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new PlatformServer.Reply("value out of range");
            }
            if (v < Double.parseDouble(m.group(1)) || v > Double.parseDouble(m.group(2))) {
                throw new PlatformServer.Reply("value out of range");
            }
        }
    }

    private static void write(PlatformServer.Store store, Map<String, Object> device, String property, String value)
            throws PlatformServer.Reply {
        check(store, device, property, value);
        requireSetting(store, device, property).put("value", value);
    }

    private static Object upgradeList(PlatformServer server, PlatformServer.Store store, PlatformServer.Request request, int type)
            throws PlatformServer.Reply {
        server.user(request);
        String deviceSn = request.get("deviceSn");
        String collectorSn = request.get("collectorSn");
        String status = request.get("status");
        String logId = request.get("logId");
        List<String> statuses = empty(status) ? null : Arrays.asList(status.split(","));
        List<Map<String, Object>> rows = store.select("upgrades", row -> number(row.get("deviceType")) == type
                && (empty(deviceSn) || String.valueOf(row.get("deviceSn")).contains(deviceSn))
                && (empty(collectorSn) || String.valueOf(row.get("collectorSn")).contains(collectorSn))
                && (statuses == null || statuses.contains(String.valueOf(row.get("upgradeStatus"))))
                && (empty(logId) || logId.equals(String.valueOf(row.get("logId")))));
        return page(request, rows, DeviceRoutes::upgradeRecord);
    }

    private static Object upgradeDetail(PlatformServer server, PlatformServer.Store store, PlatformServer.Request request)
            throws PlatformServer.Reply {
        server.user(request);
        String id = request.require("detailId");
        Map<String, Object> row = store.find("upgrades", r -> String.valueOf(r.get("id")).equals(id));
        if (row == null) {
            throw new PlatformServer.Reply("no such upgrade task");
        }
        Map<String, Object> detail = upgradeRecord(row);
        detail.put("upgradeDeviceType", row.get("deviceType"));
        detail.put("createTime", row.get("createTime"));
        return detail;
    }

    private static Map<String, Object> upgradeRecord(Map<String, Object> row) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("detailId", row.get("id"));
        for (String key : Arrays.asList("logId", "deviceSn", "collectorSn", "newVersion", "content", "startTime",
                "upgradeFailedReason", "process")) {
            record.put(key, row.get(key));
        }
        int status = (int) number(row.get("upgradeStatus"));
        record.put("upgradeStatus", status);
        for (Object[] s : UPGRADE_STATUS) {
            if ((int) s[0] == status) {
                record.put("upgradeStatusDesc", s[1]);
            }
        }
        return record;
    }

    /** The saved schedule as JSON, its numbers as numbers and its period lists as lists. */
    private static String beanJson(JsonObject params) {
        JsonObject bean = new JsonObject();
        for (String key : params.keySet()) {
            String text = params.get(key).getAsString();
            if (text.startsWith("[") || text.startsWith("{")) {
                bean.add(key, JsonParser.parseString(text));
            } else if (text.matches("-?\\d+") && !key.equals("deviceId") && !key.equals("groupKey")) {
                bean.addProperty(key, Long.parseLong(text));
            } else {
                bean.addProperty(key, text);
            }
        }
        return bean.toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> map, String key) {
        return (List<Object>) map.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
