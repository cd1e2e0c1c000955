package app.ui.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.ReelTray;
import app.storyview.CircleTransformation;
import c.e.a.a0;
import c.e.a.w;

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

    /**
     * Starts with an empty list. The list field is final but mutable, so callers fill highlights
     * and then notify the adapter.
     */
    public ProfileHighlightsAdapter(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
        this.highlights = new ArrayList<>();
    }

    public static class ProfileHighlightHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ProfileHighlightHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.textView = (TextView) view.findViewById(R.id.textView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ProfileHighlightHolder(c.a.b.a.a_2.G(viewGroup, R.layout.list_highlight, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ProfileHighlightHolder profileHighlightHolder = (ProfileHighlightHolder) holder;
        // Cover media, image and URL are dereferenced in a chain, so a null at any step throws
        // during bind.
        ReelTray reelTray = this.highlights.get(i);
        a0 request = w.d().e(reelTray.getCoverMedia().getImage().getUrl());
        request.d(new CircleTransformation());
        request.c(profileHighlightHolder.imageView, null);
        profileHighlightHolder.textView.setText(reelTray.getTitle());
        // The listener keeps the bind position. If items move without a rebind, it points at the
        // old index.
        profileHighlightHolder.imageView.setOnClickListener(new PositionClickListener(this, i));
    }
}
