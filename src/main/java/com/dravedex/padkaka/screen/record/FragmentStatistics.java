/*
 * Lists the user's card packages as a three-column grid of cover images. onCreateView sets the
 * screen background, inflates the layout and attaches an empty RecycleAdapterCardPackage. On each
 * onResume with a stored login, LoadCardOnline asks apiTool for the packages and replaces the
 * adapter's rows, falling back to a locally stored list when the request fails. Tapping a cover
 * passes that package's code to enterCardList.
 */
package com.dravedex.padkaka.screen.record;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.entities.ItemUserDetail;
import com.dravedex.padkaka.screen.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentStatistics extends BaseAppFragment {

    private RecycleAdapterCardPackage recycleAdapter_card;

    private View view;

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("紀錄頁面");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setMainBg(R.drawable.bg_1);
        view = inflater.inflate(R.layout.fragment_statisitics, container, false);

        // view must be set first, since install finds the RecyclerView inside it.
        install();

        return view;
    }

    private void install(){
        recycleAdapter_card =new RecycleAdapterCardPackage(getActivity());
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity() , 3);
        RecyclerView recycler_view_cards=(RecyclerView) view.findViewById(R.id.recycler_view_cards);
        recycler_view_cards.setHasFixedSize(true);
        recycler_view_cards.setLayoutManager(gridLayoutManager);
        recycler_view_cards.setAdapter( recycleAdapter_card );
    }

    @Override
    public void onResume(){
        super.onResume();

        // Runs on every resume, so returning to this screen reloads the list. Without a login the
        // grid stays as it was, which is empty on first show.
        if(EasyDB.isLogin()) {
            LoadCardOnline();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_card)
        ImageView ivCard;
        @BindView(R.id.tv_card)
        TextView tvCard;
        @BindView(R.id.ll_bg)
        FrameLayout llBg;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public class RecycleAdapterCardPackage extends BaseRecyclerAdapter<ViewHolder, ItemUserDetail.DataBean.ProdsBean> {
        public RecycleAdapterCardPackage(Context context){
            super(context);
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, ItemUserDetail.DataBean.ProdsBean prodsBean) {
            // Glide loads the cover from getMainpic() into the recycled ImageView, replacing
            // whatever the cell showed before.
            Glide.with(FragmentStatistics.this.getActivity()).load(prodsBean.getMainpic()).into(holder.ivCard);
            // A new listener is set on each bind, so a recycled cell opens the code of the package
            // it now shows.
            holder.llBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterCardList(prodsBean.getCode());
                }
            });
        }

        @Override
        protected ViewHolder getViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        @Override
        protected int getViewHoldLayoutId() {
            return R.layout.layout_recycle_view_card_item_image;
        }
    }

    private void LoadCardOnline(){

        apiTool.getCardPackage(new Callback() {
            @Override
            public void callback(Object obj) {
                ItemUserDetail itemUserDetail = (ItemUserDetail) obj;
                recycleAdapter_card.clear();
                recycleAdapter_card.addAll(itemUserDetail.getData().getProds());
            }

            @Override
            public void onFail() {

                // A null context means the fragment is no longer attached, and getAllList needs
                // one, so the fallback is skipped.
                if(getContext()==null)return;
                List<ItemUserDetail.DataBean.ProdsBean> allList   = ItemUserDetail.DataBean.ProdsBean.getAllList(getContext());

                List<ItemUserDetail.DataBean.ProdsBean> cacheList = new ArrayList<>();
                // The rows are copied into a new list, so the adapter gets a list separate from
                // the one getAllList returned.
                cacheList.addAll(allList);

                recycleAdapter_card.clear();
                recycleAdapter_card.addAll( cacheList );

            }
        } );
    }
}
