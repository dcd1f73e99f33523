// Part of the replacement for the app's backend (the real one can't be had): system interests and custom groups.
package replacement;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import replacement.Store.*;

final class GroupRoutes {
    private GroupRoutes() {}

    static void register(Map<String, Route> m) {
        m.put("get_category", r -> {
            User me = r.me();
            JsonArray a = new JsonArray();
            for (Category c : r.st.categories.values()) if (!c.custom && !c.name.equalsIgnoreCase("chat")) a.add(view(r.st, c, me));
            return a;
        });
        m.put("set_user_favorite_category", r -> {
            User me = r.me();
            List<Integer> home = r.st.home(me.id);
            for (JsonElement e : r.a("favourite_categories", "favorite_categories", "categories")) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : Json.o("category_id", Json.str(e), "is_favorite", "1");
                String cid = first(o, "category_id", "categoryid", "id"), fav = first(o, "is_favorite", "favorite", "is_favourite");
                Category c;
                try { c = r.st.categories.get((int) Double.parseDouble(cid)); } catch (RuntimeException ex) { continue; }
                if (c == null || c.deleted || c.custom) continue;
                if (fav.equals("0") || fav.equalsIgnoreCase("false")) home.remove(Integer.valueOf(c.id));
                else if (!home.contains(c.id)) home.add(c.id);
            }
            me.catSelected = 1;
            r.msg = "Categories saved";
            return null;
        });
        m.put("get_all_user_favorite_category", r -> {
            User me = r.me();
            User target = r.s("target_id").isEmpty() ? me : r.user("target_id");
            boolean custom = r.s("filter").equalsIgnoreCase("custom");
            JsonArray a = new JsonArray();
            if (r.s("with_general_chat").equals("1"))
                r.st.categories.values().stream().filter(c -> !c.custom && c.name.equalsIgnoreCase("chat")).findFirst().ifPresent(c -> a.add(view(r.st, c, me)));
            for (int id : r.st.home(target.id)) {
                Category c = r.st.categories.get(id);
                if (c == null || c.deleted || c.custom != custom || custom && !c.members.containsKey(target.id)) continue;
                if (custom && target != me && "1".equals(c.isClosed) && !c.members.containsKey(me.id)) continue;
                a.add(Json.merge(view(r.st, c, me), Json.o("distance", Store.fmt(Store.distance(r.s("latitude"), r.s("longitude"), c.lat, c.lon, "km")))));
            }
            return a;
        });
        m.put("get_custom_category_list", r -> {
            User me = r.me();
            String q = r.s("name", "search").trim().toLowerCase(Locale.ROOT);
            List<Category> list = r.st.categories.values().stream().filter(c -> c.custom && !c.deleted && (!"1".equals(c.isClosed) || c.members.containsKey(me.id))
                    && (q.isEmpty() || c.name.toLowerCase(Locale.ROOT).contains(q))).sorted(Comparator.comparing((Category c) -> -c.id)).collect(Collectors.toList());
            return views(r.st, Req.page(list, r.offset(), r.limit(20)), me);
        });
        m.put("find_custom_category", r -> view(r.st, cat(r), r.me()));
        m.put("get_category_by_id", r -> view(r.st, cat(r), r.me()));
        m.put("category_counters", r -> { Category c = cat(r); r.me(); return Json.o("submit_counters", submits(c), "payed_counters", payments(c)); });
        m.put("get_custom_category_members", r -> {
            User me = r.me();
            Category c = cat(r);
            String q = r.s("name", "search").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Member> e : c.members.entrySet()) {
                User u = r.st.user(e.getKey());
                if (u == null || !q.isEmpty() && !u.name().toLowerCase(Locale.ROOT).contains(q)) continue;
                rows.add(Json.merge(r.st.row(u, me), Json.o("is_submitted", String.valueOf(e.getValue().submit), "is_payed", String.valueOf(e.getValue().payed),
                        "is_admin", e.getValue().admin ? "1" : "0", "is_owner", u.id == c.ownerId ? "1" : "0")));
            }
            return Json.arr(Req.page(rows, r.offset(), r.limit(1000)));
        });
        m.put("create_custom_category", r -> {
            User me = r.me();
            if (r.s("category_name").trim().isEmpty()) throw new Fail("Group name is required");
            Category c = new Category();
            c.id = r.st.nextCategory++; c.custom = true; c.ownerId = me.id; c.createdAt = c.modifiedAt = Store.now();
            fill(r, c);
            Member owner = new Member(); owner.admin = true; owner.submit = 1; owner.unchecked = "0"; owner.joinedAt = c.createdAt;
            c.members.put(me.id, owner);
            r.st.categories.put(c.id, c);
            r.st.home(me.id).add(c.id);
            ChatRoutes.categoryChat(r.st, c);
            r.msg = "Group \"" + c.name + "\" created";
            return view(r.st, c, me);
        });
        m.put("update_custom_category", r -> {
            User me = r.me();
            Category c = cat(r);
            admin(c, me);
            long oldDate = c.date;
            fill(r, c);
            if (c.date != oldDate) for (Member mb : c.members.values()) mb.submit = 0;
            for (Map.Entry<Integer, Member> e : c.members.entrySet()) if (e.getKey() != me.id) e.getValue().unchecked = "1";
            c.modifiedAt = Store.now();
            r.msg = "Group updated";
            return view(r.st, c, me);
        });
        m.put("delete_custom_category", r -> {
            User me = r.me();
            Category c = cat(r);
            if (c.ownerId != me.id) throw new Fail("Only the owner can delete this group");
            c.deleted = true;
            for (List<Integer> h : r.st.homes.values()) h.remove(Integer.valueOf(c.id));
            r.msg = "Group deleted";
            return null;
        });
        m.put("join_custom_category", r -> {
            User me = r.me();
            Category c = cat(r);
            if (c.members.containsKey(me.id)) { r.msg = "You are already a member of " + c.name; return null; }
            if ("1".equals(c.isClosed)) throw new Fail("This group is private");
            join(r.st, c, me);
            r.msg = "You joined " + c.name;
            return null;
        });
        m.put("leave_custom_category", r -> {
            User me = r.me();
            Category c = cat(r);
            if (!c.members.containsKey(me.id)) throw new Fail("You are not a member of this group");
            leave(r.st, c, me);
            r.msg = "You left " + c.name;
            return null;
        });
        m.put("report_custom_category", r -> {
            User me = r.me();
            if (!cat(r).reports.add(me.id)) throw new Fail("You have already reported this group");
            r.msg = "Group reported";
            return null;
        });
        m.put("category_switch_notification", r -> {
            Member mb = member(cat(r), r.me());
            mb.notify = r.s("is_notification_enabled").equals("0") ? "0" : "1";
            r.msg = mb.notify.equals("1") ? "Notifications on" : "Notifications off";
            return null;
        });
        m.put("submit_custom_category", r -> {
            User me = r.me();
            Category c = cat(r);
            int target = r.s("target_id").isEmpty() ? me.id : r.id("target_id");
            if (target != me.id) admin(c, me);
            Member mb = c.members.get(target);
            if (mb == null) throw new Fail("User is not a member of this group");
            int v = r.i("submit", -1);
            if (v < 0 || v > 2) throw new Fail("Invalid status");
            mb.submit = v;
            r.msg = v == 1 ? "Going" : v == 2 ? "Not going" : "Status reset";
            return submits(c);
        });
        m.put("pay_custom_category", r -> {
            User me = r.me();
            Category c = cat(r);
            admin(c, me);
            Member mb = c.members.get(r.s("target_id").isEmpty() ? me.id : r.id("target_id"));
            if (mb == null) throw new Fail("User is not a member of this group");
            int v = r.i("is_payed", -1);
            if (v < 0 || v > 2) throw new Fail("Invalid payment status");
            mb.payed = v;
            return payments(c);
        });
        m.put("reset_payed_statuses", r -> {
            Category c = cat(r);
            admin(c, r.me());
            for (Member mb : c.members.values()) mb.payed = 0;
            r.msg = "Payment statuses reset";
            return null;
        });
        m.put("admin_custom_category", r -> {
            Category c = cat(r);
            admin(c, r.me());
            int target = r.id("target_id");
            Member mb = c.members.get(target);
            if (mb == null) throw new Fail("User is not a member of this group");
            if (target == c.ownerId) throw new Fail("The owner is always an admin");
            mb.admin = r.s("is_admin").equals("1");
            r.msg = mb.admin ? "User is now an admin" : "User is no longer an admin";
            return null;
        });
        m.put("kick_user_from_custom_category", r -> {
            Category c = cat(r);
            admin(c, r.me());
            User target = r.user("target_id");
            if (!c.members.containsKey(target.id)) throw new Fail("User is not a member of this group");
            if (target.id == c.ownerId) throw new Fail("The owner can't be removed");
            c.members.remove(target.id);
            r.st.home(target.id).remove(Integer.valueOf(c.id));
            ChatRoutes.memberEvent(r.st, ChatRoutes.categoryChat(r.st, c), target, "kicked");
            r.msg = target.name() + " was removed from the group";
            return null;
        });
        m.put("delete_user_category_favorite", r -> {
            User me = r.me();
            int cid = r.id("category_id");
            if (!r.st.home(me.id).remove(Integer.valueOf(cid))) throw new Fail("Category is not on your home screen");
            r.msg = "Removed";
            return null;
        });
        m.put("reorder_categories", r -> {
            User me = r.me();
            List<Integer> home = r.st.home(me.id), order = new ArrayList<>();
            for (JsonElement e : r.a("categories")) {
                try { int id = (int) Double.parseDouble(Json.str(e)); if (home.contains(id) && !order.contains(id)) order.add(id); } catch (RuntimeException ignored) { }
            }
            for (int id : home) if (!order.contains(id)) order.add(id);
            home.clear(); home.addAll(order);
            r.msg = "Order saved";
            return null;
        });
        m.put("mark_custom_category_as_checked", r -> { member(cat(r), r.me()).unchecked = "0"; return null; });
    }

    // ---------------------------------------------------------------- helpers

    static String first(JsonObject o, String... keys) {
        for (String k : keys) { String v = Json.str(o.get(k)); if (v != null) return v; }
        return "";
    }

    static Category cat(Req r) {
        Category c = r.st.categories.get(r.id("category_id", "id"));
        if (c == null || c.deleted) throw new Fail("Category ID is invalid");
        return c;
    }
    static Member member(Category c, User u) {
        Member mb = c.members.get(u.id);
        if (mb == null) throw new Fail("You are not a member of this group");
        return mb;
    }
    static void admin(Category c, User u) {
        if (!c.custom || c.ownerId != u.id && !(c.members.containsKey(u.id) && c.members.get(u.id).admin)) throw new Fail("Only group admins can do this");
    }

    /** Whether the user belongs to the category: members for groups, interests for system ones, everyone for the general chat. */
    static boolean inCategory(Store st, int uid, int cid) {
        Category c = st.categories.get(cid);
        if (c == null || c.deleted) return false;
        if (c.custom) return c.members.containsKey(uid);
        return c.name.equalsIgnoreCase("chat") || st.home(uid).contains(cid);
    }

    static void join(Store st, Category c, User u) {
        Member mb = new Member(); mb.joinedAt = Store.now();
        c.members.put(u.id, mb);
        if (!st.home(u.id).contains(c.id)) st.home(u.id).add(c.id);
        ChatRoutes.memberEvent(st, ChatRoutes.categoryChat(st, c), u, "add_member");
    }
    static void leave(Store st, Category c, User u) {
        if (c.members.remove(u.id) == null) return;
        st.home(u.id).remove(Integer.valueOf(c.id));
        ChatRoutes.memberEvent(st, ChatRoutes.categoryChat(st, c), u, "delete_member");
        if (c.ownerId == u.id) { // the group passes to an admin, else to the longest member; an empty group is deleted
            Integer next = c.members.entrySet().stream().filter(e -> e.getValue().admin).map(Map.Entry::getKey).findFirst()
                    .orElse(c.members.isEmpty() ? null : c.members.keySet().iterator().next());
            if (next == null) c.deleted = true; else { c.ownerId = next; c.members.get(next).admin = true; }
        }
    }

    static void fill(Req r, Category c) {
        if (r.has("category_name") && !r.s("category_name").trim().isEmpty()) c.name = r.s("category_name").trim();
        if (!r.s("category_image").trim().isEmpty()) c.image = r.s("category_image").trim();
        if (r.has("description")) c.description = r.s("description");
        if (r.has("group_updates")) c.groupUpdates = r.s("group_updates");
        if (r.has("is_closed")) c.isClosed = r.s("is_closed").equals("1") ? "1" : "0";
        if (r.has("cost")) c.cost = r.s("cost");
        if (r.has("cost_description")) c.costDesc = r.s("cost_description");
        if (r.has("date")) c.date = r.l("date", 0);
        if (r.has("location")) c.location = r.s("location");
        if (r.has("latitude")) c.lat = r.s("latitude");
        if (r.has("longitude")) c.lon = r.s("longitude");
    }

    static JsonObject submits(Category c) {
        int[] n = new int[3];
        for (Member mb : c.members.values()) n[Math.max(0, Math.min(2, mb.submit))]++;
        return Json.o("pending", String.valueOf(n[0]), "yes", String.valueOf(n[1]), "no", String.valueOf(n[2]));
    }
    static JsonObject payments(Category c) {
        int[] n = new int[3];
        for (Member mb : c.members.values()) n[Math.max(0, Math.min(2, mb.payed))]++;
        return Json.o("not_payed", String.valueOf(n[0]), "payed", String.valueOf(n[1]), "no_charge", String.valueOf(n[2]));
    }

    static JsonArray views(Store st, Collection<Category> cs, User viewer) {
        JsonArray a = new JsonArray();
        for (Category c : cs) a.add(view(st, c, viewer));
        return a;
    }

    /** CategoryBean as seen by viewer. */
    static JsonObject view(Store st, Category c, User viewer) {
        Member mb = c.members.get(viewer.id);
        long friendsIn = st.friendsOf(viewer.id).stream().filter(f -> st.user(f) != null && inCategory(st, f, c.id)).count();
        long allIn = c.custom ? c.members.size() : st.users.values().stream().filter(u -> !u.deleted && inCategory(st, u.id, c.id)).count();
        User owner = st.user(c.ownerId);
        JsonObject o = Json.o("id", String.valueOf(c.id), "category_id", String.valueOf(c.id), "category_name", c.name,
                "friends", c.name, "others", c.name, "friends_count", String.valueOf(friendsIn),
                "others_count", String.valueOf(Math.max(0, allIn - friendsIn - (inCategory(st, viewer.id, c.id) ? 1 : 0))),
                "category_image", st.staticUrl("CategoryImage", c.image), "owner_id", c.custom ? String.valueOf(c.ownerId) : "",
                "description", c.description, "group_updates", c.groupUpdates, "category_status", c.deleted ? "0" : "1",
                "is_custom", c.custom ? "1" : "0", "distance", Store.fmt(st.distance(viewer, c.lat, c.lon)), "members_count", String.valueOf(allIn),
                "is_submitted", mb == null ? "0" : String.valueOf(mb.submit), "is_payed", mb == null ? "0" : String.valueOf(mb.payed),
                "created_at", c.createdAt, "modified_at", c.modifiedAt, "is_unchecked", mb == null ? "0" : mb.unchecked,
                "is_closed", c.isClosed, "is_notification_enabled", mb == null ? "1" : mb.notify,
                "is_admin", mb != null && mb.admin ? "1" : "0", "is_owner", c.custom && c.ownerId == viewer.id ? "1" : "0",
                "is_member", mb != null || !c.custom && inCategory(st, viewer.id, c.id) ? "1" : "0",
                "is_favorite", st.home(viewer.id).contains(c.id) ? "1" : "0", "date", c.date, "cost", c.cost, "cost_description", c.costDesc,
                "latitude", c.lat, "longitude", c.lon, "location", c.location, "chat_id", c.chatId == 0 ? "" : String.valueOf(c.chatId));
        o.add("category_owner", owner == null || !c.custom ? JsonNull.INSTANCE : st.row(owner, viewer));
        return o;
    }
}
