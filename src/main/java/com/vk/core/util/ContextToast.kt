package com.vk.core.util

import android.content.Context
import android.widget.Toast

/** Shows the string as a short toast. */
fun Context.toast(textRes: Int) = Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show()
