// Stand-in for the platform server (stubs/, not the real server): station paths (create, read,
// edit, delete a station; its overview, statistics and power curves; the type, grid and area
// lists). Stations are rows of "stations" owned by the user's customerId; their figures come from
// the rows of "power": {stationId, time "yyyy-MM-dd HH:mm:ss", pv, load, grid, battery} in kW, each
// the 5-minute average a collector reports (grid > 0 is bought, battery > 0 is discharged), and the
// battery's state of charge then (soc, %). The
// lists are the rows of "stationTypes" {val, name}, "gridTypes" {val, name} and "areas"
// {areaCode, areaName}, filled at start as the platform is configured.
package standin.platform;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;

final class StationRoutes {
    /** Hours one power sample stands for. */
    private static final double SAMPLE_HOURS = 5 / 60.0;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Figures by the type codes the charts ask for: 1 PV, 2 load, 3 grid, 4 battery. */
    private static final String[] FIGURES = {"pv", "load", "grid", "battery"};
    private static final String[] FIGURE_NAMES = {"PV", "Load", "Grid", "Battery"};
    /** The fields a station row takes from the create and edit forms. */
    private static final String[] FIELDS = {"stationName", "stationType", "capacity", "esCapacity", "gridType",
            "timeZone", "address", "areaCode", "latitude", "longitude", "province", "city", "district", "township",
            "street", "slope", "angle", "dcAc", "havePv", "haveMeter", "applicationScenario", "mapType", "price"};

    private StationRoutes() {
    }

    static void register(PlatformServer server) {
        PlatformServer.Store store = server.store;
        String[][] types = {{"701", "Grid-tied"}, {"702", "Storage"}, {"703", "Micro-grid"}};
        for (String[] t : types) {
            store.insert("stationTypes", row("val", t[0], "name", t[1]));
        }
        store.insert("gridTypes", row("val", "1", "name", "Three-phase"));
        store.insert("gridTypes", row("val", "2", "name", "Single-phase"));
        store.insert("areas", row("areaCode", "CN", "areaName", "China"));
        store.insert("areas", row("areaCode", "EU", "areaName", "Europe"));

        server.on("/app/station/listStationType", request -> store.select("stationTypes", r -> true));
        server.on("/app/station/listGridType", request -> store.select("gridTypes", r -> true));
        server.on("/neCompanyArea/listNeCompanyArea", request -> store.select("areas", r -> true));
        server.on("/app/company/listCompanyAreaCode", request -> store.select("areas", r -> true));

        server.on("/agentapp/station/createStation", request -> {
            Map<String, Object> user = server.user(request);
            if (blank(request.get("stationName"))) {
                throw new PlatformServer.Reply("stationName is required");
            }
            Map<String, Object> fields = form(request);
            fields.put("customerId", user.get("customerId"));
            fields.put("stationStatus", "1");
            Map<String, Object> station = store.insert("stations", fields);
            // the data is a JSON text holding the new id
            return "{\"stationId\":\"" + station.get("id") + "\"}";
        });
        server.on("/station/getStationDetail", request -> {
            Map<String, Object> station = new LinkedHashMap<>(station(server, request));
            station.put("stationId", station.get("id"));
            Map<String, Object> area = store.find("areas", a -> Objects.equals(a.get("areaCode"), station.get("areaCode")));
            station.put("areaName", area == null ? null : area.get("areaName"));
            return station;
        });
        server.on("/station/updateStation", request -> {
            Map<String, Object> station = station(server, request);
            if (request.params.containsKey("stationName") && blank(request.get("stationName"))) {
                throw new PlatformServer.Reply("stationName is required");
            }
            station.putAll(form(request));
            return null;
        });
        server.on("/station/deleteStation", request -> {
            Object customer = server.user(request).get("customerId");
            for (String id : request.require("stationIds").split(",")) {
                if (!store.delete("stations", s -> id.trim().equals(String.valueOf(s.get("id")))
                        && Objects.equals(String.valueOf(customer), String.valueOf(s.get("customerId"))))) {
                    throw new PlatformServer.Reply("no such station");
                }
                store.delete("power", p -> id.trim().equals(String.valueOf(p.get("stationId"))));
            }
            return null;
        });
        server.on("/station/clearStationStatisticData", request -> {
            String id = String.valueOf(station(server, request).get("id"));
            store.delete("power", p -> id.equals(String.valueOf(p.get("stationId"))));
            return null;
        });

        server.on("/app/Plant/getPlantDetailInfo", request -> overview(server, request));
        server.on("/app/statistic/getStationStatistic", request -> statistic(server, request));
        server.on("/app/statistic/listPowerData", request -> powerData(server, request));
        server.on("/app/statistic/listPowerType", request -> figureTypes(server, request, false));
        server.on("/app/statistic/listElectricityType", request -> request.get("deviceId") != null
                ? DeviceRoutes.electricityTypes(server, request) : figureTypes(server, request, true));
    }

    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> form(PlatformServer.Request request) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String f : FIELDS) {
            if (request.params.containsKey(f)) {
                fields.put(f, request.get(f));
            }
        }
        if (request.params.containsKey("stationImgUrl")) {
            fields.put("imgUrl", request.get("stationImgUrl"));
        } else if (request.params.containsKey("imgUrl")) {
            fields.put("imgUrl", request.get("imgUrl"));
        }
        return fields;
    }

    /** The user's station named by "stationId", or a refusal. */
    static Map<String, Object> station(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        Object customer = server.user(request).get("customerId");
        String id = request.require("stationId");
        Map<String, Object> station = server.store.find("stations", s -> id.equals(String.valueOf(s.get("id")))
                && Objects.equals(String.valueOf(customer), String.valueOf(s.get("customerId"))));
        if (station == null) {
            throw new PlatformServer.Reply("no such station");
        }
        return station;
    }

    /** The station's samples within [from, to] (either may be null), oldest first. */
    private static List<Map<String, Object>> samples(PlatformServer server, Object stationId, String from, String to) {
        List<Map<String, Object>> rows = server.store.select("power", p ->
                String.valueOf(stationId).equals(String.valueOf(p.get("stationId")))
                        && (blank(from) || String.valueOf(p.get("time")).compareTo(from) >= 0)
                        && (blank(to) || String.valueOf(p.get("time")).compareTo(to) <= 0));
        rows.sort((a, b) -> String.valueOf(a.get("time")).compareTo(String.valueOf(b.get("time"))));
        return rows;
    }

    private static double kw(Map<String, Object> sample, String figure) {
        Object v = sample.get(figure);
        return v == null ? 0 : Double.parseDouble(String.valueOf(v));
    }

    private static String two(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String figure(String type) {
        int i = blank(type) ? 0 : Math.max(0, Math.min(FIGURES.length - 1, Integer.parseInt(type.trim()) - 1));
        return FIGURES[i];
    }

    /** Energy (kWh) of a figure over samples; only the positive or (with sign -1) negative part. */
    private static double energy(List<Map<String, Object>> samples, String figure, int sign) {
        double sum = 0;
        for (Map<String, Object> s : samples) {
            sum += Math.max(0, sign * kw(s, figure)) * SAMPLE_HOURS;
        }
        return sum;
    }

    private static Map<String, Object> overview(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        Map<String, Object> station = station(server, request);
        List<Map<String, Object>> all = samples(server, station.get("id"), null, null);
        Map<String, Object> info = row("stationName", station.get("stationName"),
                "stationStatus", all.isEmpty() ? "1" : "2",
                "stationType", station.get("stationType"),
                "gridType", station.get("gridType"),
                "capacity", station.get("capacity"), "capacityUnit", "kWp",
                "esCapacity", station.get("esCapacity"), "esCapacityUnit", "kWh",
                "address", station.get("address"), "wpermission", true, "collectorNum", 0);
        Map<String, Object> types = server.store.find("stationTypes", t -> Objects.equals(t.get("val"), station.get("stationType")));
        info.put("stationTypeDesc", types == null ? null : types.get("name"));
        Map<String, Object> now = all.isEmpty() ? new LinkedHashMap<>() : all.get(all.size() - 1);
        Map<String, Object> real = row("pvPower", two(kw(now, "pv")), "pvPowerUnit", "kW",
                "loadPower", two(kw(now, "load")), "loadPowerUnit", "kW",
                "gridPower", two(kw(now, "grid")), "gridPowerUnit", "kW",
                "batteryPower", two(kw(now, "battery")), "batteryPowerUnit", "kW",
                "hadPv", 1, "hadMeter", station.getOrDefault("haveMeter", "0"), "dcAc", station.get("dcAc"),
                "applicationScenario", station.get("applicationScenario"), "soc", two(kw(now, "soc")), "soclist", new ArrayList<>());
        Map<String, Object> overview = new LinkedHashMap<>();
        overview.put("stationInfo", info);
        overview.put("plantRealTimeData", real);
        overview.put("workModes", new ArrayList<>());
        // the forecast the platform holds for the station, today first (up to three days; fewer when it has fewer)
        overview.put("weathers", server.store.select("weathers", w -> Objects.equals(w.get("stationId"), station.get("id"))));
        return overview;
    }

    /**
     * One figure over a period: range 0 a day of powers (kW by "HH:mm"), 1 a week and 2 a month of
     * daily energies (by "MM-dd" and "dd"), 3 a year of monthly energies ("MM"), 4 all years
     * ("yyyy"); with the period's totals and, for storage, its self-use figures.
     */
    private static Map<String, Object> statistic(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        Map<String, Object> station = station(server, request);
        int range = blank(request.get("range")) ? 0 : Integer.parseInt(request.get("range"));
        List<Map<String, Object>> samples = samples(server, station.get("id"), request.get("startTime"), request.get("endTime"));
        String figure = figure(request.get("type"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("listDataOutput", series(samples, figure, range, request.get("startTime"), request.get("endTime")));
        double pv = energy(samples, "pv", 1);
        double load = energy(samples, "load", 1);
        Object p = station.get("price");
        double price = p == null || blank(String.valueOf(p)) ? 0 : Double.parseDouble(String.valueOf(p));
        Map<String, Object> data = row("generated", two(pv), "generatedUnit", "kWh",
                "revenue", two(pv * price), "revenueUnit", "¥",
                "load", two(load), "loadUnit", "kWh",
                "onGridOffGrid", two(energy(samples, "grid", -1)) + "/" + two(energy(samples, "grid", 1)), "onGridOffGridUnit", "kWh/kWh");
        if (!"701".equals(station.get("stationType"))) {
            data.put("chargeDischarge", two(energy(samples, "battery", -1)) + "/" + two(energy(samples, "battery", 1)));
            data.put("chargeDischargeUnit", "kWh/kWh");
            double self = 0;
            for (Map<String, Object> s : samples) {
                self += Math.min(Math.max(0, kw(s, "pv")), Math.max(0, kw(s, "load"))) * SAMPLE_HOURS;
            }
            result.put("estorePlantKeyDataInfo", row("generated", two(pv) + "kWh", "load", two(load) + "kWh",
                    "loadSelf", two(self) + "kWh", "supplySelf", two(energy(samples, "grid", 1)) + "kWh",
                    "selfUseConsumeUsedLoad", two(pv > 0 ? self * 100 / pv : 0) + "%",
                    "selfSufficiencyRate", two(load > 0 ? self * 100 / load : 0) + "%"));
        }
        result.put("stationData", data);
        return result;
    }

    private static Map<String, Object> series(List<Map<String, Object>> samples, String figure, int range, String from, String to) {
        List<Map<String, Object>> points = new ArrayList<>();
        double total = 0;
        if (range == 0) {
            for (Map<String, Object> s : samples) {
                points.add(row("time", String.valueOf(s.get("time")).substring(11, 16), "value", two(kw(s, figure))));
                total += Math.max(0, kw(s, figure)) * SAMPLE_HOURS;
            }
        } else {
            Function<String, String> key = range == 3 ? t -> t.substring(5, 7) : range == 4 ? t -> t.substring(0, 4)
                    : range == 2 ? t -> t.substring(8, 10) : t -> t.substring(5, 10);
            Map<String, Double> sums = new TreeMap<>();
            if (!blank(from) && !blank(to) && range != 4) {
                // every day or month of the period gets a bar, empty ones too
                for (LocalDate d = LocalDateTime.parse(from, TIME).toLocalDate(); !d.isAfter(LocalDateTime.parse(to, TIME).toLocalDate());
                     d = range == 3 ? d.plusMonths(1) : d.plusDays(1)) {
                    sums.put(key.apply(d + " 00:00:00"), 0.0);
                }
            }
            for (Map<String, Object> s : samples) {
                double e = Math.max(0, kw(s, figure)) * SAMPLE_HOURS;
                sums.merge(key.apply(String.valueOf(s.get("time"))), e, Double::sum);
                total += e;
            }
            sums.forEach((k, v) -> points.add(row("time", k, "value", two(v))));
        }
        return row("total", two(total), "totalUnit", "kWh", "listUnit", range == 0 ? "kW" : "kWh", "statisticOutputList", points);
    }

    /** Power curves of the chosen types ("1,2") over the period, by "HH:mm". */
    private static Map<String, Object> powerData(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        Map<String, Object> station = station(server, request);
        List<Map<String, Object>> samples = samples(server, station.get("id"), request.get("startTime"), request.get("endTime"));
        List<Map<String, Object>> outputs = new ArrayList<>();
        String types = blank(request.get("types")) ? "1" : request.get("types");
        for (String type : types.split(",")) {
            String figure = figure(type);
            Map<String, Object> series = series(samples, figure, 0, null, null);
            outputs.add(row("name", FIGURE_NAMES[java.util.Arrays.asList(FIGURES).indexOf(figure)], "type", type.trim(),
                    "statisticOutputList", series.get("statisticOutputList")));
        }
        return row("unit", "kW", "powerStatisticOutputs", outputs);
    }

    /** The figures a station has: PV and grid, plus load and battery for storage and micro-grids. */
    private static List<Map<String, Object>> figureTypes(PlatformServer server, PlatformServer.Request request, boolean energy) throws PlatformServer.Reply {
        Map<String, Object> station = station(server, request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < FIGURES.length; i++) {
            if ("701".equals(station.get("stationType")) && (i == 3)) {
                continue;
            }
            list.add(row("type", String.valueOf(i + 1), "name", FIGURE_NAMES[i] + (energy ? " energy" : " power")));
        }
        return list;
    }
}
