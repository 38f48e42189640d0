/*
 * Test screen for the battery view. It starts the view at 50 and, on each button tap, parses the
 * entered text as an integer and passes it to setPower.
 */
package com.zallavia.main.ui.storesystem

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.hjq.demo.R

class TestSystemBatteryActivity : AppCompatActivity() {
    val systemBatteryView: StoreSystemBatteryView by lazy { findViewById(R.id.storeSystemBatteryView) }
    val etBatteryNum by lazy { findViewById<EditText>(R.id.et_input) }
    val btnOk by lazy { findViewById<Button>(R.id.btn_ok) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_system_battery)
        initListener()
        systemBatteryView.setPower(50)
    }

    private fun initListener() {
        btnOk.setOnClickListener {
            // Integer.parseInt accepts only a signed decimal integer string, so "75" gives 75,
            // while empty or non-numeric text throws NumberFormatException.
            val e = Integer.parseInt(etBatteryNum.text.toString())
            systemBatteryView.setPower(e)
        }
    }
}
