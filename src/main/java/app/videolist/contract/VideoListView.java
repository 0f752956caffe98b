/*
 * View contract for the video list; the presenter calls refreshList after reloading its data.
 */
package app.videolist.contract;

import ui.base.PresenterView;

public interface VideoListView extends PresenterView<VideoList>{

    void refreshList();

}
