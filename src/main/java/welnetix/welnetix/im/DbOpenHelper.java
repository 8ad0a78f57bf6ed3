/*
 * Opens one SQLite file per IM login, named from the current user, which holds the users and
 * new_friends_msgs tables. getInstance compares the SDK's current user with the user the cached
 * helper was built for and builds a new helper when they differ. UserDao and InviteMessgeDao fetch
 * the helper when they are constructed, so a new DAO lands in the file of the user logged in at
 * that moment.
 */
package welnetix.welnetix.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.EMChatManager;

/**
 * One database per IM user ("<user>_demo.db") holding the contacts and the invite messages. The
 * helper is shared and rebuilt when the current user changes.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static DbOpenHelper instance;
    /**
     * The user the cached instance was opened for; the helper is swapped when this differs.
     */
    private static String dbUser;

    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
            + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + UserDao.COLUMN_NAME_NICK + " TEXT, "
            + UserDao.COLUMN_NAME_AVATAR + " TEXT, "
            + UserDao.COLUMN_NAME_COMPANY + " TEXT, "
            + UserDao.COLUMN_NAME_JOB + " TEXT, "
            + UserDao.COLUMN_NAME_MARKNAME + " TEXT);";

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
            + InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER);";

    private DbOpenHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        // Appending "" turns a null current user into the text "null", so before login the file is
        // "null_demo.db".
        String user = EMChatManager.getInstance().getCurrentUser() + "";
        if (instance == null || !user.equals(dbUser)) {
            dbUser = user;
            // The application context keeps the shared static helper from holding on to an
            // activity.
            instance = new DbOpenHelper(context.getApplicationContext(), user + "_demo.db");
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USERNAME_TABLE_CREATE);
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
