// Stand-in for the task backend's state and its .do actions (tasks, subtasks, groups, categories, statuses, comments, likes, invitees, attachments, notifications, view preferences), kept in memory.
package standin;

import static standin.BackendStub.fail;
import static standin.BackendStub.obj;
import static standin.BackendStub.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class TaskStore {
    static final int ZOID = 10000001;
    static final String[] DUE_KEYS = {"today", "delayed", "upcoming", "noduedate", "thisweek", "thismonth"};
    static final String[] REPEAT_KEYS = {"RPTI", "RPT", "RL", "DRWD", "RU", "RC", "WRD", "MRD", "MRWD", "MRDM", "YRM", "YRD", "YRDM", "YRWD"};
    final AtomicLong ids = new AtomicLong(1000);
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    final Map<String, JsonArray> categories = new HashMap<>();
    final Map<String, JsonArray> statuses = new HashMap<>();
    final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    final Map<String, JsonArray> tags = new HashMap<>();
    final Map<String, JsonObject> files = new HashMap<>();
    final Map<String, byte[]> bytes = new HashMap<>();
    final Map<String, JsonArray> notifications = new HashMap<>();
    /** user#task pairs whose due reminder has become a notification. */
    final Set<String> remindersSent = new HashSet<>();
    final Map<String, JsonObject> prefs = new HashMap<>();
    final Map<String, String> insIds = new HashMap<>();
    /** Push tokens the devices registered, to their installation id. */
    final Map<String, String> pushTokens = new HashMap<>();
    /** user#task pairs of the tasks a user made a favourite. */
    final Set<String> favourites = new HashSet<>();
    /** The tasks created from a mail. */
    final Set<String> fromMail = new HashSet<>();
    /** Each organisation's multiple-assignee setting (TASK_MULTIPLE_ASSIGNEE), by its zoid; on unless its admin turned it off. */
    final Map<String, Boolean> multipleAssignee = new HashMap<>();

    String next() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    static String name(String zuid) {
        JsonObject user = AccountsStub.userByZuid(zuid);
        return user == null ? zuid : user.get("Display_Name").getAsString();
    }

    static long millis(String date) {
        if (date == null || date.isEmpty()) return -1;
        if (date.matches("\\d{9,}")) return Long.parseLong(date);
        try {
            return new SimpleDateFormat(date.length() > 10 ? "MM/dd/yyyy HH:mm:ss" : "MM/dd/yyyy", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            throw fail("INVALID_DATE", "Invalid date " + date);
        }
    }

    static String display(long ms) {
        return ms < 0 ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(ms);
    }

    static long dayStart(int addDays, int field) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.DAY_OF_WEEK) c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        if (field == Calendar.DAY_OF_MONTH) c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(field == 0 ? Calendar.DATE : field == Calendar.DAY_OF_WEEK ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, addDays);
        return c.getTimeInMillis();
    }

    static boolean inBucket(JsonObject t, String bucket) {
        long due = millis(s(t, "due"));
        switch (bucket) {
            case "noduedate": return due < 0;
            case "delayed": return due >= 0 && due < dayStart(0, 0) && !s(t, "status").equals("3");
            case "today": return due >= dayStart(0, 0) && due < dayStart(1, 0);
            case "upcoming": return due >= dayStart(1, 0);
            case "thisweek": return due >= dayStart(0, 0) && due < dayStart(1, Calendar.DAY_OF_WEEK);
            case "thismonth": return due >= dayStart(0, 0) && due < dayStart(1, Calendar.DAY_OF_MONTH);
            default: return true;
        }
    }

    boolean member(String gid, String zuid) {
        JsonObject g = groups.get(gid);
        return gid.equals(zuid) || g != null && g.getAsJsonObject("members").has(zuid);
    }

    boolean canSee(JsonObject t, String zuid) {
        return member(s(t, "gid"), zuid) || s(t, "owner").equals(zuid) || strings(t.getAsJsonArray("assignees")).contains(zuid)
                || t.getAsJsonObject("invitees").has(zuid);
    }

    String groupName(String gid) {
        JsonObject g = groups.get(gid);
        return g == null ? "Personal" : s(g, "name");
    }

    List<String> groupsOf(String zuid) {
        return groups.keySet().stream().filter(gid -> member(gid, zuid)).collect(Collectors.toList());
    }

    JsonObject task(BackendStub.Req r) {
        String id = r.p("entityId", r.p("eid", r.p("rid", "")));
        JsonObject t = tasks.get(id);
        if (t == null) throw fail("ENTITY_NOT_FOUND", "The task does not exist");
        if (!canSee(t, r.zuid)) throw fail("OPERATION_NOT_PERMITTED", "You have no access to this task")
                .accessRequest(strings(t.getAsJsonArray("requests")).contains(r.zuid) ? "REQUESTED" : "");
        return t;
    }

    String statusName(JsonObject t) {
        String status = s(t, "status");
        if (status.equals("2")) return "Open";
        if (status.equals("3")) return "Completed";
        for (JsonElement e : statuses.getOrDefault(s(t, "gid"), new JsonArray()))
            if (s(e.getAsJsonObject(), "statusId").equals(status)) return s(e.getAsJsonObject(), "statusName");
        return status;
    }

    JsonObject category(JsonObject t) {
        for (JsonElement e : categories.getOrDefault(s(t, "gid"), new JsonArray()))
            if (s(e.getAsJsonObject(), "categoryId").equals(s(t, "catId"))) return e.getAsJsonObject();
        return null;
    }

    List<JsonObject> subtasks(JsonObject t) {
        return tasks.values().stream().filter(x -> s(x, "parent").equals(s(t, "id"))).collect(Collectors.toList());
    }

    boolean visibleComment(JsonObject c, String viewer) {
        return s(c, "privateZuid").isEmpty() || s(c, "by").equals(viewer) || s(c, "privateZuid").equals(viewer);
    }

    List<JsonObject> publicComments(JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        t.getAsJsonObject("comments").entrySet().forEach(e -> {
            JsonObject c = e.getValue().getAsJsonObject();
            if (s(c, "privateZuid").isEmpty()) out.add(c);
        });
        return out;
    }

    JsonObject privateMap(JsonObject t, String parentId, String viewer) {
        JsonObject out = new JsonObject();
        t.getAsJsonObject("comments").entrySet().forEach(e -> {
            JsonObject c = e.getValue().getAsJsonObject();
            if (s(c, "privateZuid").isEmpty() || !s(c, "parentId").equals(parentId) || !visibleComment(c, viewer)) return;
            String other = s(c, "by").equals(viewer) ? s(c, "privateZuid") : s(c, "by");
            if (!out.has(other)) out.add(other, new JsonArray());
            out.getAsJsonArray(other).add(obj("by", s(c, "by"), "name", name(s(c, "by")), "id", s(c, "id"), "time", s(c, "time"),
                    "text", s(c, "text"), "via", "", "on", display(Long.parseLong(s(c, "time")))));
        });
        return out;
    }

    JsonObject comment(JsonObject t, JsonObject c, String viewer) {
        String replyTo = s(c, "replyTo");
        JsonObject parent = replyTo.isEmpty() ? null : t.getAsJsonObject("comments").getAsJsonObject(replyTo);
        JsonArray likes = c.getAsJsonArray("likes");
        JsonObject privateReplies = privateMap(t, s(c, "id"), viewer);
        JsonObject out = obj("id", s(c, "id"), "by", s(c, "by"), "name", name(s(c, "by")), "time", s(c, "time"), "text", s(c, "text"),
                "on", display(Long.parseLong(s(c, "time"))), "via", "", "isprivate", !s(c, "privateZuid").isEmpty(),
                "isprivateToPost", c.get("isPrivateToPost").getAsBoolean(), "image", "", "link", new JsonObject(),
                "liked", strings(likes).contains(viewer), "likes", likes.size(), "user", s(c, "by").equals(viewer),
                "tags", c.get("tags"), "replyTo", replyTo, "replyToZuid", parent == null ? "" : s(parent, "by"),
                "replyToDisplayName", parent == null ? "" : name(s(parent, "by")), "attachments", c.get("attachments"),
                "RTF", false, "RTFText", s(c, "text"));
        if (privateReplies.size() > 0) out.add("private", privateReplies);
        return out;
    }

    JsonObject listDto(JsonObject t, String viewer) {
        long due = millis(s(t, "due"));
        long start = millis(s(t, "start"));
        long created = t.get("created").getAsLong();
        JsonObject invitees = t.getAsJsonObject("invitees");
        return obj("TASKID", s(t, "id"), "TITLE", s(t, "title"), "STATUS", t.get("status").getAsInt(), "statusStr", statusName(t),
                "PRIORITY", t.get("priority").getAsInt(), "DUEDATE", inBucket(t, "today") && due >= 0 ? "Today" : display(due),
                "DUEDATEINMILLISECONDS", due < 0 ? "" : String.valueOf(due), "STARTDATE", display(start),
                "STARTDATEINMILLISECONDS", start < 0 ? "" : String.valueOf(start), "CATID", s(t, "catId"), "NMSPID", s(t, "gid"),
                "OWNERID", s(t, "owner"), "OWNERDISPNAME", name(s(t, "owner")), "ASSIGNEELIST", t.get("assignees"),
                "ATTENDEEIDS", String.join(",", invitees.keySet()), "COMMENTCOUNT", publicComments(t).size(),
                "LIKECOUNT", t.getAsJsonArray("likes").size(), "INVITECOUNT", invitees.size(), "SUBTASKCOUNT", subtasks(t).size(),
                "PARENTTASKID", s(t, "parent"), "SUMMARY", s(t, "summary"), "CREATEDTIME", created, "UPDATEDTIME", t.get("modified"),
                "MODIFIEDDATE", display(t.get("modified").getAsLong()), "COMPLETEDDATE", display(t.get("completed").getAsLong()),
                "CUSTOMTIME", created, "cdate", display(created), "TAGS", t.get("labels"), "FAVORITE", String.valueOf(favourites.contains(viewer + "#" + s(t, "id"))),
                "isArchived", t.get("archived"), "isRichText", false, "isTaskPublished", true,
                "like", strings(t.getAsJsonArray("likes")).contains(viewer), "lockInvites", t.get("lockInvites"),
                "allowComments", t.get("allowComments"), "showinvite", showInvite(t, viewer), "newformat", true, "portalId", ZOID,
                "serviceType", 0, "serviceUniqId", 0, "depUniqId", "", "dependency", new JsonArray(), "dependents", new JsonArray());
    }

    boolean showInvite(JsonObject t, String viewer) {
        return !t.get("lockInvites").getAsBoolean() || s(t, "owner").equals(viewer);
    }

    JsonObject detail(JsonObject t, String viewer) {
        long due = millis(s(t, "due"));
        long created = t.get("created").getAsLong();
        long modified = t.get("modified").getAsLong();
        String gid = s(t, "gid");
        JsonObject cat = category(t);
        JsonObject parent = tasks.get(s(t, "parent"));
        JsonArray subtaskIds = new JsonArray();
        JsonArray subtasks = new JsonArray();
        subtasks(t).forEach(x -> {
            subtaskIds.add(s(x, "id"));
            subtasks.add(detail(x, viewer));
        });
        String invitees = String.join(",", t.getAsJsonObject("invitees").keySet());
        JsonObject taskPart = obj("id", s(t, "id"), "title", s(t, "title"), "summary", s(t, "summary"), "plainTextSummary", s(t, "summary"),
                "status", s(t, "status"), "statusStr", statusName(t), "priority", s(t, "priority"), "duedate", display(due),
                "DUEDATE", display(due), "DueDateInMilliseconds", due < 0 ? "" : String.valueOf(due),
                "startdate", display(millis(s(t, "start"))), "ownerid", s(t, "owner"), "assigneeIds", t.get("assignees"),
                "categoryId", s(t, "catId"), "categDetails", cat == null ? null : obj("catId", s(cat, "categoryId"),
                        "catColor", s(cat, "catColor"), "prevCatId", s(cat, "prevCatId").isEmpty() ? null : Long.valueOf(s(cat, "prevCatId")),
                        "category", s(cat, "categoryName")),
                "tags", String.join(",", strings(t.getAsJsonArray("labels"))), "subtaskIds", subtaskIds, "subtask", subtasks,
                "parentTask", parent == null ? null : obj("owner", s(parent, "owner"), "catId", s(parent, "catId"),
                        "attendees", String.join(",", parent.getAsJsonObject("invitees").keySet()), "groupId", s(parent, "gid"),
                        "id", s(parent, "id"), "title", s(parent, "title")),
                "reminder", t.get("reminder"), "reminderDetail", t.get("reminder"), "overDueReminder", t.get("overDueReminder"),
                "recurring", t.get("recurring").isJsonNull() ? obj("RPTI", 0, "RL", 0, "RPT", 0, "DRWD", false) : t.get("recurring"), "isArchived", t.get("archived"), "isRichText", false, "isTaskPublished", true,
                "modifieddate", display(modified), "updatedtime", modified, "CUSTOMTIME", created, "portalId", ZOID,
                "attendees", invitees, "dependency", new JsonArray(), "dependents", new JsonArray(), "serviceType", 0,
                "serviceUniqId", 0, "depUniqId", "", "newformat", true, "subTaskPosition", "");
        JsonObject list = new JsonObject();
        JsonArray order = new JsonArray();
        publicComments(t).forEach(c -> {
            list.add(s(c, "id"), comment(t, c, viewer));
            order.add(s(c, "id"));
        });
        JsonArray likers = t.getAsJsonArray("likes");
        JsonObject group = obj("streamsEnabled", true, "name", groupName(gid), "id", gid, "isGroup", groups.containsKey(gid));
        return obj("id", s(t, "id"),
                "gnrl", obj("owner", s(t, "owner").equals(viewer), "updatedTime", modified, "lastModifiedTime", modified, "accessLevel", 1,
                        "lockInvites", t.get("lockInvites"), "type", "3", "via", "", "allowComments", t.get("allowComments"),
                        "archived", t.get("archived"), "cdate", display(created), "shgrp", obj("name", groupName(gid), "id", gid),
                        "by", s(t, "owner"), "draft", false, "name", name(s(t, "owner")), "id", s(t, "id"),
                        "time", String.valueOf(created), "on", display(created), "group", group),
                "tasks", taskPart, "cntnt", obj("summary", s(t, "summary"), "title", s(t, "title"), "quotedcomments", new JsonObject(),
                        "quotesorder", new JsonArray()),
                "myact", obj("showdelete", s(t, "owner").equals(viewer) || member(gid, viewer), "pinned", false,
                        "showinvite", showInvite(t, viewer), "starred", false, "like", strings(likers).contains(viewer), "unread", false,
                        "chatlets", 0, "inviteeList", t.getAsJsonObject("invitees").keySet(), "shGroup", new JsonArray(),
                        "label", t.get("labels"), "watching", strings(t.getAsJsonArray("watchers")).contains(viewer),
                        "mention", new JsonArray(), "remObj", new JsonArray()),
                "act", obj("comments", String.valueOf(order.size()), "likedby",
                        strings(likers).stream().map(TaskStore::name).collect(Collectors.joining(",")),
                        "invitees", String.valueOf(t.getAsJsonObject("invitees").size()), "likes", String.valueOf(likers.size())),
                "cmnt", obj("total", order.size(), "comments", obj("list", list), "order", order),
                "attach", t.get("attach"), "tags", t.get("labels"), "cusflds", t.get("cusflds"), "link", new JsonArray(),
                "associatedFrom", new JsonArray(), "associatedTo", new JsonArray(),
                "pvtcmts", obj("privateToPost", privateMap(t, "", viewer)), "ttz", TimeZone.getDefault().getID());
    }

    List<JsonObject> filtered(BackendStub.Req r, boolean archived) {
        String zuid = r.zuid;
        String label = r.p("labelId", "");
        String gid = r.p("groupId", "");
        String userId = r.p("userId", "");
        boolean crossGroup = gid.equals(zuid) && Arrays.asList("mytasks", "createdbyme", "agendaview").contains(label);
        Predicate<JsonObject> keep = t -> canSee(t, zuid) && s(t, "parent").isEmpty() && t.get("archived").getAsBoolean() == archived;
        keep = keep.and(t -> crossGroup || gid.isEmpty() || gid.equals("-1") || s(t, "gid").equals(gid));
        if (label.equals("mytasks")) keep = keep.and(t -> strings(t.getAsJsonArray("assignees")).contains(zuid));
        if (label.equals("createdbyme")) keep = keep.and(t -> s(t, "owner").equals(zuid));
        if (label.equals("agendaview"))
            keep = keep.and(t -> strings(t.getAsJsonArray("assignees")).contains(zuid) || s(t, "gid").equals(zuid));
        if (!userId.isEmpty()) keep = keep.and(t -> s(t, "owner").equals(userId));
        for (String key : new String[] {"status", "priority", "categoryId", "catId"}) {
            String value = r.p(key, "");
            String field = key.startsWith("cat") ? "catId" : key;
            if (!value.isEmpty()) keep = keep.and(t -> s(t, field).equals(value));
        }
        String assignee = r.p("assigneeId", "");
        if (assignee.equals("-1")) keep = keep.and(t -> t.getAsJsonArray("assignees").size() == 0);
        else if (!assignee.isEmpty()) keep = keep.and(t -> strings(t.getAsJsonArray("assignees")).contains(assignee));
        String mode = r.p("mode", "");
        if (Arrays.asList(DUE_KEYS).contains(mode)) keep = keep.and(t -> inBucket(t, mode));
        return tasks.values().stream().filter(keep).collect(Collectors.toList());
    }

    JsonArray page(List<JsonObject> list, BackendStub.Req r, boolean keyWithGroup) {
        int start = Integer.parseInt(r.p("start", r.p("startIndex", "0")));
        int limit = Integer.parseInt(r.p("limit", r.p("range", "30")));
        JsonObject map = new JsonObject();
        JsonArray order = new JsonArray();
        int rows = r.p("limit", "").isEmpty() ? limit : limit + 1;
        list.stream().skip(start).limit(rows).forEach(t -> {
            String key = keyWithGroup ? s(t, "gid") + "#" + s(t, "id") : s(t, "id");
            JsonObject entry = listDto(t, r.zuid);
            // A stream search entry also carries its post's parts, as the tag list reads them.
            if (keyWithGroup) for (String part : new String[] {"tasks", "gnrl", "myact"}) entry.add(part, detail(t, r.zuid).get(part));
            map.add(key, entry);
            order.add(key);
        });
        boolean more = start + rows < list.size();
        return ok(obj("list", map, "order", order, "showNextPage", more ? 1 : 0,
                "page", obj("endTime", start + order.size(), "showNextPage", String.valueOf(more))));
    }

    JsonArray tasksList(BackendStub.Req r, String action) {
        List<JsonObject> list = filtered(r, action.equals("getArchivedTasks"));
        Comparator<JsonObject> order = Comparator.comparingLong(t -> t.get("created").getAsLong());
        if (action.contains("DueDate")) order = Comparator.comparingLong(t -> millis(s(t, "due")) < 0 ? Long.MAX_VALUE : millis(s(t, "due")));
        if (action.contains("ModifiedDate")) order = Comparator.comparingLong(t -> t.get("modified").getAsLong());
        if (action.contains("Priority")) order = Comparator.comparingInt(t -> t.get("priority").getAsInt());
        if (action.contains("Category")) order = Comparator.comparing(t -> s(t, "catId"));
        list.sort(r.p("isPrev", "false").equals("true") ? order.reversed() : order);
        return page(list, r, false);
    }

    JsonArray counts(BackendStub.Req r, String action) {
        List<JsonObject> list = filtered(r, false);
        JsonObject out = new JsonObject();
        if (action.equals("getAgendaCount") || action.equals("getDueDateViewCount")) {
            for (String key : DUE_KEYS) out.addProperty(key, String.valueOf(list.stream().filter(t -> inBucket(t, key)).count()));
            return ok(out);
        }
        String field = action.equals("getPriorityCount") ? "priority" : action.equals("getStatusCount") ? "status"
                : action.equals("getCategoryCount") ? "catId" : action.equals("getAssigneeCount") ? "assignees" : "gid";
        String keys = r.p("groupIds", r.p("statusIds", r.p("categoryIds", r.p("assigneeIds", ""))));
        if (field.equals("gid")) list = list.stream().filter(t -> !s(t, "status").equals("3")).collect(Collectors.toList());
        for (JsonObject t : list) {
            List<String> values = field.equals("assignees") ? strings(t.getAsJsonArray("assignees")) : Arrays.asList(s(t, field));
            if (field.equals("assignees") && values.isEmpty()) values = Arrays.asList("-1");
            for (String v : values) out.addProperty(v, String.valueOf(Long.parseLong(out.has(v) ? s(out, v) : "0") + 1));
        }
        if (keys.isEmpty()) return ok(out);
        JsonObject picked = new JsonObject();
        for (String key : keys.replaceAll("[\\[\\]\" ]", "").split(",")) picked.addProperty(key, out.has(key) ? s(out, key) : "0");
        return ok(picked);
    }

    JsonArray search(BackendStub.Req r) {
        String zuid = r.zuid;
        String gid = r.p("groupId", "-1");
        Predicate<JsonObject> keep = t -> canSee(t, zuid) && (gid.equals("-1") || s(t, "gid").equals(gid));
        String label = r.p("labelId", "");
        if (!label.isEmpty()) keep = keep.and(t -> strings(t.getAsJsonArray("labels")).contains(label));
        String text = r.p("SearchStr", "").toLowerCase();
        if (!text.isEmpty()) keep = keep.and(t -> (s(t, "title") + " " + s(t, "summary")).toLowerCase().contains(text)
                || commentsMatch(t, c -> s(c, "text").toLowerCase().contains(text)));
        String title = r.p("title", "").toLowerCase();
        if (!title.isEmpty()) keep = keep.and(t -> s(t, "title").toLowerCase().contains(title));
        String commentText = r.p("comment", "").toLowerCase();
        if (!commentText.isEmpty()) keep = keep.and(t -> commentsMatch(t, c -> s(c, "text").toLowerCase().contains(commentText)));
        String attach = r.p("attachcontent", "").toLowerCase();
        if (!attach.isEmpty()) keep = keep.and(t -> t.get("attach").toString().toLowerCase().contains(attach));
        String status = r.p("status", "");
        if (!status.isEmpty()) keep = keep.and(t -> s(t, "status").equals(status));
        String priority = r.p("priority", "");
        if (!priority.isEmpty()) keep = keep.and(t -> s(t, "priority").equals(priority));
        String assignee = r.p("assignee", "");
        if (!assignee.isEmpty()) keep = keep.and(t -> strings(t.getAsJsonArray("assignees")).contains(assignee));
        String author = r.p("postAuthor", "");
        if (!author.isEmpty()) keep = keep.and(t -> s(t, "owner").equals(author));
        String commentAuthor = r.p("commentAuthor", "");
        if (!commentAuthor.isEmpty()) keep = keep.and(t -> commentsMatch(t, c -> s(c, "by").equals(commentAuthor)));
        String mentioned = r.p("mentioned", "");
        if (!mentioned.isEmpty()) keep = keep.and(t -> commentsMatch(t, c -> strings(c.getAsJsonArray("mentions")).contains(mentioned)));
        String invitee = r.p("inviteeZuid", "");
        if (!invitee.isEmpty()) keep = keep.and(t -> t.getAsJsonObject("invitees").has(invitee));
        if (r.p("hasNoDuedt", "").equals("true")) keep = keep.and(t -> s(t, "due").isEmpty());
        if (r.p("recurringTask", "").equals("true")) keep = keep.and(t -> !t.get("recurring").isJsonNull());
        if (r.p("hasAttach", "").equals("true")) keep = keep.and(t -> t.getAsJsonArray("attach").size() > 0);
        if (r.p("hasNoAssignee", "").equals("true")) keep = keep.and(t -> t.getAsJsonArray("assignees").size() == 0);
        if (r.p("favourited", "").equals("true")) keep = keep.and(t -> favourites.contains(r.zuid + "#" + s(t, "id")));
        if (r.p("createdFromMail", "").equals("true")) keep = keep.and(t -> fromMail.contains(s(t, "id")));
        List<JsonObject> list = tasks.values().stream().filter(keep).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get("modified").getAsLong()).reversed());
        return page(list, r, true);
    }

    boolean commentsMatch(JsonObject t, Predicate<JsonObject> test) {
        return t.getAsJsonObject("comments").entrySet().stream().anyMatch(e -> test.test(e.getValue().getAsJsonObject()));
    }

    JsonArray taskGet(BackendStub.Req r) {
        String action = r.p("action", "");
        String zuid = r.zuid;
        switch (action) {
            case "getTaskUserType": {
                boolean newUser = categories.getOrDefault(zuid, new JsonArray()).size() == 0
                        && tasks.values().stream().noneMatch(t -> s(t, "owner").equals(zuid));
                return ok(obj("newTaskUser", newUser, "zoid", String.valueOf(ZOID),
                        "allowedTasksFeatures", obj("TASK_MULTIPLE_ASSIGNEE", multipleAssignee.getOrDefault(String.valueOf(ZOID), true))));
            }
            case "getAllCustomStatus": {
                JsonObject all = new JsonObject();
                List<String> gids = r.has("groupId") ? Arrays.asList(r.p("groupId", "")) : groupsAndPersonal(zuid);
                gids.forEach(gid -> all.add(gid, statuses.getOrDefault(gid, new JsonArray())));
                return ok(obj("CustomStatus", all));
            }
            case "getCategoryForLHS": return ok(categoryTree(zuid));
            case "getUserGroupSettingsPreference":
                return ok(prefs.getOrDefault(zuid + "/" + r.p("groupId", ""), new JsonObject()));
            case "getUserViewSettingsPreference": return ok(prefs.getOrDefault(zuid + "/", new JsonObject()));
            case "getTasksByDueDate": case "getTasksSortedByDueDate": case "getGroupTasks": case "getTasksByPriority":
            case "getTasksSortedByModifiedDate": case "getTasksByCategory": case "getArchivedTasks":
                return tasksList(r, action);
            case "getAgendaCount": case "getDueDateViewCount": case "getPriorityCount": case "getStatusCount":
            case "getCategoryCount": case "getAssigneeCount": case "getGroupCount":
                return counts(r, action);
            default: throw fail("INVALID_ACTION", "Unknown action " + action);
        }
    }

    List<String> groupsAndPersonal(String zuid) {
        List<String> out = new ArrayList<>(groupsOf(zuid));
        out.add(0, zuid);
        return out;
    }

    JsonObject categoryTree(String zuid) {
        JsonObject cats = new JsonObject();
        JsonObject defaults = new JsonObject();
        JsonObject status = new JsonObject();
        JsonObject counts = new JsonObject();
        for (String gid : groupsAndPersonal(zuid)) {
            JsonArray list = new JsonArray();
            for (JsonElement e : categories.getOrDefault(gid, new JsonArray())) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("ucount", tasks.values().stream().filter(t -> s(t, "gid").equals(gid) && s(t, "catId").equals(s(c, "categoryId"))).count());
                c.addProperty("prevCatID", s(c, "prevCatId"));
                list.add(c);
            }
            cats.add(gid, list);
            if (list.size() > 0) defaults.add(gid, list.get(0));
            JsonArray statusList = new JsonArray();
            statuses.getOrDefault(gid, new JsonArray()).forEach(e -> statusList.add(obj("statusColour", s(e.getAsJsonObject(), "statusColour"),
                    "statusID", s(e.getAsJsonObject(), "statusId"), "statusName", s(e.getAsJsonObject(), "statusName"))));
            status.add(gid, statusList);
            counts.addProperty(gid, tasks.values().stream().filter(t -> s(t, "gid").equals(gid) && !s(t, "status").equals("3")
                    && !t.get("archived").getAsBoolean() && s(t, "parent").isEmpty()).count());
        }
        JsonArray order = new JsonArray();
        groupsOf(zuid).forEach(gid -> order.add(Long.parseLong(gid)));
        JsonArray personal = cats.getAsJsonArray(zuid);
        return obj("groupOrder", order, "personaltaskcount", counts.remove(zuid), "grptaskcount", counts,
                "personalCategories", personal, "userDefCategory", personal.size() > 0 ? personal.get(0) : new JsonObject(),
                "defCategoryJSON", defaults, "statusDetails", status, "categories", cats);
    }

    JsonArray taskAction(BackendStub.Req r) {
        String action = r.p("taction", r.p("actionType", ""));
        String zuid = r.zuid;
        switch (action) {
            case "addTaskSubtask": return create(r);
            case "addCategory": {
                String gid = r.p("groupId", zuid);
                if (!member(gid, zuid)) throw fail("OPERATION_NOT_PERMITTED", "Not a member of this group");
                JsonArray list = categories.computeIfAbsent(gid, k -> new JsonArray());
                String name = r.p("categoryName", "");
                for (JsonElement e : list)
                    if (s(e.getAsJsonObject(), "categoryName").equalsIgnoreCase(name)) throw fail("CATEGORY_EXISTS", "Category already exists");
                String id = next();
                list.add(obj("categoryId", id, "categoryName", name, "catColor", r.p("categoryColor", "#CDC8C8"),
                        "prevCatId", list.size() == 0 ? "" : s(list.get(list.size() - 1).getAsJsonObject(), "categoryId")));
                return ok(obj("categoryName", name, "categoryId", id));
            }
            case "deleteCategory": {
                String gid = r.p("groupId", zuid);
                String id = r.p("categoryId", "");
                if (!categories.getOrDefault(gid, new JsonArray()).remove(find(categories.get(gid), "categoryId", id)))
                    throw fail("CATEGORY_NOT_FOUND", "No such category");
                tasks.values().stream().filter(t -> s(t, "gid").equals(gid) && s(t, "catId").equals(id)).forEach(t -> t.addProperty("catId", ""));
                return ok(true);
            }
            case "addCustomStatus": {
                String gid = r.p("groupId", zuid);
                long id = ids.incrementAndGet();
                statuses.computeIfAbsent(gid, k -> new JsonArray()).add(obj("statusId", String.valueOf(id),
                        "statusName", r.p("statusName", ""), "statusColour", r.p("statusColour", "")));
                return ok(id);
            }
            case "deleteCustomStatus": {
                String gid = r.p("groupId", zuid);
                String id = r.p("status", "");
                if (!statuses.getOrDefault(gid, new JsonArray()).remove(find(statuses.get(gid), "statusId", id)))
                    throw fail("STATUS_NOT_FOUND", "No such status");
                tasks.values().stream().filter(t -> s(t, "gid").equals(gid) && s(t, "status").equals(id))
                        .forEach(t -> t.addProperty("status", r.p("newstatus", "2")));
                return ok(true);
            }
            case "saveCurrentViewPreference": case "saveStatusPreference": case "saveAssigneePreference":
            case "saveCategoryPreference": case "saveUserViewPreference":
                savePreference(r, action);
                return ok(true);
            default: return change(r, action);
        }
    }

    static JsonElement find(JsonArray list, String key, String value) {
        if (list != null) for (JsonElement e : list) if (s(e.getAsJsonObject(), key).equals(value)) return e;
        return null;
    }

    void savePreference(BackendStub.Req r, String action) {
        String label = r.p("viewLabel", "");
        String gid = label.isEmpty() ? r.p("groupId", "") : "";
        JsonObject all = prefs.computeIfAbsent(r.zuid + "/" + gid, k -> new JsonObject());
        String key = label.equals("TOME") ? "TOME_PREFERENCE" : label.equals("BYME") ? "BYME_PREFERENCE"
                : label.isEmpty() ? "UserGroupSettings" : "TODAY_PREFERENCE";
        if (!all.has(key)) all.add(key, new JsonObject());
        JsonObject settings = all.getAsJsonObject(key);
        String viewId = action.equals("saveCurrentViewPreference") ? r.p("viewId", "") : action.equals("saveStatusPreference") ? "2"
                : action.equals("saveAssigneePreference") ? "3" : action.equals("saveCategoryPreference") ? "1" : "7";
        if (action.equals("saveCurrentViewPreference")) {
            settings.addProperty("CurrentViewId", viewId);
            settings.addProperty("CurrentView", viewId);
            return;
        }
        String idList = r.p("statusIds", r.p("assigneeIds", r.p("categoryIds", r.p("groupIds", "[]"))));
        JsonArray order = new JsonArray();
        for (String id : idList.replaceAll("[\\[\\]\" ]", "").split(",")) if (!id.isEmpty()) order.add(id);
        settings.add(viewId, obj("Order", order, "IsAscending", true, "ViewId", viewId, "SortDate", r.p("sortDate", "CUSTOM_TIME")));
    }

    JsonArray create(BackendStub.Req r) {
        String zuid = r.zuid;
        JsonObject parent = r.has("pTaskId") ? tasks.get(r.p("pTaskId", "")) : null;
        String gid = parent != null ? s(parent, "gid") : r.p("groupId", zuid);
        if (!member(gid, zuid) && (parent == null || !canSee(parent, zuid))) throw fail("OPERATION_NOT_PERMITTED", "Not a member of this group");
        String title = r.p("title", "").trim();
        if (title.isEmpty()) throw fail("INVALID_TITLE", "A task needs a title");
        JsonObject t = newTask(gid, title, zuid);
        if (parent != null) t.addProperty("parent", s(parent, "id"));
        t.addProperty("summary", r.p("summary", ""));
        t.addProperty("status", r.p("status", "2"));
        t.addProperty("priority", r.p("priority", "0"));
        t.addProperty("catId", r.p("categoryId", ""));
        t.addProperty("start", r.p("startDate", ""));
        t.addProperty("due", r.p("dueDate", ""));
        millis(s(t, "start"));
        millis(s(t, "due"));
        setAssignees(t, r.p("assigneeIds", r.p("assignee", "")), zuid);
        for (String label : r.p("labelId", "").split(",")) if (!label.isEmpty()) t.getAsJsonArray("labels").add(label);
        if (r.has("RPT") || r.has("RL")) setRepeat(t, r);
        if (r.has("reminderDate") || r.has("reminderDueDate")) setReminder(t, r);
        if (r.has("customFields")) t.add("cusflds", JsonParser.parseString(r.p("customFields", "{}")));
        if (r.has("attachstore")) attach(t, r.all("attachname"), r.all("attachstore"), zuid);
        tasks.put(s(t, "id"), t);
        if (r.has("subtask")) for (JsonElement e : JsonParser.parseString(r.p("subtask", "[]")).getAsJsonArray()) {
            JsonObject sub = newTask(gid, s(e.getAsJsonObject(), "title"), zuid);
            sub.addProperty("parent", s(t, "id"));
            tasks.put(s(sub, "id"), sub);
        }
        return ok(obj("TASKID", s(t, "id"), "data", detail(t, zuid)));
    }

    JsonObject newTask(String gid, String title, String owner) {
        long now = System.currentTimeMillis();
        return obj("id", next(), "gid", gid, "title", title, "summary", "", "status", "2", "priority", "0", "catId", "",
                "assignees", new JsonArray(), "start", "", "due", "", "reminder", null, "overDueReminder", null, "recurring", null,
                "labels", new JsonArray(), "archived", false, "parent", "", "owner", owner, "created", now, "modified", now,
                "completed", -1, "likes", new JsonArray(), "invitees", new JsonObject(), "watchers", new JsonArray(),
                "lockInvites", false, "allowComments", true, "attach", new JsonArray(), "comments", new JsonObject(),
                "activity", new JsonArray(), "cusflds", new JsonObject(), "requests", new JsonArray());
    }

    void setAssignees(JsonObject t, String value, String by) {
        List<String> old = strings(t.getAsJsonArray("assignees"));
        JsonArray list = new JsonArray();
        for (String id : value.replaceAll("[\\[\\]\" ]", "").split(",")) if (!id.isEmpty() && !id.equals("-1")) list.add(Long.parseLong(id));
        t.add("assignees", list);
        List<String> now = strings(list);
        String added = now.stream().filter(z -> !old.contains(z)).collect(Collectors.joining(","));
        String removed = old.stream().filter(z -> !now.contains(z)).collect(Collectors.joining(","));
        if (!added.isEmpty() || !removed.isEmpty()) activity(t, by, 1007, added + "#" + removed, new JsonObject());
    }

    void setRepeat(JsonObject t, BackendStub.Req r) {
        if (!r.has("RPT") && !r.has("RL") && !r.has("RPTI")) {
            t.add("recurring", null);
            return;
        }
        JsonObject rec = new JsonObject();
        for (String key : REPEAT_KEYS) {
            String value = String.join(",", r.all(key));
            if (key.equals("DRWD")) rec.addProperty(key, value.equals("true"));
            else if (Arrays.asList("RPTI", "RPT", "RL", "RC").contains(key)) rec.addProperty(key, value.isEmpty() ? null : Long.valueOf(value));
            else rec.addProperty(key, value.isEmpty() ? null : value);
        }
        t.add("recurring", rec);
    }

    void setReminder(JsonObject t, BackendStub.Req r) {
        String date = r.p("reminderDate", "");
        String dueOffset = r.p("reminderDueDate", "");
        JsonObject current = t.get("reminder") != null && t.get("reminder").isJsonObject() ? t.getAsJsonObject("reminder") : null;
        if (date.isEmpty() && dueOffset.isEmpty() && r.has("overDueReminder")) {
            t.add("overDueReminder", r.p("overDueReminder", "false").equals("true") && current != null
                    ? obj("isPopupReminder", current.get("isPopupReminder"), "reminderDate", s(current, "reminderDate"), "reminderDueDate", current.get("reminderDueDate")) : null);
            return;
        }
        if (date.isEmpty() && dueOffset.isEmpty()) {
            t.add("reminder", null);
            t.add("overDueReminder", null);
            return;
        }
        boolean numeric = dueOffset.matches("-?\\d+");
        Long at = null;
        try {
            at = date.isEmpty() ? null : millis(date);
        } catch (BackendStub.Fail notADate) {
            at = null;
        }
        JsonObject rem = obj("reminderDueDate", numeric ? Long.valueOf(dueOffset) : null,
                "RDinMilliseconds", at, "reminderDate", date.isEmpty() && !numeric ? dueOffset : date,
                "isPopupReminder", r.p("isPopupReminder", "true").equals("true"), "isEmailReminder", r.p("isEmailReminder", "false").equals("true"));
        t.add("reminder", rem);
        t.add("overDueReminder", r.p("overDueReminder", "false").equals("true")
                ? obj("isPopupReminder", rem.get("isPopupReminder"), "reminderDate", date, "reminderDueDate", rem.get("reminderDueDate")) : null);
    }

    void attach(JsonObject t, List<String> names, List<String> stores, String by) {
        for (int i = 0; i < stores.size(); i++) {
            JsonObject file = files.get(stores.get(i));
            if (file == null) throw fail("ATTACHMENT_NOT_FOUND", "No uploaded file " + stores.get(i));
            t.getAsJsonArray("attach").add(attachment(file, i < names.size() ? names.get(i) : s(file, "n"), by));
        }
    }

    JsonObject attachment(JsonObject file, String fileName, String by) {
        String id = next();
        bytes.put(id, bytes.get(s(file, "sN")));
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "";
        return obj("id", id, "attachmentID", id, "fn", fileName, "dn", fileName, "name", fileName, "size", s(file, "size"),
                "fs", s(file, "size"), "fmt", ext, "ft", 0, "attType", 0,
                "preview", s(file, "ct").startsWith("image"), "thn", fileName, "tn", false, "docid", id, "part", "", "ctID", "",
                "cID", "", "st", System.currentTimeMillis(), "et", 0, "shT", 0, "h", 0, "w", 0, "u", by, "p", "", "e", "", "c", false, "l", new JsonArray(),
                "inline", false, "expV", "", "expT", "");
    }

    JsonArray change(BackendStub.Req r, String action) {
        JsonObject t = task(r);
        String zuid = r.zuid;
        switch (action) {
            case "changeTitle": t.addProperty("title", r.p("title", s(t, "title"))); break;
            case "changeSummary": t.addProperty("summary", r.p("summary", "")); break;
            case "changeStatus": {
                String old = s(t, "status");
                t.addProperty("status", r.p("status", old));
                t.addProperty("completed", s(t, "status").equals("3") ? System.currentTimeMillis() : -1);
                activity(t, zuid, 304, old + "," + s(t, "status"), new JsonObject());
                notifyInvolved(t, zuid, "313");
                break;
            }
            case "changePriority": {
                String old = s(t, "priority");
                t.addProperty("priority", r.p("priority", old));
                activity(t, zuid, 303, old + "," + s(t, "priority"), new JsonObject());
                break;
            }
            case "changeCategory": t.addProperty("catId", r.p("categoryId", "")); break;
            case "changeAssignee": case "changeAssignees": setAssignees(t, r.p("assignee", r.p("assigneeIds", "")), zuid); break;
            case "setStartDate": millis(r.p("startDate", "")); t.addProperty("start", r.p("startDate", "")); break;
            case "setDueDate": millis(r.p("dueDate", "")); t.addProperty("due", r.p("dueDate", "")); break;
            case "setReminder": setReminder(t, r); break;
            case "setRepeat": setRepeat(t, r); break;
            case "archiveTask": case "unArchiveTask": t.addProperty("archived", action.equals("archiveTask")); break;
            case "deleteTask": case "delEntity":
                tasks.remove(s(t, "id"));
                subtasks(t).forEach(x -> tasks.remove(s(x, "id")));
                return ok(true);
            case "addAttachment": {
                for (JsonElement e : JsonParser.parseString(r.p("attTmpObj", "[]")).getAsJsonArray()) {
                    JsonObject file = e.getAsJsonObject();
                    attach(t, Arrays.asList(s(file, "n")), Arrays.asList(s(file, "sN")), zuid);
                }
                break;
            }
            case "removeAttachment":
                if (!t.getAsJsonArray("attach").remove(find(t.getAsJsonArray("attach"), "id", r.p("attachId", ""))))
                    throw fail("ATTACHMENT_NOT_FOUND", "No such attachment");
                break;
            case "copyTask": return copy(r, t);
            default: throw fail("INVALID_ACTION", "Unknown action " + action);
        }
        t.addProperty("modified", System.currentTimeMillis());
        return ok(true);
    }

    JsonArray copy(BackendStub.Req r, JsonObject t) {
        String to = r.p("toGroupId", s(t, "gid"));
        if (!member(to, r.zuid)) throw fail("OPERATION_NOT_PERMITTED", "Not a member of the target group");
        JsonObject target = t;
        if (r.p("copy", "true").equals("true")) {
            target = t.deepCopy();
            target.addProperty("id", next());
            target.addProperty("owner", r.zuid);
            target.add("likes", new JsonArray());
            if (!r.p("includeComments", "false").equals("true")) target.add("comments", new JsonObject());
            tasks.put(s(target, "id"), target);
        }
        target.addProperty("gid", to);
        target.addProperty("catId", r.p("toCatId", ""));
        target.addProperty("title", r.p("title", s(t, "title")));
        target.addProperty("modified", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        list.add(detail(target, r.zuid).get("tasks"));
        return ok(obj("taskId", s(target, "id"), "TASKID", s(target, "id"), "data", obj("id", s(target, "id"), "gnrl", obj("tasks", list))));
    }

    void activity(JsonObject t, String by, int type, String message, JsonObject invitees) {
        long now = System.currentTimeMillis();
        t.getAsJsonArray("activity").add(obj("id", next(), "by", by, "name", name(by), "activityMessage", message, "activityType", type,
                "time", String.valueOf(now), "on", display(now), "invitees", invitees));
    }

    void notifyInvolved(JsonObject t, String by, String type) {
        List<String> to = new ArrayList<>(strings(t.getAsJsonArray("assignees")));
        to.add(s(t, "owner"));
        to.stream().distinct().filter(z -> !z.equals(by)).forEach(z -> notify(z, t, by, type));
    }

    void notify(String to, JsonObject t, String by, String type) {
        long now = System.currentTimeMillis();
        String gid = s(t, "gid");
        JsonArray nby = new JsonArray();
        nby.add(by);
        JsonArray nBy = new JsonArray();
        nBy.add(obj("id", Long.parseLong(by), "name", name(by)));
        notifications.computeIfAbsent(to, k -> new JsonArray()).add(obj("nid", next(), "ntype", type, "eid", s(t, "id"), "etype", "3",
                "rid", s(t, "id"), "parentId", s(t, "parent"), "group", obj("id", gid, "isGroup", groups.containsKey(gid),
                        "name", groupName(gid), "streamsEnabled", true),
                "nby", nby, "nBy", nBy, "nbyNew", nby, "membername", name(to), "memberzuid", to, "memberZuid", to,
                "owner", s(t, "owner"), "ownerName", name(s(t, "owner")), "summary", s(t, "title"), "content", s(t, "title"),
                "statusName", statusName(t), "ctime", String.valueOf(now), "ctimestr", display(now), "unread", true, "ncount", 1,
                "commentuuid", new JsonArray(), "shgroups", new JsonArray(), "sysevent", false, "snoozeUntil", 0));
    }

    JsonArray post(BackendStub.Req r) {
        JsonObject t = r.path.endsWith("/PostAPI.do") && r.p("actionType", "").isEmpty() ? tasks.get(r.p("entityId", "")) : task(r);
        if (t == null) throw fail("ENTITY_NOT_FOUND", "The task does not exist");
        String zuid = r.zuid;
        String mode = r.p("mode", "");
        String actionType = r.p("actionType", "");
        JsonObject invitees = t.getAsJsonObject("invitees");
        switch (mode) {
            case "invite": {
                if (actionType.equals("addInvitee")) {
                    if (!showInvite(t, zuid)) throw fail("OPERATION_NOT_PERMITTED", "Invites are locked");
                    JsonObject added = new JsonObject();
                    for (String z : r.all("fZuid")) {
                        invitees.addProperty(z, zuid);
                        added.addProperty(z, name(z));
                        notify(z, t, zuid, "117");
                    }
                    activity(t, zuid, 1, "", added);
                    return ok(true);
                }
                JsonObject users = new JsonObject();
                invitees.entrySet().forEach(e -> {
                    users.addProperty(e.getKey(), name(e.getKey()));
                    users.addProperty(e.getValue().getAsString(), name(e.getValue().getAsString()));
                });
                JsonArray shgroup = new JsonArray();
                if (groups.containsKey(s(t, "gid"))) shgroup.add(obj("name", groupName(s(t, "gid")), "id", Long.parseLong(s(t, "gid")), "isGroup", true));
                return ok(obj("accessLevel", obj("id", 1), "list", invitees, "users", users, "shgroup", shgroup));
            }
            case "like": {
                JsonArray likes = t.getAsJsonArray("likes");
                if (actionType.equals("like") || actionType.equals("unlike")) {
                    likes.remove(new JsonPrimitive(zuid));
                    if (actionType.equals("like")) likes.add(zuid);
                    return ok(true);
                }
                JsonObject users = new JsonObject();
                strings(likes).forEach(z -> users.addProperty(z, name(z)));
                return ok(obj("list", likes, "users", users));
            }
            case "tag": {
                JsonArray labels = t.getAsJsonArray("labels");
                for (String label : r.p("labelId", "").split(",")) {
                    if (label.isEmpty()) continue;
                    labels.remove(new JsonPrimitive(label));
                    if (actionType.equals("addLabel")) labels.add(label);
                }
                return ok(true);
            }
            case "watch": {
                JsonArray watchers = t.getAsJsonArray("watchers");
                watchers.remove(new JsonPrimitive(zuid));
                if (r.p("watch", "true").equals("true")) watchers.add(zuid);
                return ok(true);
            }
            case "lockinvites":
                if (!s(t, "owner").equals(zuid)) throw fail("OPERATION_NOT_PERMITTED", "Only the owner can lock invites");
                t.addProperty("lockInvites", actionType.equals("lockInvites"));
                return ok(true);
            case "comments":
                t.addProperty("allowComments", actionType.equals("enableComments"));
                return ok(true);
            case "activity": {
                JsonObject list = new JsonObject();
                JsonArray order = new JsonArray();
                t.getAsJsonArray("activity").forEach(e -> {
                    list.add(s(e.getAsJsonObject(), "id"), e);
                    order.add(s(e.getAsJsonObject(), "id"));
                });
                return ok(obj("list", list, "order", order));
            }
            case "accessRequest": {
                JsonArray requests = t.getAsJsonArray("requests");
                String requester = r.p("requesterId", zuid);
                if (actionType.isEmpty()) {
                    requests.remove(new JsonPrimitive(zuid));
                    requests.add(zuid);
                    notify(s(t, "owner"), t, zuid, "117");
                    return ok(true);
                }
                if (!requests.remove(new JsonPrimitive(requester))) throw fail("REQUEST_NOT_FOUND", "No such access request");
                if (actionType.equals("accept")) invitees.addProperty(requester, zuid);
                return ok(true);
            }
            default: throw fail("INVALID_MODE", "Unknown mode " + mode);
        }
    }

    JsonArray comments(BackendStub.Req r) {
        JsonObject t = task(r);
        String zuid = r.zuid;
        JsonObject all = t.getAsJsonObject("comments");
        switch (r.p("mode", "")) {
            case "list": {
                List<JsonObject> list = publicComments(t);
                String after = r.p("start", "");
                int from = 0;
                for (int i = 0; i < list.size(); i++) if (s(list.get(i), "id").equals(after)) from = i + 1;
                JsonObject map = new JsonObject();
                JsonArray order = new JsonArray();
                list.stream().skip(from).limit(Integer.parseInt(r.p("count", "20"))).forEach(c -> {
                    map.add(s(c, "id"), comment(t, c, zuid));
                    order.add(s(c, "id"));
                });
                return ok(obj("st", true, "comments", map, "order", order));
            }
            case "add": {
                if (!t.get("allowComments").getAsBoolean()) throw fail("COMMENTS_DISABLED", "Comments are turned off for this task");
                String text = r.p("comments", "").trim();
                if (text.isEmpty() && !r.has("attachstore")) throw fail("EMPTY_COMMENT", "The comment is empty");
                String id = next();
                JsonArray tagsList = new JsonArray();
                List<String> starts = r.all("offsetstarts"), ends = r.all("offsetends"), texts = r.all("offsettexts");
                for (int i = 0; i < starts.size(); i++)
                    tagsList.add(obj("from", starts.get(i), "to", i < ends.size() ? ends.get(i) : "", "text", i < texts.size() ? texts.get(i) : "", "type", "mention"));
                JsonArray mentions = new JsonArray();
                for (String m : r.p("mentions", "").split(",")) if (!m.isEmpty()) mentions.add(m);
                JsonObject holder = obj("attach", new JsonArray());
                if (r.has("attachstore")) attach(holder, new ArrayList<>(), r.all("attachstore"), zuid);
                String privateZuid = r.p("privateZuid", "");
                JsonObject c = obj("id", id, "by", zuid, "time", String.valueOf(System.currentTimeMillis()), "text", text,
                        "replyTo", r.p("replyTo", ""), "parentId", r.p("parentId", ""), "privateZuid", privateZuid,
                        "isPrivateToPost", r.p("isPrivateToPost", "false").equals("true"), "likes", new JsonArray(), "mentions", mentions,
                        "tags", tagsList, "attachments", holder.get("attach"));
                all.add(id, c);
                t.addProperty("modified", System.currentTimeMillis());
                return ok(obj("st", true, "comment", comment(t, c, zuid), "cid", id));
            }
            case "del": {
                JsonObject c = all.getAsJsonObject(r.p("commentId", ""));
                if (c == null) throw fail("COMMENT_NOT_FOUND", "No such comment");
                if (!s(c, "by").equals(zuid) && !s(t, "owner").equals(zuid)) throw fail("OPERATION_NOT_PERMITTED", "Not your comment");
                all.remove(s(c, "id"));
                return ok(true);
            }
            case "like": {
                JsonObject c = all.getAsJsonObject(r.p("commentId", ""));
                if (c == null) throw fail("COMMENT_NOT_FOUND", "No such comment");
                JsonArray likes = c.getAsJsonArray("likes");
                likes.remove(new JsonPrimitive(zuid));
                if (r.p("actionType", "").equals("likecomment")) likes.add(zuid);
                return ok(true);
            }
            default: throw fail("INVALID_MODE", "Unknown mode " + r.p("mode", ""));
        }
    }

    JsonArray stream(BackendStub.Req r) {
        String zuid = r.zuid;
        switch (r.p("mode", "")) {
            case "groups": {
                JsonObject list = new JsonObject();
                list.add(zuid, groupEntry(zuid, Integer.parseInt(zuid), "Personal", zuid, 0));
                for (String gid : groupsOf(zuid)) {
                    JsonObject g = groups.get(gid);
                    list.add(gid, groupEntry(gid, Integer.parseInt(gid), s(g, "name"), s(g, "owner"), 1));
                }
                JsonArray order = new JsonArray();
                groupsOf(zuid).forEach(order::add);
                return ok(obj("list", list, "order", order));
            }
            case "singlePost": return ok(detail(task(r), zuid));
            case "searchStreams": return search(r);
            default: throw fail("INVALID_MODE", "Unknown mode " + r.p("mode", ""));
        }
    }

    JsonObject groupEntry(String gid, int id, String name, String owner, int type) {
        JsonObject g = groups.get(gid);
        List<String> members = g == null ? Arrays.asList(gid) : new ArrayList<>(g.getAsJsonObject("members").keySet());
        List<String> moderators = g == null ? members : g.getAsJsonObject("members").entrySet().stream()
                .filter(e -> !e.getValue().getAsString().equals("member")).map(Map.Entry::getKey).collect(Collectors.toList());
        long count = tasks.values().stream().filter(t -> s(t, "gid").equals(gid) && !s(t, "status").equals("3")
                && !t.get("archived").getAsBoolean() && s(t, "parent").isEmpty()).count();
        return obj("groupId", Long.parseLong(gid), "id", id, "owner", name(owner), "ucount", members.size(),
                "ladt", String.valueOf(g == null ? 0 : g.get("created").getAsLong()), "moderatorZuids", String.join(",", moderators),
                "name", name, "ownerZuid", owner, "disabled", false, "hidden", false, "isfav", false, "users", String.join(",", members),
                "groupCount", String.valueOf(count), "type", type);
    }

    JsonArray notifications(BackendStub.Req r) {
        JsonArray mine = notifications.computeIfAbsent(r.zuid, k -> new JsonArray());
        switch (r.p("mode", "")) {
            case "groupedlist": {
                remindDue(r.zuid);
                long now = System.currentTimeMillis();
                List<JsonElement> live = new ArrayList<>();
                mine.forEach(e -> {
                    if (e.getAsJsonObject().get("snoozeUntil").getAsLong() <= now) live.add(0, e);
                });
                int start = Integer.parseInt(r.p("startIndex", "0"));
                JsonArray page = new JsonArray();
                live.stream().skip(start).limit(Integer.parseInt(r.p("range", "20"))).forEach(page::add);
                return ok(page);
            }
            case "clear":
                if (!mine.remove(find(mine, "nid", r.p("nid", "")))) throw fail("NOTIFICATION_NOT_FOUND", "No such notification");
                return ok(true);
            case "clearAll":
                notifications.remove(r.zuid);
                return ok(true);
            default: throw fail("INVALID_MODE", "Unknown mode " + r.p("mode", ""));
        }
    }

    /** The reminders of the user's tasks that have come due become reminder notifications (type 42), once each, as the server's reminder run makes them. */
    void remindDue(String zuid) {
        long now = System.currentTimeMillis();
        for (JsonObject t : tasks.values()) {
            JsonElement reminder = t.get("reminder");
            if (reminder == null || !reminder.isJsonObject() || s(reminder.getAsJsonObject(), "RDinMilliseconds").isEmpty()) continue;
            boolean involved = s(t, "owner").equals(zuid) || strings(t.getAsJsonArray("assignees")).contains(zuid);
            if (involved && reminder.getAsJsonObject().get("RDinMilliseconds").getAsLong() <= now && remindersSent.add(zuid + "#" + s(t, "id")))
                notify(zuid, t, s(t, "owner"), "42");
        }
    }

    JsonArray complete(BackendStub.Req r) {
        JsonObject t = task(r);
        String old = s(t, "status");
        t.addProperty("status", "3");
        t.addProperty("completed", System.currentTimeMillis());
        t.addProperty("modified", System.currentTimeMillis());
        activity(t, r.zuid, 304, old + ",3", new JsonObject());
        notifyInvolved(t, r.zuid, "313");
        return ok(true);
    }

    JsonArray snooze(BackendStub.Req r) {
        JsonObject t = task(r);
        long until = millis(r.p("time", ""));
        boolean found = false;
        for (JsonElement e : notifications.getOrDefault(r.zuid, new JsonArray())) {
            if (s(e.getAsJsonObject(), "eid").equals(s(t, "id"))) {
                e.getAsJsonObject().addProperty("snoozeUntil", until);
                found = true;
            }
        }
        if (!found) throw fail("NOTIFICATION_NOT_FOUND", "No notification for this task");
        return ok(true);
    }
}
