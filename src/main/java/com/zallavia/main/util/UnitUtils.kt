/*
 * Converts power values between W, kW and MW, which are identified by the integer codes 0, 1 and
 * 2, using a factor of 1000 per step.
 */
package com.zallavia.main.util

//单位转换
object UnitUtils {

    const val UNIT_W=0
    const val UNIT_KW=1
    const val UNIT_MW=2

    /**
     * 功率单位转换：将 inUnit 单位的功率转为 outUnit 单位
     * @param value 功率值
     * @param inUnit 当前单位
     * @param outUnit 目标单位
     */

    fun transPowerUnit(value: Double,inUnit:Int,outUnit: Int):Double {
        // Branches first on the source unit, then on the target; a same-unit pair or any code
        // outside 0 to 2 on either side returns value unchanged. Example: transPowerUnit(2500.0,
        // UNIT_W, UNIT_KW) gives 2.5, and transPowerUnit(3.0, UNIT_MW, UNIT_W) gives 3000000.0.
        return when(inUnit){
            //W
            UNIT_W->{
                when(outUnit){
                    UNIT_KW->{
                        value/1000
                    }
                    UNIT_MW->{
                        value/1000000
                    }
                    else ->{
                        value
                    }
                }
            }

            //KW
            UNIT_KW->{
                when(outUnit){
                    UNIT_W->{
                        value*1000
                    }
                    UNIT_MW->{
                        value/1000
                    }
                    else->{
                        value
                    }
                }
            }

            //MW
            UNIT_MW->{
                when(outUnit){
                    UNIT_W->{
                        value*1000000
                    }
                    UNIT_KW->{
                        value*1000
                    }
                    else->{
                        value
                    }
                }
            }else->{
                value
            }
        }
    }
}
