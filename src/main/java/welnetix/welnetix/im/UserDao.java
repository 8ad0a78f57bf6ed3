/*
 * Reads and writes the contacts table in the current user's database, for DemoHelper's
 * saveContact, its contact listener and its getContactList. Each row is one EaseUser keyed by
 * username, with nick, avatar, company, job and markname. getContactList builds a map of all rows
 * keyed by username.
 */
package welnetix.welnetix.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;

import java.util.Hashtable;
import java.util.Map;

/**
 * The current IM user's contacts in SQLite.
 */
public class UserDao {

    public static final String TABLE_NAME = "users";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";
    public static final String COLUMN_NAME_COMPANY = "company";
    public static final String COLUMN_NAME_JOB = "job";
    public static final String COLUMN_NAME_MARKNAME = "markname";

    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        // The helper is fetched once here, so this DAO keeps the file of the user logged in when
        // it was made.
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /** Inserts the contact, or replaces the row with the same username. */
    public void saveContact(EaseUser user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUsername());
        values.put(COLUMN_NAME_NICK, user.getNick());
        values.put(COLUMN_NAME_AVATAR, user.getAvatar());
        values.put(COLUMN_NAME_COMPANY, user.getCompany());
        values.put(COLUMN_NAME_JOB, user.getJob());
        values.put(COLUMN_NAME_MARKNAME, user.getMarkname());
        // SQLite's replace deletes a clashing row and inserts the new one, so a field that is null
        // in user ends up null in the table even if it had a value before.
        db.replace(TABLE_NAME, null, values);
    }

    public Map<String, EaseUser> getContactList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
        // Each column below is read by name, so the table's column order does not matter.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        while (cursor.moveToNext()) {
            EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
            user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
            user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
            user.setCompany(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPANY)));
            user.setJob(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_JOB)));
            user.setMarkname(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MARKNAME)));
            // The initial letter has no column and is worked out again on each load.
            EaseCommonUtils.setUserInitialLetter(user);
            // Usernames are the primary key, so no row overwrites another in the map.
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }

    public void deleteContact(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deleting an absent username removes nothing and raises no error.
        db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
    }
}
