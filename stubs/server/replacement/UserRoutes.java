// Part of the replacement for the app's backend (the real one can't be had): account, profile, settings, friends and misc routes.
package replacement;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import replacement.Store.*;

final class UserRoutes {
    private UserRoutes() {}
    static final List<Object> EMPTY = Collections.emptyList();

    static void register(Map<String, Route> m) {
        // ------------------------------------------------------------ auth
        m.put("signup", r -> {
            String email = r.s("email").trim();
            if (email.isEmpty() || r.s("password").isEmpty()) throw new Fail("Email and password are required");
            if (r.st.userByEmail(email) != null) throw new Fail("Email already exists");
            User u = r.st.newUser();
            u.email = email; u.password = r.s("password");
            u.firstname = r.s("firstname", "first_name"); u.lastname = r.s("lastname", "last_name");
            u.dob = r.s("date_of_birth", "dob"); u.gender = r.s("gender");
            token(r, u);
            r.msg = "Registration successful";
            return login(r.st, u, true);
        });
        m.put("login", r -> {
            User u = r.st.userByEmail(r.s("email"));
            if (u == null || !u.password.equals(r.s("password"))) throw new Fail("Invalid email or password");
            token(r, u);
            r.msg = "Login successful";
            return login(r.st, u, false);
        });
        m.put("login_register_facebook", r -> {
            String fb = r.s("facebook_id");
            if (fb.isEmpty()) throw new Fail("facebook_id is required");
            User u = r.st.users.values().stream().filter(x -> !x.deleted && fb.equals(x.facebookId)).findFirst().orElse(null);
            boolean fresh = u == null;
            if (fresh) {
                u = r.st.userByEmail(r.s("email"));
                if (u == null) {
                    u = r.st.newUser();
                    u.email = r.s("email"); u.firstname = r.s("firstname"); u.lastname = r.s("lastname");
                    u.gender = r.s("gender"); u.dob = r.s("date_of_birth"); u.about = r.s("about_text");
                    for (String slot : Store.SLOTS) if (!r.s(slot).isEmpty()) u.img.put(slot, r.s(slot));
                } else fresh = false;
                u.facebookId = fb;
            }
            location(r, u);
            token(r, u);
            u.uniqueDeviceToken = r.s("unique_device_token");
            r.msg = fresh ? "Registration successful" : "Login successful";
            return login(r.st, u, fresh);
        });
        m.put("forgot_password", r -> {
            User u = r.st.userByEmail(r.s("email"));
            if (u == null) throw new Fail("Email is not registered");
            u.resetRequests++;
            r.msg = "A password reset link has been sent to " + u.email;
            return null;
        });
        m.put("logout", r -> {
            User u = r.me();
            u.deviceToken = "";
            r.msg = "Logged out";
            return Json.o("user_id", String.valueOf(u.id));
        });
        m.put("delete_profile", r -> {
            User u = r.me();
            u.deleted = true; u.deviceToken = "";
            for (Set<Integer> f : r.st.friends.values()) f.remove(u.id);
            r.st.friends.remove(u.id);
            for (Set<Integer> q : r.st.requests.values()) q.remove(u.id);
            for (Category c : r.st.categories.values()) c.members.remove(u.id);
            for (Chat c : r.st.chats.values()) { ChatMember cm = c.members.get(u.id); if (cm != null) cm.left = true; }
            r.msg = "Profile deleted";
            return true;
        });
        m.put("update_device_token", r -> { token(r, r.me()); return EMPTY; });
        m.put("open_app_entry", r -> { r.me().lastOpen = Store.now(); return EMPTY; });
        m.put("app_version", r -> {
            if (!r.s("user_id").isEmpty() && r.st.user(r.id("user_id")) == null) throw new Fail("User doesn't exists");
            String v = r.s("version", "app_version", "version_name").replaceAll("[^0-9.]", "");
            double ver;
            try { ver = v.isEmpty() ? 99 : Double.parseDouble(v); } catch (NumberFormatException e) { ver = 99; }
            if (ver < 2.6) throw new Fail("A new version of the app is available. Please update.");
            r.msg = "App is up to date";
            return EMPTY;
        });

        // ------------------------------------------------------------ profile
        m.put("get_profile_data", r -> {
            User u = r.me();
            return Json.o("userdata", r.st.userData(u, u), "user_achievement", u.achievements, "reward_title", u.rewardTitle,
                    "reward_title_show", u.rewardTitle.isEmpty() ? "0" : "1", "count", String.valueOf(postCount(r.st, u)),
                    "friend_data", r.st.rows(friends(r.st, u), u), "facebook_intrest", interests(u), "images_large_mid", r.st.images(u));
        });
        m.put("get_friend_profile_data", r -> {
            User me = r.me(), f = r.user("friend_id");
            List<User> common = friends(r.st, f).stream().filter(x -> r.st.areFriends(me.id, x.id)).collect(Collectors.toList());
            JsonArray cats = new JsonArray();
            for (int cid : r.st.home(f.id)) { Category c = r.st.categories.get(cid); if (c != null && !c.deleted) cats.add(GroupRoutes.view(r.st, c, me)); }
            String req = r.st.requestsTo(f.id).contains(me.id) ? "Sent" : r.st.requestsTo(me.id).contains(f.id) ? "Received" : "No";
            return Json.o("userdata", r.st.userData(f, me), "is_block", me.blocked.contains(f.id) ? "1" : "0",
                    "is_friend", r.st.areFriends(me.id, f.id) ? "1" : "0", "is_like", me.liked.contains(f.id) ? "1" : "0",
                    "count", String.valueOf(postCount(r.st, f)), "intrest", cats, "common_friend_data", r.st.rows(common, me),
                    "friend_data", r.st.rows(friends(r.st, f), me), "facebook_intrest", interests(f), "friend_request", req,
                    "images_large_mid", r.st.images(f));
        });
        m.put("update_profile", r -> {
            User u = r.me();
            if (r.has("about_text")) u.about = r.s("about_text").trim();
            if (r.has("gender")) u.gender = r.s("gender");
            if (r.has("reward_title")) u.rewardTitle = r.s("reward_title");
            for (int i = 1; i <= 5; i++) if (!r.s("user_image" + i).trim().isEmpty()) r.st.setImage(u, "user_image" + i, "", r.s("user_image" + i).trim());
            r.msg = "Profile updated";
            return null;
        });
        m.put("update_profile_image", r -> {
            User u = r.me();
            String col = slot(r.s("user_image_column"));
            if (col.equals("profile_pic")) throw new Fail("Invalid image column");
            r.st.swapSlots(u, "profile_pic", col);
            r.msg = "Profile image updated";
            return r.st.avatar(u, new JsonObject());
        });
        m.put("change_user_image", r -> {
            User u = r.me();
            r.st.swapSlots(u, slot(r.s("user_image_column1")), slot(r.s("user_image_column2")));
            r.msg = "Images swapped";
            return null;
        });
        m.put("delete_user_image", r -> {
            User u = r.me();
            String col = slot(r.s("user_image_column1", "user_image_column"));
            for (String s : Store.SIZES) u.img.remove(col + s);
            r.msg = "Image deleted";
            return null;
        });
        m.put("profileImages_thum", r -> profileImage(r, false));
        m.put("profileImages_mid_large", r -> profileImage(r, true));
        m.put("age_show", r -> { r.me().showAge = r.s("show_age").isEmpty() ? "1" : r.s("show_age"); return null; });
        m.put("user_created_intrest", r -> {
            User u = r.me();
            if (r.s("page_name").trim().isEmpty()) throw new Fail("Interest name is required");
            addInterest(r.st, u, r.s("page_name").trim(), r.s("category_name"));
            r.msg = "Interest added";
            return null;
        });
        m.put("facebook_intrest", r -> {
            User u = r.me();
            for (JsonElement e : r.a("fbPages", "fb_pages", "pages")) if (e.isJsonObject()) {
                JsonObject p = e.getAsJsonObject();
                String name = Optional.ofNullable(Json.str(p.get("page_name"))).orElse(Optional.ofNullable(Json.str(p.get("name"))).orElse(""));
                if (!name.isEmpty()) addInterest(r.st, u, name, Optional.ofNullable(Json.str(p.get("category_name"))).orElse(Optional.ofNullable(Json.str(p.get("category"))).orElse("")));
            }
            return null;
        });
        m.put("delete_facebook_intrest", r -> {
            User u = r.me();
            String id = r.s("intrest_id", "interest_id", "id");
            if (!u.interests.removeIf(i -> i[0].equals(id))) throw new Fail("Interest not found");
            r.msg = "Interest deleted";
            return null;
        });

        // ------------------------------------------------------------ settings
        m.put("get_user_settings", r -> Collections.singletonList(r.st.settings(r.me())));
        m.put("change_user_location", r -> { User u = r.me(); location(r, u); return r.st.settings(u); });
        m.put("gps_setting", r -> {
            User u = r.me();
            flags(r, u, "gps_location");
            return Json.o("gps_location", u.set.get("gps_location"), "user_id", String.valueOf(u.id));
        });
        m.put("distance", r -> {
            User u = r.me();
            int d = r.i("distance", u.distance);
            if (d < 1 || d > 1000) throw new Fail("Distance must be between 1 and 1000");
            u.distance = d;
            if (r.s("distance_in").equalsIgnoreCase("km") || r.s("distance_in").equalsIgnoreCase("mi")) u.distanceUnit = r.s("distance_in").toLowerCase();
            return null;
        });
        m.put("friends_only", r -> { flags(r, r.me(), "friends_only"); return null; });
        m.put("others", r -> { flags(r, r.me(), "others"); return null; });
        m.put("notify_setting", r -> { flags(r, r.me(), "notify_other", "friends_nearby"); return null; });
        m.put("notification", r -> { flags(r, r.me(), "chat_push", "invitation_push", "interested_email", "comment_email"); return null; });
        m.put("unanswered", r -> { flags(r, r.me(), "show_unanswered"); return null; });

        // ------------------------------------------------------------ friends / people
        m.put("find_friend_serach", r -> search(r, true));
        m.put("find_friend_invitation_serach", r -> search(r, true));
        m.put("user_search", r -> search(r, false));
        m.put("all_user_list", r -> {
            User me = r.me();
            List<User> list = visible(r.st, me).stream().filter(u -> !r.st.areFriends(me.id, u.id) && !"1".equals(u.set.get("others")))
                    .sorted(byDistance(r.st, me)).collect(Collectors.toList());
            return r.st.rows(Req.page(list, 0, r.limit(50)), me);
        });
        m.put("chat_friend_list", r -> {
            User me = r.me();
            return r.st.rows(Req.page(friends(r.st, me), 0, r.limit(10000)), me);
        });
        m.put("friends_list", r -> {
            User me = r.me();
            int cid = r.id("category_id");
            return r.st.rows(friends(r.st, me).stream().filter(f -> GroupRoutes.inCategory(r.st, f.id, cid)).collect(Collectors.toList()), me);
        });
        m.put("get_others_list", r -> {
            User me = r.me();
            int cid = r.id("category_id");
            List<User> list = visible(r.st, me).stream().filter(u -> !r.st.areFriends(me.id, u.id) && GroupRoutes.inCategory(r.st, u.id, cid)
                    && !"1".equals(u.set.get("others")) && r.st.near(me, u.lat, u.lon)).sorted(byDistance(r.st, me)).collect(Collectors.toList());
            return r.st.rows(Req.page(list, r.offset(), r.limit(20)), me);
        });
        m.put("pending_request", r -> {
            User me = r.me();
            JsonArray a = new JsonArray();
            for (int from : r.st.requestsTo(me.id)) { User u = r.st.user(from); if (u != null) a.add(r.st.person(u, "friend_id")); }
            return Json.o("pendingrequestdata", a);
        });
        m.put("friend_request", r -> {
            User me = r.me(), f = r.user("friend_id");
            if (me.id == f.id) throw new Fail("You can't send a friend request to yourself");
            if (r.st.areFriends(me.id, f.id)) throw new Fail("You are already friends");
            if (r.st.requestsTo(me.id).contains(f.id)) { befriend(r.st, me.id, f.id); r.msg = "You are now friends"; return null; }
            if (!r.st.requestsTo(f.id).add(me.id)) throw new Fail("Friend request already sent");
            r.msg = "Friend request sent";
            return null;
        });
        Route accept = r -> {
            User me = r.me(), f = r.user("friend_id");
            if ("0".equals(r.s("is_friend"))) { r.st.requestsTo(me.id).remove(f.id); r.msg = "Friend request declined"; return null; }
            if (r.st.areFriends(me.id, f.id)) { r.msg = "You are already friends"; return null; }
            if (!r.st.requestsTo(me.id).contains(f.id) && !r.st.requestsTo(f.id).contains(me.id)) throw new Fail("No pending friend request");
            befriend(r.st, me.id, f.id);
            r.msg = "You are now friends with " + f.name();
            return null;
        };
        m.put("create_friend", accept);
        m.put("confirm_create_friend", accept);
        m.put("cancle_friend_request", r -> {
            User me = r.me(), f = r.user("friend_id");
            boolean a = r.st.requestsTo(me.id).remove(f.id), b = r.st.requestsTo(f.id).remove(me.id);
            if (!a && !b) throw new Fail("No pending friend request");
            r.msg = a ? "Friend request declined" : "Friend request cancelled";
            return null;
        });
        m.put("remove_friend", r -> {
            User me = r.me(), f = r.user("friend_id");
            if (!r.st.areFriends(me.id, f.id)) throw new Fail("You are not friends");
            r.st.friendsOf(me.id).remove(f.id); r.st.friendsOf(f.id).remove(me.id);
            r.msg = "Friend removed";
            return null;
        });
        m.put("profile_block_islike", r -> {
            User me = r.me(), f = r.user("friend_id");
            if (r.s("is_block").equals("1")) me.blocked.add(f.id); else if (r.s("is_block").equals("0")) me.blocked.remove(f.id);
            if (r.s("is_like").equals("1")) me.liked.add(f.id); else if (r.s("is_like").equals("0")) me.liked.remove(f.id);
            r.msg = me.blocked.contains(f.id) ? "User blocked" : "Saved";
            return null;
        });
        m.put("user_reported", r -> {
            User reported = r.user("user_id"), by = r.user("reported_by");
            if (!reported.reportedBy.add(by.id)) throw new Fail("You have already reported this user");
            r.st.userReports.add(new String[]{String.valueOf(reported.id), String.valueOf(by.id)});
            r.msg = "User has been reported";
            return null;
        });
        m.put("send_request_contacts", r -> {
            User me = r.me();
            int n = 0;
            for (JsonElement e : r.a("contacts")) if (e.isJsonObject()) {
                String email = Optional.ofNullable(Json.str(e.getAsJsonObject().get("email"))).orElse("").trim();
                if (!email.isEmpty()) { me.emailInvites.add(new String[]{Optional.ofNullable(Json.str(e.getAsJsonObject().get("name"))).orElse(""), email}); n++; }
            }
            if (n == 0) throw new Fail("No contacts to invite");
            r.msg = n + (n == 1 ? " invitation sent" : " invitations sent");
            return null;
        });

        // ------------------------------------------------------------ counters
        m.put("get-req-count", r -> {
            r.old = true;
            User me = r.me();
            Store st = r.st;
            long inv = st.events.values().stream().filter(e -> !e.deleted && e.invites.containsKey(me.id)
                    && !e.invites.get(me.id).hidden && "0".equals(e.invites.get(me.id).checked)).count();
            long ann = st.posts.values().stream().filter(p -> !p.deleted && st.areFriends(me.id, p.userId) && p.createdOn.compareTo(me.lastOpen) > 0).count();
            int unread = 0, unreadChats = 0;
            for (Chat c : st.chats.values()) {
                if (c.kind.equals("category")) continue;
                int n = ChatRoutes.unread(c, me.id);
                unread += n; if (n > 0) unreadChats++;
            }
            int pending = st.requestsTo(me.id).size();
            return Json.o("invitation", String.valueOf(inv), "annoucement", String.valueOf(ann), "message", String.valueOf(unread),
                    "unread_chats_count", String.valueOf(unreadChats), "addFriend", String.valueOf(pending), "pendingrequest", String.valueOf(pending),
                    "no_of_friend", String.valueOf(friends(st, me).size()), "badges", String.valueOf(inv + ann + unreadChats + pending));
        });
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject login(Store st, User u, boolean registration) {
        JsonArray others = new JsonArray();
        for (int i = 1; i <= 5; i++) others.add(new JsonPrimitive(st.image(u, "user_image" + i, "")));
        JsonObject o = Json.merge(st.row(u, u), Json.o("unique_device_token", u.uniqueDeviceToken, "isCatSelected", u.catSelected,
                "otherImagesList", others, "is_lootsie_friend_credited", u.lootsie, "is_credit_lootsie", u.lootsie, "reward_title", u.rewardTitle,
                "about_text", u.about, "isRegistration", registration, "isLogin", registration ? "0" : "1"));
        return o;
    }

    static void token(Req r, User u) {
        String t = r.s("device_token");
        if (!r.s("device_type").isEmpty()) u.deviceType = r.s("device_type");
        if (t.isEmpty()) return;
        for (User o : r.st.users.values()) if (o != u && t.equals(o.deviceToken)) o.deviceToken = "";
        u.deviceToken = t;
    }

    static void location(Req r, User u) {
        if (!r.s("latitude").isEmpty()) u.lat = r.s("latitude");
        if (!r.s("longitude").isEmpty()) u.lon = r.s("longitude");
        if (r.has("address")) u.address = r.s("address");
        if (r.has("Zip") || r.has("zip")) u.zip = r.s("Zip", "zip");
        if (!r.s("country").isEmpty()) u.country = r.s("country");
    }

    /** Stores the given setting flags; absent or "" values leave a flag unchanged. */
    static void flags(Req r, User u, String... names) {
        for (String f : names) {
            String v = r.s(f).trim();
            if (v.equals("0") || v.equals("1")) u.set.put(f, v);
            else if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) u.set.put(f, v.equalsIgnoreCase("true") ? "1" : "0");
        }
    }

    static String slot(String col) {
        String c = col.trim();
        for (String s : Store.SLOTS) if (c.equals(s)) return s;
        throw new Fail("Invalid image column");
    }

    /** profileImages_thum / profileImages_mid_large: {user_id, <slot>[_mid|_large]: file name}. */
    static Object profileImage(Req r, boolean midLarge) {
        User u = r.me();
        int n = 0;
        for (String slot : Store.SLOTS) {
            if (!midLarge && !r.s(slot).isEmpty()) { r.st.setImage(u, slot, "_thumb", r.s(slot)); u.img.put(slot, r.s(slot)); n++; }
            for (String size : midLarge ? new String[]{"_mid", "_large"} : new String[0])
                if (!r.s(slot + size).isEmpty()) { r.st.setImage(u, slot, size, r.s(slot + size)); n++; }
        }
        if (n == 0) throw new Fail("No image given");
        r.msg = "Image updated";
        return r.st.images(u);
    }

    static void addInterest(Store st, User u, String name, String category) {
        for (String[] i : u.interests) if (i[1].equalsIgnoreCase(name)) return;
        u.interests.add(new String[]{String.valueOf(st.nextInterest++), name, category});
    }
    static JsonArray interests(User u) {
        JsonArray a = new JsonArray();
        for (String[] i : u.interests) a.add(Json.o("id", i[0], "page_name", i[1], "category_name", i[2]));
        return a;
    }

    static void befriend(Store st, int a, int b) {
        st.friendsOf(a).add(b); st.friendsOf(b).add(a);
        st.requestsTo(a).remove(b); st.requestsTo(b).remove(a);
    }
    static List<User> friends(Store st, User u) {
        return st.friendsOf(u.id).stream().map(st::user).filter(Objects::nonNull).sorted(Comparator.comparing(User::name, String.CASE_INSENSITIVE_ORDER)).collect(Collectors.toList());
    }
    /** Everyone but the viewer, the deleted and those blocked either way. */
    static List<User> visible(Store st, User me) {
        return st.users.values().stream().filter(u -> !u.deleted && u.id != me.id && !me.blocked.contains(u.id) && !u.blocked.contains(me.id)).collect(Collectors.toList());
    }
    static Comparator<User> byDistance(Store st, User me) {
        return Comparator.comparingDouble((User u) -> { double d = st.distance(me, u.lat, u.lon); return d < 0 ? Double.MAX_VALUE : d; }).thenComparing(u -> u.id);
    }
    static long postCount(Store st, User u) { return st.posts.values().stream().filter(p -> !p.deleted && p.userId == u.id).count(); }

    /** Name search; friends come first. */
    static Object search(Req r, boolean friendsFirst) {
        User me = r.me();
        String name = r.s("name", "search"), lim = r.s("limit");
        int limit = lim.trim().matches("\\d+") ? Math.max(1, Integer.parseInt(lim.trim())) : 50;
        String q = name.trim().toLowerCase(Locale.ROOT);
        List<User> list = visible(r.st, me).stream().filter(u -> q.isEmpty() || u.name().toLowerCase(Locale.ROOT).contains(q)
                || u.email.toLowerCase(Locale.ROOT).startsWith(q)).sorted(Comparator.comparing((User u) -> friendsFirst && r.st.areFriends(me.id, u.id) ? 0 : 1)
                .thenComparing(User::name, String.CASE_INSENSITIVE_ORDER)).collect(Collectors.toList());
        return r.st.rows(Req.page(list, r.offset(), limit), me);
    }
}
