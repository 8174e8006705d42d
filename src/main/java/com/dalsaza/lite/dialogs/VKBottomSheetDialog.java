package com.dalsaza.lite.dialogs;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/** The app's bottom sheets (the route picker's apps). */
public class VKBottomSheetDialog extends BottomSheetDialog {
    public VKBottomSheetDialog(Context context) {
        super(context);
    }
}
