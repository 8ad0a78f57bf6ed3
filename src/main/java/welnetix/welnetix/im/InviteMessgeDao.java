/*
 * Stores friend invitations in the current user's database. Each invite is one row with the
 * sender, the reason and the time it was saved, in milliseconds. Removal drops every row from a
 * given sender.
 */
package welnetix.welnetix.im;

import android.content.ContentValues;
import android.content.Context;

/**
 * The friend invitations received, filled by DemoHelper's contact listener.
 */
public class InviteMessgeDao {

    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_TIME = "time";

    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        // The helper is fetched once here, so a DAO kept across a user switch still writes to the
        // old user's file.
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public void saveMessage(String username, String reason) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FROM, username);
        values.put(COLUMN_NAME_REASON, reason);
        // This is the device clock when the row is saved.
        values.put(COLUMN_NAME_TIME, System.currentTimeMillis());
        dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public void deleteMessage(String username) {
        // Deletes every invite from that username, not just one row, since the id is not used.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{username});
    }
}
