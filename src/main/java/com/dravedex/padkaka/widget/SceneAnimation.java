package com.dravedex.padkaka.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dravedex.padkaka.base.BaseTool;

import java.util.ArrayList;

/**
 * Shows the frames of a typed array on the ImageView, one every duration ms, starting in the
 * constructor. The hooks run on the main thread; current is the 0-based frame index.
 */
public class SceneAnimation {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mView;
    private final ArrayList<Integer> mFrames;
    private final int mDuration;

    public SceneAnimation(Context context, ImageView view, int framesResId, int duration) {
        mView = view;
        mFrames = BaseTool.getImageArray(context, framesResId);
        mDuration = duration;
        onAnimationStart();
        play(0);
    }

    private void play(final int current) {
        if (current >= mFrames.size()) {
            onAnimationFinish();
            return;
        }
        mView.setImageResource(mFrames.get(current));
        onAnimationRunTime(current);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play(current + 1);
            }
        }, mDuration);
    }

    public void onAnimationStart() {
    }

    public void onAnimationRunTime(int current) {
    }

    public void onAnimationFinish() {
    }
}
