package app.video.edit.contract;

import ui.base.PresenterView;

/**
 * View side bound to a WaterMarkInfo presenter; declares no methods of its own.
 */
public interface WaterMarkEntryView extends PresenterView<WaterMarkInfo> {
}
