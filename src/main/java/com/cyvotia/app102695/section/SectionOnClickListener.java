/*
 * Handles a tap on a section row. It closes the sliding drawer if there is one and refreshes the
 * ad view when one was given. It then opens the tapped section through the history system, in a
 * view chosen by the section's type.
 */
package com.cyvotia.app102695.section;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener {
private BaseActivity source;
private List<Section> sections;
private View ad;

public SectionOnClickListener( BaseActivity source, View ad ) {
	this.source = source;
	// Built the same way as SectionAdapter's list, so a tapped position picks the section shown in
	// that row.
	sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
	this.ad = ad;
}	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SlidingDrawer slider = (SlidingDrawer) source.findViewById(R.id.slider);
		if( slider != null ){
			slider.close();
		}
		//Do a refresh
		if( ad != null ){
			SystemManager.getInstance().getAdSystem().triggerUpdate(source, ad, 
					SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		}
		Section section = sections.get(position);
		// The section type selects which view id the history system opens.
		int viewId = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
		SystemManager.getInstance().getHistorySystem().go(source, section.getUrl(), section.getSectionName(), viewId);
	}

}
