/*
 * Shows the signed-in user's profile and purchase history. onCreateView inflates the layout, and
 * install wires the two TextViews and a one-column RecyclerView to RecycleAdapterBuy.
 * GetUserInformation then issues two independent requests through apiTool, and their callbacks
 * fill those views. The history callback puts a marker entry with id "_0" at the head of the list,
 * which the adapter's bind step turns into a row of column titles. BuyViewHolder gets its four
 * cells through ButterKnife.
 */
package com.dravedex.padkaka.screen.member;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.entities.ItemBuy;
import com.dravedex.padkaka.http.entities.ItemUserDetail;
import com.dravedex.padkaka.screen.BaseRecyclerAdapter;
import com.dravedex.padkaka.tool.CommonTool;

import java.util.ArrayList;
import java.util.List;

public class userDetail extends BaseAppFragment {

    private TextView tv_date, tv_email;
    private GridLayoutManager gridLayoutManager;
    private RecycleAdapterBuy recycleAdapter_buy;
    private RecyclerView recycler_view_cards;

    private View view;

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("使用者資訊頁面");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because install looks up its children in it, so it must be set before
        // install runs.
        view = inflater.inflate(R.layout.fragment_user_infomation, container, false);

        install();
        GetUserInformation();

        return view ;
    }

    private void install() {
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_email = (TextView) view.findViewById(R.id.tv_email);

        recycleAdapter_buy =new RecycleAdapterBuy(getActivity());
        // A span count of 1 lays the rows out as a plain vertical list.
        gridLayoutManager=new GridLayoutManager(getActivity(),1);
        recycler_view_cards=(RecyclerView) view.findViewById(R.id.recycler_view_cards);
        recycler_view_cards.setLayoutManager(gridLayoutManager);
        recycler_view_cards.setAdapter(recycleAdapter_buy);
    }

    private void GetUserInformation(){

        apiTool.userDetail(new Callback() {
            @Override
            public void callback(Object obj) {
                ItemUserDetail itemUserDetail = (ItemUserDetail)obj;

                // The first non-empty id wins, in the order Facebook, Twitter, WeChat, account. A
                // social login shows only the provider name, an account shows the account itself,
                // and when all four are empty the email view keeps its layout text.
                if (!itemUserDetail.getData().getFb_id().equals("")) {
                    tv_email.setText("Facebook");
                } else if (!itemUserDetail.getData().getTwitter_id().equals("")) {
                    tv_email.setText("Twitter");
                } else if (!itemUserDetail.getData().getWechat_id().equals("")) {
                    tv_email.setText("Wechat");
                } else if (!itemUserDetail.getData().getAccount().equals("")) {
                    tv_email.setText(itemUserDetail.getData().getAccount());
                }

                tv_date.setText(CommonTool.ToDate(itemUserDetail.getData().getCreated_time()));
            }
        } );

        apiTool.userBuyHistory(new Callback() {
            @Override
            public void callback(Object obj) {

                ItemBuy itemBuy = (ItemBuy) obj;
                // Cleared first so each response replaces the rows instead of appending to them.
                recycleAdapter_buy.clear();
                List<ItemBuy.DataBean.ContentBean> clearList = new ArrayList<>();
                //add title
                ItemBuy.DataBean.ContentBean contentBean0 = new ItemBuy.DataBean.ContentBean();
                // "_0" is the marker onBindViewHolder checks for. With an empty content list the
                // table shows only this title row.
                contentBean0.set_id("_0");
                clearList.add(contentBean0);
                clearList.addAll(itemBuy.getData().getContent());

                recycleAdapter_buy.addAll(clearList);

            }
        });

    }

    static class BuyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no)
        TextView tvNo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_created_time)
        TextView tvCreatedTime;
        @BindView(R.id.tv_disable_time)
        TextView tvDisableTime;

        BuyViewHolder(View view) {
            super(view);
            // Fills the four annotated fields by way of the matching
            // userDetail$BuyViewHolder_ViewBinding class.
            ButterKnife.bind(this, view);
        }

    }

    public class RecycleAdapterBuy extends BaseRecyclerAdapter<BuyViewHolder, ItemBuy.DataBean.ContentBean> {

        public RecycleAdapterBuy(Context context){
            super(context);
        }

        @Override
        protected BuyViewHolder getViewHolder(View itemView) {
            return new BuyViewHolder(itemView);
        }

        @Override
        protected void onBindViewHolder(BuyViewHolder holder, ItemBuy.DataBean.ContentBean bean) {

            // The title row shows string resources in place of data. Every other entry shows its
            // code, its name and its deal time as a date.
            if(bean.get_id().equals("_0")){

                holder.tvNo.setText(R.string.tv_number);
                holder.tvName.setText(R.string.tv_purchased_products);
                holder.tvCreatedTime.setText(R.string.tv_active_date);
                holder.tvDisableTime.setText(R.string.tv_status);

            } else {
                holder.tvNo.setText(bean.getCode());
                holder.tvName.setText(bean.getName());
                holder.tvCreatedTime.setText(CommonTool.ToDate(bean.getDeal_time()));

                // A non-zero fail value shows the end time as a date, and zero shows "--" in the
                // last column.
                if(bean.getFail() != 0 ){
                    holder.tvDisableTime.setText(CommonTool.ToDate(bean.getEnd_time()));

                } else {
                    holder.tvDisableTime.setText("--");
                }
            }
        }

        @Override
        protected int getViewHoldLayoutId() {
            return R.layout.layout_buy_history;
        }
    }
}
