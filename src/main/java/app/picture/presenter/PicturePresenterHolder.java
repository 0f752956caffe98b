/*
 * Holds a final reference to a PicturePresenter and can be passed wherever a LoadCallback is
 * expected.
 */
package app.picture.presenter;

import app.common.LoadCallback;

public class PicturePresenterHolder implements LoadCallback {

    public final PicturePresenter presenter;

    public PicturePresenterHolder(PicturePresenter presenter) {
        this.presenter = presenter;
    }
}
