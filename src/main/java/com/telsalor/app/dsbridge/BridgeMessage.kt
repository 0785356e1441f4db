package com.telsalor.app.dsbridge

/**
 * A JS bridge call handed from WebViewJsApi to the screen's Handler: the call's data and the
 * callback that answers the page once the screen has done its part (login, real-name auth).
 */
class BridgeMessage(@JvmField val data: Any?, @JvmField val callback: CompletionHandler<*>?)
