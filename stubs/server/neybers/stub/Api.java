/*
 * Part of the stand-in for the app's own API server (see ApiStandIn): the in-memory state and every endpoint.
 */
package neybers.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The state of the API stand-in (see {@link ApiStandIn}) and its endpoints. The state is the seed's JSON objects,
 * changed in place by writes; every answer is built from it, the caller's token and the request. One lock guards
 * everything, and answers are serialized under it.
 */
final class Api {

    /** An error answer: HTTP status, and the app's error {code, title, description}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, code;
        final String title, description;

        Fail(int http, int code, String title, String description) {
            super(code + " " + title + ": " + description);
            this.http = http; this.code = code; this.title = title; this.description = description;
        }

        String json() {
            return GSON.toJson(o("status", 0, "error", o("code", code, "title", title, "description", description)));
        }
    }

    /** 113: the app shows the title and description as given. */
    static Fail fail(String title, String description) {
        return new Fail(400, 113, title, description);
    }

    /** The request's parameters: query string and form fields together; a name may repeat (user_quest_ids[]). */
    static final class Req {
        final Map<String, List<String>> p;

        Req(Map<String, List<String>> p) { this.p = p; }

        String s(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        boolean has(String k) { return s(k) != null; }

        int i(String k, int def) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw fail("Bad request", k + " is not a number: " + v);
            }
        }

        /** An id: absent, 0 and negative values all mean none (the app sends -1 or 0 for "no id"). */
        int id(String k) { return Math.max(0, i(k, 0)); }

        List<String> all(String k) {
            List<String> v = p.get(k);
            return v == null ? Collections.<String>emptyList() : v;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern MARK = Pattern.compile("([@#])(\\w+)");
    private static final int FEED = 4, USER = 6, PRODUCT_CATEGORY = 3, SIMILAR = 8, TEMPLATE = 27;

    private final JsonObject seed;
    private JsonObject conf;
    private List<JsonObject> users, feeds, comments, editorial, messages, quests, userQuests, orderTypes, categories,
            products, iaps, groups, templateCategories, templates, reports, purchases, resets, rooms;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId, nextSession;

    Api(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    /** Back to the seed: every write, login and uploaded image is forgotten. */
    synchronized void reset() {
        conf = seed.deepCopy();
        users = list("users"); feeds = list("feeds"); comments = list("comments"); editorial = list("editorial");
        messages = list("messages"); quests = list("quests"); userQuests = list("user_quests");
        orderTypes = list("order_by_types"); categories = list("shop_categories"); products = list("products");
        iaps = list("in_app_purchase_products"); groups = list("template_groups");
        templateCategories = list("template_categories"); templates = list("templates"); rooms = list("rooms");
        reports = new ArrayList<>(); purchases = new ArrayList<>(); resets = new ArrayList<>();
        tokens.clear();
        for (JsonObject u : users) for (JsonElement t : arr(u, "access_tokens")) tokens.put(t.getAsString(), I(u, "id"));
        images.clear();
        nextId = 100000;
        nextSession = 1;
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one API call with its JSON text; throws {@link Fail} for an error answer. */
    synchronized String call(String method, String path, Req r) {
        return GSON.toJson(dispatch(method + " " + path, r));
    }

    private JsonElement dispatch(String call, Req r) {
        switch (call) {
            case "POST authenticate": return login(r, false);
            case "POST create_user": return login(r, true);
            case "POST reset_password": return resetPassword(r);
            case "GET version": return version(r);
        }
        JsonObject me = auth(r);
        switch (call) {
            case "POST delete_user": return deleteUser(r, me);
            case "POST device_token": return deviceToken(r, me);
            case "GET profile": return ok(profile(userOrMe(r, me), me));
            case "POST profile": return r.has("new_password") || r.has("old_password") ? password(r, me) : editProfile(r, me);
            case "GET profile_stats": return ok(stats(me));
            case "GET profile_messages": return profileMessages(r, me);
            case "GET follow": return follow(r, me);
            case "GET followers": return followList(r, me, true);
            case "GET following": return followList(r, me, false);
            case "GET feed": return feed(r, me);
            case "GET feed_info": return feedInfo(r, me);
            case "GET likes": return likes(r, me);
            case "POST like": return like(r, me);
            case "POST comments": return comment(r, me);
            case "POST delete_comment": return deleteComment(r, me);
            case "POST report_content": return report(r, me);
            case "POST delete_feed": return deleteFeed(r, me);
            case "GET autocomplete": return autocomplete(r, me);
            case "GET editorial": return editorial(r, me);
            case "GET shop": return shop(r, me);
            case "GET product": return product(r, me);
            case "GET pre_transaction_information": return preTransaction(r, me);
            case "GET in_app_purchase_products": return inAppProducts(r, me);
            case "POST in_app_purchase_register_purchase": return registerPurchase(r, me);
            case "GET templates": return templates(r, me);
            case "GET room": return room(r, me);
            case "POST room": return ok(roomUpdate(storeRoom(r, me)));
            case "GET rooms": return roomList(r, me);
            case "POST delete_room": return deleteRoom(r, me);
            case "POST publish": return r.has("room") ? publishRoom(r, me) : publishPhoto(r, me);
            case "GET materials": return materials(r);
            case "GET colors": return ok(o("colors", limit(editorList("colors"), r), "next", false));
            case "GET views": return ok(o("views", map(limit(views(r.id("product_id")), r), this::assetJson)));
            case "GET angles": return ok(o("angles", map(limit(angles(r.id("interior_object_id")), r), this::assetJson), "next", false));
            case "POST purchase": return purchase(r, me);
            case "GET quest": return questList(me);
            case "POST quest": return validateQuests(r, me);
            case "POST delete_quest": return deleteQuest(r, me);
            default: throw new Fail(404, 404, "Unknown endpoint", call + " is not served by the API stand-in.");
        }
    }

    // ---------------------------------------------------------------- session

    private JsonObject auth(Req r) {
        String t = r.s("user_access_token");
        Integer id = t == null ? null : tokens.get(t);
        JsonObject u = id == null ? null : find(users, "id", id);
        if (u == null) throw new Fail(401, 103, "Login expired", "Your login has expired. Please log in again.");
        return u;
    }

    private JsonElement login(Req r, boolean create) {
        String email = trim(r.s("email")), pw = r.s("password");
        if (email == null || email.isEmpty()) {
            if (r.has("token")) throw fail("Not available", "Signing in with another service is not available here. Use your email and password.");
            throw fail("Email missing", "Enter your email address.");
        }
        if (pw == null || pw.isEmpty()) throw fail("Password missing", "Enter your password.");
        JsonObject u = userByEmail(email);
        if (create) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("Invalid email", email + " is not a valid email address.");
            if (u != null) throw fail("Email already in use", "An account with " + email + " already exists. Log in, or use another email.");
            checkPassword(pw);
            String name = trim(r.s("name"));
            if (name == null || name.isEmpty()) name = email.substring(0, email.indexOf('@'));
            int id = nextId++;
            u = o("id", id, "email", email, "password", pw, "name", name, "user_name", freeUserName(name), "description", "",
                    "email_subscription", 1, "coins", 0, "stars", 0, "created", now());
            users.add(u);
            for (JsonElement q : conf.getAsJsonArray("new_user_quest_ids"))
                userQuests.add(o("user_quest_id", nextId++, "user_id", id, "quest_id", q.getAsInt(), "progress", 0, "read", false));
        } else if (u == null || !pw.equals(S(u, "password"))) {
            throw fail("Wrong email or password", "The email or password you entered is not correct. Please try again.");
        }
        String token = "token-" + I(u, "id") + "-" + UUID.randomUUID();
        tokens.put(token, I(u, "id"));
        arr(u, "access_tokens").add(token);
        return ok(o("user_access_token", token, "user_id", I(u, "id"), "session_id", nextSession++, "is_new_user", create,
                "neybers_plus", B(plus(u), "active"), "profile", profile(u, u), "stats", stats(u)));
    }

    private JsonElement resetPassword(Req r) {
        String email = trim(r.s("email"));
        if (email == null || email.isEmpty()) throw fail("Email missing", "Enter the email address of your account.");
        if (userByEmail(email) == null) throw fail("Unknown email", "No account uses the email address " + email + ".");
        resets.add(o("email", email, "created", now()));
        return ok(o("email", email, "sent", true));
    }

    private JsonElement deleteUser(Req r, JsonObject me) {
        int id = r.id("user_id");
        if (id != 0 && id != I(me, "id")) throw new Fail(403, 113, "Not allowed", "You can only delete your own account.");
        purgeUser(I(me, "id"));
        return active(false);
    }

    private JsonElement deviceToken(Req r, JsonObject me) {
        String add = trim(r.s("register_device_token")), drop = trim(r.s("unregister_device_token"));
        JsonArray t = arr(me, "device_tokens");
        if (add == null && drop == null) throw fail("Token missing", "No device token was sent.");
        if (drop != null) t.remove(new JsonPrimitive(drop));
        if (add != null && !add.isEmpty() && !t.contains(new JsonPrimitive(add))) t.add(add);
        return active(add != null && !add.isEmpty());
    }

    private JsonElement version(Req r) {
        JsonObject v = conf.getAsJsonObject("version");
        int client = r.i("client_version", 0);
        return ok(o("client_version", client, "server_version", I(v, "server_version"),
                "android_requires_update", client > 0 && client < I(v, "minimum_client_version"), "ios_requires_update", false,
                "room_sync_interval", I(v, "room_sync_interval"), "mipmap", v.get("mipmap"),
                "advertisements_enabled", B(v, "advertisements_enabled"),
                "photo_template_feature_enabled", B(v, "photo_template_feature_enabled")));
    }

    // ---------------------------------------------------------------- profiles

    private JsonElement password(Req r, JsonObject me) {
        if (!S(me, "password").equals(r.s("old_password")))
            throw fail("Wrong password", "The current password you entered is not correct.");
        checkPassword(r.s("new_password"));
        me.addProperty("password", r.s("new_password"));
        return ok(o("password_changed", true, "is_active", 1));
    }

    private JsonElement editProfile(Req r, JsonObject me) {
        String name = trim(r.s("name")), userName = trim(r.s("user_name")), image = trim(r.s("image_name"));
        if (name != null && name.isEmpty()) throw fail("Name missing", "Your name can't be empty.");
        if (userName != null) {
            if (!userName.matches("[A-Za-z0-9_.]{2,30}"))
                throw fail("Invalid username", "A username has 2 to 30 letters, digits, dots or underscores.");
            JsonObject other = userByName(userName);
            if (other != null && other != me) throw fail("Username taken", "The username " + userName + " is already taken.");
            me.addProperty("user_name", userName);
        }
        if (name != null) me.addProperty("name", name);
        if (r.has("description")) me.addProperty("description", trim(r.s("description")));
        if (image != null) {
            int v = r.i("cloudinary_thumbnail_version", 0);
            if (image.isEmpty()) me.remove("avatar");
            else me.add("avatar", o("image_name", image, "cloudinary_thumbnail_version", String.valueOf(v > 0 ? v : 1)));
        }
        if (r.has("email_subscription")) me.addProperty("email_subscription", r.i("email_subscription", 0) == 1 ? 1 : 0);
        return active(true);
    }

    private JsonObject userOrMe(Req r, JsonObject me) {
        int id = r.id("user_id");
        return id == 0 ? me : need(users, "id", id, "Profile");
    }

    /** Models.Profile as the viewer sees it. */
    private JsonObject profile(JsonObject u, JsonObject viewer) {
        int id = I(u, "id");
        boolean mine = id == I(viewer, "id");
        JsonObject stats = stats(u);
        if (!mine) for (String k : new String[]{"number_of_unread_messages", "number_of_unread_news", "neybers_plus"}) stats.remove(k);
        JsonObject p = o("id", id, "name", S(u, "name"), "user_name", S(u, "user_name"), "description", S(u, "description"),
                "avatar", u.get("avatar"), "titles", arr(u, "titles").size() > 0 ? arr(u, "titles") : null,
                "number_of_followers", followers(id).size(), "number_of_following", arr(u, "following").size(),
                "you_are_following", in(arr(viewer, "following"), id), "follows_you", in(arr(u, "following"), I(viewer, "id")),
                "owned_by_you", mine, "created", S(u, "created"), "stats", stats);
        if (mine) {
            p.addProperty("email", S(u, "email"));
            p.addProperty("email_subscription", I(u, "email_subscription"));
        }
        return p;
    }

    /** Models.Stats: the counts behind the unread badges and the profile header. */
    private JsonObject stats(JsonObject u) {
        final int id = I(u, "id");
        final JsonArray read = arr(u, "read_editorial_ids");
        return o("user_id", id, "coins", I(u, "coins"), "stars", I(u, "stars"),
                "number_of_feeds", filter(feeds, f -> I(f, "user_id") == id).size(),
                "number_of_unlocked_products", arr(u, "owned_product_ids").size(),
                "number_of_unread_messages", filter(messages, m -> I(m, "to_user_id") == id && !B(m, "is_read")).size(),
                "number_of_unread_news", filter(editorial, e -> !in(read, I(e, "id"))).size(),
                "neybers_plus", plus(u));
    }

    private JsonObject plus(JsonObject u) {
        JsonObject p = u.has("neybers_plus") ? u.getAsJsonObject("neybers_plus") : null;
        boolean on = p != null && S(p, "expiration_date").compareTo(now()) > 0;
        return o("active", on, "expiration_date", p == null ? null : S(p, "expiration_date"),
                "subscription_id", p == null ? null : S(p, "subscription_id"));
    }

    private JsonElement profileMessages(Req r, JsonObject me) {
        final int id = I(me, "id");
        List<JsonObject> mine = sorted(filter(messages, m -> I(m, "to_user_id") == id), NEWEST);
        JsonObject page = page("messages", mine, r, m -> {
            JsonObject from = find(users, "id", I(m, "from_user_id"));
            JsonObject avatar = from != null && from.has("avatar") ? from.getAsJsonObject("avatar") : new JsonObject();
            JsonObject j = m.deepCopy();
            j.addProperty("image_name", S(avatar, "image_name"));
            j.addProperty("cloudinary_thumbnail_version", S(avatar, "cloudinary_thumbnail_version"));
            return j;
        });
        for (JsonElement m : page.getAsJsonArray("messages"))   // answered once as unread, read from then on
            find(messages, "id", I(m.getAsJsonObject(), "id")).addProperty("is_read", true);
        return ok(page);
    }

    private JsonElement follow(Req r, JsonObject me) {
        int id = need(users, "id", r.id("user_id"), "Profile").get("id").getAsInt();
        if (id == I(me, "id")) throw fail("That's you", "You can't follow yourself.");
        boolean on = r.i("follow", 1) == 1;
        if (set(arr(me, "following"), id, on)) {
            bumpQuests(me, 5, on ? 1 : -1);
            if (on) notify(id, me, USER, I(me, "id"), S(me, "name") + " started following you.");
        }
        return active(in(arr(me, "following"), id));
    }

    /** FollowerData names its list "following" for both directions. */
    private JsonElement followList(Req r, final JsonObject me, boolean followers) {
        JsonObject u = userOrMe(r, me);
        List<JsonObject> l = followers ? followers(I(u, "id")) : users(reversed(arr(u, "following")));
        return ok(page("following", l, r, x -> userToFollow(x, me)));
    }

    private JsonObject userToFollow(JsonObject u, JsonObject viewer) {
        return o("id", I(u, "id"), "profile", profile(u, viewer));
    }

    // ---------------------------------------------------------------- designs

    private JsonElement feed(Req r, final JsonObject me) {
        int type = r.i("feed_type_id", 1), target = r.id("target_id"), targetType = r.i("target_type_id", 0);
        List<JsonObject> l;
        if (target > 0) {
            if (targetType <= 0) targetType = type == PRODUCT_CATEGORY || type == FEED || type == USER ? type : USER;
            if (targetType == FEED) l = filter(feeds, f -> I(f, "id") == target);
            else if (targetType == USER) l = filter(feeds, f -> I(f, "user_id") == target);
            else if (targetType == PRODUCT_CATEGORY) l = designsUsing(productsIn(target));
            else throw fail("Unknown target", "target_type_id " + targetType + " is not served.");
        } else if (type == 3) {
            final JsonArray following = arr(me, "following");
            l = filter(feeds, f -> in(following, I(f, "user_id")));
        } else {
            l = new ArrayList<>(feeds);
        }
        // A design waiting for its photo shows nowhere; a private one only to its owner.
        l = filter(l, f -> !B(f, "pending") && (!f.has("is_public") || B(f, "is_public") || I(f, "user_id") == I(me, "id")));
        final String q = lower(trim(r.s("search_string")));
        if (q != null && !q.isEmpty()) l = filter(l, f -> matches(f, q));
        int order = r.i("order_by_id", 0);
        l = sorted(l, order == 2 || (order != 1 && type == 12) ? mostLiked() : NEWEST);
        final int commentLimit = Math.max(0, r.i("comment_limit", 4));
        return ok(page("feeds", l, r, f -> feedJson(f, me, commentLimit)));
    }

    /** A caption matches "#tag" by hashtag, "@name" by author or mention, other text anywhere in it or its hashtags. */
    private boolean matches(JsonObject f, String q) {
        String text = lower(S(f, "description"));
        Set<String> tags = marks(text, "#");
        if (q.startsWith("#")) return tags.contains(q.substring(1));
        if (q.startsWith("@")) return marks(text, "@").contains(q.substring(1))
                || q.substring(1).equalsIgnoreCase(S(find(users, "id", I(f, "user_id")), "user_name"));
        if (text != null && text.contains(q)) return true;
        for (String t : tags) if (t.contains(q)) return true;
        return false;
    }

    /** Models.Feed as the viewer sees it, with its last commentLimit comments (oldest first). */
    private JsonObject feedJson(JsonObject f, JsonObject me, int commentLimit) {
        int id = I(f, "id");
        List<JsonObject> cs = commentsOf(id);
        JsonArray shown = new JsonArray();
        for (JsonObject c : cs.subList(Math.max(0, cs.size() - commentLimit), cs.size())) shown.add(commentJson(c, me));
        JsonArray likers = arr(f, "liked_by");
        return o("id", id, "user_id", I(f, "user_id"), "description", S(f, "description"), "image_name", S(f, "image_name"),
                "cloudinary_version", S(f, "cloudinary_version"), "width", I(f, "width"), "height", I(f, "height"),
                "created", S(f, "created"), "template_id", I(f, "template_id"),
                "number_of_comments", cs.size(), "number_of_favourites", likers.size(), "number_of_likes", likers.size(),
                "number_of_visitors", I(f, "number_of_visitors"), "you_are_liking", in(likers, I(me, "id")),
                "owned_by_you", I(f, "user_id") == I(me, "id"), "profile", profile(find(users, "id", I(f, "user_id")), me),
                "media_indexes", mediaIndexes(S(f, "description")), "comments", shown);
    }

    private JsonElement feedInfo(Req r, JsonObject me) {
        JsonObject f = need(feeds, "id", r.id("feed_id"), "Design");
        f.addProperty("number_of_visitors", I(f, "number_of_visitors") + 1);
        List<JsonObject> cs = commentsOf(I(f, "id")), likers = users(reversed(arr(f, "liked_by")));
        int nc = Math.max(0, r.i("number_of_comments", 25)), nl = Math.max(0, r.i("number_of_likes", 25));
        JsonArray shown = new JsonArray(), likes = new JsonArray();
        for (JsonObject c : cs.subList(Math.max(0, cs.size() - nc), cs.size())) shown.add(commentJson(c, me));
        for (JsonObject u : likers.subList(0, Math.min(nl, likers.size()))) likes.add(userToFollow(u, me));
        return ok(o("feed_id", I(f, "id"), "number_of_comments", cs.size(), "number_of_favourites", likers.size(),
                "number_of_visitors", I(f, "number_of_visitors"), "comments", o("comments", shown, "next", cs.size() > nc),
                "relations", o("favourite", likes), "likes", likes,
                "has_next_likes", likers.size() > nl, "has_previous_likes", false,
                "has_next_comments", false, "has_previous_comments", cs.size() > nc));
    }

    private JsonElement likes(Req r, final JsonObject me) {
        JsonObject f = need(feeds, "id", r.id("feed_id"), "Design");
        return ok(page("favourite", users(reversed(arr(f, "liked_by"))), r, u -> userToFollow(u, me)));
    }

    private JsonElement like(Req r, JsonObject me) {
        boolean on = r.i("like", 1) == 1;
        int my = I(me, "id");
        JsonObject t;
        if (r.id("feed_id") > 0) {
            t = need(feeds, "id", r.id("feed_id"), "Design");
            if (set(arr(t, "liked_by"), my, on)) {
                bumpQuests(me, 4, on ? 1 : -1);
                if (on) notify(I(t, "user_id"), me, FEED, I(t, "id"), S(me, "name") + " liked your design.");
            }
        } else if (r.id("product_id") > 0) {
            set(arr(t = need(products, "id", r.id("product_id"), "Product"), "liked_by"), my, on);
        } else if (r.id("editorial_item_id") > 0) {
            set(arr(t = need(editorial, "id", r.id("editorial_item_id"), "Announcement"), "liked_by"), my, on);
        } else {
            throw fail("Nothing to like", "The request names no design, product or announcement.");
        }
        JsonObject a = active(in(arr(t, "liked_by"), my));
        a.getAsJsonObject("data").addProperty("number_of_likes", arr(t, "liked_by").size());
        return a;
    }

    private JsonElement comment(Req r, JsonObject me) {
        JsonObject f = need(feeds, "id", r.id("feed_id"), "Design");
        String text = trim(r.s("text"));
        if (text == null || text.isEmpty()) throw fail("Empty comment", "Write something before sending your comment.");
        int owner = I(f, "user_id"), feedId = I(f, "id");
        JsonObject c = o("id", nextId++, "feed_id", feedId, "user_id", I(me, "id"), "text", text, "created", now());
        comments.add(c);
        notify(owner, me, FEED, feedId, S(me, "name") + " commented on your design: " + text);
        for (String name : marks(text, "@")) {
            JsonObject u = userByName(name);
            if (u != null && I(u, "id") != owner) notify(I(u, "id"), me, FEED, feedId, S(me, "name") + " mentioned you in a comment.");
        }
        return ok(commentJson(c, me));
    }

    private JsonObject commentJson(JsonObject c, JsonObject me) {
        return o("id", I(c, "id"), "feed_id", I(c, "feed_id"), "text", S(c, "text"), "created", S(c, "created"),
                "user", profile(find(users, "id", I(c, "user_id")), me), "media_indexes", mediaIndexes(S(c, "text")),
                "owned_by_you", I(c, "user_id") == I(me, "id"), "liked_by_you", false, "number_of_likes", 0);
    }

    private JsonElement deleteComment(Req r, JsonObject me) {
        JsonObject c = need(comments, "id", r.id("comment_id"), "Comment");
        JsonObject f = find(feeds, "id", I(c, "feed_id"));
        if (I(c, "user_id") != I(me, "id") && (f == null || I(f, "user_id") != I(me, "id")))
            throw new Fail(403, 113, "Not allowed", "You can only delete your own comments, or comments on your own designs.");
        comments.remove(c);
        return ok(o("comment_id", I(c, "id"), "is_active", 0));
    }

    private JsonElement report(Req r, JsonObject me) {
        String kind = r.id("comment_id") > 0 ? "comment" : "feed";
        int id = kind.equals("comment") ? I(need(comments, "id", r.id("comment_id"), "Comment"), "id")
                : I(need(feeds, "id", r.id("feed_id"), "Design"), "id");
        reports.add(o("id", nextId++, "user_id", I(me, "id"), "kind", kind, "target_id", id, "created", now()));
        return ok(o("reported", kind, "target_id", id));
    }

    private JsonElement deleteFeed(Req r, JsonObject me) {
        JsonObject f = need(feeds, "id", r.id("feed_id"), "Design");
        if (I(f, "user_id") != I(me, "id")) throw new Fail(403, 113, "Not allowed", "You can only delete your own designs.");
        removeFeed(f);
        return ok(o("room", o("id", I(f, "id"), "feed_id", I(f, "id"), "deleted", true)));
    }

    private JsonElement autocomplete(Req r, JsonObject me) {
        String s = lower(trim(r.s("search_string")));
        if (s == null) s = "";
        char kind = s.isEmpty() ? ' ' : s.charAt(0);
        final String term = kind == '@' || kind == '#' ? s.substring(1) : s;
        JsonArray names = new JsonArray(), tags = new JsonArray();
        if (kind != '#') {
            List<JsonObject> byName = sorted(users, Comparator.comparing((JsonObject u) -> !lower(S(u, "user_name")).startsWith(term))
                    .thenComparing(u -> lower(S(u, "user_name"))));   // user name prefix first, then name matches
            for (JsonObject u : byName)
                if (names.size() < 10 && (lower(S(u, "user_name")).startsWith(term) || lower(S(u, "name")).contains(term)))
                    names.add(o("id", I(u, "id"), "text", "@" + S(u, "user_name"), "name", S(u, "name")));
        }
        if (kind != '@') {
            final Map<String, Integer> count = new HashMap<>();
            for (JsonObject x : concat(feeds, comments))
                for (String t : marks(lower(S(x, x.has("description") ? "description" : "text")), "#")) count.merge(t, 1, Integer::sum);
            List<String> l = new ArrayList<>(count.keySet());
            l.sort(Comparator.comparing((String t) -> -count.get(t)).thenComparing(t -> t));
            for (String t : l) if (tags.size() < 10 && t.startsWith(term)) tags.add(o("text", "#" + t, "count", count.get(t)));
        }
        return ok(o("categories", o("user_name", names, "hashtag", tags)));
    }

    // ---------------------------------------------------------------- news

    private JsonElement editorial(Req r, final JsonObject me) {
        final JsonArray read = arr(me, "read_editorial_ids");
        List<JsonObject> l = sorted(editorial, Comparator.comparing((JsonObject e) -> S(e, "publish_date")).reversed());
        JsonObject page = page("editorial_announcements", l, r, e -> o("id", I(e, "id"), "created", S(e, "created"),
                "publish_date", S(e, "publish_date"), "liked_by_you", in(arr(e, "liked_by"), I(me, "id")),
                "number_of_likes", arr(e, "liked_by").size(), "is_read", in(read, I(e, "id")),
                "target", e.get("target"), "template", e.get("template")));
        for (JsonElement e : page.getAsJsonArray("editorial_announcements")) set(read, I(e.getAsJsonObject(), "id"), true);
        return ok(page);
    }

    // ---------------------------------------------------------------- shop

    private JsonElement shop(Req r, final JsonObject me) {
        JsonObject d = o("promo_categories", new JsonArray(), "categories", new JsonArray(), "products", new JsonArray(),
                "next", false, "order_by_types", orderTypes());
        String q = lower(trim(r.s("search_string")));
        int id = r.id("category_id");
        List<JsonObject> l;
        if (q != null && !q.isEmpty()) {
            d.remove("order_by_types");   // a tab's request names no search: search results have no order tabs
            l = filter(products, p -> (lower(S(p, "name")) + " " + lower(S(p, "description"))).contains(q));
        } else if (id > 0 && r.i("category_type_id", 0) == SIMILAR) {
            l = similar(need(products, "id", id, "Product"));
        } else if (id > 0) {
            JsonObject c = need(categories, "category_id", id, "Category");
            d.add("categories", categoryList(filter(categories, x -> I(x, "parent_id") == id), me));
            if (c.has("header")) d.add("header", c.get("header"));
            l = productsIn(id);
        } else {
            d.add("promo_categories", categoryList(filter(categories, c -> B(c, "promo")), me));
            d.add("categories", categoryList(filter(categories, c -> I(c, "parent_id") == 0 && (!B(c, "promo") || B(c, "home"))), me));
            return ok(d);
        }
        JsonObject page = page("products", sorted(l, productOrder(r.i("order_by_type_id", 0))), r, p -> productJson(p, me));
        d.add("products", page.get("products"));
        d.add("next", page.get("next"));
        return ok(d);
    }

    private JsonArray orderTypes() {
        JsonArray a = new JsonArray();
        for (JsonObject t : orderTypes) a.add(o("id", I(t, "id"), "name", S(t, "name")));
        return a;
    }

    private Comparator<JsonObject> productOrder(int orderType) {
        JsonObject t = find(orderTypes, "id", orderType);
        String sort = S(t != null ? t : orderTypes.get(0), "sort");
        if ("newest".equals(sort)) return NEWEST;
        if ("price".equals(sort)) return Comparator.comparing((JsonObject p) -> p.get("price").getAsDouble()).thenComparing(NEWEST);
        if ("name".equals(sort)) return Comparator.comparing((JsonObject p) -> lower(S(p, "name")));
        return mostLiked();
    }

    private JsonArray categoryList(List<JsonObject> cs, JsonObject me) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cs) {
            List<JsonObject> ps = productsIn(I(c, "category_id"));
            JsonObject j = c.deepCopy();
            for (String k : new String[]{"header", "promo", "home"}) j.remove(k);
            j.addProperty("interior_object_count", ps.size());
            j.addProperty("owned_interior_object_count", filter(ps, p -> in(arr(me, "owned_product_ids"), I(p, "id"))).size());
            j.add("orderByTypes", orderTypes());
            a.add(j);
        }
        return a;
    }

    /** Models.Product as the viewer sees it. */
    private JsonObject productJson(JsonObject p, JsonObject me) {
        int id = I(p, "id");
        JsonArray assets = new JsonArray();
        for (JsonElement e : arr(p, "assets")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!a.has("cloudinary_version")) a.addProperty("cloudinary_version", "1");
            a.addProperty("interior_object_id", id);
            a.addProperty("group_id", id);
            a.addProperty("enabled", true);
            a.addProperty("in_use", true);
            a.add("masks", new JsonArray());
            assets.add(a);
        }
        JsonArray cats = arr(p, "category_ids");
        return o("id", id, "type_id", I(p, "type_id"), "name", S(p, "name"), "description", S(p, "description"),
                "price", p.get("price"), "created", S(p, "created"), "category_id", cats.size() > 0 ? cats.get(0) : null,
                "category_ids", cats, "neybers_plus", B(p, "neybers_plus"),
                "owned_by_you", in(arr(me, "owned_product_ids"), id), "you_are_liking", in(arr(p, "liked_by"), I(me, "id")),
                "number_of_likes", arr(p, "liked_by").size(), "number_of_favourites", arr(p, "liked_by").size(),
                "image_name", assets.size() > 0 ? S(assets.get(0).getAsJsonObject(), "image_name") : null,
                "cloudinary_version", "1", "assets", assets);
    }

    private JsonElement product(Req r, JsonObject me) {
        JsonObject p = need(products, "id", r.id("product_id"), "Product");
        List<JsonObject> sim = sorted(similar(p), mostLiked()), designs = sorted(designsUsing(Collections.singletonList(p)), NEWEST);
        return ok(o("product", productJson(p, me),
                "similar_products", map(sim.subList(0, Math.min(sim.size(), Math.max(0, r.i("similar_product_limit", 10)))), x -> productJson(x, me)),
                "feeds", map(designs.subList(0, Math.min(designs.size(), Math.max(0, r.i("feed_limit", 10)))), f -> feedJson(f, me, 0)),
                "number_of_feeds", designs.size()));
    }

    private JsonElement preTransaction(Req r, JsonObject me) {
        int id = r.id("target_id"), type = r.i("target_type_id", 0);
        JsonObject offer = conf.getAsJsonObject("plus_offer");
        JsonObject t = type == TEMPLATE ? need(templates, "id", id, "Template") : need(products, "id", id, "Product");
        JsonObject cta = o("title", S(offer, "call_to_action_title"),
                "in_app_purchase_product", iapJson(find(iaps, "id", I(offer, "in_app_purchase_product_id")), me));
        boolean owned = in(arr(me, type == TEMPLATE ? "owned_template_ids" : "owned_product_ids"), id);
        return ok(o("stats", stats(me), "pre_transaction_information", o("target_id", id, "target_type_id", type,
                "title", S(offer, "title"), "description", S(offer, "description"),
                "name", S(t, t.has("name") ? "name" : "room_name"), "neybers_plus", B(t, "neybers_plus"), "owned_by_you", owned,
                "image_name", S(offer, "image_name"), "cloudinary_version", S(offer, "cloudinary_version"),
                "call_to_action", cta, "call_to_actions", Collections.singletonList(cta))));
    }

    private JsonObject iapJson(JsonObject p, JsonObject me) {
        final int id = I(p, "id"), my = I(me, "id");
        JsonObject j = p.deepCopy();
        j.addProperty("times_bought", filter(purchases, x -> I(x, "product_id") == id && I(x, "user_id") == my).size());
        return j;
    }

    private JsonElement inAppProducts(Req r, final JsonObject me) {
        final int store = r.i("store_id", 0);
        return ok(o("in_app_purchase_products", map(filter(iaps, p -> store <= 0 || I(p, "store_id") == store), p -> iapJson(p, me))));
    }

    private JsonElement registerPurchase(Req r, JsonObject me) {
        String sku = trim(r.s("subscription_id")), token = trim(r.s("google_token"));
        JsonObject p = null;
        for (JsonObject x : iaps) if (sku != null && (sku.equals(S(x, "google_product_id")) || sku.equals(S(x, "apple_product_id")))) p = x;
        if (p == null) throw fail("Unknown product", "The store product " + sku + " is not sold here.");
        if (token == null || token.isEmpty()) throw fail("Purchase not verified", "The store sent no purchase token.");
        purchases.add(o("id", nextId++, "user_id", I(me, "id"), "product_id", I(p, "id"), "store_id", r.i("store_id", 0),
                "token", token, "created", now()));
        if (B(p, "subscription")) {
            JsonObject old = me.has("neybers_plus") ? me.getAsJsonObject("neybers_plus") : null;
            String from = old != null && S(old, "expiration_date").compareTo(now()) > 0 ? S(old, "expiration_date") : now();
            me.add("neybers_plus", o("subscription_id", sku, "store_id", r.i("store_id", 0),
                    "expiration_date", date(parse(from).getTime() + I(p, "plus_days") * 86400000L)));
        }
        me.addProperty("coins", I(me, "coins") + I(p, "coins"));
        return ok(o("neybers_plus", plus(me), "stats", stats(me), "is_active", 1));
    }

    // ---------------------------------------------------------------- templates

    /** One path, three answers: groups (no group id), a group's categories (no category id), a category's templates. */
    private JsonElement templates(Req r, final JsonObject me) {
        final int group = r.id("category_group_id"), cat = r.id("category_id");
        if (cat > 0) {
            need(templateCategories, "id", cat, "Template category");
            return ok(o("template_data", page("templates", filter(templates, t -> I(t, "category_id") == cat), r, t -> o(
                    "id", I(t, "id"), "category_id", cat, "room_name", S(t, "room_name"), "image_name", S(t, "image_name"),
                    "cloudinary_version", "1", "is_new", B(t, "is_new"), "neybers_plus", B(t, "neybers_plus"),
                    "owned_by_you", !B(t, "neybers_plus") || in(arr(me, "owned_template_ids"), I(t, "id")),
                    "required_stars", I(t, "required_stars")))));
        }
        if (r.has("category_group_id")) {
            List<JsonObject> cs = filter(templateCategories, c -> group == 0 || I(c, "group_id") == group);
            return ok(o("category_data", o("categories", map(cs, c -> templateCategory(c, Collections.singletonList(c))))));
        }
        return ok(o("category_group_data", page("groups", groups, r,
                g -> templateCategory(g, filter(templateCategories, c -> I(c, "group_id") == I(g, "id"))))));
    }

    private JsonObject templateCategory(JsonObject c, List<JsonObject> cats) {
        final Set<Integer> ids = ids(cats, "id");
        JsonObject j = c.deepCopy();
        j.addProperty("template_count", filter(templates, t -> ids.contains(I(t, "category_id"))).size());
        j.addProperty("category_count", cats.size());
        return j;
    }

    // ---------------------------------------------------------------- rooms

    /**
     * A new room (room_id 0, not saved): a template's picture, or an uploaded photo fitted into the room size sent,
     * as the room background object of the editor's catalogue.
     */
    private JsonElement newRoom(Req r, JsonObject me) {
        if (r.id("template_id") > 0) {
            JsonObject t = need(templates, "id", r.id("template_id"), "Template");
            if (B(t, "neybers_plus") && !B(plus(me), "active") && !in(arr(me, "owned_template_ids"), I(t, "id")))
                throw new Fail(403, 113, "Neybers Plus", "This template is part of Neybers Plus.");
            int w = t.has("width") ? I(t, "width") : 1024, h = t.has("height") ? I(t, "height") : 768;
            return ok(blankRoom(I(t, "id"), background(S(t, "image_name"), w, h, w, h), w, h));
        }
        String name = trim(r.s("image_name"));
        if (name == null || image(name) == null) throw new Fail(404, 113, "Photo not found", "This photo was not uploaded.");
        int iw = r.i("image_width", 0), ih = r.i("image_height", 0), rw = r.i("room_width", 0), rh = r.i("room_height", 0);
        if (iw <= 0 || ih <= 0 || rw <= 0 || rh <= 0) throw fail("Bad size", "The photo and the room need a width and a height.");
        int template = r.id("photo_template_id");
        if (template > 0) need(templates, "id", template, "Template");
        return ok(blankRoom(template, background(name, iw, ih, rw, rh), rw, rh));
    }

    private static JsonObject blankRoom(int templateId, JsonObject background, int width, int height) {
        return o("room_id", 0, "template_id", templateId, "last_changed", now(),
                "json_state", o("width", width, "height", height, "objects", Collections.singletonList(background)));
    }

    /** The picture under everything: the catalogue's room background with this picture, fitted and centred. */
    private JsonObject background(String imageName, int iw, int ih, int rw, int rh) {
        double scale = Math.min(rw / (double) iw, rh / (double) ih);
        JsonObject bg = objectJson(editorList("fixtures").get(0).getAsJsonArray("assets").get(0).getAsJsonObject().get("id").getAsInt(),
                o("left", rw / 2.0, "top", rh / 2.0, "scaleX", scale, "scaleY", scale), nextId++);
        JsonObject asset = bg.getAsJsonArray("assets").get(0).getAsJsonObject();
        asset.addProperty("image_name", imageName);
        asset.addProperty("width", iw);
        asset.addProperty("height", ih);
        bg.addProperty("width", iw);
        bg.addProperty("height", ih);
        return bg;
    }

    // ---------------------------------------------------------------- the room editor

    /**
     * The editor's catalogue: the products' assets (their angles), room fixtures (a background, a window with
     * views), material groups (material types, colours with textures, plain materials) and colours. A room
     * object in the seed names its asset, its centre and what differs from the catalogue's defaults.
     */
    private JsonObject editor() {
        return conf.getAsJsonObject("editor");
    }

    private List<JsonObject> editorList(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(editor(), key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> limit(List<JsonObject> l, Req r) {
        return l.subList(0, Math.min(l.size(), Math.max(0, r.i("limit", l.size()))));
    }

    /** The products and fixtures that objects are made of. */
    private List<JsonObject> interiorObjects() {
        return concat(products, editorList("fixtures"));
    }

    private List<JsonObject> angles(int interiorObjectId) {
        JsonObject p = find(interiorObjects(), "id", interiorObjectId);
        List<JsonObject> l = new ArrayList<>();
        if (p != null) for (JsonElement e : arr(p, "assets")) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> views(int interiorObjectId) {
        JsonObject p = find(editorList("fixtures"), "id", interiorObjectId);
        final JsonArray ids = p == null ? new JsonArray() : arr(p, "view_ids");
        return filter(editorList("views"), v -> in(ids, I(v, "id")));
    }

    /** The material group of an interior object; null when its material is fixed. */
    private JsonObject materialGroup(int interiorObjectId) {
        return find(editorList("material_groups"), "asset_group_id", interiorObjectId);
    }

    /** Every asset of the catalogue with the interior object it belongs to: angles, textures and materials. */
    private JsonObject[] findAsset(int assetId) {
        for (JsonObject p : interiorObjects())
            for (JsonObject a : angles(I(p, "id"))) if (I(a, "id") == assetId) return new JsonObject[]{a, p};
        for (JsonObject g : editorList("material_groups")) {
            JsonObject p = find(interiorObjects(), "id", I(g, "asset_group_id"));
            for (JsonElement t : arr(g, "types"))
                for (String k : new String[]{"textures", "materials"})
                    for (JsonElement a : arr(t.getAsJsonObject(), k))
                        if (I(a.getAsJsonObject(), "id") == assetId) return new JsonObject[]{a.getAsJsonObject(), p};
        }
        throw new Fail(404, 113, "Item not found", "This item does not exist (any more).");
    }

    private JsonObject assetJson(JsonObject a) {
        JsonObject j = a.deepCopy();
        if (!j.has("cloudinary_version")) j.addProperty("cloudinary_version", "1");
        if (!j.has("thumbnail_cropping")) j.addProperty("thumbnail_cropping", "fit");
        j.addProperty("enabled", true);
        j.addProperty("in_use", true);
        arr(j, "masks");
        return j;
    }

    /**
     * Models.Object for an asset at a centre: the catalogue's defaults, the interior object's own flags, then what
     * the room changed (scale, angle, lock, colour by id, view by id, crop, filters).
     */
    private JsonObject objectJson(int assetId, JsonObject changes, int userInteriorObjectId) {
        JsonObject[] found = findAsset(assetId);
        JsonObject a = found[0], p = found[1];
        JsonObject j = editor().getAsJsonObject("object_defaults").deepCopy();
        if (p.has("editor_flags")) for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("editor_flags").entrySet()) j.add(e.getKey(), e.getValue());
        JsonObject asset = assetJson(a);
        asset.addProperty("interior_object_id", I(p, "id"));
        asset.addProperty("group_id", I(p, "id"));
        j.addProperty("asset_id", assetId);
        j.addProperty("asset_group_id", I(p, "id"));
        j.addProperty("interior_object_id", I(p, "id"));
        j.addProperty("interior_object_type_id", p.has("type_id") ? I(p, "type_id") : 3);
        j.addProperty("user_interior_object_id", userInteriorObjectId);
        j.addProperty("width", I(a, "width"));
        j.addProperty("height", I(a, "height"));
        j.addProperty("number_of_angles", angles(I(p, "id")).size());
        j.addProperty("lockMaterial", materialGroup(I(p, "id")) == null);
        j.add("assets", j(Collections.singletonList(asset)));
        j.add("filters", new JsonArray());
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (e.getKey().equals("color_id")) j.add("color", find(editorList("colors"), "id", e.getValue().getAsInt()));
            else if (e.getKey().equals("view_id")) j.add("view", assetJson(find(editorList("views"), "id", e.getValue().getAsInt())));
            else if (!e.getKey().equals("asset_id")) j.add(e.getKey(), e.getValue());
        }
        return j;
    }

    /** A room by its id (the owner's) or by the design published from it; someone else's design opens as a new room. */
    private JsonElement room(Req r, JsonObject me) {
        final int roomId = r.id("room_id"), feedId = r.id("feed_id");
        JsonObject room = roomId > 0 ? find(filter(rooms, x -> I(x, "user_id") == I(me, "id")), "id", roomId)
                : feedId > 0 ? find(rooms, "feed_id", feedId) : null;
        if (roomId <= 0 && feedId <= 0) return newRoom(r, me);
        if (room == null) throw new Fail(404, 113, "Room not found", "This room does not exist (any more).");
        return ok(roomJson(room, me));
    }

    /** Models.Room: a room the app saved holds its json_state as sent; a seed room is built from the catalogue. */
    private JsonObject roomJson(JsonObject room, JsonObject me) {
        JsonObject state;
        if (room.has("json_state")) {
            state = room.getAsJsonObject("json_state").deepCopy();
        } else {
            JsonArray objects = new JsonArray();
            int n = 0;
            for (JsonElement e : arr(room, "objects")) {
                JsonObject x = e.getAsJsonObject();
                objects.add(objectJson(I(x, "asset_id"), x, I(room, "id") * 100 + n++));
            }
            state = o("width", I(room, "width"), "height", I(room, "height"), "objects", objects);
            if (room.has("lighting")) state.add("lighting", o("image_name", S(room, "lighting")));
        }
        return o("room_id", I(room, "user_id") == I(me, "id") ? I(room, "id") : 0, "template_id", I(room, "template_id"),
                "last_changed", S(room, "last_changed"), "json_state", state);
    }

    /**
     * room/ (and publish/ with a room): the room sent as JSON (Models.Room) becomes the caller's, a new one for room_id
     * 0, else over their room of that id; its last_changed is kept as sent, and each save is a new version.
     */
    private JsonObject storeRoom(Req r, JsonObject me) {
        JsonObject sent;
        try {
            sent = GSON.fromJson(r.s("room"), JsonObject.class);
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null || !sent.has("json_state") || !sent.get("json_state").isJsonObject())
            throw fail("Bad room", "The room could not be read.");
        final int my = I(me, "id");
        JsonObject room = I(sent, "room_id") > 0 ? need(filter(rooms, x -> I(x, "user_id") == my), "id", I(sent, "room_id"), "Room") : null;
        if (room == null) rooms.add(room = o("id", nextId++, "user_id", my, "template_id", I(sent, "template_id")));
        String changed = S(sent, "last_changed");
        room.addProperty("last_changed", changed != null && changed.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\+0000") ? changed : now());
        room.add("json_state", sent.get("json_state"));
        room.addProperty("version", I(room, "version") + 1);
        return room;
    }

    /** Models.RoomUpdate. */
    private static JsonObject roomUpdate(JsonObject room) {
        return o("room_id", I(room, "id"), "room_version", I(room, "version"));
    }

    /** The drafts: the caller's own rooms (nobody else's), last changed first. */
    private JsonElement roomList(Req r, final JsonObject me) {
        final int my = I(me, "id"), user = r.id("user_id");
        List<JsonObject> l = sorted(filter(rooms, x -> I(x, "user_id") == my && (user == 0 || user == my)),
                Comparator.comparing((JsonObject x) -> S(x, "last_changed")).thenComparing(x -> I(x, "id")).reversed());
        return ok(page("rooms", l, r, x -> roomJson(x, me)));
    }

    private JsonElement deleteRoom(Req r, JsonObject me) {
        final int my = I(me, "id");
        JsonObject room = need(filter(rooms, x -> I(x, "user_id") == my), "id", r.id("room_id"), "Room");
        rooms.remove(room);
        return ok(o("room", o("id", I(room, "id"), "feed_id", I(room, "feed_id"), "deleted", true)));
    }

    /** publish/ with a room: stored as room/ does, with a new design of it that shows nowhere until its photo comes. */
    private JsonElement publishRoom(Req r, JsonObject me) {
        JsonObject room = storeRoom(r, me);
        JsonArray productIds = new JsonArray();
        for (JsonElement e : arr(room.getAsJsonObject("json_state"), "objects")) {
            int id = I(e.getAsJsonObject(), "interior_object_id");
            if (find(products, "id", id) != null && !in(productIds, id)) productIds.add(id);
        }
        JsonObject f = o("id", nextId++, "user_id", I(me, "id"), "room_id", I(room, "id"), "template_id", I(room, "template_id"),
                "product_ids", productIds, "pending", true, "created", now());
        feeds.add(f);
        room.addProperty("feed_id", I(f, "id"));
        return ok(o("feed_id", I(f, "id"), "room_id", I(room, "id")));
    }

    /**
     * publish/ with a feed_id: the photo of the caller's new design, framed as sent (left, top and the viewport's size
     * in a room image of image size), public or not, in the store or not, named. The design gets a placeholder image
     * under a new name, the viewport's size, and joins the feeds.
     */
    private JsonElement publishPhoto(Req r, JsonObject me) {
        final int my = I(me, "id");
        JsonObject f = need(filter(feeds, x -> I(x, "user_id") == my), "id", r.id("feed_id"), "Design");
        int w = r.i("viewport_width", 0), h = r.i("viewport_height", 0);
        if (w <= 0 || h <= 0) throw fail("Bad size", "The photo needs a width and a height.");
        f.addProperty("image_name", "design_" + I(f, "id") + "_" + (nextId++));
        f.addProperty("cloudinary_version", "1");
        f.addProperty("width", w);
        f.addProperty("height", h);
        f.add("framing", o("left", r.i("left", 0), "top", r.i("top", 0), "image_width", r.i("image_width", 0),
                "image_height", r.i("image_height", 0)));
        f.addProperty("is_public", r.i("is_public", 1) == 1);
        f.addProperty("available_in_store", r.i("available_in_store", 0) == 1);
        f.addProperty("description", r.has("name") ? trim(r.s("name")) : "");
        f.addProperty("created", now());
        f.remove("pending");
        return ok(o("feed_id", I(f, "id"), "image_name", S(f, "image_name"), "cloudinary_version", "1"));
    }

    /**
     * Three answers: a group with types and no type asked gives the type row (and empty lists); a type gives its
     * colours with their textures, or its plain materials; a group without types gives its materials at once.
     */
    private JsonElement materials(Req r) {
        JsonObject g = materialGroup(r.id("asset_group_id"));
        if (g == null) throw new Fail(404, 113, "No materials", "This item comes in one material only.");
        JsonArray types = arr(g, "types");
        if (types.size() > 1 && !r.has("material_type_id")) {
            JsonArray row = new JsonArray();
            for (JsonElement t : types) row.add(o("id", I(t.getAsJsonObject(), "id"), "name", S(t.getAsJsonObject(), "name")));
            return ok(o("material_types", row));
        }
        JsonObject type = types.size() == 0 ? null : types.size() == 1 ? types.get(0).getAsJsonObject()
                : need(map(types), "id", r.id("material_type_id"), "Material type");
        if (type == null) throw new Fail(404, 113, "No materials", "This item comes in one material only.");
        if (!type.has("color_ids")) return ok(o("material_types", new JsonArray(), "materials", map(map(arr(type, "materials")), this::assetJson)));
        JsonArray colors = new JsonArray(), textures = new JsonArray(), maps = new JsonArray();
        for (JsonElement t : arr(type, "textures")) {
            JsonObject texture = assetJson(t.getAsJsonObject());
            textures.add(texture);
            for (JsonElement c : arr(type, "color_ids"))
                maps.add(o("id", I(texture, "id") * 1000 + c.getAsInt(), "interior_object_id", I(texture, "interior_object_id"), "color_id", c.getAsInt()));
        }
        for (JsonElement c : arr(type, "color_ids")) colors.add(find(editorList("colors"), "id", c.getAsInt()));
        return ok(o("material_types", new JsonArray(), "material_colors", o("colors", colors, "textures", textures, "texture_color_map", maps)));
    }

    private static List<JsonObject> map(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /**
     * Buys an asset for a room (free, or Plus when owned or subscribed): the answer is the object to place, made
     * from the catalogue, with the colour when one was chosen. A product bought becomes owned.
     */
    private JsonElement purchase(Req r, JsonObject me) {
        int assetId = r.id("asset_id");
        JsonObject p = findAsset(assetId)[1];
        boolean product = find(products, "id", I(p, "id")) != null;
        if (product && B(p, "neybers_plus") && !in(arr(me, "owned_product_ids"), I(p, "id")) && !B(plus(me), "active"))
            throw fail("Neybers Plus", S(p, "name") + " is a Neybers Plus item. Unlock it to use it in your rooms.");
        if (product) set(arr(me, "owned_product_ids"), I(p, "id"), true);
        JsonObject changes = r.id("color_id") > 0 ? o("color_id", r.id("color_id")) : new JsonObject();
        return ok(objectJson(assetId, changes, nextId++));
    }

    // ---------------------------------------------------------------- quests

    private List<JsonObject> questsOf(final JsonObject u) {
        return filter(userQuests, q -> I(q, "user_id") == I(u, "id") && !B(q, "completed") && !B(q, "deleted"));
    }

    private JsonElement questList(JsonObject me) {
        JsonArray a = new JsonArray();
        for (JsonObject uq : questsOf(me)) {
            JsonObject q = find(quests, "quest_id", I(uq, "quest_id")).deepCopy();
            q.addProperty("user_quest_id", I(uq, "user_quest_id"));
            q.addProperty("user_id", I(uq, "user_id"));
            q.addProperty("progress", progress(uq, me));
            q.addProperty("read", B(uq, "read"));
            q.add("conditionGroups", new JsonArray());
            a.add(q);
            uq.addProperty("read", true);
        }
        return ok(o("quests", a));
    }

    /** Likes (4) and follows (5) are counted here; description (7) and avatar (8) read off the profile. */
    private int progress(JsonObject uq, JsonObject u) {
        int type = I(find(quests, "quest_id", I(uq, "quest_id")), "type_id");
        if (type == 7) return S(u, "description") == null || S(u, "description").isEmpty() ? 0 : 1;
        if (type == 8) return u.has("avatar") ? 1 : 0;
        return I(uq, "progress");
    }

    private void bumpQuests(JsonObject u, int type, int delta) {
        for (JsonObject uq : questsOf(u))
            if (I(find(quests, "quest_id", I(uq, "quest_id")), "type_id") == type)
                uq.addProperty("progress", Math.max(0, I(uq, "progress") + delta));
    }

    /**
     * Status per id: 1 completed (reward paid, quest gone from the list), 3 incomplete, 2 removed/unknown. Publishing
     * (1-3) and invites (6) happen where the stand-in can't see them, so the app's word is taken for those.
     */
    private JsonElement validateQuests(Req r, JsonObject me) {
        List<String> ids = new ArrayList<>(r.all("user_quest_ids[]"));
        ids.addAll(r.all("user_quest_ids"));
        JsonArray report = new JsonArray();
        for (String s : ids) {
            int id = s.trim().matches("-?\\d{1,9}") ? Integer.parseInt(s.trim()) : 0, status;
            JsonObject uq = find(userQuests, "user_quest_id", id);
            if (uq == null || I(uq, "user_id") != I(me, "id") || B(uq, "completed") || B(uq, "deleted")) {
                status = 2;
            } else {
                JsonObject q = find(quests, "quest_id", I(uq, "quest_id"));
                int type = I(q, "type_id");
                boolean done = type == 4 || type == 5 || type == 7 || type == 8 ? progress(uq, me) >= Math.max(1, I(q, "goal")) : true;
                status = done ? 1 : 3;
                if (done) {
                    uq.addProperty("completed", true);
                    me.addProperty("coins", I(me, "coins") + I(q, "reward_coins"));
                    me.addProperty("stars", I(me, "stars") + I(q, "reward_stars"));
                    if (B(q, "reward_random_product"))
                        for (JsonObject p : products)
                            if (!B(p, "neybers_plus") && set(arr(me, "owned_product_ids"), I(p, "id"), true)) break;
                }
            }
            report.add(o("user_quest_id", id, "validated_type_id", status));
        }
        return ok(o("validation_report", report, "stats", stats(me)));
    }

    private JsonElement deleteQuest(Req r, JsonObject me) {
        int id = r.id("user_quest_id");
        for (JsonObject uq : questsOf(me))
            if (I(uq, "user_quest_id") == id) {
                uq.addProperty("deleted", true);
                return new JsonPrimitive(true);
            }
        throw new Fail(404, 113, "Task not found", "This daily task does not exist any more.");
    }

    // ---------------------------------------------------------------- images (uploaded ones; placeholders are drawn by ApiStandIn)

    synchronized String storeImage(byte[] bytes, String extension) {
        String name = "upload_" + (nextId++) + extension;
        images.put(name, bytes);
        return name;
    }

    /** Stored bytes for a name, with or without its extension; null when none were uploaded. */
    synchronized byte[] image(String name) {
        if (images.containsKey(name)) return images.get(name);
        for (Map.Entry<String, byte[]> e : images.entrySet())
            if (base(e.getKey()).equals(base(name))) return e.getValue();
        return null;
    }

    /** Whether a room (as seeded, or as the app saved it) names this image as its lighting. */
    synchronized boolean isLighting(String name) {
        for (JsonObject room : rooms) {
            JsonElement state = room.get("json_state"), lighting = state != null && state.isJsonObject() ? state.getAsJsonObject().get("lighting") : null;
            if (base(name).equals(S(room, "lighting")) || lighting != null && lighting.isJsonObject() && base(name).equals(S(lighting.getAsJsonObject(), "image_name")))
                return true;
        }
        return false;
    }

    private static String base(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    // ---------------------------------------------------------------- state helpers

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        if (conf.has(key)) for (JsonElement e : conf.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> followers(final int id) {
        return filter(users, u -> in(arr(u, "following"), id));
    }

    /** The users with these ids, in this order, skipping any that no longer exist. */
    private List<JsonObject> users(List<Integer> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : ids) {
            JsonObject u = find(users, "id", id);
            if (u != null) l.add(u);
        }
        return l;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users) if (email.equalsIgnoreCase(S(u, "email"))) return u;
        return null;
    }

    private JsonObject userByName(String name) {
        for (JsonObject u : users) if (name.equalsIgnoreCase(S(u, "user_name"))) return u;
        return null;
    }

    private String freeUserName(String name) {
        String base = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.]", "");
        if (base.length() < 2) base = "user" + base;
        String n = base;
        for (int i = 2; userByName(n) != null; i++) n = base + i;
        return n;
    }

    private static void checkPassword(String pw) {
        if (pw == null || pw.length() < 6) throw fail("Password too short", "A password needs at least 6 characters.");
    }

    private List<JsonObject> commentsOf(final int feedId) {
        return sorted(filter(comments, c -> I(c, "feed_id") == feedId), NEWEST.reversed());
    }

    private Set<Integer> descendants(int categoryId) {
        Set<Integer> s = new LinkedHashSet<>(Collections.singleton(categoryId));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject c : categories) if (s.contains(I(c, "parent_id"))) grew |= s.add(I(c, "category_id"));
        }
        return s;
    }

    private List<JsonObject> productsIn(int categoryId) {
        final Set<Integer> cats = descendants(categoryId);
        return filter(products, p -> { for (JsonElement c : arr(p, "category_ids")) if (cats.contains(c.getAsInt())) return true; return false; });
    }

    private List<JsonObject> similar(final JsonObject p) {
        final Set<Integer> cats = new HashSet<>();
        for (JsonElement c : arr(p, "category_ids")) cats.add(c.getAsInt());
        return filter(products, x -> { if (x == p) return false; for (JsonElement c : arr(x, "category_ids")) if (cats.contains(c.getAsInt())) return true; return false; });
    }

    private List<JsonObject> designsUsing(List<JsonObject> ps) {
        final Set<Integer> ids = ids(ps, "id");
        return filter(feeds, f -> { for (JsonElement e : arr(f, "product_ids")) if (ids.contains(e.getAsInt())) return true; return false; });
    }

    private void notify(int to, JsonObject from, int targetType, int targetId, String text) {
        if (to == I(from, "id") || find(users, "id", to) == null) return;
        messages.add(o("id", nextId++, "to_user_id", to, "from_user_id", I(from, "id"), "target_type_id", targetType,
                "target_id", targetId, "text", text, "created", now(), "is_read", false));
    }

    private void removeFeed(final JsonObject f) {
        final int id = I(f, "id");
        feeds.remove(f);
        comments.removeIf(c -> I(c, "feed_id") == id);
        messages.removeIf(m -> I(m, "target_type_id") == FEED && I(m, "target_id") == id);
    }

    private void purgeUser(final int id) {
        for (JsonObject f : filter(feeds, f -> I(f, "user_id") == id)) removeFeed(f);
        users.removeIf(u -> I(u, "id") == id);
        tokens.values().removeIf(v -> v == id);
        comments.removeIf(c -> I(c, "user_id") == id);
        messages.removeIf(m -> I(m, "to_user_id") == id || I(m, "from_user_id") == id);
        userQuests.removeIf(q -> I(q, "user_id") == id);
        for (JsonObject x : concat(concat(feeds, products), editorial)) set(arr(x, "liked_by"), id, false);
        for (JsonObject u : users) set(arr(u, "following"), id, false);
    }

    /** MediaIndexes of a text: every #hashtag, and every @mention that names a user; end is inclusive. */
    private JsonObject mediaIndexes(String text) {
        JsonArray mentions = new JsonArray(), tags = new JsonArray();
        Matcher m = MARK.matcher(text == null ? "" : text);
        while (m.find()) {
            if (m.group(1).equals("#")) {
                tags.add(o("start", m.start(), "end", m.end() - 1, "text", m.group(2)));
            } else {
                JsonObject u = userByName(m.group(2));
                if (u != null) mentions.add(o("start", m.start(), "end", m.end() - 1, "target_id", I(u, "id"), "text", m.group(2)));
            }
        }
        return o("user_mentions", mentions, "hashtags", tags);
    }

    /** The words after each "@" or "#" (prefix) in a text, lower-cased. */
    private static Set<String> marks(String text, String prefix) {
        Set<String> s = new LinkedHashSet<>();
        Matcher m = MARK.matcher(text == null ? "" : text);
        while (m.find()) if (m.group(1).equals(prefix)) s.add(m.group(2).toLowerCase(Locale.ROOT));
        return s;
    }

    // ---------------------------------------------------------------- generic helpers: paging, lists, JSON

    /** One page of an ordered list: the items after the one whose id is from_id, at most limit; next = more remain. */
    private static JsonObject page(String key, List<JsonObject> items, Req r, Function<JsonObject, JsonElement> render) {
        int from = r.id("from_id"), limit = r.i("limit", 25), start = 0;
        if (limit <= 0) limit = 25;
        if (from > 0) {
            start = items.size();     // an id no longer in the list ends the paging
            for (int i = 0; i < items.size(); i++) if (I(items.get(i), "id") == from) start = i + 1;
        }
        int end = (int) Math.min(items.size(), (long) start + limit);
        JsonArray a = new JsonArray();
        for (JsonObject x : items.subList(start, end)) a.add(render.apply(x));
        return o(key, a, "next", end < items.size());
    }

    private static final Comparator<JsonObject> NEWEST = (a, b) -> {
        int c = String.valueOf(S(b, "created")).compareTo(String.valueOf(S(a, "created")));
        return c != 0 ? c : Integer.compare(I(b, "id"), I(a, "id"));
    };

    private static Comparator<JsonObject> mostLiked() {
        return Comparator.comparing((JsonObject x) -> -arr(x, "liked_by").size()).thenComparing(NEWEST);
    }

    private static List<JsonObject> filter(Collection<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : l) if (p.test(x)) r.add(x);
        return r;
    }

    private static List<JsonObject> sorted(Collection<JsonObject> l, Comparator<JsonObject> c) {
        List<JsonObject> r = new ArrayList<>(l);
        r.sort(c);
        return r;
    }

    private static JsonArray map(List<JsonObject> l, Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(f.apply(x));
        return a;
    }

    private static List<JsonObject> concat(List<JsonObject> a, List<JsonObject> b) {
        List<JsonObject> r = new ArrayList<>(a);
        r.addAll(b);
        return r;
    }

    private static Set<Integer> ids(List<JsonObject> l, String key) {
        Set<Integer> s = new HashSet<>();
        for (JsonObject x : l) s.add(I(x, key));
        return s;
    }

    private static List<Integer> reversed(JsonArray a) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : a) l.add(0, e.getAsInt());
        return l;
    }

    private static JsonObject find(List<JsonObject> l, String key, int id) {
        for (JsonObject x : l) if (I(x, key) == id) return x;
        return null;
    }

    private static JsonObject need(List<JsonObject> l, String key, int id, String what) {
        JsonObject x = find(l, key, id);
        if (x == null) throw new Fail(404, 113, what + " not found", "This " + what.toLowerCase(Locale.ROOT) + " does not exist (any more).");
        return x;
    }

    static int I(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean B(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** The array under k, created empty when missing. */
    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        o.add(k, a);
        return a;
    }

    static boolean in(JsonArray a, int v) {
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    /** Puts v in or takes it out of a set of ids; answers whether that changed anything. */
    static boolean set(JsonArray a, int v, boolean on) {
        if (in(a, v) == on) return false;
        if (on) a.add(v);
        else a.remove(new JsonPrimitive(v));
        return true;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    /** A JSON object from key/value pairs; a null value leaves its key out. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) r.add((String) kv[i], j(kv[i + 1]));
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        return o("status", 1, "data", data);
    }

    /** IsAcctive: data.is_active is the new state (1/0). */
    private static JsonObject active(boolean on) {
        return ok(o("is_active", on ? 1 : 0));
    }

    private static String trim(String s) { return s == null ? null : s.trim(); }

    private static String lower(String s) { return s == null ? null : s.toLowerCase(Locale.ROOT); }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+0000'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String now() { return date(System.currentTimeMillis()); }

    static String date(long millis) { return format().format(new Date(millis)); }

    private static Date parse(String s) {
        try {
            return format().parse(s);
        } catch (java.text.ParseException e) {
            return new Date();
        }
    }
}
