/*
 * Stored through LitePal's LitePalSupport base class, which supplies save and query operations for
 * the fields. It keeps an id, a path, a URL, text, an integer status and a task id. The string
 * fields default to empty strings rather than null.
 */
package baidu.translate.zero.model;

import org.litepal.crud.LitePalSupport;

/**
 * 转文字记录
 */
public final class ToTextRecordModel extends LitePalSupport {

    /**
     * LitePal treats a long field named id as the row key and fills it in when the record is
     * saved.
     */
    private long id;
    private String path = "";

    private String url = "";
    private String text = "";

    private int status;

    private long taskId;


    public final long getId() {
        return id;
    }


    public final String getPath() {
        return this.path;
    }


    public final int getStatus() {
        return this.status;
    }


    public final long getTaskId() {
        return this.taskId;
    }


    public final String getText() {
        return this.text;
    }


    public final String getUrl() {
        return this.url;
    }


    public final void setId(long id) {
        this.id = id;
    }

    public final void setPath(String path) {
        this.path = path;
    }


    public final void setStatus(int status) {
        this.status = status;
    }


    public final void setTaskId(long taskId) {
        this.taskId = taskId;
    }


    public final void setText(String text) {
        this.text = text;
    }


    public final void setUrl(String url) {
        this.url = url;
    }

}
