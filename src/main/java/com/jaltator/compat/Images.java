package com.jaltator.compat;

import net.minecraft.class_1011;

/** {@code NativeImage} pixel access in ARGB order; the image's own words have red and blue
 * swapped, so every read and write goes through {@link #swap}. */
public final class Images {

    private Images() {}

    public static int getPixel(class_1011 image, int x, int y) {
        return swap(image.method_4315(x, y));
    }

    public static void setPixel(class_1011 image, int x, int y, int argb) {
        image.method_4305(x, y, swap(argb));
    }

    /** Swaps the red and blue channels; the operation is its own inverse. */
    private static int swap(int c) {
        // Alpha and green stay; the low and high colour bytes trade places. For example 0x11223344
        // becomes 0x11443322.
        return (c & 0xFF00FF00) | ((c & 0xFF) << 16) | ((c >>> 16) & 0xFF);
    }
}
