// Stand-in for the social network's API and the app maker's report server, which can't be reached
// from here: a small HTTP server on 127.0.0.1 that keeps accounts, users, follow relations, stories
// and reports in memory, loaded from a seed file (seed.json beside this file), and does the work of
// each endpoint the app calls. The app reaches it through the ApiClient.SERVER_PROPERTY setting.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request goes through handle, which merges the query, form body and signed_body JSON into
 * one map, answers /pic/ paths with PICTURE, and otherwise calls route under the server's lock, so
 * route calls run one at a time. Reports and the login steps need no session; other endpoints need
 * an Authorization header that loggedIn stored in sessions. A fail status becomes HTTP 400,
 * login_required 403 and a RuntimeException 500. start must run before any answer with a url is
 * built, as baseUrl reads the bound port.
 */
public class LocalServer {
    static final int PAGE_SIZE = 50;
    /** A 1x1 grey PNG served for every picture url. */
    static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mPo6OgAAAM0AZn/URMdAAAAAElFTkSuQmCC");

    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** Who each user follows, in the order the follows were made. */
    public final Map<Long, Set<Long>> following = new HashMap<>();
    public final Map<Long, JsonArray> stories = new HashMap<>();
    public final Map<Long, JsonArray> highlights = new HashMap<>();
    public final Map<String, Long> sessions = new HashMap<>();
    public final Map<String, Long> twoFactor = new HashMap<>();
    public final Map<String, Long> challenges = new HashMap<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    private int installations;
    private HttpServer server;
    private final Gson gson = new Gson();

    public LocalServer(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users"))
            users.put(user.getAsJsonObject().get("pk").getAsLong(), user.getAsJsonObject());
        for (long pk : users.keySet())
            following.put(pk, new LinkedHashSet<>());
        for (JsonElement pair : seed.getAsJsonArray("follows"))
            following.get(pair.getAsJsonArray().get(0).getAsLong()).add(pair.getAsJsonArray().get(1).getAsLong());
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("stories").entrySet())
            stories.put(Long.parseLong(entry.getKey()), entry.getValue().getAsJsonArray());
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("highlights").entrySet())
            highlights.put(Long.parseLong(entry.getKey()), entry.getValue().getAsJsonArray());
    }

    /** Starts on a free port of 127.0.0.1 and returns the base url, such as http://127.0.0.1:40123/. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod()))
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            // Signed bodies carry their fields as JSON: signed_body=SIGNATURE.{...}
            String signed = params.remove("signed_body");
            if (signed != null && signed.startsWith("SIGNATURE.") && signed.length() > "SIGNATURE.".length())
                for (Map.Entry<String, JsonElement> field : JsonParser.parseString(signed.substring("SIGNATURE.".length())).getAsJsonObject().entrySet())
                    params.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/pic/")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, PICTURE);
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = route(exchange, path, params);
            }
            int code = answer.has("status") && "fail".equals(answer.get("status").getAsString()) ? 400 : 200;
            if (answer.has("message") && "login_required".equals(answer.get("message").getAsString()))
                code = 403;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, code, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, ("{\"status\":\"fail\",\"message\":" + gson.toJson(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(HttpExchange exchange, String path, Map<String, String> params) {
        if (path.startsWith("/report/"))
            return report(path.substring("/report/".length()), params);
        Long viewer = viewer(exchange);
        String api = path.replaceFirst("^/api/v1/", "");
        if (api.equals("accounts/login/"))
            return login(exchange, params);
        if (api.equals("accounts/two_factor_login/"))
            return twoFactorLogin(exchange, params);
        Matcher m = Pattern.compile("^challenge/(\\d+)/([^/]+)/$").matcher(api);
        if (m.matches())
            return challenge(exchange, m.group(2), params);
        if (api.equals("attribution/log_attribution/") || api.equals("launcher/sync/") || api.equals("qe/sync/"))
            return ok();
        if (viewer == null)
            return fail("login_required");
        if ((m = Pattern.compile("^friendships/(\\d+)/(followers|following)/$").matcher(api)).matches())
            return userPage(relation(Long.parseLong(m.group(1)), m.group(2).equals("followers")), params.get("max_id"));
        if ((m = Pattern.compile("^users/(\\d+)/info/$").matcher(api)).matches())
            return userAnswer(Long.parseLong(m.group(1)), true);
        if ((m = Pattern.compile("^friendships/(create|destroy|remove_follower)/(\\d+)/$").matcher(api)).matches())
            return friendship(viewer, m.group(1), Long.parseLong(m.group(2)));
        if (api.equals("accounts/set_private/")) {
            users.get(viewer).addProperty("is_private", true);
            return userAnswer(viewer, true);
        }
        if (path.equals("/graphql/query/"))
            return graphQuery(params);
        if (api.equals("users/search/"))
            return search(params.get("q"), params.get("count"));
        if (api.equals("feed/reels_media/"))
            return reelsMedia(params.get("user_ids"));
        if (api.equals("feed/reels_tray/"))
            return reelsTray(viewer);
        if ((m = Pattern.compile("^feed/user/(\\d+)/story/$").matcher(api)).matches()) {
            long pk = Long.parseLong(m.group(1));
            if (!users.containsKey(pk))
                return fail("User not found");
            JsonObject answer = ok();
            // A user without stories has no reel.
            if (stories.containsKey(pk))
                answer.add("reel", reel(pk));
            return answer;
        }
        if ((m = Pattern.compile("^highlights/(\\d+)/highlights_tray/$").matcher(api)).matches())
            return highlightsTray(Long.parseLong(m.group(1)));
        return fail("unknown endpoint " + path);
    }

    private Long viewer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization == null ? null : sessions.get(authorization);
    }

    private JsonObject login(HttpExchange exchange, Map<String, String> params) {
        String username = params.get("username");
        String password = params.getOrDefault("enc_password", "");
        // The plain-text form of the password field: #PWD_INSTAGRAM:0:<time>:<password>
        password = password.replaceFirst("^#PWD_INSTAGRAM:0:\\d+:", "");
        JsonObject user = byUsername(username);
        if (user == null || !user.has("password")) {
            JsonObject answer = fail("The username you entered doesn't appear to belong to an account.");
            answer.addProperty("invalid_credentials", true);
            return answer;
        }
        if (!user.get("password").getAsString().equals(password)) {
            JsonObject answer = fail("The password you entered is incorrect. Please try again.");
            answer.addProperty("invalid_credentials", true);
            return answer;
        }
        long pk = user.get("pk").getAsLong();
        if (user.has("two_factor_code")) {
            String identifier = UUID.randomUUID().toString();
            twoFactor.put(identifier, pk);
            JsonObject answer = fail("Two factor required");
            answer.addProperty("two_factor_required", true);
            JsonObject info = new JsonObject();
            info.addProperty("two_factor_identifier", identifier);
            info.addProperty("username", username);
            // Every two-factor prompt gives the same masked number whatever the user, unlike the
            // real service.
            info.addProperty("obfuscated_phone_number", "12");
            answer.add("two_factor_info", info);
            return answer;
        }
        if (user.has("challenge_code")) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            challenges.put(nonce, pk);
            JsonObject answer = fail("challenge_required");
            answer.addProperty("error_type", "checkpoint_challenge_required");
            JsonObject challenge = new JsonObject();
            challenge.addProperty("api_path", "/challenge/" + pk + "/" + nonce + "/");
            answer.add("challenge", challenge);
            return answer;
        }
        return loggedIn(exchange, pk);
    }

    private JsonObject twoFactorLogin(HttpExchange exchange, Map<String, String> params) {
        Long pk = twoFactor.get(params.get("two_factor_identifier"));
        if (pk == null)
            return fail("Please check the security code.");
        if (!users.get(pk).get("two_factor_code").getAsString().equals(params.get("verification_code")))
            return fail("Please check the security code sent you and try again.");
        twoFactor.remove(params.get("two_factor_identifier"));
        return loggedIn(exchange, pk);
    }

    /** GET shows the way to choose, POST choice or phone_number sends a code, POST security_code checks it. */
    private JsonObject challenge(HttpExchange exchange, String nonce, Map<String, String> params) {
        Long pk = challenges.get(nonce);
        if (pk == null)
            return fail("challenge not found");
        JsonObject answer = ok();
        JsonObject stepData = new JsonObject();
        if (params.containsKey("security_code")) {
            if (!users.get(pk).get("challenge_code").getAsString().equals(params.get("security_code")))
                return fail("Please check the code we sent you and try again.");
            challenges.remove(nonce);
            return loggedIn(exchange, pk);
        } else if (params.containsKey("choice") || params.containsKey("phone_number")) {
            answer.addProperty("step_name", "verify_code");
            stepData.addProperty("security_code", "None");
        } else {
            answer.addProperty("step_name", "select_verify_method");
            stepData.addProperty("choice", "1");
            // The offered contact details are fixed text for every user and no code is sent; the
            // seed's challenge_code is the only answer accepted.
            stepData.addProperty("phone_number", "+1 ***-***-0100");
            stepData.addProperty("email", "a***@example.com");
        }
        answer.add("step_data", stepData);
        answer.addProperty("user_id", pk);
        return answer;
    }

    private JsonObject loggedIn(HttpExchange exchange, long pk) {
        String token = "Bearer IGT:2:" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, pk);
        exchange.getResponseHeaders().add("ig-set-authorization", token);
        exchange.getResponseHeaders().add("ig-set-x-mid", "mid" + pk);
        exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        exchange.getResponseHeaders().add("ig-set-ig-u-ds-user-id", String.valueOf(pk));
        JsonObject answer = ok();
        answer.add("logged_in_user", publicUser(pk, false));
        return answer;
    }

    private List<Long> relation(long pk, boolean followers) {
        List<Long> out = new ArrayList<>();
        if (!followers) {
            out.addAll(following.getOrDefault(pk, new LinkedHashSet<>()));
        } else {
            for (Map.Entry<Long, Set<Long>> entry : following.entrySet())
                if (entry.getValue().contains(pk))
                    out.add(entry.getKey());
        }
        return out;
    }

    private JsonObject userPage(List<Long> ids, String maxId) {
        int from = maxId == null || maxId.isEmpty() ? 0 : Integer.parseInt(maxId);
        int to = Math.min(ids.size(), from + PAGE_SIZE);
        JsonObject answer = ok();
        JsonArray page = new JsonArray();
        for (long id : ids.subList(Math.min(from, to), to))
            page.add(publicUser(id, false));
        answer.add("users", page);
        if (to < ids.size())
            answer.addProperty("next_max_id", String.valueOf(to));
        answer.addProperty("page_size", PAGE_SIZE);
        return answer;
    }

    private JsonObject graphQuery(Map<String, String> params) {
        JsonObject variables = JsonParser.parseString(params.get("variables")).getAsJsonObject();
        long id = variables.get("id").getAsLong();
        int first = variables.has("first") ? variables.get("first").getAsInt() : PAGE_SIZE;
        int from = variables.has("after") ? Integer.parseInt(variables.get("after").getAsString()) : 0;
        boolean followers = params.get("query_hash").equals("qh_followers");
        List<Long> ids = relation(id, followers);
        int to = Math.min(ids.size(), from + first);
        JsonObject connection = new JsonObject();
        connection.addProperty("count", ids.size());
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("has_next_page", to < ids.size());
        if (to < ids.size())
            pageInfo.addProperty("end_cursor", String.valueOf(to));
        connection.add("page_info", pageInfo);
        JsonArray edges = new JsonArray();
        for (long user : ids.subList(Math.min(from, to), to)) {
            JsonObject node = publicUser(user, false);
            node.addProperty("id", user);
            JsonObject edge = new JsonObject();
            edge.add("node", node);
            edges.add(edge);
        }
        connection.add("edges", edges);
        JsonObject user = new JsonObject();
        user.add(followers ? "edge_followed_by" : "edge_follow", connection);
        JsonObject data = new JsonObject();
        data.add("user", user);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject friendship(long viewer, String action, long target) {
        if (!users.containsKey(target))
            return fail("User not found");
        JsonObject status = new JsonObject();
        if (action.equals("create")) {
            if (users.get(target).has("is_private") && users.get(target).get("is_private").getAsBoolean()) {
                status.addProperty("outgoing_request", true);
            } else {
                following.get(viewer).add(target);
            }
        } else if (action.equals("destroy")) {
            following.get(viewer).remove(target);
        } else {
            following.get(target).remove(viewer);
        }
        status.addProperty("following", following.get(viewer).contains(target));
        status.addProperty("followed_by", following.get(target).contains(viewer));
        JsonObject answer = ok();
        answer.add("friendship_status", status);
        return answer;
    }

    private JsonObject search(String query, String count) {
        String q = query == null ? "" : query.toLowerCase();
        int max = count == null ? 50 : Integer.parseInt(count);
        JsonArray found = new JsonArray();
        for (long pk : users.keySet()) {
            JsonObject user = users.get(pk);
            String name = user.get("username").getAsString() + " " + (user.has("full_name") ? user.get("full_name").getAsString() : "");
            if (!q.isEmpty() && name.toLowerCase().contains(q) && found.size() < max)
                found.add(publicUser(pk, false));
        }
        JsonObject answer = ok();
        answer.add("users", found);
        answer.addProperty("num_results", found.size());
        return answer;
    }

    private JsonObject reelsMedia(String userIds) {
        JsonObject reels = new JsonObject();
        JsonArray ids = JsonParser.parseString(userIds).getAsJsonArray();
        for (JsonElement id : ids)
            if (stories.containsKey(id.getAsLong()))
                reels.add(id.getAsString(), reel(id.getAsLong()));
        JsonObject answer = ok();
        answer.add("reels", reels);
        return answer;
    }

    private JsonObject reelsTray(long viewer) {
        JsonArray tray = new JsonArray();
        for (long followed : following.get(viewer))
            if (stories.containsKey(followed)) {
                JsonObject reel = reel(followed);
                reel.remove("items");
                tray.add(reel);
            }
        JsonObject answer = ok();
        answer.add("tray", tray);
        return answer;
    }

    private JsonObject highlightsTray(long pk) {
        if (!users.containsKey(pk))
            return fail("User not found");
        JsonArray tray = new JsonArray();
        for (JsonElement highlight : highlights.getOrDefault(pk, new JsonArray())) {
            JsonObject reel = highlight.getAsJsonObject().deepCopy();
            reel.add("user", publicUser(pk, false));
            reel.add("cover_media", cover(reel.getAsJsonArray("items")));
            reel.add("items", media(reel.getAsJsonArray("items")));
            tray.add(reel);
        }
        JsonObject answer = ok();
        answer.add("tray", tray);
        return answer;
    }

    private JsonObject reel(long pk) {
        JsonObject reel = new JsonObject();
        reel.addProperty("id", String.valueOf(pk));
        reel.add("user", publicUser(pk, false));
        JsonArray items = stories.getOrDefault(pk, new JsonArray());
        reel.add("items", media(items));
        reel.add("cover_media", cover(items));
        reel.addProperty("media_count", items.size());
        return reel;
    }

    private JsonArray media(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject media = new JsonObject();
            media.addProperty("id", item.get("id").getAsString());
            media.addProperty("pk", item.get("id").getAsString());
            // Items without taken_at are dated at each request, so their time moves between calls.
            media.addProperty("taken_at", item.has("taken_at") ? item.get("taken_at").getAsLong() : System.currentTimeMillis() / 1000);
            media.addProperty("media_type", item.has("video_url") ? 2 : 1);
            JsonObject candidate = new JsonObject();
            // Every candidate claims 1080x1920, though each picture url returns the same 1x1
            // image.
            candidate.addProperty("url", baseUrl() + "pic/" + item.get("id").getAsString() + ".png");
            candidate.addProperty("width", 1080);
            candidate.addProperty("height", 1920);
            JsonArray candidates = new JsonArray();
            candidates.add(candidate);
            JsonObject versions = new JsonObject();
            versions.add("candidates", candidates);
            media.add("image_versions2", versions);
            if (item.has("video_url")) {
                JsonObject video = new JsonObject();
                video.addProperty("url", item.get("video_url").getAsString());
                JsonArray videos = new JsonArray();
                videos.add(video);
                media.add("video_versions", videos);
                // Every video reports a fixed five-second length.
                media.addProperty("video_duration", 5.0);
            }
            out.add(media);
        }
        return out;
    }

    private JsonObject cover(JsonArray items) {
        JsonObject cover = new JsonObject();
        if (items.size() > 0) {
            JsonObject cropped = new JsonObject();
            cropped.addProperty("url", baseUrl() + "pic/" + items.get(0).getAsJsonObject().get("id").getAsString() + ".png");
            cover.add("cropped_image_version", cropped);
        }
        return cover;
    }

    private JsonObject report(String name, Map<String, String> params) {
        Map<String, String> report = new LinkedHashMap<>(params);
        report.put("report", name);
        reports.add(report);
        JsonObject answer = ok();
        // First run gives the installation its number; pro is never granted from here.
        if (name.equals("first-run"))
            answer.addProperty("account_id", ++installations);
        return answer;
    }

    private JsonObject userAnswer(long pk, boolean full) {
        if (!users.containsKey(pk))
            return fail("User not found");
        JsonObject answer = ok();
        answer.add("user", publicUser(pk, full));
        return answer;
    }

    /** A user as the API shows it, without the seed's secrets; full adds counts and the HD picture. */
    private JsonObject publicUser(long pk, boolean full) {
        JsonObject seed = users.get(pk);
        JsonObject user = new JsonObject();
        user.addProperty("pk", pk);
        user.addProperty("username", seed.get("username").getAsString());
        user.addProperty("full_name", seed.has("full_name") ? seed.get("full_name").getAsString() : "");
        user.addProperty("is_private", seed.has("is_private") && seed.get("is_private").getAsBoolean());
        user.addProperty("is_verified", seed.has("is_verified") && seed.get("is_verified").getAsBoolean());
        user.addProperty("profile_pic_url", baseUrl() + "pic/user" + pk + ".png");
        if (full) {
            user.addProperty("follower_count", relation(pk, true).size());
            user.addProperty("following_count", relation(pk, false).size());
            user.addProperty("has_highlight_reels", highlights.containsKey(pk));
            JsonObject hd = new JsonObject();
            hd.addProperty("url", baseUrl() + "pic/user" + pk + "_hd.png");
            hd.addProperty("width", 1080);
            hd.addProperty("height", 1080);
            user.add("hd_profile_pic_url_info", hd);
        }
        return user;
    }

    private JsonObject byUsername(String username) {
        for (JsonObject user : users.values())
            if (user.get("username").getAsString().equalsIgnoreCase(String.valueOf(username)))
                return user;
        return null;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty())
            return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
