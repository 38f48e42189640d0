/*
 * Lets the user pick a search keyword from the saved history for one search type, or type one, and
 * hands it back to the caller in the result extra "keyword" before closing. initView reads the
 * type and any prefilled text from intent extras, sets the input limits, sets up the history list
 * with a flow layout, then loads that type's history. A history tap, the search icon and the
 * keyboard search action each save a non-empty keyword through the view model, so it moves to the
 * front of that type's history, before returning it.
 */
package com.zallavia.main.common.ui.search

import android.app.Activity
import android.text.InputFilter
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.widget.view.ClearEditText
import com.zallavia.main.ui.device.FlowLayoutManager
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.EmojiFilter

class SearchHistoryActivity : AppVmActivity<SearchHistoryVm>() {

    val ivBack: AppCompatImageView? by lazy { findViewById(R.id.iv_search_history_back) }
    val etSearch: ClearEditText? by lazy { findViewById(R.id.et_search) }
    val ivSearch: AppCompatImageView? by lazy { findViewById(R.id.iv_search_search) }
    val ivClear: AppCompatImageView? by lazy { findViewById(R.id.iv_search_clear) }
    val rvSearchHistory: RecyclerView? by lazy { findViewById(R.id.rv_search_history) }
    val searchAdapter by lazy { SearchHistoryAdapter() }

    private var searchType = TYPE_INVERTER
    private var inputKey = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_search_history
    }

    override fun initView() {
        searchType = intent.getIntExtra("searchType", TYPE_INVERTER)
        // getStringExtra returns null when the extra is absent, and the search box below then
        // starts empty.
        inputKey = intent.getStringExtra("inputKey") ?: ""
        // Inverter, logger and other searches are capped at 20 characters; any other type,
        // TYPE_STATION (0) included, gets 60. Emojis are filtered in every branch.
        when (searchType) {
            TYPE_INVERTER -> etSearch?.setFilters(arrayOf(InputFilter.LengthFilter(20), EmojiFilter()))
            TYPE_LOGGER -> etSearch?.setFilters(arrayOf(InputFilter.LengthFilter(20), EmojiFilter()))
            TYPE_OTHER -> etSearch?.setFilters(arrayOf(InputFilter.LengthFilter(20), EmojiFilter()))
            else -> etSearch?.setFilters(arrayOf(InputFilter.LengthFilter(60), EmojiFilter()))
        }

        rvSearchHistory?.setHasFixedSize(true)
        rvSearchHistory?.layoutManager = FlowLayoutManager()
        rvSearchHistory?.adapter = searchAdapter
        // A tapped entry is saved again, which moves it to position 0 of the history, then it is
        // returned as the keyword.
        searchAdapter.setOnItemClickListener { _, _, position ->
            val data = searchAdapter.getItem(position)
            mCurrentVM?.setHistory(data, searchType)
            searchAdapter.setNewInstance(mCurrentVM?.getHistory(searchType))
            setResult(Activity.RESULT_OK, intent.putExtra("keyword", data))
            finish()
        }
        etSearch?.setText(inputKey)
        setHistoryData(searchType)
        initListener()
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(ivSearch) {
            val searchStr = etSearch?.text.toString().trim()
            // A blank query is still returned to the caller but is not written to history.
            if (searchStr.isNotEmpty()) {
                mCurrentVM?.setHistory(searchStr, searchType)
            }
            searchAdapter.setNewInstance(mCurrentVM?.getHistory(searchType))
            setResult(Activity.RESULT_OK, intent.putExtra("keyword", searchStr))
            finish()
        }
        ClickUtil.applySingleDebouncing(ivClear) {
            // Removing the stored key makes the next getHistory return an empty list, so the list
            // empties.
            mCurrentVM?.deleteHistory(searchType)
            searchAdapter.setNewInstance(mCurrentVM?.getHistory(searchType))
        }
        ClickUtil.applySingleDebouncing(ivBack) {
            val searchStr = etSearch?.text.toString().trim()
            if (searchStr.isEmpty()) {
                setResult(Activity.RESULT_OK, intent.putExtra("keyword", searchStr))
            }
            finish()
        }

        // Handles the keyboard search action the same way as the search icon.
        etSearch?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchStr = etSearch?.text.toString().trim()
                if (searchStr.isNotEmpty()) {
                    mCurrentVM?.setHistory(searchStr, searchType)
                }
                searchAdapter.setNewInstance(mCurrentVM?.getHistory(searchType))
                setResult(Activity.RESULT_OK, intent.putExtra("keyword", searchStr))
                finish()
            }
            // Returning false reports the editor action as not consumed.
            false
        }
    }


    override fun initData() {

    }

    /**
     * Reloads the list from the persisted history of the given type through the view model.
     */
    fun setHistoryData(searchType: Int) {
        searchAdapter.setNewInstance(mCurrentVM.getHistory(searchType))
    }
}
