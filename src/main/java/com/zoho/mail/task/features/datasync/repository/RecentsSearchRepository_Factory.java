/*
 * Dagger factory that builds a RecentsSearchRepository around the recent-search store its single
 * provider returns. It asks the provider again on each get call.
 */
package com.zoho.mail.task.features.datasync.repository;

import dagger.internal.Provider;
import search.filter.db.RecentSearchStore;

public final class RecentsSearchRepository_Factory implements Provider {
  private final Provider recentSearchesDAOProvider;

  public RecentsSearchRepository_Factory(Provider recentSearchesDAOProvider) {
    this.recentSearchesDAOProvider = recentSearchesDAOProvider;
  }

  @Override
  public RecentsSearchRepository get() {
    // The provider's result is cast to RecentSearchStore, so a provider bound to another type
    // fails here, at get time.
    return newInstance((RecentSearchStore) recentSearchesDAOProvider.get());
  }

  public static RecentsSearchRepository_Factory create(
      Provider recentSearchesDAOProvider) {
    return new RecentsSearchRepository_Factory(recentSearchesDAOProvider);
  }

  public static RecentsSearchRepository newInstance(RecentSearchStore recentSearchesDAO) {
    return new RecentsSearchRepository(recentSearchesDAO);
  }
}
