package com.pritalio.fw.listener;

import com.pritalio.fw.view.PritalioFloatingBtn;

public interface PritalioViewMoveListener {
	/**
	 * 拖動中 x、y 為位移；isEndMove 為 true 時 x、y 為放手時在螢幕上的位置
	 */
	void move(PritalioFloatingBtn view, int x, int y, boolean isEndMove);
}
