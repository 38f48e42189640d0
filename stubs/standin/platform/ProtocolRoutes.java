// Stand-in for the platform server (stubs/, not the real server): local mode's protocol paths. The
// protocols offered are the directories of the app's own protocol files (src/main/assets/agreement,
// "<type>_<version>/"); a download is a zip of one directory's files. The point names' translations
// are the entries of the app's own InternationCode.txt there, changed when that file last was.
package standin.platform;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ProtocolRoutes {
    private ProtocolRoutes() {
    }

    static void register(PlatformServer server) {
        server.on("/appProtocol/listAppProtocol", request -> {
            List<Map<String, Object>> protocols = new ArrayList<>();
            for (File dir : directories()) {
                String name = dir.getName();
                Map<String, Object> protocol = new LinkedHashMap<>();
                protocol.put("appProtocolId", name);
                protocol.put("deviceType", name.substring(0, name.indexOf('_')));
                protocol.put("version", name.substring(name.indexOf('_') + 1));
                protocol.put("appVersion", String.valueOf(dir.lastModified()));
                protocols.add(protocol);
            }
            return protocols;
        });
        server.onRaw("/app/template/downAPPTemplate", request -> {
            String id = request.require("appProtocolTemplateId");
            for (File dir : directories()) {
                if (dir.getName().equals(id)) {
                    return zip(dir);
                }
            }
            throw new PlatformServer.Reply("no such protocol");
        });
        // the translations changed since the app's last download (none given: all of them)
        server.on("/inter/hasLocalInter", request -> Map.of("hasNew", changedSince(request)));
        server.on("/inter/listLocalInter", request -> changedSince(request)
                ? JsonParser.parseString(read(translations())).getAsJsonObject().get("data") : new ArrayList<>());
    }

    private static File translations() {
        return new File(agreement(), "InternationCode.txt");
    }

    private static boolean changedSince(PlatformServer.Request request) throws PlatformServer.Reply {
        String since = request.get("lastDownloadTime");
        return since == null || translations().lastModified() > Long.parseLong(since);
    }

    private static String read(File file) throws PlatformServer.Reply {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new PlatformServer.Reply(e.toString());
        }
    }

    private static File agreement() {
        return new File(System.getProperty("standin.platform.agreement", "src/main/assets/agreement"));
    }

    private static List<File> directories() {
        List<File> dirs = new ArrayList<>();
        File[] files = agreement().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() && f.getName().contains("_")) {
                    dirs.add(f);
                }
            }
        }
        return dirs;
    }

    private static byte[] zip(File dir) throws PlatformServer.Reply {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : dir.listFiles()) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new PlatformServer.Reply(e.toString());
        }
        return bytes.toByteArray();
    }
}
