/*
 * Holds a picture translation result: an integer error code, an error message and a nested
 * DataModel with three string fields. Instances start with error_code 0 and null references and
 * are filled only through the setters.
 */
package baidu.translate.zero.model;

public class PictureTranslateModel {

    private int error_code;
    private String error_msg;
    private DataModel data;

    public DataModel getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Static nested class, so it can be created without an outer instance; its three strings start
     * null until set.
     */
    public static class DataModel {
        private String pasteImg;
        private String sumDst;
        private String sumSrc;

        public String getPasteImg() {
            return pasteImg;
        }

        public String getSumDst() {
            return sumDst;
        }

        public String getSumSrc() {
            return sumSrc;
        }

        public void setPasteImg(String pasteImg) {
            this.pasteImg = pasteImg;
        }

        public void setSumDst(String sumDst) {
            this.sumDst = sumDst;
        }

        public void setSumSrc(String sumSrc) {
            this.sumSrc = sumSrc;
        }
    }
}
