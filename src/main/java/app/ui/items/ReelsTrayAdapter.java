/*
 * Shows story trays as round profile pictures with usernames. The adapter owns its item list,
 * which starts empty; callers fill items and must notify the adapter. Each bind loads the tray
 * user's picture through Picasso, rounds it with CircleTransformation and sets a click listener on
 * the image that carries this adapter and the row's position.
 */
package app.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.ReelTray;
import app.storyview.CircleTransformation;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import java.util.ArrayList;
import java.util.List;

public class ReelsTrayAdapter extends RecyclerView.Adapter<ReelsTrayAdapter.ImageTextViewHolder> {
    public final RelationshipsActivity activity;
    public final List<ReelTray> items;

    public ReelsTrayAdapter(RelationshipsActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_reelstray, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageTextViewHolder holder, int position) {
        ReelTray item = items.get(position);

        RequestCreator builder = Picasso.get().load(item.getUser().getProfilePicUrl());
        builder.transform(new CircleTransformation());
        // A null callback means nothing is told of success or failure.
        builder.into(holder.image, null);

        holder.name.setText(item.getUser().getUsername());

        // The index is fixed at bind time and matches the item only while the list is unchanged or
        // the row is bound again.
        holder.image.setOnClickListener(new ItemClickListener(this, position));

    }

    public static class ImageTextViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public ImageTextViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
            name = view.findViewById(R.id.textView);
        }
    }
}
