/*
 * One row of a conversation translation: the spoken content, its translation and an integer
 * viewType. viewType must be given to the constructor and can be changed later, while content and
 * translation start null until set.
 */
package baidu.translate.zero.model;

/**
 * 对话翻译
 */
public class TranslateVoiceModel {

    private String content;
    private String translation;

    private int viewType;

    public TranslateVoiceModel(int viewType) {
        this.viewType = viewType;
    }

    public String getContent() {
        return content;
    }

    public String getTranslation() {
        return translation;
    }

    public int getViewType() {
        return viewType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
