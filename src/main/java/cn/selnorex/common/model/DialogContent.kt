/*
 * Carries one dialog's settings. Title, content and subtitle are each given as literal text or as
 * an integer id. Button texts are integers, and there is an optional edit field. The
 * eight-argument constructor does all the work, and the shorter ones fill unused slots with -1,
 * false or "".
 */
package cn.selnorex.common.model

import java.io.Serializable

class DialogContent : Serializable {
    var titleId: Int = -1
    var title: String = ""

    var contentId: Int = -1
    var content = ""

    var subTitleId: Int = -1
    var subTitle = ""
    var positiveButtonText: Int = 0
    var negativeButtonText: Int = 0

    var oneButtonText: Int = 0

    var isShowEditText = false
    var editTextStr = ""

    /**
     * Each of titleId, content and subTitle must be a String or an Int, since any other type fails
     * the cast with ClassCastException. Only one field of each pair is set: a title of "Hi" leaves
     * titleId at -1.
     */
    constructor(
            titleId: Any,
            content: Any,
            subTitle: Any,
            positiveButtonText: Int,
            negativeButtonText: Int,
            oneButtonText: Int,
            isShowEditText: Boolean,
            editTextStr: String) {

        this.positiveButtonText = positiveButtonText
        this.negativeButtonText = negativeButtonText
        this.oneButtonText = oneButtonText
        this.isShowEditText = isShowEditText
        this.editTextStr = editTextStr

        this.titleId = -1
        this.title = ""
        this.contentId = -1
        this.content = ""
        this.subTitleId = -1
        this.subTitle = ""

        // A String is used as text directly, anything else is taken as a resource id
        if (titleId is String) {
            this.title = titleId
        } else {
            this.titleId = titleId as Int
        }

        if (content is String) {
            this.content = content
        } else {
            this.contentId = content as Int
        }

        if (subTitle is String) {
            this.subTitle = subTitle
        } else {
            this.subTitleId = subTitle as Int
        }

    }

    constructor(title: Any, content: Any, subTitle: Any, oneButtonText: Int) : this(title, content, subTitle, -1, -1, oneButtonText, false, "")
    constructor(title: Int, content: Int, oneButtonText: Int) : this(title, content, -1, -1, -1, oneButtonText, false, "")
    /**
     * A call with four Int arguments resolves here rather than to the subtitle overload, because
     * Int is more specific than Any. The result is a two-button dialog with oneButtonText -1.
     */
    constructor(title: Any, content: Any, positiveButtonText: Int, negativeButtonText: Int) : this(title, content, -1, positiveButtonText, negativeButtonText, -1, false, "")
    constructor(title: Any, positiveButtonText: Int, negativeButtonText: Int, isShowEditText: Boolean, editTextStr: String) : this(title, -1, -1, positiveButtonText, negativeButtonText, -1, isShowEditText, editTextStr)
}
