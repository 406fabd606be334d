/*
 * Stand-in for the app's own backend server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that keeps accounts, tokens, profiles, pairings, uploaded sport, sleep, heart-rate and
 * NB-IoT data, friends, SOS contacts, templates and records in memory and answers the app's calls
 * (the paths of cn.selnorex.server.constant.Urls and easyiotservice's NBConfigs) from them, with
 * the response codes the app checks. Watch faces, firmware and weather places are what a run
 * hands it (addWatchFace, addFirmware, addPlace).
 */
package cn.selnorex.stub.backend;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

public class BackendServer {

    // the response codes the app reads
    static final int OK = 0, WRONG_PASSWORD = 2018, NO_ACCOUNT = 8003, ACCOUNT_EXISTS = 8002, EMOJI = 8033,
            BAD_EMAIL = 8032, FORGET_LIMIT = 8034, NOT_BOUND = 8035, SERVER_ERROR = 9999,
            TOKEN_EXPIRED = -9525, TOKEN_INVALID = -9526, TOKEN_MISSING = -9527;
    static final int FORGET_PER_ACCOUNT = 3, NB_COMMANDS = 10;
    // EasyIoT platform results
    static final int OPT_OK = 0, OPT_REGISTERED = 1004, OPT_NO_DEVICE = 1005, OPT_AUTH = 1007, OPT_LIST_FULL = 100223;
    static final int NB_NOT_CONNECTED = 19001;
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** A reply's error code, thrown by a handler. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Account {
        String accountId, password;
        int userId, userInfoId, ddId, forgetCount;
        JsonObject userInfo = new JsonObject();
        Map<String, JsonObject> devices = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, BiFunction<Account, JsonObject, JsonObject>> routes = new HashMap<>();
    private final Set<String> publicRoutes = new HashSet<>();

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Set<String> expiredTokens = new HashSet<>();
    private final Set<String> nbTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    // kind ("sport", "sleep", "heartrate", "hrv") -> accountId/deviceId -> startTime -> record
    private final Map<String, Map<String, TreeMap<String, JsonObject>>> records = new HashMap<>();
    // follower ddId -> followed ddId -> memberId
    private final Map<Integer, Map<Integer, Integer>> follows = new HashMap<>();
    private final Map<Integer, List<JsonObject>> contacts = new HashMap<>(), templates = new HashMap<>(), smsRecords = new HashMap<>();
    private final Map<Integer, JsonObject> firstAids = new HashMap<>();
    private final List<JsonObject> watchFaces = new ArrayList<>(), firmwares = new ArrayList<>(), places = new ArrayList<>();
    private final Map<String, JsonObject> nbDevices = new HashMap<>();
    private final Map<String, List<JsonObject>> nbCommands = new HashMap<>();
    private final Map<String, String> pushRegistrations = new HashMap<>();
    private final Map<String, Integer> connectionModes = new HashMap<>();
    private final Map<String, List<JsonObject>> gpsSpots = new HashMap<>();
    private int nextId = 1;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        accountRoutes();
        deviceRoutes();
        dataRoutes();
        leaderboardRoutes();
        sosRoutes();
        nbRoutes();
    }

    /** Starts a server with nothing stored, on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's hosts take, ending with '/'. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Offers a watch face for appId; its image is served at the URL the list gives. */
    public synchronized void addWatchFace(int appId, String name, byte[] image) {
        int id = nextId++;
        JsonObject face = new JsonObject();
        face.addProperty("watchFaceId", id);
        face.addProperty("appId", appId);
        face.addProperty("watchFaceName", name);
        face.addProperty("watchFaceUrl", putFile("watchface/" + id + ".png", image));
        watchFaces.add(face);
    }

    /**
     * Offers a firmware file for productCode; type is the part it is for (N nordic, K freescale,
     * R picture, T touch, H heart rate, A apollo), version and build are numbers as text.
     */
    public synchronized void addFirmware(String productCode, String type, String version, String build, boolean force, String fileName, byte[] file) {
        JsonObject firmware = new JsonObject();
        firmware.addProperty("productCode", productCode);
        firmware.addProperty("type", type);
        firmware.addProperty("version", version);
        firmware.addProperty("build", build);
        firmware.addProperty("byforce", force ? "1" : "0");
        firmware.addProperty("md5", md5(file));
        firmware.addProperty("downloadUrl", putFile("firmware/" + (nextId++) + "/" + fileName, file));
        firmwares.add(firmware);
    }

    /**
     * A place that weather can be asked for: its id, description ("Shenzhen, Guangdong, China"),
     * position, and its current weather as the app reads it (location, condition, forecast, ...).
     */
    public synchronized void addPlace(String placeId, String description, String country, double latitude, double longitude, JsonObject weather) {
        JsonObject place = new JsonObject();
        place.addProperty("place_id", placeId);
        place.addProperty("description", description);
        place.addProperty("country", country);
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        place.add("weather", weather);
        places.add(place);
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if ("GET".equals(exchange.getRequestMethod())) {
                out = files.get(path);
                type = "application/octet-stream";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else if (!routes.containsKey(path)) {
                status = 404;
                out = new byte[0];
            } else {
                out = gson.toJson(answer(path, exchange)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private JsonObject answer(String path, HttpExchange exchange) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement parsed = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8));
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        JsonObject reply;
        try {
            Account account = null;
            if (!publicRoutes.contains(path)) {
                account = accountOfToken(exchange.getRequestHeaders().getFirst("accessToken"));
            }
            reply = routes.get(path).apply(account, request);
            reply.addProperty("code", OK);
            reply.addProperty("msg", "success");
        } catch (Fail fail) {
            reply = new JsonObject();
            reply.addProperty("code", fail.code);
            reply.addProperty("msg", fail.getMessage());
        } catch (RuntimeException e) {
            reply = new JsonObject();
            reply.addProperty("code", SERVER_ERROR);
            reply.addProperty("msg", String.valueOf(e));
        }
        if (request.has("seq")) {
            reply.add("seq", request.get("seq"));
        }
        return reply;
    }

    private Account accountOfToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new Fail(TOKEN_MISSING, "no access token");
        }
        if (expiredTokens.contains(token)) {
            throw new Fail(TOKEN_EXPIRED, "access token expired");
        }
        Account account = tokens.get(token);
        if (account == null) {
            throw new Fail(TOKEN_INVALID, "unknown access token");
        }
        return account;
    }

    private void route(String path, BiFunction<Account, JsonObject, JsonObject> handler) {
        routes.put(path, handler);
    }

    private void publicRoute(String path, BiFunction<Account, JsonObject, JsonObject> handler) {
        routes.put(path, handler);
        publicRoutes.add(path);
    }

    // ---- accounts

    private void accountRoutes() {
        publicRoute("account/register", (none, req) -> {
            String accountId = str(req, "accountId");
            String password = str(req, "accountPassword");
            if (hasEmoji(accountId) || hasEmoji(password)) {
                throw new Fail(EMOJI, "emoji in the account");
            }
            if (num(req, "accountType") == 111 && !EMAIL.matcher(accountId).matches()) {
                throw new Fail(BAD_EMAIL, "not an e-mail address");
            }
            if (accounts.containsKey(accountId)) {
                throw new Fail(ACCOUNT_EXISTS, "account exists");
            }
            return signedIn(newAccount(accountId, password, accountId, 0));
        });
        publicRoute("account/login", (none, req) -> {
            Account account = existing(str(req, "accountId"));
            if (!account.password.equals(str(req, "accountPassword"))) {
                throw new Fail(WRONG_PASSWORD, "wrong password");
            }
            return signedIn(account);
        });
        publicRoute("account/forgetPassword", (none, req) -> {
            Account account = existing(str(req, "accountId"));
            if (!EMAIL.matcher(account.accountId).matches()) {
                throw new Fail(BAD_EMAIL, "not an e-mail address");
            }
            if (++account.forgetCount > FORGET_PER_ACCOUNT) {
                throw new Fail(FORGET_LIMIT, "too many resets");
            }
            // the new password is what the mail to the account would carry
            account.password = UUID.randomUUID().toString().substring(0, 8);
            dropTokens(account);
            return new JsonObject();
        });
        route("account/modifyPassword", (account, req) -> {
            Account target = own(account, existing(str(req, "accountId")));
            if (!target.password.equals(str(req, "oldPassword"))) {
                throw new Fail(WRONG_PASSWORD, "wrong password");
            }
            target.password = str(req, "newPassword");
            return new JsonObject();
        });
        route("account/query", (account, req) -> withUserInfo(new JsonObject(), account));
        route("account/edit", (account, req) -> {
            for (String key : new String[]{"userName", "nickname", "firstName", "lastName", "sex", "birthday", "height",
                    "heightUnit", "weight", "weightUnit", "country", "province", "city", "area", "isManage"}) {
                if (req.has(key)) {
                    account.userInfo.add(key, req.get(key));
                }
            }
            return withUserInfo(new JsonObject(), account);
        });
        route("account/uploadIcon", (account, req) -> {
            String path = "icon/" + account.userInfoId + "_" + (nextId++) + "." + str(req, "imageSuffix");
            files.put(path, Base64.getMimeDecoder().decode(str(req, "image")));
            account.userInfo.addProperty("iconUrl", path);
            JsonObject reply = new JsonObject();
            reply.addProperty("iconUrl", path);
            return reply;
        });
        route("account/delete", (account, req) -> {
            Account target = own(account, existing(str(req, "accountId")));
            dropTokens(target);
            accounts.remove(target.accountId);
            for (Map<String, TreeMap<String, JsonObject>> kind : records.values()) {
                kind.keySet().removeIf(key -> key.startsWith(target.accountId + "/"));
            }
            follows.remove(target.ddId);
            for (Map<Integer, Integer> followed : follows.values()) {
                followed.remove(target.ddId);
            }
            contacts.remove(target.userInfoId);
            templates.remove(target.userInfoId);
            smsRecords.remove(target.userInfoId);
            firstAids.remove(target.userInfoId);
            return new JsonObject();
        });
        // Sign-in through another service: the account is that service's user, made on first use.
        thirdPartyRoute("account/facebookLogin", "facebook", "clientId", null);
        thirdPartyRoute("account/googleLogin", "google", "clientId", null);
        thirdPartyRoute("account/twitterLogin", "twitter", "clientId", null);
        thirdPartyRoute("account/qqLogin", "qq", "uid", "nickName");
        thirdPartyRoute("account/wechatLogin", "wechat", "uid", "nickName");
    }

    private void thirdPartyRoute(String path, String service, String idKey, String nameKey) {
        publicRoute(path, (none, req) -> {
            String accountId = service + ":" + str(req, idKey);
            Account account = accounts.get(accountId);
            if (account == null) {
                account = newAccount(accountId, UUID.randomUUID().toString(), nameKey == null ? "" : str(req, nameKey), num(req, "sex"));
            }
            return signedIn(account);
        });
    }

    private Account newAccount(String accountId, String password, String userName, int sex) {
        Account account = new Account();
        account.accountId = accountId;
        account.password = password;
        account.userId = nextId++;
        account.userInfoId = nextId++;
        account.ddId = nextId++;
        account.userInfo.addProperty("userInfoId", account.userInfoId);
        account.userInfo.addProperty("refUserId", account.userId);
        account.userInfo.addProperty("userName", userName);
        account.userInfo.addProperty("sex", sex);
        accounts.put(accountId, account);
        return account;
    }

    /** A new token for the account; the ones it had before expire. */
    private JsonObject signedIn(Account account) {
        dropTokens(account);
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject reply = withUserInfo(new JsonObject(), account);
        reply.addProperty("accessToken", token);
        reply.getAsJsonObject("resMap").addProperty("apiNo", account.userId);
        return reply;
    }

    private void dropTokens(Account account) {
        tokens.entrySet().removeIf(entry -> {
            if (entry.getValue() == account) {
                expiredTokens.add(entry.getKey());
                return true;
            }
            return false;
        });
    }

    private JsonObject withUserInfo(JsonObject reply, Account account) {
        JsonObject resMap = new JsonObject();
        resMap.addProperty("accountId", account.accountId);
        resMap.add("userInfo", account.userInfo);
        reply.add("resMap", resMap);
        return reply;
    }

    private Account existing(String accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            throw new Fail(NO_ACCOUNT, "no such account");
        }
        return account;
    }

    /** An account may only change itself. */
    private static Account own(Account signedIn, Account target) {
        if (signedIn != target) {
            throw new Fail(NO_ACCOUNT, "not this account");
        }
        return target;
    }

    private static Account ownProfile(Account signedIn, JsonObject req) {
        if (num(req, "userInfoId") != signedIn.userInfoId) {
            throw new Fail(NO_ACCOUNT, "not this account's profile");
        }
        return signedIn;
    }

    // ---- devices, watch faces, firmware, weather

    private void deviceRoutes() {
        route("device/queryBindDevice", (account, req) -> {
            JsonArray details = new JsonArray();
            String deviceType = str(req, "deviceType");
            for (JsonObject device : account.devices.values()) {
                if (deviceType.isEmpty() || deviceType.equals(str(device, "deviceType"))) {
                    details.add(device);
                }
            }
            return with("details", details);
        });
        route("device/pair", (account, req) -> {
            JsonObject names = obj(req, "deviceMap"), macs = obj(req, "macMap"), imeis = obj(req, "imeiMap");
            for (JsonElement id : arr(req, "deviceIds")) {
                String deviceId = id.getAsString();
                for (Account other : accounts.values()) {
                    other.devices.remove(deviceId);
                }
                JsonObject device = new JsonObject();
                device.addProperty("userInfoId", account.userInfoId);
                device.addProperty("userId", account.userId);
                device.add("userName", account.userInfo.get("userName"));
                device.add("nickName", account.userInfo.get("nickname"));
                device.addProperty("bingTime", now());
                device.addProperty("deviceId", deviceId);
                device.addProperty("isBind", 1);
                device.add("deviceType", req.get("productCode"));
                device.addProperty("deviceName", str(names, deviceId));
                device.addProperty("deviceMac", str(macs, deviceId));
                device.add("productCode", req.get("productCode"));
                device.add("deviceVersion", req.get("deviceVersion"));
                device.addProperty("imei", str(imeis, deviceId));
                account.devices.put(deviceId, device);
            }
            return new JsonObject();
        });
        route("device/unpair", (account, req) -> {
            for (JsonElement id : arr(req, "deviceIds")) {
                if (account.devices.remove(id.getAsString()) == null) {
                    throw new Fail(NOT_BOUND, "device not bound");
                }
            }
            return new JsonObject();
        });
        route("device/uploadDeviceVersion", (account, req) -> {
            for (JsonElement id : arr(req, "deviceIds")) {
                JsonObject device = account.devices.get(id.getAsString());
                if (device == null) {
                    throw new Fail(NOT_BOUND, "device not bound");
                }
                device.add("deviceVersion", req.get("deviceVersion"));
            }
            return new JsonObject();
        });
        route("device/queryProductVersionNew", (account, req) -> {
            // every firmware of the product, by part, oldest first: the app picks what to update to
            List<JsonObject> ofProduct = new ArrayList<>();
            for (JsonObject firmware : firmwares) {
                if (str(firmware, "productCode").equals(str(req, "productCode"))) {
                    ofProduct.add(firmware);
                }
            }
            ofProduct.sort((a, b) -> a.get("version").getAsFloat() != b.get("version").getAsFloat()
                    ? Float.compare(a.get("version").getAsFloat(), b.get("version").getAsFloat())
                    : Float.compare(a.get("build").getAsFloat(), b.get("build").getAsFloat()));
            JsonObject lists = new JsonObject();
            for (String part : new String[]{"T", "R", "N", "K", "H", "A"}) {
                lists.add(part, new JsonArray());
            }
            for (JsonObject firmware : ofProduct) {
                JsonObject entry = firmware.deepCopy();
                entry.remove("productCode");
                lists.getAsJsonArray(str(firmware, "type")).add(entry);
            }
            JsonObject reply = with("firmwareVersion", lists);
            reply.addProperty("crmProductVersion", ofProduct.isEmpty() ? "0.0" : str(ofProduct.get(ofProduct.size() - 1), "version"));
            return reply;
        });
        route("device/queryWatchFaceList", (account, req) -> {
            JsonArray details = new JsonArray();
            for (JsonObject face : watchFaces) {
                if (num(face, "appId") == num(req, "appId")) {
                    details.add(face);
                }
            }
            return with("details", details);
        });
        publicRoute("device/googleMap/getPlaceIds", (none, req) -> {
            JsonArray placeList = new JsonArray();
            String input = str(req, "input").trim().toLowerCase(Locale.ROOT);
            for (JsonObject place : places) {
                if (!input.isEmpty() && str(place, "description").toLowerCase(Locale.ROOT).contains(input)) {
                    JsonObject city = new JsonObject();
                    city.add("description", place.get("description"));
                    city.add("place_id", place.get("place_id"));
                    city.add("country", place.get("country"));
                    placeList.add(city);
                }
            }
            return with("placeList", placeList);
        });
        publicRoute("device/googleMap/weather", (none, req) -> {
            for (JsonObject place : places) {
                if (str(place, "place_id").equals(str(req, "placeid"))) {
                    return place.getAsJsonObject("weather").deepCopy();
                }
            }
            throw new Fail(SERVER_ERROR, "no such place");
        });
        publicRoute("device/googleMap/weatherByLocation", (none, req) -> {
            String[] position = str(req, "position").split(",");
            double latitude = Double.parseDouble(position[0].trim()), longitude = Double.parseDouble(position[1].trim());
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonObject place : places) {
                double dLat = place.get("latitude").getAsDouble() - latitude, dLng = place.get("longitude").getAsDouble() - longitude;
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    nearest = place;
                }
            }
            if (nearest == null) {
                throw new Fail(SERVER_ERROR, "no place known");
            }
            return nearest.getAsJsonObject("weather").deepCopy();
        });
    }

    // ---- sport, sleep and heart rate

    private void dataRoutes() {
        uploadRoute("sport/uploadSport", "sport", "details");
        queryRoute("sport/querySport", "sport", "details");
        uploadRoute("sleep/uploadSleep", "sleep", "sleeps");
        queryRoute("sleep/querySleep", "sleep", "sleeps");
        uploadRoute("heartrate/uploadHeartRate", "heartrate", "details");
        queryRoute("heartrate/queryHeartRate", "heartrate", "details");
        uploadRoute("heartrate/uploadHeartVariationRate", "hrv", "details");
        queryRoute("heartrate/queryHeartVariationRate", "hrv", "details");
    }

    /** Keeps each record under the account and device, by its startTime; a record sent again replaces it. */
    private void uploadRoute(String path, String kind, String listKey) {
        route(path, (account, req) -> {
            TreeMap<String, JsonObject> stored = store(kind, account, str(req, "deviceId"));
            for (JsonElement record : arr(req, listKey)) {
                stored.put(str(record.getAsJsonObject(), "startTime"), record.getAsJsonObject());
            }
            return new JsonObject();
        });
    }

    /** The records that start between startTime and endTime (both "yyyy-MM-dd HH:mm:ss", inclusive). */
    private void queryRoute(String path, String kind, String listKey) {
        route(path, (account, req) -> {
            JsonArray list = new JsonArray();
            store(kind, account, str(req, "deviceId")).subMap(str(req, "startTime"), true, str(req, "endTime"), true)
                    .values().forEach(list::add);
            return with(listKey, list);
        });
    }

    private TreeMap<String, JsonObject> store(String kind, Account account, String deviceId) {
        return records.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(account.accountId + "/" + deviceId, k -> new TreeMap<>());
    }

    // ---- leaderboard and friends

    private void leaderboardRoutes() {
        route("leaderBoard/queryDDID", (account, req) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("ddId", own(account, existing(str(req, "accountId"))).ddId);
            reply.addProperty("isRead", 1);
            return reply;
        });
        route("leaderBoard/queryJoin", (account, req) -> {
            String keyword = str(req, "userName").toLowerCase(Locale.ROOT);
            Map<Integer, Integer> followed = follows.getOrDefault(account.ddId, new HashMap<>());
            JsonArray found = new JsonArray();
            for (Account other : accounts.values()) {
                if (other != account && !keyword.isEmpty() && (other.accountId.toLowerCase(Locale.ROOT).contains(keyword)
                        || str(other.userInfo, "userName").toLowerCase(Locale.ROOT).contains(keyword))) {
                    JsonObject join = member(other);
                    join.addProperty("accountId", other.accountId);
                    join.addProperty("memberId", followed.getOrDefault(other.ddId, -1));
                    join.addProperty("isFriend", followed.containsKey(other.ddId) ? 1 : -1);
                    found.add(join);
                }
            }
            return with("accounts", found);
        });
        route("leaderBoard/joinFriend", (account, req) -> {
            if (num(req, "ddId") != account.ddId) {
                throw new Fail(NO_ACCOUNT, "not this account");
            }
            if (num(req, "friendId") == account.ddId || ofDdId(num(req, "friendId")) == null) {
                throw new Fail(NO_ACCOUNT, "no such member");
            }
            Map<Integer, Integer> followed = follows.computeIfAbsent(account.ddId, k -> new LinkedHashMap<>());
            JsonObject reply = new JsonObject();
            reply.addProperty("memberId", followed.computeIfAbsent(num(req, "friendId"), k -> nextId++));
            return reply;
        });
        route("leaderBoard/handlerFriend", (account, req) -> {
            // 1 agrees (follows stand from the start), 2 refuses and 3 unfollows: both end it
            Map<Integer, Integer> followed = follows.getOrDefault(account.ddId, new HashMap<>());
            if (!followed.containsValue(num(req, "memberId"))) {
                throw new Fail(SERVER_ERROR, "no such member");
            }
            if (num(req, "status") != 1) {
                followed.values().remove(num(req, "memberId"));
            }
            return new JsonObject();
        });
        route("leaderBoard/queryLeardToday", (account, req) -> {
            // the member and those it follows (memberId -1 marks one not followed), ranked by the
            // steps of the days asked for
            Account me = ofDdId(num(req, "ddId"));
            if (me == null) {
                throw new Fail(NO_ACCOUNT, "no such member");
            }
            List<JsonObject> board = new ArrayList<>();
            board.add(dayTotals(me, -1, req));
            for (Map.Entry<Integer, Integer> friend : follows.getOrDefault(me.ddId, new HashMap<>()).entrySet()) {
                Account other = ofDdId(friend.getKey());
                if (other != null) {
                    board.add(dayTotals(other, friend.getValue(), req));
                }
            }
            board.sort((a, b) -> num(b, "sportsStep") - num(a, "sportsStep"));
            int pageCount = Math.max(1, num(req, "pageCount")), from = Math.max(0, num(req, "pageIndex") - 1) * pageCount;
            JsonArray page = new JsonArray();
            board.subList(Math.min(from, board.size()), Math.min(from + pageCount, board.size())).forEach(page::add);
            return with("details", page);
        });
        route("leaderBoard/queryTotalMedal", (account, req) -> {
            // one medal a day by its steps: diamond 20000, gold 15000, silver 10000, bronze 5000
            Account member = ofDdId(num(req, "ddId"));
            if (member == null) {
                throw new Fail(NO_ACCOUNT, "no such member");
            }
            Map<String, Integer> steps = new TreeMap<>();
            for (Map.Entry<String, TreeMap<String, JsonObject>> device : records.getOrDefault("sport", new HashMap<>()).entrySet()) {
                if (device.getKey().startsWith(member.accountId + "/")) {
                    for (JsonObject sport : device.getValue().values()) {
                        steps.merge(str(sport, "startTime").substring(0, 10), num(sport, "sportStep"), Integer::sum);
                    }
                }
            }
            String[] medals = {"diamond", "gold", "silver", "bronze"};
            int[] least = {20000, 15000, 10000, 5000};
            JsonObject reply = new JsonObject();
            int total = 0;
            for (int i = 0; i < medals.length; i++) {
                int sum = 0;
                String last = "";
                for (Map.Entry<String, Integer> day : steps.entrySet()) {
                    if (day.getValue() >= least[i] && (i == 0 || day.getValue() < least[i - 1])) {
                        sum++;
                        last = day.getKey();
                    }
                }
                reply.addProperty(medals[i] + "Sum", sum);
                reply.addProperty(medals[i] + "Date", last);
                total += sum;
            }
            reply.addProperty("total", total);
            return reply;
        });
    }

    private Account ofDdId(int ddId) {
        for (Account account : accounts.values()) {
            if (account.ddId == ddId) {
                return account;
            }
        }
        return null;
    }

    private JsonObject member(Account account) {
        JsonObject member = new JsonObject();
        member.addProperty("ddId", account.ddId);
        member.add("userName", account.userInfo.get("userName"));
        member.add("iconUrl", account.userInfo.get("iconUrl"));
        member.addProperty("gender", num(account.userInfo, "sex"));
        return member;
    }

    private JsonObject dayTotals(Account account, int memberId, JsonObject req) {
        String from = str(req, "queryDateStart") + " 00:00:00", to = str(req, "queryDateEnd") + " 23:59:59";
        int steps = 0, calories = 0, distance = 0, duration = 0;
        for (Map.Entry<String, TreeMap<String, JsonObject>> device : records.getOrDefault("sport", new HashMap<>()).entrySet()) {
            if (device.getKey().startsWith(account.accountId + "/")) {
                for (JsonObject sport : device.getValue().subMap(from, true, to, true).values()) {
                    steps += num(sport, "sportStep");
                    calories += num(sport, "sportCalorie");
                    distance += num(sport, "sportDistance");
                    duration += num(sport, "sportDuration");
                }
            }
        }
        JsonObject entry = member(account);
        entry.addProperty("memberId", memberId);
        entry.addProperty("dataDate", str(req, "queryDateStart"));
        entry.addProperty("sportsStep", steps);
        entry.addProperty("sportsCalorie", calories);
        entry.addProperty("sportsDistance", distance);
        entry.addProperty("activeTime", duration);
        entry.addProperty("updateTime", now());
        return entry;
    }

    // ---- SOS: emergency contacts, first aid, SMS templates and records

    private void sosRoutes() {
        route("device/sos/queryEmergencyContact", (account, req) ->
                with("sosUserEmergencyContactVos", gson.toJsonTree(list(contacts, ownProfile(account, req).userInfoId))));
        route("device/sos/addEmergencyContact", (account, req) -> {
            JsonObject contact = new JsonObject();
            contact.addProperty("sosId", nextId++);
            contact.addProperty("userInfoId", ownProfile(account, req).userInfoId);
            contacts.computeIfAbsent(account.userInfoId, k -> new ArrayList<>()).add(contact);
            return edit(contact, req, "emergencyContactName", "emergencyContactPhone");
        });
        route("device/sos/updateEmergencyContact", (account, req) ->
                edit(entry(contacts, ownProfile(account, req).userInfoId, "sosId", num(req, "sosId")), req,
                        "emergencyContactName", "emergencyContactPhone"));
        route("device/sos/deleteEmergencyContact", (account, req) -> {
            list(contacts, ownProfile(account, req).userInfoId).remove(entry(contacts, account.userInfoId, "sosId", num(req, "sosId")));
            return new JsonObject();
        });
        route("device/sos/queryFirstAid", (account, req) -> with("sosArchivesVo", firstAids.get(ownProfile(account, req).userInfoId)));
        BiFunction<Account, JsonObject, JsonObject> saveFirstAid = (account, req) -> {
            JsonObject firstAid = firstAids.computeIfAbsent(ownProfile(account, req).userInfoId, k -> new JsonObject());
            if (!firstAid.has("sosArchivesId")) {
                firstAid.addProperty("sosArchivesId", nextId++);
                firstAid.addProperty("userInfoId", account.userInfoId);
            }
            edit(firstAid, req, "sosArchivesName", "sosArchivesPhone");
            JsonObject reply = new JsonObject();
            reply.add("sosArchivesId", firstAid.get("sosArchivesId"));
            return reply;
        };
        route("device/sos/addFirstAid", saveFirstAid);
        route("device/sos/updateFirstAid", saveFirstAid);
        route("device/sos/querySmsTemplate", (account, req) ->
                with("sosUserEmergencyContactSmsTemplateVos", gson.toJsonTree(list(templates, ownProfile(account, req).userInfoId))));
        route("device/sos/addSmsTemplate", (account, req) -> {
            JsonObject template = new JsonObject();
            template.addProperty("emergencyContactSmsTemplateId", nextId++);
            template.addProperty("userInfoId", ownProfile(account, req).userInfoId);
            templates.computeIfAbsent(account.userInfoId, k -> new ArrayList<>()).add(template);
            return saveTemplate(account, template, req);
        });
        route("device/sos/updateSmsTemplate", (account, req) -> saveTemplate(account,
                entry(templates, ownProfile(account, req).userInfoId, "emergencyContactSmsTemplateId", num(req, "emergencyContactSmsTemplateId")), req));
        route("device/sos/deleteSmsTemplate", (account, req) -> {
            list(templates, ownProfile(account, req).userInfoId).remove(
                    entry(templates, account.userInfoId, "emergencyContactSmsTemplateId", num(req, "emergencyContactSmsTemplateId")));
            return new JsonObject();
        });
        route("device/sos/querySmsRecord", (account, req) -> {
            // newest first, at most limit of them
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject record : list(smsRecords, ownProfile(account, req).userInfoId)) {
                if (num(record, "updateTime") >= num(req, "startTime") && num(record, "updateTime") <= num(req, "endTime")) {
                    found.add(0, record);
                }
            }
            JsonArray reply = new JsonArray();
            found.subList(0, Math.min(found.size(), Math.max(0, num(req, "limit")))).forEach(reply::add);
            return with("sosSmsVos", reply);
        });
        route("device/sos/sendSosSms", (account, req) -> {
            // the watch's SOS: a message to each emergency contact, in the default template, with the place
            ownProfile(account, req);
            String text = "SOS";
            for (JsonObject template : list(templates, account.userInfoId)) {
                if (num(template, "isDefault") == 1) {
                    text = str(template, "emergencyContactSmsTemplateValue");
                }
            }
            if (req.has("positionInformation")) {
                text += " " + str(req, "positionInformation");
            } else if (req.has("latitude")) {
                text += " " + str(req, "latitude") + "," + str(req, "longitude");
            }
            long time = req.get("timeStamp").getAsLong();
            for (JsonObject contact : list(contacts, account.userInfoId)) {
                JsonObject record = new JsonObject();
                record.addProperty("userInfo", account.userInfoId);
                record.add("messageReceiverName", contact.get("emergencyContactName"));
                record.add("messageReceiver", contact.get("emergencyContactPhone"));
                record.addProperty("sosUserEmergencyContactSmsValue", text);
                record.addProperty("updateTime", time > 100000000000L ? time / 1000 : time);
                smsRecords.computeIfAbsent(account.userInfoId, k -> new ArrayList<>()).add(record);
            }
            return new JsonObject();
        });
    }

    private JsonObject saveTemplate(Account account, JsonObject template, JsonObject req) {
        if (num(req, "isDefault") == 1) {
            for (JsonObject other : list(templates, account.userInfoId)) {
                other.addProperty("isDefault", 0);
            }
        }
        return edit(template, req, "emergencyContactSmsTemplateValue", "isDefault");
    }

    private static JsonObject edit(JsonObject entry, JsonObject req, String... keys) {
        for (String key : keys) {
            entry.add(key, req.get(key));
        }
        entry.addProperty("updateTime", System.currentTimeMillis() / 1000);
        return new JsonObject();
    }

    private static List<JsonObject> list(Map<Integer, List<JsonObject>> lists, int userInfoId) {
        return lists.getOrDefault(userInfoId, new ArrayList<>());
    }

    private static JsonObject entry(Map<Integer, List<JsonObject>> lists, int userInfoId, String idKey, int id) {
        for (JsonObject entry : list(lists, userInfoId)) {
            if (num(entry, idKey) == id) {
                return entry;
            }
        }
        throw new Fail(SERVER_ERROR, "no such " + idKey);
    }

    // ---- NB-IoT (easyiotservice): the EasyIoT platform and the NB data calls

    private void nbRoutes() {
        publicRoute("device/cbapi/getNbIoTToken", (none, req) -> {
            String token = UUID.randomUUID().toString();
            nbTokens.add(token);
            return with("nbIoTToken", gson.toJsonTree(token));
        });
        publicRoute("device/cbapi/push-register", (none, req) -> {
            pushRegistrations.put(str(req, "deviceId"), str(req, "registerId"));
            return new JsonObject();
        });
        route("device/cbapi/queryNbIotReportData", (account, req) -> {
            JsonArray details = new JsonArray();
            // a registered watch that has reported no link yet is not connected (NBConstData.ConnectModeCode)
            Integer mode = connectionModes.getOrDefault(str(req, "deviceImei"), nbDevices.containsKey(str(req, "deviceImei")) ? NB_NOT_CONNECTED : null);
            if (mode != null && "send_connection_mode".equals(str(req, "serviceId"))) {
                JsonObject report = new JsonObject();
                report.addProperty("serviceId", "send_connection_mode");
                report.addProperty("serviceValue", mode);
                details.add(report);
            }
            return with("nbDevReportDetails", details);
        });
        route("device/cbapi/uploadNbIotDeviceConnectionMode", (account, req) -> {
            connectionModes.put(str(req, "deviceImei"), num(req, "connectionMode"));
            return new JsonObject();
        });
        route("device/cbapi/handleNbIotCallbackFailure", (account, req) -> {
            // the watch missed its commands: they are dropped, so new ones fit
            nbCommands.remove(str(req, "devSerial"));
            return new JsonObject();
        });
        route("sport/uploadWkSportGpsSpot", (account, req) -> {
            TreeMap<String, JsonObject> stored = store("nbsport", account, str(req, "deviceId"));
            for (JsonElement element : arr(req, "wkSportVos")) {
                JsonObject sport = element.getAsJsonObject().deepCopy();
                sport.addProperty("endTime", seconds(str(sport, "endTime")));
                stored.put(str(sport, "startTime"), sport);
            }
            List<JsonObject> spots = gpsSpots.computeIfAbsent(account.accountId + "/" + str(req, "deviceId"), k -> new ArrayList<>());
            for (JsonElement spot : arr(req, "sportGpsPoints")) {
                spots.add(spot.getAsJsonObject());
            }
            return new JsonObject();
        });
        route("sport/queryNbWkSport", (account, req) -> {
            // each workout with the GPS points taken while it ran
            JsonArray details = new JsonArray();
            long from = seconds(str(req, "startTime")), to = seconds(str(req, "endTime"));
            List<JsonObject> spots = gpsSpots.getOrDefault(account.accountId + "/" + str(req, "deviceId"), new ArrayList<>());
            for (JsonObject stored : store("nbsport", account, str(req, "deviceId")).values()) {
                long start = stored.get("timeStamp").getAsLong(), end = stored.get("endTime").getAsLong();
                if (start >= from && start <= to) {
                    JsonObject sport = stored.deepCopy();
                    JsonArray points = new JsonArray();
                    for (JsonObject spot : spots) {
                        if (spot.get("timeStamp").getAsLong() >= start && spot.get("timeStamp").getAsLong() <= end) {
                            JsonObject point = spot.deepCopy();
                            point.addProperty("distance", str(spot, "distance"));
                            point.addProperty("speedPerHour", str(spot, "speedPerHour"));
                            points.add(point);
                        }
                    }
                    sport.add("nbSportGpsSpots", points);
                    details.add(sport);
                }
            }
            return with("nbWkSportDetails", details);
        });
        // the EasyIoT platform's device calls are signed with an NB token and answer in optResult
        server.createContext("/device/cbapi/devices/", this::handlePlatform);
        server.createContext("/device/cbapi/dev-control/", this::handlePlatform);
    }

    private void handlePlatform(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        int result;
        synchronized (this) {
            String devSerial = str(request, "devSerial");
            if (!nbTokens.contains(exchange.getRequestHeaders().getFirst("accessToken"))) {
                result = OPT_AUTH;
            } else if (path.endsWith("/devices/reg-device") && "POST".equals(exchange.getRequestMethod())) {
                result = nbDevices.putIfAbsent(devSerial, request) == null ? OPT_OK : OPT_REGISTERED;
            } else if (path.endsWith("/devices/update-device") && "PUT".equals(exchange.getRequestMethod())) {
                JsonObject device = nbDevices.get(devSerial);
                if (device == null) {
                    result = OPT_NO_DEVICE;
                } else {
                    request.entrySet().forEach(field -> device.add(field.getKey(), field.getValue()));
                    result = OPT_OK;
                }
            } else if (path.endsWith("/dev-control/urt-command") && "POST".equals(exchange.getRequestMethod())) {
                List<JsonObject> queue = nbCommands.computeIfAbsent(devSerial, k -> new ArrayList<>());
                if (!nbDevices.containsKey(devSerial)) {
                    result = OPT_NO_DEVICE;
                } else if (queue.size() >= NB_COMMANDS) {
                    result = OPT_LIST_FULL;
                } else {
                    queue.add(request);
                    result = OPT_OK;
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        byte[] out = ("{\"optResult\":" + result + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    // ---- helpers

    private String putFile(String path, byte[] content) {
        files.put(path, content);
        return host() + path;
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value);
        return reply;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static JsonObject obj(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static boolean hasEmoji(String text) {
        return text.codePoints().anyMatch(c -> c >= 0x1F000 || (c >= 0x2600 && c <= 0x27BF));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(System.currentTimeMillis());
    }

    /** "yyyy-MM-dd HH:mm:ss" (the phone's zone) or epoch seconds, as epoch seconds. */
    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return Long.parseLong(time.trim());
        }
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
