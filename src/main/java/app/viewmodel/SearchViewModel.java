package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.api.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The global user search: the query, the users shown and the answers already had per query.
 */
public class SearchViewModel extends ViewModel {
    public final Map<String, List<User>> cache = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    public String query = "";
}
