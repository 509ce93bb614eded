// Stand-in for the zbar barcode scanner (net.sourceforge.zbar.Config), written for this project.
package net.sourceforge.zbar;

/** Scanner settings: the scan density across and down, in pixels between scanned lines. */
public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
