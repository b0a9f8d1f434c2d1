/*
 * Builds the long Chinese guidance text for one daily exercise from its title, subtitle and seed
 * text. The single shared instance's expand method picks a core paragraph, then draws tip, scene
 * and common-mistake lines from three fixed static pools using hash- and length-based indexes. It
 * appends everything under fixed section headings. The same inputs always yield the same text.
 */
package weather.diary.qt.model;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class DetailBody {
    /**
     * Singleton holder; the constructor is private, so all callers go through this instance.
     */
    public static final DetailBody INSTANCE = new DetailBody();

    private DetailBody() {}

    /** 为单个当日练习生成长说明正文。 */
    @NotNull
    public final String expand(@NotNull String title, @NotNull String subtitle, @NotNull String seed) {
        String core = StringsKt.trim(seed).toString();
        // A blank or whitespace-only seed falls back to the subtitle, or to the title when the
        // subtitle is also empty.
        if (core.isEmpty()) {
            core = (subtitle.isEmpty()) ? title : subtitle;
        }
        // Masking with 0x7FFFFFFF clears the sign bit so a negative hashCode still gives a valid
        // index; for example, a hash of -1 becomes 2147483647, and 2147483647 % 10 = 7.
        String tip0 = tipPool.get((title.hashCode() & 0x7FFFFFFF) % tipPool.size());
        String tip1 = tipPool.get((subtitle.hashCode() & 0x7FFFFFFF) % tipPool.size());
        // The three tip picks are not deduplicated, so the same tip can appear more than once in
        // the list.
        String tip2 = tipPool.get(((title + subtitle).hashCode() & 0x7FFFFFFF) % tipPool.size());
        // Picks the scene from string lengths only; for example, title length 4 and subtitle
        // length 6 give 4*31+6 = 130, and 130 % 5 = 0 selects the first scene.
        String scene = scenePool.get(((title.length() * 31 + subtitle.length()) & 0x7FFFFFFF) % scenePool.size());
        // Keyed on the core text, so the chosen mistake follows the seed rather than the title.
        String mistake = mistakePool.get((core.hashCode() & 0x7FFFFFFF) % mistakePool.size());

        StringBuilder b = new StringBuilder();
        b.append("【导读】\n");
        // An empty subtitle is replaced by a fixed default lead-in line.
        b.append((subtitle.isEmpty()) ? "慢慢读，不必一次做完。" : subtitle).append("\n\n");

        b.append("【为什么值得做】\n");
        b.append("当你被情绪或压力推着走时，大脑更容易进入「警报模式」：呼吸变浅、肩膀发紧、注意力黏在坏结果上。");
        b.append("「" + title + "」想帮你做的，不是假装没事，而是先让身体与注意力回到可控的一小步。");
        b.append("小而稳定的练习，往往比一次猛冲更抗造。\n\n");

        b.append("【核心方法】\n");
        b.append(core).append("\n\n");

        b.append("【分步练习】\n");
        b.append("1. 先停 10 秒：放下手机，感受脚底或椅背的支撑，告诉自己「我先照顾这一刻」。\n");
        b.append("2. 进入主题：按上面的核心方法完整做一轮，过程中若走神，温柔地回来即可，不必责骂自己。\n");
        b.append("3. 记录一句：结束后写「此刻身体……／情绪……／我下一步只做……」。一句话就够。\n");
        b.append("4. 收尾安抚：喝一口水或伸个懒腰，给练习画上句号，避免立刻跳回刷屏。\n\n");

        b.append("【适用场景】\n");
        b.append(scene).append("\n\n");

        b.append("【常见卡点】\n");
        b.append(mistake).append("\n\n");

        b.append("【可搭配的小技巧】\n");
        b.append("· ").append(tip0).append("\n");
        b.append("· ").append(tip1).append("\n");
        b.append("· ").append(tip2).append("\n\n");

        b.append("【今日练习卡】\n");
        b.append("主题：").append(title).append("\n");
        b.append("时长：3～8 分钟\n");
        b.append("完成标准：做完核心方法 + 写下那一句话\n");
        b.append("加分项：把这句话设成今晚睡前再看一眼\n\n");

        b.append("【温柔提醒】\n");
        b.append("情绪调节与自我照顾没有标准工期。若某天做不到完整版，只做「停 10 秒 + 一次深呼吸」也算胜利。");
        b.append("若低落、焦虑或失眠持续两周以上，并明显影响生活，请及时寻求身边可信的人或专业支持。你值得被好好对待。");

        return b.toString();
    }

    /**
     * Each pool must stay non-empty because indexes are taken modulo its size, and changing a
     * pool's size changes which entry every input maps to.
     */
    private static final List<String> tipPool = CollectionsKt.listOf(
            "把练习固定在「既有习惯」后面，例如刷牙后、喝水后，更容易坚持",
            "环境允许时，把肩膀再松一寸，下巴也松开，效果会叠加",
            "可用备忘录建一个「停车位」，练习中冒出的杂念先登记，稍后处理",
            "若独处不便，把动作做得更小、更隐蔽，重点是节奏而不是幅度",
            "睡前版本可更慢，白天版本可更短，按场景切换即可",
            "完成后给自己一句具体夸奖：我刚刚照顾了自己",
            "可搭配轻音乐或白噪音，但音量以不抢注意力为准",
            "连续三天做同一主题，比每天换花样更容易看见变化",
            "如果心里抗拒「正确姿势」，先保证「愿意开始」",
            "把手机调成勿扰 5 分钟，保护这段小小的安静"
    );

    private static final List<String> scenePool = CollectionsKt.listOf(
            "会议前心情不稳、消息轰炸后、与人争执后的冷却窗口；也可用于睡前把白天的紧绷卸下来。",
            "通勤路上、工位间隙、排队等待时——任何你需要「先把自己捞回来」的碎片时间。",
            "情绪突然上头、脑子转个不停、胸口发闷，或觉得自己快被小事击穿的时候。",
            "周末回血、独处充电，或结束高强度社交后想慢慢落回身体里时。",
            "早晨觉察心情、午后犯困烦躁、深夜容易灾难化思考时，都能拿来用。"
    );

    private static final List<String> mistakePool = CollectionsKt.listOf(
            "急着一次「修好自己」：练习不是考试，重复比完美重要。做浅一点、做稳一点，反而更有效。",
            "边练边刷手机：注意力被割裂，身体很难进入放松。宁可缩短时间，也尽量单一任务。",
            "用自我攻击当动力：「我怎么又这样」会叠加第二层伤害。改成「我注意到了，我们再试一次」。",
            "只在崩溃时才想起：平时练过的路径，紧急时刻才调得出来。把今天当成一次低强度演练。",
            "把放松当成偷懒：休息是神经系统的刚需。允许自己停一会儿，下一步往往更清楚。"
    );
}
