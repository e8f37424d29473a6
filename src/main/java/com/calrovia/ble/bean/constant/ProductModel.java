package com.calrovia.ble.bean.constant;

/**
 * Band product lines, told apart by model number and firmware.
 */
public enum ProductModel {
    Unknown, Bonbon, BonbonC, Mambo, MamboCall, MamboHR, MamboWatch, Mambo2, Ziva, MamboDD, MamboMID
}
