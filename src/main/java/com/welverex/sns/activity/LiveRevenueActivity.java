/*
 * Shows an anchor's income summary for one live room. It reads the room id and target user id from
 * the launching intent, then initData posts them to the income endpoint once. The response fills
 * the header image, avatar, name, id, live duration, revenue and note views. The request callback
 * is the only place that writes these views, and the ids must be read in readIntentExtras before
 * initData sends them.
 */
package com.welverex.sns.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.network.RequestHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AnchorRevenueBean;
import com.welverex.sns.utils.TimeFormatter;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 主播直播收益,时长数据展示页面
 * **/
public class LiveRevenueActivity extends BaseActivity {


    @BindView(R.id.bg_img)
    ImageView imgBg;

    @BindView(R.id.head_img)
    CircleImageView imgHead;

    @BindView(R.id.name_tv)
    TextView tvNickName;

    @BindView(R.id.id_tv)
    TextView tvId;

    @BindView(R.id.time_tv)
    TextView tvLiveTime;

    @BindView(R.id.revenue_amount_tv)
    TextView tvRevenue;

    @BindView(R.id.unit_img)
    ImageView imgUnit;

    @BindView(R.id.no_revenue_tips)
    TextView tvNoRevenuTips;

    /**
     * Room id from the "roomId" extra, sent as room_id; it stays null if the extra is absent.
     */
    private String roomId;

    /**
     * Target user id from the "toUid" extra, sent as to_uid; it stays null if the extra is absent.
     */
    private String toUid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_revenue;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        roomId = getIntent().getStringExtra("roomId");
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initData() {
        super.initData();
        requestRevenueInfo();
    }

    private void requestRevenueInfo() {
        // The loading view stays up until a callback hides it. On success it is hidden only after
        // the views are filled, and also when the code is not "0".
        showLoading();
        RequestHandler.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AnchorRevenueBean>>() {

                }
                        .getType();

                BaseBean<AnchorRevenueBean> bean = gson.fromJson((String) o, type);
                // Only code "0" updates the views; any other code leaves the layout's defaults in
                // place and shows no message.
                if ("0".equals(bean.getCode())) {
                    AnchorRevenueBean revenueBean = bean.getData();

                    String revenue = revenueBean.getCommission();
                    // An empty commission leaves both the revenue text and the unit icon in their
                    // layout state.
                    if(!TextUtils.isEmpty(revenue)){
                        try{
                            float revenueValue = Float.parseFloat(revenue);
                            // The unit icon shows only for a non-zero number: "12.5" shows it, "0"
                            // or "0.00" hide it. Text that is not a number, such as "abc", hides
                            // the icon but is still shown as the revenue text.
                            if(0 == revenueValue){
                                imgUnit.setVisibility(View.GONE);
                            }else{
                                imgUnit.setVisibility(View.VISIBLE);
                            }

                        }catch (NumberFormatException e){
                            imgUnit.setVisibility(View.GONE);
                        }
                        tvRevenue.setText(revenueBean.getCommission());
                    }
                    // The note line is visible only when the server sends a non-empty note.
                    if(!TextUtils.isEmpty(revenueBean.getNote())){
                        tvNoRevenuTips.setVisibility(View.VISIBLE);
                        tvNoRevenuTips.setText(revenueBean.getNote());
                    }else{
                        tvNoRevenuTips.setVisibility(View.GONE);
                    }

                    tvNickName.setText(revenueBean.getNickname());
                    tvId.setText(getString(R.string.id_number,revenueBean.getUid()));
                    // A resize query is appended to the avatar URL so the image is requested at
                    // height 150; the default head shows while it loads.
                    Glide.with(LiveRevenueActivity.this).load(revenueBean.getAvatar() +
                            "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head).into(imgHead);

                    Glide.with(LiveRevenueActivity.this).load(revenueBean.getPage_cover()).into(imgBg);
                    // Visibility is reset before the parse, so the catch alone decides whether the
                    // duration line is hidden.
                    tvLiveTime.setVisibility(View.VISIBLE);
                    // Total time arrives as a string and is turned into an Integer before
                    // formatting; a time that is not a whole number hides the line.
                    try {
                        tvLiveTime.setText(getString(R.string.live_time, TimeFormatter.getInstance().formatDuration(Integer.valueOf(revenueBean.getTotal_time()))));
                    } catch (NumberFormatException e) {
                        tvLiveTime.setVisibility(View.GONE);
                    }
                }
                hideLoading();
            }
        }, "post", buildRequestParams(), "api/Room.Live/getIncomeInfo");
    }


    /**
     * Request body holds room_id and to_uid from the intent extras; null values are kept as map
     * entries.
     */
    private HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("to_uid", toUid);
        return map;
    }

    /**
     * Both the back icon and the back area close the page.
     */
    @OnClick(value = {R.id.iv_back, R.id.back_view})
    public void back() {
        finish();
    }

}
