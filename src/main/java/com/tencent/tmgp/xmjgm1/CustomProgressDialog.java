/*
 * Modal dialog that shows a percentage progress bar and a restart control. Its views are bound
 * only in onCreate through initView, so setContent works only once the dialog has been created,
 * usually by its first show(). Tapping the restart view calls the DoRestart given to the
 * constructor, and neither the back key nor a touch outside closes the dialog.
 */
package com.tencent.tmgp.xmjgm1;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {

	private Context mContext;
	private String mLoadingTip;
	private String oldLoadingTip;
	private TextView mLoadingTv,mTvRst;
	private int count = 0;
	private int mResid;
	private ProgressBar numberProgressBar;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private LinearLayout mLoadingLL;
	private DoRestart mDoRestart;
	public CustomProgressDialog(Context context, DoRestart doRestart) {
		super(context, R.style.sdk_dialog);
		this.mContext = context;
		this.mDoRestart=doRestart;
		this.setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Example: setContent(42) moves the bar to 42 and sets the text to "42%". No range check is
	 * made, so the bar's own limits decide what is drawn.
	 */
	public void setContent(int progress){
		numberProgressBar.setProgress(progress);
		mLoadingTv.setText(progress+"%");
	}

	private void initView() {
		this.setContentView(R.layout.progress_dialog);
		mLoadingTv = this.findViewById(R.id.loadingTv);
		mLoadingLL = this.findViewById(R.id.progress_dialog_ll);
		numberProgressBar=findViewById(R.id.progress_bar);
		mTvRst=findViewById(R.id.progress_dialog_restart);

		mTvRst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDoRestart.doRes(); //重新启动游戏
			}
		});

	}

	/**
	 * Together with setCanceledOnTouchOutside(false), this leaves no way for the user to close the
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

}
