/*
 * Gathers device, locale, browser and advertising details into a process-wide singleton whose
 * fields are read when ad requests are built. init computes the synchronous values on the calling
 * thread. It then starts a worker thread for the advertising id lookup, and only that thread sets
 * initialized and calls the listener. If a synchronous step throws, the listener is called from
 * the catch block and initialized stays false, so the next init call gathers everything again.
 */
package com.aldero.device

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Device and environment details sent with ad requests, gathered by [init].
 */
object DeviceInfo {

    /**
     * Called once per init call, either from the worker thread after the advertising id lookup or
     * from the calling thread when gathering fails.
     */
    interface InitListener { fun onInitialized() }

    /**
     * Becomes true only after the advertising id lookup has finished, and it is written from the
     * worker thread.
     */
    var initialized = false

    var advertisingId: String? = null; private set
    var androidId: String? = null; private set
    var screenWidth: Int = 0; private set
    var screenHeight: Int = 0; private set
    var userAgent: String = ""; private set
    var browser: String = ""; private set
    var browserVer: String = ""; private set
    var brand: String? = null; private set
    var model: String? = null; private set
    var networkOperator: String? = null; private set
    var simOperator: String? = null; private set
    /**
     * 4 for normal or smaller screen layouts, 5 for large and larger, as set by computeScreenType.
     */
    var screenType: Int = 0; private set
    var lng: String = ""; private set

    fun init(context: Context, platform: Int, listener: InitListener) {
        try {
            val displayMetrics = context.resources.displayMetrics
            val density = displayMetrics.density
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val screenSize = Point()
            display.getSize(screenSize)
            // Pixels are divided by density and truncated, so 1080 px at density 3.0 gives 360.
            screenWidth = (screenSize.x / density).toInt()
            screenHeight = (screenSize.y / density).toInt()

            // The Android id is read only when platform is 2; any other value leaves it null.
            androidId = if (platform == 2) {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } else null
            brand = Build.BRAND
            model = Build.MODEL
            simOperator = readSimOperator(context)
            networkOperator = readNetworkOperator(context)

            browser = findDefaultBrowser(context)
            // Needs browser to be set first; an empty package name yields an empty version.
            browserVer = readPackageVersion(context, browser)
            lng = Locale.getDefault().toString()
            userAgent = readUserAgent(context)
            screenType = computeScreenType(context)

            // The advertising id lookup blocks, so it runs off the calling thread
            thread {
                advertisingId = fetchAdvertisingId(context.applicationContext)
                // initialized is set before the callback, so code run from the listener already
                // sees it as true.
                initialized = true
                listener.onInitialized()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // best-effort: still deliver callback so the ad load can proceed
            listener.onInitialized()
        }
    }

    private fun readSimOperator(context: Context): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName
    } catch (e: Exception) { e.printStackTrace(); null }

    private fun readNetworkOperator(context: Context): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
    } catch (e: Exception) { e.printStackTrace(); null }

    private fun isPackageInstalled(context: Context, packageName: String): Boolean =
        context.packageManager.getInstalledApplications(0)
            .any { it.packageName == packageName }

    private fun findDefaultBrowser(context: Context): String {
        return try {
            // An ACTION_VIEW intent for an http URI resolves to the package that opens web links
            // by default.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
            val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            var browser = resolveInfo?.activityInfo?.packageName ?: ""
            // A result from the setup wizard or the system package is treated as no default
            // browser.
            if (browser == "com.google.android.setupwizard" || browser == "android") {
                browser = ""
            }
            // With no default, the three listed packages are checked in order and the first
            // installed one is returned; if none is installed the empty string is kept.
            if (browser == "") {
                if (isPackageInstalled(context, "com.android.chrome")) return "com.android.chrome"
                if (isPackageInstalled(context, "com.sec.android.app.sbrowser")) return "com.sec.android.app.sbrowser"
                if (isPackageInstalled(context, "com.UCMobile.intl")) return "com.UCMobile.intl"
            }
            browser
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Only NameNotFoundException is caught here; other package manager errors propagate to init's
     * catch block.
     */
    private fun readPackageVersion(context: Context, packageName: String): String = try {
        if (packageName == "") "" else {
            val info = context.packageManager.getPackageInfo(packageName, 0)
            info.versionName ?: ""
        }
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Masks out the size bits of screenLayout, so large and xlarge both count as large.
     */
    private fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    private fun computeScreenType(context: Context): Int =
        if (isLargeScreen(context)) 5 else 4

    private fun readUserAgent(context: Context): String = try {
        // Above API 16 the default agent comes from WebSettings without building a WebView; older
        // versions create one to read its default string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            WebSettings.getDefaultUserAgent(context)
        } else {
            WebView(context).settings.userAgentString
        }
    } catch (e: Exception) {
        // On any failure this falls back to the JVM http.agent property, or the literal android
        // when that property is unset.
        System.getProperty("http.agent") ?: "android"
    }

    private fun fetchAdvertisingId(context: Context): String? = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        // Returns null when the user has limited ad tracking, as well as when the lookup throws.
        if (info.isLimitAdTrackingEnabled) null else info.id
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
