/*
 * Hosts a four-tab screen whose tab bar switches which of four fragments is visible inside
 * rl_container. onCreate installs StrictMode policies, inflates the layout and calls initValable.
 * initValable finds the tab views, starts a thread that posts message 3 to the handler, and
 * attaches one MyOnClickListener per tab. The handler was created on the main thread, so message 3
 * is handled there after onCreate returns. That branch builds all four fragments, adds them in one
 * transaction and hides all but the first. Each tab click then runs one transaction that hides
 * three fragments and shows or adds the chosen one, and recolours the tab bar.
 */
package com.solrolin.fybanks.b2b.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.view.CommodityFragment;
import com.solrolin.fybanks.b2b.view.FirstPagerFragment;
import com.solrolin.fybanks.b2b.view.GratiaFragment;
import com.solrolin.fybanks.b2b.view.MyCenterFragment;

public class IntegralMalActivity extends FragmentActivity {
    /**
     * Assigned only inside the handler's message-3 branch, and read by both addReplacingRestored
     * and every tab click, so it must be set before either runs.
     */
    private FragmentManager mFragmentManager;
    /**
     * The four fragment fields start null and are created together in the message-3 branch; the
     * click listener switches among exactly these instances.
     */
    private FirstPagerFragment firstFragment = null;
    private CommodityFragment commodityFragment = null;
    private GratiaFragment gratiaFragment = null;
    private MyCenterFragment myCenterFragment = null;
    /**
     * Icon and label pairs, one per tab; a tab click turns the chosen tab's label blue, turns the
     * other three gray, and sets each icon drawable again.
     */
    private ImageView firstPagerImage;
    private TextView firstpagerText;
    private ImageView commodityImage;
    private TextView commodityText;
    private ImageView gratiaImage;
    private TextView gratiaText;
    private ImageView wodeImage;
    private TextView wodeText;
    /**
     * Parent container id used for every fragment add in this class.
     */
    private LinearLayout rl_container;

    /**
     * Whole-tab click targets; initValable gives them listeners with indexes 0 to 3 in this order.
     */
    private LinearLayout firstPagerLayout;
    private LinearLayout commodityLayout;
    private LinearLayout gratiaLayout;
    private LinearLayout wodeLayout;

    /**
     * Created during field initialization on the main thread, so it is bound to the main looper
     * and handleMessage runs there even though the message comes from a worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a what value of 3 is handled; the worker in initValable sends exactly that
                // value, and any other message is ignored.
                case 3:

                    firstFragment = new FirstPagerFragment(IntegralMalActivity.this);
                    commodityFragment = new CommodityFragment();
                    gratiaFragment = new GratiaFragment();
                    myCenterFragment = new MyCenterFragment(IntegralMalActivity.this);
                    // Must be assigned before the addReplacingRestored calls below, because that
                    // helper looks up restored fragments through this manager.
                    mFragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                    // The tags let a fragment restored by the system after recreation be found
                    // again; e.g. if a 'tab_first' fragment was restored, it is removed and the
                    // new firstFragment is added in the same transaction, so the container does
                    // not hold both.
                    addReplacingRestored(fragmentTransaction, firstFragment, "tab_first");
                    addReplacingRestored(fragmentTransaction, commodityFragment, "tab_commodity");
                    addReplacingRestored(fragmentTransaction, gratiaFragment, "tab_gratia");
                    addReplacingRestored(fragmentTransaction, myCenterFragment, "tab_wode");

                    // All four are added but only the first stays visible, so the screen opens on
                    // the first tab; no recolouring happens here, so the tab bar keeps the colours
                    // set in the layout.
                    fragmentTransaction.hide(commodityFragment);
                    fragmentTransaction.hide(gratiaFragment);
                    fragmentTransaction.hide(myCenterFragment);

                    fragmentTransaction.commit();
                    break;

            }
        }

        ;
    };

    /**
     * Adds the fragment under the given tag, removing in the same transaction any fragment the
     * system restored under that tag.
     */
    private void addReplacingRestored(FragmentTransaction ft, Fragment fragment, String tag) {
        // Looked up in the manager's committed state, not in ft, so fragments added earlier in the
        // same uncommitted transaction are not found here.
        Fragment restored = mFragmentManager.findFragmentByTag(tag);
        if (restored != null) {
            ft.remove(restored);
        }
        // Added whether or not a restored fragment was found, so each call queues exactly one add
        // for this tag.
        ft.add(R.id.rl_container, fragment, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs disk reads, disk writes and network access done on the main thread; this policy
        // only logs and does not stop the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // Leaked SQLite objects and unclosed Closeable objects are logged, and penaltyDeath then
        // kills the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
        setContentView(R.layout.activity_integral_mal);
        // Must follow setContentView, because initValable finds its views in the inflated layout.
        initValable();
    }

    private void initValable() {
        firstPagerImage = (ImageView) findViewById(R.id.iv_first_page);
        firstpagerText = (TextView) findViewById(R.id.tv_first_page);
        commodityImage = (ImageView) findViewById(R.id.iv_commodity);
        commodityText = (TextView) findViewById(R.id.tv_commodity);
        gratiaImage = (ImageView) findViewById(R.id.iv_gratia);
        gratiaText = (TextView) findViewById(R.id.tv_gratia);
        wodeImage = (ImageView) findViewById(R.id.iv_wode);
        wodeText = (TextView) findViewById(R.id.tv_wode);

        firstPagerLayout = (LinearLayout) findViewById(R.id.ll_first_page);
        commodityLayout = (LinearLayout) findViewById(R.id.ll_commodity);
        gratiaLayout = (LinearLayout) findViewById(R.id.ll_gratia);
        wodeLayout = (LinearLayout) findViewById(R.id.ll_wode);

        rl_container = (LinearLayout) findViewById(R.id.rl_container);

        // The worker only posts message 3, so fragment setup is deferred to a later main-thread
        // pass instead of running inside onCreate.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }).start();

        // Index maps to a tab: 0 first page, 1 commodity, 2 gratia, 3 wode; the switch in
        // MyOnClickListener relies on this mapping.
        firstPagerLayout.setOnClickListener(new MyOnClickListener(0));
        commodityLayout.setOnClickListener(new MyOnClickListener(1));
        gratiaLayout.setOnClickListener(new MyOnClickListener(2));
        wodeLayout.setOnClickListener(new MyOnClickListener(3));

    }

    /**
     * Holds one tab index and, on click, shows that tab's fragment and recolours the tab bar,
     * using the manager and fragments set up by the handler.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            FragmentTransaction fragmentTransaction1 = mFragmentManager
                    .beginTransaction();
            // An index outside 0 to 3 matches no case, so an empty transaction is committed and
            // nothing changes.
            switch (index) {
                case 0:
                    // Adds the fragment if the manager does not report it as added, otherwise just
                    // shows it; both paths hide the other three, so only one fragment is visible.
                    if (!firstFragment.isAdded()) {
                        fragmentTransaction1.hide(commodityFragment).hide(
                                gratiaFragment).hide(myCenterFragment).add(
                                R.id.rl_container, firstFragment);
                    } else {
                        fragmentTransaction1.hide(commodityFragment).hide(
                                gratiaFragment).hide(myCenterFragment).show(
                                firstFragment);
                    }
                    // The selected tab gets blue text and the others gray; e.g. index 0 colours
                    // firstpagerText blue and the other three labels gray.
                    firstPagerImage.setImageResource(R.drawable.integral_home);
                    firstpagerText.setTextColor(getResources().getColor(
                            R.color.blue));
                    commodityImage.setImageResource(R.drawable.integral_category);
                    commodityText.setTextColor(getResources().getColor(
                            R.color.gray));
                    gratiaImage.setImageResource(R.drawable.integral_coupon);
                    gratiaText
                            .setTextColor(getResources().getColor(R.color.gray));
                    wodeImage.setImageResource(R.drawable.integral_user);
                    wodeText.setTextColor(getResources().getColor(R.color.gray));
                    break;
                // E.g. a click on the commodity tab hides the first, gratia and my-center
                // fragments, shows commodity, and turns only commodityText blue.
                case 1:
                    if (!commodityFragment.isAdded()) {
                        fragmentTransaction1.hide(firstFragment).hide(
                                gratiaFragment).hide(myCenterFragment).add(
                                R.id.rl_container, commodityFragment);
                    } else {
                        fragmentTransaction1.hide(firstFragment).hide(
                                gratiaFragment).hide(myCenterFragment).show(commodityFragment);
                    }
                    firstPagerImage.setImageResource(R.drawable.integral_home_a);
                    firstpagerText
                            .setTextColor(getResources().getColor(R.color.gray));
                    commodityImage
                            .setImageResource(R.drawable.integral_category_a);
                    commodityText.setTextColor(getResources().getColor(
                            R.color.blue));
                    gratiaImage.setImageResource(R.drawable.integral_coupon);
                    gratiaText
                            .setTextColor(getResources().getColor(R.color.gray));
                    wodeImage.setImageResource(R.drawable.integral_user);
                    wodeText.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case 2:
                    if (!gratiaFragment.isAdded()) {
                        fragmentTransaction1.hide(firstFragment).hide(
                                commodityFragment).hide(myCenterFragment).add(
                                R.id.rl_container, gratiaFragment);
                    } else {
                        fragmentTransaction1.hide(firstFragment).hide(
                                commodityFragment).hide(myCenterFragment).show(
                                gratiaFragment);
                    }
                    firstPagerImage.setImageResource(R.drawable.integral_home_a);
                    firstpagerText
                            .setTextColor(getResources().getColor(R.color.gray));
                    commodityImage.setImageResource(R.drawable.integral_category);
                    commodityText.setTextColor(getResources().getColor(
                            R.color.gray));
                    gratiaImage.setImageResource(R.drawable.integral_coupon_a);
                    gratiaText.setTextColor(getResources().getColor(R.color.blue));
                    wodeImage.setImageResource(R.drawable.integral_user);
                    wodeText.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case 3:
                    if (!myCenterFragment.isAdded()) {
                        fragmentTransaction1.hide(firstFragment).hide(
                                commodityFragment).hide(gratiaFragment).add(
                                R.id.rl_container, myCenterFragment);
                    } else {
                        fragmentTransaction1.hide(firstFragment).hide(
                                commodityFragment).hide(gratiaFragment).show(
                                myCenterFragment);
                    }
                    firstPagerImage.setImageResource(R.drawable.integral_home_a);
                    firstpagerText
                            .setTextColor(getResources().getColor(R.color.gray));
                    commodityImage.setImageResource(R.drawable.integral_category);
                    commodityText.setTextColor(getResources().getColor(
                            R.color.gray));
                    gratiaImage.setImageResource(R.drawable.integral_coupon);
                    gratiaText
                            .setTextColor(getResources().getColor(R.color.gray));
                    wodeImage.setImageResource(R.drawable.integral_user_a);
                    wodeText.setTextColor(getResources().getColor(R.color.blue));
                    break;
            }

            // Committed once per click after the switch, so the hides and the show or add of one
            // case take effect together.
            fragmentTransaction1.commit();
        }

    }
}
