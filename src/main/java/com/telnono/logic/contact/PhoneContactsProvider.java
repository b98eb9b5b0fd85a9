/*
 * Reads contacts with phone numbers from the Android contacts provider and turns each of their
 * numbers into a UserModel. getAllNewContactsWithPhones queries contacts updated after the stored
 * sync time. For each named contact it runs a second query through populatePhonesForContact, whose
 * callback builds a user from the outer cursor's current row via createBaseUserModel and
 * stripOutPhoneFormat. Without clearSession, the highest update time seen is written back to
 * PreferencesHolder, so later calls only see newer contacts.
 */
package com.telnono.logic.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.telnono.commons.permission.PermissionsManager;
import com.telnono.commons.rx.FuncVoid;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.LocalUserInfo;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.preference.PreferencesHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public final class PhoneContactsProvider {

    /**
     * Columns read from each contact row; createBaseUserModel and the main loop look them up by
     * name, so all must stay here.
     */
    private static final String[] USER_PROJECTION = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
    };

    private static final String[] PHONE_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };

    /**
     * Normalized numbers of 50 characters or more are dropped; 49 is the longest kept.
     */
    public final static int MAX_LENGTH = 50;
    /**
     * Selection for the phone rows of a single contact, bound to the contact id.
     */
    public static final String QUERY_WHERE_CONTACT_ID = String.format("%s = ?",
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

    @Inject
    Context context;
    @Inject
    PreferencesHolder preferencesHolder;


    @Inject
    public PhoneContactsProvider() {
    }

    /**
     * Must run off the main thread and needs READ_CONTACTS, else it throws SecurityException. With
     * clearSession every contact is read from time 0 and the stored sync time is left alone.
     * Otherwise only contacts updated after that time are read and the time moves forward;
     * ServerContactSyncInteractor puts it back when the sync then fails.
     */
    public List<UserModel> getAllNewContactsWithPhones(boolean clearSession) {
        AssertUtils.checkNotMainThread();

        if (!PermissionsManager.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
            throw new SecurityException(String.format("Need permission to run: %s", Manifest.permission.READ_CONTACTS));
        }

        final ContentResolver contentResolver = context.getContentResolver();
        final List<UserModel> result;

        // With clearSession the value is 0, so the update-time condition admits every contact.
        final long lastSyncTimestamp = clearSession ? 0 : preferencesHolder.getLastContactSyncTime();
        // Both comparisons are strict: with a stored time of 1000, a contact updated at exactly
        // 1000 is skipped and one updated at 1001 is read.
        final String whereClause = String.format(Locale.ENGLISH, "%s > ? AND %s > ?",
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP
        );

        Timber.d("Updating contacts since %d (%s)", lastSyncTimestamp, whereClause);

        try (final Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                USER_PROJECTION,
                whereClause,
                new String[]{"0", String.valueOf(lastSyncTimestamp)}, null)) {


            // A null cursor returns an empty list before the sync time is touched.
            if (cursor == null) {
                result = Collections.emptyList();
                Timber.w("Failed to get a cursor");
                return result;
            }

            // Sized to the contact count, though a contact with several numbers adds one user per
            // number.
            result = new ArrayList<>(cursor.getCount());
            // Starts from the stored time, so Math.max below can only move it forward.
            long mostRecentUpdateTimestamp = lastSyncTimestamp;
            // Called while the outer cursor sits on the contact being processed, so each user
            // takes that contact's id, name and photo.
            final FuncVoid<String> phoneConsumer = phone -> {
                final UserModel user = createBaseUserModel(cursor, phone);
                final String userPhone = user.getUsername();
                if (!Strings.isNullOrEmpty(userPhone) && userPhone.length() < MAX_LENGTH) {
                    result.add(user);
                }
            };

            Timber.d("Found %d contacts with phone", cursor.getCount());

            if (cursor.moveToFirst()) {
                do {
                    final String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    final long contactLastUpdatedTimestamp = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));

                    // Rows without a name or id are skipped and do not raise the sync time.
                    if (!Strings.isNullOrEmpty(name) && !Strings.isNullOrEmpty(id)) {
                        populatePhonesForContact(contentResolver, id, phoneConsumer);
                        mostRecentUpdateTimestamp = Math.max(mostRecentUpdateTimestamp, contactLastUpdatedTimestamp);
                    }

                } while (cursor.moveToNext());

            }

            // Written after the loop, so an exception mid-loop leaves the stored time unchanged.
            if (!clearSession) {
                preferencesHolder.setLastContactSyncTime(mostRecentUpdateTimestamp);
            }
        }

        return result;
    }

    /**
     * Reads the outer cursor's current row, so it is only valid inside the loop over contacts.
     */
    private UserModel createBaseUserModel(Cursor cursor, String phone) {
        final UserModel result = new UserModel();
        final String localId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        String fullName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

        result.setFullName(fullName);
        result.setUsername(stripOutPhoneFormat(phone));
        result.setLocalUserInfo(new LocalUserInfo());
        result.getLocalUserInfo().setLocalUserId(localId);
        result.getLocalUserInfo().setLocalUserAvatar(photoUri);

        Timber.v("Created local contact: %s", result);

        return result;
    }

    /**
     * Prefixes the phone number with a + sign when it has none
     */
    private String stripOutPhoneFormat(final String phoneNumber) {
        // Keeps only digits and plus signs, then adds + if the raw number lacked one: "(123)
        // 45-67" becomes "+1234567", and "+1 23" becomes "+123".
        final String resultNumber = phoneNumber.replaceAll("[^+\\d]", "");
        return !phoneNumber.startsWith("+")
                ? String.format("+%s", resultNumber)
                : resultNumber;
    }

    /**
     * Runs one extra query per contact and passes each non-empty number to the consumer; a null or
     * empty cursor passes nothing.
     */
    private void populatePhonesForContact(ContentResolver contentResolver,
                                          String contactId,
                                          FuncVoid<String> phoneConsumer) {
        try (final Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONE_PROJECTION,
                QUERY_WHERE_CONTACT_ID,
                new String[]{contactId}, null)) {

            if (cursor != null && cursor.getCount() > 0) {

                // The cursor starts before the first row, so moveToNext alone visits every row.
                while (cursor.moveToNext()) {
                    final String phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!Strings.isNullOrEmpty(phoneNo)) {
                        phoneConsumer.invoke(phoneNo);
                    }
                }
            }
        }
    }
}
