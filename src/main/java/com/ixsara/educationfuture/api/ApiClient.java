/*
 * Wraps two ApiService clients, one created with the "normal" key and one with "get_base_url", and
 * exposes each server call as an Rx Observable. The clients are static fields shared by every
 * ApiClient. The nested holder creates both instances on the first getInstance call, and each
 * private constructor fills one field, so both clients exist after that call. Almost every method
 * passes its parameter map unchanged to the normal client. The two login methods use the base-URL
 * client instead, and resetClients rebuilds both.
 */
package com.ixsara.educationfuture.api;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.AdsResponse;
import jiguang.chat.entity.AffiarListBean;
import jiguang.chat.entity.ApplicationBean;
import jiguang.chat.entity.CheckInfoBean;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.entity.OrgAndDeptBean;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.entity.VerifyLoginBean;
import jiguang.chat.network.ApiService;

import rx.Observable;

public class ApiClient<T> {

    /**
     * Service for most calls; set by the no-argument constructor and replaced by resetClients.
     */
    private static ApiService normalClient;
    /**
     * Service used only by loginWithPassword and loginWithToken; set by the boolean constructor
     * and replaced by resetClients.
     */
    private static ApiService baseUrlClient;

    /**
     * Class initialisation runs once, on first access from getInstance, and creates normalInstance
     * before baseUrlInstance, so both static services are filled afterwards.
     */
    private static class InstanceHolder {
        private static ApiClient normalInstance = new ApiClient();
        private static ApiClient baseUrlInstance = new ApiClient(true);
    }

    private ApiClient() {
        normalClient = ApiService.ServiceFactory.createApi("normal");
    }

    /**
     * The boolean value is never read; the overload only selects which service gets created.
     */
    private ApiClient(boolean baseUrl) {
        baseUrlClient = ApiService.ServiceFactory.createApi("get_base_url");
    }

    /**
     * The key is ignored and the normal instance is always returned. baseUrlInstance is never
     * handed out, but its creation is what fills baseUrlClient.
     */
    public static ApiClient getInstance(String key) {
        return InstanceHolder.normalInstance;
    }

    //获取用户应用列表
    public Observable<ApplicationBean> getApplications(Map<String, Object> params) {
        return normalClient.getUserClientList(params);
    }

    public Observable<AffiarListBean> getAffiliates(Map<String, Object> params) {
        return normalClient.getMessageList(params);
    }

    //修改留言条状态
    public Observable<CommonRespones> postCommonOne(Map<String, Object> params) {
        return normalClient.updateMultipleMessageStatus(params);
    }

    //获取留言条未读条数
    public Observable<CommonRespones> postCommonTwo(Map<String, Object> params) {
        return normalClient.getUnreadCount(params);
    }

    //处理好友申请
    public Observable<CommonRespones> postCommonThree(Map<String, Object> params) {
        return normalClient.doFriendApply(params);
    }

    //删除好友
    public Observable<CommonRespones> postCommonFour(Map<String, Object> params) {
        return normalClient.deleteFriend(params);
    }

    //发出好友申请
    public Observable<CommonRespones> postCommonFive(Map<String, Object> params) {
        return normalClient.applyFriend(params);
    }

    //查看好友申请列表
    public Observable<RelatedFriendsBean> getRelatedFriendsOne(Map<String, Object> params) {
        return normalClient.showApplyList(params);
    }

    //查找好友
    public Observable<RelatedFriendsBean> getRelatedFriendsTwo(Map<String, Object> params) {
        return normalClient.findMyFriends(params);
    }

    public Observable<RelatedFriendsBean> getRelatedFriendsThree(Map<String, Object> params) {
        return normalClient.searchFriends(params);
    }

    //删除学生
    public Observable<CommonBooleanRespones> checkBooleanOne(Map<String, Object> params) {
        return normalClient.deleteStudent(params);
    }

    //添加学生
    public Observable<CommonBooleanRespones> checkBooleanTwo(Map<String, Object> params) {
        return normalClient.addStudent(params);
    }

    //发送验证码
    public Observable<CommonBooleanRespones> checkBooleanThree(Map<String, Object> params) {
        return normalClient.sendCode(params);
    }

    //通过手机号找回登录密码
    public Observable<CommonBooleanRespones> checkBooleanFour(Map<String, Object> params) {
        return normalClient.retrievePassword(params);
    }

    //找回/修改登录密码
    public Observable<CommonStringRespones> getStringOne(Map<String, Object> params) {
        return normalClient.updatePassword(params);
    }

    //用户名登录（在主URL上）
    public Observable<UserLoginBean> loginWithPassword(Map<String, Object> params) {
        // Goes through baseUrlClient, which exists only once the holder has loaded or resetClients
        // has run.
        return baseUrlClient.loginByUserName(params);
    }

    public Observable<VerifyLoginBean> verifyLogin(Map<String, Object> params) {
        return normalClient.getBaiduView(params);
    }

    public Observable<CommonBooleanRespones> checkBooleanFive(Map<String, Object> params) {
        return normalClient.verifyPhoneCode(params);
    }

    //拿帐号密码得到个人信息
    public Observable<PersonInfoBean> getPersonInfo(Map<String, Object> params) {
        return normalClient.getUsernameByPassword(params);
    }

    //手机号登录（在主URL上）
    public Observable<UserLoginBean> loginWithToken(Map<String, Object> params) {
        // Like loginWithPassword, this depends on the get_base_url service rather than the normal
        // one.
        return baseUrlClient.loginByPhone(params);
    }

    //修改消息表状态
    public Observable<CommonRespones> postCommonSix(Map<String, Object> params) {
        return normalClient.updateMessageStatus(params);
    }

    //账号切换
    public Observable<UserLoginBean> loginByAccount(Map<String, Object> params) {
        // Despite the login-style name, it calls switchUserType on the normal client and returns
        // the same UserLoginBean type as the two login methods.
        return normalClient.switchUserType(params);
    }

    //获取手机token
    public Observable<CommonStringRespones> getStringTwo(Map<String, Object> params) {
        return normalClient.getUserToken(params);
    }

    //获取班级/学校基本信息
    public Observable<OrganizationInfoBean> getOrganizationInfo(Map<String, Object> params) {
        return normalClient.getClassByUserId(params);
    }

    //登出
    public Observable<CommonBooleanRespones> checkBooleanSix(Map<String, Object> params) {
        return normalClient.logout(params);
    }

    //签到打卡
    public Observable<CommonBooleanRespones> checkBooleanSeven(Map<String, Object> params) {
        return normalClient.sign(params);
    }

    //查看打卡结果
    public Observable<CheckInfoBean> getCheckInfo(Map<String, Object> params) {
        return normalClient.getSignUserList(params);
    }

    //获取组织和部门列表
    public Observable<OrgAndDeptBean> getOrgAndDeptOne(Map<String, Object> params) {
        return normalClient.getOrgDeptList(params);
    }

    //获取组织和部门中的人员列表
    public Observable<OrgAndDeptBean> getOrgAndDeptTwo(Map<String, Object> params) {
        return normalClient.getOrgUserList(params);
    }

    //根据字符串模糊查询组织和部门中的人员列表
    public Observable<OrgAndDeptBean> getOrgAndDeptThree(Map<String, Object> params) {
        return normalClient.getSignUserByLikeName(params);
    }

    public Observable<CommonStringRespones> getStringThree(Map<String, Object> params) {
        return normalClient.getDevices(params);
    }

    //设备绑定，同时登录
    public Observable<JSONObject> loginWithDevice(String loginName, String phoneId, String phoneType) {
        // Builds its own map instead of taking one, e.g. loginName "a", phoneId "b", phoneType "c"
        // sends {loginName=a, phoneId=b, phoneType=c}; the reply comes back as a raw fastjson
        // JSONObject.
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("phoneId", phoneId);
        params.put("phoneType", phoneType);
        return normalClient.checkPhoneLogin(params);
    }

    //获取广告
    public Observable<AdsResponse> getAds() {
        // The only call that takes no parameters.
        return normalClient.getAdvert();
    }

    /**
     * Replaces both static services for all instances at once, so later calls on any ApiClient use
     * the new clients; Observables obtained earlier were already created by the old services.
     */
    public static void resetClients() {
        normalClient = ApiService.ServiceFactory.createApi("normal");
        baseUrlClient = ApiService.ServiceFactory.createApi("get_base_url");
    }
}
