/*
 * Shows the settings screen for a one-to-one chat with the user passed as the "userId" extra.
 * onCreate displays that user's remark name, or the nick when no remark is set, and loads the
 * avatar. The add icon opens GroupPickContactsActivity to start a group from this chat, and the
 * clear row asks for confirmation before deleting the conversation's messages. A successful return
 * from the picker closes this screen, and leaving by back also reports RESULT_OK to the caller. A
 * static instance field points at the live activity between onCreate and onDestroy.
 */
package welnetix.welnetix.im.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import welnetix.welnetix.activity.BaseActivity;
import welnetix.welnetix.utils.VolleyTools;
import com.easemob.easeui.widget.EaseAlertDialog;

import welnetix.welnetix.R;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Utils;

public class ChatDetailsActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "GroupDetailsActivity";
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	private static final int REQUEST_CODE_CREATE_GROUP = 0;
	private ImageView iv_user_avatar;
	private ImageView iv_user_add;
	private TextView tv_user_name;
	private ProgressDialog progressDialog;

	/**
	 * Lets other code reach the open screen. It is assigned in onCreate and cleared in onDestroy.
	 */
	public static ChatDetailsActivity instance;
	private String userId;
	private RelativeLayout clearAllHistory;

	String st = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userId stays null when the intent lacks the extra.
		if(getIntent().hasExtra("userId"))
			userId = getIntent().getStringExtra("userId");
		Logger.e(ChatDetailsActivity.class.getSimpleName()+ userId);
		setContentView(R.layout.em_activity_chat_details);
		instance = this;
		
		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
		iv_user_add = (ImageView)findViewById(R.id.iv_user_add);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		st = getResources().getString(R.string.people);
		
		clearAllHistory = (RelativeLayout) findViewById(R.id.clear_all_history);
		EaseUser user = EaseUserUtils.getUserInfo(userId);
		if(user!=null) {
			// The remark name is shown when it is non-empty; otherwise the nick is shown.
			if (user.getMarkname() != null && !user.getMarkname().equals("")) {
				tv_user_name.setText(user.getMarkname());
			} else {
				tv_user_name.setText(user.getNick());
			}

			ImageLoader imageLoader = VolleyTools.getInstance(UiUtils.getContext()).getImageLoader();
			// The default avatar shows while the image loads and stays if the load fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_user_avatar,
					R.drawable.ease_default_avatar, R.drawable.ease_default_avatar);
			imageLoader.get(Utils.doImagePath(user.getAvatar()), listener);
			Logger.e("chat detail avatar===" + EaseUserUtils.getUserInfo(userId).getAvatar());
		}
		clearAllHistory.setOnClickListener(this);
		iv_user_add.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String st8 = getResources().getString(R.string.being_added);
		String st11 = getResources().getString(R.string.is_quit_the_group_chat);
		String st12 = getResources().getString(R.string.chatting_is_dissolution);
		String st13 = getResources().getString(R.string.are_empty_group_of_news);
		String st14 = getResources().getString(R.string.is_modify_the_group_name);
		String st15 = getResources().getString(R.string.Modify_the_group_name_successful);
		String st16 = getResources().getString(R.string.change_the_group_name_failed_please);
		// Results other than RESULT_OK, such as a cancelled picker, fall through with no action.
		if (resultCode == RESULT_OK) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(st8);
				progressDialog.setCanceledOnTouchOutside(false);

			}
			switch (requestCode) {
			// The contact picker is started with this request code, so returning from it with
			// RESULT_OK closes this screen.
			case REQUEST_CODE_CREATE_GROUP:
				finish();
				break;
			

			default:
				break;
			}
		}
	}

	private void clearGroupHistory() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_add:

			// Passes come_from 2 and the current chat partner as chatting_username. The result
			// comes back under REQUEST_CODE_CREATE_GROUP, which onActivityResult handles.
			startActivityForResult(new Intent(this, GroupPickContactsActivity.class)
					.putExtra("come_from",2)
					.putExtra("chatting_username",userId), REQUEST_CODE_CREATE_GROUP);
			break;
			
		case R.id.clear_all_history:
			String st9 = getResources().getString(R.string.sure_to_empty_this);
			new EaseAlertDialog(this, null, st9, null, new EaseAlertDialog.AlertDialogUser() {

				@Override
				public void onResult(boolean confirmed, Bundle bundle) {
					// The stored conversation for userId is cleared only when the user confirms
					// the dialog.
					if (confirmed) {
						EMChatManager.getInstance().clearConversation(userId);
					}
				}
			}, true).show();
			
			break;
		
		default:
			break;
		}
	}

	@Override
	public void back(View view) {
		// Both exit paths report RESULT_OK, whether or not anything changed on this screen.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish(); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

    
}
