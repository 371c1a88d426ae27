/*
 * Member sign-in screen: it inflates the account login layout, finds its views, prefills the
 * account and password fields from the simple store when both were saved, and wires the clicks. A
 * save-password toggle keeps its selected state in step with EfunHelper's save-account flag, and
 * the eye icon switches the password field between masked and visible input. The login button
 * validates both fields, registers this fragment as SdkManager's no-user listener and sends a
 * REQUEST_LOGIN_PRITALIO request through mManager. Other buttons open the register,
 * retrieve-password or account-manager pages, and a Facebook id returned as an activity result
 * becomes a REQUEST_LOGIN_FACEBOOK request.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginNoUserListener;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.util.EfunHelper;

public class LoginFragment extends BaseFragment implements
		OnPritalioLoginNoUserListener
{
	private EditText loginAccountEditText;
	private EditText loginPasswordEditText;
	private ImageView eyeImageView;
	private TextView loginMainLoginBtn;
	private View loginMainGoRegisterBtn;
	private View loginMainGoFindPwd;
	private View loginMainGoAccountCenter;
	private ImageView savePwdCheckBox;

	private String account;
	private String password;

	@Override
	protected View getContentView()
	{
		return View.inflate(getContext(),
				R.layout.v2_gama_account_login, null);
	}

	/**
	 * Looks up every view that the later init steps use; initData and initListeners dereference
	 * these fields, so they depend on this running first.
	 */
	@Override
	protected void initViews()
	{
		backView = mView.findViewById(R.id.py_back_button_v2);
		backView.setOnClickListener(this);
		loginMainGoRegisterBtn = mView.findViewById(R.id.py_login_go_reg_v2);
		loginMainGoFindPwd = mView.findViewById(R.id.py_login_go_findpwd_v2);
		loginMainGoAccountCenter = mView
				.findViewById(R.id.py_login_go_account_center);
		eyeImageView = (ImageView) mView
				.findViewById(R.id.py_login_password_eye_v2);
		loginAccountEditText = (EditText) mView
				.findViewById(R.id.py_login_account_v2);
		loginPasswordEditText = (EditText) mView
				.findViewById(R.id.py_login_password_v2);
		loginMainLoginBtn = (TextView) mView
				.findViewById(R.id.v2_member_btn_login);
		savePwdCheckBox = (ImageView) mView
				.findViewById(R.id.py_save_pwd_text_check_id);
	}

	@Override
	protected void initData()
	{
		// Clears the stored Facebook-login flag before the saved credentials are read.
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db",
				"IS_FACEBOOK_LOGIN", false);
		String account = EfunDatabase.getSimpleString(mContext,
				"PritaLio.db", "LOGIN_USERNAME");
		String password = EfunDatabase.getSimpleString(mContext, "PritaLio.db",
				"LOGIN_PASSWORD");
		// Both saved values must be non-empty to prefill; with only a username saved, both fields
		// keep their layout contents.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))
		{
			loginAccountEditText.setText(account);
			loginPasswordEditText.setText(password);
		}
	}

	@Override
	protected void initListeners()
	{
		// The toggle starts selected and the save-account flag is set to true whenever listeners
		// are attached, whatever was stored before; each click flips both together.
		savePwdCheckBox.setSelected(true);
		EfunHelper.setEfunSaveAccount(mContext, true);
		savePwdCheckBox.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (savePwdCheckBox.isSelected())
				{
					EfunHelper.setEfunSaveAccount(mContext, false);
					savePwdCheckBox.setSelected(false);
				}
				else
				{
					EfunHelper.setEfunSaveAccount(mContext, true);
					savePwdCheckBox.setSelected(true);
				}

			}
		});

		backView.setOnClickListener(this);
		loginMainGoRegisterBtn.setOnClickListener(this);
		loginMainGoFindPwd.setOnClickListener(this);
		loginMainGoAccountCenter.setOnClickListener(this);

		eyeImageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Selected flips to unselected with visible text, and unselected flips to selected
				// with masked text, using the TYPE_CLASS_TEXT and TYPE_TEXT_VARIATION_PASSWORD
				// flags together.
				if (eyeImageView.isSelected())
				{
					eyeImageView.setSelected(false);
					loginPasswordEditText
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				else
				{
					eyeImageView.setSelected(true);
					loginPasswordEditText
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Puts the caret after the last character, so typing continues at the end after
				// the input type changes.
				Editable editable = loginPasswordEditText.getText();
				Selection.setSelection(editable, editable.length());
			}
		});
		loginMainLoginBtn.setOnClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backView)
		{
			finishFragment();

		}
		else if (v == loginMainGoRegisterBtn)
		{
			startFragment(new RegisterFragment(), "REGISTER");
		}
		else if (v == loginMainGoFindPwd)
		{
			startFragment(new RetrievePasswordFragment(),
					"FORGET_PASSWORD");

		}
		else if (v == loginMainGoAccountCenter)
		{
			startFragment(new AccountManagerFragment(),
					"MANAGER");

		}
		else if (v == loginMainLoginBtn)
		{
			// Fields are read untrimmed and compared with the empty string, so a value of only
			// spaces passes; the account is checked first, e.g. account "abc" with an empty
			// password shows only toast_empty_password.
			String account = loginAccountEditText.getText().toString();
			String password = loginPasswordEditText.getText().toString();
			if (account.equals(""))
			{
				this.toast("toast_empty_account");
			}
			else if (password.equals(""))
			{
				this.toast("toast_empty_password");

			}
			else
			{
				String[] values = new String[]
				{ account, password };
				InputMethodManager inputMgr = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(mView.getWindowToken(),
						0);
				// The listener is set before the request is sent; the content values are ordered
				// account, then password.
				SdkManager.setPritalioLoginNoUserListener(this);
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(SdkManager.Request.REQUEST_LOGIN_PRITALIO);
				request.setContentValues(values);
				mManager.sdkRequest(mContext, request);
			}
		}

	}

	/**
	 * Only resultCode selects the branch and requestCode is not checked; result 1002 with a
	 * non-empty "data" extra becomes a one-element Facebook login request, and any other result or
	 * an empty id does nothing.
	 */
	public void onLoginFragmentActivityResult(int requestCode,
			int resultCode, Intent data)
	{
		Log.i("pritalio", "pritalioLogin LoginFragment onLoginFragmentActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode)
		{
		case 1002:
			String facebookId = data.getStringExtra("data");
			if (facebookId != null && !"".equals(facebookId))
			{
				String[] values = new String[]
				{ facebookId };
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(SdkManager.Request.REQUEST_LOGIN_FACEBOOK);
				request.setContentValues(values);
				mManager.sdkRequest(mContext, request);
				Log.i("pritalio", "pritalioLogin fb callback");
			}
			break;
		}
	}

	/**
	 * 得到数据库内是否提示过帮定类型
	 * 
	 * @param userId
	 */
	private String hadHintBindEfunDBFieldName(String userId)
	{
		return "HAD_HINT_BIND_EFUN_" + userId;
	}

	@Override
	public void onPritalioLoginNoUser()
	{
	}
}
