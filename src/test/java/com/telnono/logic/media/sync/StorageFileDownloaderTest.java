package com.telnono.logic.media.sync;

import static com.telnono.NonUiSupport.onIo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnono.AppHost;
import com.telnono.NonUiSupport;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.stubs.server.StandInServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A picture uploaded through StorageFileUploader, sent in a message through MessageDao (remote
 * create, then stored), and downloaded back through StorageFileDownloader, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageFileDownloaderTest {

    private StandInServer server;
    private NonUiSupport app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // The app is built inside the test, so its database is closed here, before the server
        // stops.
        app.db.close();
        server.shutdown();
    }

    @Test
    public void uploadedPictureOfASentMessageDownloadsBack() throws Exception {
        long ann = AppHost.signIn(server, "+14155550131", "Ann");
        long chat = server.startPrivateChat(ann, server.registerUser("+14155550132", "Bob"));
        app = new NonUiSupport();
        byte[] picture = new byte[20_000];
        // A fixed seed gives the same picture bytes on every run.
        new Random(7).nextBytes(picture);
        File source = onIo(() -> app.files.getTempFile("picked.png"));
        Files.write(source.toPath(), picture);

        // As MessageSenderInteractor uploads each file, then sends the message with the keys.
        MediaFileModel image = new MediaFileModel(MediaFileModel.FILE_TYPE_IMAGE);
        // The storage key the upload returns is put on the file model; upload progress is ignored.
        image.setFileKey(NonUiSupport.await(app.uploader.uploadLocalFileToStorage(
                source.getAbsolutePath(), image.getPreferredPostfix(), image.getPreferredExtension(), progress -> { })));
        MessageModel message = new MessageModel();
        message.setChat(String.valueOf(chat));
        message.setSender(String.valueOf(ann));
        message.setCustomRemoteId(UUID.randomUUID().toString());
        message.setMessageType(MessageModel.TYPE_IMAGE);
        message.setFiles(Collections.singletonList(image));
        // The returned message is the stored one, whose file has the local uid used for the
        // download.
        MessageModel sent = NonUiSupport.await(app.messageDao.sendMessage(message));
        MediaFileModel stored = sent.getFiles().get(0);

        // As ChatPresenter.observeDownload asks for it, off the main thread.
        TestObserver<MediaFileModel> download = Observable.just(stored.getUid())
                .observeOn(Schedulers.io())
                .concatMap(id -> app.downloader.provideFile(sent.getUid(), stored))
                .test();
        // Waits up to 30 s for the download to complete or fail.
        assertTrue(AppHost.idleUntil(download::isTerminated, 30_000));
        download.assertNoErrors();
        assertEquals(MediaFileModel.STATE_READY, (int) onIo(() -> app.db.mediaModelDao().get(stored.getUid()).getState()));
        assertArrayEquals(picture, onIo(() -> Files.readAllBytes(app.files.getCachedFile(stored.getFilename()).toPath())));
    }
}
