/*
 * Replacement for the media composition library: an audio format. e() sample rate, c() channel
 * count, a(int) bit rate, b(int) AAC profile (1 main, 2 low complexity, 4 long term prediction).
 */
package i.a;

public abstract class a_2 {
    private final int sampleRate;
    private final int channelCount;
    int bitRate;
    int profile;

    /** The composer writes AAC whatever the mime type. */
    protected a_2(String mime, int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public int e() {
        return sampleRate;
    }

    public int c() {
        return channelCount;
    }

    public void a(int bitRate) {
        this.bitRate = bitRate;
    }

    public void b(int profile) {
        this.profile = profile;
    }
}
