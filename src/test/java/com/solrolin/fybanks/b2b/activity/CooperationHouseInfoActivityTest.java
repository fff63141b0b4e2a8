/*
 * Robolectric test of the cooperation application for another broker's house. The form names both
 * parties, the house and the commission split, and links to the common friends. It refuses to
 * submit until the viewing agreement is accepted on the pact screen; after that it stores the
 * application and opens the house's detail.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.RequirementListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CooperationHouseInfoActivityTest extends AppTestCase {

    @Test
    public void theAgreementMustBeTickedThenTheApplicationIsStored() {
        login();
        Map<String, Object> other = server.add("broker", "brokerId", "name", "李经纪", "mobilephone", "13800000002", "store", "西单店");
        Map<String, Object> house = server.add("house", "houseId", "brokerId", other.get("brokerId"), "title", "东方花园 3室2厅",
                "sellerDivided", "60", "buyerDivided", "40", "leftCommission", "1.5", "rightCommission", "1");
        // The logged-in broker, id 1, and the owner both link member 9. That shared link is the
        // common friend that makes the notice visible.
        server.add("linkmem", "id", "linkUserId", 1, "memberUserId", 9);
        server.add("linkmem", "id", "linkUserId", other.get("brokerId"), "memberUserId", 9);
        Intent fromDetail = new Intent().putExtra("houseId", (Integer) house.get("houseId"));
        CooperationHouseInfoActivity form = Robolectric.buildActivity(CooperationHouseInfoActivity.class, fromDetail).setup().get();
        waitForServed("GET broker/common/friendnum");
        View screen = form.getWindow().getDecorView();
        assertEquals("甲方:李经纪 (西单店)", text(screen, R.id.txt_coop_info_applyer));
        assertEquals("乙方:王经纪", text(screen, R.id.txt_coop_info_accepter));
        assertEquals("东方花园 3室2厅", text(screen, R.id.txt_coop_info_house));
        // The split sentence is built from sellerDivided and buyerDivided; the two commission
        // rates do not appear in it.
        assertEquals("甲方按本次交易买卖双方佣金总额的60%， 乙方按本次交易买卖双方佣金总额的40%。", text(screen, R.id.txt_coop_info_commission));
        assertEquals(View.VISIBLE, form.findViewById(R.id.txt_have_common_frinds).getVisibility());

        form.findViewById(R.id.txt_my_friends_tag).performClick();
        Intent friends = shadowOf(form).getNextStartedActivity();
        assertEquals(CommonFriendsActivity.class.getName(), friends.getComponent().getClassName());
        // The friends screen is opened for the house's owner.
        assertEquals(other.get("brokerId"), friends.getIntExtra("targetBrokerId", 0));

        form.findViewById(R.id.btn_coop_info_sub).performClick();
        assertEquals("同意看房协议方可提交看房申请!", ShadowToast.getTextOfLatestToast());
        // Without the ticked agreement, nothing is posted.
        assertFalse(server.log.contains("POST cooperation"));

        form.findViewById(R.id.txt_app_look_house).performClick();
        Intent toPact = shadowOf(form).getNextStartedActivity();
        CooperationHousePactActivity pact = Robolectric.buildActivity(CooperationHousePactActivity.class, toPact).setup().get();
        assertEquals("甲方:李经纪 (西单店)", text(pact.getWindow().getDecorView(), R.id.txt_coop_pact_applyer));
        // The pact screen's back button starts the info form again. Building the form from that
        // intent shows that the agreement arrives ticked.
        pact.findViewById(R.id.btn_coop_pact_previous).performClick();
        CooperationHouseInfoActivity back = Robolectric.buildActivity(CooperationHouseInfoActivity.class,
                shadowOf(pact).getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) back.findViewById(R.id.btn_app_look_house)).isChecked());

        back.findViewById(R.id.btn_coop_info_sub).performClick();
        waitForServed("POST cooperation");
        Map<String, Object> stored = server.table("cooperation").get(0);
        // The applicant is the logged-in broker and the acceptor is the house owner; the stored
        // application starts at status 1.
        assertEquals(1, stored.get("applyUserId"));
        assertEquals(other.get("brokerId"), stored.get("acceptUserId"));
        assertEquals(1, stored.get("status"));
        Intent next = shadowOf(back).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(house.get("houseId"), next.getIntExtra("houseId", 0));
    }
}
