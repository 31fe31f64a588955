/*
 * Shows the cards of one card box in a four-column grid. onCreateView reads a mode and a box
 * number from the arguments, which StatisticsPager sets, attaches CardsAdapter and loads the box's
 * cards synchronously through Card.findBox. Binding a cell puts the card name in one text, then a
 * mode-specific value: the view count in "RECORD_PLAYER" mode, or a dash or one of three icons for
 * the score in "RECORD_TEST" mode. The card picture comes from a PNG under the local media
 * directory.
 */
package com.dravedex.padkaka.screen.record;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.BaseRecyclerAdapter;
import com.dravedex.padkaka.tool.CommonTool;
import com.dravedex.padkaka.widget.SquareImageView;

import java.io.File;

public class FragmentCards extends BaseAppFragment {

    private String card_box_number;
    private CardsAdapter recycleAdapter_cards;
    /**
     * With a mode other than the two checked in onBindViewHolder, cells show only the name and the
     * picture.
     */
    private String mode = "";

    @Override
    protected void setScreenName() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statisitics_single, container, false);
        // Both arguments are needed here, and card_box_number must be set before install queries
        // the box.
        mode = getArguments().getString("MODE_STRING");
        card_box_number = getArguments().getString("CARD_PACKAGE_NUMBER");
        recycleAdapter_cards = new CardsAdapter(getActivity());
        // Four cards per row. Fixed size is set because the grid's own size does not change with
        // the number of cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity() , 4);
        RecyclerView recycler_view_cards = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view_cards.setHasFixedSize(true);
        recycler_view_cards.setLayoutManager(gridLayoutManager);
        recycler_view_cards.setAdapter( recycleAdapter_cards );

        install();

        return view;
    }

    private void install(){
        recycleAdapter_cards.clear();
        // Clearing before addAll makes the box's current cards replace any earlier rows.
        recycleAdapter_cards.addAll(new Card().findBox(card_box_number));
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_card)
        SquareImageView ivCard;
        @BindView(R.id.tv_card)
        TextView tvCard;
        @BindView(R.id.tv_card_name)
        TextView tvCardName;
        @BindView(R.id.ll_bg)
        FrameLayout llBg;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    public class CardsAdapter extends BaseRecyclerAdapter<ViewHolder, Card> {
        public CardsAdapter(Context context){
            super(context);
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, Card card) {
            holder.tvCardName.setText( card.getCard_name() );

            if(mode.equals("RECORD_PLAYER")){
                // Appending "" passes a String, so setText can never take the value for a string
                // resource id.
                holder.tvCard.setText( card.getViews() + "");
            } else if(mode.equals("RECORD_TEST")){

                // Score "-1" shows "--" in the text. "0", "1" and "2" hide the text and show
                // like_x3, like_x2 and like_192 respectively. Each branch sets both visibilities
                // because cells are recycled.
                if(card.getScore().equals("-1")){
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.tvCard.setVisibility(View.VISIBLE);
                    holder.tvCard.setText("--");
                } else if (card.getScore().equals("0")) {
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    holder.tvCard.setVisibility(View.GONE);
                    holder.ivIcon.setImageResource(R.drawable.like_x3);
                } else if (card.getScore().equals("1")) {
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    holder.tvCard.setVisibility(View.GONE);
                    holder.ivIcon.setImageResource(R.drawable.like_x2);
                } else if (card.getScore().equals("2")) {
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    holder.tvCard.setVisibility(View.GONE);
                    holder.ivIcon.setImageResource(R.drawable.like_192);
                }

            }

            // For box "WE01" and card number "7" this becomes DIR_MEDIA + "WE01/card_img/7.png".
            String localCacheFile = BaseConfig.DIR_MEDIA + card.getCard_box_number() + "/card_img/" + card.getCard_number() + ".png";
            // When no cached file exists, ivCard is cleared, so a recycled cell shows no other card's image.
            if (new File(localCacheFile).exists()) {

                Bitmap bg = CommonTool.getBitmapFromFilePath(localCacheFile);
                holder.ivCard.setImageBitmap(bg);
            } else {
                holder.ivCard.setImageDrawable(null);
            }
        }

        @Override
        protected ViewHolder getViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        @Override
        protected int getViewHoldLayoutId() {
            return R.layout.layout_recycle_view_card_item;
        }
    }
}
