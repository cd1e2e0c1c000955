/*
 * Shows a profile's highlight reels as circular cover images with titles. The list starts empty
 * and is public and final, so rows appear only after items are added to it and the adapter is
 * notified. Tapping a cover hands this adapter and the row position to a PositionClickListener.
 */
package app.ui.items;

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

public class ProfileHighlightsAdapter extends RecyclerView.Adapter {
    public final RelationshipsActivity activity;
    public final List<ReelTray> highlights;

    @Override
    public int getItemCount() {
        return this.highlights.size();
    }

    public ProfileHighlightsAdapter(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
        this.highlights = new ArrayList<>();
    }

    /**
     * Static, so the holder keeps no reference to an adapter instance; it only caches the image
     * and title views.
     */
    public static class ProfileHighlightHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ProfileHighlightHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.textView = view.findViewById(R.id.textView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new ProfileHighlightHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_highlight, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ProfileHighlightHolder profileHighlightHolder = (ProfileHighlightHolder) holder;
        ReelTray reelTray = this.highlights.get(i);
        // The cover image URL comes from the cropped image version of the reel's cover media.
        RequestCreator request = Picasso.get().load(reelTray.getCoverMedia().getCroppedImageVersion().getUrl());
        request.transform(new CircleTransformation());
        request.into(profileHighlightHolder.imageView, null);
        profileHighlightHolder.textView.setText(reelTray.getTitle());
        // The listener keeps the position given to this bind, not the reel object, so it relies on
        // the list order staying as it was when bound.
        profileHighlightHolder.imageView.setOnClickListener(new PositionClickListener(this, i));
    }
}
