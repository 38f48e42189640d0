/*
 * Android input filter that keeps a field's numeric value between two bounds by building the text
 * an edit would produce and parsing it as a double. Returning null lets the edit through;
 * returning "" drops it, as does any text that fails to parse.
 */
package calremex.zallavia.com.module_common.model.input;

import android.text.InputFilter;
import android.text.Spanned;

public class InputMinMaxFilter implements InputFilter{

    private double min,max;

    public InputMinMaxFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputMinMaxFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public InputMinMaxFilter(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        try {

            //这里我们获取到当前输入框输入的内容
            CharSequence data = charSequence;
            // A lone "-" or "." would not parse, so it is let through unchecked.
            if("-".equals(charSequence.toString())||".".equals(charSequence.toString())){
                return null;
            }

            // The whole inserted text is checked, placed where it lands in the existing text.
            if (charSequence.length() > 0){
                //此处取出新增的全部数据，使用 start 到 end 获得新增数据
                data = charSequence.subSequence(start, end);
            }
            //将新增的字符串放入已经存在的字符串中对应的位置
            String sourceText = data.length() > 0
                    ? spanned.subSequence(0, dstart) + data.toString() + spanned.subSequence(dend, spanned.length())
                    : spanned.toString();
            // 这里的判断是防止在金钱中输入小数点后如果再输入数字然后判断的时候就会
            // 不是以“.”结尾直接就将0去掉的误区
            if(sourceText.endsWith(".")){
                sourceText+="0";
            }
            // Example with min 0 and max 100: typing "0" after "5" checks "50" and passes, while
            // another "0" checks "500" and is dropped.
            double input = Double.parseDouble(sourceText);
            if(isInRange(min,max,input)){
                return null;
            }
        } catch (NumberFormatException nfe) { }

        return "";
    }

    private boolean isInRange(double a, double b, double c) {
        // Inclusive at both ends, with the bounds in either order: min 100 and max 0 accept 50,
        // just as min 0 and max 100 do.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
