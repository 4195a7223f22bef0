/*
 * Checks that getDifferenceInDays counts whole days and keeps the sign: from 10:00 to 12:00 three
 * days later gives 3, so the two extra hours are dropped, and going three days back gives -3.
 */
package co.brivoria.dropwizard.tools;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Test;

public class SqlTimestampHelperTest {

    @Test
    public void differenceIsCountedInWholeDays() {
        Timestamp start = Timestamp.valueOf("2026-03-01 10:00:00");

        assertEquals(3, SqlTimestampHelper.getDifferenceInDays(start, Timestamp.valueOf("2026-03-04 12:00:00")));
        assertEquals(-3, SqlTimestampHelper.getDifferenceInDays(Timestamp.valueOf("2026-03-04 10:00:00"), start));
    }
}
