/*
 * Callbacks for clicks on the floating window and on its announce, exchange, question and share
 * buttons.
 */
package com.pritalio.fw.listener;

public interface PritalioFloatWindowClickListener {

	/** 點擊懸浮視窗事件 */
	public void onClicked();

	/** 點擊公告按鈕事件 */
	public void onClickedAnnounce();

	/** 點擊兌換按鈕事件 */
	public void onClickedExchange();

	/** 點擊問客服按鈕事件 */
	public void onClickedAskQuestion();

	/** 點擊分享按鈕事件 */
	public void onClickedShare();

}
