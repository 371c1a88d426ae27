/*
 * Hosts the login flow as a fullscreen activity whose single top-level fragment, tagged "STACK",
 * owns a child fragment manager into which every page is swapped. addFragment pushes pages onto
 * that child back stack. onBackPressed and StatusObserver pop pages or close the activity, and
 * StatusObserver chooses between one step back, two steps back or finishing from the
 * SdkManager.Response status. The static isIntoLoginPage flag can be read from other classes and
 * is cleared when the activity is destroyed. Activity results reach fragments by tag, so the tags
 * "MAIN" and "BIND_FB" must match those used when the pages were added.
 */
package com.pritalio.tc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googleSignIn.GooglePlusLogin;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.dao.SdkListener;
import com.pritalio.tc.ui.fragment.MainLoginFragment;
import com.pritalio.tc.ui.fragment.StackFragment;
import com.pritalio.tc.ui.view.ChildContent;

import java.util.Observable;
import java.util.Observer;

public class PageContainer extends FragmentActivity {
	private FragmentManager manager;
	public ChildContent tabContent;
	private StackFragment stack;
	/**
	 * Read from the launching intent; together with hadShowAnnouncement it lets
	 * isShowAnnouncement() answer true at most once until finishActivity resets the second flag.
	 */
	private boolean isShowAnnouncement;
	private boolean hadShowAnnouncement;

	// 是不是進入登入頁
	public static boolean isIntoLoginPage = false;
	
	protected SdkManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PritalioLogUtil.logD("PageContainer onCreate");
		isShowAnnouncement = getIntent().getBooleanExtra("isShowAnnouncement",
				false);
		hadShowAnnouncement = false;
		// The content view must exist before the transaction below, because the stack fragment is
		// placed into its layout id.
		tabContent = new ChildContent(this, 0x000C0BD0);
		setContentView(tabContent);

		initSdkListener();
		stack = new StackFragment();
		manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// The tag "STACK" is how every other method here finds this fragment again.
		ft.replace(tabContent.getLayoutId(), stack, "STACK");
		ft.commit();

		// hide navigation, fullscreen mode
		View decorView = getWindow().getDecorView();
		final int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
	}

	public StackFragment getCurrentStackFragment() {
		return (StackFragment) manager.findFragmentByTag("STACK");
	}

	/**
	 * Pushes a page into the stack fragment's child container with addToBackStack, so the child
	 * back stack can later pop it. commitAllowingStateLoss lets the push run even after state was
	 * saved, at the cost of losing it if the activity is restored.
	 */
	public void addFragment(Fragment fragment, String tag) {
		FragmentManager fm = manager.findFragmentByTag("STACK")
				.getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.addToBackStack(null);
		ft.replace(stack.getChildContent().getLayoutId(), fragment, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Same as the two-argument version, but first attaches values as the "data" string argument,
	 * replacing any arguments the fragment already had.
	 */
	public void addFragment(Fragment fragment, String tag, String values) {
		FragmentManager fm = manager.findFragmentByTag("STACK")
				.getChildFragmentManager();

		Bundle bundle = new Bundle();
		bundle.putString("data", values);
		fragment.setArguments(bundle);

		FragmentTransaction ft = fm.beginTransaction();
		ft.addToBackStack(null);
		ft.replace(stack.getChildContent().getLayoutId(), fragment, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Three cases, checked in order. A visible auto-login page is removed and replaced with a
	 * fresh main login page. If the main page exists but another page covers it, the stack steps
	 * back one page. Otherwise, with the main page visible or never added, the SDK is told the
	 * user backed out and the activity closes.
	 */
	@Override
	public void onBackPressed() {
		Fragment autoLoginFragment = manager.findFragmentByTag("STACK")
				.getChildFragmentManager().findFragmentByTag("AUTO_LOGIN");
		Fragment mainFragment = manager.findFragmentByTag("STACK")
				.getChildFragmentManager().findFragmentByTag("MAIN");

		if (autoLoginFragment != null && autoLoginFragment.isVisible()) {
			autoLoginFragment.getFragmentManager().beginTransaction().remove(autoLoginFragment)
					.commitAllowingStateLoss();
			addFragment(new MainLoginFragment(), "MAIN");
		} else if (mainFragment != null && !mainFragment.isVisible()) {
			getCurrentStackFragment().goBack();
		} else {
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_BACK);
			// REQUEST_BACK is sent before finish so the listener learns the flow was left without
			// a login.
			mManager.sdkRequest(PageContainer.this, request);
			finish();
		}

	}

	/**
	 * onActivityResult會先執行後才走到onResume
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PritalioLogUtil.logD("pritalio", "pritalioLogin PageContainer onActivityResult");
		// Google sign-in receives every result first, whatever its codes; resultCode then picks
		// the page that also receives it.
		GooglePlusLogin.getInstance().onActivityResult(requestCode, resultCode, data);

		// Dispatch uses resultCode, not requestCode: 1002 goes to the page tagged "MAIN", 1003 to
		// the page tagged "BIND_FB", 1004 closes the activity, and any other value is handled only
		// by Google sign-in above.
		if (resultCode == 1002) { // 登入頁面回傳
			((MainLoginFragment) getCurrentStackFragment()
					.getChildFragmentManager().findFragmentByTag("MAIN"))
					.onLoginFragmentActivityResult(requestCode, resultCode, data);
		} else if (resultCode == 1003) { // 綁定FB
			getCurrentStackFragment().getChildFragmentManager()
					.findFragmentByTag("BIND_FB")
					.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == 1004) {
			finish();
		}
	}
	
	

	/**
	 * Creates the default SdkListener only while mManager is still null, then builds a Response
	 * that starts at status 0 and attaches StatusObserver to it.
	 */
	private void initSdkListener() {
		if (mManager == null) {
			mManager = new SdkListener();
			SdkManager.Response response = new SdkManager.Response();
			response.setStatus(0);
			response.addObserver(new StatusObserver());
		}

	}
	
	/**
	 * Maps a Response status to navigation. Any listed login or register status closes the
	 * activity, a password reset steps back two pages, and every other status steps back one page.
	 * If the stack fragment is missing or stepping back throws, the activity closes instead.
	 */
	private class StatusObserver implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			SdkManager.Response response = (SdkManager.Response) observable;
			int status = response.getStatus();

			switch (status) {
			case SdkManager.Request.REQUEST_LOGIN_PRITALIO:
			case SdkManager.Request.REQUEST_LOGIN_MAC:
			case SdkManager.Request.REQUEST_LOGIN_FACEBOOK:
			case SdkManager.Request.REQUEST_LOGIN_BIG_PLAYER:
			case SdkManager.Request.REQUEST_REGISTER:
			case SdkManager.Request.REQUEST_LOGIN_YAHOO:
			case SdkManager.Request.REQUEST_LOGIN_GOOGLE:
			case SdkManager.Request.REQUEST_LOGIN_BAHA:
			case SdkManager.Request.REQUEST_LOGIN_EFUN:
			{
				// A Facebook login is also recorded in the local store under IS_FACEBOOK_LOGIN
				// before closing.
				if (status == SdkManager.Request.REQUEST_LOGIN_FACEBOOK){
					EfunDatabase.saveSimpleInfo(PageContainer.this, "PritaLio.db", "IS_FACEBOOK_LOGIN", true);
				}
				finishActivity();
			}
				break;
			
			case SdkManager.Request.REQUEST_RESET_PASSWORD:
			{
				// 返回兩層
				try {
					StackFragment sf = (StackFragment)getSupportFragmentManager().findFragmentByTag("STACK");
					sf.goBack();
					sf.goBack();
				} catch (Exception e) {
					finishActivity();
					e.printStackTrace();
				}
			}
				break;
			default:
			{
				try {
					StackFragment sf = (StackFragment)getSupportFragmentManager().findFragmentByTag("STACK");
					sf.goBack();
				} catch (Exception e) {
					finishActivity();
					e.printStackTrace();
				}
			}
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag so that a later launch starts from false.
		isIntoLoginPage = false;
	}

	/**
	 * Resets the announcement flag before finishing, so this instance's isShowAnnouncement() can
	 * return true again.
	 */
	public void finishActivity() {
		hadShowAnnouncement = false;
		finish();
	}

	public SdkManager getSdkManager() {
		return mManager;
	}

	public void setSdkManager(SdkManager manager) {
		mManager = manager;
	}
	

	/**
	 * Example: with the extra true, calls return true, then false, false; with the extra false,
	 * every call returns false.
	 */
	public boolean isShowAnnouncement() {

		if (isShowAnnouncement) {
			if (!hadShowAnnouncement) {
				hadShowAnnouncement = true;
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Permission results are forwarded unchanged to the shared permission manager.
		MPermissionManager.getInstance().onRequestPermissionsResult(
				requestCode, permissions, grantResults);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Re-applies immersive sticky mode each time focus returns, because dialogs or the
		// keyboard can bring the system bars back and the onCreate flags alone do not keep them
		// hidden.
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
