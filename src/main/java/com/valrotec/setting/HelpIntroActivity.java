/*
 * Reuses AbountIntroActivity, setting only requestType 3 and the title before its lifecycle runs.
 */
package com.valrotec.setting;

import com.mimi8127.R;

// 使用帮助：与"关于我们"同一个页面，显示帮助文字(getmsg 类型3)
public class HelpIntroActivity extends AbountIntroActivity {
	public HelpIntroActivity() {
		requestType = 3;
		titleId = R.string.more_title_14;
	}
}
