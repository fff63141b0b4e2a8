/*
 * Shows one house unit's details from intent extras and offers three actions: viewing its image
 * full screen, phoning the number passed in, and opening a reservation screen for the project id.
 * Before dialing, a CallRecord is stored through the app's FinalDb, tagged with relationType 2 and
 * the project id.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CallRecord;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class HouseUnitDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.txt_houseunit_title)
	private TextView txtHouseUnitTitle;

	@ViewInject(id = R.id.vp_houseunit_image)
	private ImageView houseUnitImage;

	@ViewInject(id = R.id.house_item_distance)
	private TextView txtPurpose;

	@ViewInject(id = R.id.txt_newhouse_sale)
	private TextView txtTradeType;

	@ViewInject(id = R.id.house_unit_main)
	private TextView txtMainUnit;

	@ViewInject(id = R.id.house_unit_all)
	private TextView txtHouseTag;

	@ViewInject(id = R.id.txt_houseunit_desc)
	private TextView txtRoomDesc;

	@ViewInject(click = "onButtonClick", id = R.id.btn_callto_broker)
	private View btnCallToBroker;
	
	@ViewInject(click = "onButtonClick", id = R.id.btn_reservation)
	private View btnReservation;

	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)
	private ImageView btnPrevious;

	private FinalBitmap finalBitmap;

	private ArrayList<String> imagePagers = null;

	private String phone;
	
	private int projectId;

	private int relationType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houseunit_detail);
		finalBitmap = FinalBitmap.create(this);
		// Extras are required: getExtras returns null when none were sent, and the next line would
		// then throw.
		Bundle intent = getIntent().getExtras();
		String title = intent.getString("title");
		String imagePath = intent.getString("imagePath");
		String purpose = intent.getString("purpose");
		String tradeType = intent.getString("tradeType");
		// getInt yields 0 for a missing key, so an absent mainUnit hides the label and an absent
		// projectId becomes 0.
		int mainUnit = intent.getInt("mainUnit");
		String houseTag = intent.getString("houseTag");
		String hotPoint = intent.getString("hotPoint");
		phone = intent.getString("phone");
		projectId = intent.getInt("projectId");

		txtHouseUnitTitle.setText(title);

		// A non-empty path becomes a one-element list that a tap passes to PagerViewActivity as
		// "images". Otherwise a placeholder is shown and no tap handler is set.
		if(!StringUtils.isEmpty(imagePath)){
			imagePagers = new ArrayList<String>();
			imagePagers.add(imagePath);
			finalBitmap.display(houseUnitImage, imagePath);
			houseUnitImage.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HouseUnitDetailActivity.this,
							PagerViewActivity.class);
					intent.putStringArrayListExtra("images", imagePagers);
					startActivity(intent);
				}
			});
		}else{
			houseUnitImage.setImageResource(R.raw.noimg);
		}
		txtPurpose.setText(purpose);
		txtTradeType.setText(tradeType);
		// Only exactly 1 shows the main-unit label; 0 or any other value hides it.
		if (mainUnit == 1) {
			txtMainUnit.setVisibility(View.VISIBLE);
		} else {
			txtMainUnit.setVisibility(View.GONE);
		}
		txtHouseTag.setText(houseTag);
		txtRoomDesc.setText(hotPoint);
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			finish();
			break;
		case R.id.btn_callto_broker:
			// The call record is attempted first and its result is ignored, so dialing goes ahead
			// even when nothing could be saved.
			recordCall();
			// ACTION_CALL places the call directly rather than opening the dialer, which Android
			// allows only with the CALL_PHONE permission.
			Intent broekrIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel://" + phone));
			startActivity(broekrIntent);
			break;
		case R.id.btn_reservation:
			Intent intent = new Intent(this,ReservationActivity.class);
			intent.putExtra("projectId", projectId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false without saving when there is no database or no logged-in user. Otherwise it
	 * saves one record stamped with the current time and returns true.
	 */
	private boolean recordCall() {
		FinalDb db = app.getDB();
		if (db == null || app.getLoginUser() == null) {
			return false;
		}
		CallRecord cr = new CallRecord();
		cr.setBrokerId(app.getLoginUser().getBrokerId());
		cr.setRelationType(relationType);
		cr.setRelationId(projectId);
		cr.setCreateTime(new Date());
		db.save(cr);
		return true;
	}

}
