/*
 * Queries the image paths on an io thread and puts them all in one album. On the main thread it
 * gives the album to the presenter and shows it in a four-column grid. Taps go to the presenter
 * and the grid is redrawn. The PictureView methods update the toolbar count, warn at the limit and
 * return the result to the caller.
 */
package app.picture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.picture.callback.PictureModel;
import app.picture.callback.PictureView;
import app.picture.presenter.PicturePresenter;
import app.util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import ui.base.BaseRecyclerAdapter;
import ui.base.BaseSingleFragmentActivity;
import ui.base.ItemRenderer;
import ui.base.Presenter;

/**
 * Picture picker grid: lists the device's images, newest first, four per row.
 */
public class PictureFragment extends Presenter implements PictureView, PictureViewHolder.OnSelectListener {

    /**
     * Set by attachModel; createHolder reads its singleMode, so it must be attached before the
     * grid makes its first cell.
     */
    public PicturePresenter presenter;
    public PictureAdapter adapter;
    /**
     * Kept so onDestroyView can dispose the query.
     */
    public Disposable loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new PictureAdapter(this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The images are read off the main thread; all of them form one album.
        loading = Observable.fromCallable(new Callable<PictureFolder>() {
            @Override
            public PictureFolder call() {
                PictureFolder folder = new PictureFolder("全部图片");
                // Column 0 is DATA, the file path, and DATE_ADDED DESC puts the newest first; a
                // null cursor leaves the album empty.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        folder.items.add(new PictureItem(cursor.getString(0)));
                    }
                    cursor.close();
                }
                return folder;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PictureFolder>() {
            @Override
            public void accept(PictureFolder folder) {
                // This runs on the main thread; the presenter gets the one-album list and the
                // current album before anything is shown.
                List<PictureFolder> folders = new ArrayList<>();
                folders.add(folder);
                presenter.folders = folders;
                presenter.currentFolder = folder;
                showAlbum(folders, folder.name);
                showPictures(folder.items);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending result from reaching the adapter and title after the view is
        // gone.
        loading.dispose();
        super.onDestroyView();
    }

    @Override
    public void attachModel(PictureModel pictureModel) {
        presenter = (PicturePresenter) pictureModel;
    }

    @Override
    public void showPictures(List<PictureItem> pictureItems) {
        adapter.setItems(pictureItems);
    }

    @Override
    public void showAlbum(List<PictureFolder> pictureFolderList, String currentFolderName) {
        activity.setTitle(currentFolderName);
    }

    /**
     * Shows a count such as 3/9 in the toolbar's right text; the host must be a
     * BaseSingleFragmentActivity or the cast fails.
     */
    @Override
    public void updateCount(int count, int pictureMaxCount) {
        ((BaseSingleFragmentActivity) activity).toolbar.tvRight.setText(count + "/" + pictureMaxCount);
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * After the toast, only that cell is redrawn from its item.
     */
    @Override
    public void showLimitReached(int pictureMaxCount, int position) {
        ToastUtils.showToast(activity, "最多只能选择" + pictureMaxCount + "张图片");
        adapter.notifyItemChanged(position);
    }

    /**
     * Hands data to the caller as RESULT_OK and closes the picker screen.
     */
    @Override
    public void returnResult(Intent data) {
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * The presenter updates the selection first, then the whole grid is rebound rather than one
     * cell.
     */
    @Override
    public void onSelect(boolean isChecked, int position) {
        presenter.onSelect(isChecked, position);
        refresh();
    }

    /**
     * Keeps the fragment for its activity, its presenter and its role as each cell's select
     * listener.
     */
    public static class PictureAdapter extends BaseRecyclerAdapter<PictureItem> {

        public final PictureFragment fragment;

        public PictureAdapter(PictureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public ItemRenderer<PictureItem> createHolder(int viewType) {
            // The fragment is passed as the OnSelectListener; singleMode is read here, so each
            // holder keeps the value it had at creation.
            return new PictureViewHolder(fragment.activity, fragment, fragment.presenter.singleMode);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // A tap on the cell selects as well; in single mode it is the only way, as the check
            // is hidden there.
            PictureViewHolder renderer = (PictureViewHolder) ((ItemViewHolder<PictureItem>) holder).renderer;
            // The item and position are captured at bind time, and each rebind replaces the
            // listener with one for the current row.
            holder.itemView.setOnClickListener(new CheckClickListener(renderer, items.get(position), position));
        }
    }
}
