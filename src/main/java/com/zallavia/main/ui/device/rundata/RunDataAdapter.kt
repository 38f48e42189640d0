/*
 * Binds run-data groups into list rows of two layouts: type 8 builds a vertical list of name/value
 * lines, and type 9 builds a table with a label column beside a header row and value rows. Each
 * entry's data is cast to DeviceRunDataBlock; dataPoint must be an ArrayList of DeviceRunDataItem
 * for type 8 and a Gson JsonObject mapping row keys to arrays for type 9. Child views are rebuilt
 * on every bind after removeAllViews, because holders are recycled. itemHeight and itemHeadHeight
 * persist across binds, and the first convert call loads itemHeight.
 */
package com.zallavia.main.ui.device.rundata

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ViewUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hjq.demo.R
import com.zallavia.main.ui.device.bean.DeviceSetEntity

class RunDataAdapter : BaseMultiItemQuickAdapter<DeviceSetEntity<*>, BaseViewHolder>(null) {
    init {
        // convert handles only these two type numbers, and it binds nothing for entries with any
        // other itemType.
        addItemType(8, R.layout.item_run_data_normal)
        addItemType(9, R.layout.item_run_data_list)
    }

    /**
     * Minimum cell height in pixels, taken from dp_40; 0 means it has not been loaded yet.
     */
    var itemHeight = 0
    /**
     * Tallest measured header cell so far, starting at itemHeight; it only ever grows.
     */
    var itemHeadHeight = 0

    override fun convert(holder: BaseViewHolder, item: DeviceSetEntity<*>) {
        // The dimension is read here, where context is available, and only once, because
        // itemHeight stays non-zero afterwards.
        if (itemHeight == 0) {
            itemHeight = context.resources.getDimension(R.dimen.dp_40).toInt()
            itemHeadHeight = itemHeight
        }
        if (item.itemType == 8) {
            item.data.let {
                // A type-8 entry carrying any other data type fails this cast with
                // ClassCastException.
                it as DeviceRunDataBlock
                holder.setText(R.id.tv_title, it.groupName)

                val layoutContent =
                    holder.getView<LinearLayout>(R.id.ll_run_data_content).apply {
                        // Removes the lines left from the item this recycled holder showed before;
                        // without this step they would pile up.
                        removeAllViews()
                    }

                val dataPoints = it.dataPoint as ArrayList<DeviceRunDataItem>

                for (dataPoint in dataPoints) {
                    val layoutItem = ViewUtils.layoutId2View(R.layout.item_run_data_normal_item).apply {
                        findViewById<AppCompatTextView>(R.id.tv_run_data_title).apply {
                            text = dataPoint.name
                        }

                        // When desp is present it is shown, and val is ignored.
                        if (dataPoint.desp != null) {
                            findViewById<AppCompatTextView>(R.id.tv_run_data_value).apply {
                                text = dataPoint.desp
                            }
                        } else {
                            val string:String? = dataPoint.`val`
                            // An empty value is shown when both desp and val are null.
                            // Quotes are stripped because val can hold JSON text; "12.5" is shown
                            // as 12.5.
                            val replace = string?.replace("\"","") ?: ""
                            findViewById<AppCompatTextView>(R.id.tv_run_data_value).apply {
                                text = replace
                            }
                        }
                    }
                    layoutContent.addView(layoutItem)

                    // Hides the divider under the last line: with three points, index 2 equals
                    // size minus 1, so only the third line loses v_line. indexOf returns the first
                    // equal element.
                    if (dataPoints.indexOf(dataPoint) == dataPoints.size - 1) {
                        layoutItem.findViewById<View>(R.id.v_line).visibility = View.GONE
                    }
                }
            }
        }else if (item.itemType == 9){

            item.data.let {
                it as DeviceRunDataBlock
                holder.setText(R.id.tv_title, it.groupName)
                // Label column: one blank top cell, then one label per row key, built apart from
                // the data area in ll_data.
                val layoutMenu = holder.getView<LinearLayout>(R.id.ll_menu).apply {
                    removeAllViews()
                }
                // Blank top-left cell; the header cells' post callbacks later set its height to
                // match theirs.
                val firstMenuTitle = AppCompatTextView(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    minHeight = itemHeight
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    text=""
                    setBackgroundColor(context.resources.getColor(R.color.text_color_black_dfe5ee))
                }
                layoutMenu.addView(firstMenuTitle)

                val dataPoint = it.dataPoint as JsonObject
                // Both the label loop and the row loop walk this sorted list, so labels and rows
                // stay aligned; keys b_X and a_Y come out as a_Y, b_X.
                val keyList = dataPoint.keySet().sorted()
                val keys = ArrayList<String>().apply {
                    addAll(keyList)
                }
                for (key in keys) {
                    layoutMenu.addView(AppCompatTextView(context).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        minHeight = itemHeight
                        // A key containing an underscore shows only the part after its first
                        // underscore: 01_Temp shows Temp, and a_b_c shows b. A key with no
                        // underscore is shown whole.
                        if (key.split("_").size>1){
                           text= key.split("_")[1]
                        }else{
                            text= key
                        }

                        setBackgroundColor(Color.WHITE)
                    })
                }

                //列表横向滑动内容
                val layoutData = holder.getView<LinearLayout>(R.id.ll_data).apply {
                    removeAllViews()
                }
                // Set while the header is built when there are more than three columns; the data
                // cells read it later, so their widths match the header cells.
                var scroll = false
                val layoutHeader = LinearLayout(context).apply {
                    setBackgroundColor(context.resources.getColor(R.color.text_color_black_dfe5ee))
                    minimumHeight = itemHeight

                    // The default width is 60% of the screen width minus 15dp. On a 1080px screen
                    // at density 3 this is 0.6 × (1080 − 45) = 621px, which the weighted cells
                    // share.
                    var headerParams = LinearLayout.LayoutParams(
                        (0.6f * (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15f))).toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    // With four or more columns the header wraps its content, and each cell gets a
                    // fixed quarter width, so the row can be wider than the screen.
                    if (it.header.size>3){
                        headerParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        scroll = true
                    }
                    layoutParams = headerParams
                    orientation = LinearLayout.HORIZONTAL
                    for (header in it.header) {
                        addView(
                            AppCompatTextView(context).apply {
                                gravity = Gravity.CENTER
                                if (scroll) {
                                    // Each cell is (screen width − 24dp) / 4: on a 1080px screen
                                    // at density 3 this is (1080 − 72) / 4 = 252px.
                                    layoutParams = LinearLayout.LayoutParams(
                                        (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24f)) / 4,
                                        LinearLayout.LayoutParams.MATCH_PARENT
                                    )
                                } else {
                                    // Up to three cells split the header width equally, at weight
                                    // .33 each.
                                    layoutParams = LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        .33f
                                    )

                                }
                                minHeight = itemHeight
                                text = header
                                // A cell's height is only known after layout, so it is read in
                                // post. The menu header takes this table's header height.
                                post {
                                    val height = measuredHeight
                                    if (itemHeadHeight < height) {
                                        itemHeadHeight = height
                                    }
                                    // The blank label cell is never shorter than itemHeight. Every
                                    // header cell's callback overwrites this height, so the last
                                    // callback to run decides it.
                                    firstMenuTitle.height = maxOf(height, itemHeight)
                                }
                            }
                        )
                    }
                }

                layoutData.addView(layoutHeader)
                for (key in keys) {
                    val layoutItem = LinearLayout(context).apply {
                        setBackgroundColor(Color.WHITE)
                        // Each row reuses the header's LayoutParams, so it gets the same width and
                        // wrap or scroll behaviour.
                        layoutParams = layoutHeader.layoutParams
                        orientation = LinearLayout.HORIZONTAL
                    }
                    // Gson casts the value under key to JsonArray, and a value of any other JSON
                    // type throws here.
                    val itemList = dataPoint.getAsJsonArray(key)
                    val getAsJsonArray = dataPoint.getAsJsonArray(key)
                    // 按表头名称对齐每行数据，缺失的列补空对象
                    val keys1 = ArrayList<String>()


                    for (dataPointItem in getAsJsonArray) {
                        dataPointItem as JsonObject
                        val toString1 = dataPointItem["name"].toString()
                        keys1.add(toString1.replace("\"",""))
                    }

                    val jsonArray = JsonArray()

                    // For each header, this picks the first element whose name equals it, and a
                    // header with no match gets an empty JsonObject. Headers [A, B, C] with items
                    // named C and A give the cells A, empty, C.
                    for (header in it.header) {
                        if(keys1.contains(header)) {
                            // keys1 was filled in the same order as this array, so its index
                            // points at the matching element.
                            jsonArray.add(itemList.get(keys1.indexOf(header)))
                        }else{
                            jsonArray.add(JsonObject())
                        }
                    }
                    for (jsonElement in jsonArray) {
                        val jsonObject = jsonElement
                        AppCompatTextView(context).apply {
                            gravity = Gravity.CENTER
                            minHeight = itemHeight
                            // Each cell copies the header's width choice, so columns line up under
                            // their headers.
                            if (scroll) {
                                layoutParams = LinearLayout.LayoutParams(
                                    (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24f)) / 4,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            } else {
                                layoutParams = LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    .33f
                                )
                            }
                            // An element that is not a JsonObject fails this cast. The exception
                            // is logged, and no cell is added, so the later cells in that row move
                            // one place left.
                            try {
                                jsonObject as JsonObject
                                // An object without val, such as a padding object, adds an empty
                                // cell and skips the rest of apply.
                                val jsonElement1 = jsonObject.get("val") ?: run {
                                    text = ""
                                    layoutItem.addView(this)
                                    return@apply
                                }
                                // toString gives JSON text, so quotes are stripped: the string "5"
                                // shows as 5, and a number shows unchanged.
                                var string = jsonElement1.toString()
                                string=string.replace("\"","")
                                text = string
                                layoutItem.addView(
                                    this
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    // Rows are added in sorted key order, the same order as the labels in ll_menu.
                    layoutData.addView(layoutItem)
                }
            }
        }
    }
}
