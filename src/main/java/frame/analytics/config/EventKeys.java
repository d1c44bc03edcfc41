/*
 * Holds decoded string constants for event reporting: 32 single keys and 9 arrays, all filled once
 * during class initialization. The single keys and the arrays share one letter sequence. The
 * arrays take the letters A, E, I, M, Q, U and Y, plus upper C and upper G, and the single keys
 * take the rest. Nothing here changes after loading, but every field is decoded on first access to
 * any of them.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * Because every field is a static initializer, an exception thrown by any decode call stops class
 * initialization. Later uses of the class then fail with ExceptionInInitializerError or
 * NoClassDefFoundError.
 */
public class EventKeys {
    /**
     * The single keys below skip exactly the letters used by the arrays, so each letter names one
     * field.
     */
    public static final String keyB = StringDecoder.decode("");
    public static final String keyC = StringDecoder.decode("");
    public static final String keyD = StringDecoder.decode("");
    public static final String keyF = StringDecoder.decode("");
    public static final String keyG = StringDecoder.decode("");
    public static final String keyH = StringDecoder.decode("");
    public static final String keyJ = StringDecoder.decode("");
    public static final String keyK = StringDecoder.decode("");
    public static final String keyL = StringDecoder.decode("");
    public static final String keyN = StringDecoder.decode("");
    public static final String keyO = StringDecoder.decode("");
    public static final String keyP = StringDecoder.decode("");
    public static final String keyR = StringDecoder.decode("");
    public static final String keyS = StringDecoder.decode("");
    public static final String keyT = StringDecoder.decode("");
    public static final String keyV = StringDecoder.decode("");
    public static final String keyW = StringDecoder.decode("");
    public static final String keyX = StringDecoder.decode("");
    public static final String keyZ = StringDecoder.decode("");
    public static final String keyUpperA = StringDecoder.decode("");
    public static final String keyUpperB = StringDecoder.decode("");
    public static final String keyUpperD = StringDecoder.decode("");
    public static final String keyUpperE = StringDecoder.decode("");
    public static final String keyUpperF = StringDecoder.decode("");
    public static final String keyUpperH = StringDecoder.decode("");
    public static final String keyUpperI = StringDecoder.decode("");
    public static final String keyUpperJ = StringDecoder.decode("");
    public static final String keyUpperK = StringDecoder.decode("");
    public static final String keyUpperL = StringDecoder.decode("");
    public static final String keyUpperM = StringDecoder.decode("");
    public static final String keyUpperN = StringDecoder.decode("");
    public static final String keyUpperO = StringDecoder.decode("");
    /**
     * Five decoded entries.
     */
    public static final String[] listA = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Has zero entries. Loops over it do nothing, and any index such as listE[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] listE = new String[]{

    };
    /**
     * Four decoded entries.
     */
    public static final String[] listI = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Twelve decoded entries, the largest array here.
     */
    public static final String[] listM = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Four decoded entries.
     */
    public static final String[] listQ = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Eleven decoded entries.
     */
    public static final String[] listU = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * The last three arrays each hold two decoded entries.
     */
    public static final String[] listY = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    public static final String[] listUpperC = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    public static final String[] listUpperG = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
}
