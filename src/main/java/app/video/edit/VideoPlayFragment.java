/*
 * Plays the video at the presenter's path in a VideoView with standard media controls. Playback
 * starts once the view is created and pauses whenever the fragment pauses.
 */
package app.video.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obtalio.record.R;

import app.video.edit.contract.PathHolder;
import app.video.edit.contract.PathHolderView;
import ui.base.BaseFragment;

public class VideoPlayFragment extends BaseFragment<PathHolder> implements PathHolderView {

    public VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videoplay, container, false);
        videoView = view.findViewById(R.id.mVideoView);
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is dropped after the base onDestroy. onPause always runs before onDestroy,
        // so it still finds the view there.
        videoView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The path is read from the presenter in onViewCreated, after super.onViewCreated has run.
        videoView.setVideoPath(presenter.getPath());
        videoView.setMediaController(new MediaController(activity));
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }
}
