/*
 * Shows an account screen with a back view and four text buttons, and routes each tap to another
 * screen. The base fragment's lifecycle calls initViews before initListeners, so every field is
 * set before a listener is attached. Taps on the buttons push a new ResetPasswordFragment,
 * BindFreeFragment, BindFacebookFragment or BindGoogleFragment under its own tag, and the back
 * view closes this screen.
 */
package com.pritalio.tc.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.pritalio.gp_test.sdk.R;

public class AccountManagerFragment extends BaseFragment {
	
	private TextView changePwdBtn;
	private TextView uniqueRegBindBtn;
	private TextView fbRegBindBtn;
	private TextView googleRegBindBtn;
	
	@Override
	protected View getContentView() {
		return View.inflate(getContext(), R.layout.v2_gama_account_manager, null);
	}

	@Override
	protected void initViews() {
		// Fills the inherited backView, which initListeners registers next; if the layout lacked
		// this id the setOnClickListener call would fail on null.
		backView= mView.findViewById(R.id.py_back_button_v2);
		changePwdBtn = (TextView) mView.findViewById(R.id.v2_account_manager_changepwd_btn);
		uniqueRegBindBtn = (TextView) mView.findViewById(R.id.v2_account_manager_free_reg_bind_btn);
		fbRegBindBtn = (TextView) mView.findViewById(R.id.v2_account_manager_fb_reg_bind_btn);
		googleRegBindBtn = (TextView) mView.findViewById(R.id.v2_account_manager_google_reg_bind_btn);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		backView.setOnClickListener(this);
		changePwdBtn.setOnClickListener(this);
		uniqueRegBindBtn.setOnClickListener(this);
		fbRegBindBtn.setOnClickListener(this);
		googleRegBindBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Matches the tapped view by reference against the stored fields, and each match builds a
		// fresh fragment, so repeated taps push new instances.
		if(v == changePwdBtn) {
			startFragment(new ResetPasswordFragment(), "RESET_PASSWORD");
		} else if(v == uniqueRegBindBtn) {
			startFragment(new BindFreeFragment(), "BIND");
		} else if(v == fbRegBindBtn) {
			startFragment(new BindFacebookFragment(), "BIND_FB");
		} else if(v == googleRegBindBtn) {
			startFragment(new BindGoogleFragment(), "BIND_GOOGLE");
		} else if(v == backView) {
			finishFragment();
		}
	}
}
