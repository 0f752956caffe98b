/*
 * Builds the watermark editor on top of the preview and owns the state its helper listeners share:
 * the sibling listener classes read and write the public binding, player, muted, paused and
 * doodleView fields directly. onCreateView must run first because it creates the binding and the
 * doodle view that everything else uses. onViewCreated then starts playback and, once layout is
 * done, sizes the video, the overlay container and the doodle canvas to one rectangle. Text and
 * picture stickers are decoded into bitmaps, recorded in bitmaps and stickers, and added to the
 * overlay, and onDestroy walks both lists to release them.
 */
package app.video.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ui.base.BaseFragment;
import com.recorder.app.databinding.FragmentWaterMarkEntryBinding;
import app.picture.MediaPicker;
import app.ui.menu.holder.ColorPickerHolder;
import app.video.edit.contract.WaterMarkInfo;
import app.video.edit.contract.WaterMarkEntryView;
import app.common.VideoMetadata;
import app.privacy.StickerView;
import app.privacy.DoodleView;
import com.obtalio.record.R;
import com.obtalio.record.data.javaanno.WaterMarkType;
import com.obtalio.record.ui.menu.AddTextWaterMarkActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;
import app.activityresult.ActivityResultListener;
import app.util.CommonUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen that overlays doodles, text stickers and picture stickers on a looping preview of the
 * video at presenter.getVideoPath(); the overlay container is sized to the on-screen video so marks
 * line up with the frame.
 */
public class WaterMarkEntryFragment extends BaseFragment<WaterMarkInfo> implements WaterMarkEntryView, View.OnClickListener {

   /**
    * Assigned in onPrepared and null until then; the mute toggle checks it before changing volume.
    */
   public MediaPlayer player;

   /**
    * Applied to the player in onPrepared and by the mute toggle.
    */
   public boolean muted = false;
   /**
    * True only after the user pauses: the loop restart skips start() while it is set, onPause only
    * pauses when it is false, and onResume resets it when it restarts playback.
    */
   public boolean paused = false;

   public FragmentWaterMarkEntryBinding binding;

   /**
    * Added as the first child of the overlay container, so stickers added later are drawn above
    * the strokes.
    */
   public DoodleView doodleView;

   /**
    * Created lazily on the first add-picture tap and then reused; onActivityResult ignores results
    * while it is null.
    */
   public MediaPicker mediaPicker;

   /**
    * Every decoded sticker bitmap, kept so onDestroy can recycle it.
    */
   public List<Bitmap> bitmaps = new ArrayList<>();

   /**
    * Every sticker added to the overlay, kept so onDestroy can cancel its pending handler work.
    */
   public List<StickerView> stickers = new ArrayList<>();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      View inflate = inflater.inflate(R.layout.fragment_water_mark_entry, null, false);
      binding = FragmentWaterMarkEntryBinding.bind(inflate);
      // Created in code rather than in the layout; it must exist before onViewCreated, which
      // resizes it.
      doodleView = new DoodleView(activity);
      binding.mLayoutWaterMarkContainer.addView(doodleView);
      binding.mImgMute.setOnClickListener(new VolumeToggleListener(this));
      binding.mImgPause.setOnClickListener(new VideoPlayToggleListener(this));

      // Selects the doodle tab at start; this needs binding, so it has to come after bind.
      setWaterMarkType(WaterMarkType.PAINT);
      binding.mTvDoodle.setOnClickListener(this);
      binding.mTvText.setOnClickListener(this);
      binding.mTvPic.setOnClickListener(this);

      // The colour picker holder is built by hand, bound at position 0 with no data, and its item
      // view placed in the colour row.
      ColorPickerHolder colorPicker = new ColorPickerHolder(activity, new DoodleColorListener(this));
      colorPicker.attachContext(activity);
      colorPicker.bind(0, null);
      binding.mLayoutColorContainer.addView(colorPicker.itemView);

      binding.mTouchThick.setOnProgressChangedListener(new WatermarkRadiusListener(this));
      binding.mTouchAlpah.setOnProgressChangedListener(new WatermarkAlphaListener(this));
      binding.mTouchThick.setLineColor1(Color.parseColor("#bebebe"));
      binding.mTouchThick.setPointColor(Color.parseColor("#bebebe"));
      binding.mTouchAlpah.setLineColor1(Color.parseColor("#bebebe"));
      binding.mTouchAlpah.setPointColor(Color.parseColor("#bebebe"));

      // Thickness, alpha and colour start from the values the presenter reads from preferences.
      binding.mTouchThick.setProgress(presenter.getRadiusProgress(), 0);
      binding.mTouchAlpah.setProgress(presenter.getAlphaProgress(), 0);
      colorPicker.applyColorIndex(presenter.getColorProgress());

      binding.mBtnAddText.setOnClickListener(this);
      binding.mBtnAddImg.setOnClickListener(this);
      binding.mBtnRevoke.setOnClickListener(this);
      binding.mBtnClear.setOnClickListener(this);
      return binding.getRoot();
   }

   @Override
   public void onDestroy() {
      // One try wraps the whole loop, so an exception stops only the remaining recycles, not the
      // sticker cleanup below or super.onDestroy.
      if (!CommonUtils.isListEmpty(bitmaps)) {
         try {
            for (Bitmap bitmap : bitmaps) {
               // An entry is null when decodeStream could not read the file, because failed
               // decodes are still added to the list.
               if (bitmap != null && !bitmap.isRecycled()) {
                  bitmap.recycle();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if (!CommonUtils.isListEmpty(stickers)) {
         for (StickerView imageView : stickers) {
            // Clears queued callbacks and messages on each sticker's handler so none runs after
            // the fragment is gone, then drops the holder.
            imageView.handlerHolder.handler.removeCallbacksAndMessages(null);
            imageView.handlerHolder = null;
         }
      }

      super.onDestroy();
   }

   // 0: doodle, 1: text, 2: picture
   public final void setWaterMarkType(@WaterMarkType int waterMarkType) {
      // Every tab is first reset to the unselected look and every panel hidden; the switch then
      // restyles only the chosen tab and shows its panel.
      binding.mDividerDoodle.setVisibility(View.VISIBLE);
      binding.mTvDoodle.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));
      binding.mDividerText.setVisibility(View.VISIBLE);
      binding.mTvText.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));
      binding.mDividerPic.setVisibility(View.VISIBLE);
      binding.mTvPic.setTextColor(ContextCompat.getColor(activity, R.color.font_gray));

      binding.mTvDoodle.setBackgroundColor(ContextCompat.getColor(activity, R.color.spirit_c8));
      binding.mTvText.setBackgroundColor(ContextCompat.getColor(activity, R.color.spirit_c8));
      binding.mTvPic.setBackgroundColor(ContextCompat.getColor(activity, R.color.spirit_c8));

      binding.mLayoutPaint.setVisibility(View.GONE);
      binding.mLayoutText.setVisibility(View.GONE);
      binding.mLayoutImg.setVisibility(View.GONE);

      TextView currentTextView = null;

      // An unknown value leaves all three panels hidden and no tab highlighted.
      switch (waterMarkType) {
         case WaterMarkType.PAINT:
            binding.mLayoutPaint.setVisibility(View.VISIBLE);
            currentTextView = binding.mTvDoodle;
            currentTextView.setBackground(null);
            binding.mDividerDoodle.setVisibility(View.INVISIBLE);
            break;
         case WaterMarkType.TEXT:
            binding.mLayoutText.setVisibility(View.VISIBLE);
            currentTextView = binding.mTvText;
            currentTextView.setBackground(null);
            binding.mDividerText.setVisibility(View.INVISIBLE);
            break;
         case WaterMarkType.IMAGE:
            // The picture tab is styled here directly, so currentTextView stays null and the
            // shared highlight below is skipped for it.
            binding.mTvPic.setBackground(null);
            binding.mDividerPic.setVisibility(View.INVISIBLE);
            binding.mTvPic.setTextColor(ContextCompat.getColor(activity, R.color.spirit_c1));
            binding.mLayoutImg.setVisibility(View.VISIBLE);
            break;
         default:
            break;
      }

      if (currentTextView != null) {
         currentTextView.setTextColor(ContextCompat.getColor(activity, R.color.spirit_c1));
      }
   }

   @Override
   public void onPause() {
      super.onPause();

      // A user pause has already stopped the view, so only a playing video needs pausing here.
      if (!paused) {
         binding.mVideoView.pause();
      }
   }

   @Override
   public void onResume() {
      super.onResume();

      // Restarts whenever the view is not playing, including after a user pause, so the paused
      // flag and the icon are reset to match.
      if (!binding.mVideoView.isPlaying()) {
         binding.mVideoView.start();
         paused = false;
         binding.mImgPause.setBackgroundResource(R.drawable.ic_pause_circle_outline_white_24dp);
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      binding.mVideoView.setVideoPath(presenter.getVideoPath());

      binding.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public void onPrepared(MediaPlayer mp) {
            // Keeps the prepared player so the mute toggle can change volume later, and applies
            // the current muted flag and icon to it.
            player = mp;
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
            binding.mImgMute.setBackgroundResource(!muted ? R.drawable.ic_volume_off_white_24dp : R.drawable.ic_volume_mute_white_24dp);
         }
      });

      binding.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
         @Override
         public void onCompletion(MediaPlayer mp) {
            // Rewinds now and starts again after a one second delay; the subscription is handed to
            // presenter.getDisposables() so it is managed with the presenter's other subscriptions.
            binding.mVideoView.seekTo(0);
            // restart playback one second after the video ends
            presenter.getDisposables().add(Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
               @Override
               public void accept(Long o) {
                  // Checked when the timer fires, so a pause during the one second gap keeps the
                  // video stopped.
                  if (!paused) {
                     binding.mVideoView.start();
                  }
               }
            }));
         }
      });

      // Posted so it runs after layout, when mLayoutVideo has its real size; sizes read any
      // earlier would be zero.
      binding.mLayoutVideo.post(new Runnable() {
         @Override
         public void run() {
            VideoMetadata videoMetadata = VideoMetadata.parse(presenter.getVideoPath());
            // Both ratios are height over width.
            float videoRatio = videoMetadata.height * 1f / videoMetadata.width * 1f;
            float viewRatio = binding.mLayoutVideo.getHeight() * 1f / binding.mLayoutVideo.getWidth() * 1f;

            RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) binding.mVideoView.getLayoutParams();

            // Fits the video inside the container while keeping its ratio. Example: a video 1000
            // wide and 2000 high (ratio 2.0) in a container 1000 wide and 1200 high (ratio 1.2)
            // takes this branch and gets height 1200 and width 600. A video 1920 wide and 1080
            // high (ratio 0.5625) in the same container takes the else branch and gets width 1000
            // and height (int) 562.5 = 562.
            if (videoRatio >= viewRatio) {
               videoParams.height = binding.mLayoutVideo.getHeight();
               videoParams.width = (int) (videoParams.height / videoRatio);
            } else {
               videoParams.width = binding.mLayoutVideo.getWidth();
               videoParams.height = (int) (videoParams.width * videoRatio);
            }

            binding.mVideoView.setLayoutParams(videoParams);
            // The same LayoutParams instance is set on the overlay container, so the overlay takes
            // exactly the fitted video size.
            binding.mLayoutWaterMarkContainer.setLayoutParams(videoParams);

            int width = videoParams.width;
            int height = videoParams.height;

            RelativeLayout.LayoutParams canvasParams = (RelativeLayout.LayoutParams) doodleView.getLayoutParams();

            // The doodle canvas gets the fitted size too, so strokes can cover the whole video
            // area.
            canvasParams.width = width;
            canvasParams.height = height;

            doodleView.setLayoutParams(canvasParams);

            // Playback begins only after sizing, so the first frame already appears at the fitted
            // size.
            binding.mVideoView.start();
         }
      });
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Only successful results are handled, and only once a picker exists; the request code
      // selects the step.
      if (mediaPicker != null && resultCode == Activity.RESULT_OK) {
         MediaPicker picker = mediaPicker;
         // Camera result: when crop is on, the shot at cameraUri goes to one of two croppers
         // chosen by cropMode, otherwise it is handed on directly. Pictures added from this screen
         // set crop to false, so they take the direct path.
         if (requestCode == 1) {
            if (picker.crop && picker.cropMode == 1) {
               picker.startCrop(picker.cameraUri);
            } else if (picker.crop && picker.cropMode == 2) {
               picker.startUCrop(picker.cameraUri);
            } else {
               picker.onFileReady(new File(picker.cameraUri.getPath()), false);
            }
         } else if (requestCode == 2) {
            // Result of the first cropper: with no data or no crop file nothing happens; otherwise
            // the camera file is deleted and cropFile is handed on.
            if (data == null || picker.cropFile == null) {
               return;
            }
            if (picker.cameraUri != null) {
               new File(picker.cameraUri.getPath()).delete();
            }
            picker.onFileReady(picker.cropFile, false);
         } else if (requestCode == 44) {
            // Gallery pick: the chosen Uri arrives in the single_uri extra and follows the same
            // crop rules, but it is handed on with true where the camera path passes false.
            Uri uri = data.getParcelableExtra("single_uri");
            if (picker.crop && picker.cropMode == 1) {
               picker.startCrop(uri);
            } else if (picker.crop && picker.cropMode == 2) {
               picker.startUCrop(uri);
            } else {
               picker.onFileReady(new File(uri.getPath()), true);
            }
         } else if (requestCode == 69) {
            // Result of the second cropper: the output Uri extra is handed on as a file.
            Uri output = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            picker.onFileReady(new File(output.getPath()), false);
         }
      }
   }

   @Override
   public void onClick(View v) {

      if (v == binding.mTvDoodle) {
         setWaterMarkType(WaterMarkType.PAINT);
      } else if (v == binding.mTvPic) {
         setWaterMarkType(WaterMarkType.IMAGE);
      } else if (v == binding.mTvText) {
         setWaterMarkType(WaterMarkType.TEXT);
      } else if (v == binding.mBtnAddText) {
         // Launched with request 100, and the result is handled in this listener rather than in
         // onActivityResult; it returns an image file path in FILE_PATH.
         AddTextWaterMarkActivity.createIntent(activity).startForResult((AppCompatActivity) activity, 100, new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
               if (resultCode == Activity.RESULT_OK) {
                  String filePath = data.getStringExtra("FILE_PATH");
                  try (FileInputStream in = new FileInputStream(filePath)) {
                     Bitmap bitmap = BitmapFactory.decodeStream(in);
                     // The bitmap and the sticker are added to both lists before the sticker is
                     // shown, so onDestroy can release the bitmap and the sticker's handler.
                     bitmaps.add(bitmap);
                     final StickerView alphaHost = createStickerView(WaterMarkEntryFragment.this, bitmap);
                     stickers.add(alphaHost);
                     binding.mLayoutWaterMarkContainer.addView(alphaHost);
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
            }
         });
      } else if (v == binding.mBtnAddImg) {
         if (mediaPicker == null) {
            // Created once and reused afterwards, with crop set to false so that results skip both
            // croppers in onActivityResult.
            mediaPicker = new MediaPicker("0", activity, new MediaPicker.MediaPickCallback() {
               @Override
               public void onFilePicked(File file) {
                  try (FileInputStream in = new FileInputStream(file)) {
                     Bitmap bitmap = BitmapFactory.decodeStream(in);
                     bitmaps.add(bitmap);
                     final StickerView alphaHost = createStickerView(WaterMarkEntryFragment.this, bitmap);
                     stickers.add(alphaHost);
                     binding.mLayoutWaterMarkContainer.addView(alphaHost);
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
            });
            mediaPicker.crop = false;
         }

         RxPermissions permissionRequester = new RxPermissions(this);
         // RxPermissions emits one combined result, true only when both storage and camera are
         // granted, and the picker opens only then.
         permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean grant) {
               if (grant) {
                  mediaPicker.show();
               }
            }
         });
      } else if (v == binding.mBtnRevoke) {
         // drop the last drawn stroke
         if (!CommonUtils.isListEmpty(doodleView.paths)) {
            // Each list is checked on its own, so an empty list is skipped instead of removing
            // index -1, and the last path and the last paint are removed together.
            doodleView.paths.remove(doodleView.paths.size() - 1);
         }
         if (!CommonUtils.isListEmpty(doodleView.paints)) {
            doodleView.paints.remove(doodleView.paints.size() - 1);
         }
         doodleView.invalidate();
      } else if (v == binding.mBtnClear) {
         // Clearing both lists together keeps paths and paints the same length.
         doodleView.paths.clear();
         doodleView.paints.clear();
         doodleView.invalidate();
      }
   }

   /**
    * The sticker is capped at a quarter of the overlay's width and a third of its height, so a
    * 1000 by 1200 overlay gives 250 by 400. If the overlay has not been laid out yet its size is
    * 0, and so are both caps.
    */
   public static StickerView createStickerView(final WaterMarkEntryFragment fragment, Bitmap bitmap) {
      final StickerView imageView = new StickerView(fragment.activity);
      int width = fragment.binding.mLayoutWaterMarkContainer.getWidth(), height = fragment.binding.mLayoutWaterMarkContainer.getHeight();
      int maxWidth = width / 4;
      int maxHeight = height / 3;
      Log.d("SingleTouchView", "setMaxBitmapParams, " + maxWidth + " * " + maxHeight);
      imageView.maxBitmapWidth = maxWidth;
      imageView.maxBitmapHeight = maxHeight;
      // The sticker starts non-editable, and its delete event goes to a WatermarkSettingsListener
      // built on this fragment.
      imageView.setEditable(false);
      imageView.setAlphaDrawable(fragment.getContext().getDrawable(R.drawable.ic_alpha));
      imageView.setControlDrawable(fragment.getResources().getDrawable(R.drawable.ic_touch));
      imageView.setControlLocation(2);
      imageView.setDeleteDrawable(fragment.getResources().getDrawable(R.drawable.ic_close));
      imageView.setOnDeleteListener(new WatermarkSettingsListener(fragment));
      imageView.setImageBitamp(bitmap);

      return imageView;
   }
}
