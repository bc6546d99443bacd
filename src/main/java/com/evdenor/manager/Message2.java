package com.evdenor.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Inbox message handed to the app and passed between components as a Parcelable. Setters are
 * package-private, so only this package fills it; getters exist only for id, subject, message and
 * the sent timestamp.
 */
public class Message2 implements Parcelable {
    private String id;
    private String subject;
    private String message;
    private String iconUrl;
    private String messageCenterName;
    private String deeplinkUrl;
    /**
     * Only the parcel constructor assigns this field, so an instance built with the no-arg
     * constructor and setters keeps it null.
     */
    private String richMessageHtml;
    private String richMessageUrl;
    private Date sentTimestamp;
    private Date expiryTimestamp;

    /**
     * Getter method for this object's Inbox Id.
     *
     * @return Inbox Id
     */
    public String getId() {
        return id;
    }

    /**
     * Setter method for this object's Inbox Id.
     *
     * @param id Value to be set
     */
    void setId(String id) {
        this.id = id;
    }

    /**
     * Getter method for this object's Inbox Message Subject.
     *
     * @return Inbox Message Subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Setter method for this object's Inbox Message Subject.
     *
     * @param subject Value to be set
     */
    void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Getter method for this object's Inbox Message Body.
     *
     * @return Inbox Message Body
     */
    public String getMessage() {
        return message;
    }

    /**
     * Setter method for this object's Inbox Message Body.
     *
     * @param message Value to be set
     */
    void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setter method for this object's Inbox Message Icon Url.
     *
     * @param url Value to be set
     */
    void setIconUrl(String url) {
        this.iconUrl = url;
    }

    /**
     * Setter method for this object's Message Center Name.
     *
     * @param messageCenterName Value to be set
     */
    void setMessageCenterName(String messageCenterName) {
        this.messageCenterName = messageCenterName;
    }

    /**
     * Setter method for this object's Deeplink Url.
     *
     * @param url Value to be set
     */
    void setDeeplinkUrl(String url) {
        this.deeplinkUrl = url;
    }

    /**
     * Setter method for this object's Rich Message Url.
     *
     * @param url Value to be set
     */
    void setRichMessageUrl(String url) {
        this.richMessageUrl = url;
    }

    /**
     * Getter method for the Sent Timestamp of Inbox message.
     *
     * @return Sent Timestamp of Inbox message
     */
    public Date getSentTimestamp() {
        return sentTimestamp;
    }

    /**
     * Setter method for the Sent Timestamp of Inbox message.
     *
     * @param sentTimestamp Value to be set
     */
    void setSentTimestamp(Date sentTimestamp) {
        this.sentTimestamp = sentTimestamp;
    }

    /**
     * Setter method for the Expiry Timestamp of Inbox message.
     *
     * @param expiryTimestamp Value to be set
     */
    void setExpiryTimestamp(Date expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    /**
     * {@code Parcelable} implementation
     *
     * @param in parcel to read the fields from
     */
    private Message2(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them. A parcel carries no
        // field names, so reordering either side shifts every later value into the wrong field.
        id = in.readString();
        subject = in.readString();
        message = in.readString();
        iconUrl = in.readString();
        messageCenterName = in.readString();
        deeplinkUrl = in.readString();
        richMessageHtml = in.readString();
        richMessageUrl = in.readString();
        // Dates travel as Serializable objects, and a null timestamp written by writeToParcel
        // comes back as null.
        sentTimestamp = (Date) in.readSerializable();
        expiryTimestamp = (Date) in.readSerializable();
    }

    /**
     * Instantiates a new Message 2.
     */
    public Message2() {
    }

    /**
     * A {@code Parcelable.Creator} instance is required for class implementation and
     * the re-constructing the object from a parcel.
     */
    public static final Parcelable.Creator<Message2> CREATOR = new Creator<Message2>() {

        // createArray and createMessage are plain helpers that the two Creator overrides below
        // delegate to.
        public Message2[] createArray(int size) {
            return new Message2[size];
        }

        public Message2 createMessage(Parcel source) {
            return new Message2(source);
        }

        @Override
        public Message2 createFromParcel(Parcel source) {
            return createMessage(source);
        }

        @Override
        public Message2[] newArray(int size) {
            return createArray(size);
        }

    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by the private constructor; change both
        // together.
        dest.writeString(id);
        dest.writeString(subject);
        dest.writeString(message);
        dest.writeString(iconUrl);
        dest.writeString(messageCenterName);
        dest.writeString(deeplinkUrl);
        dest.writeString(richMessageHtml);
        dest.writeString(richMessageUrl);
        dest.writeSerializable(sentTimestamp);
        dest.writeSerializable(expiryTimestamp);
    }

    @Override
    public String toString() {
        // The string includes message text and URLs, and absent fields print as null.
        return "{" +
                "id='" + id + '\'' +
                ", subject='" + subject + '\'' +
                ", message='" + message + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", messageCenterName='" + messageCenterName + '\'' +
                ", deeplinkUrl='" + deeplinkUrl + '\'' +
                ", richMessageHtml='" + richMessageHtml + '\'' +
                ", richMessageUrl='" + richMessageUrl + '\'' +
                ", sentTimestamp=" + sentTimestamp +
                ", expiryTimestamp=" + expiryTimestamp +
                '}';
    }
}
