/*
 * Runs the main screen's contacts tab and ContactDetail under Robolectric over phone contacts
 * added through FakeProviders. Before each test, setUp resets AppConfig and adds five contacts and
 * one call. openTab reloads the app's contacts, opens the tab and waits for its lists; openDetail
 * taps a row and builds the activity that the tap asked for. Other tests check the rules of
 * ContactsActivity and ContactManager directly, and waitFor advances the main looper in 10 ms
 * steps so that loader threads and posted work both run.
 */
package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimi8127.R;
import com.valrotec.contacts.Contact;
import com.valrotec.contacts.ContactEntry;
import com.valrotec.contacts.ContactInfo;
import com.valrotec.contacts.ContactManager;
import com.valrotec.db.MessageDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The contacts tab ("mtxl_tab") of the main screen and the contact detail, on the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private FakeProviders phones;
	private ActivityController<VIVOActivity> main;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		AppConfig.mobile = "13900000000";
		AppConfig.callMode = 2;
		AppConfig.servicePhone = "";
		AppConfig.areaCode = "";
		AppConfig.contactsChanged = false;
		AppConfig.save(RuntimeEnvironment.getApplication());
		phones = FakeProviders.install();
		// Ids reappear in edit URIs, so 张伟, id 50, edits contacts/50; a spaced number such as "137
		// 0013 7000" comes back as "13700137000".
		phones.addPhone(10, "10086", "10086", "10086");
		phones.addPhone(20, "Alice", "020-1234 5678", "Alice");
		phones.addPhone(30, "李ab四", "13912345678", "LI ab SI");
		phones.addPhone(40, "张三", "13800138000", "ZHANG SAN");
		phones.addPhone(50, "张伟", "137 0013 7000", "ZHANG WEI");
		// This is the only recent call, so the recent-calls list has one row, for 张三's number.
		phones.addCall("13800138000", "张三", 1, 1000L, 30L);
	}

	@After
	public void finishReplies() throws Exception {
		StandIn.finishReplies();
	}

	/** The tab lists the phone's contacts in letter sections; the letter bar jumps to a section and shows its letter. */
	@Test
	public void listShowsLetterSectionsAndTheLetterIndexJumps() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Ten 吴 contacts make the W section span rows 3 to 12, so Z starts at row 13.
			phones.addPhone(100 + i, "吴" + "一二三四五六七八九十".charAt(i), "1350000000" + i, "WU " + i);
		}
		ContactsActivity tab = openTab(15);
		assertFalse(tab.progressDialog.isShowing());
		ListView list = tab.contactsListView;
		// Each entry reads section letter, name and area, with "-" for a row without a header;
		// only 吴一 opens the W section.
		assertEquals("[# 10086 , A Alice , L 李ab四 中国移动, W 吴一 中国移动, - 吴二 中国移动]",
				Arrays.toString(new String[] {row(list, 0), row(list, 1), row(list, 2), row(list, 3), row(list, 4)}));
		assertEquals("{#=0, A=1, L=2, W=3, Z=13}", new TreeMap<String, Integer>(tab.indexMap).toString());

		// Touching W jumps to row 3 and shows its letter in the overlay, which hides after 1.5 s.
		touchLetter(tab, "W");
		assertEquals(3, list.getFirstVisiblePosition());
		assertEquals(View.VISIBLE, tab.overlayText.getVisibility());
		assertEquals("W", tab.overlayText.getText().toString());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, tab.overlayText.getVisibility());
		// B has no section, so neither the list nor the overlay changes.
		touchLetter(tab, "B");
		assertEquals(3, list.getFirstVisiblePosition());
		assertEquals(View.GONE, tab.overlayText.getVisibility());
	}

	/** The search box filters by name, pinyin and number; the switch button shows the recent calls and back. */
	@Test
	public void searchFindsByNamePinyinAndNumberAndTheSwitchShowsRecentCalls() throws Exception {
		ContactsActivity tab = openTab(5);
		EditText search = (EditText) tab.findViewById(R.id.contacts_search);
		// A filter that matches nothing ("xyz") lists everyone, the same as an empty filter.
		String[][] cases = {{"张", "张三 张伟"}, {"ZhangS", "张三"}, {"ab", "李ab四"}, {"7000", "张伟"}, {"xyz", "10086 Alice 李ab四 张三 张伟"},
				{"", "10086 Alice 李ab四 张三 张伟"}};
		for (String[] c : cases) {
			search.setText(c[0]);
			assertEquals(c[0], c[1], names(tab.contactsListView));
		}

		View change = tab.findViewById(R.id.contacts_change);
		TextView title = (TextView) tab.findViewById(R.id.contacts_title);
		change.performClick();
		assertEquals(View.VISIBLE, tab.callLogListView.getVisibility());
		assertEquals(View.GONE, tab.mainLayout.getVisibility());
		assertEquals("最近通话", title.getText().toString());
		assertEquals(1, tab.callLogListView.getAdapter().getCount());
		// With call mode 2, a recent call starts the call-back wait screen for its number.
		tab.callLogListView.performItemClick(null, 0, 0);
		Intent call = next();
		assertEquals(NewCallWaitActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138000", call.getStringExtra("callnum"));
		change.performClick();
		assertEquals(View.GONE, tab.callLogListView.getVisibility());
		assertEquals(View.VISIBLE, tab.mainLayout.getVisibility());
		assertEquals("通讯录", title.getText().toString());
	}

	/** A contact deleted in the detail leaves the list when the tab comes back. */
	@Test
	public void deletingInTheDetailReloadsTheListThroughFreshContactUi() throws Exception {
		ContactsActivity tab = openTab(5);
		// Row 3 is 张三; after the deletion four phone rows remain.
		ContactDetail detail = openDetail(tab, 3);
		detail.findViewById(R.id.contact_detail_del_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(detail.isFinishing());
		Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.android.contacts/data/phones"), new String[] {"display_name"}, null, null, "_id");
		assertEquals(4, left.getCount());
		left.close();

		// Counted before the resume, so the wait sees a new fresh_contact_ui broadcast, after
		// which the list reloads.
		int before = freshBroadcasts();
		main.pause().resume();
		waitFor(() -> freshBroadcasts() > before);
		waitFor(() -> tab.contactsListView.getAdapter().getCount() == 4);
		assertEquals("10086 Alice 李ab四 张伟", names(tab.contactsListView));
	}

	/** A row opens the detail of that contact; call, message and edit act on the contact shown. */
	@Test
	public void rowOpensTheDetailWhoseButtonsActOnThatContact() throws Exception {
		ContactsActivity tab = openTab(5);
		final String[] share = new String[1];
		// Waits until the message db holds the share text, which the detail's share SMS must carry
		// as sms_body.
		waitFor(() -> {
			MessageDb db = new MessageDb(tab, "msg_db");
			Cursor c = db.query(10);
			share[0] = c.moveToFirst() ? c.getString(c.getColumnIndex("string")) : null;
			c.close();
			db.close();
			return share[0] != null;
		});
		// Stale values from a previous contact; the detail must act on its own contact, not on
		// these.
		AppConfig.callName = "旧";
		AppConfig.callNumber = "10000";
		// Row 4 is 张伟, whose number is stored without spaces.
		ContactDetail detail = openDetail(tab, 4);
		assertEquals("张伟", ((TextView) detail.findViewById(R.id.contact_detail_dispname)).getText().toString());
		assertEquals("13700137000", ((TextView) detail.findViewById(R.id.contact_detail_number_no)).getText().toString());

		detail.findViewById(R.id.contact_detail_num_call_layout).performClick();
		Intent call = next();
		assertEquals(NewCallWaitActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13700137000", call.getStringExtra("callnum"));
		assertEquals("张伟", call.getStringExtra("callname"));

		detail.findViewById(R.id.contact_detail_sms_button).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13700137000", sms.getDataString());
		assertEquals(share[0], sms.getStringExtra("sms_body"));
		// The plain SMS button opens the same address with no body.
		detail.findViewById(R.id.contact_detail_sms_normal).performClick();
		assertNull(next().getStringExtra("sms_body"));

		detail.findViewById(R.id.title_btn4).performClick();
		Intent edit = next();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// Edit opens the contact by its id, 50.
		assertEquals("content://com.android.contacts/contacts/50", edit.getDataString());
	}

	/** A contact without a number lists, opens its detail and its edit like the others. */
	@Test
	public void contactWithoutNumberListsAndOpensItsDetailAndEdit() throws Exception {
		// A contact with no number shows an empty area in its row and still opens the detail and
		// the edit screen.
		phones.addPhone(60, "王五", null, "WANG WU");
		ContactsActivity tab = openTab(6);
		assertEquals("W 王五 ", row(tab.contactsListView, 3));
		ContactDetail detail = openDetail(tab, 3);
		detail.findViewById(R.id.title_btn4).performClick();
		assertEquals("content://com.android.contacts/contacts/60", next().getDataString());
	}

	/** ContactManager's tokens give loadContacts' sort keys and the dial pad's T9 names. */
	@Test
	public void pinyinTokensMakeTheSortKeysAndTheDialPadsT9Names() throws Exception {
		VIVOApplication app = loadPhoneContacts();
		// The sort key for 李ab四 joins its pinyin and letters in lower case: "li" + "ab" + "si".
		assertEquals("liabsi", ((ContactInfo) app.contactList.get(2)).getSortKey());
		main = Robolectric.buildActivity(VIVOActivity.class).setup();
		DialActivity dial = (DialActivity) main.get().getLocalActivityManager().getActivity("dial_tab");
		EditText input = (EditText) dial.findViewById(R.id.latest_sd_text);
		// In T9, l-i-a-b-s-i is 5-4-2-2-7-4, so 李ab四 comes first.
		input.setText("542274");
		assertEquals("李ab四", ((CallLogEntry) dial.callLogList.getAdapter().getItem(0)).name);
		// 9-4-2-6-4 spells zhang and gives two entries.
		input.setText("94264");
		assertEquals(2, dial.callLogList.getAdapter().getCount());
	}

	/** Rule: Chinese characters give pinyin tokens, Latin letters and digits runs, anything else one token each. */
	@Test
	public void pinyinTokensForMixedChineseAndLatinNames() {
		// Each token prints as type:name:pinyin; type 2 marks a Chinese character, 1 a Latin or
		// digit run and 3 anything else, as "王-1" shows.
		String[][] cases = {{"李ab四", "2:李:li 1:ab:ab 2:四:si"}, {"Tom Lee张", "1:Tom:Tom 1:Lee:Lee 2:张:zhang"},
				{"王-1", "2:王:wang 3:-:- 1:1:1"}, {"", ""}};
		for (String[] c : cases) {
			List<String> tokens = new ArrayList<String>();
			for (ContactEntry e : ContactManager.getInstance().search(c[0])) {
				tokens.add(e.type + ":" + e.name + ":" + e.pinyin);
			}
			assertEquals(c[1], String.join(" ", tokens));
		}
		// null gives no tokens rather than throwing.
		assertEquals(0, ContactManager.getInstance().search(null).size());
		// Spaces drop out and letters become lower case.
		assertEquals("tomleezhang", VIVOApplication.getSortKey("Tom Lee张"));
	}

	/** Rule: a section starts where the title's letter changes; the index keeps a letter's last start. */
	@Test
	public void sectionLettersAndLetterIndexFollowTheTitles() {
		ContactsActivity tab = Robolectric.buildActivity(ContactsActivity.class).create().get();
		// Only A to Z, in either case, give a letter; digits, "é", "" and null give "#".
		assertEquals("Z A # # # #", String.join(" ", ContactsActivity.getSectionLetter("zhangsan"), ContactsActivity.getSectionLetter("Alice"),
				ContactsActivity.getSectionLetter("10086"), ContactsActivity.getSectionLetter("é"), ContactsActivity.getSectionLetter(""),
				ContactsActivity.getSectionLetter(null)));
		List<Contact> list = new ArrayList<Contact>();
		// The titles an, ai, bo, 9, ba, ang give the letters A, none, B, #, B, A. A header appears
		// only where the letter changes, and the index keeps A's later start at 5 and B's at 4.
		for (String title : new String[] {"an", "ai", "bo", "9", "ba", "ang"}) {
			list.add(new Contact(title, "1", null, title, null, null));
		}
		tab.showContacts(list);
		assertEquals("[A, null, B, #, B, A]", Arrays.toString(tab.sectionLetters));
		assertEquals("{#=3, A=5, B=4}", new TreeMap<String, Integer>(tab.indexMap).toString());
		// An empty list clears both the letters and the index.
		tab.showContacts(new ArrayList<Contact>());
		assertEquals(0, tab.sectionLetters.length);
		assertTrue(tab.indexMap.isEmpty());
	}

	/** Rule: a number matches when it holds the typed digits anywhere; numbers are stored without spaces or dashes. */
	@Test
	public void searchByNumberMatchesTheDigitsAnywhere() throws Exception {
		ContactsActivity tab = openTab(5);
		// "2012345" matches inside Alice's "02012345678"; "020-1234" matches nothing because the
		// stored number has no dash.
		String[][] cases = {{"138", "张三"}, {"2012345", "Alice"}, {"0013", "张三 张伟"}, {"10086", "10086"}, {"020-1234", ""}};
		for (String[] c : cases) {
			tab.searchContacts(c[0]);
			List<String> found = new ArrayList<String>();
			for (Object o : tab.filteredContacts) {
				found.add(((Contact) o).getName());
			}
			assertEquals(c[0], c[1], String.join(" ", found));
		}
	}

	// ---- helpers

	/** The row's section letter ("-" without a header), name and location. */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// linearLayout8 holds the section header, so its visibility tells whether the row starts a
		// section.
		String letter = row.findViewById(R.id.linearLayout8).getVisibility() == View.VISIBLE ? text(row, R.id.tv_letters) : "-";
		return letter + " " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_area);
	}

	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Contact) list.getAdapter().getItem(i)).getName());
		}
		return String.join(" ", names);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void touchLetter(ContactsActivity tab, String letter) {
		View bar = tab.findViewById(R.id.contacts_letter_bar);
		// Touches the middle of the letter's slot among 27 equal slots; W, at index 22, lands at
		// 22.5/27 of the bar's height.
		float y = bar.getHeight() * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) / 27;
		long now = SystemClock.uptimeMillis();
		// A full down-up pair, followed by an idle so the jump and the overlay are applied.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		ShadowLooper.idleMainLooper();
	}

	private static Intent next() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps the row as a user does and starts the activity that the tap asks for. */
	private static ContactDetail openDetail(ContactsActivity tab, int position) {
		ListView list = tab.contactsListView;
		View row = list.getAdapter().getView(position, null, list);
		// Passes a fresh row view as the clicked view, as ListView hands one to its listener.
		list.performItemClick(row, position, position);
		Intent intent = next();
		assertEquals(ContactDetail.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ContactDetail.class, intent).setup().get();
	}

	/**
	 * The app reads the phone's contacts on its init thread as it starts, before a test can register its provider:
	 * have it read them again, as it does after a contact changes, and wait for that load's broadcast.
	 */
	private VIVOApplication loadPhoneContacts() throws Exception {
		final VIVOApplication app = (VIVOApplication) RuntimeEnvironment.getApplication();
		// contactLoader is set on the app's init thread, so it may not exist yet.
		waitFor(() -> app.contactLoader != null);
		app.contactLoader.start();
		// Two broadcasts means both the startup load's and this reload's have arrived.
		waitFor(() -> freshBroadcasts() >= 2);
		return app;
	}

	private static int freshBroadcasts() {
		int n = 0;
		// Copied first, because loader threads may send more broadcasts while this counts.
		for (Intent i : new ArrayList<Intent>(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
			n += "fresh_contact_ui".equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	/** Starts the main screen and taps its contacts tab. */
	private ContactsActivity openTab(final int rows) throws Exception {
		loadPhoneContacts();
		main = Robolectric.buildActivity(VIVOActivity.class).setup();
		main.get().findViewById(R.id.main_tab_txl).performClick();
		ShadowLooper.idleMainLooper();
		final ContactsActivity tab = (ContactsActivity) main.get().getLocalActivityManager().getActivity("mtxl_tab");
		// Both lists must be ready, and the contact list must have exactly the expected rows.
		waitFor(() -> tab.contactsListView.getAdapter() != null && tab.contactsListView.getAdapter().getCount() == rows
				&& tab.callLogListView.getAdapter() != null);
		return tab;
	}

	/** Lets the main looper and the app's threads run until the condition holds (at most 15 s: the first pinyin takes a few). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs up to 1500 rounds of 10 ms; unlike CallingTest's waitFor, this one asserts, so a
		// timeout fails the test.
		for (int i = 0; i < 1500 && !condition.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.call());
	}
}
