/*
 * Checks BarcodeParser.parseTicket. The surname is taken before the slash, and the number comes
 * from the last space-separated field cut to its last thirteen characters, so "0012622400002698"
 * gives "2622400002698". Text without these fields gives null.
 */
package pro.bacca.uralairlines.fragments.reservation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The scanned boarding pass text turned into the search fields. */
public class BarcodeParserTest {

    @Test
    public void surnameAndTheLastFieldCutToThirteenCharacters() {
        BarcodeParser.ScannedTicket t = BarcodeParser.parseTicket("M1IVANOV/IVAN         EQW7K2P SVXDMEU6 0262 351Y0012C0001 100 2622400002698");
        assertEquals("IVANOV", t.lastName);
        assertEquals("2622400002698", t.number);
        assertEquals("2622400002698", BarcodeParser.parseTicket("M1PETROV/PETR EPX4M9T 0012622400002698").number);
        assertNull(BarcodeParser.parseTicket("no boarding pass here"));
        assertNull(BarcodeParser.parseTicket("M1IVANOV/IVAN"));
    }
}
