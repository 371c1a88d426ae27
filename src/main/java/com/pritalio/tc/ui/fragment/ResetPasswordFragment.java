/*
 * Password change screen: it prefills the account from the stored login username, reads the old
 * and new passwords on confirm, and checks each for emptiness in order. The first failing check
 * shows its toast and stops. Once all checks pass, it sends a REQUEST_RESET_PASSWORD request
 * through mManager.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.tc.control.SdkManager;

public class ResetPasswordFragment extends BaseFragment
{
	private TextView changePwdConfirmBtn;
	private EditText changePwdAccountEditText;
	private EditText changePwdOldEditText;
	private EditText changePwdNewEditText;

	private String account;
	private String password;
	private String newPassword;

	@Override
	protected View getContentView()
	{
		return View.inflate(getContext(),
				R.layout.v2_account_change_pwd, null);
	}

	@Override
	protected void initViews()
	{
		backView = mView.findViewById(R.id.py_back_button_v2);
		changePwdAccountEditText = (EditText) mView
				.findViewById(R.id.py_changepwd_account);
		changePwdOldEditText = (EditText) mView
				.findViewById(R.id.py_changepwd_old_password);
		changePwdNewEditText = (EditText) mView
				.findViewById(R.id.py_changepwd_new_password);
		changePwdConfirmBtn = (TextView) mView
				.findViewById(R.id.py_changepwd_confirm);
	}

	@Override
	protected void initData()
	{
		String account = EfunDatabase.getSimpleString(mContext,
				"PritaLio.db", "LOGIN_USERNAME");
		// The stored username is shown, and the user may still edit it before confirming.
		changePwdAccountEditText.setText(account);
	}

	@Override
	protected void initListeners()
	{
		backView.setOnClickListener(this);
		changePwdConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backView)
		{
			finishFragment();

		}
		else if (v == changePwdConfirmBtn)
		{
			// Values are read untrimmed, so a field of only spaces counts as filled.
			account = changePwdAccountEditText.getText().toString();
			password = changePwdOldEditText.getText().toString();
			newPassword = changePwdNewEditText.getText().toString();

			// The request array holds the account, the old password, the new password, and the new
			// password again in the fourth slot as the confirmation value.
			String[] values = new String[]
					{
							account, password, newPassword, newPassword
					};

			if (TextUtils.isEmpty(values[0]))
			{
				this.toast("toast_empty_account");
			}
			else if (TextUtils.isEmpty(values[1]))
			{
				this.toast("toast_empty_old_password");

			}
			else if (TextUtils.isEmpty(values[2]))
			{
				this.toast("toast_empty_new_password");

			}
			else if (TextUtils.isEmpty(values[3]))
			{
				this.toast("toast_empty_confirm_new_password");

			}

			else if (!values[2].equals(values[3]))
			{
				this.toast("toast_frond_behind_password_different");
			}
			else
			{
				// The keyboard is hidden only on the success path, just before the request is
				// built.
				InputMethodManager inputMgr = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(mView.getWindowToken(),
						0);
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(SdkManager.Request.REQUEST_RESET_PASSWORD);
				request.setContentValues(values);
				mManager.sdkRequest(mContext, request);
			}
		}
	}
}
