/*
 * Forwards a list item click to the fragment's presenter, together with the clicked category's
 * value. When the RecyclerView is null, the click does nothing.
 */
package app.exchange.tab

import androidx.recyclerview.widget.RecyclerView
import com.android.gift.ui.exchange.tab.ExchangeFragment
import com.android.gift.ui.exchange.tab.adapter.ExchangeAdapter
import com.android.gift.ui.exchange.tab.presenter.ExchangePresenterImpl

class ExchangeAdapterListener(private val fragment: ExchangeFragment) : ExchangeAdapter.OnItemClickListener {

  override fun onItemClick(position: Int, view: RecyclerView?) {
    if (view != null) {
      // This cast throws if the fragment's presenter is some other implementation.
      val presenter = fragment.presenter as ExchangePresenterImpl
      presenter.onGoodsSelected(10, 0,
              -666,
              fragment.goodCategoryDataList[position].value,
              view)
    }

  }

}
