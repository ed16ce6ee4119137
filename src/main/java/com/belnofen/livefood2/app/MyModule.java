/*
 * Guice configuration for the RoboGuice injector: it maps the app's interfaces to local, server
 * and UI implementations and requests static injection for three domain classes. Where one
 * interface has two implementations, a @Named annotation picks one. Unscoped bindings give each
 * injection point its own instance; the factory and the whole search chain are singletons.
 */
package com.belnofen.livefood2.app;

import com.belnofen.livefood2.adapter.CalenderAdapter;
import com.belnofen.livefood2.adapter.ICalenderAdapter;
import com.belnofen.livefood2.adapter.IFoodRecordListAdapter;
import com.belnofen.livefood2.adapter.ISearchFoodAdapter;
import com.belnofen.livefood2.adapter.LogGalleryAdapter;
import com.belnofen.livefood2.adapter.SearchFoodAdapter;
import com.belnofen.livefood2.adapter.searchfood.ISearchFoodAdapterDataSetter;
import com.belnofen.livefood2.adapter.searchfood.ISearchFoodTaskQueue;
import com.belnofen.livefood2.adapter.searchfood.SearchFoodAdapterDataSetter;
import com.belnofen.livefood2.adapter.searchfood.SearchFoodTaskQueue;
import com.belnofen.livefood2.adapter.searchfood.SearchFoodThread;
import com.belnofen.livefood2.component.AsyncFoodRecordThread;
import com.belnofen.livefood2.component.IFoodRecordItemInflater;
import com.belnofen.livefood2.component.LogItemInflater;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.NewsCount;
import com.belnofen.livefood2.domain.auth.SinaWeiboAuth;
import com.belnofen.livefood2.domain.dao.IFoodDAO;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.domain.dao.IJsonCacheDAO;
import com.belnofen.livefood2.domain.dao.local.IORMDAOFactory;
import com.belnofen.livefood2.domain.dao.local.JsonCacheDAO;
import com.belnofen.livefood2.domain.dao.local.LocalFoodDAO;
import com.belnofen.livefood2.domain.dao.local.LocalFoodRecordDAO;
import com.belnofen.livefood2.domain.dao.local.ORMDaoFactory;
import com.belnofen.livefood2.domain.dao.server.ServerFoodRecordDAO;
import com.belnofen.livefood2.image.IPhoto2SDCard;
import com.belnofen.livefood2.image.Photo2SDCard;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import roboguice.config.AbstractAndroidModule;

public class MyModule extends AbstractAndroidModule {
    @Override
    protected void configure() {
        // Static @Inject fields of these three classes are filled when the injector is created,
        // not per instance.
        requestStaticInjection(IdentityInfo.class);
        requestStaticInjection(SinaWeiboAuth.class);
        requestStaticInjection(NewsCount.class);
        // Unscoped, so every injection of IPhoto2SDCard gets a new Photo2SDCard.
        bind(IPhoto2SDCard.class).to(Photo2SDCard.class);
        // One factory for the whole app: a dropped factory releases the shared helper when it is
        // finalized, which would close the database under a query running on another thread.
        bind(IORMDAOFactory.class).to(ORMDaoFactory.class).in(Singleton.class);
        // The two IFoodRecordDAO implementations are told apart only by name, so an injection
        // point for that interface must carry @Named with "LocalFoodRecordDAO" or
        // "ServerFoodRecordDAO".
        bind(IFoodDAO.class).annotatedWith(Names.named("LocalFoodDAO")).to(LocalFoodDAO.class);
        bind(IFoodRecordDAO.class).annotatedWith(Names.named("LocalFoodRecordDAO")).to(LocalFoodRecordDAO.class);
        bind(IFoodRecordDAO.class).annotatedWith(Names.named("ServerFoodRecordDAO")).to(ServerFoodRecordDAO.class);
        bind(IJsonCacheDAO.class).to(JsonCacheDAO.class);
        bind(ICalenderAdapter.class).to(CalenderAdapter.class);
        bind(IFoodRecordItemInflater.class).annotatedWith(Names.named("LogItemInflater")).to(LogItemInflater.class);
        bind(IFoodRecordListAdapter.class).annotatedWith(Names.named("LogGalleryAdapter")).to(LogGalleryAdapter.class);
        // The search adapter, its task queue, the search thread and the data setter are one
        // chain: each is a singleton, so the thread serves the queue that the adapter fills and
        // hands its results back to that same adapter.
        bind(ISearchFoodAdapter.class).to(SearchFoodAdapter.class).in(Singleton.class);
        bind(ISearchFoodAdapterDataSetter.class).to(SearchFoodAdapterDataSetter.class).in(Singleton.class);
        bind(ISearchFoodTaskQueue.class).to(SearchFoodTaskQueue.class).in(Singleton.class);
        // Because this thread is a singleton, the instance the application interrupts in
        // processExit is the same one serving the search queue.
        bind(Thread.class).annotatedWith(Names.named("SearchFoodThread")).to(SearchFoodThread.class).in(Singleton.class);
        // Unscoped: each injection point gets its own AsyncFoodRecordThread, and a Thread can be
        // started only once, so the application starts and wakes only the instance injected into
        // it.
        bind(Thread.class).annotatedWith(Names.named("AsyncFoodRecordThread")).to(AsyncFoodRecordThread.class);
    }
}
