/*
 * Shows either a login form or the signed-in user's profile menu, choosing by whether a user id is
 * stored in shared preferences, where "-1" means no user. On every resume with a stored id, it
 * fetches the profile from the server, shows the avatar and nickname and saves the profile to the
 * local user table. Logging in or registering saves the returned id first and then calls login(),
 * which reloads the profile through initData. The inflated layout is kept in a field, so later
 * onCreateView calls reuse it and bind the same views again. The menu rows open other activities.
 */
package com.garromex.www.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.Controller.ControllerManager;
import com.garromex.www.R;
import com.garromex.www.RumiApplication;
import com.garromex.www.activity.DeployActivity;
import com.garromex.www.activity.MyFollowActivity;
import com.garromex.www.activity.PersonActivity;
import com.garromex.www.activity.SetActivity;
import com.garromex.www.activity.SystemInfoActivity;
import com.garromex.www.base.BaseFragment;
import com.garromex.www.bean.RegisterBean;
import com.garromex.www.bean.User;
import com.garromex.www.bean.UserBean;
import com.garromex.www.bean.UserInfoBean;
import com.garromex.www.database.UserDao;
import com.garromex.www.http.exception.NetworkException;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.resultlistener.SMSProvingEventHandler;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.manager.LauncherManager;
import com.garromex.www.util.LogUtil;
import com.garromex.www.util.SPUtils;
import com.garromex.www.util.ScreenUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.UIFactory.UIF;

public class UserMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and kept, so later calls to onCreateView return the same view tree.
     */
    private View layout;
    private ImageView qq_button;
    private TextView headerTxt;
    // 个人图像
    private SimpleDraweeView msdvPotrait;
    // 用户昵称
    private TextView mNickName;
    //系统信息
    private TextView sysname,sysnote;
    private TextView remarkname;
    //APP个性化配置
    private TextView setname;
    //部署信息
    private TextView deployname;

    //头部栏
    private RelativeLayout mHeadLayout;
    //登录界面
    private RelativeLayout mLoginLayout;

    private Button mbtn_login;
    private Button mbtn_register;

    //个人登录界面
    private ScrollView mUserScrollView;
    private LinearLayout mLLPerson;
    private LinearLayout mLLSystem;
    private LinearLayout my_follow;

    private LinearLayout mLLRemark;
    private LinearLayout mLLPraise;
    private LinearLayout mLLSet;
    private LinearLayout mLLDeploy;
    private EditText mLogin_EditText01;
    private EditText mLogin_EditText02;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(layout == null){
            layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_usermain, null);
        }
        // initView runs on every call, even when the layout is reused. It looks up the same views
        // again and resets their listeners and the header title.
        initView(layout);
        return layout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Login state is read again from preferences on each resume, so a stored id that changed
        // while the fragment was away is picked up.
        initData();
    }

    /**
     * 根据是否有SP文件中是否存在用户ID判断用户是否登录
     */
    private void initData() {
        // "-1" is the default when nothing is stored. It is also the value the login error path
        // writes.
        String userId = (String)SPUtils.get(getActivity(), "userId", "-1");
        if("-1".equals(userId)){
            mLoginLayout.setVisibility(View.VISIBLE);
            mUserScrollView.setVisibility(View.GONE);
        }else{
            mLoginLayout.setVisibility(View.GONE);
            mUserScrollView.setVisibility(View.VISIBLE);

            // Profile data is fetched on every resume and login and written to the local database,
            // updating an existing row for this id or adding a new one.
            ApiService.getInstance().getUserInfo(userId, new HttpResultListener<UserInfoBean.ResultBean>() {
                @Override
                public void onSuccess(UserInfoBean.ResultBean resultBean) {
                    if(resultBean!=null){

                        //DB:更新用户信息
                        String  imgPath=resultBean.getImgPath();
                        // The image path from the reply is appended to a fixed server prefix to
                        // form the avatar URL.
                        msdvPotrait.setImageURI("http://203.0.113.10/app"+imgPath);
                        mNickName.setText(resultBean.getNickName());

                        // Each profile field is copied into a User. The id comes from the stored
                        // preference value, not from the reply.
                        User user=new User();
                        // Integer.valueOf needs the stored id to be a decimal string; a
                        // non-numeric id makes it throw NumberFormatException.
                        user.id=Integer.valueOf(userId);
                        user.userName=resultBean.getUserName();
                        user.nickName=resultBean.getNickName();
                        user.imgPath=resultBean.getImgPath();
                        user.location=resultBean.getLocation();
                        user.phone=resultBean.getPhone();
                        user.profession=resultBean.getProfession();
                        user.sex=resultBean.getSex();
                        user.signature=resultBean.getSignature();
                        UserDao dao= new UserDao(getActivity());
                        if(dao.isExsit(user.id)){
                            dao.update(user);
                        }else{
                            dao.add(user);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed fetch is only logged. The profile section stays visible with
                    // whatever avatar and nickname it already showed.
                    LogUtil.d("getuserinfo = "+e.toString());

                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    private void initView(View view) {
        // initHeader must run first, because setHeaderTitle does nothing while headerTxt is null.
        // initLoginView runs last, so its title is the one that stays: "登录" with no stored id,
        // otherwise "我的".
        initHeader(view);
        initUserView(view);
        initLoginView(view);
    }

    /**
     * 初始化头部
     */
    private void initHeader(View view) {
        headerTxt = (TextView) view.findViewById(R.id.title_txt);

        mHeadLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        mHeadLayout.setBackgroundResource(R.color.color_17C7A3);

    }

    private void initUserView(View view) {

        setHeaderTitle("我的");

        mUserScrollView = (ScrollView) view.findViewById(R.id.user_scrollview);

        mLLPerson = (LinearLayout) view.findViewById(R.id.my_userhead);
        mLLSystem = (LinearLayout) view.findViewById(R.id.my_sysinfo);
        my_follow=(LinearLayout)view.findViewById(R.id.my_follow);
        mLLSet = (LinearLayout) view.findViewById(R.id.my_set);
        mLLDeploy=(LinearLayout)view.findViewById(R.id.my_deploy);

        //个人信息头像
        msdvPotrait = (SimpleDraweeView) view.findViewById(R.id.header_img);

        //昵称
        mNickName = (TextView) view.findViewById(R.id.my_name_txt);


        //系统信息
        sysname = (TextView) view.findViewById(R.id.sysname);
        remarkname = (TextView) view.findViewById(R.id.remarkname);
        //部署信息
        deployname=(TextView)view.findViewById(R.id.deployname);

        setname = (TextView) view.findViewById(R.id.setname);


        // Each of these rows is routed by its view id in onClick.
        mLLPerson.setOnClickListener(this);
        mLLSystem.setOnClickListener(this);
        my_follow.setOnClickListener(this);
        mLLDeploy.setOnClickListener(this);
        mLLSet.setOnClickListener(this);

        // Row labels share a text size of 32 set through UIF; the header title uses 40, set in
        // setHeaderTitle.
        UIF.setTextSize(mNickName, 32);
        UIF.setTextSize(sysname, 32);
        UIF.setTextSize(remarkname, 32);
        UIF.setTextSize(deployname, 32);
        UIF.setTextSize(setname, 32);
    }

    private void initLoginView(View view) {
        // Here preferences are read through the application instance rather than the activity; the
        // default "-1" again means no user.
        String userId = (String)SPUtils.get(RumiApplication.getInstance(), "userId", "-1");
        if("-1".equals(userId)){
            setHeaderTitle("登录");
        }else{
            setHeaderTitle("我的");
        }

        mLoginLayout = (RelativeLayout) view.findViewById(R.id.login_layout);

        mbtn_login = (Button) view.findViewById(R.id.btn_login);

        mbtn_register = (Button) view.findViewById(R.id.btn_register);

        qq_button=(ImageView) view.findViewById(R.id.qq_button);

        mLogin_EditText01 = (EditText) view.findViewById(R.id.Login_EditText01);
        mLogin_EditText02 = (EditText) view.findViewById(R.id.Login_EditText02);

        // The login and register buttons are handled by their ids in onClick.
        mbtn_login.setOnClickListener(this);
        mbtn_register.setOnClickListener(this);

        qq_button.setOnClickListener(this);

    }

    private void setHeaderTitle(String title) {
        // The null check covers calls made before initHeader has found the title view.
        if (headerTxt != null) {
            headerTxt.setText(title);
            headerTxt.setTextColor(Color.WHITE);
            UIF.setTextSize(headerTxt, 40);
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Shows the profile section, filled by initData from the stored user id, and hides the
        // keyboard; it does not store anything, callers must save the user id first.
        mUserScrollView.setVisibility(View.VISIBLE);
        mLoginLayout.setVisibility(View.GONE);
        setHeaderTitle("我的");
        initData();

        // closeKeybord is given the password field as the view used to close the keyboard.
        ScreenUtils.closeKeybord(mLogin_EditText02, getContext());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_login :
                //登录
                LogUtil.d("username=="+mLogin_EditText01.getText().toString());
                // Both fields are sent as typed, the first as user name and the second as
                // password; an empty field is sent as an empty string.
                ApiService.getInstance().getUserBean(mLogin_EditText01.getText().toString(), mLogin_EditText02.getText().toString(), new HttpResultListener<UserBean.ResultBean>() {
                    @Override
                    public void onSuccess(UserBean.ResultBean resultBean) {
                        LogUtil.d("resultBean.getUserId()=="+resultBean.getUserId());
                        // The returned id and user name are saved first so later resumes see the
                        // user as logged in; login() then shows the profile, filled from that id.
                        SPUtils.put(getActivity(),"userId", resultBean.getUserId());
                        SPUtils.put(getActivity(),"userName",resultBean.getUserName());
                        login();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed login writes "-1", so the next resume shows the login form even
                        // if a user was stored before.
                        SPUtils.put(getActivity(),"userId","-1");
                        ToastUtil.showMessage("登录失败");
                    }

                    @Override
                    public void onStart() {

                    }
                });
                break;

            case R.id.btn_register :
                //注册流程
                //1：跳转到短信验证界面
                //2：验证成功后直接调用注册接口
                LauncherManager.toSMSProving(getActivity());
                ControllerManager.setsmsHandler(new SMSProvingEventHandler(){

                    @Override
                    public void onRegisterSuccess(String userName, String Password) {
                        super.onRegisterSuccess(userName, Password);
                        /**
                         * 注册成功获取 userName,passWord
                         */
                        ApiService.getInstance().Register(userName, Password, new HttpResultListener<RegisterBean>() {
                            @Override
                            public void onSuccess(RegisterBean resultBean) {
                                // A refused registration arrives here too, with a status other
                                // than "200"; a new user is stored as login does.
                                if (!NetworkException.REQUEST_OK.equals(resultBean.getStatus())) {
                                    ToastUtil.showMessage(resultBean.getMsg());
                                    return;
                                }
                                SPUtils.put(getActivity(),"userId", resultBean.getUserId());
                                // The user name from the SMS flow is saved; the register reply is
                                // read only for its status, message and user id.
                                SPUtils.put(getActivity(),"userName",userName);
                                login();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showMessage("注册失败");
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    }

                    @Override
                    public void onRegisterError() {
                        // A failed verification runs only the base handler's behavior, and this
                        // fragment shows nothing.
                        super.onRegisterError();
                    }
                });

                break;
            // Each of the remaining cases opens its activity with a plain intent that carries no
            // extras.
            case R.id.my_userhead :
                // 用户头像
                Intent intent = new Intent(getActivity(), PersonActivity.class);
                startActivity(intent);
                break;
            case R.id.my_sysinfo :
                Intent intent2 = new Intent(getActivity(), SystemInfoActivity.class);
                startActivity(intent2);
                //系统信息
                break;

            case R.id.my_follow:

                Intent intent1=new Intent(getActivity(), MyFollowActivity.class);
                startActivity(intent1);
                //我的关注
                break;
            case R.id.my_deploy:
                Intent intent3=new Intent(getActivity(), DeployActivity.class);
                startActivity(intent3);
                //部署信息
                break;
            case R.id.my_set :
                Intent intent4 = new Intent(getActivity(), SetActivity.class);
                startActivity(intent4);
                //设置
                break;

        }
    }

}
