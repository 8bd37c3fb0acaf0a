/*
 * Shows a full-screen map centered on a point given as decimal-degree strings in the intent's
 * "lat" and "long" extras, with one marker labeled by the "caption" extra. The menu offers to
 * reverse-geocode that point to one address and open it through a geo: URI in whatever app handles
 * it. A result carrying request code GOOGLE_MAP_VIEW finishes this activity.
 */
package com.cyvotia.app102695.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.map.MapOverlay;
import com.cyvotia.app102695.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity{
	/**
	 * Request code checked in onActivityResult.
	 */
	public static final int GOOGLE_MAP_VIEW = 9000;
	/**
	 * Both coordinates are kept in decimal degrees because the geocoder lookup in the menu needs
	 * them.
	 */
	private double originalLong;
	private double originalLat;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);
 
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);
        
        
        String lon_string = getIntent().getExtras().getString("long");
        String lat_string = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");
        
        // Double.parseDouble throws on a missing extra or malformed text, and nothing here catches
        // it.
        originalLong = Double.parseDouble(lon_string);
        originalLat = Double.parseDouble(lat_string);
              
		// GeoPoint takes whole microdegrees. For example, 51.5 becomes 51500000, and the cast
		// truncates any fraction toward zero.
		GeoPoint point = new GeoPoint( (int) (originalLat*1000000), (int) (originalLong*1000000) );
        
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MapOverlay itemizedoverlay = new MapOverlay(drawable);
        
        OverlayItem overlayitem = new OverlayItem(point,caption, caption);
        
        mapView.getController().animateTo(point);
        // Spans are in microdegrees, so 10000 asks for about 0.01 degrees of latitude and of
        // longitude.
        mapView.getController().zoomToSpan(10000, 10000);
        itemizedoverlay.addOverlay(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; no route is shown.
		return false;
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        
        switch (item.getItemId()) {
	        case R.id.mnu_find_address:
	        	Geocoder geo = new Geocoder(this, Locale.getDefault());
	        	
	        	try{
	        		// At most one address is requested; an empty list leaves the map as it is.
	        		List<Address> curLocation = geo.getFromLocation(originalLat, originalLong, 1);
	        		
	        		if(curLocation.size() > 0){
	        			Address addr = curLocation.get(0);
	        			
	        			String url = GeoUtils.getAddressForMaps(addr);
	        			// The geo:0,0?q= form asks the map app to search for the address text
	        			// instead of opening fixed coordinates.
	        			url = "geo:0,0?q=" + url;

	        			Uri geoUri = Uri.parse(url);
	        			
	        			Intent mapCall = new Intent(Intent.ACTION_VIEW, geoUri);
	        			
	        			startActivity(mapCall);
	        		}
	        	}catch(IOException e){
	        		// A geocoder I/O failure goes to ErrorHandler, and the item still counts as
	        		// handled.
	        		ErrorHandler.handleException(e);
	        	}
	        	handled = true;
	        	break;
        }
        return handled;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result with this code closes the map screen; other results are ignored.
		if(requestCode == GOOGLE_MAP_VIEW){
			finish();
		}
	}
}
