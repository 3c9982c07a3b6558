/*
 * Bundles a v2 string with apks, IP and DNS string lists.
 */
package com.belvetec.ang.dto

data class BaseVpnConfig (

    var v2:String,
    var apks:List<String>,
    var ipList:List<String>,
    var dnsList:List<String>
)
