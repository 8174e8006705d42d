/*
 * Backs the identity edit list with items whose view type doubles as a layout id, except 0 and 2,
 * which become transparent spacer rows. Binding dispatches on the holder class: field holders get
 * the item cast to a field, and the delete button gets the protocol's type. updateCustomLabel
 * keeps a custom-label field row in step with the protocol's label.
 */
package com.vk.identity.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.common.view.Transparent8DpView
import com.vk.common.widget.CardDecorationHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.extensions.ViewExt
import com.vk.identity.IdentityHelper
import com.vk.identity.items.IdentityAdapterItem
import com.vk.identity.items.IdentityAdapterItemField
import com.vk.lists.SimpleAdapter
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.recyclerview.Provider

class IdentityEditAdapter(private val protocol: Protocol) :
        SimpleAdapter<IdentityAdapterItem, RecyclerView.ViewHolder>(), CardDecorationHelper.Callback, Provider {

    private val customLabelItem: IdentityAdapterItemField
    private val cardDecoration: CardDecorationHelper

    init {
        // The same instance is inserted and looked up later, so updateCustomLabel can find it with
        // indexOf.
        this.customLabelItem = IdentityAdapterItemField("custom_label", AppContextHolder.context.getString(R.string.identity_label_name), R.layout.identity_field_item)
        this.cardDecoration = CardDecorationHelper(this)
    }

    public override val item: Int
        get() = itemCount

    private fun onDataChanged() {
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val profileItem = items[position]
        if (holder is ItemFieldHolder) {
            holder.bind(profileItem as IdentityAdapterItemField)
        } else if (holder is DeleteButtonHolder) {
            holder.bindType(this.protocol.getType())
        } else if (holder is FieldHolder) {
            holder.bind(profileItem as IdentityAdapterItemField)
        }
    }

    public override fun getItemViewType(position: Int): Int {
        return (items[position] as IdentityAdapterItem).getViewType()
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0 and 2 must be handled before inflating; any other type is inflated as a layout
        // id and throws unless it is one of the three known layouts.
        if (viewType == 0 || viewType == 2) {
            return Transparent8DpView.Companion.createViewHolder(parent.context)
        }
        val inflate = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.identity_custom_field_item -> ItemFieldHolder(this, inflate)
            R.layout.identity_delete_button_item -> DeleteButtonHolder(inflate)
            R.layout.identity_field_item -> FieldHolder(this, inflate)
            else -> throw IllegalStateException("unsupported this viewType")
        }
    }

    public fun updateCustomLabel(notify: Boolean) {
        val label = protocol.getLabel()
        if (label != null) {
            val index = indexOf(customLabelItem)
            // Custom label but no row yet: insert it at position 2.
            if (label.isCustom() && index == -1) {
                insert(2, customLabelItem)
            } else if (label.isCustom() || index == -1) {
                val item = items[2]
                if ((item as IdentityAdapterItemField).getKey() == "custom_label") {
                    notifyItemChanged(2)
                }
            } else {
                // Non-custom label with the row present: remove it.
                removeItem(customLabelItem)
            }
        }
        // Row 1 is refreshed on every call, even when the protocol has no label.
        notifyItemChanged(1)
        if (notify) {
            onDataChanged()
        }
    }

    public override fun getCardDecorationType(position: Int): Int {
        return cardDecoration.getDecorationType(position)
    }

    public override fun isCustomItem(position: Int): Boolean {
        // Spacer type 0 counts as custom for card decoration; type 2 does not.
        return getItemViewType(position) == 0
    }

    private inner class DeleteButtonHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The click calls protocol.delete without reading the bound position.
            ViewExt.onClick(view) { protocol.delete() }
        }

        public fun bindType(type: String) {
            (itemView as TextView).setText(IdentityHelper.getDeleteButtonText(itemView.context, type))
        }
    }

    companion object {
        val horizontalPaddingPx: Int = Screen.dp(14)
        val verticalPaddingPx: Int = Screen.dp(6)
    }
}
