package com.telsalor.app.scratch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.login.AuthState
import app.login.AuthStateHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.telsalor.app.AppTest
import com.telsalor.app.TestServer
import com.telsalor.app.details.ui.CollectionDetailsActivity
import com.telsalor.app.giveaway.ui.GiveAwayActivity
import com.telsalor.app.home.beans.CollectionBean
import com.telsalor.app.idleUntil
import com.telsalor.app.launchApp
import com.telsalor.app.my.bean.CollectBean
import com.telsalor.app.my.bean.UserInfoBean
import com.telsalor.app.util.MmkvStorage
import com.telsalor.app.util.saveUserInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment

/** Scratch run of the details area's jobs (temporary; not a Surefire pattern). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DetailsScratchRun : AppTest() {
    private val http = OkHttpClient()
    private val base get() = TestServer.server.baseUrl()

    private fun post(path: String, body: String, token: String? = null): JsonObject {
        val b = Request.Builder().url(base + path).post(body.toRequestBody("application/json".toMediaType()))
        if (token != null) b.header("Authorization", "Bearer $token")
        return Gson().fromJson(http.newCall(b.build()).execute().body!!.string(), JsonObject::class.java)
    }
    private fun get(path: String): JsonObject =
        Gson().fromJson(http.newCall(Request.Builder().url(base + path).build()).execute().body!!.string(), JsonObject::class.java)

    private fun settle(root: View) {
        val end = System.currentTimeMillis() + 2500
        while (System.currentTimeMillis() < end) { idleUntil { true }; Thread.sleep(50) }
    }
    private fun dump(v: View, depth: Int = 0) {
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val id = if (v.id != View.NO_ID) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    @Test
    fun run() {
        val home = launchApp()
        settle(home.window.decorView)
        // log in user 1 by the API
        post("api/auth/sendCode", "{\"phone\":\"13800000001\"}")
        val code = get("test/smsCode?phone=13800000001&type=login").get("data").asString
        val login = post("api/auth/login", "{\"phone\":\"13800000001\",\"code\":\"$code\"}").getAsJsonObject("data")
        val token = login.get("token").asString
        val user = Gson().fromJson(login.get("user"), UserInfoBean::class.java)
        MmkvStorage.getInstance().putString("KEY_TOKEN", token)
        MmkvStorage.getInstance().putString("KEY_TOKEN_TYPE", "Bearer")
        MmkvStorage.getInstance().putString("KEY_USERID", user.id.toString())
        saveUserInfo(user)
        AuthStateHolder.getInstance().value = AuthState(user.id.toString(), token, true)
        settle(home.window.decorView)

        val colls = post("api/user/collections", "{\"page\":1}", token)
        println("collections: " + colls.toString().take(400))
        val first = colls.getAsJsonObject("data").getAsJsonArray("list")[0]
        val bean = Gson().fromJson(first, CollectBean::class.java)

        // J1 collection details
        val b = Bundle(); b.putParcelable(CollectBean.TAG, bean); b.putString("collect_token_id", bean.id)
        val i = Intent(home, CollectionDetailsActivity::class.java).putExtra("key_details_type", 0).putExtra("key_details_bundle", b)
        val det = Robolectric.buildActivity(CollectionDetailsActivity::class.java, i).setup().get()
        settle(det.window.decorView)
        println("=== J1"); dump(det.window.decorView)
        // J2 copy
        det.findViewById<View>(com.telsalor.app.R.id.collectionHashcodeTextCopy).performClick()
        println("clip: " + (det.getSystemService(android.content.ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text))
        // J10 share
        det.findViewById<View>(com.telsalor.app.R.id.shareLayout).performClick(); settle(det.window.decorView)
        println("fragments: " + det.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.map { it.javaClass.simpleName })
        // J5 use
        det.findViewById<View>(com.telsalor.app.R.id.useLayout).performClick(); settle(det.window.decorView)
        println("=== J5"); dump(det.findViewById(com.telsalor.app.R.id.secondContainer))
        det.findViewById<View>(com.telsalor.app.R.id.saveHDAvatarBtn).performClick(); Thread.sleep(1500); settle(det.window.decorView)
        println("J5 toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        det.findViewById<View>(com.telsalor.app.R.id.generateAvatarBtn).performClick(); settle(det.window.decorView)
        println("=== J6"); dump(det.findViewById(com.telsalor.app.R.id.secondContainer))
        det.findViewById<View>(com.telsalor.app.R.id.saveAvatarBtn).performClick(); Thread.sleep(1500); settle(det.window.decorView)
        println("J6 toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        det.onBackPressed(); settle(det.window.decorView)
        // J4 give away to user 2
        det.findViewById<View>(com.telsalor.app.R.id.giveawayLayout).performClick(); settle(det.window.decorView)
        det.findViewById<EditText>(com.telsalor.app.R.id.giveawayAddEdit).setText("13800000002")
        det.findViewById<View>(com.telsalor.app.R.id.getCodeBtn).performClick(); settle(det.window.decorView)
        println("code btn: " + det.findViewById<TextView>(com.telsalor.app.R.id.getCodeBtn).text)
        val gcode = get("test/smsCode?phone=13800000001&type=giveaway")
        println("giveaway code: $gcode")
        det.findViewById<EditText>(com.telsalor.app.R.id.giveawayCodeEdit).setText(gcode.get("data").asString)
        det.findViewById<View>(com.telsalor.app.R.id.collectionGiveawayBtn).performClick(); settle(det.window.decorView)
        println("=== J4 dialogs: " + det.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.map { it.javaClass.simpleName })
        val dlg = det.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.firstOrNull { it is dialog.TraderConfirmDialog } as dialog.TraderConfirmDialog?
        dlg?.dialog?.window?.decorView?.let { dump(it) }
        dlg?.view?.findViewById<View>(com.telsalor.app.R.id.btnConfirm)?.performClick(); settle(det.window.decorView)
        println("finishing: " + det.isFinishing)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        println("next: $next")
        // J12 records
        val ga = Robolectric.buildActivity(GiveAwayActivity::class.java).setup().get()
        settle(ga.window.decorView); settle(ga.window.decorView)
        println("=== J12"); dump(ga.window.decorView)
        val rv = ga.findViewById<androidx.recyclerview.widget.RecyclerView>(com.telsalor.app.R.id.myDonatedRecyclerView)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY)); rv.layout(0, 0, 1080, 1800)
        println("rows: " + rv.adapter?.itemCount + " child " + rv.childCount)
        rv.getChildAt(0)?.performClick()
        val rec = shadowOf(ga).nextStartedActivity
        println("J13 intent: $rec " + rec?.extras?.keySet()?.map { it + "=" + rec.extras!!.get(it) })
        if (rec != null) {
            val rd = Robolectric.buildActivity(com.telsalor.app.giveaway.ui.GiveAwayRecordDetailActivity::class.java, rec).setup().get()
            settle(rd.window.decorView); println("=== J13"); dump(rd.window.decorView)
        }

        // J7 product
        val pb = Bundle(); pb.putParcelable(CollectionBean.TAG, CollectionBean(id = "105"))
        val pi = Intent(home, CollectionDetailsActivity::class.java).putExtra("key_details_type", 1).putExtra("key_details_bundle", pb)
        val prod = Robolectric.buildActivity(CollectionDetailsActivity::class.java, pi).setup().get()
        settle(prod.window.decorView)
        println("=== J7"); dump(prod.window.decorView)
        val pb2 = Bundle(); pb2.putParcelable(CollectionBean.TAG, CollectionBean(id = "102"))
        val prod2 = Robolectric.buildActivity(CollectionDetailsActivity::class.java, Intent(home, CollectionDetailsActivity::class.java).putExtra("key_details_type", 1).putExtra("key_details_bundle", pb2)).setup().get()
        settle(prod2.window.decorView)
        println("=== J7b"); dump(prod2.findViewById(com.telsalor.app.R.id.detailsBottomView))
        prod2.findViewById<View>(com.telsalor.app.R.id.buyItNowBtn).performClick(); settle(prod2.window.decorView)
        val ord = shadowOf(prod2).nextStartedActivity
        println("J8 intent: $ord " + ord?.extras?.keySet()?.map { it + "=" + ord.extras!!.get(it) } + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        prod2.findViewById<View>(com.telsalor.app.R.id.title_bar_title_right_iv).performClick(); settle(prod2.window.decorView)
        println("J9 fragments: " + prod2.supportFragmentManager.fragments.map { it.javaClass.simpleName })
        prod2.findViewById<View>(com.telsalor.app.R.id.joinGroupText).performClick(); settle(prod2.window.decorView)
        println("J11 fragments: " + prod2.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.map { it.javaClass.simpleName })
    }
}
