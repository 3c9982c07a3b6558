/*
 * Holds notification texts, an Int small icon and a Bitmap large icon; only subtext may be null.
 */
package com.belvetec.ang.dto

import android.graphics.Bitmap

data class NotificationConfig (
    var contentText: String,
    var title: String,
    var subtext: String?,
    var smallIcon: Int,
    var largeIcon: Bitmap
)
