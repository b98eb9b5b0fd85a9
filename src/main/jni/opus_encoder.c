/*
 * Native side of com.telnono.opuscodec.OpusEncoder (library "telnono-opus-lib"): encodes
 * 16 kHz mono 16-bit PCM frames with libopus and writes them as an Ogg Opus file (RFC 7845)
 * with libogg. Each OpusEncoder instance has its own stream; the calls return 1 on success.
 */
#include <jni.h>
#include <ogg/ogg.h>
#include <opus/opus.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define INPUT_RATE 16000
#define TO_48K 3 /* granule positions and pre-skip count 48 kHz samples */
#define MAX_FRAME 2880 /* 120 ms at 16 kHz, the longest Opus frame */
#define MAX_PACKET 4000

/** Opus frame sizes at 16 kHz (2.5 to 120 ms); a shorter input is padded with silence. */
static const int FRAME_SIZES[] = {40, 80, 160, 320, 640, 960, 1920, 2880};

typedef struct Recording {
    struct Recording *next;
    jweak owner;
    FILE *file;
    OpusEncoder *encoder;
    ogg_stream_state stream;
    ogg_int64_t packetno;
    ogg_int64_t preskip; /* 48 kHz samples */
    ogg_int64_t granule; /* 48 kHz samples encoded, padding included */
    ogg_int64_t input; /* 48 kHz samples given by the caller */
} Recording;

static Recording *recordings;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/** The recording of this Java instance, taken out of the list when remove is set. */
static Recording *find(JNIEnv *env, jobject thiz, int remove) {
    pthread_mutex_lock(&lock);
    Recording **p = &recordings;
    while (*p && !(*env)->IsSameObject(env, (*p)->owner, thiz)) {
        p = &(*p)->next;
    }
    Recording *r = *p;
    if (r && remove) {
        *p = r->next;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

/** Writes the pages that are complete, or all buffered data when flush is set. */
static int write_pages(Recording *r, int flush) {
    ogg_page page;
    while (flush ? ogg_stream_flush(&r->stream, &page) : ogg_stream_pageout(&r->stream, &page)) {
        if (fwrite(page.header, 1, page.header_len, r->file) != (size_t) page.header_len
                || fwrite(page.body, 1, page.body_len, r->file) != (size_t) page.body_len) {
            return 0;
        }
    }
    return 1;
}

static int put_packet(Recording *r, unsigned char *data, long bytes, ogg_int64_t granule,
                      int bos, int eos, int flush) {
    ogg_packet packet = {data, bytes, bos, eos, granule, r->packetno++};
    return ogg_stream_packetin(&r->stream, &packet) == 0 && write_pages(r, flush);
}

static int frame_size(int samples) {
    int i = 0;
    while (FRAME_SIZES[i] < samples) {
        i++;
    }
    return FRAME_SIZES[i];
}

/**
 * Encodes samples (pcm may be NULL for silence) as one packet of the next Opus frame size. The
 * last packet ends the stream; its granule trims the padding so the file plays the input only.
 */
static int encode(Recording *r, const opus_int16 *pcm, int samples, int eos) {
    opus_int16 padded[MAX_FRAME];
    unsigned char packet[MAX_PACKET];
    int frame = frame_size(eos ? 1 + (r->preskip + r->input - r->granule - 1) / TO_48K : samples);
    if (frame != samples || !pcm) {
        memset(padded, 0, sizeof(padded));
        if (pcm) {
            memcpy(padded, pcm, samples * sizeof(opus_int16));
        }
        pcm = padded;
    }
    int bytes = opus_encode(r->encoder, pcm, frame, packet, MAX_PACKET);
    if (bytes < 0) {
        return 0;
    }
    ogg_int64_t before = r->granule;
    r->granule += (ogg_int64_t) frame * TO_48K;
    r->input += (ogg_int64_t) samples * TO_48K;
    ogg_int64_t end = r->preskip + r->input;
    return put_packet(r, packet, bytes, eos ? (end > before ? end : before) : r->granule, 0, eos, eos);
}

/** Ends the stream with a last packet marked e_o_s and closes the file. */
static void finish(JNIEnv *env, Recording *r) {
    if (!r) {
        return;
    }
    (*env)->DeleteWeakGlobalRef(env, r->owner);
    encode(r, NULL, 0, 1);
    fclose(r->file);
    opus_encoder_destroy(r->encoder);
    ogg_stream_clear(&r->stream);
    free(r);
}

static void put_le(unsigned char *p, uint32_t value, int bytes) {
    for (int i = 0; i < bytes; i++) {
        p[i] = (unsigned char) (value >> (8 * i));
    }
}

JNIEXPORT jint JNICALL
Java_com_telnono_opuscodec_OpusEncoder_startRecord(JNIEnv *env, jobject thiz, jstring filePath) {
    finish(env, find(env, thiz, 1));
    Recording *r = calloc(1, sizeof(Recording));
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    int error = OPUS_OK, lookahead = 0;
    r->file = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    r->encoder = opus_encoder_create(INPUT_RATE, 1, OPUS_APPLICATION_VOIP, &error);
    if (!r->file || error != OPUS_OK) {
        if (r->file) {
            fclose(r->file);
        }
        free(r);
        return 0;
    }
    opus_encoder_ctl(r->encoder, OPUS_GET_LOOKAHEAD(&lookahead));
    r->preskip = (ogg_int64_t) lookahead * TO_48K;
    ogg_stream_init(&r->stream, (int) (time(NULL) ^ (intptr_t) r));

    /* OpusHead: version 1, 1 channel, pre-skip, input rate, gain 0, mapping family 0 */
    unsigned char head[19] = "OpusHead\1\1";
    put_le(head + 10, (uint32_t) r->preskip, 2);
    put_le(head + 12, INPUT_RATE, 4);
    /* OpusTags: vendor string and no user comments */
    const char *vendor = opus_get_version_string();
    size_t vendor_length = strnlen(vendor, 200);
    unsigned char tags[256] = "OpusTags";
    put_le(tags + 8, (uint32_t) vendor_length, 4);
    memcpy(tags + 12, vendor, vendor_length);
    put_le(tags + 12 + vendor_length, 0, 4);

    r->owner = (*env)->NewWeakGlobalRef(env, thiz);
    pthread_mutex_lock(&lock);
    r->next = recordings;
    recordings = r;
    pthread_mutex_unlock(&lock);
    return put_packet(r, head, sizeof(head), 0, 1, 0, 1)
           && put_packet(r, tags, (long) (16 + vendor_length), 0, 0, 0, 1);
}

JNIEXPORT jint JNICALL
Java_com_telnono_opuscodec_OpusEncoder_writeFrame(JNIEnv *env, jobject thiz, jobject frame,
                                                  jint len) {
    Recording *r = find(env, thiz, 0);
    const opus_int16 *pcm = frame ? (*env)->GetDirectBufferAddress(env, frame) : NULL;
    if (!r || !pcm || len < 0 || len > (*env)->GetDirectBufferCapacity(env, frame)
            || len / 2 > MAX_FRAME) {
        return 0;
    }
    return len / 2 == 0 || encode(r, pcm, len / 2, 0);
}

JNIEXPORT void JNICALL
Java_com_telnono_opuscodec_OpusEncoder_stopRecord(JNIEnv *env, jobject thiz) {
    finish(env, find(env, thiz, 1));
}
