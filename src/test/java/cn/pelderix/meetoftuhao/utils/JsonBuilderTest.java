package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonBuilderTest {

    // The JSON keys are hidden strings (all empty here), so each put lands on the same key and
    // the request carries the last value put.
    @Test
    public void buildsJsonWithLastValueUnderHiddenKey() throws Exception {
        // "evt" and 7 are put first and overwritten. One entry remains, holding 42, the second id.
        JSONObject json = new JSONObject(JsonBuilder.buildRequestWithTwoIds("evt", 7L, 42L));
        assertEquals(1, json.length());
        assertEquals(42L, json.getLong(""));
    }
}
