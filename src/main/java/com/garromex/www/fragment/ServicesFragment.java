/*
 * Builds a tabbed screen whose tabs come from the server. onCreate makes an empty page adapter and
 * requests the tag list, and each returned tag becomes a ThemeListFragment page that holds that
 * tag's id. The view is built later, in onViewCreated, and attaches the same adapter to the
 * ViewPager and links the TabLayout to it, so pages added before or after the view exists end up
 * in the same adapter. The header shows the app logo instead of a text title.
 */
package com.garromex.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garromex.www.R;
import com.garromex.www.base.BaseFragment;
import com.garromex.www.bean.ThemeTitleBean;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.UIFactory.UIF;
import com.garromex.www.view.adapter.RumiBaseFragmentPageAdapter;
import com.garromex.www.view.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ServicesFragment extends BaseFragment implements View.OnClickListener{

    private TitleBar titleBar;
    private TabLayout tabLayout;//TabLayout控件
    private ViewPager viewPager;//ViewPager控件

    /**
     * Holds the tab titles and their pages. It is created in onCreate, filled by the getTitles
     * callback and displayed by the ViewPager set up in initView.
     */
    private RumiBaseFragmentPageAdapter pageAdapter;

    public ServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化ViewPager适配器
        pageAdapter = new RumiBaseFragmentPageAdapter(getChildFragmentManager(), new ArrayList(), new ArrayList());
        // Runs only after the adapter exists, because the success callback adds pages to it. The
        // request starts before any view is inflated, so its result may arrive before initView
        // attaches the adapter. getTitles is only called here, so an offline or failed load leaves
        // this instance with no tabs.
        getTitles();
    }

    @Override
    public void onViewCreated(View view, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, after onCreateView has inflated fragment_services.
        initView(view);

    }

    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @org.jetbrains.annotations.Nullable ViewGroup container, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        //初始化界面
        return inflater.inflate(R.layout.fragment_services, container,false);
    }

    //初始化界面
    private void initView(View parentView) {
        initTitleBar(parentView);
        tabLayout = (TabLayout)parentView.findViewById(R.id.tab_FindFragment_title);
        viewPager = (ViewPager) parentView.findViewById(R.id.vp_FindFragment_pager);
        //为viewpager设置适配器
        viewPager.setAdapter(pageAdapter);
        //TabLayout加载viewpager
        tabLayout.setupWithViewPager(viewPager);
        //tablayout分布模式
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
    // 初始化标题样式
    private void initTitleBar(View parentView) {
        // The back-title view is reused as a logo. It is made visible, sized through
        // UIF.scaleWidth to 200 by 45, and given the app logo as its background.
        titleTxt = (TextView) parentView.findViewById(R.id.title_back);
        RelativeLayout header_layout = (RelativeLayout) parentView.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getResources().getColor(R.color.title_green));
        titleTxt.setVisibility(View.VISIBLE);
        UIF.setRelativeLayoutViewSize(titleTxt, UIF.scaleWidth(200), UIF.scaleWidth(45));
        titleTxt.setBackgroundResource(R.mipmap.applogo);

    }

    private void initData(){
    }
    // 从连接服务器端获取全部标签信息，并添加到ViewPager适配器
    private void getTitles() {
        //检测是否有网络
        if (!NetWorkUtils.isConnected(getContext())) {
            // When offline only a toast is shown and no request is sent, so the adapter stays
            // empty.
            ToastUtil.showMessage(getResources().getString(R.string.app_nonet));
        } else {
            //连接服务器端，获取标签信息
            ApiService.getInstance().getTitles(new HttpResultListener<List<ThemeTitleBean.ResultBean>>() {
                //获取成功返回数据，将数据遍历后添加到ViewPager适配器
                @Override
                public void onSuccess(List<ThemeTitleBean.ResultBean> list) {
                    //遍历数据
                    for (int i = 0; i < list.size(); i++) {
                        //获取标签id
                        String titleId = list.get(i).getId();
                        //获取标签名
                        String titleName = list.get(i).getName();
                        //按照标签ID，分别创建fragment
                        ThemeListFragment fragment = new ThemeListFragment();
                        // Each tag gets its own page fragment. setmThemeId also stores the id in
                        // the fragment's arguments, which ThemeListFragment reads when its view is
                        // created. For example, a reply of two tags produces two tabs in reply
                        // order.
                        fragment.setmThemeId(titleId);
                        //添加到ViewPager适配器
                        pageAdapter.addItem(titleName, fragment);
                    }
                    //添加全部完成后更新ViewPager适配器
                    pageAdapter.notifyDataSetChanged();

                }

                @Override
                public void onError(Throwable e) {
                    // On failure no tabs are added, and this class makes no second attempt.
                    ToastUtil.showMessage("加载失败");
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }
}
