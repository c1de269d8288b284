// Stand-in for the app's server, which can't be had here. A small HTTP server on 127.0.0.1 that
// keeps users, notifications and apps in memory, seeded from seed.json, and answers the app's
// endpoints with the JSON keys the app reads. Field names and endpoints come from the app's own
// Constants.
package stubs;

import camera.photo.andvideo.shoot.data.Constants;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private static final String[] LIMIT_KEYS = {"view_limit", "view_second", "success_view", "install_limit",
            "install_second", "success_install", "rejected_install", "click_limit", "click_second", "success_click"};
    private static final String[] TASKS = {"view", "install", "click"};

    private interface Endpoint {
        JSONObject answer(Map<String, String> form) throws JSONException;
    }

    private final HttpServer http;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONArray> histories = new HashMap<>();
    private final JSONArray notifications;
    private final JSONArray apps;
    final JSONObject session;

    /** Listens on 127.0.0.1 at the given port, 0 for any free one. */
    public BackendServer(int port) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(read(BackendServer.class.getResourceAsStream("/seed.json")), "UTF-8"));
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject user = seedUsers.getJSONObject(i);
            users.put(user.getString("id"), user);
            histories.put(user.getString("id"), new JSONArray());
            user.put("installed", new JSONObject());
        }
        notifications = seed.getJSONArray("notifications");
        apps = seed.getJSONArray("apps");
        session = seed.getJSONObject("session");

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route(Constants.adsLimitEndpoint, this::adsLimit);
        route(Constants.moreDataEndpoint, this::taskDone);
        route(Constants.rechargeRequestEndpoint, this::payout);
        route(Constants.earningCountEndpoint, this::balance);
        route(Constants.rechargeHistoryEndpoint, this::history);
        route(Constants.myTeamEndpoint, this::team);
        route(Constants.notificationEndpoint, form -> new JSONObject().put("Success", "True").put("notification", notifications));
        route(Constants.applicationListEndpoint, form -> appList());
        http.createContext("/logo.png",
                exchange -> send(exchange, "image/png", read(BackendServer.class.getResourceAsStream("/logo.png"))));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The user's live record, as the server keeps it. */
    public synchronized JSONObject user(String id) {
        return users.get(id);
    }

    public void stop() {
        http.stop(0);
    }

    private JSONObject adsLimit(Map<String, String> form) throws JSONException {
        JSONObject user = users.get(form.get(Constants.addsUserIdKey));
        if (user == null) {
            return failure("Msg", "Unknown user");
        }
        JSONObject answer = new JSONObject().put("Success", "True");
        for (String key : LIMIT_KEYS) {
            answer.put(key, user.getString(key));
        }
        return answer;
    }

    // A done task: setting id "0" is a view, "1" an install, "2" a click.
    private JSONObject taskDone(Map<String, String> form) throws JSONException {
        JSONObject user = users.get(form.get(Constants.adsUserIdKey));
        int kind = Arrays.asList("0", "1", "2").indexOf(form.get(Constants.settingIdKey));
        if (user == null || kind < 0) {
            return failure("Msg", "Unknown user or task").put("dialog_msg", "This task could not be counted");
        }
        String task = TASKS[kind];
        JSONObject installed = user.getJSONObject("installed");
        if (task.equals("install") && installed.has(form.get(Constants.packageKey))) {
            user.put("rejected_install", String.valueOf(user.getInt("rejected_install") + 1));
            return failure("Msg", "Install rejected: " + form.get(Constants.packageKey) + " was reported before")
                    .put("dialog_msg", "This app was already installed").put("total_cnt", user.getString("success_install"));
        }
        if (task.equals("install")) {
            installed.put(form.get(Constants.packageKey), form.get(Constants.installSizeKey));
        }
        String count = String.valueOf(user.getInt("success_" + task) + 1);
        BigDecimal reward = new BigDecimal(user.getString(task + "_reward"));
        user.put("success_" + task, count);
        user.put("balance", new BigDecimal(user.getString("balance")).add(reward).toPlainString());
        return new JSONObject().put("Success", "True").put("Msg", "Your " + task + " is counted")
                .put("dialog_msg", "You earned " + reward.toPlainString()).put("total_cnt", count);
    }

    private JSONObject payout(Map<String, String> form) throws JSONException {
        JSONObject user = users.get(form.get(Constants.historyUserIdKey));
        if (user == null) {
            return failure("Msg", "Unknown user");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(form.get(Constants.amountKey).trim());
        } catch (NumberFormatException e) {
            return failure("Msg", "Amount must be a number");
        }
        BigDecimal balance = new BigDecimal(user.getString("balance"));
        if (amount.signum() <= 0) {
            return failure("Msg", "Amount must be above 0");
        }
        if (amount.compareTo(balance) > 0) {
            return failure("Msg", "Amount is more than your balance of " + balance.toPlainString());
        }
        user.put("balance", balance.subtract(amount).toPlainString());
        histories.get(user.getString("id")).put(new JSONObject()
                .put("method", form.get(Constants.methodKey))
                .put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .put("name", user.getString("name"))
                .put("contact", form.get(Constants.contactKey))
                .put("status", "Pending")
                .put("amount", amount.toPlainString()));
        return new JSONObject().put("Success", "True").put("Msg", "Payout of " + amount.toPlainString() + " requested");
    }

    private JSONObject balance(Map<String, String> form) throws JSONException {
        JSONObject user = users.get(form.get(Constants.userIdKey));
        if (user == null) {
            return failure("Msg", "Unknown user");
        }
        return new JSONObject().put("Success", "True")
                .put("Data", new JSONObject().put("current_balance", user.getString("balance")));
    }

    private JSONObject history(Map<String, String> form) throws JSONException {
        JSONArray rows = histories.get(form.get(Constants.teamUserIdKey));
        if (rows == null) {
            return failure("Msg", "Unknown user");
        }
        return new JSONObject().put("Success", "True").put("Data", rows);
    }

    private JSONObject team(Map<String, String> form) throws JSONException {
        JSONArray members = new JSONArray();
        for (JSONObject user : users.values()) {
            if (user.getString("referrer").equals(form.get(Constants.uidKey))) {
                members.put(new JSONObject().put("name", user.getString("name")).put("contact", user.getString("contact")));
            }
        }
        if (members.length() == 0) {
            return failure("Message", "No one has joined your team yet");
        }
        return new JSONObject().put("Success", "True").put("Data", members);
    }

    private JSONObject appList() throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
            data.put(app.put("logo", baseUrl() + "/" + app.getString("logo")));
        }
        return new JSONObject().put("Success", "True").put("data", data);
    }

    private static JSONObject failure(String key, String message) throws JSONException {
        return new JSONObject().put("Success", "False").put(key, message);
    }

    private void route(String path, final Endpoint endpoint) {
        http.createContext(path, exchange -> {
            // A field sent more than once counts with its first value.
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(read(exchange.getRequestBody()), "UTF-8").split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    form.putIfAbsent(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
                }
            }
            String answer;
            try {
                synchronized (BackendServer.this) {
                    answer = endpoint.answer(form).toString();
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            send(exchange, "application/json", answer.getBytes("UTF-8"));
        });
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
