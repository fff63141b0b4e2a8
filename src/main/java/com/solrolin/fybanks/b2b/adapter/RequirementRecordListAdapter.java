/*
 * Binds follow-up records to rows of the my_follow_up_record_item layout, showing each record's
 * time, type, creator and content. The caller's list is held by reference, addHouse appends a
 * page, and refresh triggers a redraw. getView reuses a holder stored in each row's tag.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.vo.FollowListInfo;

import java.util.ArrayList;
import java.util.List;

public class RequirementRecordListAdapter extends BaseAdapter  {
    private Context mContext;
    private List<FollowListInfo> list;
    
    
    public class RequireHolder
    {

    	public TextView  tv_follow_up_time;
    	public TextView  tv_follow_up_type;
    	public TextView  tv_follow_up_name;
    	public TextView  tv_follow_up_content;
        /**
         * Set on each bind to the shown record's id, so code reading the tag sees the current
         * record even in a recycled row.
         */
        public int requirementId;
    }

    public RequirementRecordListAdapter(Context context, List<FollowListInfo> list)
    {
    	this.mContext = context;
    	this.list = list;
    }

    /**
     * Appends a page; null or empty input is ignored without a redraw, and a missing backing list
     * is created first.
     */
    public void addHouse(List<FollowListInfo> infos)
    {
        if (infos == null || infos.isEmpty())
        {
            return;
        }

        if (list == null)
        {
            list = new ArrayList<FollowListInfo>();
        }

        list.addAll(infos);
        refresh();
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the record's own id rather than its position, so an item's id does not depend on
		// where it sits in the list.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowListInfo followListInfo=list.get(position);
		
        RequireHolder holder;
        
        // Views are looked up only when a row is first inflated; later binds reuse the holder from
        // the tag and overwrite all four texts, so no text from an earlier record remains.
        if (convertView == null)
        {
            holder = new RequireHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_follow_up_record_item, parent, false);
            
            holder.tv_follow_up_time=(TextView) convertView.findViewById(R.id.tv_follow_up_time);
            holder.tv_follow_up_type=(TextView) convertView.findViewById(R.id.tv_follow_up_type);
            holder.tv_follow_up_name=(TextView) convertView.findViewById(R.id.tv_follow_up_name);
            holder.tv_follow_up_content=(TextView) convertView.findViewById(R.id.tv_follow_up_content);
            convertView.setTag(holder);
        }
        else
        {
            holder = (RequireHolder) convertView.getTag();
        }
        
        //设置对象
        holder.requirementId=followListInfo.getId();
        
        holder.tv_follow_up_time.setText(DateUtil.getStringDate(followListInfo.getFollowTime()));
        holder.tv_follow_up_type.setText(followListInfo.getFollowType());
        holder.tv_follow_up_name.setText(followListInfo.getCreateUser());
        holder.tv_follow_up_content.setText(followListInfo.getFollowContent());
        return convertView;
	}

}
