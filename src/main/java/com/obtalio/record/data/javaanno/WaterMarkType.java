/*
 * Integer codes for the three watermark kinds: paint, text and image.
 */
package com.obtalio.record.data.javaanno;

public @interface WaterMarkType {
    int PAINT = 0;
    int TEXT = 1;
    int IMAGE = 2;
}
