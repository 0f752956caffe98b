/*
 * Records an owner, id and name; for ids 1 and 2 it also points a global MediaStorage at a
 * subdirectory called name, under the external or the internal files directory, and other ids
 * change no global.
 */
package lib.common.core.global;

import android.app.Application;

import java.io.File;

import app.global.AppGlobals;
import app.global.MediaStorage;

/**
 * A named global area; id 1 opens the primary storage, id 2 the backup storage.
 */
public class GlobalEntry {
    public final AppGlobals owner;
    public final int id;
    public final String name;

    public GlobalEntry(AppGlobals owner, int id, String name) {
        this.owner = owner;
        this.id = id;
        this.name = name;
        // AppGlobals.application must already be set before an entry with id 1 or 2 is built,
        // since both branches call it.
        Application app = AppGlobals.application;
        if (id == 1) {
            AppGlobals.storage = new MediaStorage(new File(app.getExternalFilesDir(null), name));
        } else if (id == 2) {
            AppGlobals.backupStorage = new MediaStorage(new File(app.getFilesDir(), name));
        }
    }
}
