/*
 * Replacement for the media composition library: a video format in its Android form.
 */
package i.a.k;

public class t extends i.a.j {
    public t(String mime, int width, int height) {
        super(mime, width, height);
    }
}
