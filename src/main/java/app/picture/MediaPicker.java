package app.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obtalio.record.ui.menu.PictureSelectActivity;

import java.io.File;

/**
 * Gets one picture from the camera or the picture picker, optionally cropped. The results come
 * back to the host activity's onActivityResult with request codes 1 (camera), 2 (crop), 44 (picker)
 * and 69 (uCrop), and the host hands the file to onFileReady.
 */
public class MediaPicker {

    public final String name;
    public final Activity activity;
    public final MediaPickCallback callback;
    public boolean crop = true;
    // 1 system crop, 2 uCrop
    public int cropMode = 1;
    // File URI of the camera output, so the host can turn it back into a File
    public Uri cameraUri;
    public File cropFile;

    /**
     * The name prefixes the files made for camera and crop output.
     */
    public MediaPicker(String name, Activity activity, MediaPickCallback callback) {
        this.name = name;
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    File file = newFile();
                    // The host gets the file URI back. The camera app gets a content URI with a
                    // write grant, since file URIs cannot be handed to other apps from Android 7
                    // on.
                    cameraUri = Uri.fromFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(file));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Codes 1 and 44 must match what the host's onActivityResult checks.
                    activity.startActivityForResult(intent, 1);
                } else {
                    activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), 44);
                }
            }
        }).show();
    }

    public void startCrop(Uri uri) {
        cropFile = newFile();
        // A file URI is turned into a content URI before it goes to the crop app.
        if ("file".equals(uri.getScheme())) {
            uri = contentUri(new File(uri.getPath()));
        }
        // ratio holds aspectX, then aspectY.
        int[] ratio = new PictureConfig(activity).getAspectRatio();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", ratio[0]);
        intent.putExtra("aspectY", ratio[1]);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Starts uCrop's crop screen with its input and output extras.
     */
    public void startUCrop(Uri uri) {
        // Each crop gets a new output file, and cropFile names the latest one.
        cropFile = newFile();
        Intent intent = new Intent();
        intent.setClassName(activity, "com.yalantis.ucrop.UCropActivity");
        intent.putExtra("com.yalantis.ucrop.InputUri", uri);
        intent.putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cropFile));
        activity.startActivityForResult(intent, 69);
    }

    /**
     * fromGallery is not read, so every source ends in the same callback.
     */
    public void onFileReady(File file, boolean fromGallery) {
        callback.onFilePicked(file);
    }

    public final File newFile() {
        // Named name_<millis>.jpg in the app's external Pictures folder.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + "_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Other apps get files through the app's FileProvider.
     */
    public final Uri contentUri(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
    }

    public interface MediaPickCallback {
        void onFilePicked(File file);
    }
}
