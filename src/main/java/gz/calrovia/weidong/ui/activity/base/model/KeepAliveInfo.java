/*
 * Holds one keep-alive guide entry: the system model it applies to, that system's display name,
 * its list of steps and an optional system value. JSON parsing fills it through the no-arg
 * constructor and setters. It can also be written to a Parcel and rebuilt from one, with the
 * fields written and read back in the same fixed order.
 */
package gz.calrovia.weidong.ui.activity.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import gz.calrovia.weidong.utils.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class KeepAliveInfo implements Parcelable, Serializable {

    private ArrayList<KeepAlivePath> item;
    /**
     * Empty defaults let callers run equalsIgnoreCase on getModel when the JSON has no such key.
     */
    private String model="";
    private String osName="";
    private SystemUtil.SystemOS mSystemOS;

    public KeepAliveInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: model, osName, the system ordinal, then the step
     * list.
     */
    protected KeepAliveInfo(Parcel in) {
        model = in.readString();
        osName = in.readString();
        int tmpSystemOS = in.readInt();
        // -1 means no system; other values index SystemOS.values(), so reordering that enum
        // changes what parcelled data decodes to.
        this.mSystemOS = tmpSystemOS == -1 ? null : SystemUtil.SystemOS.values()[tmpSystemOS];
        this.item = new ArrayList<KeepAlivePath>();
        in.readList(this.item, KeepAlivePath.class.getClassLoader());
    }

    public static final Creator<KeepAliveInfo> CREATOR = new Creator<KeepAliveInfo>() {
        @Override
        public KeepAliveInfo createFromParcel(Parcel source) {
            return new KeepAliveInfo(source);
        }

        @Override
        public KeepAliveInfo[] newArray(int size) {
            return new KeepAliveInfo[size];
        }
    };

    public KeepAliveInfo(ArrayList<KeepAlivePath> item) {
        this.item = item;
    }

    public ArrayList<KeepAlivePath> getItem() {
        return item;
    }

    public void setItem(ArrayList<KeepAlivePath> item) {
        this.item = item;
    }

    public SystemUtil.SystemOS getSystemOS() {
        return mSystemOS;
    }

    public void setSystemOS(SystemUtil.SystemOS systemOS) {
        mSystemOS = systemOS;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.model);
        dest.writeString(this.osName);
        dest.writeInt(this.mSystemOS == null ? -1 : this.mSystemOS.ordinal());
        // Written as a generic list, so each KeepAlivePath must be a type that writeList can
        // store, such as Parcelable or Serializable.
        dest.writeList(this.item);
    }
}
