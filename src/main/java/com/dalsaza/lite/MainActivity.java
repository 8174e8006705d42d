package com.dalsaza.lite;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaza.lite.auth.VKAuth;
import com.dalsaza.lite.auth.VKAuthState;
import com.vk.core.fragments.FragmentManagerImpl;
import com.vk.core.fragments.FragmentManagerImplSimple;
import com.vk.menu.MenuFragment;
import com.vk.voip.VoipAppBinding;
import com.dalsaza.lite.im.ImEngineProvider;

/**
 * The launcher: with a saved token it shows the menu at once; otherwise it asks for login and
 * password, signs in, and then shows the menu.
 */
public class MainActivity extends VKActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && VKAuth.checkLoggedIn(this)) {
            return; // the fragment manager restores the menu
        }
        if (VKAuth.checkLoggedIn(this)) {
            showMenu();
        } else {
            showSignIn();
        }
    }

    private void showSignIn() {
        setContentView(R.layout.main_sign_in);
        EditText login = findViewById(R.id.sign_in_login);
        EditText password = findViewById(R.id.sign_in_password);
        TextView error = findViewById(R.id.sign_in_error);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> {
            error.setText(null);
            VKAuth.authorize(VKAuthState.byPassword(login.getText().toString(), password.getText().toString()), (state, result) -> {
                if (result == VKAuth.RESULT_OK) {
                    showMenu();
                } else {
                    error.setText(result == VKAuth.RESULT_REFUSED ? R.string.sign_in_refused : R.string.api_error_no_answer);
                }
            });
        });
    }

    private void showMenu() {
        // The signed-in account's messaging engine starts with the menu (it syncs with the server).
        ImEngineProvider.getInstance();
        VoipAppBinding.start();
        ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
        new FragmentManagerImplSimple(new FragmentManagerImpl(getSupportFragmentManager()))
                .replaceFragment(android.R.id.content, new MenuFragment());
    }
}
