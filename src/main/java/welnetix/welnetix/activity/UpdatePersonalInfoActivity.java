/*
 * Lets the signed-in user view and edit their profile: name, gender, phone with a selectable
 * country prefix, email, area, address and avatar. On creation it posts a signed Volley request
 * for the user's own record and fills the views from the JSON reply. The save button posts the
 * edited fields with an MD5 signature and broadcasts on success. The avatar goes from camera or
 * gallery to a 1:1 crop, then is rotated, saved to disk and uploaded through UploadUtil. Upload
 * callbacks reach the UI through mHandler; the fields ca, diqu_string, id and sax carry picker
 * results into the save request.
 */
package welnetix.welnetix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.BaseResult;
import welnetix.welnetix.bean.UploadAvadarResult;
import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.upload.UploadUtil;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.SpUtils;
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

/**
 * 修改个人资料界面
 */
public class UpdatePersonalInfoActivity extends BaseActivity
    implements View.OnClickListener, UploadUtil.OnUploadProcessListener {
  /**
   * Request code for AddressActivity; its result carries the area text in "diqu" and the value
   * sent to the server in "di".
   */
  public static final int REQUSET_ADDR = 10005;
  /**
   * Request code whose result carries a job name in "job" and an id in "id"; onActivityResult
   * shows the job and stores the id.
   */
  public static final int REQUSET_ZHIWEI = 10006;
  /* 头像名称 */
  public static final String PORTRAIT_NAME = "portrait.jpg";
  /**
   * PHOTOHRAPH, PHOTOZOOM and PHOTORESOULT chain together: a camera or gallery result starts a
   * crop, and the crop's result (PHOTORESOULT) delivers the final bitmap.
   */
  public static final int PHOTOHRAPH = 1;// 拍照
  public static final int PHOTOZOOM = 2; // 缩放
  public static final int PHOTORESOULT = 3;// 结果
  public static final String IMAGE_UNSPECIFIED = "image/*";
  /**
   * Equal to Activity.RESULT_CANCELED (0), so onActivityResult skips the image steps when the user
   * backs out.
   */
  public static final int NONE = 0;
  private final int UPDATE_NICK = 10000;
  private final int UPDATE_SEX = 10001;
  private final int UPDATE_AGE = 10002;
  private final int UPDATE_PORTRAIT_SCCUESS = 10003;
  private final int UPDATE_PORTRAIT_FAIL = 10004;
  private final int REQUST_SUCCESS = 200;
  private final int REQUST_FAIL = 400;
  /**
   * Broadcast action sent after a successful profile save.
   */
  private final String SEND_BREADCAST = "666";
  private ProgressDialog dialog;
  private String phone1 = "";
  private String diqu_string = "";

  /**
   * Phone prefix chosen in the popup, "+86" by default; initDate prepends it to a phone number
   * typed without a prefix.
   */
  private String ca = "+86";

  private ImageView iv_avatar;

  private RelativeLayout rl_nick;
  private RelativeLayout rl_avatar;
  private RelativeLayout back;

  private EditText phone;
  private EditText email;
  private TextView tv_sax;
  private TextView tv_zhiwei;
  private TextView gongsi_tv;
  /**
   * Gender code for the save request: 1 for "男", 0 for "女". It keeps its last value (initially 0)
   * when the label matches neither.
   */
  private int sax;
  private TextView tv_nick;
  private String user_addr;
  private TextView diqu;
  private String di;
  private String id;
  private TextView tv_save;
  private Button guojia_btn;
  private EditText dizhi_et;
  private LinearLayout zhongguo;
  private LinearLayout hanguo;
  private PopupWindow popupWindow;

  /**
   * Created during activity construction on the main thread, so it runs messages on the main
   * looper; upload callbacks post here before touching views. The nick and sex dialogs are also
   * given this handler, and messages with those codes carry the new text in obj.
   */
  Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case UPDATE_SEX:
          tv_sax.setText(msg.obj.toString());
          break;
        case UPDATE_NICK:
          tv_nick.setText(msg.obj.toString());
          break;
        case UPDATE_PORTRAIT_SCCUESS:
          Logger.e("img url ==" + Utils.getSDCARDImg("/globteam") + "/" + PORTRAIT_NAME);
          // obj is the parsed upload reply posted by onUploadDone; its icon replaces the current
          // user's avatar in the IM profile manager.
          UploadAvadarResult result = (UploadAvadarResult) msg.obj;
          //刷新自己界面的头像
          DemoHelper.getInstance()
              .getUserProfileManager()
              .setCurrentUserAvatar(result.icon);
          break;
        case UPDATE_PORTRAIT_FAIL:
          // Sent both when the server rejects the upload and when rotating or saving the cropped
          // image throws IOException.
          UiUtils.toast(getString(R.string.toast_updatephoto_fail));
          break;
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setmyinfo);
    iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
    diqu = (TextView) findViewById(R.id.setmy_diqu);

    back = (RelativeLayout) findViewById(R.id.rl_left);
    tv_save = (TextView) findViewById(R.id.tv_save);
    tv_nick = (TextView) findViewById(R.id.tv_nick);
    rl_nick = (RelativeLayout) findViewById(R.id.rl_nick);
    rl_avatar = (RelativeLayout) findViewById(R.id.rl_avatar);

    phone = (EditText) findViewById(R.id.setmy_phone);
    email = (EditText) findViewById(R.id.setmy_email);
    tv_sax = (TextView) findViewById(R.id.setmy_sax);
    tv_zhiwei = (TextView) findViewById(R.id.setmy_zhiwei);
    gongsi_tv = (TextView) findViewById(R.id.setmy_gongsi);
    guojia_btn = (Button) findViewById(R.id.setmy_guojia);
    dizhi_et = (EditText) findViewById(R.id.setmy_dizhi);

    // Runs after all findViewById calls because the network response writes straight into these
    // views.
    inintData();
    guojia_btn.setOnClickListener(this);
    tv_zhiwei.setOnClickListener(this);
    tv_sax.setOnClickListener(this);
    back.setOnClickListener(this);
    diqu.setOnClickListener(this);
    iv_avatar.setOnClickListener(this);
    rl_nick.setOnClickListener(this);
    rl_avatar.setOnClickListener(this);
    tv_save.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent();
    switch (v.getId()) {

      case R.id.rl_left:

        finish();
        break;
      case R.id.tv_save:
        // Only queues the save request; the activity finishes at once, and the response toast and
        // broadcast arrive after it is gone.
        initDate();
        finish();
        break;
      case R.id.rl_avatar:
      case R.id.iv_avatar:
        // Item index picks the action below: 0 opens the camera, 1 the gallery, and 2 does nothing
        // beyond closing the dialog.
        String[] items = { "拍照", "相册", "取消" };

        AlertDialog mDialog = new AlertDialog.Builder(this).setTitle("选择图片")
            .setItems(items, new DialogInterface.OnClickListener() {
              @Override public void onClick(final DialogInterface dialog, int which) {

                if (which == 0) {

                  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  // The camera writes the full image to temp.jpg at the external storage root; the
                  // PHOTOHRAPH branch of onActivityResult reads the same path back.
                  intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                      new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                  intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                  System.out.println(
                      "=============" + Environment.getExternalStorageDirectory());
                  startActivityForResult(intent, PHOTOHRAPH);
                } else if (which == 1) {

                  // Gallery pick; the chosen image's URI comes back in data.getData() and is then
                  // cropped.
                  Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                  intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                      "image/*");
                  startActivityForResult(intent, PHOTOZOOM);
                } else {

                  System.out.println("---mDialog.dismiss();--");
                }
              }
            })
            .create();
        mDialog.show();
        break;
      case R.id.rl_nick:
        // Mode 1 for the nickname row; the sex row uses mode 2. Both get mHandler.
        UpdateInfoDialog mDialog1 = new UpdateInfoDialog(1, this, mHandler);
        mDialog1.show();
        break;
      case R.id.setmy_guojia:
        showPopupWindowto(v);
        break;
      case R.id.setmy_diqu:
        intent.putExtra("id", "1");
        intent.setClass(this, AddressActivity.class);
        startActivityForResult(intent, REQUSET_ADDR);

        break;
      case R.id.setmy_sax:
        UpdateInfoDialog mDialog2 = new UpdateInfoDialog(2, this, mHandler);
        mDialog2.show();
        break;
      // Uses the PHOTOHRAPH request code, so its result goes through the camera branch of
      // onActivityResult.
      case R.id.setmy_touxiang:
        intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, PHOTOHRAPH);
        break;
      case R.id.popo_hanguo:
        guojia_btn.setText("+82");
        // ca must change with the button text, since initDate reads ca, not the button, when
        // building the phone number.
        ca = "+82";
        popupWindow.dismiss();

        break;
      case R.id.popo_zhongguo:
        guojia_btn.setText("+86");
        ca = "+86";
        popupWindow.dismiss();
        break;
    }
  }

  private void startPhotoZoom(Uri uri) {
    // Uses the camera app's crop action, with "return-data" set so the cropped bitmap comes back
    // in the result extras under "data" instead of as a file.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
    intent.putExtra("crop", "true");
    // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    // outputX outputY 是裁剪图片宽高
    intent.putExtra("outputX", 128);
    // A 128x128 square output keeps the bitmap small enough to travel inside the result Intent.
    intent.putExtra("outputY", 128);
    intent.putExtra("return-data", true);
    startActivityForResult(intent, PHOTORESOULT);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Both of these branches are chosen by requestCode alone, and each does nothing when data is
    // null.
    if (resultCode == resultCode && requestCode == REQUSET_ADDR) {
      if (data != null) {
        String addr = data.getStringExtra("diqu");
        Logger.e(UpdatePersonalInfoActivity.class.getSimpleName(), addr);
        diqu.setText(addr.toString());
        // diqu_string is set only here; when no area is picked in this session, initDate sends
        // "area" as an empty string.
        diqu_string = data.getStringExtra("di");
      }
    } else if (resultCode == resultCode && requestCode == REQUSET_ZHIWEI) {
      if (data != null) {
        String job = data.getStringExtra("job");
        tv_zhiwei.setText(job);
        id = data.getStringExtra("id");
      }
    }
    if (resultCode != NONE) {
      // Checked before the null-data return because a camera started with EXTRA_OUTPUT can return
      // no Intent; the image is read from temp.jpg instead.
      if (requestCode == PHOTOHRAPH) {
        // 设置文件保存路径这里放在跟目录下
        File picture =
            new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
        startPhotoZoom(Uri.fromFile(picture));
      }

      if (data == null) return;
      if (requestCode == PHOTOZOOM) {
        // 读取相册缩放图片
        startPhotoZoom(data.getData());
      }
      if (requestCode == PHOTORESOULT) {
        // 处理结果
        Bundle extras = data.getExtras();
        if (extras != null) {
          // The cropped bitmap set by the crop activity through "return-data".
          Bitmap photo = extras.getParcelable("data");
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          photo.compress(Bitmap.CompressFormat.JPEG, 70, stream);
          // 把得到的图片绑定在控件上显示
          try {
            // Reads the EXIF rotation of portrait.jpg as it stands on disk, which is the
            // previously saved avatar, since saveBitmap below overwrites it only afterwards.
            int degree = Utils.readPictureDegree(
                Utils.getSDCARDImg("/globteam").getAbsolutePath() + "/" + PORTRAIT_NAME);
            photo = Utils.rotaingImageView(degree, photo);
            // Save must finish before upLoadPhoto, which uploads the file at that same path rather
            // than the bitmap in memory.
            saveBitmap(photo, PORTRAIT_NAME);
            upLoadPhoto();
          } catch (IOException e) {
            mHandler.sendEmptyMessage(UPDATE_PORTRAIT_FAIL);
            e.printStackTrace();
          }
          File file = new File(Utils.getSDCARDImg("/globteam"), PORTRAIT_NAME);
          if (iv_avatar != null) {
            // Shows the new avatar locally whatever the upload result; the profile manager is
            // updated only after the server confirms.
            iv_avatar.setImageDrawable(new BitmapDrawable(photo));
          }
        }
      }

      // Reached only for non-cancelled results that carry data; a null data returns earlier
      // without calling super.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * 保存bitmap到磁盘当中
   *
   * @param headbitmap
   */
  private void saveBitmap(Bitmap headbitmap, String headimageName) throws IOException {
    // When the image directory helper returns null, nothing is written and no exception is raised.
    if (Utils.getSDCARDImg("/globteam") != null) {
      File mFile = new File(Utils.getSDCARDImg("/globteam"), headimageName);
      if (!mFile.exists() && mFile != null) {
        mFile.createNewFile();
      }

      FileOutputStream mstrem = null;
      try {
        mstrem = new FileOutputStream(mFile);

        if (!headbitmap.isRecycled()) {
          // JPEG at quality 70. On success the stream is closed and nulled here, so the finally
          // block does not close it again; if compress returns false, finally does the close.
          boolean result = headbitmap.compress(Bitmap.CompressFormat.JPEG, 70, mstrem);
          if (result) {
            mstrem.flush();
            mstrem.close();
            mstrem = null;
          }
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (mstrem != null) {
          mstrem.close();
        }
      }
    }
  }

  /**
   * 上传头像
   */
  private void upLoadPhoto() {
    //[Android版]上传头像
    //请求参数：
    //A、userid（用户id）
    //B、sign （签名） = MD5(“userid=用户id&token=用户token”)
    //C、icofile （图片文件）
    //返回参数：status 为 1 表示成功，0 表示失败

    Map<String, String> map = new HashMap<String, String>();
    // The signature hashes the exact string "userid=<id>&token=<token>"; the server must rebuild
    // the same string, so any change to parameter names or order must match on both sides.
    String sign = getMD5.GetMD5Code("userid="+ MainApplication.getInstance().userid +"&token="+
        MainApplication.getInstance().token);
    map.put("sign", sign);
    map.put("userid", MainApplication.getInstance().userid);
    List<String> paths = new ArrayList<String>();

    paths.add(Utils.getSDCARDImg("/globteam").getAbsolutePath() + "/" + PORTRAIT_NAME);
    try {
      Logger.e("paths = " + paths);
      // The listener is registered on the shared UploadUtil instance before the upload starts, so
      // onUploadDone comes back to this activity.
      UploadUtil uploadUtil = UploadUtil.getInstance();
      uploadUtil.setOnUploadProcessListener(this);
      // Sends the saved portrait file as form field "icofile" together with userid and sign.
      uploadUtil.uploadFile(paths.get(0), "icofile", Url.URL_PREFIX + "/ecm_api_v1/userico", map);
    } catch (Exception e) {
      UiUtils.toast("头像上传失败，请重试！");
      e.printStackTrace();
    }
  }

  @Override public void onUploadProcess(int uploadSize) {
  }

  @Override public void initUpload(int fileSize) {
  }

  @Override public void onUploadDone(int responseCode, String message) {
    Logger.e("message===" + message);
    try {
      // A reply counts as success only when it parses and status equals 1; a parse exception, a
      // null result or any other status all post UPDATE_PORTRAIT_FAIL.
      UploadAvadarResult result = JSON.parseObject(message, UploadAvadarResult.class);
      if (result != null && result.status == 1) {
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_PORTRAIT_SCCUESS;
        msg.obj = result;
        mHandler.sendMessage(msg);
      } else {
        mHandler.sendEmptyMessage(UPDATE_PORTRAIT_FAIL);
      }
    } catch (Exception e) {
      mHandler.sendEmptyMessage(UPDATE_PORTRAIT_FAIL);
      e.printStackTrace();
    }
  }

  public byte[] Bitmap2Bytes(Bitmap bm) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument 100 has no effect on the bytes.
    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
    return baos.toByteArray();
  }

  public void inintData() {
    // Volley delivers this listener on the main thread, so it may write to the views directly.
    StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.SEARCHID,
        new Response.Listener<String>() {
          @Override public void onResponse(String response) {
            Logger.e("response ->", response);
            try {
              Userbean result = JSON.parseObject(response, Userbean.class);
              if (result != null) {
                tv_nick.setText(result.info.real_name);
                tv_zhiwei.setText(result.info.job);
                // gender 0 shows "女", 1 shows "男"; any other value leaves the label as it was.
                if (result.info.gender == 0)
                  tv_sax.setText("女");
                else if (result.info.gender == 1) {
                  tv_sax.setText("男");
                }
                gongsi_tv.setText(result.info.company);

                if (result.info.phone_mob != null && result.info.phone_mob.startsWith("+82")) {
                  guojia_btn.setText("+82");
                  // Removes the three-character country prefix, since the prefix is shown on
                  // guojia_btn; for example "+8612345" shows +82 on the button and "12345" in the
                  // field.
                  String val = result.info.phone_mob.substring(3, result.info.phone_mob.length());
                  phone.setText(val);
                } else if (result.info.phone_mob != null && result.info.phone_mob.startsWith("+86")) {
                  guojia_btn.setText("+86");
                  String val = result.info.phone_mob.substring(3, result.info.phone_mob.length());
                  phone.setText(val);
                } else {
                  // A number with no known prefix is shown as is and the button keeps its layout
                  // text.
                  phone.setText(result.info.phone_mob);
                }
                dizhi_et.setText(result.info.address);
                diqu.setText(result.info.area);
                email.setText(result.info.email);

                // Placeholder and error bitmaps for the avatar load are decoded again on every
                // response.
                Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
                Bitmap errorImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_bg);
                ImageCacheManager.loadImage(UpdatePersonalInfoActivity.this, result.info.mobile_ico, iv_avatar,
                    defaultImage, errorImage);

                // Applied after the server values, so "diqu" and "job" extras passed by the caller
                // override the area and job just loaded.
                Intent intent = getIntent();
                di = intent.getStringExtra("diqu");
                Log.i("TAG", "diqu==" + di);
                if (di != null) {
                  diqu.setText(di);
                }
                String zhiwei = intent.getStringExtra("job");
                id = intent.getStringExtra("id");
                if (zhiwei != null) {
                  tv_zhiwei.setText(zhiwei);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        Log.e("tag", error.getMessage(), error);
      }
    }) {
      @Override protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", MainApplication.getInstance().userid);
        // The lookup targets the user's own record: searchid equals userid.
        map.put("searchid", MainApplication.getInstance().userid);
        // Sign string lists userid, searchid and token in that order; it must match the order the
        // server uses to check the signature.
        String sign = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid
            + "&searchid=" + MainApplication.getInstance().userid
            + "&token=" + MainApplication.getInstance().token);
        map.put("sign", sign);
        return map;
      }
    };
    mQueue.add(stringRequest);
  }

  public void initDate() {
    StringRequest stringRequest2 = new StringRequest(Request.Method.POST, Url.UPDATAINFO,

        new Response.Listener<String>() {

          @Override public void onResponse(String response) {
            Logger.e("response ->", response);
            try {
              BaseResult result = JSON.parseObject(response, BaseResult.class);
              // Throws NullPointerException on an unparseable reply, which the catch below
              // swallows, so no toast is shown in that case.
              if (result.status == 1) {
                // The IM nickname is updated from the view text only after the server confirms the
                // save.
                DemoHelper.getInstance()
                    .getUserProfileManager()
                    .updateCurrentUserNickName(tv_nick.getText().toString());
                UiUtils.toast(getResources().getString(R.string.xiugaicg));
                Intent mIntent = new Intent(SEND_BREADCAST);
                sendBroadcast(mIntent);
              } else {
                UiUtils.toast(UiUtils.getResource().getString(R.string.toast_updatenick_fail));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        Log.e("tag", error.getMessage(), error);
      }
    }) {
      @Override protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", MainApplication.getInstance().userid);
        map.put("realname", tv_nick.getText().toString());
        // Stores the nickname locally whenever Volley builds the parameters, before the server has
        // accepted it.
        SpUtils.putString("real_name", tv_nick.getText().toString());
        // phone1 changes only when the field is not empty; an empty field sends its last value,
        // initially "". Example: "12345" with ca "+82" becomes "+8212345", while "+8612345" is
        // sent unchanged.
        if (!phone.getText().toString().equals("")) {
          if (phone.getText().toString().startsWith("+86") || phone.getText()
              .toString()
              .startsWith("+82")) {
            phone1 = phone.getText().toString();
          } else {
            phone1 = ca + phone.getText().toString();
          }
        }
        map.put("phone_mob", phone1);
        map.put("email", email.getText().toString());
        if (tv_sax.getText().toString().equals("男"))
          sax = 1;
        else if (tv_sax.getText().toString().equals("女")) {
          sax = 0;
        }
        map.put("gender", sax + "");
        // job is always sent empty, and the sign below also uses an empty job so the two agree.
        map.put("job", "");
        Log.i("tag", "di=" + dizhi_et.getText().toString());
        map.put("area", diqu_string);
        map.put("address", dizhi_et.getText().toString());

        // Built from the same values put in the map, in the order userid, realname, phone_mob,
        // email, gender, job, area, address, token; a value changed in one place but not in the
        // other produces a signature the server will not match.
        String sign = getMD5.GetMD5Code("userid="
            + MainApplication.getInstance().userid
            + "&realname="
            + tv_nick.getText().toString()
            + "&phone_mob="
            + phone1
            + "&email="
            + email.getText().toString()
            + "&gender="
            + sax
            + "&job="
            + ""
            + "&area="
            + diqu_string
            + "&address="
            + dizhi_et.getText().toString()
            + "&token="
            + MainApplication.getInstance().token);
        map.put("sign", sign);
        return map;
      }
    };
    mQueue.add(stringRequest2);
  }

  private void showPopupWindowto(View view) {
    // 加载布局
    View pv = LayoutInflater.from(this).inflate(R.layout.popup_guojia, null);
    hanguo = (LinearLayout) pv.findViewById(R.id.popo_hanguo);
    zhongguo = (LinearLayout) pv.findViewById(R.id.popo_zhongguo);
    zhongguo.setOnClickListener(this);
    hanguo.setOnClickListener(this);
    // 创建PopupWindow实例
    popupWindow = new PopupWindow(pv, 400, 200, true);

    popupWindow.setTouchable(true);

    popupWindow.setTouchInterceptor(new View.OnTouchListener() {

      public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets every touch reach the popup's own handling; returning true would
        // consume it.
        return false;
        // 这里如果返回true的话，touch事件将被拦截
        // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击事件就能传递给Outside
      }
    });
    // A background drawable is set so the window has a visible frame.
    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_editview));
    // 显示PopupWindow
    popupWindow.showAsDropDown(view, -90, 0);
  }
}
