/*
 * Provides a search filter panel with sort, date and duration spinners and safe and high-quality
 * checkboxes, and copies its state to or from a VideoSearchFilter. Sort is stored as the spinner
 * position. Date and duration positions are translated through integer resource arrays, which must
 * line up item by item with the spinner labels. writeToFilter and readFromFilter are the only
 * bridge between the widgets and the filter.
 */
package com.vk.catalog.video.b.a

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Spinner
import com.vk.catalog.video.R
import com.vk.catalog.video.search.VideoSearchFilter

class VideoCatalogFiltersView(context: Context) : FrameLayout(context) {
    private val sortSpinner: Spinner
    private val dateSpinner: Spinner
    private val durationSpinner: Spinner
    private val qualityContainer: View
    private val safeContainer: View
    private val safeCheckBox: CheckBox
    private val highQualityCheckBox: CheckBox

    /**
     * These arrays are indexed by spinner position: the value at index i is the one stored for the
     * i-th label.
     */
    private val durationValues = context.resources.getIntArray(R.array.video_duration_sec)
    private val dateValues = context.resources.getIntArray(R.array.video_upload_date_sec)

    init {
        clipChildren = false
        val root = LayoutInflater.from(context).inflate(R.layout.catalog_video_search_params, this, true)

        sortSpinner = root.findViewById(R.id.spinner_sort_type)
        dateSpinner = root.findViewById(R.id.spinner_date_type)
        durationSpinner = root.findViewById(R.id.spinner_duration_type)
        qualityContainer = root.findViewById(R.id.quality_container)
        safeContainer = root.findViewById(R.id.safe_container)
        highQualityCheckBox = root.findViewById(R.id.filter_high_quality)
        safeCheckBox = root.findViewById(R.id.filter_safe)
        // The safe filter starts checked and the high-quality filter starts unchecked.
        safeCheckBox.isChecked = true
        // Taps on the surrounding rows are forwarded to the checkboxes, so a tap anywhere on a row
        // toggles its checkbox.
        qualityContainer.setOnClickListener { highQualityCheckBox.performClick() }
        safeContainer.setOnClickListener { safeCheckBox.performClick() }

        val sortAdapter = ArrayAdapter.createFromResource(context,
                R.array.video_search_sort, android.R.layout.simple_spinner_item)
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sortSpinner.adapter = sortAdapter

        val durationAdapter = ArrayAdapter.createFromResource(context,
                R.array.video_search_duration, android.R.layout.simple_spinner_item)
        durationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        durationSpinner.adapter = durationAdapter

        val dateAdapter = ArrayAdapter.createFromResource(context,
                R.array.video_search_date, android.R.layout.simple_spinner_item)
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dateSpinner.adapter = dateAdapter
    }

    fun writeToFilter(filter: VideoSearchFilter) {
        filter.setSafe(safeCheckBox.isChecked)
        filter.setHighQuality(highQualityCheckBox.isChecked)
        filter.setSortType(sortSpinner.selectedItemPosition)
        // For example, with duration position 2 the stored value is durationValues[2]; the date
        // receives both its mapped value and the raw spinner position.
        filter.setDuration(durationValues[durationSpinner.selectedItemPosition])
        filter.setDate(dateValues[dateSpinner.selectedItemPosition], dateSpinner.selectedItemPosition)
    }

    fun readFromFilter(filter: VideoSearchFilter) {
        safeCheckBox.isChecked = filter.isSafe()
        highQualityCheckBox.isChecked = filter.isHighQuality()

        val adapter = sortSpinner.adapter
        val count = adapter.count

        val sortPosition = filter.getSortType()
        // A negative stored sort type leaves the current selection unchanged.
        if (sortPosition >= 0 && count >= sortPosition) {
            sortSpinner.setSelection(filter.getSortType())
        }

        var position = 0
        // Selects the position whose value equals the filter's date; with no match the spinner
        // keeps its current selection, and with duplicate values the last match wins.
        for (dateValue in dateValues) {
            if (filter.getDate() == dateValue) {
                dateSpinner.setSelection(position)
            }
            position++
        }

        position = 0
        for (durationValue in durationValues) {
            if (filter.getDuration() == durationValue) {
                durationSpinner.setSelection(position)
            }
            position++
        }
    }
}
