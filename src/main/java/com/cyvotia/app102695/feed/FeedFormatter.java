/*
 * Builds one HTML string for displaying a feed entry. It starts with a style block colored from
 * the app theme, then adds escaped title, author and date paragraphs, link buttons for audio,
 * video and map, and finally the entry description with web and email addresses made clickable.
 * Each part after the style block is added only when its value is present. The media links use
 * custom schemes whose host is fixed text, so whatever handles them can tell them apart only by
 * scheme.
 */
package com.cyvotia.app102695.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.feed.components.FeedEntry;
import com.cyvotia.app102695.util.StringUtils;

public class FeedFormatter {
    
    public String format(Context context, FeedEntry entry) {
        StringBuilder builder = new StringBuilder();
        
        builder.append("<style>");
        // All three header rules use the same description title color and differ only in font
        // size.
        builder.append("#cyvotia-header-title {font-size:16pt;color:");
        builder.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
        builder.append("}");
        builder.append("#cyvotia-header-author {font-size:12pt;color:");
        builder.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
        builder.append("}");
        builder.append("#cyvotia-header-date {font-size:10pt;color:");
        builder.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
        builder.append("}");
        builder.append("</style>");

        if (!StringUtils.isNull(entry.getTitle())) {
            builder.append("<p id='cyvotia-header-title'>");
            // Header values are HTML-escaped, unlike the description, which is appended as HTML.
            builder.append(TextUtils.htmlEncode(entry.getTitle()));
            builder.append("</p>");
        }
        if (!StringUtils.isNull(entry.getAuthorName())) {
            builder.append("<p id='cyvotia-header-author'>");
            builder.append(TextUtils.htmlEncode(entry.getAuthorName()));
            builder.append("</p>");
        }
        if (!StringUtils.isNull(entry.getPubdate())) {
            builder.append("<p id='cyvotia-header-date'>");
            builder.append(TextUtils.htmlEncode(entry.getPubdate()));
            builder.append("</p>");
        }
        
        if(!StringUtils.isNull(entry.getPlayableAudioUrl())){
        	builder.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'>");
	        	builder.append("<span>");
	        	builder.append(context.getString(R.string.button_audio));
	        	builder.append("</span>");
        	builder.append("</a>");
        }
        if(!StringUtils.isNull(entry.getPlayableVideoUrl())) {
        	builder.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'>");
	        	builder.append("<span>");
	        	builder.append(context.getString(R.string.button_video));
	        	builder.append("</span>");
        	builder.append("</a>");
        }
        if (!StringUtils.isNull(entry.getGeoPointLat())) {
        	builder.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'>");
	        	builder.append("<span>");
	        	builder.append(context.getString(R.string.button_map));
	        	builder.append("</span>");
        	builder.append("</a>");
        }
        
        // getDescription must not return null here, because replaceAll is called on it directly.
        String content = entry.getDescription();
        
        // replace line feeds with spaces
        content = content.replaceAll("\n", " ");
        
        // The description is parsed as HTML and then flattened to plain text through toString,
        // which drops its original formatting. Linkify then scans that plain text.
        Spanned sp = Html.fromHtml(content);
        
        Spannable spannable = new SpannableString(sp.toString());
        
        // cleanup content:
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
        	// The content is replaced by the regenerated HTML only when Linkify found a link.
        	// Otherwise the original description, with newlines turned into spaces, is appended as
        	// it was.
        	content = Html.toHtml(spannable);
        }

        
        builder.append(content);
        return builder.toString();
    }
    
}
