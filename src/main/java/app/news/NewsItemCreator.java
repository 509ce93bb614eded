package app.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a NewsItem from a Parcel. The Parcel constructor marks failures invalid instead of
 * throwing.
 */
final class NewsItemCreator implements Parcelable.Creator<NewsItem> {
    public NewsItem createFromParcel(Parcel in) {
        return new NewsItem(in);
    }

    public NewsItem[] newArray(int size) {
        return new NewsItem[size];
    }
}
