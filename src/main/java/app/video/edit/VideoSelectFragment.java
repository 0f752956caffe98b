/*
 * Lists videos to choose from in a three-column grid with 4 dp spacing. The adapter is attached in
 * onCreateView and filled from the presenter's list in onViewCreated. SelectAdapterFactory and its
 * listeners reach this fragment's activity and presenter through the static accessors. When a
 * merge starts, onMergeStart shows a non-cancelable progress dialog; refreshList redraws the grid,
 * and activity results are forwarded to the ScreenRecorder singleton.
 */
package app.video.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalio.record.R;

import app.common.GridSpacingDecoration;
import app.ui.wait.WaitDialog;
import app.util.CommonUtils;
import project.lib.record.ScreenRecorder;
import app.video.edit.contract.VideoListSelect;
import app.video.edit.contract.VideoListView;
import ui.base.BaseFragment;
import ui.base.BaseRecyclerAdapter;
import ui.base.IPresenter;

public class VideoSelectFragment extends BaseFragment<VideoListSelect> implements VideoListView {

    public RecyclerView recyclerView;
    public BaseRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_video_select, container, false);
        recyclerView = inflate.findViewById(R.id.mRecyclerView);
        adapter = new SelectAdapterFactory(this);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(CommonUtils.dp2px(activity, 4), true));
        recyclerView.setAdapter(adapter);
        return inflate;
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list arrives after onCreateView has attached the adapter, so the grid has no items
        // until this point.
        adapter.setItems(presenter.getVideos());
    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
        // The text is set both on the dialog's field and on its message view, if that view exists
        // yet. This shows it whether or not the dialog's views have been built.
        WaitDialog dialog = this.progressDialog;
        dialog.message = "处理中，请勿离开...";
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText("处理中，请勿离开...");
        }
        // Non-cancelable, so back or outside taps cannot dismiss the dialog while the merge runs.
        this.progressDialog.setCancelable(false);
    }

    @Override
    public void onMergeStart() {
        showProgressDialog();
    }

    public static Activity activityOf(VideoSelectFragment fragment) {
        return fragment.activity;
    }

    public static IPresenter presenterOf(VideoSelectFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Returns the same presenter as presenterOf.
     */
    public static IPresenter sharedPresenter(VideoSelectFragment fragment) {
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
