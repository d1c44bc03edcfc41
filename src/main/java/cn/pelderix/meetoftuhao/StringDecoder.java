package cn.pelderix.meetoftuhao;

/**
 * The hidden strings of the app pass through here. It decodes nothing: each string is handed back as it is given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
