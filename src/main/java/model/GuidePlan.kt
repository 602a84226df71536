/*
 * A mutable holder whose fields start at zero or empty strings until the caller fills them.
 */
package model

/** The plan workout the profile set-up opens once the guide is done: the day and how it reads. */
class GuidePlan {
    var day: Long = 0
    var status: Int = 0
    var gender: Int = 0
    var position: Int = 0
    var name: String = ""
    var description: String = ""
    var calorie: String = ""
}
