package com.telnono.messenger.ui.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's phone book for the tests here: a contacts provider holding the names and numbers given. */
public class PhoneBook extends ContentProvider {

    private static final List<String[]> CONTACTS = new ArrayList<>();

    /** Installs the phone book with these (name, number) pairs. */
    static void install(String... namesAndNumbers) {
        CONTACTS.clear();
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            CONTACTS.add(new String[]{namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean phones = uri.toString().startsWith(Phone.CONTENT_URI.toString());
        for (int i = 0; i < CONTACTS.size(); i++) {
            String id = String.valueOf(i + 1);
            if (phones && !id.equals(args[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case ContactsContract.Contacts._ID:
                        row[c] = id;
                        break;
                    case ContactsContract.Contacts.HAS_PHONE_NUMBER:
                        row[c] = 1;
                        break;
                    case ContactsContract.Contacts.DISPLAY_NAME:
                        row[c] = CONTACTS.get(i)[0];
                        break;
                    case Phone.NUMBER:
                        row[c] = CONTACTS.get(i)[1];
                        break;
                    case ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP:
                        row[c] = 1000L + i;
                        break;
                    default:
                        row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
