/*
 * Base for the app's activities: it hides the title bar and owns a Handler that forwards every
 * Message to handleThreadMessage, which subclasses override. getMessageHandler gives callbacks on
 * other threads a way to post back to the activity.
 */
package com.cyvotia.app102695.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity{
	protected final Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleThreadMessage(msg);
		}
	};
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before any content view is set, so subclasses call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    /**
     * By default every message is ignored.
     */
    protected void handleThreadMessage(Message msg) {}
    
    public final Handler getMessageHandler(){
        return m_Handler;
    }
}
