/*
 * Shows the messages from DataUtil.getMessages under a black title bar, with a pull to refresh
 * that does no loading of its own. onCreateView inflates the layout, and onViewCreated then builds
 * the title bar, the swipe layout and the list from it. A refresh posts a Runnable on the swipe
 * layout that ends the spinner and shows a toast two seconds later. onPause stops any visible
 * refresh, and onDestroyView removes the pending Runnable.
 */
package com.garromex.www.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garromex.www.R;
import com.garromex.www.test.DataUtil;
import com.garromex.www.view.adapter.MessageAdapter;
import com.garromex.www.view.decoration.CommonDecoration;
import com.garromex.www.view.widget.TitleBar;

import org.jetbrains.annotations.Nullable;

public class MessageFragment extends Fragment implements OnRefreshListener {
    private static final String TAG = MessageFragment.class.getSimpleName();

    private TitleBar titleBar;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    // The pending end of a pull to refresh, removed with the view.
    private Runnable refreshDone;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the inflated layout, so the views can be looked up
        // here.
        initView(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only hides the spinner; a Runnable already posted stays queued and still runs unless the
        // view is destroyed first.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone the fragment may be detached, and the toast would have no activity.
        swipeToLoadLayout.removeCallbacks(refreshDone);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching it, so the container's layout params
        // apply and the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    private void initView(View parentView) {
        initTitleBar(parentView);
        initSwipelayout(parentView);
        initRecyclerView(parentView);
    }

    private void initTitleBar(View viewParent) {
        titleBar = (TitleBar) viewParent.findViewById(R.id.rumititleBar);
        titleBar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        titleBar.setDividerColor(ContextCompat.getColor(getActivity(), R.color.gray));
        titleBar.setTitle(" 消息");
        titleBar.setTitleColor(Color.WHITE);
    }

    private void initRecyclerView(View parentView) {
        recyclerView = (RecyclerView) parentView.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new CommonDecoration(0, 20, 0, 0));
        // The adapter takes its list once, when the view is built; a refresh does not reload it.
        adapter = new MessageAdapter(DataUtil.getMessages());
        recyclerView.setAdapter(adapter);
    }

    private void initSwipelayout(View parentView) {
        swipeToLoadLayout = (SwipeToLoadLayout) parentView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setSwipeStyle(1);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Each refresh replaces refreshDone, so onDestroyView can remove only the Runnable stored
        // by the latest one.
        refreshDone = new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
                Toast.makeText(getActivity(),"刷新!",Toast.LENGTH_LONG).show();
            }
        };
        // Posted on the same view that onDestroyView calls removeCallbacks on, which is what lets
        // it be cancelled; 2 * 1000 is two seconds in milliseconds.
        swipeToLoadLayout.postDelayed(refreshDone,2 * 1000);
    }
}
