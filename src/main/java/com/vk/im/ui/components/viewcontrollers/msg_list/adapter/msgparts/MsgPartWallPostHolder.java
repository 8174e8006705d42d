/*
 * Shows a wall-post attachment as a two-row icon view and forwards taps and long taps to the list
 * callback. createView inflates the view, loads the primary and secondary title strings and
 * installs the listeners. bind stores the message, nested message, attachment and callback that
 * those listeners read at tap time, then fills the two rows. Post text, when present, has mentions
 * stripped and emoji replaced before it becomes the title.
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
import com.vk.im.engine.models.attaches.AttachWall;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.ui.R;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs;
import com.vk.im.ui.formatters.MentionStrip;
import com.vk.im.ui.views.msg.MsgPartIconTwoRowView;

public class MsgPartWallPostHolder extends MsgPartHolderBase {
    private MsgPartIconTwoRowView view;
    /**
     * Loaded in createView. It is the title for posts without text and the subtitle for posts with
     * text.
     */
    private String primaryTitle;
    /**
     * Shown as the subtitle only when the post has no text.
     */
    private String secondaryTitle;
    /**
     * Null until the first bind; both listeners check it, so taps before binding do nothing.
     */
    private MsgListAdapterCallback callback;
    private Msg msg;
    private NestedMsg nestedMsg;
    private AttachWall attach;

    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Resources resources = viewGroup.getContext().getResources();
        this.view = (MsgPartIconTwoRowView) layoutInflater.inflate(R.layout.vkim_msg_part_wall_post, viewGroup, false);
        this.primaryTitle = resources.getString(R.string.vkim_msg_list_wall_title_primary);
        this.secondaryTitle = resources.getString(R.string.vkim_msg_list_wall_title_secondary);
        // Reads the holder's fields at click time, so the listener follows whatever bind stored
        // last.
        ViewGroupExt.setClickListener(this.view, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MsgPartWallPostHolder.this.callback != null) {
                    MsgPartWallPostHolder.this.callback.onAttachClick(MsgPartWallPostHolder.this.msg,
                            MsgPartWallPostHolder.this.nestedMsg, MsgPartWallPostHolder.this.attach);
                }
            }
        });
        this.view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed when no callback is set.
                if (MsgPartWallPostHolder.this.callback == null) {
                    return false;
                }
                MsgPartWallPostHolder.this.callback.onAttachLongClick(MsgPartWallPostHolder.this.msg,
                        MsgPartWallPostHolder.this.nestedMsg, MsgPartWallPostHolder.this.attach);
                return true;
            }
        });
        return this.view;
    }

    public void bind(MsgPartHolderBindArgs msgPartHolderBindArgs) {
        this.msg = msgPartHolderBindArgs.msg;
        this.nestedMsg = msgPartHolderBindArgs.nestedMsg;
        // The cast assumes the bound attachment is an AttachWall; any other type throws
        // ClassCastException.
        this.attach = (AttachWall) msgPartHolderBindArgs.attach;
        this.callback = msgPartHolderBindArgs.callback;
        // With null or empty text, the two fixed titles fill both rows. With text, the post text
        // takes the first row and the primary title moves down to the subtitle.
        if (TextUtils.isEmpty(this.attach.getText())) {
            this.view.setTitleText(this.primaryTitle);
            this.view.setSubtitleText(this.secondaryTitle);
        } else {
            // Mentions are stripped before emoji replacement, so the emoji pass works on the
            // stripped text.
            this.view.setTitleText(Emoji.getInstance().replaceEmoji(MentionStrip.strip(this.attach.getText())));
            this.view.setSubtitleText(this.primaryTitle);
        }
        // Time is bound onto the whole two-row view rather than onto a separate text view.
        bindTime(msgPartHolderBindArgs, this.view);
    }
}
