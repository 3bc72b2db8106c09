package com.zoho.mail.task.features.datasync.repository;

import inject.DependencyProvider;
import search.filter.db.RecentSearchStore;

/**
 * Provider for RecentsSearchRepository. Every get() wraps the current store in a new repository.
 */
public final class RecentsSearchRepository_Factory implements DependencyProvider {
  private final DependencyProvider recentSearchesDAOProvider;

  public RecentsSearchRepository_Factory(DependencyProvider recentSearchesDAOProvider) {
    this.recentSearchesDAOProvider = recentSearchesDAOProvider;
  }

  @Override
  public RecentsSearchRepository get() {
    // Throws ClassCastException unless the provider yields a RecentSearchStore.
    return newInstance((RecentSearchStore) recentSearchesDAOProvider.get());
  }

  public static RecentsSearchRepository_Factory create(
      DependencyProvider recentSearchesDAOProvider) {
    return new RecentsSearchRepository_Factory(recentSearchesDAOProvider);
  }

  public static RecentsSearchRepository newInstance(RecentSearchStore recentSearchesDAO) {
    return new RecentsSearchRepository(recentSearchesDAO);
  }
}
