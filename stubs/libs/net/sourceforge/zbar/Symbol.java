// Stand-in for the zbar barcode scanner (net.sourceforge.zbar.Symbol), written for this project.
package net.sourceforge.zbar;

/** A decoded barcode. */
public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
