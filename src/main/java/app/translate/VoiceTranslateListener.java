package app.translate;

/**
 * 语音翻译回调接口
 */
public interface VoiceTranslateListener {
    /**
     * 翻译成功回调
     *
     * @param source    原文
     * @param target    译文
     * @param targetTts 目标语言合成语音
     */
    void onTranslated(String source, String target, String targetTts);

    /**
     * 翻译失败回调（可选实现）
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    default void onError(int errorCode, String errorMsg) {
    }
}
