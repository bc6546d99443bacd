/*
 * Holds one row of the seat map: its seats, price, row number and whether it is an exit row.
 * PlaceChooserView draws an exit row as a label with arrows in place of seats. The constructors
 * take the price as an int but store it as a double, so setPrice can hold fractions; rowNumber
 * stays 0 unless the four-argument constructor sets it.
 */
package pro.bacca.uralairlines.base.ui.place;

import java.util.List;

public class PlaceRow
{
    private boolean exit = false;

    private int rowNumber = 0;

    private double price;

    private List<Place> seats;

    public PlaceRow(final int price, final List<Place> seats)
    {
        this.price = price;
        this.seats = seats;
    }

    public PlaceRow(
            final int price,
            final List<Place> seats,
            final boolean exit)
    {
        this(price, seats);
        this.exit = exit;
    }

    public PlaceRow(
            final int price,
            final List<Place> seats,
            final boolean exit,
            final int rowNumber)
    {
        this(price, seats, exit);
        this.rowNumber = rowNumber;
    }

    public int getRowNumber()
    {
        return rowNumber;
    }

    public void setPrice(final double price)
    {
        this.price = price;
    }

    public double getPrice()
    {
        return price;
    }

    public List<Place> getSeats()
    {
        return seats;
    }

    public boolean isExit()
    {
        return exit;
    }
}
