/*
 * Account registration screen: it collects an account, a password and an optional email, and lets
 * the user toggle a terms checkbox, show or mask the password, and open the user terms page.
 * register() validates the fields in a fixed order and shows one toast for the first failure. Only
 * when every check passes does it hide the keyboard and send a REQUEST_REGISTER request through
 * mManager.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Context;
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

public class RegisterFragment extends BaseFragment {
	private TextView registerConfirm;
	private ImageView eyeImageView;
	private ImageView termsSelectImageView;
	private TextView termsTextView;
	private EditText registerAccountEditText;
	private EditText registerPasswordEditText;
	private EditText registerMailEditText;

	private String account;
	private String password;

	@Override
	protected View getContentView() {
		return View.inflate(getContext(), R.layout.v2_account_reg, null);
	}

	@Override
	protected void initViews() {
		backView = mView.findViewById(R.id.py_back_button_v2);
		termsSelectImageView = (ImageView) mView
				.findViewById(R.id.py_register_account_terms_check);
		termsTextView = (TextView) mView
				.findViewById(R.id.py_register_terms_text_id);
		eyeImageView = (ImageView) mView.findViewById(R.id.py_eye_imageview_id);
		registerPasswordEditText = (EditText) mView
				.findViewById(R.id.py_register_password);
		registerAccountEditText = (EditText) mView
				.findViewById(R.id.py_register_account);
		registerMailEditText = (EditText) mView
				.findViewById(R.id.py_register_account_mail);
		registerConfirm = (TextView) mView
				.findViewById(R.id.py_register_account_confirm);
		// The terms checkbox starts accepted, so it blocks registration only if the user clears
		// it.
		termsSelectImageView.setSelected(true);
	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void initListeners()
	{
		termsSelectImageView.setOnClickListener(this);
		eyeImageView.setOnClickListener(this);
		termsTextView.setOnClickListener(this);
		backView.setOnClickListener(this);
		registerConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == termsSelectImageView)
		{
			if (termsSelectImageView.isSelected())
			{
				termsSelectImageView.setSelected(false);
			}
			else
			{
				termsSelectImageView.setSelected(true);
			}

		}
		else if (v == termsTextView)
		{
			startFragment(new UserTermsFragment(), "USER_TERM");

		}
		else if (v == registerConfirm)
		{
			register();
		}
		else if (v == backView)
		{
			finishFragment();
		}
		else if (v == eyeImageView)
		{
			// Same toggle as on the login page: the selected state and the input type switch
			// together, and the caret is moved to the end of the text afterward.
			if (eyeImageView.isSelected())
			{
				eyeImageView.setSelected(false);
				registerPasswordEditText
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			else
			{
				eyeImageView.setSelected(true);
				registerPasswordEditText
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			Editable editable = registerPasswordEditText.getText();
			Selection.setSelection(editable, editable.length());
		}
	}

	private void register()
	{
		// Account, password and email are trimmed, so surrounding spaces neither count as content
		// nor reach the request.
		account = registerAccountEditText.getEditableText().toString()
				.trim();
		password = registerPasswordEditText.getEditableText().toString()
				.trim();
		String email = registerMailEditText.getEditableText().toString()
				.trim();

		// The password fills both the second and third slots, so the request carries it as
		// password and confirmation; the email is the fourth slot and may be empty.
		String[] values = new String[]
				{
						account, password, password, email
				};

		if (TextUtils.isEmpty(values[0]))
		{
			this.toast("toast_empty_account");
		}
		else if (!PritalioLoginHelper
				.verifyAccount(values[0], Area.HK_TW))
		{
			this.toast("toast_login_format_error");
		}
		else if (TextUtils.isEmpty(values[1]))
		{
			this.toast("toast_empty_password");
		}
		else if (!TextUtils.isEmpty(values[3])
				&& !values[3]
						.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"))
		{
			this.toast("toast_email_match");

		}
		else if (!termsSelectImageView.isSelected())
		{
			this.toast("toast_empty_clause");
		}
		else
		{
			InputMethodManager inputMgr = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(mView.getWindowToken(), 0);
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_REGISTER);
			request.setContentValues(values);
			mManager.sdkRequest(mContext, request);
		}
	}
}
