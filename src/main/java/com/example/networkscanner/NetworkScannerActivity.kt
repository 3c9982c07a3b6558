/*
 * Shows this device's local IPv4 address and scans the surrounding /24 subnet for hosts that
 * answer a reachability probe, listing each one with its resolved name. onCreate binds the views,
 * attaches the adapter to the shared devices list and loads the IP. The scan button runs
 * startScan, which probes 254 addresses concurrently on the IO dispatcher and then appends the
 * hits on the main thread. The scanning flag blocks overlapping scans, and restoreIdleUi clears
 * it.
 */
package com.example.networkscanner

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.threelibrary.R
import model.DeviceInfo
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkScannerActivity : AppCompatActivity() {

    private lateinit var localIpText: TextView
    private lateinit var refreshIpButton: Button
    private lateinit var scanButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var deviceList: RecyclerView
    private lateinit var adapter: DeviceAdapter

    /**
     * Set at the start of a scan and cleared only by restoreIdleUi, so taps during a scan are
     * ignored.
     */
    private var scanning = false
    /**
     * startScan clears and appends to this list only on the main thread, notifying the adapter
     * after each change.
     */
    private val devices = mutableListOf<DeviceInfo>()

    private fun refreshLocalIp() {
        lifecycleScope.launch(Dispatchers.IO) {
            val ip = findLocalIpAddress()
            withContext(Dispatchers.Main) {
                localIpText.text = "本机 IP: $ip"
            }
        }
    }

    private fun resolveHostName(host: String): String =
        try {
            // getHostName returns the textual IP when reverse lookup fails, so the placeholder
            // appears only if the call throws.
            InetAddress.getByName(host).hostName ?: "未知设备"
        } catch (ex: Exception) {
            "未知设备"
        }

    private fun restoreIdleUi() {
        progressBar.visibility = View.GONE
        scanButton.isEnabled = true
        scanButton.text = "重新扫描"
        scanning = false
    }

    /**
     * 获取设备在局域网中的IP地址
     */
    private fun findLocalIpAddress(): String {
        // Returns the first non-loopback address without a colon, in interface enumeration order.
        // A failure returns the same fallback text as finding nothing, and startScan treats that
        // text as "no network".
        try {
            for (intf in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (addr in Collections.list(intf.inetAddresses)) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        val isIpv4 = sAddr != null && sAddr.indexOf(':') < 0  // 简单判断是否为IPv4地址（非IPv6）

                        if (isIpv4) {
                            return sAddr ?: ""
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return "未连接"
        }
        return "未连接"
    }

    private fun bindViews() {
        localIpText = findViewById(R.id.tvLocalIp)
        refreshIpButton = findViewById(R.id.btnRefreshIp)
        scanButton = findViewById(R.id.btnScanNetwork)
        progressBar = findViewById(R.id.progressBar)
        deviceList = findViewById(R.id.recyclerView)

        refreshIpButton.setOnClickListener { _ ->
            refreshLocalIp()
        }

        scanButton.setOnClickListener { _ ->
            if (!scanning) {
                startScan()
            }
        }
    }

    private fun isHostReachable(host: String, timeout: Int = 500): Boolean {
        return try {
            // An exception, such as an unknown host, counts as unreachable rather than aborting
            // the scan.
            InetAddress.getByName(host).isReachable(timeout)
        } catch (ex: Exception) {
            false
        }
    }


    private fun startScan() {
        scanning = true
        devices.clear()
        // A full refresh is needed because the whole list was just emptied.
        adapter.notifyDataSetChanged()

        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                progressBar.visibility = View.VISIBLE
                scanButton.isEnabled = false
                scanButton.text = "扫描中..."
            }

            val ip = withContext(Dispatchers.IO) { findLocalIpAddress() }
        if (ip.isEmpty() || ip == "未连接") {
            withContext(Dispatchers.Main) { restoreIdleUi() }
            return@launch
        }

        val prefix = ip.substringBeforeLast(".")

            withContext(Dispatchers.IO) {
                // Each async blocks an IO thread for up to 500 ms plus a name lookup. awaitAll
                // keeps launch order, so hits arrive sorted by last octet.
                val scanTasks = (1..254).map { i ->
                    async {
                        val hostIp = "$prefix.$i"
                        if (isHostReachable(hostIp)) {
                            DeviceInfo(hostIp, resolveHostName(hostIp))
                        } else {
                            null
                        }
                    }
                }
                val newDevices = scanTasks.awaitAll().filterNotNull()

                for (device in newDevices) {
                    // Each device hops to Main separately, so inserted positions match the list
                    // size at that moment.
                    withContext(Dispatchers.Main) {
                        devices.add(device)
                        adapter.notifyItemInserted(devices.size - 1)
                    }
                }
            }

            // Reached after a completed scan; the no-IP path at the top restores the UI itself.
            withContext(Dispatchers.Main) { restoreIdleUi() }
        }
    }

    private fun setupRecyclerView() {
        adapter = DeviceAdapter(devices)
        deviceList.layoutManager = LinearLayoutManager(this)
        deviceList.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_scanner)

        // bindViews must run first, because setupRecyclerView uses deviceList and startScan needs
        // the lateinit adapter.
        bindViews()
        setupRecyclerView()
        refreshLocalIp()
    }
}
