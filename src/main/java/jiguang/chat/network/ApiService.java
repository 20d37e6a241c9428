/*
 * Declares the app's HTTP endpoints as Retrofit methods, each returning an RxJava 1 Observable of
 * a response bean, plus a factory that builds a working implementation. ServiceFactory assembles
 * an OkHttpClient and a Retrofit instance around the interface, taking the base URL from
 * BaseUrlResolver keyed by the userDefine string. The two factory methods differ only in headers:
 * createApi attaches the current session id to each request unless userDefine is "get_base_url",
 * while createApiWithoutSession never does. No network call happens until a caller subscribes to a
 * returned Observable.
 */
package jiguang.chat.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import jiguang.chat.entity.AdministratorInfoBean;
import jiguang.chat.entity.AdsResponse;
import jiguang.chat.entity.AffiarListBean;
import jiguang.chat.entity.ApplicationBean;
import jiguang.chat.entity.CheckInfoBean;
import jiguang.chat.entity.ClassFileBean;
import jiguang.chat.entity.ClassListBean;
import jiguang.chat.entity.ClassMemberBean;
import jiguang.chat.entity.ClassScheduleBean;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.entity.LikedBean;
import jiguang.chat.entity.NoticeDetailsItemBean;
import jiguang.chat.entity.NoticeItemBean;
import jiguang.chat.entity.OrgAndDeptBean;
import jiguang.chat.entity.OrganizationInfo;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.PunchCalendarBean;
import jiguang.chat.entity.PunchData;
import jiguang.chat.entity.PunchDetailsBean;
import jiguang.chat.entity.PunchRankingBean;
import jiguang.chat.entity.PunchResultBean;
import jiguang.chat.entity.ReadNoticeBean;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.entity.SendAffairBean;
import jiguang.chat.entity.SignBean;
import jiguang.chat.entity.SpecifiedDateResultsBean;
import jiguang.chat.entity.TopMsgBean;
import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.entity.VerifyLoginBean;
import jiguang.chat.model.AddCommentSuccessBean;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.utils.UserInfoHelper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    @POST("punch/addPunch")
    Observable<CommonBooleanRespones> addPunch(@QueryMap Map<String, Object> params);

    @POST("punch/addResult")
    Observable<CommonBooleanRespones> addPunchResult(@QueryMap Map<String, Object> params);

    @POST("punch/getDateResultList")
    Observable<SpecifiedDateResultsBean> getDateResultList(@QueryMap Map<String, Object> params);

    /**
     * Read and unread state lives on the server. Methods such as readNotice, updateMessageStatus
     * and updateMultipleMessageStatus send what the server needs to change it, and getUnreadCount
     * reads the result back.
     */
    @POST("notice/readNotice")
    Observable<CommonRespones> readNotice(@QueryMap Map<String, Object> params);

    @POST("group/getAdviseInfo")
    Observable<TopMsgBean> getAdviseInfo(@QueryMap Map<String, Object> params);

    @POST("phone/deleteClientsMsg")
    Observable<BaseResponse> deleteClientsMessage(@QueryMap Map<String, Object> params);

    @POST("phone/util/delFile")
    Observable<BaseResponse> deleteFile(@QueryMap Map<String, Object> params);

    @POST("punch/stopPunch")
    Observable<CommonBooleanRespones> stopPunch(@QueryMap Map<String, Object> params);

    @POST("punch/deletePunch")
    Observable<CommonBooleanRespones> deletePunch(@QueryMap Map<String, Object> params);

    @POST("punch/addComment")
    Observable<AddCommentSuccessBean> addPunchComment(@QueryMap Map<String, Object> params);

    @POST("punch/deleteComment")
    Observable<CommonBooleanRespones> deletePunchComment(@QueryMap Map<String, Object> params);

    @POST("contacts/showApplyCount")
    Observable<CommonRespones> showApplyCount(@QueryMap Map<String, Object> params);

    @POST("clients/msg/msgList")
    Observable<AffiarListBean> getMessageList(@QueryMap Map<String, Object> params);

    @POST("clients/msg/updateMultipleStatusByReceiveId")
    Observable<CommonRespones> updateMultipleMessageStatus(@QueryMap Map<String, Object> params);

    @POST("clients/msg/unreadCount")
    Observable<CommonRespones> getUnreadCount(@QueryMap Map<String, Object> params);

    @POST("clients/getUserClientList")
    Observable<ApplicationBean> getUserClientList(@QueryMap Map<String, Object> params);

    @POST("contacts/showApplyList")
    Observable<RelatedFriendsBean> showApplyList(@QueryMap Map<String, Object> params);

    @POST("contacts/doFriendApply")
    Observable<CommonRespones> doFriendApply(@QueryMap Map<String, Object> params);

    @POST("contacts/deleteFriend")
    Observable<CommonRespones> deleteFriend(@QueryMap Map<String, Object> params);

    @POST("contacts/findMyFriends")
    Observable<RelatedFriendsBean> findMyFriends(@QueryMap Map<String, Object> params);

    @POST("contacts/search")
    Observable<RelatedFriendsBean> searchFriends(@QueryMap Map<String, Object> params);

    @POST("contacts/applyFriend")
    Observable<CommonRespones> applyFriend(@QueryMap Map<String, Object> params);

    /**
     * Login, registration and user-type switching all return UserLoginBean. Any session id the app
     * later stores through UserInfoHelper is what createApi's interceptor reads on later requests.
     */
    @POST("user/login/userNameLogin")
    Observable<UserLoginBean> loginByUserName(@QueryMap Map<String, Object> params);

    @POST("userInfo/baiDuView")
    Observable<VerifyLoginBean> getBaiduView(@QueryMap Map<String, Object> params);

    /**
     * Unlike its neighbours, this endpoint's response type is fastjson's JSONObject rather than an
     * app bean. The body is still parsed by whichever converter the factory registered.
     */
    @POST("user/login/check/login/phone")
    Observable<JSONObject> checkPhoneLogin(@QueryMap Map<String, Object> params);

    @POST("userInfo/getChildrenByParents")
    Observable<RelatedFriendsBean> getUserChildren(@QueryMap Map<String, Object> params);

    /**
     * This endpoint takes no parameters at all, so the request is a plain GET of the path joined
     * to the base URL.
     */
    @GET("advert/getAdvert")
    Observable<AdsResponse> getAdvert();

    @GET("phone/imClassGroup/loadByUserId")
    Observable<ClassListBean> loadClassList(@Query("userId") String userId);

    @POST("group/getGroupDetais")
    Observable<OrganizationInfo> getGroupDetails(@QueryMap Map<String, Object> params);

    @POST("sysmsg/sendjson")
    Observable<CommonBooleanRespones> sendSysMessage(@Body SendAffairBean sendAffairBean);

    @POST("userInfo/deleteStudent")
    Observable<CommonBooleanRespones> deleteStudent(@QueryMap Map<String, Object> params);

    @POST("userInfo/addStudent")
    Observable<CommonBooleanRespones> addStudent(@QueryMap Map<String, Object> params);

    @POST("user/login/sendCode")
    Observable<CommonBooleanRespones> sendCode(@QueryMap Map<String, Object> params);

    @POST("user/login/retrievePassword")
    Observable<CommonBooleanRespones> retrievePassword(@QueryMap Map<String, Object> params);

    @POST("userInfo/updatePassword")
    Observable<CommonStringRespones> updatePassword(@QueryMap Map<String, Object> params);

    @POST("user/login/testingPhoneCode")
    Observable<CommonBooleanRespones> verifyPhoneCode(@QueryMap Map<String, Object> params);

    @POST("userInfo/getUserInfo")
    Observable<PersonInfoBean> getUserInfo(@QueryMap Map<String, Object> params);

    @POST("userInfo/getUsernameByPasswordInfo")
    Observable<PersonInfoBean> getUsernameByPassword(@QueryMap Map<String, Object> params);

    @POST("user/login/registerOrgan")
    Observable<UserLoginBean> registerOrgan(@QueryMap Map<String, Object> params);

    @POST("user/login/phonelogin")
    Observable<UserLoginBean> loginByPhone(@QueryMap Map<String, Object> params);

    @POST("clients/msg/updateStatusByReceiveId")
    Observable<CommonRespones> updateMessageStatus(@QueryMap Map<String, Object> params);

    @POST("userInfo/switchType")
    Observable<UserLoginBean> switchUserType(@QueryMap Map<String, Object> params);

    @POST("clients/getUserToken")
    Observable<CommonStringRespones> getUserToken(@QueryMap Map<String, Object> params);

    @POST("group/getClassByUserId")
    Observable<OrganizationInfoBean> getClassByUserId(@QueryMap Map<String, Object> params);

    @POST("user/login/loginOut")
    Observable<CommonBooleanRespones> logout(@QueryMap Map<String, Object> params);

    @POST("user/statistics/modelClick")
    Observable<CommonBooleanRespones> recordModelClick(@QueryMap Map<String, Object> params);

    @POST("user/statistics/userModelClick")
    Observable<CommonBooleanRespones> recordUserModelClick(@QueryMap Map<String, Object> params);

    @POST("sign/getSingFirstData")
    Observable<SignBean> getSignFirstData(@QueryMap Map<String, Object> params);

    @POST("sign/sing")
    Observable<CommonBooleanRespones> sign(@QueryMap Map<String, Object> params);

    @POST("sign/singUserList")
    Observable<CheckInfoBean> getSignUserList(@QueryMap Map<String, Object> params);

    @POST("sign/getOrgDeptList")
    Observable<OrgAndDeptBean> getOrgDeptList(@QueryMap Map<String, Object> params);

    @POST("sign/getOrgUserList")
    Observable<OrgAndDeptBean> getOrgUserList(@QueryMap Map<String, Object> params);

    @POST("sign/userLikeName")
    Observable<OrgAndDeptBean> getSignUserByLikeName(@QueryMap Map<String, Object> params);

    @POST("group/getChildrenByParents")
    Observable<RelatedFriendsBean> getGroupChildrenByParents(@QueryMap Map<String, Object> params);

    @POST("userInfo/devices")
    Observable<CommonStringRespones> getDevices(@QueryMap Map<String, Object> params);

    @POST("api/user/getQrCodeParam")
    Observable<CommonStringRespones> getQrCodeParam(@QueryMap Map<String, Object> params);

    @POST("group/getUserClass")
    Observable<OrganizationInfoBean> getUserClass(@QueryMap Map<String, Object> params);

    @GET("phone/imclassgroup/transferMaster?")
    Observable<BaseResponse> transferMaster(@QueryMap Map<String, Object> params);

    @GET("phone/imclassgroup/checkUserInfo?")
    Observable<AdministratorInfoBean> checkUserInfo(@QueryMap Map<String, Object> params );

    @POST("group/getClassGroupFile")
    Observable<ClassFileBean> getClassGroupFile(@QueryMap Map<String,Object>params);

    @POST("group/getGroupUserList")
    Observable<ClassMemberBean> getGroupUserList(@QueryMap Map<String,Object>params);

    @POST("group/getClassCard")
    Observable<ClassScheduleBean> getClassCard(@QueryMap Map<String,Object>params);

    @POST("notice/publishNotice")
    Observable<CommonBooleanRespones> publishNotice(@QueryMap Map<String,Object>params);

    @POST("phone/imClassGroup/lodeGroupUser")
    Observable<BaseResponse> loadGroupUser(@QueryMap Map<String, Object> params);

    @POST("notice/getNoticeStatistics")
    Observable<ReadNoticeBean> getNoticeStatistics(@QueryMap Map<String,Object> params);

    @POST("notice/getNoticeList")
    Observable<NoticeItemBean> getNoticeList(@QueryMap Map<String,Object>params);

    @POST("notice/getNoticeDetails")
    Observable<NoticeDetailsItemBean> getNoticeDetails(@QueryMap Map<String,Object> params);

    @POST("notice/deleteNotice")
    Observable<CommonBooleanRespones>deleteNotice(@QueryMap Map<String,Object>params);

    @POST("interesting/delete")
    Observable<CommonBooleanRespones> deleteInteresting(@QueryMap Map<String, Object> params);

    @POST("interesting/getThingList")
    Observable<NoticeItemBean> getThingList(@QueryMap Map<String, Object> params);

    @POST("interesting/add")
    Observable<CommonBooleanRespones> addInteresting(@QueryMap Map<String, Object> params);

    @POST("interesting/showDetails")
    Observable<NoticeDetailsItemBean> showInterestingDetails(@QueryMap Map<String, Object> params);

    @POST("interesting/praise")
    Observable<CommonStringRespones> praiseInteresting(@QueryMap Map<String, Object> params);

    @POST("interesting/getPraiseList")
    Observable<LikedBean> getPraiseList(@QueryMap Map<String, Object> params);

    @POST("punch/publishPunch")
    Observable<CommonBooleanRespones> publishPunch(@QueryMap Map<String, Object> params);

    @POST("punch/getGroupPunchList")
    Observable<PunchBean> getGroupPunchList(@QueryMap Map<String, Object> params);

    @POST("punch/getPunchUserList")
    Observable<PunchResultBean> getPunchUserList(@QueryMap Map<String, Object> params);

    @POST("punch/getPunchDetails")
    Observable<PunchDetailsBean> getPunchDetails(@QueryMap Map<String, Object> params);

    @POST("punch/punchCalendar")
    Observable<PunchCalendarBean> getPunchCalendar(@QueryMap Map<String, Object> params);

    @POST("punch/punchRanking")
    Observable<PunchRankingBean> getPunchRanking(@QueryMap Map<String, Object> params);

    /**
     * The punch endpoints cover a whole lifecycle: publishing, adding entries and results,
     * comments, stop and delete, and the list, detail, calendar and ranking queries. Their boolean
     * outcomes arrive as CommonBooleanRespones.
     */
    @POST("punch/getPunchResult")
    Observable<PunchData> getPunchResult(@QueryMap Map<String, Object> params);

    class ServiceFactory {
        public static ApiService createApi(String userDefine) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // With level NONE the interceptor passes traffic through without writing anything. It
            // is registered after the header interceptor, so a higher level would also print the
            // session headers it adds.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            // All three timeouts are 30 seconds, and OkHttp may retry a request after a
            // connection-level failure. Interceptors run in the order they are added, so the
            // headers are in place before the logging interceptor sees the request.
            OkHttpClient build = new OkHttpClient.Builder()
                    // The session id is read for every request; base-url lookups never carry it
                    .addInterceptor(chain -> {
                        // Reading the id inside the interceptor rather than once at build time
                        // means a client created before login still sends the session obtained
                        // afterwards.
                        String sessionId = UserInfoHelper.getInstance().getSessionId();
                        // Both conditions must hold to attach the session. For example, with
                        // sessionId "abc" and userDefine "normal" the first branch runs. With
                        // userDefine "get_base_url", or with an empty or null id
                        // (TextUtils.isEmpty treats both as empty), the else branch runs instead.
                        // TextUtils.equals tolerates a null userDefine, though the later base-URL
                        // lookup does not.
                        if (!TextUtils.isEmpty(sessionId) && !TextUtils.equals("get_base_url",userDefine)) {
                            // The same id is sent under two header names, sessionId and
                            // session_id, so the server can read either spelling.
                            return chain.proceed(chain.request()
                                    .newBuilder()
                                    .addHeader("X-Requested-With", "XMLHttpRequest")
                                    .addHeader("sessionId", sessionId)
                                    .addHeader("session_id",sessionId)
                                    .build());
                        } else {
                            // Without a session only the X-Requested-With header is added. The
                            // request otherwise goes out unchanged.
                            return chain.proceed(chain.request()
                                    .newBuilder()
                                    .addHeader("X-Requested-With", "XMLHttpRequest")
                                    .build());
                        }
                    })
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();

            // The Gson converter maps JSON responses onto the bean classes. The RxJava call
            // adapter is what lets the interface methods return rx.Observable; each subscription
            // executes the HTTP call.
            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(BaseUrlResolver.getBaseUrl(userDefine))
                    .client(build)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            // Retrofit.create returns a dynamic proxy. Each interface method call is translated
            // into a request using its annotations and the base URL set above.
            return retrofit.create(ApiService.class);
        }

        /**
         * This method is built like createApi except that no session header is ever added,
         * whatever UserInfoHelper holds. That suits calls made before login or to outside
         * services. It has the same non-null requirement on userDefine.
         */
        public static ApiService createApiWithoutSession(String userDefine) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);

            // This interceptor always adds only X-Requested-With. It does not consult
            // UserInfoHelper, so the request shape does not depend on login state.
            OkHttpClient build = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request()
                            .newBuilder()
                            .addHeader("X-Requested-With", "XMLHttpRequest")
                            .build()))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();

            // The base URL is resolved once here, so switching servers requires building a new
            // instance.
            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(BaseUrlResolver.getBaseUrl(userDefine))
                    .client(build)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            // The returned proxy shares nothing with instances from createApi; each has its own
            // client, connection pool and configuration.
            return retrofit.create(ApiService.class);
        }

    }
}
