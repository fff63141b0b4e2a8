/*
 * Feeds a list view of broker tasks, one row per BrokerTaskInfo showing execute time, title and a
 * status label. addHouse appends a batch of tasks, and updateHouse replaces the list with a new
 * copy. Both ignore null or empty input and notify the view through refresh. Rows are recycled
 * through a TaskHolder stored as the view's tag.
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
import com.solrolin.fybanks.b2b.vo.BrokerTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class BrokerTaskListAdapter extends BaseAdapter {
    
    private Context context;
    private List<BrokerTaskInfo> brokerTaskList;
    private int itemResourceId;
    
    /**
     * The list is kept as given, and getCount calls size on it directly, so a null list has to be
     * replaced by addHouse or updateHouse before rows are drawn.
     */
    public BrokerTaskListAdapter(Context context, List<BrokerTaskInfo> brokerTaskList) {
        this.context = context;
        this.brokerTaskList = brokerTaskList;
        this.itemResourceId = R.layout.my_task_item;
    }

    public void addHouse(List<BrokerTaskInfo> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        
        if (null == this.brokerTaskList) {
            this.brokerTaskList = new ArrayList<BrokerTaskInfo>();
        }
        this.brokerTaskList.addAll(list);
        refresh();
    }
    
    public void updateHouse(List<BrokerTaskInfo> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        // A new list is built, so the caller's list is not shared; an empty input returns early
        // above, which leaves the old rows in place rather than clearing them.
        this.brokerTaskList = new ArrayList<BrokerTaskInfo>();
        this.brokerTaskList.addAll(list);
        refresh();
    }

    
    @Override
    public int getCount() {
        return this.brokerTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.brokerTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    public class TaskHolder{
        public int taskId;
        public TextView task_time;
        public TextView task_content;
        public TextView tv_task_state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrokerTaskInfo taskInfo = (BrokerTaskInfo)getItem(position);
        TaskHolder holder = null;
        if (null == convertView){
            holder = new TaskHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.task_time = (TextView) convertView.findViewById(R.id.task_time);
            holder.task_content = (TextView)convertView.findViewById(R.id.task_content);
            holder.tv_task_state = (TextView)convertView.findViewById(R.id.tv_task_state);
            convertView.setTag(holder);
        } else {
            holder = (TaskHolder)convertView.getTag();
        }
        holder.taskId = taskInfo.getTaskId();
        holder.task_time.setText(DateUtil.getStringDateAddHourMinute(taskInfo.getExecuteTime()));
        holder.task_content.setText(taskInfo.getTitle());
        //1-进行中、2-已完成
        if (taskInfo.getStatus() == 1) {
        	holder.tv_task_state.setText("进行中");
        	holder.tv_task_state.setBackgroundResource(R.drawable.shape_red_bg);
		}
        // Neither branch runs for a status other than 1 or 2, so the label keeps whatever text and
        // background a recycled row last had.
        if (taskInfo.getStatus() == 2) {
        	holder.tv_task_state.setText("已完成");
        	holder.tv_task_state.setBackgroundResource(R.drawable.shape_green_bg);
		}
        return convertView;
    }

    /**
     * 刷新数据
     */
    public void refresh(){
        this.notifyDataSetChanged();
    }
    
    /**
     * 清除数据
     */
    public void clear(){
        // Clears the adapter's list in place; if that list came from the constructor, the caller's
        // list is emptied too.
        brokerTaskList.clear();
        refresh();
    }
    
}
