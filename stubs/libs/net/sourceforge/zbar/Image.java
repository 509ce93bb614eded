// Stand-in for the zbar barcode scanner (net.sourceforge.zbar.Image), written for this project.
package net.sourceforge.zbar;

/** A frame to scan: its size, pixel format (fourcc) and bytes. */
public class Image {
    final int width, height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
