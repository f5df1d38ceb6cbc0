/*
 * Stand-in for the app's REST backend, which is not available here: the park's data and rules,
 * held in memory and seeded from seed.json beside this file. Backend serves them over HTTP and
 * hands every change that the app listens for (waiting times, a booking's turn, a paid order) to
 * the MQTT publisher. Field names of Pass, Booking and Counter are the JSON keys of the app's DTOs.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Park {
    /** A refusal: the envelope gets succeeded=false, the codes in errors and the text in messages. */
    static final class Refusal extends RuntimeException {
        final List<String> codes;

        Refusal(List<String> codes, String message) {
            super(message);
            this.codes = codes;
        }
    }

    static final class User {
        String id, email, firstName, lastName, password, lang, firebaseToken, deviceId, refreshToken;
        long refreshExpires;
        List<String> roles;
    }

    /** A pass (Subscription2). Status: 0 valid, 1 needs a main pass, 2 to activate, 3 expired, 4 used up, 5 not valid yet. */
    static final class Pass {
        Integer id;
        String userId;
        Boolean isActive = true;
        Integer isSeasonPass;
        String code, productCode, mediaCode, fatherMediaCode, verificationCode, name, customerName = "";
        List<Integer> attractions, attractionsUsed = new ArrayList<>(), attractionsAvailable = new ArrayList<>(), attractionsLimited;
        Boolean nameRequired, subscriptionRequired, firstRow;
        Integer attractionsLimit, accessLimit, accessDayLimit, attractionsCount, accessCount = 0;
        Boolean validOneDay;
        String validFrom, validTo;
        long validFromUnix, validToUnix;
        List<Counter> dailyAttractionsLimit = new ArrayList<>();
        Integer status = 0;
        String activationEnd;
        long activationEndUnix;
        Boolean isOpenDate;
        Integer conditionId;
        Boolean limitedHourlyAccess, timeTable;
        int maxLimitedAttractions;
        transient boolean activated;
        /** {rideId, epochDay} of each booking made with this pass. */
        transient List<long[]> uses = new ArrayList<>();
    }

    static final class Counter {
        Integer id, count, limit;
    }

    /** A booking (Booking2). Status: 0 waiting or called, 1 cancelled, 2 used, 3 expired. */
    static final class Booking {
        Boolean isActive = true;
        Integer id, attractionId;
        String userId, verificationCode, attractionName, estimatedCall, expireDate, callDate, usedDate;
        List<String> mediaCodes;
        List<Integer> seatNumbers = new ArrayList<>();
        long callDateUnix, estimatedCallUnix, expireDateUnix, usedDateUnix;
        int estimatedTime, status, code;
        boolean timeTable;
    }

    static final class Wait {
        int standardTime, expressTime;
        boolean isOpen, isLimited;
        String message = "";
    }

    static final class Order {
        String reference, userId, sessionId;
        int id;
        Map<String, Integer> items = new LinkedHashMap<>();
        double total;
        boolean paid;
    }

    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final List<String> LANGUAGES = List.of("it-IT", "en-US", "de-DE");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final BiConsumer<String, String> publisher;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** Owned passes by media code; media codes that nobody owns yet stay in media. */
    private final Map<String, Pass> passes = new LinkedHashMap<>();
    private final Map<String, JsonObject> media = new HashMap<>();
    private final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<Integer, JsonObject> rides = new LinkedHashMap<>();
    private final Map<Integer, Wait> waits = new HashMap<>();
    private final Map<String, JsonObject> fastTracks = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    /** Units left of the products with limited stock. */
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    final List<JsonObject> mail = new ArrayList<>();
    int tokenSeconds = 3600;
    private int sequence = 100;

    Park(JsonObject seed, BiConsumer<String, String> publisher) {
        this.seed = seed;
        this.publisher = publisher;
        settings.put("minAndroidVersion", seed.getAsJsonObject("settings").get("minAndroidVersion").getAsString());
        for (JsonElement e : seed.getAsJsonArray("rides")) {
            JsonObject ride = e.getAsJsonObject();
            rides.put(ride.get("id").getAsInt(), ride);
            waits.put(ride.get("id").getAsInt(), gson.fromJson(ride.get("wait"), Wait.class));
        }
        for (JsonElement e : seed.getAsJsonArray("fastTracks"))
            fastTracks.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            products.put(str(product, "code"), product);
            if (product.has("stock"))
                stock.put(str(product, "code"), product.get("stock").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("media"))
            media.put(str(e.getAsJsonObject(), "mediaCode"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User user = newUser(str(a, "email"), str(a, "password"), str(a, "firstName"), str(a, "lastName"), str(a, "lang"), strings(a, "roles"));
            for (JsonElement p : a.getAsJsonArray("passes"))
                claim(media.get(str(p.getAsJsonObject(), "mediaCode")), user.id).customerName = java.util.Objects.toString(str(p.getAsJsonObject(), "customerName"), "");
        }
    }

    // ---- accounts and tokens

    synchronized String register(JsonObject r) {
        String email = checkNewAccount(r);
        User user = newUser(email, str(r, "password"), str(r, "firstName"), str(r, "lastName"), str(r, "lang"), List.of("Device"));
        user.firebaseToken = str(r, "firebaseToken");
        return user.id;
    }

    synchronized User login(JsonObject r) {
        User user = byEmail(str(r, "email"));
        if (user == null || !user.password.equals(hash(user.id, str(r, "password"))))
            throw refusal("ERRUSR002", "Wrong e-mail or password");
        if (str(r, "deviceId") != null)
            user.deviceId = str(r, "deviceId");
        if (str(r, "firebaseToken") != null)
            user.firebaseToken = str(r, "firebaseToken");
        return newRefreshToken(user);
    }

    synchronized User refresh(String userId, String refreshToken) {
        User user = userId == null ? null : users.get(userId);
        if (user == null || user.refreshToken == null || !user.refreshToken.equals(refreshToken) || user.refreshExpires < now())
            throw refusal("ERRTOK001", "The session has expired, please log in again");
        return newRefreshToken(user);
    }

    synchronized void logoff(JsonObject r) {
        User user = byEmail(str(r, "email"));
        if (user == null || !user.password.equals(hash(user.id, str(r, "password"))))
            throw refusal("ERRUSR002", "Wrong e-mail or password");
        user.refreshToken = null;
        user.firebaseToken = null;
    }

    synchronized boolean exists(String userId) {
        return users.containsKey(userId);
    }

    synchronized void forgotPassword(String email) {
        User user = byEmail(email);
        if (user == null)
            throw refusal("ERRUSR003", "No account is registered with this e-mail address");
        String password = "Np#" + randomDigits(6) + (char) ('A' + RANDOM.nextInt(26));
        user.password = hash(user.id, password);
        user.refreshToken = null;
        JsonObject message = new JsonObject();
        message.addProperty("to", user.email);
        message.addProperty("subject", "Your new password");
        message.addProperty("body", "Your new password is " + password);
        mail.add(message);
        Backend.log("mail to " + user.email + ": new password " + password);
    }

    synchronized void changePassword(String userId, JsonObject r) {
        User user = own(userId, str(r, "UserId"));
        if (!user.password.equals(hash(user.id, str(r, "password"))))
            throw refusal("ERRUSR002", "The current password is wrong");
        checkPassword(str(r, "newPassword"), str(r, "confirmNewPassword"));
        user.password = hash(user.id, str(r, "newPassword"));
    }

    /** Makes a real account from the signed-in device account; its passes, bookings and orders move to it. */
    synchronized List<Pass> transfer(String userId, JsonObject r) {
        User origin = users.get(userId);
        String originName = str(r, "originUserName");
        if (originName != null && !originName.equalsIgnoreCase(origin.email))
            throw refusal("ERRUSR008", "Only the passes of the signed-in account can be moved");
        String email = checkNewAccount(r);
        User user = newUser(email, str(r, "password"), str(r, "firstName"), str(r, "lastName"), str(r, "lang"), List.of("User"));
        user.firebaseToken = str(r, "firebaseToken");
        user.deviceId = origin.deviceId;
        passes.values().stream().filter(p -> p.userId.equals(origin.id)).forEach(p -> p.userId = user.id);
        bookings.values().stream().filter(b -> b.userId.equals(origin.id)).forEach(b -> b.userId = user.id);
        orders.values().stream().filter(o -> o.userId.equals(origin.id)).forEach(o -> o.userId = user.id);
        return passesOf(user.id, user.id);
    }

    synchronized void setLang(String userId, JsonObject r) {
        String lang = str(r, "lang");
        if (!LANGUAGES.contains(lang))
            throw refusal("ERRUSR009", "Unknown language " + lang);
        own(userId, str(r, "userId")).lang = lang;
    }

    synchronized JsonObject setFirebase(String userId, JsonObject r) {
        User user = own(userId, str(r, "userId"));
        user.firebaseToken = str(r, "firebaseToken");
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("userName", user.email);
        info.addProperty("firstName", user.firstName);
        info.addProperty("lastName", user.lastName);
        info.addProperty("email", user.email);
        info.addProperty("firebaseToken", user.firebaseToken);
        info.addProperty("lang", user.lang);
        info.addProperty("deviceId", user.deviceId);
        info.addProperty("isActive", true);
        info.addProperty("emailConfirmed", true);
        return info;
    }

    private String checkNewAccount(JsonObject r) {
        String email = str(r, "email") != null ? str(r, "email") : str(r, "userName");
        if (email == null || !EMAIL.matcher(email).matches())
            throw refusal("ERRUSR005", "The e-mail address is not valid");
        if (byEmail(email) != null)
            throw refusal("ERRUSR001", "An account with this e-mail address is already registered");
        checkPassword(str(r, "password"), str(r, "confirmPassword"));
        return email;
    }

    private static void checkPassword(String password, String confirm) {
        if (password == null || !password.equals(confirm))
            throw refusal("ERRUSR006", "The passwords do not match");
        if (password.length() < 6 || !password.matches(".*[0-9].*") || !password.matches(".*[a-z].*")
                || !password.matches(".*[A-Z].*") || password.matches("[A-Za-z0-9]*"))
            throw refusal("ERRUSR007", "The password needs at least 6 characters, with a digit, a lower-case and an upper-case letter and a symbol");
    }

    private User newUser(String email, String password, String firstName, String lastName, String lang, List<String> roles) {
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.email = email;
        user.password = hash(user.id, password);
        user.firstName = firstName;
        user.lastName = lastName;
        user.lang = lang == null ? "it-IT" : lang;
        user.roles = roles;
        users.put(user.id, user);
        return user;
    }

    private User newRefreshToken(User user) {
        user.refreshToken = Base64.getUrlEncoder().withoutPadding().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        user.refreshExpires = now() + 30L * 24 * 3600;
        return user;
    }

    private User byEmail(String email) {
        return email == null ? null : users.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    /** The signed-in user, refused when a request names another one. */
    private User own(String userId, String named) {
        if (named != null && !named.equals(userId))
            throw refusal("ERRUSR010", "The request names another user");
        return users.get(userId);
    }

    static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + "|" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- settings, catalogues and translations

    synchronized JsonArray appSettings() {
        JsonArray values = new JsonArray();
        settings.forEach((key, value) -> {
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("value", value);
            values.add(o);
        });
        return array(catalog(values));
    }

    /** Admin: minAndroidVersion (a test raises it above the app's 30 to see the update screen) and tokenSeconds. */
    synchronized Map<String, Object> settings(JsonObject r) {
        if (r.has("minAndroidVersion"))
            settings.put("minAndroidVersion", r.get("minAndroidVersion").getAsString());
        if (r.has("tokenSeconds"))
            tokenSeconds = r.get("tokenSeconds").getAsInt();
        Map<String, Object> all = new LinkedHashMap<>(settings);
        all.put("tokenSeconds", tokenSeconds);
        return all;
    }

    synchronized JsonObject badges() {
        return catalog(seed.getAsJsonArray("badges"));
    }

    synchronized JsonObject fastTrackCatalog() {
        JsonArray values = new JsonArray();
        for (JsonObject ft : fastTracks.values())
            values.add(without(ft, "attractionsLimited", "limitedHourlyAccess", "timeTable", "maxLimitedAttractions"));
        return catalog(values);
    }

    synchronized JsonObject productCatalog() {
        JsonArray values = new JsonArray();
        products.values().forEach(p -> values.add(product(p)));
        return catalog(values);
    }

    /** The products that can be bought now: in stock. */
    synchronized JsonArray availability() {
        JsonArray values = new JsonArray();
        products.values().stream().filter(p -> stock.getOrDefault(str(p, "code"), 1) > 0).forEach(p -> values.add(product(p)));
        return values;
    }

    private JsonObject product(JsonObject p) {
        JsonObject o = without(p, "stock", "fastTrack", "validDays");
        JsonArray days = p.getAsJsonArray("validDays");
        o.addProperty("validFrom", iso(dayStart(days.get(0).getAsInt())));
        o.addProperty("validTo", iso(dayStart(days.get(1).getAsInt() + 1) - 1));
        return o;
    }

    synchronized JsonObject rideCatalog() {
        JsonArray values = new JsonArray();
        for (JsonObject ride : rides.values()) {
            JsonObject o = without(ride, "wait", "gate", "slots", "opening");
            JsonArray scheduler = new JsonArray();
            for (int day = 0; day < 7; day++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", day);
                entry.addProperty("note", ride.getAsJsonArray("opening").get(0).getAsString());
                entry.addProperty("schedule", ride.getAsJsonArray("opening").get(1).getAsString());
                scheduler.add(entry);
            }
            o.add("scheduler", scheduler);
            values.add(o);
        }
        return catalog(values);
    }

    /** The free places of a timetable ride's slots today, times "HH:mm:ss". */
    synchronized JsonArray timeTable(int rideId) {
        JsonObject slots = ride(rideId).getAsJsonObject("slots");
        if (slots == null)
            throw refusal("ERRRID002", "This ride has no time table");
        JsonArray out = new JsonArray();
        int every = slots.get("everyMinutes").getAsInt();
        LocalTime last = LocalTime.parse(str(slots, "to"));
        for (LocalTime t = LocalTime.parse(str(slots, "from")); !t.isAfter(last); t = t.plusMinutes(every)) {
            int free = freePlaces(rideId, t);
            if (free > 0) {
                JsonObject slot = new JsonObject();
                slot.addProperty("time", t.toString().length() == 5 ? t + ":00" : t.toString());
                slot.addProperty("availability", free);
                slot.addProperty("name", t.toString().substring(0, 5));
                out.add(slot);
            }
            if (t.plusMinutes(every).isBefore(t))
                break;
        }
        return out;
    }

    private int freePlaces(int rideId, LocalTime time) {
        long at = today(time);
        int taken = bookings.values().stream().filter(b -> b.attractionId == rideId && b.timeTable && b.estimatedCallUnix == at && b.status != 1)
                .mapToInt(b -> b.mediaCodes.size()).sum();
        return ride(rideId).getAsJsonObject("slots").get("capacity").getAsInt() - taken;
    }

    /** Waiting times of the active rides: camelCase for REST, PascalCase for MQTT. */
    synchronized JsonArray waitingTimes(boolean pascal) {
        JsonArray out = new JsonArray();
        for (JsonObject ride : rides.values()) {
            if (!ride.get("isActive").getAsBoolean())
                continue;
            Wait w = waits.get(ride.get("id").getAsInt());
            String closing = ride.getAsJsonArray("opening").get(1).getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("id", ride.get("id").getAsInt());
            o.addProperty("isOpen", w.isOpen && !ride.get("isClosed").getAsBoolean());
            o.addProperty("isLimited", w.isLimited);
            o.addProperty("message", w.message);
            o.addProperty("name", str(ride, "name"));
            o.addProperty("standardTime", w.standardTime);
            o.addProperty("expressTime", w.expressTime);
            o.addProperty("closingTime", closing.substring(0, 5));
            o.addProperty("closingTimeUnix", today(LocalTime.parse(closing)));
            if (pascal) {
                JsonObject p = new JsonObject();
                o.entrySet().forEach(e -> p.add(Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue()));
                o = p;
            }
            out.add(o);
        }
        return out;
    }

    /** Admin: the park staff set a ride's waiting time; the app hears it on <root>/waitingtime. */
    synchronized JsonArray setWaitingTime(JsonObject r) {
        Wait w = waits.get(r.get("id").getAsInt());
        if (w == null)
            throw refusal("ERRRID001", "Unknown ride");
        if (r.has("standardTime"))
            w.standardTime = r.get("standardTime").getAsInt();
        if (r.has("expressTime"))
            w.expressTime = r.get("expressTime").getAsInt();
        if (r.has("isOpen"))
            w.isOpen = r.get("isOpen").getAsBoolean();
        if (r.has("isLimited"))
            w.isLimited = r.get("isLimited").getAsBoolean();
        if (r.has("message"))
            w.message = str(r, "message");
        publisher.accept("waitingtime", waitingTimes(true).toString());
        return waitingTimes(false);
    }

    synchronized JsonObject translations() {
        JsonArray values = new JsonArray();
        for (String lang : LANGUAGES)
            values.addAll(entries(lang, null));
        return catalog(values);
    }

    /** The privacy texts (lblPrivacyStartUp1..6) in the language asked for; Italian when none is given. */
    synchronized JsonArray privacy(String lang) {
        String chosen = lang == null ? "it-IT" : LANGUAGES.stream().filter(l -> l.equalsIgnoreCase(lang)).findFirst()
                .orElse(LANGUAGES.stream().filter(l -> l.regionMatches(true, 0, lang, 0, 2)).findFirst().orElse("en-US"));
        return entries(chosen, "privacy");
    }

    private JsonArray entries(String lang, String onlyPage) {
        JsonArray out = new JsonArray();
        int index = LANGUAGES.indexOf(lang);
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("translations").entrySet()) {
            if (onlyPage != null && !onlyPage.equals(page.getKey()))
                continue;
            for (Map.Entry<String, JsonElement> label : page.getValue().getAsJsonObject().entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("language", lang);
                entry.addProperty("page", page.getKey());
                entry.addProperty("code", label.getKey());
                entry.addProperty("text", label.getValue().getAsJsonArray().get(index).getAsString());
                out.add(entry);
            }
        }
        return out;
    }

    private JsonObject catalog(JsonArray values) {
        JsonObject o = new JsonObject();
        o.addProperty("version", seed.getAsJsonObject("settings").get("version").getAsString());
        o.add("values", values);
        return o;
    }

    // ---- passes

    synchronized List<Pass> passesOf(String userId, String named) {
        own(userId, named);
        return passes.values().stream().filter(p -> p.userId.equals(userId)).peek(this::refresh).collect(Collectors.toList());
    }

    /** Adds a pass by its media code; with requireFather the pass must be able to be a main pass. */
    synchronized List<Pass> addPass(String userId, JsonObject r) {
        own(userId, str(r, "userId"));
        String code = str(r, "mediaCode") == null ? "" : str(r, "mediaCode").trim().toUpperCase();
        Pass pass = passes.get(code);
        JsonObject entry = media.get(code);
        if (pass == null && entry == null)
            throw refusal("ERRSUB001", "Unknown media code " + code);
        if (pass != null && !pass.userId.equals(userId))
            throw refusal("ERRSUB002", "This pass is already registered by another user");
        boolean child = pass != null ? pass.subscriptionRequired : fastTracks.get(str(entry, "fastTrack")).get("subscriptionRequired").getAsBoolean();
        if (child && "true".equals(str(r, "requireFather")))
            throw refusal("ERRSUB003", "This pass cannot be the main pass of another one");
        if (pass == null)
            claim(entry, userId);
        return passesOf(userId, null);
    }

    synchronized Pass activate(String userId, JsonObject r) {
        own(userId, str(r, "userId"));
        Pass pass = ownPass(userId, str(r, "mediaCode"));
        if (!pass.verificationCode.equalsIgnoreCase(String.valueOf(str(r, "verificationCode")).trim()))
            throw refusal("ERRSUB004", "Wrong verification code");
        if (refresh(pass) != 2)
            throw refusal("ERRSUB005", "This pass needs no activation");
        pass.activated = true;
        setValidity(pass, dayStart(0), dayStart(1) - 1);
        refresh(pass);
        return pass;
    }

    /** Hangs a pass that needs a main pass (status 1) under a valid main pass of the same user. */
    synchronized Pass associate(String userId, JsonObject r) {
        own(userId, str(r, "userId"));
        Pass child = ownPass(userId, str(r, "mediaCode"));
        Pass father = ownPass(userId, str(r, "fatherMediaCode"));
        if (!child.subscriptionRequired)
            throw refusal("ERRSUB006", "This pass needs no main pass");
        if (father.subscriptionRequired || refresh(father) != 0)
            throw refusal("ERRSUB007", "The main pass is not valid");
        child.fatherMediaCode = father.mediaCode;
        refresh(child);
        return child;
    }

    synchronized List<Pass> rename(String userId, JsonObject r) {
        own(userId, str(r, "userId"));
        List<Pass> named = strings(r, "mediaCode").stream().map(code -> ownPass(userId, code)).collect(Collectors.toList());
        String name = str(r, "customerName") == null ? "" : str(r, "customerName").trim();
        named.forEach(p -> p.customerName = name);
        return passesOf(userId, null);
    }

    /** Moves passes shared by QR code from their owner to the signed-in user. */
    synchronized List<Pass> transferMedia(String userId, JsonObject r) {
        own(userId, str(r, "userIdDestination"));
        String origin = str(r, "userIdOrigin");
        List<String> codes = strings(r, "mediaCodes");
        for (String code : codes) {
            Pass pass = passes.get(code.trim().toUpperCase());
            if (pass == null || !pass.userId.equals(origin))
                throw refusal("ERRSUB008", "The pass " + code + " does not belong to the user who shared it");
        }
        codes.forEach(code -> passes.get(code.trim().toUpperCase()).userId = userId);
        return passesOf(userId, null);
    }

    synchronized List<Pass> updatePasses(String userId, JsonObject r) {
        return passesOf(userId, str(r, "userId"));
    }

    private Pass ownPass(String userId, String mediaCode) {
        Pass pass = mediaCode == null ? null : passes.get(mediaCode.trim().toUpperCase());
        if (pass == null || !pass.userId.equals(userId))
            throw refusal("ERRSUB009", "The pass " + mediaCode + " is not among your passes");
        return pass;
    }

    private Pass claim(JsonObject entry, String userId) {
        media.remove(str(entry, "mediaCode"));
        JsonArray days = entry.getAsJsonArray("validDays");
        String productCode = products.values().stream().filter(p -> str(p, "fastTrack").equals(str(entry, "fastTrack")))
                .map(p -> str(p, "code")).findFirst().orElse("");
        return newPass(str(entry, "fastTrack"), str(entry, "mediaCode"), str(entry, "verificationCode"), userId,
                dayStart(days.get(0).getAsInt()), dayStart(days.get(1).getAsInt() + 1) - 1, productCode);
    }

    private Pass newPass(String fastTrack, String mediaCode, String verificationCode, String userId, long from, long to, String productCode) {
        // The pass takes the fast track's rules (same keys), then its own identity.
        Pass p = gson.fromJson(fastTracks.get(fastTrack), Pass.class);
        p.id = ++sequence;
        p.isActive = true;
        p.userId = userId;
        p.productCode = productCode;
        p.mediaCode = mediaCode;
        p.verificationCode = verificationCode;
        if (p.validOneDay && p.isOpenDate) {
            p.activationEndUnix = to;
            p.activationEnd = iso(to);
        }
        setValidity(p, from, to);
        passes.put(mediaCode, p);
        refresh(p);
        return p;
    }

    private static void setValidity(Pass p, long from, long to) {
        p.validFromUnix = from;
        p.validToUnix = to;
        p.validFrom = iso(from);
        p.validTo = iso(to);
    }

    /** Works out a pass's status, the rides it can still be booked on and its daily counters. */
    private int refresh(Pass p) {
        long now = now();
        if (p.validOneDay && p.isOpenDate && !p.activated)
            p.status = now > p.activationEndUnix ? 3 : now < p.validFromUnix ? 5 : 2;
        else if (p.validToUnix < now)
            p.status = 3;
        else if (p.accessLimit > 0 && p.accessCount >= p.accessLimit)
            p.status = 4;
        else if (p.validFromUnix > now)
            p.status = 5;
        else if (p.subscriptionRequired && (p.fatherMediaCode == null || passes.get(p.fatherMediaCode) == null
                || !passes.get(p.fatherMediaCode).userId.equals(p.userId) || refresh(passes.get(p.fatherMediaCode)) != 0))
            p.status = 1;
        else
            p.status = 0;
        p.attractionsCount = p.attractions.size();
        p.attractionsAvailable = new ArrayList<>();
        for (List<Integer> list : List.of(p.attractions, p.attractionsLimited))
            for (Integer ride : list)
                if (whyNot(p, ride) == null)
                    p.attractionsAvailable.add(ride);
        p.dailyAttractionsLimit = new ArrayList<>();
        if (p.accessDayLimit > 0)
            for (Integer ride : p.attractionsUsed) {
                Counter c = new Counter();
                c.id = ride;
                c.count = usesToday(p, ride);
                c.limit = p.accessDayLimit;
                p.dailyAttractionsLimit.add(c);
            }
        return p.status;
    }

    /** Why the pass can't be booked on the ride now, or null when it can. */
    private String whyNot(Pass p, int ride) {
        boolean limited = p.attractionsLimited.contains(ride);
        boolean usedBefore = p.attractionsUsed.contains(ride);
        if (p.status != 0)
            return "is not valid now";
        if (!limited && !p.attractions.contains(ride))
            return "does not include this ride";
        if (p.accessLimit > 0 && p.accessCount >= p.accessLimit)
            return "has no entries left";
        if (p.attractionsLimit > 0 && !usedBefore && p.attractionsUsed.size() >= p.attractionsLimit)
            return "has no rides left";
        if (p.accessDayLimit > 0 && usesToday(p, ride) >= p.accessDayLimit)
            return "has been used on this ride as often as allowed today";
        if (limited && p.maxLimitedAttractions > 0 && !usedBefore
                && p.attractionsUsed.stream().filter(p.attractionsLimited::contains).count() >= p.maxLimitedAttractions)
            return "has no limited rides left";
        return null;
    }

    private static int usesToday(Pass p, int ride) {
        long day = LocalDate.now(ZONE).toEpochDay();
        return (int) p.uses.stream().filter(u -> u[0] == ride && u[1] == day).count();
    }

    // ---- bookings

    synchronized List<Booking> bookingsOf(String userId, String named) {
        own(userId, named);
        tick();
        return bookings.values().stream().filter(b -> b.userId.equals(userId)).collect(Collectors.toList());
    }

    /** Books a ride for the given passes: in the virtual queue, or (fixed) at a time slot of a timetable ride. */
    synchronized List<Booking> book(String userId, JsonObject r, boolean fixed) {
        own(userId, str(r, "userId"));
        int rideId = r.get("attractionId").getAsInt();
        JsonObject ride = ride(rideId);
        Wait wait = waits.get(rideId);
        if (!ride.get("isActive").getAsBoolean() || ride.get("isClosed").getAsBoolean() || !wait.isOpen)
            throw refusal("ERRBOK001", "The ride is closed");
        if (ride.get("isTimeTable").getAsBoolean() != fixed)
            throw refusal("ERRBOK002", fixed ? "This ride has no time slots" : "This ride is booked by time slot");
        List<String> codes = strings(r, "mediaCodes").stream().map(c -> c.trim().toUpperCase()).distinct().collect(Collectors.toList());
        if (codes.isEmpty())
            throw refusal("ERRBOK003", "Choose at least one pass");
        // a group larger than the ride's maxBooking is split into bookings of at most maxBooking passes
        int max = Math.max(1, ride.get("maxBooking").getAsInt());
        long call = now() + wait.standardTime * 60L;
        if (fixed) {
            LocalTime time;
            try {
                time = LocalTime.parse(str(r, "callTime"));
            } catch (RuntimeException e) {
                throw refusal("ERRBOK005", "This time slot is not available");
            }
            call = today(time);
            int free = timeTable(rideId).asList().stream().filter(s -> LocalTime.parse(str(s.getAsJsonObject(), "time")).equals(time))
                    .mapToInt(s -> s.getAsJsonObject().get("availability").getAsInt()).findFirst().orElse(0);
            if (call <= now() || free < codes.size())
                throw refusal("ERRBOK005", "This time slot is not available");
        }
        List<Pass> group = new ArrayList<>();
        for (String code : codes) {
            Pass pass = ownPass(userId, code);
            refresh(pass);
            String why = whyNot(pass, rideId);
            if (why != null)
                throw refusal("ERRBOK006", "The pass " + code + " " + why);
            if (bookings.values().stream().anyMatch(b -> b.status == 0 && b.mediaCodes.contains(code)))
                throw refusal("ERRBOK007", "The pass " + code + " is already booked on a ride");
            group.add(pass);
        }
        long day = LocalDate.now(ZONE).toEpochDay();
        for (Pass pass : group) {
            pass.uses.add(new long[]{rideId, day});
            pass.accessCount++;
            if (!pass.attractionsUsed.contains(rideId))
                pass.attractionsUsed.add(rideId);
            refresh(pass);
        }
        List<Booking> made = new ArrayList<>();
        for (int from = 0; from < codes.size(); from += max) {
            Booking b = new Booking();
            b.id = ++sequence;
            b.userId = userId;
            b.verificationCode = randomDigits(6);
            b.mediaCodes = new ArrayList<>(codes.subList(from, Math.min(codes.size(), from + max)));
            b.attractionId = rideId;
            b.attractionName = str(ride, "name");
            b.estimatedCallUnix = call;
            b.estimatedCall = iso(call);
            b.estimatedTime = (int) Math.max(0, (call - now()) / 60);
            b.timeTable = fixed;
            b.code = (int) bookings.values().stream().filter(o -> o.attractionId == rideId).count() + 1;
            bookings.put(b.id, b);
            made.add(b);
        }
        return made;
    }

    synchronized List<Booking> cancel(String userId, JsonObject r) {
        Booking b = ownBooking(userId, r);
        if (b.status != 0 || b.usedDateUnix != 0)
            throw refusal("ERRBOK009", "This booking can no longer be cancelled");
        b.status = 1;
        for (String code : b.mediaCodes) {
            Pass pass = passes.get(code);
            if (pass == null)
                continue;
            pass.uses.stream().filter(u -> u[0] == b.attractionId).reduce((first, second) -> second).ifPresent(pass.uses::remove);
            pass.accessCount--;
            if (pass.uses.stream().noneMatch(u -> u[0] == b.attractionId))
                pass.attractionsUsed.remove(b.attractionId);
            refresh(pass);
        }
        return List.of(b);
    }

    /**
     * Checks in a called booking at its ride: "Q" with the ride's QR text, "T" with its NFC tag. A ride
     * with autoValidation (or the tag of the turnstile) uses it at once; else the app shows the turnstile.
     */
    synchronized Booking validate(String userId, JsonObject r) {
        Booking b = ownBooking(userId, r);
        if (b.status == 0 && b.callDateUnix == 0)
            throw refusal("ERRBOK010", "It is not your turn yet");
        if (b.status != 0)
            throw refusal("ERRBOK011", "This booking is no longer valid");
        JsonObject ride = ride(b.attractionId);
        JsonObject gate = ride.getAsJsonObject("gate");
        String type = str(r, "type"), tag = String.valueOf(str(r, "tagId")).trim();
        if (!("Q".equals(type) && tag.equals(str(gate, "qr")) || "T".equals(type) && tag.equalsIgnoreCase(str(gate, "tag"))))
            throw refusal("ERRBOK012", "This code does not belong to the ride of the booking");
        if (ride.get("autoValidation").getAsBoolean() || "T".equals(type)) {
            b.usedDateUnix = now();
            b.usedDate = iso(b.usedDateUnix);
            b.status = 2;
        }
        return b;
    }

    /** Admin: the ride calls a booking now; the app hears it on <root>/booking/<id>. */
    synchronized Booking callBooking(int id) {
        Booking b = bookings.get(id);
        if (b == null)
            throw refusal("ERRBOK008", "Unknown booking");
        tick();
        if (b.status != 0)
            throw refusal("ERRBOK011", "This booking is no longer valid");
        call(b);
        return b;
    }

    /** Calls the bookings whose estimated time has come and expires the called ones that nobody used. */
    synchronized void tick() {
        long now = now();
        for (Booking b : bookings.values()) {
            if (b.status == 0 && b.callDateUnix == 0 && b.estimatedCallUnix <= now)
                call(b);
            else if (b.status == 0 && b.callDateUnix != 0 && b.usedDateUnix == 0 && b.expireDateUnix <= now)
                b.status = 3;
        }
    }

    private void call(Booking b) {
        long now = now();
        b.callDateUnix = now;
        b.callDate = iso(now);
        b.expireDateUnix = now + ride(b.attractionId).get("keepAliveBooking").getAsInt() * 60L;
        b.expireDate = iso(b.expireDateUnix);
        b.estimatedTime = 0;
        JsonObject m = new JsonObject();
        m.addProperty("Id", b.id);
        m.addProperty("UserId", b.userId);
        m.addProperty("IsActive", b.isActive);
        m.add("MediaCodes", gson.toJsonTree(b.mediaCodes));
        m.addProperty("VerificationCode", b.verificationCode);
        m.addProperty("PaxNumber", b.mediaCodes.size());
        m.addProperty("AttractionId", b.attractionId);
        m.addProperty("ExpireDate", b.expireDate);
        m.addProperty("CallDate", b.callDate);
        m.addProperty("CallDateUnix", b.callDateUnix);
        m.addProperty("ExpireDateUnix", b.expireDateUnix);
        m.addProperty("EstimatedTime", b.estimatedTime);
        m.addProperty("EstimatedCallUnix", b.estimatedCallUnix);
        publisher.accept("booking/" + b.id, m.toString());
    }

    private Booking ownBooking(String userId, JsonObject r) {
        own(userId, str(r, "userId"));
        Booking b = r.has("id") ? bookings.get(r.get("id").getAsInt()) : null;
        if (b == null || !b.userId.equals(userId) || !b.verificationCode.equals(str(r, "verificationCode")))
            throw refusal("ERRBOK008", "Unknown booking");
        tick();
        return b;
    }

    private JsonObject ride(int id) {
        JsonObject ride = rides.get(id);
        if (ride == null)
            throw refusal("ERRRID001", "Unknown ride");
        return ride;
    }

    // ---- orders

    /** Upsells to offer for an order: each add-on in stock that isn't in it, up to one per unit ordered. */
    synchronized JsonObject upsells(String userId, JsonObject r) {
        own(userId, str(r, "userId"));
        Map<String, Integer> items = items(r);
        int units = items.entrySet().stream().filter(e -> products.containsKey(e.getKey()) && !products.get(e.getKey()).get("upsell").getAsBoolean())
                .mapToInt(Map.Entry::getValue).sum();
        JsonArray upsells = new JsonArray();
        for (JsonObject p : products.values()) {
            int left = Math.min(units, stock.getOrDefault(str(p, "code"), Integer.MAX_VALUE));
            if (p.get("upsell").getAsBoolean() && !items.containsKey(str(p, "code")) && left > 0) {
                JsonObject u = new JsonObject();
                u.addProperty("code", str(p, "code"));
                u.addProperty("quantity", left);
                upsells.add(u);
            }
        }
        JsonObject session = new JsonObject();
        session.add("upsells", upsells);
        return session;
    }

    /** Checks the stock (each shortfall refused as "<productCode>/<units left>") and opens a payment session. */
    synchronized JsonObject session(String userId, JsonObject r) {
        own(userId, str(r, "userId"));
        Map<String, Integer> items = items(r);
        if (items.isEmpty())
            throw refusal("ERRORD002", "The order is empty");
        List<String> shortfalls = new ArrayList<>();
        items.forEach((code, quantity) -> {
            int left = products.containsKey(code) ? stock.getOrDefault(code, Integer.MAX_VALUE) : 0;
            if (quantity > left)
                shortfalls.add(code + "/" + left);
        });
        if (!shortfalls.isEmpty())
            throw new Refusal(shortfalls, "Some products are no longer available in the quantity asked for");
        String reference = str(r, "reference");
        if (reference == null || reference.isBlank())
            throw refusal("ERRORD001", "The order has no reference");
        if (orders.containsKey(reference) && orders.get(reference).paid)
            throw refusal("ERRORD003", "This order has already been paid");
        Order o = new Order();
        o.id = ++sequence;
        o.reference = reference;
        o.userId = userId;
        o.items = items;
        o.total = items.entrySet().stream().mapToDouble(e -> products.get(e.getKey()).get("price").getAsDouble() * e.getValue()).sum();
        o.sessionId = "CS" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        orders.put(reference, o);
        JsonObject data = new JsonObject();
        data.addProperty("reference", reference);
        data.addProperty("amount", Math.round(o.total * 100));
        data.addProperty("currency", "EUR");
        JsonObject session = new JsonObject();
        session.addProperty("paymentSession", Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8)));
        session.addProperty("id", o.sessionId);
        session.add("acceptedPaymentMethods", seed.get("paymentMethods"));
        session.addProperty("expiresAt", iso(now() + 3600));
        session.addProperty("orderId", o.id);
        session.add("upsells", new JsonArray());
        return session;
    }

    /** Admin: the payment of an order arrived; its passes are made and the app hears it on <root>/order/<reference>. */
    synchronized List<Pass> orderPaid(String reference) {
        Order o = reference == null ? null : orders.get(reference);
        if (o == null)
            throw refusal("ERRORD004", "Unknown order");
        if (o.paid)
            throw refusal("ERRORD003", "This order has already been paid");
        o.paid = true;
        List<Pass> made = new ArrayList<>();
        o.items.forEach((code, quantity) -> {
            JsonObject product = products.get(code);
            stock.computeIfPresent(code, (c, left) -> Math.max(0, left - quantity));
            JsonArray days = product.getAsJsonArray("validDays");
            for (int i = 0; i < quantity; i++) {
                String mediaCode;
                do
                    mediaCode = "EXP" + randomDigits(9);
                while (passes.containsKey(mediaCode) || media.containsKey(mediaCode));
                made.add(newPass(str(product, "fastTrack"), mediaCode, randomDigits(4), o.userId,
                        dayStart(days.get(0).getAsInt()), dayStart(days.get(1).getAsInt() + 1) - 1, code));
            }
        });
        JsonObject m = new JsonObject();
        m.addProperty("Reference", reference);
        m.addProperty("OrderId", o.id);
        m.addProperty("Status", "Paid");
        m.add("MediaCodes", gson.toJsonTree(made.stream().map(p -> p.mediaCode).collect(Collectors.toList())));
        publisher.accept("order/" + reference, m.toString());
        return made;
    }

    private static Map<String, Integer> items(JsonObject r) {
        Map<String, Integer> items = new LinkedHashMap<>();
        if (r.has("items") && r.get("items").isJsonArray())
            for (JsonElement e : r.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                int quantity = item.has("quantity") && !item.get("quantity").isJsonNull() ? item.get("quantity").getAsInt() : 0;
                if (quantity > 0)
                    items.merge(str(item, "code"), quantity, Integer::sum);
            }
        return items;
    }

    // ---- helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long dayStart(int days) {
        return LocalDate.now(ZONE).plusDays(days).atStartOfDay(ZONE).toEpochSecond();
    }

    static long today(LocalTime time) {
        return LocalDate.now(ZONE).atTime(time).atZone(ZONE).toEpochSecond();
    }

    static String iso(long unix) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(unix), ZONE).format(ISO);
    }

    private static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++)
            s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static Refusal refusal(String code, String message) {
        return new Refusal(List.of(code), message);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray())
            o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys)
            copy.remove(key);
        return copy;
    }
}
