/*
 * Opens the full-size view of an album thumbnail when it is tapped. The tapped position picks the
 * entry from the list's AlbumAdapter. Its image URL and title go to AlbumImageActivity as the
 * extras "url" and "caption".
 */
package com.cyvotia.app102695.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app102695.activity.AlbumImageActivity;
import com.cyvotia.app102695.album.AlbumAdapter;
import com.cyvotia.app102695.feed.components.FeedEntry;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumThumbnailOnClickListener(Context context) {
        this.context = context;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	// Fails with ClassCastException if the list's adapter is anything other than an
    	// AlbumAdapter, including a wrapping adapter.
    	AlbumAdapter albumAdapter = (AlbumAdapter) adapterView.getAdapter();
        FeedEntry entry = albumAdapter.getEntries().get(position);

        // start AlbumImageActivity
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("url", entry.getImageUrl());
        intent.putExtra("caption", entry.getTitle());

        // Per Android rules, a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        context.startActivity(intent);
    }
}
