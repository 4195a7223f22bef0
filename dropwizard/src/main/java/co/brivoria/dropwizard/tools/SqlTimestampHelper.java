/*
 * Static helpers for java.sql.Timestamp: whole days between two instants, and a copy of a
 * timestamp that tolerates null.
 */
package co.brivoria.dropwizard.tools;

import java.sql.Timestamp;

public class SqlTimestampHelper {

  public static long getDifferenceInDays(Timestamp timestamp, Timestamp timestampOther) {

    long milliseconds = timestamp.getTime();
    long millisecondsOther = timestampOther.getTime();

    long diff = millisecondsOther - milliseconds;

    // Division truncates toward zero, so 36 hours gives 1, and the result is negative when the
    // second timestamp is earlier.
    return diff / (24 * 60 * 60 * 1000);
  }

  public static Timestamp getNewTimestamp(Timestamp timestamp) {

    // A null input yields the epoch. The copy is built from milliseconds, so nanoseconds below one
    // millisecond are lost.
    return new Timestamp(timestamp != null
        ? timestamp.getTime()
        : 0);

  }
}
