/*
 * Shows a fixed list of DeviceInfo entries in a RecyclerView, one item_device row per entry.
 * onCreateViewHolder builds a holder that looks up both TextViews once, and onBindViewHolder
 * reuses that holder to fill in the IP and host name for each position.
 */
package com.example.networkscanner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.threelibrary.R

import model.DeviceInfo

class DeviceAdapter(private val devices: List<DeviceInfo>) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ipView: TextView = itemView.findViewById(R.id.tvDeviceIp)
        val hostNameView: TextView = itemView.findViewById(R.id.tvDeviceHostName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_device, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        holder.ipView.text = device.ip
        holder.hostNameView.text = device.hostName
    }

    override fun getItemCount() = devices.size
}
