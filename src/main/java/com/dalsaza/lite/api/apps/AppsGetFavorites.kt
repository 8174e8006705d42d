package com.dalsaza.lite.api.apps

import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.data.JsonParser

/** The signed-in user's favourite mini apps. */
class AppsGetFavorites : ListAPIRequest<ApiApplication>("apps.getFavorites", JsonParser { ApiApplication(it) })
