/*
 * Shows each stored account as a row with a circular profile picture, user name, stored full name
 * and a switch button. The account list is taken once, when the adapter is built, from
 * AccountManager's getAccounts(true); getItemCount and binding both read that same list by
 * position. Each row's switch button gets a ProfileOpenListener built from this adapter and that
 * row's account.
 */
package app.ui.items;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager;
import app.account.AccountPreferences;
import app.storyview.CircleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.pellelin.unfollowers.R;

import java.util.List;

public class AccountSwitchAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Field initializers run before the constructor body, so the list is already loaded when the
     * activity is assigned.
     */
    public final List<AccountPreferences> accounts = AccountManager.Holder.INSTANCE.getAccounts(true);

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    public AccountSwitchAdapter(Activity activity) {
        this.activity = activity;
    }

    public class AccountHolder extends RecyclerView.ViewHolder {
        public ImageView profilePicView;
        public TextView userNameView;
        public TextView nameSurnameView;
        public Button switchButton;

        public AccountHolder(View view) {
            super(view);
            this.profilePicView = view.findViewById(R.id.profilePicUrl);
            this.userNameView = view.findViewById(R.id.userName);
            this.nameSurnameView = view.findViewById(R.id.nameSurname);
            this.switchButton = view.findViewById(R.id.switchAccountButton);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new AccountHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_instagramaccount, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountHolder accountHolder = (AccountHolder) holder;
        AccountPreferences account = this.accounts.get(position);
        accountHolder.userNameView.setText(account.getUserName());
        // The full name is read straight from the account's preferences with a null default;
        // TextView.setText(null) shows empty text.
        accountHolder.nameSurnameView.setText(account.preferences.getString("nameSurname", null));
        accountHolder.switchButton.setOnClickListener(new ProfileOpenListener(this, account));
        RequestCreator request = Picasso.get().load(account.getProfilePicUrl());
        request.transform(new CircleTransformation());
        // A null callback means neither a load success nor a failure is reported.
        request.into(accountHolder.profilePicView, null);
    }
}
