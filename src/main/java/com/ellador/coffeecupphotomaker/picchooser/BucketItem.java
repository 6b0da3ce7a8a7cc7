/*
 * Holds one image folder: its id, a cover image path, and how many images it has.
 */
package com.ellador.coffeecupphotomaker.picchooser;

class BucketItem extends ImageItem {
    final int bucketId;
    int       imageCount = 1;

    public BucketItem(String name, String path, String dateTaken, int bucketId) {
        super(name, path, dateTaken, 0);
        this.bucketId = bucketId;
    }
}
