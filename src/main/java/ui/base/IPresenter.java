/*
 * Lifecycle contract for presenters: attach when the view is ready, detach when it goes away.
 */
package ui.base;

public interface IPresenter {
    void attach();

    void detach();
}
