/*
 * Lists the third-party device kinds: Unknown and Pillow.
 */
package com.calrovia.component.devicemanager.third.enums;

public enum ThirdDeviceType {
    Unknown,
    Pillow;
}
