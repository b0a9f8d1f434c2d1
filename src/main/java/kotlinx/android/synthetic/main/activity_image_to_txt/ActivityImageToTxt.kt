// The views of layout activity_image_to_txt, as kotlin-android-extensions would give them to an Activity.
package kotlinx.android.synthetic.main.activity_image_to_txt

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import baidu.translate.zero.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each property looks its view up again on every access. The !! throws NullPointerException when
 * the current content view lacks that id, for example before setContentView.
 */
val Activity.topbar get() = findViewById<QMUITopBarLayout>(R.id.topbar)!!
/**
 * The type argument sets each view's class, so a mismatch with the layout throws
 * ClassCastException where the property is used.
 */
val Activity.qtv_image get() = findViewById<QMUIAlphaTextView>(R.id.qtv_image)!!
val Activity.tv_image_tip get() = findViewById<TextView>(R.id.tv_image_tip)!!
val Activity.iv_image get() = findViewById<ImageView>(R.id.iv_image)!!
val Activity.qib_del get() = findViewById<QMUIAlphaImageButton>(R.id.qib_del)!!
val Activity.qib_sure get() = findViewById<QMUIAlphaImageButton>(R.id.qib_sure)!!
val Activity.tv_success get() = findViewById<TextView>(R.id.tv_success)!!
val Activity.qib_copy get() = findViewById<QMUIAlphaImageButton>(R.id.qib_copy)!!
val Activity.et_content get() = findViewById<EditText>(R.id.et_content)!!
/**
 * The lookup searches the whole window, so a matching id in any part of the content view is found.
 */
val Activity.bannerFl get() = findViewById<FrameLayout>(R.id.bannerFl)!!
