/*
 * View contract paired with a PathHolder presenter; it adds no methods.
 */
package app.video.edit.contract;

import ui.base.PresenterView;

public interface PathHolderView extends PresenterView<PathHolder> {
}
