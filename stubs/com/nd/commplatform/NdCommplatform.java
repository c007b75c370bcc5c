/*
 * Stand-in for the platform SDK (com.nd.commplatform), a sign-in and billing service that is not
 * rebuilt here. It holds state from its callers' input and answers from it; its pages (login,
 * platform, pause, exit) are not drawn and close at once. Billing answers unpaid unless a test's
 * own call to setPaysForTest says otherwise.
 */
package com.nd.commplatform;

import android.content.Context;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdPayResultInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NdCommplatform {

	public static final int INIT_FAILED = -1;
	public static final int LOGIN_CANCELLED = -2;
	public static final int UNPAID = -3;

	private static NdCommplatform instance;

	private int debugMode;
	private int screenOrientation;
	private String typedUin;
	private String typedNickName;
	private String loginUin;
	private String loginNickName;
	private String sessionId;
	private boolean paysForTest;
	private final Map<String, NdBuyInfo> orders = new HashMap<String, NdBuyInfo>();
	private final Set<String> paidSerials = new HashSet<String>();
	private NdMiscCallbackListener.OnPlatformBackground platformBackground;

	public static synchronized NdCommplatform getInstance() {
		if (instance == null) {
			instance = new NdCommplatform();
		}
		return instance;
	}

	public void ndInit(Context context, NdAppInfo info, OnInitCompleteListener listener) {
		boolean given = info.getAppId() > 0 && info.getAppKey() != null && info.getAppKey().length() > 0;
		listener.onComplete(given ? 0 : INIT_FAILED);
	}

	/**
	 * Runtime side: the player types this account on the login screen that the next ndLogin opens.
	 */
	public void typeAccount(String uin, String nickName) {
		typedUin = uin;
		typedNickName = nickName;
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (typedUin == null) {
			listener.finishLoginProcess(LOGIN_CANCELLED);
			return;
		}
		loginUin = typedUin;
		loginNickName = typedNickName;
		sessionId = UUID.randomUUID().toString().replace("-", "");
		typedUin = null;
		typedNickName = null;
		listener.finishLoginProcess(0);
	}

	public void ndLogout(int flag, Context context) {
		loginUin = null;
		loginNickName = null;
		sessionId = null;
	}

	public boolean isLogined() {
		return loginUin != null;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public String getLoginNickName() {
		return loginNickName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int ndEnterPlatform(int flag, Context context) {
		return openPage();
	}

	public int ndEnterAppBBS(Context context, int flag) {
		return openPage();
	}

	public int ndUserFeedback(Context context) {
		return openPage();
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
		platformBackground = listener;
	}

	public void ndPause(Context context, NdMiscCallbackListener.OnPauseCompleteListener listener) {
		listener.onPauseComplete();
	}

	public void ndExit(Context context, NdMiscCallbackListener.OnExitConfirmListener listener) {
		listener.onExitConfirm();
	}

	public void ndSetDebugMode(int mode) {
		debugMode = mode;
	}

	public int getDebugMode() {
		return debugMode;
	}

	public void ndSetScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public int ndUniPay(NdBuyInfo buyInfo, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		listener.finishPayProcess(pay(buyInfo));
		return 0;
	}

	public int ndUniPayAsyn(NdBuyInfo buyInfo, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		return ndUniPay(buyInfo, context, listener);
	}

	public int ndUniPayForCoin(String serial, int coins, String description, Context context) {
		NdBuyInfo buyInfo = new NdBuyInfo();
		buyInfo.setSerial(serial);
		buyInfo.setProductId("");
		buyInfo.setProductName("");
		buyInfo.setCount(coins);
		buyInfo.setPayDescription(description);
		return pay(buyInfo);
	}

	public void ndSearchPayResultInfo(String serial, Context context, NdCallbackListener<NdPayResultInfo> listener) {
		if (paidSerials.contains(serial)) {
			listener.callback(0, new NdPayResultInfo(orders.get(serial)));
		} else {
			listener.callback(UNPAID, null);
		}
	}

	/**
	 * Test side: whether the next payments go through. Nothing else makes the stand-in pay.
	 */
	public void setPaysForTest(boolean pays) {
		paysForTest = pays;
	}

	private int pay(NdBuyInfo buyInfo) {
		orders.put(buyInfo.getSerial(), buyInfo);
		if (!paysForTest) {
			return UNPAID;
		}
		paidSerials.add(buyInfo.getSerial());
		return 0;
	}

	private int openPage() {
		if (platformBackground != null) {
			platformBackground.onPlatformBackground();
		}
		return 0;
	}
}
