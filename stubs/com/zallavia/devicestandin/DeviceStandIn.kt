// Device stand-in (stubs/, not part of the app): a collector on loopback answering the HTTP
// endpoints the app's local mode calls (getdev.cgi, stainfo.cgi, wifiscan.cgi, staset.cgi,
// upgrade.cgi, upload.cgi, upgset.cgi, invinfo.cgi, fdbg.cgi, login.cgi and the /app/ JSON APIs,
// the storage system's among them: its alarms in section eventrealtime, its settings in shortsetting,
// its devices' charge/discharge records in cadRecords, exported by date range as CSV files it serves),
// all from the state it holds in memory. Point the app at it with the system property
// zallavia.local.root (see HttpApiConfig.getLocalRoot()). It serves HTTP/1.1 itself on a socket,
// one request a connection, so header names go out as written (Set-Cookie).
package com.zallavia.devicestandin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

class DeviceStandIn {
    val modbus = ModbusDevice()

    /** getdev.cgi */
    val info = obj("sn" to "ZS2024000001", "sw" to "V1.0.0", "isDB" to 0, "name" to "Collector", "sysMode" to -1)

    /** stainfo.cgi and staset.cgi: the network the collector joins */
    val station = obj("ssid" to "", "state" to "0", "pwd" to "")
    val scan = JSONArray(listOf(obj("ssid" to "HomeWifi", "rssi" to "-45"), obj("ssid" to "Office", "rssi" to "-70")))

    /** /app/getNetworkParam and setNetworkParam: the collector's network ports (is_show 2 or 3: shown in the app) */
    val network = JSONArray(listOf(
        obj("id" to 1, "name" to "LAN1", "type_f" to 0, "ip_f" to "192.168.1.100", "netmask_f" to "255.255.255.0", "gateway_f" to "192.168.1.1", "is_show" to 2),
        obj("id" to 2, "name" to "LAN2", "type_f" to 1, "ip_f" to "", "netmask_f" to "", "gateway_f" to "", "is_show" to 3),
        obj("id" to 3, "name" to "4G", "type_f" to 1, "is_show" to 0)))

    /** invinfo.cgi: the devices behind the collector */
    val inverters = JSONArray(listOf(obj("sn" to "INV2024000001", "addr" to "1", "prw" to "V2.0.0", "comm_type" to "0", "state" to "1", "dev_type" to "00200003")))

    /** users for login.cgi and /app/userLogin: name to password; their role index is the list order */
    val users = linkedMapOf("admin" to "123456", "user" to "000000", "engineer" to "111111")

    /** the sections the /app/getX and /app/setX calls read and write */
    val sections = ConcurrentHashMap<String, JSONObject>()

    /** the files received by upload.cgi (firmware images, .bin) and /app/uploadMqttFile */
    val files = ConcurrentHashMap<String, ByteArray>()

    /** /app/exportCadRecords: each device's charge/discharge records (by dev_id), and the files it exported (by path) */
    val cadRecords = ConcurrentHashMap<Int, JSONArray>()
    val exports = ConcurrentHashMap<String, ByteArray>()

    /** upgrade.cgi: 0 idle, 1 downloading, 2 upgrading, 3 done */
    @Volatile var upgradeStatus = 0
    @Volatile var dnprogress = 0
    @Volatile var upprogress = 0
    @Volatile var cookie: String? = null

    /** /app/getStatusInfo: the collector's language (zh, en or pl) */
    @Volatile var language = "en"

    private var server: ServerSocket? = null

    init {
        // the inverter's registers that name it: its type (input registers 4850 and 4852, as dev_type says) and model (4800)
        val type = inverters.getJSONObject(0).getString("dev_type")
        modbus.registers[4850] = type.substring(0, 4).toInt()
        modbus.registers[4852] = type.substring(4).toInt()
        modbus.setString(4800, "PCS-30K", 10)
    }

    val url: String get() = "http://127.0.0.1:${server!!.localPort}"

    /** One request read off a connection, and the headers of its reply. */
    class HttpExchange(val requestURI: URI, val requestHeaders: Map<String, String>, val requestBody: ByteArray, val socket: Socket) {
        val responseHeaders = mutableListOf<Pair<String, String>>()
    }

    fun start(): DeviceStandIn {
        val s = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = s
        Thread {
            while (!s.isClosed) {
                val socket = try { s.accept() } catch (e: Exception) { break }
                Thread { serve(socket) }.apply { isDaemon = true }.start()
            }
        }.apply { isDaemon = true }.start()
        return this
    }

    fun stop() {
        server?.close()
        server = null
    }

    private fun serve(socket: Socket) = socket.use {
        val input = it.getInputStream().buffered()
        val lines = generateSequence { line(input) }.takeWhile { l -> l.isNotEmpty() }.toList()
        if (lines.isEmpty()) return
        val headers = lines.drop(1).associate { h -> h.substringBefore(":").trim().lowercase() to h.substringAfter(":").trim() }
        val body = if (headers["transfer-encoding"] == "chunked") {
            val out = ByteArrayOutputStream()
            while (true) {
                val size = line(input)!!.substringBefore(";").trim().toInt(16)
                out.write(input.readNBytes(size))
                line(input)
                if (size == 0) break
            }
            out.toByteArray()
        } else input.readNBytes(headers["content-length"]?.toInt() ?: 0)
        val exchange = HttpExchange(URI(lines[0].split(" ")[1]), headers, body, it)
        try {
            handle(exchange)
        } catch (e: Exception) {
            reply(exchange, 500, obj("error" to e.toString()))
        }
    }

    private fun line(input: InputStream): String? {
        val out = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (out.size() == 0) null else out.toString(Charsets.ISO_8859_1)
            if (b == '\n'.code) return out.toString(Charsets.ISO_8859_1).trimEnd('\r')
            out.write(b)
        }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val raw = exchange.requestBody
        val query = form(exchange.requestURI.rawQuery)
        val text = String(raw, Charsets.UTF_8)
        val body: JSONObject = when {
            text.trimStart().startsWith("{") -> JSON.parseObject(text)
            exchange.requestHeaders["content-type"]?.contains("multipart") == true -> JSONObject()
            else -> JSONObject(form(text).toMutableMap<String, Any?>())
        }
        body.putAll(query)
        val ok = obj("status" to "ok")
        // a KC541 (isDB 5) answers its /app/ calls only to the session cookie that userLogin gave
        // (file uploads, which the app sends without it, aside)
        if (info["isDB"] == 5 && path.startsWith("/app/") && path !in setOf("/app/userLogin", "/app/getStatusInfo", "/app/uploadMqttFile") &&
            (cookie == null || exchange.requestHeaders["cookie"] != cookie)) {
            reply(exchange, 401, result(401))
            return
        }
        when (path) {
            "/getdev.cgi" -> reply(exchange, 200, info)
            "/stainfo.cgi" -> reply(exchange, 200, obj("ssid" to station["ssid"], "state" to station["state"]))
            "/wifiscan.cgi" -> reply(exchange, 200, obj("num" to scan.size, "ap" to scan))
            "/staset.cgi" -> {
                station["ssid"] = body.getString("ssid")
                station["pwd"] = body.getString("pwd")
                station["state"] = if (scan.any { (it as JSONObject)["ssid"] == body.getString("ssid") }) "1" else "0"
                reply(exchange, 200, ok)
            }
            "/home/homepage/set_ap_config" -> {
                section("ap_config").putAll(body)
                reply(exchange, 200, obj("err_code" to 0, "err_msg" to ""))
            }
            "/invinfo.cgi" -> reply(exchange, 200, obj("num" to inverters.size, "inv" to inverters))
            "/upgrade.cgi" -> reply(exchange, 200, upgradeInfo())
            "/upload.cgi", "/app/uploadMqttFile" -> {
                val part = filePart(raw)
                val name = part?.first ?: (body.getString("file") ?: "file")
                // upload.cgi takes a firmware image (a .bin file) and refuses any other file
                if (path == "/upload.cgi" && !name.endsWith(".bin")) {
                    reply(exchange, 400, obj("status" to "fail"))
                    return
                }
                files[name] = part?.second ?: raw
                if (path == "/upload.cgi") startUpgrade()
                reply(exchange, 200, if (path == "/upload.cgi") ok else result(0))
            }
            "/upgset.cgi" -> {
                val answer = modbus.answer(ModbusStandInFrames.write(body.getIntValue("word"), body.getIntValue("addr"), body.getLongValue("value")), false)
                reply(exchange, 200, if (answer != null && answer[1].toInt() and 0x80 == 0) ok else obj("status" to "fail"))
            }
            "/fdbg.cgi" -> {
                val answer = modbus.answerHex(body.getString("data") ?: "", body.getIntValue("comm_type") == 1)
                reply(exchange, 200, if (answer == null) obj("data" to "error") else obj("data" to answer))
            }
            "/login.cgi" -> {
                val user = users.entries.firstOrNull { md5(it.key) == body.getString("username") }
                val pass = user != null && md5(user.value) == body.getString("password")
                reply(exchange, 200, obj("code" to if (pass) 0 else 1, "status" to if (pass) "ok" else "fail"))
            }
            "/setpassword.cgi" -> {
                val user = users.entries.firstOrNull { md5(it.value) == body.getString("password") }
                user?.setValue(body.getString("newpassword"))
                reply(exchange, 200, result(if (user != null) 0 else 1))
            }
            "/app/getNetworkParam" -> reply(exchange, 200, obj("code" to 0, "network" to network))
            "/app/setNetworkParam" -> {
                val ports = body.getJSONArray("network").map { it as JSONObject }
                val known = ports.all { p -> network.any { (it as JSONObject)["id"] == p.getInteger("id") } }
                if (known) ports.forEach { p -> network.map { it as JSONObject }.first { it["id"] == p.getInteger("id") }.putAll(p) }
                reply(exchange, 200, result(if (known) 0 else 1))
            }
            "/app/userLogin" -> userLogin(exchange, body)
            "/app/shortSetting" -> {
                // each setting sent replaces the one of its settings_obj in section shortsetting
                val kept = section("shortsetting").getJSONArray("settings_list") ?: JSONArray().also { section("shortsetting")["settings_list"] = it }
                body.getJSONArray("settings_list").map { it as JSONObject }.forEach { s ->
                    kept.map { it as JSONObject }.firstOrNull { it["settings_obj"].toString() == s["settings_obj"].toString() }?.putAll(s) ?: kept.add(s)
                }
                reply(exchange, 200, result(0))
            }
            "/app/getAlarmCount" -> reply(exchange, 200, obj("code" to 0, "alarm" to alarms(JSONObject()).size))
            "/app/getEventRealtime" -> {
                val alarms = alarms(body)
                val from = body.getInteger("from") ?: 0
                val to = minOf(body.getInteger("to") ?: alarms.size, alarms.size)
                reply(exchange, 200, obj("code" to 0, "count" to alarms.size, "data" to alarms.subList(minOf(from, to), to)))
            }
            "/app/exportCadRecords" -> {
                // the device's records of the days from stime_f to etime_f (y-M-d; an empty one sets no bound) as CSV:
                // a header of their fields, then one line a record
                val day = DateTimeFormatter.ofPattern("y-M-d")
                val (from, to) = listOf("stime_f", "etime_f").map { body.getString(it)?.takeIf { s -> s.isNotEmpty() }?.let { s -> LocalDate.parse(s, day) } }
                val records = (cadRecords[body.getIntValue("dev_id")] ?: JSONArray()).map { it as JSONObject }.filter { r ->
                    val date = LocalDate.parse(r.getString("time").substringBefore(" "), day)
                    (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))
                }
                val fields = records.flatMap { it.keys }.distinct()
                val csv = (listOf(fields) + records.map { r -> fields.map { r[it]?.toString() ?: "" } }).joinToString("") { it.joinToString(",") + "\r\n" }
                val exportPath = "export/cad_records_${body.getIntValue("dev_id")}.csv"
                exports["/$exportPath"] = csv.toByteArray(Charsets.UTF_8)
                reply(exchange, 200, obj("code" to 0, "export_path" to exportPath))
            }
            in exports.keys -> send(exchange, 200, exports[path]!!, "text/csv")
            "/app/getStatusInfo" -> reply(exchange, 200, obj("code" to 0, "gm_time" to System.currentTimeMillis() / 1000, "status" to upgradeStatus,
                "language" to language, "islogin" to if (cookie != null && exchange.requestHeaders["cookie"] == cookie) 0 else 1))
            else -> appApi(exchange, path.removePrefix("/app/"), body)
        }
    }

    /** /app/userLogin: auth is base64 of "user:md5(password):time"; a good one gets a cookie, a wrong one code 2 (1 asks for a new password). */
    private fun userLogin(exchange: HttpExchange, body: JSONObject) {
        val auth = String(Base64.getDecoder().decode(body.getString("auth") ?: ""), Charsets.UTF_8).split(":")
        val index = users.keys.indexOf(auth.getOrNull(0))
        if (index < 0 || md5(users[auth[0]]!!).uppercase() != auth.getOrNull(1)?.uppercase()) {
            reply(exchange, 200, obj("code" to 2, "name" to "password error"))
            return
        }
        cookie = "session=" + md5(auth.joinToString(":")).substring(0, 16)
        exchange.responseHeaders.add("Set-Cookie" to cookie!!)
        reply(exchange, 200, obj("code" to 0, "auth_index" to index, "name" to auth[0]))
    }

    /**
     * The remaining /app/ calls: getX/get_x reads section x (its list filtered by the body's fields that its entries carry),
     * setX/set_x merges the body into it, addX/modifyX/delX/deleteX keep the list of section x
     * (entries keyed by id, timeId for the peak-cut plan), other calls only answer code 0.
     * x leaves out New, List and Config: addNewPeakCut and getPeakCutList share section peakcut.
     * A section holding "array" answers getX with that array alone (the calls whose reply is a bare list).
     */
    private fun appApi(exchange: HttpExchange, name: String, body: JSONObject) {
        val m = Regex("^(get|set|add|modify|del|delete)_?(.+)$").find(name)
        if (m == null) {
            reply(exchange, 200, result(0))
            return
        }
        val key = m.groupValues[2].lowercase().removePrefix("new").removeSuffix("list").removeSuffix("config")
        val section = section(key)
        val idKey = if (key == "peakcut") "timeId" else "id"
        when (m.groupValues[1]) {
            "get" -> if (section["array"] is JSONArray) reply(exchange, 200, section.getJSONArray("array")) else reply(exchange, 200, obj("code" to 0).apply {
                putAll(section)
                section.getJSONArray("list")?.let { list ->
                    val fields = body.filterKeys { k -> list.any { (it as JSONObject).containsKey(k) } }
                    this["list"] = list.filter { e -> fields.all { (k, v) -> (e as JSONObject)[k]?.toString() == v?.toString() } }
                }
            })
            "set" -> {
                section.putAll(body)
                reply(exchange, 200, result(0))
            }
            else -> {
                val list = section.getJSONArray("list") ?: JSONArray().also { section["list"] = it }
                val ids = (body[idKey] as? JSONArray ?: listOfNotNull(body[idKey])).map { it.toString() }
                list.removeIf { (it as JSONObject).getString(idKey) in ids }
                if (m.groupValues[1] != "del" && m.groupValues[1] != "delete") {
                    if (ids.isEmpty()) body[idKey] = (list.maxOfOrNull { (it as JSONObject).getIntValue(idKey) } ?: 0) + 1
                    list.add(body)
                }
                reply(exchange, 200, result(0))
            }
        }
    }

    fun section(key: String): JSONObject = sections.getOrPut(key) { JSONObject() }

    /** The alarms of section eventrealtime not cancelled (is_cancel 1), of the body's levels and dev_type (0: any). */
    private fun alarms(body: JSONObject): List<JSONObject> = (section("eventrealtime").getJSONArray("list") ?: JSONArray()).map { it as JSONObject }.filter {
        it["is_cancel"] != 1 && (body.getJSONArray("level")?.map { l -> l.toString() }?.contains(it["level"].toString()) ?: true) &&
            (body.getIntValue("dev_type") == 0 || body.getIntValue("dev_type") == it.getIntValue("dev_type"))
    }

    /** Upgrade progress moves on each time upgrade.cgi is read: the download ends at one read, the upgrade at the next. */
    private fun upgradeInfo(): JSONObject {
        if (upgradeStatus == 1) {
            dnprogress = 1000
            upgradeStatus = 2
        } else if (upgradeStatus == 2) {
            upprogress = 100
            upgradeStatus = 3
        }
        val inv = obj("sn" to inverters.getJSONObject(0)?.getString("sn"), "status" to upgradeStatus, "dnprogress" to dnprogress, "upprogress" to upprogress, "resCode" to 0)
        // the collector's own upgrade reports under gat, its inverters' under inv
        return obj("upprogress" to upprogress, "dnprogress" to dnprogress, "inv" to listOf(inv), "gat" to listOf(inv))
    }

    fun startUpgrade() {
        upgradeStatus = 1
        dnprogress = 0
        upprogress = 0
    }

    private fun result(code: Int) = obj("code" to code, "msg" to if (code == 0) "success" else "fail")

    private fun reply(exchange: HttpExchange, code: Int, json: JSON) = send(exchange, code, json.toJSONString().toByteArray(Charsets.UTF_8), "application/json")

    private fun send(exchange: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        val head = StringBuilder("HTTP/1.1 $code ${if (code == 200) "OK" else "Error"}\r\nContent-Type: $type\r\n")
        exchange.responseHeaders.forEach { (k, v) -> head.append("$k: $v\r\n") }
        head.append("Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n")
        exchange.socket.getOutputStream().apply { write(head.toString().toByteArray(Charsets.UTF_8)); write(bytes); flush() }
    }

    /** The name and content of the file part of a multipart body. */
    private fun filePart(raw: ByteArray): Pair<String, ByteArray>? {
        val text = String(raw, Charsets.ISO_8859_1)
        val name = Regex("filename=\"([^\"]*)\"").find(text) ?: return null
        val start = text.indexOf("\r\n\r\n", name.range.last) + 4
        val end = text.indexOf("\r\n" + text.substringBefore("\r\n"), start)
        return name.groupValues[1] to raw.copyOfRange(start, end)
    }

    companion object {
        fun obj(vararg pairs: Pair<String, Any?>) = JSONObject(mutableMapOf<String, Any?>(*pairs))

        fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { String.format("%02x", it.toInt() and 0xFF) }

        fun form(text: String?): Map<String, String> {
            if (text.isNullOrEmpty()) return emptyMap()
            return text.split("&").filter { it.contains("=") }.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
        }
    }
}

/** The register write an upgset.cgi call stands for. */
internal object ModbusStandInFrames {
    fun write(address: Int, register: Int, value: Long): ByteArray {
        val pdu = byteArrayOf(address.toByte(), 0x10, (register shr 8).toByte(), register.toByte(), 0, 2, 4,
            (value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())
        val c = ModbusDevice.crc(pdu, pdu.size)
        return pdu + byteArrayOf(c.toByte(), (c shr 8).toByte())
    }
}
