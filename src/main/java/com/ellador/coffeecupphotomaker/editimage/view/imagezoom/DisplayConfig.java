package com.ellador.coffeecupphotomaker.editimage.view.imagezoom;

public class DisplayConfig {

    public enum DisplayType {
        /**
         * The picture at its own size, centred.
         */
        NONE
    }
}
