/*
 * Robolectric tests of the contact screens: the broker's own contacts grouped by initial letter,
 * importing from the phone's address book, the contact detail with its SMS invitation, and adding,
 * editing and deleting a contact. Contacts are rows on the fake server built by contact().
 * people() mirrors them into PeopleMessageVO wherever a screen expects one in its intent.
 * PhoneContacts stands in for the system contacts provider, and types() seeds the source and
 * customer-type lists that the edit form's spinners show.
 */
package com.solrolin.fybanks.b2b.activity;

import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.next;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.row;
import static com.solrolin.fybanks.b2b.activity.LinkMemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.solrolin.fybanks.b2b.AppTestCase;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AppTestCase {

    /** The phone's contacts: a name and one number each, as Android's contacts provider gives them. */
    public static class PhoneContacts extends Forms.QueryProvider {
        /**
         * Contact ids are one-based positions in this array. The first number holds spaces, and
         * the tests expect those spaces removed after import.
         */
        static final String[][] PEOPLE = {{"张三", "138 0000 1111"}, {"李四", "13900002222"}, {"阿福", "13700003333"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The contact list has one row per person, with ids 1 to 3, each marked as having a
            // phone number.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                for (int i = 0; i < PEOPLE.length; i++) {
                    contacts.addRow(new Object[] {i + 1, PEOPLE[i][0], "1"});
                }
                return contacts;
            }
            MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Any other URI is treated as a phone lookup. Every digit in the selection is joined
            // and read as the contact id, so a selection naming id 2 yields 13900002222. A null
            // selection, a selection without digits, extra digits or an id past 3 give a wrong row
            // or an exception rather than an empty cursor.
            phones.addRow(new Object[] {PEOPLE[Integer.parseInt(selection.replaceAll("\\D", "")) - 1][1]});
            return phones;
        }
    }

    /**
     * Seeds sources and customer types in this order. The edit tests pick spinner entries by
     * position, so this order decides which name each position means.
     */
    private void types() {
        for (String name : new String[] {"朋友介绍", "网络", "其他"}) {
            server.table("contact_source").add(Map.of("name", name));
        }
        for (String name : new String[] {"买房", "卖房", "租房", "其他"}) {
            server.table("contact_customer").add(Map.of("typeName", name));
        }
    }

    /**
     * Adds a contact owned by brokerId with importance 2, source 1, customer type 2 and a fixed
     * company.
     */
    private Map<String, Object> contact(Object brokerId, String name, String phone) {
        return server.add("contact", "contactId", "brokerId", brokerId, "name", name, "mobilePhone1", phone,
                "importantLevel", 2, "sourceId", 1, "customerType", 2, "company", "城东公司");
    }

    /**
     * Copies a server row into the value object the screens take as an extra. The levels are fixed
     * to match contact(), and the casts need Integer and String values in the row.
     */
    private static PeopleMessageVO people(Map<String, Object> contact) {
        PeopleMessageVO people = new PeopleMessageVO();
        people.setContactId((Integer) contact.get("contactId"));
        people.setName((String) contact.get("name"));
        people.setMobilePhone1((String) contact.get("mobilePhone1"));
        people.setImportantLevel(2);
        people.setSourceId(1);
        people.setCustomerType(2);
        return people;
    }

    /**
     * Sets the field's text directly rather than typing keys.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void myContactsShowByLetterAndOpenDetailAddOrGoBackToTheTask() {
        Object me = login().get("brokerId");
        Map<String, Object> zhang = contact(me, "张三", "13800001111");
        contact(me, "李四", "13900002222");
        // This contact belongs to another broker, so the list must leave it out.
        contact(server.add("broker", "brokerId", "name", "别人").get("brokerId"), "外人", "13700000000");

        LinkPeopleListActivity list = Robolectric.buildActivity(LinkPeopleListActivity.class).setup().get();
        waitForServed("GET contact/search");
        ListView rows = list.findViewById(R.id.lv_indexitem);
        // Letter headers count as rows: L, 李四, Z, 张三. Importance 2 shows as A类, and the last row
        // carries the total of two contacts.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("L", text(row(rows, 0), R.id.indexTv));
        assertEquals("李四", text(row(rows, 1), R.id.name_adapter));
        View last = row(rows, 3);
        assertEquals("张三", text(last, R.id.name_adapter));
        assertEquals("A类", text(last, R.id.import_adapter));
        assertEquals("共有2个好友", text(last, R.id.link_people_count));
        last.findViewById(R.id.link_people_list_item).performClick();
        Intent detail = next(list, LinkPeopleContactDetailActivity.class);
        assertEquals(zhang.get("contactId"), ((PeopleMessageVO) detail.getSerializableExtra("people")).getContactId());
        list.findViewById(R.id.btn_add_link_people).performClick();
        // judge 1 opens the form in add mode; the edit paths use 2.
        assertEquals(1, next(list, LinkPeopleAddActivity.class).getIntExtra("judge", 0));

        LinkPeopleListActivity task = Robolectric.buildActivity(LinkPeopleListActivity.class,
                new Intent().putExtra("isTask", true)).setup().get();
        // The log still holds the first screen's search, so waiting for a served request would
        // pass at once; the test waits for the adapter instead.
        waitFor(() -> ((ListView) task.findViewById(R.id.lv_indexitem)).getAdapter() != null);
        assertEquals(View.GONE, task.findViewById(R.id.export_contact_message).getVisibility());
        row(task.findViewById(R.id.lv_indexitem), 3).findViewById(R.id.link_people_list_item).performClick();
        // In task mode a tap returns the contact's id as renmaiid, with its phone and RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
        assertEquals(zhang.get("contactId"), shadowOf(task).getResultIntent().getIntExtra("renmaiid", 0));
        assertEquals("13800001111", shadowOf(task).getResultIntent().getStringExtra("phone"));

        // Without a session, adding is routed to login, which keeps the add-screen intent as
        // origin_intent.
        app.setSid(null);
        LinkPeopleListActivity out = Robolectric.buildActivity(LinkPeopleListActivity.class).setup().get();
        out.findViewById(R.id.btn_add_link_people).performClick();
        Intent login = next(out, LoginActivity.class);
        assertEquals(LinkPeopleAddActivity.class.getName(),
                ((Intent) login.getParcelableExtra("origin_intent")).getComponent().getClassName());
    }

    @Test
    public void phoneContactsSortedByPinyinAndTheTickedOnesAdded() {
        Object me = login().get("brokerId");
        // Registers the fake address book under the contacts authority before the screen queries
        // it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, Robolectric.setupContentProvider(PhoneContacts.class));
        List<PeopleMessageVO> saved = new ArrayList<PeopleMessageVO>();
        saved.add(people(contact(me, "李四", "13900002222")));

        LinkPeopleContactList screen = Robolectric.buildActivity(LinkPeopleContactList.class,
                new Intent().putExtra("listPeopleMessageVO", (Serializable) saved)).setup().get();
        ListView rows = screen.findViewById(R.id.lv_indexitem1);
        waitFor(() -> rows.getAdapter() != null);
        // There are six rows: headers A, L and Z, each before 阿福, 李四 and 张三 in pinyin order. 张三's
        // number shows without spaces, and 李四, already saved, has no checkbox to tick.
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("A", text(row(rows, 0), R.id.indexTv));
        assertEquals("阿福", text(row(rows, 1), R.id.link_contact_list_name));
        assertEquals("13800001111", text(row(rows, 5), R.id.link_contact_list_phone));
        assertEquals(View.INVISIBLE, row(rows, 3).findViewById(R.id.link_contact_checkbox).getVisibility());

        screen.findViewById(R.id.btn_link_save_contact).performClick();
        assertEquals("请选择联系人...", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row(rows, 1).findViewById(R.id.link_contact_checkbox)).setChecked(true);
        ((CheckBox) row(rows, 5).findViewById(R.id.link_contact_checkbox)).setChecked(true);
        screen.findViewById(R.id.btn_link_save_contact).performClick();
        // Ticking 阿福 and 张三 adds two rows to the one already stored, so the wait is for three.
        waitFor(() -> server.table("contact").size() == 3);
        settle();
        assertTrue(server.select("contact", c -> "阿福".equals(c.get("name")) && "13700003333".equals(c.get("mobilePhone1"))).size() == 1);
        assertTrue(server.select("contact", c -> "张三".equals(c.get("name")) && "13800001111".equals(c.get("mobilePhone1"))).size() == 1);
        next(screen, LinkPeopleListActivity.class);

        // Searching by pinyin narrows the list to a single row.
        type(screen, R.id.txt_search_contact, "zhang");
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void contactDetailShowsTheStoredContactAndInvitesBySms() {
        Object me = login().get("brokerId");
        Map<String, Object> zhang = contact(me, "张三", "13912345678");
        LinkPeopleContactDetailActivity detail = Robolectric.buildActivity(LinkPeopleContactDetailActivity.class,
                new Intent().putExtra("people", people(zhang))).setup().get();
        waitForServed("GET contact/" + zhang.get("contactId"));
        assertEquals("张三", text(detail.getWindow().getDecorView(), R.id.btn_common_friend_member));
        assertEquals("城东公司", text(detail.getWindow().getDecorView(), R.id.link_contact_company));
        assertEquals("A类", text(detail.getWindow().getDecorView(), R.id.link_contact_importent));

        detail.findViewById(R.id.btn_send_message).performClick();
        // The invitation is posted with the contact's stored number as receiver, and then the
        // request-sent screen opens.
        waitForServed("POST linkinvite/sms");
        assertEquals("13912345678", server.table("request").get(0).get("receiverMobilephone"));
        next(detail, RequestSendActivity.class);
        detail.findViewById(R.id.btn_edit_people).performClick();
        Intent edit = next(detail, LinkPeopleAddActivity.class);
        assertEquals(2, edit.getIntExtra("judge", 0));
        assertEquals("张三", ((PeopleMessageVO) edit.getSerializableExtra("people")).getName());
    }

    @Test
    public void addEditAndDeleteAContact() {
        Object me = login().get("brokerId");
        // The form fetches sources and customer types when it starts, so both are seeded here and
        // awaited below.
        types();
        LinkPeopleAddActivity add = Robolectric.buildActivity(LinkPeopleAddActivity.class, new Intent().putExtra("judge", 1)
                .putExtra("listPeopleMessageVO", new ArrayList<PeopleMessageVO>())).setup().get();
        waitForServed("GET contact/source/sid-1");
        waitForServed("GET contact/customer/sid-1");
        add.findViewById(R.id.btn_save_people).performClick();
        // The phone prompt comes first when the form is saved empty.
        assertEquals("请输入'手机'", ShadowToast.getTextOfLatestToast());
        type(add, R.id.link_contact_editname, "周五");
        type(add, R.id.link_editcontact_phone, "13512345678");
        ((Spinner) add.findViewById(R.id.link_contact_editimportant)).setSelection(2);
        ((Spinner) add.findViewById(R.id.link_contact_editorigin)).setSelection(1);
        ((Spinner) add.findViewById(R.id.link_contact_edittype)).setSelection(2);
        // The spinner picks above are stored as strings: importance position 2 as "3", origin
        // position 1 as "1" and type position 2 as "2", as the checks below expect.
        add.findViewById(R.id.btn_save_people).performClick();
        waitForServed("POST contact/add");
        // stored is the server's row itself. The update checks read it again and expect the new
        // values.
        Map<String, Object> stored = server.table("contact").get(0);
        assertEquals(me, stored.get("brokerId"));
        assertEquals("3", stored.get("importantLevel"));
        assertEquals("1", stored.get("sourceId"));
        assertEquals("2", stored.get("customerType"));
        next(add, LinkPeopleListActivity.class);

        // Cleared so that the waits below match the edit form's own fetches.
        server.log.clear();
        PeopleMessageVO zhou = people(stored);
        LinkPeopleAddActivity edit = Robolectric.buildActivity(LinkPeopleAddActivity.class,
                new Intent().putExtra("judge", 2).putExtra("people", zhou)).setup().get();
        waitForServed("GET contact/source/sid-1");
        waitForServed("GET contact/customer/sid-1");
        assertEquals("13512345678", ((EditText) edit.findViewById(R.id.link_editcontact_phone)).getText().toString());
        // Source id 1 shows as 网络, the second seeded source.
        assertEquals("网络", ((Spinner) edit.findViewById(R.id.link_contact_editorigin)).getSelectedItem());
        type(edit, R.id.link_contact_editcompany, "新公司");
        ((Spinner) edit.findViewById(R.id.link_contact_editorigin)).setSelection(2);
        ((Spinner) edit.findViewById(R.id.link_contact_edittype)).setSelection(3);
        // The origin and type picks above are the last entries, 其他, in both seeded lists, and both
        // are stored as "255".
        edit.findViewById(R.id.btn_save_people).performClick();
        waitForServed("PUT contact/update");
        assertEquals("新公司", stored.get("company"));
        assertEquals("255", stored.get("sourceId"));
        assertEquals("255", stored.get("customerType"));
        next(edit, LinkPeopleListActivity.class);

        LinkPeopleAddActivity delete = Robolectric.buildActivity(LinkPeopleAddActivity.class,
                new Intent().putExtra("judge", 2).putExtra("people", zhou)).setup().get();
        delete.findViewById(R.id.btn_delete_people).performClick();
        // Delete asks for confirmation. The positive button sends the delete request with the
        // session and contact id in its path.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.table("contact").isEmpty());
        settle();
        assertEquals("删除成功...", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.contains("GET contact/delete/sid-1/" + stored.get("contactId")));
    }
}
