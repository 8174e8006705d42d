package com.vk.catalog.core;

import android.app.Activity;

import com.vk.catalog.core.events.TypedCatalogEvent;
import com.vk.catalog.core.model.Section;
import com.vk.screen.BaseScreenContract;

import java.util.List;

/**
 * Контракт каталога: экран, его презентер, презентеры разделов и поиск.
 */
public interface CatalogContract {

    /** The catalog screen (a fragment: its activity is the fragment's). */
    interface CatalogView {
        Activity getActivity();

        void showSections(List<? extends Section<?>> sections);

        void showError();
    }

    /** Loads the catalog: reload asks the API again. */
    interface CatalogLifecycle {
        void onStart();

        void onStop();

        void reload(boolean force);

        void sendEvent(TypedCatalogEvent<?> event);
    }

    /** The presenter of the catalog screen; its other lifecycle callbacks pass on to the screen's defaults. */
    interface CatalogPageContract extends BaseScreenContract.BaseScreenView {
        @Override
        default boolean onBackPressed() {
            return CatalogPageDelegates.onBackPressed(this);
        }

        @Override
        default void onPause() {
            CatalogPageDelegates.onPause(this);
        }

        @Override
        default void onDestroyView() {
            CatalogPageDelegates.onDestroyView(this);
        }

        @Override
        default void onDestroy() {
            CatalogPageDelegates.onDestroy(this);
        }

        SectionPresenter getSectionPresenter(String sectionId);

        List<SectionPresenter> getSectionPresenters();

        CatalogLifecycle getLifecycle();

        @Override
        void onStart();

        @Override
        void onStop();

        /** Loads the page when it has nothing to show; true when the sections come later. */
        boolean onPageShown();

        void refresh();

        void registerConnectivityReceiver();

        void unregisterConnectivityReceiver();
    }

    /** The presenter of one section. */
    interface SectionPresenter {
        Section<?> getSection();

        void onStop();
    }

    /** Searches the catalog. */
    interface SearchPresenter {
        void search(String query);
    }

    /** The search results view. */
    interface CatalogSearchContract extends com.vk.catalog.core.CatalogSearchContract {
    }
}
