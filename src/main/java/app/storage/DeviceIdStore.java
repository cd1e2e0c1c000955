package app.storage;

import c.c.d.w.i0;
import c.c.e.l;
import app.account.AccountManager;

import java.util.List;
import java.util.Map;

public class DeviceIdStore {
    public final i0 store;

    public DeviceIdStore(i0 store) {
        this.store = store;
    }

    /** Parses a JSON map of device id to id list and returns the list stored for this device. */
    public final List<Long> parseDeviceIds(String str) {
        // The key is the "deviceID" preference written as a decimal string, 0 when unset; a
        // missing key returns null.
        return (List) ((Map) new l().a().d(str, new c.c.e.f0.a_2<Map<String, List<Long>>>() {
        }.b)).get(String.valueOf(AccountManager.Holder.INSTANCE.prefs.getInt("deviceID", 0)));
    }
}
