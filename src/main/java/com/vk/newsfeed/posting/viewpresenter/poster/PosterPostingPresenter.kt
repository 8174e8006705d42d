package com.vk.newsfeed.posting.viewpresenter.poster

import android.graphics.Color
import com.dalsaza.lite.R
import com.vk.common.view.SelectionChangeEditText
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ToastUtils
import com.vk.newsfeed.posting.PostingContracts
import com.vk.newsfeed.posting.PosterSettingsGet
import com.vk.newsfeed.posting.dto.PosterBackground
import com.vk.newsfeed.posting.dto.PosterSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The poster's presenter: on first use it loads the poster settings (execute.getPosterSettings),
 * shows every category's backgrounds in the pager and the thumbnail strip, keeps the chosen
 * background and colours the text for it, and warns when the text is longer than a poster holds
 * (a tap on the warning turns the poster off through [onTurnOff]).
 */
class PosterPostingPresenter(private val view: PostingContracts.PosterViewContract, private val onTurnOff: () -> Unit) :
    PostingContracts.PosterPresenterContract, SelectionChangeEditText.SelectionChangeListener {

    val previewAdapter = PosterPreviewAdapter(this)
    private var settings: PosterSettings? = null
    private var backgrounds: List<PosterBackground> = emptyList()
    private var settingsRequest: Disposable? = null

    var isEnabled = false
        private set

    /** The chosen background's id (0 until one is known). */
    var selectedId = 0
        private set

    init {
        view.presenter = this
    }

    var text: String = ""
        private set

    /** Shows the poster with the text, on the background of that id (or, when unknown, the first). */
    fun enable(text: CharSequence, backgroundId: Int) {
        isEnabled = true
        if (backgroundId != 0) selectedId = backgroundId
        this.text = text.toString()
        view.setText(text)
        view.setVisible(true, true, null)
        if (settings == null) {
            if (settingsRequest?.isDisposed != false) settingsRequest = PosterSettingsGet().toObservable(AndroidSchedulers.mainThread())
                .subscribe({ onSettingsLoaded(it) }, { ToastUtils.showToast(it.localizedMessage) })
        } else if (backgroundId != 0) {
            view.setPosterBackgroundId(backgroundId, true)
        }
    }

    /** Hides the poster and gives its text. */
    fun disable(): String {
        isEnabled = false
        view.hideKeyboard()
        view.setVisible(false, true, null)
        return text
    }

    fun onSettingsLoaded(loaded: PosterSettings) {
        settings = loaded
        backgrounds = loaded.categories.flatMap { it.backgrounds }
        view.setConstants(loaded.constants)
        view.setPosterBackgrounds(backgrounds)
        previewAdapter.setItems(backgrounds.map(PosterPostingPresenterOnSettingsLoaded3.INSTANCE))
        if (backgrounds.isEmpty()) return
        // The pager now shows the first background; move it only for another one.
        if (backgrounds.none { it.id == selectedId }) {
            selectedId = backgrounds[0].id
        } else if (selectedId != backgrounds[0].id) {
            view.setPosterBackgroundId(selectedId, false)
        }
        applyColors()
        onPosterTextChanged(text)
    }

    fun onPreviewClicked(id: Int) {
        view.setPosterBackgroundId(id, true)
    }

    override fun onBackgroundSelected(id: Int) {
        selectedId = id
        applyColors()
    }

    private fun applyColors() {
        val background = backgrounds.firstOrNull { it.id == selectedId } ?: return
        view.setTextColor(background.textColor)
        view.setHintColor(Color.argb(128, Color.red(background.textColor), Color.green(background.textColor), Color.blue(background.textColor)))
    }

    override fun onPosterTextChanged(text: CharSequence) {
        this.text = text.toString()
        val max = settings?.constants?.maxTextLength ?: return
        view.setMessageText(if (text.length > max) AppContextHolder.context.getString(R.string.posting_poster_too_long, max) else "")
    }

    override fun onMessageClicked() {
        onTurnOff()
    }

    override fun onViewReady() {
    }

    override fun onViewDestroyed() {
        settingsRequest?.dispose()
        settingsRequest = null
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
    }
}
