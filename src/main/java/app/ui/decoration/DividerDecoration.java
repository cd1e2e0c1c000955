/*
 * Draws a divider line beneath RecyclerView items and reserves room for it. The constructor fixes
 * color and thickness on one shared Paint. getItemOffsets pushes each qualifying item's neighbours
 * down by the stroke width, and onDraw then paints the line inside that gap.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint dividerPaint = new Paint();

    public DividerDecoration(Context context, int i, float f) {
        this.dividerPaint.setColor(i);
        // Unit 1 is COMPLEX_UNIT_DIP, so f is in dp: f = 1 on a density-3 screen gives a 3 px
        // stroke.
        this.dividerPaint.setStrokeWidth(TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State xVar) {
        // The stroke width is truncated to int, so a 2.5 px stroke reserves only 2 px.
        int strokeWidth = (int) this.dividerPaint.getStrokeWidth();
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() < xVar.getItemCount()) {
            rect.set(0, 0, 0, strokeWidth);
        } else {
            rect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State xVar) {
        // Half the stroke, truncated: a 3 px stroke gives 1, so the line is drawn 1 px below the
        // child and the stroke sits roughly centred in the reserved gap.
        int strokeWidth = (int) (this.dividerPaint.getStrokeWidth() / 2.0f);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            if (((RecyclerView.LayoutParams) childAt.getLayoutParams()).getViewLayoutPosition() < xVar.getItemCount()) {
                canvas.drawLine(childAt.getLeft(), childAt.getBottom() + strokeWidth, childAt.getRight(), childAt.getBottom() + strokeWidth, this.dividerPaint);
            }
        }
    }
}
