package app.storyview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.relationship.ui.UserListFragment;

/**
 * Subclasses must be UserListFragment.LoadMoreListener, because the threshold step casts this to
 * reach the fragment.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // total page in this scroll adapter
    public int page = 0;

    // The minimum number of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 15;

    // avoid while load more data than one times
    public boolean loading = true;

    // item count seen after the last load
    public int previousTotal = 0;

    // layout manager is what contain scroll position items count and more or ...
    public RecyclerView.LayoutManager layoutManager;

    // scroll load more data
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Stays 0 for any other layout manager, so the threshold test then depends only on the
        // total count.
        int firstVisibleItem = 0;

        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager lastLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = lastLayoutManager.findLastVisibleItemPositions(null);
            // Keeps the largest per-span position. For spans at 7, 9 and 8 it keeps 9.
            for (int i = 0; i < lastPositions.length; i++) {
                if (i == 0) {
                    firstVisibleItem = lastPositions[i];
                } else if (lastPositions[i] > firstVisibleItem) {
                    firstVisibleItem = lastPositions[i];
                }
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager lastLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItem = lastLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lastLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = lastLayoutManager.findLastVisibleItemPosition();
        }

        // When the list shrinks, page and baseline restart. With zero items, loading stays set
        // until items arrive.
        if (totalItemCount < previousTotal) {
            page = 0;
            previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && (totalItemCount > previousTotal || !((UserListFragment.LoadMoreListener) this).fragment.viewModel.hasMore)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do, the fragment loads the next page when it has more.
        if (!loading && (firstVisibleItem + visibleThreshold) > totalItemCount) {
            // With the threshold at 15 and 100 items, this fires once the tracked position exceeds
            // 85.
            page++;
            UserListFragment fragment = ((UserListFragment.LoadMoreListener) this).fragment;
            if(fragment.viewModel.hasMore)
            {
                fragment.loadInitial(false);
            }
            // loading stays set only while a page is asked for. It clears when the item count grows,
            // so no further load fires until then.
            loading = fragment.viewModel.hasMore;
        }
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
