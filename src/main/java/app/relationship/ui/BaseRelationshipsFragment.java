/*
 * Base for the relationship screens: each subclass supplies a title and a layout resource, and
 * this class inflates that layout and keeps the host activity for subclasses to use.
 */
package app.relationship.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

abstract public class BaseRelationshipsFragment extends BaseTrayFragment {

	public RelationshipsActivity activity;
	public boolean hasLoaded;

	abstract public String getTitle();

	abstract public int getLayoutId();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The cast throws ClassCastException if the host is any other activity; subclasses read
		// this field from onViewCreated onward.
		activity = (RelationshipsActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutId(), container, false);
	}
}
