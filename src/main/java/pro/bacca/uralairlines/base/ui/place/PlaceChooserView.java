/*
 * Draws an airplane seat map as absolutely positioned child views inside a FrameLayout and lets
 * the user hold at most one seat. setRows drops the old children and calls layoutPlaces, which
 * works out a square cell size from the width. It then places column letters, row labels, prices,
 * exit rows and gap markers around PlaceSeatView cells, and sets the view's height. Taps go to
 * PlaceClickListener, which toggles the selection inside the seat's Place, redraws the seat and
 * notifies the listeners; setChosenPlace changes the selection without notifying anyone. The
 * margin and width must be set before setRows, because layout reads them then, and a
 * SeatMapManager must be set before any tap, because the click handler calls it without a null
 * check.
 */
package pro.bacca.uralairlines.base.ui.place;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPlaceNumber;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.new_dialog.DialogFactory;
import pro.bacca.uralairlines.services.SeatMapManager;
import pro.bacca.uralairlines.fragments.reservation.place.detail.PlaceDotsView;

import static android.widget.ImageView.ScaleType.CENTER_INSIDE;

public class PlaceChooserView
        extends FrameLayout
{

    private List<PlaceRow> rows;
    /**
     * The one seat the user holds, or null. While a seat is selected, its Place has fullByUser set
     * to true.
     */
    PlaceSeatView selectedSeat;
    /**
     * Every seat view added since the last setRows, in creation order; setChosenPlace searches
     * this list.
     */
    private List<PlaceSeatView> seats = new ArrayList<>();
    /**
     * When non-zero, this value is used for layout instead of getWidth(), which is 0 before the
     * view has been measured.
     */
    private int width;


    //=========================================================================
    // Listeners
    //=========================================================================
    private PlaceClickListener clickListener = new PlaceClickListener();
    List<OnPlaceChangedListener> listeners = new ArrayList<>();


    //=========================================================================
    // Margins
    //=========================================================================
    private int sideMargin;


    //=========================================================================
    // System
    //=========================================================================
    SeatMapManager placeManager;


    //=========================================================================
    // Construction
    //=========================================================================
    public PlaceChooserView(
            final Context context,
            final AttributeSet attrs,
            final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PlaceChooserView(
            final Context context,
            final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    //=========================================================================
    // Interface
    //=========================================================================
    public void setPlaceManager(
            final SeatMapManager placeManager)
    {
        this.placeManager = placeManager;
    }

    public void addListener(
            final OnPlaceChangedListener listener)
    {
        listeners.add(listener);
    }

    public void clearListeners()
    {
        listeners.clear();
    }

    public Place getChosenPlace()
    {
        // Returns the same Place object the seat view holds, so changing it changes that seat's
        // state.
        return selectedSeat != null ? selectedSeat.getPlace() : null;
    }

    public void setChosenPlace(
            final Place place)
    {
        // The old selection is cleared first and its seat marked empty, so at most one seat keeps
        // fullByUser afterwards; no listener hears about either change.
        if (selectedSeat != null)
        {
            final Place p = selectedSeat.getPlace();
            p.setEmpty(true);
            p.setFullByUser(false);
            selectedSeat.setPlace(p);
            selectedSeat = null;
        }

        if (place != null)
        {
            for (PlaceSeatView s : seats)
            {
                // Column numbers are compared with ==, so a match needs the very JsonPlaceNumber
                // instance the seat holds. A place with no match leaves nothing selected.
                if (s.getPlace().getColumnNumber() == place.getColumnNumber() &&
                    s.getPlace().getRowIndex() == place.getRowIndex())
                {
                    selectedSeat = s;
                    final Place p = selectedSeat.getPlace();
                    p.setEmpty(false);
                    p.setFullByUser(true);
                    selectedSeat.setPlace(p);
                    break;
                }
            }
        }
    }

    public void setSideMargin(final int sideMargin)
    {
        this.sideMargin = sideMargin;
    }

    public void setWidth(
            final int width)
    {
        this.width = width;
    }

    public void setRows(
            final List<PlaceRow> rows,
            final boolean autoEmptyAndUser)
    {
        // Replaces the whole map: the child views, the seat list and the selection are dropped
        // before layoutPlaces rebuilds them, so any older PlaceSeatView references go stale.
        this.rows = rows;

        removeAllViews();
        selectedSeat = null;
        seats.clear();

        layoutPlaces(autoEmptyAndUser);
    }


    //=========================================================================
    // Implementation
    //=========================================================================
    private void layoutPlaces(final boolean autoMode)
    {
        // How many places in a row?
        int places = rows.get(0).getSeats().size();

        // The first row fixes the set of columns, because each seat's x comes from its column's
        // index in this array. This means rows must be non-empty.
        JsonPlaceNumber[] numbers = new JsonPlaceNumber[places];

        for (int i = 0;
             i < numbers.length;
             i++)
        {
            numbers[i] = rows.get(0).getSeats().get(i).getColumnNumber();
        }

        // Calculate side size
        int w = width == 0 ? getWidth() : width;
        // Both modes span places + 3 cells. Manual mode uses the extra three for two row-number
        // columns and the price aisle; auto mode uses all three for the aisle. Example: width 800,
        // margin 20 and 6 places give (800 - 40) / 9 = 84 by integer division.
        int side = (w - (sideMargin * 2)) / (places + 3);

        // With 6 places mid is 3, so the aisle label sits in cell mid + 1 = 4.
        int mid = places / 2;

        // Add labels for columns
        addNumberLabels(0, side, side, places, autoMode, rows.get(0).getSeats());

        // dotRow counts the blank rows inserted so far, each pushing every later row down one
        // cell. inc counts rows since the last blank or exit row in manual mode; the loop's update
        // step advances inc, while i advances at the end of the body.
        int dotRow = 0;
        int inc = 1;
        // Add rows with places
        for (int i = 0;
             i < rows.size();
             inc++)
        {
            // Rows start below the letter row. With side 84, row 0 sits at 84, and row 5 after one
            // blank row sits at 84 + (5 + 1) * 84 = 588.
            int y = side + ((i + dotRow) * side);

            PlaceRow r = rows.get(i);

            if (r.isExit())
            {
                // An exit row gets a label and arrows instead of seats and row labels.
                addExitLabels(side, side, sideMargin, y);
            }
            else
            {
                // The first half of the row's list is drawn left of the aisle and the rest right
                // of it, while each seat's x comes from its column's index in the first row.
                int l = r.getSeats().size() / 2;
                int s = r.getSeats().size();

                if (!autoMode)
                {
                    TextView label = addLabel(side, side, String.valueOf(r.getRowNumber()));
                    label.setX(sideMargin);
                    label.setY(y);
                }

                int j;
                for (j = 0;
                     j < l;
                     j++)
                {
                    Place pl = r.getSeats().get(j);
                    PlaceSeatView place = addSeat(side, side, pl);
                    int pos = indexOf(pl.getColumnNumber(), numbers);
                    // Manual mode skips one cell for the left row label. With side 84 and margin
                    // 20, column 0 lands at 104 in manual mode and at 20 in auto mode.
                    place.setX(sideMargin + (autoMode ? (pos * side) : ((pos * side) + side)));
                    place.setY(y);

                    // If several seats arrive with fullByUser set, the last one laid out becomes
                    // selectedSeat.
                    if (pl.isFullByUser())
                    {
                        selectedSeat = place;
                    }
                }

                if (!autoMode)
                {
                    // Manual mode shows the row price in the aisle; auto mode puts the row number
                    // there instead.
                    TextView label = addPriceLabel(side, side, r.getPrice());
                    label.setX(sideMargin + ((mid * side) + side));
                    label.setY(y);
                }
                else
                {
                    TextView label = addLabel(side, side, String.valueOf(r.getRowNumber()));
                    label.setX(sideMargin + ((mid * side) + side));
                    label.setY(y);
                }

                for (; j < s;
                     j++)
                {
                    Place pl = r.getSeats().get(j);
                    PlaceSeatView place = addSeat(side, side, pl);
                    int pos = indexOf(pl.getColumnNumber(), numbers);
                    // Right-hand seats skip the aisle. Column 3 with side 84 and margin 20 lands
                    // at 20 + 4*84 + 84 = 440 in manual mode and at 20 + 5*84 + 84 = 524 in auto
                    // mode, matching the letters placed by addNumberLabels.
                    place.setX(sideMargin + ((pos + (autoMode ? 2 : 1)) * side) + side);
                    place.setY(y);

                    if (pl.isFullByUser())
                    {
                        selectedSeat = place;
                    }
                }

                if (!autoMode)
                {
                    TextView rowNumber = addLabel(side, side, String.valueOf(r.getRowNumber()));
                    // This closing row-number label sits one cell past the last seat: 20 + 168 +
                    // 504 = 692 for 6 places.
                    rowNumber.setX(sideMargin + (side * 2) + (side * places));
                    rowNumber.setY(y);
                }
            }

            if (i + 1 < rows.size())
            {
                if (autoMode)
                {
                    // In the auto mode a gap in the row numbers gets a dots marker
                    if (rows.get(i + 1).getRowNumber() - r.getRowNumber() > 1)
                    {
                        // For example, row 12 followed by row 14 adds a blank row with a dots
                        // marker, pushing all later rows down one cell.
                        dotRow++;
                        addExitMarker(side, side, y + side);
                    }
                }
                else
                {
                    // In the manual mode leave an empty row after every fourth row
                    if (inc % 4 == 0)
                    {
                        // Rows 1 to 4 with no exit reach inc 4 at the fourth row, so a blank row
                        // follows it. An exit row in fourth place only resets the count.
                        if (!r.isExit())
                        {
                            dotRow++;
                            inc = 0;
                        }
                        else
                        {
                            inc = 0;
                        }
                    }
                }
            }
            else
            { // In the auto mode leave an empty row after the last seat row
                // In auto mode a final seat row is followed by a blank row, which the dotRow term
                // in totalHeight covers.
                if (autoMode && !r.isExit())
                {
                    dotRow++;
                }
            }

            // In any case reset increment if exit comes now
            if (r.isExit())
            {
                // The count restarts after each exit row, so the next group of four begins after
                // it.
                inc = 0;
            }

            i++;
        } // for

        // Height in cells is the rows, the blank rows, the letter row, and in manual mode a second
        // letter row at the bottom. Example: 10 rows with 2 blanks in manual mode give 14 * 84 =
        // 1176.
        int totalHeight = (rows.size() + (autoMode ? 1 : 2) + dotRow) * side;
        // getLayoutParams() is dereferenced here, so the view must already have layout params when
        // setRows runs.
        getLayoutParams().height = totalHeight;
        setMinimumHeight(totalHeight);
        requestLayout();

        if (!autoMode)
        {
            // The bottom letters go in the last cell row: (10 + 1 + 2) * 84 = 1092 for the example
            // above.
            addNumberLabels((rows.size() + 1 + dotRow) * side, side, side, places, autoMode, rows.get(0).getSeats());
        }
    }

    /**
     * Writes one column letter per seat of the given list, taking letters by list index. From
     * numbersCount / 2 onward, each letter jumps the aisle: by 1 cell plus start (one width) when
     * reversed is false, and by 3 cells when it is true. This matches the seat x formulas in
     * layoutPlaces.
     */
    private void addNumberLabels(final int y, final int width, final int height, final int numbersCount, final boolean reversed, final List<Place> numbers)
    {
        int start = reversed ? 0 : width;

        int half = numbersCount / 2;

        for (int i = 0;
             i < numbersCount;
             i++)
        {
            TextView number = new TextView(getContext());
            number.setWidth(width);
            number.setHeight(height);
            number.setGravity(Gravity.CENTER);
            number.setText(SeatMapManager.placeNumberToLetter(numbers.get(i).getColumnNumber()));

            addView(number, new FrameLayout.LayoutParams(width, height));

            if (i + 1 > half)
            {
                number.setX(sideMargin + ((i + (reversed ? 3 : 1)) * width) + start);
            }
            else
            {
                number.setX(sideMargin + (i * width) + start);
            }
            number.setY(y);
        }
    }

    private void addExitMarker(final int width, final int height, final int y)
    {
        // The marker is centred horizontally by gravity and placed only by y, so it ignores
        // sideMargin and the cell columns.
        PlaceDotsView o = new PlaceDotsView(getContext());
        addView(o, new FrameLayout.LayoutParams(width, height));
        ((FrameLayout.LayoutParams)o.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        o.setY(y);
    }

    /**
     * The label spans the width from leftMargin. One arrow drawable serves both sides: it is
     * mirrored with scaleX -1 for the right, and that arrow is placed using the width given to
     * setWidth, or the view's current width when that is 0.
     */
    private TextView addExitLabels(final int arrowWidth, final int arrowHeight, final int leftMargin, final int y)
    {
        TextView exitLabel = new TextView(getContext());
        exitLabel.setGravity(Gravity.CENTER);
        exitLabel.setAllCaps(true);
        exitLabel.setText(R.string.reservation_place_exit);
        exitLabel.setTextColor(getResources().getColor(R.color.reservation_main_bg_color_next));
        addView(exitLabel,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, arrowHeight));
        exitLabel.setX(leftMargin);
        exitLabel.setY(y);

        ImageView leftArrow = new ImageView(getContext());
        leftArrow.setImageResource(R.drawable.air_exit_arrow_left);
        leftArrow.setScaleType(CENTER_INSIDE);
        addView(leftArrow, new FrameLayout.LayoutParams(arrowWidth, arrowHeight));
        // No setX is called, so the left arrow stays at x 0 and leftMargin is not applied to it.
        leftArrow.setY(y);

        ImageView rightArrow = new ImageView(getContext());
        rightArrow.setImageResource(R.drawable.air_exit_arrow_left);
        rightArrow.setScaleType(CENTER_INSIDE);
        rightArrow.setScaleX(-1);
        addView(rightArrow, new FrameLayout.LayoutParams(arrowWidth, arrowHeight));
        rightArrow.setX((width == 0 ? getWidth() : width) - arrowWidth);
        rightArrow.setY(y);

        return exitLabel;
    }

    /**
     * Linear search by reference equality. A column not found in the first row yields 0, so such a
     * seat is drawn in the first column's cell.
     */
    private int indexOf(
            final JsonPlaceNumber place,
            final JsonPlaceNumber[] placeNumbers)
    {
        for (int i = 0;
             i < placeNumbers.length;
             i++)
        {
            if (placeNumbers[i] == place)
            {
                return i;
            }
        }

        return 0;
    }

    private TextView addLabel(final int width, final int height, final String text)
    {
        TextView tv = new TextView(getContext());
        tv.setWidth(width);
        tv.setHeight(height);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        addView(tv, new FrameLayout.LayoutParams(width, height));
        return tv;
    }

    private TextView addPriceLabel(final int width, final int height, final double text)
    {
        TextView tv = new TextView(getContext());
        tv.setWidth(width);
        tv.setHeight(height);
        tv.setGravity(Gravity.CENTER);
        // A price of exactly 0 shows the short free text. Any other price is truncated by the int
        // cast, so 499.9 shows as 499.
        if (text == 0)
        {
            tv.setText(R.string.reservation_place_price_free_short);
        }
        else
        {
            tv.setText(getContext().getString(R.string.place_price_label, (int)text));
        }
        addView(tv, new FrameLayout.LayoutParams(width, height));
        return tv;
    }

    private PlaceSeatView addSeat(final int width, final int height, final Place place)
    {
        PlaceSeatView v = new PlaceSeatView(getContext());
        v.setPlace(place);

        // Every seat shares the one click listener and is recorded in seats so that setChosenPlace
        // can find it.
        v.setOnClickListener(clickListener);
        addView(v, new FrameLayout.LayoutParams(width, height));
        seats.add(v);
        return v;
    }


    //=========================================================================
    // Inner classes
    //=========================================================================
    private class PlaceClickListener
            implements OnClickListener
    {

        @Override
        public void onClick(final View v)
        {
            // When placeManager.isSeatsAvailable() is false, any tap shows the already-booked
            // dialog instead of changing the selection. If placeManager was never set, this call
            // throws NullPointerException.
            if (placeManager.isSeatsAvailable())
            {
                PlaceSeatView sv = (PlaceSeatView)v;

                // Only an empty seat or the current selection reacts to a tap; a seat taken by
                // someone else is ignored without a message.
                if (sv.getPlace().isEmpty() || selectedSeat == sv)
                {
                    // Tapping a new seat frees the old one first, so at most one seat carries
                    // fullByUser. Tapping the selected seat again frees it and leaves nothing
                    // selected.
                    if (selectedSeat != sv)
                    {
                        if (selectedSeat != null)
                        {
                            final Place p = selectedSeat.getPlace();
                            p.setEmpty(true);
                            p.setFullByUser(false);
                            selectedSeat.setPlace(p);
                        }
                        selectedSeat = sv;
                        final Place p = selectedSeat.getPlace();
                        p.setEmpty(false);
                        p.setFullByUser(true);
                        selectedSeat.setPlace(p);
                    }
                    else
                    {
                        selectedSeat = null;
                        final Place p = sv.getPlace();
                        p.setEmpty(true);
                        p.setFullByUser(false);
                        sv.setPlace(p);
                    }

                    // On each accepted tap, the listeners receive the new Place, or null after a
                    // deselect.
                    for (OnPlaceChangedListener l : listeners)
                    {
                        l.onPlaceChanged(selectedSeat != null ? selectedSeat.getPlace() : null);
                    }
                }
            }
            else
            {
                showAlreadyBookedDialog();
            }
        }
    }

    /**
     * The Context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    void showAlreadyBookedDialog()
    {
        DialogFactory.createImageTextBelowDialog(getContext(),
                "",
                getContext().getString(R.string.reservation_place_already_booked))
                     .setButton(getContext().getString(R.string.ok_button),
                             i -> i.dismiss()).showDialog((FragmentActivity)getContext());
    }

    /**
     * Only the click handler calls this, passing the newly selected Place, or null when the
     * selection was cleared.
     */
    public interface OnPlaceChangedListener
    {
        void onPlaceChanged(
                Place place);
    }

}
