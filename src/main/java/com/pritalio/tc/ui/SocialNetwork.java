/*
 * Shows a sharing and invitation screen for one user role. On creation it fetches share and invite
 * reward data asynchronously, then fills the view with reward text, the invite count and the
 * invite code. The command callback only posts a message to a Handler, and the Handler calls
 * refreshView. The info field stays null until the fetch parses. The Facebook share, Facebook
 * invite and Line invite actions each check that info is present and successful first, so taps
 * before the data arrives send nothing. Both copy actions put content on the clipboard, and
 * content stays null until refreshView runs.
 */
package com.pritalio.tc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.socialnetwork.bean.SNWGetFbLineInviteResParams;
import com.pritalio.socialnetwork.execute.PritalioGetFbLineInviteCmd;
import com.pritalio.tc.ui.view.SocialNetworkView;

import java.util.List;

public class SocialNetwork extends Activity implements View.OnClickListener {

	private String userId;
	private String roleId;
	private String serverCode;
	private String appName;

	private SocialNetworkView view;

	private SNWGetFbLineInviteResParams info;

	private String content;

	/**
	 * Created as a field while the activity is built, so it is bound to that thread's looper. The
	 * message contents are ignored, and any message triggers refreshView.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PritalioLogUtil.logD("SocialNetwork");
		view = new SocialNetworkView(this);
		setContentView(view);

		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		roleId = intent.getStringExtra("roleId");
		serverCode = intent.getStringExtra("serverCode");
		appName = intent.getStringExtra("appName");

		getInfo();

		view.getCloseIV().setOnClickListener(this);
		view.getFbShareIV().setOnClickListener(this);
		view.getFbInviteIV().setOnClickListener(this);
		view.getCopyInviteCode().setOnClickListener(this);
		view.getLineInviteIV().setOnClickListener(this);

		// hide navigation, fullscreen mode
		View decorView = getWindow().getDecorView();
		final int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SocialNetworkUtil.getInstance().onActivityResult(requestCode,
				resultCode, data);
	}

	/**
	 * The callback parses the raw response into info even when it reports failure, and only a
	 * successful result posts the refresh. A parse error is logged and leaves info as it was.
	 */
	private void getInfo() {
		PritalioGetFbLineInviteCmd getFbLineInviteCmd = new PritalioGetFbLineInviteCmd(
				this, userId, serverCode, roleId);
		getFbLineInviteCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand efunCommand) {
				try {
					String responseStr = efunCommand.getResponse();
					info = new SNWGetFbLineInviteResParams(responseStr);
					if (info.isSuccess()) {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					PritalioLogUtil.logE(e);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(this, getFbLineInviteCmd);
	}

	/**
	 * Builds each reward line as name, "x", quantity items joined by a full-width comma and ended
	 * by a full-width period. For example, prizes (Gold,5) and (Gem,2) give "Goldx5，Gemx2。", and
	 * an empty list gives "".
	 */
	private void refreshView() {
		// share content
		List<SNWGetFbLineInviteResParams.Prize> shareRewardList = info.getFbShare().prizeList;
		String shareReward = "";
		for (int ii = 0; ii < shareRewardList.size(); ii++) {
			SNWGetFbLineInviteResParams.Prize prize = shareRewardList.get(ii);
			shareReward += prize.packageName + "x" + prize.qty;
			if (ii + 1 < shareRewardList.size())
				shareReward += "，";
			else
				shareReward += "。";

		}
		view.setShareReward(shareReward);

		// invite content
		List<SNWGetFbLineInviteResParams.Prize> inviteRewardList = info.getInvite().prizeList;
		String inviteReward = "";
		for (int ii = 0; ii < inviteRewardList.size(); ii++) {
			SNWGetFbLineInviteResParams.Prize prize = inviteRewardList.get(ii);
			inviteReward += prize.packageName + "x" + prize.qty;
			if (ii + 1 < inviteRewardList.size())
				inviteReward += "，";
			else
				inviteReward += "。";
		}
		view.setInviteReward(inviteReward);

		// other
		view.setInviteCount(info.getInviteSuccess());
		view.setInviteCodeTV(info.getRecommCode());
		// content is the text that both copy actions later put on the clipboard.
		content = info.getContent();
	}

	@Override
	public void onClick(View v) {
		Log.v("pritalio", "socialnetwork view click");
		if (v == view.getFbShareIV()) {
			// FB分享；獎勵資料未到時不分享
			if (info != null && info.isSuccess()) {
				SocialNetworkUtil.getInstance().share(this, userId, roleId,
						serverCode, appName, info.getFbShare().activityCode);
			}
		} else if (v == view.getFbInviteIV()) {
			// The Facebook invite first copies content so the user can paste it, then asks through
			// a dialog before inviting.
			copyInvitedCodeIntoCopyPaste();
			showFBInvitedDialog();
		} else if (v == view.getCopyInviteCode()) {
			copyInvitedCodeIntoCopyPaste();
			showCopyDownDialog();
		} else if (v == view.getLineInviteIV()) {
			Log.v("pritalio", "line check getLineInviteIV click");
			doLineInvite();
		} else if (v == view.getCloseIV()) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * If refreshView has not run yet, content is still null when it is copied.
	 */
	private void copyInvitedCodeIntoCopyPaste() {
		// Gets a handle to the clipboard service.
		ClipboardManager myClipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		myClipBoard.setText(content);
	}

	private void showCopyDownDialog() {
		new AlertDialog.Builder(this)
				.setMessage(
						EfunResourceUtil.findStringByName(this,
								"recommend_code_copy_done"))
				.setPositiveButton(
						EfunResourceUtil.findStringByName(this, "oka"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * The invite itself runs only from the dialog's button and only if the reward data loaded
	 * successfully; the dialog closes either way.
	 */
	private void showFBInvitedDialog() {
		new AlertDialog.Builder(this)
				.setMessage(
						EfunResourceUtil.findStringByName(this,
								"remind_how_to_do_use_recommend"))
				.setPositiveButton(
						EfunResourceUtil.findStringByName(this, "oka"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (info != null && info.isSuccess()) {
									SocialNetworkUtil.getInstance().fbInvite(
											SocialNetwork.this, userId, roleId,
											serverCode, appName,
											info.getInvite().activityCode);
								}
								dialog.dismiss();
							}
						}).show();
	}

	private void doLineInvite() {
		// Returns silently until the data has loaded successfully, because the invite's activity
		// code comes from it.
		if (info == null || !info.isSuccess()) {
			return;
		}
		SocialNetworkUtil.getInstance().lineInvite(this, userId, roleId,
				serverCode, appName, info.getInvite().activityCode);
		Log.v("pritalio", "line check doLineInvite click");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Re-applies immersive sticky mode each time focus returns, for the same reason as in the
		// other screens.
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

}
