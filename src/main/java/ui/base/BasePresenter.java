package ui.base;

/**
 * 提供基本方法
 */
public class BasePresenter implements Presenter2 {

    public String tag = getClass().getSimpleName();
    public e.a.a.c.a subscriptions;

    public BasePresenter() {
        subscriptions = new e.a.a.c.a();
    }

    @Override
    public void attach() {
    }

    /**
     * Disposes every held subscription, then installs a fresh container so the presenter can
     * attach again.
     */
    @Override
    public void detach() {
        this.subscriptions.a();
        this.subscriptions = new e.a.a.c.a();
    }
}
