package welnetix.welnetix.im;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The app's IM helper: sets up the SDK and the IM settings, keeps the contact list (memory and
 * UserDao) and syncs it with the IM contacts and their profiles from the server.
 */
public class DemoHelper {

    /** Told when a contact sync ends. */
    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

    private static DemoHelper instance = null;
    private Context appContext;
    private DemoModel demoModel = null;
    private UserProfileManager userProManager;
    private Map<String, EaseUser> contactList;

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
        EMChat.getInstance().init(context);
        PreferenceManager.init(context);
        demoModel = new DemoModel();
        getUserProfileManager().init(context);
        EaseUserUtils.setUserProfileProvider(new EaseUserUtils.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getContactList().get(username);
            }
        });
        // The SDK logs in again by itself, so the contacts are synced at start as after a login.
        if (EMChat.getInstance().isLoggedIn()) {
            registerGroupAndContactListener();
        }
    }

    public void setCurrentUserName(String username) {
        PreferenceManager.getInstance().setCurrentUserName(username);
    }

    /**
     * Listens for contact changes, then syncs the contacts with the server.
     */
    public void registerGroupAndContactListener() {
        EMContactManager.getInstance().setContactListener(new MyContactListener());
        asyncFetchContactsFromServer();
    }

    /**
     * The IM contact names, then their profiles from the server, each saved; then the sync
     * listeners are told. With no contacts nothing is fetched.
     */
    private void asyncFetchContactsFromServer() {
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        if (usernames.isEmpty()) {
            userProManager.notifyContactInfosSyncListener(true);
            return;
        }
        userProManager.asyncFetchContactInfosFromServer(usernames, new EMValueCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> uList) {
                for (EaseUser user : uList) {
                    saveContact(user);
                }
                userProManager.notifyContactInfosSyncListener(true);
            }

            @Override
            public void onError(int error, String errorMsg) {
                userProManager.notifyContactInfosSyncListener(false);
            }
        });
    }

    private class MyContactListener implements EMContactListener {

        @Override
        public void onContactAdded(List<String> usernameList) {
            userProManager.asyncFetchContactInfosFromServer(usernameList, new EMValueCallBack<List<EaseUser>>() {
                @Override
                public void onSuccess(List<EaseUser> uList) {
                    for (EaseUser user : uList) {
                        saveContact(user);
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                }
            });
        }

        @Override
        public void onContactDeleted(List<String> usernameList) {
            UserDao dao = new UserDao(appContext);
            for (String username : usernameList) {
                getContactList().remove(username);
                dao.deleteContact(username);
            }
        }

        @Override
        public void onContactInvited(String username, String reason) {
            new InviteMessgeDao(appContext).saveMessage(username, reason);
        }
    }

    /**
     * Loaded once from UserDao after login; empty (and not kept) while logged out.
     */
    public Map<String, EaseUser> getContactList() {
        if (EMChat.getInstance().isLoggedIn() && contactList == null) {
            contactList = new UserDao(appContext).getContactList();
        }
        if (contactList == null) {
            return new Hashtable<String, EaseUser>();
        }
        return contactList;
    }

    public void saveContact(EaseUser user) {
        getContactList().put(user.getUsername(), user);
        new UserDao(appContext).saveContact(user);
    }

    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    public DemoModel getModel() {
        return demoModel;
    }

    /**
     * IM logout, then the profile and the contact list are dropped, then the callback.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                userProManager.reset();
                contactList = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }
}
