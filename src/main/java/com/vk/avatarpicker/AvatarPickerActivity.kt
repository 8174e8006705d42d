package com.vk.avatarpicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dalsaza.lite.VKActivity
import com.vk.attachpicker.PhotoEditorActivity
import com.dalsaza.lite.fragments.filepicker.FilePickerBuilder
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment
import java.io.File

/**
 * The avatar picker: a photo picked on the device (the file picker), then its square area chosen in a
 * CropFragment, or with the extra "force_thumb" in PhotoEditorActivity (its EditorScreen, then AvatarAreaSelectionScreen);
 * the cropped JPEG's address is the result's data. Cancelled at either step, it ends cancelled.
 */
class AvatarPickerActivity : VKActivity(), CropFragmentHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(FilePickerBuilder().intent(this), PICK_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_PHOTO) return (data?.getSerializableExtra("file") as? File)?.let { onCropResult(Uri.fromFile(it)) } ?: finish()
        val path = data?.getStringExtra(FilePickerFragment.RESULT_FILE)
        if (requestCode != PICK_PHOTO) return
        if (resultCode != Activity.RESULT_OK || path == null) return finish()
        if (intent.getBooleanExtra("force_thumb", false)) return startActivityForResult(Intent(this, PhotoEditorActivity::class.java)
                .putExtra("force_thumb", true).putExtra("file", File(path)), EDIT_PHOTO)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, CropFragment.newInstance(Uri.fromFile(File(path)))).commit()
    }

    override fun onCropResult(uri: Uri) {
        setResult(Activity.RESULT_OK, Intent().setData(uri))
        finish()
    }

    private companion object {
        const val PICK_PHOTO = 1
        const val EDIT_PHOTO = 2
    }
}
