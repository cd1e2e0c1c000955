/*
 * Adds uniform spacing around RecyclerView items for three layouts: a horizontal list (0), a
 * vertical list (1) and a grid (2). A value of -1 means the layout is detected from the layout
 * manager on first use. Each item gets spacing on its leading sides only, so neighbours share a
 * single gap, and only the last item, column or row gets spacing on its trailing edge.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int layoutType;
    public final int spacing;

    public SpacingDecoration(int i, int i2) {
        this.spacing = i;
        this.layoutType = i2;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State xVar) {
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        int itemCount = xVar.getItemCount();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int bottom = 0;
        // -1 means: detect the layout type from the layout manager
        if (this.layoutType == -1) {
            // The detected type is stored in the field, so detection runs once and a later layout
            // manager swap is not noticed.
            this.layoutType = layoutManager instanceof GridLayoutManager ? 2 : layoutManager.canScrollHorizontally() ? 0 : 1;
        }
        int type = this.layoutType;
        if (type == 0) {
            rect.left = this.spacing;
            rect.right = position == itemCount - 1 ? this.spacing : 0;
            rect.top = 0;
        } else if (type == 1) {
            rect.left = this.spacing;
            rect.right = this.spacing;
            rect.top = this.spacing;
            if (position == itemCount - 1) {
                bottom = this.spacing;
            }
        } else {
            // For an unknown type, or a grid type without a GridLayoutManager, the rect is left as
            // it was passed in.
            if (type != 2 || !(layoutManager instanceof GridLayoutManager)) {
                return;
            }
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // This is ceiling division: 7 items in 3 spans gives (7 + 2) / 3 = 3 rows.
            int rowCount = (itemCount + spanCount - 1) / spanCount;
            rect.left = this.spacing;
            // Only the last column gets right spacing: with 3 spans, position 5 has 5 % 3 = 2 and
            // gets it.
            rect.right = position % spanCount == spanCount - 1 ? this.spacing : 0;
            rect.top = this.spacing;
            // With 7 items and 3 spans, position 6 is in row 6 / 3 = 2, the last row, so it gets
            // bottom spacing.
            if (position / spanCount == rowCount - 1) {
                bottom = this.spacing;
            }
        }
        rect.bottom = bottom;
    }
}
