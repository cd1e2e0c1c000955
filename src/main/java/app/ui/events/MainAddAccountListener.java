package app.ui.events;

import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.MainActivity;

import java.util.Objects;

public final class MainAddAccountListener implements View.OnClickListener {
  public final MainActivity activity;

  public MainAddAccountListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity mainActivity = this.activity;
    Objects.requireNonNull(mainActivity);
    Intent intent = new Intent(mainActivity, AddAccountActivity.class);
    mainActivity.startActivity(intent);
  }
}
