package app.global;

import java.io.File;

/**
 * Media folders under the storage root: root/type[/sub], e.g. "video/screenshot".
 */
public class MediaStorage extends Storage {

    public MediaStorage(File root) {
        super(root);
    }

    /**
     * The folder root/type[/sub], created when missing.
     */
    public String getDirectory(String type, String sub) {
        // With sub null the folder is root/type. E.g. type "video" and sub "screenshot" give
        // root/video/screenshot. A failed mkdirs is not reported.
        File dir = sub == null ? new File(root, type) : new File(new File(root, type), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getPath(String type, String sub) {
        return getDirectory(type, sub);
    }

    /**
     * Path for a new file in the video folder; with create the folder is made first.
     */
    public String getPath(String fileName, boolean create) {
        // Always the video folder, whatever the file name.
        File dir = new File(root, "video");
        if (create) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
