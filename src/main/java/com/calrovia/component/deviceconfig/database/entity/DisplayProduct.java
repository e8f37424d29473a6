/*
 * Holds one product a user can add, with its factory products, and lets it cross Android Parcels.
 * writeToParcel and the Parcel constructor must stay in step: two strings, two enum indexes, then
 * the typed list. CREATOR is how the platform reaches that constructor.
 */
package com.calrovia.component.deviceconfig.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.component.deviceconfig.manager.constant.DisplayBindType;
import com.calrovia.component.deviceconfig.manager.constant.DisplayProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加的展示产品（名称、图片、类型、绑定方式及其厂家产品）
 */
public class DisplayProduct implements Parcelable {

    private String name;
    private String imageUrl;
    private DisplayProductType displayProductType;
    private DisplayBindType displayBindType;
    private List<FactoryProduct> factoryProducts;

    public DisplayProduct() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public DisplayProductType getDisplayProductType() {
        return displayProductType;
    }

    public void setDisplayProductType(DisplayProductType displayProductType) {
        this.displayProductType = displayProductType;
    }

    public DisplayBindType getDisplayBindType() {
        return displayBindType;
    }

    public void setDisplayBindType(DisplayBindType displayBindType) {
        this.displayBindType = displayBindType;
    }

    public List<FactoryProduct> getFactoryProducts() {
        return factoryProducts;
    }

    public void setFactoryProducts(List<FactoryProduct> factoryProducts) {
        this.factoryProducts = factoryProducts;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageUrl);
        // Enums are written as their ordinal, with -1 for null; for example, bloodPressure is
        // written as 4. Reordering the constants of DisplayProductType or DisplayBindType changes
        // what a written index reads back as.
        dest.writeInt(displayProductType == null ? -1 : displayProductType.ordinal());
        dest.writeInt(displayBindType == null ? -1 : displayBindType.ordinal());
        // Each FactoryProduct is written through its own writeToParcel; a null list is written as
        // a length of -1.
        dest.writeTypedList(factoryProducts);
    }

    protected DisplayProduct(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
        int type = in.readInt();
        displayProductType = type == -1 ? null : DisplayProductType.values()[type];
        int bindType = in.readInt();
        displayBindType = bindType == -1 ? null : DisplayBindType.values()[bindType];
        // A fresh list is always supplied, so a product written with a null list comes back with
        // an empty list, never null.
        factoryProducts = new ArrayList<>();
        in.readTypedList(factoryProducts, FactoryProduct.CREATOR);
    }

    public static final Creator<DisplayProduct> CREATOR = new Creator<DisplayProduct>() {
        @Override
        public DisplayProduct createFromParcel(Parcel source) {
            return new DisplayProduct(source);
        }

        @Override
        public DisplayProduct[] newArray(int size) {
            return new DisplayProduct[size];
        }
    };
}
