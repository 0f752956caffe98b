package app.videolist.contract;

import ui.base.Presenter2;

import java.util.List;

public interface NumberList extends Presenter2 {

    /**
     * Returns the presenter's own list, not a copy.
     */
    List<Integer> getNumbers();

}
