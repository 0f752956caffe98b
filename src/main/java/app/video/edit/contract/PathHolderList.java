package app.video.edit.contract;

import ui.base.PresenterView;

/**
 * View side bound to a MergeInfo presenter; declares no methods of its own.
 */
public interface PathHolderList extends PresenterView<MergeInfo> {
}
