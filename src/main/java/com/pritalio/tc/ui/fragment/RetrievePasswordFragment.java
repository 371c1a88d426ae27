/*
 * Forgotten-password screen: it prefills the account from the stored login username and, on
 * confirm, sends the account and email as a REQUEST_RETRIEVE_PASSWORD request once both are
 * non-empty.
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

public class RetrievePasswordFragment extends BaseFragment
{
	private TextView findPwdConfirmBtn;
	private EditText findPwdAccountEditText;
	private EditText findPwdEmailEditText;

	private String account;
	private String email;

	@Override
	protected View getContentView()
	{
		return View.inflate(getContext(), R.layout.v2_gama_findpwd,
				null);
	}

	@Override
	protected void initViews()
	{
		backView = mView.findViewById(R.id.py_back_button_v2);

		findPwdAccountEditText = (EditText) mView
				.findViewById(R.id.py_findpwd_account_v2);
		findPwdEmailEditText = (EditText) mView
				.findViewById(R.id.py_findpwd_mail);
		findPwdConfirmBtn = (TextView) mView
				.findViewById(R.id.v2_findpwd_btn);
	}

	@Override
	protected void initData()
	{
		String account = EfunDatabase.getSimpleString(mContext,
				"PritaLio.db", "LOGIN_USERNAME");
		findPwdAccountEditText.setText(account);
	}

	@Override
	protected void initListeners()
	{
		backView.setOnClickListener(this);
		findPwdConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backView)
		{
			finishFragment();
		}
		else if (v == findPwdConfirmBtn)
		{
			// Both values are read untrimmed and the email gets no format check here, unlike on
			// the registration page; only emptiness is tested, account first.
			account = findPwdAccountEditText.getText().toString();
			email = findPwdEmailEditText.getText().toString();
			// The same array, ordered account then email, is both validated and sent.
			String[] values = new String[]
					{ account, email };

			if (TextUtils.isEmpty(values[0]))
			{
				this.toast("toast_empty_account");
			}
			else if (TextUtils.isEmpty(values[1]))
			{
				this.toast("toast_empty_email");
			}
			else
			{
				// A failed check leaves the keyboard up; it is hidden only when the request is
				// about to be sent.
				InputMethodManager inputMgr = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(mView.getWindowToken(),
						0);
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(SdkManager.Request.REQUEST_RETRIEVE_PASSWORD);
				request.setContentValues(values);
				mManager.sdkRequest(mContext, request);
			}
		}

	}

}
