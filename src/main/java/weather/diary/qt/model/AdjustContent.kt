/*
 * Serves fixed, in-memory text for an emotion-regulation screen, keyed by a type string that the
 * caller passes in. Article types go through article() and come back as one long text with a title
 * and subtitle. List types go through listTitle(), listHeader() and listFor() and come back as a
 * page title, an intro line and a list of short items. Every lookup is a when over the shared type
 * constants and never throws: an unmatched string gets a fallback article, a generic title and
 * header, or an empty list.
 */
package weather.diary.qt.model

/**
 * 情绪调节资源库：静态内容模块。
 *
 * - password1 / password2 / emotion2：长文
 * - list_beat_emotion：打败情绪
 * - list_password：解压密码
 */
object AdjustContent {

    /**
     * One row on a list page. id is a short code unique within its own list ("be1" to "be28",
     * "pw1" to "pw28"), title and desc form the row's heading and subheading, and body holds the
     * full tip text; as a data class, two items are equal only when all four fields match.
     */
    data class ListItem(
        val id: String,
        val title: String,
        val desc: String,
        val body: String,
    )

    /** 对外暴露的 type 常量。 */
    const val ARTICLE_PASSWORD1 = "password1"
    /**
     * Each constant is matched by exact, case-sensitive string comparison in the when blocks
     * below, so any other spelling, extra space or different case falls through to the else
     * branches.
     */
    const val ARTICLE_PASSWORD2 = "password2"
    /**
     * Only LIST_PASSWORD and LIST_BEAT_EMOTION have branches in listFor(), listTitle() and
     * listHeader(); passing an article constant to those functions yields an empty list, the
     * generic "调节" title and the generic header.
     */
    const val LIST_PASSWORD = "list_password"
    /**
     * ARTICLE_EMOTION1 has no branch of its own in article(), so it returns the else article, the
     * same text that any unrecognised type receives.
     */
    const val ARTICLE_EMOTION1 = "emotion1"
    const val ARTICLE_EMOTION2 = "emotion2"
    /**
     * Used only by the list functions; article() has no branch for it and would return the else
     * article.
     */
    const val LIST_BEAT_EMOTION = "list_beat_emotion"

    /** 长文 */
    data class Article(
        val title: String,
        val subtitle: String,
        val body: String,
    )

    /** 长文内容——按 type 返回，未知 type 返回默认长文。 */
    fun article(type: String): Article = when (type) {
        /**
         * The tips in this article reappear in condensed form as item pw1 of passwordList, held as
         * a separate string, so an edit here does not change pw1 and the two must be kept in step
         * by hand.
         */
        ARTICLE_PASSWORD1 -> Article(
            title = "调节负面情绪",
            subtitle = "停止被坏情绪消耗",
            body =
                "负面情绪本身不是敌人，反复 rumination（反刍）才会把能量抽干。\n\n" +
                    "今天可用的解压密码：\n" +
                    "· 写下「我能控制的 1 件事」并立刻做掉\n" +
                    "· 把担心限制在 10 分钟「忧虑窗口」\n" +
                    "· 用身体出口：拉伸、快走、冷水洗脸\n" +
                    "· 对自己说一句：情绪可以来，但我不必一直陪它耗着\n\n" +
                    "当你停止空转，坏情绪就会慢慢失去舞台。",
        )
        /**
         * Item pw2 condenses this 5-4-3-2-1 article; its title is identical to the else article's
         * title while the two subtitles differ by a few characters, so a reader may see the same
         * heading over different text.
         */
        ARTICLE_PASSWORD2 -> Article(
            title = "坏情绪消失大法",
            subtitle = "学会这招超好用",
            body =
                "试试「5-4-3-2-1 着陆法」：\n\n" +
                    "看到 5 样东西\n" +
                    "摸到 4 种触感\n" +
                    "听到 3 种声音\n" +
                    "闻到 2 种气味\n" +
                    "尝到 1 种味道\n\n" +
                    "这会把注意力从风暴中心拉回身体与当下。完成后，再问自己：此刻最需要的是休息、表达，还是一点点行动？",
        )
        /**
         * Item be2 condenses these three steps, and item be1 condenses the else article's tips;
         * both copies are independent strings.
         */
        ARTICLE_EMOTION2 -> Article(
            title = "如何打败小情绪",
            subtitle = "把情绪当成来访的客人，而不是房间的主人",
            body =
                "小情绪常常来得突然：委屈、烦躁、想哭、什么都不想做。\n\n" +
                    "可以试试三步法：\n" +
                    "1. 停一下：把手放在胸口，深呼吸三次\n" +
                    "2. 命名：告诉自己「我现在有点焦虑/低落」\n" +
                    "3. 照顾：喝水、走动、听一首歌，或给信任的人发一句「我有点难受」\n\n" +
                    "打败小情绪，不是消灭它，而是不再被它拖着走。",
        )
        else -> Article(
            title = "坏情绪消失大法",
            subtitle = "学会这招让你超好用",
            body =
                "当坏情绪来袭，先别急着评判自己「不该这样」。\n\n" +
                    "实用小招：\n" +
                    "1. 换个环境：离开刺激源 3 分钟\n" +
                    "2. 降温呼吸：吸气 4 秒，呼气 6 秒，重复 8 次\n" +
                    "3. 写下句子：我现在感觉……因为它……我需要……\n" +
                    "4. 做一件很小的好事给自己（热水、毯子、喜欢的音乐）\n\n" +
                    "情绪会流动，你只要给它一条安全的河床。",
        )
    }

    /** 列表页的头部说明。 */
    fun listHeader(type: String): String = when (type) {
        // Headers are keyed exactly like listFor(), so a type that reaches the else header here
        // also gets an empty list from listFor().
        LIST_PASSWORD -> "随时可调用的解压小技巧，慢慢收藏"
        LIST_BEAT_EMOTION -> "学会和坏情绪相处，而不是被它拖着走"
        else -> "慢慢读，不必一次读完"
    }

    /**
     * Titles follow the same two-key mapping as listHeader() and listFor(); adding a new list type
     * means adding a branch to all three functions so that the title, header and items stay
     * consistent.
     */
    fun listTitle(type: String): String = when (type) {
        LIST_PASSWORD -> "解压密码"
        LIST_BEAT_EMOTION -> "打败情绪"
        else -> "调节"
    }

    /**
     * Returns the private lists themselves rather than fresh copies, so every call for the same
     * type yields the same List instance; any other type, including the article constants, gets an
     * empty list.
     */
    fun listFor(type: String): List<ListItem> = when (type) {
        // Example: listFor("list_password") returns the 28 pw items in declaration order with pw1
        // first, while listFor("List_Password") returns an empty list because matching is
        // case-sensitive.
        LIST_PASSWORD -> passwordList
        // beatEmotionList is declared below this function, but the object's properties are
        // initialised when AdjustContent is first accessed, before any of its functions run, so
        // the list is already filled when this branch reads it.
        LIST_BEAT_EMOTION -> beatEmotionList
        else -> emptyList()
    }

    /**
     * 打败情绪：28 条。
     */
    private val beatEmotionList: List<ListItem> = listOf(
        ListItem(
            "be1", "坏情绪消失大法", "学会这招超好用",
            "当坏情绪来袭，先别评判自己。换环境 3 分钟、呼吸 4-6 秒、写下「我感觉…因为…我需要…」，再给自己一件小事：热水、音乐、毯子。"
        ),
        ListItem(
            "be2", "如何打败小情绪", "客人不是主人",
            "停一下、命名情绪、照顾身体。打败小情绪不是消灭它，而是不再被它拖着走。"
        ),
        ListItem(
            "be3", "情绪来了先着陆", "回到身体里",
            "双脚踩实地面，感受脚底压力；双手互握；慢慢呼气。身体先安全，大脑才肯停火。"
        ),
        ListItem(
            "be4", "给愤怒开个窗", "能量可以转向",
            "愤怒是边界被撞的信号。先离开现场冷却，再写「我在保护什么」。能说清保护点，愤怒会变成清晰请求。"
        ),
        ListItem(
            "be5", "委屈的出口", "被看见就轻一半",
            "委屈最怕无人听见。可以对自己复述一遍委屈故事，或发给可信的人：我只需要你听，不需要建议。"
        ),
        ListItem(
            "be6", "焦虑的刹车皮", "从可控处下手",
            "列出「我能控制 / 不能控制」。只做能控制的第一件小事，焦虑圈会缩小。"
        ),
        ListItem(
            "be7", "低落时的最小行动", "不求振作只求移动",
            "低落日目标改成：喝水、洗脸、开窗。行动带来一点点掌控，比逼自己开心更有效。"
        ),
        ListItem(
            "be8", "羞耻感松绑", "人和行为分开",
            "把「我很差」改成「这件事没做好」。羞耻攻击整个人，内疚针对行为——后者才能改。"
        ),
        ListItem(
            "be9", "嫉妒的翻译法", "指向你在意什么",
            "嫉妒常指向渴望。写下：我羡慕的是……我可以靠近它的一小步是……把消耗变导航。"
        ),
        ListItem(
            "be10", "恐惧分级表", "不怕到最怕",
            "0-10 给恐惧打分。先做 2-3 分的小暴露，成功后再升级。分级让勇气可练习。"
        ),
        ListItem(
            "be11", "烦躁降温包", "感官切换",
            "烦躁时换感官频道：冷水、酸味、快节奏歌或完全静音。打断自动化反应链。"
        ),
        ListItem(
            "be12", "内疚的界限", "责任有边缘",
            "问：这件事里我的责任占几成？只扛自己的那部分，其余还给他人与现实。"
        ),
        ListItem(
            "be13", "空虚时的填充误区", "别用刺激硬填",
            "空虚用刷剧/购物常更空。试着「有质量的空」：发呆、散步、无目的涂鸦，让感觉自然回来。"
        ),
        ListItem(
            "be14", "情绪天气预报", "今天多云有阵雨",
            "早晨给情绪写天气词。预告自己，就少一点「怎么又这样」的自我攻击。"
        ),
        ListItem(
            "be15", "二次伤害警报", "别在伤口上加剧情",
            "情绪本身是一伤，脑补灾难是二伤。发现脑补时喊停：此刻事实只有……"
        ),
        ListItem(
            "be16", "和过去的自己和解", "当年已尽力",
            "对旧照片说：谢谢你撑过来。疗愈常从停止鞭打过去的自己开始。"
        ),
        ListItem(
            "be17", "社交耗尽后的回血", "允许隐身",
            "高消耗社交后安排独处，不是绝交。回血完再连接，关系更可持续。"
        ),
        ListItem(
            "be18", "比较中毒解毒", "回到自己的赛道",
            "刷到别人高光时，写下自己今天的一个真实进展。比较关掉，赛道打开。"
        ),
        ListItem(
            "be19", "完美主义松口", "完成大于完美",
            "把交付标准改成「足够好」。坏情绪常来自永远达不到的线，线放低一点就能呼吸。"
        ),
        ListItem(
            "be20", "拒绝后的内疚处理", "内疚≠做错",
            "合理拒绝后内疚很正常。重复：我的拒绝保护了长期的我。内疚会随练习减弱。"
        ),
        ListItem(
            "be21", "被心里骂醒时", "换播报员",
            "内在批评太凶时，换成温和播报：我看到你很努力了，下一步我们试试……"
        ),
        ListItem(
            "be22", "情绪日记三行", "外置就减负",
            "每天三行：触发点 / 身体感觉 / 我需要。写出来的情绪，占内存更少。"
        ),
        ListItem(
            "be23", "音乐情绪阶梯", "同步后再上调",
            "难过先听贴近的慢歌，再过渡到轻快。硬听欢乐有时会更抗拒。"
        ),
        ListItem(
            "be24", "眼泪的许可证", "哭是调节不是崩溃",
            "设十分钟哭泣许可，闹钟响就洗脸喝水。眼泪带走压力化学物，不必羞耻。"
        ),
        ListItem(
            "be25", "沉默不是冷战", "说明你在冷却",
            "需要空间时说清楚：我不是不理你，我需要 30 分钟冷静。沉默有解释就不伤人。"
        ),
        ListItem(
            "be26", "把怒火写成剧本", "旁观者视角",
            "用第三人称写刚才的冲突。距离一拉开，可选回应会变多。"
        ),
        ListItem(
            "be27", "夜间情绪不可信", "天亮再判决",
            "深夜崩溃不做人生结论。先睡眠，白天再评估——那时的你更公正。"
        ),
        ListItem(
            "be28", "情绪复盘周记", "看见模式",
            "每周回顾：什么情境最易炸/沉？提前为高风险情境准备应对卡。"
        ),
    )

    /**
     * 解压密码：28 条。
     */
    private val passwordList: List<ListItem> = listOf(
        ListItem(
            "pw1", "调节负面情绪", "停止被坏情绪消耗",
            "写下能控制的 1 件事并做掉；设 10 分钟忧虑窗口；拉伸快走冷水洗脸；告诉自己：情绪可以来，我不必一直耗着。"
        ),
        ListItem(
            "pw2", "5-4-3-2-1 着陆", "拉回此刻",
            "看 5、摸 4、听 3、闻 2、尝 1。完成后再问：我需要休息、表达还是行动？"
        ),
        ListItem(
            "pw3", "方形呼吸密码", "4-4-4-4",
            "吸气 4、屏息 4、呼气 4、屏息 4，循环 4 轮。心跳与思绪会一起慢下来。"
        ),
        ListItem(
            "pw4", "生理叹息", "双吸一呼",
            "经鼻短吸两次，再经口长呼一次，重复三次。快速降低紧张度的解压密码。"
        ),
        ListItem(
            "pw5", "握拳放松令", "紧 5 松 10",
            "双手握拳 5 秒，突然松开 10 秒，重复三轮。告诉肌肉：可以不用一直戒备。"
        ),
        ListItem(
            "pw6", "肩膀卸甲", "耸肩再放下",
            "肩膀耸向耳朵停 3 秒，呼气时重重放下。做五次，像卸下隐形盔甲。"
        ),
        ListItem(
            "pw7", "舌头放松术", "下巴也会松",
            "把舌尖离开上颚，牙齿微微分开。很多人紧绷都藏在下巴与舌根。"
        ),
        ListItem(
            "pw8", "温度切换", "冷热刺激",
            "冷水冲手腕或热饮暖手。温度变化能打断情绪回路的自动循环。"
        ),
        ListItem(
            "pw9", "倒数清场", "从 30 到 0",
            "慢慢倒数，只专注数字。走到 0 前不解决任何问题——先清场再上场。"
        ),
        ListItem(
            "pw10", "口袋物锚定", "触摸熟悉质感",
            "摸钥匙、衣角、戒指纹理，命名质感。熟悉触感=安全信号。"
        ),
        ListItem(
            "pw11", "名字呼气法", "呼气吐出词",
            "吸气默念「平静」，呼气默念当下最堵的词并想象吐出。象征性释放很有用。"
        ),
        ListItem(
            "pw12", "三格日记", "事实感受需要",
            "一格事实、一格感受、一格需要。写完情绪就有结构，不再一团乱麻。"
        ),
        ListItem(
            "pw13", "走动冥想", "一步一呼",
            "慢走，每一步配一次呼气。会议室到茶水间的路也能解压。"
        ),
        ListItem(
            "pw14", "音乐 90 秒", "只听一首副歌",
            "选一段安全的旋律听 90 秒，其间不做别的。微休息比硬撑更抗造。"
        ),
        ListItem(
            "pw15", "伸懒腰扩胸", "打开呼吸空间",
            "双手上举向后伸展，胸口打开，深呼吸三次。身体打开，情绪也松一点。"
        ),
        ListItem(
            "pw16", "眼神软焦点", "别死盯屏幕",
            "看向远处 20 秒，眨眼放松。视觉紧绷会放大心理紧绷。"
        ),
        ListItem(
            "pw17", "气味急救包", "薄荷或柑橘",
            "闻薄荷、柠檬或喜欢的精油棉片。嗅觉直达情绪脑，切换很快。"
        ),
        ListItem(
            "pw18", "手写两分钟", "不停笔",
            "闹钟两分钟不停笔写「我现在……」。写完撕掉也行，重点是倾倒。"
        ),
        ListItem(
            "pw19", "微笑假说", "面部反馈",
            "轻轻上扬嘴角 15 秒（不必假开心）。面部信号会反向安抚一点情绪。"
        ),
        ListItem(
            "pw20", "脚踩大地", "想象生根",
            "想象脚底长出根扎进土地。站着排队时也能用的隐形解压。"
        ),
        ListItem(
            "pw21", "喝水仪式", "一口一口命名",
            "喝水时感受温度与流动，默念「我在照顾自己」。把机械动作变安抚。"
        ),
        ListItem(
            "pw22", "肩颈画圈", "慢三圈",
            "头部缓慢画圈左右各三，配合呼气。办公久坐的解压快捷键。"
        ),
        ListItem(
            "pw23", "颜色扫描", "找五种蓝色",
            "环境中找出五种同色物。注意力外置，内耗暂停。"
        ),
        ListItem(
            "pw24", "默念安全句", "固定台词",
            "选一句：「此刻我是安全的」「我可以慢一点」。紧张时重复如咒语。"
        ),
        ListItem(
            "pw25", "手指揉捏", "穴位小按摩",
            "揉捏虎口、指腹各 20 秒。微小疼痛/刺激可分流注意力风暴。"
        ),
        ListItem(
            "pw26", "窗边一分钟", "看天不看手机",
            "只看天空云与光的变化 60 秒。把尺度从心事拉到天地。"
        ),
        ListItem(
            "pw27", "任务停车位", "担心先登记",
            "备忘录建「停车位」，担心写入后承诺稍后处理。大脑才肯下班。"
        ),
        ListItem(
            "pw28", "结束咒语", "今天到此为止",
            "睡前说：今天的情绪我已接待，现在打烊。给一天正式落幕。"
        ),
    )
}
