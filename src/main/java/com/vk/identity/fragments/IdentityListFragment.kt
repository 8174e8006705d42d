/*
 * Lists the user's contact details and opens the edit screen for a chosen one. On each onResume,
 * IdentityGetCards fetches the cards again and delivers them on the main thread to CardsAdapter.
 * The subscription is bound to the fragment, and failures go to ToastErrorConsumer. Row clicks go
 * through the onClick function built from IdentityListFragmentAdapterFunction, and the add buttons
 * call editIdentity with a blank card.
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
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.identity.IdentityGetCards
import com.vk.core.fragments.BaseFragment
import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityLabel
import com.vk.extensions.bindToFragment
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The user's contact details (identity.get): one row per address, phone and email with its label;
 * a row opens the detail's edit screen; the add buttons open its form for a new phone or email.
 */
class IdentityListFragment : BaseFragment() {

    /**
     * Made once per fragment, so cards already loaded stay in place when the view is rebuilt.
     */
    private val adapter = CardsAdapter(IdentityListFragmentAdapterFunction(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(RecyclerView(inflater.context).apply {
                id = R.id.identity_list
                layoutManager = LinearLayoutManager(inflater.context)
                adapter = this@IdentityListFragment.adapter
            }, LinearLayout.LayoutParams(-1, 0, 1f))
            addButton(this, R.id.identity_add_phone, R.string.identity_add_phone, "phone")
            addButton(this, R.id.identity_add_email, R.string.identity_add_email, "email")
        }

    /** A button that opens the edit screen's form for a new detail of the type. */
    private fun addButton(root: LinearLayout, id: Int, text: Int, type: String) {
        root.addView(Button(root.context).apply {
            this.id = id
            setText(text)
            // A blank card: id 0 marks it as new, so the edit screen shows no delete row and
            // starts with no label chosen.
            setOnClickListener { editIdentity(IdentityCard(type, 0, IdentityLabel(0, ""), "")) }
        })
    }

    override fun onResume() {
        super.onResume()
        // Fetching again on every resume shows changes made on the edit screen when the user comes
        // back to this list.
        IdentityGetCards()
            .toObservable(AndroidSchedulers.mainThread())
            .subscribe(adapter::setCards, ToastErrorConsumer)
            .bindToFragment(this)
    }

    fun editIdentity(card: IdentityCard) {
        IdentityEditFragment.Builder(card).open(activity)
    }

    /**
     * onClick is passed unchanged to each holder, and its return value is ignored.
     */
    private class CardsAdapter(private val onClick: (Any?) -> Any?) : RecyclerView.Adapter<CardHolder>() {
        private var cards: List<IdentityCard> = emptyList()

        fun setCards(cards: List<IdentityCard>) {
            this.cards = cards
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
            CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.identity_card_item, parent, false), onClick)

        override fun onBindViewHolder(holder: CardHolder, position: Int) = holder.bind(cards[position])
    }

    private class CardHolder(view: View, private val onClick: (Any?) -> Any?) : RecyclerView.ViewHolder(view) {
        private var card: IdentityCard? = null

        init {
            // The listener is set once per holder, and it reads the card from the last bind, so a
            // recycled row opens the card it currently shows. A click before any bind does
            // nothing.
            view.setOnClickListener { card?.let { onClick(it) } }
        }

        fun bind(card: IdentityCard) {
            this.card = card
            itemView.findViewById<TextView>(R.id.identity_card_label).text = card.label.name
            itemView.findViewById<TextView>(R.id.identity_card_text).text = card.text
        }
    }
}
