// Stand-in for the ZBar barcode library's scanner, decoding with the served ZXing: scanImage finds
// the codes in a grey image and returns how many it found. Symbology settings are not applied;
// ZXing tries all formats.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
    private SymbolSet results = new SymbolSet();

    public void setConfig(int symbology, int config, int value) {
    }

    public int scanImage(Image image) {
        results = new SymbolSet();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                    image.cropX, image.cropY, image.cropWidth, image.cropHeight, false);
            results.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (NotFoundException | IllegalArgumentException e) {
            // no code in the image
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
