// Part of the replacement for the app's backend (the real one can't be had): the in-memory state and shared views.
package replacement;

import com.google.gson.*;
import java.text.SimpleDateFormat;
import java.util.*;

/** All state of the replacement server. Routes run one at a time under this object's lock. */
public final class Store {
    public static final String STATIC_BUCKET = "buddypassstatic", PROFILE_BUCKET = "app-static-bucket";
    static final String[] SLOTS = {"profile_pic", "user_image1", "user_image2", "user_image3", "user_image4", "user_image5"};
    static final String[] SIZES = {"", "_large", "_mid", "_thumb"};
    static final String[] FLAGS = {"friends_only", "others", "notify_other", "friends_nearby", "chat_push", "invitation_push",
            "comment_email", "interested_email", "gps_location", "show_unanswered"};

    public static final class User {
        public int id; public boolean deleted;
        public String email = "", password = "", facebookId = "", firstname = "", lastname = "", dob = "", gender = "", about = "";
        public String showAge = "1", rewardTitle = "", deviceToken = "", uniqueDeviceToken = "", deviceType = "android", lootsie = "0";
        public String lat = "", lon = "", address = "", zip = "", country = "", lastOpen = "", createdAt = "";
        public int catSelected, distance = 50, resetRequests; public String distanceUnit = "mi";
        public final Map<String, String> img = new HashMap<>(), set = new HashMap<>();
        public final List<String[]> interests = new ArrayList<>(); // {id, page_name, category_name}
        public final List<String> achievements = new ArrayList<>();
        public final Set<Integer> blocked = new HashSet<>(), liked = new HashSet<>(), reportedBy = new HashSet<>();
        public final List<String[]> emailInvites = new ArrayList<>(); // {name, email}
        public String name() { return (firstname + " " + lastname).trim(); }
    }

    public static final class Member { public boolean admin; public int submit, payed; public String notify = "1", unchecked = "1", joinedAt = ""; }

    public static final class Category {
        public int id, ownerId, chatId; public boolean custom, deleted;
        public String name = "", image = "", description = "", groupUpdates = "", isClosed = "0", cost = "", costDesc = "";
        public String location = "", lat = "", lon = "", createdAt = "", modifiedAt = "";
        public long date;
        public final LinkedHashMap<Integer, Member> members = new LinkedHashMap<>();
        public final Set<Integer> reports = new HashSet<>();
    }

    public static final class Invite { public int status; public String receivedAt = "", checked = "0"; public boolean hidden, shared; }
    public static final class Comment { public int id, userId; public String text = "", createdOn = "", reportAbuse = "0"; public final Set<Integer> reports = new HashSet<>(); }

    public static final class Event {
        public int id, ownerId, range; public boolean deleted;
        public String title = "", time = "0", date = "0", location = "", lat = "", lon = "", note = "", type = "0", createdAt = "", modifiedOn = "";
        public final LinkedHashMap<Integer, Invite> invites = new LinkedHashMap<>();
        public final List<String> emails = new ArrayList<>();
        public final Set<Integer> likes = new LinkedHashSet<>(), reports = new HashSet<>(), shared = new HashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Post {
        public int id, userId; public boolean deleted;
        public String message = "", msgType = "0", attachment = "", thumb = "", lat = "", lon = "", location = "", createdOn = "";
        public final Set<Integer> likes = new LinkedHashSet<>(), reports = new HashSet<>(), ignoredBy = new HashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class ChatMember { public int lastSeen; public String joinedAt = "", lastVisitedAt = ""; public boolean left; }
    public static final class Msg { public int id, chatId, userId; public String text = "", type = "0", attachment = "", thumb = "", createdAt = ""; }

    public static final class Chat {
        public int id, categoryId; public String kind = "private", scope = "", createdAt = "";
        public final LinkedHashMap<Integer, ChatMember> members = new LinkedHashMap<>();
        public final List<Msg> messages = new ArrayList<>();
        public final Map<Integer, Set<Integer>> mutes = new HashMap<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> friends = new HashMap<>();
    public final Map<Integer, LinkedHashSet<Integer>> requests = new HashMap<>(); // to -> from
    public final Map<Integer, Category> categories = new LinkedHashMap<>();
    public final Map<Integer, List<Integer>> homes = new HashMap<>(); // user -> ordered category ids (home grid / interests)
    public final Map<Integer, Event> events = new LinkedHashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Chat> chats = new LinkedHashMap<>();
    public final List<String[]> userReports = new ArrayList<>(); // {reported, reported_by}
    public final Map<String, Integer> counters = new TreeMap<>(); // route -> hits
    int nextUser = 1, nextCategory = 1, nextEvent = 1, nextPost = 1, nextComment = 1, nextChat = 1, nextMsg = 1, nextInterest = 1;
    String s3Base = "http://127.0.0.1:8091";
    ChatSocket socket; // pushes to connected chat clients; may be null

    Store() {
        for (String n : new String[]{"chat", "Sports", "Music", "Movies", "Travel", "Food", "Outdoors", "Games", "Art", "Tech", "Books", "Fitness", "Nightlife"}) {
            Category c = new Category();
            c.id = nextCategory++; c.name = n; c.image = n.toLowerCase() + ".png"; c.createdAt = c.modifiedAt = now();
            categories.put(c.id, c);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** A stored media value as a URL on this server's S3 part (full URLs are kept as they are). */
    String url(String bucket, String folder, String name) {
        if (name == null || name.trim().isEmpty()) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        return s3Base + "/" + bucket + "/" + folder + "/" + name.trim();
    }
    String staticUrl(String folder, String name) { return url(STATIC_BUCKET, folder, name); }

    User user(int id) { User u = users.get(id); return u == null || u.deleted ? null : u; }
    User userByEmail(String email) {
        for (User u : users.values()) if (!u.deleted && !email.isEmpty() && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }
    User newUser() {
        User u = new User();
        if (nextUser == 508) nextUser++; // 508 is the client's local "system" author
        u.id = nextUser++; u.createdAt = now();
        for (String f : FLAGS) u.set.put(f, "0");
        users.put(u.id, u);
        return u;
    }

    Set<Integer> friendsOf(int id) { return friends.computeIfAbsent(id, k -> new LinkedHashSet<>()); }
    boolean areFriends(int a, int b) { return friendsOf(a).contains(b); }
    LinkedHashSet<Integer> requestsTo(int id) { return requests.computeIfAbsent(id, k -> new LinkedHashSet<>()); }
    List<Integer> home(int id) { return homes.computeIfAbsent(id, k -> new ArrayList<>()); }

    /** Great-circle distance in km, or in miles for any other unit; -1 when a position is unknown. */
    static double distance(String lat1, String lon1, String lat2, String lon2, String unit) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
            double h = Math.sin((a2 - a1) / 2) * Math.sin((a2 - a1) / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            double km = 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
            return "km".equalsIgnoreCase(unit) ? km : km / 1.609344;
        } catch (RuntimeException e) { return -1; }
    }
    /** In km: the app turns a distance into miles itself when its unit is "mi". */
    double distance(User viewer, String lat, String lon) { return distance(viewer.lat, viewer.lon, lat, lon, "km"); }
    static String fmt(double d) { return d < 0 ? "" : String.format(Locale.US, "%.1f", d); }
    /** Within the viewer's distance filter (unknown positions count as near). */
    boolean near(User viewer, String lat, String lon) { double d = distance(viewer.lat, viewer.lon, lat, lon, viewer.distanceUnit); return d < 0 || d <= viewer.distance; }

    // ---------------------------------------------------------------- profile images

    static String base(String name) {
        if (name == null) return "";
        return name.replaceAll("(_t|_m)?\\.(png|jpg|jpeg)$", "");
    }
    /** Stores one size of a photo slot; sizes of an older photo in that slot are dropped. */
    void setImage(User u, String slot, String size, String name) {
        u.img.put(slot + size, name);
        for (String s : SIZES) if (!s.equals(size) && !base(u.img.get(slot + s)).equals(base(name))) u.img.remove(slot + s);
    }
    /** URL of a slot size, falling back to the other sizes of the same slot. */
    String image(User u, String slot, String size) {
        String v = null; // the main key prefers the original-size upload
        for (String s : size.isEmpty() ? new String[]{"_large", "", "_mid", "_thumb"} : new String[]{size, "", "_large", "_mid", "_thumb"}) {
            v = u.img.get(slot + s);
            if (v != null && !v.isEmpty()) break;
        }
        return url(PROFILE_BUCKET, "ProfileAttachments", v);
    }
    void swapSlots(User u, String a, String b) {
        for (String s : SIZES) { String x = u.img.remove(a + s), y = u.img.remove(b + s); if (y != null) u.img.put(a + s, y); if (x != null) u.img.put(b + s, x); }
    }

    // ---------------------------------------------------------------- views

    JsonObject avatar(User u, JsonObject o) {
        o.addProperty("profile_pic", image(u, "profile_pic", ""));
        o.addProperty("profile_pic_large", image(u, "profile_pic", "_large"));
        o.addProperty("profile_pic_mid", image(u, "profile_pic", "_mid"));
        o.addProperty("profile_pic_thumb", image(u, "profile_pic", "_thumb"));
        return o;
    }
    /** UserImagesBean, plus the user_imageN main keys. */
    JsonObject images(User u) {
        JsonObject o = avatar(u, new JsonObject());
        for (int i = 1; i <= 5; i++) for (String s : SIZES) o.addProperty("user_image" + i + s, image(u, "user_image" + i, s));
        return o;
    }

    /** FriendsBean row (with the extra photo keys), as seen by viewer. */
    JsonObject row(User u, User viewer) {
        JsonObject o = Json.o("Id", String.valueOf(u.id), "id", String.valueOf(u.id), "user_id", String.valueOf(u.id), "facebook_id", u.facebookId,
                "firstname", u.firstname, "lastname", u.lastname, "date_of_birth", u.dob, "device_token", u.deviceToken, "email", u.email,
                "latitude", u.lat, "longitude", u.lon, "address", u.address, "Zip", u.zip, "country", u.country, "gender", u.gender,
                "isCatSelected", String.valueOf(u.catSelected), "is_submitted", "0", "is_payed", "0", "is_admin", "0", "is_owner", "0",
                "distance", viewer == null ? "" : fmt(distance(viewer, u.lat, u.lon)),
                "is_friend", viewer != null && areFriends(viewer.id, u.id) ? "1" : "0");
        return Json.merge(o, images(u));
    }
    JsonArray rows(Collection<User> us, User viewer) { JsonArray a = new JsonArray(); for (User u : us) a.add(row(u, viewer)); return a; }

    /** MyProfileBean / UserDataBean: the user row with profile texts. */
    JsonObject userData(User u, User viewer) {
        return Json.merge(row(u, viewer), Json.o("about_text", u.about, "show_age", u.showAge, "user_title", u.rewardTitle,
                "reward_title", u.rewardTitle, "age", age(u.dob)));
    }
    static String age(String dob) {
        for (String p : new String[]{"yyyy-MM-dd", "MM/dd/yyyy", "dd-MM-yyyy", "dd/MM/yyyy", "MM-dd-yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US); f.setLenient(false);
                Calendar b = Calendar.getInstance(); b.setTime(f.parse(dob)); Calendar n = Calendar.getInstance();
                int a = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
                if (n.get(Calendar.MONTH) < b.get(Calendar.MONTH) || n.get(Calendar.MONTH) == b.get(Calendar.MONTH) && n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) a--;
                return String.valueOf(a);
            } catch (Exception ignored) { }
        }
        return "";
    }

    JsonObject settings(User u) {
        JsonObject o = Json.o("address", u.address, "latitude", u.lat, "longitude", u.lon, "distancefilter", u.distance,
                "distancefilter_unit", u.distanceUnit, "country", u.country, "zip", u.zip, "Zip", u.zip, "show_age", u.showAge);
        for (String f : FLAGS) o.addProperty(f, u.set.getOrDefault(f, "0"));
        return o;
    }

    /** Short author block used in comments, likes and invitee lists. */
    JsonObject person(User u, String idKey) {
        JsonObject o = Json.o(idKey, String.valueOf(u.id), "user_id", String.valueOf(u.id), "firstname", u.firstname, "lastname", u.lastname);
        return avatar(u, o);
    }
    JsonObject comment(Comment c) {
        User u = users.get(c.userId);
        JsonObject o = person(u, "friend_id");
        return Json.merge(o, Json.o("comment_id", String.valueOf(c.id), "commentid", String.valueOf(c.id), "id", String.valueOf(c.id),
                "comment_text", c.text, "created_on", c.createdOn, "report_abuse", c.reportAbuse));
    }
    Comment addComment(List<Comment> list, int userId, String text, String abuse) {
        Comment c = new Comment(); c.id = nextComment++; c.userId = userId; c.text = text; c.createdOn = now();
        c.reportAbuse = abuse.isEmpty() ? "0" : abuse;
        list.add(c);
        return c;
    }
}
