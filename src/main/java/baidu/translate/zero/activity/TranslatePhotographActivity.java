package baidu.translate.zero.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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

/**
 * Camera screen. The "Type" extra picks the mode: 0 returns the picture path to the caller; any
 * other value opens TranslatePictureActivity with the chosen languages.
 */
public final class TranslatePhotographActivity extends AdActivity {
   private CameraHelper cameraHelper;
   /**
    * Defaults to auto-detect source and English target; while the source is "auto" the swap button
    * does nothing.
    */
   private String sourceLanguageCode = "auto";
   private String targetLanguageCode = "en";
   private HashMap viewCache;

   private final boolean hasCameraPermission() {
      return i0.f((Context)this.mContext, "android.permission.CAMERA");
   }
   
   private final void setupLanguageSelectors() {
      ((QMUIAlphaTextView)this.findCachedView(ViewIds.qtv_language1)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            LanguageDialogBuilder languageList = new LanguageDialogBuilder(TranslatePhotographActivity.this);
            // The source picker offers the target-language list, and the target picker offers the
            // basic list.
            languageList.addLanguageItems(LanguageLists.getTargetLanguages(), new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface di, int position) {
                  di.dismiss();
                  // The position indexes the list given to addLanguageItems, so both
                  // getTargetLanguages calls must return the same order.
                  LanguageModel languageModel = (LanguageModel)LanguageLists.getTargetLanguages().get(position);
                  TranslatePhotographActivity.this.sourceLanguageCode = languageModel.getCode();
                  ((QMUIAlphaTextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language1)).setText((CharSequence)languageModel.getTitle());
               }
            });
            languageList.show();
         }
      });
      ((QMUIAlphaTextView)this.findCachedView(ViewIds.qtv_language2)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            LanguageDialogBuilder languageList = new LanguageDialogBuilder(TranslatePhotographActivity.this);
            languageList.addLanguageItems(LanguageLists.getBasicLanguages(), new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface di, int position) {
                  di.dismiss();
                  LanguageModel languageModel = (LanguageModel)LanguageLists.getBasicLanguages().get(position);
                  TranslatePhotographActivity.this.targetLanguageCode = languageModel.getCode();
                  ((QMUIAlphaTextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language2)).setText((CharSequence)languageModel.getTitle());
               }
            });
            languageList.show();
         }
      });
      // Swaps source and target languages; not possible while the source is auto-detect
      ((QMUIAlphaImageButton)this.findCachedView(ViewIds.qib_swap)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            if(!"auto".equals(TranslatePhotographActivity.this.sourceLanguageCode)) {
               // The old source code and label are kept before being overwritten, so codes and
               // labels swap together.
               String lan = TranslatePhotographActivity.this.sourceLanguageCode;
               TextView languageView = (TextView)((QMUIAlphaTextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language1));
               String firstText = languageView.getText().toString();
               languageView = (TextView)((QMUIAlphaTextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language1));
               languageView.setText(((QMUIAlphaTextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language2)).getText());
               languageView = (TextView)((QMUIAlphaTextView)TranslatePhotographActivity.this.findCachedView(ViewIds.qtv_language2));
               languageView.setText((CharSequence)firstText);
               TranslatePhotographActivity.this.sourceLanguageCode = TranslatePhotographActivity.this.targetLanguageCode;
               TranslatePhotographActivity.this.targetLanguageCode = lan;
            }

         }
      });
   }
   
   // Looks up a view by id once and keeps it for later calls
   public View findCachedView(int id) {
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
      // A missing extra defaults to 1, the translate mode with language pickers; only 0 hides the
      // photograph layout.
      final int pageType = this.getIntent().getIntExtra("Type", 1);
      RelativeLayout photographLayout = (RelativeLayout)this.findCachedView(ViewIds.rl_photograph);
      photographLayout.setVisibility(pageType != 0 ? View.VISIBLE : View.GONE);
      ((QMUIAlphaImageButton)this.findCachedView(ViewIds.qib_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            TranslatePhotographActivity.this.finish();
         }
      });
      ((QMUIAlphaImageButton)this.findCachedView(ViewIds.qib_flash)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ImageButton flashButton = (ImageButton)TranslatePhotographActivity.this.findCachedView(ViewIds.qib_flash);
            ImageButton currentButton = (ImageButton)TranslatePhotographActivity.this.findCachedView(ViewIds.qib_flash);
            // The icon and flash follow the new selected state. Without permission cameraHelper is
            // null, so only the icon changes.
            flashButton.setSelected(!currentButton.isSelected());
            flashButton = (ImageButton)TranslatePhotographActivity.this.findCachedView(ViewIds.qib_flash);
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
      ((QMUIAlphaImageButton)this.findCachedView(ViewIds.qib_photograph)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Taps are ignored until the camera helper exists, that is until permission is held.
            CameraHelper helper = TranslatePhotographActivity.this.cameraHelper;
            if(helper != null) {
               helper.takePicture();
            }

         }
      });
      // Checked once here. Without permission, the start button and permission text are shown
      // instead, and PermissionGrantedListener repeats this setup after a grant.
      if(this.hasCameraPermission()) {
         TextureView textureView = (TextureView)this.findCachedView(ViewIds.texture_view);
         textureView.setVisibility(View.VISIBLE);
         View button = (QMUIAlphaImageButton)this.findCachedView(ViewIds.qib_photograph);
         button.setVisibility(View.VISIBLE);
         button = (QMUIAlphaImageButton)this.findCachedView(ViewIds.qib_start);
         button.setVisibility(View.GONE);
         View permissionText = (TextView)this.findCachedView(ViewIds.tv_permission);
         permissionText.setVisibility(View.GONE);
         textureView = (TextureView)this.findCachedView(ViewIds.texture_view);
         this.cameraHelper = new CameraHelper(this, textureView);
         CameraHelper helper = this.cameraHelper;
         if(helper != null) {
            helper.startPreview();
         }

         helper = this.cameraHelper;
         if(helper != null) {
            helper.setPictureCallback(new CameraHelper.PictureCallback() {
               @Override
               public void onPictureTaken(String picturePath) {
                  // Mode 0 returns -1 (Activity.RESULT_OK) with the path under "picturePath",
                  // lower-case p unlike RecognitionActivity's extra.
                  if(pageType == 0) {
                     Intent form = new Intent();
                     form.putExtra("picturePath", picturePath);
                     TranslatePhotographActivity.this.setResult(-1, form);
                  } else {
                     Context context = TranslatePhotographActivity.this.mContext;
                     TranslatePictureActivity.Companion.start(context, picturePath, TranslatePhotographActivity.this.sourceLanguageCode, TranslatePhotographActivity.this.targetLanguageCode);
                  }

                  // The screen finishes in both modes once a picture is taken.
                  TranslatePhotographActivity.this.finish();
               }
            });
         }
      } else {
         View startButton = (QMUIAlphaImageButton)this.findCachedView(ViewIds.qib_start);
         startButton.setVisibility(View.VISIBLE);
         View permissionText = (TextView)this.findCachedView(ViewIds.tv_permission);
         permissionText.setVisibility(View.VISIBLE);
      }

      ((QMUIAlphaImageButton)this.findCachedView(ViewIds.qib_start)).setOnClickListener(new PermissionClickListener(this, pageType));
      // Language pickers are wired only in translate mode; in mode 0 their layout is hidden.
      if(pageType != 0) {
         this.setupLanguageSelectors();
      }

      this.showSecondPage_TwoBanner((FrameLayout)this.findCachedView(ViewIds.fl_banner1), (FrameLayout)this.findCachedView(ViewIds.fl_banner2));
   }
   
   @Override
   protected boolean isStatusTextBlack() {
      return false;
   }
   
   @Override
   protected void onDestroy() {
      // The field is cleared after release so later flash or shutter taps see null and skip the
      // helper.
      super.onDestroy();
      CameraHelper helper = this.cameraHelper;
      if(helper != null) {
         helper.release();
      }

      this.cameraHelper = null;
   }
   
   /**
    * Carries the page type so the callback created after a grant picks the same branch as the one
    * in init.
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
         MyPermissionsUtils.requestPermissions(TranslatePhotographActivity.this.mActivity, "拍照识别", new PermissionGrantedListener(this), "android.permission.CAMERA");
      }
   }
   
   final class PermissionGrantedListener implements MyPermissionsUtils.HavePermissionListener {
      final PermissionClickListener clickListener;

      PermissionGrantedListener(PermissionClickListener clickListener) {
         this.clickListener = clickListener;
      }

      /**
       * Mirrors the permitted branch of init: preview and shutter shown, start button and
       * permission text hidden, camera created and started.
       */
      @Override
      public final void havePermission() {
         View textureView = (TextureView)this.clickListener.activity.findCachedView(ViewIds.texture_view);
         textureView.setVisibility(View.VISIBLE);
         View photographButton = (QMUIAlphaImageButton)this.clickListener.activity.findCachedView(ViewIds.qib_photograph);
         photographButton.setVisibility(View.VISIBLE);
         View hiddenView = (QMUIAlphaImageButton)this.clickListener.activity.findCachedView(ViewIds.qib_start);
         hiddenView.setVisibility(View.GONE);
         hiddenView = (TextView)this.clickListener.activity.findCachedView(ViewIds.tv_permission);
         hiddenView.setVisibility(View.GONE);
         TranslatePhotographActivity activity = this.clickListener.activity;
         TextureView preview = (TextureView)this.clickListener.activity.findCachedView(ViewIds.texture_view);
         activity.cameraHelper = new CameraHelper(activity, preview);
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
    * Same behavior as the inline callback in init; changes to one must be made to the other.
    */
   final class PicturePathCallback implements CameraHelper.PictureCallback {
      final PermissionGrantedListener grantedListener;

      PicturePathCallback(PermissionGrantedListener grantedListener) {
         this.grantedListener = grantedListener;
      }

      @Override
      public void onPictureTaken(String picturePath) {
         if(this.grantedListener.clickListener.type == 0) {
            Intent form = new Intent();
            form.putExtra("picturePath", picturePath);
            this.grantedListener.clickListener.activity.setResult(-1, form);
         } else {
            Context context = this.grantedListener.clickListener.activity.mContext;
            TranslatePictureActivity.Companion.start(context, picturePath, this.grantedListener.clickListener.activity.sourceLanguageCode, this.grantedListener.clickListener.activity.targetLanguageCode);
         }

         this.grantedListener.clickListener.activity.finish();
      }
   }
}
