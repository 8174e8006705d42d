package com.vk.attachpicker;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalsaza.lite.R;
import com.dalsaza.lite.VKActivity;
import com.vk.attachpicker.fragment.GalleryFragment;

/**
 * The attach picker's screen. The search field takes its dark look on it.
 * It shows the gallery (GalleryFragment), which ends it with the picked files.
 */
public class AttachActivity extends VKActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.attach_container);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.attach_container, new GalleryFragment()).commitNow();
        }
    }
}
