package ui.base;

import android.content.Context;

/**
 * The view side of a presenter pair; the presenter reaches its view and Context through it.
 */
public interface PresenterView<P> {
    void setPresenter(P presenter);

    Context getContext();
}
