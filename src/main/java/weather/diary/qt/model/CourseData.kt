/*
 * Keeps two fixed course lists of five items each in memory and hands one out by a type string.
 * Only "emotion" selects the emotion list; every other string, including an empty or unknown one,
 * gets the decompress list. Each CourseItem is built from four positional strings: an id, then
 * three texts that end with the step-by-step instructions.
 */
package weather.diary.qt.model

/**
 * 课程资源库：解压课与情绪课。
 *
 * - decompress：解压课
 * - emotion：情绪课
 */
object CourseData {

    /** 按 type 返回课程列表；未知 type 与解压课标题一致，返回解压课。 */
    fun coursesFor(type: String): List<CourseItem> = when (type) {
        "emotion" -> emotionCourses
        else -> decompressCourses
    }

    /**
     * Ids d1 to d5 are unique within this list, which matters because a done mark is kept per type
     * and id, as DiaryCoreTest checks.
     */
    private val decompressCourses: List<CourseItem> = listOf(
        CourseItem(
            "d1", "腹式呼吸", "让身体先慢下来",
            "坐稳，一手放胸口一手放腹部。用鼻子吸气 4 秒，让腹部鼓起；停 2 秒；用嘴呼气 6 秒，腹部回落。重复 6 轮。"
        ),
        CourseItem(
            "d2", "肩颈放松", "卸下一天的紧绷",
            "耸肩到耳朵，保持 5 秒后突然放下；再慢慢把头倒向左右两侧各 15 秒。做完转动肩膀 10 圈。"
        ),
        CourseItem(
            "d3", "五感着陆", "把注意力拉回当下",
            "说出看到的 5 样东西、摸到的 4 种触感、听到的 3 种声音、闻到的 2 种气味、尝到的 1 种味道。"
        ),
        CourseItem(
            "d4", "忧虑清单", "把担心放到纸上",
            "用 5 分钟写下所有担心，在能行动的旁边写下第一步，不能行动的画一个圈，告诉自己先放在这里。"
        ),
        CourseItem(
            "d5", "十分钟散步", "换个场景透透气",
            "离开座位走 10 分钟，留意脚底落地的节奏，每走四步吸气、四步呼气。"
        ),
    )

    /**
     * Ids e1 to e5; coursesFor returns this same read-only list object on every call, so callers
     * share it and cannot add to it.
     */
    private val emotionCourses: List<CourseItem> = listOf(
        CourseItem(
            "e1", "给情绪命名", "说出来就会轻一点",
            "停下来问自己：我现在是委屈、烦躁、失落，还是害怕？写下一个最贴切的词和它的强度（1-10）。"
        ),
        CourseItem(
            "e2", "情绪的身体地图", "感受它在哪里",
            "闭上眼，从头到脚扫描一遍，找到情绪最明显的部位，把手放在那里，陪它呼吸三次。"
        ),
        CourseItem(
            "e3", "换个角度看", "给想法找证据",
            "写下让你难受的想法，再列出支持它和不支持它的证据各三条，最后写一句更平衡的说法。"
        ),
        CourseItem(
            "e4", "温柔自我对话", "像对朋友那样对自己",
            "想象好朋友遇到同样的事，你会对 TA 说什么？把这句话写下来，轻声读给自己听。"
        ),
        CourseItem(
            "e5", "表达需要", "把委屈变成请求",
            "用「我感到……因为……我需要……」说出一件让你在意的事，先写下来，再决定要不要告诉对方。"
        ),
    )
}
