/*
 * Checks how anti-addiction instructions from YSDK are shown and reported. instruction builds an
 * AntiAddictRet with the given type and modal and a fixed title, content and URL. A type 1 alert
 * must ignore further instructions while it is open and, with modal 1, finish the face screen on
 * confirm. A type 3 web popup must load the URL and close from its button.
 */
package com.tencent.tmgp.xmjgm1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.gm88.thirdskeleton.R;
import com.gm88.thirdskeleton.SDKInit;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AntiAddictionTest extends AppTest {

	static AntiAddictRet instruction(int type, int modal) {
		AntiAddictRet ret = new AntiAddictRet();
		ret.type = type;
		ret.modal = modal;
		ret.title = "健康游戏提示";
		ret.content = "今日游戏时间已用完";
		ret.url = "http://127.0.0.1/rule";
		return ret;
	}

	@Test
	public void alertWithModalOneClosesTheFaceScreen() {
		OverSeaFaceActivity activity = launch(true).get();
		AntiAddictRet ret = instruction(1, 1);
		((AntiAddictListener) YSDKApi.given.get("setAntiAddictListener")).onTimeLimitNotify(ret);
		// Feeding ret to the listener that init registered with YSDK should open an alert with its
		// title and content and report ret as executed.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("健康游戏提示", shadowOf(alert).getTitle().toString());
		assertEquals("今日游戏时间已用完", shadowOf(alert).getMessage().toString());
		assertSame(ret, YSDKApi.given.get("reportAntiAddictExecute"));
		// While the first alert is open, a second instruction shows nothing new and is not
		// reported.
		SDKInit.executeInstruction(instruction(2, 0));
		assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
		assertSame(ret, YSDKApi.given.get("reportAntiAddictExecute"));

		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets any work posted by the click finish before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPopupLoadsTheUrlAndCloses() {
		launch(true);
		AntiAddictRet ret = instruction(3, 0);
		SDKInit.executeInstruction(ret);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		WebView webView = popup.getContentView().findViewById(R.id.pop_window_webview);
		assertEquals("http://127.0.0.1/rule", shadowOf(webView).getLastLoadedUrl());
		assertSame(ret, YSDKApi.given.get("reportAntiAddictExecute"));
		popup.getContentView().findViewById(R.id.pop_window_close).performClick();
		assertFalse(popup.isShowing());
	}
}
