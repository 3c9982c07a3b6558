package model

/** A host found on the local network. */
data class DeviceInfo(val ip: String, val hostName: String)
