/*
 * Replacement for the media composition library: a video format. b(int) bit rate in KB, c(int)
 * frame rate, d(int) key-frame interval in seconds.
 */
package i.a;

public abstract class j {
    final String mime;
    final int width;
    final int height;
    int bitRateKb;
    int frameRate = 30;
    int keyFrameInterval = 1;

    protected j(String mime, int width, int height) {
        this.mime = mime;
        this.width = width;
        this.height = height;
    }

    public void b(int bitRateKb) {
        this.bitRateKb = bitRateKb;
    }

    public void c(int frameRate) {
        this.frameRate = frameRate;
    }

    public void d(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }
}
