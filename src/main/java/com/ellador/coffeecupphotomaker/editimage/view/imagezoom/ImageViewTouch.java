package com.ellador.coffeecupphotomaker.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture under the frame; MultiTouchListener drags and zooms it.
 */
public class ImageViewTouch extends ImageView {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(DisplayConfig.DisplayType type) {
        setScaleType(ScaleType.CENTER);
    }
}
