/*
 * Full-screen dialog with a transparent background that explains a missing permission. The title
 * and button texts come from PermissionUtils, and the message comes from the constructor. Cancel
 * dismisses the dialog. Commit opens the system details page for this app but leaves the dialog
 * showing.
 */
package com.zenberix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gm88.thirdskeleton.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = PermissionDialog.class.getName();
    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private TextView mCommit;
    private TextView mCancel;
    private String Msg;

    public PermissionDialog(@NonNull Context mContext, String msg) {
        super(mContext, R.style.gm_dialog);
        this.mContext = mContext;
        this.Msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, which is why initView, and with
        // it setContentView, comes last.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();

    }

    private void initView() {
        // Inflating with a null parent means the root's layout_ size attributes are not applied by
        // a parent; setContentView supplies the sizing.
        View view=LayoutInflater.from(mContext).inflate(R.layout.gm_permission_dialog,null);
        mTvTitle=view.findViewById(R.id.gm_permission_title);
        mTvMsg=view.findViewById(R.id.gm_permission_msg);
        mCommit=view.findViewById(R.id.gm_permission_commit);
        mCancel=view.findViewById(R.id.gm_permission_cancel);
        mCommit.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mTvTitle.setText(PermissionUtils.PermissionTipTitle);
        mTvMsg.setText(Msg);
        mCommit.setText(PermissionUtils.PermissionDialogPositiveButton);
        mCancel.setText(PermissionUtils.PermissionDialogNegativeButton);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gm_permission_cancel:
                dismiss();
                break;
            // Commit does not call dismiss, so the dialog is still there when the user returns
            // from settings.
            case R.id.gm_permission_commit:
                // 跳转到应用程序信息详情界面，方便用户手动打开权限
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI selects this app's own details page in system settings.
                localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                // NEW_TASK is needed because mContext may not be an Activity, and starting an
                // activity from a non-Activity context requires it.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page off the back stack
                // and out of the recents list once the user leaves it.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(localIntent);
                break;
            default:
                break;
        }
    }
}
