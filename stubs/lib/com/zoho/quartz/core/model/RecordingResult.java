// Stand-in for the screen-recording SDK's result of a recording: where the video file is.
package com.zoho.quartz.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class RecordingResult implements Parcelable {
    public static final Creator<RecordingResult> CREATOR = new Creator<RecordingResult>() {
        @Override
        public RecordingResult createFromParcel(Parcel source) {
            return new RecordingResult(source.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public RecordingResult[] newArray(int size) {
            return new RecordingResult[size];
        }
    };

    public final Uri videoUri;

    public RecordingResult(Uri videoUri) {
        this.videoUri = videoUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(videoUri, flags);
    }
}
