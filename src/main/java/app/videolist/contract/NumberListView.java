/*
 * View contract bound to a NumberList presenter, with no extra methods.
 */
package app.videolist.contract;

import ui.base.PresenterView;

public interface NumberListView extends PresenterView<NumberList>{

}
