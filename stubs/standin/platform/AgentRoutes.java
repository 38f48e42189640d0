// Stand-in for the platform server (stubs/, not the real server): installer and agent paths
// (homeagent). Everything is read from the logged-in user's company and the companies under it:
// rows of "companies" (each with its parentId), "customers", "employees", "stations",
// "collectors", "devices", "workorders" and "analyses", each row with the companyId it belongs to.
package standin.platform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class AgentRoutes {
    private AgentRoutes() {
    }

    static void register(PlatformServer server) {
        PlatformServer.Store store = server.store;
        // companies below the agent's own (includeMine 1 lists the own company too)
        PlatformServer.Route listCompanies = request -> {
            Set<String> mine = companies(server, request);
            String own = own(server, request);
            boolean includeMine = "1".equals(request.get("includeMine"));
            return withId(page(request, store.select("companies", row -> mine.contains(id(row))
                    && (includeMine || !own.equals(id(row))) && matches(row, "companyName", request.get("keyword")))), "companyId");
        };
        server.on("/agentapp/company/listNeCompany", listCompanies);
        server.on("/agentapp/company/listCompany", listCompanies);
        server.on("/agentapp/company/getCompanyDetail", request -> withId(List.of(visible(server, request, "companies", request.require("companyId"))), "companyId").get(0));
        server.on("/agentapp/company/deleteNeCompany", request -> {
            Map<String, Object> company = visible(server, request, "companies", request.require("companyId"));
            if (own(server, request).equals(id(company))) {
                throw new PlatformServer.Reply("the own company cannot be deleted");
            }
            if (!store.select("customers", row -> id(company).equals(str(row.get("companyId")))).isEmpty()) {
                throw new PlatformServer.Reply("the company still has owners");
            }
            store.delete("companies", row -> row == company);
            return null;
        });
        // the agent's own company, and a company's settings changed (the own one or one below it)
        server.on("/agentapp/company/getAgentCompany", request -> withId(List.of(visible(server, request, "companies", own(server, request))), "companyId").get(0));
        server.on("/neCompany/updateBsCompany", request -> {
            Map<String, Object> company = visible(server, request, "companies", request.require("companyId"));
            request.params.forEach((field, value) -> {
                if (value != null && !field.equals("companyId") && !field.equals("parentId")) {
                    company.put(field, value);
                }
            });
            // the admin's name and email are sent flat and read back under "admin"
            if (request.get("adminName") != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> admin = (Map<String, Object>) company.computeIfAbsent("admin", key -> new LinkedHashMap<String, Object>());
                admin.put("userName", request.get("adminName"));
                admin.put("email", request.get("adminEmail"));
            }
            return null;
        });
        // the country calling codes offered for a phone number (rows of "countryCodes": name, tel)
        server.on("/platform/listCountryCode", request -> store.select("countryCodes", row -> true));
        // owners (customers)
        PlatformServer.Route listCustomers = request -> {
            Set<String> mine = companies(server, request);
            String company = request.get("companyId");
            return page(request, store.select("customers", row -> mine.contains(str(row.get("companyId")))
                    && (company == null || company.equals(str(row.get("companyId"))))
                    && matches(row, "customerName", request.get("keyword"))));
        };
        server.on("/agentapp/customer/listCustomer", listCustomers);
        server.on("/agentapp/customer/listCompanyCustomer", listCustomers);
        server.on("/agentapp/customer/registerDelegate", request -> {
            String email = request.get("email");
            String account = email != null && !email.isEmpty() ? email : request.require("mobile");
            String company = request.require("companyId");
            if (!companies(server, request).contains(company)) {
                throw new PlatformServer.Reply("no such company");
            }
            if (store.find("customers", row -> account.equals(row.get("userAccount"))) != null) {
                throw new PlatformServer.Reply("account already registered");
            }
            Map<String, Object> customer = new LinkedHashMap<>();
            customer.put("userAccount", account);
            customer.put("customerName", account);
            customer.put("email", email);
            customer.put("mobile", request.get("mobile"));
            customer.put("companyId", company);
            customer.put("used", true);
            Map<String, Object> row = store.insert("customers", customer);
            row.put("customerId", str(row.get("id")));
            row.put("userId", row.get("id"));
            return row;
        });
        server.on("/agentapp/customer/getCustomerDetail", request -> {
            String id = request.get("customerId") != null ? request.get("customerId") : request.require("userId");
            return visible(server, request, "customers", id);
        });
        server.on("/neCustomer/deleteCustomer", request -> {
            Map<String, Object> customer = visible(server, request, "customers", request.require("ids"));
            store.delete("customers", row -> row == customer);
            return null;
        });
        server.on("/neCustomer/inActivateCustomer", request -> {
            visible(server, request, "customers", request.require("ids")).put("used", false);
            return null;
        });
        server.on("/neCustomer/activateCustomer", request -> {
            visible(server, request, "customers", request.require("ids")).put("used", true);
            return null;
        });
        // the logged-in employee's own record (the agent's "me" tab)
        server.on("/agentapp/employee/getAgentUser", request -> employee(server, request));
        // what the logged-in employee may do in the app: the codes of the employee row's "privileges"
        server.on("/app/employee/listEmployeePrivilegeForApp", request -> {
            List<Object> privileges = new ArrayList<>();
            Object codes = employee(server, request).get("privileges");
            for (Object code : codes == null ? List.of() : (List<?>) codes) {
                privileges.add(Map.of("privilegeCode", code));
            }
            return privileges;
        });
        // the employee changes the own record (name, gender, email, phone); the ids stay
        server.on("/agentapp/employee/updateAgentUser", request -> {
            Map<String, Object> employee = employee(server, request);
            request.params.forEach((field, value) -> {
                if (value != null && !field.equals("id") && !field.equals("userId") && !field.equals("companyId")) {
                    employee.put(field, value);
                }
            });
            return null;
        });
        // the organization: employees of the user's companies, a page of 10 by name
        server.on("/agentapp/employee/listNeOrgPage", request -> {
            Set<String> mine = companies(server, request);
            return result(page(request, store.select("employees", row -> mine.contains(str(row.get("companyId")))
                    && matches(row, "employeeName", request.get("keyword")))));
        });
        // employees who can take work orders
        server.on("/agentapp/employee/employeeOfOperators", request -> {
            Set<String> mine = companies(server, request);
            return store.select("employees", row -> mine.contains(str(row.get("companyId")))
                    && matches(row, "employeeName", request.get("keyword")));
        });
        // stations and their status counts
        for (String path : new String[]{"/agentapp/station/listStationForMonitor", "/agentapp/station/listStationForManager",
                "/agentapp/station/listStationForOm", "/agentapp/diagnosis/listStation", "/agentapp/diagnosis/listStationForDispersion"}) {
            server.on(path, request -> withId(page(request, stations(server, request)), "stationId"));
        }
        // the app's station status codes: 1 no device, 2 normal, 3 abnormal, 4 offline
        server.on("/app/agent/station/statusCount", request -> statusCounts(stations(server, request)));
        // the agent's home page: stations by status, inverters by state ("1" offline, "2" normal, else abnormal), owners
        server.on("/agentapp/home/getStationStatistics", request -> {
            List<Map<String, Object>> stations = stations(server, request);
            return Map.of("total", stations.size(), "status", statusCounts(stations));
        });
        server.on("/agentapp/home/getDeviceStatistics", request -> {
            List<Map<String, Object>> devices = owned(server, request, "devices", "sn");
            return Map.of("total", devices.size(), "status", deviceCounts(devices));
        });
        // the same counts for the inverter manager's filters (station, collector, type)
        server.on("/app/agent/device/statistics", request -> deviceCounts(owned(server, request, "devices", "sn").stream()
                .filter(row -> matches(row, "stationId", request.get("stationId")) && matches(row, "collectorId", request.get("collectorId"))
                        && matches(row, "deviceType", request.get("deviceType"))).collect(java.util.stream.Collectors.toList())));
        server.on("/agentapp/home/getCustomerStatistics", request -> {
            Set<String> mine = companies(server, request);
            return Map.of("total", store.select("customers", row -> mine.contains(str(row.get("companyId")))).size());
        });
        // collectors by state ("active"/"online" 1 or 0) and installed ("createTime") this month and last; alarms by level
        // and raised ("creatTime") today, this month and last month; the latest announcement shown on the home page
        server.on("/agentapp/home/getCollectorStatistics", request -> {
            List<Map<String, Object>> rows = owned(server, request, "collectors", "sn");
            long active = rows.stream().filter(row -> "1".equals(str(row.get("active")))).count();
            long online = rows.stream().filter(row -> "1".equals(str(row.get("active"))) && "1".equals(str(row.get("online")))).count();
            return Map.of("total", rows.size(), "status", Map.of("active", active, "inStock", rows.size() - active, "online", online,
                    "offline", active - online), "install", Map.of("thisMonth", since(rows, "createTime", 0), "lastMonth", since(rows, "createTime", 1)));
        });
        server.on("/agentapp/home/getAlarmStatistics", request -> {
            List<Map<String, Object>> rows = alarms(server, request);
            List<Object> levels = new ArrayList<>();
            for (int level = 1; level <= 3; level++) {
                String code = String.valueOf(level);
                levels.add(Map.of("code", level, "count", rows.stream().filter(row -> code.equals(str(row.get("eventLevel")))).count()));
            }
            String today = java.time.LocalDate.now().toString();
            return Map.of("total", rows.size(), "levels", levels, "increased", Map.of("today",
                    rows.stream().filter(row -> String.valueOf(row.get("creatTime")).startsWith(today)).count(),
                    "that", since(rows, "creatTime", 0), "last", since(rows, "creatTime", 1)));
        });
        // the user's companies grouped by the region each row holds ("region", "areaName")
        server.on("/platform/listAreaAndCompany", request -> {
            Map<String, Map<String, Object>> areas = new java.util.TreeMap<>();
            Set<String> mine = companies(server, request);
            for (Map<String, Object> company : store.select("companies", row -> mine.contains(id(row)))) {
                Map<String, Object> area = areas.computeIfAbsent(String.valueOf(company.get("region")), region -> new java.util.HashMap<>(
                        Map.of("region", number(region, 0), "areaName", String.valueOf(company.get("areaName")), "children", new ArrayList<>())));
                ((List<Object>) area.get("children")).add(Map.of("companyId", Long.valueOf(id(company)), "companyName", String.valueOf(company.get("companyName"))));
            }
            return new ArrayList<>(areas.values());
        });
        server.on("/findShowOnHomepageAnnouncement", request -> store.select("announcements",
                row -> Boolean.TRUE.equals(row.get("showOnHomepage"))).stream().reduce((first, second) -> second).orElse(null));
        // alarms (rows of "alarms") of the stations of the user's companies: unsolved ones, a page of 10, and counts by level
        server.on("/app/agent/alarm/listAlarm", request -> {
            List<Map<String, Object>> rows = alarms(server, request);
            rows.removeIf(row -> !matches(row, "eventLevel", request.get("level")));
            int first = (number(request.get("pageNumber"), 1) - 1) * 10;
            return new ArrayList<>(rows.subList(Math.min(first, rows.size()), Math.min(first + 10, rows.size())));
        });
        server.on("/app/agent/alarm/statistics", request -> {
            List<Map<String, Object>> rows = alarms(server, request);
            List<Object> levels = new ArrayList<>();
            for (String level : new String[]{"1", "2", "3"}) {
                if (request.get("level") == null || level.equals(request.get("level"))) {
                    levels.add(Map.of("levelCode", level, "count", rows.stream().filter(row -> level.equals(str(row.get("eventLevel")))).count()));
                }
            }
            return levels;
        });
        // collectors
        server.on("/app/agent/collector/info", request -> withId(page(request, owned(server, request, "collectors", "sn")), "collectorId"));
        // counts of the collectors listed (rows hold "active" and "online" as 1 or 0), sent as a JSON text
        server.on("/app/agent/collector/statistics", request -> {
            List<Map<String, Object>> rows = owned(server, request, "collectors", "sn");
            long active = rows.stream().filter(row -> "1".equals(str(row.get("active")))).count();
            long online = rows.stream().filter(row -> "1".equals(str(row.get("active"))) && "1".equals(str(row.get("online")))).count();
            return new com.google.gson.Gson().toJson(Map.of("total", rows.size(), "activeNum", active, "notActiveNum", rows.size() - active,
                    "online", online, "offline", active - online));
        });
        // wpermission: the employee may change collectors (privilege DO_COLLECTOR#OPERATE)
        server.on("/agentapp/collector/getCollectorDetail", request -> {
            Map<String, Object> collector = withId(List.of(visible(server, request, "collectors", request.require("collectorId"))), "collectorId").get(0);
            Object privileges = employee(server, request).get("privileges");
            collector.put("wpermission", privileges instanceof List && ((List<?>) privileges).contains("DO_COLLECTOR#OPERATE"));
            return collector;
        });
        // a serial number may be added to a station when no collector holds it yet
        server.on("/app/device/judgeCollector", request -> {
            visible(server, request, "stations", request.require("stationId"));
            String sn = request.require("sn");
            if (store.find("collectors", row -> sn.equals(row.get("sn"))) != null) {
                throw new PlatformServer.Reply("collector already added");
            }
            return sn;
        });
        server.on("/app/device/batchAddCollector", request -> {
            Map<String, Object> station = visible(server, request, "stations", request.require("stationId"));
            for (String sn : request.require("snList").split(",")) {
                if (store.find("collectors", row -> sn.equals(row.get("sn"))) != null) {
                    throw new PlatformServer.Reply("collector " + sn + " already added");
                }
            }
            for (String sn : request.require("snList").split(",")) {
                store.insert("collectors", Map.of("sn", sn, "stationId", id(station), "stationName", String.valueOf(station.get("stationName")),
                        "companyId", station.get("companyId")));
            }
            return null;
        });
        server.on("/agentapp/collector/unBindingCollector", request -> {
            visible(server, request, "collectors", request.require("collectorId")).put("stationId", null);
            return null;
        });
        // devices (inverters)
        server.on("/agentapp/device/listDeviceForInverterManager", request -> withId(page(request, owned(server, request, "devices", "sn")), "deviceId"));
        // the devices followed ("followed" 1), by state ("deviceState"), type and station; the employee may operate them with DO_INVERTER#OPERATE
        server.on("/agentapp/device/getDeviceAttention", request -> {
            Object privileges = employee(server, request).get("privileges");
            List<Map<String, Object>> rows = withId(page(request, owned(server, request, "devices", "sn").stream().filter(row -> "1".equals(str(row.get("followed")))
                    && matches(row, "deviceState", request.get("deviceState")) && matches(row, "deviceType", request.get("deviceType"))
                    && matches(row, "stationId", request.get("stationId"))).collect(java.util.stream.Collectors.toList())), "deviceId");
            rows.forEach(row -> row.put("wpermission", privileges instanceof List && ((List<?>) privileges).contains("DO_INVERTER#OPERATE")));
            return rows;
        });
        // the devices of a station to choose from for a diagnosis
        for (String path : new String[]{"/agentapp/diagnosis/listDevice", "/agentapp/diagnosis/listDeviceForDispersion"}) {
            server.on(path, request -> {
                Map<String, Object> station = visible(server, request, "stations", request.require("stationId"));
                return page(request, store.select("devices", row -> id(station).equals(str(row.get("stationId")))
                        && matches(row, "sn", request.get("device"))).stream().map(row -> {
                            Map<String, Object> device = new LinkedHashMap<>();
                            device.put("deviceId", row.get("id"));
                            device.put("deviceSn", row.get("sn"));
                            device.put("deviceName", row.get("deviceName"));
                            return device;
                        }).collect(java.util.stream.Collectors.toList()));
            });
        }
        // health diagnosis: an inefficiency analysis of a station's devices over a time span. Each day a
        // device's full-load hours are its energy ("dailyEnergy": date to kWh) over its "ratedPower" (kW);
        // its deviation is how far they lie from the day's average, as a fraction; more than 10 % below is abnormal.
        server.on("/agentapp/diagnosis/createAnalysis", request -> {
            Map<String, Object> station = visible(server, request, "stations", request.require("stationId"));
            String start = request.require("startDate");
            String end = request.require("endDate");
            if (start.compareTo(end) > 0) {
                throw new PlatformServer.Reply("the start date is after the end date");
            }
            Set<String> skipped = new TreeSet<>(List.of(String.valueOf(request.get("nonDeviceIds")).split(",")));
            List<Object> devices = new ArrayList<>();
            List<Map<String, Object>> chosen = store.select("devices", row -> id(station).equals(str(row.get("stationId")))
                    && !skipped.contains(id(row)));
            for (Map<String, Object> device : chosen) {
                devices.add(device.get("sn"));
            }
            List<Object> days = new ArrayList<>();
            for (java.time.LocalDate day = java.time.LocalDate.parse(start); !day.isAfter(java.time.LocalDate.parse(end)); day = day.plusDays(1)) {
                String date = day.toString();
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> device : chosen) {
                    Object energy = device.get("dailyEnergy") == null ? null : ((Map<?, ?>) device.get("dailyEnergy")).get(date);
                    double rated = decimal(device.get("ratedPower"));
                    if (energy != null && rated > 0) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("deviceId", device.get("id"));
                        row.put("deviceSn", device.get("sn"));
                        row.put("ratedPower", String.valueOf(rated));
                        row.put("dailyElectric", String.valueOf(decimal(energy)));
                        row.put("fullLoadHour", String.valueOf(round(decimal(energy) / rated, 100)));
                        rows.add(row);
                    }
                }
                double average = rows.stream().mapToDouble(r -> decimal(r.get("fullLoadHour"))).average().orElse(0);
                double sum = 0;
                double max = 0;
                int abnormal = 0;
                for (Map<String, Object> row : rows) {
                    double deviation = average == 0 ? 0 : round((decimal(row.get("fullLoadHour")) - average) / average, 1000);
                    row.put("deviation", String.valueOf(deviation));
                    row.put("deviationSign", deviation < -0.1 ? "1" : "0");
                    abnormal += deviation < -0.1 ? 1 : 0;
                    sum += Math.abs(deviation);
                    max = Math.max(max, Math.abs(deviation));
                }
                if (!rows.isEmpty()) {
                    Map<String, Object> situation = new LinkedHashMap<>();
                    situation.put("date", date);
                    situation.put("averageFullLoadHour", String.valueOf(round(average, 100)));
                    situation.put("averageElectric", String.valueOf(round(rows.stream().mapToDouble(r -> decimal(r.get("dailyElectric"))).average().orElse(0), 100)));
                    situation.put("averageDeviation", String.valueOf(round(sum / rows.size(), 1000)));
                    situation.put("maxDeviation", String.valueOf(max));
                    situation.put("abnormalCount", String.valueOf(abnormal));
                    situation.put("abnormalSign", abnormal > 0 ? "1" : "0");
                    situation.put("deviceAnalysisSituation", rows);
                    days.add(situation);
                }
            }
            Map<String, Object> analysis = new LinkedHashMap<>();
            analysis.put("stationId", id(station));
            analysis.put("stationName", station.get("stationName"));
            analysis.put("startDate", start);
            analysis.put("endDate", end);
            analysis.put("devices", devices);
            analysis.put("companyId", station.get("companyId"));
            analysis.put("status", 1);
            analysis.put("startAnalysisDate", start);
            analysis.put("endAnalysisDate", end);
            analysis.put("taskItem", Map.of("stationId", id(station), "nonDeviceIds", request.get("nonDeviceIds") == null ? "" : request.get("nonDeviceIds"), "startDate", start, "endDate", end));
            analysis.put("dateAnalysisSituation", days);
            return store.insert("analyses", analysis).get("id");
        });
        // the latest analysis of the user's companies; none yet is an empty answer (the app then offers to start one)
        server.on("/app/analysis/deviation/getAnalysis", request -> latest(server, request, "analyses"));
        diagnoses(server);
        // work orders: created, assigned to an employee, answered in a chat, resolved, confirmed
        server.on("/workorder/create", request -> {
            Map<String, Object> user = server.user(request);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("describe", request.require("describe"));
            order.put("type", Integer.valueOf(request.require("type")));
            order.put("level", request.get("level"));
            order.put("stationId", request.get("stationId"));
            order.put("deviceId", request.get("deviceId"));
            order.put("eventCode", request.get("eventCode"));
            // the lists and the detail show the chosen device by its serial number
            Map<String, Object> device = store.find("devices", row -> id(row).equals(request.get("deviceId")));
            order.put("deviceSn", device == null ? null : device.get("sn"));
            order.put("sn", order.get("deviceSn"));
            order.put("companyId", str(user.get("companyId")));
            order.put("creatorId", str(user.get("userId")));
            order.put("assignId", str(user.get("userId")));
            order.put("status", "1");
            order.put("createTime", System.currentTimeMillis());
            order.put("chat", new ArrayList<>());
            Map<String, Object> row = store.insert("workorders", order);
            row.put("taskId", id(row));
            return id(row);
        });
        server.on("/agentapp/workorder/need", request -> {
            String me = str(server.user(request).get("userId"));
            return result(page(request, store.select("workorders", row -> me.equals(row.get("assignId"))
                    && !"3".equals(row.get("status")))));
        });
        server.on("/agentapp/workorder/my", request -> {
            String me = str(server.user(request).get("userId"));
            return result(page(request, store.select("workorders", row -> me.equals(row.get("creatorId")))));
        });
        server.on("/workorder/detail", request -> order(server, request, request.require("processInstanceId")));
        server.on("/agentapp/workorder/assign", request -> {
            Map<String, Object> order = order(server, request, request.require("taskId"));
            String assignee = request.require("assignId");
            Map<String, Object> employee = store.find("employees", row -> assignee.equals(str(row.get("userId"))));
            if (employee == null || !companies(server, request).contains(str(employee.get("companyId")))) {
                throw new PlatformServer.Reply("no such employee");
            }
            order.put("assignId", assignee);
            chat(order, server.user(request), request.get("msg"));
            return null;
        });
        server.on("/agentapp/workorder/chat", request -> {
            Map<String, Object> order = order(server, request, request.require("processInstanceId"));
            chat(order, server.user(request), request.require("message"));
            return null;
        });
        server.on("/agentapp/workorder/resolve", request -> {
            Map<String, Object> order = order(server, request, request.require("taskId"));
            // a reply to the customer resolves without a cause; a chosen scheme sends one
            order.put("cause", request.get("cause"));
            order.put("advice", request.get("advice"));
            order.put("status", "2");
            order.put("assignId", order.get("creatorId"));
            return null;
        });
        server.on("/agentapp/workorder/confirm", request -> {
            Map<String, Object> order = order(server, request, request.require("taskId"));
            // confirmed 0 (the creator marks it resolved) closes the order; 1 (feedback: not fixed) sends it back to the last assignee
            order.put("status", "0".equals(request.require("confirmed")) ? "3" : "1");
            chat(order, server.user(request), request.get("msg"));
            return null;
        });
    }

    /**
     * The dispersion-rate analysis and the IV scan. A device row holds its PV strings' currents at one
     * reading ("pvCurrents", taken at "pvTime", HH:mm) and its block setting ("pvConfig": per pvIndex an
     * effective time period, in force when enabled).
     */
    private static void diagnoses(PlatformServer server) {
        PlatformServer.Store store = server.store;
        String[][] bands = {{"0", "excellent", "0", "5"}, {"1", "good", "5", "10"}, {"2", "fair", "10", "20"}, {"3", "poor", "20", "100"}};
        server.on("/app/analysis/discrete/createAnalysis", request -> {
            Map<String, Object> station = visible(server, request, "stations", request.require("stationId"));
            Set<String> skipped = new TreeSet<>(List.of(String.valueOf(request.get("nonDeviceIds")).split(",")));
            List<Object> situations = new ArrayList<>();
            int[] counts = new int[bands.length];
            double sum = 0;
            for (Map<String, Object> device : store.select("devices", row -> id(station).equals(str(row.get("stationId"))))) {
                if (skipped.contains(id(device))) {
                    continue;
                }
                // the strings counted: those whose enabled effective period covers the reading's time
                String time = device.get("pvTime") == null ? "12:00" : str(device.get("pvTime"));
                List<Double> currents = new ArrayList<>();
                List<?> all = device.get("pvCurrents") == null ? List.of() : (List<?>) device.get("pvCurrents");
                for (int i = 0; i < all.size(); i++) {
                    Map<?, ?> period = period(device, i + 1);
                    if (period == null || !Boolean.TRUE.equals(period.get("enable"))
                            || time.compareTo(str(period.get("startTime"))) >= 0 && time.compareTo(str(period.get("endTime"))) <= 0) {
                        currents.add(((Number) all.get(i)).doubleValue());
                    }
                }
                double mean = currents.stream().mapToDouble(d -> d).average().orElse(0);
                double deviation = Math.sqrt(currents.stream().mapToDouble(d -> (d - mean) * (d - mean)).average().orElse(0));
                double rate = mean == 0 ? 0 : Math.round(deviation / mean * 1000) / 10.0;
                int band = 0;
                while (band < bands.length - 1 && rate > Double.parseDouble(bands[band][3])) {
                    band++;
                }
                counts[band]++;
                sum += rate;
                Map<String, Object> situation = new LinkedHashMap<>();
                situation.put("deviceId", id(device));
                situation.put("deviceSn", device.get("sn"));
                situation.put("pvCount", currents.size());
                situation.put("averageCurrent", String.valueOf(Math.round(mean * 100) / 100.0));
                situation.put("discreteRate", String.valueOf(rate / 100)); // a fraction, as the app reads it
                situation.put("date", request.require("date"));
                situation.put("analysisResulAbnormal", currents.isEmpty()); // no string answered: nothing to open
                situation.put("evaluation", evaluation(bands[band]));
                situations.add(situation);
            }
            List<Object> statistics = new ArrayList<>();
            for (int i = 0; i < bands.length; i++) {
                statistics.add(Map.of("count", counts[i], "evaluation", evaluation(bands[i])));
            }
            Map<String, Object> analysis = new LinkedHashMap<>();
            analysis.put("status", 1);
            analysis.put("stationId", id(station));
            analysis.put("stationName", station.get("stationName"));
            analysis.put("date", request.require("date"));
            analysis.put("deviceCount", situations.size());
            analysis.put("averageDiscreteRate", situations.isEmpty() ? 0 : Math.round(sum / situations.size() * 10) / 10.0);
            analysis.put("deviceAnalysisSituations", situations);
            analysis.put("taskItem", Map.of("stationId", station.get("id"), "date", request.require("date"),
                    "nonDeviceIds", request.get("nonDeviceIds") == null ? "" : request.get("nonDeviceIds")));
            analysis.put("stationStatistics", statistics);
            analysis.put("companyId", station.get("companyId"));
            return store.insert("dispersions", analysis).get("id");
        });
        // the latest dispersion analysis of the user's companies
        server.on("/app/analysis/discrete/getAnalysis", request -> latest(server, request, "dispersions"));
        // the block setting: one effective time period per string (not in force until set)
        server.on("/agentapp/diagnosis/getPVConfig", request -> {
            Map<String, Object> device = visible(server, request, "devices", request.require("deviceId"));
            List<Object> periods = new ArrayList<>();
            int strings = device.get("pvCurrents") == null ? 0 : ((List<?>) device.get("pvCurrents")).size();
            for (int i = 1; i <= strings; i++) {
                Map<?, ?> period = period(device, i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pvIndex", i);
                row.put("enable", period != null && Boolean.TRUE.equals(period.get("enable")));
                row.put("startTime", period == null ? null : period.get("startTime"));
                row.put("endTime", period == null ? null : period.get("endTime"));
                periods.add(row);
            }
            return Map.of("effectiveTimePeriodList", periods);
        });
        server.on("/app/analysis/discrete/savePVConfigs", request -> {
            Map<String, Object> device = visible(server, request, "devices", request.require("id"));
            device.put("pvConfig", new com.google.gson.Gson().fromJson(request.require("effectiveTimePeriodList"), List.class));
            return null;
        });
        // IV scan: the inverter sweeps each string; one below half the device's mean current is abnormal
        server.on("/agentapp/iv/getIVDevice", request -> page(request, owned(server, request, "devices", "sn")
                .stream().filter(row -> matches(row, "sn", request.get("device"))).map(row -> {
                    Map<String, Object> device = new LinkedHashMap<>();
                    device.put("deviceId", id(row));
                    device.put("deviceSn", row.get("sn"));
                    device.put("deviceName", row.get("deviceName"));
                    return device;
                }).collect(java.util.stream.Collectors.toList())));
        server.on("/agentapp/iv/addScanTask", request -> {
            Map<String, Object> device = visible(server, request, "devices", request.require("deviceId"));
            List<?> currents = device.get("pvCurrents") == null ? List.of() : (List<?>) device.get("pvCurrents");
            double mean = currents.stream().mapToDouble(c -> ((Number) c).doubleValue()).average().orElse(0);
            List<Object> branches = new ArrayList<>();
            int abnormal = 0;
            for (int i = 0; i < currents.size(); i++) {
                boolean low = ((Number) currents.get(i)).doubleValue() < mean / 2;
                abnormal += low ? 1 : 0;
                branches.add(Map.of("pvId", String.valueOf(i + 1), "pvName", "PV" + (i + 1), "diagnosticResult", low ? "low current" : "normal"));
            }
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("deviceSN", device.get("sn"));
            // status 6: scanned; 3: the scan failed (no strings answered)
            task.put("status", currents.isEmpty() ? 3 : 6);
            task.put("description", currents.isEmpty() ? "scan failed" : "scan completed");
            task.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            task.put("normal", String.valueOf(currents.size() - abnormal));
            task.put("abnormal", String.valueOf(abnormal));
            task.put("branches", branches);
            task.put("companyId", device.get("companyId"));
            Map<String, Object> row = store.insert("ivtasks", task);
            row.put("taskId", id(row));
            return id(row);
        });
        server.on("/agentapp/iv/listScanTask", request -> {
            List<Map<String, Object>> rows = owned(server, request, "ivtasks", "deviceSN");
            rows.removeIf(row -> !matches(row, "deviceSN", request.get("deviceSn")));
            return result(page(request, rows));
        });
        server.on("/agentapp/iv/getIvScanTaskInfo", request -> visible(server, request, "ivtasks", request.require("taskId")));
    }

    private static Map<String, Object> employee(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        String me = str(server.user(request).get("userId"));
        Map<String, Object> employee = server.store.find("employees", row -> me.equals(str(row.get("userId"))));
        if (employee == null) {
            throw new PlatformServer.Reply("not an employee");
        }
        return employee;
    }

    private static List<Map<String, Object>> alarms(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        Set<String> stations = new TreeSet<>();
        for (Map<String, Object> station : owned(server, request, "stations", "stationName")) {
            stations.add(id(station));
        }
        return server.store.select("alarms", row -> stations.contains(str(row.get("stationId")))
                && !Boolean.TRUE.equals(row.get("solvedEvent"))
                && matches(row, "stationId", request.get("stationId")) && matches(row, "deviceId", request.get("deviceId")));
    }

    private static Map<String, Object> statusCounts(List<Map<String, Object>> stations) {
        String[] names = {"noDevice", "normal", "abnormal", "offline"};
        Map<String, Object> counts = new LinkedHashMap<>();
        for (String status : names) {
            counts.put(status, 0);
        }
        for (Map<String, Object> row : stations) {
            int code = number(str(row.get("stationStatus")), 0);
            if (code >= 1 && code <= 4) {
                counts.merge(names[code - 1], 1, (a, b) -> (Integer) a + (Integer) b);
            }
        }
        return counts;
    }

    private static Map<String, Object> latest(PlatformServer server, PlatformServer.Request request, String table)
            throws PlatformServer.Reply {
        Set<String> mine = companies(server, request);
        List<Map<String, Object>> rows = server.store.select(table, row -> mine.contains(str(row.get("companyId"))));
        return rows.isEmpty() ? Map.of() : rows.get(rows.size() - 1);
    }

    private static double decimal(Object value) {
        return value == null ? 0 : Double.parseDouble(String.valueOf(value));
    }

    private static double round(double value, int scale) {
        return Math.round(value * scale) / (double) scale;
    }

    /** Copies of rows, each with its id also under the name the app reads (e.g. stationId). */
    private static List<Map<String, Object>> withId(List<Map<String, Object>> rows, String field) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> copy = new LinkedHashMap<>(row);
            copy.putIfAbsent(field, row.get("id"));
            copies.add(copy);
        }
        return copies;
    }

    /** A device's block setting for one string, or null. */
    static Map<?, ?> period(Map<String, Object> device, int pvIndex) {
        for (Object period : device.get("pvConfig") == null ? List.of() : (List<?>) device.get("pvConfig")) {
            if (number(str(((Map<?, ?>) period).get("pvIndex")), 0) == pvIndex) {
                return (Map<?, ?>) period;
            }
        }
        return null;
    }

    private static Map<String, Object> evaluation(String[] band) {
        return Map.of("code", band[0], "name", band[1], "min", Double.valueOf(band[2]), "max", Double.valueOf(band[3]));
    }

    private static void chat(Map<String, Object> order, Map<String, Object> user, String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("userName", user.get("username"));
        text.put("message", message);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("message", text);
        entry.put("date", System.currentTimeMillis());
        @SuppressWarnings("unchecked")
        List<Object> chat = (List<Object>) order.get("chat");
        chat.add(entry);
    }

    private static Map<String, Object> order(PlatformServer server, PlatformServer.Request request, String id)
            throws PlatformServer.Reply {
        return visible(server, request, "workorders", id);
    }

    /** The user's own company id. */
    private static String own(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        Object company = server.user(request).get("companyId");
        if (company == null) {
            throw new PlatformServer.Reply("not an agent account");
        }
        return str(company);
    }

    /** The user's company and every company below it. */
    static Set<String> companies(PlatformServer server, PlatformServer.Request request) throws PlatformServer.Reply {
        Set<String> found = new java.util.HashSet<>(); // rows without a parent or company are simply not matched
        found.add(own(server, request));
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Map<String, Object> row : server.store.select("companies", row -> true)) {
                if (found.contains(str(row.get("parentId"))) && found.add(id(row))) {
                    grew = true;
                }
            }
        }
        return found;
    }

    /** A row of a table that belongs to one of the user's companies, or a refusal. */
    static Map<String, Object> visible(PlatformServer server, PlatformServer.Request request, String table, String id)
            throws PlatformServer.Reply {
        Set<String> mine = companies(server, request);
        Map<String, Object> row = server.store.find(table, r -> id.equals(id(r)));
        if (row == null || !(mine.contains(str(row.get("companyId"))) || "companies".equals(table) && mine.contains(id))) {
            throw new PlatformServer.Reply("no such record");
        }
        return row;
    }

    private static List<Map<String, Object>> stations(PlatformServer server, PlatformServer.Request request)
            throws PlatformServer.Reply {
        List<Map<String, Object>> rows = owned(server, request, "stations", "stationName");
        rows.removeIf(row -> request.get("stationStatus") != null && !request.get("stationStatus").equals(str(row.get("stationStatus"))));
        return rows;
    }

    private static Map<String, Object> deviceCounts(List<Map<String, Object>> devices) {
        int offline = (int) devices.stream().filter(row -> "1".equals(str(row.get("deviceState")))).count();
        int normal = (int) devices.stream().filter(row -> "2".equals(str(row.get("deviceState")))).count();
        return Map.of("total", devices.size(), "online", devices.size() - offline,
                "offline", offline, "normal", normal, "abnormal", devices.size() - offline - normal);
    }

    /** How many rows have a time field in the month [monthsAgo] months before this one. */
    private static long since(List<Map<String, Object>> rows, String field, int monthsAgo) {
        String month = java.time.YearMonth.now().minusMonths(monthsAgo).toString();
        return rows.stream().filter(row -> String.valueOf(row.get(field)).startsWith(month)).count();
    }

    /** The rows of the user's companies (one company when companyId is sent), filtered by a name field. */
    static List<Map<String, Object>> owned(PlatformServer server, PlatformServer.Request request, String table, String nameField)
            throws PlatformServer.Reply {
        Set<String> mine = companies(server, request);
        String company = request.get("companyId");
        String name = request.get(nameField);
        return server.store.select(table, row -> mine.contains(str(row.get("companyId")))
                && (company == null || company.equals(str(row.get("companyId"))))
                && matches(row, nameField, name));
    }

    /** Paging by start (1-based row) and limit, or by pageNumber and pageSize. */
    private static List<Map<String, Object>> page(PlatformServer.Request request, List<Map<String, Object>> rows) {
        int size = number(request.get("limit"), number(request.get("pageSize"), 10));
        int first = request.get("start") != null ? number(request.get("start"), 1) - 1
                : (number(request.get("pageNumber"), 1) - 1) * size;
        return new ArrayList<>(rows.subList(Math.min(first, rows.size()), Math.min(first + size, rows.size())));
    }

    private static Map<String, Object> result(List<Map<String, Object>> rows) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", rows.size());
        result.put("result", rows);
        return result;
    }

    private static boolean matches(Map<String, Object> row, String field, String keyword) {
        return keyword == null || keyword.isEmpty() || String.valueOf(row.get(field)).contains(keyword);
    }

    static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String id(Map<String, Object> row) {
        return str(row.get("id"));
    }

    static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
