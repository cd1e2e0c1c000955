/*
 * Sets offsets for a three-column grid so items have a 5 px gap between columns and between rows,
 * with none at the outer edges or above the first row. The constructor arguments are ignored.
 * Middle-column offsets depend on pendingLeft, which the previous call leaves set, so the results
 * rely on items being measured in position order.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ThreeColumnDecoration extends RecyclerView.ItemDecoration {
    public boolean pendingLeft = false;

    public ThreeColumnDecoration(int i, int i2) {
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State xVar) {
        float totalWidth = recyclerView.getWidth();
        int right = 2;
        // This is each column's share of the two 5 px gaps: a width of 1080 gives 360 - (int)
        // (1070 / 3) = 360 - 356 = 4.
        int width = recyclerView.getWidth() / 3 - (int) ((totalWidth - (float) 5 * 2) / 3);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (position < 3) {
            rect.top = 0;
        } else {
            rect.top = 5;
        }
        if (position % 3 == 0) {
            rect.left = 0;
            rect.right = width;
            this.pendingLeft = true;
        } else if ((position + 1) % 3 == 0) {
            this.pendingLeft = false;
            rect.right = 0;
            rect.left = width;
        } else {
            // After a first-column item, left and right are both 5 - width, e.g. 1 when width is
            // 4, so each column gap sums to 4 + 1 = 5.
            if (this.pendingLeft) {
                this.pendingLeft = false;
                int left = rect.left = 5 - width;
                // For a middle column position % 3 is 1, so this holds and right equals left.
                if ((position + 2) % 3 == 0) {
                    right = left;
                }
            } else {
                int column = (position + 2) % 3;
                this.pendingLeft = false;
                rect.left = 2;
                if (column == 0) {
                    right = 5 - width;
                }
            }
            rect.right = right;
        }
        rect.bottom = 0;
    }
}
