/*
 * Stores app-level toggles in the "settings" preference file through BaseKeeper's keep and get
 * helpers, behind a lazily created singleton. Voice, shake and order acceptance default to on
 * until a value is saved. The guide and push-doc flags default to off, and the push-doc flag can
 * only ever be set to true.
 */
package com.ralvabex.louleme.common;

public class SettingsKeeper extends BaseKeeper {
	private static SettingsKeeper INSTANCE;

	private SettingsKeeper() {
	}

	/**
	 * Creates the instance on first use. The second null check inside the lock stops two threads
	 * that both saw null from each constructing one.
	 */
	public static SettingsKeeper getInstance() {
		if (INSTANCE == null) {
			synchronized (SettingsKeeper.class) {
				if (INSTANCE == null) {
					INSTANCE = new SettingsKeeper();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	protected String getSharedPreferencesName() {
		return "settings";
	}

	//SP_KEY_VOICE
	private static final String SP_KEY_VOICE = "SP_KEY_VOICE";

	public void keepVoiceSettings(boolean isOpen) {
		keep(SP_KEY_VOICE, isOpen);
	}

	public boolean isVoice() {
		return getBoolean(SP_KEY_VOICE, true);
	}

	//SP_KEY_SHAKE
	private static final String SP_KEY_SHAKE = "SP_KEY_SHAKE";

	public void keepShakeSettings(boolean isOpen) {
		keep(SP_KEY_SHAKE, isOpen);
	}

	public boolean isShake() {
		return getBoolean(SP_KEY_SHAKE, true);
	}

	//SP_KEY_ACCEPT_ORDER
	private static final String SP_KEY_ACCEPT_ORDER = "SP_KEY_ACCEPT_ORDER";

	public void setAcceptOrder(boolean isAcceptOrder) {
		keep(SP_KEY_ACCEPT_ORDER, isAcceptOrder);
	}

	public boolean isAcceptOrder() {
		return getBoolean(SP_KEY_ACCEPT_ORDER, true);
	}

	//SP_KEY_GUIDE
	private static final String SP_KEY_GUIDE = "SP_KEY_GUIDE";

	public void setGuided(boolean isGuided) {
		keep(SP_KEY_GUIDE, isGuided);
	}

	public boolean isGuided() {
		return getBoolean(SP_KEY_GUIDE, false);
	}

	//SP_KEY_PUSH_DOC
	private static final String SP_KEY_PUSH_DOC = "SP_KEY_PUSH_DOC";

	public boolean isPushDocShowed() {
		return getBoolean(SP_KEY_PUSH_DOC, false);
	}

	public void setShowPushDoc() {
		keep(SP_KEY_PUSH_DOC, true);
	}
}
