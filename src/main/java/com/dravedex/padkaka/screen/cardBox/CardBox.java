/*
 * Shows the card box screen: a vertical news list, a horizontal row of the user's owned card
 * packages, and a row of packages not yet owned, plus a login or activate button that depends on
 * login state. onCreateView binds the views, builds the three adapters and their layout managers,
 * then starts the loads. Logged-in users fetch both card rows from the server; guests fetch the
 * full package list. On success each fetch fills its adapter, calls removeAll and saves every
 * item; on failure it fills the adapter from what getAllList reads back. onResume refreshes the
 * buttons and reloads news every time the screen returns.
 */
package com.dravedex.padkaka.screen.cardBox;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.entities.ItemAllCardPackage;
import com.dravedex.padkaka.http.entities.ItemNews;
import com.dravedex.padkaka.http.entities.ItemNonCardPackage;
import com.dravedex.padkaka.http.entities.ItemUserDetail;
import com.dravedex.padkaka.screen.BaseRecyclerAdapter;
import com.dravedex.padkaka.screen.dialog.DialogNews;
import com.dravedex.padkaka.screen.login2register.FragmentLogin;
import com.dravedex.padkaka.screen.scanMode.ActiveCode;
import com.dravedex.padkaka.tool.CommonTool;

import java.util.ArrayList;
import java.util.List;

public class CardBox extends BaseAppFragment {
    @BindView(R.id.recycler_view_news)
    RecyclerView recyclerViewNews;
    @BindView(R.id.recycler_view_archive)
    RecyclerView recyclerViewArchive;
    @BindView(R.id.fl_active_bg)
    FrameLayout flActiveBg;
    @BindView(R.id.recycler_view_unarchive)
    RecyclerView recyclerViewUnarchive;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.bt_active)
    Button btActive;
    /**
     * Backs recyclerViewArchive with the packages from the user detail response; tapping one opens
     * its card list.
     */
    private RecycleAdapterCard recycleAdapterCard;
    /**
     * Backs recyclerViewUnarchive: the server's not-yet-owned list for logged-in users, or every
     * package whose code lacks "TE" for guests.
     */
    private RecycleAdapterUnActiveCard recycleAdapterUnActiveCard;
    //news
    private RecycleAdapterNews recycleAdapterNews;

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("卡片櫃");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_box, container, false);
        // Binding must come first, because the button and list fields used below are null until it
        // runs.
        ButterKnife.bind(this, rootView);
        setMainBg(R.drawable.bg_2);
        btActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFragment(new ActiveCode());
            }
        });
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFragment(new FragmentLogin());
            }
        });
        // Only one of the two buttons is visible: guests see login, logged-in users see the
        // activation entry. setLoginView repeats this on each resume, so the buttons update after
        // the user returns from login.
        if (EasyDB.isLogin()) {
            btLogin.setVisibility(View.GONE);
            btActive.setVisibility(View.VISIBLE);
        } else {
            btLogin.setVisibility(View.VISIBLE);
            btActive.setVisibility(View.GONE);
        }

        //card active
        recycleAdapterCard = new RecycleAdapterCard(getActivity());
        recycleAdapterUnActiveCard = new RecycleAdapterUnActiveCard(getActivity());
        // news init
        recycleAdapterNews = new RecycleAdapterNews(getActivity(), new Callback() {
            @Override
            public void callback(Object obj) {
                ItemNews.DataBean.ContentBean itemNews = (ItemNews.DataBean.ContentBean) obj;
                showNewsDialog(itemNews);
            }
        });
        //news
        LinearLayoutManager linearLayoutManagerNews = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewNews.setLayoutManager(linearLayoutManagerNews);
        recyclerViewNews.setAdapter(recycleAdapterNews);

        //card active
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewArchive.setLayoutManager(linearLayoutManager1);
        recyclerViewArchive.setAdapter(recycleAdapterCard);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewUnarchive.setLayoutManager(linearLayoutManager2);
        recyclerViewUnarchive.setAdapter(recycleAdapterUnActiveCard);

        //load card data
        if (getContext() != null) {
            if (EasyDB.isLogin()) {
                getNonCardPackages();
                LoadCardOnline();
            } else {
                getAllCardPackages();
            }
        }
        return rootView;
    }

    /**
     * Called from onResume, after onCreateView has bound the buttons.
     */
    protected void setLoginView() {
        if (EasyDB.isLogin()) {
            btLogin.setVisibility(View.GONE);
            btActive.setVisibility(View.VISIBLE);
        } else {
            btLogin.setVisibility(View.VISIBLE);
            btActive.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoginView();
        // News reloads on every resume, while the card lists load only when the view is created.
        LoadNews();
    }

    /**
     * Guest path. It fetches every package, saves each one, and shows those whose code lacks "TE"
     * in the not-yet-owned row. On failure it builds the same row from ContentBean.getAllList, so
     * an offline guest sees what the last successful load saved.
     */
    private void getAllCardPackages() {
        apiTool.getAllCardPackages(new Callback() {
            @Override
            public void callback(Object obj) {
                ItemAllCardPackage allCardPackage = (ItemAllCardPackage) obj;
                // The new bean exists only for its removeAll call, which runs before the loop
                // saves each package from this response.
                new ItemAllCardPackage.DataBean.ContentBean().removeAll();

                List<ItemNonCardPackage.DataBean> nonCardPackages = new ArrayList<>();
                for (int i = 0; i < allCardPackage.getData().getContent().size(); i++) {
                    ItemAllCardPackage.DataBean.ContentBean allPackage = allCardPackage.getData().getContent().get(i);
                    // A new timestamp query makes a new URL on every load, so Glide's URL-keyed
                    // cache cannot reuse an older image. The URL is saved as shown, so the offline
                    // list asks for the image this load cached.
                    allPackage.setMainpic(allPackage.getMainpic() + "?timestamp=" + CommonTool.getTimeStamp());
                    // Saving happens before the TE check, so TE packages are stored even though
                    // they are never shown.
                    allPackage.save();
                    ItemNonCardPackage.DataBean nonPackage = new ItemNonCardPackage.DataBean();
                    // Example: a code such as "TE01" matches contains("TE") and is skipped, and so
                    // is any code with TE anywhere in it, such as "ATE5".
                    if (allPackage.getCode().contains("TE")) {
                        //代碼含 TE 的卡片不顯示
                        continue;
                    } else {
                        nonPackage.setName(allPackage.getName());
                        nonPackage.setMainpic(allPackage.getMainpic());
                        nonCardPackages.add(nonPackage);
                    }

                }

                // clear followed by addAll replaces the row's contents instead of appending to
                // items from an earlier load.
                recycleAdapterUnActiveCard.clear();
                recycleAdapterUnActiveCard.addAll(nonCardPackages);
            }

            @Override
            public void onFail() {
                if (getContext() == null)
                    return; //Fragment has not been attached yet

                List<ItemNonCardPackage.DataBean> nonCardPackages = new ArrayList<>();
                new ItemAllCardPackage.DataBean.ContentBean();
                List<ItemAllCardPackage.DataBean.ContentBean> allCardPackages = new ArrayList<>();

                // Reads back the packages saved on the success path, with the timestamped image
                // URLs they were stored with. The TE filter below is applied again because those
                // packages were saved too.
                allCardPackages.addAll(ItemAllCardPackage.DataBean.ContentBean.getAllList(getContext()));
                for (int i = 0; i < allCardPackages.size(); i++) {
                    ItemAllCardPackage.DataBean.ContentBean allPackage = allCardPackages.get(i);
                    ItemNonCardPackage.DataBean nonPackage = new ItemNonCardPackage.DataBean();
                    //find non card package from all package
                    if (allPackage.getCode().contains("TE")) {
                        //代碼含 TE 的卡片不顯示
                        continue;
                    } else {
                        nonPackage.setName(allPackage.getName());
                        nonPackage.setMainpic(allPackage.getMainpic());
                        nonCardPackages.add(nonPackage);
                    }

                }
                recycleAdapterUnActiveCard.clear();
                recycleAdapterUnActiveCard.addAll(nonCardPackages);
            }
        });
    }

    /**
     * Passes the title and content to DialogNews as arguments under the keys "title" and
     * "content".
     */
    private void showNewsDialog(ItemNews.DataBean.ContentBean itemNews) {
        Bundle bundle = new Bundle();
        bundle.putString("title", itemNews.getTitle());
        bundle.putString("content", itemNews.getContent());
        DialogNews dialogNews = new DialogNews();
        dialogNews.setArguments(bundle);
        dialogNews.show(getFragmentManager(), "");
    }

    /**
     * Replaces the news list with the server's content. Nothing here touches the list on failure,
     * so the previous items stay.
     */
    private void LoadNews() {
        apiTool.getNews(new Callback() {
            @Override
            public void callback(Object obj) {
                ItemNews itemNews = (ItemNews) obj;
                recycleAdapterNews.clear();
                recycleAdapterNews.addAll(itemNews.getData().getContent());
            }
        });
    }

    /**
     * Logged-in path for the not-yet-owned row. It shows the server list, calls removeAll, then
     * saves each item; on failure it shows the list read back by getAllList. No TE filter applies
     * on this path.
     */
    private void getNonCardPackages() {
        apiTool.getNonCardPackages(new Callback() {
            @Override
            public void callback(Object obj) {
                if (getContext() == null)
                    return; //Fragment has not been attached yet

                ItemNonCardPackage nonCardPackage = (ItemNonCardPackage) obj;
                recycleAdapterUnActiveCard.clear();
                recycleAdapterUnActiveCard.addAll(nonCardPackage.getData()); //顯示在線上的資料

                //save card active own
                new ItemNonCardPackage.DataBean().removeAll();
                for (int i = 0; i < nonCardPackage.getData().size(); i++) {
                    nonCardPackage.getData().get(i).save();
                }
            }

            @Override
            public void onFail() {
                if (getContext() == null)
                    return; //Fragment has not been attached yet

                List<ItemNonCardPackage.DataBean> allCardPackages = new ArrayList<>();

                allCardPackages.addAll(ItemNonCardPackage.DataBean.getAllList(getContext()));  //顯示離線的資料
                recycleAdapterUnActiveCard.clear();
                recycleAdapterUnActiveCard.addAll(allCardPackages);
            }
        });
    }

    /**
     * Logged-in path for the owned row. It shows the prods list from the user detail response,
     * calls removeAll, then saves each item so onFail has a fallback.
     */
    private void LoadCardOnline() {
        apiTool.getCardPackage(new Callback() {
            @Override
            public void callback(Object obj) {
                if (getContext() == null)
                    return; //Fragment has not been attached yet

                ItemUserDetail itemUserDetail = (ItemUserDetail) obj;
                recycleAdapterCard.clear();
                recycleAdapterCard.addAll(itemUserDetail.getData().getProds());

                //clear old card packages and save the new ones
                new ItemUserDetail.DataBean.ProdsBean().removeAll();
                for (int i = 0; i < itemUserDetail.getData().getProds().size(); i++) {
                    itemUserDetail.getData().getProds().get(i).save();
                }
            }

            @Override
            public void onFail() {
                if (getContext() == null)
                    return; //Fragment has not been attached yet

                List<ItemUserDetail.DataBean.ProdsBean> alreadyOwnCards = new ArrayList<>();
                alreadyOwnCards.addAll(ItemUserDetail.DataBean.ProdsBean.getAllList(getContext()));
                recycleAdapterCard.clear();
                recycleAdapterCard.addAll(alreadyOwnCards);
            }
        });
    }

    /**
     * Items are owned packages. Tapping a card's background calls enterCardList with that
     * package's code.
     */
    public class RecycleAdapterCard extends BaseRecyclerAdapter<CardViewHolder, ItemUserDetail.DataBean.ProdsBean> {
        public RecycleAdapterCard(Context context) {
            super(context);
        }

        @Override
        protected CardViewHolder getViewHolder(View view) {
            return new CardViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(CardViewHolder holder, final ItemUserDetail.DataBean.ProdsBean obj) {
            setImage(obj.getMainpic(), holder.ivCard);
            holder.llBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the package code is passed on; obj is final so that the listener can
                    // capture it.
                    enterCardList(obj.getCode());
                }
            });
        }

        @Override
        protected int getViewHoldLayoutId() {
            return R.layout.layout_recycle_view_cardactive_item;
        }
    }

    /**
     * Uses the same item layout and holder as RecycleAdapterCard but sets no click listener, so
     * tapping a card in this row does nothing.
     */
    public class RecycleAdapterUnActiveCard extends BaseRecyclerAdapter<CardViewHolder, ItemNonCardPackage.DataBean> {
        public RecycleAdapterUnActiveCard(Context context) {
            super(context);
        }

        @Override
        protected CardViewHolder getViewHolder(View view) {
            return new CardViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(CardViewHolder holder, final ItemNonCardPackage.DataBean obj) {
            setImage(obj.getMainpic(), holder.ivCard);
        }

        @Override
        protected int getViewHoldLayoutId() {
            return R.layout.layout_recycle_view_cardactive_item;
        }
    }

    /**
     * Worked example: on a 1920-pixel-high screen, 1920 / 4 = 480, and 480 * 0.8 gives 384, so
     * each card is at most 384 by 384 pixels.
     */
    private void setImage(String url, ImageView imageView) {
        // card size: 80% of a quarter of the screen height
        int size = (int) (CommonTool.getScreenHeight(getActivity()) / 4 * 0.8);
        // The max sizes limit the view. override makes Glide load the image at that size rather
        // than at full resolution.
        imageView.setMaxHeight(size);
        imageView.setMaxWidth(size);
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().override(size, size))
                .into(imageView);
    }

    /**
     * Shared by both card rows. ivCard shows the package image, and llBg is the background that
     * the owned row makes tappable.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_card)
        ImageView ivCard;
        @BindView(R.id.ll_bg)
        FrameLayout llBg;

        CardViewHolder(View itemView) {
            super(itemView);
            // Fills ivCard and llBg from the item view before any onBindViewHolder call uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
