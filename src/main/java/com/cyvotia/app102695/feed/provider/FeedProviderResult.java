/*
 * Holds a parsed Feed as the data of a provider result; getData returns null until setData has
 * been called.
 */
package com.cyvotia.app102695.feed.provider;

import com.cyvotia.app102695.feed.components.Feed;
import com.cyvotia.app102695.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {

  private Feed feed;
  @Override
  public Feed getData() {
    return feed;
  }

  public void setData(Feed data) {
    this.feed = data;
  }

}
