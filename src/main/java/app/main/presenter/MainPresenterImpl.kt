/*
 * Loads the user's points and the update settings, reading each reply from the Gson LinkedTreeMap
 * the model returns. The view may be null, and every view call goes through a safe call, so with a
 * null view each reply is ignored. Each request gets its own inner callback that maps success,
 * status codes and errors to the view's points or update methods.
 */
package app.main.presenter

import app.api.ResultCallback
import app.points.view.PointsView
import app.points.presenter.PointsPresenter
import app.points.presenter.PointsPresenterImpl
import com.google.gson.internal.LinkedTreeMap

class MainPresenterImpl(private val view: PointsView?) : PointsActions {

  private val model: PointsPresenter = PointsPresenterImpl()

  override fun getUserPoints() {
    model.loadUserPoints(PointsCallback())
  }

  override fun forceUpdate() {
    model.checkUpdate(ForceUpdateCallBack())
  }

  private inner class PointsCallback : ResultCallback<Any> {

    override fun onSuccess(code: Int, data: Any?) {
      try {
        val map = data as LinkedTreeMap<*, *>
        // Gson stores untyped JSON numbers as Double, and toInt truncates, so 12.9 becomes 12. A
        // missing "total" throws and reaches showUserPointsException.
        val points = (map["total"] as Double).toInt()
        view?.showUserPoints(points)
      } catch (e: Exception) {
        view?.showUserPointsException(null, e)
      }

    }

    override fun onStatus(code: Int) {
      view?.showUserPointsError(code)
    }

    override fun onError(message: String?, e: Throwable) {
      view?.showUserPointsException(message, e)
    }

  }

  private inner class ForceUpdateCallBack : ResultCallback<Any> {

    override fun onSuccess(code: Int, data: Any?) {
      try {
        val map = data as LinkedTreeMap<*, *>
        // Numbers arrive as Double and become Int. A missing key gives null here rather than
        // throwing, unlike the points total.
        val forceUpdate = (map["force_update"] as Double?)?.toInt()
        // Only a force_update of exactly 1 reads the rest of the map. A null, 0, 2 or any other
        // value reports the flag with zeros and nulls for the other fields.
        if (forceUpdate == null || forceUpdate != 1) {
          view?.showUpdateInfo(forceUpdate, 0, null, null, 0, null)
          return
        }
        val updateType = (map["update_type"] as Double?)?.toInt()
        val image = map["image"] as String?
        val info = map["description"] as String?
        val showDays = (map["interval"] as Double?)?.toInt()
        val url = map["download_url"] as String?
        view?.showUpdateInfo(forceUpdate, updateType, image, info, showDays, url)
      } catch (e: Exception) {
        view?.showUpdateException("data convert exception.", e)
      }

    }

    override fun onStatus(code: Int) {
      view?.showUpdateError(code)
    }

    override fun onError(message: String?, e: Throwable) {
      view?.showUpdateException(message, e)
    }

  }

}
