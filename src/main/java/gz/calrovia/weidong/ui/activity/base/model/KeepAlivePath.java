/*
 * A guide step that can travel in an Intent as a Parcelable or be written as a Serializable. Only
 * name, content and type are carried by either route. The found settings screen stays only on the
 * in-memory object.
 */
package gz.calrovia.weidong.ui.activity.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityInfo;

/**
 * One step of a phone's keep-alive guide (from the guide list in the assets): its title, text, the
 * kind of settings screen it leads to, and that screen once found on this phone.
 */
public class KeepAlivePath implements Parcelable, Serializable {

    private String name;
    private String content;
    private int type;
    /**
     * Because the field is transient and never parcelled, it is null after any parcel or
     * serialization round trip and must be looked up again.
     */
    private transient KeepTraceActivityInfo activityInfo;

    public KeepAlivePath() {
    }

    /**
     * Reads the fields in the same order as writeToParcel writes them. Changing one order without
     * the other mixes up the fields.
     */
    protected KeepAlivePath(Parcel in) {
        name = in.readString();
        content = in.readString();
        type = in.readInt();
    }

    /**
     * Parcelable needs this static field to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<KeepAlivePath> CREATOR = new Creator<KeepAlivePath>() {
        @Override
        public KeepAlivePath createFromParcel(Parcel source) {
            return new KeepAlivePath(source);
        }

        @Override
        public KeepAlivePath[] newArray(int size) {
            return new KeepAlivePath[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public KeepTraceActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(KeepTraceActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: name, content, then type.
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(type);
    }
}
