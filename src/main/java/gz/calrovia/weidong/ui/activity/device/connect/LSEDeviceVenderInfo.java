/*
 * Holds the vendor fields from a vendor info reply and checks them. validate requires id, key and
 * name to be non-null and non-empty, logs and shows a toast when they are not, and on request
 * replaces a null logo URL or icon with an empty string so later readers need not check those for
 * null.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.util.Log;

import gz.calrovia.weidong.utils.ToastUtils;

public class LSEDeviceVenderInfo {
    private String vendorId;
    private String vendorKey;
    private String vendorName;
    private String vendorLogoUrl;
    private String vendorIcon;

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getVendorLogoUrl() {
        return vendorLogoUrl;
    }

    public void setVendorLogoUrl(String vendorLogoUrl) {
        this.vendorLogoUrl = vendorLogoUrl;
    }

    public String getVendorIcon() {
        return vendorIcon;
    }

    public void setVendorIcon(String vendorIcon) {
        this.vendorIcon = vendorIcon;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * 验证返回数据的有效性
     *
     * @param isFix 是否修正数据
     * @return 数据有效性
     */
    public boolean validate(boolean isFix) {
        // Any one missing or empty required field fails the check, and the return comes before the
        // fix step, so a failed check leaves logo URL and icon unchanged.
        if (getVendorId() == null || getVendorId().isEmpty()
                || getVendorKey() == null || getVendorKey().isEmpty()
                || getVendorName() == null || getVendorName().isEmpty()) {
            Log.i("TIM", "===LSEDeviceVenderInfo  checkDataValidity  数据验证不通过 ===");
            ToastUtils.showGlobalTipsToast("===LSEDeviceVenderInfo  checkDataValidity  数据验证不通过 ===");
            return false;
        }
        // Fixing only turns null into an empty string; a non-null value, empty or not, is kept as
        // it is.
        if (isFix) {
            setVendorLogoUrl(getVendorLogoUrl() == null ? "" : getVendorLogoUrl());
            setVendorIcon(getVendorIcon() == null ? "" : getVendorIcon());
        }
        return true;
    }
}
