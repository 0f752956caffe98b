/*
 * An album name with its pictures in order; a new folder starts with an empty list.
 */
package app.picture;

import java.util.ArrayList;
import java.util.List;

/**
 * A named album of pictures.
 */
public class PictureFolder {
    public String name;
    public List<PictureItem> items = new ArrayList<>();

    public PictureFolder(String name) {
        this.name = name;
    }
}
