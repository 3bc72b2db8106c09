/*
 * Builds DataRepository instances for Dagger from one remote data source and seven local stores.
 * It holds a provider for each and resolves them only when get is called, so every call asks each
 * provider again and yields a new repository. create builds the factory, and newInstance builds a
 * repository directly from dependencies the caller already has.
 */
package com.zoho.mail.task.features.datasync.repository;

import groups.GroupDao;
import dagger.internal.Provider;
import orgcontacts.OrgContactsDao;
import search.filter.db.RecentSearchStore;
import restoration.RestorationDao;
import sectioncount.SectionCountDao;
import tags.TagDao;
import tasklists.TaskListDao;

public final class DataRepository_Factory implements Provider {
  /**
   * The providers are untyped, and get casts each result to its parameter type. A provider bound
   * to the wrong type therefore throws ClassCastException when get runs, not when the factory is
   * built.
   */
  private final Provider remoteDataSourceProvider;

  private final Provider orgContactsDaoProvider;

  private final Provider groupsDaoProvider;

  private final Provider tagDaoProvider;

  private final Provider recentSearchesDAOProvider;

  private final Provider restorationDaoProvider;

  private final Provider tasksListDAOProvider;

  private final Provider sectionCountDAOProvider;

  public DataRepository_Factory(Provider remoteDataSourceProvider,
      Provider orgContactsDaoProvider, Provider groupsDaoProvider,
      Provider tagDaoProvider, Provider recentSearchesDAOProvider,
      Provider restorationDaoProvider, Provider tasksListDAOProvider,
      Provider sectionCountDAOProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.orgContactsDaoProvider = orgContactsDaoProvider;
    this.groupsDaoProvider = groupsDaoProvider;
    this.tagDaoProvider = tagDaoProvider;
    this.recentSearchesDAOProvider = recentSearchesDAOProvider;
    this.restorationDaoProvider = restorationDaoProvider;
    this.tasksListDAOProvider = tasksListDAOProvider;
    this.sectionCountDAOProvider = sectionCountDAOProvider;
  }

  @Override
  public DataRepository get() {
    // The provider order must match DataRepository's constructor: remote source, org contacts,
    // groups, tags, recent searches, restoration, task lists, then section counts. Swapping two
    // providers of different types fails on the cast.
    return newInstance((RemoteDataSource) remoteDataSourceProvider.get(), (OrgContactsDao) orgContactsDaoProvider.get(), (GroupDao) groupsDaoProvider.get(), (TagDao) tagDaoProvider.get(), (RecentSearchStore) recentSearchesDAOProvider.get(), (RestorationDao) restorationDaoProvider.get(), (TaskListDao) tasksListDAOProvider.get(), (SectionCountDao) sectionCountDAOProvider.get());
  }

  public static DataRepository_Factory create(Provider remoteDataSourceProvider,
      Provider orgContactsDaoProvider, Provider groupsDaoProvider,
      Provider tagDaoProvider, Provider recentSearchesDAOProvider,
      Provider restorationDaoProvider, Provider tasksListDAOProvider,
      Provider sectionCountDAOProvider) {
    return new DataRepository_Factory(remoteDataSourceProvider, orgContactsDaoProvider, groupsDaoProvider, tagDaoProvider, recentSearchesDAOProvider, restorationDaoProvider, tasksListDAOProvider, sectionCountDAOProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold every dependency.
   */
  public static DataRepository newInstance(RemoteDataSource remoteDataSource,
      OrgContactsDao orgContactsDao, GroupDao groupsDao, TagDao tagDao,
      RecentSearchStore recentSearchesDAO, RestorationDao restorationDao,
      TaskListDao tasksListDAO, SectionCountDao sectionCountDAO) {
    return new DataRepository(remoteDataSource, orgContactsDao, groupsDao, tagDao, recentSearchesDAO, restorationDao, tasksListDAO, sectionCountDAO);
  }
}
