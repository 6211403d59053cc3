// Stand-in for the YSDK sign-in and billing service (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public interface AntiAddictListener {
	void onLoginLimitNotify(AntiAddictRet ret);

	void onTimeLimitNotify(AntiAddictRet ret);
}
