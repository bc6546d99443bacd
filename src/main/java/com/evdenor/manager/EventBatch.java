/*
 * Holds one stored batch of events with its id, first and last event ids, retry count and send
 * timestamp, and can travel through a Parcel. setEvents derives the first and last ids from the
 * list it is given. The Parcel constructor and writeToParcel must read and write the fields in the
 * same order.
 */
package com.evdenor.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
class EventBatch implements Parcelable {

    private int id;
    private List<PioEvent> events;
    private String firstEventId;
    private String lastEventId;
    /**
     * Starts at 0 for a new instance; BatchRequestManager raises it after each rejected send.
     */
    private int tryCount;
    private int timestamp;

    EventBatch() {

    }

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    List<PioEvent> getEvents() {
        return events;
    }

    void setEvents(List<PioEvent> events) {
        this.events = events;
        // Example: events e1, e2, e3 set firstEventId to e1's id and lastEventId to e3's id; a
        // null or empty list leaves both ids unchanged.
        if (events != null) {
            if (!events.isEmpty()) {
                this.firstEventId = events.get(0).getId();
                this.lastEventId = events.get(events.size() - 1).getId();
            }
        }
    }

    String getFirstEventId() {
        return firstEventId;
    }

    void setFirstEventId(String firstEventId) {
        this.firstEventId = firstEventId;
    }

    String getLastEventId() {
        return lastEventId;
    }

    void setLastEventId(String lastEventId) {
        this.lastEventId = lastEventId;
    }

    int getTryCount() {
        return tryCount;
    }

    void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    int getTimestamp() {
        return timestamp;
    }

    void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
    // Parcelling Code

    private EventBatch(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: id, events, first id,
        // last id, try count, timestamp; any mismatch corrupts every later field.
        id = in.readInt();
        events = in.createTypedArrayList(PioEvent.CREATOR);
        firstEventId = in.readString();
        lastEventId = in.readString();
        tryCount = in.readInt();
        timestamp = in.readInt();
    }

    public static final Creator<EventBatch> CREATOR = new Creator<EventBatch>() {
        @Override
        public EventBatch createFromParcel(Parcel in) {
            return new EventBatch(in);
        }

        @Override
        public EventBatch[] newArray(int size) {
            return new EventBatch[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeTypedList(events);
        parcel.writeString(firstEventId);
        parcel.writeString(lastEventId);
        parcel.writeInt(tryCount);
        parcel.writeInt(timestamp);
    }
}
