/*
 * Backs a grid of cards in which each cell decodes the card's cover image from a file under
 * BaseConfig.DIR_MEDIA and shows a delete icon. Tapping the icon clears the card's flag for the
 * adapter's mode in DBCardCanHelper, drops the card from the list and then calls the OnDelete
 * listener so the owner can react. Items enter through addItem, and addItem, removeItem and
 * removeAllItem each call notifyDataSetChanged so the grid redraws.
 */
package com.dravedex.padkaka.screen;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.databaseHelper.DBCardCanHelper;
import com.dravedex.padkaka.http.entities.Card;

import java.util.ArrayList;
import java.util.List;

public class CardGridViewAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<Card> cardItems = new ArrayList();
    private String mszModeType;
    private OnDelete onDelete;

    public CardGridViewAdapter(Context context, String szModeType, OnDelete onDelete) {
        super();
        mContext = context;
        mszModeType = szModeType;
        this.onDelete = onDelete;
    }

    public int getCount() {
        return cardItems.size();
    }

    public Card getItem(int position) {
        return cardItems.get(position);
    }

    /**
     * Item ids are not used; every position reports 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public void addItem(Card item) {
        cardItems.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(Card item) {
        cardItems.remove(item);
        notifyDataSetChanged();
    }

    public void removeAllItem() {
        cardItems.clear();
        notifyDataSetChanged();
    }

    public List<Card> getAllItems() {
        return cardItems;
    }

    /**
     * Duplicates are judged by card number only, so two Card objects with the same number count as
     * the same card; the check is a linear scan over all items.
     */
    public boolean dataIsExisted(Card item) {
        for (int i = 0; i < getCount(); i++) {
            Card item_temp = cardItems.get(i);
            if (item_temp.getCard_number().equals(item.getCard_number()))
                return true;

        }
        return false;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Recycled cells reuse the ViewHolder stored in the view's tag, so findViewById runs only
        // when a cell is first inflated.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_card_grid_item, null);

            vh.mivCardCover = (ImageView) convertView
                    .findViewById(R.id.iv_card);
            vh.ivDelete = (ImageView) convertView.findViewById(R.id.image_delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String szPathBitmap;
        // The cover path is DIR_MEDIA + box number + "/card_img/" + cover file name; a box number
        // "3" and cover "a.png" give DIR_MEDIA + "3/card_img/a.png".
        szPathBitmap = BaseConfig.DIR_MEDIA + cardItems.get(position).getCard_box_number() + "/card_img/" + cardItems.get(position).getCard_cover();

        vh.ivDelete.setImageResource(R.drawable.delete);
        vh.mivCardCover.setImageBitmap(BitmapFactory.decodeFile(szPathBitmap));
        // The listener is set again on every bind, replacing the one left from the cell's previous
        // position, so the captured position matches the card now shown.
        vh.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBCardCanHelper db = new DBCardCanHelper(mContext);
                Card card = cardItems.get(position);
                db.UpdateFlag(card.getCard_number(), mszModeType, false, false);
                removeItem(card);
                onDelete.onDelete();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView mivCardCover;
        ImageView ivDelete;
    }

    public interface OnDelete {
        public void onDelete();
    }
}
