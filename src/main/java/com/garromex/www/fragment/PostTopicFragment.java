/*
 * Lets a signed-in user write and post a topic made of a title and a body that mixes text and
 * pictures, under the category and circle ids given by setDataId. onCreate configures the shared
 * ImagePicker, and picked pictures come back through onActivityResult. There, large ones are
 * compressed, their upload paths are kept in pathList, and the original files are inserted into
 * the editor. On post, the editor's pieces are joined into one string, with each picture replaced
 * by a numbered (imgN) marker in the order of pathList. The title, body, ids and pathList are then
 * sent through ApiService under a loading dialog, and the activity finishes on success.
 */
package com.garromex.www.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.base.BaseFragment;
import com.garromex.www.bean.PostTopicBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.GlideImageLoader;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.StorageUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.PictureAndTextEditorView;
import com.garromex.www.view.UIFactory.UIF;
import com.garromex.www.view.widget.LoadingDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostTopicFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The request code given to startActivityForResult for the picker and checked again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Inflated once and reused by later onCreateView calls.
     */
    private View layout;
    private TextView tvEmotion,tvStar,tvGame,tvHobby,tvChild,tvNightly;
    private ImageView ivTakephoto;
    private EditText edtTitle;
    private PictureAndTextEditorView edtContent;
    private TextView right_txt;
    /**
     * The most pictures a topic holds: initData sets it as the picker's limit, and each picker
     * launch allows what is left of it after the pictures already in pathList.
     */
    private int maxImgCount = 9;//允许最多选择张数

    private TextView title_back;
    /**
     * Upload paths of the picked pictures, in pick order; when a compressed copy was made, its
     * path stands in for the original.
     */
    private List<String> pathList = new ArrayList<>();
    private String mCircleId;
    private String mAlltitleId;

    /**
     * Must be called before the view is created: initView reads mAlltitleId to highlight the
     * matching category, and both ids are sent with the post.
     */
    public void setDataId(String titleid,String cicleid) {
        this.mAlltitleId = titleid;
        this.mCircleId = cicleid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the picker is configured before the photo button can be
        // tapped.
        initData();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layout == null) {
            layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_post_topic, null);
        }
        // Runs on every onCreateView, so listeners and the category highlight are set again on the
        // reused layout.
        initView(layout);
        return layout;
    }

    private void initData() {
        //配置选择图片的相关参数
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不进行裁剪
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initView(View view){
        titleTxt = (TextView) view.findViewById(R.id.title_txt);
        title_back = (TextView) view.findViewById(R.id.title_left);
        right_txt = (TextView) view.findViewById(R.id.right_txt);
        title_back.setVisibility(View.VISIBLE);
        titleTxt.setText("发布话题");
        right_txt.setText("发布");
        UIF.setTextSize(right_txt,30);
        UIF.setTextSize(titleTxt, 40);

        //选择类别
        tvEmotion = (TextView) view.findViewById(R.id.tv_post_emotion);
        tvStar = (TextView) view.findViewById(R.id.tv_post_star);
        tvGame = (TextView) view.findViewById(R.id.tv_post_game);
        tvHobby = (TextView) view.findViewById(R.id.tv_post_hobby);
        tvChild = (TextView) view.findViewById(R.id.tv_post_child);
        tvNightly = (TextView) view.findViewById(R.id.tv_post_nightly);
        //发表内容
        ivTakephoto = (ImageView) view.findViewById(R.id.iv_post_takephoto);
        edtTitle = (EditText) view.findViewById(R.id.edt_post_title);
        edtContent = (PictureAndTextEditorView) view.findViewById(R.id.edt_post_content);

        //大小适配
        UIF.setTextSize(tvNightly, 30);
        UIF.setTextSize(tvChild, 30);
        UIF.setTextSize(tvHobby, 30);
        UIF.setTextSize(tvGame, 30);
        UIF.setTextSize(tvStar, 30);
        UIF.setTextSize(tvEmotion, 30);
        ColorStateList csl = RumiApplication.getInstance().getResources().getColorStateList(R.color.title_green);
        // Highlights the category whose id in mAlltitleId is "1" to "6"; any other value, null
        // included, leaves all six labels as laid out. Example: "3" colors tvGame.
        if("1".equals(mAlltitleId)) {
            tvEmotion.setTextColor(csl);
        } else if("2".equals(mAlltitleId)) {
            tvStar.setTextColor(csl);
        } else if("3".equals(mAlltitleId)) {
            tvGame.setTextColor(csl);
        } else if("4".equals(mAlltitleId)) {
            tvHobby.setTextColor(csl);
        } else if("5".equals(mAlltitleId)) {
            tvChild.setTextColor(csl);
        } else if("6".equals(mAlltitleId)) {
            tvNightly.setTextColor(csl);
        }
        //添加监听器
        ivTakephoto.setOnClickListener(this);
        title_back.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        tvEmotion.setOnClickListener(this);
        tvStar.setOnClickListener(this);
        tvGame.setOnClickListener(this);
        tvHobby.setOnClickListener(this);
        tvChild.setOnClickListener(this);
        tvNightly.setOnClickListener(this);
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @TargetApi(23)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                ToastUtil.showMessage("取消");
                // Cancel saves nothing; it shows a toast and finishes the activity unless the
                // activity is already finishing.
                if(!getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
            case R.id.right_txt:
                // The title is taken as typed, so a title of only spaces passes the empty check.
                String topicTitle = edtTitle.getText().toString();
                // This is the toString of the content list, in a form such as "[a, b.jpg, c]",
                // never empty, so the empty check below looks at the list itself.
                String topicContent = edtContent.getmContentList().toString();
                // Holds the content string without its outer brackets; it is only logged.
                String subTopicContent = "";
                //答题正文的一些处理
                if(TextUtils.isEmpty(topicTitle) || edtContent.getmContentList().isEmpty()) {
                    ToastUtil.showMessage("发表内容不能为空！");
                    return;
                }
                // A userId of "-1", the default passed to SPUtils, is taken as not signed in, and
                // nothing is sent.
                if (SPUtils.get(getActivity(),"userId","-1").toString().equals("-1")){
                    ToastUtil.showMessage("~~亲，登录后才可发表哦！");
                    return;
                }else{
                    //标记图片的位置
                    subTopicContent = topicContent.substring(1,topicContent.length()-1);
                    LogUtil.d("subtopcontent = " + subTopicContent);
                    // The content list's own pieces, so text that holds a comma stays whole.
                    String[] split = edtContent.getmContentList().toArray(new String[0]);
                    int size = split.length;
                    // The body is rebuilt by plain concatenation, one piece after another with no
                    // separator between them.
                    String temp = "";
                    int indexJ = 0;
                    for(int i = 0; i<size; i++) {
                        // A piece that names a file is a picture the picker inserted, whatever its
                        // extension.
                        if(new File(split[i]).isFile()) {
                            indexJ++;
                            // Each image becomes "(img1)", "(img2)" and so on, numbered in order,
                            // to match the order of pathList. Example: "hi", "/x.jpg", "yo" gives
                            // "hi(img1)yo".
                            split[i] = "(img"+indexJ+")";
                        }
                        temp = temp + split[i];
                    }
                    // From here on the body sent to the server is the joined text with markers,
                    // not the list's toString.
                    topicContent = temp;
                    // Without a connection only a toast is shown; the title and body stay in the
                    // editor.
                    if (!NetWorkUtils.isConnected(getActivity())){
                        ToastUtil.showMessage(getString(R.string.app_nonet));
                    }else {
                        // Made before the request so onStart can show it and both result callbacks
                        // can dismiss it.
                        final LoadingDialog dialog = new LoadingDialog(getContext(),"正在加载...");
                        // Sends pathList together with the stored user id, both ids from
                        // setDataId, the title and the marked-up body.
                        ApiService.getInstance().postTopic(pathList, SPUtils.get(getActivity(),"userId","-1").toString(), mAlltitleId, mCircleId, topicTitle, topicContent, "", new HttpResultListener<PostTopicBean>() {
                            @Override
                            public void onStart() {
                                if (dialog != null){
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onSuccess(PostTopicBean result) {
                                if (dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                ToastUtil.showMessage("话题发布成功！");
                                // getActivity() can be null once the fragment has detached while
                                // the request was running, so it is checked before finishing.
                                if(getActivity() != null && !getActivity().isFinishing()){
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                // The dialog is dismissed first; the error's toString is added to
                                // the toast, and the form stays as typed so the user can try
                                // again.
                                ToastUtil.showMessage("上传失败！"+e.toString());
                            }
                        });
                    }
                }
                break;
            case R.id.iv_post_takephoto:
                //选择图片
                ImagePicker.getInstance().setSelectLimit(maxImgCount - pathList.size());//重新设置最大张数
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                startActivityForResult(intent,REQUEST_CODE_SELECT);
                break;
            case R.id.tv_post_emotion:
            case R.id.tv_post_star:
            case R.id.tv_post_game:
            case R.id.tv_post_hobby:
            case R.id.tv_post_child:
            case R.id.tv_post_nightly:
                // Greys all six labels, then turns the tapped one blue; this only recolors, and
                // mAlltitleId, which the post sends, stays as setDataId set it.
                clearTvBackgroudColors();
                TextView tv = (TextView) v;
                tv.setTextColor(Color.BLUE);
                break;
        }
    }

    /**
     * Sets all six category labels to grey, which clears both the highlight from initView and any
     * earlier tap.
     */
    private void clearTvBackgroudColors(){
        tvEmotion.setTextColor(Color.GRAY);
        tvStar.setTextColor(Color.GRAY);
        tvGame.setTextColor(Color.GRAY);
        tvChild.setTextColor(Color.GRAY);
        tvNightly.setTextColor(Color.GRAY);
        tvHobby.setTextColor(Color.GRAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with the picker's item result code and this fragment's request code is
        // handled; anything else leaves pathList and the editor unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if(data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Each picked picture is appended to both pathList and the editor, one at a time,
                // in the order the picker returns them.
                for (int i = 0; i < images.size(); i++) {
                    String imgpath = images.get(i).path;
                    LogUtil.d("itempic path = " + imgpath);
                    String temppath = "";
                    File file = new File(imgpath);
                    //对图片进行大小判断，太大的话进行压缩
                    if(file.exists() && file.length() > 1024*1024) {
                        temppath = StorageUtils.compressImageUpload(imgpath);
                    }
                    // When no copy was made, or compression gave back an empty path, the original
                    // path is used.
                    if(TextUtils.isEmpty(temppath)) {
                        pathList.add(imgpath);
                    } else {
                        pathList.add(temppath);
                    }
                    // The editor gets the original path even when pathList holds the compressed
                    // copy; both lists grow in the same order, which the (imgN) numbering relies
                    // on.
                    edtContent.insertBitmap(imgpath);
                }
            }
        }
    }

}
