/*
 * Tracks picture selection for a picker. In single mode any tap returns that picture's file URI at
 * once; in multi mode selections are capped at maxCount and kept as file paths in selectedPaths.
 * Every onSelect ends by reporting the current count and the cap to the view. currentFolder must
 * be set before onSelect, since the position indexes its items.
 */
package app.picture.presenter;

import android.content.Intent;
import android.net.Uri;

import app.picture.PictureFolder;
import app.picture.PictureItem;
import app.picture.callback.PictureModel;
import app.picture.callback.PictureView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicturePresenter implements PictureModel {

    public PictureView view;
    public int maxCount;
    public List<PictureFolder> folders;
    public PictureFolder currentFolder;
    public ArrayList<String> selectedPaths = new ArrayList<>();

    public boolean cropEnabled = false;
    // 单选模式：点击图片直接返回结果
    public boolean singleMode = false;

    // 单选
    public PicturePresenter(PictureView view) {
        this.view = view;
        this.maxCount = 1;
        view.attachModel(this);
        this.singleMode = true;
    }

    // 多选，最多 maxCount 张
    public PicturePresenter(PictureView view, int maxCount) {
        this.view = view;
        this.maxCount = maxCount;
        view.attachModel(this);
    }

    public void onSelect(boolean selected, int position) {
        PictureItem commonPictureItem = currentFolder.items.get(position);
        // 如果是单选的话一点击直接返回
        if (singleMode) {
            Intent data = new Intent();
            Uri uri = Uri.fromFile(new File(commonPictureItem.path));
            data.putExtra("single_uri", uri);
            view.returnResult(data);
        } else {
            commonPictureItem.selected = selected;
            if (selected) {
                // At the cap a new selection is undone and reported: with maxCount 3 and three
                // paths held, a fourth tick sets selected back to false and calls
                // showLimitReached(3, position).
                if (selectedPaths.size() == maxCount) {
                    // 达到最大选择数限制后回滚图片选中状态
                    commonPictureItem.selected = false;
                    view.showLimitReached(maxCount, position);
                } else {
                    // The contains check keeps each path listed once, even if the same item is
                    // selected twice.
                    if (!selectedPaths.contains(commonPictureItem.path))
                        selectedPaths.add(commonPictureItem.path);
                }
            } else {
                if (selectedPaths.contains(commonPictureItem.path))
                    selectedPaths.remove(commonPictureItem.path);
            }
        }
        view.updateCount(selectedPaths.size(), maxCount);
    }

}
