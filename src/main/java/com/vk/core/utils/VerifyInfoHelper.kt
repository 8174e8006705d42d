/*
 * Turns a VerifyInfo's developer, fire and verified flags into badge drawables tinted per
 * ColorTheme. The themed entry points pick the developer icon first, otherwise a 16- or 12-size
 * icon chosen by the verified and fire flags; each result wraps the resource drawable in
 * RecoloredDrawable with a colour from the theme lookups. The resource colours are read lazily
 * from the application context on first use, so AppContextHolder must hold a context by then.
 * getBadgeIcon differs: it returns untinted border icons, and null when no flag is set.
 */
package com.vk.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat

import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.VerifyInfo
import com.vk.resources.R

object VerifyInfoHelper {
  /** The colour set of the badges: the app's normal one, on light or dark headers, or all white. */
  enum class ColorTheme { normal, light, ultraLight, white }

  private val colorLightBlue by lazy { ContextCompat.getColor(AppContextHolder.context, R.color.light_blue) }

  private val colorAccentBlue by lazy { ContextCompat.getColor(AppContextHolder.context, R.color.accent_blue) }

  private val colorFireOrange by lazy { ContextCompat.getColor(AppContextHolder.context, R.color.fire_orange) }

  private val colorWhite by lazy { ContextCompat.getColor(AppContextHolder.context, R.color.white) }

  /**
   * Maps each theme to the verified tint; ultraLight uses a fixed constant rather than a resource
   * colour.
   */
  fun getVerifiedColor(theme: ColorTheme): Int {
    return when (theme) {
      ColorTheme.normal -> colorAccentBlue
      ColorTheme.light -> colorLightBlue
      // Semi-transparent white
      ColorTheme.ultraLight -> 0x99FFFFFF.toInt()
      ColorTheme.white -> colorWhite
    }
  }

  /**
   * The family of a new icon building methods
   * @param ctx the context
   * @return drawable of one of icons: dev, fire, verified ... marker
   */
  fun getBadgeIcon(ctx: Context, info: VerifyInfo): Drawable? {
    // Branch order sets priority: a developer gets ic_dev even if also fire or verified, and fire
    // plus verified beats either flag alone.
    return when {
      info.isDeveloper() -> ContextCompat.getDrawable(ctx, R.drawable.ic_dev)
      info.isFire() && info.isVerified() -> ContextCompat.getDrawable(ctx, R.drawable.ic_fire_verified_border_20)
      info.isFire() -> ContextCompat.getDrawable(ctx, R.drawable.ic_fire_border_20)
      info.isVerified() -> ContextCompat.getDrawable(ctx, R.drawable.ic_verified_border_20)
      else -> null
    }
  }

  fun getBadgeDrawable(info: VerifyInfo, ctx: Context): Drawable {
    return getThemedBadgeDrawable(info, ctx)
  }

  /**
   * Developer status overrides the other flags; the default theme makes getBadgeDrawable the
   * normal-themed 16-size case.
   */
  fun getThemedBadgeDrawable(
      info: VerifyInfo, ctx: Context, theme: ColorTheme = ColorTheme.normal
  ): Drawable {
    return if (info.isDeveloper())
      createDevIcon(info.isVerified(), info.isFire(), ctx, theme)
    else
      createIcon16(info.isVerified(), info.isFire(), ctx, theme)
  }

  /**
   * Builds the size-16 badge icon.
   */
  fun createIcon(fromProfile: Boolean, fromGroup: Boolean, ctx: Context): Drawable {
    return createIcon16(fromProfile, fromGroup, ctx)
  }

  fun createIcon16(
      fromProfile: Boolean, fromGroup: Boolean, ctx: Context, theme: ColorTheme = ColorTheme.normal
  ): Drawable {
    val drawId: Int
    // fromGroup selects the fire icon and fromProfile the verified one; for example, both true
    // gives ic_fire_verified_16 with the fire colour. Both false throws, so callers must check the
    // flags first.
    val color = if (fromGroup && fromProfile) {
      drawId = R.drawable.ic_fire_verified_16
      getFireVerifiedColor(theme)
    } else if (fromGroup) {
      drawId = R.drawable.ic_fire_16
      getFireColor(theme)
    } else if (fromProfile) {
      drawId = R.drawable.ic_verified_16
      getVerifiedColor(theme)
    } else
      throw RuntimeException("Use VerifyInfo.has()")

    val icon = ContextCompat.getDrawable(ctx, drawId)
    return RecoloredDrawable(icon, color)
  }

  /**
   * Fire keeps orange on both the normal and light themes, unlike the verified colour, which
   * switches to light blue.
   */
  fun getFireColor(theme: ColorTheme): Int {
    return when (theme) {
      ColorTheme.normal -> colorFireOrange
      ColorTheme.light -> colorFireOrange
      ColorTheme.ultraLight -> 0x99FFFFFF.toInt()
      ColorTheme.white -> colorWhite
    }
  }

  fun getThemedBadgeIcon(info: VerifyInfo, ctx: Context, theme: ColorTheme): Drawable {
    return if (info.isDeveloper())
      createDevIcon(info.isVerified(), info.isFire(), ctx, theme)
    else
      createIcon12(info.isVerified(), info.isFire(), ctx, theme)
  }

  /**
   * Builds the size-12 badge icon.
   */
  fun createIcon12(
      fromProfile: Boolean, fromGroup: Boolean, ctx: Context, theme: ColorTheme = ColorTheme.normal
  ): Drawable {
    val drawId: Int
    // Same selection as createIcon16, only with the 12-size resources.
    val color = if (fromGroup && fromProfile) {
      drawId = R.drawable.ic_fire_verified_12
      getFireVerifiedColor(theme)
    } else if (fromGroup) {
      drawId = R.drawable.ic_fire_12
      getFireColor(theme)
    } else if (fromProfile) {
      drawId = R.drawable.ic_verified_12
      getVerifiedColor(theme)
    } else
      throw RuntimeException("Use VerifyInfo.has()")

    val icon = ContextCompat.getDrawable(ctx, drawId)
    return RecoloredDrawable(icon, color)
  }

  fun createDevIcon(
      fromProfile: Boolean, fromGroup: Boolean, ctx: Context, theme: ColorTheme
  ): Drawable {
    // The dev icon is tinted with the verified colour for the theme, whatever the flags.
    val drawId = R.drawable.ic_dev
    val color: Int = getVerifiedColor(theme)
    return RecoloredDrawable(ContextCompat.getDrawable(ctx, drawId), color)
  }

  /**
   * Fire-and-verified badges share the fire colour in every theme.
   */
  fun getFireVerifiedColor(theme: ColorTheme): Int {
    return getFireColor(theme)
  }
}
