/*
 * Robolectric tests of GM.pay: the refusal before login, the recharge through the YSDKApi stub,
 * and the callback code or H5 page the app derives from each order answer. Server replies are
 * fixed per step with answerWith, and the gm.api.url property is changed at the end.
 */
package com.tencent.tmgp.xmjgm1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.thirdskeleton.WebViewActivity;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTest {

	/**
	 * Price 6 is the value that must reach YSDKApi.recharge as saveValue.
	 */
	static SDKPayInfoBean payInfo() {
		SDKPayInfoBean payInfo = new SDKPayInfoBean();
		payInfo.setProductPrice("6");
		payInfo.setProductName("60 gems");
		payInfo.setZoneId("1");
		payInfo.setRoleId("role1");
		payInfo.setGameReceipts("receipt1");
		return payInfo;
	}

	@Test
	public void payNeedsLoginThenGoesThroughYsdk() throws Exception {
		launch(true);
		GM.pay(payInfo());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		loggedIn();
		listen();
		GM.pay(payInfo());
		// With no rechargeResult set, the stub answers unpaid with flag 4001, which must end in
		// code 402.
		waitFor(() -> lastCode() == 402);
		assertEquals("6", YSDKApi.given.get("recharge"));
	}

	@Test
	public void orderAnswersAndPaidRecharge() throws Exception {
		OverSeaFaceActivity activity = loggedIn();
		// Consumes the game-screen start left by login, so the later peek sees only the H5 page.
		shadowOf(activity).getNextStartedActivity();
		listen();
		// A fresh PayRet has ret 0 and payState 0, which counts as paid, so the order is posted
		// with pay_succ=true.
		PayRet paid = new PayRet();
		YSDKApi.rechargeResult = paid;
		answerWith("{\"status\":false}");
		GM.pay(payInfo());
		waitFor(() -> String.valueOf(lastForm).contains("pay_succ=true"));
		assertEquals(400, calls.get(0).what);
		assertTrue(GDTAction.actions.contains("PURCHASE"));

		answerWith("{\"status\":true,\"order_id\":\"0\",\"message\":\"http://127.0.0.1/h5\"}");
		GM.pay(payInfo());
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent h5 = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, h5).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/h5", shadowOf(webView).getLastLoadedUrl());

		// Each pair is a server answer and the code it must give: order_id 0 without a message
		// gives 401, a nonzero order_id gives 400, and an unparsable body gives 401.
		String[][] cases = {{"{\"status\":true,\"order_id\":\"0\"}", "401"},
				{"{\"status\":true,\"order_id\":\"9\"}", "400"}, {"not json", "401"}};
		for (String[] c : cases) {
			calls.clear();
			answerWith(c[0]);
			GM.pay(payInfo());
			waitFor(() -> lastCode() == Integer.parseInt(c[1]));
		}
		calls.clear();
		System.setProperty("gm.api.url", "http://127.0.0.1:1/");
		GM.pay(payInfo());
		waitFor(() -> lastCode() == 401);
	}
}
