/*
 * Builds the content view of a list page: createContentView inflates the layout, sets a vertical
 * WrapContentLinearLayoutManager, lets the subclass create baseAdapter through initAdapter, then
 * attaches it and wires three listeners. An adapter data observer shows or hides the empty view.
 * The refresh listener runs loadingTask. The scroll listener runs loadingMoreItemTask when a
 * scroll stops at the bottom. initAdapter must leave baseAdapter set, since setAdapter and
 * registerAdapterDataObserver use it right after.
 */
package com.solladex.ui.custom.recycler;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.solladex.app.R;
import com.solladex.ui.base.HiLoadablePage;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A page holding a list: a RecyclerView in a SwipeRefreshLayout. Pulling refreshes through
 * loadingTask, reaching the end asks loadingMoreItemTask, and the empty text shows when
 * isShowEmptyView and the adapter has no items.
 */
public abstract class ARecyclerViewPage<T> extends HiLoadablePage {
    protected List<T> mList = new ArrayList<>();
    protected BaseQuickAdapter<T, BaseViewHolder> baseAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    private View mEmptyView;

    public ARecyclerViewPage(Activity activity) {
        super(activity);
    }

    /**
     * Creates baseAdapter (on mList) and its listeners.
     */
    public abstract void initAdapter();

    @Override
    protected View createContentView() {
        // With a null parent, the layout_ attributes on the layout's root are not applied at
        // inflation.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hi_recycler_page, null);
        mSwipeRefreshLayout = view.findViewById(R.id.hi_refresh);
        mRecyclerView = view.findViewById(R.id.hi_list);
        mEmptyView = view.findViewById(R.id.hi_empty);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // initAdapter must run before setAdapter and the observer registration below; if a
        // subclass leaves baseAdapter null, those calls fail.
        initAdapter();
        mRecyclerView.setAdapter(baseAdapter);
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is overridden, so the empty view follows notifyDataSetChanged,
                // which setNewData and addHeaderView send, but not per-item notifications.
                // getData() excludes the header, so a list with only a header still counts as
                // empty.
                boolean empty = isShowEmptyView() && baseAdapter.getData().isEmpty();
                mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingTask();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the list cannot move further down. A scroll
                // that settles at the bottom therefore asks for more items, and so does any idle
                // scroll state on a list shorter than its view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadingMoreItemTask();
                }
            }
        });
        return view;
    }
}
