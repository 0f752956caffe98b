/*
 * Shows the videos to merge in a three-column grid with 4 dp spacing, filled from the presenter's
 * list as the view is created. MergeAdapterFactory and its listeners reach this fragment's
 * activity and presenter through the static accessors. refreshList redraws the whole grid after
 * the list changes, and activity results are also forwarded to the ScreenRecorder singleton.
 */
package app.video.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalio.record.R;

import app.common.GridSpacingDecoration;
import app.util.CommonUtils;
import project.lib.record.ScreenRecorder;
import app.video.edit.contract.MergeView;
import app.video.edit.contract.VideoSelectList;
import ui.base.BaseFragment;
import ui.base.BaseRecyclerAdapter;
import ui.base.IPresenter;

public class VideoMergeFragment extends BaseFragment<VideoSelectList> implements MergeView {

    public RecyclerView recyclerView;
    public BaseRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_video_merge, container, false);
        recyclerView = inflate.findViewById(R.id.mRecyclerView);
        adapter = new MergeAdapterFactory(this);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(CommonUtils.dp2px(activity, 4), true));
        recyclerView.setAdapter(adapter);
        // Items are set in onCreateView, right after the adapter is attached. VideoSelectFragment
        // waits until onViewCreated instead.
        adapter.setItems(presenter.getVideos());
        return inflate;
    }

    @Override
    public void refreshList() {
        // notifyDataSetChanged rebinds every visible item, since no finer change is reported.
        adapter.notifyDataSetChanged();
    }

    public static Activity activityOf(VideoMergeFragment fragment) {
        return fragment.activity;
    }

    /**
     * These static accessors let the adapter and its listener classes read fields of this
     * fragment.
     */
    public static IPresenter presenterOf(VideoMergeFragment fragment) {
        return fragment.presenter;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder receives every result after the base class handles it, whatever the request
        // or result code.
        ScreenRecorder.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
