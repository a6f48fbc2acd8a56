/*
 * Lists the account's coin records in pages of 20, with pull-to-refresh and load-more. Every load
 * goes through requestData(), which posts buildParams() to the coin endpoint. parseResponse() then
 * replaces or appends adapter data depending on the shared isRefreshing flag, which
 * onRefreshData() and onLoadMoreData() set before each request. Paging uses a cursor, not page
 * numbers: lastRequestId holds the request id of the last item received. After every response,
 * success or failure, updateEmptyState() shows an empty view when the list has no items.
 */
package com.welverex.sns.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.utils.ActivityHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AccountDetailAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AccounDetailVo;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

public class AccountDetailAcitivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView imageView;
    @BindView(R.id.account_detail_rv)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    private int pageSize = 20;
    /**
     * Starts true, so the first load from initData() asks for the first page and replaces the
     * list.
     */
    private boolean isRefreshing = true;
    private AccountDetailAdapter adapter;
    private View emptyView;
    private TextView emptyTipsView;
    private Button reloadButton;
    /**
     * Cursor for the next load-more request: it is set from the last item of each non-empty page
     * and reset to "0" when a refresh returns nothing.
     */
    private String lastRequestId;

    @Override
    public int getLayoutId() {
        return R.layout.account_details_layout;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.account_details_text));
        initEmptyView();
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void initData() {
        super.initData();
        showLoading();
        requestData();
    }

    @OnClick(R.id.back_img)
    public void back() {
        this.finish();
    }

    private void initEmptyView() {
        // Inflated once and reused; only updateEmptyState() attaches it to the adapter.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever value isRefreshing currently holds.
                showLoading();
                requestData();
            }
        });
    }

    private void updateEmptyState() {
        // Acts only when the list is empty; a non-empty list keeps its items after a failure.
        if (adapter != null && adapter.getData().size() == 0) {
            // With no network the reload button is offered; with a network, the empty list is
            // treated as having no records and the button is hidden.
            if (!ActivityHelper.isNetworkAvailable(this)) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            } else {
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText(R.string.no_account_detail_tips);
            }
            adapter.setEmptyView(emptyView);
        }
    }

    private void initRecyclerView() {
        adapter = new AccountDetailAdapter();
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }

        });
    }

    private void onRefreshData() {
        isRefreshing = true;
        requestData();
    }

    private void onLoadMoreData() {
        isRefreshing = false;
        requestData();
    }

    private void requestData() {
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoading();
                // The refresh indicator closes after a 1000 ms delay; both finish calls run
                // whichever gesture started the request.
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                updateEmptyState();
            }

            @Override
            public void onSuccess(Object message) {
                hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                if (null != message) {
                    // The message is taken as a JSON string; a null message skips parsing but
                    // still updates the empty view.
                    String response = (String) message;
                    parseResponse(response);
                }
                updateEmptyState();
            }

        }, "post", buildParams(), "api/Wallet.Recharge/coin");

    }


    private void parseResponse(String response) {
        try {
            //读取JSON文件
            Gson gson = new Gson();
            BaseListBean<AccounDetailVo> baseBean =
                    gson.fromJson(response, new TypeToken<BaseListBean<AccounDetailVo>>() {
                    }.getType());
            // Code "0" means success; any other code shows the server's msg as a toast and leaves
            // the list unchanged.
            if ("0".equals(baseBean.getCode())) {
                ListBean<AccounDetailVo> result = baseBean.getData();
                if (null != result) {
                    List<AccounDetailVo> accountDetailVos = result.getList();
                    if (accountDetailVos != null && !accountDetailVos.isEmpty()) {
                        if (isRefreshing) {
                            adapter.setNewData(accountDetailVos);
                        } else {
                            adapter.addData(accountDetailVos);
                        }
                        // Example with 45 records: the refresh returns 20 and stores the 20th
                        // item's id. The next load-more sends that id and gets 20 more. The third
                        // returns 5, which is below pageSize, so load-more is turned off.
                        lastRequestId = accountDetailVos.get(accountDetailVos.size() - 1).getRequestId();
                        if (accountDetailVos.size() < pageSize) {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty refresh clears the list and resets the cursor; an empty
                        // load-more only turns load-more off.
                        if (isRefreshing) {
                            adapter.setNewData(null);
                            lastRequestId = "0";
                        } else {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }

            } else {
                ToastUtils.show(getApplicationContext(), baseBean.getMsg());
            }

        } catch (Exception e) {
            // Any parse failure is printed and ignored, and the list stays as it was.
            e.printStackTrace();
        }
    }


    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefreshing) {
            // A refresh always asks from the start with request id "0"; a load-more continues from
            // the stored cursor.
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        // _rows is always pageSize, the same threshold parseResponse uses to detect the last page.
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }

}
