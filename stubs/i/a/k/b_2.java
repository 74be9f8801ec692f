/*
 * Replacement for the media composition library: an audio format in its Android form.
 */
package i.a.k;

public class b_2 extends i.a.a_2 {
    public b_2(String mime, int sampleRate, int channelCount) {
        super(mime, sampleRate, channelCount);
    }
}
