/*
 * Declares the single callback that PayPageCloseReporter fires to signal that the pay page has
 * closed.
 */
package com.pritalio.payPageClose;

/**
 * <p>
 * Description: 儲值頁面關閉(關閉OverlayerPage，回到遊戲)
 */
public interface PayPageCloseListener {
    public void payPageClose();
}
