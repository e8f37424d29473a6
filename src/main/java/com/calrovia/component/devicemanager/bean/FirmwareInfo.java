/*
 * Describes the latest firmware the server offers for a model: a version, a description and the
 * file URL. It implements both Parcelable, for passing between Android components, and
 * Serializable, for Java serialization.
 */
package com.calrovia.component.devicemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 服务器上的最新固件信息
 */
public class FirmwareInfo implements Parcelable, Serializable {

    private String name;
    private String model;
    private String softwareVersion;
    private String describe;
    private String fileUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public FirmwareInfo() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them: name, model, softwareVersion,
     * describe, fileUrl. A new field has to be added at the same position in both places.
     */
    protected FirmwareInfo(Parcel in) {
        name = in.readString();
        model = in.readString();
        softwareVersion = in.readString();
        describe = in.readString();
        fileUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: writeString records them, and readString returns null again.
        dest.writeString(name);
        dest.writeString(model);
        dest.writeString(softwareVersion);
        dest.writeString(describe);
        dest.writeString(fileUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild a FirmwareInfo from a Parcel through the protected constructor.
     */
    public static final Creator<FirmwareInfo> CREATOR = new Creator<FirmwareInfo>() {
        @Override
        public FirmwareInfo createFromParcel(Parcel in) {
            return new FirmwareInfo(in);
        }

        @Override
        public FirmwareInfo[] newArray(int size) {
            return new FirmwareInfo[size];
        }
    };
}
