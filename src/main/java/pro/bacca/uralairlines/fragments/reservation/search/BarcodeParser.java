/*
 * Pulls a passenger's last name and a ticket or booking number out of the raw text of a scanned
 * barcode, and returns them together or null when either cannot be found.
 */
package pro.bacca.uralairlines.fragments.reservation.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarcodeParser {

    public static class ScannedTicket {
        public String lastName;
        public String number;

        public ScannedTicket(String lastName, String number) {
            this.lastName = lastName;
            this.number = number;
        }
    }

    /**
     * Stateless; both patterns are compiled on every call. Returns null when no run of M, word
     * characters and a slash exists.
     */
    public static ScannedTicket parseTicket(String barcode) {
        String lastName = null;
        String number = null;

        Pattern lastNamePattern = Pattern.compile("M(\\w+)\\/");
        Matcher lastNameMatcher = lastNamePattern.matcher(barcode);
        if (lastNameMatcher.find()) {
            // group() is the whole match, so substring(2) drops the M and one character after it:
            // M1IVANOV/ becomes IVANOV/, and then the slash is removed.
            lastName = lastNameMatcher.group().substring(2);
            lastName = lastName.replace("/", "");
        } else return null;

        // the last space-separated token holds the number, cut to its last 13 characters
        Pattern numberPattern = Pattern.compile(" ([\\w]+)");
        Matcher numberMatcher = numberPattern.matcher(barcode);
        while (numberMatcher.find()) {
            number = numberMatcher.group();
            if (number.length() > 13) number = number.substring(number.length() - 13);
        }
        if (number != null)
            return new ScannedTicket(lastName, number);
        else
            return null;
    }
}
