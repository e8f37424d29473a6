/*
 * Decodes barcodes and QR codes from grayscale preview buffers or from Bitmaps, using two engines.
 * The first is the ZBar ImageScanner held in a field and reused across calls; the second is a
 * ZXing MultiFormatReader built fresh for each call. The mode chosen at construction decides which
 * format lists ZXing is told to look for. For Bitmap input only, the mode also decides which ZBar
 * symbologies are switched on or off. Each decode method returns the decoded text, or null when
 * nothing is found, so a caller can try one engine and fall back to the other.
 */
package gz.calrovia.weidong.ui.activity.device.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class CodeDecoder {
    /**
     * Shared by decodeYuv and decodeBitmap. Settings made here or by applyScannerConfig stay on it
     * for every later scan, YUV scans included.
     */
    private ImageScanner scanner = new ImageScanner();
    /**
     * Read by createHints and applyScannerConfig. Only 10003, 10004 and 10005 change their
     * behaviour; any other value falls through to their default branches.
     */
    private int mode;

    static {
        // Runs once when the class is initialized, before any ZBar Image or ImageScanner in this
        // class is created. If the library cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError at this point.
        System.loadLibrary("iconv");
    }

    public CodeDecoder(int mode) {
        scanner.setConfig(0, 256, 3);
        scanner.setConfig(0, 257, 3);

        this.mode = mode;
        // 0 is mapped to 10003, so new CodeDecoder(0) behaves like new CodeDecoder(10003):
        // createHints adds both ScanFormats lists, and applyScannerConfig takes its 10003 branch.
        if (mode == 0) {
            this.mode = 10003;
        }
    }

    /**
     * Treats datas as an 8-bit grayscale (Y800) plane of width x height. A non-null rect limits
     * the scan to that area; a null rect scans the whole frame. No mode-specific symbology setup
     * happens here.
     */
    public String decodeYuv(byte[] datas, int width, int height, Rect rect) {
        String result = null;
        Image barcode = new Image(width, height, "Y800");
        barcode.setData(datas);
        if (rect != null) {
            barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
        }
        int scanResult = scanner.scanImage(barcode);
        // A non-zero scanImage result means symbols were found. When there are several, the loop
        // keeps overwriting result, so the last symbol in the set wins.
        if (scanResult != 0) {
            SymbolSet symSet = scanner.getResults();
            for (Symbol sym : symSet) {
                result = sym.getData();
            }
        }
        return result;
    }

    /**
     * Unlike decodeYuv, rect must be non-null here. Its left, top, width and height become the
     * crop window of the PlanarYUVLuminanceSource, which throws IllegalArgumentException if that
     * window does not fit inside width x height. The final false means the crop is not mirrored.
     */
    public String decodeYuvWithZxing(byte[] datas, int width, int height, Rect rect) {
        String result = null;

        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(createHints());
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(datas,
                width, height,
                rect.left, rect.top, rect.width(), rect.height(),
                false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result iResult = null;
        try {
            // A ReaderException (no code found, or a checksum or format error) just leaves iResult
            // null. The reset in finally clears the reader's state whether or not decoding threw.
            iResult = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // nothing found in this frame
        } finally {
            reader.reset();
        }

        if (iResult != null) {
            result = iResult.getText();
        }
        return result;
    }

    /**
     * Applies the mode's ZBar symbology settings first, then builds a one-byte-per-pixel Y800
     * buffer from the bitmap.
     */
    public String decodeBitmap(Bitmap bmp) {
        String result = null;

        applyScannerConfig();

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Image barcode = new Image(width, height, "Y800");
        int[] pixels = new int[width * height];
        byte[] yuv_data = new byte[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);

        // The (byte) cast keeps the lowest 8 bits of each ARGB int, which is the blue channel, and
        // uses that as the pixel's gray value. For example, 0xFF336699 becomes 0x99.
        for (int i = 0; i < yuv_data.length; i++) {
            int color = pixels[i];
            yuv_data[i] = (byte) color;
        }
        barcode.setData(yuv_data);
        int scanResult = scanner.scanImage(barcode);
        if (scanResult != 0) {
            SymbolSet symSet = scanner.getResults();
            for (Symbol sym : symSet) {
                result = sym.getData();
            }
        }

        return result;
    }

    /**
     * RGBLuminanceSource converts the ARGB pixels to luminance itself, and the whole bitmap is
     * searched with no crop. The ZBar settings made by applyScannerConfig play no part in this
     * path.
     */
    public String decodeBitmapWithZxing(Bitmap bmp) {
        String result = null;

        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(createHints());
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result iResult = null;
        try {
            iResult = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // nothing found in this bitmap
        } finally {
            reader.reset();
        }

        if (iResult != null) {
            result = iResult.getText();
        }
        return result;
    }

    /**
     * Builds a new hints map on each call with only POSSIBLE_FORMATS set. Mode 10005 adds the
     * ScanFormats bar-code list, 10004 the QR list and 10003 both; any other mode leaves the
     * collection empty.
     */
    private Map<DecodeHintType, Object> createHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        Collection<BarcodeFormat> PARAMETER_FORMATS = new ArrayList<BarcodeFormat>();

        switch (mode) {
            case 10005:
                PARAMETER_FORMATS.addAll(ScanFormats.getBarCodeFormats());
                break;
            case 10004:
                PARAMETER_FORMATS.addAll(ScanFormats.getQrCodeFormats());
                break;
            case 10003:
                PARAMETER_FORMATS.addAll(ScanFormats.getBarCodeFormats());
                PARAMETER_FORMATS.addAll(ScanFormats.getQrCodeFormats());
                break;
            default:
                break;
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, PARAMETER_FORMATS);
        return hints;
    }

    // arguments of setConfig: symbology, config option, value
    private void applyScannerConfig() {
        // Only decodeBitmap calls this. 10004 and 10005 set the same list of symbologies to
        // opposite values, and in each the last two entries get the reverse of the others. Because
        // the scanner field keeps these settings, they also apply to any later decodeYuv call.
        switch (mode) {
            case 10003:
                scanner.setConfig(0, 0, 1);
                break;
            case 10004:
                scanner.setConfig(0, 0, 0);

                scanner.setConfig(25, 0, 0);
                scanner.setConfig(38, 0, 0);
                scanner.setConfig(128, 0, 0);
                scanner.setConfig(39, 0, 0);
                scanner.setConfig(93, 0, 0);
                scanner.setConfig(34, 0, 0);
                scanner.setConfig(35, 0, 0);
                scanner.setConfig(13, 0, 0);
                scanner.setConfig(8, 0, 0);
                scanner.setConfig(10, 0, 0);
                scanner.setConfig(14, 0, 0);
                scanner.setConfig(12, 0, 0);
                scanner.setConfig(9, 0, 0);
                scanner.setConfig(1, 0, 0);
                scanner.setConfig(64, 0, 1);
                scanner.setConfig(57, 0, 1);
                break;
            case 10005:
                scanner.setConfig(0, 0, 0);

                scanner.setConfig(25, 0, 1);
                scanner.setConfig(38, 0, 1);
                scanner.setConfig(128, 0, 1);
                scanner.setConfig(39, 0, 1);
                scanner.setConfig(93, 0, 1);
                scanner.setConfig(34, 0, 1);
                scanner.setConfig(35, 0, 1);
                scanner.setConfig(13, 0, 1);
                scanner.setConfig(8, 0, 1);
                scanner.setConfig(10, 0, 1);
                scanner.setConfig(14, 0, 1);
                scanner.setConfig(12, 0, 1);
                scanner.setConfig(9, 0, 1);
                scanner.setConfig(1, 0, 1);
                scanner.setConfig(64, 0, 0);
                scanner.setConfig(57, 0, 0);
                break;
            default:
                break;
        }
    }
}
