/*
 * Stand-in for the app's PHP backend (http/api/HttpApi.java), which can't be had here.
 * Plain JDK code on com.sun.net.httpserver, bound to 127.0.0.1 only. It answers every path of HttpApi from an
 * in-memory store that starts from seed.txt (titles, circles, system messages, the update record) and then
 * keeps the users, follows, topics, comments, likes and uploaded pictures sent to it. Nothing is canned.
 *
 * Run on its own from the project folder:  java stubs/server/backend/BackendStandIn.java [port]   (default 8080)
 * In-process (tests):  BackendStandIn s = BackendStandIn.start(0); ... s.getBaseUrl() ... s.stop();
 * The seed file is read from the system property "backend.seed", else "stubs/server/backend/seed.txt"; the
 * seeded circles' pictures are all served as placeholder.png beside it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    private static final int PAGE_SIZE = 10;
    private static final String OK = "200";
    private static final String FAIL = "202";
    /** Longest first where one name ends another ("get_topic_fabulous.php" / "topic_fabulous.php" differ by "/"). */
    private static final String[] ROUTES = {"circle/collection", "all_titles.php", "Circle.php", "resultTopic.php",
            "follow_maxlist.php", "circle_follow.php", "get_circle_follow.php", "login.php", "register_user.php",
            "get_userinfo.php", "post_userinfo.php", "postTopic.php", "get_comment_topic.php", "topic_comment.php",
            "post_watch.php", "get_topic_fabulous_alluser.php", "user_isfabulous_topic.php", "topic_fabulous.php",
            "system_message.php", "my_comment.php", "get_topic_fabulous.php", "mypublish.php", "update.php"};

    // ---- the store ----
    private static class User {
        String id, userName, password, nickName = "", imgPath = "", location = "", phone = "", profession = "",
                sex = "", signature = "", age = "";
    }

    private static class Circle {
        String id, titleId, name, description, imgPath;
    }

    private static class Topic {
        String id, userId, circleId, allTitleId, title, content, location;
        String[] imgPaths = new String[9];
        int imgNum, watchNum;
        long time;
    }

    private static class Comment {
        String id, topicId, userId, content;
        long time;
    }

    private static class Like {
        String userId, topicId;
        long time;
    }

    private static class Part {
        String name, filename;
        byte[] data;
    }

    private final List<String[]> mTitles = new ArrayList<String[]>();
    private final List<Circle> mCircles = new ArrayList<Circle>();
    private final List<String[]> mMessages = new ArrayList<String[]>();
    private String[] mUpdate = {"", ""};
    private final List<User> mUsers = new ArrayList<User>();
    private final List<String[]> mFollows = new ArrayList<String[]>();   // {userId, circleId}, oldest first
    private final List<Topic> mTopics = new ArrayList<Topic>();          // oldest first
    private final List<Comment> mComments = new ArrayList<Comment>();    // oldest first
    private final List<Like> mLikes = new ArrayList<Like>();             // oldest first
    private final Map<String, byte[]> mImages = new HashMap<String, byte[]>();
    private int mUserSeq, mTopicSeq, mCommentSeq, mImageSeq;
    private final String mStamp = Long.toString(System.currentTimeMillis(), 36);   // picture names differ across runs
    private final String mUploadKey = md5("2016");

    private HttpServer mServer;
    private ExecutorService mExecutor;

    // ---- life cycle ----
    public static BackendStandIn start(int port) {
        BackendStandIn s = new BackendStandIn();
        try {
            s.loadSeed(new File(System.getProperty("backend.seed", "stubs/server/backend/seed.txt")));
            s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException("backend stand-in could not start: " + e, e);
        }
        s.mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        final BackendStandIn self = s;
        s.mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                self.handle(ex);
            }
        });
        s.mServer.setExecutor(s.mExecutor);
        s.mServer.start();
        return s;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/kqkq/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn s = start(port);
        System.out.println(s.getBaseUrl());
    }

    private void loadSeed(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // one plain picture beside the seed answers every seeded picture path
        byte[] placeholder = Files.readAllBytes(new File(file.getAbsoluteFile().getParentFile(), "placeholder.png").toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if ("title".equals(f[0]) && f.length >= 3) {
                mTitles.add(new String[]{f[1], f[2]});
            } else if ("circle".equals(f[0]) && f.length >= 6) {
                Circle c = new Circle();
                c.id = f[1];
                c.titleId = f[2];
                c.name = f[3];
                c.description = f[4];
                c.imgPath = f[5];
                if (c.imgPath.startsWith("/images/")) {
                    mImages.put(c.imgPath.substring(8), placeholder);
                }
                mCircles.add(c);
            } else if ("message".equals(f[0]) && f.length >= 4) {
                mMessages.add(new String[]{f[1], f[2], f[3], f.length > 4 ? f[4] : ""});
            } else if ("update".equals(f[0]) && f.length >= 3) {
                mUpdate = new String[]{f[1], f[2]};
            } else {
                throw new IOException("bad seed line: " + line);
            }
        }
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int img = path.lastIndexOf("/images/");
            if (img >= 0 && path.indexOf('/', img + 8) < 0) {
                byte[] data;
                synchronized (this) {
                    data = mImages.get(path.substring(img + 8));
                }
                if (data == null) {
                    send(ex, 404, "application/json; charset=utf-8", json(fail("图片不存在")));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
                return;
            }
            String route = null;
            for (String r : ROUTES) {
                if (path.endsWith("/" + r) || path.equals(r)) {
                    route = r;
                    break;
                }
            }
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", json(fail("未知接口 " + path)));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Part> files = new HashMap<String, Part>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                type = type == null ? "" : type;
                if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params, files);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
                }
            }
            Object answer;
            synchronized (this) {
                answer = route(route, params, files);
            }
            send(ex, 200, "application/json; charset=utf-8", json(answer));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8", json(fail("服务器错误 " + e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(\"([^\"]*)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** Splits on the boundary bytes, so binary file content passes through untouched. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, Part> files) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) {
            return;
        }
        String boundary = m.group(2) != null ? m.group(2) : m.group(1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;                                      // closing delimiter
            }
            while (pos < body.length && body[pos] != '\n') {
                pos++;                                      // rest of the delimiter line
            }
            pos++;
            int end = indexOf(body, next, pos);
            if (end < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
                Part part = new Part();
                for (String h : head.split("\r\n")) {
                    if (h.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        String v = h.substring(h.indexOf(':') + 1);
                        Matcher nm = NAME.matcher(v);
                        if (nm.find()) {
                            part.name = unquote(nm.group(1));
                        }
                        Matcher fm = FILENAME.matcher(v);
                        if (fm.find()) {
                            part.filename = unquote(fm.group(1));
                        }
                    }
                }
                int start = headEnd + 4;
                part.data = new byte[end - start];
                System.arraycopy(body, start, part.data, 0, part.data.length);
                if (part.name != null) {
                    if (part.filename != null) {
                        files.put(part.name, part);
                    } else {
                        params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = end + 2;                                  // onto the next "--boundary"
        }
    }

    /** OkHttp writes '"', CR and LF inside quoted names as %22, %0D and %0A. */
    private static String unquote(String s) {
        return s.replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n");
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- JSON ----
    private static byte[] json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(o, sb);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void writeJson(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Object e : ((Map<?, ?>) o).entrySet()) {
                Map.Entry<?, ?> en = (Map.Entry<?, ?>) e;
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(String.valueOf(en.getKey()), sb);
                sb.append(':');
                writeJson(en.getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object e : (List<?>) o) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(e, sb);
            }
            sb.append(']');
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    case '\b': sb.append("\\b"); break;
                    case '\f': sb.append("\\f"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return obj("status", FAIL, "msg", msg);
    }

    private static Map<String, Object> ok(Object result) {
        return obj("status", OK, "result", result);
    }

    private static Map<String, Object> okMsg(String msg) {
        return obj("status", OK, "msg", msg);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int pageOf(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(str(p, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The items of page n (pages of 10, page 1 first); empty when the page is past the end. */
    private static <T> List<T> page(List<T> all, int n) {
        int from = (n - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    // ---- look-ups; the require* ones end the request with a 202 answer through Fail ----
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    private User user(String id) {
        for (User u : mUsers) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private User requireUser(String id) {
        User u = user(id);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private Circle requireCircle(String id) {
        for (Circle c : mCircles) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Fail("圈子不存在");
    }

    private Topic requireTopic(String id) {
        for (Topic t : mTopics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new Fail("话题不存在");
    }

    private void requireKey(Map<String, String> p) {
        if (!mUploadKey.equals(str(p, "uploadkey"))) {
            throw new Fail("uploadkey 错误");
        }
    }

    private int followers(String circleId) {
        int n = 0;
        for (String[] f : mFollows) {
            n += f[1].equals(circleId) ? 1 : 0;
        }
        return n;
    }

    private int followIndex(String userId, String circleId) {
        for (int i = 0; i < mFollows.size(); i++) {
            if (mFollows.get(i)[0].equals(userId) && mFollows.get(i)[1].equals(circleId)) {
                return i;
            }
        }
        return -1;
    }

    private int likeIndex(String userId, String topicId) {
        for (int i = 0; i < mLikes.size(); i++) {
            if (mLikes.get(i).userId.equals(userId) && mLikes.get(i).topicId.equals(topicId)) {
                return i;
            }
        }
        return -1;
    }

    /** Likes, newest first, of one topic (topicId) or on one author's topics (authorId); null matches all. */
    private List<Like> likesNewestFirst(String topicId, String authorId) {
        List<Like> list = new ArrayList<Like>();
        for (int i = mLikes.size() - 1; i >= 0; i--) {
            Like l = mLikes.get(i);
            if ((topicId == null || l.topicId.equals(topicId))
                    && (authorId == null || requireTopic(l.topicId).userId.equals(authorId))) {
                list.add(l);
            }
        }
        return list;
    }

    private List<Topic> topicsNewestFirst(String circleId, String userId) {
        List<Topic> list = new ArrayList<Topic>();
        for (int i = mTopics.size() - 1; i >= 0; i--) {
            Topic t = mTopics.get(i);
            if ((circleId == null || t.circleId.equals(circleId)) && (userId == null || t.userId.equals(userId))) {
                list.add(t);
            }
        }
        return list;
    }

    private List<Comment> commentsNewestFirst(String topicId, String userId) {
        List<Comment> list = new ArrayList<Comment>();
        for (int i = mComments.size() - 1; i >= 0; i--) {
            Comment c = mComments.get(i);
            if ((topicId == null || c.topicId.equals(topicId)) && (userId == null || c.userId.equals(userId))) {
                list.add(c);
            }
        }
        return list;
    }

    private String nickName(String userId) {
        User u = user(userId);
        return u == null ? "" : u.nickName;
    }

    private Map<String, Object> circleJson(Circle c, String userId) {
        List<Topic> topics = topicsNewestFirst(c.id, null);
        Topic newest = topics.isEmpty() ? null : topics.get(0);
        return obj("circleId", c.id, "allTitleId", c.titleId, "circleName", c.name, "circleContent", c.description,
                "imgPath", c.imgPath, "topic", String.valueOf(topics.size()), "follow", String.valueOf(followers(c.id)),
                "isfollow", followIndex(userId, c.id) >= 0 ? "1" : "0",
                "topicTitle", newest == null ? "" : newest.title, "topicContent", newest == null ? "" : newest.content,
                "time", newest == null ? "" : String.valueOf(newest.time));
    }

    private Map<String, Object> topicJson(Topic t) {
        User u = user(t.userId);
        Map<String, Object> m = obj("topicId", t.id, "userId", t.userId, "circleId", t.circleId,
                "allTitleId", t.allTitleId, "topicTitle", t.title, "topicContent", t.content,
                "imgNum", String.valueOf(t.imgNum));
        for (int i = 0; i < 9; i++) {
            m.put("imgPath" + i, t.imgPaths[i]);
        }
        m.putAll(obj("time", String.valueOf(t.time), "userNickName", u == null ? "" : u.nickName,
                "userImgPath", u == null ? "" : u.imgPath, "userLocation", u == null ? "" : u.location,
                "location", t.location, "followNum", String.valueOf(followers(t.circleId)),
                "commentNum", String.valueOf(commentsNewestFirst(t.id, null).size()),
                "watchNum", String.valueOf(t.watchNum), "fabulousNum", String.valueOf(likesNewestFirst(t.id, null).size())));
        return m;
    }

    /** Keeps an uploaded picture under a new unique name and answers its path "/images/<name>". */
    private String storeImage(Part p) {
        String fn = p.filename == null ? "" : p.filename;
        int dot = fn.lastIndexOf('.');
        String ext = dot >= 0 && fn.substring(dot).matches("\\.[A-Za-z0-9]{1,5}") ? fn.substring(dot).toLowerCase(Locale.ROOT) : "";
        String name = "pic" + (++mImageSeq) + "_" + mStamp + ext;
        mImages.put(name, p.data);
        return "/images/" + name;
    }

    // ---- the endpoints ----
    private Object route(String r, Map<String, String> p, Map<String, Part> files) {
        try {
            return answer(r, p, files);
        } catch (Fail f) {
            return "circle/collection".equals(r) ? obj("code", FAIL, "msg", f.getMessage()) : fail(f.getMessage());
        }
    }

    private Object answer(String r, Map<String, String> p, Map<String, Part> files) {
        if ("all_titles.php".equals(r)) {
            List<Object> list = new ArrayList<Object>();
            for (String[] t : mTitles) {
                list.add(obj("id", t[0], "name", t[1]));
            }
            return list.isEmpty() ? obj("status", 202, "msg", "暂无分类") : obj("status", 200, "result", list);
        } else if ("Circle.php".equals(r) || "follow_maxlist.php".equals(r)) {
            List<Circle> circles = new ArrayList<Circle>();
            for (Circle c : mCircles) {
                if ("follow_maxlist.php".equals(r) || c.titleId.equals(str(p, "allTitleId"))) {
                    circles.add(c);
                }
            }
            if ("follow_maxlist.php".equals(r)) {
                Collections.sort(circles, new Comparator<Circle>() {
                    @Override
                    public int compare(Circle a, Circle b) {
                        return followers(b.id) - followers(a.id);   // stable: ties keep the data file's order
                    }
                });
            }
            List<Object> list = new ArrayList<Object>();
            for (Circle c : page(circles, pageOf(p))) {
                list.add(circleJson(c, str(p, "userId")));
            }
            return list.isEmpty() ? fail("没有更多圈子") : ok(list);
        } else if ("circle_follow.php".equals(r)) {
            User u = requireUser(str(p, "userId"));
            Circle c = requireCircle(str(p, "circleId"));
            int at = followIndex(u.id, c.id);
            if ("1".equals(str(p, "isfollow"))) {
                if (at < 0) {
                    mFollows.add(new String[]{u.id, c.id});
                }
                return okMsg("关注成功");
            } else if ("2".equals(str(p, "isfollow"))) {
                if (at >= 0) {
                    mFollows.remove(at);
                }
                return okMsg("取消关注成功");
            }
            return fail("isfollow 参数错误");
        } else if ("get_circle_follow.php".equals(r) || "circle/collection".equals(r)) {
            boolean collection = "circle/collection".equals(r);
            User u = requireUser(str(p, collection ? "accountId" : "userId"));
            List<Object> list = new ArrayList<Object>();
            for (int i = mFollows.size() - 1; i >= 0; i--) {
                if (mFollows.get(i)[0].equals(u.id)) {
                    Circle c = requireCircle(mFollows.get(i)[1]);
                    list.add(collection ? obj("titleId", Integer.parseInt(c.titleId), "circleTitle", c.name) : circleJson(c, u.id));
                }
            }
            if (list.isEmpty()) {
                throw new Fail("暂无关注");
            }
            return collection ? obj("code", OK, "result", obj("list", list)) : ok(list);
        } else if ("resultTopic.php".equals(r) || "mypublish.php".equals(r)) {
            List<Topic> topics = "resultTopic.php".equals(r)
                    ? page(topicsNewestFirst(requireCircle(str(p, "circleId")).id, null), pageOf(p))
                    : topicsNewestFirst(null, requireUser(str(p, "userId")).id);
            List<Object> list = new ArrayList<Object>();
            for (Topic t : topics) {
                list.add(topicJson(t));
            }
            return list.isEmpty() ? fail("暂无话题") : ok(list);
        } else if ("login.php".equals(r)) {
            User u = null;
            for (User x : mUsers) {
                u = x.userName.equals(str(p, "username")) ? x : u;
            }
            if (u == null) {
                return fail("用户不存在");
            } else if (!u.password.equals(p.get("password"))) {
                return fail("密码错误");
            }
            StringBuilder circles = new StringBuilder();
            for (String[] f : mFollows) {
                if (f[0].equals(u.id)) {
                    circles.append(circles.length() > 0 ? "、" : "").append(requireCircle(f[1]).name);
                }
            }
            StringBuilder titles = new StringBuilder();
            for (Topic t : topicsNewestFirst(null, u.id)) {
                titles.append(titles.length() > 0 ? "、" : "").append(t.title);
            }
            return ok(obj("userId", u.id, "userName", u.userName, "topicName", circles.toString(),
                    "titleDetail", titles.toString(), "age", u.age, "address", u.location, "career", u.profession,
                    "signature", u.signature));
        } else if ("register_user.php".equals(r)) {
            String pass = p.get("password") == null ? "" : p.get("password");
            if (str(p, "username").length() == 0 || pass.length() == 0) {
                return fail("用户名和密码不能为空");
            }
            for (User x : mUsers) {
                if (x.userName.equals(str(p, "username"))) {
                    return fail("用户名已存在");
                }
            }
            User u = new User();
            u.id = String.valueOf(++mUserSeq);
            u.userName = str(p, "username");
            u.password = pass;
            u.nickName = u.userName;
            mUsers.add(u);
            return obj("status", OK, "msg", "注册成功", "userId", u.id);
        } else if ("get_userinfo.php".equals(r)) {
            User u = requireUser(str(p, "userId"));
            return ok(obj("userName", u.userName, "nickName", u.nickName, "imgPath", u.imgPath, "location", u.location,
                    "phone", u.phone, "profession", u.profession, "sex", u.sex, "signature", u.signature));
        } else if ("post_userinfo.php".equals(r)) {
            requireKey(p);
            User u = requireUser(str(p, "userId"));
            // The app sends profession, signature, phone and location empty: an empty field keeps the stored value.
            u.nickName = str(p, "nickName").length() > 0 ? str(p, "nickName") : u.nickName;
            u.profession = str(p, "profession").length() > 0 ? str(p, "profession") : u.profession;
            u.signature = str(p, "signature").length() > 0 ? str(p, "signature") : u.signature;
            u.phone = str(p, "phone").length() > 0 ? str(p, "phone") : u.phone;
            u.location = str(p, "location").length() > 0 ? str(p, "location") : u.location;
            Part pic = files.get("pic0");
            if (pic != null && pic.data.length > 0) {
                u.imgPath = storeImage(pic);
            }
            return ok(obj("nickName", u.nickName, "imgPath", u.imgPath));
        } else if ("postTopic.php".equals(r)) {
            requireKey(p);
            User u = requireUser(str(p, "userId"));
            Circle c = requireCircle(str(p, "circleId"));
            if (str(p, "topicTitle").length() == 0) {
                return fail("标题不能为空");
            }
            Topic t = new Topic();
            t.id = String.valueOf(++mTopicSeq);
            t.userId = u.id;
            t.circleId = c.id;
            t.allTitleId = str(p, "allTitleId").length() > 0 ? str(p, "allTitleId") : c.titleId;
            t.title = str(p, "topicTitle");
            t.content = p.get("topicContent") == null ? "" : p.get("topicContent");
            t.location = str(p, "location");
            t.time = now();
            for (int i = 0; i < 9; i++) {           // pic0, pic1, ... in order: (img1) is the first picture
                t.imgPaths[i] = "";
                Part pic = files.get("pic" + i);
                if (pic != null) {
                    t.imgPaths[t.imgNum++] = storeImage(pic);
                }
            }
            mTopics.add(t);
            return obj("status", OK, "msg", "发表成功", "topicId", t.id);
        } else if ("get_comment_topic.php".equals(r)) {
            List<Comment> all = commentsNewestFirst(requireTopic(str(p, "topicId")).id, null);
            List<Object> list = new ArrayList<Object>();
            for (Comment c : page(all, pageOf(p))) {
                User u = user(c.userId);
                list.add(obj("commentId", c.id, "content", c.content, "nickName", u == null ? "" : u.nickName,
                        "time", String.valueOf(c.time), "imgPath", u == null ? "" : u.imgPath, "sex", u == null ? "" : u.sex));
            }
            // A topic with no comments is "nothing found"; past the last page of a topic that has some, the page is
            // empty but answered, which TopicDetailActivity reads as the end of the list (没有更多评论数据).
            return all.isEmpty() ? fail("暂无评论")
                    : ok(obj("count", String.valueOf(all.size()), "pagesize", PAGE_SIZE, "list", list));
        } else if ("topic_comment.php".equals(r)) {
            User u = requireUser(str(p, "userId"));
            Topic t = requireTopic(str(p, "topicId"));
            if (str(p, "commentId").length() > 0) {            // postDelComment: the author removes a comment
                for (int i = 0; i < mComments.size(); i++) {
                    Comment c = mComments.get(i);
                    if (c.id.equals(str(p, "commentId")) && c.topicId.equals(t.id) && c.userId.equals(u.id)) {
                        mComments.remove(i);
                        return okMsg("删除评论成功");
                    }
                }
                return fail("评论不存在");
            }
            if (str(p, "content").length() == 0) {
                return fail("评论内容不能为空");
            }
            Comment c = new Comment();
            c.id = String.valueOf(++mCommentSeq);
            c.topicId = t.id;
            c.userId = u.id;
            c.content = p.get("content");
            c.time = now();
            mComments.add(c);
            return okMsg("评论成功");
        } else if ("post_watch.php".equals(r)) {
            requireTopic(str(p, "topicId")).watchNum++;
            return okMsg("浏览成功");
        } else if ("user_isfabulous_topic.php".equals(r) || "topic_fabulous.php".equals(r)) {
            User u = requireUser(str(p, "userId"));
            Topic t = requireTopic(str(p, "topicId"));
            int at = likeIndex(u.id, t.id);
            if ("user_isfabulous_topic.php".equals(r)) {
                return ok(obj("isfabulous", at >= 0 ? "1" : "0"));
            } else if ("1".equals(str(p, "isfabulous"))) {
                if (at >= 0) {
                    mLikes.remove(at);
                }
                return okMsg("取消点赞成功");
            } else if ("0".equals(str(p, "isfabulous"))) {
                if (at < 0) {
                    Like l = new Like();
                    l.userId = u.id;
                    l.topicId = t.id;
                    l.time = now();
                    mLikes.add(l);
                }
                return okMsg("点赞成功");
            }
            return fail("isfabulous 参数错误");
        } else if ("get_topic_fabulous_alluser.php".equals(r)) {
            // An empty list is still 200: TopicDetailActivity then shows the topic with no likers, no error.
            List<Object> list = new ArrayList<Object>();
            for (Like l : likesNewestFirst(requireTopic(str(p, "topicId")).id, null)) {
                list.add(obj("nickName", nickName(l.userId)));
            }
            return ok(list);
        } else if ("system_message.php".equals(r)) {
            List<Object> list = new ArrayList<Object>();
            for (String[] m : mMessages) {
                list.add(obj("messageTitle", m[0], "message", m[1], "time", m[2], "img", m[3]));
            }
            return list.isEmpty() ? fail("暂无消息") : ok(list);
        } else if ("my_comment.php".equals(r)) {
            List<Object> list = new ArrayList<Object>();
            for (Comment c : commentsNewestFirst(null, requireUser(str(p, "userId")).id)) {
                list.add(obj("topicId", c.topicId, "content", c.content, "time", String.valueOf(c.time)));
            }
            return list.isEmpty() ? fail("暂无评论") : ok(list);
        } else if ("get_topic_fabulous.php".equals(r)) {
            List<Object> list = new ArrayList<Object>();
            for (Like l : likesNewestFirst(null, requireUser(str(p, "userId")).id)) {
                list.add(obj("topicId", l.topicId, "nickName", nickName(l.userId), "time", String.valueOf(l.time)));
            }
            return list.isEmpty() ? fail("暂无点赞") : ok(list);
        } else if ("update.php".equals(r)) {
            requireKey(p);
            return mUpdate[0].length() == 0 ? fail("暂无版本信息") : ok(obj("version", mUpdate[0], "url", mUpdate[1]));
        }
        return fail("未知接口 " + r);
    }
}
