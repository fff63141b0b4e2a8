/*
 * Shows receiving addresses, one row per ReceivePO with the name, mobile number, address and a
 * default tag. Rows are recycled through an AdressHolder kept as the view's tag. refresh and clear
 * notify the list after the data changes.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.ReceivePO;

import java.util.List;

public class CommodityAdressListAdapter extends BaseAdapter {
	
    private Context context;
    private List<ReceivePO> receivePOs;
    private int itemResourceId ;
    
    public CommodityAdressListAdapter(Context context,
			List<ReceivePO> receivePOs) {
		this.context = context;
		// The caller's list is used directly, so changes made to it show after refresh; getCount
		// calls size on it, so it must not be null.
		this.receivePOs = receivePOs;
		this.itemResourceId = R.layout.shop_order_adress_item;
	}
    
    public class AdressHolder{
        public ReceivePO receivePO;
        public TextView tv_adress_name;
        public TextView tv_adress_phone;
        public TextView tv_default;
        public TextView tv_detailed_adress;
    }

	@Override
	public int getCount() {
		return receivePOs.size();
	}

	@Override
	public Object getItem(int position) {
		return receivePOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ReceivePO receivePO = (ReceivePO)getItem(position);
        AdressHolder holder = null;
        if (null == convertView){
            holder = new AdressHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.tv_adress_name = (TextView) convertView.findViewById(R.id.tv_adress_name);
            holder.tv_adress_phone = (TextView) convertView.findViewById(R.id.tv_adress_phone);
            holder.tv_default = (TextView)convertView.findViewById(R.id.tv_default);
            holder.tv_detailed_adress = (TextView) convertView.findViewById(R.id.tv_detailed_adress);
            convertView.setTag(holder);
        } else {
            holder = (AdressHolder)convertView.getTag();
        }
        // Keeps the bound ReceivePO on the holder, reachable from the row view through its tag.
        holder.receivePO = receivePO;
        holder.tv_adress_name.setText(receivePO.getName());
        holder.tv_adress_phone.setText(receivePO.getMobile());
        holder.tv_detailed_adress.setText(receivePO.getAddress());
        // Any value other than 1 hides the tag, and GONE also frees its space, so a recycled row
        // never keeps the tag from an earlier address.
        if (receivePO.getDefaulted() == 1) {//0-不默认，1--默认
        	holder.tv_default.setVisibility(View.VISIBLE);
		} else {
			holder.tv_default.setVisibility(View.GONE);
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
    public void clear() {
    	// Empties the same list the caller passed in.
    	receivePOs.clear();
        refresh();
    }

}
