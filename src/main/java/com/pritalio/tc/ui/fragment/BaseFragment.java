/*
 * Base for SDK screens hosted by a PageContainer activity. onAttach keeps the context, then
 * onCreateView fetches the activity's SdkManager and builds mView through getContentView.
 * onActivityCreated then runs initViews, initData and initListeners in that order, so subclasses
 * look up views in mView before wiring them. The navigation helpers hand fragments to the
 * PageContainer, which owns the page stack.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.PageContainer;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public Context mContext;
	protected SdkManager mManager;
	
	protected View mView;
	protected View backView;
	protected TextView titleTextView;
	
	protected abstract View getContentView();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PritalioLogUtil.logI("onCreateView");
		// Casts the host activity, so any activity that is not a PageContainer throws
		// ClassCastException here.
		mManager =((PageContainer) getActivity()).getSdkManager();
		mView = getContentView();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PritalioLogUtil.logI("onActivityCreated");
		// Runs after onCreateView, so mView is already set when subclasses search it.
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void onAttach(Context context) {
		mContext = context;
		super.onAttach(context);
	}

	public void finishActivity() {
		getActivity().finish();
	}

	public void toast(String key) {
		// The key is a string resource name, resolved to its id before the toast is shown.
		int msg = EfunResourceUtil.findStringIdByName(getContext(),key);
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Goes back through the container's current stack fragment rather than removing this fragment
	 * itself.
	 */
	public void finishFragment() {
		((PageContainer) getActivity()).getCurrentStackFragment().goBack();
	}

	public void startFragment(Fragment fragment , String tag ) {
		((PageContainer) getActivity()).addFragment(fragment, tag);
	}

	/**
	 * Same as the two-argument form, but also passes an extra string to addFragment.
	 */
	public void startFragment(Fragment fragment , String tag , String values) {
		((PageContainer) getActivity()).addFragment(fragment, tag , values);
	}

}
