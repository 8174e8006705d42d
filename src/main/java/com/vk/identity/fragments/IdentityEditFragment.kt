/*
 * Builds the edit screen for one contact detail from the card stored in the fragment's arguments,
 * and drives it through IdentityEditPresenterImpl. onCreate rebuilds the card and fills the edit
 * list, and onViewCreated asks the presenter for labels. The labels arrive in showLabels, whose
 * list calls onLabelSelected when one is picked. The edit adapter reads the type and label back
 * through Protocol and calls delete. save needs a chosen label and sends the detail through
 * savePhone or saveEmail, depending on the card's type. The presenter's answers come back through
 * the IdentityEditView methods, which show or hide progress and report errors.
 */
package com.vk.identity.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityLabel
import com.vk.identity.adapters.IdentityEditAdapter
import com.vk.identity.adapters.IdentityLabelAdapter
import com.vk.identity.adapters.Protocol
import com.vk.identity.items.IdentityAdapterItem
import com.vk.identity.items.IdentityAdapterItemField
import com.vk.navigation.Navigator

/**
 * Edits one contact detail: its label (chosen from identity.getLabels, or a custom name) and its
 * phone or email; saving sends the add or edit request, the delete row deletes it.
 */
class IdentityEditFragment : BaseFragment(), IdentityEditView, Protocol {

    /**
     * Packs the card into the arguments one field at a time, under the keys that onCreate reads
     * back. The label is split into its id and its name.
     */
    class Builder(card: IdentityCard) : Navigator(IdentityEditFragment::class.java) {
        init {
            args.putString(ARG_TYPE, card.type)
            args.putInt(ARG_ID, card.id)
            args.putInt(ARG_LABEL_ID, card.label.id)
            args.putString(ARG_LABEL_NAME, card.label.name)
            args.putString(ARG_TEXT, card.text)
        }
    }

    private lateinit var card: IdentityCard
    private var label: IdentityLabel? = null
    /**
     * Created together with the fragment; the presenter reaches this fragment back as its view.
     */
    private val presenter = IdentityEditPresenterImpl(this)
    private val adapter = IdentityEditAdapter(this)
    private var labelsView: RecyclerView? = null
    private var progress: ProgressBar? = null
    /**
     * labelItem and valueItem are set in onCreate; save and onLabelSelected read them, so neither
     * may run before it.
     */
    private lateinit var labelItem: IdentityAdapterItemField
    private lateinit var valueItem: IdentityAdapterItemField

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments!!
        // The arguments must come from Builder: if they are missing, or the type or text is
        // missing, the `!!` calls throw here.
        card = IdentityCard(args.getString(ARG_TYPE)!!, args.getInt(ARG_ID),
            IdentityLabel(args.getInt(ARG_LABEL_ID), args.getString(ARG_LABEL_NAME)), args.getString(ARG_TEXT)!!)
        // A new detail (id 0) has no label until one is chosen.
        label = if (card.id == 0) null else card.label
        // The label row starts with the card's label name. For a new card made by the list's add
        // buttons, that name is empty.
        labelItem = IdentityAdapterItemField("label", getString(R.string.identity_label), R.layout.identity_custom_field_item)
        labelItem.value = card.label.name
        // Any type other than address or phone gets the email title.
        val title = when (card.type) {
            "address" -> R.string.identity_address
            "phone" -> R.string.identity_phone
            else -> R.string.identity_email
        }
        valueItem = IdentityAdapterItemField(card.type, getString(title), R.layout.identity_field_item)
        valueItem.value = card.text
        // The rows, in order: spacer type 0, the label row, the value row, spacer type 2, and, for
        // a stored card (id not 0), a delete row.
        val items = mutableListOf(IdentityAdapterItem(0), labelItem, valueItem, IdentityAdapterItem(2))
        if (card.id != 0) items.add(IdentityAdapterItem(R.layout.identity_delete_button_item))
        adapter.setAllItems(items)
        adapter.updateCustomLabel(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(RecyclerView(context).also {
            it.id = R.id.identity_edit_list
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        labelsView = RecyclerView(context).also {
            it.id = R.id.identity_labels
            it.layoutManager = LinearLayoutManager(context)
            root.addView(it)
        }
        progress = ProgressBar(context).also {
            it.visibility = View.GONE
            root.addView(it)
        }
        if (card.type != "address") {
            // Saving an address needs its country and city, which the list does not carry.
            root.addView(Button(context).also {
                it.id = R.id.identity_save
                it.setText(R.string.identity_save)
                it.setOnClickListener { save() }
            })
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a stored card with a custom label passes that label in customLabels; in every other
        // case the list is empty.
        presenter.loadLabels(card.type, if (card.id != 0 && card.label.isCustom()) arrayListOf(card.label) else ArrayList())
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    /**
     * Clearing these means later presenter answers, which use null-safe calls, touch nothing once
     * the views are gone.
     */
    override fun onDestroyView() {
        labelsView = null
        progress = null
        super.onDestroyView()
    }

    private fun save() {
        // Pressing save with no label chosen does nothing.
        val chosen = label ?: return
        // A custom label is sent with id 0 and the text of the custom_label row. If that row is
        // absent, the label's own name is sent instead.
        val sent = if (chosen.isCustom()) {
            val custom = adapter.find { it is IdentityAdapterItemField && it.getKey() == "custom_label" } as IdentityAdapterItemField?
            IdentityLabel(0, custom?.value ?: chosen.name)
        } else chosen
        // Every type except phone is sent as an email. Addresses never reach this point, because
        // they get no save button.
        if (card.type == "phone") {
            presenter.savePhone(sent, valueItem.value, card.id)
        } else {
            presenter.saveEmail(sent, valueItem.value, card.id)
        }
    }

    /**
     * Called from the labels list: the picked label becomes the one save sends and the text of the
     * label row.
     */
    private fun onLabelSelected(selected: IdentityLabel) {
        label = selected
        labelItem.value = selected.name
        adapter.updateCustomLabel(false)
    }

    override fun getType(): String = card.type

    override fun getLabel(): IdentityLabel? = label

    override fun delete() = presenter.deleteIdentity(card)

    override fun showProgress() {
        progress?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress?.visibility = View.GONE
    }

    /**
     * Each load replaces the labels adapter, and that adapter reports picks to onLabelSelected.
     */
    override fun showLabels(labels: List<IdentityLabel>) {
        hideProgress()
        val labelsAdapter = IdentityLabelAdapter(labels, this::onLabelSelected)
        labelsView?.adapter = labelsAdapter
    }

    /**
     * An error hides the progress and shows the API message in a toast.
     */
    override fun showError(e: VKApiException) {
        hideProgress()
        ToastUtils.showToast(e.message)
    }

    private companion object {
        const val ARG_TYPE = "type"
        const val ARG_ID = "id"
        const val ARG_LABEL_ID = "label_id"
        const val ARG_LABEL_NAME = "label_name"
        const val ARG_TEXT = "text"
    }
}
