/*
 * Builds the Room database behind nine SQLite tables and hands out its eight DAOs, each made
 * lazily. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks the
 * schema at version 10, then passes it to the open-helper factory from the configuration. onOpen
 * stores the live connection and starts the invalidation tracker, which watches the same nine
 * tables named in createInvalidationTracker. clearAllTables empties every table in one transaction
 * and then compacts the file. The DAO getters use this instance as their shared lock, and each
 * builds its implementation once, on first call.
 */
package com.telnono.persistence.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class. The table set appears in five places that must agree: the CREATE
 * statements, the DROP statements, the expected TableInfo checks, the invalidation tracker's table
 * list and the DELETE statements in clearAllTables. Adding or renaming a table means editing all
 * five, and changing the schema also means changing the version and the identity hashes.
 */
public class MainDatabase_Impl extends MainDatabase {
  /**
   * Holds one cached DAO. It is volatile so that a thread reading it outside the lock in the
   * getter sees a fully built instance. It stays null until userModelDbDao is first called.
   */
  private volatile UserModelDbDao _userModelDbDao;

  private volatile ChatModelDbDao _chatModelDbDao;

  private volatile ContactsModelDbDao _contactsModelDbDao;

  private volatile MessageModelDbDao _messageModelDbDao;

  private volatile MediaFileModelDbDao _mediaFileModelDbDao;

  private volatile ScheduledJobsDbDao _scheduledJobsDbDao;

  private volatile ShownNotificationDbDao _shownNotificationDbDao;

  private volatile SettingsModelDbDao _settingsModelDbDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 10 is the schema version. The two strings after the delegate are identity
    // hashes for RoomOpenHelper. The first must equal the hash that createAllTables writes into
    // room_master_table, or opening an existing file will fail the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table has an INTEGER AUTOINCREMENT uid as its row key, except settings. Columns
        // declared NOT NULL map to non-null fields. The other columns accept NULL and must be
        // declared nullable, with the same type, in validateMigration below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteId` TEXT, `username` TEXT, `avatar` TEXT, `fullName` TEXT, `locale` TEXT, `lastSeen` INTEGER NOT NULL, `registered` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `localUserId` TEXT, `localUserAvatar` TEXT)");
        // Because this index is UNIQUE, two users rows cannot share a non-null remoteId, so an
        // insert with a duplicate remoteId fails or replaces, depending on the DAO's conflict
        // strategy. SQLite treats NULLs as distinct, so any number of rows may have no remoteId.
        _db.execSQL("CREATE UNIQUE INDEX `index_users_remoteId` ON `users` (`remoteId`)");
        // These plain indexes only speed up lookups and ordering by these columns, and they allow
        // duplicates. The double space in "CREATE  INDEX" is harmless to SQLite.
        _db.execSQL("CREATE  INDEX `index_users_localUserId` ON `users` (`localUserId`)");
        _db.execSQL("CREATE  INDEX `index_users_username` ON `users` (`username`)");
        _db.execSQL("CREATE  INDEX `index_users_fullName` ON `users` (`fullName`)");
        _db.execSQL("CREATE  INDEX `index_users_lastSeen` ON `users` (`lastSeen`)");
        // chats follows the same pattern as users: a unique remoteId plus an index on created.
        // `left` is quoted with backticks because LEFT is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteId` TEXT, `chatType` INTEGER NOT NULL, `created` INTEGER NOT NULL, `title` TEXT, `avatar` TEXT, `description` TEXT, `locale` TEXT, `recommendedLocales` TEXT, `favorite` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `left` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_chats_remoteId` ON `chats` (`remoteId`)");
        _db.execSQL("CREATE  INDEX `index_chats_created` ON `chats` (`created`)");
        // This table links chats to users through TEXT columns, not through the integer uid keys.
        // No foreign keys are declared, so SQLite does not check that the chat or user values
        // exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatUsers` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat` TEXT, `user` TEXT, `state` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_chatUsers_chat` ON `chatUsers` (`chat`)");
        _db.execSQL("CREATE  INDEX `index_chatUsers_user` ON `chatUsers` (`user`)");
        // This is the widest table, with 25 columns. confidence and inProgress are the only number
        // columns without NOT NULL, so they can hold NULL. validateMigration mirrors this with
        // notNull false for both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `remoteId` TEXT, `repliedToUuid` TEXT, `added` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `chat` TEXT, `sender` TEXT, `status` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `shared` INTEGER NOT NULL, `serviceUserId` TEXT, `serviceText` TEXT, `serviceName` TEXT, `serviceFullName` TEXT, `serviceMemberCount` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `messageServiceType` INTEGER NOT NULL, `messageText` TEXT, `customRemoteId` TEXT, `favoriteLanguage` TEXT, `language` TEXT, `transcript` TEXT, `confidence` REAL, `inProgress` INTEGER)");
        _db.execSQL("CREATE UNIQUE INDEX `index_messages_remoteId` ON `messages` (`remoteId`)");
        _db.execSQL("CREATE  INDEX `index_messages_chat` ON `messages` (`chat`)");
        _db.execSQL("CREATE  INDEX `index_messages_uuid` ON `messages` (`uuid`)");
        _db.execSQL("CREATE  INDEX `index_messages_added` ON `messages` (`added`)");
        _db.execSQL("CREATE  INDEX `index_messages_updated` ON `messages` (`updated`)");
        _db.execSQL("CREATE  INDEX `index_messages_sender` ON `messages` (`sender`)");
        _db.execSQL("CREATE  INDEX `index_messages_customRemoteId` ON `messages` (`customRemoteId`)");
        _db.execSQL("CREATE  INDEX `index_messages_repliedToUuid` ON `messages` (`repliedToUuid`)");
        // duration is a NOT NULL REAL. confidence in messages is a nullable REAL, so the two need
        // different nullability in the expected schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mediaFiles` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileKey` TEXT, `state` INTEGER NOT NULL, `type` INTEGER NOT NULL, `duration` REAL NOT NULL, `preview` TEXT, `wave` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_mediaFiles_fileKey` ON `mediaFiles` (`fileKey`)");
        // message and file are integer columns joining messages to mediaFiles. Both have an index
        // and no uniqueness rule, so the same pair may be linked more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messageFiles` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` INTEGER NOT NULL, `file` INTEGER NOT NULL, `linkType` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_messageFiles_message` ON `messageFiles` (`message`)");
        _db.execSQL("CREATE  INDEX `index_messageFiles_file` ON `messageFiles` (`file`)");
        // connectedItem is a required integer and connectedMeta is optional text. All three of the
        // non-key columns are indexed for lookup.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `jobs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jobType` INTEGER NOT NULL, `connectedItem` INTEGER NOT NULL, `connectedMeta` TEXT)");
        _db.execSQL("CREATE  INDEX `index_jobs_jobType` ON `jobs` (`jobType`)");
        _db.execSQL("CREATE  INDEX `index_jobs_connectedItem` ON `jobs` (`connectedItem`)");
        _db.execSQL("CREATE  INDEX `index_jobs_connectedMeta` ON `jobs` (`connectedMeta`)");
        // notifications has no indexes, and validateMigration expects an empty index set for it,
        // so adding an index here means adding it there as well.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationId` INTEGER NOT NULL, `remoteChatId` TEXT, `sender` TEXT, `text` TEXT, `file` TEXT)");
        // settings is keyed by the text column db_key, with no uid. db_key is NOT NULL, and its
        // expected Column has primary-key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`db_key` TEXT NOT NULL, `value` TEXT, `revision` INTEGER NOT NULL, `added` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `persisted` INTEGER NOT NULL, PRIMARY KEY(`db_key`))");
        // room_master_table holds the schema identity hash, which RoomOpenHelper reads back when
        // an existing file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row in the table. The stored string
        // must match the first hash passed to RoomOpenHelper above.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8adcd81bb8a88f169aa4d9fef3eef340\")");
      }

      // Drops the nine app tables, and their indexes go with them. room_master_table is left in
      // place, and a later createAllTables overwrites its single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `chats`");
        _db.execSQL("DROP TABLE IF EXISTS `chatUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `mediaFiles`");
        _db.execSQL("DROP TABLE IF EXISTS `messageFiles`");
        _db.execSQL("DROP TABLE IF EXISTS `jobs`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
      }

      // Forwards creation to any callbacks registered on the database, in list order. A null list
      // means none were added. The loop reads the size once before iterating.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time a connection opens, whether the file was just created or already existed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is set up and before the callbacks run, so code
        // in those steps that reaches the database through this instance finds the connection
        // already set.
        mDatabase = _db;
        // Prepares change tracking on this connection for the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks the live schema against the expected one, table by table, in the same order as
      // createAllTables. It throws IllegalStateException at the first table whose columns, foreign
      // keys or indexes differ, so tables after a failing one are not checked in that call.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial HashMap capacity equals the number of columns added after it: 11 for users.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(11);
        // The Column arguments are name, SQL type, whether NOT NULL is required, and primary-key
        // position, where 0 means the column is not part of the key. uid is NOT NULL and at
        // position 1, which matches the primary key in the CREATE statement.
        _columnsUsers.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUsers.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0));
        _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsUsers.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0));
        _columnsUsers.put("locale", new TableInfo.Column("locale", "TEXT", false, 0));
        // lastSeen is INTEGER NOT NULL in the CREATE statement, so notNull is true here. Declaring
        // it false would make every comparison of the users table fail.
        _columnsUsers.put("lastSeen", new TableInfo.Column("lastSeen", "INTEGER", true, 0));
        _columnsUsers.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0));
        _columnsUsers.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsUsers.put("localUserId", new TableInfo.Column("localUserId", "TEXT", false, 0));
        _columnsUsers.put("localUserAvatar", new TableInfo.Column("localUserAvatar", "TEXT", false, 0));
        // An empty foreign-key set is expected, which matches the CREATE statement declaring none.
        // A live table that gained a foreign key would therefore fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        // Five indexes are expected. The boolean marks uniqueness, so only remoteId is true,
        // matching the UNIQUE INDEX in createAllTables.
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(5);
        _indicesUsers.add(new TableInfo.Index("index_users_remoteId", true, Arrays.asList("remoteId")));
        _indicesUsers.add(new TableInfo.Index("index_users_localUserId", false, Arrays.asList("localUserId")));
        _indicesUsers.add(new TableInfo.Index("index_users_username", false, Arrays.asList("username")));
        _indicesUsers.add(new TableInfo.Index("index_users_fullName", false, Arrays.asList("fullName")));
        _indicesUsers.add(new TableInfo.Index("index_users_lastSeen", false, Arrays.asList("lastSeen")));
        // This is the expected description of users. It is compared as a whole, so its name,
        // columns, foreign keys and indexes all have to match.
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // Reads the actual columns, foreign keys and indexes of the users table from the open
        // database.
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // If equality fails, the exception text prints both descriptions, so the difference can be
        // found by comparing the Expected and Found blocks.
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(com.telnono.model.inner.UserModel).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // chats has 12 columns and 2 indexes. chatType, created, favorite, mute and left are NOT
        // NULL integers, and every TEXT column is nullable.
        final HashMap<String, TableInfo.Column> _columnsChats = new HashMap<String, TableInfo.Column>(12);
        _columnsChats.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsChats.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0));
        _columnsChats.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0));
        _columnsChats.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        _columnsChats.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsChats.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsChats.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsChats.put("locale", new TableInfo.Column("locale", "TEXT", false, 0));
        _columnsChats.put("recommendedLocales", new TableInfo.Column("recommendedLocales", "TEXT", false, 0));
        _columnsChats.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsChats.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0));
        _columnsChats.put("left", new TableInfo.Column("left", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChats = new HashSet<TableInfo.Index>(2);
        _indicesChats.add(new TableInfo.Index("index_chats_remoteId", true, Arrays.asList("remoteId")));
        _indicesChats.add(new TableInfo.Index("index_chats_created", false, Arrays.asList("created")));
        final TableInfo _infoChats = new TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats);
        final TableInfo _existingChats = TableInfo.read(_db, "chats");
        if (! _infoChats.equals(_existingChats)) {
          throw new IllegalStateException("Migration didn't properly handle chats(com.telnono.model.inner.ChatModel).\n"
                  + " Expected:\n" + _infoChats + "\n"
                  + " Found:\n" + _existingChats);
        }
        // chatUsers needs only uid and state to be non-null. The chat and user link columns are
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsChatUsers = new HashMap<String, TableInfo.Column>(4);
        _columnsChatUsers.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsChatUsers.put("chat", new TableInfo.Column("chat", "TEXT", false, 0));
        _columnsChatUsers.put("user", new TableInfo.Column("user", "TEXT", false, 0));
        _columnsChatUsers.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatUsers = new HashSet<TableInfo.Index>(2);
        _indicesChatUsers.add(new TableInfo.Index("index_chatUsers_chat", false, Arrays.asList("chat")));
        _indicesChatUsers.add(new TableInfo.Index("index_chatUsers_user", false, Arrays.asList("user")));
        final TableInfo _infoChatUsers = new TableInfo("chatUsers", _columnsChatUsers, _foreignKeysChatUsers, _indicesChatUsers);
        final TableInfo _existingChatUsers = TableInfo.read(_db, "chatUsers");
        if (! _infoChatUsers.equals(_existingChatUsers)) {
          throw new IllegalStateException("Migration didn't properly handle chatUsers(com.telnono.persistence.db.model.ChatUser).\n"
                  + " Expected:\n" + _infoChatUsers + "\n"
                  + " Found:\n" + _existingChatUsers);
        }
        // The capacity of 25 matches the 25 puts that follow, one for each column in the CREATE
        // statement for messages.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(25);
        _columnsMessages.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsMessages.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsMessages.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0));
        _columnsMessages.put("repliedToUuid", new TableInfo.Column("repliedToUuid", "TEXT", false, 0));
        _columnsMessages.put("added", new TableInfo.Column("added", "INTEGER", true, 0));
        _columnsMessages.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsMessages.put("chat", new TableInfo.Column("chat", "TEXT", false, 0));
        _columnsMessages.put("sender", new TableInfo.Column("sender", "TEXT", false, 0));
        _columnsMessages.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsMessages.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        _columnsMessages.put("shared", new TableInfo.Column("shared", "INTEGER", true, 0));
        _columnsMessages.put("serviceUserId", new TableInfo.Column("serviceUserId", "TEXT", false, 0));
        _columnsMessages.put("serviceText", new TableInfo.Column("serviceText", "TEXT", false, 0));
        _columnsMessages.put("serviceName", new TableInfo.Column("serviceName", "TEXT", false, 0));
        _columnsMessages.put("serviceFullName", new TableInfo.Column("serviceFullName", "TEXT", false, 0));
        _columnsMessages.put("serviceMemberCount", new TableInfo.Column("serviceMemberCount", "INTEGER", true, 0));
        _columnsMessages.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0));
        _columnsMessages.put("messageServiceType", new TableInfo.Column("messageServiceType", "INTEGER", true, 0));
        _columnsMessages.put("messageText", new TableInfo.Column("messageText", "TEXT", false, 0));
        _columnsMessages.put("customRemoteId", new TableInfo.Column("customRemoteId", "TEXT", false, 0));
        _columnsMessages.put("favoriteLanguage", new TableInfo.Column("favoriteLanguage", "TEXT", false, 0));
        _columnsMessages.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsMessages.put("transcript", new TableInfo.Column("transcript", "TEXT", false, 0));
        // confidence and inProgress are the only numeric columns here marked notNull false. This
        // matches their lack of NOT NULL in createAllTables.
        _columnsMessages.put("confidence", new TableInfo.Column("confidence", "REAL", false, 0));
        _columnsMessages.put("inProgress", new TableInfo.Column("inProgress", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        // Eight indexes are expected, and only remoteId is unique, the same as the eight index
        // statements for messages.
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(8);
        _indicesMessages.add(new TableInfo.Index("index_messages_remoteId", true, Arrays.asList("remoteId")));
        _indicesMessages.add(new TableInfo.Index("index_messages_chat", false, Arrays.asList("chat")));
        _indicesMessages.add(new TableInfo.Index("index_messages_uuid", false, Arrays.asList("uuid")));
        _indicesMessages.add(new TableInfo.Index("index_messages_added", false, Arrays.asList("added")));
        _indicesMessages.add(new TableInfo.Index("index_messages_updated", false, Arrays.asList("updated")));
        _indicesMessages.add(new TableInfo.Index("index_messages_sender", false, Arrays.asList("sender")));
        _indicesMessages.add(new TableInfo.Index("index_messages_customRemoteId", false, Arrays.asList("customRemoteId")));
        _indicesMessages.add(new TableInfo.Index("index_messages_repliedToUuid", false, Arrays.asList("repliedToUuid")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          throw new IllegalStateException("Migration didn't properly handle messages(com.telnono.model.inner.MessageModel).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        // mediaFiles expects duration as a NOT NULL REAL, plus one unique index on fileKey.
        final HashMap<String, TableInfo.Column> _columnsMediaFiles = new HashMap<String, TableInfo.Column>(9);
        _columnsMediaFiles.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsMediaFiles.put("fileKey", new TableInfo.Column("fileKey", "TEXT", false, 0));
        _columnsMediaFiles.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsMediaFiles.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMediaFiles.put("duration", new TableInfo.Column("duration", "REAL", true, 0));
        _columnsMediaFiles.put("preview", new TableInfo.Column("preview", "TEXT", false, 0));
        _columnsMediaFiles.put("wave", new TableInfo.Column("wave", "TEXT", false, 0));
        _columnsMediaFiles.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsMediaFiles.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaFiles = new HashSet<TableInfo.Index>(1);
        _indicesMediaFiles.add(new TableInfo.Index("index_mediaFiles_fileKey", true, Arrays.asList("fileKey")));
        final TableInfo _infoMediaFiles = new TableInfo("mediaFiles", _columnsMediaFiles, _foreignKeysMediaFiles, _indicesMediaFiles);
        final TableInfo _existingMediaFiles = TableInfo.read(_db, "mediaFiles");
        if (! _infoMediaFiles.equals(_existingMediaFiles)) {
          throw new IllegalStateException("Migration didn't properly handle mediaFiles(com.telnono.model.inner.MediaFileModel).\n"
                  + " Expected:\n" + _infoMediaFiles + "\n"
                  + " Found:\n" + _existingMediaFiles);
        }
        // The message and file columns are required integers here. They reference rows in other
        // tables by their integer keys, without any declared foreign key.
        final HashMap<String, TableInfo.Column> _columnsMessageFiles = new HashMap<String, TableInfo.Column>(4);
        _columnsMessageFiles.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsMessageFiles.put("message", new TableInfo.Column("message", "INTEGER", true, 0));
        _columnsMessageFiles.put("file", new TableInfo.Column("file", "INTEGER", true, 0));
        _columnsMessageFiles.put("linkType", new TableInfo.Column("linkType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageFiles = new HashSet<TableInfo.Index>(2);
        _indicesMessageFiles.add(new TableInfo.Index("index_messageFiles_message", false, Arrays.asList("message")));
        _indicesMessageFiles.add(new TableInfo.Index("index_messageFiles_file", false, Arrays.asList("file")));
        final TableInfo _infoMessageFiles = new TableInfo("messageFiles", _columnsMessageFiles, _foreignKeysMessageFiles, _indicesMessageFiles);
        final TableInfo _existingMessageFiles = TableInfo.read(_db, "messageFiles");
        if (! _infoMessageFiles.equals(_existingMessageFiles)) {
          throw new IllegalStateException("Migration didn't properly handle messageFiles(com.telnono.persistence.db.model.MessageFile).\n"
                  + " Expected:\n" + _infoMessageFiles + "\n"
                  + " Found:\n" + _existingMessageFiles);
        }
        // jobs expects three non-unique indexes, one for each column other than uid.
        final HashMap<String, TableInfo.Column> _columnsJobs = new HashMap<String, TableInfo.Column>(4);
        _columnsJobs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsJobs.put("jobType", new TableInfo.Column("jobType", "INTEGER", true, 0));
        _columnsJobs.put("connectedItem", new TableInfo.Column("connectedItem", "INTEGER", true, 0));
        _columnsJobs.put("connectedMeta", new TableInfo.Column("connectedMeta", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobs = new HashSet<TableInfo.Index>(3);
        _indicesJobs.add(new TableInfo.Index("index_jobs_jobType", false, Arrays.asList("jobType")));
        _indicesJobs.add(new TableInfo.Index("index_jobs_connectedItem", false, Arrays.asList("connectedItem")));
        _indicesJobs.add(new TableInfo.Index("index_jobs_connectedMeta", false, Arrays.asList("connectedMeta")));
        final TableInfo _infoJobs = new TableInfo("jobs", _columnsJobs, _foreignKeysJobs, _indicesJobs);
        final TableInfo _existingJobs = TableInfo.read(_db, "jobs");
        if (! _infoJobs.equals(_existingJobs)) {
          throw new IllegalStateException("Migration didn't properly handle jobs(com.telnono.model.inner.ScheduledJobModel).\n"
                  + " Expected:\n" + _infoJobs + "\n"
                  + " Found:\n" + _existingJobs);
        }
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(6);
        _columnsNotifications.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsNotifications.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0));
        _columnsNotifications.put("remoteChatId", new TableInfo.Column("remoteChatId", "TEXT", false, 0));
        _columnsNotifications.put("sender", new TableInfo.Column("sender", "TEXT", false, 0));
        _columnsNotifications.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsNotifications.put("file", new TableInfo.Column("file", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        // A capacity of 0 with nothing added: notifications is expected to have no indexes at all.
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (! _infoNotifications.equals(_existingNotifications)) {
          throw new IllegalStateException("Migration didn't properly handle notifications(com.telnono.model.inner.ShownNotificationModel).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(6);
        // db_key is the only primary-key column in this schema that is not uid. It is TEXT with
        // position 1 and notNull true.
        _columnsSettings.put("db_key", new TableInfo.Column("db_key", "TEXT", true, 1));
        _columnsSettings.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsSettings.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0));
        _columnsSettings.put("added", new TableInfo.Column("added", "INTEGER", true, 0));
        _columnsSettings.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsSettings.put("persisted", new TableInfo.Column("persisted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
          throw new IllegalStateException("Migration didn't properly handle settings(com.telnono.model.inner.SettingModel).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
      }
    }, "8adcd81bb8a88f169aa4d9fef3eef340", "aff478a41f81474065d9f6c7518b8de9");
    // The database file takes the name from the configuration, and the RoomOpenHelper callback
    // built above is attached to it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration creates the actual helper. Nothing opens yet; the
    // callback runs when a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The nine names match the tables in createAllTables. A table missing from this list would not
    // trigger invalidation for observers when its rows change.
    return new InvalidationTracker(this, "users","chats","chatUsers","messages","mediaFiles","messageFiles","jobs","notifications","settings");
  }

  /**
   * Deletes all rows from every table, but keeps the tables, the indexes and the schema hash.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread. This stops a long bulk delete plus VACUUM from blocking
    // the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `chats`");
      _db.execSQL("DELETE FROM `chatUsers`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `mediaFiles`");
      _db.execSQL("DELETE FROM `messageFiles`");
      _db.execSQL("DELETE FROM `jobs`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `settings`");
      // Marks the transaction for commit. It is only reached if every DELETE succeeded; otherwise
      // endTransaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether the deletes succeeded or threw, so the transaction is always closed before
      // the file maintenance below.
      super.endTransaction();
      // A full WAL checkpoint writes the logged changes back into the main database file, so that
      // the VACUUM can compact it. The returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had opened an outer transaction,
      // endTransaction above leaves the connection still inside it, so compaction is skipped in
      // that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single users DAO for this database, using double-checked locking.
   */
  @Override
  public UserModelDbDao userModelDbDao() {
    // Fast path: once the DAO is set, callers read the volatile field and skip the lock.
    if (_userModelDbDao != null) {
      return _userModelDbDao;
    } else {
      // Locks on this database instance, which all eight DAO getters share. Two threads that both
      // saw null therefore serialise here.
      synchronized(this) {
        // Checks again under the lock, so a thread that waited does not replace a DAO another
        // thread has already built.
        if(_userModelDbDao == null) {
          _userModelDbDao = new UserModelDbDao_Impl(this);
        }
        return _userModelDbDao;
      }
    }
  }

  /**
   * Same lazy pattern as userModelDbDao: at most one ChatModelDbDao_Impl per database instance.
   */
  @Override
  public ChatModelDbDao chatModelDao() {
    if (_chatModelDbDao != null) {
      return _chatModelDbDao;
    } else {
      synchronized(this) {
        if(_chatModelDbDao == null) {
          _chatModelDbDao = new ChatModelDbDao_Impl(this);
        }
        return _chatModelDbDao;
      }
    }
  }

  /**
   * Returns the contacts DAO. It is built once under the shared lock and reused after that.
   */
  @Override
  public ContactsModelDbDao contactsModelDao() {
    if (_contactsModelDbDao != null) {
      return _contactsModelDbDao;
    } else {
      synchronized(this) {
        if(_contactsModelDbDao == null) {
          _contactsModelDbDao = new ContactsModelDbDao_Impl(this);
        }
        return _contactsModelDbDao;
      }
    }
  }

  /**
   * Returns the messages DAO, creating it on first call with the same null check inside and
   * outside the lock.
   */
  @Override
  public MessageModelDbDao messageModelDao() {
    if (_messageModelDbDao != null) {
      return _messageModelDbDao;
    } else {
      synchronized(this) {
        if(_messageModelDbDao == null) {
          _messageModelDbDao = new MessageModelDbDao_Impl(this);
        }
        return _messageModelDbDao;
      }
    }
  }

  /**
   * Returns the media file DAO, built lazily and cached in its volatile field.
   */
  @Override
  public MediaFileModelDbDao mediaModelDao() {
    if (_mediaFileModelDbDao != null) {
      return _mediaFileModelDbDao;
    } else {
      synchronized(this) {
        if(_mediaFileModelDbDao == null) {
          _mediaFileModelDbDao = new MediaFileModelDbDao_Impl(this);
        }
        return _mediaFileModelDbDao;
      }
    }
  }

  /**
   * Returns the jobs DAO. The first caller builds it, and later callers get the same instance.
   */
  @Override
  public ScheduledJobsDbDao jobsModelDao() {
    if (_scheduledJobsDbDao != null) {
      return _scheduledJobsDbDao;
    } else {
      synchronized(this) {
        if(_scheduledJobsDbDao == null) {
          _scheduledJobsDbDao = new ScheduledJobsDbDao_Impl(this);
        }
        return _scheduledJobsDbDao;
      }
    }
  }

  /**
   * Returns the notifications DAO, created once under the lock this database shares with the other
   * getters.
   */
  @Override
  public ShownNotificationDbDao notificationsModelDao() {
    if (_shownNotificationDbDao != null) {
      return _shownNotificationDbDao;
    } else {
      synchronized(this) {
        if(_shownNotificationDbDao == null) {
          _shownNotificationDbDao = new ShownNotificationDbDao_Impl(this);
        }
        return _shownNotificationDbDao;
      }
    }
  }

  /**
   * Returns the settings DAO for the key-value rows in the settings table, built lazily and cached
   * like the others.
   */
  @Override
  public SettingsModelDbDao settingsModelDao() {
    if (_settingsModelDbDao != null) {
      return _settingsModelDbDao;
    } else {
      synchronized(this) {
        if(_settingsModelDbDao == null) {
          _settingsModelDbDao = new SettingsModelDbDao_Impl(this);
        }
        return _settingsModelDbDao;
      }
    }
  }
}
