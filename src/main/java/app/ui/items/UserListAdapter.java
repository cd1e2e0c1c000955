/*
 * Shows users in a recycler list backed by the caller's list: username, full name and a profile
 * picture loaded by Picasso. Each bind replaces the row container's click listener with one
 * carrying this adapter and that row's user.
 */
package app.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.User;
import com.squareup.picasso.Picasso;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    public final RelationshipsActivity activity;
    public final List<User> users;

    public UserListAdapter(RelationshipsActivity activity, List<User> users) {
        this.activity = activity;
        // Shared, not copied: the item count follows the caller's list, and changes need a notify
        // call to appear.
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user_hdpic, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        User item = users.get(position);
        holder.userName.setText(item.getUsername());
        holder.fullName.setText(item.getFullName());
        // Picasso cancels an earlier request into the same ImageView, so a recycled row does not
        // end up with the previous user's picture; the null callback ignores the outcome.
        Picasso.get().load(item.getProfilePicUrl()).into(holder.avatar, null);
        // The listener keeps the User object rather than the position, so a click reports the user
        // shown when the row was bound.
        holder.container.setOnClickListener(new UserClickListener(this, item));
    }


    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView avatar;
        public TextView userName, fullName;

        public UserViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.list_item_user);
            avatar = view.findViewById(R.id.profilePicUrl);
            userName = view.findViewById(R.id.userName);
            fullName = view.findViewById(R.id.nameSurname);
        }
    }


}
