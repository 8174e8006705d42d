/*
 * Click listener that passes each click on its view to WriteBar.handleClick for the WriteBar it
 * was built with.
 */
package com.dalsaza.lite.ui;

import android.view.View;

class WriteBar$18 implements View.OnClickListener {
    final WriteBar writeBar;

    WriteBar$18(WriteBar writeBar)
    {
        this.writeBar = writeBar;
    }

    @Override
    public void onClick(View view)
    {
        WriteBar.handleClick(this.writeBar);
        return;
    }
}
