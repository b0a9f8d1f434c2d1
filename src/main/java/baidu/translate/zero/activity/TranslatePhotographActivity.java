/*
 * Shows a camera preview for taking a photo, then either returns the photo's path to the caller or
 * opens TranslatePictureActivity with it. The int extra "Type", which defaults to 1, picks the
 * mode. Mode 0 hides rl_photograph, skips the language pickers and sends the path back as a
 * result; any other value lets the user choose source and target languages and forwards them with
 * the path. When camera permission is already held at init, the CameraHelper is built and
 * previewed at once. Otherwise the start button requests permission, and the listener chain below
 * does the same setup once it is granted.
 */
package baidu.translate.zero.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import application.base.common.ad.AdActivity;
import application.base.common.permissions.MyPermissionsUtils;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.language.LanguageLists;
import app.translate.CameraHelper;

import baidu.translate.zero.model.LanguageModel;
import baidu.translate.zero.view.LanguageDialogBuilder;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import f.f.a.i0;

import java.util.HashMap;

public final class TranslatePhotographActivity extends AdActivity {
   /**
    * Null until camera setup runs and again after onDestroy; the flash and shutter handlers check
    * it before use.
    */
   private CameraHelper cameraHelper;
   /**
    * Codes passed to TranslatePictureActivity. The source starts as "auto", which blocks swapping.
    */
   private String sourceLanguageCode = "auto";
   private String targetLanguageCode = "en";
   private HashMap viewCache;

   private final boolean hasCameraPermission() {
      return i0.f(this.mContext, "android.permission.CAMERA");
   }
   
   /**
    * Only called when the mode is not 0. The first label picks the source from getTargetLanguages
    * and the second picks the target from getBasicLanguages. Each dialog looks up the tapped
    * position in a fresh call to the same list, so that list must keep its order between showing
    * and tapping.
    */
   private final void setupLanguageSelectors() {
      this.findCachedView(ViewIds.qtv_language1).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            LanguageDialogBuilder dialogBuilder = new LanguageDialogBuilder(TranslatePhotographActivity.this);
            dialogBuilder.addLanguageItems(LanguageLists.getTargetLanguages(), new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int position) {
                  dialog.dismiss();
                  LanguageModel languageModel = LanguageLists.getTargetLanguages().get(position);
                  TranslatePhotographActivity.this.sourceLanguageCode = languageModel.getCode();
                  ((QMUIAlphaTextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language1)).setText(languageModel.getTitle());
               }
            });
            dialogBuilder.show();
         }
      });
      this.findCachedView(ViewIds.qtv_language2).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            LanguageDialogBuilder dialogBuilder = new LanguageDialogBuilder(TranslatePhotographActivity.this);
            dialogBuilder.addLanguageItems(LanguageLists.getBasicLanguages(), new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int position) {
                  dialog.dismiss();
                  LanguageModel languageModel = LanguageLists.getBasicLanguages().get(position);
                  TranslatePhotographActivity.this.targetLanguageCode = languageModel.getCode();
                  ((QMUIAlphaTextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language2)).setText(languageModel.getTitle());
               }
            });
            dialogBuilder.show();
         }
      });
      // Swaps source and target languages; not possible while the source is auto-detect
      this.findCachedView(ViewIds.qib_swap).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Example: with source "zh" and target "en", a tap makes the source "en" and the
            // target "zh" and exchanges the two labels; with source "auto" the tap does nothing.
            if(!"auto".equals(TranslatePhotographActivity.this.sourceLanguageCode)) {
               String oldSourceCode = TranslatePhotographActivity.this.sourceLanguageCode;
               String firstText = ((TextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language1)).getText().toString();
               ((TextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language1)).setText(((TextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language2)).getText());
               ((TextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language2)).setText(firstText);
               TranslatePhotographActivity.this.sourceLanguageCode = TranslatePhotographActivity.this.targetLanguageCode;
               TranslatePhotographActivity.this.targetLanguageCode = oldSourceCode;
            }

         }
      });
   }
   
   // Looks up a view by id once and keeps it for later calls
   public View findCachedView(int id) {
      // A null lookup is stored but still reads back as null, so it is retried on the next call.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
   
   @Override
   protected int getContentViewId() {
      return LayoutIds.activity_translate_photograph;
   }
   
   @Override
   protected void init() {
      // The default of 1 means a caller that omits "Type" gets the translate mode.
      final int pageType = this.getIntent().getIntExtra("Type", 1);
      this.findCachedView(ViewIds.rl_photograph).setVisibility(pageType != 0 ? View.VISIBLE : View.GONE);
      this.findCachedView(ViewIds.qib_back).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            TranslatePhotographActivity.this.finish();
         }
      });
      this.findCachedView(ViewIds.qib_flash).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            View flashButton = TranslatePhotographActivity.this.findCachedView(ViewIds.qib_flash);
            // The button's selected state is the flash on/off flag, and the icon and the helper
            // follow it. With no helper yet, only the icon changes.
            flashButton.setSelected(!flashButton.isSelected());
            if(flashButton.isSelected()) {
               ((QMUIAlphaImageButton)TranslatePhotographActivity.this.findCachedView(ViewIds.qib_flash)).setImageResource(DrawableIds.ic_flash_on);
               CameraHelper helper = TranslatePhotographActivity.this.cameraHelper;
               if(helper != null) {
                  helper.setFlashEnabled(true);
               }
            } else {
               ((QMUIAlphaImageButton)TranslatePhotographActivity.this.findCachedView(ViewIds.qib_flash)).setImageResource(DrawableIds.ic_flash_off);
               CameraHelper helper = TranslatePhotographActivity.this.cameraHelper;
               if(helper != null) {
                  helper.setFlashEnabled(false);
               }
            }

         }
      });
      this.findCachedView(ViewIds.qib_photograph).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            CameraHelper helper = TranslatePhotographActivity.this.cameraHelper;
            if(helper != null) {
               // Does nothing until the helper exists; the photo arrives through the picture
               // callback set below.
               helper.takePicture();
            }

         }
      });
      // With permission, the preview and shutter are shown and the start button and notice hidden,
      // then the helper is built and started. PermissionGrantedListener repeats these steps after
      // a later grant.
      if(this.hasCameraPermission()) {
         this.findCachedView(ViewIds.texture_view).setVisibility(View.VISIBLE);
         this.findCachedView(ViewIds.qib_photograph).setVisibility(View.VISIBLE);
         this.findCachedView(ViewIds.qib_start).setVisibility(View.GONE);
         this.findCachedView(ViewIds.tv_permission).setVisibility(View.GONE);
         // The helper is created before startPreview and setPictureCallback are called on it.
         this.cameraHelper = new CameraHelper(this, (TextureView)this.findCachedView(ViewIds.texture_view));
         CameraHelper helper = this.cameraHelper;
         if(helper != null) {
            helper.startPreview();
         }

         helper = this.cameraHelper;
         if(helper != null) {
            helper.setPictureCallback(new CameraHelper.PictureCallback() {
               @Override
               public void onPictureTaken(String picturePath) {
                  // Mode 0 returns Activity.RESULT_OK with the path under "picturePath", lower-case p
                  // unlike RecognitionActivity's extra.
                  if(pageType == 0) {
                     Intent data = new Intent();
                     data.putExtra("picturePath", picturePath);
                     TranslatePhotographActivity.this.setResult(Activity.RESULT_OK, data);
                  } else {
                     TranslatePictureActivity.Companion.start(TranslatePhotographActivity.this.mContext, picturePath, TranslatePhotographActivity.this.sourceLanguageCode, TranslatePhotographActivity.this.targetLanguageCode);
                  }

                  // Both modes close this screen once a photo arrives; in mode 0 this hands the
                  // result set above to the caller.
                  TranslatePhotographActivity.this.finish();
               }
            });
         }
      } else {
         this.findCachedView(ViewIds.qib_start).setVisibility(View.VISIBLE);
         this.findCachedView(ViewIds.tv_permission).setVisibility(View.VISIBLE);
      }

      // Attached in both branches, but when permission is already held the button is hidden, so it
      // only matters when permission was missing at init.
      this.findCachedView(ViewIds.qib_start).setOnClickListener(new PermissionClickListener(this, pageType));
      if(pageType != 0) {
         this.setupLanguageSelectors();
      }

      // The banners are shown whatever the permission state or mode.
      this.showSecondPage_TwoBanner((FrameLayout)this.findCachedView(ViewIds.fl_banner1), (FrameLayout)this.findCachedView(ViewIds.fl_banner2));
   }
   
   @Override
   protected boolean isStatusTextBlack() {
      return false;
   }
   
   @Override
   protected void onDestroy() {
      // super runs first, then the helper is released and the field cleared, so later flash or
      // shutter clicks find null and do nothing.
      super.onDestroy();
      CameraHelper helper = this.cameraHelper;
      if(helper != null) {
         helper.release();
      }

      this.cameraHelper = null;
   }
   
   /**
    * Start-button listener that keeps the activity and page type so the grant path handles the
    * photo the same way init does.
    */
   final class PermissionClickListener implements View.OnClickListener {
      final TranslatePhotographActivity activity;
      final int type;

      PermissionClickListener(TranslatePhotographActivity activity, int type) {
         this.activity = activity;
         this.type = type;
      }

      @Override
      public final void onClick(View view) {
         // Requests the camera permission; PermissionGrantedListener runs the camera setup once it
         // is granted.
         MyPermissionsUtils.requestPermissions(TranslatePhotographActivity.this.mActivity, "拍照识别", new PermissionGrantedListener(this), "android.permission.CAMERA");
      }
   }
   
   /**
    * Repeats the permitted branch of init after a runtime grant, reaching the activity through the
    * click listener.
    */
   final class PermissionGrantedListener implements MyPermissionsUtils.HavePermissionListener {
      final PermissionClickListener clickListener;

      PermissionGrantedListener(PermissionClickListener clickListener) {
         this.clickListener = clickListener;
      }

      @Override
      public final void havePermission() {
         this.clickListener.activity.findCachedView(ViewIds.texture_view).setVisibility(View.VISIBLE);
         this.clickListener.activity.findCachedView(ViewIds.qib_photograph).setVisibility(View.VISIBLE);
         this.clickListener.activity.findCachedView(ViewIds.qib_start).setVisibility(View.GONE);
         this.clickListener.activity.findCachedView(ViewIds.tv_permission).setVisibility(View.GONE);
         // Builds the helper on the same texture view init uses, then starts the preview and
         // installs PicturePathCallback.
         this.clickListener.activity.cameraHelper = new CameraHelper(this.clickListener.activity, (TextureView)this.clickListener.activity.findCachedView(ViewIds.texture_view));
         CameraHelper helper = this.clickListener.activity.cameraHelper;
         if(helper != null) {
            helper.startPreview();
         }

         helper = this.clickListener.activity.cameraHelper;
         if (helper != null) {
            helper.setPictureCallback(new PicturePathCallback(this));
         }

      }
   }
   
   /**
    * Same photo handling as the callback in init, with the page type taken from the click
    * listener. Type 0 returns the path under "picturePath" with RESULT_OK; other types open
    * TranslatePictureActivity with the languages chosen at the moment of the shot.
    */
   final class PicturePathCallback implements CameraHelper.PictureCallback {
      final PermissionGrantedListener grantedListener;

      PicturePathCallback(PermissionGrantedListener grantedListener) {
         this.grantedListener = grantedListener;
      }

      @Override
      public void onPictureTaken(String picturePath) {
         if(this.grantedListener.clickListener.type == 0) {
            Intent data = new Intent();
            data.putExtra("picturePath", picturePath);
            this.grantedListener.clickListener.activity.setResult(Activity.RESULT_OK, data);
         } else {
            TranslatePictureActivity.Companion.start(this.grantedListener.clickListener.activity.mContext, picturePath, this.grantedListener.clickListener.activity.sourceLanguageCode, this.grantedListener.clickListener.activity.targetLanguageCode);
         }

         // Finishing after either branch delivers the mode 0 result to the caller.
         this.grantedListener.clickListener.activity.finish();
      }
   }
}
