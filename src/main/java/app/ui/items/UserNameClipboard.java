package app.ui.items;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.pellelin.unfollowers.R;

/**
 * Puts a user name on the clipboard, to share it elsewhere, and says so.
 */
public final class UserNameClipboard {

    private UserNameClipboard() {
    }

    public static void copy(Context context, String userName) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(userName, userName));
        Toast.makeText(context, context.getString(R.string.info_username_copied, userName), Toast.LENGTH_SHORT).show();
    }
}
