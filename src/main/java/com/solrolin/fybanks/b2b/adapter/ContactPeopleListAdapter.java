/*
 * Lists contacts and mixes index header rows with contact rows. An entry whose name is one
 * character long and whose first mobile number is empty becomes a header, and every other entry
 * becomes a full contact row. A contact row shows the name, an importance label and the mobile
 * number. Tapping the row either hands the contact back as a result or opens the detail screen,
 * and the call button dials a number. The last row also shows the friend total passed in as count,
 * and the mobilePhone field is shared and overwritten by every bind and call tap.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.LinkPeopleContactDetailActivity;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.util.Arrays;
import java.util.List;

/**
 * @Title: ContactPeopleListAdapter
 * @Description: 联系人列表adapter
 * 
 */
public class ContactPeopleListAdapter extends BaseAdapter {

	private Context mContext;

	private List<PeopleMessageVO> listPeopleMessage = null;
	private LayoutInflater inflater = null;
	/**
	 * Read again from the host activity's intent on each tap, so its starting value has no effect.
	 */
	private boolean isTask = false;
	private String mobilePhone;
	private List<String> imporList;
	/**
	 * Total shown in the last row's footer; it comes from the caller and is not derived from the
	 * list size.
	 */
	private int count;

	public ContactPeopleListAdapter(Context mContext,
			List<PeopleMessageVO> people, int count) {
		this.mContext = mContext;
		this.listPeopleMessage = people;
		this.count = count;
		inflater = LayoutInflater.from(mContext);
		// Importance labels come from a resource array indexed by level; the mapping is in
		// getView.
		String[] impor = mContext.getResources().getStringArray(
				R.array.people_important);
		imporList = Arrays.asList(impor);
	}

	@Override
	public int getCount() {
		return listPeopleMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return listPeopleMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final PeopleMessageVO people = listPeopleMessage.get(position);
		final String item = people.getName();
		// Rows are inflated afresh on every call and the holder is never set as a tag, so
		// convertView is ignored.
		ViewHolder holder = new ViewHolder();

		// The same header test is repeated below to choose what to fill, and both must agree so
		// that only holder fields that were looked up are used. Calling equals here requires
		// getMobilePhone1 to be non-null.
		if (item.length() == 1 && people.getMobilePhone1().equals("")) {
			view = inflater.inflate(R.layout.people_index, null);
			holder.tvIndex = (TextView) view.findViewById(R.id.indexTv);
		} else {
			view = inflater.inflate(R.layout.link_list_people_adapter, null);

			holder = new ViewHolder();
			holder.linear = (LinearLayout) view
					.findViewById(R.id.link_people_list_item);
			holder.tvName = (TextView) view.findViewById(R.id.name_adapter);
			holder.tvType = (TextView) view.findViewById(R.id.type_adapter);
			holder.tvImport = (TextView) view.findViewById(R.id.import_adapter);

			holder.callButton = (ImageView) view
					.findViewById(R.id.btn_call_adapter);

			// Only the last position turns the count footer on; since rows are never recycled,
			// other rows keep the layout's default visibility.
			if (position == listPeopleMessage.size() - 1) {
				holder.countLinear = (LinearLayout) view
						.findViewById(R.id.link_people_count_linear);
				holder.countLinear.setVisibility(View.VISIBLE);
				holder.countText = (TextView) view
						.findViewById(R.id.link_people_count);
				holder.countText.setText("共有" + count + "个好友");
			}
		}

		if (item.length() == 1 && people.getMobilePhone1().equals("")) {
			holder.tvIndex.setText(people.getName());
		} else {

			if (people.getName() == null) {
				holder.tvName.setText("");
			} else {
				holder.tvName.setText(people.getName() + "");
			}

			// Levels 0 and 1 both show entry 0 in red, and a higher level n shows entry n-1 in the
			// default colour, so level 3 shows entry 2. The array therefore needs at least n
			// entries for the highest level n.
			if (people.getImportantLevel() == 0) {
				holder.tvImport.setText(imporList.get(people
						.getImportantLevel()));
				holder.tvImport.setTextColor(Color.RED);
			} else {
				holder.tvImport.setText(imporList.get(people
						.getImportantLevel() - 1));
				if (people.getImportantLevel() == 1) {
					holder.tvImport.setTextColor(Color.RED);
				}
			}

			// Commas are removed here only for display; the contact object keeps them until its
			// row is opened in the detail screen.
			mobilePhone = people.getMobilePhone1();
			if (mobilePhone.contains(",")) {
				mobilePhone = mobilePhone.replaceAll(",", "");
			}
			holder.tvType.setText("" + mobilePhone);
			// 整个listView点击跳转到列表详细资料界面
			holder.linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast requires the adapter to be built with an Activity context.
					Activity activity = (Activity) mContext;
					isTask = activity.getIntent().getBooleanExtra("isTask",
							false);
					// When the activity was started with isTask true it acts as a picker: the
					// contact id, the name and the unstripped mobile number go back as the result
					// and the screen closes.
					if (isTask) {
						Intent data = new Intent();
						data.putExtra("renmaiid", people.getContactId());
						data.putExtra("name", people.getName());
						data.putExtra("phone", people.getMobilePhone1());
						activity.setResult(Activity.RESULT_OK, data);
						activity.finish();
					} else {
						Intent intent = new Intent(mContext,
								LinkPeopleContactDetailActivity.class);
						// The contact passed on carries its own mobile number with commas
						// stripped.
						people.setMobilePhone1(people.getMobilePhone1().replaceAll(",", ""));
						intent.putExtra("people", people);// 传递联系人箱单个联系人信息
						mContext.startActivity(intent);
					}
				}
			});
			holder.callButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The number is read again at tap time because the shared field may by then
					// hold another row's number.
					mobilePhone = people.getMobilePhone1();
					if (mobilePhone.contains(",")) {
						mobilePhone = mobilePhone.replaceAll(",", "");
					}
					System.out.println("mobilePhone:" + mobilePhone);
					
					// ACTION_CALL dials directly and needs the CALL_PHONE permission. An empty
					// mobile number falls back to the first landline number, and a toast is shown
					// when both are empty.
					if (mobilePhone != null && !mobilePhone.equals("")) {
						// 点击拨号
						Uri uri = Uri.parse("tel://" + mobilePhone);
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						mContext.startActivity(intent);
					} else {
						String phone = people.getTelPhone1();
						if (phone != null && phone.contains(",")) {
							phone = phone.replaceAll(",", "");
						}
						if (phone != null && !phone.equals("")) {
							// 点击拨号
							Uri uri = Uri.parse("tel://" + phone);
							Intent intent = new Intent(Intent.ACTION_CALL, uri);
							mContext.startActivity(intent);
						} else {
							Toast.makeText(mContext, "电话号码有误，请确定正确号码...",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

		return view;
	}

	/**
	 * 列表项控件
	 */
	class ViewHolder {
		TextView tvIndex;

		ImageView callButton;

		LinearLayout linear;
		TextView tvName;
		TextView tvType;
		TextView tvImport;

		LinearLayout countLinear;
		TextView countText;
	}
}
