/*
 * Holds the name, file path, date-taken text and byte size of one image row, all fixed when it is
 * built.
 */
package com.ellador.coffeecupphotomaker.picchooser;

class ImageItem {
    final String dateTaken;
    final String name;
    final String path;
    final long   size;

    public ImageItem(String name, String path, String dateTaken, long size) {
        this.name = name;
        this.path = path;
        this.dateTaken = dateTaken;
        this.size = size;
    }
}
