/*
 * Lets a signed-in user change their avatar and nickname and upload them. onCreate first sets up
 * the shared single-pick image picker and loads the stored user by the id kept in SPUtils, then
 * fills the views from that user. The local path of the chosen avatar travels through the avatar
 * view's tag. Either onActivityResult or the refresh icon, which picks a random preset, sets that
 * tag, and onSumitPerson reads it back. Files over 1 MB are compressed before a one-element path
 * list goes to ApiService. On success the name and image path returned by the server are written
 * to UserDao and the screen closes.
 */
package com.garromex.www.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.bean.PostUsrBean;
import com.garromex.www.bean.User;
import com.garromex.www.database.UserDao;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.GlideImageLoader;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.StorageUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.widget.LoadingDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class PersonActivity extends BaseActivity implements View.OnClickListener {
    //点击事件
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted OK tap, in milliseconds. It starts at 0, so the first tap always
     * passes the 1000 ms gap check in onClick.
     */
    private long lastClickTime = 0;

    private SimpleDraweeView msdvPersonHead;
    private EditText metPersonName;
    private ImageView mivRefresh;
    private Button mbtnPersonOK;
    /**
     * Profile loaded in initDatas. It stays null when no user id is saved or the DAO finds no row,
     * and initView then leaves the fields unfilled.
     */
    private User mUser;
    private UserDao mUserDao;

    /**
     * Request code for the image picker. onActivityResult only handles picker results that carry
     * it.
     */
    private static final int REQUEST_CODE_REFRESH_SELECT = 0x400;

    //用户id
    private String mUserId;
    /**
     * Preset avatar files. Index i pairs with stringArrays[i], and the refresh icon picks both
     * with one random index, so both arrays must keep the same length of 11.
     */
    private String[] iconArrays = new String[]{"/storage/emulated/0/rumi/rumihead01.jpg",
            "/storage/emulated/0/rumi/rumihead02.jpg",
            "/storage/emulated/0/rumi/rumihead03.jpg",
            "/storage/emulated/0/rumi/rumihead04.jpg",
            "/storage/emulated/0/rumi/rumihead05.jpg",
            "/storage/emulated/0/rumi/rumihead06.jpeg",
            "/storage/emulated/0/rumi/rumihead07.jpeg",
            "/storage/emulated/0/rumi/rumihead08.jpeg",
            "/storage/emulated/0/rumi/rumihead09.jpg",
            "/storage/emulated/0/rumi/rumihead10.jpg",
            "/storage/emulated/0/rumi/rumihead11.jpeg",};

    private String[] stringArrays = new String[]{"风一样的女子", "且风且吟", "柳如兰", "山岗上枫叶", "时尚女魔头", "醉红尘", "小红帽",
            "刘若星火", "江湖传说女神", "一颗星", "茉莉花开"};

    /**
     * Paths handed to the upload call. It is cleared and refilled with a single path on each
     * submit, so a repeated submit never sends earlier images again.
     */
    private List<String> mImgList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        setStatusBarTintColor(R.color.color_17C7A3);
        // initDatas must run before initView, because initView reads mUser to prefill the avatar
        // and the name.
        initDatas();
        initView();

    }

    private void initDatas() {
        // The picker is a singleton, so these settings also apply to every later ImageGridActivity
        // launch that uses the same instance.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader()); //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素


        mUserDao = new UserDao(this);
        // A stored id of "-1" means no login, and it is also the default when nothing is saved.
        // SetActivity writes this same value on logout.
        mUserId = (String) SPUtils.get(this, "userId", "-1");
        if (!"-1".equals(mUserId)) {

            // Integer.valueOf throws NumberFormatException if the stored id is not numeric.
            mUser = mUserDao.query(Integer.valueOf(mUserId));

            if (mUser != null)
                LogUtil.d("iconpath = " + mUser.imgPath);
        }
    }

    private void initView() {
        msdvPersonHead = (SimpleDraweeView) findViewById(R.id.person_headicon);
        metPersonName = (EditText) findViewById(R.id.person_etname);
        mivRefresh = (ImageView) findViewById(R.id.person_iv_refresh);
        mbtnPersonOK = (Button) findViewById(R.id.person_btn_ok);

        String etcontent = metPersonName.getText().toString();
        metPersonName.setSelection(etcontent.length());
        if (mUser != null) {
            // The stored imgPath is appended directly to a fixed server base address to form the
            // avatar URL. No tag is set here, so submitting without picking or refreshing an image
            // hits the "请修改图片" branch.
            msdvPersonHead.setImageURI("http://203.0.113.10/app" + mUser.imgPath);
            metPersonName.setText(mUser.nickName);
            LogUtil.d("headicon = http://203.0.113.10/app" + mUser.imgPath);
        }


        msdvPersonHead.setOnClickListener(this);
        metPersonName.setOnClickListener(this);
        mivRefresh.setOnClickListener(this);
        mbtnPersonOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_headicon:
                //选择图片
                Intent intent = new Intent(PersonActivity.this, ImageGridActivity.class);

                // The picker answers through onActivityResult with this request code. Cropping is
                // off, so the chosen file comes back as it is.
                startActivityForResult(intent, REQUEST_CODE_REFRESH_SELECT);  //单选不需要裁剪，返回数据

                break;
            case R.id.person_iv_refresh:
                //刷新
                int random = new Random().nextInt(11);
                msdvPersonHead.setImageURI("file://" + iconArrays[random]);
                msdvPersonHead.setTag(iconArrays[random]);
                metPersonName.setText(stringArrays[random]);
                metPersonName.setSelection(stringArrays[random].length());
                break;
            case R.id.person_btn_ok:
                //提交个人信息
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    onSumitPerson();

                }

                break;

        }
    }

    /**
     * Checks the name, the login and the chosen image in that order and shows one toast for the
     * first check that fails. Only when all three pass does it build the upload.
     */
    private void onSumitPerson() {
        final String userName = metPersonName.getText().toString();

        if (TextUtils.isEmpty(userName))
            ToastUtil.showMessage("输入信息不完整...");
        else {
            // This is null when no image was picked or refreshed since launch; TextUtils.isEmpty
            // treats null as empty.
            String path = (String) msdvPersonHead.getTag();

            if ("-1".equals(mUserId))
                ToastUtil.showMessage(getString(R.string.app_nologin));
            else {
                if (mImgList.size() > 0)
                    mImgList.clear();
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showMessage("请修改图片");
                } else {
                    // If the file does not exist, temppath stays empty and the original path is
                    // still sent.
                    File file = new File(path);
                    String temppath = "";
                    if (file.exists()) {
                        long fileSize = StorageUtils.getFileSize(file);
                        String size = StorageUtils.formatFileSize(fileSize, 1);
                        LogUtil.d("file size > 1M= " + size + ",filesize = " + fileSize);
                        // Only files larger than 1048576 bytes are compressed. A 1.5 MB photo is
                        // replaced by the path compressImageUpload returns, while a 900 KB photo
                        // is sent unchanged.
                        if (fileSize > 1024 * 1024) {

                            temppath = StorageUtils.compressImageUpload(path);
                            LogUtil.d("compress path = " + temppath);
                        }

                    }
                    // An empty compression result falls back to the original path.
                    if (TextUtils.isEmpty(temppath)) {
                        mImgList.add(path);
                    } else {
                        mImgList.add(temppath);
                    }

                    // The dialog is shown in onStart and dismissed in both onSuccess and onError.
                    final LoadingDialog dialog = new LoadingDialog(this, "正在加载...");
                    ApiService.getInstance().uploadPersonInfo(mImgList, mUserId, userName, new HttpResultListener<PostUsrBean.ResultBean>() {
                        @Override
                        public void onStart() {
                            dialog.show();
                        }

                        @Override
                        public void onSuccess(PostUsrBean.ResultBean postuserBean) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The local row is updated from the server's reply, not from the typed
                            // name. A null reply only logs and keeps the screen open.
                            if (postuserBean != null) {
                                User tempuser = new User();
                                tempuser.id = Integer.valueOf(mUserId);
                                tempuser.nickName = postuserBean.getNickName();
                                tempuser.imgPath = postuserBean.getImgPath();
                                // The toast and finish happen even when the DAO update returns
                                // false; only the log line depends on the result.
                                boolean isUpsuccs = mUserDao.update(tempuser);
                                if (isUpsuccs) {
                                    LogUtil.d("udpate success " + postuserBean.getNickName());
                                }
                                ToastUtil.showMessage("--上传信息成功--");
                                //上传信息成功
                                if (!PersonActivity.this.isFinishing()) {
                                    PersonActivity.this.finish();
                                }
                            } else {
                                LogUtil.d("获取数据失败");
                            }

                        }

                        // Errors only dismiss the dialog and log, so the screen stays open for
                        // another attempt.
                        @Override
                        public void onError(Throwable e) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            LogUtil.d("onerror status" + e.toString());
                        }
                    });
                }
            }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying RESULT_CODE_ITEMS are handled. A cancelled pick leaves the current
        // avatar and tag unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_REFRESH_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // Only the first item is read, which matches the selection limit of 1 set in
                // initDatas.
                String imgpath = images.get(0).path;
                File file = new File(imgpath);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    msdvPersonHead.setImageURI(uri);
                    // Storing the path as the tag is what makes this image the one that
                    // onSumitPerson uploads.
                    msdvPersonHead.setTag(imgpath);
                } else {
                    ToastUtil.showMessage("文件不存在");
                }
            }
        }

    }

}
