/*
 * Container fragment that decides which login page to show first and hosts the login pages as
 * children inside a ChildContent view. onCreate reads the optional "from" argument, chooses the
 * auto-login page when the stored login type has the saved data it needs and the main login page
 * otherwise, and adds that page once. goBack pops the child back stack and lowers the stack level.
 */
package com.pritalio.tc.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.tc.ui.view.ChildContent;
import com.pritalio.tc.util.EfunHelper;

public class StackFragment extends Fragment
{
	// The Current Stack Level.
	int mStackLevel = 1;
	String from = "";
	String tag = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			from = getArguments().getString("from");
		}
		// A missing argument bundle and a missing "from" key both leave from as an empty string,
		// never null.
		from = from == null ? "" : from;

		// Start on the main login page unless a saved login allows auto login.
		Fragment newFragment = new MainLoginFragment();
		String tag = "MAIN";

		// "evatar" needs a saved username and password, "fb" needs a third-party id plus stored
		// business ids, and "google" needs only the id; any other type, or missing data, keeps the
		// main page.
		String loginType = EfunHelper.getLoginType(getContext());
		String thirdId = EfunHelper.takeUserName(getContext());
		if ("evatar".equals(loginType))
		{
			String account = EfunDatabase.getSimpleString(getContext(),
					"PritaLio.db", "LOGIN_USERNAME");
			String password = EfunDatabase.getSimpleString(getContext(),
					"PritaLio.db", "LOGIN_PASSWORD");
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))
			{
				newFragment = new AutoLoginFragment();
				tag = "AUTO_LOGIN";
			}
		}
		else if ("fb".equals(loginType))
		{
			String businessId = EfunDatabase.getSimpleString(getContext(),
					"Efun.db", "EFUN_APP_BUSINESS_IDS");
			if (!TextUtils.isEmpty(thirdId) && !TextUtils.isEmpty(businessId))
			{
				newFragment = new AutoLoginFragment();
				tag = "AUTO_LOGIN";
			}
		}
		else if ("google".equals(loginType))
		{
			if (!TextUtils.isEmpty(thirdId))
			{
				newFragment = new AutoLoginFragment();
				tag = "AUTO_LOGIN";
			}
		}

		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		childContent = new ChildContent(getActivity(), 789457);
		// 重建時子頁面已由 FragmentManager 恢復
		if (savedInstanceState == null)
		{
			// commitAllowingStateLoss lets the add proceed even if the state was already saved.
			ft.add(childContent.getLayoutId(), newFragment, tag)
					.commitAllowingStateLoss();
		}

	}

	ChildContent childContent;

	public ChildContent getChildContent()
	{
		return childContent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Returns the view built in onCreate, which the fragment lifecycle runs before this
		// method.
		return childContent;
	}

	public void goBack()
	{
		getChildFragmentManager().popBackStack();

		// The level never drops below 1, its starting value.
		if (mStackLevel > 1)
		{
			mStackLevel--;
		}
	}
}
