/*
 * Feed adapter that shows each album entry as a square-cropped thumbnail with no other views. The
 * thumbnail size comes from config, 64 by 64 by default, scaled by screen density once in the
 * constructor. createView returns a bare ImageView with that fixed size, so getImageView can cast
 * the row view directly. The view-holder hooks are left empty because a row has nothing else to
 * bind.
 */
package com.cyvotia.app102695.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.album.callback.AlbumLoadCallBack;
import com.cyvotia.app102695.feed.AbstractFeedAdapter;
import com.cyvotia.app102695.feed.components.FeedEntry;
import com.cyvotia.app102695.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {
    int thumbWidth;
    int thumbHeight;
    public AlbumAdapter(Context context, AlbumLoadCallBack loadCallback) {
        super(context, loadCallback);

        thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
        thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);

        float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        // Compound assignment multiplies by the float density and truncates back to int, e.g. 64 ×
        // 1.5 = 96, while 64 × 1.33 = 85.12 becomes 85.
        thumbWidth *= density;
        thumbHeight *= density;
    }

    @Override
    public void initViewHolder(View view, ViewHolder holder) {

    }

    @Override
    public void updateViewHolder(View view, ViewHolder holder, FeedEntry feedEntry) {
    }

    @Override
    public ImageView getImageView(View view) {
        // This cast only holds because createView returns an ImageView as the whole row.
        return (ImageView) view;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        ImageView iv = new ImageView(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(thumbWidth, thumbHeight);

        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 5-pixel padding sits inside the fixed layout size, so a 96-pixel cell crops the
        // image into 86 by 86.
        iv.setPadding(5,5,5,5);
        return iv;
    }
}
