/*
 * Renders one picture list item: Glide loads the item's path, the check icon is marked selected or
 * not, and a translucent black filter is laid over the picture. In single-select mode the check
 * icon is hidden and gets no listener. Otherwise each bind attaches a new CheckClickListener with
 * this holder, the item and its position.
 */
package app.picture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtalio.record.R;

import ui.base.ItemRenderer;

public class PictureViewHolder extends ItemRenderer {

    public OnSelectListener listener;

    public ImageView pictureView;
    public ImageView checkView;

    public boolean singleSelect = false;

    public PictureViewHolder(Context context, OnSelectListener listener, boolean singleSelect) {
        super(context);
        this.listener = listener;
        this.singleSelect = singleSelect;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_item_picture;
    }

    @Override
    public void initViews(View view) {
        pictureView = (ImageView) view.findViewById(R.id.img_picture);
        checkView = (ImageView) view.findViewById(R.id.img_check);
    }

    @Override
    public void bind(final int position, Object data) {
        final PictureItem item = (PictureItem) data;
        // For a null item the views keep whatever they showed before.
        if (item == null) return;
        Glide.with(context).load(item.path).into(pictureView);
        checkView.setSelected(item.selected);
        applyCheckMask(pictureView, item.selected);

        if (singleSelect) {
            checkView.setVisibility(View.GONE);
        } else {
            checkView.setVisibility(View.VISIBLE);
            checkView.setOnClickListener(new CheckClickListener(this, item, position));
        }
    }

    // 选中时加深图片遮罩
    public final void applyCheckMask(ImageView imageView, boolean selected) {
        if (imageView == null) return;
        // The selected overlay is a more opaque black than the unselected one, so chosen pictures
        // look darker.
        imageView.clearColorFilter();
        if (selected) {
            imageView.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_OVER));
        } else {
            imageView.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_OVER));
        }
    }

    public interface OnSelectListener {
        void onSelect(boolean isChecked, int position);
    }
}
