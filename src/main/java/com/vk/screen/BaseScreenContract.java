package com.vk.screen;

/**
 * A screen's lifecycle as its presenter sees it. Each callback does nothing unless the screen
 * overrides it; a back press is not handled (false).
 */
public interface BaseScreenContract {

    interface BaseScreenView {
        default boolean onBackPressed() {
            return DefaultImpls.onBackPressed(this);
        }

        default void onStart() {
            DefaultImpls.onStart(this);
        }

        default void onResume() {
            DefaultImpls.onResume(this);
        }

        default void onPause() {
            DefaultImpls.onPause(this);
        }

        default void onStop() {
            DefaultImpls.onStop(this);
        }

        default void onDestroyView() {
            DefaultImpls.onDestroyView(this);
        }

        default void onDestroy() {
            DefaultImpls.onDestroy(this);
        }

        /** The callbacks' behaviour, for the screens that pass it on. */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static boolean onBackPressed(BaseScreenView view) {
                return false;
            }

            public static void onStart(BaseScreenView view) {
            }

            public static void onResume(BaseScreenView view) {
            }

            public static void onPause(BaseScreenView view) {
            }

            public static void onStop(BaseScreenView view) {
            }

            public static void onDestroyView(BaseScreenView view) {
            }

            public static void onDestroy(BaseScreenView view) {
            }
        }
    }
}
