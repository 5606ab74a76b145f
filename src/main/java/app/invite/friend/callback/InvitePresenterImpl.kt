/*
 * Asks the invite model for the invite content and the invite counts, and hands each reply to the
 * matching view method. Each request gets its own inner callback that reaches the presenter's
 * view. A reply is a success, a status code, or an error. On success the untyped data is cast to
 * the expected type, and a failed cast is reported through the same exception method as a request
 * error.
 */
package app.invite.friend.callback

import app.api.ResultCallback
import app.invite.friend.view.InviteView
import app.invite.friend.model.InviteFriendCountData
import app.invite.friend.model.InviteFriendContentData
import app.invite.friend.presenter.InviteFriendPresenter
import app.invite.friend.presenter.InviteFriendPresenterImpl

class InvitePresenterImpl(private val view: InviteView) : InviteFriendActions {
  private val model: InviteFriendPresenter = InviteFriendPresenterImpl()

  override fun getInviteFriendContent() {
    model.loadInviteFriendContent(InviteContentCallback())
  }

  override fun getInviteFriendCount() {
    model.loadInviteFriendCount(InviteCountCallback())
  }

  private inner class InviteContentCallback : ResultCallback<Any> {
    override fun onStatus(code: Int) {
      // Any status reply is passed to the view as a content error that carries the code.
      view.getInviteFriendContentErr(code)
    }

    override fun onSuccess(code: Int, data: Any?) {
      try {
        val entity = data as InviteFriendContentData
        view.getInviteFriendContent(entity)
      } catch (e: Exception) {
        view.getInviteFriendContentException("data convert exception.", e)
      }

    }

    override fun onError(message: String?, e: Throwable) {
      view.getInviteFriendContentException(message, e)
    }
  }

  private inner class InviteCountCallback : ResultCallback<Any> {
    override fun onStatus(code: Int) {
      view.getInviteFriendCountErr(code)
    }

    override fun onSuccess(code: Int, data: Any?) {
      try {
        val entity = data as InviteFriendCountData
        // The count entity is split into total and today here, so the view gets only these two
        // values.
        val total = entity.total
        val today = entity.today
        view.getInviteFriendCount(total, today)
      } catch (e: Exception) {
        view.getInviteFriendCountException("data convert exception.", e)
      }

    }

    override fun onError(message: String?, e: Throwable) {
      view.getInviteFriendCountException(message, e)
    }
  }
}
