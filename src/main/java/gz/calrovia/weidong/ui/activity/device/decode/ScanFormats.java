/*
 * Returns the zxing format sets a decoder is given: ten one-dimensional formats from one method,
 * QR alone from the other. Each call builds a new EnumSet.
 */
package gz.calrovia.weidong.ui.activity.device.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The zxing formats CodeDecoder looks for: one-dimensional bar codes and QR codes.
 */
public class ScanFormats {

    public static Collection<BarcodeFormat> getBarCodeFormats() {
        // QR_CODE is not in this set; a QR scan needs getQrCodeFormats.
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }

    public static Collection<BarcodeFormat> getQrCodeFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }
}
