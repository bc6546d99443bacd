/*
 * An image view that shows one Place. setPlace stores the place and redraws it, choosing the image
 * by checking empty first, then fullByUser, then fullByUserFriend, and otherwise showing a full
 * seat.
 */
package pro.bacca.uralairlines.base.ui.place;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import pro.bacca.uralairlines.R;

public class PlaceSeatView
        extends AppCompatImageView
{
    private Place place;

    public PlaceSeatView(Context context)
    {
        super(context);
    }

    /**
     * place must be non-null, because refreshImage reads it. Callers change a Place and pass it
     * back here to redraw the seat.
     */
    public void setPlace(final Place place)
    {
        this.place = place;
        refreshImage();
    }

    public Place getPlace()
    {
        return place;
    }

    private void refreshImage()
    {
        if (place.isEmpty())
        {
            setImageResource(R.drawable.air_place_empty);
        }
        else if (place.isFullByUser())
        {
            setImageResource(R.drawable.air_place_user);
        }
        else if (place.isFullByUserFriend())
        {
            setImageResource(R.drawable.air_place_user_friend);
        }
        else
        {
            setImageResource(R.drawable.air_place_full);
        }

        invalidate();
    }
}
