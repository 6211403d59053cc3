/*
 * Robolectric tests of sign-in: the YSDKApi stub's login, the token and game-URL requests the
 * local ApiServer answers, and the WebView game screen. Several steps change static stub fields or
 * the gm.api.url property, so each test sets what it needs first.
 */
package com.tencent.tmgp.xmjgm1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKUser;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest {

	@Test
	public void launchLogsInAndOpensTheGame() throws Exception {
		Intent game = shadowOf(loggedIn()).getNextStartedActivity();
		assertEquals(OverSeaGameActivity.class.getName(), game.getComponent().getClassName());
		// Built the way ApiServer answers game.info: api/index.php is swapped for game/?openid=
		// plus openid player1, the stub's default openid, whose token is tk-player1.
		assertEquals(server.url().replace("api/index.php", "game/?openid=player1"), game.getStringExtra("gameUrl"));
		assertEquals("tk-player1", SDKUser.getInstance().getUserInfo().getAccessToken());
	}

	@Test
	public void otherLoginFlagsToastAndAFailedVerifyCallsBack201() throws Exception {
		// Any nonzero flag makes the stub report a failed sign-in, and the toast is checked after
		// the main looper has run for two seconds.
		YSDKApi.loginFlag = 1002;
		launch(true);
		listen();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("QQ登录失败，请重试", ShadowToast.getTextOfLatestToast());

		YSDKApi.loginFlag = 0;
		// A zero flag with an empty openid passes the stub's login, but ApiServer refuses
		// user.login_from_ysdk without an openid, so the callback must give 201.
		YSDKApi.openId = "";
		GM.login();
		waitFor(() -> lastCode() == 201);
		assertFalse(SDKUser.getInstance().isLogin());
	}

	@Test
	public void gameUrlOnlyForIssuedTokens() throws Exception {
		loggedIn();
		String[] result = new String[2];
		HttpRequestCallback callback = new HttpRequestCallback() {
			@Override
			public void onSuccess(String data) {
				result[0] = data;
			}

			@Override
			public void onFail(String message) {
				result[1] = message;
			}
		};
		GmHttpManager.doGetGameURL("tk-player1", callback);
		waitFor(() -> result[0] != null);
		assertTrue(result[0].endsWith("/game/?openid=player1"));
		// tk-nobody was never issued, so game.info answers bad token.
		GmHttpManager.doGetGameURL("tk-nobody", callback);
		waitFor(() -> result[1] != null);
		// Port 1 is expected to refuse the connection, which gives the network failure message.
		System.setProperty("gm.api.url", "http://127.0.0.1:1/");
		GmHttpManager.doGetGameURL("tk-player1", callback);
		waitFor(() -> "网络请求数据失败".equals(result[1]));
		answerWith("not json");
		// Slot 1 already holds this message, so it is cleared; otherwise the wait would pass at
		// once.
		result[1] = null;
		GmHttpManager.doGetGameURL("tk-player1", callback);
		waitFor(() -> "网络请求数据失败".equals(result[1]));
	}

	@Test
	public void gameScreenShowsLoadProgressAndRestarts() {
		Intent intent = new Intent(app, OverSeaGameActivity.class).putExtra("gameUrl", "http://127.0.0.1/game");
		OverSeaGameActivity game = Robolectric.buildActivity(OverSeaGameActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/game", shadowOf(webView).getLastLoadedUrl());
		Dialog progress = ShadowDialog.getLatestDialog();
		// The chrome client is called directly: 42 must show as 42% with the dialog still open,
		// and 100 must close the dialog.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 42);
		assertEquals("42%", ((TextView) progress.findViewById(R.id.loadingTv)).getText().toString());
		assertTrue(progress.isShowing());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(progress.isShowing());
		// Loading another page first shows that restart reloads the gameUrl extra rather than the
		// current page.
		webView.loadUrl("about:blank");
		progress.findViewById(R.id.progress_dialog_restart).performClick();
		assertTrue(progress.isShowing());
		assertEquals("http://127.0.0.1/game", shadowOf(webView).getLastLoadedUrl());
	}
}
