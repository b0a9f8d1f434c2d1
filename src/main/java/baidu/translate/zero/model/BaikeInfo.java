/*
 * Holds a description that starts as an empty string rather than null; the setter stores whatever
 * it is given.
 */
package baidu.translate.zero.model;

/**
 * 识别结果的百科信息
 */
public final class BaikeInfo {

    private String description = "";

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
