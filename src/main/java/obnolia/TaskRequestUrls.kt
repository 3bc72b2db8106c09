/*
 * Builds request URLs for a task's comments, status, title, deletion, invitations and likes by
 * appending fixed query parameters to d_2.mailBaseUrl plus a per-action path, then returning
 * Uri.Builder's percent-encoded string. Every URL builder sets entityType to 3 and streamsView to
 * true. The caller supplies the ids and text and sends the request itself. The object holds no
 * state, so its methods can be called in any order. One helper converts a Comment into a
 * PrivateElement.
 */
package obnolia

import android.net.Uri
import com.bumptech.glide.d_2
import com.zoho.mail.task.features.taskdetail.comments.data.AtMentionModel
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel

object TaskRequestUrls {

    /**
     * Copies seven Comment fields by position into PrivateElement, so the argument order here must
     * stay in step with that constructor's parameter order.
     */
    fun toPrivateElement(comment: Comment):PrivateElement{
        return PrivateElement(comment.by,comment.name,comment.id,comment.time,comment.text, comment.via,comment.on)
    }

    /**
     * Adds a comment to a task on the TaskCommentAPI endpoint; the comment text is passed raw, and
     * Uri.Builder percent-encodes it along with every other value.
     */
    fun buildAddCommentUrl(comment: String, groupId: String, entityId:String, ownerId: String, atMentionList: ArrayList<AtMentionModel>):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/TaskCommentAPI.do")
            .buildUpon()
            .appendQueryParameter("mode", "add")
            .appendQueryParameter("actionType", "addComment")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("entityId", entityId)
            .appendQueryParameter("entityType","3")
            .appendQueryParameter("comments",comment)

        // A non-empty ownerId marks the comment as private to that user by adding both
        // isPrivateToPost and privateZuid.
        if(ownerId!=""){
            requestUrl.appendQueryParameter("isPrivateToPost","true")
            requestUrl.appendQueryParameter("privateZuid",ownerId)
        }

        // Each mention appends its own offsetstarts, offsetends and offsettexts entries, so these
        // keys repeat in list order and can only be paired by position, while mentions joins all
        // offset texts with commas. For example, two mentions with texts @a and @b at 0-2 and 5-7
        // give
        // offsetstarts=0&offsetends=2&offsettexts=@a&offsetstarts=5&offsetends=7&offsettexts=@b&mentions=@a,@b
        // before encoding.
        if(atMentionList.isNotEmpty()){
            var mentionString=""
            for((index,model)in atMentionList.withIndex()){
                if(index!=0){
                    mentionString += ","
                }
                mentionString += model.offsetText
                requestUrl.appendQueryParameter("offsetstarts",model.offsetStart)
                requestUrl.appendQueryParameter("offsetends",model.offsetEnd)
                requestUrl.appendQueryParameter("offsettexts",model.offsetText)
            }
            requestUrl.appendQueryParameter("mentions",mentionString)
        }

        return requestUrl.toString()
    }

    /**
     * Shares its base parameters and mention encoding with buildAddCommentUrl; only the way the
     * parent comment is referenced differs.
     */
    fun buildAddReplyUrl(
        comment: String, groupId: String, entityId:String, from:String,parentComment:Comment,atMentionList:ArrayList<AtMentionModel>):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/TaskCommentAPI.do")
            .buildUpon()
            .appendQueryParameter("mode", "add")
            .appendQueryParameter("actionType", "addComment")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("entityId", entityId)
            .appendQueryParameter("entityType","3")
            .appendQueryParameter("comments",comment)

        // Only the exact state string from_state_add_reply sends replyTo with the parent id; any
        // other value sends parentId and addresses the reply privately to the parent's author
        // through privateZuid.
        if(from=="from_state_add_reply"){
            requestUrl.appendQueryParameter("replyTo",parentComment.id)
        } else{
            requestUrl.appendQueryParameter("parentId",parentComment.id)
            requestUrl.appendQueryParameter("privateZuid",parentComment.by)
        }

        if(atMentionList.isNotEmpty()){
            var mentionString=""
            for((index,model)in atMentionList.withIndex()){
                if(index!=0){
                    mentionString += ","
                }
                mentionString += model.offsetText
                requestUrl.appendQueryParameter("offsetstarts",model.offsetStart)
                requestUrl.appendQueryParameter("offsetends",model.offsetEnd)
                requestUrl.appendQueryParameter("offsettexts",model.offsetText)
            }
            requestUrl.appendQueryParameter("mentions",mentionString)
        }
        return requestUrl.toString()

    }

    /**
     * Requests one task entity in singlePost mode with allComments set to true.
     */
    fun buildSinglePostUrl(groupId: String,entityId: String):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/TaskStreamAPI.do")
            .buildUpon()
            .appendQueryParameter("mode", "singlePost")
            .appendQueryParameter("actionType", "viewGroupEntity")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId.toString())
            .appendQueryParameter("entityId", entityId.toString())
            .appendQueryParameter("entityType","3")
            .appendQueryParameter("allComments","true")

        return requestUrl.toString()
    }

    /**
     * Targets TaskPostAPI in invite mode, with only the group and entity ids as variable input.
     */
    fun buildInviteUrl(groupId: String, entityId: String):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/TaskPostAPI.do")
            .buildUpon()
            .appendQueryParameter("mode", "invite")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId.toString())
            .appendQueryParameter("actionType", "viewGroupEntity")
            .appendQueryParameter("entityType","3")
            .appendQueryParameter("entityId", entityId.toString())

        return requestUrl.toString()
    }

    /**
     * Sends the new title from model.taskTitle through the changeTitle action; groupId and
     * entityId come from the same model, so it must carry the task's ids as well as the edited
     * title.
     */
    fun buildChangeTitleUrl(model:TaskBackStackModel):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/taskActionAPI.do")
            .buildUpon()
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", model.groupId)
            .appendQueryParameter("taction", "changeTitle")
            .appendQueryParameter("title",model.taskTitle)
            .appendQueryParameter("actionType", "changeEntity")
            .appendQueryParameter("entityType","3")
            .appendQueryParameter("entityId", model.entityId)

        return requestUrl.toString()
    }

    /**
     * Lists comments in pages of 20. When nextCommentId is empty, no start parameter is sent;
     * otherwise it is passed as start to continue from that comment.
     */
    fun buildListCommentsUrl(groupId: String,entityId: String,nextCommentId:String):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/TaskCommentAPI.do")
            .buildUpon()
            .appendQueryParameter("mode", "list")
            .appendQueryParameter("actionType","viewGroupEntity")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("entityId", entityId)
            .appendQueryParameter("entityType","3")
            .appendQueryParameter("count","20")
        if(nextCommentId!=""){
            requestUrl.appendQueryParameter("start",nextCommentId)
        }

        return requestUrl.toString()
    }

    /**
     * Sends model.taskStatus unchanged as status under the changeStatus action, with the ids taken
     * from the same model.
     */
    fun buildChangeStatusUrl(editedModel: TaskBackStackModel):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/taskActionAPI.do")
            .buildUpon()
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", editedModel.groupId)
            .appendQueryParameter("taction", "changeStatus")
            .appendQueryParameter("actionType", "changeEntity")
            .appendQueryParameter("entityType","3")
            .appendQueryParameter("entityId", editedModel.entityId)
            .appendQueryParameter("status", editedModel.taskStatus)

        return requestUrl.toString()
    }

    /**
     * Deletes a whole task through taction=deleteTask with actionType delEntity on taskActionAPI,
     * unlike buildDeleteCommentUrl, which uses TaskCommentAPI.
     */
    fun buildDeleteEntityUrl(
        groupId: String,entityId: String):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/taskActionAPI.do")
            .buildUpon()
            .appendQueryParameter("actionType", "delEntity")
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("entityType", "3")
            .appendQueryParameter("entityId", entityId)
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("taction", "deleteTask")
        return requestUrl.toString()
    }

    /**
     * Removes one comment by commentId in del mode; the group and entity ids identify the task it
     * belongs to.
     */
    fun buildDeleteCommentUrl(
        groupId: String,entityId: String,commentId:String):String{

        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/TaskCommentAPI.do")
            .buildUpon()
            .appendQueryParameter("actionType", "deleteComment")
            .appendQueryParameter("entityId", entityId)
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("commentId",commentId)
            .appendQueryParameter("mode", "del")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("entityType","3")
        return requestUrl.toString()
    }

    /**
     * Builds the like-mode URL on TaskPostAPI from the group and entity ids alone.
     */
    fun buildLikesUrl(groupId: String, entityId: String):String{
        val requestUrl = Uri.parse(d_2.mailBaseUrl + "/zm/TaskPostAPI.do")
            .buildUpon()
            .appendQueryParameter("mode", "like")
            .appendQueryParameter("streamsView", "true")
            .appendQueryParameter("groupId", groupId)
            .appendQueryParameter("actionType", "viewGroupEntity")
            .appendQueryParameter("entityType","3")
            .appendQueryParameter("entityId", entityId)

        return requestUrl.toString()
    }
}
