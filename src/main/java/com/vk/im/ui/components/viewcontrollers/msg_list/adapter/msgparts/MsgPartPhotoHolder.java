/*
 * Shows an image attachment of a message with rounded corners, an upload progress overlay, a
 * selection tint and the message time. createView inflates the layout, builds the placeholder
 * drawable, reads both corner radii and the selection filter, and wires the click, long-click and
 * upload-click listeners. bind then fills the image, corners, selection, upload state and time
 * from the bind args. The listeners read the msg, nestedMsg, attach and callback fields set by
 * bind. setProgress and setProgressState forward straight to the upload controller, so they need
 * createView to have run first.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.core.extensions.ViewGroupExt;
import com.vk.core.util.ContextExt;
import com.vk.im.engine.models.attaches.AttachImage;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.engine.models.messages.WithUserContent;
import com.vk.im.ui.R;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs;
import com.vk.im.ui.drawables.MsgImagePlaceholderDrawable;
import com.vk.im.ui.views.FrescoImageView;
import com.vk.im.ui.views.MsgImageSelectionColorFilter;
import com.vk.im.ui.views.msg.upload.UploadProgressView;

public class MsgPartPhotoHolder extends MsgPartHolderBase {
    private View view;
    private FrescoImageView imageView;
    private UploadVc uploadVc;
    private TextView timeView;
    /**
     * Installed as the image view's placeholder in createView. updateCorners gives it the same
     * radii as the image so both shapes match.
     */
    private MsgImagePlaceholderDrawable placeholder;
    /**
     * Pixel radius read from a theme attribute in createView. It is used where the image meets
     * other content or sits inside a bubble.
     */
    private int smallCornerRadius;
    /**
     * Pixel radius read from a theme attribute in createView. It is used at free edges and when
     * there is no bubble.
     */
    private int bigCornerRadius;
    private ColorFilter selectionFilter;
    private MsgListAdapterCallback callback;
    private Msg msg;
    private NestedMsg nestedMsg;
    private AttachImage attach;

    // Picks corner radii depending on the content around the image.
    private void updateCorners(MsgPartHolderBindArgs msgPartHolderBindArgs) {
        int radius;
        // Edge-to-edge inside a bubble, the first two and last two radii are chosen separately.
        // The first pair is small when content sits above. The last pair is small when content
        // sits below or the message has more than one attachment. For example, no content above or
        // below and one attachment gives big radii on all four.
        if (msgPartHolderBindArgs.isEdgeToEdge && msgPartHolderBindArgs.hasBubble) {
            // The cast assumes the message implements WithUserContent whenever this branch is
            // taken.
            WithUserContent withUserContent = (WithUserContent) msgPartHolderBindArgs.msg;
            int topRadius = withUserContent.hasContentAbove() ? this.smallCornerRadius : this.bigCornerRadius;
            radius = withUserContent.hasContentBelow() ? this.smallCornerRadius : withUserContent.getAttaches().size() > 1 ? this.smallCornerRadius : this.bigCornerRadius;
            this.imageView.setCornerRadii(topRadius, topRadius, radius, radius);
            this.placeholder.setCornerRadii(topRadius, topRadius, radius, radius);
            return;
        }
        // Otherwise one uniform radius applies to both image and placeholder: small inside a
        // bubble, big without one.
        FrescoImageView frescoImageView = this.imageView;
        radius = msgPartHolderBindArgs.hasBubble ? this.smallCornerRadius : this.bigCornerRadius;
        frescoImageView.setCornerRadius(radius);
        MsgImagePlaceholderDrawable msgImagePlaceholderDrawable = this.placeholder;
        radius = msgPartHolderBindArgs.hasBubble ? this.smallCornerRadius : this.bigCornerRadius;
        msgImagePlaceholderDrawable.setCornerRadius(radius);
    }

    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        this.view = layoutInflater.inflate(R.layout.vkim_msg_part_photo, viewGroup, false);
        this.imageView = (FrescoImageView) this.view.findViewById(R.id.image);
        this.timeView = (TextView) this.view.findViewById(R.id.time);
        // Upload-overlay clicks report the same msg, nestedMsg and attach as normal clicks, but
        // through onAttachUploadClick.
        this.uploadVc = new UploadVc((UploadProgressView) this.view.findViewById(R.id.upload), new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MsgPartPhotoHolder.this.callback != null) {
                    MsgPartPhotoHolder.this.callback.onAttachUploadClick(MsgPartPhotoHolder.this.msg,
                            MsgPartPhotoHolder.this.nestedMsg, MsgPartPhotoHolder.this.attach);
                }
            }
        });
        this.placeholder = new MsgImagePlaceholderDrawable(context);
        this.smallCornerRadius = ContextExt.getDimenFromAttr(context, R.attr.im_msg_part_corner_radius_small);
        this.bigCornerRadius = ContextExt.getDimenFromAttr(context, R.attr.im_msg_part_corner_radius_big);
        this.selectionFilter = new MsgImageSelectionColorFilter(context);
        // The same placeholder instance is reshaped on each bind by updateCorners, so it is
        // attached only once here.
        this.imageView.setPlaceholder(this.placeholder);
        ViewGroupExt.setClickListener(this.view, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MsgPartPhotoHolder.this.callback != null) {
                    MsgPartPhotoHolder.this.callback.onAttachClick(MsgPartPhotoHolder.this.msg,
                            MsgPartPhotoHolder.this.nestedMsg, MsgPartPhotoHolder.this.attach);
                }
            }
        });
        this.view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed when no callback is set.
                if (MsgPartPhotoHolder.this.callback == null) {
                    return false;
                }
                MsgPartPhotoHolder.this.callback.onAttachLongClick(MsgPartPhotoHolder.this.msg,
                        MsgPartPhotoHolder.this.nestedMsg, MsgPartPhotoHolder.this.attach);
                return true;
            }
        });
        return this.view;
    }

    /**
     * Passes the three values unchanged to the upload controller built in createView.
     */
    public void setProgress(int i, int i2, int i3) {
        this.uploadVc.setProgress(i, i2, i3);
    }

    public void bind(MsgPartHolderBindArgs msgPartHolderBindArgs) {
        this.callback = msgPartHolderBindArgs.callback;
        this.msg = msgPartHolderBindArgs.msg;
        this.nestedMsg = msgPartHolderBindArgs.nestedMsg;
        // The cast assumes the bound attachment is an AttachImage; any other type throws
        // ClassCastException.
        this.attach = (AttachImage) msgPartHolderBindArgs.attach;
        this.imageView.setLocalImage(this.attach.getLocalImages());
        this.imageView.setRemoteImage(this.attach.getImages());
        // Corners depend on bubble and neighbouring content in the args, so they are recomputed on
        // every bind instead of once in createView.
        updateCorners(msgPartHolderBindArgs);
        setSelectionHighlighted(msgPartHolderBindArgs.isSelected);
        this.uploadVc.bind(this.attach, msgPartHolderBindArgs.uploadProgresses, msgPartHolderBindArgs.uploadStates);
        bindTime(msgPartHolderBindArgs, this.timeView);
    }

    public void setSelectionHighlighted(boolean z) {
        // A null filter clears the selection tint.
        this.imageView.setColorFilter(z ? this.selectionFilter : null);
    }

    /**
     * False before any bind, while attach is still null; otherwise compares the bound attachment's
     * local id with the given one.
     */
    public boolean containsAttach(int i) {
        boolean z = this.attach != null && this.attach.getLocalId() == i;
        return z;
    }

    /**
     * Returns the image view only for the bound attachment's local id, and null for any other id.
     */
    public View getAttachView(int i) {
        if (containsAttach(i)) {
            return this.imageView;
        }
        return null;
    }

    public void setProgressState(int i) {
        this.uploadVc.setProgressState(i);
    }
}
