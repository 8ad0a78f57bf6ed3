/*
 * Holds the signed-in user's profile and coordinates contact-info fetches from the server through
 * UserManager. init must run before listeners are added or removed, because it creates the
 * listener list and initializes UserManager; later calls return at once. The current user is built
 * lazily from PreferenceManager, and every nick or avatar change is written both to the cached
 * EaseUser and to preferences. A flag keeps one contact fetch in flight at a time, and reset
 * clears it together with the cached user and the stored profile.
 */
package welnetix.welnetix.im;

import android.content.Context;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;

import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserProfileManager {

    /**
     * application context
     */
    protected Context appContext = null;

    /**
     * Cached profile of the logged-in user. It is null until getCurrentUserInfo builds it, and
     * null again after reset.
     */
    private EaseUser currentUser;

    /**
     * Set by init so that repeat calls do nothing.
     */
    private boolean sdkInited = false;

    /**
     * True while a contact fetch is pending. It is cleared in both callbacks and by reset.
     */
    private boolean isSyncingContactInfosWithServer = false;

    /**
     * Null until init runs, so the listener methods and notifyContactInfosSyncListener throw
     * NullPointerException if called earlier.
     */
    private List<DemoHelper.DataSyncListener> syncContactInfosListeners;
    
    public synchronized boolean init(Context context){
        if(sdkInited){
            return true;
        }
        
        UserManager.getInstance().onInit(context);
        syncContactInfosListeners = new ArrayList<DemoHelper.DataSyncListener>();
        sdkInited = true;
        return true;
    }
    
    public void addSyncContactInfoListener(DemoHelper.DataSyncListener listener){
        if(listener == null){
            return;
        }
        // The contains check keeps each listener registered at most once, so a sync notifies it
        // once.
        if(!syncContactInfosListeners.contains(listener)){
            syncContactInfosListeners.add(listener);
        }
    }
    
    public void removeSyncContactInfoListener(DemoHelper.DataSyncListener listener){
        if(listener == null){
            return;
        }
        if(syncContactInfosListeners.contains(listener)){
            syncContactInfosListeners.remove(listener);
        }
    }
    
    public void asyncFetchContactInfosFromServer(List<String> usernames,final EMValueCallBack<List<EaseUser>>callback){
        Logger.e("asyncFetchContact");
        // A call made while a fetch is pending returns without ever invoking its callback.
        if(isSyncingContactInfosWithServer){
            return;
        }
        
        isSyncingContactInfosWithServer = true;
        UserManager.getInstance().getContactInfos(usernames, new EMValueCallBack<List<EaseUser>>() {
            
            @Override
            public void onSuccess(List<EaseUser> uList) {
                // Cleared before the login check, so a fetch that lands after logout still lets
                // the next fetch start.
                isSyncingContactInfosWithServer = false;
                // in case that logout already before server returns,we should return immediately
                if(!EMChat.getInstance().isLoggedIn()){
                    return;
                }
                
                if(callback != null){
                	for(int i = 0; i < uList.size(); i++){
                		Logger.e(uList.get(i).toString());
                	}
                    callback.onSuccess(uList);

                }
            }
            
            @Override
            public void onError(int error, String errorMsg) {
                isSyncingContactInfosWithServer = false;
                if(callback != null){
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    
    public void notifyContactInfosSyncListener(boolean success){
        // Calls every registered listener in order on the calling thread, passing each the same
        // result.
        for(DemoHelper.DataSyncListener listener : syncContactInfosListeners){
            listener.onSyncComplete(success);
        }
    }
    
    public boolean isSyncingContactInfoWithServer(){
        return isSyncingContactInfosWithServer;
    }

    /**
     * After this, the next getCurrentUserInfo rebuilds the user from preferences that have just
     * been cleared.
     */
    public synchronized void reset(){
        isSyncingContactInfosWithServer = false;
        currentUser = null;
        PreferenceManager.getInstance().removeCurrentUserInfo();
    }
    
    public synchronized EaseUser getCurrentUserInfo(){
        // Built once from the chat login name and the stored preferences. The nick falls back to
        // the username when none is stored, so user "123456" with no nick shows "123456".
        if(currentUser == null){
            String username = EMChatManager.getInstance().getCurrentUser();
            currentUser = new EaseUser(username);
            String nick = getCurrentUserNick();
            currentUser.setNick((nick != null) ? nick : username);
            currentUser.setAvatar(getCurrentUserAvatar());
        }
        return currentUser;
    }
    
    public void updateCurrentUserNickName(String nickname){
        setCurrentUserNick(nickname);
    }
    
    public void asyncGetCurrentUserInfo(){
        // Refresh with no caller callback. On success the server's real_name and resolved avatar
        // path overwrite both the cache and preferences; errors are ignored.
        UserManager.getInstance().asyncGetCurrentUserInfo(new EMValueCallBack<Userbean>() {
            
            @Override
            public void onSuccess(Userbean  value) {
                if(value!=null&& value.info!=null){
                	Logger.e("userprofilemanager"+value.toString());
                	setCurrentUserNick(value.info.real_name);
                	setCurrentUserAvatar(Utils.doImagePath(value.info.mobile_ico));
                }
            }
            
            @Override
            public void onError(int error, String errorMsg) {
                
            }
        });
    }
    
    public void asyncGetUserInfo(String username,final EMValueCallBack<Userbean>callback){
        UserManager.getInstance().asyncGetUserInfo(username, callback);
    }

    
    public void setCurrentUserNick(String nickname){
        // Goes through getCurrentUserInfo so that the cached user exists before it is updated,
        // then persists the value.
        getCurrentUserInfo().setNick(nickname);
        PreferenceManager.getInstance().setCurrentUserNick(nickname);
    }
    
    public void setCurrentUserAvatar(String avatar){
        getCurrentUserInfo().setAvatar(avatar);
        PreferenceManager.getInstance().setCurrentUserAvatar(avatar);
    }
    
    private String getCurrentUserNick(){
    	Logger.e("userprofilemanager getCurrentUserNick"+PreferenceManager.getInstance().getCurrentUserNick());
        return PreferenceManager.getInstance().getCurrentUserNick();
    }
    
    private String getCurrentUserAvatar(){
    	Logger.e("userprofilemanager getCurrentUserAvatar"+PreferenceManager.getInstance().getCurrentUserAvatar());
        return PreferenceManager.getInstance().getCurrentUserAvatar();
    }
    
}
