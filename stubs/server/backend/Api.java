// Part of the backend stand-in (see BackendStub): the API's endpoints and the data they work on, from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The JSON endpoints under api/ and the data they work on: a copy of seed.json plus what the app
 * sends. Every answer is an envelope {code,msg[,data]}; lists are data:{list,hasNextPage,pageNum,
 * pageSize,total}. Not thread-safe: BackendStub calls it under one lock.
 */
final class Api {
    private static final int DEFAULT_PAGE_SIZE = 10;
    /** statisticsCheck type → the table whose browseCount it counts. */
    private static final Map<String, String> STATISTICS_TABLES = Map.of(
            "1", "lawregcases", "2", "lawregcases", "3", "hospitalServices",
            "4", "consultations", "5", "guidelines");
    /** Tables the app writes into; present (maybe empty) after every reset. */
    static final String[] RECORDED = {"feedbacks", "statistics", "downloadChecks", "diskClouds",
            "comments", "commentReplys", "bookConsultations"};

    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private JsonObject db;
    private final Map<String, String> phoneCodes = new HashMap<>();
    /** token → user id; one token per user. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    /** relative path → uploaded bytes. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** endpoint → {code, msg} answered once instead of the real work. */
    private final Map<String, Object[]> nextAnswers = new HashMap<>();
    private long nextId;

    Api(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    void reset() {
        db = seed.deepCopy();
        for (String name : RECORDED) {
            table(name);
        }
        phoneCodes.clear();
        tokens.clear();
        uploads.clear();
        nextAnswers.clear();
        nextId = 1000;
    }

    // ---------------------------------------------------------------- hooks

    JsonObject upgrade() {
        return db.getAsJsonObject("upgrade");
    }

    void answerNext(String endpoint, int code, String msg) {
        nextAnswers.put(endpointName(endpoint), new Object[]{code, msg});
    }

    String phoneCode(String phone) {
        return phoneCodes.get(phone);
    }

    String tokenFor(String phone) {
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = createUser(phone);
        }
        return newToken(user);
    }

    List<Map<String, String>> records(String kind) {
        List<Map<String, String>> result = new ArrayList<>();
        for (JsonObject row : rows(kind)) {
            Map<String, String> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            result.add(map);
        }
        return result;
    }

    /** "api/mine/myProfile.do", "/mine/myProfile" and "mine/myProfile" all name one endpoint. */
    static String endpointName(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        if (name.startsWith("api/")) {
            name = name.substring(4);
        }
        return name.endsWith(".do") ? name.substring(0, name.length() - 3) : name;
    }

    // ---------------------------------------------------------------- files

    /** True when the relative path is one this backend handed out (in the data or uploaded). */
    boolean knows(String path) {
        return uploads.containsKey(path) || pages().has(path) || holder(db, path) != null;
    }

    JsonObject pages() {
        JsonObject pages = db.getAsJsonObject("pages");
        return pages == null ? new JsonObject() : pages;
    }

    /** Title or name of the record that holds the path, for the body of a served document. */
    String titleOf(String path) {
        JsonObject holder = holder(db, path);
        if (holder == null) {
            return path;
        }
        String title = str(holder, "name");
        return title.isEmpty() ? str(holder, "title") : title;
    }

    private static JsonObject holder(JsonElement element, String value) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                JsonObject found = holder(e, value);
                if (found != null) {
                    return found;
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && value.equals(v.getAsString())) {
                    return element.getAsJsonObject();
                }
                JsonObject found = holder(v, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    /** The answer to api/<endpoint>.do, or null for an endpoint this backend does not have. */
    JsonObject call(String endpoint, Form f, String token) {
        String name = endpointName(endpoint);
        Object[] forced = nextAnswers.remove(name);
        if (forced != null) {
            return resp((Integer) forced[0], (String) forced[1]);
        }
        JsonObject user = token == null ? null : userById(tokens.get(token));
        boolean needsLogin = name.startsWith("mine/") || name.startsWith("file/")
                || name.startsWith("xingzheng/") || name.startsWith("comment/add");
        if (needsLogin && user == null) {
            return resp(401, "未登录");
        }
        switch (name) {
            case "sendPhoneCode": return sendPhoneCode(f);
            case "login": return login(f);
            case "homepage/imgsrolls": return page(rows("imgsrolls"), f);
            case "homepage/express": return page(rows("express"), f);
            case "homepage/notices": return page(rows("notices"), f);
            case "homepage/guidelines": return page(rows("guidelines"), f);
            case "homepage/consultations": return page(withComments(rows("consultations"), "5"), f);
            case "homepage/realtimedata": return realtimedata();
            case "homepage/frontAuthoritys": return frontAuthoritys(user);
            case "comment/addComment": return addComment(f, user);
            case "comment/addCommentReply": return addCommentReply(f, user);
            case "comment/commentList":
            case "comment/commentListIncludeReply": return commentList(f);
            case "lawregcase/classtables":
                return page(filter(rows("classtables"), eq("type", f.get("type"))), f);
            case "lawregcase/lawregcasedetails":
                return page(sort(filter(filter(rows("lawregcases"), eq("type", f.get("type"))),
                        eq("classId", f.get("classId"))), f.get("orderBy")), f);
            case "service/hospitalServiceClass":
                return page(filter(rows("hospitalServiceClasses"),
                        eq("parentId", f.get("parentId").isEmpty() ? "0" : f.get("parentId"))), f);
            case "service/hospitalServiceDetails":
                return page(withComments(filter(rows("hospitalServices"), eq("classId", f.get("classId"))), "3"), f);
            case "aid/aidIndexList": return page(rows("aidIndex"), f);
            case "aid/aidLawPersonList": return page(rows("aidLawPersons"), f);
            case "mine/createBookConsultation": return createBookConsultation(f, user);
            case "mine/myBookConsultations": return myBookConsultations(f, user);
            case "mine/myBookConsultationCount": return myBookConsultationCount(user);
            case "mine/createFeedback": return createFeedback(f, user);
            case "mine/myHetongs": return myHetongs(f, user);
            case "mine/myProfile": return ok("查询成功", profile(user));
            case "mine/updateProfile": return updateProfile(f, user);
            case "file/oneUpload": return oneUpload(f);
            case "xingzheng/getFanbenclasss": return page(rows("fanbenClasses"), f);
            case "xingzheng/getFanbens":
                return page(filter(rows("fanbens"), eq("classId", f.get("fanbenclassid"))), f);
            case "xingzheng/diskCloud": return diskCloud(f, user);
            case "xingzheng/statisticsDownloadCheck": return statisticsDownloadCheck(f, user);
            case "common/search": return search(f);
            case "common/searchHospitalServiceClassTab":
                return page(filter(rows("hospitalServiceClasses"), eq("parentId", "0")), f);
            case "common/statisticsCheck": return statisticsCheck(f, user);
            case "common/commonProblem": return page(rows("commonProblems"), f);
            case "common/autoRelyTemple": return autoRelyTemple(f);
            default: return null;
        }
    }

    private JsonObject sendPhoneCode(Form f) {
        String phone = f.get("phone").trim();
        if (phone.isEmpty()) {
            return resp(1, "手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        phoneCodes.put(phone, code);
        JsonObject resp = resp(0, "验证码已发送");
        resp.addProperty("data", code);
        return resp;
    }

    private JsonObject login(Form f) {
        String phone = f.get("phone").trim();
        if (phone.isEmpty()) {
            return resp(1, "手机号不能为空");
        }
        String expected = phoneCodes.get(phone);
        if (expected == null || !expected.equals(f.get("code").trim())) {
            return resp(1, "验证码错误");
        }
        phoneCodes.remove(phone);
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = createUser(phone);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", str(user, "id"));
        data.addProperty("phone", phone);
        data.addProperty("jwt", newToken(user));
        data.addProperty("nickName", str(user, "nickName"));
        data.addProperty("headUrl", str(user, "headUrl"));
        return ok("登录成功", data);
    }

    private JsonObject realtimedata() {
        JsonObject data = new JsonObject();
        data.addProperty("onLineCount", tokens.size());
        data.addProperty("xingzhengCount", table("hetongs").size());
        data.addProperty("yihuCount", table("hospitalServices").size());
        return ok("查询成功", data);
    }

    private JsonObject frontAuthoritys(JsonObject user) {
        JsonArray mine = new JsonArray();
        if (user != null) {
            JsonObject userRole = find("roles", str(user, "roleId"));
            JsonArray codes = userRole == null ? new JsonArray() : userRole.getAsJsonArray("authoritys");
            for (JsonElement code : codes) {
                JsonObject authority = findBy("authoritys", "code", code.getAsString());
                if (authority != null) {
                    mine.add(authority.deepCopy());
                }
            }
        }
        JsonObject role = new JsonObject();
        role.add("authoritys", mine);
        JsonObject data = new JsonObject();
        data.add("role", role);
        data.add("allAuth", table("authoritys").deepCopy());
        return ok("查询成功", data);
    }

    private JsonObject addComment(Form f, JsonObject user) {
        String content = f.get("content").trim();
        if (f.get("businessType").isEmpty() || f.get("businessId").isEmpty()) {
            return resp(1, "参数错误");
        }
        if (content.isEmpty()) {
            return resp(1, "评论内容不能为空");
        }
        JsonObject comment = record("comments", f, user);
        comment.addProperty("userId", str(user, "id"));
        comment.addProperty("content", content);
        return resp(0, "评论成功");
    }

    private JsonObject addCommentReply(Form f, JsonObject user) {
        String content = f.get("content").trim();
        if (find("comments", f.get("commentId")) == null) {
            return resp(1, "评论不存在");
        }
        if (content.isEmpty()) {
            return resp(1, "回复内容不能为空");
        }
        JsonObject reply = record("commentReplys", f, user);
        reply.addProperty("userId", str(user, "id"));
        reply.addProperty("content", content);
        return resp(0, "回复成功");
    }

    private JsonObject commentList(Form f) {
        // the comments of exactly that item (an empty businessType or businessId names none)
        List<JsonObject> comments = newestFirst(filter(rows("comments"), row -> str(row, "businessType")
                .equals(f.get("businessType")) && str(row, "businessId").equals(f.get("businessId"))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            JsonObject item = commentView(comment);
            JsonArray replys = new JsonArray();
            for (JsonObject reply : rows("commentReplys")) {
                if (str(reply, "commentId").equals(str(comment, "id"))) {
                    replys.add(commentView(reply));
                }
            }
            item.add("commentReplys", replys);
            list.add(item);
        }
        return page(list, f);
    }

    private JsonObject commentView(JsonObject row) {
        JsonObject author = userById(str(row, "userId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", str(row, "id"));
        item.addProperty("userName", author == null ? "" : str(author, "nickName"));
        item.addProperty("headUrl", author == null ? "" : str(author, "headUrl"));
        item.addProperty("content", str(row, "content"));
        item.addProperty("createTime", str(row, "createTime"));
        return item;
    }

    private JsonObject createBookConsultation(Form f, JsonObject user) {
        if (f.get("realName").trim().isEmpty() || f.get("phone").trim().isEmpty()) {
            return resp(1, "请填写姓名和联系电话");
        }
        JsonObject row = record("bookConsultations", f, user);
        row.addProperty("status", f.getInt("status", 1));
        return resp(0, "预约成功");
    }

    private JsonObject myBookConsultations(Form f, JsonObject user) {
        String status = f.get("status");
        List<JsonObject> mine = filter(rows("bookConsultations"), eq("ownerId", str(user, "id")));
        if (!status.isEmpty() && !"0".equals(status)) {
            mine = filter(mine, eq("status", status));
        }
        return page(newestFirst(mine), f);
    }

    private JsonObject myBookConsultationCount(JsonObject user) {
        int finished = 0;
        int notFinished = 0;
        for (JsonObject row : filter(rows("bookConsultations"), eq("ownerId", str(user, "id")))) {
            if ("1".equals(str(row, "status"))) {
                notFinished++;
            } else {
                finished++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("finishedCount", finished);
        data.addProperty("notFinishedCount", notFinished);
        return ok("查询成功", data);
    }

    private JsonObject createFeedback(Form f, JsonObject user) {
        if (f.get("content").trim().isEmpty()) {
            return resp(1, "反馈内容不能为空");
        }
        record("feedbacks", f, user);
        return resp(0, "提交成功");
    }

    private JsonObject myHetongs(Form f, JsonObject user) {
        List<JsonObject> list = withComments(filter(rows("hetongs"), eq("ownerId", str(user, "id"))), "8");
        for (JsonObject hetong : list) {
            List<JsonObject> comments = newestFirst(filter(filter(rows("comments"), eq("businessType", "8")),
                    eq("businessId", str(hetong, "id"))));
            if (!comments.isEmpty()) {
                hetong.add("lastComment", commentView(comments.get(0)));
            }
        }
        return page(list, f);
    }

    private JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "nickName", "headUrl", "phone", "hospitalName", "createTime"}) {
            data.addProperty(key, str(user, key));
        }
        data.addProperty("frontAuthId", Long.parseLong(str(user, "roleId").isEmpty() ? "0" : str(user, "roleId")));
        data.addProperty("isAid", 0);
        data.addProperty("isFrosen", 0);
        JsonObject settings = db.getAsJsonObject("settings");
        data.addProperty("agreeContent", str(settings, "agreeContent"));
        data.addProperty("aboutZhongbai", str(settings, "aboutZhongbai"));
        data.addProperty("messageCount", table("notices").size());
        data.addProperty("finishReadedCount", "0");
        return data;
    }

    private JsonObject updateProfile(Form f, JsonObject user) {
        String nickName = f.get("nickName").trim();
        if (nickName.isEmpty()) {
            return resp(1, "昵称不能为空");
        }
        user.addProperty("nickName", nickName);
        user.addProperty("headUrl", f.get("headUrl"));
        return resp(0, "修改成功");
    }

    private JsonObject oneUpload(Form f) {
        Form.FilePart file = f.files.get("file");
        if (file == null) {
            return resp(1, "请选择上传文件");
        }
        String path = "upload/file/" + (nextId++) + "_" + file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, file.data);
        JsonObject resp = resp(0, "上传成功");
        resp.addProperty("data", path);
        return resp;
    }

    private JsonObject diskCloud(Form f, JsonObject user) {
        if (find("fanbens", f.get("fabBenId")) == null) {
            return resp(1, "范本不存在");
        }
        record("diskClouds", f, user);
        return resp(0, "已存入云盘");
    }

    private JsonObject statisticsDownloadCheck(Form f, JsonObject user) {
        JsonObject fanben = find("fanbens", f.get("id"));
        if (fanben == null) {
            return resp(1, "范本不存在");
        }
        fanben.addProperty("downloadCount", intOf(fanben, "downloadCount") + 1);
        record("downloadChecks", f, user);
        return resp(0, "操作成功");
    }

    private JsonObject statisticsCheck(Form f, JsonObject user) {
        String table = STATISTICS_TABLES.get(f.get("type"));
        if (table == null) {
            return resp(1, "统计类型错误");
        }
        JsonObject row = find(table, f.get("businessId"));
        if (row != null) {
            row.addProperty("browseCount", intOf(row, "browseCount") + 1);
        }
        record("statistics", f, user);
        return resp(0, "操作成功");
    }

    /** keytype 1 related cases, 2 laws and regulations, 3 hospital services. */
    private JsonObject search(Form f) {
        String keytype = f.get("keytype");
        String classId = f.get("classId");
        List<JsonObject> found;
        if ("1".equals(keytype) || "2".equals(keytype)) {
            found = filter(filter(rows("lawregcases"), eq("type", keytype)), eq("classId", classId));
        } else if ("3".equals(keytype)) {
            // classId may name the service's own class or its parent class (level 1 or 2).
            found = withComments(filter(rows("hospitalServices"), row -> classId.isEmpty()
                    || classId.equals(str(row, "classId"))
                    || classId.equals(str(find("hospitalServiceClasses", str(row, "classId")), "parentId"))), "3");
        } else {
            return resp(1, "搜索类型错误");
        }
        String keyWord = f.get("keyWord").trim().toLowerCase();
        found = filter(found, row -> (str(row, "title") + "\n" + str(row, "listContent") + "\n"
                + str(row, "content")).toLowerCase().contains(keyWord));
        return page(found, f);
    }

    private JsonObject autoRelyTemple(Form f) {
        String text = f.get("searchName").trim();
        List<JsonObject> found = filter(rows("autoRelyTemples"), row -> {
            if (text.isEmpty()) {
                return false;
            }
            String title = str(row, "title");
            if (title.contains(text) || text.contains(title)) {
                return true;
            }
            JsonArray keywords = row.getAsJsonArray("keywords");
            if (keywords != null) {
                for (JsonElement keyword : keywords) {
                    if (text.contains(keyword.getAsString())) {
                        return true;
                    }
                }
            }
            return false;
        });
        return page(found, f);
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray table(String name) {
        JsonArray table = db.getAsJsonArray(name);
        if (table == null) {
            table = new JsonArray();
            db.add(name, table);
        }
        return table;
    }

    private List<JsonObject> rows(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject find(String table, String id) {
        return findBy(table, "id", id);
    }

    private JsonObject findBy(String table, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject row : rows(table)) {
            if (value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private JsonObject userById(String id) {
        return find("users", id);
    }

    private JsonObject userByPhone(String phone) {
        return findBy("users", "phone", phone);
    }

    private JsonObject createUser(String phone) {
        JsonObject settings = db.getAsJsonObject("settings");
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextId++));
        user.addProperty("phone", phone);
        user.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("headUrl", "");
        user.addProperty("roleId", str(settings, "newUserRoleId"));
        user.addProperty("hospitalName", "");
        user.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        table("users").add(user);
        return user;
    }

    private String newToken(JsonObject user) {
        String id = str(user, "id");
        tokens.values().removeIf(id::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        return token;
    }

    /** Stores the sent fields as a new row (with id, createTime and the logged-in user's id). */
    private JsonObject record(String table, Form f, JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(nextId++));
        for (Map.Entry<String, String> field : f.fields.entrySet()) {
            row.addProperty(field.getKey(), field.getValue());
        }
        row.addProperty("ownerId", user == null ? "" : str(user, "id"));
        row.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        table(table).add(row);
        return row;
    }

    /** Copies of the rows with commentCount counted from the stored comments of that businessType. */
    private List<JsonObject> withComments(List<JsonObject> rows, String businessType) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.addProperty("commentCount", filter(filter(rows("comments"), eq("businessType", businessType)),
                    eq("businessId", str(row, "id"))).size());
            result.add(copy);
        }
        return result;
    }

    /** Matches rows whose key equals value; an empty value matches every row. */
    private static Predicate<JsonObject> eq(String key, String value) {
        return row -> value == null || value.isEmpty() || value.equals(str(row, key));
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows) {
            if (keep.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    /** orderBy "field:asc" or "field:desc"; numbers compare as numbers; default id:asc. */
    private static List<JsonObject> sort(List<JsonObject> rows, String orderBy) {
        String[] parts = orderBy.isEmpty() ? new String[]{"id", "asc"} : orderBy.split(":");
        String key = parts[0].trim();
        Comparator<JsonObject> order = Comparator.comparing(row -> str(row, key), (a, b) -> {
            try {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            } catch (NumberFormatException e) {
                return a.compareTo(b);
            }
        });
        if (parts.length > 1 && "desc".equalsIgnoreCase(parts[1].trim())) {
            order = order.reversed();
        }
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(order);
        return sorted;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = sort(rows, "id:desc");
        sorted.sort(Comparator.comparing((JsonObject row) -> Long.parseLong(str(row, "createTime").isEmpty()
                ? "0" : str(row, "createTime"))).reversed());
        return sorted;
    }

    private static JsonObject page(List<JsonObject> rows, Form f) {
        int pageNum = f.getInt("pageNum", 1);
        int pageSize = f.getInt("pageSize", DEFAULT_PAGE_SIZE);
        long from = Math.min((long) (pageNum - 1) * pageSize, rows.size());
        long to = Math.min(from + pageSize, rows.size());
        JsonArray list = new JsonArray();
        for (Iterator<JsonObject> it = rows.subList((int) from, (int) to).iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasNextPage", to < rows.size());
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("total", rows.size());
        return ok("查询成功", data);
    }

    static String str(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static int intOf(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value instanceof JsonPrimitive ? value.getAsInt() : 0;
    }

    static JsonObject resp(int code, String msg) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        return resp;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject resp = resp(0, msg);
        resp.add("data", data);
        return resp;
    }
}
