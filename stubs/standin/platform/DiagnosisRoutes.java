// Stand-in for the platform server (stubs/, not the real server): the health diagnosis's further
// paths (homeagent/healthdiagnosis) and the upgrade red dot. It reads the rows AgentRoutes keeps:
// "devices" (a reading of the PV strings' currents, "pvCurrents" at "pvTime", and the block
// setting "pvConfig"), "analyses" and "dispersions" (status 2: failed), "ivtasks" (branches of a
// scan), and DeviceRoutes' "upgrades" (upgradeStatus -1: waiting for the user's confirmation).
package standin.platform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DiagnosisRoutes {
    private DiagnosisRoutes() {
    }

    static void register(PlatformServer server) {
        PlatformServer.Store store = server.store;
        // one device's dispersion at its reading: the strings counted (those the block setting keeps
        // at that time), their mean current, each one's deviation from it and the rate as a fraction
        server.on("/app/analysis/discrete/getDeviceAnalysis", request -> {
            Map<String, Object> device = AgentRoutes.visible(server, request, "devices", request.require("deviceId"));
            String time = device.get("pvTime") == null ? "12:00" : AgentRoutes.str(device.get("pvTime"));
            List<?> all = device.get("pvCurrents") == null ? List.of() : (List<?>) device.get("pvCurrents");
            List<Integer> counted = new ArrayList<>();
            for (int i = 1; i <= all.size(); i++) {
                Map<?, ?> period = AgentRoutes.period(device, i);
                if (period == null || !Boolean.TRUE.equals(period.get("enable"))
                        || time.compareTo(AgentRoutes.str(period.get("startTime"))) >= 0 && time.compareTo(AgentRoutes.str(period.get("endTime"))) <= 0) {
                    counted.add(i);
                }
            }
            double mean = counted.stream().mapToDouble(i -> current(all, i)).average().orElse(0);
            double spread = Math.sqrt(counted.stream().mapToDouble(i -> Math.pow(current(all, i) - mean, 2)).average().orElse(0));
            List<Object> strings = new ArrayList<>();
            for (int i = 1; i <= all.size(); i++) {
                Map<String, Object> pv = new LinkedHashMap<>();
                pv.put("pvIndex", i);
                pv.put("pvName", "PV" + i);
                pv.put("time", time);
                pv.put("current", String.valueOf(current(all, i)));
                pv.put("deviation", counted.contains(i) ? String.valueOf(Math.round((current(all, i) - mean) * 100) / 100.0) : null);
                pv.put("sign", counted.contains(i) ? 0 : 1); // 1: left out by the block setting
                strings.add(pv);
            }
            double rate = mean == 0 ? 0 : Math.round(spread / mean * 1000) / 1000.0;
            Map<String, Object> reading = new LinkedHashMap<>();
            reading.put("time", time);
            reading.put("averageCurrent", Math.round(mean * 100) / 100.0);
            reading.put("discreteRate", rate);
            reading.put("detail", strings);
            Map<String, Object> analysis = new LinkedHashMap<>();
            analysis.put("deviceId", AgentRoutes.str(device.get("id")));
            analysis.put("deviceSn", device.get("sn"));
            analysis.put("date", request.get("date"));
            analysis.put("pvCount", counted.size());
            analysis.put("averageCurrent", String.valueOf(Math.round(mean * 100) / 100.0));
            analysis.put("discreteRate", String.valueOf(rate));
            analysis.put("detail", List.of(reading));
            return analysis;
        });
        // the user has read why an analysis failed: the failed one is dropped, so a new one can start
        server.on("/app/analysis/deviation/readErrorResult", request -> dropFailed(server, request, "analyses"));
        server.on("/agentapp/diagnosis/readErrorResult", request -> dropFailed(server, request, "dispersions"));
        // a string of an IV scan: its device and, when the scan found it weak, the fault
        server.on("/app/devicehealthdiagnosis/getPvInfo", request -> {
            String pvId = request.require("pvId");
            List<Map<String, Object>> tasks = AgentRoutes.owned(server, request, "ivtasks", "deviceSN");
            for (int t = tasks.size() - 1; t >= 0; t--) {
                for (Object branch : (List<?>) tasks.get(t).get("branches")) {
                    Map<?, ?> pv = (Map<?, ?>) branch;
                    if (pvId.equals(pv.get("pvId"))) {
                        Map<String, Object> info = new LinkedHashMap<>();
                        info.put("pvName", pv.get("pvName"));
                        info.put("deviceSn", tasks.get(t).get("deviceSN"));
                        info.put("fault", "normal".equals(pv.get("diagnosticResult")) ? List.of()
                                : List.of(Map.of("faultId", pvId, "faultName", pv.get("diagnosticResult"))));
                        return info;
                    }
                }
            }
            throw new PlatformServer.Reply("no such string");
        });
        // whether an upgrade waits for the user's confirmation
        server.on("/device/common/upgrade/app/getUpgradeTaskRedDot", request -> {
            server.user(request);
            return !store.select("upgrades", row -> "-1".equals(AgentRoutes.str(row.get("upgradeStatus")))).isEmpty();
        });
    }

    private static double current(List<?> currents, int pvIndex) {
        return ((Number) currents.get(pvIndex - 1)).doubleValue();
    }

    private static Object dropFailed(PlatformServer server, PlatformServer.Request request, String table) throws PlatformServer.Reply {
        Set<String> mine = AgentRoutes.companies(server, request);
        server.store.delete(table, row -> mine.contains(AgentRoutes.str(row.get("companyId"))) && "2".equals(AgentRoutes.str(row.get("status"))));
        return null;
    }
}
