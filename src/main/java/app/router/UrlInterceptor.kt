package app.router

/**
 * Marks the router as set up: IntentLauncher.dispatch routes a URL only while
 * IntentLauncher.interceptor holds one (MyApplication sets a RouterActionHandler).
 */
interface UrlInterceptor
