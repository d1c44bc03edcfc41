/*
 * Gives callers one static method per analytics event, so a screen records an event with a single
 * call instead of building the id itself. Every method ends in EventTracker.onEvent, which stores
 * the id in the cached event batch and may start the background service; nothing here keeps state
 * of its own. Most methods send a fixed decoded id, while a few append a caller's string or int to
 * a decoded prefix, and three first rewrite the caller's text with a regex replacement before
 * appending it.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringDecoder;

public class EventShortcuts {
	private static final String tag = StringDecoder.decode("");

	/**
	 * Each parameterless method like this one decodes its constant again on every call and hands
	 * it to onEvent, where calls from several threads are serialized by the class lock.
	 */
	public static void trackDateTab() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackNewsTab() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackHomeTab() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackNearbyTab() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent05() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackNearbyHeaderClick() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent07() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	/**
	 * Download and install steps are separate calls, so tracking one full install records up to
	 * four events, each counting toward the 30-event threshold checked in EventTracker.
	 */
	public static void trackDownloadStart() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent09() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent10() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent11() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent12() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent13() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent14() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackDownloadComplete() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent16() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent17() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent18() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackInstallStart() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent20() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent21() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent22() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackInstallSuccess() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent24() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent25() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent26() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent27() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent28() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent29() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent30() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent31() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent32() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent33() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent34() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent35() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent36() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent37() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent38() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent39() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	/**
	 * The name is joined to the decoded prefix by string concatenation, so for name "abc" the id
	 * is the prefix followed by abc, and a null name is appended as the text null instead of
	 * throwing.
	 */
	public static void logTextEvent(String name) {
		EventTracker.onEvent(StringDecoder.decode("")+name);
	}

	public static void logEvent40() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent41() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	/**
	 * Same shape as logTextEvent but with its own decoded prefix, so the two stay distinguishable
	 * in the recorded ids even for the same name.
	 */
	public static void logTextEventAlt(String name) {
		EventTracker.onEvent(StringDecoder.decode("")+name);
	}

	public static void logEvent42() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent43() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent44() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent45() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logEvent46() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackPreloadSuccess() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackSpecialReply() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackReplyStateZero() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void trackReplyStateOne() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	/**
	 * The symbol goes through String.replaceAll, so the first decoded string is read as a regular
	 * expression and any $ or backslash in the second has special meaning; a null symbol throws
	 * NullPointerException before onEvent runs, so nothing is recorded.
	 */
	public static void logSanitizedEvent(String symbol) {
		EventTracker.onEvent(StringDecoder.decode(""
		    )+symbol.replaceAll(StringDecoder.decode(""),
		        StringDecoder.decode("")));
	}

	public static void logSanitizedEventAlt(String symbol) {
		EventTracker.onEvent(StringDecoder.decode(""
		    )+symbol.replaceAll(StringDecoder.decode(""),
		        StringDecoder.decode("")));
	}

	/**
	 * Repeats the rewrite-then-append steps of the two methods above, each with its own decoded
	 * prefix, pattern and replacement.
	 */
	public static void logAdAppClick(String symbol) {
		EventTracker.onEvent(StringDecoder.decode(""
		    )+symbol.replaceAll(StringDecoder.decode(""),
		        StringDecoder.decode("")));
	}

	public static void trackConversationHandled() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logGreetSent() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void recordGreet() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logNearbyOpen() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logDetailOpen() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	/**
	 * The id is sent unchanged; onEvent skips storing a null or empty id but still runs the
	 * threshold check, so such a call can still start the background service.
	 */
	public static void logRawEvent(String eventName) {
		EventTracker.onEvent(eventName);
	}

	public static void logInviteJoined() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	/**
	 * The int is appended in decimal, so index 7 gives the prefix followed by 7 and index -1 the
	 * prefix followed by -1; the three Alt variants below differ only in their decoded prefix.
	 */
	public static void logIntEvent(int index) {
		EventTracker.onEvent(StringDecoder.decode("")
		    +index);
	}

	public static void logIntEventAlt(int index) {
		EventTracker.onEvent(StringDecoder.decode("")
		    +index);
	}

	public static void logIntEventAlt2(int index) {
		EventTracker.onEvent(StringDecoder.decode("")
		    +index);
	}

	public static void logIntEventAlt3(int index) {
		EventTracker.onEvent(StringDecoder.decode("")
		    +index);
	}

	/**
	 * The call-related methods from here to the end record fixed ids only and carry no call data,
	 * so any extra detail has to travel in the id, as logRawEvent allows.
	 */
	public static void logCallRecharge() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logCallGranted() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	// 调用方使用的其他事件

	public static void logCallRejected() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logCallCommand() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}

	public static void logVoiceCallPush() {
		EventTracker.onEvent(StringDecoder.decode(""));
	}
}
