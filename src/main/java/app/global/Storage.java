package app.global;

import java.io.File;

/**
 * A storage is a root folder owned by the app.
 */
public abstract class Storage {
    /**
     * Fixed at construction. Subclasses build their paths beneath it.
     */
    public final File root;

    public Storage(File root) {
        this.root = root;
    }
}
