/*
 * Connects the app's screens to a remote learning server and to two local SQLite tables. Local
 * methods keep the last playback position per video in VIDEO_PLAY_INFO and download tasks keyed by
 * URL in SYS_DOWNLOAD_INFO, each taking a fresh database handle from the shared helper. Network
 * methods append an endpoint path and query to the base address, fetch the response text through
 * HttpUtilService, and copy JSON fields into entity objects, either by hand with org.json or with
 * Gson. The exam loaders also save each fetched question as an ExamItem under an ExamPaper, which
 * parseExamItem and InsertQuestionAnswerByPaperId later read and update.
 */
package com.daltelor.wrggk.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltelor.wrggk.activity.videopoint.entity.BaseResponse;
import com.daltelor.wrggk.activity.videopoint.entity.PointExamDetail;
import com.daltelor.wrggk.activity.videopoint.entity.PointExamEntity;
import com.daltelor.wrggk.activity.videopoint.entity.PointKnowEntity;
import com.daltelor.wrggk.activity.videopoint.entity.ResponseWrapper;
import com.daltelor.wrggk.db.ThreadDAO;
import com.daltelor.wrggk.db.ThreadDAOImpl;
import com.daltelor.wrggk.entity.AnswerInfo;
import com.daltelor.wrggk.entity.Catalog;
import com.daltelor.wrggk.entity.ClassShiftEntity;
import com.daltelor.wrggk.entity.CourseCatalog;
import com.daltelor.wrggk.entity.CourseDiscussInfo;
import com.daltelor.wrggk.entity.CourseStudyStatic;
import com.daltelor.wrggk.entity.CourseZhangInfo;
import com.daltelor.wrggk.entity.DiscussSortZhangInfo;
import com.daltelor.wrggk.entity.LearnProgressResponse;
import com.daltelor.wrggk.entity.ObjectEntity;
import com.daltelor.wrggk.entity.QuestionInfoEntity;
import com.daltelor.wrggk.entity.RecordLearnResponse;
import com.daltelor.wrggk.entity.StudyFen;
import com.daltelor.wrggk.entity.UserInfoEntity;
import com.daltelor.wrggk.entity.VideoExamInfo;
import com.daltelor.wrggk.exam.ExamDao;
import com.daltelor.wrggk.exam.ExamItem;
import com.daltelor.wrggk.exam.ExamPaper;
import com.daltelor.wrggk.utils.HttpUtilService;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.StringUtils;
import com.daltelor.wrggk.utils.TextStringUtils;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups request methods around two fields captured at construction. Each network method waits for
 * its response and returns the parsed result, so on Android it has to be called off the main
 * thread. Most methods declare throws Exception and let network, JSON and number-parsing failures
 * reach the caller instead of returning a default. The lint suppression covers the
 * SimpleDateFormat without an explicit locale that InsertDownloadUrlFromLecture builds.
 */
@SuppressLint("SimpleDateFormat")
public class LmsDataService {
    /**
     * Log tag taken from the class name; the two user course list methods use it when they skip a
     * request because the user id is empty.
     */
    private static final String TAG = LmsDataService.class.getSimpleName();
    /**
     * Built once from the constructor's context. Every local table method asks it for a new
     * readable or writable database on each call rather than keeping one open between calls.
     */
    private SqlDbHelper dbhelper;
    /**
     * Read by getCourseInfoById, which takes the signed-in user id from the "user_info" shared
     * preferences while building its URL.
     */
    private Context mContext;
    /**
     * Prefix returned by getBaseSettingUrl. Endpoint paths such as "api/M_User/Login" are appended
     * with no separator, so the value has to end with a slash for the joined address to be well
     * formed.
     */
    public static final String BASE_URL = "http://lms.example/";
    public static final String PLAY_TEST = "http://player.example/";

    /**
     * Keeps the context itself as well as handing it to the helper, so an activity passed here
     * stays reachable for as long as this service object is held.
     */
    public LmsDataService(Context c) {
        dbhelper = new SqlDbHelper(c);
        mContext = c;
    }

    /**
     * 删除任务记录
     */
    public void deleteDownloadUrlWithNoDownloadedData() {
        // Clears every download task still at status 0, the value InsertDownloadUrlFromLecture
        // writes for a new row, while rows that UpdateDownloadUrlHasCompleted set to 1 survive.
        // The database is closed straight after, so the next call gets a new handle from the
        // helper.
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        String sql = "delete  from SYS_DOWNLOAD_INFO WHERE DOWNLOAD_STATUS=0";
        db.execSQL(sql);
        db.close();
    }

    /**
     * 记录播放的视频时长
     *
     * @param vedioID
     * @param vedioName
     * @param vedioTime
     * @return
     */
    public int InsertVideoPlayTimeFromLecture(String vedioID, String vedioName, int vedioTime) {

        // Upsert keyed by video id: the existence check runs first and picks between a new row and
        // an update of V_TIME. Example: the first call for "v1" with time 30 inserts a row holding
        // 30; a second call with 95 rewrites V_TIME to 95.
        if (this.queryVideoPlayTimeNotExits(vedioID)) {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            // Positional VALUES with no column list, so the three bound arguments must follow the
            // table's column order of id, name and time.
            String sql = "INSERT INTO VIDEO_PLAY_INFO values(?,?,?)";
            Log.i("way", sql);
            // Arguments bind in placeholder order; the int time is boxed into the Object array and
            // stored as given.
            db.execSQL(sql, new Object[]{vedioID, vedioName, vedioTime});
            db.close();
        } else {
            // The update path only writes the time, so the name stored by the first insert is kept
            // even when a different name is passed later.
            this.UpdatePlayTimeWithQuit(vedioID, vedioTime);
        }
        // Both paths return 0, and failures inside UpdatePlayTimeWithQuit are swallowed, so the
        // value carries no success information for the caller.
        return 0;
    }

    /**
     * Returns true only when the query succeeds and finds no row for the id. A SQLException yields
     * false, which sends InsertVideoPlayTimeFromLecture down the update path instead of inserting.
     */
    public boolean queryVideoPlayTimeNotExits(String vedioID) {
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor dbCursor = null;
        boolean isnotexites = false;
        try {
            // The id goes in as a bind argument, so quotes inside it cannot change the selection;
            // only the row count is used here and the requested V_TIME column is never read.
            dbCursor = db.query("VIDEO_PLAY_INFO", new String[]{"V_TIME"},
                    "V_ID=?", new String[]{String.valueOf(vedioID)}, null, null, null);
            if (dbCursor.getCount() > 0) {
                isnotexites = false;

            } else {
                isnotexites = true;
            }

        } catch (SQLException e) {
            Log.v("way", "queryVideoPlayTimeNotExits->queryVideoPlayTimeNotExits.SQLException");
            isnotexites = false;

        } finally {
            // Closed in finally so the cursor is released on both the normal path and the
            // SQLException path; the null check covers a query that threw before the cursor was
            // assigned.
            if (dbCursor != null && !dbCursor.isClosed())
                dbCursor.close();
        }
        return isnotexites;
    }

    /**
     * Reads the saved position for one video, giving 0 when there is no row or the query fails, so
     * a caller cannot tell a video never played from an error. Example: after
     * InsertVideoPlayTimeFromLecture("v1", "n", 125) this returns 125.
     */
    public int getPlayTimeFromVid(String vid) {
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor dbCursor = null;
        int time = 0;

        try {
            dbCursor = db.query("VIDEO_PLAY_INFO", new String[]{"V_TIME"},
                    "V_ID=?", new String[]{String.valueOf(vid)}, null, null, null);
            if (dbCursor.getCount() > 0) {
                // A fresh cursor sits before its first row, so the move is needed before getInt;
                // column 0 is V_TIME because it is the only column requested.
                dbCursor.moveToFirst();
                time = dbCursor.getInt(0);
            }

        } catch (SQLException e) {
            Log.v("way", "queryLectureInfoByID->queryLectureInfoByID.SQLException");
        } finally {
            if (dbCursor != null && !dbCursor.isClosed())
                dbCursor.close();
        }
        return time;
    }

    /**
     * 更新用户退出后，播放的时间记录
     *
     * @param vid
     * @param time
     */
    public void UpdatePlayTimeWithQuit(String vid, int time) {

        // Every exception, including one from getWritableDatabase, is caught and dropped, so a
        // failed save leaves the previous time in place without notice. When no row has this id
        // the UPDATE changes nothing and no row is created; rows come only from
        // InsertVideoPlayTimeFromLecture.
        try {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            String sql = "UPDATE VIDEO_PLAY_INFO SET V_TIME =?"
                    + " WHERE V_ID =?";
            // Argument order follows the placeholders: time fills V_TIME and vid fills the WHERE
            // clause.
            db.execSQL(sql, new Object[]{time, vid});
            db.close();
        } catch (Exception ex) {
        }
    }

    /**
     * 添加Download记录
     *
     * @param obj
     * @return
     */
    public int InsertDownloadUrlFromLecture(ObjectEntity obj) {

        // Returns 0 after inserting a new task and 1 when a row with the same play URL already
        // exists, so the URL acts as the task's unique key. A SQLException inside the existence
        // query also comes back as 1, and no insert is attempted.
        if (this.queryDownloadUrlNotExits(obj.getItemPlayUrl())) {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            // The creation time is formatted as local 24-hour time down to the second, in the
            // default locale, and stored as text in the last column.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String createDate = simpleDateFormat.format(new Date());
            // Six positional values in table order; the literal 0 is the not-yet-downloaded status
            // that deleteDownloadUrlWithNoDownloadedData removes and UpdateDownloadUrlHasCompleted
            // later turns into 1.
            String sql = "INSERT INTO SYS_DOWNLOAD_INFO values(?,?,?,?,0,?)";
            Log.i("way", sql);
            // Id, sort and title are stored next to the URL; queryDownloadInfoByID later reads
            // DOWNLOAD_NAME back as the title and DOWNLOAD_TYPE as the sort.
            db.execSQL(sql, new Object[]{obj.getItemId(), obj.getItemSort(),
                    obj.getItemTitle(), obj.getItemPlayUrl(), createDate});
            db.close();
            return 0;
        }
        return 1;
    }

    /**
     * Same contract as queryVideoPlayTimeNotExits but keyed by DOWNLOAD_URL: true means the query
     * ran and found no row, while false covers both an existing row and a SQLException.
     */
    public boolean queryDownloadUrlNotExits(String durl) {
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor dbCursor = null;
        boolean isnotexites = false;
        try {
            dbCursor = db.query("SYS_DOWNLOAD_INFO",
                    new String[]{"DOWNLOAD_URL"}, "DOWNLOAD_URL=?",
                    new String[]{String.valueOf(durl)}, null, null, null);
            if (dbCursor.getCount() > 0) {
                isnotexites = false;

            } else {
                isnotexites = true;
            }

        } catch (SQLException e) {
            Log.v("way", "queryDownloadUrlExits->queryDownloadUrlExits.SQLException");
            isnotexites = false;

        } finally {
            if (dbCursor != null && !dbCursor.isClosed())
                dbCursor.close();
        }
        return isnotexites;
    }

    /**
     * 更新用下载完成后的下载记录
     *
     * @param durl
     */
    public void UpdateDownloadUrlHasCompleted(String durl) {

        // Marks the task for this URL as finished by setting status 1. Exceptions are dropped, and
        // a URL with no row changes nothing, so the caller gets no signal in either case.
        try {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            String sql = "UPDATE SYS_DOWNLOAD_INFO SET DOWNLOAD_STATUS =1"
                    + " WHERE DOWNLOAD_URL =?";

            db.execSQL(sql, new Object[]{durl});
            db.close();
        } catch (Exception ex) {
        }
    }

    /**
     * 获取下载的下载记录
     *
     * @param durl
     * @return
     */
    public ObjectEntity queryDownloadInfoByID(String durl) {
        // Returns null when no row matches or the query throws; otherwise an entity with only
        // title and sort filled from the first matching row, leaving id and play URL unset.
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor dbCursor = null;
        ObjectEntity lec = null;

        try {
            dbCursor = db.query("SYS_DOWNLOAD_INFO", new String[]{
                            "DOWNLOAD_NAME", "DOWNLOAD_TYPE",},
                    "DOWNLOAD_URL=?", new String[]{String.valueOf(durl)}, null, null, null);
            if (dbCursor.getCount() > 0) {
                dbCursor.moveToFirst();
                lec = new ObjectEntity();
                lec.setItemTitle(dbCursor.getString(0));
                lec.setItemSort(dbCursor.getString(1));
            }

        } catch (SQLException e) {
            Log.v("way", "queryLectureInfoByID->queryLectureInfoByID.SQLException");
        } finally {
            if (dbCursor != null && !dbCursor.isClosed())
                dbCursor.close();
        }
        return lec;
    }

    /**
     * 返回下载记录列表
     *
     * @param status
     * @return
     */
    public List<ObjectEntity> queryDownloadUrlList(int status) {
        // Lists the play URLs of tasks at the given status, 0 for rows as inserted and 1 for rows
        // marked complete. Each entity carries only its URL. An empty list comes back when nothing
        // matches or the query fails.
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor dbCursor = null;
        ObjectEntity obj = null;
        List<ObjectEntity> lst = new ArrayList<>();
        try {
            // The status is concatenated into the selection rather than bound; because it is an
            // int its text is only digits and an optional sign, so it cannot change the shape of
            // the SQL.
            dbCursor = db.query("SYS_DOWNLOAD_INFO",
                    new String[]{"DOWNLOAD_URL"}, "DOWNLOAD_STATUS="
                            + String.valueOf(status), null, null, null, null);
            if (dbCursor.getCount() > 0) {
                // moveToNext from the before-first position visits every row in turn, the first
                // included, and stops when it returns false.
                while (dbCursor.moveToNext()) {
                    obj = new ObjectEntity();
                    obj.setItemPlayUrl(dbCursor.getString(0));
                    lst.add(obj);
                }
            }

        } catch (SQLException e) {
            Log.v("way", "queryLectureInfoByID->queryLectureInfoByID.SQLException");
        } finally {
            if (dbCursor != null && !dbCursor.isClosed())
                dbCursor.close();
        }
        return lst;
    }


    /**
     * 登录系统
     *
     * @param uname
     * @param upwd
     * @return
     * @throws Exception
     */
    public UserInfoEntity checkUserIsCorrect(String uname, String upwd) throws Exception {
        // The password travels as the POST body while the user name goes in the query string.
        // Status "1" fills id, image, email and real name and sets the login flag; any other
        // status leaves those unset with the flag false. Name, password and the server message are
        // set in both cases.
        String result = null;
        JSONObject jo = null;
        String url =
                getBaseSettingUrl() + "api/M_User/Login?username=" + uname
                        + "&accessKey=1&secretKey=1";
        result = HttpUtilService.postContentByUrl(url, upwd);
        // The JSONObject constructor throws when the body is not a JSON object, and getString
        // throws when a key is absent, so a success reply missing any of the four user fields
        // fails the whole call instead of returning a partly filled user.
        jo = new JSONObject(result);
        Log.i("way", "URL: " + getBaseSettingUrl() + "api/M_User/Login?username=" + uname);
        Log.i("way", "Result: " + jo);
        UserInfoEntity uie = new UserInfoEntity();
        String retvalue = jo.getString("status");
        // When the reply has no message the fixed Chinese text "login failed, please try again
        // later" is stored as the login message instead.
        String msg = jo.optString("message", "登录失败，请稍后重试");
        uie.setLoginMessage(msg);
        uie.setuName(uname);
        uie.setuPwd(upwd);
        if (retvalue.equals("1")) {
            uie.setuId(jo.getString("uid"));
            uie.setuImg(jo.getString("userImageURL"));
            uie.setuEmail(jo.getString("userEmail"));
            uie.setRealName(jo.getString("trueName"));
            uie.setuLoginStatus(true);
        } else {
            uie.setuLoginStatus(false);
        }
        return uie;

    }

    /**
     * 注册用户
     *
     * @param uName     用户名称
     * @param uPwd      密码
     * @param uEmail    邮箱
     * @return
     * @throws Exception
     */

    public UserInfoEntity userRegisterToServer(String uName, String uPwd,
                                               String uEmail) throws Exception {
        // Registration follows the login pattern: the password is posted as the body, and only
        // status "1" yields an id and a true login flag. Name and password are copied in either
        // case; the email is sent but not copied into the result.
        String result = null;
        JSONObject jo = null;
        UserInfoEntity ur = null;
        String url = getBaseSettingUrl() + "api/M_User/Register?username=" + uName +
                "&email=" + uEmail +
                "&accessKey=1&secretKey=1";

        result = HttpUtilService.postContentByUrl(url, uPwd);
        jo = new JSONObject(result);
        ur = new UserInfoEntity();
        String retvalue = jo.getString("status");
        ur.setuName(uName);
        ur.setuPwd(uPwd);
        if (retvalue.equals("1")) {
            ur.setuId(jo.getString("uid"));
            ur.setuLoginStatus(true);
        } else {
            ur.setuLoginStatus(false);
        }
        return ur;
    }

    //Service(课程基本信息获取使用方法)

    /**
     * 获取课程基本信息
     *
     * @param courseId
     * @param currentUserId
     * @return
     * @throws Exception
     */
    public ObjectEntity getCourseInfoFromWeb(String courseId, String currentUserId) throws Exception {
        // Mixes optional and required reads: course id, class id, price and collect state fall
        // back to "", "-1", 0 and "0" when absent, while the six getString keys throw
        // JSONException if missing, aborting the call.
        ObjectEntity objectEntity = null;
        String result = null;
        JSONObject jo = null;

        String url = getBaseSettingUrl() + "api/M_Course/CourseBaseInfo?courseId="
                + courseId + "&userId=" + currentUserId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        objectEntity = new ObjectEntity();
        objectEntity.setChildID(jo.optString("courseId"));
        // The class id lands in ItemOwner, and the outline and teaching team in ItemSort and
        // ItemTime; the shared ObjectEntity slots mean different things in each method, so callers
        // must read the fields this method filled.
        objectEntity.setItemOwner(jo.optString("courseClassId", "-1"));
        objectEntity.setItemIsJoinIn(jo.getString("ItemIsJoinCourse"));
        objectEntity.setItemTitle(jo.getString("ItemName"));
        objectEntity.setItemImg(jo.getString("ItemImgURL"));
        objectEntity.setItemDesc(jo.getString("remark"));
        objectEntity.setItemSort(jo.getString("TeachingOutline"));
        objectEntity.setItemTime(jo.getString("TeachingTeam"));
        objectEntity.setItemNum(jo.optInt("ItemPrice", 0));
        objectEntity.setItemIsCollect(jo.optString("ItemIsCollect", "0"));
        return objectEntity;
    }

    /**
     * Sends the collect request as a GET and returns the server's message text without checking
     * any status, so the caller has to decide the outcome from the wording.
     */
    public String updateCourseCollectFromWeb(String cid, String uid) throws Exception {
        String result = null;
        JSONObject jo = null;
        String url = getBaseSettingUrl() + "api/M_Course/CollectCourse?courseId="
                + cid + "&uid=" + uid + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        return jo.getString("message");
    }

    /**
     * 更新课程评分
     *
     * @param cid    课程ID
     * @param uid    用户ID
     * @param rating 评分
     * @return
     * @throws Exception
     */
    public String updateCourseRatingPointFromWeb(String cid, String uid, String rating) throws Exception {
        // The rating text is placed in the URL as given, without encoding; as with the collect
        // request, only the server message is returned.
        String result = null;
        JSONObject jo = null;
        String url = getBaseSettingUrl() + "api/M_Course/MarkForCourse?courseId="
                + cid + "&uid=" + uid + "&score=" + rating + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        return jo.getString("message");
    }

    /**
     * 用户报名课程
     *
     * @param CID
     * @param classId
     * @param userId
     * @return
     * @throws Exception
     */
    public ObjectEntity updateSignCourseFromWeb(String CID, String classId, String userId) throws Exception {
        // Joins the user to a course class and returns status and message in ItemTime and ItemDesc
        // of a new entity. joinCourseByMainCourseId and IsJoinCourseByUid send the same JoinCourse
        // request and return just the message or just the status.
        ObjectEntity objectEntity = null;
        String result = null;
        JSONObject jo = null;
        String url = getBaseSettingUrl() + "api/M_Course/JoinCourse?uid="
                + userId + "&courseId=" + CID + "&classId=" + classId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        objectEntity = new ObjectEntity();
        objectEntity.setItemTime(jo.getString("status"));
        objectEntity.setItemDesc(jo.getString("message"));

        return objectEntity;
    }


    /**
     * 用户修改密码
     */
    public String userModifyPassword(String uid, String oldPwd, String newPwd) throws Exception {
        // Both passwords are URL-encoded as UTF-8 so characters such as &, + or spaces reach the
        // server intact; the uid is added unencoded. The logged address stops before the password
        // parameters.
        String result = null;
        String url = null;
        JSONObject jo = null;
        String status = "";
        String retMsg = "修改密码失败，请检查网络稍后重试!";
        url = getBaseSettingUrl() + "api/M_User/ChangePwd?uid=" + uid
                + "&oldPwd=" + URLEncoder.encode(oldPwd, "UTF-8") + "&newPwd=" + URLEncoder.encode(newPwd, "UTF-8") + "&accessKey=1&secretKey=1";
        Log.i("way", getBaseSettingUrl() + "api/M_User/ChangePwd?uid=" + uid);
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        Log.i("way", "修改密码结果：" + jo);
        status = jo.getString("status");
        // The status does not change the outcome: both branches return the server message, so
        // callers read success or failure from the text.
        if (status.equals("1")) {
            retMsg = jo.getString("message");
        } else {
            retMsg = jo.getString("message");
        }
        return retMsg;
    }

    /**
     * 获取课程信息
     *
     * @return List<ObjectEntity>
     * @throws Exception
     */
    public List<ObjectEntity> getLstCourseFromWeb(String uid, int index) throws Exception {
        // Maps each array element into id, title, image, description (from ItemFrom) and owner; an
        // element missing any of these keys throws, and no partial list is returned.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "lstCourse?accessKey=1&secretKey=1";

        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemId"));
            lmso.setItemTitle(jo.getString("ItemName"));
            lmso.setItemImg(jo.getString("ItemImg"));
            lmso.setItemDesc(jo.getString("ItemFrom"));
            lmso.setItemOwner(jo.getString("ItemOwner"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * The search text is URL-encoded as UTF-8 and a page size of 1000 is requested, with index
     * choosing the page. Price falls back to 0 when absent; the other four keys are required.
     */
    public List<ObjectEntity> getSearchLstCourseFromWeb(String text, int index) throws Exception {
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/Search?searchText=" + URLEncoder.encode(text, "UTF-8") + "&pageIndex="
                + index + "&accessKey=1&secretKey=1&pageSize=1000";
        LL.i("搜索：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));
            lmso.setItemTitle(jo.getString("ItemName"));
            lmso.setItemImg(jo.getString("ItemImageUrl"));
            lmso.setItemSource(jo.getString("ItemSource"));
            lmso.setItemNum(jo.optInt("ItemPrice", 0));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 返回课程通知列表
     *
     * @param courseId
     * @param type
     * @return
     * @throws Exception
     */

    public List<ObjectEntity> getLstCourseNoticeFromWeb(String courseId, String classId, int type) throws Exception {
        // type is sent as the page index with ten notices per page. Notices are mapped first, and
        // on page 1 a second request adds the course alerts after them.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseNotices?courseId=" + courseId
                + "&courseClassId=" + classId + "&pageIndex=" + type
                + "&accessKey=1&secretKey=1&pageSize=10";
        Log.i("way", "通知公告：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID")); //公共ID
            lmso.setItemTitle(jo.getString("ItemTitle")); //标题
            lmso.setItemDesc(jo.getString("ItemContent")); //内容
            lmso.setItemOwner(jo.getString("ItemCreatorName")); //创建人
            lmso.setItemTime(jo.getString("ItemCreateTime")); //创建时间
            lmso.setItemRate(jo.getInt("ItemIsUp")); //是否置顶
            objs.add(lmso);
        }
        // Alerts are added only on the first page. Each gets empty id, title and owner and rate 0;
        // Name and Time are copied only when present. Example: page 1 with 3 notices and 2 alerts
        // returns 5 entries, the alerts at positions 3 and 4; page 2 returns notices only.
        if (type == 1) {
            //获取提示
            url = getBaseSettingUrl() + "/api/M_Course/getAlert?courseId="
                    + courseId + "&courseClassId=" + classId + "&accessKey=1&secretKey=1";
            Log.i("way", "通知公告：" + url);
            result = HttpUtilService.getDataFromWebByInterface(url);
            ja = new JSONArray(result);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                lmso = new ObjectEntity();
                if (jo.has("Name"))
                    lmso.setItemDesc(jo.getString("Name")); //内容
                if (jo.has("Time"))
                    lmso.setItemTime(jo.getString("Time")); //创建时间
                lmso.setItemId("");//公共ID
                lmso.setItemTitle(""); //标题
                lmso.setItemOwner(""); //创建人
                lmso.setItemRate(0); //是否置顶
                objs.add(lmso);
            }
        }
        return objs;
    }

    /**
     * @Description: 返回课程的所有目录最新版本
     */
    public List<Catalog> getLstCourseCatalogFromWeb(String userId, String courseId, String classId, Context mContext) throws Exception {
        // The catalogue arrives as JSON text inside the message field of an outer object, escaped
        // with backslashes; stripping them turns it into text the second JSONObject parse accepts.
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseSPZT_Z?userId="
                + userId + "&courseId=" + courseId + "&courseClassId=" + classId + "&accessKey=1&secretKey=1";
        Log.i("way", "目录：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        JSONObject object = new JSONObject(result);
        result = object.getString("message").replace("\\", "");
        LL.i("目录结果：" + result);
        List<Catalog> catalogs = new ArrayList<>();
        // One DAO per call, used below to check whether each resource's file is already present
        // locally.
        ThreadDAO threadDAO = new ThreadDAOImpl(mContext);

        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray1 = jsonObject.getJSONArray("zhanglist");
        // Builds one Catalog per chapter in zhanglist. Within a chapter, section resources from
        // jielist come first and tests from testlist follow, all in one resource list; both arrays
        // are required, and a missing one throws.
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject object1 = jsonArray1.getJSONObject(i);
            Catalog catalog = new Catalog();
            catalog.setCatalogID(object1.getString("zhangID"));
            catalog.setCatalogName(object1.getString("zhangname"));
            List<Catalog.Resource> resources = new ArrayList<>();
            JSONArray jsonArray2 = object1.getJSONArray("jielist");
            for (int j = 0; j < jsonArray2.length(); j++) {
                JSONObject object2 = jsonArray2.getJSONObject(j);
                Catalog.Resource resource = new Catalog.Resource();
                String resname = object2.getString("resname");
                String itemurl = object2.getString("itemurl");
                // optInt gives 0 when the flag is absent, so only an explicit 1 counts as
                // encrypted in the type rule below.
                int isEncryptedVideo = object2.optInt("isEncryptedVideo");
                resource.setResourceID(object2.getString("resID"));
                resource.setResourceName(resname);
                resource.setResourceUrl(itemurl);
                try {
                    // The lookup name is the resource name plus the URL's extension from its last
                    // dot. Example: resname "Lesson1" with an itemurl ending in "intro.mp4" gives
                    // "Lesson1.mp4". A URL with no dot makes lastIndexOf return -1, substring
                    // throws, and the catch leaves the downloading state unset.
                    if (!TextUtils.isEmpty(itemurl) && !TextStringUtils.isEmpty(resname)) {
                        String url1 = itemurl;
                        String name = resname + url1.substring(url1.lastIndexOf("."));
                        // The DAO's int answer becomes the resource's downloading state without
                        // translation.
                        int fileExists = threadDAO.isFileExists(url1, name);
                        resource.setDownloading(fileExists);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-empty URL that does not end in "mp4" is homework unless isEncryptedVideo
                // is 1; every other case is video. Examples: "a.pdf" with flag 0 gives homework,
                // "a.m3u8" with flag 1 gives video, and an empty URL gives video.
                if (!StringUtils.isEmpty(itemurl) && !itemurl.endsWith("mp4") && isEncryptedVideo != 1)
                    resource.setResourceType("homework");
                else
                    resource.setResourceType("video");
                resources.add(resource);
            }
            // Tests share the resource type with type "exam" and carry the ExamTime text as their
            // end time; ids and names come from testID and testname.
            JSONArray jsonArray3 = object1.getJSONArray("testlist");
            for (int j = 0; j < jsonArray3.length(); j++) {
                JSONObject object2 = jsonArray3.getJSONObject(j);
                Catalog.Resource resource = new Catalog.Resource();
                resource.setResourceID(object2.getString("testID"));
                resource.setResourceName(object2.getString("testname"));
                resource.setEndTime(object2.getString("ExamTime"));
                resource.setResourceType("exam");
                resources.add(resource);
            }
            catalog.setResourceList(resources);
            catalogs.add(catalog);
        }
        return catalogs;
    }

    /**
     * @Description: 返回课程的所有目录
     */
    public List<CourseZhangInfo> getCourseCatalogFromWeb(String userId, String courseId, String classId) throws Exception {
        // An empty response returns an empty list without calling Gson; otherwise the text is
        // deserialised as a list of chapters.
        List<CourseZhangInfo> catalogList = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseSPZT?userId="
                + userId + "&courseId=" + courseId + "&courseClassId=" + classId + "&accessKey=1&secretKey=1";
        LL.i("目录：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        if (StringUtils.isEmpty(result))
            return new ArrayList<CourseZhangInfo>();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds CourseZhangInfo objects rather than generic maps.
        Type type = new TypeToken<List<CourseZhangInfo>>() {
        }.getType();
        catalogList = new Gson().fromJson(result, type);
        return catalogList;
    }

    /**
     * @Description: 查看考试信息
     */
    public Catalog.Resource getTestInfo(String userId, String CId, String cLassId, String testId) throws Exception {
        // Requests one paper with chapterId 0 and reads only the first array element; an empty
        // array makes getJSONObject(0) throw. ExamTime is read as an int and kept as text, so 90
        // becomes "90".
        Catalog.Resource resource = new Catalog.Resource();
        String result = null;
        String url = "";
        url = getBaseSettingUrl() + "api/M_Course/GetChapterTestInfo?userId=" + userId
                + "&courseId=" + CId + "&courseClassId=" + cLassId + "&chapterId=0&paperId=" + testId
                + "&accessKey=1&secretKey=1";
        Log.i("way", "获取考试信息：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        JSONArray array = new JSONArray(result);
        JSONObject object = array.getJSONObject(0);
        resource.setResourceID(object.getString("ItemPaperID"));
        resource.setResourceName(object.getString("ItemPaperTitle"));
        resource.setEndTime(object.getString("ItemEndTime"));
        resource.setTestExamTime(String.valueOf(object.getInt("ExamTime")));
        resource.setTestIsExpired(object.getInt("IsExpired"));
        resource.setTestExamNum(object.getInt("ItemFillExamNum"));
        resource.setTestExamState(object.getString("ItemExamState"));
        resource.setExamTimes(object.getInt("ExamTimes"));
        resource.setExamStudentTimes(object.getInt("studentCount"));
        resource.setExamCountId(object.getString("examCountId"));
        return resource;
    }

    /**
     * 获取课程主场次
     *
     * @param courseId
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> getLstSignCourseFromWeb(String courseId) throws Exception {
        // Each class session becomes an entity: id, weeks as title, course id as source, main
        // course id as owner, begin date as time and end date in ItemCollect.
        List<ObjectEntity> classInfos = new ArrayList<>();
        ObjectEntity objectEntity = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseClass?courseId=" + courseId + "&accessKey=1&secretKey=1";

        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            objectEntity = new ObjectEntity();
            objectEntity.setItemId(jo.getString("ItemID"));
            objectEntity.setItemTitle(jo.getString("ItemWeeks"));
            objectEntity.setItemSource(jo.getString("CourseId"));
            objectEntity.setItemOwner(jo.getString("MainCourseId"));
            objectEntity.setItemTime(jo.getString("ItemBeginDate"));
            objectEntity.setItemCollect(jo.getString("ItemEndDate"));
            classInfos.add(objectEntity);
        }
        return classInfos;
    }

    /**
     * 通过主课程报名
     *
     * @param CID
     * @param classId
     * @param userId
     * @return
     * @throws Exception
     */
    public String joinCourseByMainCourseId(String CID, String classId, String userId)
            throws Exception {
        // Same JoinCourse request as updateSignCourseFromWeb, but only the message text is
        // returned.
        String retString = "";
        String result = null;
        JSONObject jo = null;
        String url = getBaseSettingUrl() + "api/M_Course/JoinCourse?uid=" + userId
                + "&courseId=" + CID + "&classId=" + classId + "&accessKey=1&secretKey=1";

        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        retString = jo.getString("message");
        return retString;
    }

    /**
     * 返回课程的所有教师
     *
     * @param courseId
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> getLstCourseTeacherFromWeb(String courseId)
            throws Exception {
        // Teacher source name goes into ItemSource and source id into ItemOwner; all five keys are
        // required.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseTeacher?courseId="
                + courseId + "&accessKey=1&secretKey=1";

        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));
            lmso.setItemTitle(jo.getString("ItemName"));
            lmso.setItemImg(jo.getString("ItemImageUrl"));
            lmso.setItemSource(jo.getString("ItemSourceName"));
            lmso.setItemOwner(jo.getString("ItemSourceID"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 根据用户ID，返回学习课程列表
     *
     * @param uId
     * @param type
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCurrentUserLearnCourse(String uId,
                                                        String type, int pIndex) throws Exception {
        // An empty or null user id returns an empty list and logs an error before any request is
        // made; TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(uId)) {
            Log.e(TAG, "lstCurrentUserLearnCourse: uId is null");
            return new ArrayList<>();
        }
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        // type is sent as learnStatus and pIndex as the page, with ten courses per page.
        String url = getBaseSettingUrl() + "api/M_Learn/CourseListByStatusNew?uid=" +
                uId + "&learnStatus=" + type + "&pageIndex=" + String.valueOf(pIndex) +
                "&accessKey=1&secretKey=1&pageSize=10";
        Log.i("way", "我的课程：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();

            lmso.setItemId(jo.getString("childid"));         //课程ID
            lmso.setItemTitle(jo.getString("courseName"));   //课程名
            lmso.setItemImg(jo.getString("CourseImage"));    //课程图片
            lmso.setItemOwner(jo.getString("CourseClassId"));//课程场次
            lmso.setIsChargename(jo.getString("IsChargename"));//是否需要付费，0：免费  1：标准收费
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 根据用户ID，返回已关注课程列表
     *
     * @param uId
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCurrentUserCollectionCourse(String uId) throws Exception {

        // Same empty-id guard as the learning list: no request is made and an empty list is
        // returned.
        if (TextUtils.isEmpty(uId)) {
            Log.e(TAG, "lstCurrentUserCollectionCourse: uId is null");
            return new ArrayList<>();
        }
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Learn/CourseListByCollection?uid="
                + uId + "&accessKey=1&secretKey=1";

        Log.i("way", "关注课程：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));
            lmso.setItemTitle(jo.getString("ItemName"));
            lmso.setItemImg(jo.getString("ItemImgURL"));
            lmso.setItemTime(jo.getString("BeginDate"));
            lmso.setItemNum(jo.getInt("ItemPrice"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 根据分类ID，返回课程列表
     *
     * @param catalogId
     * @param other
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCatalogCourse(String catalogId, String other, int pIndex)
            throws Exception {
        // Paged ten at a time. The student count is kept as text in ItemSource, and state and
        // price fall back to "" and 0 when absent.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseByType?typeId=" + catalogId
                + "&pageIndex=" + pIndex + "&accessKey=1&secretKey=1&pageSize=10";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("id"));
            lmso.setItemTitle(jo.getString("courseName"));
            lmso.setItemImg(jo.getString("CourseImage"));
            lmso.setIsChargename(jo.getString("IsChargename"));
            lmso.setItemSource(jo.getString("studentcount"));
            lmso.setItemState(jo.optString("ItemState"));
            lmso.setItemNum(jo.optInt("ItemPrice", 0));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 课程推荐，获取最新的6条
     *
     * @param uid 用户id
     * @param pageIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstRecentNewCourse(String uid, int pageIndex) throws Exception {
        // Requests six recommended courses per page; a missing ItemStyle is stored as "1" in
        // ItemDesc, and state and price fall back to "" and 0.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso;
        JSONArray ja;
        String result;
        String url = getBaseSettingUrl() + "api/M_Course/courseRecommendList?pageIndex="
                + String.valueOf(pageIndex) + "&accessKey=1&secretKey=1&pageSize=6";
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        Log.i("way", url);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("id"));
            lmso.setItemTitle(jo.getString("courseName"));
            lmso.setItemImg(jo.getString("CourseImage"));
            lmso.setItemDesc(jo.optString("ItemStyle", "1"));
            lmso.setItemState(jo.optString("ItemState"));
            lmso.setItemNum(jo.optInt("ItemPrice", 0));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 课程推荐，获取所有的开课列表
     *
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstAllStartedCourse(int pIndex) throws Exception {
        // category is a public field assigned directly; a missing type name or state becomes an
        // empty string.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourSeList?pageIndex="
                + String.valueOf(pIndex) + "&accessKey=1&secretKey=1&pageSize=10";
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        Log.i("way", url);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("id"));
            lmso.setItemTitle(jo.getString("courseName"));
            lmso.setItemImg(jo.getString("CourseImage"));
            // 课程分类
            lmso.category = jo.optString("FirstCourseTypeName");
            lmso.setItemState(jo.optString("ItemState"));
            objs.add(lmso);
        }
        return objs;
    }


    /**
     * 返回学习资源列表
     *
     * @param courseId
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCourseResource(String courseId, int pIndex) throws Exception {
        // ItemStyle must be an int; it is stored as decimal text in ItemSort, and the resource URL
        // goes into ItemLogo.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/CourseItem?courseId="
                + courseId + "&pageIndex=" + pIndex + "&accessKey=1&secretKey=1&pageSize=10";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemId"));
            lmso.setItemTitle(jo.getString("ItemName"));
            lmso.setItemSort(String.valueOf(jo.getInt("ItemStyle")));
            lmso.setItemLogo(jo.getString("ItemURL"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 返回所有的专业分类
     *
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCatalog(int pIndex) throws Exception {
        // Each category carries its course count as an int in ItemNum; id, name and image are
        // required, and a page size of 1000 is requested.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/CourseType?pageIndex=" + pIndex
                + "&accessKey=1&secretKey=1&pageSize=1000&seat=1";
        LL.i("课程分类：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));   //分类ID
            lmso.setItemTitle(jo.getString("ItemName")); //分类名称
            lmso.setItemImg(jo.getString("ItemImgURL"));  //分类图片
            lmso.setItemNum(jo.getInt("ItemNum"));      //课程个数
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 返回所有的来源列表
     *
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstOrg(int pIndex) throws Exception {
        // Up to 100 sources per page; image and logo URLs fill separate slots, and the course
        // count is read as an int.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Org/OrgList?pageIndex="
                + String.valueOf(pIndex) + "&accessKey=1&secretKey=1&pageSize=100";
        LL.i("课程来源：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));    //来源ID
            lmso.setItemTitle(jo.getString("ItemName")); //来源名称
            lmso.setItemImg(jo.getString("ItemImgURL"));  //来源图片
            lmso.setItemLogo(jo.getString("ItemLogoURL")); //来源Logo
            lmso.setItemNum(jo.getInt("ItemNum"));  //来源下课程数量
            objs.add(lmso);
        }
        return objs;
    }


    /**
     * 返回课程的所有章
     *
     * @param courseId 课程ID
     * @param classId  场次ID
     * @param userId   用户ID
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstChapterByCourseId(String courseId, String classId, String userId) throws Exception {
        // Builds the chapter screen list in three parts, in this order: one synthetic notice
        // entry, the chapters, then the course tests. Four requests run in sequence, and any
        // failed request or parse aborts the whole list.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        JSONObject jo = null;
        String result = null;

        lmso = new ObjectEntity();
        String baseSettingUrl = getBaseSettingUrl();
        lmso.setItemId("S10001");                //通知公告条目的ItemId为S10001
        String url1 = baseSettingUrl + "/api/M_Course/GetCourseNoticeCount?courseId=" + courseId + "&courseClassId="
                + classId + "&accessKey=1&secretKey=1";
        Log.i("way", url1);
        result = HttpUtilService.getDataFromWebByInterface(url1);
        // The count arrives as text and is parsed with Integer.valueOf, which throws
        // NumberFormatException for non-numeric text.
        String countText = new JSONObject(result).getString("count");
        int count = Integer.valueOf(countText);

        String url2 = baseSettingUrl + "/api/M_Course/getAlert?courseId=" + courseId + "&courseClassId=" + classId + "&accessKey=1&secretKey=1";
        Log.i("way", url2);
        result = HttpUtilService.getDataFromWebByInterface(url2);
        // Alerts are counted only by array length; their contents are not read here.
        int alertLength = new JSONArray(result).length();

        // The notice title adds both counts. Example: count "4" and 2 alerts give "通知公告(6)".
        String title = "通知公告(" + (count + alertLength) + ")";
        lmso.setItemTitle(title);
        objs.add(lmso);

        String url = baseSettingUrl + "api/M_Course/GetCourseChapters?courseId=" + courseId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));     //章ID
            lmso.setItemTitle(jo.getString("ItemName"));   //章名称
            lmso.setItemOwner(jo.getString("ItemID"));     //章ID
            // Chapter numbers are 1-based: the first element gets 1, the second 2.
            lmso.setItemNum(i+1);    //章序号
            objs.add(lmso);
        }
        // chapterId is 0 here, so the request is not tied to one chapter;
        // lstChapterResourceByChapterId sends a real chapter id to the same endpoint.
        String url3 = baseSettingUrl + "api/M_Course/GetChapterTestInfo?userId=" + userId +
                "&courseClassId=" + classId + "&courseId=" + courseId + "&chapterId=0&accessKey=1&secretKey=1";
        Log.i("way", url3);
        result = HttpUtilService.getDataFromWebByInterface(url3);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            // Every test row shares the marker id "S10002", with its paper id moved to ItemSort
            // and row id to ItemOwner; callers tell notice, chapter and test rows apart by ItemId.
            lmso.setItemId("S10002");
            lmso.setItemSort(jo.getString("ItemPaperID"));
            lmso.setItemTitle(jo.getString("ItemPaperTitle"));
            lmso.setItemOwner(jo.getString("ItemID"));
            // ExamTime, expiry flag, fill count and exam state land in ItemTime, ItemNum, ItemRate
            // and ItemLogo, the same slots the per-chapter test rows use.
            lmso.setItemTime(String.valueOf(jo.getInt("ExamTime")));
            lmso.setItemNum(jo.getInt("IsExpired"));
            lmso.setItemRate(jo.getInt("ItemFillExamNum"));
            lmso.setItemLogo(jo.getString("ItemExamState"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 返回课程的所有学习资源
     *
     * @param chapterId 章ID
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstChapterResourceByChapterId(String chapterId, String userId, String CourseId, String classId) throws Exception {
        // Lists a chapter's resources and then its tests. Each resource triggers one extra request
        // for its play URL and type, so a chapter with 3 resources and 1 test costs 1 + 3 + 1 = 5
        // requests and returns 4 entries.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String baseSettingUrl = getBaseSettingUrl();

        String url = baseSettingUrl + "api/M_Course/GetChapterResources?chapterId=" + chapterId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));             //资源ID
            lmso.setItemTitle(jo.getString("ItemTitle"));           //资源名称
            // The detail request reuses the base address fetched once above; from its result only
            // the play URL and resource type are copied.
            ObjectEntity object = resourceUrlDetailInfoByChapterId(baseSettingUrl, lmso.getItemId());
            lmso.setItemPlayUrl(object.getItemPlayUrl());
            lmso.setItemSort(object.getItemSort());

            // Progress fields start at zero for every resource; this method does not fetch
            // progress.
            lmso.setItemNum(0.0);
            lmso.setItemRate(0);
            lmso.setItemLogo("0");

            objs.add(lmso);
        }
        String url2 = baseSettingUrl + "api/M_Course/GetChapterTestInfo?userId=" + userId +
                "&courseClassId=" + classId + "&courseId=" + CourseId + "&chapterId=" + chapterId +
                "&accessKey=1&secretKey=1";
        Log.i("way", url2);
        result = HttpUtilService.getDataFromWebByInterface(url2);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemPaperID"));
            lmso.setItemTitle(jo.getString("ItemPaperTitle"));
            lmso.setItemSort("0000"); //进行标注，用于区别，进行该次请求为考试记录
            lmso.setItemTime(String.valueOf(jo.getInt("ExamTime")));
            lmso.setItemNum(jo.getInt("IsExpired"));
            lmso.setItemRate(jo.getInt("ItemFillExamNum"));
            lmso.setItemLogo(jo.getString("ItemExamState"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * Same shape as lstChapterResourceByChapterId but from the GetChapterResources1_2 endpoint,
     * which takes the student id and also returns BJTime; BJTime is read with getInt, so a reply
     * without it throws.
     */
    public List<ObjectEntity> lstChapterResourceByChapterIdTwo(String chapterId, String userId, String CourseId, String classId) throws Exception {
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String baseSettingUrl = getBaseSettingUrl();

        String url = baseSettingUrl + "api/M_Course/GetChapterResources1_2?studentid="
                + userId + "&chapterId="
                + chapterId + "&accessKey=1&secretKey=1";

        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));             //资源ID
            lmso.setItemTitle(jo.getString("ItemTitle"));           //资源名称
            lmso.setBJTime(jo.getInt("BJTime"));          //倍速:大于1倍，标识可调速
            ObjectEntity object = resourceUrlDetailInfoByChapterId(baseSettingUrl, lmso.getItemId());
            lmso.setItemPlayUrl(object.getItemPlayUrl());
            lmso.setItemSort(object.getItemSort());
            lmso.setItemNum(0.0);
            lmso.setItemRate(0);
            lmso.setItemLogo("0");
            objs.add(lmso);
        }
        String url2 = baseSettingUrl + "api/M_Course/GetChapterTestInfo?userId=" + userId +
                "&courseClassId=" + classId + "&courseId=" + CourseId + "&chapterId=" + chapterId +
                "&accessKey=1&secretKey=1";
        Log.i("way", url2);
        result = HttpUtilService.getDataFromWebByInterface(url2);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemPaperID"));
            lmso.setItemTitle(jo.getString("ItemPaperTitle"));
            lmso.setItemSort("0000"); //进行标注，用于区别，进行该次请求为考试记录
            lmso.setItemNum(jo.getInt("IsExpired"));
            lmso.setItemRate(jo.getInt("ItemFillExamNum"));
            lmso.setItemLogo(jo.getString("ItemExamState"));
            lmso.setItemTime(String.valueOf(jo.getInt("ExamTime")));
            objs.add(lmso);
        }
        return objs;
    }

    //获取章下资源的资源播放的路径及类型

    /**
     * 返回资源的播放相关内容
     *
     * @param sURl
     * @param itemId
     * @return
     * @throws Exception
     */
    private ObjectEntity resourceUrlDetailInfoByChapterId(String sURl, String itemId) throws Exception {
        // Resolves one resource's playback data. The response nests JSON as strings: the Item
        // field holds text that parses to an object whose ResInfo field is again text, parsed a
        // third time for Id, Url and Type.
        ObjectEntity lmso = null;
        JSONObject jo = null;
        String result = null;
        String url = sURl + "api/M_Course/GetPlayUrlLK/" + itemId + "?accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        String item = jo.getString("Item");
        String resInfo = new JSONObject(item).getString("ResInfo");
        jo = new JSONObject(resInfo);
        lmso = new ObjectEntity();
        lmso.setItemId(jo.getString("Id"));//请求进入播放的ID，用于更新学习记录
        if (jo.getString("Url") != null)
            lmso.setItemPlayUrl(jo.getString("Url"));//播放的Url或者播放地址
        lmso.setItemSort(jo.getString("Type"));  //播放的资源分类 1表示普通视频 2 表示视频加密 3图片 4文档 5 音频
        return lmso;
    }


    /**
     * 返回用户的课程资料记录
     *
     * @param uid
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCourseStatisticsByUserId(String uid, int pIndex) throws Exception {
        // Course class id goes into ItemSort and the class date into ItemCollect, ten courses per
        // page.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Statistics/GetCourseClassList?userId=" + uid +
                "&pageIndex=" + pIndex + "&accessKey=1&secretKey=1&pageSize=10";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("CourseId"));
            lmso.setItemSort(jo.getString("CourseClassId"));
            lmso.setItemTitle(jo.getString("CourseName"));
            lmso.setItemCollect(jo.getString("CourseClassDate"));
            objs.add(lmso);
        }
        return objs;
    }


    /**
     * 根据课程来源返回课程列表
     *
     * @param orgId
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstOrgCourse(String orgId, int pIndex) throws Exception {
        // Shares the courseRecommendList endpoint with lstRecentNewCourse but filters by schoolid,
        // pages ten at a time and reads the ItemID, ItemName and ItemImgURL keys rather than id
        // and courseName.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/courseRecommendList?schoolid=" +
                orgId + "&pageIndex=" + String.valueOf(pIndex) + "&accessKey=1&secretKey=1&pageSize=10";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));
            lmso.setItemTitle(jo.getString("ItemName"));
            lmso.setItemImg(jo.getString("ItemImgURL"));
            lmso.setItemSort(jo.getString("ItemStyle"));
            lmso.setItemDesc(new Random().nextBoolean() ? "1" : "0"); // 是否收藏
            lmso.setItemNum(new Random().nextInt(100)); // 收藏量
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 返回用户收藏的课程列表
     *
     * @param uid
     * @param pIndex
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCollectCourseByUsrId(String uid, int pIndex) throws Exception {
        // The collection record id is kept in ItemCollect next to course id and name.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Statistics/GetCollectionInfoList?userId="
                + uid + "&pageIndex=" + pIndex + "&accessKey=1&secretKey=1&pageSize=10";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("CourseId"));
            lmso.setItemTitle(jo.getString("CourseName"));
            lmso.setItemCollect(jo.getString("CollectionInfoId"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 根据资料ID，返回学习记录
     *
     * @param uid
     * @param classId
     * @param courseId
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCourseLearnStatisticsByUsrId(String uid,
                                                              String classId, String courseId)
            throws Exception {
        // Each row is a course step with its study time, comment and note; no id is copied into
        // the entity.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Statistics/GetCourseClassStudyDetailList?userId="
                + uid + "&courseClassId=" + classId + "&courseId=" + courseId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();

            lmso.setItemTitle(jo.getString("CourseStepName"));
            lmso.setItemTime(jo.getString("StudyTime"));
            lmso.setItemCollect(jo.getString("Comment"));
            lmso.setItemLogo(jo.getString("Note"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 根据课程ID，返回所有的开课场次列表
     *
     * @param courseId
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> getLstCourseRangeByCourseId(String courseId)
            throws Exception {
        // Same GetCourseClass request as getLstSignCourseFromWeb, but weeks go into ItemTime and
        // the dates into ItemSource and ItemCollect, so the two results are not interchangeable.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseClass?courseId=" +
                courseId + "&accessKey=1&secretKey=1";
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        Log.i("way", url);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemId(jo.getString("ItemID"));
            lmso.setItemTime(jo.getString("ItemWeeks"));       //开课周数
            lmso.setItemSource(jo.getString("ItemBeginDate")); //开始时间
            lmso.setItemCollect(jo.getString("ItemEndDate"));  //结束时间
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 参考：GetcourseBaseInfo
     * 返回课程详细信息
     *
     * @param courseId
     * @return
     * @throws Exception
     */
    public ObjectEntity getLstCourseDetailByCourseId(String courseId)
            throws Exception {
        // Score settings are spread over slots as noted beside each line; all six keys are
        // required.
        ObjectEntity lmso = null;
        JSONObject jo = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseDetailInfo?courseId=" + courseId +
                "&accessKey=1&secretKey=1";
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        lmso = new ObjectEntity();
        lmso.setItemTitle(jo.getString("ItemHomework"));     //作业情况
        lmso.setItemImg(jo.getString("ItemTest"));          //测试情况
        lmso.setItemPlayUrl(jo.getString("ItemExam"));      //考试情况
        lmso.setItemSort(jo.getString("ItemPassLine"));     //及格线
        lmso.setItemTime(jo.getString("ItemTotalScore"));   //总分
        lmso.setItemDesc(jo.getString("ItemTeachingProgramme")); //课程大概情况

        return lmso;
    }

    /**
     * 根据课程ID，返回考试结果
     *
     * @param uid
     * @param classId
     * @param courseId
     * @return
     * @throws Exception
     */
    public List<ObjectEntity> lstCourseExamStatisticsByUsrId(String uid,
                                                             String classId, String courseId)
            throws Exception {
        // Each row is one assessed part with its score, completion, share of the total, result and
        // status, each stored as text.
        List<ObjectEntity> objs = new ArrayList<>();
        ObjectEntity lmso;
        JSONArray ja;
        String result;
        String url = getBaseSettingUrl() + "api/M_Statistics/GetCourseClassExamTestDetailList?userId=" +
                uid + "&courseClassId=" + classId + "&courseId=" + courseId + "&accessKey=1&secretKey=1";

        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new ObjectEntity();
            lmso.setItemTitle(jo.getString("PartName"));       //考试名称
            lmso.setItemOwner(jo.getString("PartScore"));      //总分
            lmso.setItemCollect(jo.getString("PartActiveScore")); //完成情况
            lmso.setItemTime(jo.getString("PartScale"));        //所占百分比
            lmso.setItemDesc(jo.getString("PartActualScore"));   //学习成绩
            lmso.setItemSort(jo.getString("PartStatus"));        //考试状态
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 返回课程评论列表
     *
     * @param CId
     * @return
     * @throws Exception
     */

    public List<CourseCatalog> lstCourseCommendByCourseId(String CId, int pageIndex)
            throws Exception {
        // Comments get "-1" in CourseNum, while the post lists below store the real ReplyCount
        // text there.
        List<CourseCatalog> objs = new ArrayList<>();
        CourseCatalog lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseCommentList?courseId=" + CId +
                "&pageIndex=" + pageIndex + "&accessKey=1&secretKey=1&pageSize=10";
        LL.i("课程评论：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new CourseCatalog();
            lmso.setCourseContent(jo.getString("ItemContent"));
            lmso.setCourseID(jo.getString("ItemID"));
            lmso.setCourseImg(jo.getString("ItemCreatorImageUrl"));
            lmso.setCourseName(jo.getString("ItemCreatorName"));
            lmso.setCourseTime(jo.getString("ItemCreateDate"));
            lmso.setCourseNum("-1");
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 返回章节资源的帖子列表
     *
     * @param courseId
     * @return
     * @throws Exception
     */

    public List<CourseCatalog> lstCourseChapterCommendByChapterId(String courseId, String chapterId, String rId, int pageIndex)
            throws Exception {
        // Pages ten posts at a time, filtered by course, chapter and resource; the subject becomes
        // the content and the reply count text goes to CourseNum.
        List<CourseCatalog> objs = new ArrayList<>();
        CourseCatalog lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetPostList?courseId=" + courseId +
                "&chapterId=" + chapterId + "&resourceId=" + rId + "&pageIndex=" + pageIndex
                + "&pageSize=10&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new CourseCatalog();
            lmso.setCourseContent(jo.getString("Subject"));
            lmso.setCourseID(jo.getString("PostId"));
            lmso.setCourseImg(jo.getString("CreateUserImage"));
            lmso.setCourseName(jo.getString("CreateUserName"));
            lmso.setCourseTime(jo.getString("CreateDate"));
            lmso.setCourseNum(jo.getString("ReplyCount"));
            objs.add(lmso);
        }
        return objs;
    }

    //  所有的评论列表
    public List<CourseCatalog> lstCourseAllCommentList(String courseId, String chapterId, String rId, int pageIndex) throws Exception {
        // Same mapping as the chapter post list, taken from GetAllPostList instead.
        List<CourseCatalog> objs = new ArrayList<>();
        CourseCatalog lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetAllPostList?courseId=" + courseId
                + "&chapterId=" + chapterId + "&resourceId=" + rId + "&pageIndex=" + pageIndex
                + "&pageSize=10&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new CourseCatalog();
            lmso.setCourseContent(jo.getString("Subject"));
            lmso.setCourseID(jo.getString("PostId"));
            lmso.setCourseImg(jo.getString("CreateUserImage"));
            lmso.setCourseName(jo.getString("CreateUserName"));
            lmso.setCourseTime(jo.getString("CreateDate"));
            lmso.setCourseNum(jo.getString("ReplyCount"));
            objs.add(lmso);
        }
        return objs;
    }

    /**
     * 获取课程下讨论区列表
     *
     * @return
     * @throws Exception
     */
    public List<CourseDiscussInfo> getCourseDiscussInfo(String courseId, String zhangId, String resId)
            throws Exception {
        // Fetches a fixed first page of eight comments; getCourseDiscussInfo2 takes a page number
        // and uses twenty per page.
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseCommentList?courseId=" + courseId +
                "&stepId=" + zhangId + "&postId=" + resId + "&pageIndex=1&pageSize=8&accessKey=1&secretKey=1";

        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        Type type = new TypeToken<List<CourseDiscussInfo>>() {
        }.getType();
        return new Gson().fromJson(result, type);
    }

    /**
     * <p>
     * Description:getCourseCommentAnswerList<br>
     * </p>
     *
     * @param postquestid
     * @return
     * @throws Exception List<AnswerInfo>
     * @Title: getCourseCommentAnswerList
     */
    public List<AnswerInfo> getCourseCommentAnswerList(String postquestid) throws Exception {
        // An empty response returns an empty list rather than null; any other text must parse as a
        // JSON list of answers.
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseCommentAnwserList?postquestid=" + postquestid +
                "&accessKey=1&secretKey=1";

        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        if (StringUtils.isEmpty(result))
            return new ArrayList<AnswerInfo>();
        Type type = new TypeToken<List<AnswerInfo>>() {
        }.getType();
        return new Gson().fromJson(result, type);
    }

    /**
     * 获取课程下讨论区回复列表
     *
     * @return
     * @throws Exception
     */
    public List<CourseDiscussInfo> getCourseDiscussInfo2(String courseId, String stepId, String postId, int pageNo)
            throws Exception {
        String url = getBaseSettingUrl() + "api/M_Course/GetCourseCommentList?courseId=" + courseId +
                "&stepId=" + stepId + "&postId=" + postId + "&pageIndex=" + pageNo +
                "&pageSize=20&accessKey=1&secretKey=1";

        Log.i("way", url);
        String result = HttpUtilService.getDataFromWebByInterface(url);
        Type type = new TypeToken<List<CourseDiscussInfo>>() {
        }.getType();
        return new Gson().fromJson(result, type);
    }

    /**
     * 获取课程下讨论区分类列表
     *
     * @param cId
     * @return
     * @throws Exception
     */
    public List<DiscussSortZhangInfo> getCourseDiscussSortList(String cId)
            throws Exception {
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetCoursePost?courseId=" + cId + "&accessKey=1&secretKey=1";
        LL.i(url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        // An empty response becomes "", which Gson's fromJson turns into null, so callers can
        // receive null here rather than an empty list.
        if (StringUtils.isEmpty(result)) result = "";
        Type type = new TypeToken<List<DiscussSortZhangInfo>>() {
        }.getType();
        return new Gson().fromJson(result, type);
    }

    public List<CourseCatalog> lstResouceReplyDiscussByPostId(String pId, int pIndex) throws Exception {
        // Replies are paged ten at a time; each keeps its content and post id, with "-1" as the
        // count.
        List<CourseCatalog> lis = new ArrayList<>();
        CourseCatalog lmso = null;
        JSONArray ja = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetReplyPostList?postId=" + pId +
                "&pageIndex=" + pIndex + "&pageSize=10&accessKey=1&secretKey=1";
        LL.i("帖子回复："+url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        ja = new JSONArray(result);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            lmso = new CourseCatalog();
            lmso.setCourseContent(jo.getString("Content"));
            lmso.setCourseID(jo.getString("PostId"));
            lmso.setCourseImg(jo.getString("CreateUserImage"));
            lmso.setCourseName(jo.getString("CreateUserName"));
            lmso.setCourseTime(jo.getString("CreateDate"));
            lmso.setCourseNum("-1");
            lis.add(lmso);
        }
        return lis;
    }

    public ObjectEntity getCourseInfoById(String cId) throws Exception {
        ObjectEntity ostrInfo = new ObjectEntity();
        String result = null;
        // The user id comes from the "user_info" preferences under "uId"; with nothing stored an
        // empty string is sent.
        String url = getBaseSettingUrl() + "api/M_Course/CourseInfo?courseId=" + cId +
                "&uid=" + mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("uId", "") + "&accessKey=1&secretKey=1";
        result = HttpUtilService.getDataFromWebByInterface(url);
        JSONObject jo = new JSONObject(result);
        ostrInfo.setItemImg(jo.getString("ItemImgURL")); //课程大纲位置 ————课程封面
        ostrInfo.setItemTitle(jo.getString("ItemName"));     //课程教师

        ostrInfo.setItemTime(jo.getString("ItemTime"));    //适用场景

        ostrInfo.setItemSource(jo.getString("ItemSource"));  //课程目标
        ostrInfo.setItemSort(jo.getString("ItemNum"));   //课程理念
        ostrInfo.setItemDesc(jo.getString("ItemDesc"));   //推荐语
        ostrInfo.setItemCollect(jo.getString("ItemJoinStatus"));  //ItemJoinStatus

        return ostrInfo;
    }


    public ObjectEntity getOrgInfoById(String oid) throws Exception {
        ObjectEntity ostrInfo = new ObjectEntity();
        JSONObject jo = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Org/OrgInfo?orgId=" + oid + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(result);
        ostrInfo.setItemImg(jo.getString("ItemImgURL"));
        ostrInfo.setItemTitle(jo.getString("ItemName"));
        ostrInfo.setItemLogo(jo.getString("ItemLogoURL"));
        // The description is stored with eight spaces in front of the server text.
        ostrInfo.setItemDesc("        " + jo.getString("ItemDesc"));
        return ostrInfo;
    }

    public ObjectEntity getSystemSettingByQrCode(String cmd, String sMacAddr)
            throws Exception {
        ObjectEntity o = new ObjectEntity();
        JSONObject jo = null;
        // cmd is used as the complete request address; only userName is read from the reply, into
        // the title.
        String sresult = HttpUtilService.getDataByRandomUrl(cmd);
        jo = new JSONObject(sresult);
        o.setItemTitle(jo.getString("userName"));
        return o;
    }

    public String IsJoinCourseByUid(String uid, String sCID, String classId) throws JSONException, Exception {
        JSONObject jo = null;
        String sresult = null;
        // Same JoinCourse request as the other join methods, returning only the status text.
        String url = getBaseSettingUrl() + "api/M_Course/JoinCourse?uid="
                + uid + "&courseId=" + sCID + "&classId=" + classId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        sresult = HttpUtilService.getDataFromWebByInterface(url);
        jo = new JSONObject(sresult);
        return jo.getString("status");
    }

    public ObjectEntity getSystemSettingByQrCode(String sserver_url)
            throws Exception {
        ObjectEntity o = new ObjectEntity();
        JSONObject jo = null;
        String sresult = null;

        // This overload, chosen by argument count, appends the ReturnImg path to the given server
        // address and maps key0 to the logo and key1 to the image.
        String url = sserver_url + "/api/M_User/ReturnImg?accessKey=1&secretKey=1";
        sresult = HttpUtilService.getDataByRandomUrl(url);
        jo = new JSONObject(sresult);
        o.setItemLogo(jo.getString("key0"));
        o.setItemImg(jo.getString("key1"));
        return o;
    }

    //获得用户的学分报告
    public List<StudyFen> getUserPortfolioFromWeb(String uid)
            throws Exception {
        String url = getBaseSettingUrl() + "api/M_Statistics/GetArchivesListAndCourse?userId="
                + uid + "&accessKey=1&secretKey=1";
        LL.i("学分：" + url);
        String result = HttpUtilService.getDataFromWebByInterface(url);
        JSONArray jsonArray = new JSONArray(result);
        ArrayList<StudyFen> sfList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            StudyFen studyFen = new StudyFen();
            JSONObject object = jsonArray.getJSONObject(i);
            studyFen.setItemYear(object.getString("ItemYear"));
            studyFen.setItemCredits(object.getString("ItemCredits"));
            // Each year entry requires ItemYear and ItemCredits; its course list is built only
            // when ItemCourse is present and otherwise stays unset.
            if (object.has("ItemCourse")) {
                JSONArray jArray = object.getJSONArray("ItemCourse");
                ArrayList<StudyFen.CourseItem> course = new ArrayList<>();
                for (int j = 0; j < jArray.length(); j++) {
                    // CourseItem is an inner class, so each instance is created through its owning
                    // StudyFen.
                    StudyFen.CourseItem courseItem = studyFen.new CourseItem();
                    JSONObject object1 = jArray.getJSONObject(j);
                    courseItem.setCourseName(object1.getString("CourseName"));
                    courseItem.setCourseCredit(object1.getString("Credit"));
                    course.add(courseItem);
                }
                studyFen.setCourseList(course);
            }
            sfList.add(studyFen);
        }
        return sfList;
    }

    //获取用户的学习统计
    public List<CourseStudyStatic> getUserStaticticsByUidFromWeb(String uid, String courseId, String classId) throws Exception {
        String url = getBaseSettingUrl() + "api/M_Statistics/GetCourseStatisticDetails_Z?userId="
                + uid + "&courseClassId=" + classId + "&courseId=" + courseId + "&accessKey=1&secretKey=1";
        LL.i("学习统计：" + url);
        String result = HttpUtilService.getDataFromWebByInterface(url);
        JSONArray jsonArray = new JSONArray(result);
        List<CourseStudyStatic> list = new ArrayList<>();
        // Each option row keeps its name, detail text and course step id, in server order.
        for (int i = 0; i < jsonArray.length(); i++) {
            CourseStudyStatic css = new CourseStudyStatic();
            JSONObject object = jsonArray.getJSONObject(i);
            css.setStatisticOptionName(object.getString("optionName"));
            css.setStatisticOptionDetail(object.getString("StudyDetails"));
            css.setStatisticOptionStepId(object.getString("CourseStepId"));
            list.add(css);
        }
        return list;
    }

    //获得课程的学习总体分数
    public CourseStudyStatic getCourseTotalStatistics(String uid, String courseId, String classId) throws Exception {
        String url = getBaseSettingUrl() + "api/M_Statistics/GetCourseScoreStatistic_Z?userId="
                + uid + "&courseId=" + courseId + "&courseclassId=" + classId + "&accessKey=1&secretKey=1";
        LL.i("学习统计总成绩单：" + url);
        String result = HttpUtilService.getDataFromWebByInterface(url);
        JSONArray jsonArray = new JSONArray(result);
        // Only the first array element is used, and an empty array throws. The unit 分 (points) is
        // appended to three score texts, so activescore "12" becomes "12分".
        JSONObject object = jsonArray.getJSONObject(0);
        CourseStudyStatic css = new CourseStudyStatic();
        css.setCourseActiveScore(object.getString("activescore") + "分");
        css.setCourseTotalScore(object.getString("sumscore") + "分");
        css.setCoursePassState(object.getString("passstate"));
        css.setCourseStudyScore(object.getString("credits") + "分");
        css.setCourseCredential(object.getString("certificateState"));
        return css;
    }

    //扫码登录
    public ObjectEntity getLoginSuccessByQrCode(String qrCode)
            throws Exception {
        LL.i("扫码登录："+qrCode);
        // Two-step scan login. The code's address is fetched first; State "1" means the scan is
        // confirmed, and a password-less login then runs against the InterfaceUrl from that reply.
        // Any other state returns null. A confirmed scan whose login status is not "1" returns an
        // empty, non-null entity, so callers must check its fields as well.
        String result = HttpUtilService.getSystemSettingByPath(qrCode);
        JSONObject object = new JSONObject(result);
        String state = object.getString("State");
        String server_url = object.getString("InterfaceUrl");
        String id = object.getString("Id");

        ObjectEntity o = new ObjectEntity();
        if (state.equals("1")) {
            String userName = object.getString("UserName");
            String url = server_url + "/api/M_User/LoginWithoutPwd?username=" + userName + "&accessKey=1&secretKey=1";
            LL.i("无密码登录："+url);
            result = HttpUtilService.getSystemSettingByPath(url);
            object = new JSONObject(result);
            String status = object.getString("status");
            if (status.equals("1")) {
                // Slots: uid to ItemId, user name to ItemTitle, avatar to ItemOwner, email to
                // ItemDesc, server address to ItemPlayUrl, scan id to ItemSource and state to
                // ItemCollect.
                o.setItemId(object.getString("uid"));
                o.setItemTitle(object.getString("userName"));
                o.setItemOwner(object.getString("userImageURL"));
                o.setItemDesc(object.getString("userEmail"));
                o.setItemPlayUrl(server_url);
                o.setItemSource(id);
                o.setItemCollect(state);
            }
        } else
            o = null;
        return o;
    }


    /**
     * 提交资源留言回复
     *
     * @param uid      UID
     * @param cid      CORUSEID
     * @param spId     StepId
     * @param zhangId  ResourceId
     * @param title    标题
     * @param postData PostData
     * @return
     * @throws Exception
     */
    public String submitChapterResourceTextReply(String uid, String cid,
                                                 String spId, String zhangId, String title, String postData)
            throws Exception {
        String retString = "";
        String result = null;

        // Title and content are URL-encoded as UTF-8 and sent in the query string; the result
        // field of the reply is returned.
        String url = getBaseSettingUrl() + "api/M_Course/CreateComment?uid=" + uid
                + "&courseId=" + cid + "&stepId=" + spId + "&ResourceId=" + zhangId
                + "&title=" + URLEncoder.encode(title, "UTF-8") + "&CommentContent=" + URLEncoder.encode(postData, "UTF-8") + "&accessKey=" + "0"
                + "&secretKey=0";


        result = HttpUtilService.getDataFromWebByInterface(url);
        retString = new JSONObject(result).getString("result");

        return retString;
    }

    /**
     * 提交留言数据到服务器端, 提交文字到留言回复+图像
     *
     * @param userId
     * @param courseId
     * @param chapterId
     * @param resourceId
     * @param subject
     * @param postId
     * @param subContent
     * @return
     */
    public String submitChapterResourceTextCommentReply(String userId, String courseId,
                                                        String chapterId, String resourceId, String subject,
                                                        String postId, String subContent) {
        String retString = "";
        // The reply text is the POST body; subject is sent as subjectPostId with mediaType 0 and
        // an empty file extension. The raw response text is returned without parsing.
        String url = getBaseSettingUrl() + "api/M_Course/CreateReplyPost?userId=" + userId +
                "&courseId=" + courseId + "&chapterId=" + chapterId +
                "&resourceId=" + resourceId + "&mediaType=0" + "&subjectPostId=" + subject +
                "&postId=" + postId + "&fileExName=&accessKey=1&secretKey=1";
        retString = HttpUtilService.postContentByUrl(url, subContent);
        return retString;
    }

    /**
     * 提交资源留言回复
     *
     * @param uid       UID
     * @param cid       CORUSEID
     * @param spId      StepId
     * @param resId     未使用
     * @param rId       ParentId
     * @param parentid  PostQusetId
     * @param postData  PostData
     * @return
     * @throws Exception
     */
    public String submitChapterResourceTextCommentReply2(String uid, String cid, String spId, String resId, String rId, String parentid, String postData)
            throws Exception {
        String retString = "";
        String result = null;
        // Builds the ReplyComment request with encoded content and the step, question, parent,
        // course and user ids, then returns the reply's result field.
        String url = getBaseSettingUrl() + "api/M_Course/ReplyComment?CommentContent=" + URLEncoder.encode(postData, "UTF-8")
                + "&StepId=" + spId + "&PostQusetId=" + parentid + "&ParentId=" + rId
                + "&courseId=" + cid + "&uid=" + uid + "&commentId=0&accessKey=1&secretKey=1";

        result = HttpUtilService.getDataFromWebByInterface(url);
        retString = new JSONObject(result).getString("result");

        return retString;
    }

    /**
     * 提交课程留言回复
     *
     * @param uid       UID
     * @param cid       CORUSEID
     * @param spId      StepId
     * @param parentid  PostQusetId
     * @param rId       ParentId
     * @param postData  PostData
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public String submitChapterResourceTextCommentReply3(String uid, String cid,
                                                         String spId, String parentid, String rId, String postData)
            throws Exception {
        String retString = "";
        String result = null;
        // For the same arguments this builds exactly the request
        // submitChapterResourceTextCommentReply2 builds.
        String url = getBaseSettingUrl() + "api/M_Course/ReplyComment?CommentContent=" + URLEncoder.encode(postData, "UTF-8")
                + "&StepId=" + spId + "&PostQusetId=" + parentid + "&ParentId=" + rId
                + "&courseId=" + cid + "&uid=" + uid + "&commentId=0&accessKey=1&secretKey=1";

        result = HttpUtilService.getDataFromWebByInterface(url);
        retString = new JSONObject(result).getString("result");

        return retString;
    }

    /**
     * 提交课程评论
     *
     * @param uid      UID
     * @param cid      COURSEID
     * @param postData PostData
     */
    public String submitCourseCommentText(String uid, String cid, String postData) {
        String result = null;
        // Content goes in the POST body; the raw response text is logged and returned as is.
        String url = getBaseSettingUrl() + "api/M_Course/CreateComment?courseId=" + cid +
                "&uid=" + uid + "&accessKey=1&secretKey=1";
        result = HttpUtilService.postContentByUrl(url, postData);
        LL.i("上传文字评论到服务器："+result);
        return result;
    }

    /**
     * 提交课程讨论区评论回复
     *
     * @param cid
     * @param uid
     * @param resultId
     * @param postData
     * @return
     */
    public String submitReplyCommentText(String uid, String cid, String resultId, String postData) {
        // Posts the reply body against a comment id; submitCourseCommentTextReply builds an
        // identical request.
        String url = getBaseSettingUrl() + "api/M_Course/ReplyComment?courseId=" + cid +
                "&uid=" + uid + "&commentId=" + resultId + "&accessKey=1&secretKey=1";
        return HttpUtilService.postContentByUrl(url, postData);
    }

    /**
     * 提交课程评论回复
     */
    public String submitCourseCommentTextReply(String uid, String cid, String ItemID, String postData) {
        String url = getBaseSettingUrl() + "api/M_Course/ReplyComment?courseId=" + cid +
                "&uid=" + uid + "&commentId=" + ItemID + "&accessKey=1&secretKey=1";
        return HttpUtilService.postContentByUrl(url, postData);
    }

    /**
     * 上传文件到服务器端
     *
     * @param filePath
     * @return
     */
    public String postFileToUrl(String filePath) {
        String result = "";
        // Any exception is printed and the preset empty string is returned.
        try {
            String url = getBaseSettingUrl() + "api/M_Course/CreatePost?userId=408&courseId=189&chapterId=765&resourceId=791"
                    + "&mediaType=1&subject=testdudu&fileExName=mp3&accessKey=1&secretKey=1";
            result = HttpUtilService.postFileRequest(url, "testdudu", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //   将本地的试题答案保存到数据库
    public int InsertQuestionAnswerByPaperId(QuestionInfoEntity entity, String paperId) {
        // Writes the user's answer onto the stored ExamItem matched by question id and paper id; 0
        // is returned whatever ExamDao does.
        ExamDao.updateExamItemUserAnswer(entity.getQuestionId(), paperId, entity.getUserAnwer());
        return 0;
    }

    /**
     * 解析试题内容
     *
     * @param paperItemArrayList
     * @return
     */
    public List<QuestionInfoEntity> parseExamItem(List<ExamItem> paperItemArrayList) throws Exception {

        // Rebuilds questions from the JSON text that the two exam loaders saved in each ExamItem,
        // keeping the saved user answer. Items of type "0" are short answers and read ItemAnswers;
        // every other type is read as a choice question with options. Output order follows the
        // input list.
        List<QuestionInfoEntity> quesList = new ArrayList<QuestionInfoEntity>();
        JSONObject curitem;
        LL.i("解析本地试题");
        for (ExamItem item : paperItemArrayList) {
            String type = item.getItemType();
            String itemContent = item.getItemContent();
            LL.i("本地保存的试题数据："+itemContent+ " 是否难题:"+item.getItemDifficultLevel());
            QuestionInfoEntity qie;
            if (!TextUtils.isEmpty(type) && type.equals("0")) {
                curitem = new JSONObject(itemContent);
                qie = new QuestionInfoEntity();
                // Every rebuilt question gets the number "question_0" here, unlike the loaders,
                // which number by position.
                qie.setQuestionNum("question_" + String.valueOf(0));
                qie.setQuestionId(curitem.optString("ItemID")); //试题ID
                qie.setQuestionTitle(curitem.optString("ItemTitle")); //试题内容
                qie.setQuestionType("0");   // 题目类型：0 简答 1 单选 2 多选 3 判断
                qie.setQuestionCategory(curitem.optString("ItemCategory")); //试题分数
                qie.setUserAnwer(item.getItemUserAnswer());// 用户答案
                qie.setQuestionAnswers(curitem.optString("ItemAnswers",""));// 正确答案
                qie.setQuestionResolving(curitem.optString("ItemResolving")); //题目解析
                quesList.add(qie);
            } else {
                curitem = new JSONObject(itemContent);
                qie = new QuestionInfoEntity();
                qie.setQuestionNum("question_" + String.valueOf(0));
                qie.setQuestionId(curitem.optString("ItemID")); //试题ID
                qie.setQuestionTitle(curitem.optString("ItemTitle")); //试题内容
                qie.setQuestionType(curitem.optString("ItemType"));   // 题目类型：0 简答 1 单选 2 多选 3 判断
                qie.setQuestionCategory(curitem.optString("ItemCategory")); //试题分数
                qie.setQuestionResolving(curitem.optString("ItemResolving")); //题目解析
                qie.setUserAnwer(item.getItemUserAnswer());// 用户答案
                // ItemOptions holds JSON text rather than an array; if the key is missing
                // optString gives "" and the JSONArray constructor throws, aborting the whole
                // parse.
                JSONArray curoptionlist = new JSONArray(curitem.optString("ItemOptions"));
                JSONObject curoptionJson;
                List<ObjectEntity> objL = new ArrayList<ObjectEntity>();
                ObjectEntity objEntity;
                String allanswerRecordId = "";
                String allanswerid = "";
                for (int i = 0; i < curoptionlist.length(); i++) {
                    curoptionJson = curoptionlist.getJSONObject(i);
                    objEntity = new ObjectEntity();
                    objEntity.setItemId(curoptionJson.optString("ItemID"));
                    objEntity.setItemTitle(curoptionJson.optString("ItemTitle"));
                    String ItemIsCorrect = curoptionJson.optString("ItemIsCorrect");
                    objEntity.setItemOwner(ItemIsCorrect);
                    // Options are lettered by position: index 0 becomes 'A' (char 65), 1 becomes
                    // 'B', and so on.
                    String ite = String.valueOf((char) (i + 65));
                    // For single choice (type "1") each correct option overwrites the last, so the
                    // final correct one wins. For multiple choice (type "2") letters and ids
                    // accumulate with a trailing comma; correct options at positions 1 and 3 give
                    // "B,D," and "x1,x3,".
                    if (ItemIsCorrect.equals("1")) {
                        if (qie.getQuestionType().equals("1")) {
                            allanswerid = objEntity.getItemId();
                            allanswerRecordId = ite;
                        } else if (qie.getQuestionType().equals("2")) {
                            allanswerRecordId = allanswerRecordId + ite + ",";
                            allanswerid = allanswerid + objEntity.getItemId() + ",";
                        }
                    }
                    objEntity.setItemCollect(ite);
                    objL.add(objEntity);
                }
                qie.setObjList(objL);
                // The trailing comma is cut for type "2", so the example becomes "B,D". A type "2"
                // question needs at least one correct option: with none the text is empty and
                // substring(0, -1) throws. Other types, such as "3", get no right answer set.
                if (qie.getQuestionType().equals("1")) {
                    qie.setQuestionRight(allanswerRecordId);
                    qie.setQuestionIdRight(allanswerid);
                } else if (qie.getQuestionType().equals("2")) {
                    qie.setQuestionRight(allanswerRecordId.substring(0, allanswerRecordId.length() - 1));
                    qie.setQuestionIdRight(allanswerid.substring(0, allanswerid.length() - 1));
                }
                quesList.add(qie);
            }
        }
        return quesList;
    }

    /**
     * 根据试题ID，发起试卷连接
     *
     * @param paperId
     * @return
     */
    public List<QuestionInfoEntity> lstQuestionListByChapterId(String paperId)
            throws Exception {
        // Loads an untaken paper: objective questions first, then short answers. Each is saved as
        // an ExamItem holding its raw JSON and added to an ExamPaper, which is saved once at the
        // end, even when both responses are empty. parseExamItem later reads these saved items.
        List<QuestionInfoEntity> objs = new ArrayList<QuestionInfoEntity>();
        QuestionInfoEntity lmso = null;
        JSONArray ja = null;
        JSONArray ja2 = null;
        JSONObject jo2 = null;
        JSONObject jo = null;
        String result = null;
        String baseSettingUrl = getBaseSettingUrl();
        String url = baseSettingUrl + "api/M_Course/GetPaperQuestions3?paperId=" + paperId +
                "&accessKey=1&secretKey=1";
        ExamPaper examPaper = new ExamPaper();
        examPaper.setPaperId(paperId);
        result = HttpUtilService.getDataFromWebByInterface(url);
        if (!StringUtils.isEmpty(result)) {
            ja = new JSONArray(result);
            Log.i("way", "未考过考试__客观题：" + url);

            for (int i = 0; i < ja.length(); i++) {
                jo = ja.getJSONObject(i);
                lmso = new QuestionInfoEntity();
                // Objective questions are numbered from 0 by array position.
                lmso.setQuestionNum("question_" + String.valueOf(i));
                lmso.setQuestionId(jo.getString("ItemID")); //试题ID
                lmso.setQuestionTitle(jo.getString("ItemTitle")); //试题内容
                lmso.setQuestionType(jo.getString("ItemType"));   // 题目类型：0 简答 1 单选 2 多选 3 判断
                lmso.setQuestionCategory(jo.getString("ItemCategory")); //试题分数
                lmso.setQuestionResolving(jo.getString("ItemResolving")); //题目解析
                ja2 = new JSONArray(jo.getString("ItemOptions"));
                List<ObjectEntity> objL = new ArrayList<ObjectEntity>();
                ObjectEntity objEntity = null;
                String allanswerRecordId = "";
                String allanswerid = "";
                for (int j = 0; j < ja2.length(); j++) {
                    jo2 = ja2.getJSONObject(j);
                    objEntity = new ObjectEntity();
                    objEntity.setItemId(jo2.getString("ItemID"));
                    objEntity.setItemTitle(jo2.getString("ItemTitle"));
                    String ItemIsCorrect = jo2.getString("ItemIsCorrect");
                    objEntity.setItemOwner(ItemIsCorrect);
                    String ite = String.valueOf((char) (j + 65));
                    if (ItemIsCorrect.equals("1")) {
                        if (lmso.getQuestionType().equals("1")) {
                            allanswerid = objEntity.getItemId();
                            allanswerRecordId = ite;
                        } else if (lmso.getQuestionType().equals("2")) {
                            allanswerRecordId = allanswerRecordId + ite + ",";
                            allanswerid = allanswerid + objEntity.getItemId() + ",";
                        }
                    }
                    objEntity.setItemCollect(ite);
                    objL.add(objEntity);
                }
                lmso.setObjList(objL);
                if (lmso.getQuestionType().equals("1")) {
                    lmso.setQuestionRight(allanswerRecordId);
                    lmso.setQuestionIdRight(allanswerid);
                } else if (lmso.getQuestionType().equals("2")) {
                    lmso.setQuestionRight(allanswerRecordId.substring(0, allanswerRecordId.length() - 1));
                    lmso.setQuestionIdRight(allanswerid.substring(0, allanswerid.length() - 1));
                }
                // The stored type equals the question type, so parseExamItem later takes the
                // choice branch for these items; no user answer is stored yet.
                com.daltelor.wrggk.exam.ExamItem item = new com.daltelor.wrggk.exam.ExamItem();
                item.setItemId(lmso.getQuestionId());
                item.setItemContent(jo.toString());
                item.setPaperId(paperId);
                item.setItemType(lmso.getQuestionType());
                item.save();
                examPaper.getItemList().add(item);
                objs.add(lmso);
            }
        }
        //获取未考过考试主观题
        String url2 = baseSettingUrl + "api/M_Course/GetPaperShortAnswerQuestions?paperId=" + paperId +
                "&accessKey=1&secretKey=1";

        result = HttpUtilService.getDataFromWebByInterface(url2);
        if (!StringUtils.isEmpty(result)) {
            ja = new JSONArray(result);
            Log.i("way", "未考过的考试__主观题：" + url2);
            for (int i = 0; i < ja.length(); i++) {
                jo = ja.getJSONObject(i);
                lmso = new QuestionInfoEntity();
                // Short answers continue from the list size plus one; with three objective
                // questions the first short answer becomes question_4 and the next question_5.
                lmso.setQuestionNum("question_" + String.valueOf(objs.size() + 1));
                lmso.setQuestionId(jo.getString("ItemID")); //试题ID
                lmso.setQuestionTitle(jo.getString("ItemTitle")); //试题内容
                // Stored with type "0" so parseExamItem rebuilds it as a short answer.
                lmso.setQuestionType("0");   // 题目类型：0 简答 1 单选 2 多选 3 判断
                lmso.setQuestionCategory(jo.getString("ItemCategory")); //试题分数
                lmso.setQuestionResolving(jo.getString("ItemResolving")); //题目解析
                com.daltelor.wrggk.exam.ExamItem item = new com.daltelor.wrggk.exam.ExamItem();
                item.setItemId(lmso.getQuestionId());
                item.setItemContent(jo.toString());
                item.setPaperId(paperId);
                item.setItemType(lmso.getQuestionType());
                item.save();
                examPaper.getItemList().add(item);
                objs.add(lmso);
            }
        }
        // The paper is saved after all its items, and the save result is only logged.
        LL.i("未考过的试卷信息保存结果提示："+examPaper.save());

        return objs;
    }

    /**
     * 已经考过考试事件 人最后一次考试
     *
     * @param userId
     * @param cid
     * @param classId
     * @param zhangId
     * @param rId
     * @return
     * @throws Exception
     */
    public List<QuestionInfoEntity> lstQuestionListByUser(String userId, String cid, String classId, String zhangId, String rId)
            throws Exception {
        // Loads the user's last attempt at a paper in the same two-part order, saving ExamItems
        // like lstQuestionListByChapterId. Each question also carries the correct answers and what
        // the user answered, and the stored ExamItem keeps that answer for parseExamItem.
        String baseSettingUrl = getBaseSettingUrl();
        List<QuestionInfoEntity> objs = new ArrayList<QuestionInfoEntity>();
        QuestionInfoEntity lmso = null;
        JSONArray ja = null;
        JSONArray ja2 = null;
        JSONObject jo2 = null;
        JSONObject jo = null;
        String result = null;

        // 获取资源下的考试列表
        String url = baseSettingUrl + "api/M_Course/GetAnswerRecord2?userId=" + userId +
                "&courseClassId=" + classId + "&courseId=" + cid + "&chapterId=" + zhangId + "&paperId=" + rId +
                "&accessKey=1&secretKey=1";
        result = HttpUtilService.getDataFromWebByInterface(url);
        com.daltelor.wrggk.exam.ExamPaper examPaper = new com.daltelor.wrggk.exam.ExamPaper();
        examPaper.setPaperId(rId);
        if (!StringUtils.isEmpty(result)) {
            ja = new JSONArray(result);
            Log.i("way", "考过的考试：" + url);
            for (int i = 0; i < ja.length(); i++) {
                jo = ja.getJSONObject(i);
                lmso = new QuestionInfoEntity();
                lmso.setQuestionNum("question_" + String.valueOf(i));
                lmso.setQuestionId(jo.getString("ItemID")); //试题ID
                lmso.setQuestionTitle(jo.getString("ItemTitle")); //试题内容
                lmso.setQuestionType(jo.getString("ItemType"));   // 题目类型：0 简答 1 单选 2 多选 3 判断
                lmso.setQuestionCategory(jo.getString("ItemCategory")); //试题分数
                // ItemAnswers is required here, unlike the untaken-paper loader, so a reply
                // without it throws.
                lmso.setQuestionAnswers(jo.getString("ItemAnswers"));
                // 正确答案
                lmso.setQuestionResolving(jo.getString("ItemResolving")); //试题答案解析
                ja2 = new JSONArray(jo.getString("ItemOptions"));
                List<ObjectEntity> objL = new ArrayList<ObjectEntity>();
                ObjectEntity objEntity = null;
                String allanswerRecordId = "";
                String allanswerid = "";
                for (int j = 0; j < ja2.length(); j++) {
                    jo2 = ja2.getJSONObject(j);
                    objEntity = new ObjectEntity();
                    objEntity.setItemId(jo2.getString("ItemID"));
                    objEntity.setItemTitle(jo2.getString("ItemTitle"));
                    String ItemIsCorrect = jo2.getString("ItemIsCorrect");
                    objEntity.setItemOwner(ItemIsCorrect);
                    String ite = String.valueOf((char) (j + 65));
                    if (ItemIsCorrect.equals("1")) {
                        if (lmso.getQuestionType().equals("1")) {
                            allanswerid = objEntity.getItemId();
                            allanswerRecordId = ite;
                        } else if (lmso.getQuestionType().equals("2")) {
                            allanswerRecordId = allanswerRecordId + ite + ",";
                            allanswerid = allanswerid + objEntity.getItemId() + ",";
                        }
                    }
                    objEntity.setItemCollect(ite);
                    objL.add(objEntity);
                }
                lmso.setObjList(objL);
                // User answers arrive as JSON text listing option objects. Each Id is kept in
                // order, and the value JMProperties.answerTagMap returns for it is appended to one
                // string; StringBuffer.append writes "null" for an id the map lacks.
                JSONArray mUserAs = new JSONArray(jo.getString("ItemUserAnswers"));
                List<String> userAnswers = new ArrayList<String>();
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < mUserAs.length(); j++) {
                    JSONObject userAnJ = mUserAs.getJSONObject(j);

                    String Id = userAnJ.optString("Id", "");
                    userAnswers.add(Id);

                    sb.append(JMProperties.answerTagMap.get(Id));
                }
                lmso.setQuestionUserAnswers(userAnswers);
                lmso.setUserAnwer(sb.toString());
                if (lmso.getQuestionType().equals("1")) {
                    lmso.setQuestionRight(allanswerRecordId);
                    lmso.setQuestionIdRight(allanswerid);
                } else if (lmso.getQuestionType().equals("2")) {
                    lmso.setQuestionRight(allanswerRecordId.substring(0, allanswerRecordId.length() - 1));
                    lmso.setQuestionIdRight(allanswerid.substring(0, allanswerid.length() - 1));
                }

                com.daltelor.wrggk.exam.ExamItem item = new com.daltelor.wrggk.exam.ExamItem();
                item.setItemId(lmso.getQuestionId());
                item.setItemContent(jo.toString());
                // The joined answer text is stored with the item so a later parseExamItem restores
                // it as the user answer.
                item.setItemUserAnswer(sb.toString());
                item.setPaperId(rId);
                item.setItemType(lmso.getQuestionType());
                item.save();
                examPaper.getItemList().add(item);

                objs.add(lmso);
            }
        }
        // 获取到主观视图
        String url2 = baseSettingUrl + "api/M_Course/GetPaperShortAnswerQuestionsAnswerRecord?userId=" +
                userId + "&courseClassId=" + classId + "&courseId=" + cid + "&chapterId=" + zhangId +
                "&paperId=" + rId + "&accessKey=1&secretKey=1";

        result = HttpUtilService.getDataFromWebByInterface(url2);
        if (!StringUtils.isEmpty(result)) {
            ja = new JSONArray(result);
            Log.i("way", "考过的考试：" + url2);
            for (int i = 0; i < ja.length(); i++) {
                jo = ja.getJSONObject(i);
                lmso = new QuestionInfoEntity();
                lmso.setQuestionNum("question_" + String.valueOf(objs.size() + 1));
                lmso.setQuestionId(jo.getString("ItemID")); //试题ID
                lmso.setQuestionTitle(jo.getString("ItemTitle")); //试题内容
                lmso.setQuestionType("0");   // 题目类型：0 简答 1 单选 2 多选 3 判断
                // The short-answer score here comes from ItemScore, not ItemCategory as in the
                // untaken loader.
                lmso.setQuestionCategory(jo.getString("ItemScore"));
                String UserAnswer = jo.getString("UserAnswer");

                // Only an answer starting with % is URL-decoded as UTF-8; any other text is kept
                // as sent. The decoded form is what both the question and the stored ExamItem
                // receive.
                if (UserAnswer.startsWith("%")) {
                    // 服务器直接将当前字符串进行转码，需要处理//
                    UserAnswer = URLDecoder.decode(UserAnswer, "UTF-8");
                    lmso.setUserAnwer(UserAnswer);
                } else lmso.setUserAnwer(UserAnswer);

                lmso.setQuestionResolving(jo.getString("ItemResolving")); //考试的解析
                com.daltelor.wrggk.exam.ExamItem item = new com.daltelor.wrggk.exam.ExamItem();
                item.setItemId(lmso.getQuestionId());
                item.setItemContent(jo.toString());
                item.setItemUserAnswer(UserAnswer);
                item.setPaperId(rId);
                item.setItemType(lmso.getQuestionType());
                item.save();
                examPaper.getItemList().add(item);

                objs.add(lmso);
            }
        }
        // As with the untaken loader, the paper is saved after its items and the outcome is only
        // logged.
        LL.i("已考过的试卷信息保存结果提示："+examPaper.save());

        return objs;
    }

    /**
     * 提交当前选择试题答案,通用方法
     *
     * @param examTimes
     * @param examCountId
     * @param questionId
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public String submitCurrentQuestionAnswerByPaperId(String uId, String classId,
                                                       String cid, String rId, String zhangId,
                                                       int examTimes, String examCountId, String questionId, String ansId)
            throws JSONException, Exception {
        String retString = "";
        String curResult = "";

        // Sends one choice answer per request. Success is decided by exact match of the message
        // "提交成功！" ("submitted successfully!"): that returns "1", any other message "0". The answer
        // ids go into the URL unencoded.
        String url = getBaseSettingUrl() + "api/M_Course/SubmitQuestionAnswer2?userId=" + uId +
                "&courseClassId=" + classId + "&courseId=" + cid + "&chapterId=" + zhangId + "&paperId=" + rId +
                "&questionId=" + questionId + "&examTimes=" + examTimes + "&examCountId=" + examCountId +
                "&userAnswers=" + ansId + "&accessKey=1&secretKey=1";
        LL.i("提交选择题：地址："+url);
        Log.i("way", "提交选择题：" + "questionId:" + questionId + " : answerID :" + ansId);
        curResult = HttpUtilService.getDataFromWebByInterface(url);
        retString = new JSONObject(curResult).getString("message");
        Log.i("way", "提交选择题：结果：" + retString);
        if (retString.equals("提交成功！")) {
            return "1";
        }
        return "0";
    }

    /**
     * 提交当前简答题结果
     *
     * @throws Exception
     */
    public String submitCurrentShortAnswerPostByPaperId(String uId, String classId, String cid, String rId,
                                                        String zhangId, String questionId, int examTimes, String examCountId,
                                                        String postData) throws Exception {
        String curResult = "";
        String url = getBaseSettingUrl() + "api/M_Course/SubmitShortAnswerQuestionAnswer?userId="
                + uId + "&courseClassId=" + classId + "&courseId=" + cid + "&chapterId=" + zhangId
                + "&paperId=" + rId + "&questionId=" + questionId + "&examTimes=" + examTimes + "&examCountId="
                + examCountId + "&accessKey=1&secretKey=1";

        // Posts the short-answer text as the body and returns the raw response without
        // interpreting it.
        curResult = HttpUtilService.postContentByUrl(url, postData);
        LL.i("提交简答题：结果："+curResult);

        return curResult;
    }

    /**
     * 完成试卷提交服务器
     *
     * @throws Exception
     */
    public String submitFinishPaperBackCurrentQuestionByPaperId(String result, String uId, String classId, String cid,
                                                                String rId, String zhangId, String modelId, String postData)
            throws Exception {
        // Delegates to submitCurrentPaperByPaperId with the user, class, course, paper and chapter
        // ids, returning its "1" or "0".
        return this.submitCurrentPaperByPaperId(uId, classId, cid, rId, zhangId);
    }

    /**
     * 完成试卷提交服务器
     *
     * @param rId   试卷ID
     * @return
     * @throws JSONException
     * @throws Exception
     */
    public String submitCurrentPaperByPaperId(String uId, String classId, String cid, String rId, String zhangId)
            throws JSONException, Exception {
        String retString = "";
        String curResult = "";
        String url = getBaseSettingUrl() + "api/M_Course/SubmitPaper?userId=" + uId + "&courseClassId="
                + classId + "&courseId=" + cid + "&chapterId=" + zhangId + "&paperId=" + rId
                + "&accessKey=1&secretKey=1";
        Log.i("way", "提交试卷：" + url);
        curResult = HttpUtilService.getDataFromWebByInterface(url);
        // Returns "1" only when the reply's result field is "1"; any other value gives "0", and a
        // reply without result throws.
        retString = new JSONObject(curResult).getString("result");
        LL.i("提交试卷结果："+retString);
        if (retString.equals("1")) {
            return "1";
        }
        return "0";
    }

    /**
     * 上传视频进度到服务器
     *
     * @param userId
     * @param videoId
     * @param playtime
     * @param totalTime
     * @return
     * @throws Exception
     */
    public String uploadVideoPlayTime(String userId, String videoId, String playtime, String totalTime) throws Exception {
        String status = "0";
        // Sends totalTime as the videotime parameter; the returned status falls back to "0" when
        // the reply lacks it.
        String url = getBaseSettingUrl() + "api/M_Course/IsNoStudyvideo?userId=" + userId +
                "&videoid=" + videoId + "&videotime=" + totalTime + "&accessKey=1&secretKey=1";
        Log.i("way", "上传视频学习时间：" + url);
        String retString = HttpUtilService.getDataFromWebByInterface(url);
        JSONObject jsonObject = new JSONObject(retString);
        status = jsonObject.optString("status","0");
        return status;
    }

    /**
     * 获取视频结束后的测验内容
     *
     * @param userId
     * @param chapterId
     * @return
     * @throws Exception
     */
    public VideoExamInfo getVideoTest(String userId, String chapterId) throws Exception {
        List<VideoExamInfo> vInfo = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Learn/videoTest?chapterid=" + chapterId + "&userid=" + userId + "&accessKey=1&secretKey=1";
        Log.i("way", "获取视频结束后的测验内容：" + url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        // Returns null for an empty response or an empty list, otherwise the first test; later
        // elements are dropped.
        if (StringUtils.isEmpty(result))
            return null;

        Type type = new TypeToken<List<VideoExamInfo>>() {
        }.getType();
        vInfo = new Gson().fromJson(result, type);
        if (vInfo.size() > 0)
            return vInfo.get(0);
        return null;
    }

    /**
     * 根据父ID，获取子试卷信息
     *
     * @param aid
     * @param parentId
     * @return
     * @throws Exception
     */
    public List<PointExamEntity> getPointerExams(String aid, String parentId) throws Exception {
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetfestestList?spid=" + aid +
                "&poid=" + parentId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        // The reply is deserialised straight into a list of child papers keyed by the spid and
        // poid given.
        Type type = new TypeToken<List<PointExamEntity>>() {
        }.getType();
        return new Gson().fromJson(result, type);
    }

    /**
     * 根据点的ID，获取试题内容
     *
     * @param aid
     * @param parentId
     * @return
     * @throws Exception
     */
    public PointExamDetail getPointerExamDetail(String aid, String parentId) throws Exception {
        PointExamDetail detail = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/GetDDQUESTION?QID=" + aid +
                "&poid=" + parentId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        // 试题内容包在返回结果的message字段中
        ResponseWrapper wrapper = new Gson().fromJson(result, ResponseWrapper.class);
        detail = new Gson().fromJson(wrapper.message, PointExamDetail.class);
        return detail;
    }

    /**
     * 点的练习提交
     *
     * @param userid
     * @param questionId
     * @param answer
     * @param isRight
     * @return
     * @throws Exception
     */
    public BaseResponse uploadPointQuestionAnswer(String userid, String questionId, String answer, String isRight) throws Exception {
        BaseResponse response = null;
        String result = null;
        // Answer and correctness flag go into the URL unencoded; the reply is mapped to
        // BaseResponse.
        String url = getBaseSettingUrl() + "api/M_Course/CreatUserfestest?userId=" +
                userid + "&FesTestId=" + questionId + "&UserAnswer=" + answer + "&isCorrect=" + isRight +
                "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        response = new Gson().fromJson(result, BaseResponse.class);
        return response;
    }

    /**
     * 根据父ID，获取子试卷的知识点
     *
     * @param aid
     * @param parentId
     * @return
     * @throws Exception
     */
    public List<PointKnowEntity> getPointerKnow(String aid, String parentId) throws Exception {
        List<PointKnowEntity> confList = null;
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Course/Getexlist?spid=" + aid +
                "&poid=" + parentId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        // Knowledge points come back as a JSON list mapped directly by Gson.
        Type type = new TypeToken<List<PointKnowEntity>>() {
        }.getType();
        confList = new Gson().fromJson(result, type);
        return confList;
    }

    /**
     * 获取加密盐值
     *
     * @param uName
     * @return
     * @throws Exception
     */
    public BaseResponse getSalt(String uName)
            throws Exception {
        String result = null;
        String url = getBaseSettingUrl() + "api/M_User/GetSecret?userName=" + uName
                + "&accessKey=1&secretKey=1";

        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        // The reply is mapped to BaseResponse; the caller reads the value it needs from that
        // object.
        return new Gson().fromJson(result, BaseResponse.class);
    }

    /**
     * 根据课程id和用户id获取用户学习进度信息
     *
     * @param uId      用户ID
     * @param courseId 课程ID
     * @return 学习进度信息
     * @throws Exception
     */
    public List<LearnProgressResponse> getLearnProgressInfo(String uId, String courseId) throws Exception {
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Learn/StudentLearningSchedule?uid=" + uId +
                "&courseid=" + courseId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        // Progress records are mapped directly from the JSON list by Gson.
        Type type = new TypeToken<List<LearnProgressResponse>>() {
        }.getType();
        return new Gson().fromJson(result, type);
    }

    /**
     * 根据课程库ID获取对应的场次信息
     *
     * @param csId 课程库课程ID
     * @return 场次信息
     * @throws Exception
     */
    public ArrayList<ClassShiftEntity> getClassNumbers(String csId) throws Exception {
        String result;
        String url = getBaseSettingUrl() + "api/M_Learn/GetCourseClassChoice?courseId=" +
                csId + "&accessKey=1&secretKey=1";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        // Gson builds an ArrayList for a List type, which lets its result satisfy the ArrayList
        // return type.
        Type type1 = new TypeToken<List<ClassShiftEntity>>() {
        }.getType();
        return new Gson().fromJson(result, type1);
    }

    /**
     * 获取最近学习记录
     *
     * @param uid    用户id
     * @return 学习记录
     * @throws Exception
     */
    public RecordLearnResponse getRecordLearnInfo(String uid) throws Exception {
        String result = null;
        String url = getBaseSettingUrl() + "api/M_Learn/StudentLearningRecord?uid=" + uid
                + "&accessKey=0&secretKey=0";
        Log.i("way", url);
        result = HttpUtilService.getDataFromWebByInterface(url);
        Type type = new TypeToken<List<RecordLearnResponse>>() {
        }.getType();
        List<RecordLearnResponse> rList = new Gson().fromJson(result,
                type);
        // Returns only the first record; an empty list throws IndexOutOfBoundsException.
        return rList.get(0);
    }

    // 获取系统默认网址
    private String getBaseSettingUrl() {
        // The source of the server prefix for the requests built in this class; the QR-code flows
        // use addresses supplied at runtime instead.
        return BASE_URL;
    }
}
