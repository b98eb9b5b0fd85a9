package com.telnono.messenger.ui.login;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's contacts provider, which Robolectric lacks: contacts and their phone numbers in an
 * in-memory SQLite database, answering the two ContactsContract queries PhoneContactsProvider
 * makes (contacts with a phone updated since a time; the numbers of one contact).
 */
public class PhoneBook extends ContentProvider {

    /**
     * Phone URIs, and any URI whose path begins with this one, go to the phones table; all others
     * go to contacts.
     */
    private static final String PHONES = Phone.CONTENT_URI.getPath();
    private SQLiteDatabase db;

    /** Registers the provider under the contacts authority. */
    public static void install() {
        // The provider is created by Robolectric and lives for the current test's application.
        Robolectric.setupContentProvider(PhoneBook.class, Contacts.CONTENT_URI.getAuthority());
    }

    /** Adds a contact with its numbers through the ContentResolver, as the contacts app would. */
    public static void add(String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put(Contacts.DISPLAY_NAME, name);
        // 1 only when at least one number is given, so a contact added with no numbers has 0.
        contact.put(Contacts.HAS_PHONE_NUMBER, numbers.length > 0 ? 1 : 0);
        // Stamped with the time of the call, so a query for contacts updated since any earlier
        // time finds it.
        contact.put(Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, System.currentTimeMillis());
        // The returned URI ends in the new contact row id, which parseId reads back as each
        // number's contact id.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Contacts.CONTENT_URI, contact);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, ContentUris.parseId(uri));
            phone.put(Phone.NUMBER, number);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, phone);
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that goes away with the provider.
        db = SQLiteDatabase.create(null);
        // Columns are named with the ContactsContract constants so projections and selections
        // written against them work unchanged; the photo column is never filled by add(), so it
        // stays null.
        db.execSQL("CREATE TABLE contacts (" + Contacts._ID + " INTEGER PRIMARY KEY, " + Contacts.DISPLAY_NAME
                + " TEXT, " + Contacts.HAS_PHONE_NUMBER + " INTEGER, " + Contacts.PHOTO_THUMBNAIL_URI + " TEXT, "
                + Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " INTEGER)");
        db.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY, " + Phone.CONTACT_ID + " INTEGER, "
                + Phone.NUMBER + " TEXT)");
        return true;
    }

    private String table(Uri uri) {
        return uri.getPath().startsWith(PHONES) ? "phones" : "contacts";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLite's insert returns the new row id, or -1 if the insert fails, and that value is
        // appended to the caller's URI.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}
