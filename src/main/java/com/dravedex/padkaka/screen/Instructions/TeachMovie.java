/*
 * Fragment for the tutorial screen that shows two horizontal strips of video thumbnails, one for
 * the "使用教學" media category and one for "影片分享". onCreateView builds both RecycleAdapterVideo
 * lists, then requests each category through apiTool.getMediaList; each callback clears its
 * adapter and refills it with the returned content. Tapping a thumbnail opens the item's URL, and
 * the first-run dialog appears while the "firstrun" flag reads true.
 */
package com.dravedex.padkaka.screen.Instructions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.entities.ItemMedia;
import com.dravedex.padkaka.screen.BaseRecyclerAdapter;
import com.dravedex.padkaka.screen.dialog.DialogFirst;
import com.dravedex.padkaka.tool.CommonTool;
import com.dravedex.padkaka.tool.ScreenTools;

// 使用教學
public class TeachMovie extends BaseAppFragment {

    private RecycleAdapterVideo recycleAdapter_video_teacher;
    private RecycleAdapterVideo recycleAdapter_video;
    private int maxWidth = 0;

    public TeachMovie() {
        // Required empty public constructor
    }

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("使用教學");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teach_movie, container, false);

        setMainBg(R.drawable.bg_1);

        // Screen width is scaled to three fifths of three quarters with integer division and then
        // used as the thumbnail's maximum height; a width of 1080 gives 1080/4=270, 270*3=810,
        // 810/5=162.
        maxWidth = ScreenTools.getWidth(getActivity()); // 影片縮圖的最大高度
        maxWidth = maxWidth / 4 * 3 / (5);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycleAdapter_video_teacher = new RecycleAdapterVideo(getActivity());
        RecyclerView recycler_view_teacher = (RecyclerView) view.findViewById(R.id.recycler_view_teacher);
        recycler_view_teacher.setAdapter(recycleAdapter_video_teacher);
        recycler_view_teacher.setLayoutManager(layoutManager);


        recycleAdapter_video = new RecycleAdapterVideo(getActivity());
        RecyclerView recycler_view_video = (RecyclerView) view.findViewById(R.id.recycler_view_video);
        recycler_view_video.setAdapter(recycleAdapter_video);
        recycler_view_video.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        getTeacherMovie();
        getVideo();

        // A missing "firstrun" value defaults to true, so the dialog shows until something stores
        // false.
        if (EasyDB.getBoolean("firstrun", true)) {
            new DialogFirst().show(getFragmentManager(), "Dialog");
        }
        return view;
    }


    public void getTeacherMovie() {
        // Clearing first means a repeated call replaces the strip rather than appending to it; the
        // notifyDataSetChanged in addAll then redraws it.
        apiTool.getMediaList("使用教學", new Callback() {
            @Override
            public void callback(Object result) {
                ItemMedia items = (ItemMedia) result;
                recycleAdapter_video_teacher.clear();
                recycleAdapter_video_teacher.addAll(items.getData().getContent());
            }
        });
    }

    /**
     * Same flow as getTeacherMovie, but for the "影片分享" category, filling the second strip.
     */
    public void getVideo() {
        apiTool.getMediaList("影片分享", new Callback() {
            @Override
            public void callback(Object result) {
                ItemMedia items = (ItemMedia) result;
                recycleAdapter_video.clear();
                recycleAdapter_video.addAll(items.getData().getContent());
            }
        });
    }

    /**
     * Holds the single ImageView of a video row, looked up once when the holder is created.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;

        VideoViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }


    }

    /**
     * Inner (non-static) adapter, so binding can reach the fragment's getActivity and the maxWidth
     * computed in onCreateView.
     */
    private class RecycleAdapterVideo extends BaseRecyclerAdapter<VideoViewHolder, ItemMedia.DataBean.ContentBean> {

        private RecycleAdapterVideo(Context context) {
            super(context);
        }

        @Override
        protected VideoViewHolder getViewHolder(View view) {
            return new VideoViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(final VideoViewHolder holder, final ItemMedia.DataBean.ContentBean accountMedia) {

            // Each bind sets the image and a fresh click listener that captures this item, so a
            // recycled row opens the URL of what it now shows.
            setImage(accountMedia.getMainpic(), holder.iv);

            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonTool.openUrl(getActivity(), accountMedia.getUrl());
                }
            });
        }

        private void setImage(String url, ImageView imageView) {
            // The height cap is set before Glide loads the picture, so the image view never grows
            // taller than the value computed in onCreateView.
            imageView.setMaxHeight(maxWidth);
            Glide.with(getContext())
                    .load(url)
                    .into(imageView);
        }

        @Override
        protected int getViewHoldLayoutId() {
            return R.layout.layout_recycle_view_video_item;
        }

    }


}
