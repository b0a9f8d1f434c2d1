/*
 * Turns a picked or photographed image into editable, copyable text. The user chooses an image
 * from a bottom dialog (album picker, or camera after a permission check), and it is previewed.
 * Tapping convert looks up a stored record for that path. A record with status 2 and non-empty
 * text is shown directly; otherwise load() checks size limits, compresses large files and
 * Base64-encodes the bytes on an IO coroutine, then hands them to an OCR call whose callbacks save
 * the record and show the result. imagePath and recordModel are the state these steps share.
 */
package baidu.translate.zero.activity.extract

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import application.base.common.ad.AdActivity
import application.base.common.app.App
import application.base.common.permissions.MyPermissionsUtils
import application.base.common.util.CopyUtils
import application.base.common.util.FileUtils
import application.base.common.util.ImageUtils

import app.media.MediaPickerHelper

import app.translate.AccurateBasicOcr
import app.translate.Base64Encoder
import app.translate.ImageCapture
import app.translate.OcrCallback

import baidu.translate.zero.R
import baidu.translate.zero.model.ToTextRecordModel

import com.bumptech.glide.Glide
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlinx.android.synthetic.main.activity_image_to_txt.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.litepal.LitePal

import java.io.File

import kotlin.math.max
import kotlin.math.min

class ImageToTxtActivity : AdActivity() {

    /**
     * Path of the image currently previewed; empty means nothing is selected, and convertToText
     * returns early in that case.
     */
    private var imagePath = ""
    /**
     * Assigned only in convertToText, from LitePal or as a new record, before load or showResult
     * can read it; the OCR callbacks write the status and text back into it.
     */
    private lateinit var recordModel: ToTextRecordModel

    /**
     * Both launchers are registered in init and launched from the pick dialog; each result ends in
     * showPickedImage.
     */
    private lateinit var pickMediaLauncher: ActivityResultLauncher<MediaPickerParameter>
    private lateinit var photographLauncher: ActivityResultLauncher<Intent>

    /**
     * 返回内容Id
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_image_to_txt
    }

    /**
     * @Description: 初始化
     */
    override fun init() {
        Log.d("ImageToTxt", "========== init 开始 ==========")

        topbar.setTitle("图片转文字")

        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        photographLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val path = ImageCapture.getCapturedPath(result.data)
            Log.d("ImageToTxt", "拍照返回 path: $path")
            if (!path.isNullOrEmpty()) {
                showPickedImage(path)
            }
        }

        pickMediaLauncher = registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
            if (result.isPicker()) {
                val path = result.firstPath
                Log.d("ImageToTxt", "选择图片返回 path: $path")
                showPickedImage(path)
            }
        }

        qtv_image.setOnClickListener {
            Log.d("ImageToTxt", "点击选择图片")
            showPickDialog()
        }

        qib_del.setOnClickListener {
            Log.d("ImageToTxt", "点击删除图片")
            // Returns the screen to its empty state and clears imagePath; the saved record for the
            // old path stays in the database.
            qtv_image.visibility = View.VISIBLE
            tv_image_tip.visibility = View.VISIBLE
            iv_image.visibility = View.GONE
            qib_del.visibility = View.GONE
            qib_sure.visibility = View.GONE
            tv_success.visibility = View.GONE
            qib_copy.visibility = View.GONE
            et_content.visibility = View.GONE
            imagePath = ""
        }

        qib_sure.setOnClickListener {
            Log.d("ImageToTxt", "点击转文字按钮, mImagePath: $imagePath")
            convertToText()
        }

        qib_copy.setOnClickListener {
            // Reads the text field rather than recordModel, so any edits made in et_content are
            // what gets copied.
            val content = et_content.text.toString()
            Log.d("ImageToTxt", "点击复制, content: $content")
            if (content.isEmpty()) {
                showNormalTip(topbar, "无可复制内容")
            } else {
                CopyUtils.copyText(mActivity, content)
                showSuccessTip(topbar, "内容已复制")
            }
        }

        //显示第二页广告
        showSecondPage_TwoBanner(bannerFl, findViewById<ViewGroup>(R.id.bannerLL))

        Log.d("ImageToTxt", "========== init 完成 ==========")
    }

    /**
     * @Description: 显示选择图片弹窗
     */
    private fun showPickDialog() {
        Log.d("ImageToTxt", "显示选择图片弹窗")
        // Each option dismisses the dialog before acting, so it never stays open behind the picker
        // or camera.
        val dialog = Dialog(mContext, R.style.BottomDialog)
        dialog.setContentView(R.layout.dialog_pick_image)
        dialog.findViewById<TextView>(R.id.album).setOnClickListener {
            Log.d("ImageToTxt", "选择相册")
            dialog.dismiss()
            pickMediaLauncher.launch(MediaPickerParameter())
        }
        dialog.findViewById<TextView>(R.id.camera).setOnClickListener {
            Log.d("ImageToTxt", "选择拍照")
            dialog.dismiss()
            // The camera is launched only from havePermission, that is, after the CAMERA
            // permission is available.
            MyPermissionsUtils.requestPermissions(this@ImageToTxtActivity, "手机拍照", object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    ImageCapture.launchCamera(mActivity, photographLauncher)
                }
            }, Manifest.permission.CAMERA)
        }
        dialog.findViewById<TextView>(R.id.cancel).setOnClickListener {
            Log.d("ImageToTxt", "取消选择")
            dialog.dismiss()
        }
        // Full width, anchored to the bottom of the window, with the bottom-sheet animation.
        dialog.window?.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

    /**
     * @Description: 显示所选图片
     */
    private fun showPickedImage(path: String) {
        Log.d("ImageToTxt", "========== pickerImage path: $path ==========")
        // imagePath is set before Glide loads the preview, so a convert tap right after picking
        // already uses the new path.
        imagePath = path
        tv_image_tip.visibility = View.GONE
        qtv_image.visibility = View.GONE
        iv_image.visibility = View.VISIBLE
        qib_del.visibility = View.VISIBLE
        qib_sure.visibility = View.VISIBLE
        qib_sure.isEnabled = true
        Glide.with(mContext).load(imagePath).into(iv_image)
        Log.d("ImageToTxt", "图片加载完成")
    }

    /**
     * @Description: 转为文字
     */
    private fun convertToText() {
        Log.d("ImageToTxt", "========== toTxt 开始 ==========")
        Log.d("ImageToTxt", "mImagePath: $imagePath")

        if (imagePath.isEmpty()) {
            Log.e("ImageToTxt", "mImagePath 为空！")
            return
        }
        // Disabled so repeated taps cannot start a second conversion while one is running; load's
        // result, failure and error paths turn it back on.
        qib_sure.isEnabled = false

        try {
            // Records are matched by exact path, taking the first match.
            val model = LitePal.where("path=?", imagePath).findFirst(ToTextRecordModel::class.java)
            Log.d("ImageToTxt", "查询记录: $model")

            if (model == null) {
                // The new record is not saved here; it is persisted only in onSuccess.
                recordModel = ToTextRecordModel()
                recordModel.path = imagePath
                Log.d("ImageToTxt", "创建新记录，开始 load()")
            } else {
                recordModel = model
                Log.d("ImageToTxt", "已有记录，status: ${model.getStatus()}, text: ${model.getText()}")
                // A record with status 2 but empty text falls through to load, so an image where
                // nothing was recognised is sent to OCR again.
                if (model.getStatus() == 2 && model.getText().isNotEmpty()) {
                    showResult()
                    return
                }
            }
            load()
        } catch (e: Exception) {
            Log.e("ImageToTxt", "LitePal 查询异常: ${e.message}", e)
        }
    }

    /**
     * @Description: 加载转化方法
     */
    private fun load() {
        Log.d("ImageToTxt", "========== load 开始 ==========")
        Log.d("ImageToTxt", "mImagePath: $imagePath")

        // Shown before the coroutine starts; each exit from the coroutine calls hideLoading.
        showLoadingC("正在转文字")
        // Decoding, compressing, reading and encoding run off the UI thread; view work goes back
        // through runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                var fileLength = FileUtils.getFileSize(File(imagePath))
                Log.d("ImageToTxt", "原始文件大小: $fileLength bytes")
                var uploadPath = imagePath
                // Bytes are converted to megabytes: 6,291,456 bytes is 6.0 and gets compressed,
                // while exactly 5,242,880 bytes is 5.0, which is not above 5, so it is kept.
                if (fileLength / 1024f / 1024f > 5) {
                    Log.d("ImageToTxt", "图片大于5M，开始压缩")
                    // The compressed copy goes to a new file in the cache temp path, so uploadPath
                    // then differs from imagePath; the OCR callbacks rely on that difference.
                    uploadPath = ImageUtils.compress(imagePath, 0.8f, Bitmap.CompressFormat.JPEG, 80, App.getContext().getCacheTempPath() + "/" + ImageUtils.getJpgName())
                } else {
                    Log.d("ImageToTxt", "图片小于5M，不需要压缩")
                }
                Log.d("ImageToTxt", "压缩后路径: $uploadPath")
                // Size and dimensions are measured again on the file that will actually be
                // uploaded.
                fileLength = FileUtils.getFileSize(File(uploadPath))
                val wh = MediaPickerHelper.getImageSize(uploadPath)
                Log.d("ImageToTxt", "压缩后文件大小: $fileLength bytes")
                Log.d("ImageToTxt", "图片尺寸: width=${wh.width}, height=${wh.height}")

                // Rejects files still above 5 MB, images whose shorter side is under 15 px, or
                // whose longer side exceeds 8192 px. For example, 10x2000 fails because min is 10,
                // and 9000x100 fails because max is 9000.
                if (fileLength / 1024f / 1024f > 5 || min(wh.width, wh.height) < 15 || max(wh.width, wh.height) > 8192) {
                    Log.e("ImageToTxt", "图片参数不符合要求")
                    runOnUiThread {
                        hideLoading()
                        val builder = QMUIDialog.MessageDialogBuilder(mContext)
                        builder.setMessage("图片大小不超过5M，最短边至少15px，最长边最大8192px，支持jpg/jpeg/png/bmp格式")
                        builder.addAction("确定", object : QMUIDialogAction.ActionListener {
                            override fun onClick(dialog: QMUIDialog, index: Int) {
                                dialog.dismiss()
                                qib_sure.isEnabled = true
                            }
                        })
                        builder.show()
                    }
                    // Ends only this coroutine; the dialog's button re-enables conversion.
                    return@launch
                }

                val imageData = FileUtils.readFileByBytes(uploadPath)
                Log.d("ImageToTxt", "读取图片数据: ${imageData?.size}")
                // A null read is reported as a file error and no OCR call is made.
                if (imageData == null) {
                    runOnUiThread {
                        hideLoading()
                        showErrorTip(topbar, "文件错误")
                        qib_sure.isEnabled = true
                    }
                    return@launch
                }

                // The OCR request takes the image as Base64 text built from the raw bytes.
                val imgBase64Data = Base64Encoder.encode(imageData)
                Log.d("ImageToTxt", "Base64 编码完成，长度: ${imgBase64Data.length}")

                // The OCR call is started from the main thread, and both callbacks post their view
                // work back with runOnUiThread.
                runOnUiThread {
                    Log.d("ImageToTxt", "开始调用 AccurateBasic.accurateBasic")
                    AccurateBasicOcr.accurateBasic(this@ImageToTxtActivity, imgBase64Data, object : OcrCallback {
                        override fun onFail(msg: String?) {
                            Log.e("ImageToTxt", "========== onFail ==========")
                            Log.e("ImageToTxt", "msg: $msg")
                            runOnUiThread {
                                hideLoading()
                                // Deletes only the temporary compressed copy; the user's original
                                // image is never removed.
                                if (uploadPath != imagePath) {
                                    FileUtils.deleteFile(uploadPath)
                                }
                                // An empty or null message is replaced with a generic one, so the
                                // dialog never shows blank text.
                                val msgText = if (msg.isNullOrEmpty()) "未知错误，请联系客服" else msg
                                val builder = QMUIDialog.MessageDialogBuilder(mContext)
                                builder.setMessage(msgText)
                                builder.addAction("确定", object : QMUIDialogAction.ActionListener {
                                    override fun onClick(dialog: QMUIDialog, index: Int) {
                                        dialog.dismiss()
                                        qib_sure.isEnabled = true
                                    }
                                })
                                builder.show()
                            }
                        }

                        override fun onSuccess(result: String?) {
                            Log.d("ImageToTxt", "========== onSuccess ==========")
                            Log.d("ImageToTxt", "result: $result")
                            Log.d("ImageToTxt", "result 长度: ${result?.length}")
                            runOnUiThread {
                                hideLoading()
                                if (uploadPath != imagePath) {
                                    FileUtils.deleteFile(uploadPath)
                                }
                                // Status 2 is set even for an empty result; convertToText reuses
                                // only records that also have text.
                                recordModel.setStatus(2)
                                if (result.isNullOrEmpty()) {
                                    Log.w("ImageToTxt", "识别结果为空")
                                    recordModel.setText("")
                                    et_content.hint = "未识别到文字内容"
                                } else {
                                    Log.d("ImageToTxt", "识别成功，文字内容: $result")
                                    recordModel.setText(result)
                                    et_content.hint = ""
                                }
                                // Persists the new or updated record, so the same path is answered
                                // from the database next time.
                                recordModel.save()
                                showResult()
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                // Any exception from sizing, compressing, reading or encoding lands here; loading
                // is hidden and conversion re-enabled on the main thread.
                Log.e("ImageToTxt", "load 异常: ${e.message}", e)
                runOnUiThread {
                    hideLoading()
                    showErrorTip(topbar, "加载异常: ${e.message}")
                    qib_sure.isEnabled = true
                }
            }
        }
    }

    /**
     * Fills the result area from recordModel; used both for cached records and fresh OCR results.
     */
    private fun showResult() {
        Log.d("ImageToTxt", "========== showResult ==========")
        Log.d("ImageToTxt", "text: ${recordModel.getText()}")
        tv_success.visibility = View.VISIBLE
        qib_copy.visibility = View.VISIBLE
        et_content.visibility = View.VISIBLE
        // The text is written into the field, so earlier user edits are replaced by the stored
        // result.
        et_content.setText(recordModel.getText())
        // An empty result shows the "nothing recognised" hint instead of an empty box.
        if (recordModel.getText().isEmpty()) {
            et_content.hint = "未识别到文字内容"
        }
        qib_sure.isEnabled = true
    }

    /**
     * 广告关闭后开始转文字
     */
    override fun adCloseCallBack() {
        // Runs conversion once the ad is closed; with no image selected, convertToText returns at
        // once.
        Log.d("ImageToTxt", "adCloseCallBack")
        super.adCloseCallBack()
        // post queues convertToText on the main thread, so it runs after the ad-close handling and
        // super.adCloseCallBack have returned.
        topbar.post {
            Log.d("ImageToTxt", "adCloseCallBack -> toTxt")
            convertToText()
        }
    }
}
