package com.fenvirio.serviceapp.kiosk

import android.app.admin.DeviceAdminReceiver

/**
 * The device admin (res/xml/device_admin) that, as device owner, lets the kiosk lock its task
 * and stay the home app.
 */
class KioskDeviceAdminReceiver : DeviceAdminReceiver()
