package com.vk.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaza.lite.FragmentWrapperActivity;
import com.vk.core.fragments.FragmentEntry;
import com.vk.core.fragments.FragmentImpl;

/**
 * Opens a screen: a fragment class plus the arguments that subclasses put in {@link #args},
 * shown in an activity that hosts that fragment ({@link FragmentWrapperActivity} unless another
 * is given).
 */
public class Navigator {

    public static final String KEY_FRAGMENT_ENTRY = "fragment_entry";

    protected final Bundle args = new Bundle();
    private final Class<? extends FragmentImpl> fragmentClass;
    private final Class<? extends Activity> activityClass;

    public Navigator(Class<? extends FragmentImpl> fragmentClass) {
        this(fragmentClass, FragmentWrapperActivity.class);
    }

    public Navigator(Class<? extends FragmentImpl> fragmentClass, Class<? extends Activity> activityClass) {
        this.fragmentClass = fragmentClass;
        this.activityClass = activityClass;
    }

    public FragmentImpl createFragment() {
        try {
            FragmentImpl fragment = fragmentClass.newInstance();
            fragment.setArguments(new Bundle(args));
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + fragmentClass.getName(), e);
        }
    }

    public Intent intent(Context context) {
        return new Intent(context, activityClass).putExtra(KEY_FRAGMENT_ENTRY, FragmentEntry.Companion.fromFragment(createFragment()));
    }

    /** Returns false when there is no context to open from. */
    public boolean open(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = intent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
