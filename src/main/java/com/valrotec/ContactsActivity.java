/*
 * Builds the contacts tab and keeps two lists: contacts, taken from the application's contactList,
 * and callLogs, read from the phone's call log. onCreate starts one worker thread for each list. A
 * worker replaces its list in one assignment and then notifies the UI thread, either by posting
 * ContactsUpdateTask or by sending message 7 to ContactsHandler. searchContacts narrows contacts
 * into filteredContacts, and showContacts puts a sectioned adapter on the list. The
 * fresh_contact_ui broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.valrotec.contacts.Contact;
import com.valrotec.contacts.ContactInfo;
import com.valrotec.contacts.LetterIndexView;
import com.mimi8127.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录 tab: the phone's contacts in letter sections with a letter bar and a search box, and
 * the recent calls behind the switch button.
 */
public class ContactsActivity extends Activity {
	/** recent calls (CallLogEntry) */
	ArrayList callLogs = new ArrayList();
	ListView callLogListView;
	CallLogAdapter callLogAdapter;
	ProgressDialog progressDialog;
	/** section letter → first row, rebuilt by SectionedContactsAdapter */
	HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
	/** the letter at each section's first row, null elsewhere */
	String[] sectionLetters = new String[0];
	ListView contactsListView;
	TextView overlayText;
	Handler handler;
	Runnable hideLetterTask;
	/**
	 * Replaced by refreshContacts with a new list and read by searchContacts.
	 */
	List contacts = new ArrayList();
	/**
	 * The result of the last search; it stays empty until searchContacts runs.
	 */
	List filteredContacts = new ArrayList();
	/**
	 * Set to true once onCreate has started both loaders.
	 */
	boolean showingContacts = false;
	View mainLayout;
	ImageButton changeButton;
	TextView titleText;
	private EditText searchText;
	private LetterIndexView letterBar;
	private ContactsFreshReceiver freshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		titleText = (TextView) findViewById(R.id.contacts_title);
		changeButton = (ImageButton) findViewById(R.id.contacts_change);
		mainLayout = findViewById(R.id.contacts_main);
		searchText = (EditText) findViewById(R.id.contacts_search);
		contactsListView = (ListView) findViewById(R.id.contacts_list);
		letterBar = (LetterIndexView) findViewById(R.id.contacts_letter_bar);
		overlayText = (TextView) findViewById(R.id.contacts_overlay);
		callLogListView = (ListView) findViewById(R.id.contacts_calllog_list);

		// The handler is made here on the UI thread, so posts and messages from the worker threads
		// run there.
		handler = new ContactsHandler(this);
		hideLetterTask = new ContactsHideLetterTask(this);
		contactsListView.setOnItemClickListener(new ContactRowClickListener(this));
		callLogListView.setOnItemClickListener(new ContactsCallLogClickListener(this));
		letterBar.setOnLetterChangedListener(new ContactLetterListener(this));
		searchText.addTextChangedListener(new ContactsSearchWatcher(this));
		changeButton.setOnClickListener(new ContactsSwitchListener(this));

		freshReceiver = new ContactsFreshReceiver(this);
		// Registered here and unregistered first thing in onDestroy, so the receiver lasts exactly
		// as long as the activity.
		registerReceiver(freshReceiver, new IntentFilter("fresh_contact_ui"));

		progressDialog = ProgressDialog.show(this, null, getString(R.string.contacts_loading));
		// The two loads run in parallel on separate threads, with no ordering between them.
		new Thread(new ContactsRefreshTask(this)).start();
		new Thread(new ContactsCallLogLoadTask(this)).start();
		showingContacts = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A deleted contact stays in the application's list until the worker loads it again; the
		// fresh_contact_ui broadcast then shows the new list.
		if (AppConfig.contactsChanged) {
			// The flag is cleared before the loader restarts, so one change triggers one reload.
			AppConfig.contactsChanged = false;
			((VIVOApplication) getApplication()).contactLoader.start();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(freshReceiver);
		// run is called directly, so ContactsDismissTask executes here on the UI thread before
		// super.onDestroy.
		new ContactsDismissTask(this).run();
		super.onDestroy();
	}

	/** Runs on a worker thread: takes the application's list and has the UI thread show it. */
	void loadContacts() {
		refreshContacts();
		// View changes must run on the UI thread, so the update is posted to handler rather than
		// done here.
		handler.post(new ContactsUpdateTask(this));
	}

	/** Rebuilds contacts from the application's list: title = pinyin, department = location. */
	void refreshContacts() {
		ArrayList list = new ArrayList();
		// Iterates over the array returned by toArray rather than over the list itself.
		for (Object o : ((VIVOApplication) getApplication()).contactList.toArray()) {
			ContactInfo info = (ContactInfo) o;
			list.add(new Contact(info.getName(), info.getNumber(), null, info.getSortKey(),
					info.getLocation(), null));
		}
		// The finished list is assigned in one step rather than being filled into contacts row by
		// row.
		contacts = list;
	}

	/** Fills filteredContacts with the contacts whose name, pinyin or number contains the text. */
	void searchContacts(String text) {
		// The name is matched against the text as typed, while the title and number are matched
		// against the lower-cased text. For example, typing "Li" keeps a contact named "Li Lei" by
		// its name and one titled "lilei" by its pinyin. An empty text keeps every contact, since
		// every string contains "".
		String key = text.toLowerCase();
		ArrayList list = new ArrayList();
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = (Contact) contacts.get(i);
			if (contact.getName().contains(text) || contact.getTitle().contains(key)
					|| contact.getPhone().contains(key)) {
				list.add(contact);
			}
		}
		filteredContacts = list;
	}

	void showContacts(List list) {
		// A new SectionedContactsAdapter is made on every call, and it rebuilds indexMap for the
		// given list.
		contactsListView.setAdapter(new SectionedContactsAdapter(this, list));
	}

	/** The section of a title: its first letter in upper case, or "#". */
	static String getSectionLetter(String title) {
		// For example, "zhang" gives "Z", "123" gives "#", and null or "" gives "#". Only A to Z
		// count, so any other first character also gives "#".
		if (title != null && title.length() > 0) {
			char c = Character.toUpperCase(title.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	/**
	 * Reads the call log (condition is the provider's selection), one entry per number with its
	 * latest call and its number of calls, then has the handler show it (message 7).
	 */
	void loadCallLog(String condition) {
		// callLogs is replaced before message 7 is sent, so the handler finds the new list.
		callLogs = CallLogEntry.read(this, condition);
		handler.sendEmptyMessage(7);
	}

	/** Opens ContactDetail for the tapped row. */
	void openContactDetail(String name, String phone) {
		// The name and number are passed through AppConfig statics instead of Intent extras, so
		// they are set before startActivity and stay set afterwards.
		AppConfig.selectedName = name;
		AppConfig.selectedNumber = phone;
		startActivity(new Intent(this, ContactDetail.class));
	}
}
