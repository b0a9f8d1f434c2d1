package app.translate;

/** Answer of a translation, recognition or OCR request. */
public interface OcrCallback {
    void onSuccess(String result);

    default void onFail(String msg) {
    }
}
