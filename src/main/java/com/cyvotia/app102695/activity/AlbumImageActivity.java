/*
 * Shows one album image full screen with its caption, both read from the launching intent's "url"
 * and "caption" extras. onCreate builds an AlbumLoadMessageHandler over the flipper, image and
 * caption views, then asks the image cache for the url through an ImageLoadCallback tied to this
 * activity. The IMAGE_LOADED message that comes back through the base class's Handler is passed to
 * that AlbumLoadMessageHandler, and onDestroy disposes it.
 */
package com.cyvotia.app102695.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.album.callback.ImageLoadCallback;
import com.cyvotia.app102695.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app102695.message.Messages;
import com.cyvotia.app102695.systems.LogSystem;

public class AlbumImageActivity extends BaseActivity{
	private AlbumLoadMessageHandler handler;
	private ImageLoadCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.album_image_view);

		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView iv = (ImageView) findViewById(R.id.album_image);
		TextView tv = (TextView) findViewById(R.id.album_caption);
		
		// The flipper starts on its first child before any load result is handled.
		flipper.setDisplayedChild(0);
		
		// getExtras returns null when the intent has no extras, so callers must supply both values
		// or this line throws.
		String url = getIntent().getExtras().getString("url");
		String caption = getIntent().getExtras().getString("caption");

		if(handler != null){
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		
		// The handler is created before the cache request so it exists when the load-complete
		// message IMAGE_LOADED arrives in handleThreadMessage.
		handler = new AlbumLoadMessageHandler(flipper, iv, tv, url, caption);
		callback = new ImageLoadCallback(this);
		
		// The image cache reports through the callback, and the result reaches this activity as
		// message IMAGE_LOADED.
		SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);
	}

	@Override
	protected void handleThreadMessage(Message msg) {
		// album image load completed
		if(msg.what == Messages.IMAGE_LOADED){
			// handler is assigned in onCreate, before the cache request whose result produces this
			// message.
			handler.handleMessage(this, msg);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The null check covers an onCreate that failed before the handler was assigned.
		if(handler != null){
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		super.onDestroy();
	}

}
