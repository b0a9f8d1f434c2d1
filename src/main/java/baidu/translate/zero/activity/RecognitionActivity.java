/*
 * Shows a picture passed in by path, sends it for object recognition and lists the items that come
 * back. init reads the "PicturePath" extra and finishes at once if it is missing or empty.
 * Otherwise it sets up the top bar, the preview image and the result list, then calls
 * recognizeImage. That method reads and Base64-encodes the file on a worker thread and hands the
 * text to ObjectRecognizer on the UI thread. Results come back through OcrCallback, are posted
 * back to the UI thread and passed to parseResult, which fills the adapter. The isDestroyed flag,
 * set in onDestroy, is checked before each UI update on that path, so late callbacks do nothing
 * once the screen has closed.
 */
package baidu.translate.zero.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import application.base.common.ad.AdActivity;
import application.base.common.util.FileUtils;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.adapter.RecognitionResultAdapter;
import app.translate.Base64Encoder;
import app.translate.ObjectRecognizer;
import app.translate.OcrCallback;

import baidu.translate.zero.model.BaikeInfo;
import baidu.translate.zero.model.RecognitionResultItem;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecognitionActivity extends AdActivity {
   /**
    * Static holder for start, so callers launch this screen with
    * RecognitionActivity.Companion.start instead of building the Intent themselves.
    */
   public static final Companion Companion = new Companion();
   private static final String TAG = "RecognitionActivity";
   /**
    * Created in init before recognizeImage runs, so parseResult can use it without a null check.
    */
   private RecognitionResultAdapter adapter;
   /**
    * Set in onDestroy. Callback code reads it to drop results that arrive after the activity is
    * gone, and the checks inside runOnUiThread run on the same thread that sets it.
    */
   private boolean isDestroyed;
   /**
    * Map from view id to view, created on first use and filled by findCachedView.
    */
   private HashMap viewCache;
   
   /**
    * Expects a JSON object whose "result" array holds items with "keyword", "root" and an optional
    * "baike_info" object carrying "description"; missing strings become "". Example:
    * {"result":[{"keyword":"cat","root":"animal"}]} yields one item with no BaikeInfo, which is
    * shown in the list, and the tip reports 1 result. Any parse error, such as an array element
    * that is not an object, is caught and shown as an error tip.
    */
   private final void parseResult(String jsonString) {
      try {
         JSONObject json = new JSONObject(jsonString);
         JSONArray result = json.optJSONArray("result");
         // A missing or empty array only shows the no-result tip and leaves the adapter's current
         // data untouched.
         if(result != null && result.length() != 0) {
            Log.d(TAG, "识别到 " + result.length() + " 条结果");
            ArrayList<RecognitionResultItem> resultItems = new ArrayList<>();
            int count = result.length();
            
            for(int index = 0; index < count; ++index) {
               JSONObject jsonItem = result.getJSONObject(index);
               RecognitionResultItem item = new RecognitionResultItem();
               item.setKeyword(jsonItem.optString("keyword", ""));
               item.setRoot(jsonItem.optString("root", ""));
               JSONObject jsonBaike = jsonItem.optJSONObject("baike_info");
               if(jsonBaike != null) {
                  BaikeInfo baikeInfo = new BaikeInfo();
                  baikeInfo.setDescription(jsonBaike.optString("description", ""));
                  item.setBaike_info(baikeInfo);
               }

               resultItems.add(item);
               Log.d(TAG, "第" + index + "条: keyword=" + item.getKeyword() + ", root=" + item.getRoot());
            }

            if(resultItems.isEmpty()) {
               showNormalTip(this.findCachedView(ViewIds.topbar), "未识别到有效结果");
            } else {
               // setNewInstance replaces the adapter's data with this list, and the list view is
               // made visible only once it has content.
               this.adapter.setNewInstance(resultItems);
               this.findCachedView(ViewIds.recycler_recognition).setVisibility(View.VISIBLE);
               showSuccessTip(this.findCachedView(ViewIds.topbar), "识别成功，共 " + resultItems.size() + " 条结果");
            }
         } else {
            showNormalTip(this.findCachedView(ViewIds.topbar), "未识别到相关结果");
         }
      } catch (Exception e) {
         e.printStackTrace();
         Log.e(TAG, "解析异常: " + e.getMessage());
         showErrorTip(this.findCachedView(ViewIds.topbar), "数据解析异常: " + e.getMessage());
      }

   }
   
   // Reads and encodes the picture off the UI thread, then sends it for recognition
   private final void recognizeImage(final String picturePath) {
      // The loading indicator is hidden on each path below: read failure, recognizer failure,
      // recognizer success, or an exception while reading or encoding.
      this.showLoading("正在识别...");
      new Thread(new Runnable() {
         @Override
         public final void run() {
            try {
               byte[] imageBytes = FileUtils.readFileByBytes(picturePath);
               // A null read means the file could not be loaded, so the error is reported on the
               // UI thread and the recognizer is never called.
               if(imageBytes == null) {
                  RecognitionActivity.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        if(!RecognitionActivity.this.isDestroyed) {
                           RecognitionActivity.this.hideLoading();
                           RecognitionActivity.this.showErrorTip(RecognitionActivity.this.findCachedView(ViewIds.topbar), "图片读取失败，请重试");
                        }

                     }
                  });
               } else {
                  // Encoding stays on the worker thread; only the recognizer call is posted to the
                  // UI thread.
                  final String encodedImage = Base64Encoder.encode(imageBytes);
                  RecognitionActivity.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        if(!RecognitionActivity.this.isDestroyed) {
                           // The callback may arrive on any thread, so both branches post back to
                           // the UI thread. They re-check isDestroyed there because the activity
                           // may close between the post and the run.
                           ObjectRecognizer.recognizeObject(RecognitionActivity.this, encodedImage,

                              new OcrCallback() {
                                 @Override
                                 public void onFail(String msg) {
                                    if(!RecognitionActivity.this.isDestroyed) {
                                       RecognitionActivity.this.runOnUiThread(new Runnable() {
                                          @Override
                                          public final void run() {
                                             if(!RecognitionActivity.this.isDestroyed) {
                                                RecognitionActivity.this.hideLoading();
                                                Log.e(TAG, "识别失败: " + msg);
                                                RecognitionActivity.this.showErrorTip(RecognitionActivity.this.findCachedView(ViewIds.topbar),
                                                   "识别失败: " + msg);
                                             }

                                          }
                                       });
                                    }
                                 }

                                 @Override
                                 public void onSuccess(String result) {
                                    if(!RecognitionActivity.this.isDestroyed) {
                                       RecognitionActivity.this.runOnUiThread(new Runnable() {
                                          @Override
                                          public final void run() {
                                             if(!RecognitionActivity.this.isDestroyed) {
                                                RecognitionActivity.this.hideLoading();
                                                Log.d(TAG, "识别结果: " + result);
                                                RecognitionActivity.this.parseResult(result);
                                             }

                                          }
                                       });
                                    }
                                 }
                              });
                        }

                     }
                  });
               }
            } catch (Exception e) {
               // Catches failures from reading or encoding; the exception message is shown to the
               // user on the UI thread.
               e.printStackTrace();
               RecognitionActivity.this.runOnUiThread(new Runnable() {
                  @Override
                  public final void run() {
                     if(!RecognitionActivity.this.isDestroyed) {
                        RecognitionActivity.this.hideLoading();
                        RecognitionActivity.this.showErrorTip(RecognitionActivity.this.findCachedView(ViewIds.topbar), "识别异常: " + e.getMessage());
                     }

                  }
               });
            }

         }
      }).start();
   }
   
   // Looks up a view by id once and keeps it for later calls
   public View findCachedView(int id) {
      // If findViewById returns null, that null is stored, but get then returns null again, so the
      // lookup is retried on the next call.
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
      return LayoutIds.activity_recognition;
   }
   
   @Override
   protected void init() {
      // The key must match the one Companion.start puts into the Intent.
      String picturePath = this.getIntent().getStringExtra("PicturePath");
      if(picturePath == null || picturePath.length() == 0) {
         this.finish();
      } else {
         ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).setTitle("识别结果");
         ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               RecognitionActivity.this.finish();
            }
         });
         Glide.with(this).load(picturePath).into((ImageView)this.findCachedView(ViewIds.iv_picture));
         // The adapter must exist before recognizeImage starts, since parseResult writes into it.
         this.adapter = new RecognitionResultAdapter();
         this.adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
               // Taps open BaikeActivity only for items whose baike description is non-empty; any
               // other tap does nothing.
               RecognitionResultItem item = RecognitionActivity.this.adapter.getItem(position);
               BaikeInfo baikeInfo;
               if(item != null) {
                  baikeInfo = item.getBaike_info();
               } else {
                  baikeInfo = null;
               }

               if(baikeInfo != null) {
                  CharSequence description = baikeInfo.getDescription();
                  if(description != null && description.length() != 0) {
                     BaikeActivity.Companion.start(RecognitionActivity.this, baikeInfo.getDescription());
                  }
               }

            }
         });
         RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.recycler_recognition);
         recyclerView.setLayoutManager(new LinearLayoutManager(this));
         recyclerView.setAdapter(this.adapter);
         // Recognition starts last, after the list and adapter are wired, so results always have
         // somewhere to go.
         this.recognizeImage(picturePath);
      }
   }
   
   @Override
   protected void onDestroy() {
      // The flag is set before super.onDestroy so callbacks queued afterwards skip their UI work.
      // hideLoading dismisses the indicator if recognition is still running.
      this.isDestroyed = true;
      this.hideLoading();
      super.onDestroy();
   }

   public static final class Companion {
      private Companion() {
      }
      
      /**
       * A null context does nothing. The path goes under "PicturePath", the key init reads.
       */
      public final void start(Context context, String picturePath) {
         if(context != null) {
            Intent intent = new Intent(context, RecognitionActivity.class);
            intent.putExtra("PicturePath", picturePath);
            context.startActivity(intent);
         }
      }
   }
}
