package app.picture.callback;

import android.content.Intent;

import app.picture.PictureFolder;
import app.picture.PictureItem;

import java.util.List;

/**
 * Screen-side callbacks the picture presenter drives: listing items and albums, the selection
 * count, the limit warning and returning the result.
 */
public interface PictureView {

    void attachModel(PictureModel pictureModel);

    void showPictures(List<PictureItem> pictureItems);

    /**
     * Show the picture album.
     *
     * @param pictureFolderList the picture albums
     * @param currentFolderName current folder name
     */
    void showAlbum(List<PictureFolder> pictureFolderList, String currentFolderName);

    void updateCount(int count, int pictureMaxCount);

    void refresh();

    void showLimitReached(int pictureMaxCount, int position);

    void returnResult(Intent data);
}
