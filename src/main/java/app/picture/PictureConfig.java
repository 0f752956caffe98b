/*
 * Picture settings with fixed values, a 1000 by 1000 maximum size and a 1:1 aspect ratio, each
 * returned as a new array.
 */
package app.picture;

import android.content.Context;

public class PictureConfig implements PictureConfigSpec {
    public PictureConfig(Context context) {

    }

    public int[] getMaxSize() {
        return new int[]{1000, 1000};
    }

    public int[] getAspectRatio() {
        return new int[]{1, 1};
    }
}
