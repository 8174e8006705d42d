package com.dalsaza.lite;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vk.core.fragments.FragmentEntry;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.fragments.FragmentManagerImpl;
import com.vk.core.fragments.FragmentManagerImplSimple;
import com.vk.navigation.BackListener;
import com.vk.navigation.Navigator;

/**
 * Hosts the screen that a {@link Navigator} opens: the fragment class and arguments of the
 * FragmentEntry in its intent.
 */
public class FragmentWrapperActivity extends VKActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the fragment manager restores the screen
        }
        FragmentEntry entry = getIntent().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY);
        if (entry == null) {
            finish();
            return;
        }
        FragmentImpl fragment = (FragmentImpl) Fragment.instantiate(this, entry.getClazz().getName(), entry.getArgs());
        new FragmentManagerImplSimple(new FragmentManagerImpl(getSupportFragmentManager()))
                .addFragment(android.R.id.content, fragment);
    }

    /** A screen that is a BackListener handles Back first. */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(fragment instanceof BackListener && ((BackListener) fragment).onBackPressed())) {
            super.onBackPressed();
        }
    }
}
