// Stand-in for the zbar barcode scanner (net.sourceforge.zbar.ImageScanner), written for this project.
// It decodes with zxing (com.google.zxing:core) instead of zbar's native library.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Finds a barcode (QR and the other kinds zxing reads) in a greyscale frame. */
public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

    /** zxing reads every line of the frame, so the densities asked for do not thin the scan. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Decodes a Y800 (8-bit luminance, row by row) frame; returns how many symbols it found. */
    public int scanImage(Image image) {
        if (!"Y800".equals(image.format) && !"GREY".equals(image.format))
            throw new UnsupportedOperationException("format " + image.format);
        // There is at most one symbol per frame because zxing's decode returns one result, while
        // zbar reports every barcode it finds.
        List<Symbol> found = new ArrayList<>();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                    0, 0, image.width, image.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            found.add(new Symbol(result.getText()));
        } catch (ReaderException e) {
            // no barcode in this frame, or one that could not be read
        } finally {
            reader.reset();
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
