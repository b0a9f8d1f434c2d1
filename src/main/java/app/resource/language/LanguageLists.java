/*
 * Builds the language choices offered for translation, each a display name paired with a language
 * code, and caches them in four static lists that are filled on first request. The source list is
 * the auto-detect entry followed by the full list, and the target list is the auto-detect entry
 * followed by the basic list, so each of those two getters fills its underlying list first if
 * needed. Every getter returns the shared list itself, so a change one caller makes is seen by all
 * later callers.
 */
package app.resource.language;

import baidu.translate.zero.model.LanguageModel;

import java.util.ArrayList;

public class LanguageLists {
    /**
     * Each list is both the cache and its own "already built" flag: it is refilled whenever it is
     * empty, so clearing one makes the next getter call rebuild it.
     */
    private static final ArrayList<LanguageModel> sourceLanguages = new ArrayList<>();
    private static final ArrayList<LanguageModel> allLanguages = new ArrayList<>();
    private static final ArrayList<LanguageModel> targetLanguages = new ArrayList<>();
    private static final ArrayList<LanguageModel> basicLanguages = new ArrayList<>();

    public static ArrayList<LanguageModel> getSourceLanguages() {
        if (sourceLanguages.isEmpty()) {
            // The auto-detect entry goes first, so it sits at index 0; with 28 entries in the full
            // list, this list ends up with 29.
            sourceLanguages.add(new LanguageModel("自动检测", "auto"));
            // addAll copies references, so these are the same LanguageModel objects that
            // allLanguages holds.
            sourceLanguages.addAll(getAllLanguages());
        }
        return sourceLanguages;
    }

    public static ArrayList<LanguageModel> getAllLanguages() {
        if (allLanguages.isEmpty()) {
            allLanguages.add(new LanguageModel("中文", "zh"));
            allLanguages.add(new LanguageModel("繁体中文", "cht"));
            allLanguages.add(new LanguageModel("粤语", "yue"));
            allLanguages.add(new LanguageModel("文言文", "wyw"));
            allLanguages.add(new LanguageModel("英语", "en"));
            allLanguages.add(new LanguageModel("日语", "jp"));
            allLanguages.add(new LanguageModel("韩语", "kor"));
            allLanguages.add(new LanguageModel("法语", "fra"));
            allLanguages.add(new LanguageModel("西班牙语", "spa"));
            allLanguages.add(new LanguageModel("泰语", "th"));
            allLanguages.add(new LanguageModel("阿拉伯语", "ara"));
            allLanguages.add(new LanguageModel("俄语", "ru"));
            allLanguages.add(new LanguageModel("葡萄牙语", "pt"));
            allLanguages.add(new LanguageModel("德语", "de"));
            allLanguages.add(new LanguageModel("意大利语", "it"));
            allLanguages.add(new LanguageModel("希腊语", "el"));
            allLanguages.add(new LanguageModel("荷兰语", "nl"));
            allLanguages.add(new LanguageModel("波兰语", "pl"));
            allLanguages.add(new LanguageModel("保加利亚语", "bul"));
            allLanguages.add(new LanguageModel("爱沙尼亚语", "est"));
            allLanguages.add(new LanguageModel("丹麦语", "dan"));
            allLanguages.add(new LanguageModel("芬兰语", "fin"));
            allLanguages.add(new LanguageModel("捷克语", "cs"));
            allLanguages.add(new LanguageModel("罗马尼亚语", "rom"));
            allLanguages.add(new LanguageModel("斯洛文尼亚语", "slo"));
            allLanguages.add(new LanguageModel("瑞典语", "swe"));
            allLanguages.add(new LanguageModel("匈牙利语", "hu"));
            allLanguages.add(new LanguageModel("越南语", "vie"));
        }
        return allLanguages;
    }

    public static ArrayList<LanguageModel> getTargetLanguages() {
        if (targetLanguages.isEmpty()) {
            targetLanguages.add(new LanguageModel("自动检测", "auto"));
            // Built from the basic list, not the full one: 20 basic entries plus auto-detect gives
            // 21, including codes such as may, id and tr that the full list lacks.
            targetLanguages.addAll(getBasicLanguages());
        }
        return targetLanguages;
    }

    public static ArrayList<LanguageModel> getBasicLanguages() {
        if (basicLanguages.isEmpty()) {
            basicLanguages.add(new LanguageModel("中文", "zh"));
            basicLanguages.add(new LanguageModel("英语", "en"));
            basicLanguages.add(new LanguageModel("日语", "jp"));
            basicLanguages.add(new LanguageModel("韩语", "kor"));
            basicLanguages.add(new LanguageModel("法语", "fra"));
            basicLanguages.add(new LanguageModel("西班牙语", "spa"));
            basicLanguages.add(new LanguageModel("俄语", "ru"));
            basicLanguages.add(new LanguageModel("葡萄牙语", "pt"));
            basicLanguages.add(new LanguageModel("德语", "de"));
            basicLanguages.add(new LanguageModel("意大利语", "it"));

            // The basic list is not a subset of the full list, and its order differs, so a
            // position in one list cannot be used as a position in the other.
            basicLanguages.add(new LanguageModel("丹麦语", "dan"));
            basicLanguages.add(new LanguageModel("荷兰语", "nl"));
            basicLanguages.add(new LanguageModel("马来语", "may"));
            basicLanguages.add(new LanguageModel("瑞典语", "swe"));
            basicLanguages.add(new LanguageModel("印尼语", "id"));
            basicLanguages.add(new LanguageModel("波兰语", "pl"));
            basicLanguages.add(new LanguageModel("罗马尼亚语", "rom"));
            basicLanguages.add(new LanguageModel("土耳其语", "tr"));
            basicLanguages.add(new LanguageModel("希腊语", "el"));
            basicLanguages.add(new LanguageModel("匈牙利语", "hu"));
        }
        return basicLanguages;
    }
}
