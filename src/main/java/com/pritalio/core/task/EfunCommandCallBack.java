/*
 * Receives the finished command on the UI thread after EfunCommandExecute runs it.
 */
package com.pritalio.core.task;

import com.pritalio.core.task.command.abstracts.EfunCommand;

public interface EfunCommandCallBack {
	void cmdCallBack(EfunCommand command);
}
