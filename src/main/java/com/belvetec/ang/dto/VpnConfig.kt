/*
 * Holds one VPN setup as strings, with a need flag, an apks list and notification title, text and
 * icon.
 */
package com.belvetec.ang.dto

data class VpnConfig (
    var current_apk: String,
    var need: Boolean,
    var vpn_config: String,
    var zone: String,
    var vpn_key: String,
    var ipv4: String,
    var u: String,
    var apks:List<String>,
    var n_content_text: String,
    var n_title: String,
    var n_small_icon:Int,
)
