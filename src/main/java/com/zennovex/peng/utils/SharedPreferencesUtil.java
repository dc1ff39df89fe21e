/*
 * Stores account details, search histories, an order id and an owned-country string in
 * SharedPreferences opened from SMaoApplication.getContext(). Each preference handle is a static
 * field created lazily by its init method, and every public method calls that init before touching
 * the field, so the first call of any method opens the file. Two handles, userGuideShare and
 * mapSearchHistory, open the same "userGuide" file, so the user fields, the type and the map
 * search history share one key space. Writes use commit(), and their results are not returned.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.response.LoginAccountInfo;

/**
 * 缓存
 */
public class SharedPreferencesUtil {
	private static SharedPreferences haveCountryShare;
	private static SharedPreferences orderShare;
	private static SharedPreferences searchHistoryShare;
	private static SharedPreferences userGuideShare;
	private static SharedPreferences mapSearchHistory;

	private static void initHaveCountryShare() {
		if (haveCountryShare == null) {
			haveCountryShare = SMaoApplication.getContext().
					getSharedPreferences("haveCountryShare", Context.MODE_PRIVATE);
		}
	}

	private static void initOrderShare() {
		if (orderShare == null) {
			orderShare = SMaoApplication.getContext().
					getSharedPreferences("orderShare", Context.MODE_PRIVATE);
		}
	}

	public static void setOrderId(String s) {
		initOrderShare();
		orderShare.edit().putString("orderId", s).commit();
	}

	private static void initSearchHistoryShare() {
		if (searchHistoryShare == null) {
			// Search history is kept in a file named "scenicDetail", under the key
			// "search_history".
			searchHistoryShare = SMaoApplication.getContext().
					getSharedPreferences("scenicDetail", Context.MODE_PRIVATE);
		}
	}

	private static void initUserGuideShare() {
		if (userGuideShare == null) {
			userGuideShare = SMaoApplication.getContext().
					getSharedPreferences("userGuide", Context.MODE_PRIVATE);
		}
	}

	private static void initMapSearchHistory() {
		if (mapSearchHistory == null) {
			// Uses the same file name as initUserGuideShare, so this is a second handle on the
			// "userGuide" preferences; its key "map_search_history" must stay distinct from the
			// user keys stored there.
			mapSearchHistory = SMaoApplication.getContext().
					getSharedPreferences("userGuide", Context.MODE_PRIVATE);
		}
	}

	// 已拥有国家
	public static void saveHaveCountry(String cache) {
		initHaveCountryShare();
		haveCountryShare.edit().putString("have_country", cache).commit();
	}

	// 搜索历史
	public static void saveSearchHistory(String cache) {
		initSearchHistoryShare();
		searchHistoryShare.edit().putString("search_history", cache).commit();
	}

	public static String getSearchHistory() {
		initSearchHistoryShare();
		// Returns an empty string until saveSearchHistory has stored something; the map history
		// getter below behaves the same way.
		return searchHistoryShare.getString("search_history", "");
	}

	// 导览搜索历史
	public static void saveMapSearchHistory(String cache) {
		initMapSearchHistory();
		mapSearchHistory.edit().putString("map_search_history", cache).commit();
	}

	public static String getMapSearchHistory() {
		initMapSearchHistory();
		return mapSearchHistory.getString("map_search_history", "");
	}


	/**
	 * Writes the same "thirdImg" key that setUserInfo fills and getUserInfo reads back.
	 */
	public static void saveThirdImage(String imageUrl) {
		initUserGuideShare();
		userGuideShare.edit().putString("thirdImg", imageUrl).commit();
	}

	public static void setUserInfo(LoginAccountInfo info) {
		initUserGuideShare();
		// Each field goes through a fresh editor and its own commit, so nine synchronous writes
		// happen one after another rather than as a single batch.
		userGuideShare.edit().putString("uid", info.getUid()).commit();
		userGuideShare.edit().putString("overageMoney", info.overageMoney).commit();
		userGuideShare.edit().putString("account", info.account).commit();
		userGuideShare.edit().putString("mark", info.mark).commit();
		userGuideShare.edit().putString("registerTime", info.registerTime).commit();
		userGuideShare.edit().putString("nickName", info.nickName).commit();
		userGuideShare.edit().putString("thirdImg", info.thirdImg).commit();
		userGuideShare.edit().putString("gender", info.gender).commit();
		userGuideShare.edit().putString("telephone", info.telephone).commit();
	}

	public static void setUserInfoTelephone(String telephone) {
		initUserGuideShare();
		userGuideShare.edit().putString("telephone", telephone).commit();
	}

	/**
	 * Rebuilds the bean field by field; missing values read as empty strings, except gender and
	 * telephone, which default to "1".
	 */
	public static LoginAccountInfo getUserInfo() {
		initUserGuideShare();
		LoginAccountInfo userInfo = new LoginAccountInfo();
		userInfo.setUid(userGuideShare.getString("uid", ""));
		userInfo.overageMoney = userGuideShare.getString("overageMoney", "");
		userInfo.account = userGuideShare.getString("account", "");
		userInfo.mark = userGuideShare.getString("mark", "");
		userInfo.registerTime = userGuideShare.getString("registerTime", "");
		userInfo.nickName = userGuideShare.getString("nickName", "");
		userInfo.thirdImg = userGuideShare.getString("thirdImg", "");
		userInfo.gender = userGuideShare.getString("gender", "1");
		userInfo.telephone = userGuideShare.getString("telephone", "1");
		return userInfo;
	}

	public static void saveNick(String nick) {
		initUserGuideShare();
		userGuideShare.edit().putString("nickName", nick).commit();
	}

	public static void saveGender(String gender) {
		initUserGuideShare();
		userGuideShare.edit().putString("gender", gender).commit();
	}

	public static void saveType(int type) {
		initUserGuideShare();
		userGuideShare.edit().putInt("type", type).commit();
	}

	public static int getType() {
		initUserGuideShare();
		// Returns 0 when no type has been saved.
		return userGuideShare.getInt("type", 0);
	}
}
