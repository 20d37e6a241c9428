/*
 * Wraps one ApiService behind a lazily built singleton and offers one method per backend call.
 * Each method hands its argument straight to an ApiService method and returns that method's rx
 * Observable unchanged. The base URL comes in through getInstance but is read only once, when the
 * holder class first builds the instance, so every later caller shares the service made for that
 * first URL. No threading, retry or error mapping happens here; the subscriber (for example a
 * DefaultFilterSubscriber) handles results and failures.
 */
package jiguang.chat.network;

import java.util.Map;

import jiguang.chat.entity.AdministratorInfoBean;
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
import jiguang.chat.model.AddCommentSuccessBean;
import jiguang.chat.entity.BaseResponse;

import rx.Observable;

public class ApiClient<T> {

    /**
     * Every getInstance call writes this, but only the constructor reads it. Values passed after
     * the first instance exists never reach a request.
     */
    private static String baseUrl;

    /**
     * Private, so instances come only from SingletonHolder. It reads baseUrl at construction time,
     * which is why getInstance assigns the field before touching the holder.
     */
    private ApiClient() {
        api = ApiService.ServiceFactory.createApi(baseUrl);
    }

    /**
     * Static and assigned by the constructor, so it stays null until SingletonHolder has been
     * initialised; every wrapper method below dereferences it.
     */
    private static ApiService api;

    /**
     * Stores the URL, then returns the holder's instance; the first call triggers holder
     * initialisation, which runs the constructor with that URL. Example: getInstance(a) followed
     * by getInstance(b) returns the same object both times, with its service built from a.
     */
    public static ApiClient getInstance(String baseUrl) {
        ApiClient.baseUrl = baseUrl;
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises this class on first access to INSTANCE, and class initialisation is
     * thread-safe, so the constructor runs at most once without explicit locking.
     */
    private static class SingletonHolder {
        private static ApiClient INSTANCE = new ApiClient();
    }

    /**
     * Unlike the map-based calls, this takes the path as a single string and forwards it to
     * loadClassList.
     */
    public Observable<ClassListBean> getClassList(String urlPath) {
        return api.loadClassList(urlPath);
    }

    /**
     * Map-based calls pass the caller's map through untouched. Keys and value types must match
     * what the ApiService method expects; nothing is checked here.
     */
    public Observable<OrganizationInfoBean> getOrganizationDetail(Map<String, Object> map) {
        return api.getUserClass(map);
    }

    public Observable<OrganizationInfo> getOrganizationInfo(Map<String, Object> map) {
        return api.getGroupDetails(map);
    }

    public Observable<BaseResponse> submitBaseResponse(Map<String, Object> map) {
        return api.transferMaster(map);
    }

    public Observable<AdministratorInfoBean> getAdministratorInfo(Map<String, Object> map) {
        return api.checkUserInfo(map);
    }

    public Observable<ClassFileBean> getClassFiles(Map<String, Object> map) {
        return api.getClassGroupFile(map);
    }

    public Observable<ClassMemberBean> getClassMembers(Map<String, Object> map) {
        return api.getGroupUserList(map);
    }

    public Observable<ClassScheduleBean> getClassSchedule(Map<String, Object> map) {
        return api.getClassCard(map);
    }

    /**
     * The request actually sent is whatever api.publishNotice defines; in this class the
     * ApiService method called, not the wrapper's name, decides the endpoint.
     */
    public Observable<CommonBooleanRespones> checkClassStatus(Map<String, Object> map) {
        return api.publishNotice(map);
    }

    public Observable<BaseResponse> removeClassMember(Map<String, Object> map) {
        return api.loadGroupUser(map);
    }

    public Observable<ReadNoticeBean> getReadNotice(Map<String, Object> map) {
        return api.getNoticeStatistics(map);
    }

    public Observable<NoticeItemBean> getNoticeList(Map<String, Object> map) {
        return api.getNoticeList(map);
    }

    public Observable<NoticeDetailsItemBean> getNoticeDetails(Map<String, Object> map) {
        return api.getNoticeDetails(map);
    }

    /**
     * Goes through ApiService.deleteNotice, while the deleteNotice wrapper just below goes through
     * deleteInteresting; check the delegate when choosing between them.
     */
    public Observable<CommonBooleanRespones> markNoticeRead(Map<String, Object> map) {
        return api.deleteNotice(map);
    }

    public Observable<CommonBooleanRespones> deleteNotice(Map<String, Object> map) {
        return api.deleteInteresting(map);
    }

    public Observable<NoticeItemBean> getNoticeItem(Map<String, Object> map) {
        return api.getThingList(map);
    }

    public Observable<CommonBooleanRespones> updateNotice(Map<String, Object> map) {
        return api.addInteresting(map);
    }

    public Observable<NoticeDetailsItemBean> getNoticeDetailsById(Map<String, Object> map) {
        return api.showInterestingDetails(map);
    }

    public Observable<CommonStringRespones> getCommonString(Map<String, Object> map) {
        return api.praiseInteresting(map);
    }

    public Observable<LikedBean> getLiked(Map<String, Object> map) {
        return api.getPraiseList(map);
    }

    /**
     * Reaches publishPunch and yields the same CommonBooleanRespones type used by many calls here,
     * so the result type alone does not tell these requests apart.
     */
    public Observable<CommonBooleanRespones> setLiked(Map<String, Object> map) {
        return api.publishPunch(map);
    }

    public Observable<PunchBean> getPunch(Map<String, Object> map) {
        return api.getGroupPunchList(map);
    }

    public Observable<PunchResultBean> getPunchResult(Map<String, Object> map) {
        return api.getPunchUserList(map);
    }

    public Observable<PunchDetailsBean> getPunchDetails(Map<String, Object> map) {
        return api.getPunchDetails(map);
    }

    public Observable<PunchCalendarBean> getPunchCalendar(Map<String, Object> map) {
        return api.getPunchCalendar(map);
    }

    public Observable<PunchRankingBean> getPunchRanking(Map<String, Object> map) {
        return api.getPunchRanking(map);
    }

    /**
     * getPunchData reaches api.getPunchResult, whereas getPunchResult above reaches
     * api.getPunchUserList; their results come back as PunchData and PunchResultBean respectively.
     */
    public Observable<PunchData> getPunchData(Map<String, Object> map) {
        return api.getPunchResult(map);
    }

    public Observable<CommonBooleanRespones> signPunch(Map<String, Object> map) {
        return api.addPunch(map);
    }

    public Observable<CommonBooleanRespones> confirmPunch(Map<String, Object> map) {
        return api.addPunchResult(map);
    }

    public Observable<SpecifiedDateResultsBean> getSpecifiedDateResults(Map<String, Object> map) {
        return api.getDateResultList(map);
    }

    /**
     * getCommonResponse and getCommonRespones further down differ by one letter and call different
     * ApiService methods (readNotice and showApplyCount), though both return CommonRespones.
     */
    public Observable<CommonRespones> getCommonResponse(Map<String, Object> map) {
        return api.readNotice(map);
    }

    public Observable<TopMsgBean> getTopMessage(Map<String, Object> map) {
        return api.getAdviseInfo(map);
    }

    /**
     * Goes through deleteClientsMessage; deleteBaseResponse just below goes through deleteFile,
     * and both return BaseResponse.
     */
    public Observable<BaseResponse> getBaseResponse(Map<String, Object> map) {
        return api.deleteClientsMessage(map);
    }

    public Observable<BaseResponse> deleteBaseResponse(Map<String, Object> map) {
        return api.deleteFile(map);
    }

    /**
     * joinClass and exitClass go through stopPunch and deletePunch respectively.
     */
    public Observable<CommonBooleanRespones> joinClass(Map<String, Object> map) {
        return api.stopPunch(map);
    }

    public Observable<CommonBooleanRespones> exitClass(Map<String, Object> map) {
        return api.deletePunch(map);
    }

    public Observable<AddCommentSuccessBean> addComment(Map<String, Object> map) {
        return api.addPunchComment(map);
    }

    public Observable<CommonBooleanRespones> acceptInvite(Map<String, Object> map) {
        return api.deletePunchComment(map);
    }

    public Observable<CommonRespones> getCommonRespones(Map<String, Object> map) {
        return api.showApplyCount(map);
    }

    public Observable<RelatedFriendsBean> getRelatedFriends(Map<String, Object> map) {
        return api.getUserChildren(map);
    }

    public Observable<RelatedFriendsBean> getRelatedFriendsByParents(Map<String, Object> map) {
        return api.getGroupChildrenByParents(map);
    }

    /**
     * The only call that takes a typed request object, a SendAffairBean, instead of a map, even
     * though the parameter is named map.
     */
    public Observable<CommonBooleanRespones> sendAffair(SendAffairBean map) {
        return api.sendSysMessage(map);
    }

    public Observable<PersonInfoBean> getPersonInfo(Map<String, Object> map) {
        return api.getUserInfo(map);
    }

    /**
     * checkPermission and verifyCode go through the click-recording calls recordModelClick and
     * recordUserModelClick.
     */
    public Observable<CommonBooleanRespones> checkPermission(Map<String, Object> map) {
        return api.recordModelClick(map);

    }

    public Observable<CommonBooleanRespones> verifyCode(Map<String, Object> map) {
        return api.recordUserModelClick(map);

    }

    public Observable<SignBean> getSignFirstData(Map<String, Object> map) {
        return api.getSignFirstData(map);
    }

    /**
     * Returns the CommonStringRespones from getQrCodeParam; getCommonString above returns the same
     * type from praiseInteresting.
     */
    public Observable<CommonStringRespones> getCommonStringResponse(Map<String, Object> map) {
        return api.getQrCodeParam(map);
    }
}
