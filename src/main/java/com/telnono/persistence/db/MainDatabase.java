/*
 * Declares the Room database at version 10 over nine entity tables and hands out DAOs through
 * abstract accessors that Room implements. The nine Migration objects cover each single-version
 * step from 1 to 10, and all of them are ToLatestMigration. ToLatestMigration treats the TABLES
 * and INDICES strings as the target layout: it creates missing tables, widens older ones column by
 * column, and then builds the indices. Room checks the migrated tables against the entities, so
 * TABLES has to match the entity definitions for version 10.
 */
package com.telnono.persistence.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.database.Cursor;

import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.ScheduledJobModel;
import com.telnono.model.inner.SettingModel;
import com.telnono.model.inner.ShownNotificationModel;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.model.ChatUser;
import com.telnono.persistence.db.model.MessageFile;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's database. Chats, users and messages mirror the server; files, jobs, notifications and
 * settings are the app's own.
 */
@Database(entities = {
        UserModel.class,
        ChatModel.class,
        ChatUser.class,
        MessageModel.class,
        MediaFileModel.class,
        MessageFile.class,
        ScheduledJobModel.class,
        ShownNotificationModel.class,
        SettingModel.class
}, version = 10, exportSchema = false)
public abstract class MainDatabase extends RoomDatabase {

    /**
     * The version 10 tables, as MainDatabase_Impl creates them.
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS `users` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteId` TEXT, `username` TEXT, `avatar` TEXT, `fullName` TEXT, `locale` TEXT, `lastSeen` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `localUserId` TEXT, `localUserAvatar` TEXT)",
            "CREATE TABLE IF NOT EXISTS `chats` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteId` TEXT, `chatType` INTEGER NOT NULL, `created` INTEGER NOT NULL, `title` TEXT, `avatar` TEXT, `description` TEXT, `locale` TEXT, `recommendedLocales` TEXT, `favorite` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `left` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `chatUsers` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat` TEXT, `user` TEXT, `state` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `messages` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `remoteId` TEXT, `repliedToUuid` TEXT, `added` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `chat` TEXT, `sender` TEXT, `status` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `shared` INTEGER NOT NULL, `serviceUserId` TEXT, `serviceText` TEXT, `serviceName` TEXT, `serviceFullName` TEXT, `serviceMemberCount` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `messageServiceType` INTEGER NOT NULL, `messageText` TEXT, `customRemoteId` TEXT, `favoriteLanguage` TEXT, `language` TEXT, `transcript` TEXT, `confidence` REAL, `inProgress` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `mediaFiles` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileKey` TEXT, `state` INTEGER NOT NULL, `type` INTEGER NOT NULL, `duration` REAL NOT NULL, `preview` TEXT, `wave` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `messageFiles` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` INTEGER NOT NULL, `file` INTEGER NOT NULL, `linkType` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `jobs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jobType` INTEGER NOT NULL, `connectedItem` INTEGER NOT NULL, `connectedMeta` TEXT)",
            "CREATE TABLE IF NOT EXISTS `notifications` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationId` INTEGER NOT NULL, `remoteChatId` TEXT, `sender` TEXT, `text` TEXT, `file` TEXT)",
            "CREATE TABLE IF NOT EXISTS `settings` (`db_key` TEXT NOT NULL, `value` TEXT, `revision` INTEGER NOT NULL, `added` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `persisted` INTEGER NOT NULL, PRIMARY KEY(`db_key`))"
    };

    /**
     * The version 10 indices, as MainDatabase_Impl creates them.
     */
    private static final String[] INDICES = {
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_users_remoteId` ON `users` (`remoteId`)",
            "CREATE INDEX IF NOT EXISTS `index_users_localUserId` ON `users` (`localUserId`)",
            "CREATE INDEX IF NOT EXISTS `index_users_username` ON `users` (`username`)",
            "CREATE INDEX IF NOT EXISTS `index_users_fullName` ON `users` (`fullName`)",
            "CREATE INDEX IF NOT EXISTS `index_users_lastSeen` ON `users` (`lastSeen`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_chats_remoteId` ON `chats` (`remoteId`)",
            "CREATE INDEX IF NOT EXISTS `index_chats_created` ON `chats` (`created`)",
            "CREATE INDEX IF NOT EXISTS `index_chatUsers_chat` ON `chatUsers` (`chat`)",
            "CREATE INDEX IF NOT EXISTS `index_chatUsers_user` ON `chatUsers` (`user`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_remoteId` ON `messages` (`remoteId`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_chat` ON `messages` (`chat`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_uuid` ON `messages` (`uuid`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_added` ON `messages` (`added`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_updated` ON `messages` (`updated`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_sender` ON `messages` (`sender`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_customRemoteId` ON `messages` (`customRemoteId`)",
            "CREATE INDEX IF NOT EXISTS `index_messages_repliedToUuid` ON `messages` (`repliedToUuid`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_mediaFiles_fileKey` ON `mediaFiles` (`fileKey`)",
            "CREATE INDEX IF NOT EXISTS `index_messageFiles_message` ON `messageFiles` (`message`)",
            "CREATE INDEX IF NOT EXISTS `index_messageFiles_file` ON `messageFiles` (`file`)",
            "CREATE INDEX IF NOT EXISTS `index_jobs_jobType` ON `jobs` (`jobType`)",
            "CREATE INDEX IF NOT EXISTS `index_jobs_connectedItem` ON `jobs` (`connectedItem`)",
            "CREATE INDEX IF NOT EXISTS `index_jobs_connectedMeta` ON `jobs` (`connectedMeta`)"
    };

    // Room chains steps by start and end version, so a version 7 file runs 7 to 8, 8 to 9 and 9 to
    // 10, and only the first of these finds anything to change.
    public static final Migration MIGRATION_1_2 = new ToLatestMigration(1, 2);
    public static final Migration MIGRATION_2_3 = new ToLatestMigration(2, 3);
    public static final Migration MIGRATION_3_4 = new ToLatestMigration(3, 4);
    public static final Migration MIGRATION_4_5 = new ToLatestMigration(4, 5);
    public static final Migration MIGRATION_5_6 = new ToLatestMigration(5, 6);
    public static final Migration MIGRATION_6_7 = new ToLatestMigration(6, 7);
    public static final Migration MIGRATION_7_8 = new ToLatestMigration(7, 8);
    public static final Migration MIGRATION_8_9 = new ToLatestMigration(8, 9);
    public static final Migration MIGRATION_9_10 = new ToLatestMigration(9, 10);

    // Room implements these accessors in its generated subclass, so DAOs come from a built
    // database instance.
    public abstract UserModelDbDao userModelDbDao();

    public abstract ChatModelDbDao chatModelDao();

    public abstract ContactsModelDbDao contactsModelDao();

    public abstract MessageModelDbDao messageModelDao();

    public abstract MediaFileModelDbDao mediaModelDao();

    public abstract ScheduledJobsDbDao jobsModelDao();

    public abstract ShownNotificationDbDao notificationsModelDao();

    public abstract SettingsModelDbDao settingsModelDao();

    /**
     * The schemas of versions 1 to 9 are not kept, so each step brings what it finds to the
     * version 10 layout: it creates missing tables and indices and adds missing columns, NOT NULL
     * ones with 0 as their default. Rows are kept. After the first step the others find nothing to
     * do.
     */
    private static final class ToLatestMigration extends Migration {

        /**
         * Room picks this step when the file is at startVersion and must reach endVersion.
         */
        ToLatestMigration(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        /**
         * Runs inside the upgrade transaction, so a statement that throws leaves the file at its
         * old version.
         */
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // IF NOT EXISTS leaves an existing table untouched, which is why its columns are
            // compared next. A table created just now already has every column and gets no ALTER.
            for (String create : TABLES) {
                db.execSQL(create);
                // The first back-quoted token is the table name: splitting "CREATE TABLE IF NOT
                // EXISTS `users` (..." on the back quote gives "CREATE TABLE IF NOT EXISTS ",
                // "users", " (", and so on.
                final String table = create.split("`")[1];
                final Set<String> present = new HashSet<>();
                // table_info returns one row per existing column, with the column's name in its
                // name field.
                final Cursor cursor = db.query("PRAGMA table_info(`" + table + "`)");
                try {
                    while (cursor.moveToNext()) {
                        present.add(cursor.getString(cursor.getColumnIndex("name")));
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    cursor.close();
                }
                // Column definitions sit between the outer parentheses, one per ", ".
                for (String column : create.substring(create.indexOf('(') + 1, create.lastIndexOf(')')).split(", ")) {
                    // Parts that don't start with a back quote are table constraints, like the
                    // PRIMARY KEY(`db_key`) of settings. Primary key columns are skipped because
                    // SQLite cannot add them by ALTER TABLE, so a table lacking one stays without
                    // it.
                    if (column.startsWith("`") && !column.contains("PRIMARY KEY")
                            && !present.contains(column.split("`")[1])) {
                        // SQLite rejects ADD COLUMN with NOT NULL unless the column has a non-null
                        // default, so such columns get DEFAULT 0 and existing rows read 0. For
                        // example, users lacking favorite runs ALTER TABLE `users` ADD COLUMN
                        // `favorite` INTEGER NOT NULL DEFAULT 0, while a missing localUserId is
                        // added as plain TEXT and reads null.
                        db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN " + column
                                + (column.endsWith("NOT NULL") ? " DEFAULT 0" : ""));
                    }
                }
            }
            // Indices come after every table has all of its columns, because they may name columns
            // that were only just added. A UNIQUE one fails if kept rows already share a non-null
            // remoteId or fileKey.
            for (String index : INDICES) {
                db.execSQL(index);
            }
        }
    }
}
