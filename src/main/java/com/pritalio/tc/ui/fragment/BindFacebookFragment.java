/*
 * Collects an account, password and optional email, checks them on the device, then opens
 * FacebookActivity to get a Facebook id. It sends the form values and that id to SdkManager as a
 * bind request. The checked values sit in the values field between accountBind and
 * onActivityResult. They are also saved into the instance-state bundle, so they survive if the
 * fragment is recreated while FacebookActivity is in front. The selected state of the terms and
 * eye icons carries the user's choices, which accountBind and the password input type read.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritalio.gp_test.sdk.R;
import com.pritalio.platform.login.comm.utils.Area;
import com.pritalio.platform.login.comm.utils.PritalioLoginHelper;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.FacebookActivity;

public class BindFacebookFragment extends BaseFragment {

	private int bindType = 0;
	private ImageView termsSelectImageView;
	private TextView termsTextView;
	private TextView bindConfirm;
	private EditText registerPasswordEditText;
	private ImageView eyeImageView;
	private EditText registerAccountEditText;
	private EditText registerMailEditText;
	private String account;
	private String password;
	private String email;
	/**
	 * Holds account, password, password and email, in that order; filled by accountBind and read
	 * back by onActivityResult.
	 */
	private String[] values;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the form values when the fragment is rebuilt during the Facebook round trip;
		// otherwise onActivityResult would have nothing to combine with the id.
		if (savedInstanceState != null) {
			values = savedInstanceState.getStringArray("values");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("values", values);
	}

	@Override
	protected View getContentView() {
		return View.inflate(getContext(), R.layout.v2_account_bind ,null);
	}

	@Override
	protected void initViews() {
		backView= mView.findViewById(R.id.py_back_button_v2);
		termsSelectImageView = (ImageView) mView.findViewById(R.id.py_register_account_terms_check);
		termsTextView = (TextView) mView.findViewById(R.id.py_register_terms_text_id);
		eyeImageView = (ImageView) mView.findViewById(R.id.py_eye_imageview_id);
		registerPasswordEditText = (EditText) mView.findViewById(R.id.py_bind_password);
		registerAccountEditText = (EditText) mView.findViewById(R.id.py_bind_account);
		registerMailEditText = (EditText) mView.findViewById(R.id.py_bind_account_mail);
		bindConfirm = (TextView) mView.findViewById(R.id.py_bind_account_confirm);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		// Terms start accepted; the user must untick the box to refuse them.
		termsSelectImageView.setSelected(true);
		termsSelectImageView.setOnClickListener(this);
		eyeImageView.setOnClickListener(this);
		termsTextView.setOnClickListener(this);
		backView.setOnClickListener(this);
		bindConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == termsSelectImageView) {
			if (termsSelectImageView.isSelected()) {
				termsSelectImageView.setSelected(false);
			} else {
				termsSelectImageView.setSelected(true);
			}
		} else if(v == termsTextView) {
			startFragment(new UserTermsFragment(), "USER_TERM");
		} else if(v == bindConfirm){
			accountBind();
		} else if(v == backView) {
			finishFragment();
		}else if(v == eyeImageView){
			// A selected eye means the password is masked, so each tap flips both the icon and the
			// input type.
			if (eyeImageView.isSelected()) {
				eyeImageView.setSelected(false);
				registerPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				eyeImageView.setSelected(true);
				registerPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Changing the input type can move the cursor, so it is put back after the last
			// character and typing keeps appending.
			Editable editable = registerPasswordEditText.getText();
			Selection.setSelection(editable, editable.length());
		}
	}
	
	private void accountBind() {
		account = registerAccountEditText.getText().toString();
		password = registerPasswordEditText.getText().toString();
		email = registerMailEditText.getText().toString();
		// Both middle slots come from the one password field, giving the four-value layout that
		// onActivityResult extends.
		values = new String[] { account, password, password, email };
		// The checks run in order, and only the first failing one shows a toast; nothing is
		// launched until all of them pass.
		if (TextUtils.isEmpty(values[0])) {
			toast("toast_empty_account");
		} else if(!PritalioLoginHelper.verifyAccount(values[0], Area.HK_TW)){
			toast("toast_login_format_error");
		} else if (TextUtils.isEmpty(values[1])) {
			toast("toast_empty_password");
		} else if (TextUtils.isEmpty(values[2])) {
			toast("toast_empty_confirm_password");
		} else if (!(values[1].equals(values[2]))) {
			toast("toast_frond_behind_password_different");
		} else if (!TextUtils.isEmpty(values[3]) && !values[3].matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) { // 判断email格式
			toast("toast_email_match");
		} else if (!termsSelectImageView.isSelected()) {
			toast("toast_empty_clause");
		} else {

			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			// Hides the soft keyboard using the fragment root's window token before the next
			// screen opens.
			imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

			Intent it = new Intent(mContext, FacebookActivity.class);

			it.putExtra("bind", true);

			// The outcome of this launch comes back through onActivityResult below.
			startActivityForResult(it, 4033);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1003 is handled, and the request code is not checked; any other result
		// does nothing.
		if(resultCode == 1003){
			String facebookId = data.getStringExtra("data");

			// A missing or empty id ends the flow silently, with no toast and no request.
			if (facebookId == null || "".equals(facebookId))
				return;

			// The four saved form values, with the Facebook id appended as the fifth entry.
			String[] values = new String[] { this.values[0], this.values[1], this.values[2], this.values[3], facebookId };

			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_BIND_FACEBOOK);
			request.setContentValues(values);
			mManager.sdkRequest(mContext, request);
		}
	}

}
