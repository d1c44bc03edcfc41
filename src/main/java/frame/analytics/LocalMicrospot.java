/*
 * Counts analytics event ids locally until they are reported, keeping two maps (main and
 * alternate) plus one running total that covers both. Callers add events, call update() once an
 * upload succeeds, check shouldClear(), then clear() to reset all four fields together. toJson()
 * merges both maps into one id-to-count object for the upload body.
 */
package frame.analytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地累计的统计事件 (事件id -> 次数), 上报后清空
 */
public class LocalMicrospot implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Counts for ids passed to addEvent; an id may also appear in alternateEvents, and toJson adds
     * the two counts together.
     */
    private HashMap<String, Integer> events = new HashMap<String, Integer>();
    private HashMap<String, Integer> alternateEvents = new HashMap<String, Integer>();
    /**
     * Total of every add call across both maps, not the number of distinct ids; the service skips
     * reporting while it is 0.
     */
    private int eventCount;
    private boolean reported;

    public void addEvent(String eventId) {
        count(events, eventId);
    }

    public void addAlternateEvent(String eventId) {
        count(alternateEvents, eventId);
    }

    /**
     * Starts a missing id at 1 and otherwise increments it, so three calls with the same id leave
     * that id at 3 and raise eventCount by 3.
     */
    private void count(HashMap<String, Integer> map, String eventId) {
        Integer n = map.get(eventId);
        map.put(eventId, n == null ? 1 : n + 1);
        eventCount++;
    }

    public int getEventCount() {
        return eventCount;
    }

    /**
     * 标记已上报
     */
    public void update() {
        // Only sets the flag; the counts stay until clear() is called.
        reported = true;
    }

    public boolean shouldClear() {
        return reported;
    }

    public void clear() {
        events.clear();
        alternateEvents.clear();
        eventCount = 0;
        reported = false;
    }

    /**
     * 上报用的数据: 事件id -> 次数
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Integer> entry : events.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Integer> entry : alternateEvents.entrySet()) {
                // optInt yields 0 for an id that only the alternate map has, so events {a:2} and
                // alternate {a:3, b:1} produce {a:5, b:1}.
                json.put(entry.getKey(), json.optInt(entry.getKey()) + entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
