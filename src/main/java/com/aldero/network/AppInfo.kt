/*
 * Holds the app's package name and uid, which RequestParamsInterceptor adds to every request.
 */
package com.aldero.network

object AppInfo {
    var packageName = ""
    var uid = ""
}
