/*
 * Immutable pair of a display title and a language code; the constructor takes the title first,
 * then the code.
 */
package baidu.translate.zero.model;

public final class LanguageModel {

    private final String code;

    private final String title;


    public LanguageModel(String title, String code) {
        this.title = title;
        this.code = code;
    }


    public final String getCode() {
        return this.code;
    }


    public final String getTitle() {
        return this.title;
    }
}
