/*
 * Builds a section index for a contacts list and renders each row, with a letter header above the
 * first contact of each run of equal keys. The constructor fills the activity's shared indexMap
 * and sectionLetters, which ContactLetterListener reads to jump the list. getView decides each
 * row's header again by comparing the row with the previous item. Building a new adapter replaces
 * both structures on the activity.
 */
package com.valrotec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotec.contacts.Contact;
import com.mimi8127.R;

import java.util.HashMap;
import java.util.List;

/**
 * List adapter for contacts grouped by the key getSectionLetter derives from each title. Items must be
 * ordered so that equal keys are adjacent. If they are not, a key gets several headers and
 * indexMap keeps only its last start.
 */
final class SectionedContactsAdapter extends BaseAdapter 
{
	private List items;
	private LayoutInflater inflater;
	final ContactsActivity activity;
	
	public SectionedContactsAdapter(ContactsActivity contactsactivity,
			List list) {
		super();
		this.activity = contactsactivity;
		items = list;
		inflater = LayoutInflater.from(activity);
		// Both structures are created afresh here, so the activity's index belongs to the adapter
		// constructed last.
		activity.indexMap = new HashMap<String, Integer>();
		// One slot per item, non-null only where a section starts. For example, keys A, A, B give
		// [A, null, B] and indexMap {A=0, B=2}.
		activity.sectionLetters = new String[items.size()];
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				String key = ContactsActivity.getSectionLetter(((Contact) items.get(i)).getTitle());
				if (i == 0) {
					activity.sectionLetters[0] = key;
					activity.indexMap.put(key, i);
				} else if (!key.equals(ContactsActivity.getSectionLetter(((Contact) items.get(i - 1)).getTitle()))) 
				{
					activity.sectionLetters[i] = key;
					activity.indexMap.put(key, i);
				}
			}
		}
	}


	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return (long) position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// A new row is inflated and its views are cached in a holder. A recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new ContactViewHolder(activity);
			convertView = inflater.inflate(R.layout.contact_item, null);
			holder.lettersView = (TextView) convertView.findViewById(R.id.tv_letters);//这里需要一个名字首字母
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);//这里是号码，应隐藏
			holder.areaView = (TextView) convertView.findViewById(R.id.tv_area);
			holder.headerView = convertView.findViewById(R.id.linearLayout8);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		Contact contact = (Contact) getItem(position);
		// The header is hidden first because a recycled row may still show the header from its
		// previous position.
		holder.headerView.setVisibility(View.GONE);
		String letter = ContactsActivity.getSectionLetter(contact.getTitle());
		boolean newSection = false;
		if (position > 0) {
			Contact previous = (Contact) getItem(position - 1);
			String previousLetter = ContactsActivity.getSectionLetter(previous.getTitle());
			if (previousLetter.equals(letter)) {
				newSection = false;
			} else {
				newSection = true;
			}
		} 

		// Position 0 always starts a section, which matches sectionLetters[0] set in the
		// constructor.
		if (newSection || position == 0) {
			holder.headerView.setVisibility(View.VISIBLE);
			((TextView) holder.headerView.findViewById(R.id.tv_letters)).setText(letter);
		}
		holder.nameView.setText(contact.getName());
		
		//根据号码的最后一字符修改头像的显示
		String lastDigit = contact.getPhone().substring(Math.max(contact.getPhone().length()-1, 0), contact.getPhone().length());
		
		// All six branches set icon_contacts_head, so any last digit, or none, yields that same
		// image.
		if("0".equals(lastDigit) || "5".equals(lastDigit))
			holder.imageView.setImageResource(R.drawable.icon_contacts_head);
		else if("1".equals(lastDigit) || "6".equals(lastDigit))
			holder.imageView.setImageResource(R.drawable.icon_contacts_head);
		else if("2".equals(lastDigit) || "7".equals(lastDigit))
			holder.imageView.setImageResource(R.drawable.icon_contacts_head);
		else if("3".equals(lastDigit) || "8".equals(lastDigit))
			holder.imageView.setImageResource(R.drawable.icon_contacts_head);
		else if("4".equals(lastDigit) || "9".equals(lastDigit))
			holder.imageView.setImageResource(R.drawable.icon_contacts_head);
		else
			holder.imageView.setImageResource(R.drawable.icon_contacts_head);
		
		// A contact whose name equals this literal gets the yaloeka image. The check runs after
		// the digit branches, so it takes precedence over them.
		if(contact.getName().equals("客服电话"))
			holder.imageView.setImageResource(R.drawable.yaloeka);
		
		holder.numberView.setText(contact.getPhone());
		// The number is set and then hidden, which keeps it in the row for ContactRowClickListener
		// to read from the holder.
		holder.numberView.setVisibility(View.GONE);
		holder.areaView.setText(contact.getDepartment());
		
		
		
		
		
		return convertView;
	}

}
