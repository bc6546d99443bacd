/*
 * Shows the live status of one flight, chosen by the flightId argument, and keeps it current. The
 * view model is asked to load the flight when the view is created, on resume and on
 * pull-to-refresh. Each successful result is stored in flightData and drawn by showFlightInfo, and
 * another load is scheduled one minute later; onPause cancels that pending load. showFlightInfo
 * fills the header, route and weather, backfills zero UTC times from their local counterparts,
 * then calls updateStatus. updateStatus picks a flight phase from the current time and status and
 * turns the clock hands and countdown to match.
 */
package pro.bacca.uralairlines.fragments.onlinechart;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import pro.bacca.nextVersion.core.common.ErrorDialogs;
import pro.bacca.nextVersion.core.common.ResultObserver;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineFlightStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonWeatherInfo;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonWeatherType;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.search.OnlineFlight;
import pro.bacca.uralairlines.utils.views.TextSizeSynchronizer;

@FragmentWithArgs
public class OnlineChartFlightFragment extends ToolbarFragment {

    /**
     * Set from the fragment arguments by OnlineChartFlightFragmentBuilder.injectArguments, which
     * reads it under the key "flightId".
     */
    @Arg
    long flightId;

    OnlineChartViewModel viewModel;

    TextView weatherIn;
    TextView statusText;
    TextView statusDatetimeText;
    TextView headerDay;
    TextView headerDate;
    TextView departureAirport;
    TextView arrivalAirport;
    AutofitTextView departureCity;
    AutofitTextView arrivalCity;
    TextView flightInfo;

    SwipeRefreshLayout refreshLayout;

    ImageView handClock;
    ImageView redClock;
    ImageView grayClock;

    TextView weatherNotFound;
    LinearLayout weatherFound;
    ImageView weatherImage;
    TextView weatherTemp;
    TextView weatherType;
    TextView weatherRunSpeed;

    /**
     * Latest successful result, null until the first onSuccess; showFlightInfo and updateStatus
     * read it without a null check.
     */
    OnlineFlight flightData;
    /**
     * Used only by showFlightInfo to format the scheduled departure date for the header; the
     * pattern text is shown as written, with the default locale's month name.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat( "dd MMMM yyyy г.", Locale.getDefault() );
    private SimpleDateFormat dayFormat = new SimpleDateFormat( "EE", Locale.getDefault() );

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    private final Handler handler = new Handler();

    /**
     * One Runnable instance is kept so that removeCallbacks in cancelScheduledRefresh matches the
     * exact task posted by scheduleRefresh; a new lambda on each post would not be removed.
     */
    private Runnable refreshTask = this::refreshFlight;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Scoped to this fragment, so the same view model, with its loaded data, is returned after
        // a configuration change.
        viewModel = ViewModelProviders.of( this ).get( OnlineChartViewModel.class );

        viewModel.getChartData().observe( this, new ResultObserver<OnlineFlight>() {
            @Override
            public void onSuccess( @Nullable OnlineFlight data ) {
                refreshLayout.setRefreshing( false );
                flightData = data;
                showFlightInfo();
                // Polling continues only through success: onError does not reschedule, so after a
                // failure the next load waits for a resume or a swipe.
                scheduleRefresh();
            }

            @Override
            public void onEmpty() {
                // The spinner is shown while there is no result yet.
                refreshLayout.setRefreshing( true );
            }

            @Override
            public void onError( Exception e ) {
                refreshLayout.setRefreshing( false );
                // The error dialog needs both an attached activity and a view; when the fragment
                // is detached the error is dropped after stopping the spinner.
                if( getActivity() != null && getView() != null ) {
                    ErrorDialogs.presenter.show( e, getActivity(), getView() );
                }
            }
        } );
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads immediately on every resume, which also restarts the one-minute polling that
        // onPause stopped.
        refreshFlight();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending refresh so no load is posted while the fragment is paused.
        cancelScheduledRefresh();
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        ViewGroup view = (ViewGroup) inflateLayout( inflater, container, R.layout.online_chart_record_info_fragment );

        weatherIn = (TextView) view.findViewById( R.id.weather_in );
        statusText = (TextView) view.findViewById( R.id.status_text );
        statusDatetimeText = (TextView) view.findViewById( R.id.status_datetime_text );
        headerDay = (TextView) view.findViewById( R.id.header_day );
        headerDate = (TextView) view.findViewById( R.id.header_date );
        departureAirport = (TextView) view.findViewById( R.id.departure_airport );
        arrivalAirport = (TextView) view.findViewById( R.id.arrival_airport );
        departureCity = (AutofitTextView) view.findViewById( R.id.departure_city );
        arrivalCity = (AutofitTextView) view.findViewById( R.id.arrival_city );
        flightInfo = (TextView) view.findViewById( R.id.flight_info );

        refreshLayout = (SwipeRefreshLayout) view.findViewById( R.id.refreshLayout );
        // A swipe runs the same load as the timer and the lifecycle callbacks.
        refreshLayout.setOnRefreshListener( this::refreshFlight );

        handClock = (ImageView) view.findViewById( R.id.hand_clock );
        redClock = (ImageView) view.findViewById( R.id.red_clock );
        grayClock = (ImageView) view.findViewById( R.id.gray_clock );

        weatherNotFound = (TextView) view.findViewById( R.id.weather_not_found );
        weatherFound = (LinearLayout) view.findViewById( R.id.weather_found );
        weatherImage = (ImageView) view.findViewById( R.id.weather_image );
        weatherTemp = (TextView) view.findViewById( R.id.weather_temp );
        weatherType = (TextView) view.findViewById( R.id.weather_type );
        weatherRunSpeed = (TextView) view.findViewById( R.id.weather_run_speed );

        new TextSizeSynchronizer( departureCity, arrivalCity );
        return view;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // First load; the observer from onCreate draws the result once it arrives.
        refreshFlight();
    }

    /**
     * Needs flightData set and its UTC fields backfilled, which showFlightInfo does just before
     * calling it. The clock face is split into four 90° quarters: check-in 0–90, waiting for
     * departure 90–180, in flight 180–270, final half hour 270–360. The red marker is placed 90°
     * behind the start of the current quarter (-90, 0, 90, 180).
     */
    void updateStatus( @Nullable JsonOnlineFlightStatus flightStatus ) {
        long now = System.currentTimeMillis();
        // The null, not-started, cancelled and delayed cases show only a text: the time line and
        // both clock images are hidden, and the hand is not rotated.
        if( flightStatus == null || flightStatus == JsonOnlineFlightStatus.CHECK_IN_NOT_STARTED ) {
            statusText.setText( R.string.no_registration );
            statusDatetimeText.setVisibility( View.GONE );
            redClock.setVisibility( View.GONE );
            grayClock.setVisibility( View.GONE );
        } else if( flightStatus == JsonOnlineFlightStatus.CANCELLED ) {
            statusText.setText( R.string.canceled );
            statusDatetimeText.setVisibility( View.GONE );
            redClock.setVisibility( View.GONE );
            grayClock.setVisibility( View.GONE );
        } else if( flightStatus == JsonOnlineFlightStatus.DELAYED ) {
            statusText.setText( R.string.delayed );
            statusDatetimeText.setVisibility( View.GONE );
            redClock.setVisibility( View.GONE );
            grayClock.setVisibility( View.GONE );
        } else {
            float angleHand = 0;
            float angleRed = 0;
            long timeGoal;
            boolean needRedHandShow = true;
            boolean needTimeShow = false;
            String status = null;
            //Flight is before arrival
            long arrivalTime = flightData.getArrivalExpectedUtc() != 0 ?
                               flightData.getArrivalExpectedUtc() :
                               flightData.getArrivalScheduledUtc();
            // The final quarter starts 30 minutes before arrival and also covers any time after
            // it, since a negative difference is also below 30 minutes.
            if( arrivalTime - now < TimeUnit.MINUTES.toMillis( 30 ) ) {
                status = "Конец";
                long totalTime = TimeUnit.MINUTES.toMillis( 30 );
                final long timeStart =
                        arrivalTime -
                        totalTime;
                final long timeEnd = flightData.getArrivalExpectedUtc() != 0 ?
                                     flightData.getArrivalExpectedUtc() :
                                     flightData.getArrivalScheduledUtc();
                timeGoal = timeEnd;
                statusText.setText( R.string.arrival_expected );
                statusDatetimeText.setVisibility( View.VISIBLE );
                statusDatetimeText.setText( (flightData.getArrivalExpectedUtc() != 0 ?
                                             flightData.getArrivalExpectedDateTime() :
                                             flightData.getArrivalScheduledDateTime()).format( "dd MMMM HH:mm" ) );
                grayClock.setVisibility( View.VISIBLE );
                grayClock.setImageResource( R.drawable.status_3 );
                // Progress across the last 30 minutes. Example: 15 minutes before arrival gives
                // 270 + 15/30 × 90 = 315; once past arrival the value exceeds 360 and is clamped.
                angleHand = 270 + ((float) (now - timeStart) / (timeEnd - timeStart) * 90);
                if( angleHand > 360 ) {
                    angleHand = 360f;
                }
                // A known actual arrival pins the hand at 360, hides the red marker and shows the
                // actual arrival time instead of the expected one.
                if( flightData.getArrivalActualUtc() != 0 ) {
                    angleHand = 360;
                    needRedHandShow = false;
                    statusText.setText( R.string.arrival_upper2 );
                    statusDatetimeText.setText( flightData.getArrivalActualDateTime().format( "dd MMMM HH:mm" ) );
                    grayClock.setImageResource( R.drawable.status_4 );
                    redClock.setVisibility( View.GONE );
                }
                angleRed = 180;
            } else {
                // An actual departure time means the flight is in the air. This quarter runs from
                // takeoff to 30 minutes before arrival, where the final quarter takes over.
                if( flightData.getDepartureActualUtc() != 0 ) {
                    status = "Прилетел";
                    long timeStart = flightData.getDepartureActualUtc();
                    long timeEnd = (flightData.getArrivalExpectedUtc() != 0 ?
                                    flightData.getArrivalExpectedUtc() :
                                    flightData.getArrivalScheduledUtc()) -
                                   TimeUnit.MINUTES.toMillis( 30 );
                    timeGoal = timeEnd;
                    // Example: takeoff 10:00, arrival 12:00, so timeEnd is 11:30; at 10:45 the
                    // angle is 180 + 45/90 × 90 = 225. Only the upper end is clamped.
                    angleHand = 180 + ((float) (now - timeStart) / (timeEnd - timeStart) * 90);
                    angleRed = 90;
                    needTimeShow = true;
                    if( angleHand > 270 ) {
                        angleHand = 270;
                    }
                    statusText.setText( R.string.left_before_in_flight );
                    grayClock.setVisibility( View.VISIBLE );
                    grayClock.setImageResource( R.drawable.status_2 );
                } else {
                    // Check-in has closed but there is no actual departure yet. The hand moves
                    // from registration end to expected departure, or to scheduled departure when
                    // expected is zero.
                    if( now > flightData.getRegistrationEndUtc() ) {
                        status = "Вылетел";
                        long timeStart = flightData.getRegistrationEndUtc();
                        long timeEnd = flightData.getDepartureExpectedUtc() != 0 ?
                                       flightData.getDepartureExpectedUtc() :
                                       flightData.getDepartureScheduledUtc();
                        timeGoal = timeEnd;
                        angleHand = 90 + ((float) (now - timeStart) / (timeEnd - timeStart) * 90);
                        angleRed = 0;
                        needTimeShow = true;
                        if( angleHand > 180 ) {
                            angleHand = 180;
                        }
                        statusText.setText( R.string.left_before_departure );
                        grayClock.setVisibility( View.VISIBLE );
                        grayClock.setImageResource( R.drawable.status_1 );
                    } else {
                        // Check-in is open: the hand moves from registration start to registration
                        // end. Any other status in this window returns early and leaves the views
                        // as they were.
                        if( flightStatus == JsonOnlineFlightStatus.CHECK_IN ) {
                            status = "Регистрация закончена";
                            long timeStart = flightData.getRegistrationStartUtc();
                            long timeEnd = flightData.getRegistrationEndUtc();
                            timeGoal = timeEnd;
                            angleHand = (float) (now - timeStart) / (timeEnd - timeStart) * 90;
                            if( angleHand > 90 ) {
                                angleHand = 90;
                            }
                            angleRed = -90;
                            needTimeShow = true;
                            statusText.setText( R.string.left_before_registration );
                            grayClock.setVisibility( View.GONE );
                        } else {
                            return;
                        }
                    }
                }
            }
            if( needTimeShow ) {
                // needTimeShow is set only in branches that also set status, so status is non-null
                // here. In flight, timeGoal is 30 minutes before arrival, so those 30 minutes are
                // added back and the countdown runs to arrival itself. In the example above, at
                // 10:45 this gives 11:30 − 10:45 + 30 = 75 minutes.
                long diff = timeGoal - now + (status.equals( "Прилетел" ) ? TimeUnit.MINUTES.toMillis( 30 ) : 0);
                statusDatetimeText.setText( formatDuration( diff, getContext() ) );
            }
            if( needRedHandShow ) {
                // When the actual arrival is known, the red marker is hidden and keeps its last
                // rotation.
                redClock.setRotation( angleRed );
            }
            handClock.setRotation( angleHand );
        }
    }

    /**
     * Runs only after a successful load. The header date is taken from the local scheduled
     * departure value, not from a UTC field.
     */
    void showFlightInfo() {
        // The prefix is fixed in code; only the number comes from the data.
        flightInfo.setText( "U6-" + flightData.getFlightNumber() );
        Date flightDate = new Date( flightData.getDepartureScheduled() );
        headerDate.setText( dateFormat.format( flightDate ) );
        headerDay.setText( dayFormat.format( flightDate ) );
        weatherIn.setText( getString( R.string.weather_in, flightData.getToAirport().getCityName() ) );

        Airport from = flightData.getFromAirport();
        Airport to = flightData.getToAirport();
        departureCity.setText( from.getCityName() + " (" + from.getIata() + ")" );
        arrivalCity.setText( to.getCityName() + " (" + to.getIata() + ")" );
        departureAirport.setText( getString( R.string.airport ) + " " + from.getAirportName() );
        arrivalAirport.setText( getString( R.string.airport ) + " " + to.getAirportName() );

        // With no weather info the weather block is hidden but keeps its layout space (INVISIBLE),
        // and the not-found text is shown in its place.
        JsonWeatherInfo weatherInfo = flightData.getWeatherInfoAlt();
        if( weatherInfo == null ) {
            weatherFound.setVisibility( View.INVISIBLE );
            weatherNotFound.setVisibility( View.VISIBLE );
        } else {
            weatherFound.setVisibility( View.VISIBLE );
            weatherNotFound.setVisibility( View.INVISIBLE );
            JsonWeatherType type = weatherInfo.getType();
            // For a type outside these five, the previous text and image stay.
            if( type == JsonWeatherType.CLEAR ) {
                weatherType.setText( R.string.clear );
                weatherImage.setImageResource( R.drawable.sun );
            } else if( type == JsonWeatherType.FOG ) {
                weatherType.setText( R.string.fog );
                weatherImage.setImageResource( R.drawable.mist );
            } else if( type == JsonWeatherType.OVERCAST ) {
                weatherType.setText( R.string.overcast );
                weatherImage.setImageResource( R.drawable.cloud );
            } else if( type == JsonWeatherType.RAIN ) {
                weatherType.setText( R.string.rain );
                weatherImage.setImageResource( R.drawable.rain );
            } else if( type == JsonWeatherType.SNOW ) {
                weatherType.setText( R.string.snow );
                weatherImage.setImageResource( R.drawable.snow );
            }
            // The temperature and wind strings are expected to be non-null. An empty string leaves
            // the previous value on screen, and the wind text must parse as a float.
            if( !weatherInfo.getTemperature().isEmpty() ) {
                weatherTemp.setText( weatherInfo.getTemperature() + "°C" );
            }
            if( !weatherInfo.getWindSpeed().isEmpty() ) {
                float windSpeed = Float.parseFloat( weatherInfo.getWindSpeed() );
                weatherRunSpeed.setText( getString( R.string.wind_speed_format, windSpeed ) );
            }
        }
        // Each zero UTC time is replaced by its local counterpart, so updateStatus can read the
        // UTC getters alone. Because the values are written back into flightData, later calls find
        // them already set.
        if( flightData.getDepartureScheduledUtc() == 0 ) {
            flightData.setDepartureScheduledUtc( flightData.getDepartureScheduled() );
        }
        if( flightData.getDepartureExpectedUtc() == 0 ) {
            flightData.setDepartureExpectedUtc( flightData.getDepartureExpected() );
        }
        if( flightData.getDepartureActualUtc() == 0 ) {
            flightData.setDepartureActualUtc( flightData.getDepartureActual() );
        }
        if( flightData.getArrivalExpectedUtc() == 0 ) {
            flightData.setArrivalExpectedUtc( flightData.getArrivalExpected() );
        }
        if( flightData.getRegistrationStartUtc() == 0 ) {
            flightData.setRegistrationStartUtc( flightData.getRegistrationStart() );
        }
        if( flightData.getRegistrationEndUtc() == 0 ) {
            flightData.setRegistrationEndUtc( flightData.getRegistrationEnd() );
        }
        // Must come after the backfill above, because updateStatus compares these UTC fields with
        // the current time.
        updateStatus( flightData.getFlightStatus() );
    }

    @Override
    public void setupNavigation() {
        showBackButton = true;
        // A title set elsewhere is kept; only a missing one falls back to the online chart string.
        if( title == null ) {
            title = getString( R.string.online_chart );
        }
        super.setupNavigation();
    }


    void refreshFlight() {
        // Only the flight id is given; the other three request arguments are null.
        JsonOnlineTableRequest request = new JsonOnlineTableRequest( null, null, null, flightId );
        viewModel.loadChart( request );
    }

    void scheduleRefresh() {
        // Cancelling first keeps at most one refresh pending, however often loads succeed.
        cancelScheduledRefresh();
        handler.postDelayed( refreshTask, DateUtils.MINUTE_IN_MILLIS );
    }

    private void cancelScheduledRefresh() {
        handler.removeCallbacks( refreshTask );
    }

    /**
     * Builds a days, hours and minutes string from the resource suffixes, leaving out zero days
     * and hours. Example: 75 minutes gives minutes 75 % 60 + 1 = 16 and hours 1, so the result is
     * 1 hour and 16 minutes.
     */
    private static String formatDuration( long durationMillis, Context context ) {
        long durationSeconds = durationMillis / 1000;
        long durationMinutes = durationSeconds / 60;
        // One minute is always added to the remainder, so a countdown never shows 0 while positive
        // time is left; the "0" branch is reached only when a negative remainder makes this zero
        // or less.
        long minutes = durationMinutes % 60 + 1L;
        long hours = durationMinutes / 60 % 24;
        long days = durationMinutes / 60 / 24 % 24;
        return (days <= 0 ? "" : days + context.getString( R.string.online_chart_flight_days )) +
               (hours <= 0 ? "" : hours + context.getString( R.string.online_chart_flight_hours )) +
               (minutes > 0 ? minutes + context.getString( R.string.online_chart_flight_mins ) :
                "0" + context.getString( R.string.online_chart_flight_mins ));
    }

    @Override
    public String getTitle() {
        // Returns a fixed identifier string rather than a localized title.
        return "OnlineChart/Flight";
    }
}
