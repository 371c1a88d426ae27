/*
 * Singleton that forwards a pay-page-close signal to one listener: set the listener, then call
 * report.
 */
package com.pritalio.payPageClose;

import android.content.Context;

public class PayPageCloseReporter {
    private static PayPageCloseReporter instance = null;
    private Context ctx;
    public PayPageCloseListener listener = null;

    private PayPageCloseReporter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Only the first call's Context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static PayPageCloseReporter getInstance(Context ctx) {
        if (instance == null) {
            instance = new PayPageCloseReporter(ctx);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static PayPageCloseReporter getInstance() {
        return instance;
    }

    public void setListener(PayPageCloseListener listener) {
        this.listener = listener;
    }

    public void report() {
        if (this.listener != null) {
            this.listener.payPageClose();
        }
    }
}
