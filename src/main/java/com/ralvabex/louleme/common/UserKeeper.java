/*
 * Keeps the signed-in user's data in the "user" preference file behind a lazily created singleton.
 * It holds the auth status, the DES-encrypted password and mobile, and the mu id, did and dkey
 * identifiers. logout() clears only the three identifiers, so auth status, password and mobile
 * stay in place.
 */
package com.ralvabex.louleme.common;

import android.text.TextUtils;

import com.cyvario.library.encrypt.DES;

/**
 * 用户信息本地维护者
 */
public class UserKeeper extends BaseKeeper {
	private static UserKeeper INSTANCE;

	public static UserKeeper getInstance() {
		if (INSTANCE == null) {
			synchronized (UserKeeper.class) {
				if (INSTANCE == null) {
					INSTANCE = new UserKeeper();
				}
			}
		}
		return INSTANCE;
	}

	private UserKeeper() {
	}

	@Override
	protected String getSharedPreferencesName() {
		return "user";
	}

	//SP_KEY_AUTH_STATUS
	private static final String SP_KEY_AUTH_STATUS = "SP_KEY_AUTH_STATUS";

	public void setAuthStatus(int status) {
		keep(SP_KEY_AUTH_STATUS, status);
	}

	public int getAuthStatus() {
		// Defaults to NOT_COMMIT, so a user with no saved status is sent to the auth screen by
		// UIHelper.chooseStartPage.
		return getInt(SP_KEY_AUTH_STATUS, AuthStatus.NOT_COMMIT.getValue());
	}

	//SP_KEY_P
	private static final String SP_KEY_P = "SP_KEY_P";

	public void setPassword(String password) {
		// Null or empty values are stored unencrypted, while any other value is DES-encrypted;
		// getPassword decrypts on the way back out.
		password = TextUtils.isEmpty(password) ? password : DES.encrypt(password);
		keep(SP_KEY_P, password);
	}

	public String getPassword() {
		return DES.decrypt(getString(SP_KEY_P));
	}

	//SP_KEY_MOBILE
	private static final String SP_KEY_MOBILE = "SP_KEY_MOBILE";

	public void setMobile(String mobile) {
		mobile = TextUtils.isEmpty(mobile) ? mobile : DES.encrypt(mobile);
		keep(SP_KEY_MOBILE, mobile);
	}

	public String getMobile() {
		return DES.decrypt(getString(SP_KEY_MOBILE));
	}

	//SP_KEY_MU_ID
	private static final String SP_KEY_MU_ID = "SP_KEY_MU_ID";
	/**
	 * A static cache for the mu id. getMUId re-reads the preferences whenever the cached value is
	 * 0 or below, so the -1 written by logout is read again from storage on each call.
	 */
	private static int mu_id;

	public int getMUId() {
		if (mu_id <= 0) {
			mu_id = getInt(SP_KEY_MU_ID, -1);
		}
		return mu_id;
	}

	/**
	 * Updates the cache and the preferences together so that the two stay in step.
	 */
	public void setMUId(int id) {
		mu_id = id;
		keep(SP_KEY_MU_ID, id);
	}

	//SP_KEY_DID
	private static final String SP_KEY_DID = "SP_KEY_DID";

	/**
	 * Returns -1 when nothing has been saved; PushMessageReceiver uploads this value together with
	 * the push client ID.
	 */
	public int getDid() {
		return getInt(SP_KEY_DID, -1);
	}

	public void setDid(int id) {
		keep(SP_KEY_DID, id);
	}

	//SP_KEY_DKEY
	private static final String SP_KEY_DKEY = "SP_KEY_DKEY";

	public String getDkey() {
		return getString(SP_KEY_DKEY);
	}

	public void setDkey(String dkey) {
		keep(SP_KEY_DKEY, dkey);
	}

	//logout
	public void logout() {
		// Writes -1, -1 and "" to the identifiers, which are the same values the getters treat as
		// "none".
		setMUId(-1);
		setDid(-1);
		setDkey("");
	}
}
