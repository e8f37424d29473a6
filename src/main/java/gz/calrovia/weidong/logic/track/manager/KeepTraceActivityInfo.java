/*
 * Holds one keep-alive settings entry: the target package, the activity to open, a fallback main
 * activity, two extra key names and the device system type. It can be written to a Parcel and is
 * also Java-serializable. The parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import gz.calrovia.weidong.logic.device.SystemOSEnum;

import java.io.Serializable;

public class KeepTraceActivityInfo implements Parcelable, Serializable {

    private String packageName;
    private String mainActivityName;
    private String autoStartActivityName;
    /**
     * Defaults to UNKNOWN for new objects. The config loader overwrites it from the item's type
     * attribute, and a parcel can restore it as null.
     */
    public SystemOSEnum mSystemOS = SystemOSEnum.UNKNOWN;
    private String extrasname;
    private String extrastitle;


    public KeepTraceActivityInfo() {
    }

    public String getExtrasname() {
        return extrasname;
    }

    public void setExtrasname(String extrasname) {
        this.extrasname = extrasname;
    }

    public String getExtrastitle() {
        return extrastitle;
    }

    public void setExtrastitle(String extrastitle) {
        this.extrastitle = extrastitle;
    }

    public static final Creator<KeepTraceActivityInfo> CREATOR = new Creator<KeepTraceActivityInfo>() {
        @Override
        public KeepTraceActivityInfo createFromParcel(Parcel in) {
            return new KeepTraceActivityInfo(in);
        }

        @Override
        public KeepTraceActivityInfo[] newArray(int size) {
            return new KeepTraceActivityInfo[size];
        }
    };

    /**
     * Reads packageName, then the system ordinal, then the four strings, mirroring writeToParcel.
     * A value of -1 restores a null system, and any other int indexes SystemOSEnum.values(), so
     * both sides must see the same enum order.
     */
    protected KeepTraceActivityInfo(Parcel in) {
        this.packageName = in.readString();
        int tmpMSystemOS = in.readInt();
        this.mSystemOS = tmpMSystemOS == -1 ? null : SystemOSEnum.values()[tmpMSystemOS];
        this.mainActivityName = in.readString();
        this.autoStartActivityName = in.readString();
        this.extrasname = in.readString();
        this.extrastitle = in.readString();
    }

    public KeepTraceActivityInfo(String packageName, String mainActivityName, String autoStartActivityName, String extrasname, String extrastitle) {
        this.packageName = packageName;
        this.mainActivityName = mainActivityName;
        this.autoStartActivityName = autoStartActivityName;
        this.extrasname = extrasname;
        this.extrastitle = extrastitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public void setMainActivityName(String mainActivityName) {
        this.mainActivityName = mainActivityName;
    }

    /**
     * Falls back to the main activity when the auto-start name is null or empty; for example, an
     * empty autostartactivity attribute makes this return the mainactivity value.
     */
    public String getAutoStartActivityName() {
        if (TextUtils.isEmpty(autoStartActivityName)) {
            return getMainActivityName();
        }
        return autoStartActivityName;
    }

    public void setAutoStartActivityName(String autoStartActivityName) {
        this.autoStartActivityName = autoStartActivityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        // Writes the enum as its ordinal, with -1 standing for null, so the parcel holds only a
        // plain int for it.
        dest.writeInt(this.mSystemOS == null ? -1 : this.mSystemOS.ordinal());
        dest.writeString(this.mainActivityName);
        dest.writeString(this.autoStartActivityName);
        dest.writeString(this.extrasname);
        dest.writeString(this.extrastitle);
    }
}
