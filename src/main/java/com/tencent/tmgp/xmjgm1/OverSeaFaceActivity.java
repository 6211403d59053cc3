/*
 * First screen: it registers a GmListener, asks for storage and phone-state permissions, and calls
 * GM.init only when they are granted. That happens either at once in onCreate or later in
 * onRequestPermissionsResult. Tapping the main image checks the permissions again and calls
 * GM.login. A listener message carrying a URL opens OverSeaGameActivity with it. The overridden
 * lifecycle callbacks log and then forward to the matching GM method, and the back key must be
 * pressed twice within two seconds to end the process.
 */
package com.tencent.tmgp.xmjgm1;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmutils.SDKLog;
import com.zenberix.PermissionUtils;
import com.zenberix.request.IRequestPermissions;
import com.zenberix.request.RequestPermissions;
import com.zenberix.requestresult.IRequestPermissionsResult;
import com.zenberix.requestresult.RequestPermissionsResultSetApp;

public class OverSeaFaceActivity extends BaseActivity {

    private final static String TAG = OverSeaFaceActivity.class.getName();

    ImageView imageView;
    /**
     * Both helpers are shared singletons; the result handler opens the app details prompt for
     * permissions denied without a rationale.
     */
    IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before GM.init can run, so no callback from init is missed.
        GM.setListener(new GmListener() {

            @Override
            public void onCallBack(final Message msg) {
                switch (msg.what) {
                    case 100:
                        // The no-argument Handler binds to the Looper of the thread running
                        // onCallBack, and the delayed GM.login runs on that thread after 2000 ms.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                GM.login();
                            }


                        }, 2000);

                        break;
                    case 200:
                        // msg.obj is cast to String with no check; a null value is passed on as a
                        // null "gameUrl" extra.
                        String game_url = (String) msg.obj;
                        Intent intent = new Intent(OverSeaFaceActivity.this,
                                OverSeaGameActivity.class);
                        intent.putExtra("gameUrl", game_url);
                        startActivity(intent);
                        break;
                    case 500:
                        finish();
                        break;
                }
            }
        });
        setFaceActivity(this);
        setContentView(R.layout.demo_activity);
        imageView = findViewById(R.id.img_main);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false result means permissions are still being requested, so GM.login is not
                // called on this tap.
                if (!requestPermissions()) {
                    return;
                }
                GM.login();
            }
        });
        // 初始化
        if (!requestPermissions()) {
            return;
        }
        // Reached only when requestPermissions reports everything granted already; otherwise init
        // waits for onRequestPermissionsResult.
        GM.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKLog.e(TAG, "Face.onActivityResult");
        GM.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKLog.e(TAG, "Face.onResume");
        GM.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKLog.e(TAG, "Face.onPause");
        GM.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKLog.e(TAG, "Face.onStop");
        GM.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKLog.e(TAG, "Face.onRestart");
        GM.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKLog.e(TAG, "Face.onNewIntent");
        GM.onNewIntent(intent);
    }

    /**
     * Time of the last back press that showed the exit toast; zero until the first press.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at t=10000 gives 10000-0 > 2000, so the toast shows and
            // mExitTime becomes 10000. A second press at 11500 gives 1500, so the activity
            // finishes and the process exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }

            // The back key is always consumed here, so super.onKeyDown never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检测权限
     *
     * @return false 检测中
     */
    private boolean requestPermissions() {
        String[] pers = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        return requestPermissions.requestPermissions(this, pers, PermissionUtils.PermissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Init needs a result with every requested permission granted; an empty result counts as
        // not granted.
        if (requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults)) {
            GM.init(this);
        } else {
            // This toast also appears when the handler has already opened the app details prompt.
            Toast.makeText(this, "请给APP授权，否则功能无法正常使用！", Toast.LENGTH_LONG).show();
        }
    }

    private void toast(String msg) {
        Toast.makeText(OverSeaFaceActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

}
