/*
 * One recognized entry. keyword and root start as empty strings, while baike_info starts null
 * until set, so readers of getBaike_info must handle null.
 */
package baidu.translate.zero.model;

public final class RecognitionResultItem {

    private String keyword = "";

    private String root = "";

    private BaikeInfo baike_info;

    public final String getKeyword() {
        return keyword;
    }

    public final String getRoot() {
        return root;
    }

    public final BaikeInfo getBaike_info() {
        return baike_info;
    }

    public final void setBaike_info(BaikeInfo baike_info) {
        this.baike_info = baike_info;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final void setRoot(String root) {
        this.root = root;
    }
}
