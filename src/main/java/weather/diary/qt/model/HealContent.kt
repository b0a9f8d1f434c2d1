/*
 * Supplies fixed, in-memory text for a healing section, keyed by the string constants declared in
 * HealContent. A caller passes one of those keys to article, listTitle or listFor. The banner key
 * resolves to a single long article, and the four list keys resolve to a short Chinese heading
 * plus a list of ListItem entries. Any other key falls back to AdjustContent.article for articles,
 * to the generic "疗愈" heading for titles, and to an empty list for lists. The four private lists
 * are built once, when the object is first used, and the same instances are returned on every
 * call.
 */
package weather.diary.qt.model

/** 疗愈栏目内容模型：Banner 使用 Article，其余为列表项。 */
object HealContent {

    /**
     * Key for the banner article. It only matters to article: listFor returns an empty list for
     * it, and listTitle gives it the fallback heading.
     */
    const val BANNER = "heal_banner"

    /**
     * Key for the flower-viewing list; listTitle maps it to "赏花" and listFor maps it to
     * flowerViewList. The next three keys follow the same pattern, each matched in both when
     * blocks. A new list key needs a branch in both, or it silently gets the fallback title and an
     * empty list.
     */
    const val FLOWER_VIEW = "heal_flower_view"

    const val FLOWER_GROW = "heal_flower_grow"

    const val TIPS = "heal_tips"

    const val CONSULT = "heal_consult"

    /**
     * One list entry. id is a prefixed code (fv, fg, tp or ct plus an index) that is unique across
     * all four lists, title is the heading, desc is a one-line subtitle and body is the full
     * paragraph. As a data class, two items are equal only when all four strings match.
     */
    data class ListItem(
        val id: String,
        val title: String,
        val desc: String,
        val body: String,
    )

    /**
     * Resolves the article for a section key. Only BANNER is handled here. Every other string,
     * including the four list keys and unknown values, goes unchanged to AdjustContent.article, so
     * the result for those depends entirely on that function.
     */
    fun article(type: String): AdjustContent.Article =
        when (type) {
            /**
             * Arguments are positional: the heading, a line of topics separated by " / ", and the
             * body. In the body, "\n\n" marks paragraph breaks and "\n" separates the numbered
             * steps. A new Article is built on each call, not cached.
             */
            BANNER ->
                AdjustContent.Article(
                    "如何疗愈心理创伤",
                    "早期创伤 / 自我成长 / 孤独无助",
                    "疗愈不是立刻好起来，而是允许伤口被看见、被安放。\n\n" +
                        "可以从这三步开始：\n" +
                        "1. 承认伤痛真实存在，不急着合理化或比较谁更惨\n" +
                        "2. 给情绪一个安全出口（书写、呼吸、倾诉、身体活动）\n" +
                        "3. 建立微小而稳定的自我照顾习惯：睡眠、进食、边界、可预期的日常\n\n" +
                        "早期创伤可能让人习惯讨好、紧绷或孤立；自我成长常常伴随着重新学习「我可以有需要」；孤独无助时，先寻找很小的连接——一条消息、一段散步、一次被听见。\n\n" +
                        "若痛苦持续影响生活，请及时寻求专业心理支持。你值得被好好对待。",
                )
            else -> AdjustContent.article(type)
        }

    /**
     * Maps a list key to its short display heading. For example, listTitle(TIPS) returns "妙招",
     * while listTitle(BANNER) or any unrecognised key returns "疗愈". Every branch is a non-empty
     * literal.
     */
    fun listTitle(type: String): String =
        when (type) {
            FLOWER_VIEW -> "赏花"
            FLOWER_GROW -> "养花"
            TIPS -> "妙招"
            CONSULT -> "咨询"
            else -> "疗愈"
        }

    /**
     * Returns the prebuilt list for a key. Keys must match exactly, so a mistyped or differently
     * cased key yields emptyList() rather than an error, and callers should read an empty result
     * as "no list for this key". The return type is List, so callers get no mutation methods, and
     * the same instance is handed out on each call.
     */
    fun listFor(type: String): List<ListItem> =
        when (type) {
            FLOWER_VIEW -> flowerViewList
            FLOWER_GROW -> flowerGrowList
            TIPS -> tipsList
            CONSULT -> consultList
            else -> emptyList()
        }

    /**
     * Flower-viewing entries, fv1 to fv28. They are declared after the functions, but object
     * properties are initialised in order when HealContent is first accessed, so listFor never
     * sees them uninitialised.
     */
    private val flowerViewList =
        listOf(
            ListItem("fv1", "晨光里的向日葵", "面向光明的力量", "向日葵总是追着阳光。赏花时，不妨想象自己也有一份转向温暖的本能——不必完美，只要愿意朝光走一小步。"),
            ListItem("fv2", "雨后的绣球", "柔软也能盛开", "绣球层层叠叠，像情绪的层次。看见它时提醒自己：柔软不是脆弱，是允许自己有很多面。"),
            ListItem("fv3", "窗边绿萝", "生命力很安静", "绿萝不喧哗，却一直生长。疗愈也常常如此：外表平静，内里正在悄悄修复。"),
            ListItem("fv4", "夜开的昙花", "短暂也珍贵", "昙花一现提醒我们：美好可以短暂，但被认真感受过，就足以照亮很长一段路。"),
            ListItem("fv5", "路边的小雏菊", "平凡里的勇气", "雏菊不争奇斗艳，却把路边点亮。疗愈有时不是惊天动地，而是把普通日子过得温柔一点。"),
            ListItem("fv6", "风中的芦苇", "会弯就不会断", "芦苇随风摇晃，却很少折断。情绪来时也可以先顺应，而不是硬扛——柔软是一种生存智慧。"),
            ListItem("fv7", "初绽的桃花", "允许重新开始", "桃花每年都会再开。看见它，像收到一张许可：你也可以重新喜欢自己、重新靠近生活。"),
            ListItem("fv8", "山谷里的百合", "安静地芬芳", "百合不需要掌声也能香。真正的疗愈也常在无人注视处发生：你对自己好一点，就是在开花。"),
            ListItem("fv9", "池塘睡莲", "浮着也能扎根", "睡莲漂在水面，根却在深处。你可以看起来从容，同时认真处理内心的泥沼——两件事可以并存。"),
            ListItem("fv10", "秋日桂花", "细小也动人", "桂花很小，却能让整条街变香。你的一句善待、一次深呼吸，也可能改变一天的气味。"),
            ListItem("fv11", "雪后梅花", "冷处亦能开", "梅花偏在寒里开。低谷不等于绝境；有些力量，恰恰在艰难处被唤醒。"),
            ListItem("fv12", "阳台多肉", "慢也是成长", "多肉长得很慢，却把水分存得很好。慢下来不是落后，是在储备继续走的能量。"),
            ListItem("fv13", "夏夜茉莉", "夜色里的安慰", "茉莉在夜里更香。失眠或不安时，想象一朵小白花在黑暗中开放——你并不孤单。"),
            ListItem("fv14", "田野油菜花", "成片的希望", "一片金黄会让人突然轻松。有时疗愈来自大风景：出门走走，把视野从心事里挪开一点。"),
            ListItem("fv15", "墙角三色堇", "角落也能美", "三色堇常开在不起眼处。你即使处在边缘位置，也有资格被看见、被喜欢。"),
            ListItem("fv16", "雨巷丁香", "忧伤也可以诗意", "丁香带着淡淡愁绪，却仍是美的。承认低落，不等于沉沦；给忧伤一点审美空间，它会轻一点。"),
            ListItem("fv17", "高原格桑花", "坚强的小火花", "格桑花开在高原风里。条件不完美，也可以热烈一点地活——从今天能掌控的小事开始。"),
            ListItem("fv18", "庭院栀子", "洁白的边界", "栀子花白得干净。赏花时练习划清边界：哪些情绪是自己的，哪些只是路过的噪音。"),
            ListItem("fv19", "山野杜鹃", "成片的热烈", "杜鹃一开就很用力。有时你也需要允许自己用力开心、用力休息，不必总是克制。"),
            ListItem("fv20", "海岸木槿", "盐雾里也生长", "木槿耐盐耐风。环境刺耳时，先保护自己的根：睡眠、饮食、可信的人。"),
            ListItem("fv21", "黄昏蔷薇", "温柔带刺", "蔷薇美，也有刺。温柔不等于没有边界；你可以爱人，也可以保护自己。"),
            ListItem("fv22", "春风玉兰", "大气的从容", "玉兰开得很大方。练习对自己说一句大气的话：我可以慢，也可以错，但我仍在路上。"),
            ListItem("fv23", "石缝里的小花", "缝隙中求生", "石缝也能开花。资源很少时，先找最小的缝隙：一杯水、三分钟呼吸、一条善意短信。"),
            ListItem("fv24", "夜来香", "暗处释放香气", "夜来香在夜里更浓。那些白天藏住的疲惫，夜里可以轻轻放下——不必全白天硬撑。"),
            ListItem("fv25", "满天星", "细碎的陪伴", "满天星衬托主花，自己也很完整。你不一定要当主角，也可以好好做自己的那片星。"),
            ListItem("fv26", "荷塘清莲", "出淤泥而不染", "清莲提醒我们：经历浑浊，仍可选择干净的回应方式。疗愈是选择，不是出身。"),
            ListItem("fv27", "竹林边的兰花", "清雅的坚持", "兰花不吵闹，却很有骨气。坚持对自己诚实、对生活温柔，就是一种清雅的力量。"),
            ListItem("fv28", "街头花箱", "城市里的缝隙花园", "水泥缝里也有花箱。高压生活中，刻意留下一小块「无用的美」：看花、听音乐、发呆。"),
        )

    /**
     * Flower-care entries, fg1 to fg28. Each entry pairs a gardening practice in title and desc
     * with a matching self-care point in body.
     */
    private val flowerGrowList =
        listOf(
            ListItem("fg1", "浇水的节奏", "少即是多", "大多数植物死于过度关心。养花先观察土壤：干了再浇，浇则浇透。对待自己也一样，休息要真正休息。"),
            ListItem("fg2", "光照与距离", "找到合适位置", "喜阳植物晒太阳，喜阴植物遮强光。人也需要合适的环境：太热会焦，太暗会蔫，慢慢试出你的舒适区。"),
            ListItem("fg3", "换盆的勇气", "空间不够就换", "根挤满了就要换盆。生活卡住时，也可以换节奏、换边界、换表达方式——成长需要空间。"),
            ListItem("fg4", "枯叶也正常", "新陈代谢的一部分", "偶尔掉叶子不是失败。清理枯叶，是为了把养分留给新芽。放过旧负担，才长得出新叶子。"),
            ListItem("fg5", "盆土要透气", "根也要呼吸", "板结的土会闷根。日程排太满也会闷心。每周留一块空白时间，让情绪有地方透气。"),
            ListItem("fg6", "别频繁搬家", "稳定很重要", "植物刚适应又被挪走会蔫。大变动后给自己适应期，少做重大决定，先稳住日常。"),
            ListItem("fg7", "施肥要克制", "营养过量会烧根", "急于变好而逼自己「高效疗愈」，可能适得其反。一点点习惯，比猛药更长久。"),
            ListItem("fg8", "观察比干预重要", "先看再动手", "叶子发黄先找原因：水？光？虫？情绪不对也先观察：饿？困？被冒犯？再对症处理。"),
            ListItem("fg9", "修剪促进分枝", "舍得才有型", "适当修剪会更丰满。结束一段消耗关系或习惯，短期空，长期更健康。"),
            ListItem("fg10", "湿度要温柔", "喷雾比浇透更细", "有些植物喜欢叶面湿润。对自己也可以「细喷雾」：短休息、小夸奖、轻拉伸，不必一次大修。"),
            ListItem("fg11", "选择适合的花", "认清品种", "把喜阴花硬放烈日会枯。别用别人的成功模板要求自己，认清你的节奏与能量类型。"),
            ListItem("fg12", "幼苗要遮阴", "成长初期需保护", "小苗怕暴晒。你在脆弱阶段时，减少高刺激输入，给自己多一点庇护与耐心。"),
            ListItem("fg13", "花期前后差异", "盛开也需要休整", "花后植物常进入蓄力。完成大事后允许空虚与休息，那是下一轮开花的准备。"),
            ListItem("fg14", "虫情早处理", "小问题别拖", "蚜虫早期好治。情绪小信号也是：连续失眠、易怒、兴趣下降，早一点关照比崩盘后再救轻松。"),
            ListItem("fg15", "容器决定上限", "盆太小会束缚", "好看的小盆可能养不大。检视你的生活容器：时间、钱、关系是否撑得住你想要的生活。"),
            ListItem("fg16", "季节要顺应", "冬夏管理不同", "冬天少浇水，夏天多通风。人生也有季节：冲刺期进取，休整期蓄力，别反季节硬干。"),
            ListItem("fg17", "群植要留距", "太挤会抢养分", "花靠太近会竞争。日程与社交也要留距，给每个重要事项呼吸空间。"),
            ListItem("fg18", "清洁叶片", "灰尘也会挡光", "擦叶能让光合作用更好。清理信息噪音：退订无用群、减少无效刷屏，让好消息照进来。"),
            ListItem("fg19", "支撑杆的智慧", "适时借力", "藤本植物需要支架。向朋友、工具、专业帮助借力，不是软弱，是聪明的生长方式。"),
            ListItem("fg20", "播种要有耐心", "发芽需要黑暗与等待", "种子在土里时看不见进展。努力的沉淀期也一样，别因暂时无声就否定自己。"),
            ListItem("fg21", "水培换水勤", "环境要更新", "水培久不换水会臭。关系与习惯也要更新规则，旧水养不出新根。"),
            ListItem("fg22", "病叶隔离", "保护健康部分", "病株先隔离。识别消耗你的人和场景，必要时拉开距离，保护仍健康的那部分自己。"),
            ListItem("fg23", "记录生长日志", "看见微小进步", "记下新叶、开花日。也记录自己的小胜利：早睡一次、运动十分钟，进步会被看见。"),
            ListItem("fg24", "配土像搭生活", "排水保水要平衡", "好土兼顾排水与保水。生活也要平衡紧绷与松弛，工作与玩乐，独处与连接。"),
            ListItem("fg25", "暴雨后排水", "积水会烂根", "心情暴雨后别让情绪积着。写下来、说出来、流汗出去，让「水」流走。"),
            ListItem("fg26", "花谢不是结束", "结籽与来年", "花谢后可能结果、蓄力。一段关系或阶段结束，也可能在酝酿下一季的你。"),
            ListItem("fg27", "工具要干净", "剪口防感染", "脏剪刀会传病。处理冲突时也尽量「消毒」：不人身攻击，谈事实与感受。"),
            ListItem("fg28", "给花听音乐", "环境氛围论", "柔和音乐据说有助生长（至少有助你）。养花同时养氛围：光线、气味、声音都温柔一点。"),
        )

    /**
     * Tips entries, tp1 to tp28. Declaration order is the order listFor returns them in. Inserting
     * or reordering entries changes only their position, but new ids should stay unique and keep
     * the tp prefix.
     */
    private val tipsList =
        listOf(
            ListItem("tp1", "90 秒情绪浪潮", "先扛过浪头", "强烈情绪常在约 90 秒内达到峰值。告诉自己：先撑过这一分半，再做决定。浪头过去，选择会更清晰。"),
            ListItem("tp2", "身体优先原则", "饿了困了先处理", "很多坏心情其实是低血糖或睡眠债。先吃一口、喝点水、眯一会儿，再谈人生难题。"),
            ListItem("tp3", "两分钟启动法", "降低开始门槛", "不想做事时，只承诺做两分钟。开始之后，动力往往会跟上。疗愈行动也一样，从最小步骤开始。"),
            ListItem("tp4", "边界一句话", "温柔且坚定", "练习说：我现在没办法，但我在乎你。边界不是拒绝关系，是保护关系可以走得更长。"),
            ListItem("tp5", "盒子法放下担忧", "担心有时限", "每天设 10 分钟「忧虑时间」。其他时段若担心浮现，告诉自己：先放进盒子，到点再打开。"),
            ListItem("tp6", "冷水洗脸重置", "生理刹车", "情绪上头时用冷水洗脸或洗手腕内侧，刺激迷走神经，帮助身体从警报模式降下来。"),
            ListItem("tp7", "名字情绪法", "命名即降温", "说出「我现在有点委屈/焦虑」。大脑前额叶一参与，杏仁核的火会小一点。"),
            ListItem("tp8", "走路十分钟", "换个场景", "离开刺激源走十分钟。脚步节奏能同步呼吸，很多「想不通」会在路上松动。"),
            ListItem("tp9", "三件好事日记", "训练注意偏向", "睡前写下今天三件小好事，再小也行。长期练习能把注意力从威胁扫描转向资源扫描。"),
            ListItem("tp10", "手机远离卧室", "睡眠卫生", "睡前一小时把手机充电点移出伸手可及处。睡眠质量上去，情绪韧性也会跟着上来。"),
            ListItem("tp11", "番茄钟专注", "抗焦虑行动", "25 分钟专注 + 5 分钟休息。焦虑常因失控感，完成一个小番茄能立刻找回掌控。"),
            ListItem("tp12", "拥抱自己 20 秒", "自我安抚", "双手环抱肩膀或抱抱枕头 20 秒，给身体一个「我在这里」的信号，皮质醇有机会下降。"),
            ListItem("tp13", "咖啡因审计", "少一点刺激", "下午后咖啡因会影响睡眠与心慌。试着记录摄入，看情绪波动是否与之相关。"),
            ListItem("tp14", "说「我需要」", "把暗示变请求", "少说「你应该懂」，多说「我需要你听我说五分钟」。清晰请求降低委屈堆积。"),
            ListItem("tp15", "信息节食日", "减少比较毒", "每周选半天少刷社交媒体。比较会偷走满足感，节食日用来感受真实生活。"),
            ListItem("tp16", "肌肉渐进放松", "从脚趾到头", "绷紧再放松各部位肌肉。身体松了，大脑更容易相信「现在安全」。"),
            ListItem("tp17", "一封未寄出的信", "情绪外置", "把想说却不能说的话写下来，写完可撕可存。重点是让情绪离开胸口。"),
            ListItem("tp18", "阳光十五分钟", "光照调节节律", "白天出门晒一会儿太阳，有助睡眠与情绪稳定。阴天也可户外走走。"),
            ListItem("tp19", "任务拆成三步", "对抗拖延羞耻", "大任务拆成「打开文档 / 写标题 / 写第一句」。羞耻来自庞然大物，拆开就可变小。"),
            ListItem("tp20", "音乐情绪配对", "先同步再引导", "难过时先听合拍的慢歌，再过渡到轻快曲子。硬听欢乐歌有时会反弹。"),
            ListItem("tp21", "手指呼吸法", "随时可用", "用另一手描画手指轮廓：上吸下呼。排队、开会前都能做的隐形安抚。"),
            ListItem("tp22", "感谢身体清单", "停止攻击自己", "列出身体今天帮你做的三件事：走路、消化、眨眼。减少对身体的挑剔，增加合作。"),
            ListItem("tp23", "推迟争论法", "冷静后再说", "冲突激烈时约定：两小时后再谈。理性回路恢复后，沟通成本会低很多。"),
            ListItem("tp24", "微社交充电", "不必盛大聚会", "短语音、并肩散步、一起吃饭都算社交充电。质量优于时长。"),
            ListItem("tp25", "房间一角整理", "外在秩序带动内在", "只整理桌面或枕头区五分钟。可控的小秩序，能缓解弥漫的失控感。"),
            ListItem("tp26", "「足够好」标准", "对抗完美主义", "把目标从「完美」改成「足够好」。完成比完美更疗愈自尊。"),
            ListItem("tp27", "哭泣许可卡", "眼泪是调节", "允许自己哭十分钟，设个闹钟。哭完洗脸喝水，不评价自己「没用」。"),
            ListItem("tp28", "睡前放下仪式", "一天正式结束", "关灯前说：今天的事今天放这里。明天的事明天再拿起来。给大脑下班指令。"),
        )

    /**
     * Consultation entries, ct1 to ct28. Each title is phrased as a concern or question, and the
     * body gives the reply. Like the other three lists, it holds exactly 28 items and is shared by
     * every caller of listFor(CONSULT).
     */
    private val consultList =
        listOf(
            ListItem("ct1", "我是不是想太多？", "感受没有标准答案", "想得多不等于错。可以问：这件事是否可行动？可行动就列一步；不可行动就练习放下关注。"),
            ListItem("ct2", "孤独时怎么办？", "连接可以很小", "发一条消息、出门走十分钟、抱抱枕头都算连接。孤独感需要接触，不一定需要热闹。"),
            ListItem("ct3", "睡不着越想越醒", "停止解决模式", "床上不处理白天难题。起来写三行担心，再回床只关注呼吸。把大脑从会议室请回卧室。"),
            ListItem("ct4", "什么时候该求助？", "早一点也很好", "持续两周以上的情绪低落、兴趣消失、睡眠饮食紊乱，或出现伤害自己的想法，请尽快联系专业人士或身边可信的人。"),
            ListItem("ct5", "为什么休息了还累？", "疲劳有不同种类", "身体累靠睡，情绪累靠被理解，决策累靠减少选择。分清疲劳类型，休息才有效。"),
            ListItem("ct6", "总觉得自己不够好", "内在批评声来源", "严厉自我批评常是旧日保护策略。试着改口：我正在学习，而不是我很差。"),
            ListItem("ct7", "分手后如何走出来？", "哀悼需要时间", "允许悲伤、愤怒、空虚轮流出现。减少突然联络，把仪式感用在告别与重建日常上。"),
            ListItem("ct8", "工作压力大到喘不过气", "先降载再优化", "列出必须/重要/可延后。先砍掉可延后，保护睡眠与吃饭，再谈效率技巧。"),
            ListItem("ct9", "家人不理解我", "理解与接纳可分开", "对方暂时不懂，你仍可自我接纳。寻找「懂一点」的朋友或社群作为补充水源。"),
            ListItem("ct10", "社交后特别疲惫", "内耗型社交账", "内向或高敏感者社交后需要回血。预留独处修复，不等于不合群。"),
            ListItem("ct11", "我对未来很恐慌", "把未来缩成下一步", "恐慌常因画面太大。只问：接下来 24 小时我能做的最小一步是什么？"),
            ListItem("ct12", "情绪来得没来由", "身体在说话", "激素、天气、饥饿、旧伤周年都可能触发。先安抚身体，再寻找故事意义。"),
            ListItem("ct13", "我不想拖累别人", "求助也是信任", "适当求助让关系更真实。持续独自硬扛，反而可能突然崩溃拖累更多。"),
            ListItem("ct14", "如何停止内耗循环", "从身体出口离开圈", "内耗是脑内空转。用走路、书写、洗碗等具体动作打断循环，再回来想一件事。"),
            ListItem("ct15", "我对亲密关系恐惧", "慢即是安全", "可以从低风险连接练起：稳定的友谊、规律见面。安全是体验积累出来的，不是靠说服。"),
            ListItem("ct16", "总是讨好别人", "讨好背后的危险预测", "讨好常为避免被弃。练习每周做一次小拒绝，观察世界没有塌，安全感会重建。"),
            ListItem("ct17", "童年阴影还在影响我", "看见模式就能改", "觉察「我又用小时候的方式应对了」是第一步。新情境需要新策略，可借助咨询加速。"),
            ListItem("ct18", "焦虑到心慌手抖", "先做安全检查", "排除生理问题后，用呼吸与接地练习。若频繁惊恐发作，建议就医评估。"),
            ListItem("ct19", "提不起任何兴趣", "兴趣消失要重视", "持续快感缺失可能是抑郁信号。降低自我责备，增加日照、社交与专业评估。"),
            ListItem("ct20", "我配得好生活吗？", "价值感可练习", "价值感不是感觉对了才配得，而是行动中长出来的。每天做一件照顾自己的小事。"),
            ListItem("ct21", "如何面对批评", "分离有用与有毒", "有用的批评谈事实；有毒的攻击人格。只吸收前者，把后者还回去。"),
            ListItem("ct22", "朋友渐行渐远", "季节性友谊也正常", "有的缘分是阶段性的。感恩曾经，把能量投给仍互动的人与新连接。"),
            ListItem("ct23", "我控制欲很强", "控制来自不安全", "把「必须按我的来」改成「我希望……也可以商量」。安全增加，控制会自然下降。"),
            ListItem("ct24", "总回忆尴尬瞬间", "大脑的威胁回放", "对大脑说：谢谢提醒，我已更安全。把注意力拉回当下五感，回放会减弱。"),
            ListItem("ct25", "如何建立安全感", "可预期的小仪式", "固定起床、吃饭、散步时间。可预期的日常是安全感的地基。"),
            ListItem("ct26", "我是不是太矫情", "敏感不是罪名", "感受细腻是特质。重点是学习调节与表达，而不是消灭敏感。"),
            ListItem("ct27", "深夜情绪崩溃", "夜间大脑更脆弱", "深夜不做人生判决。喝水、热敷、写三行，睡醒再评估。白天的你更可靠。"),
            ListItem("ct28", "疗愈要花多久", "没有标准工期", "有人几周好转，有人几年转弯。比较只会伤自己。看趋势：这月是否比上月多一点点空间？"),
        )
}
