/*
 * Shared base for the Robolectric tests. Before each test it points the API URL property at the
 * ApiServer and clears SDKUser's singleton, the anti-addiction flag and YSDKApi's login fields.
 * Its helpers launch the launcher activity, wait through login, switch to a local HTTP server with
 * a fixed reply, collect listener callbacks and poll the main looper while network threads finish.
 */
package com.tencent.tmgp.xmjgm1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKInit;
import com.gm88.thirdskeleton.SDKUser;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Starts the app as the launcher does, against the API stand-in, with the SDK's state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
	/**
	 * Static, so one ApiServer is made on first use and shared by every test in the JVM.
	 */
	static ApiServer server;
	static HttpServer fixed;
	/**
	 * Volatile because the HTTP server's threads read answer and write lastForm while the test
	 * thread does the opposite.
	 */
	static volatile String answer;
	static volatile String lastForm;

	final Application app = RuntimeEnvironment.getApplication();
	final List<Message> calls = new ArrayList<>();

	@Before
	public void reset() throws Exception {
		if (server == null) {
			server = new ApiServer();
		}
		// Set on every run, since answerWith may have redirected the property in an earlier test.
		System.setProperty("gm.api.url", server.url());
		Field user = SDKUser.class.getDeclaredField("mInstance");
		user.setAccessible(true);
		user.set(null, null);
		SDKInit.mAntiAddictExecuteState = false;
		YSDKApi.loginFlag = 0;
		YSDKApi.openId = "player1";
		YSDKApi.rechargeResult = null;
	}

	/** Starts the launcher's activity, its permissions granted or not. */
	ActivityController<OverSeaFaceActivity> launch(boolean granted) {
		if (granted) {
			shadowOf(app).grantPermissions(PERMISSIONS);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest's launcher entry is OverSeaFaceActivity; setup then runs
		// create, start and resume.
		assertTrue(intent.getComponent().getClassName().equals(OverSeaFaceActivity.class.getName()));
		return Robolectric.buildActivity(OverSeaFaceActivity.class, intent).setup();
	}

	/** Launches with permissions granted and waits out the two seconds to the verified login. */
	OverSeaFaceActivity loggedIn() throws InterruptedException {
		OverSeaFaceActivity activity = launch(true).get();
		// Two seconds covers the splash, after which login starts. The verified login counts as
		// done once the activity starts another one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return activity;
	}

	/** Points the app at a server of the test's own that answers each post with text. */
	static void answerWith(String text) throws IOException {
		if (fixed == null) {
			// Port 0 lets the system pick a free port. The server is made once and reused; only
			// answer changes between calls.
			fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			fixed.createContext("/", exchange -> {
				lastForm = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] body = answer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			fixed.start();
		}
		answer = text;
		System.setProperty("gm.api.url", "http://127.0.0.1:" + fixed.getAddress().getPort() + "/");
	}

	/** Collects the SDK's callbacks from here on. */
	void listen() {
		// Callbacks arrive through a main-looper post, so calls only fills after the looper runs.
		GM.setListener(calls::add);
	}

	int lastCode() {
		return calls.isEmpty() ? -1 : calls.get(calls.size() - 1).what;
	}

	/** Runs the main looper until done holds, as answers come back from the network. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds. The sleep gives the worker thread time,
		// and idle runs whatever it posted back.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
