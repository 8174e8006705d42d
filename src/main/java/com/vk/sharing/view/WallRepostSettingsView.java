/*
 * Wraps five SettingsSwitchView widgets found under one root view, so callers read and set their
 * checked state, and for the second and third also their enabled state, without touching the
 * views. The constructor looks each switch up once by resource id, and every accessor just
 * delegates to the matching widget. The root must contain all five ids, because findViewById
 * returns null for a missing one and later calls on that field would then throw.
 */
package com.vk.sharing.view;

import android.view.View;

import com.vk.common.view.settings.SettingsSwitchView;
import com.dalsaza.lite.R;

public class WallRepostSettingsView {

    /**
     * The numbering follows the constructor's lookups: first is attachments_only, second comment,
     * third friends_only, fourth as_comment and fifth mark_as_ads.
     */
    private final SettingsSwitchView switchFirst;
    private final SettingsSwitchView switchSecond;
    private final SettingsSwitchView switchThird;
    private final SettingsSwitchView switchFourth;
    private final SettingsSwitchView switchFifth;

    /**
     * Package-private, so only code in com.vk.sharing.view can build it; the view passed in must
     * already hold all five switches.
     */
    WallRepostSettingsView(View root) {
        switchFirst = (SettingsSwitchView) root.findViewById(R.id.attachments_only);
        switchSecond = (SettingsSwitchView) root.findViewById(R.id.comment);
        switchThird = (SettingsSwitchView) root.findViewById(R.id.friends_only);
        switchFourth = (SettingsSwitchView) root.findViewById(R.id.as_comment);
        switchFifth = (SettingsSwitchView) root.findViewById(R.id.mark_as_ads);
    }

    public void setSecondSwitchEnabled(boolean enabled) {
        switchSecond.setButtonEnabled(enabled);
    }

    public boolean isFirstSwitchChecked() {
        return switchFirst.isChecked();
    }

    public void setThirdSwitchEnabled(boolean enabled) {
        switchThird.setButtonEnabled(enabled);
    }

    public boolean isSecondSwitchChecked() {
        return switchSecond.isChecked();
    }

    public void setFirstSwitchChecked(boolean checked) {
        switchFirst.setChecked(checked);
    }

    public boolean isThirdSwitchChecked() {
        return switchThird.isChecked();
    }

    public void setSecondSwitchChecked(boolean checked) {
        switchSecond.setChecked(checked);
    }

    public boolean isFourthSwitchChecked() {
        return switchFourth.isChecked();
    }

    public void setThirdSwitchChecked(boolean checked) {
        switchThird.setChecked(checked);
    }

    public boolean isFifthSwitchChecked() {
        return switchFifth.isChecked();
    }

    public void setFifthSwitchChecked(boolean checked) {
        switchFifth.setChecked(checked);
    }

    public void setFourthSwitchChecked(boolean checked) {
        this.switchFourth.setChecked(checked);
    }

}
