/*
 * Returns a fixed 1:1 aspect ratio as a new two-element array on each call.
 */
package app.picture;

public class DefaultAspectRatio {
    public int[] getAspectRatio() {
        return new int[]{1, 1};
    }
}
