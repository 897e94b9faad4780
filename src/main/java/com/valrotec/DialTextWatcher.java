package com.valrotec;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Switches the dial screen between search mode while text is present and the idle call-log or ad
 * view when the text is empty.
 */
final class DialTextWatcher implements TextWatcher {
	final DialActivity activity;

	DialTextWatcher(final DialActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(final Editable editable) {
	}

	/**
	 * 号码是否已在搜索结果中
	 */
	private boolean isListed(final String number) {
		for (int n = 0; number != null && n < activity.searchResults.size(); n++) {
			if (number.equals(((CallLogEntry) activity.searchResults.get(n)).number)) {
				return true;
			}
		}
		return false;
	}

	public final void beforeTextChanged(final CharSequence key,
			final int start, final int count, final int after) {
	}

	public final void onTextChanged(final CharSequence key, final int start,
			final int before, final int count) {
		if (key.length() > 0) {
			Log.e("test", "onTextChanged = " + key.toString());
			VIVOActivity.getInstance().tabGroup.setVisibility(View.GONE);
			activity.callSelectLayout.setVisibility(View.VISIBLE);
			activity.numberEditLayout.setVisibility(View.VISIBLE);
			activity.adContainer.setVisibility(View.GONE);
			activity.callLogList.setVisibility(View.VISIBLE);
			activity.searchResults.clear();
			// Contacts are searched first, then the call log.
			ArrayList entries = new ArrayList(activity.contacts);
			entries.addAll(activity.callLogs);
			// An entry matches when its name digits or number start with the first typed character
			// and contain the whole input, or when its number contains the input. A number already
			// listed (a contact's number again in the call log) is not listed twice.
			for (int m = 0;; m++) {
				if (m >= entries.size())
					break;
				CallLogEntry entry = (CallLogEntry) entries.get(m);
				String number = entry.number;
				String firstChar = Character.toString(key.charAt(0));
				String nameDigits = entry.nameDigits;
				boolean listed = isListed(number);
				if (!listed && (nameDigits != null && nameDigits.startsWith(firstChar) && nameDigits.contains(key)
						|| number != null && number.startsWith(firstChar) && number.contains(key))) {
					activity.searchResults.add(entry);
				} else if (!listed && entry.number != null && entry.number.contains(key)) {
					activity.searchResults.add(entry);
				}
				// The adapter is installed only after the last entry. With no contacts and no call
				// log the loop ends and leaves the current adapter in place.
				if (m >= -1 + entries.size()) {
					CallLogAdapter adapter = new CallLogAdapter(
							activity.searchResults, activity);
					// callLogCount is 1 while search results are listed and 0 for the regular
					// list.
					activity.callLogCount = 1;
					activity.callLogList.setAdapter(adapter);
					return;
				}
			}
			return;
		}

		// On empty input, both branches reuse callLogAdapter when call logs exist, else post
		// resumeRunnable.
		activity.callSelectLayout.setVisibility(View.GONE);
		VIVOActivity.getInstance().tabGroup.setVisibility(View.VISIBLE);
		activity.numberEditLayout.setVisibility(View.GONE);
		if (AppConfig.adEnabled) {
			activity.adContainer.setVisibility(View.VISIBLE);
			activity.callLogList.setVisibility(View.GONE);
			if (activity.callLogs.size() != 0 && activity.callLogAdapter != null) {
				activity.callLogCount = 0;
				activity.callLogList.setAdapter(activity.callLogAdapter);

				return;
			}
			activity.uiHandler.post(activity.resumeRunnable);
		} else {
			if (activity.callLogs.size() != 0 && activity.callLogAdapter != null) {
				activity.callLogCount = 0;
				activity.callLogList.setAdapter(activity.callLogAdapter);
				return;
			}
			activity.uiHandler.post(activity.resumeRunnable);
		}
	}
}
