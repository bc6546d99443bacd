/* Stand-in for the month view library's (jp.co.genestream.monthview; not served, real name not found) callback
 * that tells which days can be picked. */
package jp.co.genestream.monthview;

import java.util.Calendar;

public interface DayEnabledChecker {
  boolean isEnabled(Calendar day);
}
