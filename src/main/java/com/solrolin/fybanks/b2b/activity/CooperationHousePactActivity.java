/*
 * Shows the look-house agreement with the two party labels handed over by the cooperation detail
 * screen. Its back button restarts that detail screen for the same house, with the agreement
 * marked as accepted.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 看房协议
 */
public class CooperationHousePactActivity extends BaseActivity {
    @ViewInject(id = R.id.txt_coop_pact_applyer)
    private TextView txtApplyer;
    @ViewInject(id = R.id.txt_coop_pact_accepter)
    private TextView txtAccepter;
    @ViewInject(click = "onButtonClick", id = R.id.btn_coop_pact_previous)
    private ImageView btnPrevious;

    /**
     * Kept only so the back button can reopen the detail screen for the same house.
     */
    private int houseId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_house_pact);

        Bundle bundle = getIntent().getExtras();
        houseId = bundle.getInt("houseId");
        txtApplyer.setText(bundle.getString("brokerInfo"));
        txtAccepter.setText(bundle.getString("brokerInfoTwo"));
    }

    public void onButtonClick(View v) {
    	Intent intent ;
        switch(v.getId()){
            case R.id.btn_coop_pact_previous:
            	// Starts a new detail screen rather than going back, since the detail screen
            	// finished itself when it opened this one; there the agreement is ticked.
            	intent = new Intent(CooperationHousePactActivity.this,
            			CooperationHouseInfoActivity.class);
            	intent.putExtra("houseId",houseId);
            	// The detail screen's onCreate reads this to tick the agreement box, so returning
            	// from here counts as accepting.
            	intent.putExtra("isLookHouse", true);
            	startActivity(intent);
                finish();
                break;
        }
       
    }

}
