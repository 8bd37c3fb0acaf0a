/*
 * Shows the configured app sections in a list view, one row per section with its name and an
 * optional icon loaded from the app's assets. Rows are recycled: a holder caching the icon and
 * title views is stored as the view's tag, so only new rows look their views up. The section list
 * is copied once at construction, so later config changes show only in a new adapter.
 */
package com.cyvotia.app102695.section;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.config.Section;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.ui.ViewHolder;
import com.cyvotia.app102695.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Section> sections;
	private BaseActivity context;
	
	public SectionAdapter( BaseActivity context ) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Copies the config's section map values into a list so rows can be indexed; row order
		// follows the map's iteration order.
		sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	}
	public int getCount() {
		return sections.size();
	}

	public Object getItem(int position) {
		return sections.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		ViewHolder holder;
		if( newView == null ){
			// Inflated with no parent, so it is not attached here and the list adds it itself.
			newView = inflater.inflate(R.layout.section_entry, null);
			//Save reference to what we need
			holder = new ViewHolder();
			holder.imageView = (ImageView)newView.findViewById(R.id.sectionIcon);
			holder.title = (TextView)newView.findViewById(R.id.sectionName);
			newView.setTag(holder);
		}
		else{
			holder = (ViewHolder)newView.getTag();
		}
		Section section = sections.get(position);
		holder.title.setText(section.getSectionName());
		if(section.getIconPath() != null){			
			InputStream in = null;
			// The config gives only the icon's path below the tabbar_images asset folder.
			String filePath = "tabbar_images/"+section.getIconPath();
			try{
				in = context.getAssets().open(filePath);
				Bitmap icon = ImageUtils.load( in);
				holder.imageView.setImageBitmap(icon);
			}
			catch(IOException e){
				// An unreadable asset is reported, and the row keeps whatever image the recycled
				// view held before.
				ErrorHandler.handleException(e);
			}
			finally{				
				try{
					if( in != null ){ in.close(); }		
				}
				catch(IOException e){
					ErrorHandler.handleException(e);
				}				
			}
		}
		else{
			// A recycled row drops the icon of the section it showed before.
			holder.imageView.setImageDrawable(null);
		}
		//Set holder as tag again.
		newView.setTag(holder);
		
		return newView;
	}

	

}
