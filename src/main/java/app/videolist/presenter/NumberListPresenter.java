/*
 * Presenter that registers itself with its view on construction and serves a fixed list of six
 * integers.
 */
package app.videolist.presenter;

import app.videolist.contract.NumberList;
import app.videolist.contract.NumberListView;

import ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class NumberListPresenter extends BasePresenter implements NumberList {

    public List<Integer> numbers = new ArrayList<>();

    public NumberListView view;

    public NumberListPresenter(NumberListView view) {
        this.view = view;
        // The view receives the presenter before the list is filled, so the view should not read
        // the numbers during setPresenter.
        view.setPresenter(this);

        numbers.add(1);
        numbers.add(100);
        numbers.add(2);
        numbers.add(100);
        numbers.add(3);
        numbers.add(100);
    }

    @Override
    public List<Integer> getNumbers() {
        // Returns the live list, so any change the caller makes affects the presenter.
        return numbers;
    }

}
