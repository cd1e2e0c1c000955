/*
 * Gives Gson the generic type of a JSON array of account ids.
 */
package app.account;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AccountIdListTypeToken extends TypeToken<List<Long>> {
}
