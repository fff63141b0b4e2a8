/*
 * Shows the address list passed in the "receivePOs" intent extra. When a row is tapped, the screen
 * returns that address as "receivePO" with RESULT_OK and closes.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.CommodityAdressListAdapter;
import com.solrolin.fybanks.b2b.adapter.CommodityAdressListAdapter.AdressHolder;
import com.solrolin.fybanks.b2b.vo.ReceivePO;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommodityOrderAdressActivity extends BaseActivity implements
		OnItemClickListener {
	private List<ReceivePO> receivePOs;
	@ViewInject(id=R.id.lv_adress_list)
	private ListView lv_adress_list;
	private CommodityAdressListAdapter adressListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_order_adress);
		// May be null if the caller sent no list; it is handed to the adapter unchanged.
		receivePOs = (List<ReceivePO>) getIntent().getSerializableExtra(
				"receivePOs");
		initView();
		initData();
		lv_adress_list.setOnItemClickListener(this);
	}

	private void initData() {
		adressListAdapter = new CommodityAdressListAdapter(this, receivePOs);
		lv_adress_list.setAdapter(adressListAdapter);

	}

	private void initView() {
		lv_adress_list = (ListView) findViewById(R.id.lv_adress_list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the address from the row's holder tag, so this depends on the adapter setting an
		// AdressHolder with receivePO on every row it builds.
		AdressHolder adressHolder = (AdressHolder) view.getTag();
		ReceivePO receivePO = adressHolder.receivePO;
		Intent intent = new Intent();
		intent.putExtra("receivePO", receivePO);
		setResult(RESULT_OK, intent);
		finish();

	}

}
