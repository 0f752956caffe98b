package app.picture;

/**
 * One picture of the picker: its file path and whether it is selected.
 */
public class PictureItem {
    public String path;
    /**
     * Starts false; the constructor sets only the path.
     */
    public boolean selected;

    public PictureItem(String path) {
        this.path = path;
    }
}
