/*
 * Carries a link's id, name, url, deep link and web link between components, either as a
 * Parcelable or through Java serialization. The five fields are written and read as strings in one
 * fixed order.
 */
package com.evdenor.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 *
 * Holds the definition of an interactive link
 */
public class PioEvent implements Parcelable, Serializable {
    private String id;

    private String name;

    private String url;

    private String deepLink;

    private String webLink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    /**
     * Default empty constructor
     */
    public PioEvent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts values into the wrong fields.
     */
    protected PioEvent(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        deepLink = in.readString();
        webLink = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(deepLink);
        dest.writeString(webLink);
    }
    /**
     * Parcelable requires this; the system calls it to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<PioEvent> CREATOR = new Parcelable.Creator<PioEvent>() {
        @Override
        public PioEvent createFromParcel(Parcel in) {
            return new PioEvent(in);
        }

        @Override
        public PioEvent[] newArray(int size) {
            return new PioEvent[size];
        }
    };

    @Override
    public String toString() {
        return "PIOE " + id + " | " + name + " | " + url + " | " +
                deepLink + " | " + webLink;
    }
}
