/*
 * Gives Gson the generic list type needed to parse a stored UserInfo array.
 */
package app.account;

import app.model.UserInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AccountListTypeToken extends TypeToken<List<UserInfo>> {
}
