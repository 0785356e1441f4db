/*
 * UrlInterceptor implementation that adds no members of its own.
 */
package app.router

class RouterActionHandler : UrlInterceptor {

}
