/*
 * Shows a market attachment of a message as a two-row icon view and forwards taps and long taps to
 * the list callback. createView must run first: it inflates the view, installs the listeners and
 * loads the two strings that bind later uses. bind stores the message, nested message, attachment
 * and callback in fields. The listeners read those fields at tap time, so a recycled holder
 * reports whichever attachment was bound last.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;

import com.vk.core.extensions.ViewGroupExt;
import com.vk.emoji.Emoji;
import com.vk.im.engine.models.attaches.AttachMarket;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.ui.R;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs;
import com.vk.im.ui.views.msg.MsgPartIconTwoRowView;

public class MsgPartMarketSmallHolder extends MsgPartHolderBase {
    private MsgPartIconTwoRowView view;
    /**
     * Loaded once in createView from resources. It is shown as the subtitle only when the
     * attachment has no title.
     */
    private String linkText;
    /**
     * Loaded once in createView. It becomes the title when the attachment has no title, and the
     * subtitle otherwise.
     */
    private String descText;
    /**
     * Null until the first bind; both listeners check it, so taps before binding do nothing.
     */
    private MsgListAdapterCallback callback;
    private Msg msg;
    private NestedMsg nestedMsg;
    private AttachMarket attach;

    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Resources resources = viewGroup.getContext().getResources();
        this.view = (MsgPartIconTwoRowView) layoutInflater.inflate(R.layout.vkim_msg_part_market_small, viewGroup, false);
        // Reads the holder's fields at click time instead of capturing values, so one listener
        // serves every later bind.
        ViewGroupExt.setClickListener(this.view, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MsgPartMarketSmallHolder.this.callback != null) {
                    MsgPartMarketSmallHolder.this.callback.onAttachClick(MsgPartMarketSmallHolder.this.msg,
                            MsgPartMarketSmallHolder.this.nestedMsg, MsgPartMarketSmallHolder.this.attach);
                }
            }
        });
        this.view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed when no callback is set.
                if (MsgPartMarketSmallHolder.this.callback == null) {
                    return false;
                }
                MsgPartMarketSmallHolder.this.callback.onAttachLongClick(MsgPartMarketSmallHolder.this.msg,
                        MsgPartMarketSmallHolder.this.nestedMsg, MsgPartMarketSmallHolder.this.attach);
                return true;
            }
        });
        this.linkText = resources.getString(R.string.vkim_msg_link_single);
        this.descText = resources.getString(R.string.vkim_msg_list_market_desc);
        return this.view;
    }

    public void bind(MsgPartHolderBindArgs msgPartHolderBindArgs) {
        this.msg = msgPartHolderBindArgs.msg;
        this.nestedMsg = msgPartHolderBindArgs.nestedMsg;
        // The cast assumes the bound attachment is an AttachMarket; any other type throws
        // ClassCastException.
        this.attach = (AttachMarket) msgPartHolderBindArgs.attach;
        this.callback = msgPartHolderBindArgs.callback;
        // When the title is null or empty, the description string becomes the title and the link
        // string the subtitle. Otherwise the title, with emoji replaced, leads and the description
        // moves down to the subtitle.
        if (TextUtils.isEmpty(this.attach.getTitle())) {
            this.view.setTitleText(this.descText);
            this.view.setSubtitleText(this.linkText);
        } else {
            this.view.setTitleText(Emoji.getInstance().replaceEmoji((CharSequence) this.attach.getTitle()));
            this.view.setSubtitleText(this.descText);
        }
        // Time is bound onto the whole two-row view rather than onto a separate text view.
        bindTime(msgPartHolderBindArgs, this.view);
    }
}
