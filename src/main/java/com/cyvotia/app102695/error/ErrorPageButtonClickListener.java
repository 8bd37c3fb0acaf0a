/*
 * Runs when a button on the error page is clicked: it first asks the history system to go back,
 * and only when that returns false does it show a fallback view, taken from the error view's tag
 * or else the feed view.
 */
package com.cyvotia.app102695.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.BaseActivity;

/**
 * Handles clicks on the error pages
 */
public class ErrorPageButtonClickListener implements View.OnClickListener {
    
    private BaseActivity context;
    
    public ErrorPageButtonClickListener(BaseActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)) {
            int targetView = R.id.feedview; // default
            View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
            if (errorPage != null && errorPage.getTag() != null) {
                // The tag must be an Object array holding the target view id first and,
                // optionally, the slider text second; a tag of any other shape throws
                // ClassCastException here.
                Object[] data = (Object[]) errorPage.getTag();
                targetView = (Integer)data[0];
                if (data.length > 1) {
                    String text = (String)data[1];
                    TextView txt = (TextView) context.findViewById(R.id.sliderText);
                    txt.setText(text);
                }
            }
            
            SystemManager.getInstance().getViewSystem().showView(targetView);
        }
    }

}
