/*
 * Supplies the pages of a ViewPager for a list of cards, repeating the list 200 times so swiping
 * seems to loop. Each page is inflated from a layout whose image and text view IDs can be swapped
 * with setLayoutRes. Each page is then filled according to the display mode with the card's cover
 * image, loaded by Glide from the media directory, with its name, or with both.
 */
package com.dravedex.padkaka.screen.scanMode.flashMode;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;

import java.util.List;

public class FlashCardAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Card> cardList;

    /**
     * Default only; the constructor always overwrites it with the caller's mode.
     */
    private int displayMode = 1;
    private int layoutRes = R.layout.layout_play_card_item;
    /**
     * Any layout passed to setLayoutRes must contain views with both of these IDs; it only affects
     * pages inflated after the call.
     */
    private int imageViewRes = R.id.iv_card, textViewRes = R.id.tv_card_name;

    FlashCardAdapter(Activity activity, List<Card> cardList, final int displayMode) {
        context = activity;
        inflater = LayoutInflater.from(activity);
        this.cardList = cardList;
        this.displayMode = displayMode;
    }

    public Context getContext() {
        return context;
    }

    public void setLayoutRes(int layoutRes, int imageViewRes, int textViewRes) {
        this.layoutRes = layoutRes;
        this.imageViewRes = imageViewRes;
        this.textViewRes = textViewRes;
    }

    public void setData(List<Card> cardList) {
        this.cardList = cardList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // With an empty list no view is added, and the modulo below never divides by zero.
        if (getCount() == 0) return collection;
        // Maps the virtual position back to a real card, e.g. 3 cards give 600 pages and position
        // 437 gives 437 % 3 = 2, the third card.
        int pos = position % cardList.size();
        final Card card = cardList.get(pos);
        View card_layout = inflater.inflate(layoutRes, collection, false);
        ImageView image = card_layout.findViewById(imageViewRes);
        TextView title = card_layout.findViewById(textViewRes);
        String imagePath = BaseConfig.DIR_MEDIA + card.getCard_box_number() + "/card_img/" + card.getCard_cover();

        // Mode 1 shows the image and name, 2 shows only the image at 80% scale, and 3 shows only
        // the name; any other value leaves the inflated views untouched.
        switch (displayMode) {
            case 1:
                Glide.with(getContext()).load(imagePath).apply(new RequestOptions().fitCenter()).into(image);
                title.setText(card.getCard_name());
                break;
            case 2:
                Glide.with(getContext()).load(imagePath).apply(new RequestOptions().fitCenter()).into(image);
                image.setScaleX(0.8F);
                image.setScaleY(0.8F);
                title.setVisibility(View.GONE);
                break;
            case 3:
                image.setVisibility(View.GONE);
                title.setText(card.getCard_name());
                break;
        }
        collection.addView(card_layout);
        return card_layout;
    }

    @Override
    public int getCount() {
        // Repeats the list 200 times, so 0 cards yield 0 pages.
        return cardList.size() * 200;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, which instantiateItem returns.
        return view == (View) object;
    }

}
