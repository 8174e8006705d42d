/*
 * Inflates one spinner row, caches its child views and stores itself as the row's tag, so a
 * recycled row gives back the same holder instead of searching the view tree again. Tapping
 * anywhere on the clickable row flips the switch, not only a tap on the switch itself.
 */
package com.dalsaza.lite.ui.a;

import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

class NewsSpinnerItemHolder {
    final CheckedTextView checkedText;
    final View rowView;
    final SwitchCompat switchView;
    final TextView textView;
    final View view;

    public NewsSpinnerItemHolder(ViewGroup parent)
    {
        this.view = LayoutInflater.from(parent.getContext()).inflate(2131493604, parent, false);
        // from() reads this tag back; without it a reused convertView would yield null.
        this.view.setTag(this);
        this.checkedText = ((CheckedTextView) this.view.findViewById(16908308));
        this.switchView = ((SwitchCompat) this.view.findViewById(16908289));
        this.rowView = this.view.findViewById(2131365044);
        this.textView = ((TextView) this.view.findViewById(16908309));
        this.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked)
            {
                NewsSpinnerItemHolder.this.switchView.toggle();
            }
        });
        return;
    }

    public static NewsSpinnerItemHolder from(View convertView, ViewGroup parent)
    {
        NewsSpinnerItemHolder holder;
        if (convertView != null) {
            // A non-null convertView must have been inflated by this class; any other tag makes
            // the cast throw.
            holder = ((NewsSpinnerItemHolder) convertView.getTag());
        } else {
            holder = new NewsSpinnerItemHolder(parent);
        }
        return holder;
    }
}
