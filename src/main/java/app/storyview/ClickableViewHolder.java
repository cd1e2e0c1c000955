/*
 * A row holder for the user list that turns taps and long presses into actions on the owning list
 * fragment. The listener is cast to the fragment's item click listener, which gives access to the
 * fragment, its view model's user list and its action mode. A tap toggles the row while action
 * mode is active, and otherwise asks the activity to show that user by id and name. A long press,
 * unless selection is disabled, starts action mode if needed and then toggles the row.
 */
package app.storyview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.relationship.ui.UserListFragment;
import app.model.FollowRecord;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final ClickListener listener;

    public ClickableViewHolder(View itemView, ClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getAdapterPosition returns -1 while the row is being removed or is not yet laid out,
            // and the bounds check below ignores such taps.
            int position = getAdapterPosition();


            UserListFragment.ItemClickListener itemListener = (UserListFragment.ItemClickListener) listener;

            if (position >= 0 && position < itemListener.fragment.viewModel.users.size()) {
                if (itemListener.fragment.actionMode != null){
                    itemListener.fragment.toggleSelection(position);
                }else
                {
                    RelationshipsActivity activity = itemListener.fragment.activity;
                    FollowRecord record = itemListener.fragment.viewModel.users.get(position);
                    activity.showUserFragment(record.getInstaId(),record.getUserName());
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            int position = getAdapterPosition();

            UserListFragment.ItemClickListener itemListener = (UserListFragment.ItemClickListener) listener;

            if (!itemListener.fragment.viewModel.selectionDisabled) {
                if (position >= 0 && position < itemListener.fragment.viewModel.users.size()) {
                    // start the contextual action mode on the first selection
                    if (itemListener.fragment.actionMode == null) {
                        // A new action mode starts from an empty selection in the activity's user
                        // store.
                        itemListener.fragment.activity.userStore.selectedUsers.clear();
                        itemListener.fragment.actionMode = itemListener.fragment.activity.startSupportActionMode(itemListener.fragment.actionModeCallback);
                        // The activity keeps the same action mode reference as the fragment.
                        itemListener.fragment.activity.actionMode = itemListener.fragment.actionMode;
                    }
                    itemListener.fragment.toggleSelection(position);
                }
            }
            // Consumed when selection is on, so lifting the finger does not also click the row.
            return !itemListener.fragment.viewModel.selectionDisabled;

        }
        // Without a listener the long press is not consumed.
        return false;
    }


    public interface ClickListener {
        void onClick(ClickableViewHolder item);
    }

}
