/*
 * Screen for picking a sub-range of a video: it plays the clip in a VideoView, shows a strip of
 * thumbnail frames under a range selector, and updates the duration label as the range changes.
 * The presenter supplies the path, limit and thumbnail keys. VideoRangeListener reacts to range
 * changes. VideoCutTask, VideoCutSuccessConsumer and VideoCutErrorConsumer reach the fragment's
 * activity and presenter through the static accessors. Thumbnails come from the shared BitmapCache
 * and are drawn only when showProgress runs. That cache is cleared when the fragment is destroyed.
 */
package app.video.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.obtalio.record.R;
import com.obtalio.record.widget.BorderTouchView;

import app.common.BitmapCache;
import app.video.edit.contract.ClipInfo;
import app.video.edit.contract.ClipView;

import ui.base.BaseFragment;
import ui.base.IPresenter;

import java.io.ByteArrayOutputStream;

public class VideoCutFragment extends BaseFragment<ClipInfo> implements ClipView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_cut, container, false);
        videoView = (VideoView) view.findViewById(R.id.mVideoView);
        frameStrip = (ViewGroup) view.findViewById(R.id.mFrameLayout);
        rangeView = (BorderTouchView) view.findViewById(R.id.mBorderTouchView);
        // The range selector stays hidden until showProgress reveals it together with the
        // thumbnails.
        rangeView.setVisibility(View.INVISIBLE);
        durationText = (TextView) view.findViewById(R.id.mTvDuration);

        // A limit of -1 means no limit. Otherwise a hint phrase is built: a limit of 120 divides
        // evenly by 60 and reads as 2 minutes, while 90 reads as 90 seconds.
        if (presenter.getLimit() != -1){
            StringBuilder sb = new StringBuilder();
            sb.append("设定想要");
            if (presenter.isFromLocal()) {
                sb.append("截取");
            }
            sb.append("的视频片段不超过");
            if (presenter.getLimit() % 60 == 0) {
                sb.append(presenter.getLimit() / 60).append("分钟");
            } else {
                sb.append(presenter.getLimit()).append("秒");
            }
        }

        rangeView.setOnRangeChangedListener(new VideoRangeListener(this));

        if (presenter.isFromLocal()){
            // For a local source, six empty ImageViews (i runs 0 through 5 inclusive) are added as
            // thumbnail slots; showProgress later sizes and fills them by index.
            for (int i = 0 ; i <=5; i++){
                ImageView pic = new ImageView(activity);
                pic.setScaleType(ImageView.ScaleType.FIT_XY);
                frameStrip.addView(pic);
            }
        }
        return view;
    }

    /**
     * Static accessor used by VideoCutSuccessConsumer to reach the host activity for the database
     * session.
     */
    public static Activity hostActivity(VideoCutFragment fragment) {
        return fragment.activity;
    }

    /**
     * Static accessor used by VideoCutErrorConsumer to show its toast.
     */
    public static Activity hostActivityOf(VideoCutFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns the presenter as the base interface; VideoCutTask casts it back to ClipInfo to
     * create the output path.
     */
    public static IPresenter presenterOf(VideoCutFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Playback starts as soon as the view exists, with a MediaController anchored to the video
        // so the user gets transport controls.
        videoView.setVideoPath(presenter.getPath());
        MediaController mc = new MediaController(activity, false);
        mc.setAnchorView(videoView);
        videoView.setMediaController(mc);
        videoView.start();
    }

    /**
     * Nulled in onDestroy, so onPause guards against null.
     */
    public VideoView videoView;

    public ViewGroup frameStrip;

    public BorderTouchView rangeView;

    public TextView durationText;

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView = null;
        }
        // BitmapCache is a process-wide singleton, so this drops every cached thumbnail, not only
        // this screen's.
        BitmapCache.getInstance().clearCache();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        rangeView.setVisibility(View.VISIBLE);
        // Only ImageView children are filled; the loop index doubles as the thumbnail index passed
        // to formatValue.
        for (int i = 0 ; i<frameStrip.getChildCount();i++){
            if (frameStrip.getChildAt(i) instanceof ImageView){
                ImageView imageView = (ImageView)frameStrip.getChildAt(i);
                // Each child gets an equal share of the strip's inner width: a 720 px strip with
                // no padding and six children gives 120 px per slot. It divides by the total child
                // count, so non-image children also take a share.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // 根据 frameStrip 的 width 和 childcount 进行设置childview的宽度
                params.width = (frameStrip.getMeasuredWidth() - frameStrip.getPaddingLeft() - frameStrip.getPaddingRight()) / frameStrip.getChildCount();
                imageView.setLayoutParams(params);


                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The cache key for slot i comes from the presenter, so thumbnails must have been
                // stored under the same formatted key.
                String keyStr = presenter.formatValue(i);
                Bitmap bitmap = BitmapCache.getInstance().get(keyStr);

                if (bitmap != null) {
                    // PNG is lossless, so the quality argument of 30 has no effect; the bytes are
                    // handed to Glide, which decodes and binds them into the slot.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 30, stream);
                    byte[] bitmapByte = stream.toByteArray();
                    Glide.with(activity)
                            .load(bitmapByte)
                            .into(imageView);
                } else {
                    // A missing thumbnail leaves a black slot instead of an empty gap.
                    imageView.setBackgroundColor(Color.BLACK);
                    Log.d(tag, "bitmap获取为null");
                }
            }
        }
    }

}
