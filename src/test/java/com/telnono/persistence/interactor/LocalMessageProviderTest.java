/*
 * Robolectric tests of message storage. JUnit builds a new test instance, and so a new
 * NonUiSupport, for each test; database work runs through onIo and the database is closed after
 * each test. The first test saves two messages that share a picture. It reads one back both as a
 * model and as a flat row, checks unread counts and delivery jobs, then deletes it and checks
 * which files remain. The second test saves five text messages out of order, plus one in another
 * chat, and checks paging, counts and indexes against the added order.
 */
package com.telnono.persistence.interactor;

import static com.telnono.NonUiSupport.onIo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telnono.NonUiSupport;
import com.telnono.model.inner.ChatModel;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.ScheduledJobModel;
import com.telnono.model.inner.UserModel;
import com.telnono.persistence.db.MessageModelDbDao;
import com.telnono.persistence.db.model.FlatMessageModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages in the Room database through LocalMessageProvider and MessageDao, as the app wires them. */
@RunWith(RobolectricTestRunner.class)
public class LocalMessageProviderTest {

    private static final String ME = "1";
    private static final String BOB = "2";
    private static final String CHAT = "7";

    private final NonUiSupport app = new NonUiSupport();

    @After
    public void tearDown() {
        app.db.close();
    }

    @Test
    public void messageWithTwoFilesIsStoredReadBackAndDeletedWithItsFiles() throws Exception {
        // Logs in as ME, the id that unreadInChatList later passes to the contacts query.
        app.prefs.setUserInfo(ME, "token");
        // The sender name "Bob" asserted on the flat row is set only on this user row, and the
        // group chat row is what the chat-list unread count is read from.
        onIo(() -> {
            UserModel bob = new UserModel();
            bob.setRemoteId(BOB);
            bob.setFullName("Bob");
            app.db.userModelDbDao().insert(bob);
            ChatModel chat = new ChatModel();
            chat.setRemoteId(CHAT);
            chat.setChatType(ChatModel.CHAT_TYPE_GROUP);
            return app.db.chatModelDao().insertItem(chat);
        });
        MediaFileModel video = file(MediaFileModel.FILE_TYPE_VIDEO, "video/v.mp4");
        MediaFileModel preview = file(MediaFileModel.FILE_TYPE_IMAGE, "image/p.png");
        MessageModel videoMessage = onIo(() -> app.messageDao.saveOrUpdate(
                message("100", MessageModel.TYPE_VIDEO, 1000, video, preview)).blockingGet());
        // A second message links the same picture (a forwarded one): deleting the first keeps it.
        MessageModel imageMessage = onIo(() -> app.messageDao.saveOrUpdate(
                message("101", MessageModel.TYPE_IMAGE, 2000, file(MediaFileModel.FILE_TYPE_IMAGE, "image/p.png"))).blockingGet());
        // The cache files exist on disk only after these writes, so the later exists() checks show
        // which files the delete removed.
        File videoFile = onIo(() -> app.files.getCachedFile(video.getFilename()));
        File previewFile = onIo(() -> app.files.getCachedFile(preview.getFilename()));
        Files.write(videoFile.toPath(), new byte[]{1, 2, 3});
        Files.write(previewFile.toPath(), new byte[]{4, 5});

        MessageModel read = onIo(() -> app.messageDao.getItem(videoMessage.getUid()).blockingGet().getOrThrow());
        assertEquals("100", read.getRemoteId());
        assertEquals(Arrays.asList("video/v.mp4", "image/p.png"),
                Arrays.asList(read.getFiles().get(0).getFileKey(), read.getFiles().get(1).getFileKey()));
        // The second message's picture uses the same key, and this check asserts it was given the
        // same uid as the first message's preview.
        assertEquals(imageMessage.getFiles().get(0).getUid(), preview.getUid());

        FlatMessageModel flat = onIo(() -> app.messageDao.getFlat(videoMessage.getUid()));
        assertEquals("Bob", flat.getSenderName());
        assertEquals("video/v.mp4", flat.getPrimaryFile().getFileKey());
        // 3.5 is the duration that file() gives only to videos.
        assertEquals(3.5f, flat.getPrimaryFile().getDuration(), 0f);
        assertEquals("image/p.png", flat.getSecondaryFile().getFileKey());
        assertTrue(flat.isUnread());
        // Both saved messages are sent, unread and in CHAT, so the chat's unread count is 2.
        assertEquals(2, unreadInChatList());
        // An incoming sent message gets a mark-as-delivered job.
        assertEquals(2, (int) onIo(() -> app.db.jobsModelDao()
                .observeJobType(ScheduledJobModel.SEND_MESSAGE_DELIVERED).blockingFirst().size()));

        // Deletes by remote id. The message row, its file links and the video file go, and the
        // unread count drops from 2 to 1.
        assertTrue(onIo(() -> app.localMessages.deleteItem("100").blockingGet()));
        assertNull(onIo(() -> app.db.messageModelDao().get(videoMessage.getUid())));
        assertTrue(onIo(() -> app.db.messageModelDao().getFilesByMessageId(videoMessage.getUid()).isEmpty()));
        assertFalse(videoFile.exists());
        assertTrue(previewFile.exists());
        assertEquals(1, unreadInChatList());
    }

    @Test
    public void chatPagesAndIndexesFollowTheAddedOrder() {
        MessageModelDbDao dao = app.db.messageModelDao();
        // In ascending added order the chat holds 100, 200, 300, 400 and 500, so
        // getFlatChatPage(CHAT, 1, 2) checks the two after the first: 200 and 300.
        long[] added = {500, 100, 400, 200, 300};
        long[] uids = new long[added.length];
        for (int i = 0; i < added.length; i++) {
            MessageModel message = message("m" + i, MessageModel.TYPE_TEXT, added[i]);
            // Only the messages added at 400 and 500 (i = 2 and i = 0) stay unread.
            message.setUnread(added[i] >= 400);
            onIo(() -> {
                app.localMessages.saveOrUpdateItemSync(message);
                return message;
            });
            // The uid is read back from the passed message after the save, which is where
            // saveOrUpdateItemSync leaves it.
            uids[i] = message.getUid();
        }
        // Unread and added at 250, but in chat 8, so it must change no CHAT count, page or index
        // below.
        MessageModel elsewhere = message("x", MessageModel.TYPE_TEXT, 250);
        elsewhere.setChat("8");
        elsewhere.setUnread(true);
        onIo(() -> {
            app.localMessages.saveOrUpdateItemSync(elsewhere);
            return elsewhere;
        });

        List<FlatMessageModel> page = onIo(() -> dao.getFlatChatPage(CHAT, 1, 2));
        assertArrayEquals(new long[]{200, 300}, new long[]{page.get(0).getAdded(), page.get(1).getAdded()});
        assertEquals(5, (int) onIo(() -> dao.getChatMessagesCount(CHAT)));
        // uids[2] was added at 400, fourth in ascending order, so its index counting from 0 is 3.
        assertEquals(3, (int) onIo(() -> dao.getMessageIndex(CHAT, uids[2])));
        assertEquals(uids[2], (long) onIo(() -> dao.getFirstUnreadMessageUid(CHAT)));
        // With 5 messages and the first unread one at index 3, the checked value matches 5 − 3 =
        // 2.
        assertEquals(2, (int) onIo(() -> dao.getMessageUnreadIndexFromBack(CHAT)));
    }

    /**
     * Takes the first emitted contact list for ME; the first test has a single chat, so element 0
     * is CHAT.
     */
    private int unreadInChatList() {
        return onIo(() -> app.db.contactsModelDao().observeAll(ME).blockingFirst().get(0).getChat().getUnread());
    }

    private static MediaFileModel file(int type, String key) {
        MediaFileModel file = new MediaFileModel(type);
        file.setFileKey(key);
        file.setDuration(type == MediaFileModel.FILE_TYPE_VIDEO ? 3.5f : 0f);
        return file;
    }

    /**
     * Every message built here is sent by BOB into CHAT, unread and with status sent; the custom
     * id follows the remote id, so "100" gives "uuid-100".
     */
    private static MessageModel message(String remoteId, int type, long added, MediaFileModel... files) {
        MessageModel message = new MessageModel();
        message.setRemoteId(remoteId);
        message.setCustomRemoteId("uuid-" + remoteId);
        message.setChat(CHAT);
        message.setSender(BOB);
        message.setStatus(MessageModel.STATUS_SENT);
        message.setUnread(true);
        message.setMessageType(type);
        message.setAdded(added);
        message.setFiles(Arrays.asList(files));
        return message;
    }
}
