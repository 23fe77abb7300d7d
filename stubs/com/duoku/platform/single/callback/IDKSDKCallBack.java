// Stand-in for the Duoku (Baidu) single-player platform SDK: its callback.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
