/*
 * Drives the web view screen's link routing: a page is loaded from the test server and shown, then
 * each URL goes straight to the web view client's shouldOverrideUrlLoading, as a navigation in the
 * page would. Links of the app's scheme are handled natively: goods details opens
 * CollectionDetailsActivity, an H5 link opens another TllWebViewActivity, a share link shows
 * DialogShareFragment and a QQ group link starts a VIEW intent. A plain http URL is also reported
 * as handled, but it is loaded in the same web view and starts nothing.
 */
package com.telsalor.app.webview

import android.content.Intent
import com.telsalor.app.AppTest
import com.telsalor.app.TestServer
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.dialog.DialogShareFragment
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class UrlRouterTest : AppTest() {

    /** A link of the app's scheme: its payload is the URL-encoded JSON after "result=". */
    private fun link(action: String, json: String) = "xingji://$action?result=" + URLEncoder.encode(json, "utf-8")

    @Test
    fun pageLinksOpenDetailsWebViewShareDialogQqGroupOrLoadInPlace() {
        val page = webPage(TestServer.server.baseUrl() + "share/").get()
        val web = page.web
        web.showLoadedPage()
        // Every assert below expects true, meaning the client took the URL itself rather than
        // letting the WebView load it.
        val follow = { url: String -> web.system.webViewClient.shouldOverrideUrlLoading(web.system, url) }

        assertTrue(follow(link("entranceGoodsDetails", """{"good_code":"101"}""")))
        val details = shadowOf(page).nextStartedActivity
        assertEquals(CollectionDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(1, details.getIntExtra("key_details_type", -1))
        // The JSON's good_code becomes the bean's id inside the details bundle: "101" goes in and
        // "101" comes out under CollectionBean.TAG, with details type 1.
        assertEquals("101", details.getBundleExtra("key_details_bundle")!!.getParcelable<CollectionBean>(CollectionBean.TAG)!!.id)

        val payPage = TestServer.server.baseUrl() + "pay/T1"
        assertTrue(follow(link("entranceH5Web", """{"h5Url":"$payPage"}""")))
        val h5 = shadowOf(page).nextStartedActivity
        assertEquals(TllWebViewActivity::class.java.name, h5.component!!.className)
        assertEquals(payPage, h5.getStringExtra("webview_url"))

        assertTrue(follow(link("entranceShareH5", """{"title":"星河·初见","content":"限量100份","shareType":1}""")))
        // The dialog is added by a later main-looper task, so the test idles until its view exists
        // before reading h5bean.
        idleUntil { page.supportFragmentManager.findFragmentByTag("DialogShareFragment")?.view != null }
        val share = page.supportFragmentManager.findFragmentByTag("DialogShareFragment") as DialogShareFragment
        assertEquals("星河·初见", share.h5bean.title)

        assertTrue(follow(link("entranceQQgroup", """{"key":"stubGroupKey"}""")))
        val qq = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, qq.action)
        // The group key ends the QQ URI URL-encoded, so k=stubGroupKey appears as
        // k%3DstubGroupKey.
        assertTrue(qq.dataString, qq.dataString!!.startsWith("mqqopensdkapi://bizAgent/qm/qr") && qq.dataString!!.endsWith("k%3DstubGroupKey"))

        val other = TestServer.server.baseUrl() + "pay/T2"
        // This URL is not of the app's scheme, yet it still returns true: the client loads it into
        // the same web view, and no activity is started.
        assertTrue(follow(other))
        assertEquals(other, shadowOf(web.system).lastLoadedUrl)
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
