/*
 * Replacement for the media composition library for Android (no registry serves it): a media
 * uri, given as a string and given back by a().
 */
package i.a;

public class i_2 {
    private final String uri;

    public i_2(String uri) {
        this.uri = uri;
    }

    public String a() {
        return uri;
    }
}
