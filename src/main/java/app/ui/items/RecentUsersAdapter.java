/*
 * Shows recent users as picture-only rows. The list given to the constructor is stored as is, so
 * the adapter sees the caller's later changes to it. Binding loads the reference's label as an
 * image URL and gives each row a failure callback and a click listener for that reference.
 */
package app.ui.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Reference;
import com.squareup.picasso.Picasso;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import java.util.List;

public class RecentUsersAdapter extends RecyclerView.Adapter {
    public final RelationshipsActivity activity;
    public final List<Reference> references;

    @Override
    public int getItemCount() {
        return this.references.size();
    }

    /**
     * The list is kept by reference, not copied; its size is the item count.
     */
    public RecentUsersAdapter(RelationshipsActivity relationshipsActivity, List<Reference> list) {
        this.activity = relationshipsActivity;
        this.references = list;
    }

    public static class RecentUserHolder extends RecyclerView.ViewHolder {
        public ImageView profilePicView;

        public RecentUserHolder(View view) {
            super(view);
            this.profilePicView = view.findViewById(R.id.profilePicUrl);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecentUserHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_recent_user_hdpic, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        RecentUserHolder recentUserHolder = (RecentUserHolder) holder;
        Reference reference = this.references.get(i);
        // When a picture fails to load, RecentUserImageCallback posts a CacheNotifyTask for this
        // reference.
        Picasso.get().load(reference.label).into(recentUserHolder.profilePicView, new RecentUserImageCallback(this, reference));
        // Clicks go to an ItemActionListener built from this adapter and the reference bound here.
        recentUserHolder.profilePicView.setOnClickListener(new ItemActionListener(this, reference));
    }
}
