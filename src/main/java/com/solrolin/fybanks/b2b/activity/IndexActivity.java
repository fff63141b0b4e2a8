/*
 * Shows a home menu of five tiles that each route elsewhere. onCreate inflates the layout and
 * gives every tile its own instance of the same touch listener. The listener switches on the
 * touched view's id: four tiles start their own activity, and the shopping tile only shows a
 * toast.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class IndexActivity extends OldBaseActivity {

    @ViewInject(id = R.id.ln_real_house)
    private LinearLayout ln_real_house;//真房
    @ViewInject(id = R.id.ln_devolopes)
    private LinearLayout ln_devolopes;//开发商
    @ViewInject(id = R.id.ln_jmfy)
    private LinearLayout ln_jmfy;//经纪人
    @ViewInject(id = R.id.ln_shopping)
    private LinearLayout ln_shopping;//购物
    @ViewInject(id = R.id.ln_yzwt)
    private LinearLayout ln_yzwt;//业主

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index4);
        //真房源
        ln_real_house.setOnTouchListener(new TabletouchListener());
        //开发商
        ln_devolopes.setOnTouchListener(new TabletouchListener());
        //经纪人
        ln_jmfy.setOnTouchListener(new TabletouchListener());
        //购物
        ln_shopping.setOnTouchListener(new TabletouchListener());
        //业主委托
        ln_yzwt.setOnTouchListener(new TabletouchListener());

    }

    /**
     * One class serves all five tiles, since the switch picks the target by the touched view's id.
     */
    private class TabletouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent arg1) {
            Intent intent;
            switch (v.getId()) {
                case R.id.ln_real_house:
                    intent = new Intent(IndexActivity.this, RealHouseActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ln_devolopes:
                    intent = new Intent(IndexActivity.this, DevelopersActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ln_jmfy:

                    intent = new Intent(IndexActivity.this, BrokerToJoinActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ln_shopping:
                    // No screen is opened for this tile; it only shows a notice.
                    Toast.makeText(IndexActivity.this, "即将开放，敬请期待...", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.ln_yzwt:
                    intent = new Intent(IndexActivity.this, OwnerEntrustActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the tile's normal touch handling
            // still runs.
            return false;
        }
    }
}
