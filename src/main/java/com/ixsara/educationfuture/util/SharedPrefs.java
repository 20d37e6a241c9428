/*
 * Wraps one private preferences file named "common_shared" behind a lazily created singleton,
 * storing the current user, saved accounts, contacts, group lists, counters and flags, mostly as
 * JSON strings. Writes go through a single shared editor and are committed at once. Missing lists
 * come back as new empty lists and missing beans as new empty beans. clearAll erases the file by
 * name through its own editor, without needing the singleton.
 */
package com.ixsara.educationfuture.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.bean.DomainShortBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galtalin.baselib.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;
import jiguang.chat.entity.PersonInfoBean;

public class SharedPrefs {
	private String tag = getClass().getSimpleName();
	private SharedPreferences preferences;
	/**
	 * Created once in the constructor and reused for every write below.
	 */
	private SharedPreferences.Editor editor;
	private static SharedPrefs instance;

	private SharedPrefs() {
		super();
		// getInstance therefore needs the MyApplication instance to exist before its first call.
		preferences = MyApplication.getInstance().getSharedPreferences("common_shared", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static SharedPrefs getInstance() {
		if (instance == null) {
			instance = new SharedPrefs();
		}
		return instance;
	}

	public <T> void putList(String key, List<T> list) {
		// A null or empty list is not written, so the value already stored under the key stays as
		// it was.
		if (list != null && list.size() > 0) {
			String str = JsonUtils.toJson(list);
			editor.putString(key, str);
			editor.commit();
		}
	}

	/**
	 * Parses the stored JSON array one element at a time; on a parse error the trace is printed
	 * and the elements read so far are returned, or an empty list if the text was not an array.
	 */
	public <T> List<T> getList(String key, Class<T> clazz) {
		List<T> mList = new ArrayList<>();
		String str = preferences.getString(key, null);
		if (str == null)
			return mList;

		try {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			JsonArray array = parser.parse(str).getAsJsonArray();
			for (final JsonElement elem : array) {
				T t = gson.fromJson(elem, clazz);
				mList.add(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	public void setLoginHead(boolean isLaunched) {
		editor.putBoolean("login_head", isLaunched);
		editor.commit();
	}

	public void putContactList(String key, List<CommonContactDataBean.DataBean> list) {
		Gson gson = new Gson();
		String str = gson.toJson(list);
		editor.putString(key, str);
		editor.commit();
	}

	public List<CommonContactDataBean.DataBean> getContactList(String key) {
		List<CommonContactDataBean.DataBean> mList = new ArrayList<>();
		String str = preferences.getString(key, null);
		if (str == null)
			return mList;

		Gson gson = new Gson();
		java.lang.reflect.Type type = new TypeToken<List<CommonContactDataBean.DataBean>>() {
		}.getType();
		// Unlike getList there is no catch here, so text Gson cannot parse makes the exception
		// propagate to the caller.
		mList = gson.fromJson(str, type);
		return mList;
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(String key) {
		// A missing key yields an empty string rather than null.
		return preferences.getString(key, "");
	}

	public void setUserInfo(UserInfoBean userInfoBean) {
		String str = JsonUtils.toJson(userInfoBean);
		editor.putString("current_user_info", str);
		editor.commit();
	}

	/**
	 * Keeps a logged-in user among the accounts of this phone ("account", the list that switch
	 * account and the log-in screens offer): the entry with the same ucId is replaced, any other
	 * user is added. The user also becomes the current one.
	 */
	public void saveUser(UserInfoBean user) {
		List<UserInfoBean> accounts = getList("account", UserInfoBean.class);
		boolean isContain = false;
		for (int i = 0; i < accounts.size(); i++) {
			if (TextUtils.equals(accounts.get(i).getUcId(), user.getUcId())) {
				accounts.set(i, user);
				isContain = true;
				break;
			}
		}
		if (!isContain) {
			accounts.add(user);
		}
		// accounts always holds at least the given user here, so putList does write it.
		putList("account", accounts);
		setUserInfo(user);
	}

	public void setPersonInfo(PersonInfoBean info) {
		String str = JsonUtils.toJson(info);
		editor.putString("currentusercomplementaryinfo", str);
		editor.commit();
	}

	public UserInfoBean getUserInfo() {
		String str = preferences.getString("current_user_info", null);
		// When nothing is stored or JsonUtils yields null, a new empty UserInfoBean is returned,
		// so callers get an object but its fields may be unset.
		UserInfoBean userInfoBean = JsonUtils.fromJson(str, UserInfoBean.class);
		if (userInfoBean == null) {
			return new UserInfoBean();
		}
		return userInfoBean;
	}

	public void setStartActNew(boolean startactnew) {
		editor.putBoolean("is_start_act_new", startactnew);
		editor.commit();
	}

	public void setStartBoot(boolean startBoot) {
		editor.putBoolean("is_start_boot", startBoot);
		editor.commit();
	}

	public void setPassword(String password) {
		editor.putString("psd", password);
		editor.commit();
	}

	public List<String> getGroupList(String key) {
		// Each group list lives under "setted_group_list" plus the key; a missing or empty value
		// gives a new empty list.
		String json = preferences.getString("setted_group_list" + key, "");
		if (TextUtils.isEmpty(json)) {
			return new ArrayList<>();
		} else {
			java.lang.reflect.Type type = new TypeToken<List<String>>() {}.getType();
			return new Gson().fromJson(json, type);
		}
	}

	public void putGroupList(String key, List<String> list) {
		if (list == null)
			return;
		String str = JsonUtils.toJson(list);
		editor.putString("setted_group_list" + key, str);
		editor.commit();
	}

	/** 未读确认数 */
	public void setNotReadAffirCount(int num, String uid) {
		// Counters are kept per user by appending the uid to the key, so uid "42" uses
		// "notReadAffirCount42"; an unset counter reads as 0.
		editor.putInt("notReadAffirCount" + uid, num);
		editor.commit();
	}

	/** 获取未读确认总数 */
	public int getNotReadAffirCount(String uid) {
		return preferences.getInt("notReadAffirCount" + uid, 0);
	}

	public void setPutNotAddedNum(int num, String uid) {
		editor.putInt("putnotaddednum" + uid, num);
		editor.commit();
	}

	public int getPutNotAddedNum(String uid) {
		return preferences.getInt("putnotaddednum" + uid, 0);
	}

	/** 设置app版本号 */
	public void setAppVersionCode(int code) {
		editor.putInt("app_verion_code", code);
		editor.commit();
	}
	
	public static void clearAll(Context context) {
		// Opens the same file name in private mode and clears every key, including the current
		// user, saved accounts and counters.
		SharedPreferences.Editor editor = context.getSharedPreferences("common_shared", Context.MODE_PRIVATE).edit();
        editor.clear();
		editor.commit();
	}

	public void setShouldLogin(boolean shouldLogin) {
		editor.putBoolean("SHOULD_LOGIN", shouldLogin);
		editor.commit();
	}

	public boolean isShouldLogin(Context context) {
		// Defaults to true, so a device where the flag was never written is treated as needing to
		// log in.
		return preferences.getBoolean("SHOULD_LOGIN", true);
	}

	public void setSessionId(String value) {
		editor.putString("SESSION_ID", value);
		editor.commit();
	}
	
	public void putDomain(String key, DomainShortBean bean) {
		String str = JsonUtils.toJson(bean);
		editor.putString(key, str);
		editor.commit();
	}

	public DomainShortBean getDomain(String key) {
		String str = preferences.getString(key, null);
		// Same fallback as getUserInfo: nothing stored or unparseable text gives a new empty
		// DomainShortBean.
		DomainShortBean bean = JsonUtils.fromJson(str, DomainShortBean.class);
		if (bean == null) {
			return new DomainShortBean();
		}
		return bean;
	}
}
