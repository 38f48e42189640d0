// Stand-in for the platform server (stubs/, not the real server): account paths (codes,
// register, login, maintenance, password). Codes are made up here and kept in the
// "codes" table, where a test reads them as a user reads a mail.
package standin.platform;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(PlatformServer server) {
        PlatformServer.Store store = server.store;
        server.on("/login/isUnderMaintenance", request -> false);
        server.on("/app/account/sendSingleSms", request -> {
            String to = request.get("email") != null ? request.get("email") : request.get("mobile");
            if (to == null || to.isEmpty()) {
                throw new PlatformServer.Reply("email or mobile is required");
            }
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("to", to);
            code.put("randomNumber", request.get("randomNumber"));
            code.put("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            store.delete("codes", row -> to.equals(row.get("to")));
            store.insert("codes", code);
            return null;
        });
        server.on("/app/account/register", request -> {
            String email = request.get("email");
            String account = email != null && !email.isEmpty() ? email : request.require("mobile");
            String password = request.require("password");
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
            Map<String, Object> user = store.find("users", row -> username.equals(row.get("username")));
            if (user == null || !password.equals(user.get("password"))) {
                Map<String, Object> attributes = new LinkedHashMap<>();
                attributes.put("needCheck", false);
                throw new PlatformServer.Reply(1, "wrong account or password", attributes);
            }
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
        server.on("/app/account/forget/checkEmailValidate", request -> {
            String email = request.require("email");
            checkCode(store, email, request.require("validateCode"));
            if (store.find("users", row -> email.equals(row.get("username"))) == null) {
                throw new PlatformServer.Reply("no such account");
            }
            return null;
        });
        server.on("/bsChangePassword/changePasswordDao", request -> {
            Map<String, Object> user = server.user(request);
            if (!Objects.equals(user.get("password"), request.get("oldPassword"))) {
                throw new PlatformServer.Reply("wrong old password");
            }
            user.put("password", request.require("newPassword"));
            return null;
        });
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
