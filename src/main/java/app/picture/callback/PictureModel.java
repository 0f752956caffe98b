/*
 * Empty type that PicturePresenter implements and PictureView receives through attachModel.
 */
package app.picture.callback;

public interface PictureModel {
}
