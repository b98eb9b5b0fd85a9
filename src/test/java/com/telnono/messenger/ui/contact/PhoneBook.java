package com.telnono.messenger.ui.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/** The device's phone book for the tests: a contacts provider answering the app's two queries. */
public final class PhoneBook extends ContentProvider {

    private final List<String[]> entries = new ArrayList<>();

    /** Installs a phone book holding these (name, number) pairs. */
    public static void install(String... nameNumberPairs) {
        PhoneBook book = new PhoneBook();
        for (int i = 0; i < nameNumberPairs.length; i += 2) {
            book.entries.add(new String[]{nameNumberPairs[i], nameNumberPairs[i + 1]});
        }
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, book);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
        for (int i = 0; i < entries.size(); i++) {
            String id = String.valueOf(i + 1);
            if (phones && !id.equals(args[0])) {
                continue;
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? entries.get(i)[1]
                        : column.equals(ContactsContract.Contacts._ID) ? id
                        : column.equals(ContactsContract.Contacts.HAS_PHONE_NUMBER) ? 1
                        : column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? entries.get(i)[0]
                        : column.equals(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP) ? 1000L + i
                        : null);
            }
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
