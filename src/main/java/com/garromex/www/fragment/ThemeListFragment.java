/*
 * Shows one tag's list of themes in a RecyclerView, one page at a time, and requests the next page
 * when the user swipes up to load more. The tag id comes from setmThemeId, which also stores it in
 * the arguments that onViewCreated reads back, so it must be called before the fragment is
 * attached. initView builds the list and calls getData once if the device is online; after that,
 * each load-more gesture calls getData again. getData requests the current page, appends a
 * non-empty reply to listBeenAll, gives the whole list to the adapter and only then advances page.
 */
package com.garromex.www.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.R;
import com.garromex.www.base.BaseFragment;
import com.garromex.www.bean.ThemeListBean;
import com.garromex.www.http.exception.NetworkException;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.adapter.OnRecyclerItemClicklistener;
import com.garromex.www.view.adapter.ThemelistAdapter;
import com.garromex.www.view.decoration.LineItemDecoration;
import com.garromex.www.view.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 此界面用于本地APP主题列表界面
 */
public class ThemeListFragment extends BaseFragment implements OnLoadMoreListener {
    private static final String TAG = ThemeListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private ThemelistAdapter adapter;
    /**
     * Next page number to request, starting at 1. It grows by one only when a page returns rows,
     * so an empty or failed page is requested again next time.
     */
    private int page=1;
    private SwipeToLoadLayout swipeToLoadLayout;

    public void setmThemeId(String mThemeId) {
        this.mThemeId = mThemeId;
        // Kept in the arguments too, so a fragment the manager recreates still knows its theme.
        Bundle args = new Bundle();
        args.putString("mThemeId", mThemeId);
        setArguments(args);
    }

    private String mThemeId;
    /**
     * All rows loaded so far across pages. The adapter is given this whole list, not only the
     * latest page.
     */
    private List<ThemeListBean.ResultBean> listBeenAll = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        //停止刷新
        if(swipeToLoadLayout.isLoadingMore()){
            // Only the load-more indicator is stopped here; the request in flight and its loading
            // dialog are left as they are.
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id is read from the arguments rather than trusted from the field. A fragment
        // recreated by its manager starts with a null field but still carries these arguments.
        mThemeId = getArguments().getString("mThemeId");
        initView(view);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //绑定布局文件
        return inflater.inflate(R.layout.layout_swipeloadmore_google_hook_style, container, false);
    }

    /**
     * 初始化界面
     */
    private void initView(View parentView){
        swipeToLoadLayout = (SwipeToLoadLayout)parentView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView)parentView.findViewById(R.id.swipe_target);
        //设置刷新的类型
        swipeToLoadLayout.setSwipeStyle(1);
        swipeToLoadLayout.setRefreshCompleteDelayDuration(2000);
        //设置加载更多监听
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //绑定一个LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置item动画和分隔线
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a divider line between the vertical rows.
        recyclerView.addItemDecoration(new LineItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        //绑定适配器
        adapter=new ThemelistAdapter(new ArrayList<ThemeListBean.ResultBean>());
        // The adapter starts empty; getData later replaces its data with listBeenAll.
        recyclerView.setAdapter(adapter);

        //检测网络状态，并加载服务器端数据
        if (!NetWorkUtils.isConnected(getContext())) {
            // If the device is offline at start, no request is made and page stays 1. A later
            // load-more gesture still calls getData, because onLoadMore does not check the
            // network.
            ToastUtil.showMessage("请检查网络");
        } else {
            getData();
        }
    }


    /**
     * 加载服务器端数据
     */
    public void getData(){
        // A new dialog is made on each call. The listener shows it in onStart and dismisses it on
        // success or error, so each request has its own dialog. The page number is sent as a
        // string built from page.
        final LoadingDialog dialog = new LoadingDialog(getActivity(),getString(R.string.net_loading));
        //根据标签ID，请求服务器端数据
        ApiService.getInstance().getThemes(mThemeId, "" + page, new HttpResultListener<List<ThemeListBean.ResultBean>>() {
            @Override
            public void onSuccess(List<ThemeListBean.ResultBean> listBeen) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(listBeen.size()>0){//检查是否有需要加载数据
                    // Example: page 1 returning 10 rows sets page to 2 and makes listBeenAll 10
                    // long. If page 2 then returns 0 rows, the else branch shows its toast and
                    // page stays 2.
                    page++;
                   //若有需要加载的数据，向本地list中添加
                    listBeenAll.addAll(listBeen);
                    //更新后的数据分配给适配器
                    adapter.setDataList(listBeenAll);
                    // Every row is redrawn, because the whole accumulated list was passed rather
                    // than just the new rows.
                    adapter.notifyDataSetChanged();
                    adapter.setOnRecyclerItemClicklistener(new OnRecyclerItemClicklistener() {
                        //单击事件
                        @Override
                        public void onItemClick(View view, int position) {

                        }
                        //长按事件
                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
                    //停止加载
                    swipeToLoadLayout.setLoadingMore(false);
                }else{
                    ToastUtil.showMessage("没有更多数据");
                    // The load-more indicator is stopped in both branches so the user can swipe
                    // again.
                    swipeToLoadLayout.setLoadingMore(false);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The server answers an empty page with a failure status (a NetworkException); any
                // other error is a failed request. page is not advanced, so the next load-more
                // retries it.
                ToastUtil.showMessage(e instanceof NetworkException ? "没有更多数据" : "加载失败");
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onStart() {
                // The dialog is shown before the request starts; the isShowing check keeps it from
                // being shown twice.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Called by SwipeToLoadLayout on a load-more gesture. It requests the current page, so a
        // page that came back empty or failed is asked for again.
        getData();
    }
}
