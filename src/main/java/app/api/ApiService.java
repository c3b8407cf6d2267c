/*
 * Wraps the app's backend endpoints, one method per call: each builds query parameters or a JSON
 * body and hands it to HttpClient. The response goes either to a RequestCallback or back to the
 * caller as an Observable of the raw string. Most bodies start as a HashMap<String, String> and
 * are serialized with JSONObject before upJson. Coin saving and withdrawals add derived fields (a
 * hashed uuid, a truncated hash as sku, and a sign over the whole map), so signing must happen
 * after every other field is put. Callers reach one shared instance through getInstance, and the
 * class keeps no instance fields, so its methods share no state beyond AppConfig and
 * RewardVideoManager.
 */
package app.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dorbero.base.mei.enums.PositionEnum;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.entity.SignData;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.BaseBodyRequest;

import app.api.AppConfig;
import base.util.AdTracker;
import modules.http.client.HttpClient;
import modules.http.client.callback.HttpCallback;
import modules.http.client.callback.RequestCallback;
import modules.http.client.request.HttpDeleteRequest;
import modules.http.client.request.HttpGetRequest;
import modules.http.client.request.HttpPutRequest;
import modules.http.client.request.HttpRequest;
import modules.tools.util.HashUtils;
import common.util.ScreenUtils;
import app.alipay.ApiErrorHandler;
import ads.mediation.RewardVideoManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.arvin.socialhelper.entities.ThirdInfoEntity;

import org.json.JSONObject;

/**
 * Declares no instance fields, so every method builds a fresh request builder and calls never
 * share one.
 */
public class ApiService {
    // API列表

    public Observable<String> emptyResult() {
        // Emits a single empty string and completes without touching the network, giving an
        // Observable<String> that needs no request.
        return Observable.just("");
    }

    /**
     * loginType 0 goes to checkLoginCode and is the only path that uses thirdUser. 1 goes to
     * signInWithCode. 2 goes to bindMobile, with psd sent as the code. Any other value sends
     * nothing, and the callback is never invoked.
     */
    public void dispatchLogin (int loginType, String mobile, String psd, String thirdUser, RequestCallback<String> callback) {
        if (loginType == 0) {
            checkLoginCode(mobile, psd, thirdUser, callback);

        } else if (loginType == 1) {
            signInWithCode(mobile, psd, callback);

        } else if (loginType == 2) {
            bindMobile(mobile, psd, callback);

        }
    }

    public void checkLoginCode (String mobile, String code, String thirdUser, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // With no third-party JSON this is a plain SMS login tagged LOGIN. Otherwise the same
        // endpoint receives the code together with the third-party profile, tagged WX_BIND_MOBILE.
        if (TextUtils.isEmpty(thirdUser)) {
            params.put("mobile", mobile);
            params.put("code", code);
            params.put("msgCheckEnum", "LOGIN");

            JSONObject jsonObject = new JSONObject(params);
            BaseBodyRequest builder = HttpClient.post("/login/checkMsgCode");
            builder.upJson(jsonObject.toString());
            builder.execute(callback);
        } else {

            // thirdUser is parsed as JSON into ThirdInfoEntity. If that yields null, the method
            // ends without a request and the callback never fires.
            ThirdInfoEntity thirdInfo = ParseJsonUtils.parseData(thirdUser, ThirdInfoEntity.class);
            if (thirdInfo != null) {
                params.put("mobile", mobile);
                params.put("code", code);
                params.put("msgCheckEnum", "WX_BIND_MOBILE");

                params.put("platform", thirdInfo.getPlatform());
                params.put("wxAvatar", thirdInfo.getAvatar());
                params.put("wxNickname", thirdInfo.getNickname());
                params.put("wxOpenId", thirdInfo.getOpenId());
                // wxQqInfo is always empty here, and isSynchronizationByWX is always "false",
                // unlike wxLogin, which reads its synchronization flag from the entity.
                params.put("wxQqInfo", "");
                params.put("wxSex", thirdInfo.getSex());
                params.put("wxUnionId", thirdInfo.getUnionId());
                params.put("isSynchronizationByWX", "false");


                JSONObject jsonObject = new JSONObject(params);
                BaseBodyRequest builder = HttpClient.post("/login/checkMsgCode");
                builder.upJson(jsonObject.toString());
                builder.execute(callback);
            }
        }


    }

    /**
     * Shares the /SignIn prefix with signInWithCode and bindMobile; sendLoginMsg below differs
     * only in using the /login prefix that checkLoginCode posts to.
     */
    public void sendSignInMsg (String mobile, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/SignIn/sendMsg");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void sendLoginMsg (String mobile, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/login/sendMsg");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    /**
     * No direction flag is sent, only the target id under the key master, so the client does not
     * choose between follow and cancel.
     */
    public void followOrCancel (String userId, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("master", userId);

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/uact/followOrCancel");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void getOtherUserInfo (String userId, RequestCallback<String> callback) {
        HttpGetRequest builder = HttpClient.get("/user/otherInfo");
        // The id travels as the query parameter otherUserId rather than in a body.
        builder.addParam("otherUserId", userId);
        builder.execute(callback);
    }

    public void bindParent (String inviteCode, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The invite code is sent under the key account.
        params.put("account", inviteCode);
        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/user/userBindParent");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void withdrawToBalance (String toUser, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The amount is fixed at "1.0" whatever the caller wants. Unlike withdraw, this body
        // carries no device code and is not passed through signParams.
        params.put("amount", "1.0");
        params.put("toUser", toUser);
        params.put("withdrawWayEnum", "WX_TO_BALANCE");
        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void signIn (RequestCallback<String> callback) {
        // POST with no body or parameters; everything the server needs must come from the request
        // defaults.
        HttpClient.post("/sign").execute(callback);
    }

    public void getTaskPageInfo (RequestCallback<String> callback) {
        HttpClient.get("/task/taskPageInfo").execute(callback);
    }

    /**
     * Fire-and-forget: both callback methods are empty, so success and error are both discarded.
     */
    public void uploadVisitLogSilently() {
        uploadVisitLog(new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(ApiException error) {

            }
        });
    }

    public void uploadVisitLog(RequestCallback<String> callback) {
        HttpClient.post("/task/uploadVisitLog").execute(callback);
    }

    public void checkAppDownload(RequestCallback<String> callback) {
        HttpClient.get("app/ifDownloadAuto").execute(callback);
    }

    public void getAdPlatform(int pos, RequestCallback<String> callback) {
        HttpGetRequest builder = HttpClient.get("/ad/getPlatform");
        // The int goes out as its decimal text, e.g. 3 becomes "3".
        builder.addParam("position", pos + "");
        builder.execute(callback);
    }

    public Observable<String> checkAppTask(int page, String mobile) {
        HashMap<String, String> params = new HashMap<>();
        // The mobile is added only when non-empty, under the key moble; null or "" omits the
        // parameter entirely.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("moble", mobile);
        }
        HttpGetRequest builder = HttpClient.get("/task/cheackAppTask");
        // The base URL is set on this builder alone, so this one request targets a different host
        // from the others in this class.
        builder.baseUrl("http://api.videohost.example:53001");
        builder.addParams(params);
        builder.addParam("page", page + "");
        // A fixed page size of 200 is sent regardless of the page index.
        builder.addParam("size", "200");
        return builder.observe(String.class);
    }

    public void getWithdrawDealList(RequestCallback<String> callback) {
        HttpGetRequest builder = HttpClient.get("/withdrawDeal/getWithdrawDealList");
        // Fetches a single large page (page 0, size 500) filtered to the DEAL status, with no
        // paging exposed to the caller.
        builder.addParam("withdrawVerifyEnum", "DEAL");
        builder.addParam("page", "0");
        builder.addParam("size", "500");
        builder.execute(callback);
    }

    public void dealWithdraw(String id, int type, String way, String cause, RequestCallback<String> callback) {
        // The query string is built by hand. Only cause goes through Uri.encode; id and way are
        // concatenated as given. type 1 maps to adminAudit=true and any other value to false.
        // Example: id "42", type 1, way "ALIPAY", cause "a b" yields
        // ?moneyLogId=42&withdrawWayEnum=ALIPAY&adminAudit=true&cause=a%20b.
        HttpClient.put("/withdrawDeal/dealWithdraw?moneyLogId=" + id +
                "&withdrawWayEnum=" + way + "&adminAudit=" + (type == 1 ? "true" : "false") +
                "&cause=" + Uri.encode(cause)).execute(callback);
    }

    /**
     * This and the next two list calls differ only in path; each sends the page index as text with
     * a fixed size of 20.
     */
    public Observable<String> recommendUserPage(int page) {
        HttpGetRequest builder = HttpClient.get("/user/recommendUser");
        builder.addParam("page", page + "");
        builder.addParam("size", "20");
        return builder.observe(String.class);
    }


    public Observable<String> findMasterPage(int page) {
        HttpGetRequest builder = HttpClient.get("/uact/findMaster");
        builder.addParam("page", page + "");
        builder.addParam("size", "20");
        return builder.observe(String.class);
    }

    public Observable<String> getFollowers(int page) {
        HttpGetRequest builder = HttpClient.get("/uact/findFollower");
        builder.addParam("page", page + "");
        builder.addParam("size", "20");
        return builder.observe(String.class);
    }

    public Observable<String> getArticleInfo(String articleId) {
        HttpGetRequest builder = HttpClient.get("/article/getArticleInfoById");
        builder.addParam("articleId", articleId);
        return builder.observe(String.class);
    }

    /**
     * params must already be a JSON string; it is sent unchanged as the PUT body.
     */
    public void setUserInfo(String params, RequestCallback<String> callback) {
        HttpPutRequest builder = HttpClient.put("/login/setUserInfo");
        builder.upJson(params);
        builder.execute(callback);
    }

    /**
     * at is sent as toUserId and comment as content; the body carries no parent reply id, which
     * separates this from replyToUser.
     */
    public void replyToArticle(String articleId, String at, String comment, RequestCallback<String> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("articleId", articleId);
        body.put("content", comment);
        body.put("toUserId", at);
        JSONObject jsonObject = new JSONObject(body);
        BaseBodyRequest builder = HttpClient.post("/artReply/replyToArticle");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void replyToUser(String articleId, String targetReplyId, String comment, String userId, RequestCallback<String> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("articleId", articleId);
        // The parent reply goes under the key parentReplayId, spelled as the body here sends it.
        body.put("parentReplayId", targetReplyId);
        body.put("content", comment);
        body.put("toUserId", userId);
        JSONObject jsonObject = new JSONObject(body);
        BaseBodyRequest builder = HttpClient.post("/artReply/replyToUser");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void giveReply(String articleId, RequestCallback<String> callback) {
        HashMap<String, String> body = new HashMap<>();
        // The argument is sent as articleReplyId, so the value passed here identifies a reply. The
        // body is serialized with ParseJsonUtils instead of JSONObject.
        body.put("articleReplyId", articleId);
        HttpPutRequest builder = HttpClient.put("/artReply/giveReply");
        builder.upJson(ParseJsonUtils.toJson(body));
        builder.execute(callback);
    }

    public Observable<String> getArticleReplies(String articleId) {
        HttpGetRequest builder = HttpClient.get("/artReply/getArticleReply");
        // Always the first page with 10 items, newest first. getArticleReplyPage below serves the
        // same list with a caller-chosen page and 20 items per page.
        builder.addParam("page", 0 + "");
        builder.addParam("size", 10 + "");
        builder.addParam("sort", "createTime,desc");
        builder.addParam("articleId", articleId);
        return builder.observe(String.class);
    }

    public Observable<String> getArticleReplyPage(String articleId, int page) {
        HttpGetRequest builder = HttpClient.get("/artReply/getArticleReply");
        builder.addParam("page", page + "");
        builder.addParam("size", 20 + "");
        builder.addParam("sort", "createTime,desc");
        builder.addParam("articleId", articleId);
        return builder.observe(String.class);
    }

    public void getMsgPageInfo(RequestCallback<String> callback) {
        HttpClient.get("/msg/getMsgPageInfo").execute(callback);
    }

    public Observable<String> getMsgListByType(String msgType, int page) {
        HttpGetRequest builder = HttpClient.get("/msg/getMsgListByType");
        builder.addParam("msgType", msgType);
        builder.addParam("page", page + "");
        builder.addParam("size", 20 + "");
        return builder.observe(String.class);
    }

    public void getUserInfo(RequestCallback<String> callback) {
        HttpClient.get("/user/getUserInfo").execute(callback);
    }

    public void getWallet(RequestCallback<String> callback) {
        HttpClient.get("/wallet/getWallet").execute(callback);
    }

    /**
     * picUrl is always empty and the type is fixed to GIVE_ADVICE; the caller's text is the only
     * variable field.
     */
    public void submitAdvice(String msg, RequestCallback<String> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("content", msg);
        body.put("picUrl", "");
        body.put("opinionTypeEnum", "GIVE_ADVICE");
        BaseBodyRequest builder = HttpClient.post("/opinion");
        builder.upJson(new JSONObject(body).toString());
        builder.execute(callback);
    }

    public void getWithdrawList(RequestCallback<String> callback) {
        HttpClient.get("/wallet/getWithdrawList").execute(callback);
    }

    public void submitStoreReview(String msg, RequestCallback<String> callback) {
        HashMap<String, String> body = new HashMap<>();
        // The content is fixed text and the caller's msg goes into picUrl, so msg is expected to
        // hold a picture reference rather than prose.
        body.put("content", "商店好评");
        body.put("picUrl", msg);
        body.put("opinionTypeEnum", "APP_STORE");
        BaseBodyRequest builder = HttpClient.post("/opinion");
        builder.upJson(new JSONObject(body).toString());
        builder.execute(callback);
    }

    public Observable<String> getHomeArticles(int page) {
        // Always requests PICTURE articles, 10 per page, whatever mode the app is in.
        HttpGetRequest builder = HttpClient.get("/article/homePageList");
        builder.addParam("page", page + "");
        builder.addParam("size", 10 + "");
        builder.addParam("articleTypeEnum", "PICTURE");
        return builder.observe(String.class);
    }

    public void deleteArticle(String articleId, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", articleId);
        // DELETE with articleId as a parameter and no body.
        HttpDeleteRequest builder = HttpClient.delete("/article");
        builder.addParams(params);
        builder.execute(callback);
    }

    public Observable<String> getAuthorArticles(String author, int page) {
        HttpGetRequest builder;
        // Both branches hit the same path with author, page and size 20. Only graphic mode adds
        // articleTypeEnum=PICTURE; video mode sends no type filter at all.
        if (MyApplication.isGraphicMode()) {  //图文模式
            builder = HttpClient.get("/article/findArticleListByAuthor");
            builder.addParam("author", author);
            builder.addParam("page", page + "");
            builder.addParam("size", 20 + "");
            builder.addParam("articleTypeEnum", "PICTURE");
            return builder.observe(String.class);
        } else { //视频模式
            builder = HttpClient.get("/article/findArticleListByAuthor");
            builder.addParam("author", author);
            builder.addParam("page", page + "");
            builder.addParam("size", 20 + "");
            return builder.observe(String.class);
        }
    }

    public Observable<String> getGlobalArticlesDefault(int page) {
        HttpGetRequest builder = HttpClient.get("/article/global");
        builder.addParam("page", page + "");
        builder.addParam("size", "20");
        builder.addParam("themeId", "0");
        // The article type is read from MyApplication.isGraphicMode at call time, so a mode switch
        // affects the next request.
        builder.addParam("articleType", MyApplication.isGraphicMode() ? "PICTURE" : "VIDEO");
        return builder.observe(String.class);
    }

    public Observable<String> getGlobalArticles(int page, int size, String themeId) {
        // themeId "-1" requests pictures under theme 0
        boolean isFirstTime = themeId.equals("-1");
        HttpGetRequest builder = HttpClient.get("/article/global");
        builder.addParam("page", page + "");
        builder.addParam("size", size + "");
        builder.addParam("themeId", isFirstTime ? 0 + "" : themeId);
        builder.addParam("articleType", isFirstTime ? "PICTURE" : "VIDEO");
        return builder.observe(String.class);
    }

    public void getFollowedArticles(boolean defaultTheme, int page, int pageSize, RequestCallback<String> callback) {
        HttpGetRequest builder;
        final int articlesCount = 3;
        if (defaultTheme) {
            builder = HttpClient.get("/article/getUserFollowedArticleByType");
            builder.addParam("page", page + "");
            // The size sent is pageSize * 3 + 1, e.g. pageSize 5 requests 16 articles. Both
            // branches use the same formula.
            builder.addParam("size", "" + (pageSize * articlesCount + 1));
            builder.addParam("typeEnum", "VIDEO");
            builder.addParam("themeId", 0 + "");
            // Only the default-theme branch sends the stored token. The other branch switches to
            // the global endpoint and sets an empty Authorization header.
            builder.addHeader("Authorization", AppConfig.getInstance().getToken());
        } else {
            builder = HttpClient.get("/article/global");
            builder.addParam("page", page + "");
            builder.addParam("size", "" + (pageSize * articlesCount + 1));
            builder.addParam("articleType", "VIDEO");
            builder.addParam("themeId", 0 + "");
            builder.addHeader("Authorization", "");

        }
        builder.execute(callback);
    }

    public void createArticle(String jsonString, RequestCallback<String> callback) {
        BaseBodyRequest builder = HttpClient.post("/article/create");
        builder.upJson(jsonString);
        builder.execute(callback);
    }

    public void likeArticle(String articleId, boolean isLikeArticle, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", articleId);
        // The flag selects the opposite action: false sends a POST to /articleLike/like, true
        // sends a DELETE to /articleLike/cancelLike. It is therefore read as the state before the
        // toggle.
        if (!isLikeArticle) {
            HttpRequest builder = HttpClient.post("/articleLike/like");
            builder.addParams(params);
            builder.execute(callback);
        } else {
            HttpDeleteRequest builder = HttpClient.delete("/articleLike/cancelLike");
            builder.addParams(params);
            builder.execute(callback);
        }
    }

    public Observable<String> getLikedArticles(String user, int page) {
        HttpGetRequest builder = HttpClient.get("/article/likedArticle");
        // The user is sent under the key author, the same key findArticleListByAuthor uses.
        builder.addParam("author", user);
        builder.addParam("page", page + "");
        builder.addParam("size", 20 + "");
        return builder.observe(String.class);
    }

    public void createVideoArticle(String jsonString, RequestCallback<String> callback) {
        BaseBodyRequest builder = HttpClient.post("/article/createVideo");
        builder.upJson(jsonString);
        builder.execute(callback);
    }

    public Observable<String> getCoinLog(int page) {
        // This log and the withdraw log below both list newest first, 20 per page; they differ
        // only in path.
        HttpGetRequest builder = HttpClient.get("wallet/getCoinLog");
        builder.addParam("page", page + "");
        builder.addParam("sort", "createTime,desc");
        builder.addParam("size", "20");
        return builder.observe(String.class);
    }

    public Observable<String> getWithdrawLog(int page) {
        HttpGetRequest builder = HttpClient.get("wallet/getWithdrawLog");
        builder.addParam("page", page + "");
        builder.addParam("sort", "createTime,desc");
        builder.addParam("size", "20");
        return builder.observe(String.class);
    }

    public Observable<String> searchUsers(int page, String key) { //搜索使用者
        // Both search methods share one endpoint and differ only in searchTypeEnum, USER here and
        // ARTICLE below.
        HttpGetRequest builder = HttpClient.get("/select/globalSearchByType");
        builder.addParam("page", page + "");
        builder.addParam("keyWord", key);
        builder.addParam("searchTypeEnum", "USER");
        builder.addParam("size", "20");
        return builder.observe(String.class);
    }

    public Observable<String> searchArticles(int page, String key) { //搜索文章
        HttpGetRequest builder = HttpClient.get("/select/globalSearchByType");
        builder.addParam("page", page + "");
        builder.addParam("keyWord", key);
        builder.addParam("searchTypeEnum", "ARTICLE");
        builder.addParam("size", "20");
        return builder.observe(String.class);
    }

    public void eraseUser(RequestCallback<String> callback) { //注销用户
        HttpClient.post("/user/userErase").execute(callback);
    }

    public void getThemes(RequestCallback<String> callback) { //获取视频分类
        HttpClient.get("/theme/getThemes").execute(callback);
    }

    public void createConfig(String name, String json, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns a null name into the text "null" rather than omitting the
        // key. This body is serialized with Gson.
        params.put("configJson", "" + name);
        params.put("taskCenterJson", json);

        BaseBodyRequest builder = HttpClient.post("/app/createConfig");
        builder.upJson(new Gson().toJson(params));
        builder.execute(callback);
    }

    public void getChildReplies(String replyId, int page, RequestCallback<String> callback) {
        HttpGetRequest builder = HttpClient.get("/artReply/getChildReply");
        builder.addParam("page", page + "");
        // Child replies come 5 per page, newest first, keyed by the parameter replayId.
        builder.addParam("size", 5 + "");
        builder.addParam("sort", "createTime,desc");
        builder.addParam("replayId", replyId);
        builder.execute(callback);
    }

    public void saveCoin(int coin, int adType, int position,
                         boolean defaultPlatform, RequestCallback<String> callback) {
        // buildCoinParams has already signed the map, so no field may be added between it and
        // serialization or the sign would not cover it.
        HashMap<String, String> params = buildCoinParams(coin, adType, position, defaultPlatform);
        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/wallet/saveCoin");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void getSignString(String deviceId, RequestCallback<SignData> callback) {
        HttpGetRequest builder = HttpClient.get("/wallet/getSignStr");
        builder.addParam("device", deviceId);
        // The callback is typed SignData rather than String, unlike the other callbacks in this
        // class.
        builder.execute(callback);
    }

    public void checkTaskAccomplished(String taskName, int adType, RequestCallback<String> callback) { //检查任务是否完成
        HttpGetRequest builder = HttpClient.get("/task/checkTaskAccomplishedAdapter");
        builder.addParam("taskOption", taskName);
        builder.addParam("adType", adType + "");
        builder.execute(callback);
    }

    public void getVisitCount(int dayOrWeek, RequestCallback<String> callback) {
        HttpGetRequest builder = HttpClient.get("/task/getVisitCount");
        // The int is sent unchanged as its decimal text under queryType.
        builder.addParam("queryType", dayOrWeek + "");
        builder.execute(callback);
    }

    public void saveError(int platform, int code, String error, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The platform number goes under type and the error code under code, both as decimal text.
        params.put("type", platform + "");
        params.put("code", code + "");
        params.put("msg", error);

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/ad/saveError");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void getActivityList(RequestCallback<String> callback) {
        HttpClient.get("/app/getActivityList").execute(callback);
    }

    public void getActivityUrl(int id, RequestCallback<String> callback) {
        HttpGetRequest builder = HttpClient.get("/app/getActivityUrl");
        builder.addParam("id", id + "");
        builder.execute(callback);
    }

    public void bindMobile(String mobile, String pid, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // pid is sent as the SMS code; signInWithCode builds the same body but posts to
        // /SignIn/checkMsgCode.
        params.put("code", pid);

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/SignIn/bindMobile");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void loginByAliAuth(String authInfo, boolean isBlindAccount, RequestCallback<String> callback) { //支付宝登录
        HashMap<String, String> params = new HashMap<>();
        params.put("authCode", authInfo);
        // The boolean becomes "true" or "false" under synchronization.
        params.put("synchronization", "" + isBlindAccount);

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/SignIn/AliLogin");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void wxLogin(ThirdInfoEntity thirdInfoEntity, RequestCallback<String> callback) { //微信登陆
        // A null entity returns silently, so the callback is never called and the caller gets no
        // error.
        if (thirdInfoEntity == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("wxAvatar", thirdInfoEntity.getAvatar());
        params.put("wxNickname", thirdInfoEntity.getNickname());
        params.put("wxOpenId", thirdInfoEntity.getOpenId());
        params.put("wxQqInfo", "");
        params.put("wxSex", thirdInfoEntity.getSex());
        params.put("wxUnionId", thirdInfoEntity.getUnionId());
        params.put("synchronization", thirdInfoEntity.isSynchronization() + "");

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/SignIn/wxLogin");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void loginByAccount(String account, String psd, RequestCallback<String> callback) { //使用账号登录
        HashMap<String, String> params = new HashMap<>();
        // The account and password go into the JSON body exactly as passed.
        params.put("account", account);
        params.put("password", psd);

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/SignIn/loginByAccount");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void signInWithCode(String mobile, String pid, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", pid);

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/SignIn/checkMsgCode");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    public void withdraw(Context context, String item, boolean wxWithdraw, RequestCallback<String> callback) {
        // true hands off entirely to withdrawWx. false builds the same body with ALIPAY as the
        // withdrawal way.
        if (wxWithdraw) {
            withdrawWx(context, item, callback);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("item", item);
            params.put("withdrawWayEnum", "ALIPAY");
            // The device code from ScreenUtils.getCode is stored as text so the map stays
            // String-only.
            params.put("code", ScreenUtils.getCode(context) + "");
            // Must run after item, way and code are put so the sign covers them, and before the
            // JSONObject is built, since that snapshots the map's entries.
            signParams(params);

            JSONObject jsonObject = new JSONObject(params);
            BaseBodyRequest builder = HttpClient.post("/wallet/withdraw");
            builder.upJson(jsonObject.toString());
            builder.execute(callback);
        }
    }

    public void withdrawWx(Context context, String item, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("item", item);
        params.put("withdrawWayEnum", "WX_TO_BALANCE");
        params.put("code", ScreenUtils.getCode(context) + "");
        signParams(params);

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/wallet/withdraw");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    /**
     * Builds a source string from the map via ApiErrorHandler, signs it, and writes the result
     * back into the caller's map under "sign". Any field added afterwards is not covered.
     */
    public final void signParams(Map<String, String> params) {
        String sign = ApiErrorHandler.sign(ApiErrorHandler.buildSignSource(params));
        params.put("sign", sign);
    }

    public void saveCoinDefault(int coin, int position, RequestCallback<String> callback) {
        // The ad platform currently held by RewardVideoManager is sent as adType, and
        // defaultPlatform is false, so click is always "0".
        saveCoin(coin, RewardVideoManager.getInstance().getPlatform(), position, false, callback);
    }

    /**
     * Fire-and-forget variant of reportScanTask: both callbacks are empty, so failures are
     * dropped.
     */
    public void reportTaskDefault(Context context) {
        reportScanTask(context, new HttpCallback<String>() {
            @Override
            public void onSuccess(String results) {

            }

            @Override
            public void onError(ApiException error) {

            }
        });
    }

    public void reportScanTask(Context context, RequestCallback<String> callback) {
        String upsEquipmentId = AdTracker.getDeviceId(context);
        // The device counts as real only when both ApiErrorHandler checks return false; either one
        // being true sends isRealEquipment=false.
        boolean upsRealUser = !(ApiErrorHandler.isEmulator() || ApiErrorHandler.isSimulated(context));
        String upsTaskName = "scan_video";
        String upsChannel = "channel";
        String upsType = "1";
        String upsUserId = AppConfig.getInstance().getUserId();

        // The uuid is the uppercase hex digest of userId followed by the current millis. A null
        // userId contributes the text "null".
        String uuid = HashUtils.digestHex((upsUserId + System.currentTimeMillis()).getBytes()).toUpperCase();
        // The fields are joined with & in a fixed order; changing the order or any value changes
        // the sku.
        String ups = upsEquipmentId + "&" + upsRealUser + "&" + upsChannel + "&" + upsTaskName + "&" + upsType +
                "&" + upsUserId + "&" + uuid;
        String sku = HashUtils.digestHex(ups.getBytes()).toUpperCase();
        // A digest longer than 30 chars is cut to chars 8–27, i.e. 20 chars; a 32-char digest
        // keeps its middle 20. A digest of 30 chars or fewer is sent whole. buildCoinParams cuts
        // to 22 chars instead.
        if (sku.length() > 30) {
            sku = sku.substring(8, 28);
        }

        // This body is not passed through signParams; the sku is its only derived check field.
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("equipmentId", upsEquipmentId);
        params.put("isRealEquipment", upsRealUser + "");
        params.put("taskName", upsTaskName);
        params.put("channel", upsChannel);
        params.put("type", upsType);
        params.put("userId", upsUserId);
        params.put("sku", sku);

        JSONObject jsonObject = new JSONObject(params);
        BaseBodyRequest builder = HttpClient.post("/task/taskReport");
        builder.upJson(jsonObject.toString());
        builder.execute(callback);
    }

    @NonNull
    public final HashMap<String, String> buildCoinParams(int score, int adType, int position, boolean isTime) {
        String ts = System.currentTimeMillis() + "";
        // The score becomes uppercase hex, e.g. 255 gives "FF". Negative values yield their
        // two's-complement form, e.g. -1 gives "FFFFFFFF".
        String hexCoin = Integer.toHexString(score).toUpperCase();

        // The uuid reads the clock separately from ts, so its timestamp can differ from ts by a
        // millisecond or more.
        String uuid = HashUtils.digestHex((AppConfig.getInstance().getUserId() + System.currentTimeMillis()).getBytes()).toUpperCase();
        // The sku source is hexCoin, ts, userId and uuid joined with & in that order, then hashed
        // and uppercased.
        String sku = hexCoin + "&" + ts + "&" + AppConfig.getInstance().getUserId() + "&" + uuid;
        sku = HashUtils.digestHex(sku.getBytes()).toUpperCase();
        // Longer digests keep chars 8–29, i.e. 22 chars; e.g. a 32-char digest drops its first 8
        // and last 2 chars.
        if (sku.length() > 30) {
            sku = sku.substring(8, 30);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("hexCoin", hexCoin + "");
        params.put("ts", ts);
        params.put("userSku", sku);
        params.put("adType", adType + "");
        params.put("position", position + "");
        // isTime true sends click "1", false sends "0".
        params.put("click", isTime ? "1" : "0");
        // Signing comes last so the sign covers every field above. The returned map already holds
        // sign, so callers must not add to it before sending.
        signParams(params);
        return params;
    }

    public void loadAdPlatform(int position, PositionEnum posEnum) {
        // The int argument goes out as the coin amount, and posEnum's position becomes the
        // position field; the ad platform comes from saveCoinDefault.
        saveCoinDefault(position, posEnum.getPosition(), new HttpCallback<String>() {

            @Override
            public void onSuccess(String data) {
                TextUtils.isEmpty(data);
            }

            @Override
            public void onError(ApiException error) {

            }
        });
    }

    /**
     * The constructor is public, so instances other than the shared one can be created. They
     * behave identically because the class holds no state.
     */
    public ApiService() {}

    /**
     * The shared instance is created when the holder class is first initialised, i.e. on the first
     * getInstance call. The field is public and non-final.
     */
    public static class SingletonHolder {
        public static ApiService instance = new ApiService();

        public static ApiService getInstance() {
            return instance;
        }
    }

    public static ApiService getInstance() {
        return ApiService.SingletonHolder.getInstance();
    }

    public void sendTestRequest(int position) {
    }
}
