/*
 * Maps a device model string, and for LS405 models a version id, to a SaleType. It also decides
 * whether a model supports setting a unit. getSaleType checks exact model names before broader
 * substring matches, so the order of the branches decides the result. An empty model gives
 * Unknown, as does any model that no branch matches.
 */
package com.calrovia.component.devicemanager.utils;

import android.text.TextUtils;

import com.calrovia.component.devicemanager.constant.SaleType;

public class DeviceTools {
    private DeviceTools() {

    }

    /**
     * Branch order matters where an exact name shares a prefix with a substring rule. "LS106-C"
     * gives A3LCD but "LS106-X" gives A3; "LS109-F" gives Q3 and other LS109 models give A3;
     * "LS108-B" gives S1 and other LS108 models give S3.
     */
    public static SaleType getSaleType(String model,String versionId) {
        SaleType saleType;
        if(TextUtils.isEmpty(model)){
            return SaleType.Unknown;
        }
        if (model.equals("LS805-G")) {
            saleType = SaleType.i3;
        } else if (model.equals("LS805-B")) {
            saleType = SaleType.i5Doctor;
        } else if (model.equals("LS805-H")) {
            saleType = SaleType.i5Gprs;
        } else if (model.equals("LS805-F")) {
            saleType = SaleType.i5Wifi;
        } else if (model.contains("LS808")) {
            saleType = SaleType.i6;
        } else if (model.contains("LS812")) {
            saleType = SaleType.i8;
        } else if (model.contains("LS407")) {
            saleType = SaleType.Bonbon;
        } else if (model.contains("LS410")) {
            saleType = SaleType.BonbonC;
        } else if (model.contains("LS405")){
            // An empty versionId gives plain Mambo. Otherwise versionId needs at least two
            // characters followed by a decimal integer, or substring or parseInt throws.
            if(TextUtils.isEmpty(versionId)){
                saleType=SaleType.Mambo;
            }else {
                // The number is read from index 2 on. A tail of "35" gives MamboCall and "64"
                // gives MamboHR. Ids 20 to 27 are in no named range and fall through to Mambo, as
                // do ids of 19 or less.
                int id = Integer.parseInt(versionId.substring(2));
                if (id <= 19) {
                    saleType = SaleType.Mambo;
                } else if (id > 27 && id <= 59) {
                    saleType = SaleType.MamboCall;
                } else if (id >= 60) {
                    saleType = SaleType.MamboHR;
                } else {
                    saleType = SaleType.Mambo;
                }
            }
        } else if (model.contains("LS415")) {
            saleType = SaleType.MamboWatch;
        } else if (model.equals("LS106-C")) {
            saleType = SaleType.A3LCD;
        } else if (model.contains("LS106")) {
            saleType = SaleType.A3;
        } else if (model.equals("LS109-F")) {
            saleType = SaleType.Q3;
        } else if (model.contains("LS109")) {
            saleType = SaleType.A3;
        } else if (model.equals("LS110-F")) {
            saleType = SaleType.S3;
        } else if (model.equals("LS108-B")) {
            saleType = SaleType.S1;
        } else if (model.contains("LS108")) {
            saleType = SaleType.S3;
        } else if (model.equals("LS111-B")) {
            saleType = SaleType.A4Ble;
        } else if (model.equals("LS111-F")) {
            saleType = SaleType.A4Wifi;
        } else if (model.equals("LS210-F")) {
            saleType = SaleType.S7;
        } else if (model.equals("LS210-A")) {
            saleType = SaleType.S5;
        } else if (model.equals("LS208")) {
            saleType = SaleType.MelodyWifi;
        } else if (model.equals("LS208-B")) {
            saleType = SaleType.MelodyBle;
        } else if (model.equals("LS207-B")) {
            saleType = SaleType.A3F;
        } else if (model.equals("LS202-B")) {
            saleType = SaleType.LS202;
        } else if (model.equals("LS206-B")) {
            saleType = SaleType.LS206;
        } else {
            saleType = SaleType.Unknown;
        }
        return saleType;
    }

    public static boolean canSetUnit(String model){
        // True only for the exact model "LS110-F" or for any model containing "LS210"; an empty or
        // null model gives false.
        return !TextUtils.isEmpty(model)&&(model.equals("LS110-F")||model.contains("LS210"));
    }
}
