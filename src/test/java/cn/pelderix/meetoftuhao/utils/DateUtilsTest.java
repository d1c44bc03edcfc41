package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DateUtilsTest {

    // The input pattern is one of the hidden strings (empty here): no date text parses, and the
    // ParseException branch hands back null.
    @Test
    public void unparseableDateGivesNull() {
        assertNull(DateUtils.formatDate("2026-12-13", "yyyy"));
        // A null third argument to formatWeekday does not throw here.
        assertNull(DateUtils.formatWeekday("2026-12-13", "yyyy", null));
    }
}
