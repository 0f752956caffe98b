/*
 * Dims the main activity's container to 10% opacity while the video list scrolls, and restores
 * full opacity when the list comes to rest.
 */
package app.main;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalio.record.ui.main.MainActivity;

public class MainScrollListener extends RecyclerView.OnScrollListener {
    private final MainFragment fragment;

    public MainScrollListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // listener stays null until MainPagerAdapter sets it, and it must be a MainTabHolder for
        // the cast below.
        if (fragment.listener != null) {
            MainActivity activity = ((MainTabHolder) fragment.listener).pagerAdapter.activity;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                activity.binding.relativeContainer.setAlpha(1f);
            } else {
                activity.binding.relativeContainer.setAlpha(0.1f);
            }
        }

    }
}
