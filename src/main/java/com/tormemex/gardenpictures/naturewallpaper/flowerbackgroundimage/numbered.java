/*
 * Holder that pairs a long value with one nested defined record.
 */
package com.tormemex.gardenpictures.naturewallpaper.flowerbackgroundimage;

public class numbered {
    public long assembler;
    public defined fileplanet;
}
