/*
 * Holds one item's texts, links and media urls as plain strings, all null until the parser sets
 * them. The entry page formats these into HTML, streams the audio, plays the video, opens the map,
 * and shares or opens the link.
 */
package com.cyvotia.app102695.feed.components;

/**
 * One item of a feed. Geo points are kept as the text the feed gives.
 */
public class FeedEntry {
	/**
	 * Also used as the share subject and the map caption.
	 */
	private String title;
	private String summary;
	private String description;
	private String pubdate;
	private String authorName;
	/**
	 * Shared with the title and opened by the link menu item.
	 */
	private String link;
	private String thumbnailUrl;
	private String imageUrl;
	private String playableAudioUrl;
	private String playableVideoUrl;
	private String playableMediaType;
	/**
	 * Sent to the map screen as text extras, unparsed.
	 */
	private String geoPointLat;
	private String geoPointLong;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getPubdate() {
		return pubdate;
	}

	public final void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getPlayableMediaType() {
		return playableMediaType;
	}

	public final void setPlayableMediaType(String playableMediaType) {
		this.playableMediaType = playableMediaType;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}
}
