package app.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置网格布局间隔样式
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 0;//间隔样式分割线
    public boolean includeEdge = true;//边是不是有空隙

    public GridSpacingDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * @param outRect 存储的是Decoration上下左右的偏移
     * @param view    某个item view 对象
     * @param parent  RecyclerView 本身
     * @param state   RecyclerView的运行状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //列数
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        RecyclerView.ViewHolder ph = parent.getChildViewHolder(view);
        int adapterPosition = -1;
        if (ph != null) {
            //当前View的位置
            adapterPosition = ph.getLayoutPosition();
        }

        int column = adapterPosition % spanCount; // item column

        if (includeEdge) {
            // With edges, left plus right always equals spacing. For example, with spacing 30 and
            // 3 columns, columns get 30/10, 20/20 and 10/30, so every gap and both outer sides are
            // 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing and every row gets bottom spacing, so rows end
            // up spacing apart.
            if (adapterPosition < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges the outer sides get 0 and inner gaps still add up to spacing. For
            // example, spacing 30 with 3 columns gives 0/20, 10/10 and 20/0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first get top spacing only.
            if (adapterPosition >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
