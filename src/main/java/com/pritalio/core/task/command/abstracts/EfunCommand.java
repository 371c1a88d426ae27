/*
 * Base for background requests run by EfunCommandExecute; it carries the progress message, the
 * progress flag and the callback.
 */
package com.pritalio.core.task.command.abstracts;

import com.pritalio.core.task.EfunCommandCallBack;

import java.io.Serializable;

/**
 * 一次後台請求：execute 在後台執行，完成後在 UI 線程回調
 */
public abstract class EfunCommand implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a serialized and restored command has no callback and nothing is notified.
	 */
	private transient EfunCommandCallBack callback;
	private String commandMsg;
	/**
	 * The progress dialog shows by default; set this false for silent requests.
	 */
	private boolean showProgress = true;

	public abstract void execute() throws Exception;

	/**
	 * Subclasses return the reply that their execute produced.
	 */
	public abstract String getResponse();

	public EfunCommandCallBack getCallback() {
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}

	public String getCommandMsg() {
		return commandMsg;
	}

	public void setCommandMsg(String commandMsg) {
		this.commandMsg = commandMsg;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
}
