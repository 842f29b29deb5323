/* libffmpeg_test: MyPlayer.sound(path) decodes an audio or video file's sound with FFmpeg and returns its
 * envelope, one byte per 20 ms, which WaveView.setData draws and splits: the level of the mean absolute amplitude in dB
 * (0 for silence, about 90 at full scale), the scale WaveView's noise floor (45) and its cube law are set for. */
#include <jni.h>
#include <stdlib.h>
#include <math.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libswresample/swresample.h>
#include <libavutil/channel_layout.h>

#define RATE 16000
#define STEP (RATE / 50)

typedef struct { jbyte *data; size_t len, cap; long sum; int count; } Envelope;

static void add_samples(Envelope *env, const int16_t *s, int n) {
    for (int i = 0; i < n; i++) {
        env->sum += abs(s[i]);
        if (++env->count == STEP) {
            if (env->len == env->cap) {
                env->cap = env->cap ? env->cap * 2 : 4096;
                env->data = realloc(env->data, env->cap);
            }
            double mean = (double) env->sum / STEP;
            env->data[env->len++] = (jbyte) (mean < 1 ? 0 : 20 * log10(mean));
            env->sum = 0;
            env->count = 0;
        }
    }
}

static void drain(SwrContext *swr, AVFrame *frame, Envelope *env) {
    int16_t buf[8192];
    uint8_t *out = (uint8_t *) buf;
    int n = swr_convert(swr, &out, 8192, frame ? (const uint8_t **) frame->extended_data : NULL,
                        frame ? frame->nb_samples : 0);
    while (n > 0) {
        add_samples(env, buf, n);
        n = swr_convert(swr, &out, 8192, NULL, 0);
    }
}

JNIEXPORT jbyteArray JNICALL Java_com_example_ffmpeg_1test_MyPlayer_sound(JNIEnv *jenv, jobject self, jstring url) {
    const char *path = (*jenv)->GetStringUTFChars(jenv, url, NULL);
    AVFormatContext *fmt = NULL;
    AVCodecContext *dec = NULL;
    SwrContext *swr = NULL;
    AVPacket *pkt = av_packet_alloc();
    AVFrame *frame = av_frame_alloc();
    Envelope env = {0};
    int stream = -1;

    if (avformat_open_input(&fmt, path, NULL, NULL) == 0 && avformat_find_stream_info(fmt, NULL) >= 0) {
        const AVCodec *codec = NULL;
        stream = av_find_best_stream(fmt, AVMEDIA_TYPE_AUDIO, -1, -1, &codec, 0);
        if (stream >= 0) {
            dec = avcodec_alloc_context3(codec);
            avcodec_parameters_to_context(dec, fmt->streams[stream]->codecpar);
            if (avcodec_open2(dec, codec, NULL) < 0) stream = -1;
        }
    }
    if (stream >= 0) {
        AVChannelLayout mono = AV_CHANNEL_LAYOUT_MONO;
        if (dec->ch_layout.order == AV_CHANNEL_ORDER_UNSPEC)
            av_channel_layout_default(&dec->ch_layout, dec->ch_layout.nb_channels);
        swr_alloc_set_opts2(&swr, &mono, AV_SAMPLE_FMT_S16, RATE,
                            &dec->ch_layout, dec->sample_fmt, dec->sample_rate, 0, NULL);
        swr_init(swr);
        while (av_read_frame(fmt, pkt) >= 0) {
            if (pkt->stream_index == stream && avcodec_send_packet(dec, pkt) >= 0)
                while (avcodec_receive_frame(dec, frame) >= 0) drain(swr, frame, &env);
            av_packet_unref(pkt);
        }
        avcodec_send_packet(dec, NULL);
        while (avcodec_receive_frame(dec, frame) >= 0) drain(swr, frame, &env);
        drain(swr, NULL, &env);
    }

    jbyteArray result = (*jenv)->NewByteArray(jenv, (jsize) env.len);
    if (env.len) (*jenv)->SetByteArrayRegion(jenv, result, 0, (jsize) env.len, env.data);
    free(env.data);
    swr_free(&swr);
    avcodec_free_context(&dec);
    avformat_close_input(&fmt);
    av_frame_free(&frame);
    av_packet_free(&pkt);
    (*jenv)->ReleaseStringUTFChars(jenv, url, path);
    return result;
}
