/*
 * Keeps the account list, the active account id and the pro and ad settings in one private
 * SharedPreferences file, reached through the Holder.INSTANCE singleton. The constructor rebuilds
 * the account list from a stored JSON id array, and saveAccountIds writes that array back after
 * the list changes. Per-account FollowDao objects are created on demand and cached in
 * accountStates under the shared lock. migrate upgrades stored data by the saved version number.
 * The ad checks combine stored timestamps with remote config values.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LongSparseArray;

import app.model.UserInfo;
import app.work.WorkScheduler;

import config.RemoteConfig;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.pellelin.unfollowers.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AccountManager {
    public final SharedPreferences prefs;
    /**
     * Zero means no active account; setActiveAccountId keeps this field and the stored value in
     * step.
     */
    public long activeAccountId;
    public final List<AccountPreferences> accounts;
    /**
     * Cache of FollowDao per account id; every read and write of it in this class happens inside
     * lock.
     */
    public final LongSparseArray<FollowDao> accountStates;

    public final Object lock = new Object();

    private AccountManager() {
        accountStates = new LongSparseArray<>();
        prefs = App.instance.getSharedPreferences("WowNFSM", Context.MODE_PRIVATE);
        activeAccountId = prefs.getLong("activeAccountID", 0);
        accounts = new ArrayList<>();

        // A missing key leaves the list empty; otherwise each stored id is wrapped in
        // AccountPreferences in stored order.
        String s = prefs.getString("accountIdList", null);
        if (s != null) {
            for (long id : new Gson().<List<Long>>fromJson(s, new AccountIdListTypeToken().getType()))
                accounts.add(new AccountPreferences(id));
        }
    }

    /**
     * An account already flagged removed is dropped from the list entirely; any other known
     * account is only flagged logged out, so its preferences stay. Unknown ids do nothing.
     */
    public void removeOrLogout(long instaId) {
        AccountPreferences ap = findAccount(instaId);
        if (ap != null) {
            if (ap.isRemoved())
                removeAccount(instaId);
            else
                ap.preferences.edit().putBoolean("isLoggedOut", true).apply();
        }
    }

    /**
     * True as soon as one account is not flagged removed; an empty list gives false.
     */
    public boolean hasLoggedInAccount() {
        boolean anyNotRemoved = false;
        for (AccountPreferences ap : accounts) {
            if (!ap.isRemoved()) {
                anyNotRemoved = true;
                break;
            }
        }
        return anyNotRemoved;
    }

    /**
     * With no stored time the default is one day ago, so a first call is due whenever the timeout
     * is under 1440 minutes. Example: timeout 30, last shown 20 minutes ago gives now > last + 30
     * min false, so not due.
     */
    public boolean isRewardedAdDue() {
        int minute = RemoteConfig.getInt("minutes_timeout_rewardedad");
        long t = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis();
        long lastShown = prefs.getLong("lastRewardedAdShowedTime", t);
        if (now > lastShown + TimeUnit.MINUTES.toMillis(minute))
            return true;
        return false;
    }

    public static void migrate() {
        final AccountManager am = Holder.INSTANCE;
        // A fresh install (no stored version) only schedules sync before the version is written
        // below.
        if (am.getVersion() == 0)
            WorkScheduler.rescheduleSynchronization();
        else if (am.getVersion() >= 503) {
            // Already migrated: sync is rescheduled only when the stored interval (1440 if unset)
            // differs from remote config, and the method returns before rewriting the version.
            if (am.prefs.getInt("work_reschedule_minutes", 1440) != RemoteConfig.getInt("work_reschedule_minutes"))
                WorkScheduler.rescheduleSynchronization();
            return;
        } else {
            int oldVersion = am.getVersion();
            WorkScheduler.rescheduleSynchronization();
            FirebaseMessaging.getInstance().subscribeToTopic("global");
            // Clears every language topic first so that exactly one language subscription remains
            // afterwards.
            String[] langs = new String[]{"en", "tr", "pt", "es", "ot"};
            for (String lang : langs)
                FirebaseMessaging.getInstance().unsubscribeFromTopic("lang" + lang);
            String myLang = Locale.getDefault().getLanguage();
            if (myLang.equals("en") || myLang.equals("tr") || myLang.equals("pt") || myLang.equals("es"))
                FirebaseMessaging.getInstance().subscribeToTopic("lang" + myLang);
            else
                FirebaseMessaging.getInstance().subscribeToTopic("langot");

            // Versions up to 170 kept whole UserInfo objects under accountList; each becomes an
            // AccountPreferences carrying its removed and logged-out flags, and the id list is
            // saved.
            if (oldVersion <= 170) {

                //import account list as array
                String accountList = am.prefs.getString("accountList", null);
                if (accountList != null) {
                    List<UserInfo> oldAccounts = new Gson().fromJson(accountList, new AccountListTypeToken().getType());
                    // then import into the new structure
                    for (UserInfo uah : oldAccounts) {
                        AccountPreferences ap = new AccountPreferences(uah.getInstaId(), uah.getUserName(), uah.getPassword(), uah.getProfilePicUrl(), uah.getNameSurname(), uah.isPrivate(), uah.isVerified());
                        ap.preferences.edit().putBoolean("isRemoved", uah.isRemoved()).apply();
                        ap.preferences.edit().putBoolean("isLoggedOut", uah.isLoggedOut()).apply();
                        am.accounts.add(ap);
                    }
                    am.saveAccountIds();
                }
            }

            // reset active account if needed
            if (am.activeAccountId != 0) {
                AccountPreferences activeAccount = am.findAccount(am.activeAccountId);
                if (!(activeAccount != null && !activeAccount.isRemoved()))
                    am.setActiveAccountId(0);
            }

            // Loops because findAccount returns only the first match, and several entries may
            // carry id 0.
            while (am.findAccount(0) != null)
                am.removeAccount(0);
        }
        // Reached by both the fresh-install and the upgrade path, so later launches take the
        // early-return branch.
        am.prefs.edit().putInt("version", 503).apply();
    }

    /**
     * Holding the instance in a nested class makes the JVM build it on first access to Holder,
     * once.
     */
    public static class Holder {
        public static final AccountManager INSTANCE = new AccountManager();
    }

    /**
     * Removes the first matching account, persists the new id list, drops its cached FollowDao
     * under lock and clears the active id if it pointed here.
     */
    public synchronized void removeAccount(long instaId) {
        AccountPreferences user = findAccount(instaId);
        if (user != null) {
            accounts.remove(user);
            saveAccountIds();
            synchronized (lock) {
                accountStates.remove(instaId);
            }
            if (instaId == activeAccountId) {
                setActiveAccountId(0);
            }
        }
    }

    /**
     * Pro users never change the counter; counts below one are ignored. Example: unset counter
     * with showadsaftercount 3 starts at -3; count 2 gives -5; with interstitial rotate count 4
     * the limit is 20, so -5 is stored.
     */
    public void updateAdRotation(int count) {
        if (!isProActive()) {
            if (count >= 1) {
                int adCount = prefs.getInt("adRotatorCount", RemoteConfig.getInt("admob_showadsaftercount") * -1);
                adCount -= count;
                if (adCount > RemoteConfig.getInt("admob_adrotatecount_interstitial") * 5)
                    adCount = 0;
                prefs.edit().putInt("adRotatorCount", adCount).apply();
            }
        }
    }

    public AccountPreferences findAccount(long instaId) {
        for (AccountPreferences ac : accounts)
            if (ac.getInstaId() == instaId)
                return ac;
        return null;
    }

    /**
     * With false the live internal list is returned, so changes by callers affect it; with true a
     * new filtered list is built.
     */
    public List<AccountPreferences> getAccounts(boolean onlyLoggedIn) {
        List<AccountPreferences> out;
        if (!onlyLoggedIn)
            out = accounts;
        else {
            out = new ArrayList<>();
            for (AccountPreferences up : accounts)
                if (!up.isRemoved())
                    out.add(up);
        }
        return out;
    }

    /**
     * Returns null for an unknown id; otherwise builds the FollowDao on first request and reuses
     * it afterwards.
     */
    public FollowDao getAccountState(long instaId) {
        AccountPreferences account = findAccount(instaId);
        if (account == null)
            return null;
        else {
            synchronized (lock) {
                FollowDao state = accountStates.get(instaId);
                if (state == null) {
                    state = new FollowDao(account);
                    accountStates.put(instaId, state);
                }
                return state;
            }
        }
    }

    public FollowDao getActiveAccountState() {
        return getAccountState(activeAccountId);
    }

    public String getFcmToken() {
        return prefs.getString("fcmToken", null);
    }

    public long getProEndTime() {
        return prefs.getLong("proEndTime", 0);
    }

    public int getVersion() {
        return prefs.getInt("version", 0);
    }

    public final boolean isAdFreeMode() {
        // nadMode defaults to true, so ads stay off unless that flag has been stored as false.
        return isProActive() || prefs.getBoolean("nadMode", true);
    }

    public boolean isProActive() {
        long endTimeMillis = getProEndTime();
        // Zero means never bought; an end time equal to now already counts as expired.
        return endTimeMillis != 0 && endTimeMillis > System.currentTimeMillis();

    }

    /**
     * Rewrites the whole id array in list order, the form the constructor reads back.
     */
    public final void saveAccountIds() {
        List<Long> idList = new ArrayList<>();
        for (AccountPreferences ap : this.accounts)
            idList.add(ap.getInstaId());
        prefs.edit().putString("accountIdList", new Gson().toJson(idList)).apply();
    }

    public void setActiveAccountId(long instaId) {
        activeAccountId = instaId;
        prefs.edit().putLong("activeAccountID", instaId).apply();
    }

    public void setFcmRegistered(boolean b) {
        prefs.edit().putBoolean("isFcmRegistered", b).apply();
    }

    public void setProEndTime(long endTime) {
        prefs.edit().putLong("proEndTime", endTime).apply();
    }

    public boolean canShowBanner() {
        return !isAdFreeMode() && RemoteConfig.getBoolean("admob_banner_active");
    }

    public boolean canShowInterstitial() {
        return !isAdFreeMode() && RemoteConfig.getBoolean("admob_interstitial_active");
    }

    public boolean canShowRewarded() {
        return !isAdFreeMode() && RemoteConfig.getBoolean("admob_rewarded_active");
    }

    public boolean isTabLocked(String identifier) {
        // The config value must contain the identifier in square brackets, e.g. "[stats][history]"
        // locks "stats"; nothing is locked while rewarded ads cannot show.
        return canShowRewarded() && RemoteConfig.getValue("locked_tab_identifiers").contains("[" + identifier + "]");
    }

    public void markRewardedAdShown() {
        prefs.edit().putLong("lastRewardedAdShowedTime", System.currentTimeMillis()).apply();
    }

    // The names the screens also use for the holder and the members above.

    public boolean isNoAdMode() {
        return isAdFreeMode();
    }

    public boolean isFreeUser() {
        // Restricted only when pro is inactive and the rewarded-ad timeout has passed.
        return isAccessRestricted();
    }

    public boolean isAccessRestricted() {
        return !isProActive() && isRewardedAdDue();
    }

    public boolean requiresPro(String identifier) {
        // This method and the next two all return isTabLocked, so a true result means the tab is
        // locked.
        return isTabLocked(identifier);
    }

    public boolean isFeatureLocked(String identifier) {
        return isTabLocked(identifier);
    }

    public boolean hasFeature(String identifier) {
        return isTabLocked(identifier);
    }

    public boolean shouldShowAds() {
        return canShowBanner();
    }

    public void markRewardEarned() {
        // This method and the next two only store the current time as the last rewarded-ad
        // showing.
        markRewardedAdShown();
    }

    public void grantRewardedAccess() {
        markRewardedAdShown();
    }

    public void increaseAdCount() {
        markRewardedAdShown();
    }

    public void trackEvent(long count) {
        // The cast keeps only the low 32 bits, so a very large count can turn negative and then be
        // skipped by the count check.
        updateAdRotation((int) count);
    }
}
