package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdetail.adapter

import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.adapter.DispersionRateAnalysisResultAdapter

/** The detail screen lists the same device rows as the result screen (both read the result view model). */
typealias DispersionRateAnalysisDetailAdapter = DispersionRateAnalysisResultAdapter
