/*
 * Tests the details screen's use, avatar and share pages and the QQ group dialog of the Mine
 * header. Saved images are counted through inserts into the gallery's image table, and toastAfter
 * waits for the toast each save shows. The use test also covers back handling: back first closes
 * the page in secondContainer and only then finishes the activity. The share test checks the
 * chooser intent and the copied link. The QQ test checks that a long press on the group QR starts
 * a join intent and dismisses the dialog.
 */
package com.telsalor.app.details

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.details.listeners.CollectionAvatarFragment
import app.details.listeners.CollectionDetailsFragment
import app.details.listeners.CollectionUseFragment
import com.telsalor.app.AppTest
import com.telsalor.app.R
import com.telsalor.app.idleUntil
import com.telsalor.app.my.dialog
import com.telsalor.app.my.openMineTab
import com.telsalor.app.my.settle
import com.telsalor.app.signIn
import com.telsalor.app.started
import com.telsalor.app.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CollectionUseShareTest : AppTest() {

    /**
     * Counts the content-resolver inserts into the external images table; each saved picture adds
     * one.
     */
    private fun galleryInserts(context: Context) = shadowOf(context.contentResolver).insertStatements
        .count { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }

    private fun toastAfter(action: () -> Unit, text: String) {
        // The reset is needed because a toast left from an earlier step would otherwise satisfy
        // the wait at once.
        ShadowToast.reset()
        action()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun useSavesHdImageAvatarPageSavesAvatarAndBackStepsOutToDetailsThenLeaves() {
        val (_, details) = openFirstCollection()
        val page = dialog(details, CollectionDetailsFragment.TAG)
        idleUntil { page.text(R.id.collectionNameText).isNotEmpty() }
        val second = details.findViewById<FrameLayout>(R.id.secondContainer)
        page.findViewById<View>(R.id.useLayout).performClick()
        settle()
        // The use tile replaces the details page content in secondContainer with
        // CollectionUseFragment.
        val use = details.supportFragmentManager.findFragmentById(R.id.secondContainer) as CollectionUseFragment
        idleUntil { use.requireView().text(R.id.collectionNameText) == page.text(R.id.collectionNameText) }
        toastAfter({ use.requireView().findViewById<View>(R.id.saveHDAvatarBtn).performClick() }, "保存成功")
        // The HD save is the first gallery insert of this test.
        assertEquals(1, galleryInserts(details))

        use.requireView().findViewById<View>(R.id.generateAvatarBtn).performClick()
        settle()
        // The generate button swaps the use page for the avatar page in the same container.
        val avatar = details.supportFragmentManager.findFragmentById(R.id.secondContainer) as CollectionAvatarFragment
        assertEquals(page.text(R.id.collectionSerialText), avatar.requireView().text(R.id.collectionSerialText))
        toastAfter({ avatar.requireView().findViewById<View>(R.id.saveAvatarBtn).performClick() }, "保存成功")
        // The second save adds a second insert, so the count moves from 1 to 2.
        assertEquals(2, galleryInserts(details))

        // Back from the avatar page hides secondContainer and removes the avatar fragment instead
        // of returning to the use page.
        details.onBackPressed() // avatar page → details
        assertEquals(View.GONE, second.visibility)
        assertNull(details.supportFragmentManager.findFragmentByTag(CollectionAvatarFragment.TAG))
        page.findViewById<View>(R.id.giveawayLayout).performClick()
        settle()
        // The give-away page closes the same way, and the activity is still not finishing.
        details.onBackPressed() // give-away page → details
        assertEquals(View.GONE, second.visibility)
        assertTrue(!details.isFinishing)
        // With nothing left in secondContainer, back finishes the activity.
        details.onBackPressed()
        assertTrue(details.isFinishing)
    }

    @Test
    fun shareDialogShowsImageAndQrSavesSharesAndCopiesTheLink() {
        val (_, details) = openFirstCollection()
        val page = dialog(details, CollectionDetailsFragment.TAG)
        idleUntil { page.text(R.id.collectionNameText).isNotEmpty() }
        page.findViewById<View>(R.id.shareLayout).performClick()
        // The share dialog is a child fragment of the details fragment, not of the activity.
        val fragment = details.supportFragmentManager.findFragmentByTag(CollectionDetailsFragment.TAG)!!.childFragmentManager
        idleUntil { fragment.findFragmentByTag("DialogShareFragment")?.view != null }
        val share = fragment.findFragmentByTag("DialogShareFragment")!!.requireView()
        settle()
        // The QR image and the top background load after the dialog shows, so each is waited for
        // before the text checks.
        idleUntil { share.findViewById<ImageView>(R.id.share_zxing_iv).drawable != null }
        assertEquals(page.text(R.id.collectionNameText), share.text(R.id.tv_title))
        idleUntil { share.findViewById<View>(R.id.share_top_iv).background != null }

        toastAfter({ share.findViewById<View>(R.id.tv_save).performClick() }, "保存成功")
        assertEquals(1, galleryInserts(details))

        share.findViewById<View>(R.id.tv_share).performClick()
        // Share starts a chooser whose wrapped send intent carries the image as a stream URI from
        // the app's FileProvider.
        val chooser = started(details)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.telsalor.app.fileprovider", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.authority)

        share.findViewById<View>(R.id.tv_copy).performClick()
        val clip = (details.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // Copy puts the share link on the clipboard; only its ending is checked, since the start
        // depends on the configured base.
        assertTrue(clip.getItemAt(0).text.toString().endsWith("/share/"))
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun qqGroupDialogFromMineHeaderShowsQrAndLongPressJoinsTheGroup() {
        signIn("13800000001")
        val (home, mine) = openMineTab()
        // In the Mine header, this view opens the QQ group QR dialog as a child of the Mine
        // fragment.
        mine.requireView().findViewById<View>(R.id.goHomeTv).performClick()
        idleUntil { mine.childFragmentManager.findFragmentByTag("DialogQQQrCodeFragment")?.view != null }
        val qq = mine.childFragmentManager.findFragmentByTag("DialogQQQrCodeFragment")!!
        val image = qq.requireView().findViewById<ImageView>(R.id.iv_group_qq)
        idleUntil { image.drawable != null }
        // performLongClick returns true only if a long-click listener consumed the press.
        assertTrue(image.performLongClick())
        val join = started(home)
        // The long press starts a join intent whose data ends with the group key the test server
        // provides.
        assertTrue(join.data.toString().endsWith("stubGroupKey"))
        settle()
        assertNotNull(qq)
        // After the join intent starts, the dialog is being removed or is already detached.
        assertTrue(qq.isRemoving || !qq.isAdded)
    }
}
