// Part of the replacement for the app's backend (the real one can't be had): events/invitations and the posts feed.
package replacement;

import com.google.gson.*;
import java.util.*;
import java.util.stream.*;
import replacement.Store.*;

final class EventRoutes {
    private EventRoutes() {}
    static final int MAX_UPCOMING = 50;

    static void register(Map<String, Route> m) {
        // ------------------------------------------------------------ events
        m.put("create_invitation", r -> {
            User me = r.me();
            if (r.s("title").trim().isEmpty()) throw new Fail("Title is required", Collections.emptyList());
            long upcoming = r.st.events.values().stream().filter(e -> !e.deleted && e.ownerId == me.id && !passed(e)).count();
            if (upcoming >= MAX_UPCOMING) throw new Fail("Event Not Created", Collections.emptyList());
            Event e = new Event();
            e.ownerId = me.id; e.createdAt = Store.now();
            fill(r, e);
            Set<Integer> invitees = invitees(r, me, e);
            List<JsonObject> clash = clashes(r.st, e, me, invitees);
            if (!clash.isEmpty()) throw new Fail("error same date and time", clash);
            e.id = r.st.nextEvent++;
            r.st.events.put(e.id, e);
            syncInvites(e, invitees, false);
            r.msg = "Invitation sent";
            return Collections.emptyList();
        });
        m.put("edit_create_invitation", r -> {
            User me = r.me();
            Event e = event(r, "id", "event_id");
            if (e.ownerId != me.id) throw new Fail("Only the creator can edit this invitation");
            String oldDate = e.date;
            fill(r, e);
            Set<Integer> invitees = invitees(r, me, e); invitees.addAll(e.invites.keySet()); // the app sends only the newly picked
            List<JsonObject> clash = e.date.equals(oldDate) ? Collections.emptyList() : clashes(r.st, e, me, invitees);
            if (!clash.isEmpty()) throw new Fail("error same date and time", clash);
            syncInvites(e, invitees, true);
            if (!e.date.equals(oldDate)) for (Invite i : e.invites.values()) i.status = 0;
            r.msg = "Invitation updated";
            return null;
        });
        m.put("delete_invitation", r -> {
            User me = r.me();
            Event e = event(r, "id", "event_id");
            if (e.ownerId != me.id) throw new Fail("Only the creator can delete this invitation");
            e.deleted = true;
            r.msg = "Invitation deleted";
            return null;
        });
        m.put("delete_recived_invitation", r -> { invite(r).hidden = true; r.msg = "Invitation deleted"; return null; });
        m.put("get_events", r -> {
            User me = r.me();
            String type = r.s("invitation_type"), friend = r.s("friend_id");
            Stream<Event> s = r.st.events.values().stream().filter(e -> !e.deleted);
            if (!r.has("invitation_type") && friend.equals(String.valueOf(me.id))) s = s.filter(e -> e.ownerId == me.id); // my sent invitations
            else {
                s = s.filter(e -> visibleInFeed(r.st, e, me, r.s("distance").equals("1")));
                if (!friend.isEmpty()) s = s.filter(e -> String.valueOf(e.ownerId).equals(friend));
                if (type.equals("0") || type.equals("1")) s = s.filter(e -> e.type.equals(type));
            }
            return page(r, s, me);
        });
        m.put("get_event_details", r -> {
            User me = r.me();
            Event e = event(r, "event_id", "id");
            if (!canSee(r.st, e, me)) throw new Fail("Event not found");
            return view(r.st, e, me);
        });
        m.put("get_invitation_status_list", r -> {
            User me = r.me();
            Event e = event(r, "event_id", "id");
            if (!canSee(r.st, e, me)) throw new Fail("Event not found");
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, Invite> i : e.invites.entrySet()) {
                User u = r.st.user(i.getKey());
                if (u != null) a.add(Json.merge(r.st.person(u, "friend_id"), Json.o("status", String.valueOf(i.getValue().status))));
            }
            return a;
        });
        m.put("get_received_events_count", r -> {
            User me = r.me();
            return String.valueOf(r.st.events.values().stream().filter(e -> !e.deleted && e.type.equals("0") && received(e, me)).count());
        });
        m.put("upadte_invite_status", r -> {
            User me = r.me();
            Event e = event(r, "event_id", "id");
            if (e.ownerId == me.id) throw new Fail("You created this invitation");
            if (!canSee(r.st, e, me)) throw new Fail("Event not found");
            int status = r.i("status", -1);
            if (status < 0 || status > 2) throw new Fail("Invalid status");
            Invite i = e.invites.get(me.id);
            if (status == 1 && (i == null || i.status != 1) && e.range > 0 && accepted(e) >= e.range) throw new Fail("Sorry, this invitation is full");
            if (i == null) { i = newInvite(); i.checked = "1"; e.invites.put(me.id, i); }
            i.status = status;
            r.msg = status == 1 ? "You are going" : status == 2 ? "You are not going" : "Maybe";
            return null;
        });
        m.put("mark_invitation_as_read", r -> { invite(r).checked = "1"; return null; });
        m.put("invitation_share_limit_facebook", r -> {
            User me = r.me();
            return Json.o("is_share", event(r, "event_id", "id").shared.contains(me.id) ? "1" : "0");
        });
        m.put("update_invitation_share_limit_facebook", r -> {
            User me = r.me();
            Event e = event(r, "event_id", "id");
            if (r.s("is_share").equals("0")) e.shared.remove(me.id); else e.shared.add(me.id);
            return null;
        });
        m.put("invitation_like_dislike", r -> { User me = r.me(); like(event(r, "event_id", "id").likes, me, r.s("status")); return null; });
        m.put("get_invitation_comment", r -> {
            r.me();
            List<Comment> cs = r.has("post_id") && !r.has("event_id") ? post(r).comments : event(r, "event_id", "id").comments;
            return cs.stream().map(r.st::comment).collect(Collectors.toList());
        });
        m.put("invitation_comment", r -> {
            User me = r.me();
            if (r.s("comment_text").trim().isEmpty()) throw new Fail("Comment is empty");
            r.st.addComment(event(r, "event_id", "id").comments, me.id, r.s("comment_text").trim(), r.s("report_abuse"));
            r.msg = "Comment added";
            return null;
        });
        m.put("invitation_like_list", r -> { r.me(); return likers(r.st, event(r, "event_id", "id").likes); });
        m.put("report_open_invite", r -> {
            User me = r.me();
            if (!event(r, "event_id", "id").reports.add(me.id)) throw new Fail("You have already reported this invitation");
            r.msg = "Invitation reported";
            return null;
        });
        m.put("on_application_launch", r -> {
            r.old = true;
            User me = r.me();
            boolean any = !"1".equals(me.set.get("show_unanswered"))
                    && r.st.events.values().stream().anyMatch(e -> !e.deleted && !passed(e) && received(e, me) && e.invites.get(me.id).status == 0);
            return Json.o("unanswered_invitations", any);
        });

        // ------------------------------------------------------------ posts
        m.put("get_posts", r -> {
            User me = r.me();
            String friend = r.s("friend_id");
            Stream<Post> s = r.st.posts.values().stream().filter(p -> !p.deleted && !p.ignoredBy.contains(me.id)
                    && !me.blocked.contains(p.userId) && r.st.user(p.userId) != null);
            if (!friend.isEmpty()) s = s.filter(p -> String.valueOf(p.userId).equals(friend));
            else s = s.filter(p -> p.userId == me.id || r.st.areFriends(me.id, p.userId)
                    || !"1".equals(r.st.user(p.userId).set.get("others")) && (!r.s("distance").equals("1") || r.st.near(me, p.lat, p.lon)));
            Comparator<Post> order = r.s("filter").equals("distance")
                    ? Comparator.comparingDouble((Post p) -> { double d = r.st.distance(me, p.lat, p.lon); return d < 0 ? Double.MAX_VALUE : d; }).thenComparing(p -> -p.id)
                    : Comparator.comparing((Post p) -> -p.id);
            return Req.page(s.sorted(order).collect(Collectors.toList()), r.offset(), r.limit(20)).stream().map(p -> view(r.st, p, me)).collect(Collectors.toList());
        });
        m.put("create_post", r -> {
            User me = r.me();
            if (r.s("message").trim().isEmpty() && r.s("attachment_path").trim().isEmpty()) throw new Fail("Post is empty");
            Post p = new Post();
            p.id = r.st.nextPost++; p.userId = me.id; p.message = r.s("message"); p.msgType = r.s("msg_type").isEmpty() ? "0" : String.valueOf(r.i("msg_type", 0));
            p.attachment = r.s("attachment_path").trim(); p.thumb = r.s("thumb_url").trim();
            p.lat = r.s("location_latitude", "latitude"); p.lon = r.s("location_longitude", "longitude"); p.location = r.s("location");
            p.createdOn = Store.now();
            r.st.posts.put(p.id, p);
            r.msg = "Post created";
            return null;
        });
        m.put("post_like_dislike", r -> { User me = r.me(); like(post(r).likes, me, r.s("status")); return null; });
        m.put("get_post_comment", r -> { r.me(); return post(r).comments.stream().map(r.st::comment).collect(Collectors.toList()); });
        m.put("post_comment", r -> {
            User me = r.me();
            if (r.s("comment_text").trim().isEmpty()) throw new Fail("Comment is empty");
            r.st.addComment(post(r).comments, me.id, r.s("comment_text").trim(), r.s("report_abuse"));
            r.msg = "Comment added";
            return null;
        });
        m.put("post_like_list", r -> { r.me(); return likers(r.st, post(r).likes); });
        m.put("post_report", r -> {
            User me = r.me();
            if (!post(r).reports.add(me.id)) throw new Fail("You have already reported this post");
            r.msg = "Post reported";
            return null;
        });
        m.put("ignore_post", r -> {
            User me = r.me();
            Post p = post(r);
            if (r.s("is_post_accepted").equals("1")) p.ignoredBy.remove(me.id); else p.ignoredBy.add(me.id);
            return null;
        });
        m.put("delete_post", r -> {
            User me = r.me();
            Post p = post(r);
            if (p.userId != me.id) throw new Fail("You can only delete your own posts");
            p.deleted = true;
            r.msg = "Post deleted";
            return null;
        });
        m.put("comment_report", r -> {
            User by = r.user(r.has("reported_by") ? "reported_by" : "user_id");
            int id = r.id("comment_id");
            Comment c = Stream.concat(r.st.posts.values().stream().flatMap(p -> p.comments.stream()), r.st.events.values().stream().flatMap(e -> e.comments.stream()))
                    .filter(x -> x.id == id).findFirst().orElseThrow(() -> new Fail("Comment not found"));
            if (!c.reports.add(by.id)) throw new Fail("You have already reported this comment");
            r.msg = "Comment reported";
            return null;
        });
    }

    // ---------------------------------------------------------------- event helpers

    static Event event(Req r, String... keys) {
        Event e = r.st.events.get(r.id(keys));
        if (e == null || e.deleted) throw new Fail("Event not found");
        return e;
    }
    static Invite invite(Req r) {
        User me = r.me();
        Invite i = event(r, "event_id", "id").invites.get(me.id);
        if (i == null) throw new Fail("You are not invited to this event");
        return i;
    }
    static Invite newInvite() { Invite i = new Invite(); i.receivedAt = Store.now(); return i; }
    static boolean passed(Event e) {
        try { long d = Long.parseLong(e.date.trim()); return d > 0 && d < System.currentTimeMillis(); } catch (NumberFormatException x) { return false; }
    }
    static boolean received(Event e, User me) { Invite i = e.invites.get(me.id); return i != null && !i.hidden; }
    static long accepted(Event e) { return e.invites.values().stream().filter(i -> i.status == 1).count(); }
    static boolean canSee(Store st, Event e, User me) { return e.ownerId == me.id || e.invites.containsKey(me.id) || e.type.equals("1"); }
    /** Feed: invitations received, plus public events of friends and of people within range. */
    static boolean visibleInFeed(Store st, Event e, User me, boolean nearOnly) {
        if (e.ownerId == me.id) return true;
        if (e.invites.containsKey(me.id)) return received(e, me);
        User owner = st.user(e.ownerId);
        if (!e.type.equals("1") || owner == null || me.blocked.contains(owner.id) || owner.blocked.contains(me.id)) return false;
        return st.areFriends(me.id, owner.id) || !nearOnly || st.near(me, e.lat, e.lon);
    }

    static void fill(Req r, Event e) {
        if (r.has("title")) e.title = r.s("title").trim();
        if (r.has("date") || r.has("time")) { e.date = num(r.s("date", "time")); e.time = num(r.s("time", "date")); }
        if (r.has("location")) e.location = r.s("location");
        if (r.has("location_latitude")) e.lat = r.s("location_latitude");
        if (r.has("location_logitude") || r.has("location_longitude")) e.lon = r.s("location_logitude", "location_longitude");
        if (r.has("note")) e.note = r.s("note");
        if (r.has("invitation_type")) e.type = r.s("invitation_type").equals("1") ? "1" : "0";
        if (r.has("range")) e.range = Math.max(0, r.i("range", 0));
        e.modifiedOn = Store.now();
    }
    static String num(String v) { return v.trim().matches("\\d+") ? v.trim() : "0"; }

    /** Users invited by the body (friends [{id}] and registered emails); unregistered emails are kept on the event. */
    static Set<Integer> invitees(Req r, User me, Event e) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement f : r.a("friends")) {
            String v = f.isJsonObject() ? GroupRoutes.first(f.getAsJsonObject(), "id", "friend_id", "user_id") : Json.str(f);
            try { int id = (int) Double.parseDouble(v); if (id != me.id && r.st.user(id) != null) ids.add(id); } catch (RuntimeException ignored) { }
        }
        for (JsonElement m : r.a("emails")) {
            String email = (m.isJsonObject() ? GroupRoutes.first(m.getAsJsonObject(), "email") : Json.str(m)).trim();
            if (email.isEmpty()) continue;
            User u = r.st.userByEmail(email);
            if (u != null && u.id != me.id) ids.add(u.id); else if (u == null && !e.emails.contains(email)) e.emails.add(email);
        }
        return ids;
    }
    static void syncInvites(Event e, Set<Integer> ids, boolean edit) {
        for (int id : ids) {
            Invite i = e.invites.computeIfAbsent(id, k -> newInvite());
            if (edit) i.checked = "0";
        }
    }
    /** Invitees (and the owner) who already go to another event at the same date and time. */
    static List<JsonObject> clashes(Store st, Event e, User me, Set<Integer> ids) {
        List<JsonObject> out = new ArrayList<>();
        if (e.date.equals("0")) return out;
        Set<Integer> people = new LinkedHashSet<>(ids); people.add(me.id);
        for (int uid : people) {
            boolean busy = st.events.values().stream().anyMatch(o -> o != e && !o.deleted && o.date.equals(e.date)
                    && (o.ownerId == uid || o.invites.containsKey(uid) && o.invites.get(uid).status == 1));
            User u = st.user(uid);
            if (busy && u != null) out.add(Json.o("firstname", u.firstname, "lastname", u.lastname));
        }
        return out;
    }

    static Object page(Req r, Stream<Event> s, User me) {
        Comparator<Event> order;
        if (r.s("filter").equals("distance"))
            order = Comparator.comparingDouble((Event e) -> { double d = r.st.distance(me, e.lat, e.lon); return d < 0 ? Double.MAX_VALUE : d; }).thenComparing(e -> -e.id);
        else if (r.s("filter").equals("time"))
            order = Comparator.comparing((Event e) -> passed(e) || e.date.equals("0") ? 1 : 0).thenComparing(e -> Long.parseLong(e.date)).thenComparing(e -> -e.id);
        else order = Comparator.comparing((Event e) -> -e.id);
        return Req.page(s.sorted(order).collect(Collectors.toList()), r.offset(), r.limit(20)).stream().map(e -> view(r.st, e, me)).collect(Collectors.toList());
    }

    /** Event as seen by viewer. */
    static JsonObject view(Store st, Event e, User viewer) {
        User owner = st.users.get(e.ownerId);
        Invite mine = e.invites.get(viewer.id);
        long[] n = new long[3];
        for (Invite i : e.invites.values()) n[i.status]++;
        JsonArray friends = new JsonArray();
        for (Map.Entry<Integer, Invite> i : e.invites.entrySet()) friends.add(Json.o("friend_id", String.valueOf(i.getKey()), "status", String.valueOf(i.getValue().status)));
        JsonObject o = Json.merge(st.images(owner), Json.o("id", String.valueOf(e.id), "event_id", String.valueOf(e.id), "user_id", String.valueOf(e.ownerId),
                "title", e.title, "time", e.time, "date", e.date, "date2", e.date, "location", e.location,
                "location_latitude", e.lat, "location_logitude", e.lon, "location_longitude", e.lon, "latitude", e.lat, "longitude", e.lon,
                "note", e.note, "invitation_type", e.type, "range", String.valueOf(e.range), "range_counter", String.valueOf(n[1]),
                "count_of_people", String.valueOf(e.type.equals("1") ? 1 + n[1] : e.invites.size() + e.emails.size()), "pending", String.valueOf(n[0]),
                "accept", String.valueOf(n[1]), "reject", String.valueOf(n[2]),
                "status", e.ownerId == viewer.id ? "1" : mine == null ? "0" : String.valueOf(mine.status),
                "modified_on", e.modifiedOn, "received_at", mine == null ? e.createdAt : mine.receivedAt,
                "is_passed", passed(e) ? "1" : "0", "is_checked", mine == null ? "1" : mine.checked, "is_post_invitation", "0",
                "isPostedFB", e.shared.contains(viewer.id) ? "1" : "0", "comment_count", String.valueOf(e.comments.size()),
                "like_count", String.valueOf(e.likes.size()), "is_like", e.likes.contains(viewer.id) ? "1" : "0",
                "is_comment", e.comments.stream().anyMatch(c -> c.userId == viewer.id) ? "1" : "0",
                "distance", Store.fmt(st.distance(viewer, e.lat, e.lon)), "firstname", owner.firstname, "lastname", owner.lastname,
                "friends", friends, "emails", e.emails));
        return o;
    }

    // ---------------------------------------------------------------- post helpers

    static Post post(Req r) {
        Post p = r.st.posts.get(r.id("post_id", "id"));
        if (p == null || p.deleted) throw new Fail("Post not found");
        return p;
    }
    static void like(Set<Integer> likes, User me, String status) { if (status.equals("0")) likes.remove(me.id); else likes.add(me.id); }
    static JsonObject likers(Store st, Set<Integer> likes) {
        JsonArray a = new JsonArray();
        for (int id : likes) { User u = st.user(id); if (u != null) a.add(st.person(u, "friend_id")); }
        return Json.o("profile", a);
    }
    static JsonObject view(Store st, Post p, User viewer) {
        User u = st.users.get(p.userId);
        JsonObject o = Json.merge(st.images(u), Json.o("id", String.valueOf(p.id), "post_id", String.valueOf(p.id), "user_id", String.valueOf(p.userId),
                "message", p.message, "msg_type", p.msgType, "attachment_path", st.staticUrl("PostsAttachments", p.attachment),
                "thumb_url", st.staticUrl("PostsAttachments", p.thumb), "location_latitude", p.lat, "location_longitude", p.lon, "location", p.location,
                "created_on", p.createdOn, "firstname", u.firstname, "lastname", u.lastname, "comment_count", String.valueOf(p.comments.size()),
                "like_count", String.valueOf(p.likes.size()), "is_comment", p.comments.stream().anyMatch(c -> c.userId == viewer.id) ? "1" : "0",
                "is_like", p.likes.contains(viewer.id) ? "1" : "0", "report_abuse", p.reports.contains(viewer.id) ? "1" : "0"));
        double d = st.distance(viewer, p.lat, p.lon);
        if (d >= 0) o.addProperty("distance", Math.round(d * 10) / 10.0);
        return o;
    }
}
