/*
 * Holds the app's fixed strings and endpoint addresses, each produced at runtime by
 * StringDecoder.decode instead of being written out as a literal. Class initialization runs top to
 * bottom: the static keys and labels are decoded, the version and channel are read through
 * MyApplication, prefix is set once by chooseVariant, and only then is the shared instance built.
 * That order is what makes every URL field on the instance equal to prefix followed by its own
 * decoded path. Callers read keys and labels statically and URLs through Constants.instance. The
 * nested Defaults class keeps its own host strings and calls chooseVariant a second time for its
 * primaryHost.
 */
package cn.pelderix.meetoftuhao.constants;

import static cn.pelderix.meetoftuhao.StringDecoder.decode;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Touching this class for any reason runs its whole static initializer, including the
 * MyApplication calls on the version and channel lines. Reading a key, calling chooseVariant or
 * initializing Defaults all count as touching it. Whatever those calls return at that moment is
 * kept for the life of the process. If any initializer line throws, the JVM marks the class as
 * failed, and every later use of it fails too.
 */
public class Constants {
    /**
     * Each key is decoded exactly once during class initialization and then stays fixed because
     * the field is final, so readers pay no decoding cost after the class first loads. Keys do not
     * use prefix, so their values are the same whichever branch chooseVariant takes.
     */
    public static final String keyA = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyB = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyC = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyD = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyE = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyF = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyG = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyH = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyI = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyJ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyK = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyL = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyM = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyN = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyO = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyP = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyQ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyR = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyS = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyT = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyU = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyV = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyW = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyX = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyY = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyZ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperA = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperB = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperC = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperH = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperI = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperJ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperK = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperL = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    /**
     * String.valueOf turns whatever getVersionCode returns into text, so a code of 42 would be
     * stored as "42". It is read once, so a changed version only appears here after the process
     * restarts and the class loads again. If getInstance returned null at this point, the call
     * would throw and class initialization would fail.
     */
    public static final String appVersion = String.valueOf(MyApplication.getInstance().getVersionCode());
    /**
     * The channel is read from the Umeng analytics configuration for the application object. Like
     * appVersion, it is captured once at class load and never refreshed.
     */
    public static final String channelId = com.umeng.analytics.AnalyticsConfig.getChannel(MyApplication.getInstance());
    /**
     * Fifteen labels are decoded once, so valid indexes run from 0 to 14. The array reference is
     * final but its slots are not, so any code that writes labels[i] changes that value for every
     * other reader.
     */
    public static final String[] labels = new String[]{
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode("")};
    /**
     * prefix must stay above instance. Static fields initialize in textual order, and the instance
     * constructor concatenates prefix into every URL field. Swapping these two lines would build
     * each URL on a null prefix, giving strings that begin with "null". The field is not final,
     * and assigning it later leaves the URLs already stored in instance unchanged; only Constants
     * objects created afterwards pick up the new value.
     */
    public static String prefix = chooseVariant();
    /**
     * Shared object through which callers reach the URL and text fields. Its constructor runs
     * during class initialization, right after prefix is set, and evaluates every instance field
     * initializer below in order, decoding each suffix once. The field is not final, so assigning
     * a new object swaps the whole set of URLs at once for every later reader.
     */
    public static Constants instance = new Constants();
    /**
     * From here down, each URL field is the chosen prefix with a decoded path appended. Pointing
     * all of them at a different base therefore needs only a different chooseVariant result, not
     * edits to each line. Each string is fixed when its Constants object is constructed.
     */
    public String accountUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String amountUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String assignUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String avatarUploadUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String balanceUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String bankCardUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String bankCardWithdrawUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String bareUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String cancelAllUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String cancelUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String checkUpdateUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String checkUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String clearUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String closeUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String commentTextUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String countUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String createDateUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String cursorUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String deleteUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String detailIdUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String detailUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String deviceInfoUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String emptyUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String fieldUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String fileUploadUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String filterUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String flagUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String geoUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String goodsListUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String goodsUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String gradeUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String heartbeatUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String historyIdUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String historyUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String idOnlyUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String idUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String indexUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String keyValueUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String keywordUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String labelUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String levelUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String linkUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String listUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String locationUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String logoutUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String mediaUploadUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String mediaUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String messageUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String moderationUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String namedMessageUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String noteListUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String noteUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String notifyUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String numberUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String optionalUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String orderCancelUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String orderStatusUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String orderUpdateUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String orderUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pageIndexUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pageSizeUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pagedIdUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pairTextUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pairUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String paymentUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String photoUploadUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String plainTextUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String profileUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String progressUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String publishUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String quantityUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String queryUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String rangeUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String rankUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String ratingListUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String ratingUpdateUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String ratingUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String rechargeUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String recordUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String refreshUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String removeUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String reportUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String resetUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String reviewUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String rewardUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String scoreUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String searchTextUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String searchUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String sendGiftUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String setFlagUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String settingUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String singleFieldUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String sortUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String statUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String stateUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String statusUpdateUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String statusUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String stringUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String subscribeUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String switchUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String syncUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String tagListUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String tagUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String taggedUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String textUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String ticketUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String toggleUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String transactionUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String transferUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String tripleUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String typeUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String typedUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String updateUserInfoUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String withdrawUrl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    /**
     * These path fields follow the same prefix-plus-suffix rule as the named URL fields above.
     * Their names say nothing about the endpoint, so which one a field addresses can only be told
     * from its decoded suffix.
     */
    public String pathBUpperX = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperY = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperZ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCa = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCb = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCc = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCd = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCe = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCf = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCg = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCh = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCi = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCj = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCk = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCm = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCn = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCo = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCp = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCq = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCr = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCs = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCt = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCu = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCv = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCw = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCx = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCy = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCz = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperA = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperB = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperC = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperD = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperE = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperF = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperG = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperH = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperI = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperJ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperK = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperL = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperM = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperN = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperO = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperP = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperQ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperR = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperS = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperT = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperU = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperV = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperW = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperX = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    /**
     * Unlike the fields around them, these four hold only decoded text with no prefix. They stay
     * the same whichever base chooseVariant picked.
     */
    public String textCY = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String textCZ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String textDa = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String textDb = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    /**
     * These fields go back to prefix plus suffix. A field added to this group gets the prefix only
     * if the concatenation is written out, because nothing applies it automatically.
     */
    public String pathDc = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDd = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDe = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDf = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDg = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDh = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDi = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDj = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDk = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDm = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDn = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDo = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");

    // Selects the base prefix through a chain of substring checks on decoded strings.
    public static String chooseVariant() {
        // Nothing is cached, so every call decodes each string it needs again. The && operator
        // stops at the first contains test that returns true, so the remaining decodes in a failed
        // chain never run. If any test in this guard finds its substring, the method goes straight
        // to the last else branch and skips every check below.
        if (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))) {
            // Reached only when no test in the outer guard found a match. A match in either of
            // these two tests selects the else value just below instead of the long chain.
            if (!decode("").contains(decode("")) && !decode("").contains(decode(""))) {
                // The return is a nested conditional. Each condition is a conjunction of negated
                // contains tests, and the chain goes one level deeper only while the current
                // condition holds. The first condition that fails picks its own else value, and
                // because of the nesting these values sit in mirror order. Failing this first
                // condition returns the last value, the one ending with the semicolon; failing the
                // innermost condition returns the value listed right after the success value. Only
                // when all nine conditions hold is the value after the last question mark
                // returned. Reordering conditions changes which base wins when several tests could
                // match.
                return !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? decode("")
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode("");
            } else {
                // Result when the outer guard passed but one of the two tests just above found its
                // substring.
                return decode("");
            }
        } else {
            // Result when any test in the first guard matched. Because that guard is checked
            // before anything else, this branch wins over every other one.
            return decode("");
        }
    }

    /**
     * Separate holder of host strings that initializes lazily, on its own first use rather than
     * when Constants loads. Its initializer calls Constants.chooseVariant, and calling a static
     * method of Constants forces Constants to initialize first. So reading any Defaults field also
     * runs all of the static setup of Constants, including the MyApplication reads.
     */
    public static class Defaults {
        /**
         * Computed by a second, independent chooseVariant call instead of being copied from
         * Constants.prefix. The two agree only while chooseVariant gives the same result on both
         * calls, and reassigning either field later does not update the other.
         */
        public static String primaryHost = Constants.chooseVariant();
        /**
         * These hosts are plain decoded strings that do not go through chooseVariant. Like
         * primaryHost they are mutable statics, so a write from anywhere changes them for every
         * later reader.
         */
        public static String firstHost = decode("");
        public static String secondHost = decode("");
        public static String thirdHost = decode("");
        /**
         * Decoded once when Defaults initializes. Unlike the URL fields on the Constants instance,
         * it has no prefix in front of it.
         */
        public static String fallbackUrl = decode("");
    }
}
