/*
 * Orders records by a long key packed from the scheduled UTC departure fields and compared with
 * Long.compare.
 */
package pro.bacca.uralairlines.utils;

import java.util.Comparator;

import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRecord;

/**
 * Orders online-board records by scheduled departure (UTC); records without one go last.
 */
public class DepartureTimeComparator implements Comparator<JsonOnlineTableRecord> {
    @Override
    public int compare(JsonOnlineTableRecord a, JsonOnlineTableRecord b) {
        // Long.compare avoids overflow from subtracting keys. Two records without a time compare
        // equal.
        return Long.compare(key(a.getDepartureTimeScheduledUtc()), key(b.getDepartureTimeScheduledUtc()));
    }

    private static long key(JsonDatetime t) {
        if (t == null) return Long.MAX_VALUE;
        // Mixed radix: 13 for months, 32 for days, 24 for hours and 60 for minutes and seconds.
        // While the fields stay below these bounds, a later time gets a larger key. For example,
        // on the same date 10:05:00 adds 36300 and 09:59:59 adds 35999.
        return ((((t.getYear() * 13L + t.getMonth()) * 32 + t.getDay()) * 24 + t.getHour()) * 60 + t.getMinute()) * 60 + t.getSecond();
    }
}
