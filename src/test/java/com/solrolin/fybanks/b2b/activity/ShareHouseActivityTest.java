/*
 * Checks the share screen, which is started from an intent carrying the house id, trade type,
 * title and share type. A click with an empty message must only set the prompt text and start
 * nothing. Once text is typed, the same button must hand that text to an SMS sending intent as its
 * body.
 */
package com.solrolin.fybanks.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareHouseActivityTest extends AppTestCase {

    @Test
    public void aTypedMessageGoesToTheSmsAppAndAnEmptyOneIsRefused() {
        Intent intent = new Intent().putExtra("houseId", 9).putExtra("tradeType", 1).putExtra("title", "东花园两居").putExtra("shareType", 7);
        ShareHouseActivity share = Robolectric.buildActivity(ShareHouseActivity.class, intent).setup().get();
        // Lets the work the activity queued during setup finish before the first click, so the
        // click meets a fully built screen.
        settle();
        share.findViewById(R.id.btn_share_content).performClick();
        assertEquals("请输入发送的内容", ((TextView) share.findViewById(R.id.txt_share_eg)).getText().toString());
        // With nothing typed, the click only changes the prompt text; no activity is queued for
        // start.
        assertNull(shadowOf(share).getNextStartedActivity());

        ((TextView) share.findViewById(R.id.txt_share_content)).setText("东花园两居，值得一看");
        share.findViewById(R.id.btn_share_content).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The data URI names no recipient, so choosing the number is left to the SMS app, and the
        // message travels in the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("东花园两居，值得一看", sms.getStringExtra("sms_body"));
    }
}
