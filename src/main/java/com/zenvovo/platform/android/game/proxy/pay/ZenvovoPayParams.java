/*
 * Mutable bean for one payment request, with a get/set pair for each field and no checks. A field
 * that is never set stays null, or 0 for mItemCount.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * 遊戲的一次支付
 */
public class ZenvovoPayParams {
	/**
	 * Free-form extras string, stored as given, with no length or format check.
	 */
	private String mExtrasParams;
	/**
	 * The amount is kept as text; nothing here parses it or checks its range.
	 */
	private String mItemAmount;
	private int mItemCount;
	private String mItemDescription;
	private String mItemId;
	private String mItemName;
	private String mItemType;
	private String mOrderId;
	/**
	 * Currency as free text, not checked against any list.
	 */
	private String mCurrency;
	/**
	 * Stored by reference, so later changes to that role object show up here too.
	 */
	private ZenvovoRoleInfo mRoleInfo;

	public String getmExtrasParams() {
		return mExtrasParams;
	}

	public void setmExtrasParams(String mExtrasParams) {
		this.mExtrasParams = mExtrasParams;
	}

	public String getmItemAmount() {
		return mItemAmount;
	}

	public void setmItemAmount(String mItemAmount) {
		this.mItemAmount = mItemAmount;
	}

	public int getmItemCount() {
		return mItemCount;
	}

	/**
	 * Accepts any int, including zero or a negative count.
	 */
	public void setmItemCount(int mItemCount) {
		this.mItemCount = mItemCount;
	}

	public String getmItemDescription() {
		return mItemDescription;
	}

	public void setmItemDescription(String mItemDescription) {
		this.mItemDescription = mItemDescription;
	}

	public String getmItemId() {
		return mItemId;
	}

	public void setmItemId(String mItemId) {
		this.mItemId = mItemId;
	}

	public String getmItemName() {
		return mItemName;
	}

	public void setmItemName(String mItemName) {
		this.mItemName = mItemName;
	}

	public String getmItemType() {
		return mItemType;
	}

	public void setmItemType(String mItemType) {
		this.mItemType = mItemType;
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public String getmCurrency() {
		return mCurrency;
	}

	public void setmCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public ZenvovoRoleInfo getmRoleInfo() {
		return mRoleInfo;
	}

	public void setmRoleInfo(ZenvovoRoleInfo mRoleInfo) {
		this.mRoleInfo = mRoleInfo;
	}
}
