/*
 * Lets the user choose a time range within one video. The video plays in a VideoView while a
 * repeating 50 ms message moves the border's progress marker and pauses playback once past the
 * presenter's end time. BorderRangeListener re-seeks to the start whenever the range changes. The
 * thumbnail strip is made of six image slots, filled in showLoading from BitmapCache bitmaps keyed
 * by presenter.formatValue(index). The save callbacks either announce an output image to the media
 * scanner or record a cut video in the database; both set RESULT_OK before showMergeProgress.
 */
package app.video.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.obtalio.record.data.javaanno.MenuBoxType;
import com.obtalio.record.db.DBHelper;
import com.obtalio.record.ui.menu.VideoDurationSelectActivity;
import com.obtalio.record.widget.BorderTouchView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.common.BitmapCache;
import app.common.WeakHandler;
import app.ui.wait.WaitDialog;
import app.util.ToastUtils;
import app.video.edit.contract.ClipRangeInfo;
import app.video.edit.contract.GifEditView;
import ui.base.BaseFragment;

public class VideoDurationFragment extends BaseFragment<ClipRangeInfo> implements GifEditView {
    public VideoView videoView;
    public ViewGroup frameLayout;
    public BorderTouchView borderTouchView;
    public TextView durationView;
    public TextView tipsView;
    /**
     * The loop starts when onViewCreated posts the first what=1 message. Each tick re-posts itself
     * 50 ms later, so it runs until onDestroy removes pending messages.
     */
    public WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                borderTouchView.setProgress(videoView.getCurrentPosition());
                // Passing the selected end pauses the video, but the tick still re-posts, so the
                // end check keeps running after the user resumes playback.
                if (videoView.getCurrentPosition() > presenter.getEndTime()) {
                    videoView.pause();
                }
                messageHandler.sendDelayedMessage(1, 50L);
            }
            return false;
        }
    }) {
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_duration_select, container, false);
        videoView = view.findViewById(R.id.mVideoView);
        frameLayout = view.findViewById(R.id.mFrameLayout);
        borderTouchView = view.findViewById(R.id.mBorderTouchView);
        // The border stays invisible until showLoading lays out the thumbnails beneath it.
        borderTouchView.setVisibility(View.INVISIBLE);
        durationView = view.findViewById(R.id.mTvDuration);
        tipsView = view.findViewById(R.id.mTvTips);
        tipsView.setText(presenter.getTipText());
        if (presenter.getLimit() != -1) {
            int mode;
            StringBuilder sb = new StringBuilder((mode = ((VideoDurationSelectActivity) activity).mode) == MenuBoxType.VIDEO_TO_GIF ? "转GIF"
                    : mode == MenuBoxType.VIDEO_CUT ? "开始截取" : "下一步");
            sb.append("的视频片段不超过");
            if (presenter.getLimit() % 60 == 0) {
                sb.append(presenter.getLimit() / 60).append("分钟");
            } else {
                sb.append(presenter.getLimit()).append("秒");
            }
        }
        borderTouchView.setOnRangeChangedListener(new BorderRangeListener(this));
        // The loop runs for i from 0 to 5 inclusive, which adds six empty slots; showLoading later
        // sizes and fills them by child index.
        for (int i = 0; i <= 5; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            frameLayout.addView(imageView);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView.setVideoPath(presenter.getPath());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The border gets the total duration only here, after the player is prepared, not
                // when the path is set.
                borderTouchView.setTotalDuration(mp.getDuration());
            }
        });
        MediaController mediaController = new MediaController(activity, false);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
        // Starts the 50 ms progress loop handled by messageHandler.
        messageHandler.sendDelayedMessage(1, 50L);
    }

    @Override
    public void showLoading() {
        borderTouchView.setVisibility(View.VISIBLE);
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (frameLayout.getChildAt(i) instanceof ImageView) {
                ImageView imageView = (ImageView) frameLayout.getChildAt(i);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Each child gets an equal share of the inner width. For example, 720 px measured,
                // 24 px padding on each side and 6 children gives (720 - 48) / 6 = 112 px.
                params.width = (frameLayout.getMeasuredWidth() - frameLayout.getPaddingLeft() - frameLayout.getPaddingRight()) / frameLayout.getChildCount();
                imageView.setLayoutParams(params);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The cache key comes from the child's index via the presenter. A missing bitmap
                // leaves that slot with a black background and no image.
                Bitmap bitmap = BitmapCache.getInstance().get(presenter.formatValue(i));
                if (bitmap == null) {
                    imageView.setBackgroundColor(Color.BLACK);
                    Log.d(tag, "bitmap获取为null");
                    continue;
                }
                // PNG is lossless, so the quality argument 30 is ignored. The encoded bytes are
                // handed to Glide, which loads them into the slot.
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
                byte[] bytes = baos.toByteArray();
                Glide.with(activity)
                        .load(bytes)
                        .into(imageView);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView = null;
        }
        // Empties the process-wide thumbnail cache when this screen is destroyed.
        BitmapCache.getInstance().clearCache();
        // Removing all pending messages stops the self-reposting tick before the handler is
        // dropped. Without this, a late tick would read the videoView that was just set to null.
        messageHandler.handler.removeCallbacksAndMessages(null);
        messageHandler = null;
        super.onDestroy();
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
        this.progressDialog.setCancelable(false);
    }

    @Override
    public void onSaveStart() {
        showProgressDialog();
    }

    @Override
    public void showPreview(String output) {
        ToastUtils.showToast(activity, "转换成功，图片已保存至:" + output);
        Context context = activity;
        // The scan broadcast and gallery insert run only for a non-empty path to an existing file.
        // A failed insert is only logged, and the result is still set below.
        if (context != null && !TextUtils.isEmpty(output) && new File(output).exists()) {
            Uri uri = Uri.fromFile(new File(output));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), output, "picture", "description");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.setResult(Activity.RESULT_OK);
        showMergeProgress();
    }

    @Override
    public void showSavedPath(String output) {
        // Records the output in the database under a fixed label before reporting success and
        // setting RESULT_OK.
        DBHelper.addVideo(activity, output, "截取");
        ToastUtils.showToast(activity, "视频裁剪成功");
        activity.setResult(Activity.RESULT_OK);
        showMergeProgress();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(activity, msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(activity, msg);
    }


    /**
     * Casts the base activity to VideoDurationSelectActivity. BorderRangeListener uses this cast
     * to reach the toolbar and updateButtonText.
     */
    public static VideoDurationSelectActivity hostActivity(VideoDurationFragment fragment) {
        return (VideoDurationSelectActivity) fragment.activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onDestroy sets videoView to null, hence the check.
        if (videoView != null) videoView.pause();
    }
}
