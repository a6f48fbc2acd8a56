/*
 * Fills a tab page with coin records. onCreateView builds the list, wires pull-to-refresh and
 * load-more, and fires the first request. Each request posts a cursor and a page size, parses the
 * reply with Gson into BaseListBean, and either replaces or appends the adapter's rows. Every
 * outcome ends in done(): success, server error, parse failure or network failure. lastRequestId
 * is the only state carried between requests.
 */
package com.welverex.sns.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.common.sns.utils.ActivityHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AccountDetailAdapter;
import com.welverex.sns.base.TabFragment;
import com.welverex.sns.bean.AccounDetailVo;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The consumption details page: the signed-in account's coin records, paged as AccountDetailAcitivity
 * pages them (the last row's requestId is the next cursor), with pull to refresh, load more and an
 * empty view.
 */
public class ConsumeFragment extends TabFragment {
    private static final int PAGE_SIZE = 20;
    private final AccountDetailAdapter adapter = new AccountDetailAdapter();
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * The cursor for the next load-more: the requestId of the last row received. An empty reply
     * leaves it unchanged, so a retry asks from the same point.
     */
    private String lastRequestId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.consume_fragment_layout, container, false);
        // Inflated with no parent because the adapter attaches it itself when the list is empty.
        // It is also the Context used for toasts and the network check.
        emptyView = inflater.inflate(R.layout.common_empty_layout, null);
        emptyView.findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(true);
            }
        });
        RecyclerView list = view.findViewById(R.id.account_detail_rv);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                request(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                request(false);
            }
        });
        request(true);
        return view;
    }

    /** A refresh starts from the newest record ("0"); a load more from the last row shown. */
    private void request(final boolean refresh) {
        HashMap<String, String> params = new HashMap<>();
        // For example, once a page ending in requestId "857" is shown, load-more sends "857",
        // while a pull or a reload always sends "0".
        params.put("_request_id", refresh ? "0" : lastRequestId);
        params.put("_rows", String.valueOf(PAGE_SIZE));
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                done();
            }

            @Override
            public void onSuccess(Object message) {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // AccounDetailVo rows rather than untyped maps.
                    BaseListBean<AccounDetailVo> data = new Gson().fromJson((String) message,
                            new TypeToken<BaseListBean<AccounDetailVo>>() {
                            }.getType());
                    // Any code other than "0" shows the server's msg and leaves the current rows
                    // untouched.
                    if (!"0".equals(data.getCode())) {
                        ToastUtils.show(emptyView.getContext(), data.getMsg());
                    } else {
                        List<AccounDetailVo> rows = data.getData().getList();
                        if (refresh) {
                            adapter.setNewData(rows);
                        } else {
                            adapter.addData(rows);
                        }
                        if (!rows.isEmpty()) {
                            lastRequestId = rows.get(rows.size() - 1).getRequestId();
                        }
                        // A short page is the last one.
                        if (rows.size() < PAGE_SIZE) {
                            // For example, a reply of 7 rows is under 20 and turns load-more off.
                            // A final page of exactly 20 leaves it on until a later, shorter
                            // reply.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply, or one without data, is only logged here, and done()
                    // below still runs.
                    e.printStackTrace();
                }
                done();
            }
        }, "post", params, "api/Wallet.Recharge/coin");
    }

    /** Ends the pull, and shows the empty view (with a reload when the network is down) on an empty list. */
    private void done() {
        // The refresh indicator is closed after a one-second delay. Load-more is finished as well,
        // because either gesture may have started this request.
        refreshLayout.finishRefresh(1000);
        refreshLayout.finishLoadMore();
        if (adapter.getData().isEmpty()) {
            // The network check only picks the message. Offline shows the network error with the
            // reload link; online shows the no-records tip without it.
            boolean online = ActivityHelper.isNetworkAvailable(emptyView.getContext());
            emptyView.findViewById(R.id.reload_tv).setVisibility(online ? View.GONE : View.VISIBLE);
            ((TextView) emptyView.findViewById(R.id.empty_tips_tv)).setText(online ? R.string.no_account_detail_tips : R.string.network_error);
            adapter.setEmptyView(emptyView);
        }
    }
}
