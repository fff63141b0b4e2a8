/*
 * Shows a contact list mixed with one-letter index rows and tracks which contacts the user ticks.
 * Each getView call inflates a new row: a one-character name with an empty first mobile number
 * makes an index header, and anything else gets name, phone and a checkbox. Contacts that match an
 * entry of sqlPeopleList by name and phone have their checkbox hidden. Tick changes go through
 * CheckedChangeListener into selectPeopleList and the per-position state map, and getView
 * reapplies that map so rows scrolled back into view keep their ticks. getSelectPeopleList hands
 * back the result.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 查找联系人列表适配器
 * 
 * 
 */
public class LinkContactPeopleListAdapter extends BaseAdapter {

	/* 上下文环境 */
	private Context mContext = null;
	/* 联系人列表 */
	private List<PeopleMessageVO> listPeople = null;
	/* 联系人列表 */
	private List<PeopleMessageVO> sqlPeopleList = null;
	/* 选中联系人列表 */
	private List<PeopleMessageVO> selectPeopleList = null;
	/* LayoutInflater对象 */
	private LayoutInflater inflater = null;

	/**
	 * Checked flag per list position, written by CheckedChangeListener and read back in getView;
	 * it is keyed by position, so it no longer lines up with the contacts if listPeople changes
	 * order.
	 */
	private HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	private Set<Integer> positionSet = new HashSet<Integer>();

	/**
	 * listpeople must be non-null because getCount and getView use it directly; sqlPeopleList may
	 * be null, in which case no checkbox is hidden.
	 */
	public LinkContactPeopleListAdapter(Context context,
			List<PeopleMessageVO> listpeople,
			List<PeopleMessageVO> sqlPeopleList) {
		this.mContext = context;
		this.listPeople = listpeople;
		this.sqlPeopleList = sqlPeopleList;
		selectPeopleList = new ArrayList<PeopleMessageVO>();
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return listPeople.size();
	}

	/**
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int arg0) {
		return listPeople.get(arg0);
	}

	/**
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int pos, View view, ViewGroup arg2) {
		final PeopleMessageVO people = listPeople.get(pos);
		String item = people.getName();
		// The recycled view is ignored and a fresh row and holder are built on every call, so the
		// holder always matches this row's layout.
		ViewHolder holder = new ViewHolder();
		// Header rows are recognised by their content: name "A" with mobile "" is a header, while
		// name "A" with a phone number is a contact; getMobilePhone1 must not be null here.
		if (item.length() == 1 && people.getMobilePhone1().equals("")) {
			view = inflater.inflate(R.layout.people_index, null);
			holder.tvIndex = (TextView) view.findViewById(R.id.indexTv);
		} else {
			view = inflater.inflate(R.layout.link_people_contact_list_item,
					null);
			holder.tvName = (TextView) view
					.findViewById(R.id.link_contact_list_name);
			holder.tvPhone = (TextView) view
					.findViewById(R.id.link_contact_list_phone);
			holder.cBox = (CheckBox) view
					.findViewById(R.id.link_contact_checkbox);
		}

		if (item.length() == 1 && people.getMobilePhone1().equals("")) {
			holder.tvIndex.setText(people.getName());
		} else {
			holder.tvName.setText(people.getName());
			holder.tvPhone.setText(people.getMobilePhone1());
			// Linear scan comparing name and phone; a match hides the checkbox and makes it
			// unclickable, though it still gets a listener. Every sqlPeopleList entry needs a
			// non-null name and phone.
			if (sqlPeopleList != null && sqlPeopleList.size() > 0) {
				String cName = people.getName();
				String cPhone = people.getMobilePhone1();
				for (PeopleMessageVO p : sqlPeopleList) {
					String name = p.getName();
					String phone = p.getMobilePhone1();
					if (name.equals(cName) && phone.equals(cPhone)) {
						holder.cBox.setClickable(false);
						holder.cBox.setVisibility(View.INVISIBLE);
					}
				}
			}
			// Attached before the restore below, so setChecked(true) on the new, unchecked box
			// fires onCheckedChanged, which re-adds the contact and writes the same value back to
			// state.
			holder.cBox
					.setOnCheckedChangeListener(new CheckedChangeListener(
							people, pos, holder));
		}
		// Only positions the user has toggled have entries, and the others keep the layout's
		// default; the list update here keeps selectPeopleList in step even when setChecked fires
		// no callback.
		if (state.containsKey(pos)) {
			boolean cIsChecked = state.get(new Integer(pos));
			holder.cBox.setChecked(cIsChecked);
			if (!cIsChecked) {
				if (selectPeopleList.contains(people))
					selectPeopleList.remove(people);
			} else {
				if (!selectPeopleList.contains(people))
					selectPeopleList.add(people);
			}
		}
		return view;
	}

	/**
	 * Holds the contact, position and holder captured when the row was built; contains and remove
	 * on selectPeopleList depend on PeopleMessageVO equality.
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private PeopleMessageVO people;
		private int pos;
		private ViewHolder holder;

		public CheckedChangeListener(PeopleMessageVO people, int pos,
				ViewHolder holder) {
			this.people = people;
			this.pos = pos;
			this.holder = holder;
		}

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean flag) {
			if (flag) {
				if (!selectPeopleList.contains(people)) {
					selectPeopleList.add(people);
				}
			} else {
				if (selectPeopleList.contains(people)) {
					selectPeopleList.remove(people);
				}
			}
			// Records the box's current state under the position captured when the row was built.
			state.put(new Integer(pos), holder.cBox.isChecked());
		}
	}

	/**
	 * Removes duplicates in place before returning, scanning each later index from the end so a
	 * removal never shifts an index still to be checked; [a, b, a] becomes [a, b]. The live list
	 * is returned, so later ticks change what the caller holds.
	 */
	public List<PeopleMessageVO> getSelectPeopleList() {
		for (int i = 0; i < selectPeopleList.size() - 1; i++) {
			for (int j = selectPeopleList.size() - 1; j > i; j--) {
				if (selectPeopleList.get(j).equals(selectPeopleList.get(i)))
					selectPeopleList.remove(j);
			}
		}
		return selectPeopleList;
	}

	class ViewHolder {
		TextView tvIndex;
		/* 联系人名字 */
		TextView tvName;
		/* 联系人电话号码 */
		TextView tvPhone;
		/* 多选框 */
		CheckBox cBox;
	}

}
