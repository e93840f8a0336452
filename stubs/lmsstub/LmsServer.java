// Stand-in for the LMS server the app is a client of (LmsDataService.BASE_URL and the other hosts the app opens),
// written from the client's calls: the JSON API answered from seed.json and the state kept while running, plus the
// files, lesson/privacy/terms pages, web video player page and placeholder images the app loads. It listens on a
// free 127.0.0.1 port; the app reaches it through the JVM proxy setting, so every host's requests arrive here.
package lmsstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class LmsServer {
    static final String B = "http://lms.example/";
    static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8", HTML = "text/html; charset=utf-8";
    static final int[] COLORS = {0x5B8FF9, 0x61DDAA, 0xF6BD16, 0xE8684A, 0x6DC8EC, 0x9270CA};
    final HttpServer srv;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "lmsstub");
        t.setDaemon(true);
        return t;
    });
    final JsonObject d;
    final Gson g = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, JsonObject> res = new HashMap<>(), files = new HashMap<>(), paperCourse = new LinkedHashMap<>();
    // the request being answered (api calls are serialised)
    Map<String, String> q;
    String body;
    boolean post;

    public static LmsServer start() {
        return start("stubs/lmsstub/seed.json");
    }

    public static LmsServer start(String seedPath) {
        try {
            return new LmsServer(seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    LmsServer(String seed) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            d = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonObject c : all("courses"))
            for (JsonObject ch : objs(c, "ch")) {
                for (String t : ids(ch)) paperCourse.put(t, c);
                for (JsonObject sec : objs(ch, "sec")) {
                    for (String t : ids(sec)) paperCourse.put(t, c);
                    for (JsonObject r : objs(sec, "res")) {
                        r.addProperty("sec", s(sec, "id"));
                        res.put(s(r, "id"), r);
                        files.put(s(r, "f"), r);
                        if (r.has("vt")) paperCourse.put(s(r, "vt"), c);
                    }
                }
            }
        srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        srv.createContext("/", this::handle);
        srv.setExecutor(pool);
        srv.start();
    }

    public int port() {
        return srv.getAddress().getPort();
    }

    public void stop() {
        srv.stop(0);
        pool.shutdownNow();
    }

    void handle(HttpExchange x) {
        try {
            URI u = x.getRequestURI();
            String path = dec(u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath()).replaceAll("/+", "/"), lp = path.toLowerCase(Locale.ROOT);
            Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            if (u.getRawQuery() != null)
                for (String kv : u.getRawQuery().split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) m.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1).replace('+', ' ')));
                }
            String in = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
            if (lp.startsWith("/api/")) {
                Object r;
                synchronized (this) {
                    q = m;
                    post = "POST".equals(x.getRequestMethod());
                    body = text(in, String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT));
                    r = api(lp.substring(5));
                }
                if (r == null) send(x, 404, TEXT, bytes("not found"));
                else send(x, 200, r instanceof String ? TEXT : JSON, bytes(r instanceof String ? (String) r : g.toJson((JsonElement) r)));
            } else file(x, path, lp, m);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(x, 500, TEXT, bytes(String.valueOf(e)));
            } catch (Exception ignored) {
            }
        } finally {
            x.close();
        }
    }

    Object api(String a) {
        String u = p("uid").isEmpty() ? p("userId") : p("uid");
        JsonObject c = course(p("courseId")), k;
        JsonArray r = new JsonArray();
        List<JsonObject> l = new ArrayList<>();
        switch (a) {
            case "m_user/getsecret":
                return o("status", "1", "message", "s" + Integer.toHexString(p("userName").hashCode()));
            case "m_user/login": {
                JsonObject us = find("users", "name", p("username"));
                if (us == null || !s(us, "pwd").equals(post ? body : p("password"))) return o("status", "0", "message", "用户名或密码错误");
                return o("status", "1", "message", "登录成功", "uid", s(us, "id"), "userImageURL", img("u" + s(us, "id")),
                        "userEmail", s(us, "email"), "trueName", s(us, "real"));
            }
            case "m_user/changepwd": {
                JsonObject us = user(u);
                if (us == null || !s(us, "pwd").equals(p("oldPwd"))) return o("status", "0", "message", "原密码错误");
                if (p("newPwd").isEmpty()) return o("status", "0", "message", "新密码不能为空");
                us.addProperty("pwd", p("newPwd"));
                return o("status", "1", "message", "修改成功");
            }
            case "appversion": {
                JsonObject v = d.getAsJsonObject("version");
                return o("versionName", s(v, "name"), "news", s(v, "news"), "downloadUrl", B + "files/wrggk-" + s(v, "name") + ".apk");
            }
            case "m_course/coursetype":
                for (JsonObject t : all("cats"))
                    l.add(o("ItemID", s(t, "id"), "ItemName", s(t, "name"), "ItemImgURL", img("cat" + s(t, "id")), "ItemNum", where("courses", "cat", s(t, "id")).size()));
                return page(l);
            case "m_course/getcourselist":
            case "m_course/courserecommendlist":
            case "m_course/getcoursebytype":
            case "m_course/search":
                for (JsonObject x : all("courses"))
                    if (a.endsWith("bytype") ? p("typeId").isEmpty() || s(x, "cat").equals(p("typeId"))
                            : a.endsWith("search") ? s(x, "name").toLowerCase(Locale.ROOT).contains(p("searchText").toLowerCase(Locale.ROOT))
                            : !a.endsWith("recommendlist") || !ended(x) && (p("schoolid").isEmpty() || s(x, "org").equals(p("schoolid"))))
                        l.add(card(x));
                if (a.endsWith("recommendlist")) Collections.reverse(l);
                return page(l);
            case "m_org/orginfo": {
                JsonObject org = find("orgs", "id", p("orgId"));
                String id = s(org, "id");
                return o("ItemImgURL", img("o" + id), "ItemName", s(org, "name"), "ItemLogoURL", img("ol" + id), "ItemDesc", s(org, "desc"));
            }
            case "m_course/coursebaseinfo":
                if (c == null) return o("status", "0", "message", "课程不存在");
                k = curCls(c, u);
                return o("courseId", s(c, "id"), "courseClassId", k == null ? "-1" : s(k, "id"),
                        "ItemIsJoinCourse", enr(u, c) != null ? "1" : ended(c) ? "2" : "0", "ItemName", s(c, "name"),
                        "ItemImgURL", img("c" + s(c, "id")), "remark", s(c, "intro"), "TeachingOutline", s(c, "outline"), "TeachingTeam", s(c, "team"),
                        "ItemPrice", n(c, "price"), "ItemIsCollect", find("favs", "u", u, "c", s(c, "id")) != null ? "1" : "0");
            case "m_course/joincourse":
                if (user(u) == null || c == null) return o("status", "0", "message", c == null ? "课程不存在" : "请先登录");
                if (enr(u, c) != null) return o("status", "1", "message", "您已报名该课程");
                k = cls(c, p("classId"));
                if (k == null || !open(k)) return o("status", "0", "message", "该班次不存在或已结束");
                if (n(c, "price") > 0) return o("status", "0", "message", "请移步网站购买后加入");
                add("enroll", "u", u, "c", s(c, "id"), "k", s(k, "id"));
                return o("status", "1", "message", "报名成功");
            case "m_course/collectcourse":
                if (user(u) == null || c == null) return o("message", c == null ? "课程不存在" : "请先登录");
                if (find("favs", "u", u, "c", s(c, "id")) != null) return o("message", "您已关注该课程");
                add("favs", "u", u, "c", s(c, "id"));
                return o("message", "关注成功");
            case "m_learn/getcourseclasschoice":
                for (JsonObject x : objs(c, "cls"))
                    r.add(o("Id", s(x, "id"), "BeginDate", s(x, "b"), "EndDate", s(x, "e"), "CourseId", s(c, "id"), "ParentCourseId", s(c, "id"),
                            "AmongDate", s(x, "b").replace('-', '.') + "-" + s(x, "e").replace('-', '.')));
                return r;
            case "m_learn/courselistbystatusnew":
                for (JsonObject e : where("enroll", "u", u)) {
                    JsonObject x = course(s(e, "c")), y = card(x);
                    y.addProperty("childid", s(x, "id"));
                    y.addProperty("CourseClassId", s(e, "k"));
                    if (p("learnStatus").equals(passed(u, x) || !open(cls(x, s(e, "k"))) ? "2" : "1")) l.add(y);
                }
                return page(l);
            case "m_learn/courselistbycollection":
                for (JsonObject f : where("favs", "u", u)) l.add(card(course(s(f, "c"))));
                return page(l);
            case "m_learn/studentlearningrecord": {
                int cr = 0, pc = 0;
                JsonArray cl = new JsonArray();
                for (JsonObject e : where("enroll", "u", u)) {
                    JsonObject x = course(s(e, "c"));
                    boolean ok = passed(u, x);
                    if (ok) {
                        pc++;
                        cr += n(x, "credit");
                    }
                    cl.add(o("courseid", s(x, "id"), "courseclassid", s(e, "k"), "coursename", s(x, "name"), "CourseImage", img("c" + s(x, "id")),
                            "coursecrdit", s(x, "credit"), "coursecount", "" + score(u, x), "EndTime", s(cls(x, s(e, "k")), "e"),
                            "IsHaveBook", ok ? "1" : "0", "IsNosuccess", ok ? "已通过" : "未通过"));
                }
                r.add(o("acquisitionCrdicts", "" + cr, "passedCoursecount", "" + pc, "Courselist", cl));
                return r;
            }
            case "m_learn/studentlearningschedule": {
                c = course(p("courseid"));
                if (c == null) return r;
                int[] pg = prog(u, c);
                boolean ok = passed(u, c);
                k = curCls(c, u);
                List<String> ps = papersOf(c);
                JsonArray tl = new JsonArray();
                for (String pid : ps) {
                    JsonObject pp = paper(pid);
                    double b = best(u, pid);
                    tl.add(o("testid", pid, "TestName", s(pp, "title"), "Scale", "" + 60 / ps.size(), "fenshu", b < 0 ? "0" : "" + Math.round(b * total(pp)),
                            "isnosuccess", b < 0 ? "未考试" : b >= 0.6 ? "通过" : "未通过", "IsNOTest", b < 0 ? "1" : "0", "Endtime", s(pp, "end"),
                            "ExamTimes", s(pp, "times"), "CalWay", ""));
                }
                r.add(o("coursename", s(c, "name"), "coursecount", "" + score(u, c), "coursecrdit", ok ? s(c, "credit") : "0",
                        "IsNosuccess", ok ? "已通过" : enr(u, c) == null ? "未报名" : open(k) ? "学习中" : "未通过", "EndTime", s(k, "e"),
                        "IsHaveBook", ok ? "1" : "0", "CourseNoteCount", "0", "CoursePostquestionCount", "" + where("comments", "u", u, "c", s(c, "id")).size(),
                        "videocount", "" + pg[0], "studentLearnVideo", "" + pg[1], "resourcecount", "" + pg[2], "testlist", tl));
                return r;
            }
            case "m_statistics/getarchiveslistandcourse": {
                Map<String, JsonObject> y = new TreeMap<>(Collections.reverseOrder());
                for (JsonObject e : where("enroll", "u", u)) {
                    JsonObject x = course(s(e, "c"));
                    if (!passed(u, x)) continue;
                    String end = s(cls(x, s(e, "k")), "e"), yr = (end.compareTo(today()) < 0 ? end : today()).substring(0, 4);
                    JsonObject it = y.get(yr);
                    if (it == null) y.put(yr, it = o("ItemYear", yr, "ItemCredits", "0", "ItemCourse", new JsonArray()));
                    it.addProperty("ItemCredits", "" + (n(it, "ItemCredits") + n(x, "credit")));
                    it.getAsJsonArray("ItemCourse").add(o("CourseName", s(x, "name"), "Credit", s(x, "credit")));
                }
                return ja(y.values());
            }
            case "m_statistics/getcoursestatisticdetails_z":
                if (c == null) return r;
                for (JsonObject ch : objs(c, "ch")) {
                    int all = 0, done = 0;
                    for (JsonObject sec : objs(ch, "sec"))
                        for (JsonObject x : objs(sec, "res")) {
                            all++;
                            if (find("studied", "u", u, "r", s(x, "id")) != null) done++;
                        }
                    r.add(o("optionName", s(ch, "name"), "StudyDetails", "已学 " + done + "/" + all + " 个资源", "CourseStepId", s(ch, "id")));
                }
                int[] pa = pointScore(u, c);
                r.add(o("optionName", "随堂练习", "StudyDetails", "共 " + pa[0] + " 题，已答 " + pa[1] + " 题，答对 " + pa[2] + " 题", "CourseStepId", "0"));
                return r;
            case "m_statistics/getcoursescorestatistic_z":
                if (c == null) return r;
                int[] pa2 = pointScore(u, c);
                boolean ok = passed(u, c);
                r.add(o("activescore", "" + (pa2[0] == 0 ? 0 : 100 * pa2[2] / pa2[0]), "sumscore", "" + score(u, c), "passstate", ok ? "已通过" : "未通过",
                        "credits", ok ? s(c, "credit") : "0", "certificateState", ok ? "有" : "无"));
                return r;
            case "m_course/getcoursespzt":
                for (JsonObject ch : objs(c, "ch")) {
                    JsonArray jl = new JsonArray();
                    for (JsonObject sec : objs(ch, "sec")) {
                        JsonArray rl = new JsonArray();
                        for (JsonObject x : objs(sec, "res")) {
                            JsonObject st = find("studied", "u", u, "r", s(x, "id"));
                            String f = s(x, "f");
                            rl.add(o("resID", s(x, "id"), "resname", s(x, "name"), "itemurl", B + "files/" + f,
                                    "ViewType", f.endsWith(".mp4") ? "1" : f.matches(".*\\.(html|flv)") ? "3" : "2", "ISstudy", st == null ? "0" : "1",
                                    "TagName", n(x, "core") == 1 ? "核心学习" : "拓展学习", "jieid", s(sec, "id"), "categoryId", "",
                                    "studenttime", st == null ? "0" : s(st, "t"), "identifying", x.has("vt") ? "1" : "0", "isNoTest", "0", "isEncryptedVideo", "0"));
                        }
                        jl.add(o("jieID", s(sec, "id"), "jiename", s(sec, "name"), "identifying", ids(sec).isEmpty() ? "0" : "1", "resourcelist", rl, "Testlist", tests(sec)));
                    }
                    r.add(o("zhangID", s(ch, "id"), "zhangname", s(ch, "name"), "jielist", jl, "testlist", tests(ch)));
                }
                return r;
            case "m_course/getcoursespzt_z":
                for (JsonObject ch : objs(c, "ch")) {
                    JsonArray jl = new JsonArray(), tl = tests(ch);
                    for (JsonObject sec : objs(ch, "sec")) {
                        for (JsonObject x : objs(sec, "res"))
                            jl.add(o("resID", s(x, "id"), "resname", s(x, "name"), "itemurl", B + "files/" + s(x, "f"), "isEncryptedVideo", 0));
                        tl.addAll(tests(sec));
                    }
                    r.add(o("zhangID", s(ch, "id"), "zhangname", s(ch, "name"), "jielist", jl, "testlist", tl));
                }
                return o("message", g.toJson(o("zhanglist", r)));
            case "m_course/isnostudyvideo": {
                if (user(u) == null || !res.containsKey(p("videoid"))) return o("status", "0", "message", "参数错误");
                JsonObject st = find("studied", "u", u, "r", p("videoid")), w = st != null ? st : find("watched", "u", u, "r", p("videoid"));
                if (w == null) w = add("watched", "u", u, "r", p("videoid"), "t", 0);
                w.addProperty("t", n(w, "t") + Math.max(0, pi("videotime", 0)));
                // studied once the watched seconds reach the video's length ("len" in the seed, none: any)
                if (st == null && n(w, "t") >= n(res.get(p("videoid")), "len")) arr("studied").add(w);
                return o("status", "1", "message", "已记录");
            }
            case "m_course/getfestestlist":
                for (JsonObject pt : where("points", "res", p("poid")))
                    r.add(o("Id", s(pt, "id"), "CreateTime", "2024-03-01 10:00:00", "TestName", s(pt, "name"), "FestivalId", s(pt, "sec"),
                            "TestId", s(pt.getAsJsonObject("q"), "id"), "ResourcesId", s(pt, "res"), "TestTime", n(pt, "t")));
                return r;
            case "m_course/getexlist":
                for (JsonObject kp : where("knows", "res", p("poid")))
                    r.add(o("Id", s(kp, "id"), "poId", s(kp, "res"), "spId", s(kp, "sec"), "time", n(kp, "t"), "Explanation", s(kp, "text")));
                return r;
            case "m_course/getddquestion":
                for (JsonObject pt : all("points")) {
                    JsonObject qq = pt.getAsJsonObject("q");
                    if (!s(qq, "id").equals(p("QID"))) continue;
                    JsonArray op = new JsonArray();
                    for (int i = 0; i < opts(qq).size(); i++)
                        op.add(o("OPTION_ID", s(qq, "id") + (i + 1), "OPTION_TITLE", opts(qq).get(i), "IS_CORRECT", right(qq, i) ? "1" : "0"));
                    r.add(o("QUESTION_ID", s(qq, "id"), "QUESTION_TYPE", s(qq, "t"), "QUESTION_TITLE", s(qq, "q"), "QUESTION_TIPS", s(qq, "r"), "OPTION", op));
                }
                return o("message", g.toJson(o("QUESTION", r)));
            case "m_course/creatuserfestest": {
                JsonObject pt = find("points", "id", p("FesTestId"));
                if (user(u) == null || pt == null) return o("status", "0", "message", "提交失败");
                Set<String> chosen = new TreeSet<>();
                for (String sl : p("UserAnswer").split(","))
                    if (!sl.trim().isEmpty()) chosen.add(s(pt.getAsJsonObject("q"), "id") + (sl.trim().charAt(0) - 'A' + 1));
                JsonObject old = find("pans", "u", u, "p", s(pt, "id"));
                if (old != null) arr("pans").remove(old);
                add("pans", "u", u, "p", s(pt, "id"), "a", p("UserAnswer"), "ok", chosen.equals(rightIds(pt.getAsJsonObject("q"))) ? "1" : "0");
                return o("status", "1", "message", "提交成功");
            }
            case "m_course/getchaptertestinfo": {
                List<String> ps = new ArrayList<>();
                if (!p("paperId").isEmpty()) ps.add(p("paperId"));
                else if (p("chapterId").equals("0")) ps.addAll(papersOf(c));
                else for (JsonObject ch : objs(c, "ch"))
                        if (s(ch, "id").equals(p("chapterId"))) {
                            ps.addAll(ids(ch));
                            for (JsonObject sec : objs(ch, "sec")) ps.addAll(ids(sec));
                        }
                for (String pid : ps) if (paper(pid) != null) r.add(info(u, paper(pid)));
                return r;
            }
            case "m_learn/videotest": {
                JsonObject x = res.get(p("chapterid"));
                if (x != null && x.has("vt")) {
                    JsonObject v = new JsonObject();
                    for (Map.Entry<String, JsonElement> e : info(u, paper(s(x, "vt"))).entrySet()) v.addProperty(e.getKey(), e.getValue().getAsString());
                    r.add(v);
                }
                return r;
            }
            case "m_course/getpaperquestions3":
            case "m_course/getanswerrecord2":
            case "m_course/getpapershortanswerquestions":
            case "m_course/getpapershortanswerquestionsanswerrecord": {
                JsonObject last = null, ans;
                for (JsonObject t : where("attempts", "u", u, "p", p("paperId"))) if (s(t, "open").equals("false")) last = t;
                ans = last == null ? new JsonObject() : last.getAsJsonObject("ans");
                boolean rec = a.contains("record"), sh = a.contains("short");
                for (JsonObject qq : objs(paper(p("paperId")), "q")) {
                    String id = s(qq, "id"), ua = s(ans, id);
                    if (sh != (n(qq, "t") == 0)) continue;
                    JsonObject y = o("ItemID", id, "ItemTitle", s(qq, "q"), "ItemResolving", s(qq, "r"));
                    if (sh && rec) y = o("ItemID", id, "ItemTitle", s(qq, "q"), "ItemScore", "" + mark(qq, ua), "UserAnswer", ua, "ItemResolving", s(qq, "r"));
                    else y.addProperty("ItemCategory", s(qq, "s"));
                    if (!sh) {
                        JsonArray op = new JsonArray(), mine = new JsonArray();
                        List<String> chosen = Arrays.asList(ua.replace(" ", "").split(","));
                        StringBuilder letters = new StringBuilder();
                        for (int i = 0; i < opts(qq).size(); i++) {
                            op.add(o("ItemID", id + (i + 1), "ItemTitle", opts(qq).get(i), "ItemIsCorrect", right(qq, i) ? "1" : "0"));
                            if (chosen.contains(id + (i + 1))) mine.add(o("Id", "" + (i + 1)));
                            if (right(qq, i)) letters.append(letters.length() > 0 ? "," : "").append((char) ('A' + i));
                        }
                        y.addProperty("ItemType", s(qq, "t"));
                        y.add("ItemOptions", op);
                        if (rec) {
                            y.addProperty("ItemAnswers", letters.toString());
                            y.add("ItemUserAnswers", mine);
                        }
                    }
                    r.add(y);
                }
                return r;
            }
            case "m_course/submitquestionanswer2":
            case "m_course/submitshortanswerquestionanswer": {
                JsonObject pp = paper(p("paperId")), t = find("attempts", "id", p("examCountId"), "u", u, "p", p("paperId"));
                boolean okq = user(u) != null && pp != null && find(pp, "q", "id", p("questionId")) != null;
                if (okq) (t != null ? t : attempt(u, s(pp, "id"))).getAsJsonObject("ans").addProperty(p("questionId"), a.contains("short") ? body : p("userAnswers"));
                return a.contains("short") ? okq ? "1" : "0" : o("message", okq ? "提交成功！" : "提交失败");
            }
            case "m_course/submitpaper":
                if (user(u) == null || paper(p("paperId")) == null) return o("result", "0");
                attempt(u, p("paperId")).addProperty("open", false);
                return o("result", "1");
            case "m_course/getcoursecommentlist":
            case "m_course/getpostlist":
            case "m_course/getallpostlist": {
                String rf = q.containsKey("postId") ? p("postId") : p("resourceId");
                for (JsonObject m : all("comments"))
                    if (s(m, "c").equals(p("courseId")) && (rf.isEmpty() || rf.equals("0") || a.contains("all") || s(m, "r").equals(rf))) l.add(0, m);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : l) out.add(topic(m, l.size()));
                return page(out);
            }
            case "m_course/createcomment": {
                String title = post ? "" : p("title"), txt = post ? body : p("CommentContent");
                boolean okc = user(u) != null && c != null && !(title + txt).trim().isEmpty();
                if (okc) add("comments", "id", "" + nextId("comments", "replies"), "c", s(c, "id"), "r", or0(p("ResourceId")), "step", or0(p("stepId")),
                        "u", u, "title", title, "text", txt, "date", now());
                return post ? okc ? "1" : "0" : o("result", okc ? "1" : "0");
            }
            case "m_course/replycomment": {
                String tp = post ? p("commentId") : p("ParentId"), txt = post ? body : p("CommentContent");
                boolean okr = user(u) != null && find("comments", "id", tp) != null && !txt.trim().isEmpty();
                if (okr) add("replies", "id", "" + nextId("comments", "replies"), "topic", tp, "to", or0(p("PostQusetId")), "u", u, "text", txt, "date", now());
                return post ? okr ? "1" : "0" : o("result", okr ? "1" : "0");
            }
            case "m_course/getreplypostlist":
                for (JsonObject m : where("replies", "topic", p("postId"))) {
                    JsonObject us = user(s(m, "u")), to = find("replies", "id", s(m, "to"));
                    l.add(o("Content", (to == null ? "" : "回复 " + name(user(s(to, "u"))) + "：") + s(m, "text"), "PostId", s(m, "id"),
                            "CreateUserImage", img("u" + s(us, "id")), "CreateUserName", name(us), "CreateDate", s(m, "date").replace('T', ' ')));
                }
                return page(l);
            case "m_course/getcoursepost":
                for (JsonObject ch : objs(c, "ch")) {
                    JsonArray zl = new JsonArray();
                    for (JsonObject sec : objs(ch, "sec"))
                        for (JsonObject x : objs(sec, "res")) zl.add(o("zhangID", s(ch, "id"), "resname", s(x, "name"), "resID", s(x, "id")));
                    r.add(o("zhangID", s(ch, "id"), "zhangname", s(ch, "name"), "ZYlist", zl));
                }
                return r;
            case "m_course/getcoursenotices":
                for (JsonObject m : where("notices", "course", p("courseId")))
                    l.add(o("ItemID", s(m, "id"), "ItemTitle", s(m, "title"), "ItemContent", s(m, "content"), "ItemCreatorName", s(m, "by"),
                            "ItemCreateTime", s(m, "time"), "ItemIsUp", n(m, "up")));
                l.sort((x, y) -> n(x, "ItemIsUp") != n(y, "ItemIsUp") ? n(y, "ItemIsUp") - n(x, "ItemIsUp") : s(y, "ItemCreateTime").compareTo(s(x, "ItemCreateTime")));
                return page(l);
            case "m_course/getalert":
                for (String pid : papersOf(c)) {
                    JsonObject pp = paper(pid);
                    if (!expired(pp)) r.add(o("Name", "《" + s(pp, "title") + "》将于" + s(pp, "end").substring(0, 10) + "截止", "Time", s(pp, "end")));
                }
                return r;
            default:
                return null;
        }
    }

    // ---- course data and the user's progress ----
    JsonObject course(String id) {
        return find("courses", "id", id);
    }

    JsonObject user(String id) {
        return id.isEmpty() ? null : find("users", "id", id);
    }

    JsonObject paper(String id) {
        return find("papers", "id", id);
    }

    JsonObject enr(String u, JsonObject c) {
        return find("enroll", "u", u, "c", s(c, "id"));
    }

    static JsonObject cls(JsonObject c, String id) {
        return find(c, "cls", "id", id);
    }

    boolean open(JsonObject k) {
        return k != null && s(k, "e").compareTo(today()) >= 0;
    }

    boolean ended(JsonObject c) {
        for (JsonObject k : objs(c, "cls")) if (open(k)) return false;
        return true;
    }

    JsonObject curCls(JsonObject c, String u) {
        JsonObject e = enr(u, c);
        if (e != null) return cls(c, s(e, "k"));
        List<JsonObject> l = objs(c, "cls");
        for (JsonObject k : l) if (open(k)) return k;
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    JsonObject card(JsonObject c) {
        String id = s(c, "id"), im = img("c" + id);
        return o("id", id, "courseName", s(c, "name"), "CourseImage", im, "FirstCourseTypeName", s(find("cats", "id", s(c, "cat")), "name"),
                "IsChargename", n(c, "price") == 0 ? "免费" : "￥" + n(c, "price"), "studentcount", "" + where("enroll", "c", id).size(),
                "ItemID", id, "ItemName", s(c, "name"), "ItemImgURL", im, "ItemImageUrl", im, "ItemSource", s(find("orgs", "id", s(c, "org")), "name"),
                "ItemPrice", n(c, "price"), "ItemStyle", "1", "BeginDate", s(curCls(c, ""), "b"));
    }

    List<String> papersOf(JsonObject c) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : paperCourse.entrySet()) if (e.getValue() == c) l.add(e.getKey());
        return l;
    }

    JsonArray tests(JsonObject node) {
        JsonArray a = new JsonArray();
        for (String id : ids(node)) {
            JsonObject pp = paper(id);
            a.add(o("testID", id, "testname", s(pp, "title"), "ExamTime", s(pp, "end"), "ExamTimes", s(pp, "times"), "CalWay", "",
                    "identifying", n(pp, "exam") == 1 ? "5" : "0"));
        }
        return a;
    }

    // videos, studied videos, required (core) videos, studied required videos
    int[] prog(String u, JsonObject c) {
        int[] r = new int[4];
        for (JsonObject x : resOf(c))
            if (s(x, "f").matches(".*\\.(mp4|flv)")) {
                boolean st = find("studied", "u", u, "r", s(x, "id")) != null, core = n(x, "core") == 1;
                r[0]++;
                r[1] += st ? 1 : 0;
                r[2] += core ? 1 : 0;
                r[3] += core && st ? 1 : 0;
            }
        return r;
    }

    static List<JsonObject> resOf(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ch : objs(c, "ch")) for (JsonObject sec : objs(ch, "sec")) l.addAll(objs(sec, "res"));
        return l;
    }

    // 40% study of the core videos, 60% the papers' best results
    int score(String u, JsonObject c) {
        int[] g = prog(u, c);
        double st = g[2] == 0 ? 1 : (double) g[3] / g[2], sum = 0;
        List<String> ps = papersOf(c);
        for (String pid : ps) sum += Math.max(0, best(u, pid));
        return (int) Math.round(ps.isEmpty() ? 100 * st : 40 * st + 60 * sum / ps.size());
    }

    boolean passed(String u, JsonObject c) {
        int[] g = prog(u, c);
        return g[2] == g[3] && score(u, c) >= 60;
    }

    // points in the course's videos, answered, answered right
    int[] pointScore(String u, JsonObject c) {
        int[] r = new int[3];
        for (JsonObject pt : all("points"))
            if (resOf(c).contains(res.get(s(pt, "res")))) {
                JsonObject an = find("pans", "u", u, "p", s(pt, "id"));
                r[0]++;
                r[1] += an == null ? 0 : 1;
                r[2] += an != null && s(an, "ok").equals("1") ? 1 : 0;
            }
        return r;
    }

    // ---- papers and attempts ----
    boolean expired(JsonObject pp) {
        return s(pp, "end").compareTo(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())) < 0;
    }

    JsonObject info(String u, JsonObject pp) {
        String pid = s(pp, "id");
        int done = 0;
        for (JsonObject t : where("attempts", "u", u, "p", pid)) if (s(t, "open").equals("false")) done++;
        String ac = user(u) != null && done < n(pp, "times") && !expired(pp) ? s(attempt(u, pid), "id") : "";
        return o("ItemID", pid, "ItemPaperID", pid, "ItemPaperTitle", s(pp, "title"), "ItemEndTime", s(pp, "end"), "ExamTime", n(pp, "min"),
                "IsExpired", expired(pp) ? 1 : 0, "ItemFillExamNum", done, "ItemExamState", done > 0 ? "1" : "0", "ExamTimes", n(pp, "times"),
                "studentCount", done, "examCountId", ac, "ActiveScore", "", "CalWay", "");
    }

    // the user's open attempt at the paper, started when there is none
    JsonObject attempt(String u, String pid) {
        List<JsonObject> l = where("attempts", "u", u, "p", pid);
        for (JsonObject t : l) if (s(t, "open").equals("true")) return t;
        return add("attempts", "id", pid + "-" + u + "-" + (l.size() + 1), "u", u, "p", pid, "n", l.size() + 1, "open", true, "ans", new JsonObject());
    }

    double best(String u, String pid) {
        JsonObject pp = paper(pid);
        double b = -1;
        for (JsonObject t : where("attempts", "u", u, "p", pid))
            if (s(t, "open").equals("false")) {
                int got = 0;
                for (JsonObject qq : objs(pp, "q")) got += mark(qq, s(t.getAsJsonObject("ans"), s(qq, "id")));
                b = Math.max(b, total(pp) == 0 ? 1 : (double) got / total(pp));
            }
        return b;
    }

    static int total(JsonObject pp) {
        int t = 0;
        for (JsonObject qq : objs(pp, "q")) t += n(qq, "s");
        return t;
    }

    // objective: exactly the right option ids; short answer: contains the keyword
    static int mark(JsonObject qq, String ans) {
        if (n(qq, "t") == 0) return !s(qq, "k").isEmpty() && ans.contains(s(qq, "k")) ? n(qq, "s") : 0;
        return new TreeSet<>(Arrays.asList(ans.replace(" ", "").split(","))).equals(rightIds(qq)) ? n(qq, "s") : 0;
    }

    static List<String> opts(JsonObject qq) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : qq.getAsJsonArray("o")) l.add(e.getAsString());
        return l;
    }

    static boolean right(JsonObject qq, int i) {
        return qq.getAsJsonArray("a").contains(new JsonPrimitive(i));
    }

    static Set<String> rightIds(JsonObject qq) {
        Set<String> r = new TreeSet<>();
        for (int i = 0; i < opts(qq).size(); i++) if (right(qq, i)) r.add(s(qq, "id") + (i + 1));
        return r;
    }

    // ---- discussion ----
    JsonObject topic(JsonObject m, int count) {
        JsonObject us = user(s(m, "u")), x = res.get(s(m, "r"));
        String t = s(m, "title").isEmpty() ? s(m, "text") : s(m, "title"), im = img("u" + s(us, "id")), nm = name(us), dt = s(m, "date"),
                rc = "" + where("replies", "topic", s(m, "id")).size();
        return o("Id", s(m, "id"), "Title", t, "Describtion", s(m, "text"), "StepId", s(m, "step"),
                "titleshow", x == null ? s(course(s(m, "c")), "name") : s(x, "name"), "userimgurl", im, "truename", nm, "CreateDate", dt,
                "UnAuditAnswerCount", rc, "TotalCount", "" + count, "ItemID", s(m, "id"), "ItemContent", s(m, "text").isEmpty() ? t : s(m, "text"),
                "ItemCreatorName", nm, "ItemCreatorImageUrl", im, "ItemCreateDate", dt.replace('T', ' '), "Subject", t, "PostId", s(m, "id"),
                "CreateUserImage", im, "CreateUserName", nm, "ReplyCount", rc);
    }

    static String name(JsonObject us) {
        return us == null ? "匿名" : s(us, "real").isEmpty() ? s(us, "name") : s(us, "real");
    }

    // ---- files, pages and images ----
    void file(HttpExchange x, String path, String lp, Map<String, String> m) throws IOException {
        String nm = path.substring(path.lastIndexOf('/') + 1), ext = nm.contains(".") ? nm.substring(nm.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        JsonObject r = files.get(nm), pages = d.getAsJsonObject("pages");
        String pg = lp.startsWith("/app/") ? nm.replace(".html", "") : lp.equals("/") ? "" : null, ct = HTML;
        byte[] b;
        if (lp.endsWith("/flv_play_bl_a.aspx")) {
            String src = esc(m.containsKey("PostId") ? m.get("PostId") : "");
            b = page("视频播放", "<video id=\"v\" src=\"" + src + "\" style=\"width:100%;height:100%\" controls playsinline></video><script>"
                    + "var v=document.getElementById('v'),c=window.javaPlayController;"
                    + "function j(n,a,b){if(c&&c[n]){if(b!==undefined)c[n](a,b);else if(a!==undefined)c[n](a);else c[n]();}}"
                    + "function pct(){return v.duration?Math.floor(v.currentTime*100/v.duration):0;}"
                    + "v.onloadeddata=function(){j('onPlayStart')};v.onplay=function(){j('onVideoPlay')};v.onpause=function(){j('onVideoPause')};"
                    + "v.onended=function(){j('onPlayOver')};v.onerror=function(){j('onPlayerError')};v.onseeked=function(){j('onVideoSeek','seeked',''+pct())};"
                    + "function start(){v.play()}function pause(){v.pause()}function getCurrentProgress(){j('currentProgress',''+pct())}"
                    + "function seekTo(p){if(v.duration)v.currentTime=v.duration*p/100;else v.addEventListener('loadedmetadata',function(){v.currentTime=v.duration*p/100})}"
                    + "</script>");
        } else if (pg != null && pages.has(pg)) {
            JsonArray t = pages.getAsJsonArray(pg);
            b = page(t.get(0).getAsString(), "<h3>" + t.get(0).getAsString() + "</h3><p>" + t.get(1).getAsString() + "</p>");
        } else if (ext.matches("png|jpe?g|gif")) {
            b = png(COLORS[Math.abs(nm.hashCode() % COLORS.length)]);
            ct = "image/png";
        } else if (r != null && ext.equals("html")) {
            b = page(s(r, "name"), "<h3>" + s(r, "name") + "</h3><p>" + s(r, "txt") + "</p><img src=\"" + img("l" + s(r, "id")) + "\" width=\"64\">");
        } else if (lp.startsWith("/files/") && (r != null || ext.equals("apk"))) {
            if (ext.matches("mp4|flv")) {
                b = new byte[32768];
                for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + i / 256);
                ct = "video/" + (ext.equals("mp4") ? "mp4" : "x-flv");
            } else {
                b = bytes(r == null ? "wrggk " + nm : s(r, "name") + "\n" + s(r, "txt") + "\n");
                ct = ext.equals("txt") ? TEXT : ext.equals("pdf") ? "application/pdf" : "application/octet-stream";
            }
        } else {
            send(x, 404, TEXT, bytes("not found"));
            return;
        }
        Headers h = x.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        String rg = x.getRequestHeaders().getFirst("Range");
        if (rg != null && rg.matches("bytes=\\d+-\\d*")) {
            int from = Integer.parseInt(rg.substring(6, rg.indexOf('-'))), to = rg.endsWith("-") ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(rg.substring(rg.indexOf('-') + 1)));
            if (from > to) {
                h.set("Content-Range", "bytes */" + b.length);
                send(x, 416, ct, new byte[0]);
                return;
            }
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            send(x, 206, ct, Arrays.copyOfRange(b, from, to + 1));
        } else send(x, 200, ct, b);
    }

    static byte[] page(String title, String body) {
        return bytes("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body style=\"margin:0\">" + body + "</body></html>");
    }

    // a 16x16 solid-colour PNG
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int i = 0; i < 16 * 49; i++) raw.write(i % 49 == 0 ? 0 : rgb >> (16 - 8 * ((i % 49 - 1) % 3)));
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
            raw.writeTo(dz);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(bytes(type));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(bytes(type));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- JSON and request helpers ----
    String p(String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    int pi(String k, int def) {
        try {
            return Integer.parseInt(p(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String or0(String v) {
        return v.isEmpty() ? "0" : v;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<String> ids(JsonObject node) {
        List<String> l = new ArrayList<>();
        if (node.has("tests")) for (JsonElement e : node.getAsJsonArray("tests")) l.add(e.getAsString());
        return l;
    }

    JsonArray arr(String k) {
        if (!d.has(k)) d.add(k, new JsonArray());
        return d.getAsJsonArray(k);
    }

    List<JsonObject> all(String k) {
        return objs(d, k);
    }

    List<JsonObject> where(String k, Object... kv) {
        return where(d, k, kv);
    }

    static List<JsonObject> where(JsonObject o, String k, Object... kv) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : objs(o, k)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) ok &= s(x, (String) kv[i]).equals(String.valueOf(kv[i + 1]));
            if (ok) l.add(x);
        }
        return l;
    }

    JsonObject find(String k, Object... kv) {
        return find(d, k, kv);
    }

    static JsonObject find(JsonObject o, String k, Object... kv) {
        List<JsonObject> l = where(o, k, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject add(String k, Object... kv) {
        JsonObject o = o(kv);
        arr(k).add(o);
        return o;
    }

    int nextId(String... ks) { // one sequence over the tables named
        int m = 0;
        for (String k : ks) for (JsonObject o : all(k)) m = Math.max(m, n(o, "id"));
        return m + 1;
    }

    JsonArray page(List<JsonObject> l) {
        int size = Math.max(1, pi("pageSize", 1000)), from = (Math.max(1, pi("pageIndex", 1)) - 1) * size;
        return ja(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonArray ja(Collection<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    static String img(String n) {
        return B + "img/" + n + ".png";
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    // percent-decoding as UTF-8; '+' and malformed escapes stay as they are
    static String dec(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int h = c == '%' && i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1, l = h < 0 ? -1 : Character.digit(s.charAt(i + 2), 16);
            if (l >= 0) {
                b.write(h * 16 + l);
                i += 2;
            } else {
                int cp = s.codePointAt(i);
                byte[] u = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    // a POST body: raw text (text/plain), a form (its first value) or JSON (its first plain value); without a type, by its look
    static String text(String t, String ct) {
        String s = t.trim();
        boolean none = ct.equals("null");
        try {
            if ((ct.contains("json") || none) && s.startsWith("\"")) return JsonParser.parseString(s).getAsString();
            if ((ct.contains("json") || none) && s.startsWith("{"))
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        } catch (RuntimeException ignored) {
        }
        if ((ct.contains("form-urlencoded") || none) && s.matches("(?s)[A-Za-z_][\\w.\\-]*=.*")) {
            String v = s.substring(s.indexOf('=') + 1);
            return dec((v.contains("&") ? v.substring(0, v.indexOf('&')) : v).replace('+', ' '));
        }
        return t;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int k; (k = in.read(buf)) > 0; ) b.write(buf, 0, k);
        return b.toByteArray();
    }

    static void send(HttpExchange x, int code, String ct, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", ct);
        if ("HEAD".equals(x.getRequestMethod()) || b.length == 0) {
            x.getResponseHeaders().set("Content-Length", "" + b.length);
            x.sendResponseHeaders(code, -1);
        } else {
            x.sendResponseHeaders(code, b.length);
            x.getResponseBody().write(b);
        }
    }
}
