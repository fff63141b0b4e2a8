/*
 * Activity that only inflates the activity_new_house_commission layout in onCreate, wiring no
 * views or listeners.
 */
package com.solrolin.fybanks.b2b;

import android.app.Activity;
import android.os.Bundle;

/**
 * 新房委托
 */
public class NewHouseCommissionActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_commission);


    }
}
