/*
 * Binds a list of follow records into rows showing name, relation label, star toggle, unfollow
 * detection text, circular picture and a busy indicator. The public flags actionsDisabled,
 * hideRelationText and hideStars take effect only when rows are rebound. updateItem and removeItem
 * keep the list and RecyclerView notifications in step, and the per-row listeners are built from
 * this adapter and either the record or the holder.
 */
package app.ui.items;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FollowRecord;
import app.storyview.CircleTransformation;
import app.storyview.ClickableViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Lists follow records. Selection and busy state live in activity.userStore and are read on
 * every bind, so changes there show only after the row is rebound.
 */
public class UserRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, the picture, star toggle and menu button are disabled and made unclickable; the
     * row itself is disabled only while its record is busy.
     */
    public boolean actionsDisabled;
    public final ClickableViewHolder.ClickListener clickListener;
    public final RelationshipsActivity activity;
    /**
     * Asked for a popup-menu item handler for a given record.
     */
    public final ItemListener callback;
    /**
     * The caller's list, kept by reference; removeItem changes it directly.
     */
    public final List<FollowRecord> records;
    public boolean hideRelationText;
    public boolean hideStars;

    public interface ItemListener {
        androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener onCreateMenuListener(FollowRecord user);
    }

    @Override
    public int getItemViewType(int i) {
        // A single view type, so every row uses the same layout and holder class.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    /**
     * indexOf uses equals and finds only the first match; a record that is absent returns -1 and
     * nothing is notified.
     */
    public void updateItem(FollowRecord followRecord) {
        int indexOf = this.records.indexOf(followRecord);
        if (indexOf > -1) {
            notifyItemChanged(indexOf);
        }
    }

    /**
     * The item is removed before notifying so that getItemCount already matches the change; an
     * index out of range throws before any notification, and later rows shift down by one.
     */
    public void removeItem(int i) {
        this.records.remove(i);
        notifyItemRemoved(i);
    }

    public UserRecyclerAdapter(RelationshipsActivity relationshipsActivity, List<FollowRecord> list, ClickableViewHolder.ClickListener clickListener, ItemListener recordListener) {
        this.activity = relationshipsActivity;
        this.records = list;
        this.clickListener = clickListener;
        this.callback = recordListener;
    }

    /**
     * Passes the shared click listener to ClickableViewHolder, which handles row clicks.
     */
    public static class ViewHolder extends ClickableViewHolder {
        public RelativeLayout row;
        public ImageView profilePicView;
        public TextView relationTextView;
        public MaterialProgressBar progressBar;
        public TextView unfollowTextView;
        public TextView userNameView;
        public TextView nameSurnameView;
        public ToggleButton starredToggle;

        public View popupMenuView;

        public ViewHolder(View view, ClickableViewHolder.ClickListener clickListener) {
            super(view, clickListener);
            this.row = view.findViewById(R.id.list_item_instagramuser);
            this.profilePicView = view.findViewById(R.id.profilePicUrl);
            this.userNameView = view.findViewById(R.id.userName);
            this.nameSurnameView = view.findViewById(R.id.nameSurname);
            this.starredToggle = view.findViewById(R.id.isStarred);
            this.relationTextView = view.findViewById(R.id.relationText);
            this.popupMenuView = view.findViewById(R.id.showPopupMenu);
            this.progressBar = view.findViewById(R.id.itemProgress);
            this.unfollowTextView = view.findViewById(R.id.unfollowText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_instagramuser, viewGroup, false), this.clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder userHolder = (ViewHolder) holder;
        FollowRecord followRecord = this.records.get(position);
        // Rows whose record is in the selection set get the hover color, the others the normal
        // start color.
        userHolder.row.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.activity, this.activity.userStore.selectedUsers.contains(followRecord) ? R.color.list_row_hover_start_color : R.color.list_row_start_color));
        userHolder.userNameView.setText(followRecord.getUserName());
        userHolder.nameSurnameView.setText(followRecord.getNameSurname());
        if (this.hideRelationText) {
            userHolder.relationTextView.setVisibility(View.GONE);
        } else {
            userHolder.relationTextView.setVisibility(View.VISIBLE);
            // Four cases: following but not followed back shows nonfollower in the danger color;
            // followed but not following shows nonfollowing; neither shows no relation; both shows
            // mutual follow.
            if (followRecord.isFollowing() && !followRecord.isFollower()) {
                userHolder.relationTextView.setText(R.string.relation_nonfollower);
                userHolder.relationTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorDanger));
            } else if (!followRecord.isFollowing() && followRecord.isFollower()) {
                userHolder.relationTextView.setText(R.string.relation_nonfollowing);
                userHolder.relationTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorInfo));
            } else if (!followRecord.isFollowing() || !followRecord.isFollower()) {
                userHolder.relationTextView.setText(R.string.relation_norelation);
                userHolder.relationTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorMuted));
            } else {
                userHolder.relationTextView.setText(R.string.relation_mutualfollow);
                userHolder.relationTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this.activity, R.color.colorSuccess));
            }
        }
        // 8 is the value of View.GONE.
        userHolder.starredToggle.setVisibility(this.hideStars ? 8 : View.VISIBLE);
        // The checked state and the listener are set only when stars are shown.
        if (!this.hideStars) {
            userHolder.starredToggle.setChecked(followRecord.isStarred());
            userHolder.starredToggle.setOnClickListener(new ToggleCheckListener(this, userHolder));
        }
        // Tapping the picture goes to an ItemCopyListener for this record.
        userHolder.profilePicView.setOnClickListener(new ItemCopyListener(this, followRecord));
        // The menu listener receives the holder rather than the record.
        userHolder.popupMenuView.setOnClickListener(new ItemMenuListener(this, userHolder));
        // Two format arguments are passed: the last time the user was known as a follower, then
        // the time the unfollow was detected, each written as the long date, a space and the time
        // in the device's format.
        if (followRecord.hasUnfollowRowId()) {
            userHolder.unfollowTextView.setVisibility(View.VISIBLE);
            userHolder.unfollowTextView.setText(this.activity.getString(R.string.info_unfollow_text, new Object[]{DateFormat.getLongDateFormat(this.activity).format(followRecord.getDateLastKnownFollower()) + " " + DateFormat.getTimeFormat(this.activity).format(followRecord.getDateLastKnownFollower()), DateFormat.getLongDateFormat(this.activity).format(followRecord.getDateUnfollowDetection()) + " " + DateFormat.getTimeFormat(this.activity).format(followRecord.getDateUnfollowDetection())}));
        } else {
            userHolder.unfollowTextView.setVisibility(View.GONE);
        }
        RequestCreator request = Picasso.get().load(followRecord.getProfilePicUrl());
        request.transform(new CircleTransformation());
        request.into(userHolder.profilePicView, null);
        // Records with a pending action show a progress bar and accept no input.
        boolean isBusy = this.activity.userStore.pendingUsers.contains(followRecord);
        userHolder.itemView.setEnabled(!isBusy);
        // Each of the three controls is enabled only when the record is not busy and actions are
        // not disabled.
        userHolder.profilePicView.setEnabled(!isBusy && !this.actionsDisabled);
        ToggleButton toggleButton = userHolder.starredToggle;
        if (toggleButton != null) {
            toggleButton.setEnabled(!isBusy && !this.actionsDisabled);
        }
        userHolder.popupMenuView.setEnabled(!isBusy && !this.actionsDisabled);
        // The menu button and the progress bar swap places: exactly one of them is visible,
        // depending on whether the record is busy.
        userHolder.popupMenuView.setVisibility(!isBusy ? View.VISIBLE : 8);
        userHolder.progressBar.setVisibility(isBusy ? View.VISIBLE : 8);
        // Clickability follows only actionsDisabled; a busy row is still blocked because its
        // controls were disabled above.
        userHolder.profilePicView.setClickable(!this.actionsDisabled);
        userHolder.starredToggle.setClickable(!this.actionsDisabled);
        userHolder.popupMenuView.setClickable(!this.actionsDisabled);
    }
}
