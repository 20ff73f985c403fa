/*
 * Carries one image address and a loaded flag, and packs both into a Parcel so the object can be
 * passed between components. The flag is the only field that can change after construction.
 */
package utils.model.ablum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览的一张图片: 地址和是否已经加载完成
 */
public class PreviewModel implements Parcelable {
    private String dataUrl;
    private boolean dataLoaded;

    public PreviewModel(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the string first, then one byte
     * for the flag.
     */
    protected PreviewModel(Parcel in) {
        dataUrl = in.readString();
        dataLoaded = in.readByte() != 0;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataUrl);
        // The flag is written as a single byte, 1 or 0, and the reading constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (dataLoaded ? 1 : 0));
    }

    /**
     * Parcelable needs a public static field named CREATOR; Android looks it up by that name to
     * rebuild instances and arrays.
     */
    public static final Creator<PreviewModel> CREATOR = new Creator<PreviewModel>() {
        @Override
        public PreviewModel createFromParcel(Parcel in) {
            return new PreviewModel(in);
        }

        @Override
        public PreviewModel[] newArray(int size) {
            return new PreviewModel[size];
        }
    };
}
