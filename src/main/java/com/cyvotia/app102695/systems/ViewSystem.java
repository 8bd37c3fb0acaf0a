/*
 * Switches the visible section inside the activity's main ViewFlipper. doOnCreate finds the
 * flipper and sets fade animations. showView finds a view by id, can tag it with data, and
 * displays it. getViewForType maps a section type string to a view id.
 */
package com.cyvotia.app102695.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app102695.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSystem extends BaseSystem {

    public static final int LOADING = R.id.loaderview;
    public static final int FEED = R.id.feedview;
    public static final int ALBUM = R.id.albumview;
    public static final int FEED_ERROR = R.id.errorview;

    /**
     * Section type strings that getViewForType knows. Any other type falls back to the feed view.
     */
    private static final Map<String, Integer> sectionMap = new TreeMap<String, Integer>();
    static {
        sectionMap.put("album", R.id.albumview);
        sectionMap.put("rss", R.id.feedview);
    }

    private ViewFlipper flipper;

    @Override
    protected void doOnCreate(Context context) throws Exception {
        // Only an Activity has a view hierarchy to search. For any other context the flipper stays
        // null.
        if (context instanceof Activity) {
            this.flipper = (ViewFlipper)((Activity)context).findViewById(R.id.main_content_flipper);
            if (this.flipper != null) {
                this.flipper.setInAnimation(context, android.R.anim.fade_in);
                this.flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
        }
    }

    public final View showView(int id) {
        // The cast passes null as the varargs array itself, rather than an array holding one null,
        // so no tag is set.
        return showView(id, (Object[]) null);
    }

    public final View showView(int id, Object ... data) {
    	View view = this.flipper.findViewById(id);
    	if (data != null) {
    		// The whole argument array becomes the tag, not its first element.
    		view.setTag(data);
    	}
        // setDisplayedChild takes the child's position in the flipper, not its id.
        int index = this.flipper.indexOfChild(view);
        flipper.setDisplayedChild(index);
        return view;
    }

    public final View getView(int id) {
        return this.flipper.findViewById(id);
    }
    
    public final int getViewForType(String type) {
    	// For example, "album" gives the album view, while "rss", null or "video" all give the
    	// feed view.
    	int viewId = R.id.feedview;
    	
		if (type != null && sectionMap.containsKey(type)) {
			viewId = sectionMap.get(type);
		}
		
		return viewId;
    }

    public final ViewFlipper getFlipper() {
        return flipper;
    }
}
