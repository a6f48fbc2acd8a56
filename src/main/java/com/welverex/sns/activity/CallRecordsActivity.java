/*
 * Shows a paged list of call records from the api/Room.Live/lists endpoint, with pull-to-refresh
 * and load-more both driving the same requestRecords call. The isRefresh flag is set just before
 * each request by refreshData or loadMoreData. It picks the cursor that buildRequestParams sends
 * and whether parseRecords replaces or appends the adapter's rows. lastRequestId carries the last
 * received row's requestId from one page to the next. After every response the loading indicators
 * are ended and updateEmptyState fills in the shared empty view, and tapping a row opens the
 * profile screen for its uid.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.utils.ActivityHelper;
import com.common.sns.utils.ConfigManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CallRecordsAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CallRecordBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.utils.DensityUtil;
import com.welverex.sns.utils.SpaceItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CallRecordsActivity extends BaseActivity {
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.call_records_rv)
    RecyclerView recyclerView;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView imgBack;

    private CallRecordsAdapter adapter;
    /**
     * Load-more cursor: the requestId of the last row received. It starts as "0" and goes back to
     * "0" after an empty refresh; refresh requests send "0" no matter what it holds.
     */
    private String lastRequestId = "0";
    /**
     * Rows asked for per page; any reply with fewer rows than this is taken as the last page and
     * turns load-more off.
     */
    private int pageSize = 20;
    /**
     * True for the first load and for pull-to-refresh, false for load-more. It is read when the
     * request is built and again when the response is parsed, so the response uses whatever value
     * is current when it arrives.
     */
    private boolean isRefresh = true;
    /**
     * Built once by initEmptyView and given to the adapter only when it has no rows; its text and
     * button are filled in again before each use.
     */
    private View emptyView;
    private TextView emptyTipsView;
    private Button reloadButton;
    @Override
    public int getLayoutId() {
        return R.layout.call_records_activity;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.call_records);
        initEmptyView();
        initSwipeRefresh();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared is_in_live_room flag in ConfigManager while this screen is in the
        // foreground; onPause clears it again.
        ConfigManager.getInstance().putBoolean("is_in_live_room", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfigManager.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    public void initData() {
        super.initData();
        // isRefresh is still true here, so the first request asks for the first page with cursor
        // "0".
        showLoading();
        requestRecords();
    }

    private void initEmptyView() {
        // Inflated without a parent because it is attached later through adapter.setEmptyView
        // rather than added to this layout.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload keeps the current isRefresh value, so after a failed first load it
                // fetches the first page again.
                showLoading();
                requestRecords();
            }
        });
    }

    /**
     * Runs after every response, success or failure, and acts only when adapter.getData() is empty.
     * Offline, it shows the reload button and the network error text. Online, it hides the button
     * and shows the no-records tip.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            if (adapter.getData().size() == 0) {
                if (!ActivityHelper.isNetworkAvailable(this)) {
                    reloadButton.setVisibility(View.VISIBLE);
                    emptyTipsView.setText(R.string.network_error);
                } else {
                    reloadButton.setVisibility(View.GONE);
                    emptyTipsView.setText(R.string.no_call_records_tips);
                }
                adapter.setEmptyView(emptyView);
            }
        }
    }

    private void initAdapter() {
        adapter = new CallRecordsAdapter(this);
        // Starts with no rows, so the list stays empty until the first successful response.
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 10 dp gap, converted to pixels, between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.getInstance().dp2px(getApplicationContext(), 10.0F)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    private void refreshData() {
        // The flag must be set before requestRecords because buildRequestParams reads it to choose
        // the cursor.
        isRefresh = true;
        requestRecords();
    }

    private void loadMoreData() {
        isRefresh = false;
        requestRecords();
    }

    private void requestRecords() {
        // Both callbacks hide the loading dialog and end both the refresh and the load-more
        // animation, whichever one is running; the refresh ends after a 1000 ms delay.
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                updateEmptyState();
            }

            @Override
            public void onSuccess(Object o) {
                hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();

                // A null body skips parsing but still runs updateEmptyState.
                if (o != null) {
                    parseRecords((String) o);
                }

                updateEmptyState();
            }
        }, "post", buildRequestParams(), "api/Room.Live/lists");
    }

    private void parseRecords(String raw) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic BaseListBean<CallRecordBean> type so Gson fills the
        // nested list with CallRecordBean objects.
        Type type = new TypeToken<BaseListBean<CallRecordBean>>() {
        }.getType();

        BaseListBean<CallRecordBean> baseListBean = gson.fromJson(raw, type);
        // Only code "0" counts as success; any other code shows the server's message as a toast
        // and leaves the rows and the cursor as they were.
        if ("0".equals(baseListBean.getCode())) {
            ListBean<CallRecordBean> data = baseListBean.getData();
            if (data != null) {
                List<CallRecordBean> records = data.getList();
                if (records != null && !records.isEmpty()) {
                    // Refresh pages replace the rows and load-more pages are appended.
                    if (isRefresh) {
                        adapter.setNewData(records);
                    } else {
                        adapter.addData(records);
                    }

                    // For example, if a page ends with a row whose requestId is "57", the next
                    // load-more sends _request_id=57.
                    lastRequestId = records.get(records.size() - 1).getRequestId();

                    // A short page, for example 13 rows when 20 were asked for, triggers the same
                    // setEnableLoadMore(false) call as an empty load-more.
                    if (records.size() < pageSize) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // An empty refresh clears the adapter and resets the cursor. An empty
                    // load-more keeps both and only turns load-more off.
                    if (isRefresh) {
                        adapter.setNewData(null);
                        lastRequestId = "0";
                    } else {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        } else {
            ToastUtils.show(getApplicationContext(), baseListBean.getMsg());
        }
    }

    private HashMap<String, String> buildRequestParams() {
        // After a first page of 20 rows, a load-more sends _request_id set to row 20's requestId
        // and _rows "20"; any refresh sends "0".
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }

        params.put("_rows", String.valueOf(pageSize));
        return params;
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The tapped position indexes the adapter through getItem(). The record's uid opens the
            // profile screen as the "toUid" extra.
            CallRecordBean callBean = (CallRecordBean) adapter.getItem(position);
            Intent intent = new Intent(CallRecordsActivity.this, PersonalCenterActivity.class);
            intent.putExtra("toUid", callBean.getUid());
            startActivity(intent);
        }
    };
}
