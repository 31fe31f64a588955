/*
 * Lists news titles and hands the tapped item back to the owner. The adapter gives
 * BaseRecyclerAdapter a layout id, a holder factory and a per-item bind step. Binding sets the
 * title and sends clicks on the content view to the callback given at construction.
 */
package com.dravedex.padkaka.screen.cardBox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.entities.ItemNews;
import com.dravedex.padkaka.screen.BaseRecyclerAdapter;

public class RecycleAdapterNews extends BaseRecyclerAdapter<RecycleAdapterNews.ViewHolder, ItemNews.DataBean.ContentBean> {

    private Callback callback;

    public RecycleAdapterNews(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, final ItemNews.DataBean.ContentBean itemNews) {
        viewHolder.tv_title.setText(itemNews.getTitle());
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the ContentBean itself as an Object; CardBox casts it back
                // to open the news dialog.
                callback.callback(itemNews);
            }
        });
    }

    @Override
    protected int getViewHoldLayoutId() {
        return R.layout.layout_recycle_view_news_item;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public View content;

        ViewHolder(View view) {
            super(view);
            // Views are found by id here, so a layout missing either id leaves that field null,
            // and the bind step then throws on it.
            tv_title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.content);
        }
    }
}
