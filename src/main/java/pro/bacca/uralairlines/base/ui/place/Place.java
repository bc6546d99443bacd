/*
 * Holds the state of one seat on the seat map: its column number, its row index and three
 * occupancy flags, plus a timestamp that is only stored and returned. PlaceChooserView matches
 * seats by column number and row index, and flips empty and fullByUser when the selection changes.
 * PlaceSeatView picks the seat's image from these flags. The class is Serializable, so any
 * JsonPlaceNumber it holds must be serializable as well, or serializing a Place fails.
 */
package pro.bacca.uralairlines.base.ui.place;

import java.io.Serializable;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPlaceNumber;

public class Place
        implements Serializable
{
    private JsonPlaceNumber columnNumber;

    private int rowIndex;

    /**
     * PlaceSeatView checks this flag first, so a place with empty set to true is drawn as empty
     * whatever the other flags say.
     */
    private boolean empty;

    private boolean fullByUserFriend;

    private boolean fullByUser;

    /**
     * Starts at 0, and no constructor changes it.
     */
    private long timestamp = 0;

    /**
     * Leaves columnNumber null and rowIndex 0, so every place built this way has the same matching
     * key in PlaceChooserView.setChosenPlace.
     */
    public Place(final boolean empty,
            final boolean fullByUserFriend,
            final boolean fullByUser)
    {
        this.empty = empty;
        this.fullByUserFriend = fullByUserFriend;
        this.fullByUser = fullByUser;
    }

    public Place(final JsonPlaceNumber columnNumber,
            final boolean empty,
            final boolean fullByUserFriend,
            final boolean fullByUser)
    {
        this(empty, fullByUserFriend, fullByUser);
        this.columnNumber = columnNumber;
    }

    /**
     * The full form: rowIndex together with columnNumber identifies the seat when setChosenPlace
     * looks for a match.
     */
    public Place(final int rowIndex, final JsonPlaceNumber columnNumber,
            final boolean empty,
            final boolean fullByUserFriend,
            final boolean fullByUser)
    {
        this(columnNumber, empty, fullByUserFriend, fullByUser);
        this.rowIndex = rowIndex;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public void setEmpty(final boolean empty)
    {
        this.empty = empty;
    }

    public boolean isFullByUserFriend()
    {
        return fullByUserFriend;
    }

    public void setFullByUserFriend(final boolean fuf)
    {
        this.fullByUserFriend = fuf;
    }

    public boolean isFullByUser()
    {
        return fullByUser;
    }

    public void setFullByUser(final boolean fbu)
    {
        this.fullByUser = fbu;
    }

    public JsonPlaceNumber getColumnNumber()
    {
        return columnNumber;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public void setTimestamp(final long timestamp)
    {
        this.timestamp = timestamp;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public String toString()
    {
        return "Place{" +
               ", columnNumber=" +
               columnNumber +
               ", empty=" +
               empty +
               ", fullByUserFriend=" +
               fullByUserFriend +
               ", fullByUser=" +
               fullByUser +
               '}';
    }
}
