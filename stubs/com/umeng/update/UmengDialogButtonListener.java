// Stand-in for Umeng's update agent: the update dialog's button listener.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
