/*
 * Shows a paged list of recommended follows that grows each time the user pulls up to load more.
 * onCreate makes the empty adapter and fetches page 1 when the network is up, and onCreateView
 * inflates the layout once and binds the list to that same adapter. Each non-empty result is
 * appended to listBeenAll, the whole list is handed to the adapter and page moves on, so the next
 * load-more asks for the following page. An empty or failed fetch leaves page as it is and only
 * stops the loading indicator.
 */
package com.garromex.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.R;
import com.garromex.www.base.BaseFragment;
import com.garromex.www.bean.FollowRecommendBean;
import com.garromex.www.http.exception.NetworkException;
import com.garromex.www.http.resultlistener.HttpResultListener;
import com.garromex.www.http.service.ApiService;
import com.garromex.www.util.NetWorkUtils;
import com.garromex.www.util.ToastUtil;
import com.garromex.www.view.adapter.FollowRecommendAdapter;
import com.garromex.www.view.decoration.LineItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment implements View.OnClickListener,OnLoadMoreListener{
    /**
     * Kept across onCreateView calls, so later calls return the same inflated view.
     */
    private View layout;
    private RelativeLayout mHeadLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    private FollowRecommendAdapter adapter;
    /**
     * The next page to request, starting at 1; only a non-empty result moves it on.
     */
    private int page = 1;
    /**
     * Every item loaded so far, in page order.
     */
    private List<FollowRecommendBean.ResultBean> listBeenAll = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("test", getClass().getName() + "-------------followFragment: onCreateView");
        if (layout == null) {
            // Inflated without a parent, so no container's layout params are applied to the root.
            layout = inflater.inflate(R.layout.layout_follow, null);
        }
        // initView runs on every onCreateView, so listeners are set again each time; the item
        // decoration is added only to a list that has none yet.
        initView(layout);
        return layout;
    }

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty and is filled by getData, so initView always has an adapter to attach, even
        // before any data arrives.
        adapter = new FollowRecommendAdapter(new ArrayList<FollowRecommendBean.ResultBean>());
        // Without a connection only a toast is shown and nothing is fetched; a later load-more
        // still tries again.
        if (!NetWorkUtils.isConnected(getContext())){
            ToastUtil.showMessage("请检查网络");
        }else {
            getData();
        }
    }

    private void getData() {
        // The page number is sent as a string.
        ApiService.getInstance().getFollowRecommendList(page+"", new HttpResultListener<List<FollowRecommendBean.ResultBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<FollowRecommendBean.ResultBean> resultBeen) {
                // Example: with page at 2 and three items returned, the items join listBeenAll,
                // page becomes 3 and the loading indicator stops.
                if (resultBeen.size() > 0) {
                    page++;
                    listBeenAll.addAll(resultBeen);
                    // The adapter is given the whole accumulated list, not just the new page, and
                    // then redraws in full.
                    adapter.setDataList(listBeenAll);
                    adapter.notifyDataSetChanged();
                    swipeToLoadLayout.setLoadingMore(false);
                } else {
                    ToastUtil.showMessage("没有更多数据");
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The server answers an empty page with a failure status (a NetworkException); any
                // other error is a failed request.
                ToastUtil.showMessage(e instanceof NetworkException ? "没有更多数据" : "加载失败");
                swipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    private void initView(View view){
        mHeadLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        mHeadLayout.setBackgroundResource(R.color.color_17C7A3);
        // titleTxt is inherited from BaseFragment and is looked up here before setTitle is called.
        titleTxt = (TextView) view.findViewById(R.id.title_txt);
        setTitle("推荐");
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setSwipeStyle(2);
        swipeToLoadLayout.setRefreshCompleteDelayDuration(2000);
        // Only load-more is wired; no refresh listener is set on this layout.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new LineItemDecoration(getContext(),LinearLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadMore() {
        getData();
    }

}
