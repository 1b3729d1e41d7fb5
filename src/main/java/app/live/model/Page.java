/*
 * An immutable VOD item that can pass between Android components as a Parcelable. The constructor
 * sets four strings, writeToParcel flattens them, and CREATOR rebuilds a Page from a Parcel
 * through the protected constructor.
 */
package app.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One VOD item of a channel: its stream url, thumbnail, title and id. */
public class Page implements Parcelable {
    private final String id;
    private final String title;
    private final String url;
    private final String thumbnail;

    public Page(String id, String title, String url, String thumbnail) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
    }

    /**
     * Reads the strings in the exact order writeToParcel writes them: id, title, url, thumbnail.
     * Reordering either side swaps fields on the way back.
     */
    protected Page(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(thumbnail);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
