/*
 * Main-page fragment that shows the presenter's videos in a three-column grid, or an empty layout
 * when there are none. Its scroll listener fades the main activity's container while the list
 * moves, and reaches that activity through listener, which MainPagerAdapter sets. On every resume,
 * the record button label is read from the screen recorder's current state.
 */
package app.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.base.BaseFragment;
import ui.base.BaseRecyclerAdapter;
import app.common.GridSpacingDecoration;
import app.videolist.contract.VideoList;
import app.videolist.contract.VideoListView;

import app.util.CommonUtils;

import com.obtalio.record.R;
import com.obtalio.record.common.SimpleToolbar;

import project.lib.record.ScreenRecorder;

public class MainFragment extends BaseFragment<VideoList> implements VideoListView {
    private RecyclerView recycler;
    private ViewGroup emptyView;
    private BaseRecyclerAdapter adapter;
    private Button recordButton;
    private SimpleToolbar toolbar;
    public MainFragmentListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_main, container, false);

        // None of these lookups is null-checked, so a layout missing any of these ids fails at its
        // first use below.
        toolbar = mainView.findViewById(R.id.mSimpleToolbar);
        recycler = mainView.findViewById(R.id.mRecyclerView);
        emptyView = mainView.findViewById(R.id.mLayoutEmpty);
        recordButton = mainView.findViewById(R.id.mBtnRecord);

        toolbar.adjustForStatusBar(activity);
        toolbar.imageLeft.setVisibility(View.GONE);
        toolbar.tvTitle.setVisibility(View.VISIBLE);
        toolbar.tvTitle.setText(R.string.app_name);

        adapter = new MainFragmentAdapter(this);

        recycler.addOnScrollListener(new MainScrollListener(this));
        // A three-column grid with 4 dp of spacing, edges included.
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recycler.addItemDecoration(new GridSpacingDecoration(CommonUtils.dp2px(activity, 4), true));
        recycler.setAdapter(adapter);
        // Runs after the adapter is attached, so any refreshList call it leads to finds both the
        // recycler and the adapter ready.
        presenter.refresh();
        return mainView;
    }

    @Override
    public void refreshList() {
        // With no videos, the adapter keeps whatever items it had; only the visibility of the two
        // views changes.
        if (presenter.getVideos().size() > 0) {
            emptyView.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            adapter.setItems(presenter.getVideos());
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the label follows a recording that was started or stopped
        // while this page was not showing.
        recordButton.setText(ScreenRecorder.getInstance().recording ? "结束" : "录制");
    }

    /**
     * Declares no methods; MainScrollListener casts it to MainTabHolder to reach the activity.
     */
    public interface MainFragmentListener {

    }
}
