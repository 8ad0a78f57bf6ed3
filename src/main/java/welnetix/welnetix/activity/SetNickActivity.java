/*
 * Profile setup screen shown after registration, where the user picks an avatar and a display
 * name, then submits them. The avatar comes from the camera or the gallery and then goes through
 * the system crop intent. The cropped bitmap is rotated, saved as portrait.jpg under the /globteam
 * folder, and uploaded through UploadUtil. Upload results and name edits come back as messages to
 * mHandler. Those messages update the views on the handler's thread. The confirm button posts the
 * user id and the displayed name to the nickname endpoint, signed with the token received from the
 * previous screen.
 */
package welnetix.welnetix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.BaseResult;
import welnetix.welnetix.bean.UploadAvadarResult;
import welnetix.welnetix.upload.UploadUtil;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.utils.Utils;
import welnetix.welnetix.view.UpdateInfoDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetNickActivity extends BaseActivity implements View.OnClickListener, UploadUtil.OnUploadProcessListener {
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for startActivityForResult. PHOTOHRAPH is the camera, PHOTOZOOM the gallery
     * pick and PHOTORESOULT the crop. NONE is compared against resultCode and equals
     * Activity.RESULT_CANCELED (0).
     */
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    public static final int NONE = 0;
    /**
     * File name of the saved avatar. The same name is used for rotation, saving and upload, so all
     * three act on one file.
     */
    public static final String PORTRAIT_NAME = "portrait.jpg";
    private ImageView iv_avatar;
    private TextView tv_nick;
    private RelativeLayout rl_avatar;
    private RelativeLayout rl_nick;
    /**
     * userid and token come from the "id" and "token" extras set by the registration screen. The
     * token is used only inside sign hashes and is never sent as a field of its own.
     */
    private String userid;
    private String token;
    private Button ok_btn;
    private TextView diqu;
    /**
     * Values for Message.what handled by mHandler.
     */
    final private int UPDATE_NICK = 10000;
    final private int UPDATE_PORTRAIT_SCCUESS = 10003;
    final private int UPDATE_PORTRAIT_FAIL = 10004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setnick_activity);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        rl_nick = (RelativeLayout) findViewById(R.id.rl_nick);
        rl_avatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        ok_btn = (Button) findViewById(R.id.set_info_btn);
        Intent intent = getIntent();
        userid = intent.getStringExtra("id");
        token = intent.getStringExtra("token");
        Log.i("tag", "userid=" + userid);
        ok_btn.setOnClickListener(this);
        rl_nick.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_avatar:
            case R.id.iv_avatar:
                // Dialog choices: index 0 opens the camera, index 1 opens the gallery, and any
                // other choice only prints a line, which closes the dialog.
                String[] items = new String[]{"拍照", "相册", "取消"};
                AlertDialog mDialog = new AlertDialog.Builder(this).setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera is told to write its photo to temp.jpg in external
                            // storage. onActivityResult later reads that same path, so the two
                            // must stay in step.
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                            intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            System.out.println("=============" + Environment.getExternalStorageDirectory());
                            startActivityForResult(intentFromCapture, PHOTOHRAPH);

                        } else if (which == 1) {
                            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
                            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                            startActivityForResult(intentFromGallery, PHOTOZOOM);

                        } else {
                            System.out.println("---mDialog.dismiss();--");
                        }
                    }
                }).create();
                mDialog.show();

                break;
            case R.id.rl_nick:
                // mHandler is passed to the name dialog. An UPDATE_NICK message arriving at the
                // handler puts its text into tv_nick.
                UpdateInfoDialog mDialog1 = new UpdateInfoDialog(1, this, mHandler);
                mDialog1.show();
                break;
            case R.id.set_info_btn:
                // Sends whatever name tv_nick currently shows, even if the user never edited it.
                initDate();
                break;
        }
    }

    private void startPhotoZoom(Uri uri) {
        // Both the camera and the gallery paths pass through here. The crop result returns under
        // PHOTORESOULT, with the bitmap in the "data" extra because return-data is true.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的intent中设置显示的view可以剪裁  
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高  
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop screen returns code 0 and ends processing here.
        if (resultCode == NONE)
            return;
        // 拍照  
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径  
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            startPhotoZoom(Uri.fromFile(picture));
        }

        if (data == null)
            return;

        // 读取相册缩放图片  
        if (requestCode == PHOTOZOOM) {
            startPhotoZoom(data.getData());
        }
        // 处理结果  
        if (requestCode == PHOTORESOULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                try {
                    // The rotation angle is read from the existing portrait.jpg path before the
                    // new bitmap is saved over it. The rotated bitmap is then saved and uploaded.
                    int degree = Utils.readPictureDegree(Utils.getSDCARDImg("/globteam").getAbsolutePath() + "/" + PORTRAIT_NAME);
                    photo = Utils.rotaingImageView(degree, photo);
                    saveBitmap(photo, PORTRAIT_NAME);
                    upLoadPhoto();
                } catch (IOException e) {
                    // An IOException while saving skips the upload and shows the failure toast
                    // through the handler.
                    mHandler.sendEmptyMessage(UPDATE_PORTRAIT_FAIL);
                    e.printStackTrace();
                }

                File mFile = new File(Utils.getSDCARDImg("/globteam"), PORTRAIT_NAME);
                if (iv_avatar != null) {
                    // The preview is set to the cropped bitmap even if saving failed.
                    iv_avatar.setImageDrawable(new BitmapDrawable(photo));
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveBitmap(Bitmap mbitmap, String name) throws IOException {
        // Nothing is written when the /globteam folder cannot be obtained.
        if (Utils.getSDCARDImg("/globteam") != null) {
            File imgFile = new File(Utils.getSDCARDImg("/globteam"), name);
            if (!imgFile.exists() || imgFile == null) {
                imgFile.createNewFile();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imgFile);
                // On a successful compress the stream is closed and set to null, so the finally
                // block does not close it a second time. If compress fails, the stream is closed
                // by the next check instead.
                if (!mbitmap.isRecycled() && mbitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
                    fos.flush();
                    fos.close();
                    fos = null;
                }
                if (fos != null)
                    fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null)
                    fos.close();
            }
        }


    }

    private void upLoadPhoto() {
        Map<String, String> map = new HashMap<>();
        // The sign hashes userid and token, but only sign and userid are posted with the file. The
        // server has to know the token to check the hash.
        String sign = getMD5.GetMD5Code("userid=" + userid + "&token=" + token);
        map.put("sign", sign);
        map.put("userid", userid);
        List<String> paths = new ArrayList<>();
        paths.add(Utils.getSDCARDImg("/globteam").getAbsolutePath() + "/" + PORTRAIT_NAME);
        try {
            Logger.e("paths = " + paths);
            UploadUtil mUploadUtil = UploadUtil.getInstance();
            // Registers this activity for onUploadDone, onUploadProcess and initUpload, and must
            // be set before uploadFile starts.
            mUploadUtil.setOnUploadProcessListener(SetNickActivity.this); // 设置监听器监听上传状态  
            // Uploads the saved portrait as the multipart field "icofile".
            mUploadUtil.uploadFile((paths.get(0)), "icofile", Url.URL_PREFIX + "/ecm_api_v1/userico", map);

        } catch (Exception e) {
            // Only exceptions thrown while starting the upload reach this toast. Later failures
            // come through onUploadDone.
            UiUtils.toast ("头像上传失败，请重试！");
            e.printStackTrace();
        }
    }

    /**
     * A Handler built with no arguments binds to the thread that creates it. A field initializer
     * of an activity runs on the main thread, so the view updates below run there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PORTRAIT_SCCUESS:
                    // On success the result is only logged and cast. The preview was already set
                    // in onActivityResult.
                    Logger.e("img url ==" + Utils.getSDCARDImg("/globteam") + "/" + PORTRAIT_NAME);
                    UploadAvadarResult obj = (UploadAvadarResult) msg.obj;
                    break;
                case UPDATE_PORTRAIT_FAIL:
                    UiUtils.toast(getString(R.string.toast_updatephoto_fail));
                    break;
                case UPDATE_NICK:
                    // Updates the name that initDate later reads and sends as realname.
                    tv_nick.setText(msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    public void onUploadDone(int responseCode, String message) {
        Logger.e("message===" + message);
        try {
            UploadAvadarResult obj = JSON.parseObject(message, UploadAvadarResult.class);
            if (obj != null) {
                if (obj.status == 1) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = UPDATE_PORTRAIT_SCCUESS;
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(UPDATE_PORTRAIT_FAIL);
                }
            } else
                mHandler.sendEmptyMessage(UPDATE_PORTRAIT_FAIL);
        } catch (Exception e) {
            mHandler.sendEmptyMessage(UPDATE_PORTRAIT_FAIL);
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void initUpload(int fileSize) {
    }

    /**
     * 将Bitmap转换成字节数组
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public void initDate() {
        // Posts the display name. Status 1 opens SetOverActivity with a success toast, and any
        // other status shows a failure toast. Parse errors are printed, and network errors are
        // only logged.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, Url.UPDATE_NICK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                            Logger.e("response ->", response);
                        try {
                            BaseResult baseResult = JSON.parseObject(response, BaseResult.class);
                            if (baseResult.status == 1) {
                                Intent intent = new Intent();
                                intent.setClass(SetNickActivity.this,SetOverActivity.class);
                                startActivity(intent);
                                // Unlike the password screen, this one is not finished before
                                // moving on.
                                UiUtils.toast(UiUtils.getResource().getString(R.string.zhucecehnggong));
                            } else {
                                UiUtils.toast(UiUtils.getResource().getString(R.string.zhucesb));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("tag", volleyError.getMessage(), volleyError);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userid);
                map.put("realname", tv_nick.getText().toString());
                // The sign string must use the same userid and realname values that the map sends.
                // Both are read from tv_nick at send time.
                String sign = getMD5.GetMD5Code("userid=" + userid + "&realname=" + tv_nick.getText().toString() + "&token=" + token);
                map.put("sign", sign);
                return map;
            }

        };
        mQueue.add(stringRequest2);
    }
}
