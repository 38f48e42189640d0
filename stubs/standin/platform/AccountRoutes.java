// Stand-in for the platform server (stubs/, not the real server): account paths (picture codes,
// mail/SMS codes, register, login, maintenance, forgotten and changed passwords, user config,
// update check). Codes are made up here and kept in the "captchas" and "codes" tables, where a
// test reads them as a user reads the screen or a mail; releases are rows of "versions".
package standin.platform;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.imageio.ImageIO;

final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(PlatformServer server) {
        PlatformServer.Store store = server.store;
        server.translate("zh-CN", "wrong account or password", "账号或密码错误");
        server.translate("zh-CN", "wrong verification code", "验证码错误");
        server.translate("zh-CN", "wrong picture code", "图形验证码错误");
        server.translate("zh-CN", "account already registered", "账号已注册");
        server.translate("zh-CN", "no such account", "账号不存在");
        server.on("/login/isUnderMaintenance", request -> false);
        server.on("/login/getValidateCode", request -> {
            String random = request.require("codeRandom");
            String text = String.format("%04d", RANDOM.nextInt(10_000));
            store.delete("captchas", row -> random.equals(row.get("random")));
            Map<String, Object> captcha = new LinkedHashMap<>();
            captcha.put("random", random);
            captcha.put("code", text);
            store.insert("captchas", captcha);
            // the data is a JSON text whose "url" is the picture
            JsonObject image = new JsonObject();
            image.addProperty("url", picture(text));
            return image.toString();
        });
        server.on("/app/account/verifyBeforeSendCode", request -> {
            String account = account(request);
            boolean known = store.find("users", row -> account.equals(row.get("username"))) != null;
            if ("1".equals(request.get("type")) && known) {
                throw new PlatformServer.Reply("account already registered");
            }
            if ("2".equals(request.get("type")) && !known) {
                throw new PlatformServer.Reply("no such account");
            }
            return null;
        });
        server.on("/app/account/sendSingleSms", request -> {
            String to = account(request);
            checkCaptcha(store, request.require("randomNumber"), request.require("code"));
            // the code goes out by mail, or by SMS to a mobile number
            server.need(to.equals(request.get("email")) ? "mail" : "sms");
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("to", to);
            code.put("randomNumber", request.get("randomNumber"));
            // the app's code fields take 4 digits
            code.put("code", String.format("%04d", RANDOM.nextInt(10_000)));
            store.delete("codes", row -> to.equals(row.get("to")));
            store.insert("codes", code);
            return null;
        });
        server.on("/app/account/register", request -> {
            String email = request.get("email");
            String account = email != null && !email.isEmpty() ? email : request.require("mobile");
            String password = request.require("password");
            password = request.password("password");
            checkCode(store, account, request.require("code"));
            if (store.find("users", row -> account.equals(row.get("username"))) != null) {
                throw new PlatformServer.Reply("account already registered");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("username", account);
            user.put("email", email);
            user.put("mobile", request.get("mobile"));
            user.put("countryCode", request.get("countryCode"));
            user.put("password", password);
            Map<String, Object> row = store.insert("users", user);
            row.put("userId", row.get("id"));
            row.put("customerId", row.get("id"));
            return null;
        });
        server.on("/login/appLogin2", request -> {
            String username = request.require("username");
            String password = request.require("password");
            password = request.password("password");
            Map<String, Object> user = store.find("users", row -> username.equals(row.get("username")));
            int failures = user == null ? 0 : (Integer) user.getOrDefault("failures", 0);
            if (failures >= MAX_FAILURES) {
                // after too many wrong passwords a login needs the picture code too
                checkCaptcha(store, request.require("codeRandom"), request.require("validateCode"));
            }
            if (user == null || !password.equals(user.get("password"))) {
                if (user != null) {
                    user.put("failures", failures + 1);
                }
                Map<String, Object> attributes = new LinkedHashMap<>();
                attributes.put("needCheck", failures + 1 >= MAX_FAILURES);
                throw new PlatformServer.Reply(1, "wrong account or password", attributes);
            }
            user.put("failures", 0);
            String token = UUID.randomUUID().toString();
            server.sessions.put(token, user);
            request.issuedToken = token;
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("userId", user.get("userId"));
            login.put("customerId", user.get("customerId"));
            login.put("employeeId", user.get("employeeId"));
            login.put("companyId", user.get("companyId"));
            login.put("companyType", user.get("companyType"));
            login.put("userName", user.get("username"));
            login.put("token", token);
            return login;
        });
        server.on("/app/account/forget/checkEmailValidate",
                request -> issueSign(store, request.require("email"), request.require("validateCode")));
        server.on("/app/account/forget/checkMobileValidate",
                request -> issueSign(store, request.require("mobile"), request.require("valuidCode")));
        server.on("/app/account/forget/updatePassword", request -> {
            String sign = request.require("valuidSign");
            String account = "0".equals(request.get("type")) ? request.require("mobile") : request.require("email");
            Map<String, Object> signed = store.find("signs", row -> sign.equals(row.get("sign")));
            if (signed == null || !account.equals(signed.get("account"))) {
                throw new PlatformServer.Reply("verification expired, please get a new code");
            }
            Map<String, Object> user = store.find("users", row -> account.equals(row.get("username")));
            if (user == null) {
                throw new PlatformServer.Reply("no such account");
            }
            request.require("password");
            user.put("password", request.password("password"));
            user.put("failures", 0);
            store.delete("signs", row -> row == signed);
            return null;
        });
        server.on("/app/version/checkUpdate", request -> {
            // the newest release of the platform, offered when it is newer than the app's version
            Map<String, Object> latest = null;
            for (Map<String, Object> row : store.select("versions", row -> row.get("platform") == null
                    || String.valueOf(row.get("platform")).equals(request.get("platform")))) {
                if (latest == null || compareVersions(String.valueOf(row.get("version")), String.valueOf(latest.get("version"))) > 0) {
                    latest = row;
                }
            }
            if (latest == null) {
                return null;
            }
            Map<String, Object> update = new LinkedHashMap<>(latest);
            // the app names its version in the "version" header of every request
            String installed = request.headers.getOrDefault("version", "0");
            update.put("needUpdate", compareVersions(String.valueOf(latest.get("version")), installed) > 0);
            return update;
        });
        server.on("/bsChangePassword/changePasswordDao", request -> {
            Map<String, Object> user = server.user(request);
            if (!Objects.equals(user.get("password"), request.password("oldPassword"))) {
                throw new PlatformServer.Reply("wrong old password");
            }
            request.require("newPassword");
            user.put("password", request.password("newPassword"));
            return null;
        });
    }

    private static final int MAX_FAILURES = 3;

    /** The account a code goes to: the email, or else the mobile number. */
    private static String account(PlatformServer.Request request) throws PlatformServer.Reply {
        String email = request.get("email");
        String to = email != null && !email.isEmpty() ? email : request.get("mobile");
        if (to == null || to.isEmpty()) {
            throw new PlatformServer.Reply("email or mobile is required");
        }
        return to;
    }

    /** A checked code for a known account gives a one-time sign to set its new password with. */
    private static String issueSign(PlatformServer.Store store, String account, String code) throws PlatformServer.Reply {
        checkCode(store, account, code);
        if (store.find("users", row -> account.equals(row.get("username"))) == null) {
            throw new PlatformServer.Reply("no such account");
        }
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("sign", UUID.randomUUID().toString());
        sign.put("account", account);
        store.insert("signs", sign);
        return (String) sign.get("sign");
    }

    /** The picture code issued for this random number must match; it is used up once it does. */
    static void checkCaptcha(PlatformServer.Store store, String random, String code) throws PlatformServer.Reply {
        Map<String, Object> issued = store.find("captchas", row -> random.equals(row.get("random")));
        if (issued == null || !code.equalsIgnoreCase(String.valueOf(issued.get("code")))) {
            throw new PlatformServer.Reply("wrong picture code");
        }
        store.delete("captchas", row -> row == issued);
    }

    /** The picture code as a PNG image, base64 (the app shows it as a data: URL). */
    private static String picture(String text) throws PlatformServer.Reply {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1478B0));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(text, 16, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new PlatformServer.Reply(e.getMessage());
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** Compares dotted versions number by number ("5.10.0" is newer than "5.9.1"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The code last sent to this account must match; it is used up once it does. */
    static void checkCode(PlatformServer.Store store, String to, String code) throws PlatformServer.Reply {
        Map<String, Object> sent = store.find("codes", row -> to.equals(row.get("to")));
        if (sent == null || !code.equals(sent.get("code"))) {
            throw new PlatformServer.Reply("wrong verification code");
        }
        store.delete("codes", row -> row == sent);
    }
}
