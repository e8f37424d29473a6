/*
 * Wraps one device found in a search with its name, MAC address, signal strength and a ticked flag
 * for the connect screens. Parcelling writes and reads only those four values, in the same order,
 * so a copy rebuilt from a Parcel has a null LSEDeviceInfo. compareTo sorts a list by signal
 * strength, strongest first.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;

/**
 * One search result as the connect screens list it: the found device plus its signal and whether
 * the user ticked it. The LSEDeviceInfo is not parcelled; it travels only within the process.
 */
public class LSEDeviceInfoApp implements Parcelable, Comparable<LSEDeviceInfoApp> {
    private String macAddress;
    private String deviceName;
    private int rssi;
    private boolean check;
    private LSEDeviceInfo lseDeviceInfo;

    public LSEDeviceInfoApp() {
    }

    /**
     * Must read in the same order writeToParcel writes: address, name, rssi, then the flag as a
     * byte. lseDeviceInfo stays null here.
     */
    protected LSEDeviceInfoApp(Parcel in) {
        macAddress = in.readString();
        deviceName = in.readString();
        rssi = in.readInt();
        // The flag is stored as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        check = in.readByte() != 0;
    }

    public static final Creator<LSEDeviceInfoApp> CREATOR = new Creator<LSEDeviceInfoApp>() {
        @Override
        public LSEDeviceInfoApp createFromParcel(Parcel in) {
            return new LSEDeviceInfoApp(in);
        }

        @Override
        public LSEDeviceInfoApp[] newArray(int size) {
            return new LSEDeviceInfoApp[size];
        }
    };

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public LSEDeviceInfo getLSEDeviceInfo() {
        return lseDeviceInfo;
    }

    public void setLSEDeviceInfo(LSEDeviceInfo lseDeviceInfo) {
        this.lseDeviceInfo = lseDeviceInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macAddress);
        dest.writeString(deviceName);
        dest.writeInt(rssi);
        // Written as a byte because this write path has no boolean field. The constructor above
        // reads it back.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    /** The strongest signal (highest rssi) comes first. */
    @Override
    public int compareTo(LSEDeviceInfoApp other) {
        // The arguments are swapped, so higher rssi sorts first. For example, -50 against -70
        // gives a negative result, so -50 comes first. Integer.compare also avoids subtraction
        // overflow.
        return Integer.compare(other.rssi, rssi);
    }
}
