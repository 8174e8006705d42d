package com.dalsaza.lite.live.views.da;

/** What the donation popup (DaView) tells its presenter: dismissed, cancelled, or confirmed. */
public interface DaPresenter {
    void onDismiss();

    void onCancel();

    void onConfirm();
}
