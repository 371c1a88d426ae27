/*
 * Command that first runs FWBaseCmd's execute, then asks the FWGetBtnStatusImpl dao for the
 * floating button switches and keeps its string answer; getResponse returns null until execute has
 * run.
 */
package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.fw.dao.impl.FWGetBtnStatusImpl;

/**
 * Get the switches of the floating button and its menu items
 */
public class PritalioGetFloatBtnStatusCmd extends FWBaseCmd {

	private static final long serialVersionUID = 1L;

	private String mResponse;

	public PritalioGetFloatBtnStatusCmd(Context context) {
		super(context, new FWGetBtnStatusImpl());
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = dao.getBtnStatus();
	}
}
