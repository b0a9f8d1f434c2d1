/*
 * Immutable value holder for one course entry's identifier and text.
 */
package weather.diary.qt.model

data class CourseItem(
    val id: String,
    val title: String,
    val desc: String,
    val content: String
)
