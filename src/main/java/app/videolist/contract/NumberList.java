/*
 * Presenter contract that exposes a list of integers to its view.
 */
package app.videolist.contract;

import ui.base.IPresenter;

import java.util.List;

public interface NumberList extends IPresenter {

    List<Integer> getNumbers();

}
