/*
 * Describes one manufacturer model under a display product: its name, the name it broadcasts over
 * Bluetooth and its protocol. It is Parcelable so it can travel inside DisplayProduct's typed
 * list, which rebuilds each entry through CREATOR.
 */
package com.calrovia.component.deviceconfig.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.component.deviceconfig.manager.constant.FactoryProtocal;

/**
 * 展示产品下的厂家产品
 */
public class FactoryProduct implements Parcelable {

    private String name;
    private String bluetoothBroadcastName;
    private FactoryProtocal factoryProtocal;

    public FactoryProduct() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBluetoothBroadcastName() {
        return bluetoothBroadcastName;
    }

    public void setBluetoothBroadcastName(String bluetoothBroadcastName) {
        this.bluetoothBroadcastName = bluetoothBroadcastName;
    }

    public FactoryProtocal getFactoryProtocal() {
        return factoryProtocal;
    }

    public void setFactoryProtocal(FactoryProtocal factoryProtocal) {
        this.factoryProtocal = factoryProtocal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bluetoothBroadcastName);
        // The protocol is written as its enum ordinal, with -1 for null. For example, Wechat is
        // written as 3 and read back as FactoryProtocal.values()[3].
        dest.writeInt(factoryProtocal == null ? -1 : factoryProtocal.ordinal());
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, broadcast name, then the protocol
     * index.
     */
    protected FactoryProduct(Parcel in) {
        name = in.readString();
        bluetoothBroadcastName = in.readString();
        int protocal = in.readInt();
        this.factoryProtocal = protocal == -1 ? null : FactoryProtocal.values()[protocal];
    }

    /**
     * Used by readTypedList in DisplayProduct as well as for single objects.
     */
    public static final Creator<FactoryProduct> CREATOR = new Creator<FactoryProduct>() {
        @Override
        public FactoryProduct createFromParcel(Parcel source) {
            return new FactoryProduct(source);
        }

        @Override
        public FactoryProduct[] newArray(int size) {
            return new FactoryProduct[size];
        }
    };
}
