/*
 * Drives a whole voice recording through the recorder held by the main screen's media fragment,
 * then checks both the media model it emits and the Ogg file left in the cache. A synthetic
 * microphone source supplies 16 kHz 16-bit PCM at real-time pace, and the test moves the main
 * looper forward by exactly the sound delivered, so app timers follow recording time. setUp grants
 * the audio permission and installs the source before sign-in and launch, and tearDown removes
 * that static source so it does not carry into later tests. The Ogg helpers walk pages by their
 * standard 27-byte header plus segment table to find the last page's flags and granule position.
 */
package com.telnono.messenger.ui.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.telnono.AppHost;
import com.telnono.messenger.R;
import com.telnono.messenger.ui.chat.interactor.MessageRecordingInteractor;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.persistence.file.FileManager;
import com.telnono.stubs.server.StandInServer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

/**
 * Voice recording through the recorder the main screen holds: 16 kHz PCM from the microphone goes
 * through the native encoder into an Ogg Opus file and a media row.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingTest {

    private StandInServer server;
    private MessageRecordingInteractor recorder;
    /**
     * One instance serves as both the audio source installed in setUp and the clock that recordFor
     * reads, so looper time moves with the samples actually handed out.
     */
    private final Tone tone = new Tone();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(tone);
        AppHost.signIn(server, "+14155550123", "Ann");
        AppHost.launch();
        // The cast requires the activity returned here to be a FragmentActivity, and its fragment
        // with id media_recorder must be a MediaRecordingFragment.
        FragmentActivity main = (FragmentActivity) AppHost.follow(5000);
        MediaRecordingFragment fragment = (MediaRecordingFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.media_recorder);
        // The test drives the interactor directly instead of the fragment's buttons.
        recorder = fragment.mediaRecordingPresenter.messageRecordingInteractor;
    }

    @After
    public void tearDown() throws Exception {
        ShadowAudioRecord.clearSource();
        server.shutdown();
    }

    @Test
    public void twoSecondsOfToneBecomeAnOggOpusFile() throws Exception {
        AtomicReference<MediaFileModel> recorded = new AtomicReference<>();
        // Subscribing before start means the emitted model cannot be missed; the AtomicReference
        // carries it to the polling lambda on the test thread.
        recorder.observeRecordedContent().subscribe(recorded::set);
        recorder.start();
        // At least 2100 ms of sound is fed; the model's duration is still asserted as exactly 2,
        // while the Ogg check below allows 2.1 ± 0.2 s.
        recordFor(2100);
        recorder.stop();
        assertTrue(AppHost.idleUntil(() -> recorded.get() != null, 5000));

        MediaFileModel model = recorded.get();
        assertEquals(40, model.getState());
        assertEquals(2f, model.getDuration(), 0f);
        assertFalse(model.getWave().isEmpty());

        File file = cached(model.getFilename());
        // The model can arrive before the encoder has closed the stream, and reading earlier could
        // see a partial file with a smaller last granule.
        assertTrue(AppHost.idleUntil(() -> lastPageFlags(file) == 4, 5000));
        byte[] ogg = Files.readAllBytes(file.toPath());
        assertEquals("OggS", new String(ogg, 0, 4, "US-ASCII"));
        // The first page has a 27-byte header and a single segment-table byte, so its packet
        // starts at offset 28.
        assertEquals("OpusHead", new String(ogg, 28, 8, "US-ASCII"));
        // Granule positions count 48 kHz samples, and 312 is subtracted before converting. For
        // example, a last granule of 101,112 gives (101112 − 312) / 48000 = 2.1 s.
        double seconds = (lastGranule(ogg) - 312) / 48000.0;
        assertEquals(2.1, seconds, 0.2);
    }

    /** Records until the microphone has given ms more of sound, the app's clock moving with it. */
    private void recordFor(long ms) throws InterruptedException {
        // The count starts from the samples already delivered, so repeated calls add to what came
        // before.
        long seen = tone.recordedMs();
        long until = seen + ms;
        // The loop runs at most 1000 rounds of 20 ms, about 20 s of wall time; if the sound has
        // not arrived by then, the assertion after the loop fails.
        for (int i = 0; seen < until && i < 1000; i++) {
            Thread.sleep(20);
            long now = tone.recordedMs();
            // The looper advances by the sound delivered since the last round, not by the sleep.
            // For example, 320 new samples advance it by 20 ms.
            ShadowLooper.idleMainLooper(now - seen, TimeUnit.MILLISECONDS);
            seen = now;
        }
        assertTrue(seen >= until);
    }

    private static File cached(String name) {
        FileManager files = new FileManager(RuntimeEnvironment.getApplication());
        // The lookup runs on the io scheduler while the test thread blocks until it returns.
        return Single.fromCallable(() -> files.getCachedFile(name)).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Header type flags of the file's last Ogg page (4 = end of stream), or -1. */
    private static int lastPageFlags(File file) {
        try {
            byte[] ogg = Files.readAllBytes(file.toPath());
            int last = lastPage(ogg);
            // Byte 5 of an Ogg page header holds its header type flags.
            return last < 0 ? -1 : ogg[last + 5];
        } catch (Exception e) {
            // A file that does not exist yet or cannot be read counts as -1, so idleUntil keeps
            // polling.
            return -1;
        }
    }

    private static long lastGranule(byte[] ogg) {
        // Bytes 6 to 13 of the last page header hold its granule position in little-endian order.
        return ByteBuffer.wrap(ogg, lastPage(ogg) + 6, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }

    private static int lastPage(byte[] ogg) {
        int last = -1;
        // A page needs its 27 fixed header bytes, so a shorter tail ends the walk.
        for (int i = 0; i + 27 <= ogg.length; ) {
            // The walk stops at the first offset that does not begin with OggS and keeps the
            // previous page as the last one.
            if (ogg[i] != 'O' || ogg[i + 1] != 'g' || ogg[i + 2] != 'g' || ogg[i + 3] != 'S') {
                return last;
            }
            // Byte 26 counts the segment-table entries. The page size is the header, plus the
            // table, plus the sum of the lacing values, each 0 to 255. For example, lacing values
            // 255 and 10 give 27 + 2 + 265 = 294 bytes.
            int segments = ogg[i + 26] & 0xff;
            int size = 27 + segments;
            // The bound stops a truncated segment table from being read past the end of the array.
            for (int s = 0; s < segments && i + 27 + s < ogg.length; s++) {
                size += ogg[i + 27 + s] & 0xff;
            }
            last = i;
            i += size;
        }
        return last;
    }

    /** A 440 Hz tone delivered at the pace a 16 kHz mono 16-bit microphone gives it. */
    private static final class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The recording thread writes this and recordFor reads it on the test thread, hence
         * volatile.
         */
        private volatile long samples;
        /**
         * This is set on the first read and only used by the reading thread.
         */
        private long start;

        long recordedMs() {
            // There are 16 samples per millisecond, so 33,600 samples report 2100 ms.
            return samples * 1000 / 16000;
        }

        @Override
        public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
            // Each 16-bit sample takes two bytes.
            int count = sizeInBytes / 2;
            if (samples == 0) {
                start = System.nanoTime();
            }
            // Each read is held back until wall time reaches the moment its last sample would have
            // been captured. For example, a first read of 640 bytes (320 samples) is due 320 /
            // 16000 s = 20 ms after start.
            long due = start + (samples + count) * 1_000_000_000L / 16000;
            long wait = due - System.nanoTime();
            if (wait > 0) {
                try {
                    // Thread.sleep takes whole milliseconds plus the leftover nanoseconds.
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, and the read still returns its data.
                    Thread.currentThread().interrupt();
                }
            }
            // The duplicate has its own position and limit, so writing through it leaves the
            // caller's buffer position alone. clear starts writing at index 0, and the order is
            // set because a duplicate defaults to big-endian.
            ByteBuffer out = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            out.clear();
            for (int i = 0; i < count; i++, samples++) {
                // The amplitude is 8000 out of a 32767 range. The phase comes from the running
                // sample count, so the tone stays continuous across reads.
                out.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * samples / 16000.0)));
            }
            return count * 2;
        }
    }
}
