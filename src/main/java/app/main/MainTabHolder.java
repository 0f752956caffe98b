/*
 * Carries the pager adapter so the list's listeners can reach the main activity.
 */
package app.main;

public class MainTabHolder implements MainFragment.MainFragmentListener {
    public final MainPagerAdapter pagerAdapter;

    public MainTabHolder(MainPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }
}
