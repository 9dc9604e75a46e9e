package com.onegravity.contactpicker.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.onegravity.contactpicker.contact.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the contact-picker library's ContactPickerActivity (not served): lists the phone's
 * contacts (only those with a phone number when EXTRA_ONLY_CONTACTS_WITH_PHONE is set) by name,
 * each with a checkbox; OK returns the checked ones as an ArrayList of Contact under
 * RESULT_CONTACT_DATA. The other extras (badge, description, sort order, check-all) are not read.
 */
public class ContactPickerActivity extends Activity {

    public static final String RESULT_CONTACT_DATA = "RESULT_CONTACT_DATA";

    private final List<Contact> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String selection = getIntent().getBooleanExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", false)
                ? ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1" : null;
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, selection, null,
                ContactsContract.Contacts.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(new PickedContact(cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            ArrayList<Contact> chosen = new ArrayList<>();
            for (int i = 0; i < contacts.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(contacts.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(RESULT_CONTACT_DATA, chosen));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    private static final class PickedContact implements Contact {
        private final long id;

        PickedContact(long id) {
            this.id = id;
        }

        @Override
        public long getId() {
            return id;
        }
    }
}
