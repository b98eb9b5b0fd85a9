/*
 * Room DAO for the messages table and for the messageFiles links between messages and media files.
 * Plain reads return one row or one column, writes change one column by uid, and each Flowable
 * re-runs its query whenever a table it reads changes. FLAT_MESSAGE_QUERY joins a message with its
 * sender, its linkType 0 and 10 files, and the replied-to message with that message's own sender
 * and files, so one row fills a FlatMessageModel; the flat methods append their WHERE, ORDER BY
 * and LIMIT to it. Positions are counts over added. In a chat of 10 messages whose oldest unread
 * one sits at index 6, getMessageUnreadIndexFromBack gives 4, that is indices 6 to 9.
 */
package com.telnono.persistence.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.persistence.db.model.BasicMessageModel;
import com.telnono.persistence.db.model.FlatMessageModel;
import com.telnono.persistence.db.model.MessageFile;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Messages and their links to files. A chat's message order is by added time, oldest first;
 * indexes count messages of the chat added before a message.
 */
@Dao
public interface MessageModelDbDao {

    /**
     * One row per message for FlatMessageModel: the message, its sender's name and avatar, its
     * primary (linkType 0) and secondary (linkType 10) files, and the message its repliedToUuid
     * names (the first one with that uuid) with the same parts under the reply_ prefix.
     */
    String FLAT_MESSAGE_QUERY = "SELECT m.uid AS uid, m.added AS added, m.sender AS sender, m.status AS status, "
            + "m.messageType AS messageType, m.favoriteLanguage AS favoriteLanguage, m.language AS language, "
            + "m.transcript AS transcript, m.confidence AS confidence, m.inProgress AS inProgress, "
            + "m.messageText AS messageText, m.messageServiceType AS messageServiceType, m.serviceText AS serviceText, "
            + "m.unread AS unread, m.shared AS shared, su.fullName AS senderName, su.avatar AS senderAvatar, "
            + "pf.uid AS relatedFile_uid, pf.fileKey AS relatedFile_fileKey, pf.state AS relatedFile_state, "
            + "pf.type AS relatedFile_type, pf.duration AS relatedFile_duration, pf.preview AS relatedFile_preview, "
            + "pf.wave AS relatedFile_wave, pf.width AS relatedFile_width, pf.height AS relatedFile_height, "
            + "sf.uid AS secondaryFile_uid, sf.fileKey AS secondaryFile_fileKey, sf.state AS secondaryFile_state, "
            + "sf.type AS secondaryFile_type, sf.duration AS secondaryFile_duration, sf.preview AS secondaryFile_preview, "
            + "sf.wave AS secondaryFile_wave, sf.width AS secondaryFile_width, sf.height AS secondaryFile_height, "
            + "r.uid AS reply_uid, r.added AS reply_added, r.sender AS reply_sender, ru.fullName AS reply_senderName, "
            + "ru.avatar AS reply_senderAvatar, r.messageType AS reply_messageType, r.messageText AS reply_messageText, "
            + "r.shared AS reply_shared, "
            + "rpf.uid AS reply_relatedFile_uid, rpf.fileKey AS reply_relatedFile_fileKey, rpf.state AS reply_relatedFile_state, "
            + "rpf.type AS reply_relatedFile_type, rpf.duration AS reply_relatedFile_duration, rpf.preview AS reply_relatedFile_preview, "
            + "rpf.wave AS reply_relatedFile_wave, rpf.width AS reply_relatedFile_width, rpf.height AS reply_relatedFile_height, "
            + "rsf.uid AS reply_secondaryFile_uid, rsf.fileKey AS reply_secondaryFile_fileKey, rsf.state AS reply_secondaryFile_state, "
            + "rsf.type AS reply_secondaryFile_type, rsf.duration AS reply_secondaryFile_duration, rsf.preview AS reply_secondaryFile_preview, "
            + "rsf.wave AS reply_secondaryFile_wave, rsf.width AS reply_secondaryFile_width, rsf.height AS reply_secondaryFile_height "
            + "FROM messages AS m "
            + "LEFT OUTER JOIN users AS su ON su.remoteId = m.sender "
            + "LEFT OUTER JOIN messageFiles AS pl ON pl.message = m.uid AND pl.linkType = 0 "
            + "LEFT OUTER JOIN mediaFiles AS pf ON pf.uid = pl.file "
            + "LEFT OUTER JOIN messageFiles AS sl ON sl.message = m.uid AND sl.linkType = 10 "
            + "LEFT OUTER JOIN mediaFiles AS sf ON sf.uid = sl.file "
            + "LEFT OUTER JOIN messages AS r ON r.uid = (SELECT uid FROM messages WHERE uuid = m.repliedToUuid LIMIT 1) "
            + "LEFT OUTER JOIN users AS ru ON ru.remoteId = r.sender "
            + "LEFT OUTER JOIN messageFiles AS rpl ON rpl.message = r.uid AND rpl.linkType = 0 "
            + "LEFT OUTER JOIN mediaFiles AS rpf ON rpf.uid = rpl.file "
            + "LEFT OUTER JOIN messageFiles AS rsl ON rsl.message = r.uid AND rsl.linkType = 10 "
            + "LEFT OUTER JOIN mediaFiles AS rsf ON rsf.uid = rsl.file ";

    /**
     * The default strategy aborts on a duplicate remoteId. Returns the new uid.
     */
    @Insert
    long insertItem(MessageModel model);

    /**
     * Matches rows by uid; a model whose uid isn't stored changes nothing, and every column of a
     * matched row is overwritten from the model.
     */
    @Update
    void update(MessageModel... models);

    /**
     * Returns the new link's uid. Nothing prevents a second link of the same linkType for a
     * message; the flat joins would then produce that message once per pair of links, and a page
     * would contain it twice.
     */
    @Insert
    long insertFile(MessageFile messageFile);

    /**
     * A list, so the stream emits an empty result when the message is gone.
     */
    @Query("SELECT * FROM messages WHERE uid = :uid")
    Flowable<List<MessageModel>> observe(long uid);

    /**
     * null when no message has this uid.
     */
    @Query("SELECT * FROM messages WHERE uid = :uid")
    MessageModel get(long uid);

    /**
     * The unique index on remoteId means at most one row matches; a null remoteId matches nothing,
     * since = NULL is never true.
     */
    @Query("SELECT * FROM messages WHERE remoteId = :remoteId")
    MessageModel get(String remoteId);

    /**
     * 0 when no message has this remoteId, because a long cannot hold null.
     */
    @Query("SELECT uid FROM messages WHERE remoteId = :remoteId")
    long idByRemoteId(String remoteId);

    /**
     * customRemoteId is not unique; the first matching uid is returned, 0 when none.
     */
    @Query("SELECT uid FROM messages WHERE customRemoteId = :customRemoteId")
    long getIdByCustomRemoteId(String customRemoteId);

    /**
     * null both when the uid is absent and when the message has no remoteId yet.
     */
    @Query("SELECT remoteId FROM messages WHERE uid = :uid")
    String getRemoteIdById(long uid);

    /**
     * 0 or 1, given the unique index on remoteId.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE remoteId = :remoteId")
    long countByRemoteId(String remoteId);

    /**
     * An absent uid updates nothing and raises no error.
     */
    @Query("UPDATE messages SET status = :status WHERE uid = :uid")
    void updateStatus(long uid, int status);

    /**
     * Only the model's uid is used; the object's own status field is left unchanged.
     */
    default void updateStatus(MessageModel message, int status) {
        updateStatus(message.getUid(), status);
    }

    /**
     * Room stores the boolean as 1 or 0, which matches the unread = 1 tests below.
     */
    @Query("UPDATE messages SET unread = :unread WHERE uid = :uid")
    void updateUnreadStatus(long uid, boolean unread);

    /**
     * inProgress is a nullable INTEGER; this writes 1 or 0, and rows never set keep null.
     */
    @Query("UPDATE messages SET inProgress = :inProgress WHERE uid = :uid")
    void setTranscriptionInProgress(long uid, boolean inProgress);

    /**
     * Re-emits the whole list on any change to messages, ordered oldest first by added.
     */
    @Query("SELECT * FROM messages WHERE status = :status ORDER BY added ASC")
    Flowable<List<MessageModel>> observeByStatus(int status);

    /**
     * There is no ORDER BY, so the list comes in whatever order SQLite returns.
     */
    @Query("SELECT * FROM messages WHERE status = :status")
    List<MessageModel> getAllMessagesWithStatus(int status);

    /**
     * sender holds a user's remoteId, the same value the flat query joins with users.remoteId.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE sender = :sender")
    int getUserMessagesCount(String sender);

    /**
     * An inner join, so a link whose mediaFiles row is gone adds nothing; both linkTypes come
     * back, in no set order.
     */
    @Query("SELECT mediaFiles.* FROM mediaFiles INNER JOIN messageFiles ON messageFiles.file = mediaFiles.uid WHERE messageFiles.message = :messageId")
    List<MediaFileModel> getFilesByMessageId(long messageId);

    /**
     * Number of messages linked to the file.
     */
    @Query("SELECT COUNT(*) FROM messageFiles WHERE file = :fileId")
    long getFilesCount(long fileId);

    /**
     * Removes only the links; the mediaFiles rows stay, and getFilesCount tells whether another
     * message still uses a file.
     */
    @Query("DELETE FROM messageFiles WHERE message = :messageId")
    void deleteAllFilesInMessage(long messageId);

    /**
     * Deletes the single message with this uid. The schema has no foreign keys, so its links stay
     * unless deleteAllFilesInMessage also runs. Replies to it then get null reply_ columns unless
     * another message has the same uuid.
     */
    @Query("DELETE FROM messages WHERE uid = :uid")
    void deleteAllMessages(long uid);

    /**
     * Re-emits on any change to messageFiles, not only on changes to this message's links.
     */
    @Query("SELECT * FROM messageFiles WHERE message = :messageId")
    Flowable<List<MessageFile>> observeByMessageId(long messageId);

    /**
     * null when the uid is absent; with duplicate links, the first joined row is used.
     */
    @Query(FLAT_MESSAGE_QUERY + "WHERE m.uid = :uid")
    FlatMessageModel getFlat(long uid);

    /**
     * Not a list, so nothing is emitted while the uid is absent. It re-runs whenever messages,
     * users, messageFiles or mediaFiles change, for example when a sender's avatar changes.
     */
    @Query(FLAT_MESSAGE_QUERY + "WHERE m.uid = :uid")
    Flowable<FlatMessageModel> observeFlat(long uid);

    /**
     * The first message of the type added after the given time.
     */
    @Query(FLAT_MESSAGE_QUERY + "WHERE m.chat = :chat AND m.messageType = :messageType AND m.added > :added "
            + "ORDER BY m.added ASC LIMIT 1")
    FlatMessageModel findNextMessageFlat(String chat, int messageType, long added);

    /**
     * The message at getMessageIndex i sits at offset i. With 120 messages, offset 100 and limit
     * 50 return the 20 newest. Messages with equal added share one index and come in no set order.
     */
    @Query(FLAT_MESSAGE_QUERY + "WHERE m.chat = :chat ORDER BY m.added ASC LIMIT :limit OFFSET :offset")
    List<FlatMessageModel> getFlatChatPage(String chat, int offset, int limit);

    /**
     * A list, so it emits an empty result when this sender has no message in the chat.
     */
    @Query(FLAT_MESSAGE_QUERY + "WHERE m.chat = :chat AND m.sender = :sender ORDER BY m.added DESC LIMIT 1")
    Flowable<List<FlatMessageModel>> observeLatestMessageInChat(String chat, String sender);

    /**
     * null when the uid is absent.
     */
    @Query("SELECT sender, unread FROM messages WHERE uid = :uid")
    BasicMessageModel getBasicMessageInfo(long uid);

    /**
     * Counts every message in the chat, read or unread.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE chat = :chat")
    int getChatMessagesCount(String chat);

    /**
     * Re-emits on every change to messages, including changes in other chats.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE chat = :chat")
    Flowable<Integer> observeChatMessagesCount(String chat);

    /**
     * Messages from the first unread one to the newest; 0 when none is unread.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE chat = :chat AND added >= "
            + "(SELECT MIN(added) FROM messages WHERE chat = :chat AND unread = 1)")
    int getMessageUnreadIndexFromBack(String chat);

    /**
     * 0 for a message that is not stored.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE chat = :chat AND added < (SELECT added FROM messages WHERE uid = :uid)")
    int getMessageIndex(String chat, long uid);

    /**
     * Re-emitted whenever messages change; a new message in the chat with an earlier added raises
     * it by one.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE chat = :chat AND added < (SELECT added FROM messages WHERE uid = :uid)")
    Flowable<Integer> observeMessageIndex(String chat, long uid);

    /**
     * 0 when the uid is absent.
     */
    @Query("SELECT added FROM messages WHERE uid = :uid")
    long getMessageAddedTimestamp(long uid);

    /**
     * null when the uid is absent; uuid isn't unique, so other messages may share the value.
     */
    @Query("SELECT uuid FROM messages WHERE uid = :uid")
    String getMessageUuidFromId(long uid);

    /**
     * 0 when no message of the chat is unread.
     */
    @Query("SELECT uid FROM messages WHERE chat = :chat AND unread = 1 ORDER BY added ASC LIMIT 1")
    long getFirstUnreadMessageUid(String chat);

    /**
     * A null userId or a null sender makes != unknown, so those rows are left out.
     */
    @Query("SELECT uid FROM messages WHERE chat = :chat AND unread = 1 AND sender != :userId")
    List<Long> getAllUnreadForChat(String chat, String userId);

    /**
     * Uses the same sender filter as getAllUnreadForChat, so calling that first yields exactly the
     * uids whose unread flag this clears.
     */
    @Query("UPDATE messages SET unread = 0 WHERE chat = :chat AND sender != :userId")
    void markAllAsRead(String chat, String userId);

    /**
     * Messages whose sending failed (status 210).
     */
    @Query("SELECT uid FROM messages WHERE chat = :chat AND status = 210")
    Flowable<List<Long>> observeUnsentIds(String chat);

    /**
     * 0 for a chat without messages.
     */
    @Query("SELECT MAX(added) FROM messages WHERE chat = :chat")
    long getLatestMessageTs(String chat);
}
