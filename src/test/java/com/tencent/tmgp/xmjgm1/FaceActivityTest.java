/*
 * Drives OverSeaFaceActivity from launch. Permission checks gate SDK init, a granted launch shows
 * the splash and registers YSDK listeners, and login follows two seconds later. The tests also
 * check that lifecycle, intent, back-key and app-start calls reach YSDK and GDTAction, reading
 * YSDKApi.given by call name to see what each YSDK call received.
 */
package com.tencent.tmgp.xmjgm1;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.R;
import com.gm88.thirdskeleton.SDKOneSplashDialog;
import com.gm88.thirdskeleton.SDKTwoSplashDialog;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.zenberix.PermissionUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FaceActivityTest extends AppTest {

	@Test
	public void launchAsksForPermissionsBeforeInit() {
		OverSeaFaceActivity activity = launch(false).get();
		assertNotNull(activity.findViewById(R.id.img_main));
		assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(PermissionUtils.PermissionRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
		// No dialog means init and its splash wait until the permissions are granted.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void grantedPermissionsRunInit() {
		OverSeaFaceActivity activity = launch(false).get();
		activity.onRequestPermissionsResult(PermissionUtils.PermissionRequestCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
		assertTrue(ShadowDialog.getLatestDialog() instanceof SDKOneSplashDialog);
	}

	@Test
	public void refusedPermissionShowsToast() {
		OverSeaFaceActivity activity = launch(false).get();
		for (String permission : PERMISSIONS) {
			// With a rationale allowed, the denial is not final, so only a toast appears.
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
		}
		activity.onRequestPermissionsResult(PermissionUtils.PermissionRequestCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
		assertEquals("请给APP授权，否则功能无法正常使用！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// An empty result, which Android delivers when the request is interrupted, also only
		// toasts.
		activity.onRequestPermissionsResult(PermissionUtils.PermissionRequestCode, new String[0], new int[0]);
		assertEquals("请给APP授权，否则功能无法正常使用！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void permissionRefusedForGoodOpensAppDetails() {
		OverSeaFaceActivity activity = launch(false).get();
		// No rationale is set here, so the denial counts as final, and the settings dialog names
		// only the denied phone permission.
		activity.onRequestPermissionsResult(PermissionUtils.PermissionRequestCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.gm_permission_msg)).getText().toString().endsWith("：电话"));
		// Confirm should open this app's details page in system settings; cancel should close the
		// dialog.
		dialog.findViewById(R.id.gm_permission_commit).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + app.getPackageName(), settings.getDataString());
		dialog.findViewById(R.id.gm_permission_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void initShowsSplashSetsListenersAndLogsInTwoSecondsAfter100() {
		OverSeaFaceActivity activity = launch(true).get();
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash instanceof SDKOneSplashDialog && splash.isShowing());
		assertNotNull(YSDKApi.given.get("setBuglyListener"));
		assertNotNull(YSDKApi.given.get("setAntiAddictListener"));
		// Cleared so the check below sees only a login made after launch.
		YSDKApi.given.remove("login");
		// At 1.9 s the two-second splash is still up and no login has started; at 2.0 s both have
		// changed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(YSDKApi.given.get("login"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ePlatform.QQ, YSDKApi.given.get("login"));
		assertFalse(splash.isShowing());

		listen();
		GM.init(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// init reports 100 when given an activity and 101 when given null.
		assertEquals(100, lastCode());
		GM.init(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(101, lastCode());
	}

	@Test
	public void twoSplashShowsBothImagesThenCloses() {
		SDKTwoSplashDialog splash = new SDKTwoSplashDialog(launch(false).get());
		splash.start();
		// At 2 s the dialog has moved to its second image; at 4 s it is dismissed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(splash.isShowing());
	}

	@Test
	public void tapChecksPermissionsThenLogsIn() {
		OverSeaFaceActivity activity = launch(false).get();
		YSDKApi.given.remove("login");
		activity.findViewById(R.id.img_main).performClick();
		// A tap without the permissions must not start login.
		assertNull(YSDKApi.given.get("login"));
		shadowOf(app).grantPermissions(PERMISSIONS);
		activity.findViewById(R.id.img_main).performClick();
		assertEquals(ePlatform.QQ, YSDKApi.given.get("login"));
	}

	@Test
	public void lifecycleReachesYsdk() {
		ActivityController<OverSeaFaceActivity> controller = launch(true);
		OverSeaFaceActivity activity = controller.get();
		// Each forward receives the activity that init stored during setup.
		assertSame(activity, YSDKApi.given.get("onResume"));
		controller.pause().stop().restart();
		assertSame(activity, YSDKApi.given.get("onPause"));
		assertSame(activity, YSDKApi.given.get("onStop"));
		assertSame(activity, YSDKApi.given.get("onRestart"));
		Intent intent = new Intent("next");
		controller.newIntent(intent);
		assertSame(intent, YSDKApi.given.get("handleIntent"));
		shadowOf(activity).callOnActivityResult(1, 0, intent);
		assertSame(intent, YSDKApi.given.get("onActivityResult"));
	}

	@Test
	public void firstBackPressOnlyToasts() {
		OverSeaFaceActivity activity = launch(false).get();
		// The first press is consumed and only toasts, and the activity keeps running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void appStartInitsGdtAndConfiguredModules() {
		// The application's onCreate has already run before any test, so these hold what its setup
		// passed on.
		assertSame(app, GDTAction.context);
		assertSame(app, YSDKApi.given.get("init"));
	}
}
