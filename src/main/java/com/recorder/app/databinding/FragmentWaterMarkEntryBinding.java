/*
 * Looks up each view of a fragment layout once by ID and keeps it in a final field, so callers use
 * fields instead of findViewById. Every lookup goes through find, so the constructor fails, naming
 * the ID, if the layout lacks any listed view. Two fields are aliases: waterMarkLayer is the same
 * object as mLayoutWaterMarkContainer, and watermarkView the same as mCircleView, so changes
 * through either name affect one view.
 */
package com.recorder.app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obtalio.record.R;
import com.obtalio.record.widget.CircleView;
import com.spirit.lib.widget.TouchProgressView;

/**
 * Holds the views of fragment_water_mark_entry. waterMarkLayer is the watermark container and
 * watermarkView the pen preview circle, under the names their callers use.
 */
public final class FragmentWaterMarkEntryBinding {
    public final View rootView;
    public final RelativeLayout mLayoutVideo;
    public final VideoView mVideoView;
    public final RelativeLayout mLayoutWaterMarkContainer;
    public final RelativeLayout waterMarkLayer;
    public final ImageView mImgMute;
    public final ImageView mImgPause;
    public final TextView mTvDoodle;
    public final TextView mTvText;
    public final TextView mTvPic;
    public final View mDividerDoodle;
    public final View mDividerText;
    public final View mDividerPic;
    public final View mLayoutPaint;
    public final View mLayoutText;
    public final View mLayoutImg;
    public final ViewGroup mLayoutColorContainer;
    public final CircleView mCircleView;
    public final CircleView watermarkView;
    public final TextView textView;
    public final TouchProgressView mTouchThick;
    public final TouchProgressView mTouchAlpah;
    public final View mBtnAddText;
    public final View mBtnAddImg;
    public final View mBtnRevoke;
    public final View mBtnClear;

    public FragmentWaterMarkEntryBinding(View root) {
        rootView = root;
        // find takes its type from the field; if the view at that ID is of another class, a
        // ClassCastException is thrown at this assignment.
        mLayoutVideo = find(root, R.id.mLayoutVideo);
        mVideoView = find(root, R.id.mVideoView);
        mLayoutWaterMarkContainer = find(root, R.id.mLayoutWaterMarkContainer);
        // An alias, not a second lookup.
        waterMarkLayer = mLayoutWaterMarkContainer;
        mImgMute = find(root, R.id.mImgMute);
        mImgPause = find(root, R.id.mImgPause);
        mTvDoodle = find(root, R.id.mTvDoodle);
        mTvText = find(root, R.id.mTvText);
        mTvPic = find(root, R.id.mTvPic);
        mDividerDoodle = find(root, R.id.mDividerDoodle);
        mDividerText = find(root, R.id.mDividerText);
        mDividerPic = find(root, R.id.mDividerPic);
        mLayoutPaint = find(root, R.id.mLayoutPaint);
        mLayoutText = find(root, R.id.mLayoutText);
        mLayoutImg = find(root, R.id.mLayoutImg);
        mLayoutColorContainer = find(root, R.id.mLayoutColorContainer);
        mCircleView = find(root, R.id.mCircleView);
        // An alias of mCircleView; both names refer to one view.
        watermarkView = mCircleView;
        textView = find(root, R.id.textView);
        mTouchThick = find(root, R.id.mTouchThick);
        mTouchAlpah = find(root, R.id.mTouchAlpah);
        mBtnAddText = find(root, R.id.mBtnAddText);
        mBtnAddImg = find(root, R.id.mBtnAddImg);
        mBtnRevoke = find(root, R.id.mBtnRevoke);
        mBtnClear = find(root, R.id.mBtnClear);
    }

    /**
     * Static entry point with the same effect as the constructor.
     */
    public static FragmentWaterMarkEntryBinding bind(View rootView) {
        return new FragmentWaterMarkEntryBinding(rootView);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * A missing view fails at once with its ID, not later on first use.
     */
    public static <T extends View> T find(View root, int id) {
        // findViewById searches root and all of its descendants.
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceEntryName turns the numeric ID into its resource name, so the message
            // reads like "Missing required view with ID: mVideoView".
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceEntryName(id)));
        }
        return view;
    }
}
